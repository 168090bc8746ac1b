/*
 * Holds a journal ISSN and a forgot-password URL as a Parcelable. Both fields are strings, so
 * writeToParcel and the Parcel constructor must keep the same order, or the two values are swapped
 * without any error. Either field may be null, since Parcel string writes and reads carry nulls.
 */
package com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SocietyForgotPasswordNavigationModel implements Parcelable {

    private String journalIssn;
    private String forgotPasswordUrl;

    public SocietyForgotPasswordNavigationModel() {
    }

    public SocietyForgotPasswordNavigationModel(String journalIssn, String forgotPasswordUrl) {
        this.journalIssn = journalIssn;
        this.forgotPasswordUrl = forgotPasswordUrl;
    }

    /**
     * Reads ISSN and then URL, matching the write order.
     */
    protected SocietyForgotPasswordNavigationModel(Parcel in) {
        journalIssn = in.readString();
        forgotPasswordUrl = in.readString();
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    public void setForgotPasswordUrl(String forgotPasswordUrl) {
        this.forgotPasswordUrl = forgotPasswordUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journalIssn);
        dest.writeString(forgotPasswordUrl);
    }

    /**
     * Required for unparcelling, such as by Bundle.getParcelable; createFromParcel delegates to
     * the Parcel constructor above.
     */
    public static final Parcelable.Creator<SocietyForgotPasswordNavigationModel> CREATOR = new Parcelable.Creator<SocietyForgotPasswordNavigationModel>() {
        @Override
        public SocietyForgotPasswordNavigationModel createFromParcel(Parcel in) {
            return new SocietyForgotPasswordNavigationModel(in);
        }

        @Override
        public SocietyForgotPasswordNavigationModel[] newArray(int size) {
            return new SocietyForgotPasswordNavigationModel[size];
        }
    };
}
