/*
 * Binds the in-app view activity's layout to its fields, Butter Knife style. The constructor looks
 * up each view by id, assigns it to an activity field and attaches debounced click listeners that
 * forward taps to activity methods. unbind later clears those fields and listeners, so it can run
 * only once per binding.
 */
package com.valronor.stmj.jat.newsstand.yajkd.deeplink.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ViewInAppViewActivity_ViewBinding implements Unbinder {
  private ViewInAppViewActivity target;

  /**
   * Raw clickable views are kept here only so unbind can detach their listeners after the
   * activity's own fields are cleared.
   */
  private View btnViewArticleInIssueView;

  private View ibArticleDetailArticleDownloadView;

  private View articleDownloadContentContainerView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise the required lookups below fail.
   */
  public ViewInAppViewActivity_ViewBinding(ViewInAppViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewInAppViewActivity_ViewBinding(final ViewInAppViewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // description only feeds that error message.
    target.mProgressBarWebViewLoader = Utils.findRequiredViewAsType(source, R.id.activity_view_in_app_pb_content, "field 'mProgressBarWebViewLoader'", ProgressBar.class);
    target.mWvViewInApp = Utils.findRequiredViewAsType(source, R.id.activity_view_in_app_web_view, "field 'mWvViewInApp'", WebView.class);
    // The view is fetched untyped first because the same instance is both cast for the field and
    // stored for later listener removal.
    view = Utils.findRequiredView(source, R.id.activity_view_in_app_btn_go_to_view, "field 'mBtnViewArticleInIssue' and method 'onViewArticleInIssueClick'");
    target.mBtnViewArticleInIssue = Utils.castView(view, R.id.activity_view_in_app_btn_go_to_view, "field 'mBtnViewArticleInIssue'", Button.class);
    btnViewArticleInIssueView = view;
    // Debouncing drops a rapid repeat tap, so the handler does not fire twice for one quick double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewArticleInIssueClick(v);
      }
    });
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.activity_view_in_app_rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.mIvBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'mIvBrandingImage'", ImageView.class);
    target.mProgressArticleDownload = Utils.findRequiredViewAsType(source, R.id.progressBarArticleDownload, "field 'mProgressArticleDownload'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ibArticleDetailArticleDownload, "field 'ibArticleDetailArticleDownload' and method 'callAccessControlForArticleDisplay'");
    target.ibArticleDetailArticleDownload = Utils.castView(view, R.id.ibArticleDetailArticleDownload, "field 'ibArticleDetailArticleDownload'", ImageButton.class);
    ibArticleDetailArticleDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callAccessControlForArticleDisplay();
      }
    });
    // The container is stored as a plain View without a cast, and its tap reaches the same
    // access-control method as the download image button, so either one starts the same check.
    view = Utils.findRequiredView(source, R.id.flArticleDownloadContentContainer, "field 'mArticleDownloadContentContainer' and method 'callAccessControlForArticleDisplay'");
    target.mArticleDownloadContentContainer = view;
    articleDownloadContentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callAccessControlForArticleDisplay();
      }
    });
  }

  @Override
  public void unbind() {
    ViewInAppViewActivity target = this.target;
    // A second call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBarWebViewLoader = null;
    target.mWvViewInApp = null;
    target.mBtnViewArticleInIssue = null;
    target.mRlContent = null;
    target.mToolbar = null;
    target.mIvBrandingImage = null;
    target.mProgressArticleDownload = null;
    target.ibArticleDetailArticleDownload = null;
    target.mArticleDownloadContentContainer = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes, which hold a reference to target.
    btnViewArticleInIssueView.setOnClickListener(null);
    btnViewArticleInIssueView = null;
    ibArticleDetailArticleDownloadView.setOnClickListener(null);
    ibArticleDetailArticleDownloadView = null;
    articleDownloadContentContainerView.setOnClickListener(null);
    articleDownloadContentContainerView = null;
  }
}
