/*
 * Wraps a single journal ISSN so it can be passed between Android components as a Parcelable. The
 * Parcel constructor reads back the one string that writeToParcel writes.
 */
package com.valronor.stmj.jat.newsstand.yajkd.login.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginNavigationModel implements Parcelable {

    private String journalIssn;

    public LoginNavigationModel() {
        super();
    }

    public LoginNavigationModel(String journalIssn) {
            this.journalIssn = journalIssn;
    }

    /**
     * Reads the single string writeToParcel writes. Adding a field needs matching changes in both
     * methods, in the same order.
     */
    protected LoginNavigationModel(Parcel in) {
        journalIssn = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<LoginNavigationModel> CREATOR = new Creator<LoginNavigationModel>() {
        @Override
        public LoginNavigationModel createFromParcel(Parcel in) {
            return new LoginNavigationModel(in);
        }

        @Override
        public LoginNavigationModel[] newArray(int size) {
            return new LoginNavigationModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journalIssn);
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }
}
