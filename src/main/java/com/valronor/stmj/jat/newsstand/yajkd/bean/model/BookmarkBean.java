/*
 * Holds one bookmark entry: article, journal and issue details, counts, flags and an OAInfo
 * object, all set and read through plain accessors. Identity rests on articlePii alone, because
 * equals and hashCode compare and hash only that value. Two instances with the same pii therefore
 * count as one entry in lists and hash collections, whatever their other fields hold. Unlike the
 * beans beside it, it has no Jackson annotations and does not implement Serializable.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;

public class BookmarkBean {
    private String articlePii;

    private String articleTitle;

    private String articleAuthor;

    private String articlePageRange;

    private int notesCount;

    /**
     * The video and audio counts are strings while notesCount is an int, and no conversion between
     * them happens here.
     */
    private String videoCount;

    private String audioCount;

    private boolean isAip;

    private String journalIssn;
    private String journalName;

    private String savedDate;

    private String issuePii;
    private String issueVolume;
    private String issueNumber;
    private String issueDate;
    private String releaseDate;

    /**
     * Stored by reference as set and never created by the bean, so it is null until setOaInfo is
     * called.
     */
    private OAInfo oaInfo;

    private boolean isOaVisible;


    /**
     * Leaves articlePii null, so hashCode, and equals against any other object, throw
     * NullPointerException until setArticlePii is called.
     */
    public BookmarkBean() {
    }

    /**
     * Sets only the identity field, which is enough to build a probe for contains, indexOf or
     * remove on a list. For example, new BookmarkBean("A1") equals any bookmark whose articlePii
     * is "A1".
     */
    public BookmarkBean(String articlePii) {
        this.articlePii = articlePii;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance gives true before any pii is read, so a bean with a null pii still
        // equals itself.
        if (this == obj)
            return true;

        // Null and non-BookmarkBean arguments fail instanceof and give false. A subclass instance
        // passes the test and is compared by pii.
        if (!(obj instanceof BookmarkBean))
            return false;

        BookmarkBean bookmarkObj = (BookmarkBean) obj;
        // Calls equals on this pii, so a null pii on the other side gives false, but a null pii
        // here throws.
        return this.getArticlePii().equals(bookmarkObj.getArticlePii());
    }

    public String getArticleAuthor() {
        return articleAuthor;
    }

    public String getArticlePageRange() {
        return articlePageRange;
    }

    public String getArticlePii() {
        return articlePii;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getAudioCount() {
        return audioCount;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueNumber() {
        return issueNumber;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getIssueVolume() {
        return issueVolume;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public OAInfo getOaInfo() {
        return oaInfo;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getSavedDate() {
        return savedDate;
    }

    public String getVideoCount() {
        return videoCount;
    }

    @Override
    public int hashCode() {
        // Hashes only articlePii to match equals. Changing articlePii while the bean is in a
        // HashSet or is a HashMap key leaves it filed under the old hash.
        return this.getArticlePii().hashCode();
    }

    public boolean isAip() {
        return isAip;
    }

    public boolean isOaVisible() {
        return isOaVisible;
    }

    public void setAip(boolean aip) {
        isAip = aip;
    }

    public void setArticleAuthor(String articleAuthor) {
        this.articleAuthor = articleAuthor;
    }

    public void setArticlePageRange(String articlePageRange) {
        this.articlePageRange = articlePageRange;
    }

    /**
     * Changes the value that equals and hashCode depend on, so a bean stored in a hash collection
     * should be removed before this is called.
     */
    public void setArticlePii(String articlePii) {
        this.articlePii = articlePii;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setAudioCount(String audioCount) {
        this.audioCount = audioCount;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssueNumber(String issueNumber) {
        this.issueNumber = issueNumber;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setIssueVolume(String issueVolume) {
        this.issueVolume = issueVolume;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    /**
     * Stores the given reference with no copy, and null is accepted.
     */
    public void setOaInfo(OAInfo oAInfo) {
        oaInfo = oAInfo;
    }

    public void setOaVisible(boolean oaVisible) {
        isOaVisible = oaVisible;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSavedDate(String savedDate) {
        this.savedDate = savedDate;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

}
