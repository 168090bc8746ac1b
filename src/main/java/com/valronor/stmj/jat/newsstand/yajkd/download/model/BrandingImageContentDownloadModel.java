/*
 * Parcelable bundle of a journal's ISSN, numeric id and last-modified date text. The Parcel
 * constructor reads the fields in the order writeToParcel writes them: string, int, string.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandingImageContentDownloadModel implements Parcelable{

    private String journalIssn;
    private int journalId;
    /**
     * The date is kept as raw text; nothing here parses or compares it.
     */
    private String lastModifiedDate;

    public BrandingImageContentDownloadModel(){

    }

    /**
     * Assigns fields directly rather than through the setters, so any logic added to the setters
     * would not run here.
     */
    public BrandingImageContentDownloadModel(String journalIssn, int journalId, String lastModifiedDate) {
        this.journalIssn = journalIssn;
        this.journalId = journalId;
        this.lastModifiedDate = lastModifiedDate;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    /**
     * A Parcel carries no field names, so reading these out of step with writeToParcel puts values
     * in the wrong fields.
     */
    protected BrandingImageContentDownloadModel(Parcel in) {
        journalIssn = in.readString();
        journalId = in.readInt();
        lastModifiedDate = in.readString();
    }

    public static final Creator<BrandingImageContentDownloadModel> CREATOR = new Creator<BrandingImageContentDownloadModel>() {
        @Override
        public BrandingImageContentDownloadModel createFromParcel(Parcel in) {
            return new BrandingImageContentDownloadModel(in);
        }

        @Override
        public BrandingImageContentDownloadModel[] newArray(int size) {
            return new BrandingImageContentDownloadModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journalIssn);
        dest.writeInt(journalId);
        dest.writeString(lastModifiedDate);
    }
}
