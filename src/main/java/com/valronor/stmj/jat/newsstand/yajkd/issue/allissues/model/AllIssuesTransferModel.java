/*
 * Parcelable carrier of a journal's id, ISSN, title and access type, plus a selected year and a
 * deep-link model, so these can be passed through a Parcel. The setters fill it, writeToParcel
 * flattens it, and CREATOR rebuilds it through the Parcel constructor, which must read the fields
 * in exactly the order they were written.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;

public class AllIssuesTransferModel implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays of them; the
     * Parcelable contract requires a public static field with this name.
     */
    public static final Creator<AllIssuesTransferModel> CREATOR = new Creator<AllIssuesTransferModel>() {
        @Override
        public AllIssuesTransferModel createFromParcel(Parcel in) {
            return new AllIssuesTransferModel( in );
        }

        @Override
        public AllIssuesTransferModel[] newArray(int size) {
            return new AllIssuesTransferModel[size];
        }
    };
    private int journalId;
    private String journalIssn;
    private String journalTitle;
    private String journalAccessType;
    private String selectedYear;
    private DeepLinkInfoModel deepLinkInfoModel;

    public AllIssuesTransferModel() {
    }

    /**
     * Reads one int, four strings and then the nested parcelable, mirroring writeToParcel. A new
     * field must sit at the same position in both methods, or every later value is read from the
     * wrong place.
     */
    protected AllIssuesTransferModel(Parcel in) {
        journalId = in.readInt();
        journalIssn = in.readString();
        journalTitle = in.readString();
        journalAccessType = in.readString();
        selectedYear = in.readString();
        // A null model written by writeParcelable comes back as null here; the class loader lets
        // the nested type be resolved.
        deepLinkInfoModel = in.readParcelable( DeepLinkInfoModel.class.getClassLoader() );
    }

    public DeepLinkInfoModel getDeepLinkInfoModel() {
        return deepLinkInfoModel;
    }

    public String getJournalAccessType() {
        return journalAccessType;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalTitle() {
        return journalTitle;
    }

    public String getSelectedYear() {
        return selectedYear;
    }

    public void setDeepLinkInfoModel(DeepLinkInfoModel deepLinkInfoModel) {
        this.deepLinkInfoModel = deepLinkInfoModel;
    }

    public void setJournalAccessType(String journalAccessType) {
        this.journalAccessType = journalAccessType;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalTitle(String journalTitle) {
        this.journalTitle = journalTitle;
    }

    public void setSelectedYear(String selectedYear) {
        this.selectedYear = selectedYear;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt( journalId );
        dest.writeString( journalIssn );
        dest.writeString( journalTitle );
        dest.writeString( journalAccessType );
        dest.writeString( selectedYear );
        dest.writeParcelable( deepLinkInfoModel,flags );
    }
}
