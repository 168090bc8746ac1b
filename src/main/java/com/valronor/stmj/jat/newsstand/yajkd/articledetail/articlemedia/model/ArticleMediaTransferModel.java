/*
 * Carries an article's metadata and one supplement's details as a Parcelable, so they can be
 * passed between Android components through an Intent or Bundle. writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor reads them back in exactly that order. Neither side
 * records field names, so adding, removing or reordering a field means changing both methods the
 * same way. The supplement type travels as its enum ordinal, and the analytics map goes through
 * Java serialization.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleSupplementOption;

import java.util.HashMap;

public class ArticleMediaTransferModel implements Parcelable {

    /**
     * Android finds this static field by name to rebuild instances on the receiving side, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<ArticleMediaTransferModel> CREATOR = new Creator<ArticleMediaTransferModel>() {
        @Override
        public ArticleMediaTransferModel createFromParcel(Parcel in) {
            return new ArticleMediaTransferModel(in);
        }

        @Override
        public ArticleMediaTransferModel[] newArray(int size) {
            // Creates an array of the requested length with every slot null; the framework fills
            // it.
            return new ArticleMediaTransferModel[size];
        }
    };

    private String title;

    private ArticleSupplementOption.SupplementType supplementType;

    private String articleTitle;

    private String articleInfoId;

    private String journalIssn;

    private String issuePii;

    private int journalId;

    /**
     * Written with writeSerializable, so every value put in this map must itself be serializable
     * or the parcel write fails.
     */
    private HashMap<String, Object> analyticsInfo;

    private String authors;

    private String issueDetails;

    private String journalName;

    private String citationInfo;

    private String doiLink;

    private String copyrightInfo;

    private boolean isAbstract;

    /**
     * Leaves every reference field null, journalId at 0 and isAbstract false; callers fill it
     * through the setters.
     */
    public ArticleMediaTransferModel() {

    }

    /**
     * The parameter order differs from both the field order and the parcel order, so check each
     * argument's position when calling; every value is stored through its setter.
     */
    public ArticleMediaTransferModel(
        ArticleSupplementOption.SupplementType supplementType,
        String title, String articleInfoId,
        String articleTitle, String issuePii,
        String journalIssn,

        int journalId,
        HashMap<String,
            Object> analyticsInfo,
        String authors,
        String journalName,
        String issueDetails,
        String citationInfo,
        String doiLink,
        String copyrightInfo,
        boolean isAbstract) {

        setSupplementType(supplementType);
        setTitle(title);
        setArticleInfoId(articleInfoId);
        setArticleTitle(articleTitle);
        setJournalIssn(journalIssn);
        setJournalId(journalId);
        setIssuePii(issuePii);
        setAnalyticsInfo(analyticsInfo);
        setAuthors(authors);
        setJournalName(journalName);
        setIssueDetails(issueDetails);
        setCitationInfo(citationInfo);
        setDoiLink(doiLink);
        setCopyrightInfo(copyrightInfo);
        setAbstract(isAbstract);

    }

    protected ArticleMediaTransferModel(Parcel in) {
        // An int of -1 stands for a null type; any other value is an index into the enum's
        // declared constants.
        int tmpSupplementType = in.readInt();
        // For example, if the type is the third declared constant, 2 was written and values()[2]
        // restores it. Reordering the enum's constants changes which type an index maps to.
        supplementType = tmpSupplementType == -1 ? null : ArticleSupplementOption.SupplementType.values()[tmpSupplementType];
        title = in.readString();
        articleInfoId = in.readString();
        // The read order is title, articleInfoId, journalIssn, journalId, issuePii, articleTitle,
        // then the rest. It matches writeToParcel, not the field declarations.
        journalIssn = in.readString();
        journalId = in.readInt();
        issuePii = in.readString();
        articleTitle = in.readString();
        // readSerializable returns a plain Serializable, so this cast to HashMap is unchecked.
        analyticsInfo = (HashMap<String, Object>) in.readSerializable();
        authors = in.readString();
        journalName = in.readString();
        issueDetails = in.readString();
        citationInfo = in.readString();
        doiLink = in.readString();
        copyrightInfo = in.readString();
        // The flag was written as a single byte, 1 or 0, so any nonzero byte reads back as true.
        isAbstract = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order or to the value types must be mirrored in the Parcel
        // constructor, or later fields will be read from the wrong bytes.
        dest.writeInt(supplementType == null ? -1 : supplementType.ordinal());
        dest.writeString(title);
        dest.writeString(articleInfoId);
        dest.writeString(journalIssn);
        dest.writeInt(journalId);
        dest.writeString(issuePii);
        dest.writeString(articleTitle);
        dest.writeSerializable(analyticsInfo);
        dest.writeString(authors);
        dest.writeString(journalName);
        dest.writeString(issueDetails);
        dest.writeString(citationInfo);
        dest.writeString(doiLink);
        dest.writeString(copyrightInfo);
        dest.writeByte((byte) (isAbstract ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    public String getAuthors() {
        return authors;
    }

    public String getIssueDetails() {
        return issueDetails;
    }

    /**
     * Returns the stored map itself, not a copy, so changes the caller makes show up in this model
     * and in anything parcelled from it later.
     */
    public HashMap<String, Object> getAnalyticsInfo() {
        return analyticsInfo;
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getCitationInfo() {
        return citationInfo;
    }

    public String getCopyrightInfo() {
        return copyrightInfo;
    }

    public String getDoiLink() {
        return doiLink;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public ArticleSupplementOption.SupplementType getSupplementType() {
        return supplementType;
    }

    public String getTitle() {
        return title;
    }

    public void setAnalyticsInfo(HashMap<String, Object> analyticsInfo) {
        this.analyticsInfo = analyticsInfo;
    }

    public void setArticleInfoId(String articleInfoId) {
        this.articleInfoId = articleInfoId;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public void setCitationInfo(String citationInfo) {
        this.citationInfo = citationInfo;
    }

    public void setCopyrightInfo(String copyrightInfo) {
        this.copyrightInfo = copyrightInfo;
    }

    public void setDoiLink(String doiLink) {
        this.doiLink = doiLink;
    }

    public void setIssueDetails(String issueDetails) {
        this.issueDetails = issueDetails;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setSupplementType(ArticleSupplementOption.SupplementType supplementType) {
        this.supplementType = supplementType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Named setAbstract, but it sets the isAbstract flag that isAbstract() returns.
     */
    public void setAbstract(boolean anAbstract) {
        isAbstract = anAbstract;
    }

}
