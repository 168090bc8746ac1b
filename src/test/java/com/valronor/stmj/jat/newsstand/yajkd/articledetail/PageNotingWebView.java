package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * Robolectric's web view, noting the last page (not script) that the app loaded in it: its own keeps only the last
 * URL, so a script loaded after a page hides the page. robolectric.properties puts it in every test's sandbox.
 */
@Implements(WebView.class)
public class PageNotingWebView extends ShadowWebView {

    private String page;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if (url != null && !url.startsWith("javascript:")) page = url;
    }

    static String page(WebView webView) {
        return ((PageNotingWebView) Shadow.extract(webView)).page;
    }
}
