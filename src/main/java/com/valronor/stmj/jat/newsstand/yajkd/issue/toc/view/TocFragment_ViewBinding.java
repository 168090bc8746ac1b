package com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.b_2;
import butterknife.internal.c_2;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.CircleProgressBar;

public class TocFragment_ViewBinding implements Unbinder {
    private TocFragment target;

    public TocFragment_ViewBinding(TocFragment target, View source) {
        this.target = target;

        target.mIssueHeaderViewProgress = c_2.a(source, R.id.rlTocIssueHeaderProgress, "field 'mIssueHeaderViewProgress'");
        target.mProgressBarIssueHeader = c_2.b(source, R.id.progressBarIssueHeader, "field 'mProgressBarIssueHeader'", ProgressBar.class);
        target.tvNoIssueInformationView = c_2.b(source, R.id.tvNoIssueInformationView, "field 'tvNoIssueInformationView'", TextView.class);
        target.ivNoIssueInformationArticles = c_2.b(source, R.id.ivNoIssueInformationView, "field 'ivNoIssueInformationArticles'", ImageView.class);
        target.mTvIssueType = c_2.b(source, R.id.layout_issue_detail_view_tv_issue_type, "field 'mTvIssueType'", TextView.class);
        target.ivNoArticlesAvailable = c_2.b(source, R.id.ivNoArticlesAvailable, "field 'ivNoArticlesAvailable'", ImageView.class);
        target.mProgressBarArticles = c_2.b(source, R.id.progressBarArticleToc, "field 'mProgressBarArticles'", ProgressBar.class);

        View ivIssueBookmarkButton = c_2.a(source, R.id.layout_issue_detail_view_iv_bookmark, "field 'ivIssueBookmarkButton' and method 'onBookmarkButtonClickListener'");
        target.ivIssueBookmarkButton = c_2.a(ivIssueBookmarkButton, R.id.layout_issue_detail_view_iv_bookmark, "field 'ivIssueBookmarkButton'", ImageView.class);
        ivIssueBookmarkView = ivIssueBookmarkButton;
        ivIssueBookmarkButton.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onBookmarkButtonClickListener(v);
            }
        });

        View ivIssueNotesButton = c_2.a(source, R.id.layout_issue_detail_view_iv_notes, "field 'ivIssueNotesButton' and method 'onNotesButtonClickListener'");
        target.ivIssueNotesButton = c_2.a(ivIssueNotesButton, R.id.layout_issue_detail_view_iv_notes, "field 'ivIssueNotesButton'", ImageView.class);
        ivIssueNotesView = ivIssueNotesButton;
        ivIssueNotesButton.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onNotesButtonClickListener(v);
            }
        });

        target.rlProgressBar = c_2.a(source, R.id.rlProgressBar, "field 'rlProgressBar'");
        target.mIssueHeaderView = c_2.a(source, R.id.flIssueDetailCard, "field 'mIssueHeaderView'");
        target.mIssueDetailsEmpty = c_2.a(source, R.id.rlIssueDetailsNotAvailable, "field 'mIssueDetailsEmpty'");
        target.mTvIssueOaLabel = c_2.b(source, R.id.layout_issue_detail_view_tv_oa_label, "field 'mTvIssueOaLabel'", TextView.class);
        target.mTvIssueOaSince = c_2.b(source, R.id.layout_issue_detail_view_tv_oa_since, "field 'mTvIssueOaSince'", TextView.class);
        target.mTvIssueFundedBy = c_2.b(source, R.id.layout_issue_detail_view_tv_funded_by, "field 'mTvIssueFundedBy'", TextView.class);
        target.mTvIssueDate = c_2.b(source, R.id.layout_issue_detail_view_tv_issue_date, "field 'mTvIssueDate'", TextView.class);
        target.mTvIssueDesc = c_2.b(source, R.id.layout_issue_detail_view_tv_issue_desc, "field 'mTvIssueDesc'", TextView.class);
        target.mTvIssueDetail = c_2.b(source, R.id.layout_issue_detail_view_tv_issue_detail, "field 'mTvIssueDetail'", TextView.class);

        View bookmarkCard = c_2.a(source, R.id.layout_issue_detail_view_cv_bookmark, "field 'mBookmarkCard' and method 'onBookmarkButtonClickListener'");
        target.mBookmarkCard = c_2.a(bookmarkCard, R.id.layout_issue_detail_view_cv_bookmark, "field 'mBookmarkCard'", CardView.class);
        bookmarkCardView = bookmarkCard;
        bookmarkCard.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onBookmarkButtonClickListener(v);
            }
        });

        View tvBookmark = c_2.a(source, R.id.layout_issue_detail_view_tv_bookmark, "field 'mTvBookmark' and method 'onBookmarkButtonClickListener'");
        target.mTvBookmark = c_2.a(tvBookmark, R.id.layout_issue_detail_view_tv_bookmark, "field 'mTvBookmark'", TextView.class);
        tvBookmarkView = tvBookmark;
        tvBookmark.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onBookmarkButtonClickListener(v);
            }
        });

        View notesCard = c_2.a(source, R.id.layout_issue_detail_view_cv_notes, "field 'mNotesCard' and method 'onNotesButtonClickListener'");
        target.mNotesCard = c_2.a(notesCard, R.id.layout_issue_detail_view_cv_notes, "field 'mNotesCard'", CardView.class);
        notesCardView = notesCard;
        notesCard.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onNotesButtonClickListener(v);
            }
        });

        View tvNotes = c_2.a(source, R.id.layout_issue_detail_view_tv_notes, "field 'mTvNotes' and method 'onNotesButtonClickListener'");
        target.mTvNotes = c_2.a(tvNotes, R.id.layout_issue_detail_view_tv_notes, "field 'mTvNotes'", TextView.class);
        tvNotesView = tvNotes;
        tvNotes.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onNotesButtonClickListener(v);
            }
        });


        target.mIvIssueCover = c_2.b(source, R.id.layout_issue_detail_view_iv_image, "field 'mIvIssueCover'", ImageView.class);
        target.mIvNewIssueBadge = c_2.b(source, R.id.layout_issue_detail_view_iv_new_issue, "field 'mIvNewIssueBadge'", ImageView.class);
        target.mIvFreeBadge = c_2.b(source, R.id.layout_issue_detail_view_iv_free, "field 'mIvFreeBadge'", ImageView.class);
        target.cvIssueCard = c_2.b(source, R.id.layout_issue_detail_view_cv_content, "field 'cvIssueCard'", CardView.class);
        target.tvArticleCount = c_2.b(source, R.id.tvArticleCount, "field 'tvArticleCount'", TextView.class);
        target.rvTocArticles = c_2.b(source, R.id.rvTocArticles, "field 'rvTocArticles'", RecyclerView.class);
        target.rlNoArticlesAvailable = c_2.a(source, R.id.rlNoArticlesAvailable, "field 'rlNoArticlesAvailable'");
        target.tvNoArticlesAvailable = c_2.b(source, R.id.tvNoArticlesAvailable, "field 'tvNoArticlesAvailable'", TextView.class);
        target.rlArticleInfoBar = c_2.a(source, R.id.rlArticleInfoBar, "field 'rlArticleInfoBar'");

        View collapseAll = c_2.a(source, R.id.llArticleCollapseAll, "field 'mArticleCollapseAllLayout' and method 'onCollapseAllClick'");
        target.mArticleCollapseAllLayout = collapseAll;
        collapseAllView = collapseAll;
        collapseAll.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onCollapseAllClick(v);
            }
        });

        View expandAll = c_2.a(source, R.id.llArticleExpandAll, "field 'mArticleExpandAllLayout' and method 'onExpandAllClick'");
        target.mArticleExpandAllLayout = expandAll;
        expandAllView = expandAll;
        expandAll.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onExpandAllClick(v);
            }
        });

        target.pbIssueDownloading = c_2.b(source, R.id.layout_download_action_view_pb_content, "field 'pbIssueDownloading'", CircleProgressBar.class);

        View cancelDownload = c_2.a(source, R.id.layout_download_action_view_iv_cancel, "field 'ivCancelIssueDownload' and method 'onIssueCancelDownloadClickListener'");
        target.ivCancelIssueDownload = c_2.a(cancelDownload, R.id.layout_download_action_view_iv_cancel, "field 'ivCancelIssueDownload'", ImageView.class);
        cancelDownloadView = cancelDownload;
        cancelDownload.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onIssueCancelDownloadClickListener(v);
            }
        });

        View downloadIssue = c_2.a(source, R.id.layout_download_action_view_iv_download, "field 'ivDownloadIssue' and method 'onDownloadIssueClick'");
        target.ivDownloadIssue = c_2.a(downloadIssue, R.id.layout_download_action_view_iv_download, "field 'ivDownloadIssue'", ImageView.class);
        downloadIssueView = downloadIssue;
        downloadIssue.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onDownloadIssueClick(v);
            }
        });

        View deleteIssue = c_2.a(source, R.id.layout_download_action_view_iv_delete, "field 'ivDeleteIssue' and method 'onIssueDeleteClickListener'");
        target.ivDeleteIssue = c_2.a(deleteIssue, R.id.layout_download_action_view_iv_delete, "field 'ivDeleteIssue'", ImageView.class);
        deleteIssueView = deleteIssue;
        deleteIssue.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onIssueDeleteClickListener(v);
            }
        });

        target.tvArticlesDownloadDetails = c_2.b(source, R.id.layout_download_action_view_tv_articles_downloading_detail, "field 'tvArticlesDownloadDetails'", TextView.class);
        target.tvArticlesDownloadedFileSize = c_2.b(source, R.id.layout_download_action_view_tv_articles_downloaded_size, "field 'tvArticlesDownloadedFileSize'", TextView.class);
        View cvDelete = c_2.a(source, R.id.layout_download_action_view_cv_delete, "field 'cvDeleteIssue' and method 'onIssueDeleteClickListener'");
        target.cvDeleteIssue = cvDelete;
        cvDeleteView = cvDelete;
        cvDelete.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onIssueDeleteClickListener(v);
            }
        });

        View issueImageContainer = c_2.a(source, R.id.layout_issue_detail_view_rl_image_container, "field 'rlIssueImageContainer' and method 'onIssueCoverImageClick'");
        target.rlIssueImageContainer = issueImageContainer;
        issueImageContainerView = issueImageContainer;
        issueImageContainer.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onIssueCoverImageClick(v);
            }
        });
        target.cvIssueDetailContainer = c_2.a(source, R.id.layout_issue_detail_view_cv_issue_details, "field 'cvIssueDetailContainer'");


        bookmarkLayoutView = c_2.a(source, R.id.layout_issue_detail_view_ll_bookmark, "method 'onBookmarkButtonClickListener'");
        bookmarkLayoutView.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onBookmarkButtonClickListener(v);
            }
        });

        notesLayoutView = c_2.a(source, R.id.layout_issue_detail_view_ll_notes, "method 'onNotesButtonClickListener'");
        notesLayoutView.setOnClickListener(new b_2() {
            @Override
            public void doClick(View v) {
                target.onNotesButtonClickListener(v);
            }
        });

    }

    @Override
    public void unbind() {
        TocFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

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
