/*
 * Parcelable carrier for a journal ISSN, an issue PII and a list of article strings, so the three
 * can cross between Android components as one object. writeToParcel writes the ISSN, then the PII,
 * then the list. The Parcel constructor reads them back in that same order, so any field added or
 * moved must change in both places.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ArticleTransferModel implements Parcelable {
    private String journalIssn;

    private String issuePii;

    private List<String> articleInfoList;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public ArticleTransferModel(){

    }

    public ArticleTransferModel(String journalIssn, String issuePii, List<String> articleInfoList){
        setJournalIssn(journalIssn);
        setIssuePii(issuePii);
        setArticleInfoList(articleInfoList);
    }

    public ArticleTransferModel(Parcel in) {
        setJournalIssn(in.readString());
        setIssuePii(in.readString());
        // readStringList fills a list supplied by the caller, so a new ArrayList is made here, and
        // the restored list is an ArrayList whatever List type was written.
        ArrayList<String> articleInfoList = new ArrayList<>();
        in.readStringList(articleInfoList);
        setArticleInfoList(articleInfoList);
    }

    public static final Creator<ArticleTransferModel> CREATOR = new Creator<ArticleTransferModel>() {
        @Override
        public ArticleTransferModel createFromParcel(Parcel in) {
            return new ArticleTransferModel(in);
        }

        @Override
        public ArticleTransferModel[] newArray(int size) {
            return new ArticleTransferModel[size];
        }
    };

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public List<String> getArticleInfoList() {
        return articleInfoList;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setArticleInfoList(List<String> articleInfoList) {
        this.articleInfoList = articleInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getJournalIssn());
        dest.writeString(getIssuePii());
        // Written last, so the list has to be read after both strings.
        dest.writeStringList(articleInfoList);
    }
}
