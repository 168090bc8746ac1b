/*
 * Parcelable wrapper for a single journal ISSN. The setter is private, so the ISSN can only come
 * from the constructor or from a Parcel, and it cannot change after construction.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentDownloadNavigationModel implements Parcelable {

    private String journalIssn;

    public ContentDownloadNavigationModel() {

    }

    public ContentDownloadNavigationModel(String journalIssn) {
        setJournalIssn(journalIssn);
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    private void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    /**
     * Private, so outside code can reach it only through CREATOR. It reads back the one string
     * that writeToParcel writes.
     */
    private ContentDownloadNavigationModel(Parcel in) {
        setJournalIssn(in.readString());
    }

    public static final Creator<ContentDownloadNavigationModel> CREATOR = new Creator<ContentDownloadNavigationModel>() {
        @Override
        public ContentDownloadNavigationModel createFromParcel(Parcel in) {
            return new ContentDownloadNavigationModel(in);
        }

        @Override
        public ContentDownloadNavigationModel[] newArray(int size) {
            return new ContentDownloadNavigationModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing through the getter sends whatever the ISSN field holds, including null from the
        // no-arg constructor.
        dest.writeString(getJournalIssn());
    }
}
