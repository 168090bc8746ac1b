/*
 * Prepares a WebView to show an article's content-innovation widget. setup must run first and
 * return true: it reads the serialized model from the Intent, keeps its ISSN and PII, hides the
 * WebView and enables JavaScript. loadContentInnovation then loads the model's widget URL into
 * that WebView.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.presenter;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleContentInnovationModel;

import im.delight.android.webview.AdvancedWebView;

public class ArticleDetailContentInnovationPresenter {
    private AdvancedWebView mWebView;

    private ArticleContentInnovationModel mContentInnovationModel;

    private ArticleContentInnovationModel getContentInnovationModel() {
        return mContentInnovationModel;
    }

    private String journalIssn, articlePii;

    public String getArticlePii() {
        return articlePii;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public void loadContentInnovation() {
        mWebView.loadUrl(getContentInnovationModel().getWidgetSrcUrl());
    }

    /**
     * Returns false when the Intent is null or lacks the model extra, and in that case only the
     * WebView is stored, so loadContentInnovation would find no model.
     */
    public boolean setup(AdvancedWebView webView, Intent intent) {
        mWebView = webView;
        if (intent == null || !intent.hasExtra("arg_param_article_content_innovation_model")) {
            return false;
        }

        // The WebView is hidden here, and nothing in this class makes it visible again.
        mWebView.setVisibility(View.GONE);
        mContentInnovationModel = (ArticleContentInnovationModel) intent.getSerializableExtra("arg_param_article_content_innovation_model");
        journalIssn = mContentInnovationModel.getJournalIssn();
        articlePii = mContentInnovationModel.getArticlePii();

        mWebView.setDesktopMode(false);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        return true;
    }
}
