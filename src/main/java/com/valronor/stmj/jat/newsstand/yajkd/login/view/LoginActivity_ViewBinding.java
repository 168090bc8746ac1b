/*
 * Attaches the login screen's views to a LoginActivity and wires three of its click handlers, then
 * undoes all of it on unbind. The constructor looks up each view by resource id through
 * ButterKnife's Utils, which throws if a required view is absent or has the wrong type, and stores
 * it in the activity's fields. The three clickable views are also kept in this object, so their
 * listeners can still be removed after the activity's fields are cleared. Each binding may be
 * unbound only once; a second unbind throws.
 */
package com.valronor.stmj.jat.newsstand.yajkd.login.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.button.LoadingButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null afterwards, which is how unbind detects a second call.
   */
  private LoginActivity target;

  /**
   * Sign-in button kept here, apart from the activity's field, so unbind can still detach its
   * listener.
   */
  private View view7f09002c;

  private View view7f09002b;

  private View view7f09002d;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set,
   * or the required lookups throw.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mLlChooseAccountView = Utils.findRequiredViewAsType(source, R.id.activity_login_ll_choose_account_section, "field 'mLlChooseAccountView'", LinearLayout.class);
    target.mLlErrorView = Utils.findRequiredViewAsType(source, R.id.activity_login_ll_error_view, "field 'mLlErrorView'", LinearLayout.class);
    target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.activity_login_ll_content, "field 'mLlContentView'", LinearLayout.class);
    target.mPartnerNameSpinner = Utils.findRequiredViewAsType(source, R.id.activity_login_choose_account_spinner, "field 'mPartnerNameSpinner'", Spinner.class);
    target.mTvLoginTitle = Utils.findRequiredViewAsType(source, R.id.activity_login_tv_title, "field 'mTvLoginTitle'", TextView.class);
    target.mTvLoginDescription = Utils.findRequiredViewAsType(source, R.id.activity_login_tv_desc, "field 'mTvLoginDescription'", TextView.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.activity_login_et_username, "field 'mEtUserName'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.activity_login_et_password, "field 'mEtPassword'", EditText.class);
    // The view is found and cast in separate steps because the same instance serves both as a
    // field and as the listener host; the description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.activity_login_btn_signin, "field 'mBtnSignIn' and method 'performLogin'");
    target.mBtnSignIn = Utils.castView(view, R.id.activity_login_btn_signin, "field 'mBtnSignIn'", LoadingButton.class);
    view7f09002c = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not start two
    // logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_btn_forgot_password, "field 'mBtnForgotPassword' and method 'performForgotPassword'");
    target.mBtnForgotPassword = Utils.castView(view, R.id.activity_login_btn_forgot_password, "field 'mBtnForgotPassword'", Button.class);
    view7f09002b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performForgotPassword();
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_login_webview, "field 'mWebView'", WebView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.activity_login_tv_error_view, "field 'mTvError'", TextView.class);
    target.mPbContent = Utils.findRequiredViewAsType(source, R.id.activity_login_pb_content, "field 'mPbContent'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.activity_login_btn_try_again, "field 'mBtnTryAgain' and method 'tryLoginAgain'");
    target.mBtnTryAgain = Utils.castView(view, R.id.activity_login_btn_try_again, "field 'mBtnTryAgain'", Button.class);
    view7f09002d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryLoginAgain();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
    // Bound as a plain View, so no type check is made, unlike the other fields.
    target.mAnimateView = Utils.findRequiredView(source, R.id.activity_login_animate_view, "field 'mAnimateView'");
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so any later unbind call fails at the check
    // above.
    this.target = null;

    target.mLlChooseAccountView = null;
    target.mLlErrorView = null;
    target.mLlContentView = null;
    target.mPartnerNameSpinner = null;
    target.mTvLoginTitle = null;
    target.mTvLoginDescription = null;
    target.mEtUserName = null;
    target.mEtPassword = null;
    target.mBtnSignIn = null;
    target.mBtnForgotPassword = null;
    target.mWebView = null;
    target.mTvError = null;
    target.mPbContent = null;
    target.mBtnTryAgain = null;
    target.mToolbar = null;
    target.ivBrandingImage = null;
    target.mAnimateView = null;

    // Listeners are removed through the saved views because the matching activity fields were
    // nulled above.
    view7f09002c.setOnClickListener(null);
    view7f09002c = null;
    view7f09002b.setOnClickListener(null);
    view7f09002b = null;
    view7f09002d.setOnClickListener(null);
    view7f09002d = null;
  }
}
