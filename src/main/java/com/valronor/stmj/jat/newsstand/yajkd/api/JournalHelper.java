/*
 * Reads and writes journal data in the app's SQLite database, both directly through DBHelper and
 * through the content provider URIs in JBSMContract, and maps journal rows to JournalBean,
 * JournalUiModel, JournalSplashModel and size beans. insertOrUpdateJournals takes a parsed journal
 * list and builds separate ContentProviderOperation batches for journals, links, AIP counts, aims
 * and scope, editors and themes, writing issues directly along the way. updateDatabaseForArticles
 * takes a numeric status code and a journal id, resets download flags and unzipped sizes, deletes
 * authentication rows, and removes article folders from storage. The remaining public methods are
 * single-purpose lookups, and two fire-and-forget RxJava updates for bookmark and RSS flags. The
 * class holds no fields, so every call works only from its arguments and the current database
 * contents.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.IssueBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalLinkBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalSectionBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.BrandingImageContentDownloadModel;
import com.valronor.stmj.jat.newsstand.yajkd.exception.DatabaseException;
import com.valronor.stmj.jat.newsstand.yajkd.exception.NoResultsFoundException;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.model.JournalSplashModel;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.model.JournalUiModel;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.usage.model.JournalContentSizeBean;
import com.valronor.stmj.jat.newsstand.yajkd.usage.model.JournalSizeBean;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Has no state of its own; apart from the static updateJournalBookmark, callers need an instance,
 * and separate instances behave identically.
 */
public final class JournalHelper {

    /**
     * It will delete the content from external SD Card and also reset download status.
     *
     * @param context            Application Context
     * @param isDeleteFullText   True if full text information needed to delete
     * @param journalId          Delete journal id
     * @param articleInfoIdsList List of Article Info Id
     */
    private void deleteContentFromSDCardAndResetDownloadMediaStatus(final Context context, final boolean isDeleteFullText,
                                                                    final String journalId,
                                                                    final List<String> articleInfoIdsList) {
        // Looked up once, because all three folder paths for every article are built from the
        // journal ISSN. journalId must be numeric text: Integer.valueOf throws
        // NumberFormatException otherwise. An id with no journal row yields the empty string from
        // getJournalIssnFromJournalId.
        final String journalISSN = getJournalIssnFromJournalId(context, Integer.valueOf(journalId));
        // A null or empty id list deletes no folders and resets no media status.
        if ((articleInfoIdsList != null) && (articleInfoIdsList.size() > 0)) {
            for (int i = 0; i < articleInfoIdsList.size(); i++) {
                final String articleInfoId = articleInfoIdsList.get(i);
                // Full text and PDF folders go only when the caller asks for full-text removal.
                // The media-only codes (112, 114, 116) pass false, so those articles stay readable
                // offline.
                if (isDeleteFullText) {
                    AppUtils.deleteDirectory(DownloadUtils.getPathFolderArticleFullText(context, journalISSN, articleInfoId));
                    AppUtils.deleteDirectory(DownloadUtils.getPathFolderArticlePdf(context, journalISSN, articleInfoId));
                }
                // Supplement folders are removed for every id, whichever mode is used. The media
                // status is then reset per article so the row matches the emptied folder.
                AppUtils.deleteDirectory(DownloadUtils.getPathFolderArticleSupplements(context, journalISSN, articleInfoId));
                // Reset the Media Download Status
                DatabaseQueries.setArticleMediaDownloadedStatus(context, articleInfoId, 0);
            }
        }
    }

    /**
     * Deletes authentication rows for the journal's articles that are neither bookmarked nor
     * referenced by highlight_object, so the rows are kept wherever the content is kept. journalId
     * is concatenated into the SQL and must be numeric text. Only codes 111, 113 and 115 delete
     * anything, matching the cases of updateDatabaseForArticles that remove full text; any other
     * code is ignored.
     */
    private void deleteFromAuthenticationTbl(final Context context,
                                             final int articleStatusType,
                                             final String journalId) {
        switch (articleStatusType) {
            // Code 111 covers every unbookmarked, unhighlighted article of the journal, in press
            // or not.
            case 111:
                context.getContentResolver().delete(JBSMContract.AuthenticationTable.CONTENT_URI,
                        "article_info_id IN  (SELECT article_info_id FROM article WHERE journal_id="
                                + journalId + " AND is_bookmarked = 0 AND "
                                + "article_info_id not in  (select selected_article_info_id from highlight_object) )",
                        null);
                break;
            // Code 115 narrows to article_in_press = 1 and excludes rows with download_status 42,
            // the same filter updateDatabaseForArticles applies to the article table for this
            // code.
            case 115:
                context.getContentResolver().delete(JBSMContract.AuthenticationTable.CONTENT_URI,
                        "article_info_id IN  (SELECT article_info_id FROM article WHERE journal_id="
                                + journalId + " AND "
                                + "article_in_press" + " = 1 AND "
                                + "is_bookmarked" + " = 0 AND "
                                + "download_status" + " != "
                                + 42 + " AND "
                                + "article_info_id" + " not in  (select selected_article_info_id"
                                + " from highlight_object) )",
                        null);
                break;
            // Code 113 narrows to article_in_press = 0; the download_status filter of code 115 is
            // not applied here.
            case 113:
                context.getContentResolver().delete(JBSMContract.AuthenticationTable.CONTENT_URI,
                        "article_info_id IN  (SELECT article_info_id FROM article WHERE journal_id="
                                + journalId + " AND "
                                + "article_in_press" + " = 0 AND "
                                + "is_bookmarked" + " = 0 AND "
                                + "article_info_id" + " not in  (select selected_article_info_id"
                                + " from highlight_object) )",
                        null);
                break;
            default:
                break;
        }
    }

