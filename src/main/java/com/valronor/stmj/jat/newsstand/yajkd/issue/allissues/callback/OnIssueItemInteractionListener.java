/*
 * Callback contract for user actions on issue items. Opening, downloading, bookmarking, notes,
 * deleting articles and cancelling a download each pass the item's IssueInfo and its row and
 * column. Opening all issues passes only a journal ISSN and a view.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;

public interface OnIssueItemInteractionListener {
    void onIssueClicked(int verticalRow, int verticalCol, View view, IssueInfo issueInfo);
    void onDownloadIssueClicked(int verticalRow, int verticalCol, View view, IssueInfo issueInfo);
    void onBookmarkClicked(int verticalRow, int verticalCol, View view, IssueInfo issueInfo);
    void onNotesClicked(int verticalRow, int verticalCol, View view, IssueInfo issueInfo);
    void onOpenAllIssues(String journalIssn, View view);
    void onDeleteArticlesInIssue(int verticalRow, int verticalCol, IssueInfo issueInfo);
    void onCancelIssueDownload(int verticalRow, int verticalCol, View view, IssueInfo issueInfo);
}
