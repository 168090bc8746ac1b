/*
 * Connects the activity's three view fields to views in its layout and clears them on unbind. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * root it is given. Each lookup is required, so a missing id or a view of the wrong type fails at
 * bind time with a message naming the field.
 */
package com.valronor.stmj.jat.newsstand.yajkd.imageprocess.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.image.photoview.PhotoView;

public class ArticleZoomImageActivity_ViewBinding implements Unbinder {
  private ArticleZoomImageActivity target;

  @UiThread
  public ArticleZoomImageActivity_ViewBinding(ArticleZoomImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleZoomImageActivity_ViewBinding(ArticleZoomImageActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.article_image_zoom, "field 'mPhotoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleZoomImageActivity target = this.target;
    // unbind works once. A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.ivBrandingImage = null;
    target.mPhotoView = null;
  }
}