    /**
     * Collects the article_info_id values chosen by the DatabaseQueries selection for the given
     * code. The same query strings are reused as IN subselects in updateDatabaseForArticles. Every
     * case differs only in which query is run. An unknown code returns an empty list, never null.
     * Each selected query must return a column named article_info_id, because getColumnIndex would
     * give -1 otherwise.
     */
    private ArrayList<String> getArticleInfoIdListForDeletion(final Context context,
                                                              final int downloadType,
                                                              final String journalId) {
        final ArrayList<String> articleInfoIdsList = new ArrayList<>();
        DatabaseQueries databaseQueries;
        Cursor cursor = null;
        switch (downloadType) {
            case 111:
                databaseQueries = new DatabaseQueries();
                // A new DatabaseQueries is created per call only to build the SQL text; the raw
                // query runs on the shared readable database from DBHelper.
                cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                        databaseQueries.getQueryForOverallArticlesDeletion(journalId), null);
                try {
                    if (cursor != null) {
                        // On an empty result moveToFirst leaves the cursor after the last row, so
                        // the loop adds nothing and the list stays empty.
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            articleInfoIdsList.add(cursor.getString(cursor.getColumnIndex("article_info_id")));
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case 112:
                databaseQueries = new DatabaseQueries();
                cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                        databaseQueries.getQueryForOverallMediaDeletion(journalId), null);
                try {
                    if (cursor != null) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            articleInfoIdsList.add(cursor.getString(cursor.getColumnIndex("article_info_id")));
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case 113:
                databaseQueries = new DatabaseQueries();
                cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                        databaseQueries.getQueryOnlyForIssuesDeletion(journalId), null);
                try {
                    if (cursor != null) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            articleInfoIdsList.add(cursor.getString(cursor.getColumnIndex("article_info_id")));
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case 114:
                databaseQueries = new DatabaseQueries();
                cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                        databaseQueries.getQueryOnlyForIssuesMediaDeletion(journalId), null);
                try {
                    if (cursor != null) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            articleInfoIdsList.add(cursor.getString(cursor.getColumnIndex("article_info_id")));
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case 115:
                databaseQueries = new DatabaseQueries();
                cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                        databaseQueries.getQueryForAIPArticlesDeletion(journalId), null);
                try {
                    if (cursor != null) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            articleInfoIdsList.add(cursor.getString(cursor.getColumnIndex("article_info_id")));
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case 116:
                databaseQueries = new DatabaseQueries();
                cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                        databaseQueries.getQueryForAIPMediaDeletion(journalId), null);
                try {
                    if (cursor != null) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            articleInfoIdsList.add(cursor.getString(cursor.getColumnIndex("article_info_id")));
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            default:
                break;
        }
        return articleInfoIdsList;
    }

    /**
     * Maps the current row of a cursor over the full journal table, so the cursor must already be
     * positioned on a row and contain every column read here. getJournalDataFromDb guarantees this
     * by querying with a null projection. OA fields are filled from a separate lookup by ISSN.
     */
    private JournalBean getJournalBeanFromCursor(final Context context, final Cursor cursor) {
        final JournalBean journalBean = new JournalBean();
        // Flags are stored as integers and turned into booleans with > 0 further down. For
        // example, a stored 1 gives true and 0 gives false, matching how parseSingleJournal writes
        // booleans.
        final int isAimScopeAvailable = cursor.getInt(cursor.getColumnIndex("is_aim_and_scope_available"));
        final int isAipAvailable = cursor.getInt(cursor.getColumnIndex("is_aip_available"));
        final int isTopArticlesAvailable = cursor.getInt(cursor.getColumnIndex("isTopArticlesAvailable"));
        final int isEditorialBoardAvailable = cursor.getInt(cursor.getColumnIndex("is_editors_and_board_available"));
        final int isCoverPageAvailable = cursor.getInt(cursor.getColumnIndex("is_issue_cover_image_available"));
        final int isMedicalAlertAvailable = cursor.getInt(cursor.getColumnIndex("showMedicalAlertsSection"));
        final String journalAipContent = cursor.getString(cursor.getColumnIndex("aip_description"));
        final String journalAipTitle = cursor.getString(cursor.getColumnIndex("aip_title"));
        final int journalAipCount = cursor.getInt(cursor.getColumnIndex("aip_badge_number"));
        final String journalAccessType = cursor.getString(cursor.getColumnIndex("acess_type"));
        final String facebookUrl = cursor.getString(cursor.getColumnIndex("facebook_url"));
        final String twitterUrl = cursor.getString(cursor.getColumnIndex("twitter_url"));
        final int mJournalId = cursor.getInt(cursor.getColumnIndex("_id"));
        final String mJournalIssn = cursor.getString(cursor.getColumnIndex("issn"));
        final String mJournalName = cursor.getString(cursor.getColumnIndex("name"));
        final String journalDescription = cursor.getString(cursor.getColumnIndex("description"));
        final String mJournalColor = cursor.getString(cursor.getColumnIndex("color_code"));
        final String journalType = cursor.getString(cursor.getColumnIndex("journal_type"));
        final int journalSequence = cursor.getInt(cursor.getColumnIndex("j_sequence"));
        final String currentIssuePII = cursor.getString(cursor.getColumnIndex("current_issue_pii"));
        final String mImageIpadLandScape = cursor.getString(cursor.getColumnIndex("branding_image_tablet_landscape"));
        final String mImageIpadLandScapeRetina = cursor.getString(cursor.getColumnIndex("branding_image_tablet_landscape_large"));
        final String mImageIpadPortrait = cursor.getString(cursor.getColumnIndex("branding_image_tablet_portrait"));
        final String mImageIpadPortraitRetina = cursor.getString(cursor.getColumnIndex("branding_image_tablet_portrait_large"));
        final String adFullPageLandscapeIpad = cursor.getString(cursor.getColumnIndex("full_page_landscape_ad_ipad"));
        final String adFullPagePortraitIpad = cursor.getString(cursor.getColumnIndex("full_page_portrait_ad_ipad"));
        final String adFullPagePortraitIphone4 = cursor.getString(cursor.getColumnIndex("full_page_portrait_ad_iphone4"));
        final String adFullPagePortraitIphone5 = cursor.getString(cursor.getColumnIndex("full_page_portrait_ad_iphone5"));
        final String adSkyScrapperPortraitIpad = cursor.getString(cursor.getColumnIndex("sky_crapper_portrait_ad_ipad"));
        final String adBannerPortraitIpad = cursor.getString(cursor.getColumnIndex("banner_portrait_ad_ipad"));
        final String adBannerPortraitIphone = cursor.getString(cursor.getColumnIndex("banner_portrait_ad_iPhone"));
        final String medicalAlertTitle = cursor.getString(cursor.getColumnIndex("medicalAlertsSectionTitle"));
        journalBean.setAimScopeAvailable(isAimScopeAvailable > 0);
        journalBean.setAipAvailable(isAipAvailable > 0);
        journalBean.setShowTopArticleSection(isTopArticlesAvailable > 0);
        journalBean.setEditorialAvailable(isEditorialBoardAvailable > 0);
        journalBean.setCoverPageAvailable(isCoverPageAvailable > 0);
        journalBean.setAipDescription(journalAipContent);
        journalBean.setAipTitle(journalAipTitle);
        journalBean.setAipBadge(journalAipCount);
        journalBean.setJournalAccessType(journalAccessType);
        journalBean.setJournalFacebookUrl(facebookUrl);
        journalBean.setJournalTwitterUrl(twitterUrl);
        journalBean.setJournalId(mJournalId);
        journalBean.setJournalIssn(mJournalIssn);
        journalBean.setJournalTitle(mJournalName);
        journalBean.setJournalDescription(journalDescription);
        // image_url is read only when the cover flag is set, mirroring parseSingleJournal, which
        // writes image_url only in that case; otherwise the cover path keeps the bean default.
        if (journalBean.isCoverPageAvailable()) {
            final String coverImageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
            journalBean.setCoverImagePath(coverImageUrl);
        }
        journalBean.setColorCode(mJournalColor);
        journalBean.setJournalType(journalType);
        journalBean.setSequence(journalSequence);
        journalBean.setBrandingImageIpadLandscape(mImageIpadLandScape);
        journalBean.setBrandingImageIpadLandscapeRetina(mImageIpadLandScapeRetina);
        journalBean.setBrandingImageIpadPortrait(mImageIpadPortrait);
        journalBean.setBrandingImageIpadPortraitRetina(mImageIpadPortraitRetina);
        journalBean.setAdFullPageLandscapeIpad(adFullPageLandscapeIpad);
        journalBean.setAdFullpagePortraitIpad(adFullPagePortraitIpad);
        journalBean.setAdFullpagePortraitIphone4(adFullPagePortraitIphone4);
        journalBean.setAdFullpagePortraitIphone5(adFullPagePortraitIphone5);
        journalBean.setAdSkyscraperPortraitIpad(adSkyScrapperPortraitIpad);
        journalBean.setAdBannerPortraitIpad(adBannerPortraitIpad);
        journalBean.setAdBannerPortraitIphone(adBannerPortraitIphone);
        journalBean.setShowMedicalAlertsSection(isMedicalAlertAvailable > 0);
        journalBean.setMedicalAlertsSectionTitle(medicalAlertTitle);

        // last_modified is copied through as stored text; no date parsing happens here.
        final String lastModifiedDate = cursor.getString(cursor.getColumnIndex("last_modified"));
        journalBean.setLastModified(lastModifiedDate);

        //Set Current Issue for this Journal
        final IssueBean issueBean = new IssueBean();
        // The issue bean carries only the current issue PII; every other issue field stays at its
        // default. Full issue data lives in the issue table.
        issueBean.setIssuePII(currentIssuePII);
        journalBean.setIssue(issueBean);
        //Set Top Article ,Latest Issue etc section
        final JournalSectionBean journalSectionBean = new JournalSectionBean();

        // The default tab is rebuilt from journalTabDefault and defaultTabTitle, the two columns
        // parseSingleJournal fills from the bean's section or from fallbacks.
        final int defaultTabId = cursor.getInt(cursor.getColumnIndex("journalTabDefault"));
        final String defaultTabTitle = cursor.getString(cursor.getColumnIndex("defaultTabTitle"));

        journalSectionBean.setSectionId(defaultTabId);
        journalSectionBean.setSectionTitle(defaultTabTitle);

        journalBean.setJournalSection(journalSectionBean);

        // OA data is not stored in the journal row and is fetched by ISSN through the application
        // context. The returned OAInfo is dereferenced directly for all five fields.
        final OAInfo oaInfo = OaUtils.getOaInfoWithDefault(context.getApplicationContext(), journalBean.getJournalIssn());
        journalBean.setOaIdentifier(oaInfo.getOaIdentifier());
        journalBean.setOaSinceDate(oaInfo.getOaSinceDate());
        journalBean.setOaDisplaySponsorName(oaInfo.getOaDisplaySponsorName());
        journalBean.setOaStatusArchive(oaInfo.getOaStatusArchive());
        journalBean.setOaStatusDisplay(oaInfo.getOaStatusDisplay());

        return journalBean;
    }

    /**
     * Maps one row of the journal-join-issues cursor to a list item. getReleasedDateDisplay picks
     * the issue title column: true reads release_date_display, false reads
     * release_date_abbr_display.
     */
    private JournalUiModel getJournalModelFromCursor(final Context context, final Cursor cursor, final boolean getReleasedDateDisplay) {
        final JournalUiModel journalModel = new JournalUiModel();
        journalModel.setSequenceId(cursor.getInt(cursor.getColumnIndex("j_sequence")));
        journalModel.setJournalIssn(cursor.getString(cursor.getColumnIndex("issn")));
        journalModel.setJournalName(cursor.getString(cursor.getColumnIndex("name")));
        journalModel.setJournalId(cursor.getInt(cursor.getColumnIndex("_id")));
        journalModel.setJournalColorCode(cursor.getString(cursor.getColumnIndex("color_code")));
        // Favorite is set only when is_journal_bookmarked is exactly 1, the value
        // updateJournalBookmark stores for true.
        journalModel.setFavorite((cursor.getInt(cursor.getColumnIndex("is_journal_bookmarked")) == 1));
        final OAInfo journalOaInfo = OaUtils.getOaInfoWithDefault(context, journalModel.getJournalIssn());
        journalModel.setJournalOaInfo(journalOaInfo);
        journalModel.setJournalAccessType(cursor.getString(cursor.getColumnIndex("acess_type")));
        // The free label is the negation of AccessController.isLoginNeededToDownload for the
        // stored access type. Rows written by parseSingleJournal without a subscription id carry
        // "Free Access".
        journalModel.setFreeLabel(!AccessController.isLoginNeededToDownload(journalModel.getJournalAccessType()));

        journalModel.setIssuePii(cursor.getString(cursor.getColumnIndex("current_issue_pii")));
        journalModel.setIssueTitle(cursor.getString(cursor.getColumnIndex((getReleasedDateDisplay ? "release_date_display" : "release_date_abbr_display"))));
        journalModel.setIssueVolNo(cursor.getString(cursor.getColumnIndex("vol_no")));
        journalModel.setIssueNo(cursor.getString(cursor.getColumnIndex("issue_no")));
        // The cover column holds a stored value that ContentDownloadHelper turns into the image
        // URL using the journal ISSN.
        journalModel.setCoverImage(ContentDownloadHelper.getInstance().getJournalsCoverImageUrl(context, journalModel.getJournalIssn(), cursor.getString(cursor.getColumnIndex("cover_image"))));
        // is_new_issue may be missing from the cursor. When getColumnIndex returns -1 the new
        // label keeps the model default instead of failing.
        if (cursor.getColumnIndex("is_new_issue") != -1)
            journalModel.setNewLabel((cursor.getInt(cursor.getColumnIndex("is_new_issue")) == 1));

        return journalModel;
    }

    /**
     * Builds the splash model from the current row of the joined cursor. The journal count is the
     * total number of rows in the cursor, not a separate count query. For example, a three-row
     * cursor gives 3 while every other field comes from the first row.
     */
    private JournalSplashModel getJournalSplashModelFromCursor(final Cursor cursor) {
        final JournalSplashModel journalSplashModel = new JournalSplashModel();
        journalSplashModel.setJournalCount(cursor.getCount());
        journalSplashModel.setJournalName(cursor.getString(cursor.getColumnIndex("name")));
        journalSplashModel.setJournalId(cursor.getString(cursor.getColumnIndex("_id")));
        journalSplashModel.setJournalIssn(cursor.getString(cursor.getColumnIndex("issn")));
        journalSplashModel.setJournalType(cursor.getString(cursor.getColumnIndex("journal_type")));
        journalSplashModel.setJournalColorCode(cursor.getString(cursor.getColumnIndex("color_code")));
        journalSplashModel.setJournalAccessType(cursor.getString(cursor.getColumnIndex("acess_type")));
        final String journalCssDate = cursor.getString(cursor.getColumnIndex("css_date"));
        journalSplashModel.setJournalCssDate(journalCssDate);

        // Set Issue Parameters
        journalSplashModel.setIssueIdCurrent(cursor.getString(cursor.getColumnIndex("issue_id")));
        // Issue fields come from the joined issue columns of the same row as the journal fields
        // above.
        journalSplashModel.setIssuePii(cursor.getString(cursor.getColumnIndex("issue_pii")));
        journalSplashModel.setIssueNo(cursor.getString(cursor.getColumnIndex("issue_no")));
        journalSplashModel.setIssueDate(cursor.getString(cursor.getColumnIndex("date")));
        journalSplashModel.setIssueVol(cursor.getString(cursor.getColumnIndex("vol_no")));
        journalSplashModel.setIssueCoverImageUrl(cursor.getString(cursor.getColumnIndex("cover_image")));
        journalSplashModel.setIssueReleaseDateDisplay(cursor.getString(cursor.getColumnIndex("release_date_display")));
        journalSplashModel.setIssueReleaseDateAbbrDisplay(cursor.getString(cursor.getColumnIndex("release_date_abbr_display")));
        return journalSplashModel;
    }

    /**
     * Turns a parsed JournalBean into the column values of one journal row; the keys match the
     * columns getJournalBeanFromCursor reads back. Boolean flags go in as Boolean, which Android
     * binds as 1 or 0, so the > 0 checks on read restore them.
     */
    private ContentValues parseSingleJournal(final Context context, final JournalBean journalBean) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("abstract_summary", journalBean.getAbstractSummary());
        contentValues.put("color_code", journalBean.getColorCode());

        contentValues.put("is_issue_cover_image_available", journalBean.isCoverPageAvailable());
        // image_url is added only when a cover is flagged, so for journals without a cover the
        // values contain no image_url key at all.
        if (journalBean.isCoverPageAvailable()) {
            contentValues.put("image_url", journalBean.getCoverImagePath());
        }
        contentValues.put("is_aip_available", journalBean.isAipAvailable());
        contentValues.put("is_aim_and_scope_available", journalBean.isAimScopeAvailable());
        contentValues.put("is_editors_and_board_available", journalBean.isEditorialAvailable());
        contentValues.put("full_page_landscape_ad_ipad", journalBean.getAdFullPageLandscapeIpad());
        contentValues.put("full_page_portrait_ad_ipad", journalBean.getAdFullpagePortraitIpad());
        contentValues.put("full_page_portrait_ad_iphone4", journalBean.getAdFullpagePortraitIphone4());
        contentValues.put("full_page_portrait_ad_iphone5", journalBean.getAdFullpagePortraitIphone5());
        contentValues.put("sky_crapper_portrait_ad_ipad", journalBean.getAdSkyscraperPortraitIpad());
        contentValues.put("banner_portrait_ad_ipad", journalBean.getAdBannerPortraitIpad());
        contentValues.put("banner_portrait_ad_iPhone", journalBean.getAdBannerPortraitIphone());
        contentValues.put("society_type", journalBean.getSocietyLoginType());
        // short_code is written as an empty string for every journal, whatever the bean holds.
        contentValues.put("short_code", "");
        contentValues.put("aip_description", journalBean.getAipDescription());
        contentValues.put("aip_title", journalBean.getAipTitle());
        contentValues.put("pur_subs_id", journalBean.getSubscriptionId());
        contentValues.put("_id", journalBean.getJournalId());
        // Tablets store the full journal title and phones store the phone title variant, so the
        // stored name depends on the device that wrote the row.
        if (AppUtils.isTablet(context)) {
            contentValues.put("name", journalBean.getJournalTitle());
        } else {
            contentValues.put("name", journalBean.getJournalTitleIPhone());
        }
        contentValues.put("description", journalBean.getJournalDescription());
        contentValues.put("last_modified", journalBean.getLastModified());
        contentValues.put("facebook_url", journalBean.getJournalFacebookUrl());
        contentValues.put("twitter_url", journalBean.getJournalTwitterUrl());
        // A null, empty or whitespace-only subscription id forces the access type to "Free Access"
        // whatever the bean reports. Only journals with a subscription id keep the bean's access
        // type.
        if (StringUtils.isBlank(journalBean.getSubscriptionId())) {
            contentValues.put("acess_type", "Free Access");
        } else {
            contentValues.put("acess_type", journalBean.getJournalAccessType());
        }

        // The app id from shared preferences is stamped on every journal row written through this
        // method.
        final String appId = JBSMSharedPreference.INSTANCE.getAppId(context);
        contentValues.put("app_id", appId);

        contentValues.put("subscription_id", journalBean.getSubscriptionId());

        contentValues.put("issn", journalBean.getJournalIssn());
        contentValues.put("journal_type", journalBean.getJournalType());
        contentValues.put("j_sequence", journalBean.getSequence());
        // A journal without an issue gets an empty current_issue_pii rather than null.
        contentValues.put("current_issue_pii", journalBean.getIssue() != null ? journalBean.getIssue().getIssuePII() : "");
        contentValues.put("isTopArticlesAvailable", journalBean.isShowTopArticleSection());
        // Without a section, the default tab falls back to id 0 and the localized
        // journal_latest_issue string, so both default-tab columns are always non-null for the
        // insert.
        contentValues.put("journalTabDefault", journalBean.getJournalSection() != null ? journalBean.getJournalSection().getSectionId() : 0);
        contentValues.put("defaultTabTitle", journalBean.getJournalSection() != null ? journalBean.getJournalSection().getSectionTitle() : context.getString(R.string.journal_latest_issue));
        contentValues.put("branding_image_tablet_landscape", journalBean.getBrandingImageIpadLandscape());
        contentValues.put("branding_image_tablet_landscape_large", journalBean.getBrandingImageIpadLandscapeRetina());
        contentValues.put("branding_image_tablet_portrait", journalBean.getBrandingImageIpadPortrait());
        contentValues.put("branding_image_tablet_portrait_large", journalBean.getBrandingImageIpadPortraitRetina());
        contentValues.put("showMedicalAlertsSection", journalBean.isShowMedicalAlertsSection());
        contentValues.put("medicalAlertsSectionTitle", journalBean.getMedicalAlertsSectionTitle());
        return contentValues;
    }

