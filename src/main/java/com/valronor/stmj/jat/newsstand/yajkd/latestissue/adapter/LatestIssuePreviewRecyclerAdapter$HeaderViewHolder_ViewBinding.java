/*
 * Wires the issue header row to its HeaderViewHolder: the constructor looks up every required view
 * under source and stores each one in a holder field. For eight of those views it also installs
 * debounced click listeners that forward the clicked view to a holder method. Bookmark and notes
 * each have a text view and an icon view that call the same handler. unbind reverses all of this
 * exactly once: it nulls the holder fields, then removes the listeners and drops the views it kept
 * for that purpose. Calling it a second time throws.
 */
package com.valronor.stmj.jat.newsstand.yajkd.latestissue.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.CircleProgressBar;

public class LatestIssuePreviewRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private LatestIssuePreviewRecyclerAdapter.HeaderViewHolder target;

  /**
   * Each of the eight click views is kept only so unbind can detach its listener later.
   * bookmarkTextClickView and bookmarkIconClickView both lead to onIssueBookmarkClick, and
   * notesTextClickView and notesIconClickView both lead to onIssueNotesClick.
   */
  private View bookmarkTextClickView;

  private View notesTextClickView;

  private View bookmarkIconClickView;

  private View notesIconClickView;

  private View issueImageClickView;

  private View cancelDownloadClickView;

  private View downloadIssueClickView;

  private View deleteIssueClickView;

  /**
   * Precondition: source must contain every id looked up here. A missing or wrongly typed view
   * throws IllegalStateException that names the field. Lookups run in order, so a failure partway
   * leaves the earlier holder fields set and no binding object to unbind them.
   */
  public LatestIssuePreviewRecyclerAdapter$HeaderViewHolder_ViewBinding(
      final LatestIssuePreviewRecyclerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvIssueType = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_type, "field 'tvIssueType'", TextView.class);
    target.tvIssueDate = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_date, "field 'tvIssueDate'", TextView.class);
    target.tvIssueDesc = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_desc, "field 'tvIssueDesc'", TextView.class);
    target.tvIssueDetail = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_detail, "field 'tvIssueDetail'", TextView.class);
    target.tvIssueOaLabel = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_oa_label, "field 'tvIssueOaLabel'", TextView.class);
    target.tvIssueOaSince = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_oa_since, "field 'tvIssueOaSince'", TextView.class);
    target.tvIssueFundedBy = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_funded_by, "field 'tvIssueFundedBy'", TextView.class);
    // Views that need a click handler are first fetched as plain View and then cast with a type
    // check. The uncast reference is what gets the listener and is saved for unbind. The message
    // names both the field and the method, so a lookup failure points at both.
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_tv_bookmark, "field 'tvBookmark' and method 'onIssueBookmarkClick'");
    target.tvBookmark = Utils.castView(view, R.id.layout_issue_detail_view_tv_bookmark, "field 'tvBookmark'", TextView.class);
    bookmarkTextClickView = view;
    // ButterKnife's debouncing listener drops a further click that arrives before the main thread
    // re-enables clicks after the current one. This keeps a double tap from calling the handler
    // twice. The clicked view is passed through unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIssueBookmarkClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_tv_notes, "field 'tvNotes' and method 'onIssueNotesClick'");
    target.tvNotes = Utils.castView(view, R.id.layout_issue_detail_view_tv_notes, "field 'tvNotes'", TextView.class);
    notesTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIssueNotesClick(clicked);
      }
    });
    // The bookmark icon reuses onIssueBookmarkClick. The handler therefore receives either the
    // text view or the icon view and must treat both as the same action.
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_iv_bookmark, "field 'ivBookmark' and method 'onIssueBookmarkClick'");
    target.ivBookmark = Utils.castView(view, R.id.layout_issue_detail_view_iv_bookmark, "field 'ivBookmark'", ImageView.class);
    bookmarkIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIssueBookmarkClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_iv_notes, "field 'ivNotes' and method 'onIssueNotesClick'");
    target.ivNotes = Utils.castView(view, R.id.layout_issue_detail_view_iv_notes, "field 'ivNotes'", ImageView.class);
    notesIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIssueNotesClick(clicked);
      }
    });
    target.cvBookmark = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_cv_bookmark, "field 'cvBookmark'", CardView.class);
    target.cvNotes = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_cv_notes, "field 'cvNotes'", CardView.class);
    target.ivIssueCover = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_image, "field 'ivIssueCover'", ImageView.class);
    target.ivNewIssueBadge = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_new_issue, "field 'ivNewIssueBadge'", ImageView.class);
    target.ivFreeBadge = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_free, "field 'ivFreeBadge'", ImageView.class);
    target.rlIssueMainView = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_rl_content, "field 'rlIssueMainView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_rl_image_container, "field 'rlIssueImageContainer' and method 'onIssueImageClick'");
    target.rlIssueImageContainer = Utils.castView(view, R.id.layout_issue_detail_view_rl_image_container, "field 'rlIssueImageContainer'", RelativeLayout.class);
    issueImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIssueImageClick(clicked);
      }
    });
    target.llNotes = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_ll_notes, "field 'llNotes'", LinearLayout.class);
    target.llBookmark = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_ll_bookmark, "field 'llBookmark'", LinearLayout.class);
    target.pbIssueDownloading = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_pb_content, "field 'pbIssueDownloading'", CircleProgressBar.class);
    // The cancel, download and delete controls each get their own handler. Which control is
    // visible for a given download state is decided outside this binding.
    view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_cancel, "field 'ivCancelIssueDownload' and method 'onCancelIssueClick'");
    target.ivCancelIssueDownload = Utils.castView(view, R.id.layout_download_action_view_iv_cancel, "field 'ivCancelIssueDownload'", ImageView.class);
    cancelDownloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelIssueClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_download, "field 'ivDownloadIssue' and method 'onDownloadIssueClick'");
    target.ivDownloadIssue = Utils.castView(view, R.id.layout_download_action_view_iv_download, "field 'ivDownloadIssue'", ImageView.class);
    downloadIssueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDownloadIssueClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_delete, "field 'ivDeleteIssue' and method 'onDeleteIssueClick'");
    target.ivDeleteIssue = Utils.castView(view, R.id.layout_download_action_view_iv_delete, "field 'ivDeleteIssue'", ImageView.class);
    deleteIssueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteIssueClick(clicked);
      }
    });
    target.tvArticlesDownloadDetails = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloading_detail, "field 'tvArticlesDownloadDetails'", TextView.class);
    target.tvArticlesDownloadedFileSize = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloaded_size, "field 'tvArticlesDownloadedFileSize'", TextView.class);
    // cvDeleteIssue is fetched with findRequiredView and no castView. Only its presence under
    // source is checked here, not its widget type.
    target.cvDeleteIssue = Utils.findRequiredView(source, R.id.layout_download_action_view_cv_delete, "field 'cvDeleteIssue'");
  }

  @Override
  public void unbind() {
    LatestIssuePreviewRecyclerAdapter.HeaderViewHolder target = this.target;
    // Setting target to null before the clearing work is what makes a second call fail with
    // "Bindings already cleared." instead of repeating the work on a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every holder field lets the detached row views be collected, and any later use of
    // these fields through the holder will fail with a NullPointerException.
    target.tvIssueType = null;
    target.tvIssueDate = null;
    target.tvIssueDesc = null;
    target.tvIssueDetail = null;
    target.tvIssueOaLabel = null;
    target.tvIssueOaSince = null;
    target.tvIssueFundedBy = null;
    target.tvBookmark = null;
    target.tvNotes = null;
    target.ivBookmark = null;
    target.ivNotes = null;
    target.cvBookmark = null;
    target.cvNotes = null;
    target.ivIssueCover = null;
    target.ivNewIssueBadge = null;
    target.ivFreeBadge = null;
    target.rlIssueMainView = null;
    target.rlIssueImageContainer = null;
    target.llNotes = null;
    target.llBookmark = null;
    target.pbIssueDownloading = null;
    target.ivCancelIssueDownload = null;
    target.ivDownloadIssue = null;
    target.ivDeleteIssue = null;
    target.tvArticlesDownloadDetails = null;
    target.tvArticlesDownloadedFileSize = null;
    target.cvDeleteIssue = null;

    // Each anonymous listener captures target, so clearing it on its view breaks the
    // view-to-holder reference. Dropping the saved view then releases the view from this binding.
    bookmarkTextClickView.setOnClickListener(null);
    bookmarkTextClickView = null;
    notesTextClickView.setOnClickListener(null);
    notesTextClickView = null;
    bookmarkIconClickView.setOnClickListener(null);
    bookmarkIconClickView = null;
    notesIconClickView.setOnClickListener(null);
    notesIconClickView = null;
    issueImageClickView.setOnClickListener(null);
    issueImageClickView = null;
    cancelDownloadClickView.setOnClickListener(null);
    cancelDownloadClickView = null;
    downloadIssueClickView.setOnClickListener(null);
    downloadIssueClickView = null;
    deleteIssueClickView.setOnClickListener(null);
    deleteIssueClickView = null;
  }
}
