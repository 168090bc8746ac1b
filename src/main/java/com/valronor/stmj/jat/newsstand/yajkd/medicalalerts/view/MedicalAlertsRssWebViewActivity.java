/*
 * WebView screen for medical alert items that reuses the RSS web view and only changes where its
 * data comes from.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.view;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.RssWebFeedTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.RssWebViewActivity;

/**
 * Shows a medical alert (section id 3) or an alert item (section id 2) in a WebView
 */
public class MedicalAlertsRssWebViewActivity extends RssWebViewActivity {

    @Override
    protected RssWebFeedTransferModel getTransferModel() {
        // Title, URL and description come from intent extras keyed by string resources; a missing
        // extra yields null, and the fourth model argument is always null here.
        return new RssWebFeedTransferModel(
                getIntent().getStringExtra(getString(R.string.EXTRA_WEBVIEW_SECTION_TITLE)),
                getIntent().getStringExtra(getString(R.string.EXTRA_WEBVIEW_SECTION_URL)),
                getIntent().getStringExtra(getString(R.string.EXTRA_WEBVIEW_SECTION_DESCRIPTION)), null);
    }
}