    /**
     * Returns an unbuilt builder for the NewAIPCountTable row of one journal. The new count is
     * computed now by DatabaseQueries.getNewAipCount from the bean's badge number (as total) and
     * aipTotalCount (as current). The choice between update and insert depends on whether a row
     * for the journal id already exists when the operation is built, not when it is applied.
     */
    private ContentProviderOperation.Builder processAipCount(Context context, JournalBean journalBean) {
        ContentProviderOperation.Builder builder = null;
        int totalAipCount;
        int currentAipCount;
        totalAipCount = journalBean.getAipBadge();
        currentAipCount = journalBean.getAipTotalCount();
        int newAipCount = DatabaseQueries.getNewAipCount(context, journalBean.getJournalId(), totalAipCount, currentAipCount);
        if (DatabaseQueries.isJournalIdExistInDatabaseTable(context, JBSMContract.NewAIPCountTable.CONTENT_URI, "journal_id", journalBean.getJournalId())) {
            builder = ContentProviderOperation.newUpdate(JBSMContract.NewAIPCountTable.CONTENT_URI)
                    .withSelection("journal_id" + "=?", new String[]{
                            String.valueOf(journalBean.getJournalId())});
        } else {
            builder = ContentProviderOperation.newInsert(JBSMContract.NewAIPCountTable.CONTENT_URI);
        }
        // Allowing a yield lets the provider release the transaction between operations of a large
        // batch.
        builder.withYieldAllowed(true);

        builder.withValues(DatabaseQueries.getAipCountContentValues(journalBean.getJournalId(), newAipCount, currentAipCount));
        builder.withYieldAllowed(true);
        return builder;
    }

