package com.valronor.stmj.jat.newsstand.yajkd.bean;

import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleBean;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Most article fields delegate to the wrapped ArticleBean, and the rest are held here. equals and
 * hashCode use the pii from getArticleInfoId(). compareTo uses the sequence, so two different
 * articles with the same sequence compare as 0 though they are not equal. Serialization writes
 * articleBean, oaInfo and subTypeList, so their classes must be Serializable or writing throws
 * NotSerializableException.
 */
public class ArticleInfo implements Serializable, Comparable<ArticleInfo> {
    // The article associated with this article info.
    private ArticleBean articleBean = new ArticleBean();

    private String issueDate;
    private String journalISSN;
    private String journalId;
    private String journalName;
    private String journalType;
    private String issueNo;
    private String issueVol;
    private String accessType; // Access type
    private String audioCount;
    private String videoCount;
    private String skyScraperAdId;
    private String adIdTablet;
    private String adIdPhone;
    private String actionBarTitle;

    private String sectionColor;
    private boolean showSubType;
    private String bookmarkDate;
    private ArrayList<Subtype> subTypeList;
    private boolean isArticleDownloaded;
    private int downloadStatus;
    private boolean isSupplementDownloaded;
    private boolean isUpdated;
    private boolean isFooter;
    private boolean isOAVisible;
    private int isAbsSupplDownloaded;
    private int isAbstractDownloaded;
    private int supplementStatus;

    private OAInfo oaInfo;
    /**
     * Transient, so it is null after deserialization. It is weak so that keeping an ArticleInfo
     * does not keep a View, and its context, alive.
     */
    private transient WeakReference<View> view;
    private int journalOaIdentifier;
    private int issueOaIdentifier;
    private int notesCount;
    private String releaseDateDisplay;
    private boolean isArticleBookmarked;
    private boolean authorExpanded;
    private boolean wasAip;
    private boolean isTopArticle;

    public ArticleInfo() {
    }

    /**
     * Sets only the pii. Fields held here keep their defaults: null strings, false flags, 0
     * counts.
     */
    public ArticleInfo(String articleId) {
        articleBean.setArticlePii(articleId);
    }

    public ArticleInfo(String articleId, int notesCount) {
        articleBean.setArticlePii(articleId);
        this.notesCount = notesCount;
    }

    public ArticleInfo(String articleId, boolean articleBookmarked) {
        articleBean.setArticlePii(articleId);
        isArticleBookmarked = articleBookmarked;
    }

    public ArticleInfo(String articleId, boolean articleBookmarked, int status, int notesCount) {
        articleBean.setArticlePii(articleId);
        isArticleBookmarked = articleBookmarked;
        downloadStatus = status;
        this.notesCount = notesCount;
    }

    /**
     * Returns the article id.
     */
    public String getArticleId() {
        // The number is returned as text, so a stored 42 comes back as "42".
        return String.valueOf(articleBean.getArticleId());
    }

    /**
     * Sets the article id.
     *
     * @param articleId The article id.
     */
    public void setArticleId(String articleId) {
        // The text is parsed to an int, so "007" is stored as 7. Null, empty or non-numeric text,
        // or a value outside int range such as "2147483648", throws NumberFormatException.
        articleBean.setArticleId(Integer.parseInt(articleId));
    }

    /**
     * Returns the article pii.
     */
    public String getArticleInfoId() {
        return articleBean.getArticlePii();
    }

    /**
     * Sets the article pii.
     *
     * @param articleInfoId The article pii.
     */
    public void setArticleInfoId(String articleInfoId) {
        articleBean.setArticlePii(articleInfoId);
    }

    /**
     * Returns the article title.
     */
    public String getTitle() {
        return articleBean.getArticleTitle();
    }

    /**
     * Sets the article title.
     *
     * @param title The article title.
     */
    public void setTitle(String title) {
        articleBean.setArticleTitle(title);
    }

    /**
     * Returns the article type.
     */
    public String getType() {
        return articleBean.getArticleType();
    }

    /**
     * Sets the article type.
     *
     * @param type The article type.
     */
    public void setType(String type) {
        articleBean.setArticleType(type);
    }

    /**
     * Returns the article sub type.
     */
    public String getSubType() {
        return articleBean.getArticleSubType();
    }

