/*
 * Holds one partner journal's details (ISSN, names, partner id, access type, and forgot-password
 * and help settings) and lets Android pass it between components as a Parcel. writeToParcel
 * flattens the fields in a fixed order, and CREATOR rebuilds an instance through the Parcel
 * constructor, which reads them back in exactly that order. Beyond that it is a plain mutable
 * holder with getters and setters.
 */
package com.valronor.stmj.jat.newsstand.yajkd.partnerlist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PartnerModel implements Parcelable {
    private String journalIssn;
    private String journalName;
    private String journalAcronym;
    private int partnerId;
    private String partnerName;
    private boolean forgotPasswordServiceAvailable;
    private String helpText;
    private String forgotPasswordUrl;
    private String journalAccessType;

    /**
     * Leaves every string null, partnerId 0 and the flag false until the setters fill them.
     */
    public PartnerModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: ISSN, name, acronym, partner
     * id, partner name, flag byte, help text, forgot-password URL, access type. Moving one read
     * without the matching write shifts every later value into the wrong field.
     */
    protected PartnerModel(Parcel in) {
        journalIssn = in.readString();
        journalName = in.readString();
        journalAcronym = in.readString();
        partnerId = in.readInt();
        partnerName = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false, so any non-zero byte
        // reads back as true.
        forgotPasswordServiceAvailable = in.readByte() != 0;
        helpText = in.readString();
        forgotPasswordUrl = in.readString();
        journalAccessType = in.readString();
    }

    /**
     * Android looks up this static field to unmarshal instances; newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<PartnerModel> CREATOR = new Creator<PartnerModel>() {
        @Override
        public PartnerModel createFromParcel(Parcel in) {
            return new PartnerModel(in);
        }

        @Override
        public PartnerModel[] newArray(int size) {
            return new PartnerModel[size];
        }
    };

    /**
     * The forgotPasswordUrl argument comes before helpText here, the reverse of the field and
     * parcel order. Both are Strings, so swapping them at a call site still compiles but stores
     * each value in the other's field.
     */
    public PartnerModel(String journalIssn, String journalName, String journalAcronym, int partnerId, String partnerName, boolean forgotPasswordServiceAvailable, String forgotPasswordUrl, String helpText, String journalAccessType) {
        this.journalIssn = journalIssn;
        this.journalName = journalName;
        this.journalAcronym = journalAcronym;
        this.partnerId = partnerId;
        this.partnerName = partnerName;
        this.forgotPasswordServiceAvailable = forgotPasswordServiceAvailable;
        this.helpText = helpText;
        this.forgotPasswordUrl = forgotPasswordUrl;
        this.journalAccessType = journalAccessType;
    }



    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getJournalAccessType() {
        return journalAccessType;
    }

    public String getJournalAcronym() {
        return journalAcronym;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public boolean isForgotPasswordServiceAvailable() {
        return forgotPasswordServiceAvailable;
    }

    public void setForgotPasswordServiceAvailable(boolean forgotPasswordServiceAvailable) {
        this.forgotPasswordServiceAvailable = forgotPasswordServiceAvailable;
    }

    public void setForgotPasswordUrl(String forgotPasswordUrl) {
        this.forgotPasswordUrl = forgotPasswordUrl;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public void setJournalAccessType(String journalAccessType) {
        this.journalAccessType = journalAccessType;
    }

    public void setJournalAcronym(String journalAcronym) {
        this.journalAcronym = journalAcronym;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    /**
     * The write order here is the contract the Parcel constructor relies on, so a new field must
     * be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journalIssn);
        dest.writeString(journalName);
        dest.writeString(journalAcronym);
        dest.writeInt(partnerId);
        dest.writeString(partnerName);
        dest.writeByte((byte) (forgotPasswordServiceAvailable ? 1 : 0));
        dest.writeString(helpText);
        dest.writeString(forgotPasswordUrl);
        dest.writeString(journalAccessType);
    }
}
