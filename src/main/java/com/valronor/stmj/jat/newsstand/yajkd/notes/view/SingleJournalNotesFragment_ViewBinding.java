/*
 * Connects SingleJournalNotesFragment to its inflated layout. The constructor, reached through
 * ButterKnife.bind, finds each view by id in the given root and assigns it to the fragment's
 * package-private field, and unbind clears them again.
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

public class SingleJournalNotesFragment_ViewBinding implements Unbinder {
  private SingleJournalNotesFragment target;

  public SingleJournalNotesFragment_ViewBinding(SingleJournalNotesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or the view is of another type, so layout mismatches fail at bind time.
    target.progressBarNotes = Utils.findRequiredViewAsType(source, R.id.progressBarNotes, "field 'progressBarNotes'", ProgressBar.class);
    target.rvSingleJournalNotes = Utils.findRequiredViewAsType(source, R.id.rvSingleJournalNotes, "field 'rvSingleJournalNotes'", RecyclerView.class);
    // A plain View field needs no type check, so findRequiredView is enough.
    target.rlEmptyNotesContainer = Utils.findRequiredView(source, R.id.rlEmptyNotesContainer, "field 'rlEmptyNotesContainer'");
    // The title field is looked up under R.id.single_journal_notes_title, an id that differs from
    // the field name.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.single_journal_notes_title, "field 'tvTitle'", TextView.class);
    target.ivInspireNotes = Utils.findRequiredViewAsType(source, R.id.ivInspireNotes, "field 'ivInspireNotes'", ImageView.class);
    target.tvEmptyNotes = Utils.findRequiredViewAsType(source, R.id.tvEmptyNotes, "field 'tvEmptyNotes'", TextView.class);
  }

  @Override
  public void unbind() {
    SingleJournalNotesFragment target = this.target;
    // Clearing target makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarNotes = null;
    target.rvSingleJournalNotes = null;
    target.rlEmptyNotesContainer = null;
    target.tvTitle = null;
    target.ivInspireNotes = null;
    target.tvEmptyNotes = null;
  }
}
