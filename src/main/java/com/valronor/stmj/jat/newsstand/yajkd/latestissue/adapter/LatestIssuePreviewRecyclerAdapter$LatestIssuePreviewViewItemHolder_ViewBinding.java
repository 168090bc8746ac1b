/*
 * Binds one article row of the latest-issue list to its LatestIssuePreviewViewItemHolder. The
 * constructor resolves every required view under source into holder fields. Four of them get
 * debounced click listeners that forward to onArticleBookmarkClick, onArticleDownloadClick,
 * onArticleDeleteClick and onArticleSelect. unbind, allowed once, nulls those fields and detaches
 * the four listeners.
 */
package com.valronor.stmj.jat.newsstand.yajkd.latestissue.adapter;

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

public class LatestIssuePreviewRecyclerAdapter$LatestIssuePreviewViewItemHolder_ViewBinding implements Unbinder {
  private LatestIssuePreviewRecyclerAdapter.LatestIssuePreviewViewItemHolder target;

  /**
   * These four views are held only so unbind can remove the listeners set on them. Each one leads
   * to a different holder method.
   */
  private View articleBookmarkClickView;

  private View articleDownloadClickView;

  private View articleDeleteClickView;

  private View articleMainClickView;

  /**
   * Every id below must exist under source with the stated widget type, or IllegalStateException
   * names the offending field. Fields assigned before a failure stay set.
   */
  public LatestIssuePreviewRecyclerAdapter$LatestIssuePreviewViewItemHolder_ViewBinding(
      final LatestIssuePreviewRecyclerAdapter.LatestIssuePreviewViewItemHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleTitle, "field 'tvArticleTitle'", TextView.class);
    target.tvArticleJournalName = Utils.findRequiredViewAsType(source, R.id.tvArticleJournalName, "field 'tvArticleJournalName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibArticleBookmark, "field 'ibArticleBookmark' and method 'onArticleBookmarkClick'");
    target.ibArticleBookmark = Utils.castView(view, R.id.ibArticleBookmark, "field 'ibArticleBookmark'", ImageButton.class);
    articleBookmarkClickView = view;
    // A click is ignored while a prior debounced click is still pending re-enable. This guards the
    // bookmark toggle against rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onArticleBookmarkClick(clicked);
      }
    });
    // tvAuthors and ivAuthorsExpandCollapse are looked up from source, not from eTvAuthors. The
    // first match for each id anywhere in the row's view tree is bound, whichever parent holds it.
    target.eTvAuthors = Utils.findRequiredViewAsType(source, R.id.e_list_child_authors_expand_collapse_customview, "field 'eTvAuthors'", ExpandableTextView.class);
    target.tvAuthors = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'tvAuthors'", TextView.class);
    target.ivAuthorsExpandCollapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'ivAuthorsExpandCollapse'", ImageButton.class);
    target.tvArticlePageNo = Utils.findRequiredViewAsType(source, R.id.tvArticlePageNo, "field 'tvArticlePageNo'", TextView.class);
    target.tvAccessType = Utils.findRequiredViewAsType(source, R.id.e_list_child_textview_access_type, "field 'tvAccessType'", TextView.class);
    target.tvArticleNotesCount = Utils.findRequiredViewAsType(source, R.id.tvArticleNotesCount, "field 'tvArticleNotesCount'", TextView.class);
    target.tvArticleAudioCount = Utils.findRequiredViewAsType(source, R.id.tvArticleAudioCount, "field 'tvArticleAudioCount'", TextView.class);
    target.tvArticleVideoCount = Utils.findRequiredViewAsType(source, R.id.tvArticleVideoCount, "field 'tvArticleVideoCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibArticleDownload, "field 'ibArticleDownload' and method 'onArticleDownloadClick'");
    target.ibArticleDownload = Utils.castView(view, R.id.ibArticleDownload, "field 'ibArticleDownload'", ImageButton.class);
    articleDownloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onArticleDownloadClick(clicked);
      }
    });
    target.pbArticleDownload = Utils.findRequiredViewAsType(source, R.id.progressArticleDownload, "field 'pbArticleDownload'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ibArticleDelete, "field 'ibArticleDelete' and method 'onArticleDeleteClick'");
    target.ibArticleDelete = Utils.castView(view, R.id.ibArticleDelete, "field 'ibArticleDelete'", ImageButton.class);
    articleDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onArticleDeleteClick(clicked);
      }
    });
    target.llArticlesAudio = Utils.findRequiredViewAsType(source, R.id.llArticleAudio, "field 'llArticlesAudio'", LinearLayout.class);
    target.llArticlesVideo = Utils.findRequiredViewAsType(source, R.id.llArticleVideo, "field 'llArticlesVideo'", LinearLayout.class);
    target.llArticlesNotes = Utils.findRequiredViewAsType(source, R.id.llArticleNotes, "field 'llArticlesNotes'", LinearLayout.class);
    // The whole row selects the article. Taps on the bookmark, download and delete buttons inside
    // it are consumed by their own listeners and do not reach onArticleSelect.
    view = Utils.findRequiredView(source, R.id.rlArticleMainView, "field 'rlArticleMainView' and method 'onArticleSelect'");
    target.rlArticleMainView = Utils.castView(view, R.id.rlArticleMainView, "field 'rlArticleMainView'", RelativeLayout.class);
    articleMainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onArticleSelect(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LatestIssuePreviewRecyclerAdapter.LatestIssuePreviewViewItemHolder target = this.target;
    // Clearing target first means a repeated unbind fails at once rather than touching fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing each listener drops its captured reference to target. Nulling the saved view
    // releases it from this binding.
    articleBookmarkClickView.setOnClickListener(null);
    articleBookmarkClickView = null;
    articleDownloadClickView.setOnClickListener(null);
    articleDownloadClickView = null;
    articleDeleteClickView.setOnClickListener(null);
    articleDeleteClickView = null;
    articleMainClickView.setOnClickListener(null);
    articleMainClickView = null;
  }
}
