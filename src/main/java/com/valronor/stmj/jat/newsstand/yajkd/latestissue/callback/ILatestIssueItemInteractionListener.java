/*
 * Declares the callbacks a latest-issue list item sends to its host: article delete, download and
 * selection, the view-all footer, and the issue cover, bookmark, notes, delete, download and
 * cancel buttons.
 */
package com.valronor.stmj.jat.newsstand.yajkd.latestissue.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;

public interface ILatestIssueItemInteractionListener {
    void onArticleDeleteRequested(ArticleInfo article, int articlePosition);

    void onArticleDownloadRequested(ArticleInfo article);

    void onArticleSelected(int viewId, View itemView, ArticleInfo article);

    void onViewAllFooterItemClick(View footerView);

    void onIssueCoverImageClick(View view, IssueInfo issue);

    void onIssueBookmarkButtonClick(View view, IssueInfo issue);

    void onIssueNotesButtonClick(View view, IssueInfo issue);

    /**
     * The issue delete, download and cancel callbacks receive only the clicked view, so the
     * implementer must work out which issue is meant.
     */
    void onIssueDeleteButtonClick(View view);

    void onIssueDownloadButtonClick(View view);

    void onIssueCancelButtonClick(View view);
}
