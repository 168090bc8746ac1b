/*
 * Binds a download card's views to the view holder's fields by id and wires two debounced click
 * handlers: the cancel button calls onCancelDownload and the whole card layout calls
 * onDownloadItemSelected. Each required lookup throws with the field name when a view is missing
 * or has the wrong type, so the layout must contain every id used here. unbind nulls all six
 * fields and removes both listeners. After the first unbind, target is null, so a second call
 * throws IllegalStateException. The holder keeps these fields only while bound.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class DownloadAipIssueRecyclerAdapter$DownloadAipIssueViewHolder_ViewBinding implements Unbinder {
  private DownloadAipIssueRecyclerAdapter.DownloadAipIssueViewHolder target;

  /**
   * Kept so unbind can remove this click listener; it refers to the same view as ibCancelDownload.
   */
  private View view7f090282;

  /**
   * Kept for the card layout's click listener; it refers to the same view as rlMainView.
   */
  private View view7f090284;

  public DownloadAipIssueRecyclerAdapter$DownloadAipIssueViewHolder_ViewBinding(
      final DownloadAipIssueRecyclerAdapter.DownloadAipIssueViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.layout_item_download_card_tv_title, "field 'tvArticleTitle'", TextView.class);
    target.tvArticlesDownloadDetails = Utils.findRequiredViewAsType(source, R.id.layout_item_download_card_tv_download_details, "field 'tvArticlesDownloadDetails'", TextView.class);
    target.tvSupplementDetails = Utils.findRequiredViewAsType(source, R.id.layout_item_download_card_tv_supplement_detail, "field 'tvSupplementDetails'", TextView.class);
    // One lookup supplies both the ibCancelDownload field and its click binding.
    view = Utils.findRequiredView(source, R.id.layout_item_download_card_ib_cancel, "field 'ibCancelDownload' and method 'onCancelDownload'");
    target.ibCancelDownload = Utils.castView(view, R.id.layout_item_download_card_ib_cancel, "field 'ibCancelDownload'", ImageButton.class);
    view7f090282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelDownload(p0);
      }
    });
    target.pbDownload = Utils.findRequiredViewAsType(source, R.id.layout_item_download_card_pb_download, "field 'pbDownload'", ProgressBar.class);
    // The card's root layout is both a field and the target for item selection clicks.
    view = Utils.findRequiredView(source, R.id.layout_item_download_card_rl_main, "field 'rlMainView' and method 'onDownloadItemSelected'");
    target.rlMainView = Utils.castView(view, R.id.layout_item_download_card_rl_main, "field 'rlMainView'", RelativeLayout.class);
    view7f090284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadItemSelected(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadAipIssueRecyclerAdapter.DownloadAipIssueViewHolder target = this.target;
    // Guards against a repeated unbind; target is cleared before the fields so a partial failure
    // cannot run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArticleTitle = null;
    target.tvArticlesDownloadDetails = null;
    target.tvSupplementDetails = null;
    target.ibCancelDownload = null;
    target.pbDownload = null;
    target.rlMainView = null;

    view7f090282.setOnClickListener(null);
    view7f090282 = null;
    view7f090284.setOnClickListener(null);
    view7f090284 = null;
  }
}
