/*
 * Binds the view fields of one AllIssuesHorizontalListAdapter.ItemViewHolder to views of an
 * inflated item layout, and routes clicks on six of those views to the holder's handler methods.
 * The constructor does all lookups and listener wiring at once. unbind reverses both and may be
 * called only once. Fields typed to a view subclass are checked against that type as they are
 * looked up.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.CircleProgressBar;

// Written by hand in the form ButterKnife generates (the generated file was missing).
public class AllIssuesHorizontalListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind clears this, which also marks the bindings as released.
   */
  private AllIssuesHorizontalListAdapter.ItemViewHolder target;
  /**
   * Each view_ field keeps a clicked view so that unbind can remove its listener; the issue row is
   * kept only here, because the holder has no field for it.
   */
  private View view_cv_bookmark_wrapper;
  private View view_view_issue_item_row;
  private View view_cv_notes_wrapper;
  private View view_iv_cancel_issue_download;
  private View view_iv_delete_issue;
  private View view_iv_download_issue;

  /**
   * source is the inflated view whose subtree is searched for each id, and target receives the
   * found views and the click routing.
   */
  public AllIssuesHorizontalListAdapter$ItemViewHolder_ViewBinding(final AllIssuesHorizontalListAdapter.ItemViewHolder target, View source) {
    this.target = target;
    View view;
    // ButterKnife's required lookups throw when the id is missing from the layout or the view has
    // a different type; the quoted text names the field or method in that error.
    target.cvItemIssueCard = Utils.findRequiredViewAsType(source, R.id.cv_item_issue_card, "field 'cvItemIssueCard'", CardView.class);
    target.ivIssueImage = Utils.findRequiredViewAsType(source, R.id.iv_issue_image, "field 'ivIssueImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cv_bookmark_wrapper, "field 'cvBookmarkWrapper' and method 'onBookmarkItemClick'");
    target.cvBookmarkWrapper = view;
    view_cv_bookmark_wrapper = view;
    // The debouncing listener drops a second click that arrives before it re-arms, so a quick
    // double tap calls the holder method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookmarkItemClick(p0);
      }
    });
    target.tvIssueBookmark = Utils.findRequiredViewAsType(source, R.id.tv_issue_bookmark, "field 'tvIssueBookmark'", TextView.class);
    target.ivIssueBookmark = Utils.findRequiredViewAsType(source, R.id.iv_issue_bookmark, "field 'ivIssueBookmark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cv_notes_wrapper, "field 'cvNotesWrapper' and method 'onNotesItemClick'");
    target.cvNotesWrapper = view;
    view_cv_notes_wrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotesItemClick(p0);
      }
    });
    target.tvIssueNotes = Utils.findRequiredViewAsType(source, R.id.tv_issue_notes, "field 'tvIssueNotes'", TextView.class);
    target.ivIssueNotes = Utils.findRequiredViewAsType(source, R.id.iv_issue_notes, "field 'ivIssueNotes'", ImageView.class);
    target.ivIssueNew = Utils.findRequiredViewAsType(source, R.id.iv_issue_new, "field 'ivIssueNew'", ImageView.class);
    target.tvIssueOaLabel = Utils.findRequiredViewAsType(source, R.id.tv_issue_oa_label, "field 'tvIssueOaLabel'", TextView.class);
    target.tvIssueDesc = Utils.findRequiredViewAsType(source, R.id.tv_issue_desc, "field 'tvIssueDesc'", TextView.class);
    target.svIssueDesc = Utils.findRequiredViewAsType(source, R.id.sv_issue_desc, "field 'svIssueDesc'", ScrollView.class);
    target.tvIssueFundedBy = Utils.findRequiredViewAsType(source, R.id.tv_issue_fund_by, "field 'tvIssueFundedBy'", TextView.class);
    target.tvIssueDate = Utils.findRequiredViewAsType(source, R.id.tv_issue_date, "field 'tvIssueDate'", TextView.class);
    target.tvIssueDetail = Utils.findRequiredViewAsType(source, R.id.tv_issue_detail, "field 'tvIssueDetail'", TextView.class);
    target.tvIssueType = Utils.findRequiredViewAsType(source, R.id.tv_issue_type, "field 'tvIssueType'", TextView.class);
    target.tvIssueOaSince = Utils.findRequiredViewAsType(source, R.id.tv_issue_oa_since, "field 'tvIssueOaSince'", TextView.class);
    target.ivIssueFree = Utils.findRequiredViewAsType(source, R.id.iv_issue_free, "field 'ivIssueFree'", ImageView.class);
    // The layout must use the app's own CircleProgressBar at this id, or the typed lookup fails.
    target.pbIssueDownloading = Utils.findRequiredViewAsType(source, R.id.pb_issue_downloading_view, "field 'pbIssueDownloading'", CircleProgressBar.class);
    target.tvArticlesDownloadDetails = Utils.findRequiredViewAsType(source, R.id.tv_articles_download_details, "field 'tvArticlesDownloadDetails'", TextView.class);
    target.tvArticlesDownloadedFileSize = Utils.findRequiredViewAsType(source, R.id.tv_articles_downloaded_file_size, "field 'tvArticlesDownloadedFileSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_download_issue, "field 'ivDownloadIssue' and method 'onDownloadIssueItemClick'");
    // A view that is both a field and a click target is first found as a plain View for the
    // listener, then cast to its field type.
    target.ivDownloadIssue = Utils.castView(view, R.id.iv_download_issue, "field 'ivDownloadIssue'", ImageView.class);
    view_iv_download_issue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadIssueItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel_issue_download, "field 'ivCancelIssueDownload' and method 'onCancelIssueItemClick'");
    target.ivCancelIssueDownload = Utils.castView(view, R.id.iv_cancel_issue_download, "field 'ivCancelIssueDownload'", ImageView.class);
    view_iv_cancel_issue_download = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelIssueItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_issue, "field 'ivDeleteIssue' and method 'onDeleteIssueItemClick'");
    target.ivDeleteIssue = Utils.castView(view, R.id.iv_delete_issue, "field 'ivDeleteIssue'", ImageView.class);
    view_iv_delete_issue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteIssueItemClick(p0);
      }
    });
    // The row view gets a click handler but no holder field.
    view = Utils.findRequiredView(source, R.id.view_issue_item_row, "method 'onIssueItemClick'");
    view_view_issue_item_row = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIssueItemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AllIssuesHorizontalListAdapter.ItemViewHolder target = this.target;
    // Reading the target into a local and nulling the field first makes a second call fail with
    // this exception instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the holder's view references keeps it from holding on to the views after the
    // binding ends.
    target.cvItemIssueCard = null;
    target.ivIssueImage = null;
    target.cvBookmarkWrapper = null;
    target.tvIssueBookmark = null;
    target.ivIssueBookmark = null;
    target.cvNotesWrapper = null;
    target.tvIssueNotes = null;
    target.ivIssueNotes = null;
    target.ivIssueNew = null;
    target.tvIssueOaLabel = null;
    target.tvIssueDesc = null;
    target.svIssueDesc = null;
    target.tvIssueFundedBy = null;
    target.tvIssueDate = null;
    target.tvIssueDetail = null;
    target.tvIssueType = null;
    target.tvIssueOaSince = null;
    target.ivIssueFree = null;
    target.pbIssueDownloading = null;
    target.tvArticlesDownloadDetails = null;
    target.tvArticlesDownloadedFileSize = null;
    target.ivDownloadIssue = null;
    target.ivCancelIssueDownload = null;
    target.ivDeleteIssue = null;

    // Removing the listeners stops the views from calling into the holder after unbind; the saved
    // view_ fields make this possible.
    view_cv_bookmark_wrapper.setOnClickListener(null);
    view_cv_bookmark_wrapper = null;
    view_view_issue_item_row.setOnClickListener(null);
    view_view_issue_item_row = null;
    view_cv_notes_wrapper.setOnClickListener(null);
    view_cv_notes_wrapper = null;
    view_iv_cancel_issue_download.setOnClickListener(null);
    view_iv_cancel_issue_download = null;
    view_iv_delete_issue.setOnClickListener(null);
    view_iv_delete_issue = null;
    view_iv_download_issue.setOnClickListener(null);
    view_iv_download_issue = null;
  }
}
