/*
 * Carries one journal issue's identity and display data (ids, access and type labels, colour code,
 * release date, volume, number) plus two filter flags, and lets it be passed between Android
 * components through a Parcel. writeToParcel flattens the fields in a fixed order and the private
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Instances come
 * from the empty constructor, the nine-value constructor or a Parcel, and are then changed through
 * the public setters.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TocTransferModel implements Parcelable{

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances.
     * createFromParcel delegates to the private Parcel constructor, and newArray only allocates a
     * null-filled array of the requested size.
     */
    public static final Creator<TocTransferModel> CREATOR = new Creator<TocTransferModel>() {
        @Override
        public TocTransferModel createFromParcel(Parcel in) {
            return new TocTransferModel(in);
        }

        @Override
        public TocTransferModel[] newArray(int size) {
            return new TocTransferModel[size];
        }
    };

    private int journalId;
    private String journalIssn;
    private String journalAccessType;
    private String journalColorCode;
    private String journalType;
    private String issuePii;
    private String issueReleaseDate;
    private String issueVol;
    private String issueNo;
    /**
     * Both flags start false and are set only through their setters or the Parcel constructor;
     * neither other constructor touches them.
     */
    private boolean bookmarkFiltered;
    private boolean notesFiltered;

    /**
     * Leaves journalId at 0, every String null and both flags false until setters run.
     */
    public TocTransferModel() {
        /* Empty Constructor */
    }

    /**
     * Stores all nine values as given, nulls included; the bookmark and notes flags stay false.
     */
    public TocTransferModel(int journalId, String journalIssn, String journalAccessType, String journalColorCode, String journalType, String issuePii, String issueReleaseDate, String issueVol, String issueNo) {
        this.setJournalId(journalId);
        this.setJournalIssn(journalIssn);
        this.setJournalAccessType(journalAccessType);
        this.setJournalColorCode(journalColorCode);
        this.setJournalType(journalType);
        this.setIssuePii(issuePii);
        this.setIssueReleaseDate(issueReleaseDate);
        this.setIssueVol(issueVol);
        this.setIssueNo(issueNo);
    }

    /**
     * Must read in exactly the order writeToParcel writes: one int, eight Strings, then two bytes.
     * Any added, removed or reordered field must change both methods together, or later values
     * land in the wrong fields.
     */
    private TocTransferModel(Parcel in) {
        this.setJournalId(in.readInt());
        this.setJournalIssn(in.readString());
        this.setJournalAccessType(in.readString());
        this.setJournalColorCode(in.readString());
        this.setJournalType(in.readString());
        this.setIssuePii(in.readString());
        this.setIssueReleaseDate(in.readString());
        this.setIssueVol(in.readString());
        this.setIssueNo(in.readString());
        // A flag came in as a single byte; any non-zero value reads back as true, so the 1 written
        // for true restores true and 0 restores false.
        this.setBookmarkFiltered(in.readByte() != 0);
        this.setNotesFiltered(in.readByte() != 0);
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object for the Parcel to
     * track.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the contract the Parcel constructor depends on; flags are ignored, so the
     * output is the same for every call context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.getJournalId());
        dest.writeString(this.getJournalIssn());
        dest.writeString(this.getJournalAccessType());
        dest.writeString(this.getJournalColorCode());
        dest.writeString(this.getJournalType());
        dest.writeString(this.getIssuePii());
        dest.writeString(this.getIssueReleaseDate());
        dest.writeString(this.getIssueVol());
        dest.writeString(this.getIssueNo());
        // Booleans go out as bytes, 1 for true and 0 for false, matching the != 0 test on read.
        dest.writeByte((byte) (this.isBookmarkFiltered() ? 1 : 0));
        dest.writeByte((byte) (this.isNotesFiltered() ? 1 : 0));
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getIssueReleaseDate() {
        return issueReleaseDate;
    }

    public String getIssueVol() {
        return issueVol;
    }

    public String getJournalAccessType() {
        return journalAccessType;
    }

    public String getJournalColorCode() {
        return journalColorCode;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalType() {
        return journalType;
    }

    public boolean isBookmarkFiltered() {
        return bookmarkFiltered;
    }

    public boolean isNotesFiltered() {
        return notesFiltered;
    }

    public void setBookmarkFiltered(boolean bookmarkFiltered) {
        this.bookmarkFiltered = bookmarkFiltered;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    /**
     * Private, so the release date can be set only by the constructors.
     */
    private void setIssueReleaseDate(String issueReleaseDate) {
        this.issueReleaseDate = issueReleaseDate;
    }

    public void setIssueVol(String issueVol) {
        this.issueVol = issueVol;
    }

    public void setJournalAccessType(String journalAccessType) {
        this.journalAccessType = journalAccessType;
    }

    /**
     * Private, so the colour code cannot change after construction.
     */
    private void setJournalColorCode(String journalColorCode) {
        this.journalColorCode = journalColorCode;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalType(String journalType) {
        this.journalType = journalType;
    }

    public void setNotesFiltered(boolean notesFiltered) {
        this.notesFiltered = notesFiltered;
    }

}
