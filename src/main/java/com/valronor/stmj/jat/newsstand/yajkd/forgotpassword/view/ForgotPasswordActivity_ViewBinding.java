/*
 * Looks up each view of the forgot-password layout from a source view and assigns it to the
 * activity's package-private fields. It also routes submit button clicks to performSubmit through
 * a debouncing listener. unbind reverses this only once: it clears the fields and the click
 * listener, and a second call throws.
 */
package com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.button.LoadingButton;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View submitButtonView;

  /**
   * Uses the window's decor view as the root, so lookups cover the whole content set by
   * setContentView.
   */
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    // The findRequired helpers throw when the id is absent or has the wrong type, and the
    // description string names the affected field in the message.
    target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.activity_forgot_password_ll_content, "field 'mLlContentView'", LinearLayout.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.activity_forgot_password_et_email, "field 'mEtEmail'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_forgot_password_btn_submit, "field 'mBtnSubmit' and method 'performSubmit'");
    target.mBtnSubmit = Utils.castView(view, R.id.activity_forgot_password_btn_submit, "field 'mBtnSubmit'", LoadingButton.class);
    // Kept separately so unbind can detach the listener after target.mBtnSubmit has been cleared.
    submitButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot start two
    // submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performSubmit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
    target.mAnimateView = Utils.findRequiredView(source, R.id.activity_forgot_password_animate_view, "field 'mAnimateView'");
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call reaches the IllegalStateException
    // above instead of nulling fields again.
    this.target = null;

    target.mLlContentView = null;
    target.mEtEmail = null;
    target.mBtnSubmit = null;
    target.mToolbar = null;
    target.ivBrandingImage = null;
    target.mAnimateView = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
