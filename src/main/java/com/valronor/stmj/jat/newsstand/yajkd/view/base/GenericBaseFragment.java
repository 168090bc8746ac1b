package com.valronor.stmj.jat.newsstand.yajkd.view.base;

import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;

/**
 * Base of the home screen's tab and list fragments: the host calls {@link #onSendAnalyticsForScreen()}
 * when the fragment comes back on top of the back stack.
 */
public abstract class GenericBaseFragment extends JournalBaseFragment {

    public abstract void onSendAnalyticsForScreen();
}
