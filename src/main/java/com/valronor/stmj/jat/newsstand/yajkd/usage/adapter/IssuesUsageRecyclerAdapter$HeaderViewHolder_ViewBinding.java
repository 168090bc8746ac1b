/*
 * Connects a HeaderViewHolder's title TextView to the view with id section_header_year in the row
 * it is given, and nulls that reference again in unbind. ButterKnife.bind in the holder's
 * constructor creates this binding.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class IssuesUsageRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private IssuesUsageRecyclerAdapter.HeaderViewHolder target;

  public IssuesUsageRecyclerAdapter$HeaderViewHolder_ViewBinding(
      IssuesUsageRecyclerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // This throws if the row has no section_header_year view or that view is not a TextView, so
    // the header layout must provide one.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.section_header_year, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    IssuesUsageRecyclerAdapter.HeaderViewHolder target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
  }
}
