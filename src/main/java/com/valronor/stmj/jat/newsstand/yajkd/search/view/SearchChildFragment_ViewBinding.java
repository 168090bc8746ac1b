/*
 * Fills the eight view fields of SearchChildFragment from an inflated layout and clears them
 * again. The constructor looks up each id in the source view and casts the result to the field's
 * type. unbind sets the same fields to null and may succeed only once per binding.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class SearchChildFragment_ViewBinding implements Unbinder {
  private SearchChildFragment target;

  @UiThread
  public SearchChildFragment_ViewBinding(SearchChildFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error that names the quoted field when an id is missing
    // from the layout or has the wrong view type.
    target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.fragment_search_child_ll_content, "field 'mLlContentView'", LinearLayout.class);
    target.mCvScreenHeader = Utils.findRequiredViewAsType(source, R.id.fragment_search_child_cv_header, "field 'mCvScreenHeader'", CardView.class);
    target.mRlEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_search_child_rl_empty_view, "field 'mRlEmptyView'", RelativeLayout.class);
    target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_search_child_iv_empty_view, "field 'mIvEmptyView'", ImageView.class);
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_search_child_tv_empty_view, "field 'mTvEmptyView'", TextView.class);
    target.mPbSearchIssueView = Utils.findRequiredViewAsType(source, R.id.fragment_search_child_progressbar, "field 'mPbSearchIssueView'", ProgressBar.class);
    target.mTvArticlesCount = Utils.findRequiredViewAsType(source, R.id.fragment_search_child_tv_articles_count, "field 'mTvArticlesCount'", TextView.class);
    target.mRvSearchIssue = Utils.findRequiredViewAsType(source, R.id.fragment_search_child_recycler_view, "field 'mRvSearchIssue'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchChildFragment target = this.target;
    // A second call throws IllegalStateException, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call is caught by the check above.
    this.target = null;

    target.mLlContentView = null;
    target.mCvScreenHeader = null;
    target.mRlEmptyView = null;
    target.mIvEmptyView = null;
    target.mTvEmptyView = null;
    target.mPbSearchIssueView = null;
    target.mTvArticlesCount = null;
    target.mRvSearchIssue = null;
  }
}
