/*
 * Carries the journal and issue details needed to open a deep-linked screen (names, identifiers,
 * dates, cover image, colour and access type), passed between components as a Parcelable. The
 * fields are fifteen Strings and two ints, filled only through setters. The Parcel constructor
 * reads them back in the same fixed order that writeToParcel writes them. Nothing is validated or
 * derived, so every value comes back exactly as it was set.
 */
package com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeepLinkIntentModel implements Parcelable {
    /**
     * Lets Android rebuild an instance from a Parcel through the protected constructor and create
     * arrays for typed list reads.
     */
    public static final Creator<DeepLinkIntentModel> CREATOR = new Creator<DeepLinkIntentModel>() {
        @Override
        public DeepLinkIntentModel createFromParcel(Parcel in) {
            return new DeepLinkIntentModel(in);
        }

        @Override
        public DeepLinkIntentModel[] newArray(int size) {
            return new DeepLinkIntentModel[size];
        }
    };
    private String aipTitle;
    private String issueCoverImage;
    private String issueDate;
    private String issueDisplayDate;
    /**
     * Like journalId, this is a primitive int, so an unset value travels as 0 rather than null.
     */
    private int issueId;
    private String issueNo;
    private String issuePii;
    private String issueVolNo;
    private String journalAccessType;
    private String journalColorCode;
    private String journalCssDate;
    private int journalId;
    private String journalIssn;
    private String journalName;
    private String journalType;
    private String releaseDateAbbrDisplay;
    private String releaseDateDisplay;

    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every String null and both ints 0; callers must set whatever the receiving screen
     * needs before the model is parcelled.
     */
    public DeepLinkIntentModel() {
    }

    /**
     * Each read must line up with the matching write in writeToParcel: journal name, id and ISSN
     * first, then the issue fields, then the AIP title and the journal style fields. Inserting a
     * field in only one method would shift every later value into the wrong property.
     */
    protected DeepLinkIntentModel(Parcel in) {
        this.journalName = in.readString();
        this.journalId = in.readInt();
        this.journalIssn = in.readString();
        this.issueId = in.readInt();
        this.issuePii = in.readString();
        this.issueNo = in.readString();
        this.issueVolNo = in.readString();
        this.issueDate = in.readString();
        this.issueCoverImage = in.readString();
        this.releaseDateDisplay = in.readString();
        this.releaseDateAbbrDisplay = in.readString();
        this.issueDisplayDate = in.readString();
        this.aipTitle = in.readString();
        this.journalType = in.readString();
        this.journalColorCode = in.readString();
        this.journalAccessType = in.readString();
        this.journalCssDate = in.readString();
    }

    /**
     * Writes Strings with writeString, which keeps null, and ints with writeInt. A new field must
     * be added here and in the Parcel constructor at the same position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.journalName);
        dest.writeInt(this.journalId);
        dest.writeString(this.journalIssn);
        dest.writeInt(this.issueId);
        dest.writeString(this.issuePii);
        dest.writeString(this.issueNo);
        dest.writeString(this.issueVolNo);
        dest.writeString(this.issueDate);
        dest.writeString(this.issueCoverImage);
        dest.writeString(this.releaseDateDisplay);
        dest.writeString(this.releaseDateAbbrDisplay);
        dest.writeString(this.issueDisplayDate);
        dest.writeString(this.aipTitle);
        dest.writeString(this.journalType);
        dest.writeString(this.journalColorCode);
        dest.writeString(this.journalAccessType);
        dest.writeString(this.journalCssDate);
    }

    public String getReleaseDateAbbrDisplay() {
        return this.releaseDateAbbrDisplay;
    }

    public void setReleaseDateAbbrDisplay(String releaseDateAbbrDisplay) {
        this.releaseDateAbbrDisplay = releaseDateAbbrDisplay;
    }

    public String getReleaseDateDisplay() {
        return this.releaseDateDisplay;
    }

    public void setReleaseDateDisplay(String releaseDateDisplay) {
        this.releaseDateDisplay = releaseDateDisplay;
    }

    public String getIssueDisplayDate() {
        return this.issueDisplayDate;
    }

    public void setIssueDisplayDate(String issueDisplayDate) {
        this.issueDisplayDate = issueDisplayDate;
    }

    public String getIssuePii() {
        return this.issuePii;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public String getIssueVolNo() {
        return this.issueVolNo;
    }

    public void setIssueVolNo(String issueVolNo) {
        this.issueVolNo = issueVolNo;
    }

    public String getIssueNo() {
        return this.issueNo;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public String getIssueDate() {
        return this.issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getIssueCoverImage() {
        return this.issueCoverImage;
    }

    public void setIssueCoverImage(String issueCoverImage) {
        this.issueCoverImage = issueCoverImage;
    }

    public String getJournalName() {
        return this.journalName;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public int getIssueId() {
        return this.issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public String getJournalIssn() {
        return this.journalIssn;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public int getJournalId() {
        return this.journalId;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public String getAipTitle() {
        return this.aipTitle;
    }

    public void setAipTitle(String aipTitle) {
        this.aipTitle = aipTitle;
    }

    public String getJournalType() {
        return this.journalType;
    }

    public void setJournalType(String journalType) {
        this.journalType = journalType;
    }

    public String getJournalColorCode() {
        return this.journalColorCode;
    }

    public void setJournalColorCode(String journalColorCode) {
        this.journalColorCode = journalColorCode;
    }

    public String getJournalAccessType() {
        return this.journalAccessType;
    }

    public void setJournalAccessType(String journalAccessType) {
        this.journalAccessType = journalAccessType;
    }

    public String getJournalCssDate() {
        return this.journalCssDate;
    }

    public void setJournalCssDate(String journalCssDate) {
        this.journalCssDate = journalCssDate;
    }
}
