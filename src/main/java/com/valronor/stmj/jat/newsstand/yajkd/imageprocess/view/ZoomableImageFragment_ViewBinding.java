/*
 * Sets the fragment's PhotoView field from the inflated view passed as the root, and clears it on
 * unbind. The lookup is required, so a missing id or a view of the wrong type fails at bind time.
 */
package com.valronor.stmj.jat.newsstand.yajkd.imageprocess.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.image.photoview.PhotoView;

public class ZoomableImageFragment_ViewBinding implements Unbinder {
  private ZoomableImageFragment target;

  @UiThread
  public ZoomableImageFragment_ViewBinding(ZoomableImageFragment target, View source) {
    this.target = target;

    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.fragment_zoomable_image_iv_view, "field 'mIvImage'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoomableImageFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
  }
}
