/*
 * Looks up the dialog fragment's views by id and assigns them to its package-visible fields.
 * Utils.findRequiredView and castView throw with a message naming the field when a view is missing
 * or has the wrong type. The close icon's clicks go through a debouncing listener to
 * onCloseButtonClick. unbind reverses all of this: it nulls the fields, removes the listener and
 * may run only once.
 */
package com.valronor.stmj.jat.newsstand.yajkd.dialogfragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class WebViewDialogFragment_ViewBinding implements Unbinder {
  private WebViewDialogFragment target;

  /**
   * The clickable close view is kept so unbind can remove its listener after the target fields are
   * cleared.
   */
  private View view7f0900e5;

  public WebViewDialogFragment_ViewBinding(final WebViewDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mProgressBarWebViewLoader = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_webview_pb_horizontal, "field 'mProgressBarWebViewLoader'", ProgressBar.class);
    target.mWvReferenceLink = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_webview_webViewReferenceLink, "field 'mWvReferenceLink'", WebView.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.fragment_dialog_webview_header, "field 'mHeaderView'");
    // One lookup serves both the mIvClose field and the click binding, which is why the error text
    // names both.
    view = Utils.findRequiredView(source, R.id.dialog_custom_header_iv_close, "field 'mIvClose' and method 'onCloseButtonClick'");
    target.mIvClose = Utils.castView(view, R.id.dialog_custom_header_iv_close, "field 'mIvClose'", ImageView.class);
    view7f0900e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick(p0);
      }
    });
    target.mTvDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_custom_header_tv_title, "field 'mTvDialogTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WebViewDialogFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBarWebViewLoader = null;
    target.mWvReferenceLink = null;
    target.mHeaderView = null;
    target.mIvClose = null;
    target.mTvDialogTitle = null;

    view7f0900e5.setOnClickListener(null);
    view7f0900e5 = null;
  }
}
