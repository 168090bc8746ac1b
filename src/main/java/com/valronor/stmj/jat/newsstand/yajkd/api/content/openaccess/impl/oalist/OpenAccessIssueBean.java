/*
 * Carries one issue's open-access record, keyed by its issuePii, as Jackson binds it from JSON. It
 * matches the article record except that it has no HTML info field. Like that record, it keeps
 * dates and statuses as raw strings with no checks.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.impl.oalist;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Jackson reads and writes the private fields directly, and drops properties with no matching
 * field rather than raising an error.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
class OpenAccessIssueBean implements Serializable {

    private static final long serialVersionUID = 390697888805387461L;

    private String issuePii;
    private String oaDisplayLicense;
    private String oaDisplaySponsorName;
    /**
     * Stays 0 when the JSON omits it, since an int cannot hold null, so callers cannot tell a
     * missing value from a real 0.
     */
    private int oaIdentifier;
    private String oaSinceDate;
    private String oaStatusArchive;
    private String oaStatusDisplay;

    public String getIssuePii() {
        return issuePii;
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

    public String getOaSinceDate() {
        return oaSinceDate;
    }

    public String getOaStatusArchive() {
        return oaStatusArchive;
    }

    public String getOaStatusDisplay() {
        return oaStatusDisplay;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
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
