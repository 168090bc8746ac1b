package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Fields bind directly, whatever their access; unknown keys are skipped. Absent keys leave null
 * text, 0 and false.
 */
@JsonAutoDetect(fieldVisibility= JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown=true)
public class IssueBean implements Serializable {

    /**
     * No annotation, so this binds to the key "articleCount".
     */
    private int articleCount;
    @JsonProperty("coverImage")
    private String coverImage;
    @JsonProperty("releaseDateDisplay")
    private String displayDate;
    /**
     * Bound to the key "isFreeIssue" and read through getIsIssueFree, not through an is-style
     * getter.
     */
    @JsonProperty("isFreeIssue")
    private boolean isIssueFree;
    /**
     * Held as text, unlike the int issueId in the other issue beans. Jackson reads a numeric value
     * into it as its text, for example 4512 becomes "4512".
     */
    @JsonProperty("issueId")
    private String issueId;
    @JsonProperty("issueLabelDisplay")
    private String issueLabelDisplay;
    @JsonProperty("issueName")
    private String issueName;
    @JsonProperty("issueNumber")
    private String issueNo;
    @JsonProperty("issuePii")
    private String issuePII;
    /**
     * No annotation, so this binds to the key "issueRead".
     */
    private boolean issueRead;
    @JsonProperty("isNewIssue")
    private boolean newIssue;
    @JsonProperty("pageRange")
    private String pageRange;
    /**
     * The underscore name is matched by getProduct_id and setProduct_id; the payload key is
     * "productId".
     */
    @JsonProperty("productId")
    private String product_id;
    /**
     * The key "dateOfRelease" fills releaseDate, while "releaseDateDisplay" fills displayDate.
     */
    @JsonProperty("dateOfRelease")
    private String releaseDate;
    @JsonProperty("releaseDateAbbrDisplay")
    private String releaseDateAbbrDisplay;
    @JsonProperty("sequence")
    private String sequence;
    @JsonProperty("issueTitle")
    private String title;
    @JsonProperty("issueTypeDisplay")
    private String type;
    @JsonProperty("volume")
    private String vol;

    /**
     *
     * @return number of articles
     */
    public int getArticleCount() {
        return articleCount;
    }

    /**
     *
     * @return cover image name
     */
    public String getCoverImage() {
        return coverImage;
    }

    /**
     *
     * @return display date
     */
    public String getDisplayDate() {
        return displayDate;
    }

    /**
     *
     * @return is issue free?
     */
    public boolean getIsIssueFree() {
        return isIssueFree;
    }

    /**
     *
     * @return issue name
     */
    public String getIssueName() {
        return issueName;
    }

    /**
     *
     * @return issue no
     */
    public String getIssueNo() {
        return issueNo;
    }

    /**
     *
     * @return product id
     */
    public String getProduct_id() {
        return product_id;
    }

    /**
     *
     * @return release date
     */
    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     *
     * @return sequence text
     */
    public String getSequence() {
        return sequence;
    }

    /**
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     *
     * @return volume text
     */
    public String getVol() {
        return vol;
    }

    /**
     *
     * @param articleCount article count value
     */
    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    /**
     *
     * @param coverImage cover image
     */
    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    /**
     *
     * @param displayDate display date text
     */
    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    /**
     *
     * @param isIssueFree bool value of issue free
     */
    public void setIsIssueFree(boolean isIssueFree) {
        this.isIssueFree = isIssueFree;
    }

    /**
     *
     * @param issueName issue name text
     */
    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    /**
     *
     * @param issueNo issue no text
     */
    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    /**
     *
     * @param product_id product id
     */
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     *
     * @param releaseDate release date text
     */
    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    /**
     *
     * @param sequence sequence text
     */
    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     *
     * @param title title text
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @param type type text
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     *
     * @param vol volume text
     */
    public void setVol(String vol) {
        this.vol = vol;
    }

    public String getPageRange() {
        return pageRange;
    }

    /**
     *
     * @param pageRange page range
     */
    public void setPageRange(String pageRange) {
        this.pageRange = pageRange;
    }

    public String getReleaseDateAbbrDisplay() {
        return releaseDateAbbrDisplay;
    }

    /**
     *
     * @param releaseDateAbbrDisplay abbreviated release date display text
     */
    public void setReleaseDateAbbrDisplay(String releaseDateAbbrDisplay) {
        this.releaseDateAbbrDisplay = releaseDateAbbrDisplay;
    }

    public String getIssueLabelDisplay() {
        return issueLabelDisplay;
    }

    /**
     *
     * @param issueLabelDisplay issue label display text
     */
    public void setIssueLabelDisplay(String issueLabelDisplay) {
        this.issueLabelDisplay = issueLabelDisplay;
    }

    /**
     *
     * @param issuePII issue PII value
     */
    public void setIssuePII(String issuePII) {
        this.issuePII = issuePII;
    }

    public String getIssuePII() {
        return issuePII;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getIssueId() {
        return issueId;
    }

    public boolean isIssueRead() {
        return issueRead;
    }

    public void setIssueRead(boolean issueRead) {
        this.issueRead = issueRead;
    }

    public boolean isNewIssue() {
        return newIssue;
    }

    public void setNewIssue(boolean newIssue) {
        this.newIssue = newIssue;
    }
}
