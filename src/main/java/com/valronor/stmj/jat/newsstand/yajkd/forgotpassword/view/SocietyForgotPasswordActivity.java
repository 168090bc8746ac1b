/*
 * Drives the forgot-password screen, which shows a themed WebView filled by a presenter. onCreate
 * binds the views, copies the navigation model from the intent extras into the presenter, applies
 * theme colours, configures the WebView and then subscribes to the presenter's
 * handleForgotPassword stream. When that stream emits a script on the main thread, the script is
 * stored in the presenter and the presenter loads its URL into the WebView. The inner
 * WebViewClient keeps every navigation inside the WebView. After a page finishes with no redirect,
 * it has the presenter inject the stored script and applies theme-colour JavaScript. The
 * subscription lives in a CompositeDisposable that onDestroy disposes.
 */
package com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.yajkd.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.model.SocietyForgotPasswordNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.presenter.SocietyForgotPasswordPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.commons.lang3.StringUtils;

public class SocietyForgotPasswordActivity extends AppBaseActivity {
    /**
     * Created in onCreate before any helper runs and set to null in onDestroy; the helpers and the
     * WebViewClient callbacks read theme and navigation data through it.
     */
    private SocietyForgotPasswordPresenter mPresenter;

    @BindView(R.id.activity_society_forgot_password_rl_content)
    RelativeLayout mRlContentView;

    @BindView(R.id.activity_society_forgot_password_pb_content)
    ProgressBar mPbContent;

    @BindView(R.id.activity_society_forgot_password_webview)
    WebView mWebView;

    @BindView(R.id.toolBar)
    Toolbar mToolbar;

    @BindView(R.id.ivBrandingImage)
    ImageView ivBrandingImage;

