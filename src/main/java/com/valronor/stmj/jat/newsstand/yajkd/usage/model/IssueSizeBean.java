/*
 * Mutable holder for one issue's size and listing details, filled through setters and read back
 * through getters with no checks or conversion. Every field except the download status is a
 * String, so size, dates and year are kept as text exactly as set, and a new instance holds null
 * in each of them.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.model;

public class IssueSizeBean {

    private String issueDate;
    private String issueDisplayReleaseDate;
    /**
     * A plain int cannot be unset, so it reads 0 until setIssueDownloadStatus is called.
     */
    private int issueDownloadStatus;
    private String issuePII;
    /**
     * Stored as given. Nothing here parses it, so any unit or formatting is whatever the caller
     * put in.
     */
    private String issueSize;
    private String issueTypeDisplay;
    private String issueYear;
    private String journalIssn;

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueDisplayReleaseDate() {
        return issueDisplayReleaseDate;
    }

    public int getIssueDownloadStatus() {
        return issueDownloadStatus;
    }

    public String getIssuePII() {
        return issuePII;
    }

    public String getIssueSize() {
        return issueSize;
    }

    public String getIssueTypeDisplay() {
        return issueTypeDisplay;
    }

    public String getIssueYear() {
        return issueYear;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssueDisplayReleaseDate(String issueDisplayReleaseDate) {
        this.issueDisplayReleaseDate = issueDisplayReleaseDate;
    }

    public void setIssueDownloadStatus(int issueDownloadStatus) {
        this.issueDownloadStatus = issueDownloadStatus;
    }

    public void setIssuePII(String issuePII) {
        this.issuePII = issuePII;
    }

    public void setIssueSize(String issueSize) {
        this.issueSize = issueSize;
    }

    public void setIssueTypeDisplay(String issueTypeDisplay) {
        this.issueTypeDisplay = issueTypeDisplay;
    }

    public void setIssueYear(String issueYear) {
        this.issueYear = issueYear;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }
}
