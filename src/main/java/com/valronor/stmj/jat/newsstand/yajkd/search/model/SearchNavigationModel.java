/*
 * Parcelable holding the journal and issue a search is scoped to: journal ISSN, name and numeric
 * id, plus an issue PII and issue date. Instances are flattened to a Parcel in one fixed field
 * order and rebuilt by the private Parcel constructor through CREATOR.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchNavigationModel implements Parcelable {

    private String journalIssn;
    private String journalName;
    private String issuePii;
    private int journalId;
    private String issueDate;

    /**
     * Leaves all four strings null and journalId 0.
     */
    public SearchNavigationModel() {

    }

    public SearchNavigationModel(String journalIssn, String journalName, int journalId, String issuePii, String issueDate) {
        setJournalIssn(journalIssn);
        setJournalName(journalName);
        setIssuePii(issuePii);
        setJournalId(journalId);
        setIssueDate(issueDate);
    }

    /**
     * Reads issueDate before journalId, which differs from the constructor's argument order; this
     * order must mirror writeToParcel, not the constructor.
     */
    private SearchNavigationModel(Parcel in) {
        journalIssn = in.readString();
        journalName = in.readString();
        issuePii = in.readString();
        issueDate = in.readString();
        journalId = in.readInt();
    }

    /**
     * Writes the four strings first and the int last; a new field must be added at the same
     * position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journalIssn);
        dest.writeString(journalName);
        dest.writeString(issuePii);
        dest.writeString(issueDate);
        dest.writeInt(journalId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract so the framework can recreate instances, and arrays of
     * them, from a Parcel.
     */
    public static final Creator<SearchNavigationModel> CREATOR = new Creator<SearchNavigationModel>() {
        @Override
        public SearchNavigationModel createFromParcel(Parcel in) {
            return new SearchNavigationModel(in);
        }

        @Override
        public SearchNavigationModel[] newArray(int size) {
            return new SearchNavigationModel[size];
        }
    };

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }
}