    /**
     * Holds the handleForgotPassword subscription so onDestroy can dispose it.
     */
    private CompositeDisposable mCompositeDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets AppCompat inflate vector drawables that are referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_society_forgot_password);
        // Must follow setContentView, because the @BindView lookups search the inflated layout.
        ButterKnife.bind(this);
        AppUtils.setPortraitMode(this);

        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null){
            // Blank title, so the toolbar shows no text title.
            getSupportActionBar().setTitle("");
        }
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new SocietyForgotPasswordPresenter(this);
        // Gets intent data from other screens passed using activity navigations
        if(getIntent() != null){
            // The extra key comes from a string resource, so the sending screen must put the model
            // under that same resource string.
            SocietyForgotPasswordNavigationModel model = getIntent().getExtras().getParcelable(getString(R.string.EXTRA_SOCIETY_FORGOT_PASSWORD_NAVIGATION_MODEL));
            if (model != null) {
                mPresenter.setSocietyForgotPasswordNavigationModel(model);
                // Branding is set only when a model arrived, because it reads the ISSN from the
                // presenter's model.
                configureBrandingLogoInToolBar(ivBrandingImage);
            }
        }

        // Theme is applied first; setAppBaseActivityData then reads the navigation model's ISSN,
        // so it relies on the model set above.
        setupViewsBasedOnJournalTheme();
        setAppBaseActivityData();
        // The WebView clients are installed before loadData, so they are in place when the
        // presenter loads the URL.
        setWebViewData();
        // Loads data on webview
        loadData();
        // Sends Analytics
        mPresenter.sendAnalytics(true);

        mPresenter.sendAnalytics(getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with sendAnalytics(true) in onCreate.
        mPresenter.sendAnalytics(false);
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mPresenter = null;
    }

    private void loadData() {
        // Shows the progress state for the WebView and spinner before the request starts.
        UIUtils.showProgress(true, SocietyForgotPasswordActivity.this, mWebView, mPbContent);
        // Results are observed on the main thread because the callbacks touch the WebView, which
        // Android requires on the UI thread.
        mCompositeDisposable.add(mPresenter
                .handleForgotPassword()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(script -> {
                    // The script is stored before the URL loads, so onPageFinished can inject it
                    // once the page is ready.
                    mPresenter.setForgotPasswordScript(script);
                    mPresenter.loadUrlInView(mWebView);
                }, throwable -> {
                    // Triggered when RxError occurs
                    Log.e(SocietyForgotPasswordActivity.class.getName(), "RxError on handleForgotPassword in " + SocietyForgotPasswordActivity.class.getSimpleName() + " : " + throwable.getMessage(), throwable);
                    // Shows the API error text in a snackbar coloured with the theme's primary
                    // colour.
                    UIUtils.showSnackBar(getApplicationContext(), mRlContentView, ErrorHelper.getApiErrorMessage(SocietyForgotPasswordActivity.this, throwable), -1, mPresenter.getThemeModel().getColorPrimary());
                })
        );
    }

    private void setAppBaseActivityData() {
        setAppBaseActivityDataToDisplayDownloadBadge(mPresenter.getSocietyForgotPasswordNavigationModel().getJournalIssn(), mPresenter.getThemeModel().getColorToolBarMenuItem());
    }

    @SuppressLint("JavascriptInterface")
    private void setWebViewData() {
        // JavaScript must be on for the injected forgot-password and theme scripts to run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches every page from the network rather than the WebView cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new GenericWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel = mPresenter.getThemeModel();
        // Theme colours must be strings that Color.parseColor accepts, such as "#3F51B5";
        // otherwise it throws IllegalArgumentException.
        UIUtils.setStatusBarColor(this, Color.parseColor(themeModel.getColorPrimaryDark()));
        // The status bar is coloured even when there is no action bar; the remaining styling is
        // skipped in that case.
        if(getSupportActionBar() == null){
            return;
        }
        UIUtils.setToolBarBackground(getSupportActionBar(), this, Color.parseColor(themeModel.getColorToolBar()));
        // MULTIPLY tints the indeterminate spinner with the accent colour.
        mPbContent.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        // Fully transparent, so the layout behind the WebView shows through.
        mWebView.setBackgroundColor(0x00000000);
    }

    /**
     * isRedirected skips script injection for pages that navigate away. For example, page A starts
     * (false), a redirect to B calls loadUrl(B) (true), so A's finish is ignored; B then starts
     * (false) and finishes, so the scripts run on B.
     */
    private class GenericWebViewClient extends WebViewClient {
        private boolean isRedirected = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            UIUtils.showProgress(true, getApplicationContext(), mWebView, mPbContent);
            isRedirected = false;
        }

        /**
         * For API 21 and above. Loading the URL manually and returning true keeps the navigation
         * in this WebView and marks the current page as redirected.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if(request.getUrl() != null) {
                final String link = request.getUrl().toString();
                if (StringUtils.isNotBlank(link)) {
                    view.loadUrl(link);
                    isRedirected = true;
                }
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (StringUtils.isNotBlank(url)) {
                view.loadUrl(url);
                isRedirected = true;
            }
            return true;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // False lets the WebView handle key events itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Skips injection for pages that redirected or when the activity is already destroyed.
            if (!isRedirected && !isDestroyed()) {
                mPresenter.applyScriptForForgotPasswordScreen(mWebView, mPbContent);
                // Injects the theme's primary and secondary colours into the loaded page.
                AppUtils.handleInlineScript(AppUtils.scriptToApplyNewJsChanges(mPresenter.getThemeModel().getColorPrimary(), mPresenter.getThemeModel().getColorSecondary()),mWebView);
            }
        }
    }

    /**
     * configures toolbar application logo which changes based on which issn is passed
     */
    public void configureBrandingLogoInToolBar(ImageView ivBrandingImage) {
        // Reads the ISSN from the presenter's model, so the model must be set first.
        UIUtils.setBrandingImageInToolBar(getApplicationContext(), ivBrandingImage, mPresenter.getSocietyForgotPasswordNavigationModel().getJournalIssn());
    }

}
