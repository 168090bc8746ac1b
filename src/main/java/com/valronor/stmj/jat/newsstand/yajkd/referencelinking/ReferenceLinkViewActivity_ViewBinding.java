/*
 * Fills the activity's progress bar, web view and title fields by looking each one up by id in a
 * source view, and sets them back to null on unbind. The one-argument constructor uses the
 * activity window's decor view as the source, so it must run after the content view is set.
 */
package com.valronor.stmj.jat.newsstand.yajkd.referencelinking;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ReferenceLinkViewActivity_ViewBinding implements Unbinder {
    private ReferenceLinkViewActivity target;

    public ReferenceLinkViewActivity_ViewBinding(ReferenceLinkViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReferenceLinkViewActivity_ViewBinding(ReferenceLinkViewActivity target, View source) {
        this.target = target;

        // Each lookup passes the field name so that a missing or mistyped view is reported against
        // the field it was meant for.
        target.mProgressBarWebViewLoader = Utils.findRequiredViewAsType(source,
                R.id.activity_reference_link_view_pb_content, "field 'mProgressBarWebViewLoader'", ProgressBar.class);
        target.webViewReferenceLink = Utils.findRequiredViewAsType(source,
                R.id.activity_reference_link_view_webview, "field 'webViewReferenceLink'", WebView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source,
                R.id.activity_reference_link_view_tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ReferenceLinkViewActivity target = this.target;
        // A null target marks bindings already cleared, so a second unbind throws instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields are null; code such as onBackPressed that reads
        // them must not run after unbind.
        target.mProgressBarWebViewLoader = null;
        target.webViewReferenceLink = null;
        target.mTvTitle = null;
    }
}
