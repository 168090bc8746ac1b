/*
 * Connects a note view holder to its views: title, content, saved-on label, day, month-year and
 * the delete button. The constructor finds each view by id and assigns it to the matching field.
 * unbind clears all six fields and can run only once.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleDetailNoteRecyclerAdapter$ArticleDetailNoteViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailNoteRecyclerAdapter.ArticleDetailNoteViewHolder target;

  @UiThread
  public ArticleDetailNoteRecyclerAdapter$ArticleDetailNoteViewHolder_ViewBinding(
      ArticleDetailNoteRecyclerAdapter.ArticleDetailNoteViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the declared type. The quoted
    // text names the field in that error.
    target.tvArticleNoteTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleNoteTitle, "field 'tvArticleNoteTitle'", TextView.class);
    target.tvArticleNoteContent = Utils.findRequiredViewAsType(source, R.id.tvArticleNoteContent, "field 'tvArticleNoteContent'", TextView.class);
    target.tvArticleNoteSavedOn = Utils.findRequiredViewAsType(source, R.id.tvArticleNoteSavedOn, "field 'tvArticleNoteSavedOn'", TextView.class);
    target.tvArticleNoteDayOfMonth = Utils.findRequiredViewAsType(source, R.id.tvArticleNoteDayOfMonth, "field 'tvArticleNoteDayOfMonth'", TextView.class);
    target.tvArticleNoteMonthYear = Utils.findRequiredViewAsType(source, R.id.tvArticleNoteMonthYear, "field 'tvArticleNoteMonthYear'", TextView.class);
    target.ibArticleNoteDelete = Utils.findRequiredViewAsType(source, R.id.ibArticleNoteDelete, "field 'ibArticleNoteDelete'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailNoteRecyclerAdapter.ArticleDetailNoteViewHolder target = this.target;
    // Calling unbind again throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArticleNoteTitle = null;
    target.tvArticleNoteContent = null;
    target.tvArticleNoteSavedOn = null;
    target.tvArticleNoteDayOfMonth = null;
    target.tvArticleNoteMonthYear = null;
    target.ibArticleNoteDelete = null;
  }
}
