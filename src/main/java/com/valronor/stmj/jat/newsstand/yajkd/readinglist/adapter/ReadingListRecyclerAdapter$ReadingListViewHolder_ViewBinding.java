/*
 * Fills a reading-list row holder's view fields from the row's inflated layout and can clear them
 * again. The constructor looks up every required view by id and assigns it to the holder field of
 * the same role. It attaches no listeners, so unbind only has to null fields. A second unbind
 * throws, because the stored holder is cleared on the first call.
 */
package com.valronor.stmj.jat.newsstand.yajkd.readinglist.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

public class ReadingListRecyclerAdapter$ReadingListViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; it becomes null after unbind.
   */
  private ReadingListRecyclerAdapter.ReadingListViewHolder target;

  public ReadingListRecyclerAdapter$ReadingListViewHolder_ViewBinding(
      ReadingListRecyclerAdapter.ReadingListViewHolder target, View source) {
    // All lookups below are required: a missing id or a wrong view type throws, and the message
    // names the quoted field.
    this.target = target;

    // Journal name label; the adapter hides it in single-journal mode and colours it otherwise.
    target.tvBookmarkJournalName =
        Utils.findRequiredViewAsType(source, R.id.tvBookmarkJournalName, "field 'tvBookmarkJournalName'", TextView.class);
    target.tvBookmarkIssueNameWithVolDetail = Utils.findRequiredViewAsType(source, R.id.tvBookmarkIssueNameWithVolDetail, "field 'tvBookmarkIssueNameWithVolDetail'", TextView.class);
    target.tvBookmarkArticlePageNos =
        Utils.findRequiredViewAsType(source, R.id.tvBookmarkArticlePageNos, "field 'tvBookmarkArticlePageNos'", TextView.class);
    target.tvBookmarkArticleTitle =
        Utils.findRequiredViewAsType(source, R.id.tvBookmarkArticleTitle, "field 'tvBookmarkArticleTitle'", TextView.class);
    // The author field is found through a list-child id and typed as ExpandableTextView, so the
    // adapter can call its three-argument setText and expand-collapse listener.
    target.tvBookmarkArticleAuthor = Utils.findRequiredViewAsType(source,
        R.id.e_list_child_authors_expand_collapse_customview, "field 'tvBookmarkArticleAuthor'",
        ExpandableTextView.class);
    // The month-year label's id does not follow the tv prefix that the other ids use.
    target.tvBookmarkMonthYear =
        Utils.findRequiredViewAsType(source, R.id.bookmarkMonthYear, "field 'tvBookmarkMonthYear'", TextView.class);
    target.tvBookmarkDayOfMonth =
        Utils.findRequiredViewAsType(source, R.id.tvBookmarkDayOfMonth, "field 'tvBookmarkDayOfMonth'", TextView.class);
    // Typed as ImageButton because the adapter tints its drawable and sets its delete click
    // listener.
    target.ibDeleteBookmark =
        Utils.findRequiredViewAsType(source, R.id.ibDeleteBookmark, "field 'ibDeleteBookmark'", ImageButton.class);
    target.tvBookmarkSavedOn =
        Utils.findRequiredViewAsType(source, R.id.tvBookmarkSavedOn, "field 'tvBookmarkSavedOn'", TextView.class);
    target.tvAccessType = Utils.findRequiredViewAsType(source,
        R.id.e_list_child_textview_access_type, "field 'tvAccessType'", TextView.class);
    target.tvAipOnlineDate = Utils.findRequiredViewAsType(source,
        R.id.tvAipOnlineDate, "field 'tvAipOnlineDate'", TextView.class);
    // The audio, video and notes containers are LinearLayouts whose visibility the adapter
    // toggles, while the count text views below show the numbers.
    target.llArticlesAudio =
        Utils.findRequiredViewAsType(source, R.id.llArticleAudio, "field 'llArticlesAudio'", LinearLayout.class);
    target.llArticlesVideo =
        Utils.findRequiredViewAsType(source, R.id.llArticleVideo, "field 'llArticlesVideo'", LinearLayout.class);
    target.llArticlesNotes =
        Utils.findRequiredViewAsType(source, R.id.llArticleNotes, "field 'llArticlesNotes'", LinearLayout.class);
    target.tvArticleNotesCount =
        Utils.findRequiredViewAsType(source, R.id.tvArticleNotesCount, "field 'tvArticleNotesCount'", TextView.class);
    target.tvArticleAudioCount =
        Utils.findRequiredViewAsType(source, R.id.tvArticleAudioCount, "field 'tvArticleAudioCount'", TextView.class);
    target.tvArticleVideoCount =
        Utils.findRequiredViewAsType(source, R.id.tvArticleVideoCount, "field 'tvArticleVideoCount'", TextView.class);
  }

  /**
   * Only the holder's fields are nulled here, because no listeners were attached during binding.
   */
  @Override
  public void unbind() {
    ReadingListRecyclerAdapter.ReadingListViewHolder target = this.target;
    // Any repeat call reaches this check with a null target and fails.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared before the holder's fields, so a later call fails at the check above.
    this.target = null;

    target.tvBookmarkJournalName = null;
    target.tvBookmarkIssueNameWithVolDetail = null;
    target.tvBookmarkArticlePageNos = null;
    target.tvBookmarkArticleTitle = null;
    target.tvBookmarkArticleAuthor = null;
    target.tvBookmarkMonthYear = null;
    target.tvBookmarkDayOfMonth = null;
    target.ibDeleteBookmark = null;
    target.tvBookmarkSavedOn = null;
    target.tvAccessType = null;
    target.tvAipOnlineDate = null;
    target.llArticlesAudio = null;
    target.llArticlesVideo = null;
    target.llArticlesNotes = null;
    target.tvArticleNotesCount = null;
    target.tvArticleAudioCount = null;
    target.tvArticleVideoCount = null;
  }
}
