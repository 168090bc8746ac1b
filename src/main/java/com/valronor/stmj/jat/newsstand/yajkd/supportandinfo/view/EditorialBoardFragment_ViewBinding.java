/*
 * Looks up EditorialBoardFragment's web view and ad container by id and assigns them to the
 * fragment, failing if either view is missing or has another type. unbind clears both fields and
 * refuses a second call.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class EditorialBoardFragment_ViewBinding implements Unbinder {
    private EditorialBoardFragment target;

    public EditorialBoardFragment_ViewBinding(EditorialBoardFragment target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.editorial_board_webview, "field 'mWebView'", WebView.class);
        target.llAdView = Utils.findRequiredViewAsType(source, R.id.editorial_board_adview, "field 'llAdView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EditorialBoardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target here is what makes a repeated unbind throw.
        this.target = null;

        target.mWebView = null;
        target.llAdView = null;
    }
}
