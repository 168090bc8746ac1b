/*
 * Shows journal content in a web view under a toolbar themed from the journal's colors. onCreate
 * binds the views, lets the presenter prepare the web view from the launching intent, applies the
 * theme, sets the download badge data, attaches the page listener and then asks the presenter to
 * load. The theme model fetched in setupThemeBasedOnJournal is shared state that the badge setup
 * and the page-finished callback read later, so theming has to happen before either of them. Back
 * presses walk the web view history before leaving the activity.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.presenter.ArticleDetailContentInnovationPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseActivity;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import im.delight.android.webview.AdvancedWebView;

public class ArticleDetailContentInnovationActivity extends JournalBaseActivity {

    AdvancedWebView mWebView;
    ImageView ivBrandingImage;
    View rlContentInnovationProgress;
    Toolbar mToolbar;

    private ArticleDetailContentInnovationPresenter mPresenter = new ArticleDetailContentInnovationPresenter();
    private ThemeModel mThemeModel;

    /**
     * Passes the journal ISSN and the toolbar menu item color from the theme model to the base
     * activity, so mThemeModel must already be set.
     */
    private void setAppBaseActivityData() {
        setAppBaseActivityDataToDisplayDownloadBadge(mPresenter.getJournalIssn(), mThemeModel.getColorToolBarMenuItem());
    }

    /**
     * Sets the status bar and navigation bar color.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            int statusBarColor = ThemeHelper.getInstance().getColorPrimaryDark(mPresenter.getJournalIssn());
            // Window.setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // is set. When the theme color is black and the navigation bar is already black, the
            // flag is cleared and the system's default bar backgrounds remain. Otherwise the flag
            // is added so both bars take the journal color.
            if (statusBarColor == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(statusBarColor);
        }
    }

    private void setupThemeBasedOnJournal() {
        setStatusBarColor();

        // Without an action bar the method stops after coloring the system bars, so neither the
        // theme model nor the branding logo is set.
        if (getSupportActionBar() == null) {
            return;
        }

        mThemeModel = ThemeHelper.getInstance().getThemeModel(mPresenter.getJournalIssn());

        ActionBar supportActionBar = getSupportActionBar();
        // The theme's primary color is a color string parsed with Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse.
        supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor((mThemeModel.getColorPrimary()))));
        configureBrandingLogoInToolBar(ivBrandingImage, mPresenter.getJournalIssn());
    }

    private AdvancedWebView.Listener mWebViewListener = new AdvancedWebView.Listener() {
        @Override
        public void onPageStarted(String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(String url) {
            // Swaps the progress view for the web view, then injects a script built from the
            // theme's primary and secondary colors into the loaded page.
            rlContentInnovationProgress.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            String script = AppUtils.scriptToApplyNewJsChanges(mThemeModel.getColorPrimary(), mThemeModel.getColorSecondary());
            AppUtils.handleInlineScript(script, mWebView);
        }

        @Override
        public void onPageError(int errorCode, String description, String failingUrl) {
            // The web view is shown on error too, so the progress indicator does not stay up, but
            // no theme script is injected here.
            rlContentInnovationProgress.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

        }

        @Override
        public void onExternalPageRequest(String url) {

        }
    };

    @Override
    public void onApplicationForeground() {
    }

    /**
     * Handles back navigation based on WebView page history.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks the views up in this window.
        // The toolbar must be installed before getSupportActionBar can return it.
        setContentView(R.layout.activity_content_innovation);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        // When the presenter rejects the intent the activity finishes. finish only schedules
        // closing, so the remaining setup below still runs.
        if (!mPresenter.setup(mWebView, getIntent())) {
            finish();
        }

        setupThemeBasedOnJournal();

        setAppBaseActivityData();

        // The listener is attached before loading so the page callbacks that hide the progress
        // view are received.
        mWebView.setListener(this, mWebViewListener);
        mPresenter.loadContentInnovation();
    }
}