    /**
     * Sets the article sub type.
     *
     * @param subType The article sub type.
     */
    public void setSubType(String subType) {
        articleBean.setArticleSubType(subType);
    }

    /**
     * Returns the authors names.
     */
    public String getAuthors() {
        return articleBean.getAuthorNames();
    }

    /**
     * Sets the authors names.
     *
     * @param authors The authors names.
     */
    public void setAuthors(String authors) {
        articleBean.setAuthorNames(authors);
    }

    /**
     * Returns the issue id.
     */
    public String getIssueId() {
        // Returns the issue id as text, like getArticleId().
        return String.valueOf(articleBean.getIssueId());
    }

    /**
     * Sets the issue id.
     *
     * @param issueId The issue id.
     */
    public void setIssueId(String issueId) {
        // Same parsing rules as setArticleId: "007" becomes 7, and non-numeric or out-of-range
        // text throws NumberFormatException.
        articleBean.setIssueId(Integer.parseInt(issueId));
    }

    /**
     * Returns the journalId.
     */
    public String getJournalId() {
        return journalId;
    }

    /**
     * Sets the journalId.
     *
     * @param journalId The journalId.
     */
    public void setJournalId(String journalId) {
        this.journalId = journalId;
    }

    /**
     * Returns the issue PII.
     */
    public String getIssuePII() {
        return articleBean.getIssuePii();
    }

    /**
     * Sets the issue PII.
     *
     * @param issuePII The issue PII.
     */
    public void setIssuePII(String issuePII) {
        articleBean.setIssuePii(issuePII);
    }

    /**
     * Returns the page range in the issue.
     */
    public String getPageRange() {
        return articleBean.getPageRange();
    }

    /**
     * Sets the page range in the issue.
     *
     * @param pageRange The page range in the issue.
     */
    public void setPageRange(String pageRange) {
        articleBean.setPageRange(pageRange);
    }

    /**
     * Returns the sequence.
     */
    public int getSequenceNumber() {
        return articleBean.getSequence();
    }

    /**
     * Sets the sequence.
     *
     * @param sequenceNumber The sequence.
     */
    public void setSequenceNumber(int sequenceNumber) {
        articleBean.setSequence(sequenceNumber);
    }

    /**
     * Returns the lancet article color name.
     */
    public String getLancetArticleColorName() {
        return articleBean.getLancetArticleColorName();
    }

    /**
     * Sets the lancet article color name.
     *
     * @param colorName The lancet article color name.
     */
    public void setLancetArticleColorName(String colorName) {
        articleBean.setLancetArticleColorName(colorName);
    }

    /**
     * Returns the bookmark date.
     */
    public String getBookmarkDate() {
        return bookmarkDate;
    }

    /**
     * Sets the bookmark date.
     *
     * @param bookmarkDate The bookmark date.
     */
    public void setBookmarkDate(String bookmarkDate) {
        this.bookmarkDate = bookmarkDate;
    }

    /**
     * Returns the is abstract present.
     */
    public int getIsAbstractPresent() {
        // The bean keeps a boolean. This int view returns only 1 for true or 0 for false.
        return articleBean.isAbstract() ? 1 : 0;
    }

    /**
     * Sets the is abstract present.
     *
     * @param isAbstractPresent The is abstract present.
     */
    public void setIsAbstractPresent(int isAbstractPresent) {
        // Any nonzero value counts as present, so 2 or -1 are stored as true and read back as 1.
        articleBean.setAbstract(isAbstractPresent != 0);
    }

    /**
     * Returns the release date.
     */
    public String getReleaseDate() {
        return articleBean.getDateOfRelease();
    }

    /**
     * Sets the release date.
     *
     * @param releaseDate The release date.
     */
    public void setReleaseDate(String releaseDate) {
        articleBean.setDateOfRelease(releaseDate);
    }

    /**
     * Returns the hasSuppliments.
     */
    public boolean isHasSuppliments() {
        return articleBean.isSupplement();
    }

    /**
     * Sets the hasSuppliments.
     *
     * @param hasSuppliments The hasSuppliments.
     */
    public void setHasSuppliments(boolean hasSuppliments) {
        articleBean.setSupplement(hasSuppliments);
    }

