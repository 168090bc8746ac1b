/*
 * Fills the fragment's progress bar, journal list and empty-state container fields from an
 * inflated layout, and sets them back to null on unbind. This binding has no decor-view
 * constructor, so the caller must pass the root view inflated in onCreateView.
 */
package com.valronor.stmj.jat.newsstand.yajkd.multijournal.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class MultiJournalHomeScreenFragment_ViewBinding implements Unbinder {
  private MultiJournalHomeScreenFragment target;

  public MultiJournalHomeScreenFragment_ViewBinding(MultiJournalHomeScreenFragment target,
      View source) {
    this.target = target;

    target.mPbMultiJournal = Utils.findRequiredViewAsType(source, R.id.progressBarMultiJournal, "field 'mPbMultiJournal'", ProgressBar.class);
    target.rvMultiJournal = Utils.findRequiredViewAsType(source, R.id.rvMultiJournal, "field 'rvMultiJournal'", RecyclerView.class);
    target.rlMultiJournalEmptyContainer = Utils.findRequiredView(source, R.id.rlMultiJournalEmptyContainer, "field 'rlMultiJournalEmptyContainer'");
  }

  @Override
  public void unbind() {
    MultiJournalHomeScreenFragment target = this.target;
    // The first unbind cleared target, so a second call throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbMultiJournal = null;
    target.rvMultiJournal = null;
    target.rlMultiJournalEmptyContainer = null;
  }
}
