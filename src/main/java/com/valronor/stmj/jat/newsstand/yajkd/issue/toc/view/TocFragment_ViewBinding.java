/*
 * Binds a table-of-contents fragment to its layout: it finds every required view by id, casts it
 * to the fragment field's type, and wires click listeners that forward to the fragment's handler
 * methods. The constructor fills the fragment's fields and keeps its own references to each
 * clickable view. unbind must run once, after binding, to null those fields and detach the
 * listeners; a second call throws. Several views share one handler: four views call the bookmark
 * handler, four call the notes handler, and two call the delete handler.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.CircleProgressBar;

/**
 * One instance serves one fragment and one view tree; its target and clickable-view fields live
 * from construction until unbind.
 */
public class TocFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value is what marks the bindings as
     * already cleared.
     */
    private TocFragment target;

    /**
     * Every lookup is required, so a layout that lacks any of these ids fails here with the quoted
     * field or method text in the error, and nothing later in this constructor runs. Views are
     * assigned straight into the fragment's fields, which therefore cannot be private.
     */
    public TocFragment_ViewBinding(TocFragment target, View source) {
        this.target = target;

        target.mIssueHeaderViewProgress = Utils.findRequiredView(source, R.id.rlTocIssueHeaderProgress, "field 'mIssueHeaderViewProgress'");
        // This lookup also checks the view's type, so an id bound to a widget of another class
        // fails rather than being stored.
        target.mProgressBarIssueHeader = Utils.findRequiredViewAsType(source, R.id.progressBarIssueHeader, "field 'mProgressBarIssueHeader'", ProgressBar.class);
        target.tvNoIssueInformationView = Utils.findRequiredViewAsType(source, R.id.tvNoIssueInformationView, "field 'tvNoIssueInformationView'", TextView.class);
        target.ivNoIssueInformationArticles = Utils.findRequiredViewAsType(source, R.id.ivNoIssueInformationView, "field 'ivNoIssueInformationArticles'", ImageView.class);
        target.mTvIssueType = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_type, "field 'mTvIssueType'", TextView.class);
        target.ivNoArticlesAvailable = Utils.findRequiredViewAsType(source, R.id.ivNoArticlesAvailable, "field 'ivNoArticlesAvailable'", ImageView.class);
        target.mProgressBarArticles = Utils.findRequiredViewAsType(source, R.id.progressBarArticleToc, "field 'mProgressBarArticles'", ProgressBar.class);

        // The lookup text names both the field and the handler, because this view is stored on the
        // fragment and also receives a listener.
        View ivIssueBookmarkButton = Utils.findRequiredView(source, R.id.layout_issue_detail_view_iv_bookmark, "field 'ivIssueBookmarkButton' and method 'onBookmarkButtonClickListener'");
        // castView converts the already-found view to ImageView for the fragment field, while the
        // untyped reference below keeps the same object for listener removal.
        target.ivIssueBookmarkButton = Utils.castView(ivIssueBookmarkButton, R.id.layout_issue_detail_view_iv_bookmark, "field 'ivIssueBookmarkButton'", ImageView.class);
        // Kept here so unbind can clear this view's listener after the fragment field is gone.
        ivIssueBookmarkView = ivIssueBookmarkButton;
        // The debouncing listener drops clicks that arrive while an earlier click is still being
        // handled, so a fast double tap reaches the handler once.
        ivIssueBookmarkButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the fragment passed in, so it keeps the fragment reachable
                // until unbind removes it.
                target.onBookmarkButtonClickListener(v);
            }
        });

        // The notes icon follows the same find, cast, keep and listen steps as the bookmark icon.
        View ivIssueNotesButton = Utils.findRequiredView(source, R.id.layout_issue_detail_view_iv_notes, "field 'ivIssueNotesButton' and method 'onNotesButtonClickListener'");
        target.ivIssueNotesButton = Utils.castView(ivIssueNotesButton, R.id.layout_issue_detail_view_iv_notes, "field 'ivIssueNotesButton'", ImageView.class);
        ivIssueNotesView = ivIssueNotesButton;
        ivIssueNotesButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotesButtonClickListener(v);
            }
        });

        target.rlProgressBar = Utils.findRequiredView(source, R.id.rlProgressBar, "field 'rlProgressBar'");
        target.mIssueHeaderView = Utils.findRequiredView(source, R.id.flIssueDetailCard, "field 'mIssueHeaderView'");
        target.mIssueDetailsEmpty = Utils.findRequiredView(source, R.id.rlIssueDetailsNotAvailable, "field 'mIssueDetailsEmpty'");
        target.mTvIssueOaLabel = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_oa_label, "field 'mTvIssueOaLabel'", TextView.class);
        target.mTvIssueOaSince = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_oa_since, "field 'mTvIssueOaSince'", TextView.class);
        target.mTvIssueFundedBy = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_funded_by, "field 'mTvIssueFundedBy'", TextView.class);
        target.mTvIssueDate = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_date, "field 'mTvIssueDate'", TextView.class);
        target.mTvIssueDesc = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_desc, "field 'mTvIssueDesc'", TextView.class);
        target.mTvIssueDetail = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_detail, "field 'mTvIssueDetail'", TextView.class);

        // A second path into the bookmark handler: tapping the card behaves the same as tapping
        // the icon.
        View bookmarkCard = Utils.findRequiredView(source, R.id.layout_issue_detail_view_cv_bookmark, "field 'mBookmarkCard' and method 'onBookmarkButtonClickListener'");
        target.mBookmarkCard = Utils.castView(bookmarkCard, R.id.layout_issue_detail_view_cv_bookmark, "field 'mBookmarkCard'", CardView.class);
        bookmarkCardView = bookmarkCard;
        bookmarkCard.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBookmarkButtonClickListener(v);
            }
        });

        // The bookmark label is a third view calling the same handler, so the handler receives any
        // of these views as its argument.
        View tvBookmark = Utils.findRequiredView(source, R.id.layout_issue_detail_view_tv_bookmark, "field 'mTvBookmark' and method 'onBookmarkButtonClickListener'");
        target.mTvBookmark = Utils.castView(tvBookmark, R.id.layout_issue_detail_view_tv_bookmark, "field 'mTvBookmark'", TextView.class);
        tvBookmarkView = tvBookmark;
        tvBookmark.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBookmarkButtonClickListener(v);
            }
        });

        // The notes card mirrors the bookmark card and forwards to the notes handler.
        View notesCard = Utils.findRequiredView(source, R.id.layout_issue_detail_view_cv_notes, "field 'mNotesCard' and method 'onNotesButtonClickListener'");
        target.mNotesCard = Utils.castView(notesCard, R.id.layout_issue_detail_view_cv_notes, "field 'mNotesCard'", CardView.class);
        notesCardView = notesCard;
        notesCard.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotesButtonClickListener(v);
            }
        });

        // The notes label is the third notes entry point; the layout below adds a fourth.
        View tvNotes = Utils.findRequiredView(source, R.id.layout_issue_detail_view_tv_notes, "field 'mTvNotes' and method 'onNotesButtonClickListener'");
        target.mTvNotes = Utils.castView(tvNotes, R.id.layout_issue_detail_view_tv_notes, "field 'mTvNotes'", TextView.class);
        tvNotesView = tvNotes;
        tvNotes.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotesButtonClickListener(v);
            }
        });


        target.mIvIssueCover = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_image, "field 'mIvIssueCover'", ImageView.class);
        target.mIvNewIssueBadge = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_new_issue, "field 'mIvNewIssueBadge'", ImageView.class);
        target.mIvFreeBadge = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_free, "field 'mIvFreeBadge'", ImageView.class);
        target.cvIssueCard = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_cv_content, "field 'cvIssueCard'", CardView.class);
        target.tvArticleCount = Utils.findRequiredViewAsType(source, R.id.tvArticleCount, "field 'tvArticleCount'", TextView.class);
        target.rvTocArticles = Utils.findRequiredViewAsType(source, R.id.rvTocArticles, "field 'rvTocArticles'", RecyclerView.class);
        target.rlNoArticlesAvailable = Utils.findRequiredView(source, R.id.rlNoArticlesAvailable, "field 'rlNoArticlesAvailable'");
        target.tvNoArticlesAvailable = Utils.findRequiredViewAsType(source, R.id.tvNoArticlesAvailable, "field 'tvNoArticlesAvailable'", TextView.class);
        target.rlArticleInfoBar = Utils.findRequiredView(source, R.id.rlArticleInfoBar, "field 'rlArticleInfoBar'");

        // Stored as a plain View with no cast, so any widget type may carry this id.
        View collapseAll = Utils.findRequiredView(source, R.id.llArticleCollapseAll, "field 'mArticleCollapseAllLayout' and method 'onCollapseAllClick'");
        target.mArticleCollapseAllLayout = collapseAll;
        collapseAllView = collapseAll;
        collapseAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCollapseAllClick(v);
            }
        });

        // Expand-all mirrors collapse-all, forwarding to its own handler.
        View expandAll = Utils.findRequiredView(source, R.id.llArticleExpandAll, "field 'mArticleExpandAllLayout' and method 'onExpandAllClick'");
        target.mArticleExpandAllLayout = expandAll;
        expandAllView = expandAll;
        expandAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExpandAllClick(v);
            }
        });

        // The typed lookup requires this id to be the app's CircleProgressBar, not a platform
        // ProgressBar.
        target.pbIssueDownloading = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_pb_content, "field 'pbIssueDownloading'", CircleProgressBar.class);

        // The cancel control is both a field and a click source, like the other action icons.
        View cancelDownload = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_cancel, "field 'ivCancelIssueDownload' and method 'onIssueCancelDownloadClickListener'");
        target.ivCancelIssueDownload = Utils.castView(cancelDownload, R.id.layout_download_action_view_iv_cancel, "field 'ivCancelIssueDownload'", ImageView.class);
        cancelDownloadView = cancelDownload;
        cancelDownload.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIssueCancelDownloadClickListener(v);
            }
        });

        View downloadIssue = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_download, "field 'ivDownloadIssue' and method 'onDownloadIssueClick'");
        target.ivDownloadIssue = Utils.castView(downloadIssue, R.id.layout_download_action_view_iv_download, "field 'ivDownloadIssue'", ImageView.class);
        downloadIssueView = downloadIssue;
        downloadIssue.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownloadIssueClick(v);
            }
        });

        // Delete is reachable from this icon and from the card bound just below; both call the
        // same handler.
        View deleteIssue = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_delete, "field 'ivDeleteIssue' and method 'onIssueDeleteClickListener'");
        target.ivDeleteIssue = Utils.castView(deleteIssue, R.id.layout_download_action_view_iv_delete, "field 'ivDeleteIssue'", ImageView.class);
        deleteIssueView = deleteIssue;
        deleteIssue.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIssueDeleteClickListener(v);
            }
        });

        target.tvArticlesDownloadDetails = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloading_detail, "field 'tvArticlesDownloadDetails'", TextView.class);
        target.tvArticlesDownloadedFileSize = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloaded_size, "field 'tvArticlesDownloadedFileSize'", TextView.class);
        // Kept as an untyped View on the fragment; its clicks share the delete handler with the
        // icon above.
        View cvDelete = Utils.findRequiredView(source, R.id.layout_download_action_view_cv_delete, "field 'cvDeleteIssue' and method 'onIssueDeleteClickListener'");
        target.cvDeleteIssue = cvDelete;
        cvDeleteView = cvDelete;
        cvDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIssueDeleteClickListener(v);
            }
        });

        // The image container, not the cover ImageView inside it, receives the cover click.
        View issueImageContainer = Utils.findRequiredView(source, R.id.layout_issue_detail_view_rl_image_container, "field 'rlIssueImageContainer' and method 'onIssueCoverImageClick'");
        target.rlIssueImageContainer = issueImageContainer;
        issueImageContainerView = issueImageContainer;
        issueImageContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIssueCoverImageClick(v);
            }
        });
        // Only stored; it gets no listener here.
        target.cvIssueDetailContainer = Utils.findRequiredView(source, R.id.layout_issue_detail_view_cv_issue_details, "field 'cvIssueDetailContainer'");


        // Neither layout has a fragment field; they are found only to attach listeners, which is
        // why the text names just a method.
        bookmarkLayoutView = Utils.findRequiredView(source, R.id.layout_issue_detail_view_ll_bookmark, "method 'onBookmarkButtonClickListener'");
        bookmarkLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBookmarkButtonClickListener(v);
            }
        });

        // Final notes entry point, forwarding to the same handler as the notes icon, card and
        // label.
        notesLayoutView = Utils.findRequiredView(source, R.id.layout_issue_detail_view_ll_notes, "method 'onNotesButtonClickListener'");
        notesLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotesButtonClickListener(v);
            }
        });

    }

    /**
     * Must be called once, after the constructor, typically when the fragment's view is torn down.
     */
    @Override
    public void unbind() {
        // The local copy lets the field be cleared first while the nulling below still reaches the
        // fragment.
        TocFragment target = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so any later call fails fast at the check above.
        this.target = null;

        // Nulls every fragment field this binding set, so the fragment no longer holds the old
        // view tree.
        target.mIssueHeaderViewProgress = null;
        target.mProgressBarIssueHeader = null;
        target.tvNoIssueInformationView = null;
        target.ivNoIssueInformationArticles = null;
        target.mTvIssueType = null;
        target.ivNoArticlesAvailable = null;
        target.mProgressBarArticles = null;
        target.ivIssueBookmarkButton = null;
        target.ivIssueNotesButton = null;
        target.rlProgressBar = null;
        target.mIssueHeaderView = null;
        target.mIssueDetailsEmpty = null;
        target.mTvIssueOaLabel = null;
        target.mTvIssueOaSince = null;
        target.mTvIssueFundedBy = null;
        target.mTvIssueDate = null;
        target.mTvIssueDesc = null;
        target.mTvIssueDetail = null;
        target.mBookmarkCard = null;
        target.mTvBookmark = null;
        target.mNotesCard = null;
        target.mTvNotes = null;
        target.mIvIssueCover = null;
        target.mIvNewIssueBadge = null;
        target.mIvFreeBadge = null;
        target.cvIssueCard = null;
        target.tvArticleCount = null;
        target.rvTocArticles = null;
        target.rlNoArticlesAvailable = null;
        target.tvNoArticlesAvailable = null;
        target.rlArticleInfoBar = null;
        target.mArticleCollapseAllLayout = null;
        target.mArticleExpandAllLayout = null;
        target.pbIssueDownloading = null;
        target.ivCancelIssueDownload = null;
        target.ivDownloadIssue = null;
        target.ivDeleteIssue = null;
        target.tvArticlesDownloadDetails = null;
        target.tvArticlesDownloadedFileSize = null;
        target.cvDeleteIssue = null;
        target.rlIssueImageContainer = null;
        target.cvIssueDetailContainer = null;

        // Each kept view drops its listener, and with it the listener's hold on the fragment,
        // before the reference here is cleared; each must still be non-null, which holds only on
        // the first call.
        ivIssueBookmarkView.setOnClickListener(null);
        ivIssueBookmarkView = null;
        ivIssueNotesView.setOnClickListener(null);
        ivIssueNotesView = null;
        bookmarkCardView.setOnClickListener(null);
        bookmarkCardView = null;
        tvBookmarkView.setOnClickListener(null);
        tvBookmarkView = null;
        notesCardView.setOnClickListener(null);
        notesCardView = null;
        tvNotesView.setOnClickListener(null);
        tvNotesView = null;
        collapseAllView.setOnClickListener(null);
        collapseAllView = null;
        expandAllView.setOnClickListener(null);
        expandAllView = null;
        cancelDownloadView.setOnClickListener(null);
        cancelDownloadView = null;
        downloadIssueView.setOnClickListener(null);
        downloadIssueView = null;
        deleteIssueView.setOnClickListener(null);
        deleteIssueView = null;
        cvDeleteView.setOnClickListener(null);
        cvDeleteView = null;
        issueImageContainerView.setOnClickListener(null);
        issueImageContainerView = null;
        bookmarkLayoutView.setOnClickListener(null);
        bookmarkLayoutView = null;
        notesLayoutView.setOnClickListener(null);
        notesLayoutView = null;
    }

    /**
     * One reference for each view given a listener, fifteen in all, held only so unbind can detach
     * those listeners.
     */
    private View ivIssueBookmarkView;
    private View ivIssueNotesView;
    private View bookmarkCardView;
    private View tvBookmarkView;
    private View notesCardView;
    private View tvNotesView;
    private View collapseAllView;
    private View expandAllView;
    private View cancelDownloadView;
    private View downloadIssueView;
    private View deleteIssueView;
    private View cvDeleteView;
    private View issueImageContainerView;
    private View bookmarkLayoutView;
    private View notesLayoutView;
}
