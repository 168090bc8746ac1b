/*
 * Looks up the seven views of DownloadAipIssueFragment inside a given root view and assigns them
 * to its fields; unbind sets them all back to null. There is only the two-argument constructor, so
 * the caller passes the root view, as onCreateView does with ButterKnife.bind(this, view). Each
 * lookup is required: a missing id or a view of another type fails binding with an exception
 * naming the field. unbind may run once; a second call throws IllegalStateException.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class DownloadAipIssueFragment_ViewBinding implements Unbinder {
  private DownloadAipIssueFragment target;

  public DownloadAipIssueFragment_ViewBinding(DownloadAipIssueFragment target, View source) {
    this.target = target;

    // The field name given in each message identifies which view failed to bind.
    target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_ll_content, "field 'mLlContentView'", LinearLayout.class);
    target.mTvDownloadTitle = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_tv_title, "field 'mTvDownloadTitle'", TextView.class);
    target.mRlEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_rl_empty_view, "field 'mRlEmptyView'", RelativeLayout.class);
    target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_iv_empty_view, "field 'mIvEmptyView'", ImageView.class);
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_tv_empty_view, "field 'mTvEmptyView'", TextView.class);
    target.mPbDownloadView = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_progressbar, "field 'mPbDownloadView'", ProgressBar.class);
    target.mRvDownloads = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_recycler_view, "field 'mRvDownloads'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DownloadAipIssueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind hit the check above.
    this.target = null;

    // After this the fragment's view fields are null, so code that still touches them would throw
    // NullPointerException.
    target.mLlContentView = null;
    target.mTvDownloadTitle = null;
    target.mRlEmptyView = null;
    target.mIvEmptyView = null;
    target.mTvEmptyView = null;
    target.mPbDownloadView = null;
    target.mRvDownloads = null;
  }
}
