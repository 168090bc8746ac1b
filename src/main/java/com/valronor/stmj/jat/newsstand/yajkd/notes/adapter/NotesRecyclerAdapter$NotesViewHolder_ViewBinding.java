/*
 * Binds each widget field of a notes row holder to its view in an inflated row, by resource id,
 * and clears those fields again. The constructor looks up thirteen views with ButterKnife's
 * Utils.findRequiredViewAsType, which throws if a view is missing or has the wrong type. So the
 * layout must contain every id used here. Three fields take ids whose names differ from the field:
 * the author, month-year and access-type views. unbind nulls every field and can run only once per
 * binding.
 */
package com.valronor.stmj.jat.newsstand.yajkd.notes.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

public class NotesRecyclerAdapter$NotesViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it stays set until unbind, and null afterwards marks the binding as
   * cleared.
   */
  private NotesRecyclerAdapter.NotesViewHolder target;

  /**
   * source is the row root; each id is searched under it, so all thirteen must exist in that
   * layout.
   */
  public NotesRecyclerAdapter$NotesViewHolder_ViewBinding(NotesRecyclerAdapter.NotesViewHolder target, View source) {
    this.target = target;

    target.tvNoteJournalName = Utils.findRequiredViewAsType(source, R.id.tvNoteJournalName, "field 'tvNoteJournalName'", TextView.class);
    target.tvNoteIssueNameWithVolDetail = Utils.findRequiredViewAsType(source, R.id.tvNoteIssueNameWithVolDetail, "field 'tvNoteIssueNameWithVolDetail'", TextView.class);
    target.tvNoteArticlePageNos = Utils.findRequiredViewAsType(source, R.id.tvNoteArticlePageNos, "field 'tvNoteArticlePageNos'", TextView.class);
    target.tvNoteArticleTitle = Utils.findRequiredViewAsType(source, R.id.tvNoteArticleTitle, "field 'tvNoteArticleTitle'", TextView.class);
    // The author field is bound as an ExpandableTextView to the expand-collapse custom view id,
    // not to a TextView id.
    target.tvNoteArticleAuthor = Utils.findRequiredViewAsType(source, R.id.e_list_child_authors_expand_collapse_customview, "field 'tvNoteArticleAuthor'", ExpandableTextView.class);
    target.tvNoteTitle = Utils.findRequiredViewAsType(source, R.id.tvNoteTitle, "field 'tvNoteTitle'", TextView.class);
    target.tvNoteDetails = Utils.findRequiredViewAsType(source, R.id.tvNoteDetails, "field 'tvNoteDetails'", TextView.class);
    target.tvNoteMonthYear = Utils.findRequiredViewAsType(source, R.id.noteMonthYear, "field 'tvNoteMonthYear'", TextView.class);
    target.tvNoteDayOfMonth = Utils.findRequiredViewAsType(source, R.id.tvNoteDayOfMonth, "field 'tvNoteDayOfMonth'", TextView.class);
    target.tvNoteSavedOn = Utils.findRequiredViewAsType(source, R.id.tvNoteSavedOn, "field 'tvNoteSavedOn'", TextView.class);
    target.ivNoteIcon = Utils.findRequiredViewAsType(source, R.id.ivNoteIcon, "field 'ivNoteIcon'", ImageView.class);
    target.tvAccessType = Utils.findRequiredViewAsType(source, R.id.e_list_child_textview_access_type, "field 'tvAccessType'", TextView.class);
    target.tvAipOnlineDate = Utils.findRequiredViewAsType(source, R.id.tvAipOnlineDate, "field 'tvAipOnlineDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotesRecyclerAdapter.NotesViewHolder target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the check above already catches any
    // later call.
    this.target = null;

    target.tvNoteJournalName = null;
    target.tvNoteIssueNameWithVolDetail = null;
    target.tvNoteArticlePageNos = null;
    target.tvNoteArticleTitle = null;
    target.tvNoteArticleAuthor = null;
    target.tvNoteTitle = null;
    target.tvNoteDetails = null;
    target.tvNoteMonthYear = null;
    target.tvNoteDayOfMonth = null;
    target.tvNoteSavedOn = null;
    target.ivNoteIcon = null;
    target.tvAccessType = null;
    target.tvAipOnlineDate = null;
  }
}
