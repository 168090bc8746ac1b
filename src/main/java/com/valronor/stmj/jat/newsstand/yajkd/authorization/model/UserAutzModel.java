/*
 * Holds a journal ISSN, a description, two date strings and an entitlement flag, and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order: the four strings, then one byte for the flag. CREATOR rebuilds
 * instances through that constructor.
 */
package com.valronor.stmj.jat.newsstand.yajkd.authorization.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAutzModel implements Parcelable {
    private String journalIssn;
    private String description;
    private String compDate;
    private String subDate;
    private boolean entitled;

    public UserAutzModel() {
    }

    public UserAutzModel(String journalIssn, String description, String compDate, String subDate, boolean entitled) {
        this.journalIssn = journalIssn;
        this.description = description;
        this.compDate = compDate;
        this.subDate = subDate;
        this.entitled = entitled;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getDescription() {
        return description;
    }

    public String getCompDate() {
        return compDate;
    }

    public String getSubDate() {
        return subDate;
    }

    public boolean isEntitled() {
        return entitled;
    }

    /**
     * The argument, although named journalId, is stored in journalIssn and is what getJournalIssn
     * returns.
     */
    public void setJournalIssn(String journalId) {
        this.journalIssn = journalId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCompDate(String compDate) {
        this.compDate = compDate;
    }

    public void setSubDate(String subDate) {
        this.subDate = subDate;
    }

    public void setEntitled(boolean entitled) {
        this.entitled = entitled;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.journalIssn);
        dest.writeString(this.description);
        dest.writeString(this.compDate);
        dest.writeString(this.subDate);
        // The boolean travels as a single byte: 1 for true, 0 for false. On reading, any nonzero
        // byte counts as true.
        dest.writeByte(this.entitled ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reordering either side
     * shifts every later field, for example putting the description into journalIssn.
     */
    protected UserAutzModel(Parcel in) {
        this.journalIssn = in.readString();
        this.description = in.readString();
        this.compDate = in.readString();
        this.subDate = in.readString();
        this.entitled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UserAutzModel> CREATOR = new Parcelable.Creator<UserAutzModel>() {
        @Override
        public UserAutzModel createFromParcel(Parcel source) {
            return new UserAutzModel(source);
        }

        @Override
        public UserAutzModel[] newArray(int size) {
            // The array's elements all start as null, as the Parcelable.Creator contract expects.
            return new UserAutzModel[size];
        }
    };
}
