/*
 * Holds the metadata of one issue together with its list of ArticleBean entries and read and new
 * flags, as a Jackson-bound JSON data holder that can also go through Java serialization. Field
 * visibility ANY lets Jackson bind every private field, and unknown keys are skipped. An absent
 * key leaves a field at null, 0 or false, except articles, which starts as an empty list.
 * articleCount and articles are stored separately and nothing here sets one from the other, so the
 * count can differ from articles.size().
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because unknown keys are ignored, a JSON key that differs from a field name by one letter leaves
 * that field at its default with no error.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueArticlesBean implements Serializable {
    /**
     * Keeping this value fixed lets earlier serialized instances still be read; a new value makes
     * reading them throw InvalidClassException.
     */
    private static final long serialVersionUID = -2333146697140556458L;
    /**
     * This comes only from its own JSON key or setter; for example, JSON with articleCount 12 and
     * three articles gives getArticleCount() 12 but getArticles().size() 3.
     */
    private int articleCount;
    /**
     * Starting with an empty list means getArticles() returns an empty list when the key is
     * absent, but a JSON null or setArticles(null) replaces it with null.
     */
    private List<ArticleBean> articles = new ArrayList();
    private String coverImage;
    private String dateOfRelease;
    private String editors;
    /**
     * The key is pinned to isFreeIssue on the field; the isFreeIssue/setFreeIssue accessors would
     * otherwise suggest a property named freeIssue.
     */
    @JsonProperty("isFreeIssue")
    private boolean isFreeIssue;
    /**
     * Under Jackson's defaults, an absent issueId and a JSON null both leave 0, so 0 cannot mark a
     * missing id.
     */
    private int issueId;
    private String issueLabelDisplay;
    private String issueName;
    private String issueNumber;
    private String issuePii;
    /**
     * Without an annotation, this binds to the JSON key issueRead, unlike the other flags, which
     * carry an is prefix in JSON.
     */
    private boolean issueRead;
    private String issueTitle;
    private String issueTypeDisplay;
    private String lastModified;
    /**
     * The annotation maps the key isNewIssue; without it, the field and its isNewIssue/setNewIssue
     * pair would use newIssue.
     */
    @JsonProperty("isNewIssue")
    private boolean newIssue;
    private String oaDisplayLicense;
    private String oaDisplaySponsorName;
    /**
     * As with issueId, an absent or null oaIdentifier reads as 0.
     */
    private int oaIdentifier;
    private String oaModifiedDate;
    private String oaSinceDate;
    private String oaStatusArchive;
    private String oaStatusDisplay;
    private String pageRange;
    /**
     * Price stays text, so callers must convert it before any arithmetic.
     */
    private String price;
    private String productId;
    private String releaseDateAbbrDisplay;
    private String releaseDateDisplay;
    private String sequence;
    private String specialEditors;
    /**
     * The annotation renames the key from specialIssue, which the field and accessors give, to
     * isSpecialIssue.
     */
    @JsonProperty("isSpecialIssue")
    private boolean specialIssue;
    /**
     * The JSON key is isVideo here, not video.
     */
    @JsonProperty("isVideo")
    private boolean video;
    private String volume;

    public int getArticleCount() {
        return this.articleCount;
    }

    /**
     * This returns the bean's own list, so adding or removing items through it changes this bean,
     * and articleCount is not updated.
     */
    public List<ArticleBean> getArticles() {
        return this.articles;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    public String getDateOfRelease() {
        return this.dateOfRelease;
    }

    public String getEditors() {
        return this.editors;
    }

    public int getIssueId() {
        return this.issueId;
    }

    public String getIssueLabelDisplay() {
        return this.issueLabelDisplay;
    }

    public String getIssueName() {
        return this.issueName;
    }

    public String getIssueNumber() {
        return this.issueNumber;
    }

    public String getIssuePii() {
        return this.issuePii;
    }

    public String getIssueTitle() {
        return this.issueTitle;
    }

    public String getIssueTypeDisplay() {
        return this.issueTypeDisplay;
    }

    public String getLastModified() {
        return this.lastModified;
    }

    public String getOaDisplayLicense() {
        return this.oaDisplayLicense;
    }

    public String getOaDisplaySponsorName() {
        return this.oaDisplaySponsorName;
    }

    public int getOaIdentifier() {
        return this.oaIdentifier;
    }

    public String getOaModifiedDate() {
        return this.oaModifiedDate;
    }

    public String getOaSinceDate() {
        return this.oaSinceDate;
    }

    public String getOaStatusArchive() {
        return this.oaStatusArchive;
    }

    public String getOaStatusDisplay() {
        return this.oaStatusDisplay;
    }

    public String getPageRange() {
        return this.pageRange;
    }

    public String getPrice() {
        return this.price;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getReleaseDateAbbrDisplay() {
        return this.releaseDateAbbrDisplay;
    }

    public String getReleaseDateDisplay() {
        return this.releaseDateDisplay;
    }

    public String getSequence() {
        return this.sequence;
    }

    public String getSpecialEditors() {
        return this.specialEditors;
    }

    public String getVolume() {
        return this.volume;
    }

    public boolean isFreeIssue() {
        return this.isFreeIssue;
    }

    public boolean isIssueRead() {
        return this.issueRead;
    }

    public boolean isNewIssue() {
        return this.newIssue;
    }

    public boolean isSpecialIssue() {
        return this.specialIssue;
    }

    public boolean isVideo() {
        return this.video;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    /**
     * The given list is stored by reference with no copy; passing null is accepted, and
     * getArticles() then returns null.
     */
    public void setArticles(List<ArticleBean> articles) {
        this.articles = articles;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDateOfRelease(String dateOfRelease) {
        this.dateOfRelease = dateOfRelease;
    }

    public void setEditors(String editors) {
        this.editors = editors;
    }

    public void setFreeIssue(boolean isFreeIssue) {
        this.isFreeIssue = isFreeIssue;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setIssueLabelDisplay(String issueLabelDisplay) {
        this.issueLabelDisplay = issueLabelDisplay;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public void setIssueNumber(String issueNumber) {
        this.issueNumber = issueNumber;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setIssueRead(boolean issueRead) {
        this.issueRead = issueRead;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public void setIssueTypeDisplay(String issueTypeDisplay) {
        this.issueTypeDisplay = issueTypeDisplay;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setNewIssue(boolean newIssue) {
        this.newIssue = newIssue;
    }

    public void setOaDisplayLicense(String oaDisplayLicense) {
        this.oaDisplayLicense = oaDisplayLicense;
    }

    public void setOaDisplaySponsorName(String oaDisplaySponsorName) {
        this.oaDisplaySponsorName = oaDisplaySponsorName;
    }

    public void setOaIdentifier(int oaIdentifier) {
        this.oaIdentifier = oaIdentifier;
    }

    public void setOaModifiedDate(String oaModifiedDate) {
        this.oaModifiedDate = oaModifiedDate;
    }

    public void setOaSinceDate(String oaSinceDate) {
        this.oaSinceDate = oaSinceDate;
    }

    public void setOaStatusArchive(String oaStatusArchive) {
        this.oaStatusArchive = oaStatusArchive;
    }

    public void setOaStatusDisplay(String oaStatusDisplay) {
        this.oaStatusDisplay = oaStatusDisplay;
    }

    public void setPageRange(String pageRange) {
        this.pageRange = pageRange;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReleaseDateAbbrDisplay(String releaseDateAbbrDisplay) {
        this.releaseDateAbbrDisplay = releaseDateAbbrDisplay;
    }

    public void setReleaseDateDisplay(String releaseDateDisplay) {
        this.releaseDateDisplay = releaseDateDisplay;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setSpecialEditors(String specialEditors) {
        this.specialEditors = specialEditors;
    }

    public void setSpecialIssue(boolean specialIssue) {
        this.specialIssue = specialIssue;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
