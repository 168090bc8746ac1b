/*
 * Assigns the four splash views to SplashActivity's fields by id and fails if a view is missing or
 * of the wrong type. The unbind step clears those fields again.
 */
package com.valronor.stmj.jat.newsstand.yajkd.splash.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mLlLoadingView = Utils.findRequiredViewAsType(source, R.id.activity_splash_ll_loading_view, "field 'mLlLoadingView'", LinearLayout.class);
    target.mLlAdContainer = Utils.findRequiredViewAsType(source, R.id.activity_splash_ll_ad_container, "field 'mLlAdContainer'", LinearLayout.class);
    target.mPbContentLoadingView = Utils.findRequiredViewAsType(source, R.id.activity_splash_progressbar, "field 'mPbContentLoadingView'", ProgressBar.class);
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.activity_splash_branding_image, "field 'ivBrandingImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Unbinding works only once: the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlLoadingView = null;
    target.mLlAdContainer = null;
    target.mPbContentLoadingView = null;
    target.ivBrandingImage = null;
  }
}
