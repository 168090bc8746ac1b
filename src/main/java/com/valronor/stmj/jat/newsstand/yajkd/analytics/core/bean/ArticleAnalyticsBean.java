/*
 * Carries an article's journal, issue and article attributes between Android components as a
 * Parcelable. A Parcel has no field names, so writeToParcel and the Parcel constructor must handle
 * the fields in the same order: ISSN, name, access type, volume, issue, article id, full-text
 * flag, type, content innovation name, title, search position. CREATOR rebuilds instances through
 * that constructor. The setters assign values without checks, and null strings pass through the
 * Parcel as null.
 */
package com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This bean contains all the article attributes
 * that is required for analytics
 *
 */

public class ArticleAnalyticsBean implements Parcelable {

    private String journalIssn;
    private String contentInnovationName;
    private String journalName;
    private boolean fullText;
    private String issueVolNo;
    private String issueNo;
    private String articleInfoId;
    private String articleTitle;
    private String articleType;
    private String journalAccessType;
    /**
     * Stays 0 unless set explicitly; it travels through the Parcel as an int.
     */
    private int searchItemPosition;


    public ArticleAnalyticsBean() {
    }


    /**
     * This constructor takes issue number before volume, which is not the order used in the
     * Parcel. It leaves contentInnovationName null and searchItemPosition at 0; those two can be
     * filled only through their setters.
     */
    public ArticleAnalyticsBean(String journalIssn, String journalName, String journalAccessType, String issueNo,
                                String issueVolNo, String articleInfoId, String articleTitle,
                                String articleType, boolean isFullText) {
        this.setJournalIssn(journalIssn);
        this.setJournalName(journalName);
        this.setJournalAccessType(journalAccessType);
        this.setIssueNo(issueNo);
        this.setIssueVolNo(issueVolNo);
        this.setArticleInfoId(articleInfoId);
        this.setArticleType(articleType);
        this.setFullText(isFullText);
        this.setArticleTitle(articleTitle);
    }

    /**
     * Rebuilds a bean from a Parcel written by writeToParcel. Reading any field out of order would
     * shift every later value into the wrong field.
     */
    protected ArticleAnalyticsBean(Parcel in) {
        journalIssn = in.readString();
        journalName = in.readString();
        journalAccessType = in.readString();
        issueVolNo = in.readString();
        issueNo = in.readString();
        articleInfoId = in.readString();
        // The flag is read back as a byte, so any non-zero value gives true, matching the 1 or 0
        // that writeToParcel stores.
        fullText  = in.readByte() != 0;
        articleType = in.readString();
        contentInnovationName = in.readString();
        articleTitle = in.readString();
        searchItemPosition = in.readInt();

    }

    /**
     * The Parcelable contract requires this static field; Android uses it to recreate beans from a
     * Parcel and to allocate typed arrays of them.
     */
    public static final Creator<ArticleAnalyticsBean> CREATOR = new Creator<ArticleAnalyticsBean>() {
        @Override
        public ArticleAnalyticsBean createFromParcel(Parcel in) {
            return new ArticleAnalyticsBean(in);
        }

        @Override
        public ArticleAnalyticsBean[] newArray(int size) {
            return new ArticleAnalyticsBean[size];
        }
    };

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getContentInnovationName() {
        return contentInnovationName;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getIssueVolNo() {
        return issueVolNo;
    }

    public String getJournalAccessType() {
        return journalAccessType;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public int getSearchItemPosition() {
        return searchItemPosition;
    }

    public boolean isFullText() {
        return fullText;
    }

    public void setArticleInfoId(String articleInfoId) {
        this.articleInfoId = articleInfoId;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setContentInnovationName(String contentInnovationName) {
        this.contentInnovationName = contentInnovationName;
    }

    public void setFullText(boolean fullText) {
        this.fullText = fullText;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setIssueVolNo(String issueVolNo) {
        this.issueVolNo = issueVolNo;
    }

    public void setJournalAccessType(String journalAccessType) {
        this.journalAccessType = journalAccessType;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setSearchItemPosition(int searchItemPosition) {
        this.searchItemPosition = searchItemPosition;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay in step with the Parcel constructor. A new field must be
        // added at the same position in both places.
        dest.writeString(journalIssn);
        dest.writeString(journalName);
        dest.writeString(journalAccessType);
        dest.writeString(issueVolNo);
        dest.writeString(issueNo);
        dest.writeString(articleInfoId);
        // A Parcel written this way has no boolean slot here, so the flag is stored as one byte: 1
        // for true, 0 for false.
        dest.writeByte((byte) (fullText ? 1 : 0));
        dest.writeString(articleType);
        dest.writeString(contentInnovationName);
        dest.writeString(articleTitle);
        dest.writeInt(searchItemPosition);
    }
}
