/*
 * Sets the fragment's RecyclerView field from the inflated layout by id, throwing if the id is
 * missing or the view is not a RecyclerView, and nulls it on unbind. A second unbind throws,
 * because the target is already cleared.
 */
package com.valronor.stmj.jat.newsstand.yajkd.explore.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ExploreSingleJournalInfoTabsFragment_ViewBinding implements Unbinder {
  private ExploreSingleJournalInfoTabsFragment target;

  public ExploreSingleJournalInfoTabsFragment_ViewBinding(ExploreSingleJournalInfoTabsFragment target,
      View source) {
    this.target = target;

    target.rvExploreButtonsInfo = Utils.findRequiredViewAsType(source, R.id.fragment_explore_rv_sections, "field 'rvExploreButtonsInfo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExploreSingleJournalInfoTabsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExploreButtonsInfo = null;
  }
}
