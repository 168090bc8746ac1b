/*
 * Carries a journal's ISSN, partner id and title as a Parcelable so they can be passed between
 * Android components, for example in an arguments Bundle. writeToParcel and the Parcel constructor
 * must handle the fields in the same order. CREATOR is what the platform uses to rebuild
 * instances.
 */
package com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ForgotPasswordNavigationModel implements Parcelable {

    private String journalIssn;
    private int partnerId;
    private String journalTitle;

    public ForgotPasswordNavigationModel() {
    }

    public ForgotPasswordNavigationModel(String journalIssn, int partnerId, String journalTitle) {
        this.journalIssn = journalIssn;
        this.partnerId = partnerId;
        this.journalTitle = journalTitle;
    }

    /**
     * Reads in the order writeToParcel writes: ISSN, partner id, title. Swapping the two string
     * reads would silently exchange ISSN and title.
     */
    protected ForgotPasswordNavigationModel(Parcel in) {
        journalIssn = in.readString();
        partnerId = in.readInt();
        journalTitle = in.readString();
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public String getJournalTitle() {
        return journalTitle;
    }

    public void setJournalTitle(String journalTitle) {
        this.journalTitle = journalTitle;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journalIssn);
        dest.writeInt(partnerId);
        dest.writeString(journalTitle);
    }

    public static final Creator<ForgotPasswordNavigationModel> CREATOR = new Creator<ForgotPasswordNavigationModel>() {
        @Override
        public ForgotPasswordNavigationModel createFromParcel(Parcel in) {
            return new ForgotPasswordNavigationModel(in);
        }

        @Override
        public ForgotPasswordNavigationModel[] newArray(int size) {
            // Array factory for parcel readers; its slots start as null.
            return new ForgotPasswordNavigationModel[size];
        }
    };
}
