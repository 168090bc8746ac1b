/*
 * Holds the issue and journal details for one journal as a mutable bean: each value is set through
 * its own setter after the no-argument constructor and read back through the matching getter, with
 * no validation, conversion or dependency between fields. All values are kept as strings except
 * the journal count, so dates and numbers arrive already formatted and are returned unchanged.
 */
package com.valronor.stmj.jat.newsstand.yajkd.multijournal.model;

public class JournalSplashModel {
    private String issueCoverImageUrl;
    /**
     * The date fields in this class are plain strings that are never parsed here, so whatever
     * format the caller supplies is returned exactly as given.
     */
    private String issueDate;
    private String issueIdCurrent;
    private String issueNo;
    private String issuePii;
    private String issueReleaseDateAbbrDisplay;
    private String issueReleaseDateDisplay;
    private String issueVol;
    private String journalAccessType;
    private String journalColorCode;
    /**
     * The only numeric field; it reads 0 until setJournalCount is called, whereas each string
     * field reads null until it is set.
     */
    private int journalCount;
    private String journalCssDate;
    /**
     * Stored as a string here, while JournalUiModel keeps its journal id as an int, so moving a
     * value between the two models needs an explicit parse or conversion.
     */
    private String journalId;
    private String journalIssn;
    private String journalName;
    private String journalType;

    /**
     * Leaves every field at its Java default, so a caller must set each value it later reads; no
     * getter substitutes a fallback.
     */
    public JournalSplashModel() {
    }

    public String getIssueCoverImageUrl() {
        return this.issueCoverImageUrl;
    }

    public String getIssueDate() {
        return this.issueDate;
    }

    public String getIssueIdCurrent() {
        return this.issueIdCurrent;
    }

    public String getIssueNo() {
        return this.issueNo;
    }

    public String getIssuePii() {
        return this.issuePii;
    }

    public String getIssueReleaseDateAbbrDisplay() {
        return this.issueReleaseDateAbbrDisplay;
    }

    public String getIssueReleaseDateDisplay() {
        return this.issueReleaseDateDisplay;
    }

    public String getIssueVol() {
        return this.issueVol;
    }

    public String getJournalAccessType() {
        return this.journalAccessType;
    }

    public String getJournalColorCode() {
        return this.journalColorCode;
    }

    public int getJournalCount() {
        return this.journalCount;
    }

    public String getJournalCssDate() {
        return this.journalCssDate;
    }

    public String getJournalId() {
        return this.journalId;
    }

    public String getJournalIssn() {
        return this.journalIssn;
    }

    public String getJournalName() {
        return this.journalName;
    }

    public String getJournalType() {
        return this.journalType;
    }

    public void setIssueCoverImageUrl(String issueCoverImageUrl) {
        this.issueCoverImageUrl = issueCoverImageUrl;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssueIdCurrent(String issueIdCurrent) {
        this.issueIdCurrent = issueIdCurrent;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setIssueReleaseDateAbbrDisplay(String issueReleaseDateAbbrDisplay) {
        this.issueReleaseDateAbbrDisplay = issueReleaseDateAbbrDisplay;
    }

    public void setIssueReleaseDateDisplay(String issueReleaseDateDisplay) {
        this.issueReleaseDateDisplay = issueReleaseDateDisplay;
    }

    public void setIssueVol(String issueVol) {
        this.issueVol = issueVol;
    }

    public void setJournalAccessType(String journalAccessType) {
        this.journalAccessType = journalAccessType;
    }

    public void setJournalColorCode(String journalColorCode) {
        this.journalColorCode = journalColorCode;
    }

    /**
     * Accepts any int, including zero and negatives, because no range check is applied.
     */
    public void setJournalCount(int journalCount) {
        this.journalCount = journalCount;
    }

    public void setJournalCssDate(String journalCssDate) {
        this.journalCssDate = journalCssDate;
    }

    public void setJournalId(String journalId) {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setJournalType(String journalType) {
        this.journalType = journalType;
    }
}
