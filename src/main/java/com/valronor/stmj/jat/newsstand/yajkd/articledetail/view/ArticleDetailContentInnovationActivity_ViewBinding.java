/*
 * Fills the activity's toolbar, branding image, web view and progress view fields from a view tree
 * and clears them again on unbind.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.view;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

import im.delight.android.webview.AdvancedWebView;

public class ArticleDetailContentInnovationActivity_ViewBinding implements Unbinder {
  private ArticleDetailContentInnovationActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public ArticleDetailContentInnovationActivity_ViewBinding(
      ArticleDetailContentInnovationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailContentInnovationActivity_ViewBinding(
      ArticleDetailContentInnovationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted field
    // text is used in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.articleDetailContentInnovationWebview, "field 'mWebView'", AdvancedWebView.class);
    target.rlContentInnovationProgress = Utils.findRequiredView(source, R.id.rlContentInnovationProgress, "field 'rlContentInnovationProgress'");
  }

  @Override
  public void unbind() {
    ArticleDetailContentInnovationActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.ivBrandingImage = null;
    target.mWebView = null;
    target.rlContentInnovationProgress = null;
  }
}
