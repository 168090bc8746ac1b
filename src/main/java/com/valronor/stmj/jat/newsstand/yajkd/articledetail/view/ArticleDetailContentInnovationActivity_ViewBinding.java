package com.valronor.stmj.jat.newsstand.yajkd.articledetail.view;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.c_2;

import com.valronor.stmj.jat.newsstand.yajkd.R;

import im.delight.android.webview.AdvancedWebView;

public class ArticleDetailContentInnovationActivity_ViewBinding implements Unbinder {
  private ArticleDetailContentInnovationActivity target;

  public ArticleDetailContentInnovationActivity_ViewBinding(
      ArticleDetailContentInnovationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailContentInnovationActivity_ViewBinding(
      ArticleDetailContentInnovationActivity target, View source) {
    this.target = target;

    target.mToolbar = c_2.b(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivBrandingImage = c_2.b(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
    target.mWebView = c_2.b(source, R.id.articleDetailContentInnovationWebview, "field 'mWebView'", AdvancedWebView.class);
    target.rlContentInnovationProgress = c_2.a(source, R.id.rlContentInnovationProgress, "field 'rlContentInnovationProgress'");
  }

  @Override
  public void unbind() {
    ArticleDetailContentInnovationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.ivBrandingImage = null;
    target.mWebView = null;
    target.rlContentInnovationProgress = null;
  }
}