    /**
     * Skips journals whose aims-and-scope HTML is null, empty or whitespace, so an empty response
     * never overwrites stored text. A null or empty list returns an empty list, and
     * insertOrUpdateJournals then skips this batch.
     */
    private ArrayList<ContentProviderOperation> processAllAimsAndScope(Context context, List<JournalBean> journalsList) {
        final ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();
        ContentProviderOperation.Builder builder = null;
        if ((journalsList == null) || (journalsList.size() == 0)) {
            return arrayList;
        }

        for (JournalBean journalBean : journalsList) {
            String aimScopeContent = journalBean.getAimScopeHtml();
            if (StringUtils.isBlank(aimScopeContent)) {
                continue;
            }

            int journalId = journalBean.getJournalId();
            // Update and insert are chosen per journal from the rows present now, so two entries
            // for the same new journal id in one list both become inserts.
            if (DatabaseQueries.isJournalIdExistInDatabaseTable(context, JBSMContract.AimAndScopeTable.CONTENT_URI, "journal_id", journalId)) {
                builder = ContentProviderOperation.newUpdate(JBSMContract.AimAndScopeTable.CONTENT_URI)
                        .withSelection("journal_id" + " = ?", new String[]{String.valueOf(journalId)});
            } else {
                builder = ContentProviderOperation.newInsert(JBSMContract.AimAndScopeTable.CONTENT_URI);
            }

            builder.withYieldAllowed(true);
            builder.withValues(DatabaseQueries.getAimsAndScopeContentValues(journalId, aimScopeContent));
            arrayList.add(builder.build());
        }
        return arrayList;
    }

