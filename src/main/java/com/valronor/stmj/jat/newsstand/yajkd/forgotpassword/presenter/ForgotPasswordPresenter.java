/*
 * Backs the email-based password reset screen. It keeps the navigation model the screen hands in
 * and derives a theme from that model's journal ISSN. It sends the typed email, ISSN and partner
 * id to the forgot-password service, and the caller's observer receives the result on the Android
 * main thread. setForgotPasswordNavigationModel should run before handleForgotPassword or
 * sendAnalyticsForgotPasswordSubmit; until then both read a default-constructed model. It also
 * wraps keyboard hiding and analytics tagging.
 */
package com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.presenter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.model.ForgotPasswordNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ForgotPasswordPresenter {

    private Context mContext;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    /**
     * Default-constructed so the screen has a theme to read before
     * setForgotPasswordNavigationModel replaces it with the journal's theme.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    private ForgotPasswordNavigationModel mForgotPasswordNavigationModel = new ForgotPasswordNavigationModel();

    public ForgotPasswordPresenter(Context context) {
        this.mContext = context;
    }

    private void setThemeModel(String selectedJournalIssn) {
        mThemeModel = ThemeHelper.getInstance().getThemeModel(selectedJournalIssn);
    }

    public ForgotPasswordNavigationModel getForgotPasswordNavigationModel() {
        return mForgotPasswordNavigationModel;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    /**
     * The service receives the application context rather than the stored one. There is no
     * subscribeOn here, so the service's Single decides where the work runs. observeOn moves
     * onSuccess and onError to the main thread, which lets the observer update views directly.
     */
    public void handleForgotPassword(String emailId, SingleObserver<String> mForgotPasswordObserver) {

        AEServiceFactory.getForgotPasswordService().processForgotPassword(mContext.getApplicationContext(), emailId, mForgotPasswordNavigationModel.getJournalIssn(), mForgotPasswordNavigationModel.getPartnerId()).observeOn(AndroidSchedulers.mainThread()).subscribe(mForgotPasswordObserver);
    }

    public void hideKeyboard(View view) {
        // Uses the presenter's context to reach the input method service; the view only supplies
        // the window token.
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void sendAnalytics(Context context) {
        AnalyticsManager.getInstance().tagForgotPasswordScreen(context);
    }

    /**
     * true tags onResume and false tags onPause. The activity calls this with true from onCreate
     * and with false from onDestroy.
     */
    public void sendAnalytics(boolean isResume) {
        if (isResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public void sendAnalyticsForgotPasswordSubmit(Context context) {
        AnalyticsManager.getInstance().tagForgotPasswordSubmit(context, mForgotPasswordNavigationModel.getJournalIssn());
    }

    public void setForgotPasswordNavigationModel(ForgotPasswordNavigationModel mForgotPasswordNavigationModel) {
        this.mForgotPasswordNavigationModel = mForgotPasswordNavigationModel;
        // The theme is recomputed from the new model's ISSN on every set, so the theme and the
        // navigation model always describe the same journal.
        setThemeModel(this.mForgotPasswordNavigationModel.getJournalIssn());
    }
}
