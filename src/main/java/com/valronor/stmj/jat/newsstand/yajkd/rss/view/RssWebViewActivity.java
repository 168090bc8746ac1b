/*
 * Opens one feed item in a full-screen WebView. Callers build the launch Intent with
 * createRssWebViewActivity, which stores a transfer model as a Parcelable extra. onCreate reads
 * the model back, colours the title bar from the journal or app theme, and loads the item's URL,
 * or its description as HTML when the URL is blank. Back presses walk the WebView history before
 * leaving, and analytics pause and resume with the activity.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.RssWebFeedTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows a feed entry or a feed URL in a WebView
 */
public class RssWebViewActivity extends Activity {

    private static final String EXTRA_RSS_WEB_FEED_TRANSFER_MODEL = "extra_rss_web_feed_transfer_model";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    public static Intent createRssWebViewActivity(Context context, RssWebFeedTransferModel transferModel) {
        Intent intent = new Intent(context, RssWebViewActivity.class);
        intent.putExtra(EXTRA_RSS_WEB_FEED_TRANSFER_MODEL, transferModel);
        return intent;
    }

    protected RssWebFeedTransferModel getTransferModel() {
        return getIntent().getParcelableExtra(EXTRA_RSS_WEB_FEED_TRANSFER_MODEL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_web_view);
        RssWebFeedTransferModel transferModel = getTransferModel();
        // Without the extra there is nothing to show, so the activity closes before it touches any
        // view.
        if (transferModel == null) {
            finish();
            return;
        }
        ThemeModel themeModel = StringUtils.isBlank(transferModel.getJournalIssn()) ? ThemeHelper.getInstance()
                .getAppThemeModel() : ThemeHelper.getInstance().getThemeModel(transferModel.getJournalIssn());

        TextView tvTitle = findViewById(R.id.rss_web_view_tv_title);
        tvTitle.setText(transferModel.getTitle());
        // The theme colour is a string that Color.parseColor must accept, such as "#RRGGBB"; any
        // other value makes it throw.
        tvTitle.setBackgroundColor(Color.parseColor(themeModel.getColorPrimary()));
        mProgressBar = findViewById(R.id.rss_web_view_progressbar);
        mWebView = findViewById(R.id.rss_web_view_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The progress bar stays visible until the first page finishes, and nothing makes it
        // visible again on later navigation.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        if (StringUtils.isNotBlank(transferModel.getUrl())) {
            mWebView.loadUrl(transferModel.getUrl());
        } else {
            // A null description becomes an empty string, so the view still loads an empty page.
            // With a null base URL, relative links in the HTML have no base to resolve against.
            mWebView.loadDataWithBaseURL(null, StringUtils.defaultString(transferModel.getDescription()), "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().onResume();
    }
}
