/*
 * Binds the views of a LatestIssuePreviewFragment layout to the fragment's fields and wires its
 * click handling, in the form ButterKnife generates. The constructor looks up each required view
 * under the given source view, casts it and stores it on the target. It attaches debounced
 * listeners to the text and the image "view all" controls, so both call the same onViewAllClick
 * handler. unbind may run only once: it clears the target, nulls every bound field and removes
 * both listeners, and a second call throws IllegalStateException.
 */
package com.valronor.stmj.jat.newsstand.yajkd.latestissue.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class LatestIssuePreviewFragment_ViewBinding implements Unbinder {
  private LatestIssuePreviewFragment target;

  /**
   * Holds the text view so unbind can remove its listener, independent of the target's mTvViewAll
   * field being nulled.
   */
  private View viewAllTextView;

  /**
   * The image view has no field on the target, so this reference is the only handle unbind has to
   * remove its listener.
   */
  private View viewAllImageView;

  public LatestIssuePreviewFragment_ViewBinding(final LatestIssuePreviewFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type, and the
    // quoted text names the field in that error.
    target.mClContentView = Utils.findRequiredViewAsType(source, R.id.fragment_latest_issue_preview_cl_content, "field 'mClContentView'", CoordinatorLayout.class);
    target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.fragment_latest_issue_preview_ll_content, "field 'mLlContentView'", LinearLayout.class);
    target.mCvHeader = Utils.findRequiredViewAsType(source, R.id.fragment_latest_issue_preview_cv_header, "field 'mCvHeader'", CardView.class);
    target.mRlEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_latest_issue_preview_rl_empty_view, "field 'mRlEmptyView'", RelativeLayout.class);
    target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_latest_issue_preview_iv_empty_view, "field 'mIvEmptyView'", ImageView.class);
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_latest_issue_preview_tv_empty_view, "field 'mTvEmptyView'", TextView.class);
    target.mPbLatestIssueView = Utils.findRequiredViewAsType(source, R.id.fragment_latest_issue_preview_progressbar, "field 'mPbLatestIssueView'", ProgressBar.class);
    target.mTvHeaderTotalArticlesCount = Utils.findRequiredViewAsType(source, R.id.fragment_latest_issue_preview_tv_total_articles, "field 'mTvHeaderTotalArticlesCount'", TextView.class);
    // Looked up once and used for both the field and the listener, so the stored view and the
    // clickable view are the same object.
    view = Utils.findRequiredView(source, R.id.fragment_latest_issue_preview_tv_view_all, "field 'mTvViewAll' and method 'onViewAllClick'");
    target.mTvViewAll = Utils.castView(view, R.id.fragment_latest_issue_preview_tv_view_all, "field 'mTvViewAll'", TextView.class);
    viewAllTextView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap reaches onViewAllClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAllClick(p0);
      }
    });
    target.mRvLatestIssue = Utils.findRequiredViewAsType(source, R.id.fragment_latest_issue_preview_recycler_view, "field 'mRvLatestIssue'", RecyclerView.class);
    // Not cast or stored on the target, because this image view is bound only for its click.
    view = Utils.findRequiredView(source, R.id.fragment_latest_issue_preview_iv_view_all, "method 'onViewAllClick'");
    viewAllImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAllClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LatestIssuePreviewFragment target = this.target;
    // The target reference doubles as the bound flag, and nulling it first makes any later unbind
    // call fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClContentView = null;
    target.mLlContentView = null;
    target.mCvHeader = null;
    target.mRlEmptyView = null;
    target.mIvEmptyView = null;
    target.mTvEmptyView = null;
    target.mPbLatestIssueView = null;
    target.mTvHeaderTotalArticlesCount = null;
    target.mTvViewAll = null;
    target.mRvLatestIssue = null;

    // Removing the listeners drops the anonymous classes' hold on the target fragment, so views
    // that outlive the binding do not keep the fragment reachable.
    viewAllTextView.setOnClickListener(null);
    viewAllTextView = null;
    viewAllImageView.setOnClickListener(null);
    viewAllImageView = null;
  }
}
