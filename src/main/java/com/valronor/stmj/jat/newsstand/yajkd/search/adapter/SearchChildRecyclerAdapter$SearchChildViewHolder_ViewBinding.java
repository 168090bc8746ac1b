/*
 * Connects the views of one search-result article row to the fields of SearchChildViewHolder, and
 * sends taps on four of them to the holder's handlers. The constructor looks up each view by id
 * under the given root view and casts it to the type of its field. For the bookmark, download,
 * delete and main row views, it also installs a DebouncingOnClickListener that calls the matching
 * holder method, and keeps those four views in its own fields. unbind undoes all of this once: it
 * clears the holder's view fields, detaches the four listeners and drops its references, and any
 * further call throws IllegalStateException.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

public class SearchChildRecyclerAdapter$SearchChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind sets it to null, which marks the bindings as cleared.
   */
  private SearchChildRecyclerAdapter.SearchChildViewHolder target;

  /**
   * The four clickable views are kept here only so that unbind can remove their listeners.
   */
  private View view7f090200;

  private View view7f0901fe;

  private View view7f090309;

  private View view7f0901fa;

  public SearchChildRecyclerAdapter$SearchChildViewHolder_ViewBinding(
      SearchChildRecyclerAdapter.SearchChildViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is not found under source or the view has another
    // type; the quoted text names the field in that failure message.
    target.tvAipOnlineDate = Utils.findRequiredViewAsType(source, R.id.tvAipOnlineDate, "field 'tvAipOnlineDate'", TextView.class);
    target.tvIssueDisplayDateWithVolDetail = Utils.findRequiredViewAsType(source, R.id.tvIssueDisplayDate, "field 'tvIssueDisplayDateWithVolDetail'", TextView.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleTitle, "field 'tvArticleTitle'", TextView.class);
    target.tvArticleJournalName = Utils.findRequiredViewAsType(source, R.id.tvArticleJournalName, "field 'tvArticleJournalName'", TextView.class);
    // The view is fetched without a cast first because the same instance gets both the field
    // assignment and a click listener.
    view = Utils.findRequiredView(source, R.id.ibArticleBookmark, "field 'ibArticleBookmark' and method 'onArticleBookmarkClick'");
    target.ibArticleBookmark = Utils.castView(view, R.id.ibArticleBookmark, "field 'ibArticleBookmark'", ImageButton.class);
    // Kept so that unbind can clear this view's listener later.
    view7f0901fa = view;
    // A debouncing listener drops taps that arrive too quickly after a previous one, so a double
    // tap does not bookmark twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArticleBookmarkClick(p0);
      }
    });
    // The expandable authors widget and its inner text and toggle views are all found from the row
    // root, so their ids must be unique within the row layout.
    target.eTvAuthors = Utils.findRequiredViewAsType(source, R.id.e_list_child_authors_expand_collapse_customview, "field 'eTvAuthors'", ExpandableTextView.class);
    target.tvAuthors = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'tvAuthors'", TextView.class);
    target.ivAuthorsExpandCollapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'ivAuthorsExpandCollapse'", ImageButton.class);
    target.tvArticlePageNo = Utils.findRequiredViewAsType(source, R.id.tvArticlePageNo, "field 'tvArticlePageNo'", TextView.class);
    target.tvAccessType = Utils.findRequiredViewAsType(source, R.id.e_list_child_textview_access_type, "field 'tvAccessType'", TextView.class);
    target.tvArticleNotesCount = Utils.findRequiredViewAsType(source, R.id.tvArticleNotesCount, "field 'tvArticleNotesCount'", TextView.class);
    target.tvArticleAudioCount = Utils.findRequiredViewAsType(source, R.id.tvArticleAudioCount, "field 'tvArticleAudioCount'", TextView.class);
    target.tvArticleVideoCount = Utils.findRequiredViewAsType(source, R.id.tvArticleVideoCount, "field 'tvArticleVideoCount'", TextView.class);
    // Download button: its taps start onArticleDownloadClick, and the progress bar bound next sits
    // beside it in the same row.
    view = Utils.findRequiredView(source, R.id.ibArticleDownload, "field 'ibArticleDownload' and method 'onArticleDownloadClick'");
    target.ibArticleDownload = Utils.castView(view, R.id.ibArticleDownload, "field 'ibArticleDownload'", ImageButton.class);
    view7f090200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArticleDownloadClick(p0);
      }
    });
    target.pbArticleDownload = Utils.findRequiredViewAsType(source, R.id.progressArticleDownload, "field 'pbArticleDownload'", ProgressBar.class);
    // Delete button, wired the same way as download, with taps going to onArticleDeleteClick.
    view = Utils.findRequiredView(source, R.id.ibArticleDelete, "field 'ibArticleDelete' and method 'onArticleDeleteClick'");
    target.ibArticleDelete = Utils.castView(view, R.id.ibArticleDelete, "field 'ibArticleDelete'", ImageButton.class);
    view7f0901fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArticleDeleteClick(p0);
      }
    });
    target.llArticlesAudio = Utils.findRequiredViewAsType(source, R.id.llArticleAudio, "field 'llArticlesAudio'", LinearLayout.class);
    target.llArticlesVideo = Utils.findRequiredViewAsType(source, R.id.llArticleVideo, "field 'llArticlesVideo'", LinearLayout.class);
    target.llArticlesNotes = Utils.findRequiredViewAsType(source, R.id.llArticleNotes, "field 'llArticlesNotes'", LinearLayout.class);
    // The whole row container is clickable as well and opens the article through onArticleClick.
    view = Utils.findRequiredView(source, R.id.rlArticleMainView, "field 'rlArticleMainView' and method 'onArticleClick'");
    target.rlArticleMainView = Utils.castView(view, R.id.rlArticleMainView, "field 'rlArticleMainView'", RelativeLayout.class);
    view7f090309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArticleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchChildRecyclerAdapter.SearchChildViewHolder target = this.target;
    // Guards against unbinding twice; the check reads the copied local before the field is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAipOnlineDate = null;
    target.tvIssueDisplayDateWithVolDetail = null;
    target.tvArticleTitle = null;
    target.tvArticleJournalName = null;
    target.ibArticleBookmark = null;
    target.eTvAuthors = null;
    target.tvAuthors = null;
    target.ivAuthorsExpandCollapse = null;
    target.tvArticlePageNo = null;
    target.tvAccessType = null;
    target.tvArticleNotesCount = null;
    target.tvArticleAudioCount = null;
    target.tvArticleVideoCount = null;
    target.ibArticleDownload = null;
    target.pbArticleDownload = null;
    target.ibArticleDelete = null;
    target.llArticlesAudio = null;
    target.llArticlesVideo = null;
    target.llArticlesNotes = null;
    target.rlArticleMainView = null;

    // Removing the listeners matters because each anonymous listener holds the holder, which would
    // otherwise stay reachable through these views.
    view7f0901fa.setOnClickListener(null);
    view7f0901fa = null;
    view7f090200.setOnClickListener(null);
    view7f090200 = null;
    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
    view7f090309.setOnClickListener(null);
    view7f090309 = null;
  }
}
