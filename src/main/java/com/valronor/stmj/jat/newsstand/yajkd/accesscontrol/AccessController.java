/*
 * Decides what a user may download for an article, a list of articles or an issue. Each public
 * check builds a fresh AccessParameters, fills it from the database through DatabaseQueries, and
 * then tests a fixed order of rules. Items that are already downloaded or downloading stop the
 * check first. Open access follows, then free issue where it applies, then IP entitlement, and
 * last the need to log in. The first rule that matches ends the chain, so at most one of
 * isEntitledByIPAuth and isLoginNeeded is set. If neither is set, the caller can treat the content
 * as open or already present.
 */
package com.valronor.stmj.jat.newsstand.yajkd.accesscontrol;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AccessController {

    public static final int ACCESS_TYPE_FREE = 1;
    public static final int ACCESS_TYPE_FREE_TOC = 2;
    public static final int ACCESS_TYPE_FREE_ABSTRACT = 3;
    public static final int ERROR_TYPE_FULLTEXT_DOWNLOADING = 2;
    public static final int ERROR_TYPE_ABSTRACT_DOWNLOADING = 6;

    public static final String ACCESS_TYPE_FREE_STR = "Free Access";
    public static final String ACCESS_TYPE_FREE_TOC_STR = "Free TOC";
    public static final String ACCESS_TYPE_FREE_ABSTRACT_STR = "Free Abstract";
    /**
     * Maps the server's access-type labels to the int codes above; it is filled once in the static
     * block and only read afterwards.
     */
    private static final Map<String, Integer> accessTypeMap = new HashMap<>();

    static {
        accessTypeMap.put(ACCESS_TYPE_FREE_STR, ACCESS_TYPE_FREE);
        accessTypeMap.put(ACCESS_TYPE_FREE_TOC_STR, ACCESS_TYPE_FREE_TOC);
        accessTypeMap.put(ACCESS_TYPE_FREE_ABSTRACT_STR, ACCESS_TYPE_FREE_ABSTRACT);
    }

    private static boolean isAllSelectedAipArticlesOpenAccess(Context context, List<String> selectedAipArticle, int open_access) {
        // A journal-level identifier of 1 makes the whole selection open access without a database
        // lookup; any other value requires every listed article to be open access.
        return open_access == 1 || DatabaseQueries.isAllOpenAccessArticles(context, selectedAipArticle);
    }

    private static boolean isAllSelectedAipArticlesEntitledByIp(Context context, List<String> selectedAipArticle, AccessParameters accessParameters) {
        // An empty selection is never treated as IP-entitled.
        if (selectedAipArticle.size() < 1) {
            return false;
        }
        Collection<String> releaseDates = DatabaseQueries.getReleaseDatesForArticles(context, selectedAipArticle);
        if (releaseDates.size() < 1) {
            return false;
        }
        // Each distinct release date must pass the IP check; one failing date makes the whole
        // selection need another route.
        for (String releaseDate : releaseDates) {
            if (!AppUtils.isEntitledByIpForArticle(accessParameters.journalISSN, releaseDate)) {
                return false;
            }
        }
        return true;
    }

    private static AccessParameters processForAipArticle(Context context, List<String> selectedAipArticle, AccessParameters accessParameters) {
        if (accessParameters.articleDownloadStatus == DownloadConstants.DOWNLOADED || accessParameters.articleDownloadStatus == DownloadConstants.DOWNLOADING) {
            return accessParameters;
        }

        // A fully open-access selection returns with no flag set, and the caller treats that as
        // downloadable without login.
        if (isAllSelectedAipArticlesOpenAccess(context, selectedAipArticle, accessParameters.journalOAIdentifier)) {
            return accessParameters;
        } else if (isAllSelectedAipArticlesEntitledByIp(context, selectedAipArticle, accessParameters)) {
            accessParameters.isEntitledByIPAuth = true;
        } else if (isLoginNeededToDownload(context, accessParameters.accessType, accessParameters.journalISSN)) {
            accessParameters.isLoginNeeded = true;
        }
        return accessParameters;
    }

    private static boolean isAllSelectedArticlesOpenAccess(Context context, List<String> selectedArticle, int open_access) {
        return open_access == 1 || new ArticleHelper().isAllOpenAccessArticles(context, selectedArticle);
    }

    /**
     * Same rule as the AIP variant, except that release dates come from ArticleHelper instead of
     * DatabaseQueries.
     */
    private static boolean isAllSelectedArticlesEntitledByIp(Context context, List<String> selectedArticle, AccessParameters accessParameters) {
        if (selectedArticle.size() < 1) {
            return false;
        }
        Collection<String> releaseDates = new ArticleHelper().getReleaseDatesForArticles(context, selectedArticle);
        if (releaseDates.size() < 1) {
            return false;
        }
        for (String releaseDate : releaseDates) {
            if (!AppUtils.isEntitledByIpForArticle(accessParameters.journalISSN, releaseDate)) {
                return false;
            }
        }
        return true;
    }

    private static AccessParameters processForArticlesList(Context context, List<String> selectedArticle, AccessParameters accessParameters) {
        if (accessParameters.articleDownloadStatus == DownloadConstants.DOWNLOADED || accessParameters.articleDownloadStatus == DownloadConstants.DOWNLOADING) {
            return accessParameters;
        }

        if (isAllSelectedArticlesOpenAccess(context, selectedArticle,accessParameters.journalOAIdentifier)) {
            return accessParameters;
        } else if (isAllSelectedArticlesEntitledByIp(context, selectedArticle, accessParameters)) {
            accessParameters.isEntitledByIPAuth = true;
        } else if (isLoginNeededToDownload(context, accessParameters.accessType, accessParameters.journalISSN)) {
            accessParameters.isLoginNeeded = true;
        }
        return accessParameters;
    }

    public static AccessParameters checkAccessForAipArticle(Context context, String journalId, String articleDoi) {
        AccessParameters accessParameters = new AccessParameters();
        DatabaseQueries.loadJournalMetadata(context, journalId, accessParameters);
        DatabaseQueries.loadArticleMetadata(context, journalId, accessParameters, articleDoi);

        List<String> selectedArticleDois = new ArrayList<>(1);
        selectedArticleDois.add(articleDoi);
        return processForAipArticle(context, selectedArticleDois, accessParameters);
    }

    /**
     * Only journal metadata is loaded for the list; no per-article metadata is read before the
     * rules are applied.
     */
    public static AccessParameters checkAccessForAipArticle(Context context, String journalId, List<String> articleDOIs) {
        AccessParameters accessParameters = new AccessParameters();
        DatabaseQueries.loadJournalMetadata(context, journalId, accessParameters);
        return processForAipArticle(context, articleDOIs, accessParameters);
    }

    public static AccessParameters checkAccessForIssue(Context context, String journalId, String issuePii) {
        AccessParameters accessParameters = new AccessParameters();
        DatabaseQueries.loadJournalMetadata(context, journalId, accessParameters);
        DatabaseQueries.loadIssueMetadata(context, journalId, accessParameters, issuePii);

        // An open-access issue returns with hasOpenAccessIssue still false; only the database's
        // free-issue flag sets it. Integer.parseInt throws NumberFormatException if journalId is
        // not numeric.
        if (OaUtils.isOpenAccessIssue(accessParameters.journalOAIdentifier, accessParameters.issueOAIdentifier)) {
            return accessParameters;
        } else if (DatabaseQueries.isIssueFree(context, Integer.parseInt(journalId), issuePii)) {
            accessParameters.hasOpenAccessIssue = true;
        } else if (AppUtils.isEntitledByIp(accessParameters.journalISSN, accessParameters.issueDate)) {
            accessParameters.isEntitledByIPAuth = true;
        } else if (isLoginNeededToDownload(context, accessParameters.accessType, accessParameters.journalISSN)) {
            accessParameters.isLoginNeeded = true;
        }
        return accessParameters;
    }

    public static AccessParameters checkAccessForIssueArticle(Context context, String journalId, String issuePii, String articleDoi) {
        AccessParameters accessParameters = new AccessParameters();
        DatabaseQueries.loadJournalMetadata(context, journalId, accessParameters);
        DatabaseQueries.loadIssueMetadata(context, journalId, accessParameters, issuePii);
        DatabaseQueries.loadArticleMetadata(context, journalId, accessParameters, articleDoi);
        // Set before the download-status check, so the returned object always carries the
        // free-issue flag, even for downloaded articles.
        accessParameters.hasOpenAccessIssue = DatabaseQueries.isIssueFree(context, Integer.parseInt(journalId), issuePii);

        if (accessParameters.articleDownloadStatus == DownloadConstants.DOWNLOADED || accessParameters.articleDownloadStatus == DownloadConstants.DOWNLOADING) {
            return accessParameters;
        }

        // Article open access is decided from the journal, issue and article identifiers together;
        // a free issue is checked next and also ends the chain without flags.
        if (OaUtils.isOpenAccessArticle(accessParameters.journalOAIdentifier, accessParameters.issueOAIdentifier, accessParameters.articleOAIdentifier)) {
            return accessParameters;
        } else if (accessParameters.hasOpenAccessIssue) {
            return accessParameters;
        } else if (AppUtils.isEntitledByIp(accessParameters.journalISSN, accessParameters.issueDate)) {
            accessParameters.isEntitledByIPAuth = true;
        } else if (isLoginNeededToDownload(context, accessParameters.accessType, accessParameters.journalISSN)) {
            accessParameters.isLoginNeeded = true;
        }
        return accessParameters;
    }

    public static AccessParameters checkAccessForArticleList(Context context, String journalId, List<String> articleDois) {
        AccessParameters accessParameters = new AccessParameters();
        DatabaseQueries.loadJournalMetadata(context, journalId, accessParameters);
        return processForArticlesList(context, articleDois, accessParameters);
    }

    public static int getAccessType(String accessType) {
        // Unknown or null labels give 0, which matches no constant, so such content is treated as
        // needing login. For example, "Free TOC" gives 2.
        return accessTypeMap.containsKey(accessType) ? accessTypeMap.get(accessType) : 0;
    }

    public static boolean isLoginNeededToDownload(Context context, String accessType, String journalISSN) {
        // Login is needed only when the access type is not "Free Access" and LoginHelper does not
        // report the journal as entitled. The second check is skipped when the type is free.
        return ACCESS_TYPE_FREE != getAccessType(accessType) && !new LoginHelper().isJournalEntitledToAccessTheContent(context, journalISSN);
    }

    /**
     * Checks the access type alone, without consulting any login state.
     */
    public static boolean isLoginNeededToDownload(String accessType) {
        return ACCESS_TYPE_FREE != getAccessType(accessType);
    }

}
