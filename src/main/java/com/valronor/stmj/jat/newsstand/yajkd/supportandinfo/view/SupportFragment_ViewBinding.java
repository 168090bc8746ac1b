/*
 * Binds SupportFragment's WebView field to the view with id support_webview in the inflated layout
 * and nulls it on unbind, which throws if called a second time.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class SupportFragment_ViewBinding implements Unbinder {
    private SupportFragment target;

    public SupportFragment_ViewBinding(SupportFragment target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.support_webview, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        SupportFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
    }
}
