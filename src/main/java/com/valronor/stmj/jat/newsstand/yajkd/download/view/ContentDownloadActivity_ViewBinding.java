/*
 * Binds the branding image and toolbar of ContentDownloadActivity to its fields by id, and clears
 * them again in unbind. The one-argument constructor searches the window's decor view. A missing
 * view or one of another type makes binding fail, and calling unbind a second time throws
 * IllegalStateException.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.view;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ContentDownloadActivity_ViewBinding implements Unbinder {
  private ContentDownloadActivity target;

  public ContentDownloadActivity_ViewBinding(ContentDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContentDownloadActivity_ViewBinding(ContentDownloadActivity target, View source) {
    this.target = target;

    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ContentDownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind hit the check above.
    this.target = null;

    target.ivBrandingImage = null;
    target.mToolBar = null;
  }
}
