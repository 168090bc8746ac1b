/*
 * Lets home screen activities react when the application returns to the foreground.
 * registerForegroundListener hands the application a listener that forwards to the subclass's
 * onApplicationForeground.
 */
package com.valronor.stmj.jat.newsstand.yajkd.multijournal.view;

import com.valronor.stmj.jat.newsstand.yajkd.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.yajkd.app.view.AppBaseActivity;

public abstract class MultiJournalHomeScreenBaseActivity extends AppBaseActivity{

    private JBSMApplication.OnActivityForegroundEventListener mActivityForegroundEventListener = this::onApplicationForeground;

    /**
     * The cast requires the running application object to be a JBSMApplication.
     */
    public void registerForegroundListener(){
        ( (JBSMApplication) getApplication()).setOnActivityForegroundEventListener(mActivityForegroundEventListener);
    }

    public abstract void onApplicationForeground();
}
