/*
 * Holds one article's open-access record as Jackson binds it from JSON. Each JSON property maps by
 * name onto a field, and plain getters and setters expose it to the rest of the package. The class
 * is package-private and has no logic of its own. Values arrive exactly as sent, so dates,
 * statuses and HTML stay unparsed strings.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.impl.oalist;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Field visibility ANY lets Jackson fill the private fields directly, so binding does not depend
 * on the setters. ignoreUnknown skips extra JSON properties instead of failing the whole read.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
class OpenAccessArticleBean implements Serializable {

    /**
     * Fixed so that Java serialization of stored instances keeps matching after edits; change it
     * only when a field change must break old serialized data.
     */
    private static final long serialVersionUID = 5168519700770273937L;

    private String articlePii;
    private String oaDisplayLicense;
    private String oaDisplaySponsorName;
    /**
     * A primitive, so an absent property leaves it at 0.
     */
    private int oaIdentifier;
    private String oaInfoHtml;
    private String oaSinceDate;
    private String oaStatusArchive;
    private String oaStatusDisplay;

    public String getArticlePii() {
        return articlePii;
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

    public String getOaInfoHtml() {
        return oaInfoHtml;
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

    public void setArticlePii(String articlePii) {
        this.articlePii = articlePii;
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

    public void setOaInfoHtml(String oaInfoHtml) {
        this.oaInfoHtml = oaInfoHtml;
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

}
