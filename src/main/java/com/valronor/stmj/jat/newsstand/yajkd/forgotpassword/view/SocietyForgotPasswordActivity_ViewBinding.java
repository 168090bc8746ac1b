/*
 * Wires the activity's five view fields to views found by resource id, and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view.
 * Utils.findRequiredViewAsType fails if a view is missing or has the wrong type, and the field
 * description is passed in for its message.
 */
package com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class SocietyForgotPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null means the bindings have been cleared.
   */
  private SocietyForgotPasswordActivity target;

  @UiThread
  public SocietyForgotPasswordActivity_ViewBinding(SocietyForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocietyForgotPasswordActivity_ViewBinding(SocietyForgotPasswordActivity target,
      View source) {
    this.target = target;

    target.mRlContentView = Utils.findRequiredViewAsType(source, R.id.activity_society_forgot_password_rl_content, "field 'mRlContentView'", RelativeLayout.class);
    target.mPbContent = Utils.findRequiredViewAsType(source, R.id.activity_society_forgot_password_pb_content, "field 'mPbContent'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_society_forgot_password_webview, "field 'mWebView'", WebView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocietyForgotPasswordActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the activity is no longer held by
    // this binding.
    this.target = null;

    target.mRlContentView = null;
    target.mPbContent = null;
    target.mWebView = null;
    target.mToolbar = null;
    target.ivBrandingImage = null;
  }
}
