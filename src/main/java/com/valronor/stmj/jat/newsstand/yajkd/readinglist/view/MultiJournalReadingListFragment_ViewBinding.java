/*
 * Assigns MultiJournalReadingListFragment's view fields from views looked up by ID in the inflated
 * layout, and clears them again under ButterKnife's Unbinder contract. The constructor sets all
 * six fields, and it fails if a required ID is missing or has the wrong type. unbind nulls the
 * same fields and may run only once.
 */
package com.valronor.stmj.jat.newsstand.yajkd.readinglist.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class MultiJournalReadingListFragment_ViewBinding implements Unbinder {
  private MultiJournalReadingListFragment target;

  public MultiJournalReadingListFragment_ViewBinding(MultiJournalReadingListFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field name in its message when the ID is absent or
    // the view is not of the given class.
    target.progressBarReadingList = Utils
        .findRequiredViewAsType(source, R.id.progressBarReadingList, "field 'progressBarReadingList'",
            ProgressBar.class);
    target.rvMultiJournalReadingList = Utils
        .findRequiredViewAsType(source, R.id.rvMultiJournalReadingList, "field 'rvMultiJournalReadingList'",
            RecyclerView.class);
    // Looked up as a plain View, so no type check applies to this field.
    target.rlEmptyReadingListContainer = Utils
        .findRequiredView(source, R.id.rlEmptyReadingListContainer, "field 'rlEmptyReadingListContainer'");
    target.tvEmptyReadingList = Utils
        .findRequiredViewAsType(source, R.id.tvEmptyReadingList, "field 'tvEmptyReadingList'", TextView.class);
    target.tvEmptyReadingListDesc = Utils
        .findRequiredViewAsType(source, R.id.emptyReadingListDesc, "field 'tvEmptyReadingListDesc'", TextView.class);
    target.tvEmptyReadingListDescArticles = Utils
        .findRequiredViewAsType(source, R.id.emptyReadingListDescArticles, "field 'tvEmptyReadingListDescArticles'",
            TextView.class);
  }

  @Override
  public void unbind() {
    MultiJournalReadingListFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarReadingList = null;
    target.rvMultiJournalReadingList = null;
    target.rlEmptyReadingListContainer = null;
    target.tvEmptyReadingList = null;
    target.tvEmptyReadingListDesc = null;
    target.tvEmptyReadingListDescArticles = null;
  }
}
