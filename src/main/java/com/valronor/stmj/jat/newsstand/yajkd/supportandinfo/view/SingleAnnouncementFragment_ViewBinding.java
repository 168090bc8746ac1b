/*
 * Connects a SingleAnnouncementFragment to its inflated layout by finding the web view and the
 * title by id and assigning them to the fragment's fields, and clears those fields again on
 * unbind.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class SingleAnnouncementFragment_ViewBinding implements Unbinder {
    private SingleAnnouncementFragment target;

    public SingleAnnouncementFragment_ViewBinding(SingleAnnouncementFragment target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.announcement_webview, "field 'mWebView'", WebView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.announcement_title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SingleAnnouncementFragment target = this.target;
        // unbind may run only once, because target is nulled on the first call and a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mTitle = null;
    }
}
