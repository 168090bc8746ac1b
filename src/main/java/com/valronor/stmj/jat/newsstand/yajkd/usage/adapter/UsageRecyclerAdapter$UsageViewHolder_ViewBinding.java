/*
 * Connects a UsageViewHolder's journal title and size TextViews to the views with ids
 * journal_title and journal_data_size in the given row. unbind nulls both so the holder lets go of
 * those views. ButterKnife.bind in the holder's constructor creates this binding.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class UsageRecyclerAdapter$UsageViewHolder_ViewBinding implements Unbinder {
  private UsageRecyclerAdapter.UsageViewHolder target;

  public UsageRecyclerAdapter$UsageViewHolder_ViewBinding(UsageRecyclerAdapter.UsageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from usage_journal_item or the view is not a
    // TextView.
    target.tvJournalTitle = Utils.findRequiredViewAsType(source, R.id.journal_title, "field 'tvJournalTitle'", TextView.class);
    target.tvJournalDataSize = Utils.findRequiredViewAsType(source, R.id.journal_data_size, "field 'tvJournalDataSize'", TextView.class);
  }

  @Override
  public void unbind() {
    UsageRecyclerAdapter.UsageViewHolder target = this.target;
    // Calling unbind a second time throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJournalTitle = null;
    target.tvJournalDataSize = null;
  }
}
