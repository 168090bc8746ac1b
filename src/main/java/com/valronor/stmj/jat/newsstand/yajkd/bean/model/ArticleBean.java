/*
 * Holds one article record read from JSON through Jackson, with ids, titles, type labels, flags,
 * file names and sizes, and lists of authors, references and media. Jackson binds the private
 * fields directly, and it skips any JSON key that matches no field. Several boolean fields take
 * their values from JSON keys whose names differ from the field names, so the JSON key, the field
 * and the accessor do not always share a name. Every getter and setter only reads or writes one
 * field, with no checks, copies or derived values.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Field visibility ANY lets Jackson fill private fields even where no accessor name lines up, and
 * ignoreUnknown drops unknown keys instead of failing the whole read.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleBean implements Serializable {
    /**
     * An int cannot hold null, so a payload without articleId leaves 0, and 0 looks the same as a
     * missing id.
     */
    private int articleId;

    /**
     * Read from the issueId key, and 0 when that key is absent, the same as articleId.
     */
    private int issueId;

    /**
     * Kept exactly as given, since nothing in this class sorts by it or looks for duplicate values
     * across articles.
     */
    private int sequence;

    /**
     * Free text with no fixed set of allowed values here, so code that compares it must handle
     * null and unexpected strings.
     */
    private String articleType;

    /**
     * The JSON key isAip fills this field. A missing key, or a null for this primitive, leaves it
     * false.
     */
    @JsonProperty("isAip")
    private boolean aip;

    /**
     * Filled from the key isCme, with the same false default as aip.
     */
    @JsonProperty("isCme")
    private boolean cme;

    /**
     * Bound to the JSON array authors. It starts as an empty list, so a payload without that key
     * gives an empty list rather than null. An explicit JSON null or a null passed to
     * setAuthorBeans still leaves it null.
     */
    @JsonProperty("authors")
    private List<AuthorBean> authorBeans = new ArrayList<>();

    /**
     * Starts empty for the same reason as authorBeans and is bound by its own field name.
     */
    private List<ReferenceBean> references = new ArrayList<>();

    /**
     * The four sub type strings are independent, and none is derived from or checked against
     * another.
     */
    private String articleSubType;

    private String articleSubType2;

    private String articleSubType3;

    private String articleSubType4;

    /**
     * Stored as a plain string with no format check or trimming.
     */
    private String articlePii;

    /**
     * Raw text with no date parsing in this class, so any ordering or comparison has to happen
     * elsewhere.
     */
    private String lastModified;

    private String articleTitle;

    private String pageRange;

    /**
     * The oa-prefixed strings are stored exactly as received and are never combined into a derived
     * status here.
     */
    private String oaIdentifier;

    private String oaStatusDisplay;

    private String oaStatusArchive;

    private String oaDisplaySponsorName;

    private String oaInfoHtml;

    private String oaSinceDate;

    private String oaModifiedDate;

    private String oaDisplayLicense;

    /**
     * Starts empty like authorBeans, and each element is read with the key mapping of
     * ArticleMediaBean.
     */
    private List<ArticleMediaBean> medias = new ArrayList<>();

    /**
     * These four strings have no JSON renaming, so the payload keys must match the field names
     * exactly or the values stay null.
     */
    private String lancetArticleType;

    private String lancetArticleColor;

    private String lancetArticleColorName;

    private String lancetGroupSequence;

    /**
     * Separate from authorBeans, because nothing here builds this text from the author list, so
     * the two can disagree when only one is set.
     */
    private String authorNames;

    private String docTopicRole;

    /**
     * The JSON key hasAbstract fills this field, while Java code reads it through isAbstract() and
     * writes it through setAbstract().
     */
    @JsonProperty("hasAbstract")
    private boolean isAbstract;

    /**
     * Filled from the key of the same name and read through isHasVideo().
     */
    @JsonProperty("hasVideo")
    private boolean hasVideo;

    @JsonProperty("hasAudio")
    private boolean hasAudio;

    @JsonProperty("hasImage")
    private boolean hasImage;

    /**
     * The JSON key is the shorter hasAbsImage, so renaming this field leaves the key it reads
     * unchanged.
     */
    @JsonProperty("hasAbsImage")
    private boolean hasAbstractImage;

    /**
     * Fed by the key hasAbsSupplement and reached through isAbsSupplement() and
     * setAbsSupplement().
     */
    @JsonProperty("hasAbsSupplement")
    private boolean isAbsSupplement;

    /**
     * Fed by hasSupplement, and it is not kept in step with isAbsSupplement or with
     * supplementFileSize.
     */
    @JsonProperty("hasSupplement")
    private boolean supplement;

    @JsonProperty("hasTables")
    private boolean hasTables;

    @JsonProperty("hasOthers")
    private boolean hasOthers;

    /**
     * doi and doiLink are stored separately, and the link is never built from doi here.
     */
    private String doi;

    private String doiLink;

    private String citationText;

    private String copyright;

    private String keywords;

    private String dateOfRelease;

    /**
     * Nothing ties this name to pdfFileSize, so a name can come with a size of 0.
     */
    private String pdfFileName;

    /**
     * A missing key also gives 0, so 0 alone cannot tell an empty file from an absent value.
     */
    private long pdfFileSize;

    private String htmlFileName;

    /**
     * Like the other long sizes, it defaults to 0 and accepts any value, negative ones included,
     * without checks.
     */
    private long absSupplementFileSize;

    private long abstractFileSize;

    private long supplementFileSize;

    /**
     * Held independently of issueId, and the class does not relate the two.
     */
    private String issuePii;

    private String aipIdentifier;

    private long fulltextFileSize;

    public long getAbsSupplementFileSize() {
        return absSupplementFileSize;
    }

    public long getAbstractFileSize() {
        return abstractFileSize;
    }

    public String getAipIdentifier() {
        return aipIdentifier;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getArticlePii() {
        return articlePii;
    }

    public String getArticleSubType() {
        return articleSubType;
    }

    public String getArticleSubType2() {
        return articleSubType2;
    }

    public String getArticleSubType3() {
        return articleSubType3;
    }

    public String getArticleSubType4() {
        return articleSubType4;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleType() {
        return articleType;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this bean. It is
     * null only after a null was stored.
     */
    public List<AuthorBean> getAuthorBeans() {
        return authorBeans;
    }

    public String getAuthorNames() {
        return authorNames;
    }

    public String getCitationText() {
        return citationText;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getDateOfRelease() {
        return dateOfRelease;
    }

    public String getDocTopicRole() {
        return docTopicRole;
    }

    public String getDoi() {
        return doi;
    }

    public String getDoiLink() {
        return doiLink;
    }

    public long getFulltextFileSize() {
        return fulltextFileSize;
    }

    public String getHtmlFileName() {
        return htmlFileName;
    }

    public int getIssueId() {
        return issueId;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLancetArticleColor() {
        return lancetArticleColor;
    }

    public String getLancetArticleColorName() {
        return lancetArticleColorName;
    }

    public String getLancetArticleType() {
        return lancetArticleType;
    }

    public String getLancetGroupSequence() {
        return lancetGroupSequence;
    }

    public String getLastModified() {
        return lastModified;
    }

    /**
     * Returns the live list, the same way getAuthorBeans does.
     */
    public List<ArticleMediaBean> getMedias() {
        return medias;
    }

    public String getOaDisplayLicense() {
        return oaDisplayLicense;
    }

    public String getOaDisplaySponsorName() {
        return oaDisplaySponsorName;
    }

    public String getOaIdentifier() {
        return oaIdentifier;
    }

    public String getOaInfoHtml() {
        return oaInfoHtml;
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

    public String getPdfFileName() {
        return pdfFileName;
    }

    public long getPdfFileSize() {
        return pdfFileSize;
    }

    /**
     * Returns the live list with no copy.
     */
    public List<ReferenceBean> getReferences() {
        return references;
    }

    public int getSequence() {
        return sequence;
    }

    public long getSupplementFileSize() {
        return supplementFileSize;
    }

    /**
     * Reads the field that the JSON key hasAbsSupplement fills.
     */
    public boolean isAbsSupplement() {
        return isAbsSupplement;
    }

    /**
     * Reads the field that the JSON key hasAbstract fills, not a key named abstract.
     */
    public boolean isAbstract() {
        return isAbstract;
    }

    public boolean isAip() {
        return aip;
    }

    public boolean isCme() {
        return cme;
    }

    public boolean isHasAbstractImage() {
        return hasAbstractImage;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public boolean isHasOthers() {
        return hasOthers;
    }

    public boolean isHasTables() {
        return hasTables;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public boolean isSupplement() {
        return supplement;
    }

    /**
     * Writes isAbsSupplement, and the parameter drops the is prefix of the field name.
     */
    public void setAbsSupplement(boolean absSupplement) {
        isAbsSupplement = absSupplement;
    }

    public void setAbsSupplementFileSize(long absSupplementFileSize) {
        this.absSupplementFileSize = absSupplementFileSize;
    }

    /**
     * Writes isAbstract, the field behind the JSON key hasAbstract.
     */
    public void setAbstract(boolean anAbstract) {
        isAbstract = anAbstract;
    }

    public void setAbstractFileSize(long abstractFileSize) {
        this.abstractFileSize = abstractFileSize;
    }

    public void setAip(boolean aip) {
        this.aip = aip;
    }

    public void setAipIdentifier(String aipIdentifier) {
        this.aipIdentifier = aipIdentifier;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setArticlePii(String articlePii) {
        this.articlePii = articlePii;
    }

    public void setArticleSubType(String articleSubType) {
        this.articleSubType = articleSubType;
    }

    public void setArticleSubType2(String articleSubType2) {
        this.articleSubType2 = articleSubType2;
    }

    public void setArticleSubType3(String articleSubType3) {
        this.articleSubType3 = articleSubType3;
    }

    public void setArticleSubType4(String articleSubType4) {
        this.articleSubType4 = articleSubType4;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this bean.
     * Null is accepted.
     */
    public void setAuthorBeans(List<AuthorBean> authorBeans) {
        this.authorBeans = authorBeans;
    }

    public void setAuthorNames(String authorNames) {
        this.authorNames = authorNames;
    }

    public void setCitationText(String citationText) {
        this.citationText = citationText;
    }

    public void setCme(boolean cme) {
        this.cme = cme;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setDateOfRelease(String dateOfRelease) {
        this.dateOfRelease = dateOfRelease;
    }

    public void setDocTopicRole(String docTopicRole) {
        this.docTopicRole = docTopicRole;
    }

    public void setDoi(String doi) {
        this.doi = doi;
    }

    public void setDoiLink(String doiLink) {
        this.doiLink = doiLink;
    }

    public void setFulltextFileSize(long fulltextFileSize) {
        this.fulltextFileSize = fulltextFileSize;
    }

    public void setHasAbstractImage(boolean hasAbstractImage) {
        this.hasAbstractImage = hasAbstractImage;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public void setHasOthers(boolean hasOthers) {
        this.hasOthers = hasOthers;
    }

    public void setHasTables(boolean hasTables) {
        this.hasTables = hasTables;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setHtmlFileName(String htmlFileName) {
        this.htmlFileName = htmlFileName;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLancetArticleColor(String lancetArticleColor) {
        this.lancetArticleColor = lancetArticleColor;
    }

    public void setLancetArticleColorName(String lancetArticleColorName) {
        this.lancetArticleColorName = lancetArticleColorName;
    }

    public void setLancetArticleType(String lancetArticleType) {
        this.lancetArticleType = lancetArticleType;
    }

    public void setLancetGroupSequence(String lancetGroupSequence) {
        this.lancetGroupSequence = lancetGroupSequence;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Stores the given reference as it is, with the same sharing as setAuthorBeans.
     */
    public void setMedias(List<ArticleMediaBean> medias) {
        this.medias = medias;
    }

    public void setOaDisplayLicense(String oaDisplayLicense) {
        this.oaDisplayLicense = oaDisplayLicense;
    }

    public void setOaDisplaySponsorName(String oaDisplaySponsorName) {
        this.oaDisplaySponsorName = oaDisplaySponsorName;
    }

    public void setOaIdentifier(String oaIdentifier) {
        this.oaIdentifier = oaIdentifier;
    }

    public void setOaInfoHtml(String oaInfoHtml) {
        this.oaInfoHtml = oaInfoHtml;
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

    public void setPdfFileName(String pdfFileName) {
        this.pdfFileName = pdfFileName;
    }

    public void setPdfFileSize(long pdfFileSize) {
        this.pdfFileSize = pdfFileSize;
    }

    /**
     * Stores the given reference with no copy and no null check.
     */
    public void setReferences(List<ReferenceBean> references) {
        this.references = references;
    }

    /**
     * Any int is accepted, including ones already used by other articles.
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSupplement(boolean supplement) {
        this.supplement = supplement;
    }

    public void setSupplementFileSize(long supplementFileSize) {
        this.supplementFileSize = supplementFileSize;
    }
}
