/*
 * Connects MultiJournalNotesFragment to its inflated layout. The constructor, reached through
 * ButterKnife.bind, looks up each view by id in the given root and assigns it to the fragment's
 * package-private field, and unbind later clears those fields.
 */
package com.valronor.stmj.jat.newsstand.yajkd.notes.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class MultiJournalNotesFragment_ViewBinding implements Unbinder {
  private MultiJournalNotesFragment target;

  public MultiJournalNotesFragment_ViewBinding(MultiJournalNotesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is absent
    // or the view has a different type. A layout that drops or retypes one of these views
    // therefore fails at bind time.
    target.progressBarNotes = Utils.findRequiredViewAsType(source, R.id.progressBarNotes, "field 'progressBarNotes'", ProgressBar.class);
    target.rvMultiJournalNotes = Utils.findRequiredViewAsType(source, R.id.rvMultiJournalNotes, "field 'rvMultiJournalNotes'", RecyclerView.class);
    // The field is a plain View, so findRequiredView is used without a type check.
    target.rlEmptyNotesContainer = Utils.findRequiredView(source, R.id.rlEmptyNotesContainer, "field 'rlEmptyNotesContainer'");
    target.ivInspireNotes = Utils.findRequiredViewAsType(source, R.id.ivInspireNotes, "field 'ivInspireNotes'", ImageView.class);
    target.tvEmptyNotes = Utils.findRequiredViewAsType(source, R.id.tvEmptyNotes, "field 'tvEmptyNotes'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiJournalNotesFragment target = this.target;
    // Each binding can be unbound once; because target is cleared, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarNotes = null;
    target.rvMultiJournalNotes = null;
    target.rlEmptyNotesContainer = null;
    target.ivInspireNotes = null;
    target.tvEmptyNotes = null;
  }
}
