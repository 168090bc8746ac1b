/*
 * Carries the identifiers and display text for a journal's latest-issue preview and implements
 * Parcelable so the object can pass between Android components, for example inside an Intent or
 * Bundle. writeToParcel flattens the five fields in a fixed order, and CREATOR rebuilds an
 * instance through the private Parcel constructor, which reads them back in that same order.
 */
package com.valronor.stmj.jat.newsstand.yajkd.latestissue.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LatestIssuePreviewModel implements Parcelable {

    /**
     * Android looks up this static field by name to unparcel instances; newArray lets it build
     * typed arrays of them.
     */
    public static final Creator<LatestIssuePreviewModel> CREATOR = new Creator<LatestIssuePreviewModel>() {
        @Override
        public LatestIssuePreviewModel createFromParcel(Parcel in) {
            return new LatestIssuePreviewModel(in);
        }

        @Override
        public LatestIssuePreviewModel[] newArray(int size) {
            return new LatestIssuePreviewModel[size];
        }
    };

    private int journalId;

    private String journalIssn;

    private String journalName;

    private String issuePii;

    private String issueDisplayDate;

    public LatestIssuePreviewModel() {
    }

    public LatestIssuePreviewModel(int journalId, String journalIssn,
                                   String journalName, String issuePii, String issueDisplayDate) {
        this.journalId = journalId;
        this.journalIssn = journalIssn;
        this.journalName = journalName;
        this.issuePii = issuePii;
        this.issueDisplayDate = issueDisplayDate;
    }

    /**
     * Reads must match writeToParcel exactly: one int, then the ISSN, name, PII and display date
     * strings. Reordering either side shifts values into the wrong fields.
     */
    private LatestIssuePreviewModel(Parcel in) {
        journalId = in.readInt();
        journalIssn = in.readString();
        journalName = in.readString();
        issuePii = in.readString();
        issueDisplayDate = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    public String getIssueDisplayDate() {
        return issueDisplayDate;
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

    public void setIssueDisplayDate(String issueDisplayDate) {
        this.issueDisplayDate = issueDisplayDate;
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

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(journalId);
        // writeString accepts null and readString returns it as null, so unset string fields
        // survive the round trip.
        out.writeString(journalIssn);
        out.writeString(journalName);
        out.writeString(issuePii);
        out.writeString(issueDisplayDate);
    }
}
