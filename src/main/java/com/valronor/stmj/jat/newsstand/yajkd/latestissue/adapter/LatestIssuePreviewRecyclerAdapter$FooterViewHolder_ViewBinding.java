/*
 * Attaches a footer row's views to its holder and detaches them again, using the ButterKnife
 * Unbinder contract. The constructor fills tvViewAllFooterView from the inflated source view, and
 * unbind clears it exactly once.
 */
package com.valronor.stmj.jat.newsstand.yajkd.latestissue.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class LatestIssuePreviewRecyclerAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private LatestIssuePreviewRecyclerAdapter.FooterViewHolder target;

  public LatestIssuePreviewRecyclerAdapter$FooterViewHolder_ViewBinding(LatestIssuePreviewRecyclerAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // If source has no view with this id, or that view is not a TextView, ButterKnife throws
    // IllegalStateException and names the quoted field in the message.
    target.tvViewAllFooterView = Utils.findRequiredViewAsType(source, R.id.layout_footer_articles_list_tv_footer, "field 'tvViewAllFooterView'", TextView.class);
  }

  @Override
  public void unbind() {
    LatestIssuePreviewRecyclerAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewAllFooterView = null;
  }
}
