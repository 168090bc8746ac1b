/*
 * Carries one journal ISSN string through an Android Parcel, writing it in writeToParcel and
 * reading it back in the Parcel constructor.
 */
package com.valronor.stmj.jat.newsstand.yajkd.journal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JournalNavigationModel implements Parcelable {
    private String journalIssn;

    /**
     * Leaves the ISSN null until setJournalIssn is called.
     */
    public JournalNavigationModel() {
    }

    public JournalNavigationModel(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    protected JournalNavigationModel(Parcel in) {
        // Reads must follow the order of writeToParcel; any new field needs matching lines in both
        // places.
        journalIssn = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journalIssn);
    }

    /**
     * The Android runtime uses CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<JournalNavigationModel> CREATOR = new Creator<JournalNavigationModel>() {
        @Override
        public JournalNavigationModel createFromParcel(Parcel in) {
            return new JournalNavigationModel(in);
        }

        @Override
        public JournalNavigationModel[] newArray(int size) {
            return new JournalNavigationModel[size];
        }
    };

    public String getJournalIssn() {
        return journalIssn;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }
}
