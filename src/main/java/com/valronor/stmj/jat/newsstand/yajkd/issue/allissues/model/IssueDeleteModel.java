/*
 * Result record for deleting an issue's downloaded articles, holding the item's row and column,
 * its IssueInfo and a result code. Position and issue are fixed through private setters in the
 * constructor; only the result can change afterwards.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model;

public class IssueDeleteModel {

    /**
     * Codes meant for result; nothing here checks that a stored value is one of them.
     */
    public static final int ISSUE_CONTENT_DELETION_SUCCESS = 1;
    public static final int ISSUE_CONTENT_DELETION_FAIL = 2;
    private int row;
    private int col;
    private int result;
    private IssueInfo issueInfo;

    public IssueDeleteModel(int row, int col, int result, IssueInfo issueInfo) {
        setRow( row );
        setCol( col );
        setResult( result );
        setIssueInfo( issueInfo );
    }

    private void setCol(int col) {
        this.col = col;
    }

    private void setIssueInfo(IssueInfo issueInfo) {
        this.issueInfo = issueInfo;
    }

    private void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public IssueInfo getIssueInfo() {
        return issueInfo;
    }

    public int getResult() {
        return result;
    }

    public int getRow() {
        return row;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
