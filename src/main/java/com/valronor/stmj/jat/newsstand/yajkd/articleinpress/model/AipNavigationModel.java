/*
 * Parcelable holder for a journal's id, ISSN and name plus the in-press title, so the four values
 * can be passed in a Bundle or Intent between Android components. A Parcel is read back by
 * position. So writeToParcel and the Parcel constructor must keep the same order: the int id
 * first, then ISSN, name and title as strings. A new field has to go in the same place in both.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AipNavigationModel implements Parcelable {

    private int journalId;
    private String journalIssn, journalName, aipTitle;

    public AipNavigationModel() {

    }

    public AipNavigationModel(int journalId, String journalIssn, String journalName, String aipTitle) {
        this.journalId = journalId;
        this.journalIssn = journalIssn;
        this.journalName = journalName;
        this.aipTitle = aipTitle;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any mismatch would shift
     * the strings into the wrong fields.
     */
    protected AipNavigationModel(Parcel in) {
        journalId = in.readInt();
        journalIssn = in.readString();
        journalName = in.readString();
        aipTitle = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AipNavigationModel> CREATOR = new Creator<AipNavigationModel>() {
        @Override
        public AipNavigationModel createFromParcel(Parcel in) {
            return new AipNavigationModel(in);
        }

        @Override
        public AipNavigationModel[] newArray(int size) {
            return new AipNavigationModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(journalId);
        parcel.writeString(journalIssn);
        parcel.writeString(journalName);
        parcel.writeString(aipTitle);
    }

    public String getAipTitle() {
        return this.aipTitle;
    }

    public int getJournalId() {
        return this.journalId;
    }

    public String getJournalIssn() {
        return this.journalIssn;
    }

    public String getJournalName() {
        return this.journalName;
    }

    public void setAipTitle(String aipTitle) {
        this.aipTitle = aipTitle;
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
