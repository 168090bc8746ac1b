/*
 * Runs the login screen's logic. It fetches partners and filters them by the journal ISSN in the
 * navigation model, logs the user in, then asks for journal authorization. Network results reach
 * caller-supplied observers on the Android main thread. Callers set the navigation model first,
 * which also loads the theme, then call handleLogin, then pass its LoginModel to
 * handleUserAuthorization. That call stores the analytics map and timestamp that
 * handleOnSuccessLoginAndUserAuthorization later saves. Link taps, keyboard hiding and analytics
 * tagging are also handled here.
 */
package com.valronor.stmj.jat.newsstand.yajkd.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.PartnerListHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.authorization.model.UserAutzModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginAuthorizationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.partnerlist.model.PartnerModel;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.LoginUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LoginPresenter {

    private Context mContext;

    /**
     * Holds a default theme until setLoginNavigationModel replaces it with the theme for the
     * journal ISSN.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    /**
     * Created in the constructor so that filtering and analytics can read it before a caller
     * supplies its own model.
     */
    private LoginNavigationModel mLoginNavigationModel;


    /**
     * Set by handleUserAuthorization and read on login success; it stays an empty map if success
     * is handled without that call.
     */
    private Map<String, String> analyticsInfoMap = new HashMap<>();
    /**
     * Stays 0 until handleUserAuthorization copies the value from the LoginModel.
     */
    private long mLoginUpdatedTimestamp;

    public LoginPresenter(Context context) {
        mLoginNavigationModel = new LoginNavigationModel();
        mContext = context;
    }

    private Map<String, String> getAnalyticsInfoMap() {
        return analyticsInfoMap;
    }

    private void setAnalyticsInfoMap(Map<String, String> analyticsInfoMap) {
        this.analyticsInfoMap = analyticsInfoMap;
    }

    private void setThemeModel(String journalIssn) {
        mThemeModel = ThemeHelper.getInstance().getThemeModel(journalIssn);
    }

    /**
     * The lambda reads mLoginNavigationModel when the Single runs, not when it is built. Each
     * subscription runs the filter on a new thread, and with no observeOn the result arrives on
     * that worker thread.
     */
    public Single<List<PartnerModel>> getFilteredPartnerList(List<PartnerModel> partnerModelList) {
        return Single.fromCallable(() ->
                new PartnerListHelper().getFilteredPartnerList(partnerModelList, mLoginNavigationModel.getJournalIssn()))
                .subscribeOn(Schedulers.newThread());
    }

    public LoginNavigationModel getLoginNavigationModel() {
        return mLoginNavigationModel;
    }

    public long getLoginUpdatedTimestamp() {
        return mLoginUpdatedTimestamp;
    }

    public void getPartnerList(SingleObserver<List<PartnerModel>> observer) {
        // When offline this returns without subscribing, so the observer gets no callback at all,
        // not even an error.
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) return;
        AEServiceFactory.getPartnerListService()
                .processPartnerList(mContext.getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public void handleLogin(String userName, String password, PartnerModel partnerModel, SingleObserver<LoginModel> observer) {
        // Only the user name is trimmed; the password is sent exactly as typed.
        AEServiceFactory.getLoginService()
                .processLogin(mContext.getApplicationContext(), userName.trim(), password, partnerModel.getPartnerId()
                        , partnerModel.getPartnerName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void handleOnSuccessLoginAndUserAuthorization(List<UserAutzModel> userAutzModels) {
        // The login flag is saved first, before the analytics info is stored and the login action
        // is tagged.
        JBSMSharedPreference.INSTANCE.saveLoginStatus(mContext, true);
        LoginUtils loginUtils = new LoginUtils();

        // save Analytics Information For Login
        String analyticsInfo = AppUtils.transformMapToString(getAnalyticsInfoMap());
        // Uses the map and timestamp captured by the last handleUserAuthorization call, flattened
        // to a string by AppUtils.
        loginUtils.saveHashMapForLoginAnalyticsInfo(userAutzModels, analyticsInfo, getLoginUpdatedTimestamp());

        // tag login success
        AnalyticsManager.getInstance().tagLoginAction(mContext);
    }

    public boolean handleUrl(String url) {
        try {
            if (url.contains("http")) {
                AppUtils.openBrowser(mContext, url);
                return true;
            } else if (url.contains("@") && url.startsWith("mailto:")) {
                String email = url.replace("mailto:", "").trim();
                Intent selectorIntent = new Intent(Intent.ACTION_SEND);
                selectorIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                // Setting the message/rfc822 type steers the chooser toward email apps.
                selectorIntent.setType("message/rfc822");
                mContext.startActivity(selectorIntent);
                return true;
            } else if (url.toLowerCase().startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                mContext.startActivity(intent);
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void handleUserAuthorization(String userName, String password
            , LoginModel loginModel, PartnerModel partnerModel, SingleObserver<List<UserAutzModel>> observer) {

        // These are stored before the request, so the success handler can save them once
        // authorization returns.
        setAnalyticsInfoMap(loginModel.getAnalyticsMap());
        setLoginUpdatedTimestamp(loginModel.getLoginUpdatedTimestamp());
        // The ISSN comes from the chosen partner, not the navigation model. The analytics map is
        // passed in its toString form.
        LoginAuthorizationModel loginAuthorizationModel =
                new LoginAuthorizationModel(partnerModel.getJournalIssn(), partnerModel.getPartnerId()
                        , loginModel.getSession(), loginModel.getIdp(), userName.trim(), password
                        , partnerModel.getJournalAccessType(), loginModel.getUserId(), partnerModel.getPartnerName()
                        , loginModel.getAnalyticsMap().toString());
        AEServiceFactory.getUserAutzService()
                .processJournalAutz(mContext.getApplicationContext(), loginAuthorizationModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case the keyboard is left as it is.
        if (null == imm) return;
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void sendAnalytics(boolean isForeground) {
        if (isForeground)
            AnalyticsManager.getInstance().onResume();
        else
            AnalyticsManager.getInstance().onPause();
    }

    public void sendAnalyticsForAccountSelected(Context context) {
        AnalyticsManager.getInstance().tagLoginAccountSelected(context, mLoginNavigationModel.getJournalIssn());
    }

    public void sendAnalyticsForScreen(Context context) {
        AnalyticsManager.getInstance().tagLoginScreen(context);
    }

    public void setBrandingImageDescription(Context context, String journalIssn, ImageView branding) {
        // Looks up the journal name on a new thread and sets the image's content description on
        // the main thread.
        Single.fromCallable(() -> (new JournalHelper()).getJournalNameFromIssn(context, journalIssn))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(String journalName) {
                        // A null or empty name leaves the existing content description unchanged.
                        if (StringUtils.isEmpty(journalName) == false) {
                            branding.setContentDescription(journalName);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the image keeps its previous description.
                        Log.e(this.getClass().getName(), "RxError on setBrandingImageDescription in " +
                                this.getClass().getSimpleName() + " : " + e.getMessage(), e);
                    }
                });
    }

    /**
     * Replacing the model also reloads the theme for its ISSN, so getThemeModel reflects the new
     * journal only after this call.
     */
    public void setLoginNavigationModel(LoginNavigationModel loginNavigationModel) {
        mLoginNavigationModel = loginNavigationModel;
        setThemeModel(mLoginNavigationModel.getJournalIssn());
    }

    public void setLoginUpdatedTimestamp(long loginUpdatedTimestamp) {
        this.mLoginUpdatedTimestamp = loginUpdatedTimestamp;
    }

}
