/*
 * Wires a DownloadArticlesViewHolder to its item layout: the constructor looks up each required
 * child view by id, checks its type, stores it in the holder's fields and routes clicks on the
 * cancel button to the holder's onCancelDownload. unbind reverses this by nulling the fields and
 * detaching the click listener, and it may run only once per binding.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class DownloadArticlesRecyclerAdapter$DownloadArticlesViewHolder_ViewBinding implements Unbinder {
  private DownloadArticlesRecyclerAdapter.DownloadArticlesViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same cancel view it was set on.
   */
  private View cancelDownloadView;

  public DownloadArticlesRecyclerAdapter$DownloadArticlesViewHolder_ViewBinding(final DownloadArticlesRecyclerAdapter.DownloadArticlesViewHolder target,
                                                                                View source) {
    this.target = target;

    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.layout_item_download_card_tv_title, "field 'tvArticleTitle'", TextView.class);
    target.tvArticlesDownloadDetails = Utils.findRequiredViewAsType(source, R.id.layout_item_download_card_tv_download_details, "field 'tvArticlesDownloadDetails'", TextView.class);
    target.tvSupplementDetails = Utils.findRequiredViewAsType(source, R.id.layout_item_download_card_tv_supplement_detail, "field 'tvSupplementDetails'", TextView.class);
    View view;
    // Looked up as a plain View first so that one reference serves both the typed field and the
    // click listener; a missing id throws, with the quoted field and method names in the message.
    view = Utils.findRequiredView(source, R.id.layout_item_download_card_ib_cancel, "field 'ibCancelDownload' and method 'onCancelDownload'");
    target.ibCancelDownload = Utils.castView(view, R.id.layout_item_download_card_ib_cancel, "field 'ibCancelDownload'", ImageButton.class);
    cancelDownloadView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread runs the
    // re-enable step posted by the first click, so a fast double tap triggers one cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
          target.onCancelDownload(clicked);
      }
    });
    target.pbDownload = Utils.findRequiredViewAsType(source, R.id.layout_item_download_card_pb_download, "field 'pbDownload'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DownloadArticlesRecyclerAdapter.DownloadArticlesViewHolder target = this.target;
    // A second call throws because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArticleTitle = null;
    target.tvArticlesDownloadDetails = null;
    target.tvSupplementDetails = null;
    target.ibCancelDownload = null;
    target.pbDownload = null;

    cancelDownloadView.setOnClickListener(null);
    cancelDownloadView = null;
  }
}
