/*
 * Mutable holder that carries journal, issue and article metadata through an access check.
 * DatabaseQueries loaders fill the descriptive fields, and AccessController sets the resulting
 * flags on the same object before returning it. Fields that are never loaded keep Java defaults:
 * null, 0 or false.
 */
package com.valronor.stmj.jat.newsstand.yajkd.accesscontrol;

public class AccessParameters {
    public String accessType;
    public String issueDate;
    public String issuePii;
    public String journalISSN;
    public String articleInfoId;
    public String articleId;
    public String issueVol;
    public String issueNo;
    public String journalId;
    public String productId;
    public String title;
    public String releaseDateDisplay;
    public String releaseDateAbbrDisplay;
    public String articleReleaseDate;
    public String authors;
    public String html;
    public int journalOAIdentifier;
    public int issueOAIdentifier;
    public int articleOAIdentifier;
    public boolean isAbstractDownloaded;
    public boolean isAbstractPresent;
    public boolean hasFigures;
    public boolean hasVideo;
    public boolean hasAudio;
    public boolean hasSupplement;
    public boolean isAIP;
    public boolean hasAbstractImage;
    public int fullTextSize;
    public int pdfSize;
    public int articleFullTextSize;
    public int abstractSupplementSize;

    public int supplementSize;
    public int articleSupplementSize;
    public int hasAbstractSupplement;
    public int isAbstractSupplementDownlaoded;
    /**
     * Compared with DownloadConstants.DOWNLOADED and DOWNLOADING to end an access check early.
     */
    public int articleDownloadStatus;
    public int issueDownloadStatus;
    public int isSupplementDownloaded;
    public boolean isMostRead;
    public boolean isReferenceLink;
    /**
     * Set to true only from the database's free-issue flag, never for an issue that is open access
     * by identifier.
     */
    public boolean hasOpenAccessIssue = false;
    /**
     * At most one of this and isLoginNeeded is set by a single AccessController check.
     */
    public boolean isEntitledByIPAuth;
    public boolean isLoginNeeded;
    public boolean isArticleBookmarked = false;

    public AccessParameters() {
    }
}
