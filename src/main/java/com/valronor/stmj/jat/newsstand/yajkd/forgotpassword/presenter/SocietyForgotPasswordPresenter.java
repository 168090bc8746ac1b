/*
 * Runs a society-specific password reset page in a WebView. loadUrlInView opens the model's reset
 * URL with consumer, product and society headers. handleForgotPassword reads the journal's stored
 * JavaScript file on a new thread and yields an empty string if the file is missing or unreadable.
 * The caller passes that result to setForgotPasswordScript, and applyScriptForForgotPasswordScreen
 * then runs it in the page, keeping progress visible until the script returns a boolean. The
 * navigation model should be set first, because the file path, headers, URL and theme all come
 * from it.
 */
package com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.presenter;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.View;
import android.webkit.WebView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.model.SocietyForgotPasswordNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class SocietyForgotPasswordPresenter {

    private Context mContext;
    private ThemeModel mThemeModel = new ThemeModel();
    private SocietyForgotPasswordNavigationModel mSocietyForgotPasswordNavigationModel = new SocietyForgotPasswordNavigationModel();
    private String mForgotPasswordScript;
    /**
     * Delay in milliseconds between the script reporting a boolean and the progress indicator
     * being hidden.
     */
    private final int THREAD_SLEEP_TIME = 300;

    public SocietyForgotPasswordPresenter(Context context) {
        this.mContext = context;
    }

    private String getForgotPasswordScript() {
        return mForgotPasswordScript;
    }

    /**
     * Returns "" in two cases: when the file does not exist, and when reading it throws. In the
     * second case the assignment never happens and the stack trace is printed instead.
     */
    private String getForgotPasswordScriptFromLocation() {
        File mForgotPasswordJsFile = DownloadUtils.getPathForgotPasswordJsFile(mContext, mSocietyForgotPasswordNavigationModel.getJournalIssn());
        String script = "";
        if (mForgotPasswordJsFile.exists()) {
            try {
                script = FileUtils.readFileToString(mForgotPasswordJsFile, Charset.forName("UTF-8"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return script;
    }

    private void setThemeModel(String selectedJournalIssn) {
        mThemeModel = ThemeHelper.getInstance().getThemeModel(selectedJournalIssn);
    }

    public void applyScriptForForgotPasswordScreen(WebView webViewForgotPassword, View progressBar) {

        // StringUtils.isBlank treats null, "" and whitespace-only text alike. In each of those
        // cases progress is hidden and nothing is evaluated.
        if (StringUtils.isBlank(getForgotPasswordScript())) {
            UIUtils.showProgress(false, mContext, webViewForgotPassword, progressBar);
            return;
        }

        UIUtils.showProgress(true, mContext, webViewForgotPassword, progressBar);
        webViewForgotPassword.evaluateJavascript(getForgotPasswordScript(),
                value -> {
                    // value is the script's result serialized as JSON, which is why a lenient
                    // JsonReader reads it. Only a boolean token, true or false, hides progress
                    // after the delay. A null, string or number result leaves progress showing. A
                    // read failure or an interrupted sleep hides it at once.
                    JsonReader reader = new JsonReader(new StringReader(value));
                    reader.setLenient(true);
                    try {
                        if (reader.peek() != JsonToken.NULL) {
                            if (reader.peek() == JsonToken.BOOLEAN) {
                                Thread.sleep(THREAD_SLEEP_TIME);
                                UIUtils.showProgress(false, mContext, webViewForgotPassword, progressBar);
                            }
                        }
                    } catch (IOException | InterruptedException e) {
                        UIUtils.showProgress(false, mContext, webViewForgotPassword, progressBar);
                        e.printStackTrace();
                    } finally {
                        // The reader is closed on every path, including after the exceptions
                        // above.
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public SocietyForgotPasswordNavigationModel getSocietyForgotPasswordNavigationModel() {
        return mSocietyForgotPasswordNavigationModel;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public Single<String> handleForgotPassword() {
        // fromCallable defers the file read until something subscribes, and subscribeOn moves that
        // read to a fresh thread. There is no observeOn, so subscribers receive the script on that
        // thread unless they add one.
        return Single.fromCallable(this::getForgotPasswordScriptFromLocation).subscribeOn(Schedulers.newThread());
    }

    public void loadUrlInView(WebView webViewForgotPassword) {
        // These headers go with this single loadUrl request. shortcode and appid both carry the
        // society name.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("consumerid", mContext.getString(R.string.ae_consumer_id));
        headerMap.put("productid", mSocietyForgotPasswordNavigationModel.getJournalIssn());
        headerMap.put("shortcode",  AppUtils.getSocietyName(mContext));
        headerMap.put("appid",  AppUtils.getSocietyName(mContext));

        webViewForgotPassword.loadUrl(mSocietyForgotPasswordNavigationModel.getForgotPasswordUrl(), headerMap);
    }

    public void sendAnalytics(Context context) {
        AnalyticsManager.getInstance().tagForgotPasswordScreen(context);
    }

    public void sendAnalytics(boolean isResume) {
        if (isResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    /**
     * Must be given the result of handleForgotPassword before applyScriptForForgotPasswordScreen
     * runs; otherwise the script is null and the apply step only hides progress.
     */
    public void setForgotPasswordScript(String forgotPasswordScript) {
        this.mForgotPasswordScript = forgotPasswordScript;
    }

    public void setSocietyForgotPasswordNavigationModel(SocietyForgotPasswordNavigationModel mSocietyForgotPasswordNavigationModel) {
        this.mSocietyForgotPasswordNavigationModel = mSocietyForgotPasswordNavigationModel;
        setThemeModel(this.mSocietyForgotPasswordNavigationModel.getJournalIssn());
    }
}
