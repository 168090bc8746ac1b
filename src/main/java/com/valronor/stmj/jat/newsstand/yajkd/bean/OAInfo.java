/*
 * Carries an item's open-access display data: several strings plus an int oaIdentifier meant to
 * hold one of the constants declared here. The fields are public and also have getters and
 * setters, so direct writes and setter calls change the same state. The class is Serializable and
 * adds no custom handling of its fields.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean;

import java.io.Serializable;

public class OAInfo implements Serializable {

    public String oaSinceDate;

    public String oaStatusArchive;

    public String oaStatusDisplay;

    public String oaDisplayLicense;

    public String oaInfoHtml;

    public String oaDisplaySponsorName;

    /**
     * Values for oaIdentifier; nothing here checks that an assigned int is one of them.
     */
    public static final int NO_IDENTIFIER = 0;

    public static final int OPEN_ACCESS = 1;

    public static final int OPEN_ACCESS_SINCE = 2;

    public static final int OPEN_ACCESS_SINCE_WITH_OPEN_ARCHIVE = 3;

    public static final int SUPPORT_OPEN_ACCESS = 4;

    public static final int SUPPORT_OPEN_ACCESS_WITH_OPEN_ARCHIVE = 5;

    public static final int OPEN_ARCHIVE = 7;

    public static final int OPEN_ACCESS_FUNDED_BY = 8;

    /**
     * Starts as NO_IDENTIFIER, 0, when the no-argument constructor is used.
     */
    public int oaIdentifier = NO_IDENTIFIER;

    public OAInfo() {
        // empty constructor
    }

    /**
     * The argument order differs from the field order: status display, since date, status archive,
     * sponsor name, info HTML, license, then identifier. Callers must pass the values in this
     * sequence, because the six strings cannot be told apart by type.
     */
    public OAInfo(final String oaStatusDisplay, final String oaSinceDate, final String oaStatusArchive, final String oaDisplaySponsorName, final String oaInfoHTML,
            final String oaDisplayLicense, final int oaIdentifier) {
        this.oaStatusDisplay = oaStatusDisplay;
        this.oaSinceDate = oaSinceDate;
        this.oaStatusArchive = oaStatusArchive;
        this.oaDisplaySponsorName = oaDisplaySponsorName;
        this.oaInfoHtml = oaInfoHTML;
        this.oaDisplayLicense = oaDisplayLicense;
        this.oaIdentifier = oaIdentifier;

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

    public void setOaDisplayLicense(final String oaDisplayLicense) {
        this.oaDisplayLicense = oaDisplayLicense;
    }

    public void setOaDisplaySponsorName(final String oaDisplaySponsorName) {
        this.oaDisplaySponsorName = oaDisplaySponsorName;
    }

    public void setOaIdentifier(final int oaIdentifier) {
        this.oaIdentifier = oaIdentifier;
    }

    public void setOaInfoHtml(final String oaInfoHtml) {
        this.oaInfoHtml = oaInfoHtml;
    }

    public void setOaSinceDate(final String oaSinceDate) {
        this.oaSinceDate = oaSinceDate;
    }

    public void setOaStatusArchive(final String oaStatusArchive) {
        this.oaStatusArchive = oaStatusArchive;
    }

    public void setOaStatusDisplay(final String oaStatusDisplay) {
        this.oaStatusDisplay = oaStatusDisplay;
    }

}
