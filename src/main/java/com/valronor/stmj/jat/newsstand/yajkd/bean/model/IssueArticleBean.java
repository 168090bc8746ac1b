/*
 * Holds the metadata of one issue together with a single ArticleBean, as a Jackson-bound JSON data
 * holder that can also go through Java serialization. Field visibility ANY lets Jackson bind every
 * private field, and unknown JSON keys are skipped rather than failing the read. Any key missing
 * from the JSON leaves its field at the Java default: null for the strings and the article, 0 for
 * the ints and false for the booleans. The getters and setters only read and write their own
 * field, so they share no state and can be called in any order.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * With ignoreUnknown set, keys added to the JSON later are dropped silently, so a key that a field
 * should capture but whose name differs by even one letter is lost without an error.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueArticleBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable; changing it makes
     * reading them throw InvalidClassException.
     */
    private static final long serialVersionUID = 6791106029513878569L;
    /**
     * Java serialization of this bean with a non-null article also needs ArticleBean to be
     * serializable, or writing it throws NotSerializableException.
     */
    private ArticleBean article;
    private String coverImage;
    /**
     * Dates here are kept as plain strings with no parsing, so any format check, conversion or
     * ordering is left to callers.
     */
    private String dateOfRelease;
    private String editors;
    /**
     * The JSON key is pinned to isFreeIssue on the field, which is where Jackson binds it.
     */
    @JsonProperty("isFreeIssue")
    private boolean isFreeIssue;
    /**
     * A missing issueId stays 0, and by Jackson's default a JSON null for a primitive int also
     * becomes 0, so 0 cannot tell an absent id from a real one.
     */
    private int issueId;
    private String issueLabelDisplay;
    private String issueName;
    private String issueNumber;
    private String issuePii;
    private String issueTitle;
    private String issueTypeDisplay;
    private String lastModified;
    private String oaDisplayLicense;
    private String oaDisplaySponsorName;
    /**
     * Same rule as issueId: an absent or null oaIdentifier reads as 0.
     */
    private int oaIdentifier;
    private String oaModifiedDate;
    private String oaSinceDate;
    private String oaStatusArchive;
    private String oaStatusDisplay;
    private String pageRange;
    /**
     * Price is held as text, so arithmetic or currency handling needs the caller to convert it
     * first.
     */
    private String price;
    private String productId;
    private String releaseDateAbbrDisplay;
    private String releaseDateDisplay;
    private String sequence;
    private String specialEditors;
    /**
     * Without the annotation, the field and the isSpecialIssue/setSpecialIssue pair would map to
     * the key specialIssue; the annotation renames it to isSpecialIssue.
     */
    @JsonProperty("isSpecialIssue")
    private boolean specialIssue;
    /**
     * The same renaming as specialIssue applies here, giving the JSON key isVideo instead of
     * video.
     */
    @JsonProperty("isVideo")
    private boolean video;
    private String volume;

    public ArticleBean getArticle() {
        return article;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDateOfRelease() {
        return dateOfRelease;
    }

    public String getEditors() {
        return editors;
    }

    public int getIssueId() {
        return issueId;
    }

    public String getIssueLabelDisplay() {
        return issueLabelDisplay;
    }

    public String getIssueName() {
        return issueName;
    }

    public String getIssueNumber() {
        return issueNumber;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public String getIssueTypeDisplay() {
        return issueTypeDisplay;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getOaDisplayLicense() {
        return oaDisplayLicense;
    }

    public String getOaDisplaySponsorName() {
        return oaDisplaySponsorName;
    }

    public int getOaIdentifier() {
        return oaIdentifier;
    }

    public String getOaModifiedDate() {
        return oaModifiedDate;
    }

    public String getOaSinceDate() {
        return oaSinceDate;
    }

    public String getOaStatusArchive() {
        return oaStatusArchive;
    }

    public String getOaStatusDisplay() {
        return oaStatusDisplay;
    }

    public String getPageRange() {
        return pageRange;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getReleaseDateAbbrDisplay() {
        return releaseDateAbbrDisplay;
    }

    public String getReleaseDateDisplay() {
        return releaseDateDisplay;
    }

    public String getSequence() {
        return sequence;
    }

    public String getSpecialEditors() {
        return specialEditors;
    }

    public String getVolume() {
        return volume;
    }

    /**
     * This pair drops the field's is prefix, so JavaBean tools derive a property named freeIssue,
     * while the JSON key stays isFreeIssue through the field annotation.
     */
    public boolean isFreeIssue() {
        return isFreeIssue;
    }

    public boolean isSpecialIssue() {
        return specialIssue;
    }

    public boolean isVideo() {
        return video;
    }

    /**
     * The reference is stored as given with no copy, so later changes to the passed ArticleBean
     * show through this bean.
     */
    public void setArticle(ArticleBean article) {
        this.article = article;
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

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public void setIssueTypeDisplay(String issueTypeDisplay) {
        this.issueTypeDisplay = issueTypeDisplay;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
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
