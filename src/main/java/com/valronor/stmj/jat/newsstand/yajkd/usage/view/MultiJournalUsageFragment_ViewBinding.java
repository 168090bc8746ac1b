/*
 * Finds the journal RecyclerView in MultiJournalUsageFragment's layout and assigns it to the
 * fragment, throwing if the id is missing or not a RecyclerView. unbind nulls it and throws
 * IllegalStateException when called a second time.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class MultiJournalUsageFragment_ViewBinding implements Unbinder {
  private MultiJournalUsageFragment target;

  @UiThread
  public MultiJournalUsageFragment_ViewBinding(MultiJournalUsageFragment target, View source) {
    this.target = target;

    target.rvUsageJournals = Utils.findRequiredViewAsType(source, R.id.usage_journals_list, "field 'rvUsageJournals'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiJournalUsageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUsageJournals = null;
  }
}
