/*
 * Connects ArticleTocCardView's view fields to the children of an inflated card layout and clears
 * them again. The constructor looks up each child by resource id and assigns it to the matching
 * field, casting to the concrete widget type where the card needs one. unbind nulls the same
 * fields and may be called only once per binding. The quoted field names are used in the error
 * raised when a required child is missing from the layout, so a layout that lacks any of these ids
 * makes the constructor fail.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

public class ArticleTocCardView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and the null value then serves as the marker that the binding is
   * already released.
   */
  private ArticleTocCardView target;

  public ArticleTocCardView_ViewBinding(ArticleTocCardView target, View source) {
    this.target = target;

    // Layout ids and field names differ in places, for example
    // e_list_child_authors_expand_collapse_customview feeds etvAuthorsExpandableTextView and
    // e_list_child_textview_access_type feeds tvAccessType.
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleTitle, "field 'tvArticleTitle'", TextView.class);
    // The three media rows are bound as plain View, because the card changes only their
    // visibility.
    target.llArticlesNotes = Utils.findRequiredView(source, R.id.llArticleNotes, "field 'llArticlesNotes'");
    target.tvArticleNotesCount = Utils.findRequiredViewAsType(source, R.id.tvArticleNotesCount, "field 'tvArticleNotesCount'", TextView.class);
    target.llArticlesAudio = Utils.findRequiredView(source, R.id.llArticleAudio, "field 'llArticlesAudio'");
    target.tvArticleAudioCount = Utils.findRequiredViewAsType(source, R.id.tvArticleAudioCount, "field 'tvArticleAudioCount'", TextView.class);
    target.llArticlesVideo = Utils.findRequiredView(source, R.id.llArticleVideo, "field 'llArticlesVideo'");
    target.tvArticleVideoCount = Utils.findRequiredViewAsType(source, R.id.tvArticleVideoCount, "field 'tvArticleVideoCount'", TextView.class);
    target.ibArticleBookmark = Utils.findRequiredViewAsType(source, R.id.ibArticleBookmark, "field 'ibArticleBookmark'", ImageButton.class);
    target.etvAuthorsExpandableTextView = Utils.findRequiredViewAsType(source, R.id.e_list_child_authors_expand_collapse_customview, "field 'etvAuthorsExpandableTextView'", ExpandableTextView.class);
    target.ibArticleDownload = Utils.findRequiredViewAsType(source, R.id.ibArticleDownload, "field 'ibArticleDownload'", ImageButton.class);
    target.ibArticleDelete = Utils.findRequiredViewAsType(source, R.id.ibArticleDelete, "field 'ibArticleDelete'", ImageButton.class);
    target.tvArticlePageNo = Utils.findRequiredViewAsType(source, R.id.tvArticlePageNo, "field 'tvArticlePageNo'", TextView.class);
    target.tvAccessType = Utils.findRequiredViewAsType(source, R.id.e_list_child_textview_access_type, "field 'tvAccessType'", TextView.class);
    target.progressArticleDownload = Utils.findRequiredViewAsType(source, R.id.progressArticleDownload, "field 'progressArticleDownload'", ProgressBar.class);
    target.tvArticleHeadingChain = Utils.findRequiredViewAsType(source, R.id.tvArticleHeadingChain, "field 'tvArticleHeadingChain'", TextView.class);
    target.tvArticleJournalName = Utils.findRequiredViewAsType(source, R.id.tvArticleJournalName, "field 'tvArticleJournalName'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleTocCardView target = this.target;
    // A second unbind throws instead of passing silently, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the card's references to the view hierarchy, so the card's update
    // methods must not run after this.
    target.tvArticleTitle = null;
    target.llArticlesNotes = null;
    target.tvArticleNotesCount = null;
    target.llArticlesAudio = null;
    target.tvArticleAudioCount = null;
    target.llArticlesVideo = null;
    target.tvArticleVideoCount = null;
    target.ibArticleBookmark = null;
    target.etvAuthorsExpandableTextView = null;
    target.ibArticleDownload = null;
    target.ibArticleDelete = null;
    target.tvArticlePageNo = null;
    target.tvAccessType = null;
    target.progressArticleDownload = null;
    target.tvArticleHeadingChain = null;
    target.tvArticleJournalName = null;
  }
}