    /**
     * Returns the doi link.
     */
    public String getDoiLink() {
        return articleBean.getDoiLink();
    }

    /**
     * Sets the doi link.
     *
     * @param doiLink The doi link.
     */
    public void setDoiLink(String doiLink) {
        articleBean.setDoiLink(doiLink);
    }

    /**
     * Returns the doi.
     */
    public String getDoi() {
        return articleBean.getDoi();
    }

    /**
     * Sets the doi.
     *
     * @param doi The doi.
     */
    public void setDoi(String doi) {
        articleBean.setDoi(doi);
    }

    /**
     * Returns the cme article.
     */
    public boolean isCmeArticle() {
        return articleBean.isCme();
    }

    /**
     * Sets the cme article.
     *
     * @param cmeArticle The cme article.
     */
    public void setCmeArticle(boolean cmeArticle) {
        articleBean.setCme(cmeArticle);
    }

    /**
     * Returns the citation text.
     */
    public String getCitationText() {
        return articleBean.getCitationText();
    }

    /**
     * Sets the citation text.
     *
     * @param citationText The citation text.
     */
    public void setCitationText(String citationText) {
        articleBean.setCitationText(citationText);
    }

    /**
     * Returns the whether article aip.
     */
    public boolean isAip() {
        return articleBean.isAip();
    }

    /**
     * Sets the whether article aip.
     *
     * @param aip The whether article aip.
     */
    public void setAip(boolean aip) {
        articleBean.setAip(aip);
    }

    /**
     * Returns the is the has figure.
     */
    public int getHasFigure() {
        // Same 0/1 mapping as getIsAbstractPresent(). The figure, table, abstract image, audio,
        // video, other files and abstract supplement flags all follow it.
        return articleBean.isHasImage() ? 1 : 0;
    }

    /**
     * Sets the  the has figure.
     *
     * @param hasFigure The  the has figure.
     */
    public void setHasFigure(int hasFigure) {
        articleBean.setHasImage(hasFigure != 0);
    }

    /**
     * Returns the the has table.
     */
    public int getHasTable() {
        return articleBean.isHasTables() ? 1 : 0;
    }

    /**
     * Sets the the the has table.
     *
     * @param hasTable The the the has table.
     */
    public void setHasTable(int hasTable) {
        articleBean.setHasTables(hasTable != 0);
    }

    public int getHasAbstractImage() {
        return articleBean.isHasAbstractImage() ? 1 : 0;
    }