    /**
     * Produces exactly one operation per journal with no null check of its own;
     * insertOrUpdateJournals has already returned on a null or empty list before calling this.
     */
    private ArrayList<ContentProviderOperation> processAllAipCount(Context context, List<JournalBean> journalsList) {

        return Stream.of(journalsList)
                .map(journalBean -> processAipCount(context, journalBean).build())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Unlike the aims-and-scope step, no journal is skipped. A null or blank editorial HTML is
     * still written, replacing whatever content is stored for that journal.
     */
    private ArrayList<ContentProviderOperation> processAllEditors(Context context, List<JournalBean> journalsList) {
        final ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();
        ContentProviderOperation.Builder builder = null;
        if ((journalsList == null) || (journalsList.size() == 0)) {
            return arrayList;
        }

        for (JournalBean journalBean : journalsList) {
            int journalId = journalBean.getJournalId();
            String editorContent = journalBean.getEditorialHtml();

            if (DatabaseQueries.isJournalIdExistInDatabaseTable(context, JBSMContract.EditorsTable.CONTENT_URI, "journal_id", journalId)) {
                builder = ContentProviderOperation.newUpdate(JBSMContract.EditorsTable.CONTENT_URI)
                        .withSelection("journal_id" + "=?",
                                new String[]{String.valueOf(journalId)});
            } else {
                builder = ContentProviderOperation.newInsert(JBSMContract.EditorsTable.CONTENT_URI);
            }
            builder.withYieldAllowed(true);
            builder.withValues(DatabaseQueries.getEditorsContentValues(journalId, editorContent));
            arrayList.add(builder.build());
        }
        return arrayList;
    }

    /**
     * Journal rows are matched by ISSN, not by id. The stored ISSNs are loaded once up front, and
     * each bean becomes an update filtered on its ISSN or an insert of a new row. The values come
     * from parseSingleJournal in both cases.
     */
    private ArrayList<ContentProviderOperation> processAllJournalsResponse(final Context context, final List<JournalBean> journalsList) {
        final ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();
        final Collection<String> journalIssnsCollection = DatabaseQueries.getAllJournalIssn(context);
        for (final JournalBean journalBean : journalsList) {

            ContentProviderOperation.Builder builder = null;
            // Because the ISSN set is read before anything is applied, an ISSN that appears twice
            // in one list and is not yet stored yields two inserts.
            if (journalIssnsCollection.contains(journalBean.getJournalIssn())) {
                builder = ContentProviderOperation.newUpdate(JBSMContract.JournalsTable.CONTENT_URI)
                        .withSelection("issn" + " = ?",
                                new String[]{journalBean.getJournalIssn()});
            } else {
                builder = ContentProviderOperation.newInsert(JBSMContract.JournalsTable.CONTENT_URI);
            }
            builder.withYieldAllowed(true);
            builder.withValues(parseSingleJournal(context, journalBean));
            arrayList.add(builder.build());
        }
        return arrayList;
    }

    /**
     * Issues are written immediately through IssueHelper, one journal at a time, instead of
     * joining the batches. In insertOrUpdateJournals they are therefore stored before the journal
     * rows are applied. Journals with a null issue are skipped.
     */
    private void processIssue(final Context context, final List<JournalBean> journalsList) {
        final IssueHelper issueHelper = new IssueHelper();
        Stream.of(journalsList).filter(element -> element.getIssue() != null).forEach(journalBean -> {
            // insertOrUpdateIssues takes a list, so the single current issue is wrapped in a
            // one-element list per journal.
            final ArrayList<IssueBean> issueBeanArrayList = new ArrayList<>(1);
            issueBeanArrayList.add(journalBean.getIssue());

            issueHelper.insertOrUpdateIssues(context, journalBean.getJournalId(), issueBeanArrayList);
            issueBeanArrayList.clear();
        });
    }

    /**
     * Journals with a null or empty link list are skipped, so their stored links are neither
     * deleted nor replaced.
     */
    private ArrayList<ContentProviderOperation> processJournalLinks(final Context context, final List<JournalBean> journalsList) {
        final ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();
        for (final JournalBean journalBean : journalsList) {
            // Check for null and size
            if ((journalBean.getJournalLinks() == null) || (journalBean.getJournalLinks().size() < 1)) {
                continue;
            }
            final int journalId = journalBean.getJournalId();
            arrayList.addAll(processJournalLinks(context, journalBean.getJournalLinks(), journalId));
        }
        return arrayList;
    }

    /**
     * Deletes the stored links of the journal and builds insert operations for the given links
     *
     * @param journalLinkList List of Links
     * @param journalId       Journal Id
     * @return ArrayList<ContentProviderOperation> instances
     */
    private ArrayList<ContentProviderOperation> processJournalLinks(final Context context, final List<JournalLinkBean> journalLinkList, final int journalId) {
        // Replaces a journal's links wholesale: the delete runs at once against the database,
        // while the inserts are only built here and are applied later by insertJournalLinksData.
        // Between those two steps the journal has no stored links.
        final ArrayList<ContentProviderOperation> result = new ArrayList<>();
        // Delete existing links for this journal
        DatabaseQueries.deleteJournalLinks(context, journalId);

        // Every link becomes an insert with the same journal id, so the stored order follows the
        // order of the incoming list.
        result.addAll(Stream.of(journalLinkList).map(single -> processSingleJournalLink(single, journalId)).toList());

        return result;
    }

    /**
     * The set of ISSNs that already have a theme row is read once, and every journal's
     * update-or-insert decision is made against it. Journals with a null theme are skipped.
     */
    private ArrayList<ContentProviderOperation> processJournalThemes(final Context context, final List<JournalBean> journalsList) {
        final ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();

        final Set<String> issnSet = ThemeHelper.getInstance().getIssnSetFromDb(context);
        for (final JournalBean bean : journalsList) {
            // Check for null
            if (bean.getJournalTheme() == null) {
                continue;
            }
            arrayList.addAll(processJournalThemes(bean.getJournalTheme(), bean.getJournalIssn(), issnSet));
        }
        return arrayList;
    }

    private ArrayList<ContentProviderOperation> processJournalThemes(final ThemeModel journalTheme,
                                                                     final String journalIssn,
                                                                     final Set<String> issnSet) {
        final ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();
        boolean performUpdate = false;
        // An empty set means no theme row exists yet, so every theme becomes an insert.
        if (!issnSet.isEmpty()) {
            if (issnSet.contains(journalIssn)) { // Entry already exists
                performUpdate = true;
            }
        }
        // The flag passed as mInsert is true when the row exists, which processSingleJournalTheme
        // turns into an update.
        arrayList.add(processSingleJournalTheme(journalTheme, journalIssn, performUpdate));
        return arrayList;
    }

    private ContentProviderOperation processSingleJournalLink(final JournalLinkBean journalLinkBean, final int journalId) {
        final ContentProviderOperation.Builder builder =
                ContentProviderOperation.newInsert(JBSMContract.JournalLinkTable.CONTENT_URI);

        // The journal id goes into the _id column of each link row, and the link's title and url
        // fill the other two columns.
        builder.withValue("_id", journalId);
        builder.withValue("title", journalLinkBean.getUrlTitle());
        builder.withValue("url", journalLinkBean.getUrl()).withYieldAllowed(true);
        return builder.build();
    }

    /**
     * Creates a DB operation for processing the Journal Themes data
     *
     * @param themeModel  Parsed data model
     * @param journalIssn Journal Issn
     * @param mInsert     True for update data, false for insert
     * @return ContentProviderOperation instance which is then used to insert bulk data
     */
    private ContentProviderOperation processSingleJournalTheme(final ThemeModel themeModel,
                                                               final String journalIssn,
                                                               final boolean mInsert) {
        // When mInsert is true, an update is built that is filtered on journal_issn; otherwise an
        // insert is built. journal_issn is set as a value in both cases, so inserted rows can be
        // found by the same filter later.
        final Uri uri = JBSMContract.JournalThemesTable.CONTENT_URI;
        final ContentProviderOperation.Builder builderOperation =
                mInsert ? ContentProviderOperation.newUpdate(uri) :
                        ContentProviderOperation.newInsert(uri);

        builderOperation.withValue("journal_issn", journalIssn);
        builderOperation.withValue("color_primary", themeModel.getColorPrimary());
        builderOperation.withValue("color_primary_dark", themeModel.getColorPrimaryDark());
        builderOperation.withValue("color_accent", themeModel.getColorAccent());
        builderOperation.withValue("color_secondary", themeModel.getColorSecondary()).withYieldAllowed(true);
        builderOperation.withValue("color_toolbar", themeModel.getColorToolBar()).withYieldAllowed(true);
        builderOperation.withValue("color_toolbar_menu_item", themeModel.getColorToolBarMenuItem()).withYieldAllowed(true);
        // The selection is attached only for updates; an insert with a selection would not be
        // valid.
        if (mInsert) {
            builderOperation.withSelection("journal_issn" + "=?", new String[]{journalIssn});
        }
        return builderOperation.build();
    }

    /**
     * Update Journal bookmark state
     */
    public static void updateJournalBookmark(final Context context,
                                             final String issn,
                                             final boolean isBookmarked) {
        // Writes directly to the journal table through DBHelper on the computation scheduler and
        // returns before the write happens. getJournalModelFromCursor reads the flag back as
        // favorite only when it equals 1, which is what true is stored as. Results and errors go
        // to AppUtils.getEmptyObserver, so the caller is not told of them.
        Completable.fromAction(() -> {
            ContentValues journalContentValues = new ContentValues();
            journalContentValues.put("is_journal_bookmarked", isBookmarked);
            DBHelper.getInstance(context).getWritableDatabase().update("journal",
                    journalContentValues,
                    "issn" + "=?",
                    new String[]{issn});
        })
            .subscribeOn(Schedulers.computation())
            .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Fills sizes from two FileSizeTable queries whose whole selection text comes from
     * DatabaseQueries, with no selection arguments. The first query is required: column 0 becomes
     * the articles-and-multimedia size and column 1 the multimedia size. The second query is
     * optional and supplies only the bookmarks-and-notes size.
     */
    public JournalContentSizeBean getAipFileSizeInfoFromDb(final Context context, final String journalId) {
        final JournalContentSizeBean journalContentSizeBean = new JournalContentSizeBean();
        DatabaseQueries databaseQueries;
        Cursor cursor = null;

        /* Articles and Media Cursor */
        databaseQueries = new DatabaseQueries();
        cursor = context.getContentResolver().query(JBSMContract.FileSizeTable.CONTENT_URI,
                null, databaseQueries.getQueryForAIP(journalId), null, null);

        try {
            // A missing result for the main size query throws NoResultsFoundException to the
            // caller; the finally block still closes the cursor first.
            if ((cursor == null) || (cursor.getCount() == 0)) {
                throw new NoResultsFoundException("No aip file size data found");
            }
            cursor.moveToFirst();
            journalContentSizeBean.setArticlesAndMultimediaSize(cursor.getString(0));
            journalContentSizeBean.setMultimediaSize(cursor.getString(1));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        /* Bookmarks and Notes Cursor */
        databaseQueries = new DatabaseQueries();
        cursor = context.getContentResolver().query(JBSMContract.FileSizeTable.CONTENT_URI,
                null, databaseQueries.getQueryForAIPBookmarksNotes(journalId), null, null);

        try {
            // An empty bookmarks-and-notes result is not an error: the bean is returned with that
            // size unset, and finally still closes the cursor.
            if ((cursor == null) || (cursor.getCount() < 1)) {
                return journalContentSizeBean;
            }
            cursor.moveToFirst();
            journalContentSizeBean.setBookmarksAndNotesSize(cursor.getString(0));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return journalContentSizeBean;
    }

    /**
     * Count Number of downloads
     */

    public int getDownloadCountFromDb(final Context context) {
        // Reads the single count value from column 0 of the first row of the DatabaseQueries
        // download-count query. A null cursor gives 0.
        final DatabaseQueries databaseQueries;
        int countOfDownloadedArticles = 0;
        Cursor cursor = null;

        databaseQueries = new DatabaseQueries();
        cursor = DBHelper.getInstance(context.getApplicationContext()).getReadableDatabase().rawQuery(
                databaseQueries.getDownloadCountQuery(), null);

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }

        try {
            cursor.moveToFirst();
            countOfDownloadedArticles = cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return countOfDownloadedArticles;
    }

    /**
     * Same two-step shape as getAipFileSizeInfoFromDb, but using the issue-only queries. The first
     * result is required and the bookmarks-and-notes result is optional.
     */
    public JournalContentSizeBean getIssuesFileSizeInfoFromDb(final Context context, final String journalId) {
        final JournalContentSizeBean journalContentSizeBean = new JournalContentSizeBean();
        DatabaseQueries databaseQueries;
        Cursor cursor = null;

        /* Articles and Media Cursor */
        databaseQueries = new DatabaseQueries();
        cursor = context.getContentResolver().query(JBSMContract.FileSizeTable.CONTENT_URI,
                null, databaseQueries.getQueryForOnlyIssues(journalId), null, null);

        try {
            // No row for the issue-only size query throws NoResultsFoundException, and the bean is
            // not returned.
            if ((cursor == null) || (cursor.getCount() == 0)) {
                throw new NoResultsFoundException("No issues file size data found");
            }
            cursor.moveToFirst();
            journalContentSizeBean.setArticlesAndMultimediaSize(cursor.getString(0));
            journalContentSizeBean.setMultimediaSize(cursor.getString(1));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        /* Bookmarks and Notes Cursor */
        databaseQueries = new DatabaseQueries();
        cursor = context.getContentResolver().query(JBSMContract.FileSizeTable.CONTENT_URI,
                null, databaseQueries.getQueryForOnlyIssuesBookmarksNotes(journalId), null, null);

        try {
            if ((cursor == null) || (cursor.getCount() < 1)) {
                return journalContentSizeBean;
            }
            cursor.moveToFirst();
            journalContentSizeBean.setBookmarksAndNotesSize(cursor.getString(0));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return journalContentSizeBean;
    }

    /**
     * Gives access type of journal
     *
     * @return journal access type from database
     */
    public String getJournalAccessType(final Context context, final String journalIssn) {

        // Falls back to "Free Abstract" when the ISSN has no journal row. This is a different
        // string from the "Free Access" that parseSingleJournal stores for journals without a
        // subscription id.
        final SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();
        String journalAccessType = "Free Abstract";

        final Cursor cursor = db.query("journal", new String[]{"acess_type"},
                "issn" + "=?", new String[]{journalIssn},
                null, null, null);
        if ((cursor == null) || (cursor.getCount() < 1)) {
            if (cursor != null) {
                cursor.close();
            }
            return journalAccessType;
        }
        try {
            cursor.moveToFirst();
            // Only the first row is read; a stored null access type is returned as null rather
            // than the fallback.
            journalAccessType = cursor.getString(cursor.getColumnIndex("acess_type"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return journalAccessType;
    }

    /**
     * returns journal data from DB for a particular journal id, including its current issue PII
     */
    public JournalBean getJournalDataFromDb(final Context context, final int journalId) {
        // Never returns null: an unknown id yields an empty JournalBean, so callers must inspect
        // its fields, such as the ISSN, to tell a miss from a hit. The null projection gives
        // getJournalBeanFromCursor every column it reads.
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query("journal", null,
                "_id" + "=?", new String[]{"" + journalId},
                null, null, null);
        try {
            if ((cursor == null) || !cursor.moveToFirst()) {
                return new JournalBean();
            }
            cursor.moveToFirst();
            return getJournalBeanFromCursor(context, cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * returns journal data from DB for a particular journal issn, including its current issue PII
     */
    public JournalBean getJournalDataFromDb(final Context context, final String journalIssn) {
        // ISSN variant of the lookup above, with the same rule of returning an empty JournalBean
        // instead of null when nothing matches.
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query("journal", null,
                "issn" + "=?", new String[]{journalIssn},
                null, null, null);
        try {
            if ((cursor == null) || !cursor.moveToFirst()) {
                return new JournalBean();
            }
            cursor.moveToFirst();
            return getJournalBeanFromCursor(context, cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * return journal id
     */
    public int getJournalId(final Context context, final String journalIssn) {
        // Returns 0 both for a null cursor and for an ISSN with no row, so 0 serves as the
        // not-found value. Only the first matching row is read.
        final String[] projection = new String[]{"_id"};
        final Cursor cursor = context.getContentResolver().query(
                JBSMContract.JournalsTable.CONTENT_URI, projection, "issn" + " = ?",
                new String[]{journalIssn}, null);

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }
        final int journalId;
        try {
            cursor.moveToFirst();

            if (cursor.isAfterLast()) {
                return 0;
            }
            journalId = cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return journalId;
    }

    /**
     * Returns the journal id for each of the given journal ISSNs.
     */
    public Map<String, Integer> getJournalIdBasedOnJournalsList(final Context context,
                                                                final Collection<String> journalIssnsList) {
        // Maps each stored ISSN to its journal id. ISSNs with no journal row are absent from the
        // result. An empty input returns the immutable Collections.emptyMap, while any other input
        // returns a mutable HashMap.
        if (journalIssnsList.isEmpty()) {
            return Collections.emptyMap();
        }

        final Map<String, Integer> journalIdsMap = new HashMap<>();
        final String tableName = "journal";
        final String selection = "issn";
        int index = 0;

        // DatabaseQueries.getInClause may split the ISSNs into several IN clauses.
        // getInClauseParams is given the running index so that each clause receives the matching
        // slice of the ISSN array as its arguments.
        for (final String multiLinkClause : DatabaseQueries.getInClause(journalIssnsList, selection)) {
            final String[] inClauseParamArray = DatabaseQueries.getInClauseParams(journalIssnsList.toArray(
                    new String[journalIssnsList.size()]), index);
            final Cursor cursor = DBHelper.getInstance(context).getReadableDatabase()
                    .query(tableName, new String[]{selection, "_id"},
                            multiLinkClause, inClauseParamArray, null, null, null);
            // The index advances once per clause, and before a null cursor is skipped, so clauses
            // and parameter slices stay paired.
            index = index + 1;
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                }
                continue;
            }
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    journalIdsMap.put(cursor.getString(cursor.getColumnIndex(selection)),
                            cursor.getInt(cursor.getColumnIndex("_id")));
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return journalIdsMap;
    }

    /**
     * Returns issn number for particular Journal Id.
     */
    public String getJournalIssnFromJournalId(final Context context, final int journalId) {
        // Returns the empty string, not null, when the id has no journal row.
        // deleteContentFromSDCardAndResetDownloadMediaStatus then builds paths with that empty
        // ISSN.
        String journalIssn = "";
        final String[] projection = new String[]{"issn"};

        Cursor cursor = context.getContentResolver().query(
                JBSMContract.JournalsTable.CONTENT_URI, projection,
                "_id" + "= ?", new String[]{"" + journalId}, null);

        if ((cursor == null) || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return journalIssn;
        }
        try {
            journalIssn = cursor.getString(cursor.getColumnIndex("issn"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return journalIssn;
    }

    /**
     * Returns JournalBean (issn, journal id and journal name) for particular Journal ISSN Id.
     */
    public JournalBean getJournalIssnIdAndNameFromDb(final Context context, final String journalIssn) {
        // Only id, ISSN and name are read and set; every other JournalBean field keeps its
        // default. A miss returns an empty bean, not null.
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query("journal",
                new String[]{"_id", "issn",
                        "name"}, "issn" + "=?",
                new String[]{journalIssn}, null, null, null);
        try {
            if ((cursor == null) || !cursor.moveToFirst()) {
                return new JournalBean();
            }
            cursor.moveToFirst();
            final JournalBean journalBean = new JournalBean();
            journalBean.setJournalId(cursor.getInt(cursor.getColumnIndex("_id")));
            journalBean.setJournalIssn(cursor.getString(cursor.getColumnIndex("issn")));
            journalBean.setJournalTitle(cursor.getString(cursor.getColumnIndex("name")));
            return journalBean;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a map from ISSN to a new-issue flag over every row of the journal-join-issues URI. No
     * rows at all throws DatabaseException rather than returning an empty map.
     */
    public Map<String, Boolean> getJournalIssnWithNewIssueFlag(final Context mContext) {
        Map<String, Boolean> journalIssnWithNewIssueFlagMap = new HashMap<>();

        Cursor cursor = mContext.getContentResolver().query(JBSMContract
                .JournalsTable.JOURNAL_JOIN_ISSUES_CONTENT_URI, null, null, null, null);
        try {
            if ((cursor == null) || (cursor.getCount() < 1)) {
                throw new DatabaseException();
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // A journal counts as having a new issue only if is_new_issue is 1 and
                // is_issue_read is 0. For example, new = 1 with read = 1 gives false, and new = 0
                // with read = 0 also gives false.
                final boolean isNewIssue = (cursor.getInt(cursor.getColumnIndex("is_new_issue")) == 1) &&
                        (cursor.getInt(cursor.getColumnIndex("is_issue_read")) == 0);
                // If the join returns several rows for one ISSN, the last row read decides the
                // flag.
                journalIssnWithNewIssueFlagMap.put(cursor.getString(cursor.getColumnIndex("issn")), isNewIssue);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return journalIssnWithNewIssueFlagMap;
    }

    /**
     * Reads the name through the joined URI filtered on ISSN. When nothing matches the result is
     * null, unlike getJournalIssnFromJournalId, which returns an empty string.
     */
    public String getJournalNameFromIssn(final Context context, final String journalIssn) {
        String journalName = null;
        final String[] projection = new String[]{"name"};

        Cursor cursor = context.getContentResolver().query(JBSMContract
                .JournalsTable.JOURNAL_JOIN_ISSUES_CONTENT_URI, projection,
                "issn" + "=?", new String[]{journalIssn}, null);

        if ((cursor == null) || (cursor.getCount() < 1)) {
            if (cursor != null) {
                cursor.close();
            }
            return journalName;
        }
        try {
            cursor.moveToFirst();
            journalName = cursor.getString(cursor.getColumnIndex("name"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return journalName;
    }

    /**
     * Returns size details for Multi-Journal
     */
    public List<JournalSizeBean> getJournalSizeInfoFromDb(final Context context) {
        // Builds one size entry per row of the multi-journal size query, formatting the raw byte
        // count in the value column for display. A result with no rows throws
        // NoResultsFoundException.
        final List<JournalSizeBean> journalSizeBeanList = new ArrayList<JournalSizeBean>();

        final DatabaseQueries databaseQueries = new DatabaseQueries();
        final String query = databaseQueries.getQueryForMultiJournalDataSize();

        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(query, null);

        try {
            if ((cursor == null) || (cursor.getCount() < 1)) {
                throw new NoResultsFoundException("No journal size info found");
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final String mJournalName = cursor.getString(cursor.getColumnIndex("name"));
                final String mJournalIssn = cursor.getString(cursor.getColumnIndex("issn"));
                final String mJournalId = cursor.getString(cursor.getColumnIndex("_id"));

                String journalSize = cursor.getString(cursor.getColumnIndex("value"));

                // A null size is treated as zero. Any other value must parse as a long, or
                // Long.parseLong throws NumberFormatException.
                journalSize = (journalSize == null) ? "0" : journalSize;

                final long sizeLong = Long.parseLong(journalSize);

                journalSize = AppUtils.convertBytesToString(sizeLong);

                // Zero or negative sizes bypass the formatted text and show "0.00 KB". For
                // example, a null value becomes "0", then 0, then "0.00 KB".
                journalSize = (sizeLong <= 0) ? "0.00 KB" : journalSize;

                final JournalSizeBean journalSizeBean = new JournalSizeBean(mJournalName, mJournalIssn, mJournalId, journalSize);
                journalSizeBeanList.add(journalSizeBean);
                cursor.moveToNext();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return journalSizeBeanList;
    }

    /**
     * Builds the splash model from the first joined row only. No rows throws
     * NoResultsFoundException after the cursor is closed.
     */
    public JournalSplashModel getJournalSplashModel(final Context context) {
        Cursor cursor = context.getContentResolver().query(JBSMContract
                .JournalsTable.JOURNAL_JOIN_ISSUES_CONTENT_URI, null, null, null, null);
        try {
            if ((cursor == null) || (cursor.getCount() < 1)) {
                throw new NoResultsFoundException("No JOurnal/Current issue record found");
            }
            cursor.moveToFirst();
            return getJournalSplashModelFromCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps every row of the journal-join-issues URI to a list item using the application context.
     * The catch wraps any failure in a DatabaseException with the original as its cause, including
     * the DatabaseException thrown for an empty result and errors from the per-row mapping.
     */
    public List<JournalUiModel> getJournalUiModelList(final Context context, final boolean getReleasedDateDisplay) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(JBSMContract
                    .JournalsTable.JOURNAL_JOIN_ISSUES_CONTENT_URI, null, null, null, null);
            if ((cursor == null) || (cursor.getCount() < 1)) {
                throw new DatabaseException();
            }

            List<JournalUiModel> journalModelList = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                journalModelList.add(getJournalModelFromCursor(context.getApplicationContext(), cursor, getReleasedDateDisplay));
                cursor.moveToNext();
            }
            return journalModelList;
        } catch (Exception e) {
            throw new DatabaseException(e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps every ISSN in the journal table to its stored access type. A null cursor returns the
     * immutable empty map, while an empty table returns a new, empty HashMap.
     */
    public Map<String, String> getJournalsAccessTypeWithIssnMap(final Context context) {
        Map<String, String> journalsAccessTypeWithIssnMap = null;

        final String tableName = "journal";
        final String issnColumnName = "issn";
        final String accessTypeColumnName = "acess_type";
        final String[] projection = new String[]{issnColumnName, accessTypeColumnName};

        final Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().query(tableName,
                projection, null, null, null,
                null, null);

        try {
            if (cursor == null) {
                return Collections.emptyMap();
            }

            journalsAccessTypeWithIssnMap = new HashMap<>();
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                final String key = cursor.getString(cursor.getColumnIndex(issnColumnName));
                final String value = cursor.getString(cursor.getColumnIndex(accessTypeColumnName));
                journalsAccessTypeWithIssnMap.put(key, value);
                cursor.moveToNext();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return journalsAccessTypeWithIssnMap;
    }

    public Set<BrandingImageContentDownloadModel> getJournalsBrandingImageContentSet(final Context context) {
        // Branding image dates are looked up once by journal id and matched to each row below. A
        // null map or a missing id gives an empty date string.
        final Map<Integer, String> brandingImageDatesMap = new DatesHelper().getBrandingImagesDatesMapBasedOnJournalId(context);
        Set<BrandingImageContentDownloadModel> brandingImageContentDownloadModelSet = null;
        final String tableName = "journal";
        final String issnColumnName = "issn";
        final String journalIdColumnName = "_id";
        final String journalOrderBy = "j_sequence";
        // Builds "journal.j_sequence ASC", so the rows arrive in the journal sequence order that
        // j_sequence stores.
        final String orderBy = tableName.concat(".").concat(journalOrderBy).concat(" ASC");

        final Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().query(tableName,
                new String[]{issnColumnName, journalIdColumnName},
                null, null, null, null, orderBy);

        try {
            if (cursor == null) {
                return Collections.emptySet();
            }

            // A LinkedHashSet keeps that sequence order for callers that iterate the set. A null
            // cursor instead returns the immutable empty set.
            brandingImageContentDownloadModelSet = new LinkedHashSet<>();

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                final String mIssn = cursor.getString(cursor.getColumnIndex(issnColumnName));
                final int mJournalId = cursor.getInt(cursor.getColumnIndex(journalIdColumnName));
                brandingImageContentDownloadModelSet.add(new BrandingImageContentDownloadModel(mIssn, mJournalId,
                        (brandingImageDatesMap != null && brandingImageDatesMap.containsKey(mJournalId))
                                ? brandingImageDatesMap.get(mJournalId) : ""));
                cursor.moveToNext();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return brandingImageContentDownloadModelSet;
    }

    //Overall

    public JournalContentSizeBean getOverallFileSizeInfoFromDb(final Context context, final String journalId) {
        // Same two-step shape as the other size methods, using the overall queries. The main size
        // row is required and the bookmarks-and-notes row is optional.
        final JournalContentSizeBean journalContentSizeBean = new JournalContentSizeBean();
        DatabaseQueries databaseQueries;
        Cursor cursor = null;

        /* Articles and Media Cursor */
        databaseQueries = new DatabaseQueries();
        cursor = context.getContentResolver().query(JBSMContract.FileSizeTable.CONTENT_URI,
                null, databaseQueries.getQueryForOverallIssues(journalId), null, null);

        try {
            // No overall size row throws NoResultsFoundException; the finally block closes the
            // cursor before it propagates.
            if ((cursor == null) || (cursor.getCount() < 1)) {
                throw new NoResultsFoundException("No overall file size data found");
            }
            cursor.moveToFirst();
            journalContentSizeBean.setArticlesAndMultimediaSize(cursor.getString(0));
            journalContentSizeBean.setMultimediaSize(cursor.getString(1));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        /* Bookmarks and Notes Cursor */
        databaseQueries = new DatabaseQueries();
        cursor = context.getContentResolver().query(JBSMContract.FileSizeTable.CONTENT_URI,
                null, databaseQueries.getQueryForOverallBookmarksNotes(journalId), null, null);

        try {
            if ((cursor == null) || (cursor.getCount() < 1)) {
                return journalContentSizeBean;
            }
            cursor.moveToFirst();
            journalContentSizeBean.setBookmarksAndNotesSize(cursor.getString(0));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return journalContentSizeBean;
    }

    /**
     * A null or empty list or a null context makes this a no-op. Otherwise every operation list is
     * built first, issues are written, and then each group is applied through its own
     * DatabaseQueries or ThemeHelper call, so the groups are separate batches.
     */
    public void insertOrUpdateJournals(final Context context, final List<JournalBean> journalsList) {
        if ((journalsList == null) || (journalsList.size() < 1) || context == null) {
            return;
        }

        // List of operations to be added
        final ArrayList<ContentProviderOperation> operations = processAllJournalsResponse(context, journalsList);
        // Building the link operations already deletes the stored links of every journal that has
        // new links. The existence checks for update versus insert in all groups are also made
        // now, before any batch is applied.
        final ArrayList<ContentProviderOperation> journalLinks = processJournalLinks(context, journalsList);
        final ArrayList<ContentProviderOperation> allAipCountOperations = processAllAipCount(context, journalsList);
        final ArrayList<ContentProviderOperation> aimsAndScopeOperations = processAllAimsAndScope(context, journalsList);
        final ArrayList<ContentProviderOperation> editorsOperations = processAllEditors(context, journalsList);
        final ArrayList<ContentProviderOperation> journalThemeOperations = processJournalThemes(context, journalsList);

        // Issues are written here, before any of the batches below, and outside them.
        processIssue(context, journalsList);

        // Empty groups are skipped so that no empty batch is sent. The journal batch at 1266 has
        // no such check because the list is known to be non-empty.
        if (!journalLinks.isEmpty()) {
            DatabaseQueries.insertJournalLinksData(context, journalLinks);
        }

        DatabaseQueries.insertOrUpdateJournalData(context, operations);

        if (!allAipCountOperations.isEmpty()) {
            DatabaseQueries.insertOrUpdateAipCountData(context, allAipCountOperations);
        }

        if (!aimsAndScopeOperations.isEmpty()) {
            DatabaseQueries.insertOrUpdateAimsAndScopeData(context, aimsAndScopeOperations);
        }

        if (!editorsOperations.isEmpty()) {
            DatabaseQueries.insertOrUpdateEditorsData(context, editorsOperations);
        }

        // Add Journal theme information to Database
        if (!journalThemeOperations.isEmpty()) {
            // After the theme rows are written, the in-memory theme is reloaded from the database
            // so that it reflects the new colours.
            ThemeHelper.getInstance().insertOrUpdateThemesData(context, journalThemeOperations);
            // Update the theme in memory
            ThemeHelper.getInstance().loadThemeData(context);
        }
    }

    /**
     * Looks up the OA row keyed by ISSN in the key_value column and lets
     * OaUtils.isJournalOpenArchive judge its oa_identifier. No row, or a null cursor, gives false.
     * Only the first row is consulted.
     */
    public boolean isJournalContainsOpenArchiveIssues(final Context context, final String journalIssn) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(JBSMContract.OpenAccessTable.CONTENT_URI,
                    new String[]{"oa_identifier"},
                    "key_value" + "=?",
                    new String[]{journalIssn}, null);

            if (cursor == null) {
                return false;
            }
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                return false;
            }

            return OaUtils.isJournalOpenArchive(cursor.getInt(cursor.getColumnIndex("oa_identifier")));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /*
     * Returns boolean to confirm multi journal applicability.
     */
    public boolean isMultiJournalApp(final Context context) {
        // True only when the journals table has more than one row. Zero or one row, or a null
        // cursor, gives false. The query uses a null projection and is used only for its row
        // count.
        final Cursor cursor = context.getContentResolver().query(JBSMContract
                .JournalsTable.CONTENT_URI, null, null, null, null);
        try {
            if ((cursor != null) && (cursor.getCount() > 1)) {
                return true;
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Reads the flag stored by updateRssEntriesInDb. Any positive value is true, and an ISSN with
     * no row gives false.
     */
    public boolean isRssEntriesAvailable(final Context context, final String journalIssn) {
        final String tableName = "journal";
        final String[] projections = new String[]{"is_rss_entries_available"};
        final String selection = "issn" + "=?";
        final String[] selectionArgs = new String[]{journalIssn};

        final Cursor cursor = DBHelper.getInstance(context).getReadableDatabase()
                .query(tableName, projections, selection, selectionArgs, null, null, null);

        try {
            if ((cursor == null) || (cursor.getCount() < 1)) {
                return false;
            }
            cursor.moveToFirst();
            return (cursor.getInt(cursor.getColumnIndex("is_rss_entries_available")) > 0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns false only when a known code finds no SD card, in which case nothing is changed. An
     * unknown code changes nothing and returns true. journalId is concatenated into every SQL
     * string and must be numeric text. Every case first collects the affected article ids, before
     * any row is updated, so the folder deletion at the end works from the state the updates
     * started from.
     */
    public Boolean updateDatabaseForArticles(final Context context,
                                         final int articleStatusType,
                                         final String journalId) {
        boolean updateStatus = true;
        switch (articleStatusType) {
            // Code 111 clears full-text and media state for every unbookmarked, unhighlighted
            // article of the journal. It also resets issue download flags, zeroes the unzipped
            // sizes, deletes authentication rows and removes all three article folders.
            case 111:
                // Check External Storage is Present
                if (AppUtils.isSDCardPresent()) {
                    final List<String> overallArticlesList = getArticleInfoIdListForDeletion(context,
                            articleStatusType, journalId);
                    // Reset the download status,mediaStatus to 0 in article Table
                    ContentValues contentValues = new ContentValues();
                    // Bookmarked articles and articles referenced by highlight_object keep their
                    // flags, so the same articles are spared here as in
                    // deleteFromAuthenticationTbl.
                    contentValues.put("download_status", "0");
                    contentValues.put("is_supplement_downloaded", "0");
                    contentValues.put("is_abs_supplement_downloaded", "0");
                    contentValues.put("is_article_downloaded", "0");
                    contentValues.put("is_single_supplement_downloaded", 0);

                    context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues,
                            "journal_id=" + journalId + " AND " +
                                    "is_bookmarked=0 AND " +
                                    "article_info_id NOT IN (" +
                                    "select selected_article_info_id " +
                                    "from highlight_object)", null);

                    //Reset the issue download status and download status in issue Table
                    ContentValues issueContentValues = new ContentValues();
                    issueContentValues.put("is_all_article_downloaded", 0);
                    issueContentValues.put("download_status", 0);
                    // Issues whose download_status is 43 are left untouched; all other issues of
                    // the journal are marked not downloaded.
                    context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, issueContentValues,
                            "j_id=" + journalId + " AND " +
                                    "download_status !=" + 43,
                            null);

                    // Reset the Unzipped Fulltext,Supplement and Pdf size in article FileSize Table to 0
                    ContentValues deletionValues = new ContentValues();
                    deletionValues.put("unzipped_fulltext_article_size", "0");
                    deletionValues.put("unzipped_supplement_size", "0");
                    deletionValues.put("unzipped_pdf_filesize", "0");

                    // The file-size rows to zero are chosen by embedding the same DatabaseQueries
                    // selection that produced the id list as an IN subselect.
                    context.getContentResolver().update(JBSMContract.FileSizeTable.CONTENT_URI,
                            deletionValues, "journal_id=" + journalId +
                                    " AND " + "article_info_id" + " in (" +
                                    new DatabaseQueries()
                                            .getQueryForOverallArticlesDeletion(journalId) + ")", null);

                    // Authentication rows are deleted before the folders. Both steps run only
                    // after the database flags have been reset.
                    deleteFromAuthenticationTbl(context, articleStatusType, journalId);
                    deleteContentFromSDCardAndResetDownloadMediaStatus(context, true, journalId,
                            overallArticlesList);
                } else {
                    updateStatus = false;
                }
                break;

            // Code 112 clears only supplement state: it resets supplement flags and the unzipped
            // supplement size, and removes only supplement folders. Full text, issue rows and
            // authentication rows are kept.
            case 112:
                // Check External Storage is Present
                if (AppUtils.isSDCardPresent()) {
                    final List<String> overallArticlesList = getArticleInfoIdListForDeletion(
                            context,
                            articleStatusType,
                            journalId);
                    // Reset the mediaStatus to 0 in article Table
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("is_supplement_downloaded", "0");
                    contentValues.put("is_abs_supplement_downloaded", "0");
                    contentValues.put("is_single_supplement_downloaded", 0);

                    context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues,
                            "journal_id=" + journalId + " AND " +
                                    "is_bookmarked=0 AND " +
                                    "article_info_id NOT IN (" +
                                    "select selected_article_info_id " +
                                    "from highlight_object)", null);

                    // Reset the Unzipped Download Media size in article FileSize Table to 0
                    ContentValues deletionValues = new ContentValues();
                    deletionValues.put("unzipped_supplement_size", "0");

                    context.getContentResolver().update(JBSMContract.FileSizeTable.CONTENT_URI, deletionValues,
                            "journal_id=" + journalId +
                                    " AND " + "article_info_id" + " in (" +
                                    new DatabaseQueries()
                                            .getQueryForOverallMediaDeletion(journalId) + ")", null);

                    deleteContentFromSDCardAndResetDownloadMediaStatus(context, false, journalId,
                            overallArticlesList);
                } else {
                    updateStatus = false;
                }
                break;

            // Code 113 does the same as 111 but only for articles with article_in_press = 0. Its
            // file-size reset is limited to rows with a non-empty issue_pii.
            case 113:
                // Check External Storage is Present
                if (AppUtils.isSDCardPresent()) {
                    final List<String> issuesList = getArticleInfoIdListForDeletion(context, articleStatusType, journalId);

                    // Reset the download status and media status to 0 in article Table
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("download_status", "0");
                    contentValues.put("is_supplement_downloaded", "0");
                    contentValues.put("is_article_downloaded", "0");
                    contentValues.put("is_abs_supplement_downloaded", "0");
                    contentValues.put("is_single_supplement_downloaded", 0);

                    context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues,
                            "journal_id=" + journalId + " AND " +
                                    "article_in_press=0 AND " +
                                    "is_bookmarked=0 AND " +
                                    "article_info_id NOT IN (" +
                                    "select selected_article_info_id " +
                                    "from highlight_object)", null);

                    //Reset the issue download status and download status in issue Table
                    ContentValues issueContentValues = new ContentValues();
                    issueContentValues.put("is_all_article_downloaded", 0);
                    issueContentValues.put("download_status", 0);
                    context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, issueContentValues,
                            "j_id=" + journalId + " AND " +
                                    "download_status !=" + 43,
                            null);

                    // Reset the Unzipped Fulltext,Supplement and Pdf size in article FileSize Table to 0
                    ContentValues deletionValues = new ContentValues();
                    deletionValues.put("unzipped_fulltext_article_size", "0");
                    deletionValues.put("unzipped_supplement_size", "0");
                    deletionValues.put("unzipped_pdf_filesize", "0");

                    // The issue_pii filter excludes file-size rows with an empty issue PII, which
                    // codes 115 and 116 handle instead.
                    context.getContentResolver().update(JBSMContract.FileSizeTable.CONTENT_URI,
                            deletionValues, "journal_id=" + journalId +
                                    " AND " + "issue_pii" + "!=\"\" AND " +
                                    "article_info_id" + " in (" +
                                    new DatabaseQueries().getQueryOnlyForIssuesDeletion(journalId) +
                                    ")", null);

                    deleteFromAuthenticationTbl(context, articleStatusType, journalId);
                    deleteContentFromSDCardAndResetDownloadMediaStatus(context, true, journalId,
                            issuesList);
                } else {
                    updateStatus = false;
                }
                break;

            // Code 114 is the supplement-only counterpart of 113: article_in_press = 0, non-empty
            // issue_pii, and no issue or authentication changes.
            case 114:
                // Check External Storage is Present
                if (AppUtils.isSDCardPresent()) {
                    final List<String> issuesList = getArticleInfoIdListForDeletion(
                            context,
                            articleStatusType,
                            journalId);

                    // Reset the media status to 0 in article Table
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("is_supplement_downloaded", "0");
                    contentValues.put("is_abs_supplement_downloaded", "0");
                    contentValues.put("is_single_supplement_downloaded", 0);

                    context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues,
                            "journal_id=" + journalId + " AND " +
                                    "article_in_press=0 AND " +
                                    "is_bookmarked=0 AND " +
                                    "article_info_id NOT IN (" +
                                    "select selected_article_info_id " +
                                    "from highlight_object)", null);

                    ContentValues deletionValues = new ContentValues();
                    deletionValues.put("unzipped_supplement_size", "0");

                    context.getContentResolver().update(JBSMContract.FileSizeTable.CONTENT_URI, deletionValues,
                            "journal_id=" + journalId +
                                    " AND " + "issue_pii" + "!=\"\" AND " +
                                    "article_info_id" + " in (" +
                                    new DatabaseQueries()
                                            .getQueryOnlyForIssuesMediaDeletion(journalId) + ")", null);

                    deleteContentFromSDCardAndResetDownloadMediaStatus(context, false, journalId,
                            issuesList);
                } else {
                    updateStatus = false;
                }
                break;

            // Code 115 clears full-text and media state for articles with article_in_press = 1,
            // skipping rows whose download_status is 42. The issue table is not touched, and the
            // file-size reset is limited to rows with an empty issue_pii.
            case 115:
                // Check External Storage is Present
                if (AppUtils.isSDCardPresent()) {
                    final List<String> aipList = getArticleInfoIdListForDeletion(context,
                            articleStatusType, journalId);

                    // Reset the download status and media status to 0 in article Table
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("download_status", "0");
                    contentValues.put("is_article_downloaded", "0");
                    contentValues.put("is_supplement_downloaded", "0");
                    contentValues.put("is_abs_supplement_downloaded", "0");
                    contentValues.put("is_single_supplement_downloaded", 0);
                    // The download_status 42 exclusion matches deleteFromAuthenticationTbl for
                    // code 115, so the same articles keep both their flags and their
                    // authentication rows.
                    context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues,
                            "journal_id=" + journalId + " AND " +
                                    "article_in_press=1 AND " +
                                    "is_bookmarked=0 AND " +
                                    "download_status!=" +
                                    42 + " AND " +
                                    "article_info_id NOT IN (select selected_article_info_id" +
                                    " from highlight_object)", null);

                    // Reset the Unzipped Fulltext,Supplement and Pdf size in article FileSize Table to 0
                    ContentValues deletionValues = new ContentValues();
                    deletionValues.put("unzipped_fulltext_article_size", "0");
                    deletionValues.put("unzipped_supplement_size", "0");
                    deletionValues.put("unzipped_pdf_filesize", "0");
                    context.getContentResolver().update(JBSMContract.FileSizeTable.CONTENT_URI,
                            deletionValues, "journal_id=" + journalId +
                                    " AND " + "issue_pii" + "=\"\" AND " +
                                    "article_info_id" + " in (" +
                                    new DatabaseQueries()
                                            .getQueryForAIPArticlesDeletion(journalId) + ")", null);

                    deleteFromAuthenticationTbl(context, articleStatusType, journalId);
                    deleteContentFromSDCardAndResetDownloadMediaStatus(context, true, journalId,
                            aipList);
                } else {
                    updateStatus = false;
                }
                break;

            // Code 116 is the supplement-only counterpart of 115: article_in_press = 1, empty
            // issue_pii, and only supplement folders removed.
            case 116:
                // Check External Storage is Present
                if (AppUtils.isSDCardPresent()) {
                    final List<String> aipList = getArticleInfoIdListForDeletion(
                            context,
                            articleStatusType,
                            journalId);

                    // Reset the mediastatus to 0 in article Table
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("is_supplement_downloaded", "0");
                    contentValues.put("is_abs_supplement_downloaded", "0");
                    contentValues.put("is_single_supplement_downloaded", 0);
                    context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues,
                            "journal_id=" + journalId + " AND " +
                                    "article_in_press=1  AND " +
                                    "is_bookmarked=0 AND " +
                                    "article_info_id NOT IN (select selected_article_info_id" +
                                    " from highlight_object)", null);

                    // Reset the Unzipped Download Media size in article FileSize Table to 0
                    ContentValues deletionValues = new ContentValues();
                    deletionValues.put("unzipped_supplement_size", "0");
                    context.getContentResolver().update(JBSMContract.FileSizeTable.CONTENT_URI, deletionValues,
                            "journal_id=" + journalId +
                                    " AND " + "issue_pii" + "=\"\" AND " +
                                    "article_info_id" + " in (" +
                                    new DatabaseQueries()
                                            .getQueryForAIPMediaDeletion(journalId) + ")", null);

                    deleteContentFromSDCardAndResetDownloadMediaStatus(context, false, journalId,
                            aipList);
                } else {
                    updateStatus = false;
                }
            // Code 116 ends by running into the default branch, which only breaks, so the result
            // is the same as with its own break.
            default:
                break;
        }

        return updateStatus;
    }

    /**
     * Stores the RSS availability flag for the journal's ISSN on a new thread and returns before
     * the write happens. isRssEntriesAvailable reads the flag back as > 0. Outcomes go to
     * AppUtils.getEmptyObserver, so the caller is not told of failures.
     */
    public void updateRssEntriesInDb(final Context context,
                                     final boolean isAval,
                                     final String issn) {

        Completable.fromAction(() -> {
            ContentValues journalContentValues = new ContentValues();
            journalContentValues.put("is_rss_entries_available", isAval);
            final SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
            final String selection = "issn" + "=?";
            db.update("journal", journalContentValues, selection,
                    new String[]{issn});
        })
            .subscribeOn(Schedulers.newThread())
            .subscribe(AppUtils.getEmptyObserver());
    }
}
