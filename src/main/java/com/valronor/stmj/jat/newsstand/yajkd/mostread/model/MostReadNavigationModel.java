/*
 * Journal id, ISSN and name passed between screens as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, int first and then the two strings.
 */
package com.valronor.stmj.jat.newsstand.yajkd.mostread.model;

import android.os.Parcel;
import android.os.Parcelable;

/* Parcelable model class carrying the journal data for most read navigation.
 */
public class MostReadNavigationModel implements Parcelable {
    private int journalId;
    private String journalIssn;
    private String journalName;

    public MostReadNavigationModel() {
    }

    public MostReadNavigationModel(int journalId, String journalIssn, String journalName) {
        this.journalId = journalId;
        this.journalIssn = journalIssn;
        this.journalName = journalName;
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Swapping these lines would put the ISSN into
     * the name and the name into the ISSN.
     */
    protected MostReadNavigationModel(Parcel in) {
        journalId = in.readInt();
        journalIssn = in.readString();
        journalName = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays when unparcelling; without
     * it, reading the model back from a Parcel fails.
     */
    public static final Creator<MostReadNavigationModel> CREATOR = new Creator<MostReadNavigationModel>() {
        @Override
        public MostReadNavigationModel createFromParcel(Parcel in) {
            return new MostReadNavigationModel(in);
        }

        @Override
        public MostReadNavigationModel[] newArray(int size) {
            return new MostReadNavigationModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the model holds only an int and strings, with no file descriptors.
        return 0;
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(journalId);
        // Parcel.writeString accepts null, and readString gives null back, so an unset ISSN or
        // name survives the round trip as null.
        dest.writeString(journalIssn);
        dest.writeString(journalName);
    }
}