    public void setHasAbstractImage(int hasAbstractImage) {
        articleBean.setHasAbstractImage(hasAbstractImage != 0);
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    /**
     * Returns the has audio.
     */
    public int getHasAudio() {
        return articleBean.isHasAudio() ? 1 : 0;
    }

    /**
     * Sets the has audio.
     *
     * @param hasAudio The has audio.
     */
    public void setHasAudio(int hasAudio) {
        articleBean.setHasAudio(hasAudio != 0);
    }

    /**
     * Returns the has video.
     */
    public int getHasVideo() {
        return articleBean.isHasVideo() ? 1 : 0;
    }

    /**
     * Sets the has video.
     *
     * @param hasVideo The has video.
     */
    public void setHasVideo(int hasVideo) {
        articleBean.setHasVideo(hasVideo != 0);
    }

    /**
     * Returns the has other files.
     */
    public int getHasOtherFiles() {
        return articleBean.isHasOthers() ? 1 : 0;
    }

    /**
     * Sets the has other files.
     *
     * @param hasOtherFiles The has other files.
     */
    public void setHasOtherFiles(int hasOtherFiles) {
        articleBean.setHasOthers(hasOtherFiles != 0);
    }

    /**
     * Returns the copyright information.
     */
    public String getCopyrightInformation() {
        return articleBean.getCopyright();
    }

    /**
     * Sets the copyright information.
     *
     * @param copyrightInformation The copyright information.
     */
    public void setCopyrightInformation(String copyrightInformation) {
        articleBean.setCopyright(copyrightInformation);
    }

    /**
     * Returns the issueNo.
     */
    public String getIssueNo() {
        return issueNo;
    }

    /**
     * Sets the issueNo.
     *
     * @param issueNo The issueNo.
     */
    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    /**
     * Returns the issue vol.
     */
    public String getIssueVol() {
        return issueVol;
    }

    /**
     * Sets the issue vol.
     *
     * @param issueVol The issue vol.
     */
    public void setIssueVol(String issueVol) {
        this.issueVol = issueVol;
    }

    /**
     * Returns the article Bookmarked.
     */
    public boolean isArticleBookmarked() {
        return isArticleBookmarked;
    }

    /**
     * Sets the article Bookmarked.
     *
     * @param articleBookmarked The article Bookmarked.
     */
    public void setArticleBookmarked(boolean articleBookmarked) {
        isArticleBookmarked = articleBookmarked;
    }

    /**
     * Returns the abs supplment present.
     */
    public int isAbsSupplPresent() {
        // An int despite the is- prefix: 1 when the bean flag is set, else 0.
        return articleBean.isAbsSupplement() ? 1 : 0;
    }

    /**
     * Sets the abs supplment present.
     *
     * @param absSupplPresent The abs supplment present.
     */
    public void setAbsSupplPresent(int absSupplPresent) {
        articleBean.setAbsSupplement(absSupplPresent != 0);
    }

    /**
     * Returns the journalName.
     */
    public String getJournalName() {
        return journalName;
    }

    /**
     * Sets the journal name.
     *
     * @param journalName The journal name.
     */
    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    /**
     * Returns the journalType.
     */
    public String getJournalType() {
        return journalType;
    }

    /**
     * Sets the journalType.
     *
     * @param journalType The journalType.
     */
    public void setJournalType(String journalType) {
        this.journalType = journalType;
    }

    /**
     * Returns the accessType.
     */
    public String getAccessType() {
        return accessType;
    }

    /**
     * Sets the accessType.
     *
     * @param accessType The accessType.
     */
    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    /**
     * Returns the skyScraperAdId.
     */
    public String getSkyScraperAdId() {
        return skyScraperAdId;
    }

    /**
     * Sets the skyScraperAdId.
     *
     * @param skyScraperAdId The skyScraperAdId.
     */
    public void setSkyScraperAdId(String skyScraperAdId) {
        this.skyScraperAdId = skyScraperAdId;
    }

    /**
     * Returns the showSubType.
     */
    public boolean getShowSubtype() {
        return showSubType;
    }

    /**
     * Sets the showSubType.
     *
     * @param showSubType The showSubType.
     */
    public void setShowSubType(boolean showSubType) {
        this.showSubType = showSubType;
    }

    /**
     * Returns the sectionColor.
     */
    public String getSectionColor() {
        return sectionColor;
    }

    /**
     * Sets the section color.
     *
     * @param sectionColor The section color.
     */
    public void setSectionColor(String sectionColor) {
        this.sectionColor = sectionColor;
    }

    /**
     * Returns the subTypeList.
     */
    public ArrayList<Subtype> getSubTypesList() {
        // Returns the stored list itself, so changes made by the caller alter this object. Null
        // until set.
        return subTypeList;
    }

    /**
     * Sets the sub type list.
     *
     * @param subTypeList The sub type list.
     */
    public void setSubTypesList(ArrayList<Subtype> subTypeList) {
        // Keeps the given list, not a copy.
        this.subTypeList = subTypeList;
    }

    /**
     * Returns the journalISSN.
     */
    public String getJournalISSN() {
        return journalISSN;
    }

    /**
     * Sets the journal issn.
     *
     * @param journalISSN The journal issn.
     */
    public void setJournalISSN(String journalISSN) {
        this.journalISSN = journalISSN;
    }

    /**
     * Returns the isArticleDownloaded.
     */
    public boolean isArticleDownloaded() {
        return isArticleDownloaded;
    }

    /**
     * Sets the article downloaded.
     *
     * @param articleDownloaded The article downloaded.
     */
    public void setArticleDownloaded(boolean articleDownloaded) {
        isArticleDownloaded = articleDownloaded;
    }

    /**
     * Returns the audioCount.
     */
    public String getAudioCount() {
        return audioCount;
    }

    /**
     * Sets the audio count.
     *
     * @param audioCount The audio count.
     */
    public void setAudioCount(String audioCount) {
        this.audioCount = audioCount;
    }

    /**
     * Returns the videoCount.
     */
    public String getVideoCount() {
        return videoCount;
    }

    /**
     * Sets the video count.
     *
     * @param videoCount The video count.
     */
    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * Returns the supplementStatus.
     */
    public int getSupplementStatus() {
        return supplementStatus;
    }

    /**
     * Sets the supplement status.
     *
     * @param supplementStatus The supplement status.
     */
    public void setSupplementStatus(int supplementStatus) {
        this.supplementStatus = supplementStatus;
    }

    /**
     * Returns the isSupplementDownloaded.
     */
    public boolean isSupplementDownloaded() {
        return isSupplementDownloaded;
    }

    /**
     * Sets the supplement downloaded.
     *
     * @param supplementDownloaded The supplement downloaded.
     */
    public void setSupplementDownloaded(boolean supplementDownloaded) {
        isSupplementDownloaded = supplementDownloaded;
    }

    /**
     * Returns the downloadStatus.
     */
    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Sets the download status.
     *
     * @param downloadStatus The download status.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Returns the isUpdated.
     */
    public boolean isUpdated() {
        return isUpdated;
    }

    /**
     * Sets the updated.
     *
     * @param updated The updated.
     */
    public void setUpdated(boolean updated) {
        isUpdated = updated;
    }

    /**
     * Returns the isOAVisible.
     */
    public boolean isOAVisible() {
        return isOAVisible;
    }

    /**
     * Sets the oa visible.
     *
     * @param OAVisible The oa visible.
     */
    public void setOAVisible(boolean OAVisible) {
        isOAVisible = OAVisible;
    }

    /**
     * Returns the isAbstractDownloaded.
     */
    public int isAbstractDownloaded() {
        // Unlike the bean-backed flags, this int is kept exactly as given and is not reduced to 0
        // or 1.
        return isAbstractDownloaded;
    }

    /**
     * Sets the abstract downloaded.
     *
     * @param absDownloaded The abstract downloaded.
     */
    public void setIsAbstractDownloaded(int absDownloaded) {
        isAbstractDownloaded = absDownloaded;
    }

    /**
     * Returns the isAbsSupplDownloaded.
     */
    public int isAbsSupplDownloaded() {
        // Kept exactly as given, like isAbstractDownloaded().
        return isAbsSupplDownloaded;
    }

    /**
     * Sets the abSupplDownloaded.
     *
     * @param abSupplDownloaded The abSupplDownloaded.
     */
    public void setAbsSupplDownloaded(int abSupplDownloaded) {
        isAbsSupplDownloaded = abSupplDownloaded;
    }

    /**
     * Returns the isFooter.
     */
    public boolean isFooter() {
        return isFooter;
    }

    /**
     * Sets the footer.
     *
     * @param footer The footer.
     */
    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    /**
     * Returns the adIdTablet.
     */
    public String getAdIdTablet() {
        return adIdTablet;
    }

    /**
     * Sets the ad id tablet.
     *
     * @param adIdTablet The ad id tablet.
     */
    public void setAdIdTablet(String adIdTablet) {
        this.adIdTablet = adIdTablet;
    }

    /**
     * Returns the adIdPhone.
     */
    public String getAdIdPhone() {
        return adIdPhone;
    }

    /**
     * Sets the ad id phone.
     *
     * @param adIdPhone The ad id phone.
     */
    public void setAdIdPhone(String adIdPhone) {
        this.adIdPhone = adIdPhone;
    }

    /**
     * Returns the authorExpanded.
     */
    public boolean isAuthorExpanded() {
        return authorExpanded;
    }

    /**
     * Sets the author expanded.
     *
     * @param authorExpanded The author expanded.
     */
    public void setAuthorExpanded(boolean authorExpanded) {
        this.authorExpanded = authorExpanded;
    }

    /**
     * Returns the oaInfo.
     */
    public OAInfo getOaInfo() {
        return oaInfo;
    }

    /**
     * Sets the oa info.
     *
     * @param oaInfo The oa info.
     */
    public void setOaInfo(OAInfo oaInfo) {
        this.oaInfo = oaInfo;
    }

    /**
     * Returns the JournalOaIdentifier.
     */
    public int getJournalOaIdentifier() {
        return journalOaIdentifier;
    }

    /**
     * Sets the journal oa identifier.
     *
     * @param journalOaIdentifier The journal oa identifier.
     */
    public void setJournalOaIdentifier(int journalOaIdentifier) {
        this.journalOaIdentifier = journalOaIdentifier;
    }

    /**
     * Returns the issueOaIdentifier.
     */
    public int getIssueOaIdentifier() {
        return issueOaIdentifier;
    }

    /**
     * Sets the issue oa identifier.
     *
     * @param issueOaIdentifier The issue oa identifier.
     */
    public void setIssueOaIdentifier(int issueOaIdentifier) {
        this.issueOaIdentifier = issueOaIdentifier;
    }

    /**
     * Returns the actionBarTitle.
     */
    public String getActionBarTitle() {
        return actionBarTitle;
    }

    /**
     * Sets the action bar title.
     *
     * @param actionBarTitle The action bar title.
     */
    public void setActionBarTitle(String actionBarTitle) {
        this.actionBarTitle = actionBarTitle;
    }

    /**
     * Returns the view.
     */
    public View getView() {
        // Null when the view was never set, after deserialization, or once the view has been
        // garbage-collected.
        return (view != null && view.get() != null) ? view.get() : null;
    }

    /**
     * Sets the view.
     *
     * @param view The view.
     */
    public void setView(View view) {
        // Passing null is allowed, and getView() then returns null.
        this.view = new WeakReference<>(view);
    }

    /**
     * Returns the notesCount.
     */
    public int getNotesCount() {
        return notesCount;
    }

    /**
     * Sets the notes count.
     *
     * @param notesCount The notes count.
     */
    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    /**
     * Returns the releaseDateDisplay.
     */
    public String getReleaseDateDisplay() {
        return releaseDateDisplay;
    }

    /**
     * Sets the release date display.
     *
     * @param releaseDateDisplay The release date display.
     */
    public void setReleaseDateDisplay(String releaseDateDisplay) {
        this.releaseDateDisplay = releaseDateDisplay;
    }

    /**
     * Sets whether the article is bookmarked; "1" means bookmarked.
     *
     * @param wasArticleBookmarked Whether is article Bookmarked as a string value.
     */
    public void setArticleBookmarked(String wasArticleBookmarked) {
        // Only the exact text "1" marks the article as bookmarked. Null, blank, "0", "true" and "
        // 1" all give false, since the value is not trimmed.
        isArticleBookmarked = StringUtils.isNotBlank(wasArticleBookmarked) && wasArticleBookmarked.equalsIgnoreCase("1");
    }

    /**
     * Checks whether is note added.
     */
    public boolean isNoteAdded() {
        // Zero or a negative count means no note.
        return notesCount > 0;
    }

    public boolean wasAip() {
        return this.wasAip;
    }

    public void setWasAip(boolean wasAip) {
        this.wasAip = wasAip;
    }

    public boolean isTopArticle() {
        return isTopArticle;
    }

    public void setTopArticle(boolean topArticle) {
        isTopArticle = topArticle;
    }

    public ArticleBean getArticleBean() {
        return articleBean;
    }

    public void setArticleBean(ArticleBean articleBean) {
        this.articleBean = articleBean;
    }

    @Override
    public String toString() {
        // The pii in single quotes. A null pii prints as 'null'.
        return "'" + getArticleInfoId() + "'";
    }

    @Override
    public boolean equals(Object article) {
        if (article == null)
            return false;
        if (article == this)
            return true;
        // Exact class match, so an instance of a subclass never equals an ArticleInfo.
        if (article.getClass() != ArticleInfo.class)
            return false;

        ArticleInfo otherArticleInfo = (ArticleInfo) article;
        // Piis compare ignoring case. The other object's pii must be non-null, or this throws
        // NullPointerException.
        return otherArticleInfo.getArticleInfoId().equalsIgnoreCase(this.getArticleInfoId());
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Requires a non-null pii. For a pii with hash h, the result is 17 * 31 + h = 527 + h.
        result = 31 * result + this.getArticleInfoId().hashCode();
        return result;
    }

    @Override
    public int compareTo(ArticleInfo another) {
        // Ascending by sequence, so 3 sorts before 10. Integer comparison avoids the overflow that
        // subtracting the two values could cause.
        return Integer.valueOf(getArticleBean().getSequence())
                .compareTo(another.getArticleBean().getSequence());
    }

}
