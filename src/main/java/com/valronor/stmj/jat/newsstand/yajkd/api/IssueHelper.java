/*
 * Reads and writes journal issue records, going through the app's content provider and also
 * straight to the SQLite helper. It maps server beans into issue-table ContentValues and maps
 * cursor rows into IssueInfo objects. Batch saving first keeps each stored issue's new-and-unread
 * flag and download columns, then builds update-or-insert operations and applies them in one
 * batch. Reads build an IssueInfo with one shared cursor mapper, and other methods then overlay
 * download counts, bookmark and note counts, sizes and OA info onto existing objects. Deleting
 * downloaded content picks the issue's eligible articles, resets their article, file-size,
 * authentication and issue rows, and then removes their folders on storage.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.IssueArticlesBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.IssueBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.exception.NoResultsFoundException;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.usage.model.IssueSizeBean;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DateUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no fields, so every call depends only on the passed Context and arguments.
 */
public final class IssueHelper {

    /**
     * Maps a server issue-with-articles bean onto issue-table columns, with j_id taken from the
     * argument rather than the bean. The download columns are not set here;
     * getAndSetIssueDownloadStatusArticleTotalCountValues copies them from the stored row
     * afterwards.
     */
    private ContentValues convertToContentValue(IssueArticlesBean issue, int journalId) {
        ContentValues values = new ContentValues();
        values.put("cover_image", issue.getCoverImage());
        values.put("date", issue.getDateOfRelease());
        values.put("editors", issue.getEditors());
        values.put("issue_id", issue.getIssueId());
        values.put("issue_title", issue.getIssueTitle());
        values.put("issue_name", issue.getIssueName());
        values.put("issue_no", issue.getIssueNumber());
        values.put("issue_pii", issue.getIssuePii());
        values.put("j_id", journalId);
        values.put("page_range", issue.getPageRange());
        values.put("is_free_issue", issue.isFreeIssue());
        values.put("vol_no", issue.getVolume());
        values.put("sequence", issue.getSequence());
        values.put("issue_type_display", issue.getIssueTypeDisplay());
        values.put("release_date_display", issue.getReleaseDateDisplay());
        values.put("release_date_abbr_display", issue.getReleaseDateAbbrDisplay());
        values.put("issue_label_display", issue.getIssueLabelDisplay());
        values.put("articleCount", issue.getArticleCount());
        values.put("is_new_issue", issue.isNewIssue());
        return values;
    }

    /**
     * Same column mapping for IssueBean, minus editors, but fed by different getters: date comes
     * from getReleaseDate, issue_type_display from getType and release_date_display from
     * getDisplayDate. Changing a column name here must be mirrored in the other overload and in
     * the read queries.
     */
    private ContentValues convertToContentValue(IssueBean issue, int journalId) {
        ContentValues values = new ContentValues();
        values.put("cover_image", issue.getCoverImage());
        values.put("date", issue.getReleaseDate());
        values.put("issue_id", issue.getIssueId());
        values.put("issue_name", issue.getIssueName());
        values.put("issue_no", issue.getIssueNo());
        values.put("issue_pii", issue.getIssuePII());
        values.put("j_id", journalId);
        values.put("page_range", issue.getPageRange());
        values.put("is_free_issue", issue.getIsIssueFree());
        values.put("vol_no", issue.getVol());
        values.put("sequence", issue.getSequence());
        values.put("issue_type_display", issue.getType());
        values.put("release_date_display", issue.getDisplayDate());
        values.put("release_date_abbr_display", issue.getReleaseDateAbbrDisplay());
        values.put("issue_label_display", issue.getIssueLabelDisplay());
        values.put("issue_title", issue.getTitle());
        values.put("articleCount", issue.getArticleCount());
        values.put("is_new_issue", issue.isNewIssue());
        return values;
    }

    /**
     * Removes authentication rows for the given article ids. The set may be split into several IN
     * clauses, and the running parameter index passed with each clause tells getInClauseParams
     * which slice of the array belongs to it, so the set must not change during the loop.
     */
    private void deleteDownloadedIssueArticlesContentFromAuthenticationTable(Context context, Set<String> articlePiiList) {
        int parameter = 0;
        for (String inClause : DatabaseQueries.getInClause(articlePiiList, "article_info_id")) {
            context.getContentResolver().delete(JBSMContract.AuthenticationTable.CONTENT_URI,
                    inClause, DatabaseQueries.getInClauseParams(articlePiiList.toArray(new String[articlePiiList.size()]), parameter++));
        }
    }

    /**
     * Copies download_status, is_all_article_downloaded and downloaded_articles_count from the
     * stored row for this PII into values. An upsert built from fresh server data then carries the
     * local download state instead of dropping it. When no row exists yet, the cursor is empty and
     * values is left as it was. If several rows match, the last one read wins. The values are read
     * as strings and stored as such.
     */
    private void getAndSetIssueDownloadStatusArticleTotalCountValues(Context context, int journalId, String issuePii, ContentValues values) {

        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI
                , new String[]{"download_status", "is_all_article_downloaded", "downloaded_articles_count"},
                "issue_pii = ? ",
                new String[]{issuePii}, null)) {
            // A null cursor leaves values untouched, so the upsert goes ahead without the local
            // download fields.
            if (null == cursor) return;

            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                values.put("download_status", cursor.getString(cursor.getColumnIndex("download_status")));
                values.put("is_all_article_downloaded", cursor.getString(cursor.getColumnIndex("is_all_article_downloaded")));
                values.put("downloaded_articles_count", cursor.getString(cursor.getColumnIndex("downloaded_articles_count")));
            }
        }
    }

    /**
     * The whole SELECT is passed as the selection for the article/media join URI, with the issue
     * PII bound once. It keeps articles of this issue that are not bookmarked, have
     * download_status 44 and have no highlight_object row. Bookmarked or highlighted articles
     * never reach the deletion steps.
     */
    private Set<String> getDownloadedArticlePiiOfIssueToBeDeleted(Context context, String issuePii) {
        String whereClause = "SELECT article_info_id FROM article"
                + " where issue_pii = ?"
                + " AND is_bookmarked"
                + " = 0 AND download_status = "
                + 44 +
                " AND  NOT EXISTS  (select 1 from  highlight_object WHERE article_info_id = " +
                "selected_article_info_id)";

        // The projection is null because the selection itself names article_info_id as the only
        // column read back.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_MEDIA_URI
                , null,
                whereClause,
                new String[]{issuePii}, null)) {
            Set<String> list;
            // A null cursor yields an empty set, which makes deleteAllDownloadedContentForIssue
            // return false without changing anything.
            if (null == cursor) return new HashSet<>(1);
            list = new HashSet<>();

            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("article_info_id")));
            }
            return list;
        }
    }

    /**
     * Maps the cursor's current row without moving the cursor, so callers position it first. An
     * empty cursor, or any exception while reading (a missing required column, a null date), gives
     * an IssueInfo with an empty PII instead of throwing. Columns guarded by a getColumnIndex
     * check of -1 are optional, which lets the same mapper serve queries with different
     * projections. Those fields keep their defaults when the column is absent, for example the
     * counts in getQueryForLatestIssue.
     */
    private IssueInfo getIssueInfoObjectFromCursor(Context context, Cursor issueData, String journalAccessType,
                                                   String issn, OAInfo journalOaInfo, Map<String, OAInfo> issueOaInfos) {
        IssueInfo issueObject;
        if (0 == issueData.getCount()) {
            return new IssueInfo("");
        }
        try {
            String issuePkg = issueData.getString(issueData.getColumnIndex("issue_pii"));
            issueObject = new IssueInfo(issuePkg);
            // The stored cover_image value is turned into a full URL using the journal ISSN.
            issueObject.setCoverImage(ContentDownloadHelper.getInstance().getJournalsCoverImageUrl(context,
                    issn, issueData.getString(issueData.getColumnIndex("cover_image"))));
            issueObject.setTitle(issueData.getString(issueData.getColumnIndex("issue_title")));
            issueObject.setIssueId(issueData.getString(issueData.getColumnIndex("issue_id")));
            issueObject.setIssuePII(issuePkg);
            issueObject.setIssueNo(issueData.getString(issueData.getColumnIndex("issue_no")));
            issueObject.setPageRange(issueData.getString(issueData.getColumnIndex("page_range")));
            issueObject.setVol(issueData.getString(issueData.getColumnIndex("vol_no")));
            issueObject.setReleaseDate(issueData.getString(issueData.getColumnIndex("release_date_display")));
            issueObject.setReleaseDateAbbrDisplay(issueData.getString(issueData.getColumnIndex("release_date_abbr_display")));
            // Must run after both release-date setters, because AppUtils.getIssueDate picks
            // between the abbreviated and the full form according to AppUtils.isTablet.
            issueObject.setDisplayDate(AppUtils.getIssueDate(AppUtils.isTablet(context), issueObject.getReleaseDateAbbrDisplay(), issueObject.getReleaseDate()));
            issueObject.setIssueLabelDisplay(issueData.getString(issueData.getColumnIndex("issue_label_display")));

            if (-1 != issueData.getColumnIndex("bookmark_count")) {
                issueObject.setBookmarkCount(issueData.getInt(issueData.getColumnIndex("bookmark_count")));
            }
            issueObject.setDownloadStatus(issueData.getInt(issueData.getColumnIndex("download_status")));
            if (-1 != issueData.getColumnIndex("notes_count")) {
                issueObject.setTotalNotes(issueData.getInt(issueData.getColumnIndex("notes_count")));
            }
            int freeIssueVal = issueData.getInt(issueData.getColumnIndex("is_free_issue"));
            issueObject.setIsIssueFree(freeIssueVal);
            // An issue counts as free when the journal's access type needs no login, or when
            // is_free_issue is 1. For example, a login-required journal with is_free_issue 0 gives
            // false.
            issueObject.setFree(!AccessController.isLoginNeededToDownload(journalAccessType) || freeIssueVal == 1);
            // OA info is looked up by this issue's PII; a PII missing from the map leaves null.
            issueObject.setIssueOaInfo(issueOaInfos.get(issueObject.getIssuePII()));
            issueObject.setJournalOaInfo(journalOaInfo);
            issueObject.setType(issueData.getString(issueData.getColumnIndex("issue_type_display")));
            String date = issueData.getString(issueData.getColumnIndex("date"));
            issueObject.setDate(date);
            // The year is the text before the first hyphen in date. A null date throws here and
            // drops into the catch, which returns an empty IssueInfo.
            issueObject.setYear(date.split("-")[0]);
            if (-1 != issueData.getColumnIndex("column_article_count")) {
                issueObject.setTotalDownloadArticle(issueData.getInt(issueData.getColumnIndex("column_article_count")));
            }
            if (-1 != issueData.getColumnIndex("supplement_size")) {
                // Sizes are read with getInt and then formatted as text by
                // AppUtils.convertBytesToString.
                issueObject.setMultiMediaSize(AppUtils.convertBytesToString(issueData.getInt(issueData.getColumnIndex("supplement_size"))));
            }
            if (-1 != issueData.getColumnIndex("column_size_fulltext_with_supplement")) {
                issueObject.setTotalSize(AppUtils.convertBytesToString(issueData.getInt(issueData.getColumnIndex("column_size_fulltext_with_supplement"))));
            }
            if (-1 != issueData.getColumnIndex("articleCount")) {
                issueObject.setTotalArticleCount(issueData
                        .getInt(issueData.getColumnIndex("articleCount")));
            }
            if (-1 != issueData.getColumnIndex("is_new_issue")) {
                issueObject.setNewIssue(1 == issueData.getInt(issueData.getColumnIndex("is_new_issue")));
            }
            if (-1 != issueData.getColumnIndex("is_issue_read")) {
                issueObject.setIssueRead(1 == issueData.getInt(issueData.getColumnIndex("is_issue_read")));
            }
            issueObject.setJournalIssn(issn);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new IssueInfo("");
        }
        return issueObject;
    }

    /**
     * Builds a map from issue PII to true only when the stored row has is_new_issue 1 and
     * is_issue_read 0. For example, is_new_issue 1 with is_issue_read 1 maps to false.
     * insertOrUpdateIssues uses it to override the server's flag.
     */
    private Map<String, Boolean> getIssuePiiWithNewIssueFlag(Context context, int journalId) {
        Map<String, Boolean> issuePiiIssueFlag = new HashMap<>();

        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"issue_pii", "is_new_issue", "is_issue_read"},
                "j_id=?", new String[]{journalId + ""}, null)) {
            if (null == cursor) return issuePiiIssueFlag;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                boolean isNewAndUnreadIssue = cursor.getInt(cursor.getColumnIndex("is_new_issue")) == 1 &&
                        cursor.getInt(cursor.getColumnIndex("is_issue_read")) == 0;

                issuePiiIssueFlag.put(cursor.getString(
                        cursor.getColumnIndex("issue_pii")), isNewAndUnreadIssue);
            }
        }
        return issuePiiIssueFlag;
    }

    // Takes the issue PII three times as bind arguments.
    private static String getQueryForIssueWithNotesAndBookmark() {
        // notes_count counts distinct highlighted articles and bookmark_count counts bookmarked
        // articles, each bound to the PII. column_article_count counts the issue's articles with
        // download_status 44. The size column adds up the three unzipped size sums from file_size.
        // GROUP BY collapses the LEFT JOIN with article into one row per issue.
        return "SELECT i.articleCount, "
                + "i.is_new_issue, "
                + "i.is_issue_read, "
                + "i.issue_id, "
                + "i.issue_pii, "
                + "i.date, "
                + "i.vol_no, "
                + "i.issue_no, "
                + "i.cover_image, "
                + "i.issue_title, "
                + "i.page_range, "
                + "i.issue_label_display, "
                + "i.download_status, "
                + "i.is_free_issue, "
                + "i.issue_type_display, "
                + "i.release_date_display, "
                + "i.release_date_abbr_display, "
                + "(select count(distinct h.selected_article_info_id) from highlight_object h"
                + " where h.issue_pii=?) as notes_count, "
                + "(SELECT  COUNT (article_table.article_info_id)"
                + " FROM article" + " as article_table "
                + "WHERE article_table.is_bookmarked = 1 And article_table.issue_pii=?"
                + ") AS bookmark_count, "
                + "(select count(article_info_id) from article m where m.download_status=44 "
                + "and m.issue_pii=i.issue_pii) as column_article_count, "
                + "(select sum(unzipped_supplement_size) + sum(unzipped_fulltext_article_size) "
                + "+ sum(unzipped_pdf_filesize) from article a "
                + "LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id "
                + "where b.issue_pii = i.issue_pii) as column_size_fulltext_with_supplement "
                + "FROM issue i LEFT JOIN article a ON i.issue_pii = a.issue_pii "
                + "WHERE i.issue_pii = ? GROUP BY i.issue_pii";
    }

    /**
     * Selects the journal's current issue through journal.current_issue_pii, with the single bind
     * argument matched against journal._id. None of the count or size columns are included, so the
     * mapper leaves those fields at their defaults.
     */
    private static String getQueryForLatestIssue() {
        return "SELECT issue.issue_id, "
                + "issue.is_new_issue, "
                + "issue.is_issue_read, "
                + "issue.issue_pii, "
                + "issue.date, "
                + "issue.vol_no, "
                + "issue.issue_no, "
                + "issue.cover_image, "
                + "issue.issue_title, "
                + "issue.page_range, "
                + "issue.issue_label_display, "
                + "issue.download_status, "
                + "issue.is_free_issue, "
                + "issue.issue_type_display, "
                + "issue.release_date_display, "
                + "issue.release_date_abbr_display "
                + "FROM journal LEFT JOIN issue ON journal.current_issue_pii = issue.issue_pii "
                + "WHERE journal._id = ?";
    }

    /**
     * Chooses an update by PII when the row already exists, otherwise an insert. Existence is
     * checked by a query at build time, before the batch runs. Two beans with the same new PII in
     * one list therefore both become inserts.
     */
    private ContentProviderOperation.Builder insertOrUpdateIssueContentProviderOperation(Context mContext, ContentValues values) {
        String selectionClause = "issue_pii = ?";
        String[] selectionArgs = {values.getAsString("issue_pii")};
        return (isIssueExist(mContext, selectionArgs[0])
                ? ContentProviderOperation.newUpdate(JBSMContract.IssueTable.CONTENT_URI).withValues(values).withSelection(selectionClause, selectionArgs)
                : ContentProviderOperation.newInsert(JBSMContract.IssueTable.CONTENT_URI).withValues(values)).withYieldAllowed(true);
    }

    /**
     * Applies the batch under the provider authority string. It returns null when either input is
     * null or when applyBatch throws; the exception is only printed, and insertOrUpdateIssues
     * ignores the result.
     */
    private ContentProviderResult[] insertOrUpdateIssueData(Context mContext, ArrayList<ContentProviderOperation> operationsList) {
        try {
            if (null != operationsList && null != mContext)
                return mContext.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operationsList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Always clears is_all_article_downloaded. download_status is reset to 0 only when the passed
     * status is 44; any other status is kept.
     */
    private void setDefaultValueToDeletedIssueContentsInIssueTable(Context context, String issuePii, int articleDownloadStatus) {

        ContentValues issueFileSizeContentValues = new ContentValues();
        issueFileSizeContentValues.put("is_all_article_downloaded", 0);

        if (44 == articleDownloadStatus)
            issueFileSizeContentValues.put("download_status", 0);

        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI
                , issueFileSizeContentValues, "issue_pii= ?"
                , new String[]{issuePii});

    }

    /**
     * Supplement flags are cleared on every call. download_status and is_article_downloaded are
     * also cleared only when full text is being removed, so a supplement-only delete keeps the
     * article marked as downloaded.
     */
    private void setDefaultValuesForDeletedIssueArticles(Context context, boolean removeFullText, Set<String> articleInfoIdList) {
        ContentValues articleContentValues = new ContentValues();
        int parameter = 0;
        articleContentValues.put("is_supplement_downloaded", 0);
        articleContentValues.put("is_abs_supplement_downloaded", 0);
        articleContentValues.put("is_single_supplement_downloaded", 0);

        if (removeFullText) {
            articleContentValues.put("download_status", 0);
            articleContentValues.put("is_article_downloaded", 0);
        }

        // The parameter index pairs each IN clause with its slice of ids, in the same way as the
        // authentication delete.
        for (String inClause : DatabaseQueries.getInClause(articleInfoIdList, "article_info_id")) {
            context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI
                    , articleContentValues,
                    inClause, DatabaseQueries.getInClauseParams(articleInfoIdList.toArray(new String[articleInfoIdList.size()]), parameter++));
        }
    }

    /**
     * Zeroing the unzipped sizes makes the size sum in getQueryForIssueWithNotesAndBookmark drop
     * accordingly. The full-text and PDF sizes are zeroed only when full text is removed.
     */
    private void setDefaultValuesForDeletedIssueArticlesFileSize(Context context, boolean removeFullText, Set<String> articleInfoIdList) {
        ContentValues fileSizeContentValues = new ContentValues();
        int parameter = 0;
        fileSizeContentValues.put("unzipped_supplement_size", 0);

        if (removeFullText) {
            fileSizeContentValues.put("unzipped_fulltext_article_size", 0);
            fileSizeContentValues.put("unzipped_pdf_filesize", 0);
        }
        for (String inClause : DatabaseQueries.getInClause(articleInfoIdList, "article_info_id")) {
            context.getContentResolver().update(JBSMContract.FileSizeTable.CONTENT_URI
                    , fileSizeContentValues,
                    inClause, DatabaseQueries.getInClauseParams(articleInfoIdList.toArray(new String[articleInfoIdList.size()]), parameter++));
        }
    }

    /**
     * Returns false before touching anything when there is no SD card or no eligible article, and
     * true otherwise, whatever happens to the directories. The article ids must be collected
     * first, because the reset below sets download_status to 0 and the selection query filters on
     * status 44. After that, the steps clear authentication rows, article flags, the issue row,
     * file sizes and then each article's media status and folders.
     */
    public boolean deleteAllDownloadedContentForIssue(Context ctx, String issn, int jid, boolean removeFullText, IssueInfo issueInfo) {
        if (!AppUtils.isSDCardPresent()) return false;
        Set<String> downloadedArticleInfoIdList = getDownloadedArticlePiiOfIssueToBeDeleted(ctx, issueInfo.getIssuePII());
        if (downloadedArticleInfoIdList.isEmpty()) return false;
        if (removeFullText)
            deleteDownloadedIssueArticlesContentFromAuthenticationTable(ctx, downloadedArticleInfoIdList);
        setDefaultValuesForDeletedIssueArticles(ctx, removeFullText, downloadedArticleInfoIdList);

        // The issue row changes only for a full-text removal; a supplement-only delete leaves the
        // issue's download state alone.
        if (removeFullText)
            setDefaultValueToDeletedIssueContentsInIssueTable(ctx, issueInfo.getIssuePII(), issueInfo.getDownloadStatus());

        setDefaultValuesForDeletedIssueArticlesFileSize(ctx, removeFullText, downloadedArticleInfoIdList);
        // Every selected article gets its media status reset and its supplements folder deleted.
        // The full-text and PDF folders are deleted only when removeFullText is true.
        for (String articleInfoId : downloadedArticleInfoIdList) {
            DatabaseQueries.setArticleMediaDownloadedStatus(ctx.getApplicationContext(), articleInfoId, 0);
            AppUtils.deleteDirectory(DownloadUtils.getPathFolderArticleSupplements(ctx.getApplicationContext(), issn, articleInfoId));
            if (removeFullText) {
                AppUtils.deleteDirectory(DownloadUtils.getPathFolderArticleFullText(ctx.getApplicationContext(), issn, articleInfoId));
                AppUtils.deleteDirectory(DownloadUtils.getPathFolderArticlePdf(ctx.getApplicationContext(), issn, articleInfoId));
            }
        }
        return true;
    }

    /**
     * OA info is fetched once for all the journal's issue PIIs and once for the ISSN, then shared
     * across every row. A null cursor gives an empty list. A row that fails to map is still added,
     * as an IssueInfo with an empty PII.
     */
    public List<IssueInfo> getAllIssuesData(Context context, String issn, int journalId, String journalAccessType) {
        String query = new DatabaseQueries().queryForAllIssues(journalId);
        Map<String, OAInfo> issueOaInfos = OaUtils.getOaInfoWithDefault(context, DatabaseQueries.getAllIssuePiisForJournal(context, journalId));
        OAInfo journalOaInfo = OaUtils.getOaInfoWithDefault(context, issn);

        try (Cursor issueCursor = context.getContentResolver().query(JBSMContract.IssueTable.ISSUES_JOIN_ARTICLES_CONTENT_URI,
                null, query, null, null)) {
            if (null == issueCursor) return new ArrayList<>(1);
            List<IssueInfo> issueInfoList = new ArrayList<>();
            for (issueCursor.moveToFirst(); !issueCursor.isAfterLast(); issueCursor.moveToNext()) {
                IssueInfo issueObject = getIssueInfoObjectFromCursor(context, issueCursor, journalAccessType, issn, journalOaInfo, issueOaInfos);
                if (null != issueObject)
                    issueInfoList.add(issueObject);
            }
            return issueInfoList;
        }
    }

    /**
     * Overlays counts, sizes, status, read flag and OA info onto the objects already in
     * issueInfoList, changing them in place and returning the same list. Each row is matched by
     * indexOf on an IssueInfo built from the PII alone, so the match depends on IssueInfo
     * equality. Rows with no matching entry are skipped, and a null cursor returns the list
     * unchanged.
     */
    public List<IssueInfo> getAndSetIssueArticlesDownloadStatusNotesBookmarkCountFileSizeAndOaInfo(Context context, String issn,
                                                                                                   int journalId, List<IssueInfo> issueInfoList) {
        String query = new DatabaseQueries().queryForAllIssuesArticlesDownloadStatusFileSizeBookmarkAndNotesCount(journalId);
        Map<String, OAInfo> issueOaInfos = OaUtils.getOaInfoWithDefault(context, DatabaseQueries.getAllIssuePiisForJournal(context, journalId));
        OAInfo journalOaInfo = OaUtils.getOaInfoWithDefault(context, issn);

        try (Cursor issueCursor = context.getContentResolver().query(JBSMContract.IssueTable.ISSUES_JOIN_ARTICLES_CONTENT_URI,
                null, query, null, null)) {
            if (null == issueCursor) return issueInfoList;
            for (issueCursor.moveToFirst(); !issueCursor.isAfterLast(); issueCursor.moveToNext()) {
                String issueInfoPkgName = issueCursor.getString(issueCursor.getColumnIndex("issue_pii"));
                int indexOfContainingObject = issueInfoList.indexOf(new IssueInfo(issueInfoPkgName));
                if (-1 != indexOfContainingObject) {
                    IssueInfo issueObject = issueInfoList.get(indexOfContainingObject);
                    if (-1 != issueCursor.getColumnIndex("column_article_count")) {
                        issueObject.setTotalDownloadArticle(issueCursor.getInt(issueCursor.getColumnIndex("column_article_count")));
                    }
                    if (-1 != issueCursor.getColumnIndex("bookmark_count")) {
                        issueObject.setBookmarkCount(issueCursor.getInt(issueCursor.getColumnIndex("bookmark_count")));
                    }

                    if (-1 != issueCursor.getColumnIndex("notes_count")) {
                        issueObject.setTotalNotes(issueCursor.getInt(issueCursor.getColumnIndex("notes_count")));
                    }

                    if (-1 != issueCursor.getColumnIndex("supplement_size")) {
                        issueObject.setMultiMediaSize(AppUtils.convertBytesToString(issueCursor.getInt(issueCursor.getColumnIndex("supplement_size"))));
                    }

                    if (-1 != issueCursor.getColumnIndex("column_size_fulltext_with_supplement")) {
                        issueObject.setTotalSize(AppUtils.convertBytesToString(issueCursor.getInt(issueCursor.getColumnIndex("column_size_fulltext_with_supplement"))));
                    }
                    issueObject.setDownloadStatus(issueCursor.getInt(issueCursor.getColumnIndex("download_status")));
                    issueObject.setIssueRead(1 == issueCursor.getInt(issueCursor.getColumnIndex("is_issue_read")));
                    issueObject.setJournalOaInfo(journalOaInfo);
                    issueObject.setIssueOaInfo(issueOaInfos.get(issueObject.getIssuePII()));
                }
            }
            return issueInfoList;
        }
    }

    /**
     * Overlays the single-issue counts, sizes and status onto the given object and returns that
     * same object. If the query yields several rows, the values of the last row remain.
     */
    public IssueInfo getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(Context context, IssueInfo issueInfo) {
        String query = new DatabaseQueries().queryForIssueDownloadCountsBookmarkNotesAndFileSize(issueInfo.getIssuePII());

        try (Cursor issueCursor = context.getContentResolver().query(JBSMContract.IssueTable.ISSUES_JOIN_ARTICLES_CONTENT_URI,
                null, query, null, null)) {
            if (null == issueCursor) return issueInfo;
            for (issueCursor.moveToFirst(); !issueCursor.isAfterLast(); issueCursor.moveToNext()) {
                if (-1 != issueCursor.getColumnIndex("column_article_count")) {
                    issueInfo.setTotalDownloadArticle(issueCursor.getInt(issueCursor.getColumnIndex("column_article_count")));
                }

                if (-1 != issueCursor.getColumnIndex("supplement_size")) {
                    issueInfo.setMultiMediaSize(AppUtils.convertBytesToString(issueCursor.getInt(issueCursor.getColumnIndex("supplement_size"))));
                }
                if (-1 != issueCursor.getColumnIndex("column_size_fulltext_with_supplement")) {
                    issueInfo.setTotalSize(AppUtils.convertBytesToString(issueCursor.getInt(issueCursor.getColumnIndex("column_size_fulltext_with_supplement"))));
                }

                if (-1 != issueCursor.getColumnIndex("articleCount")) {
                    issueInfo.setTotalArticleCount(issueCursor.getInt(issueCursor.getColumnIndex("articleCount")));
                }
                if (-1 != issueCursor.getColumnIndex("bookmark_count")) {
                    issueInfo.setBookmarkCount(issueCursor.getInt(issueCursor.getColumnIndex("bookmark_count")));
                }
                if (-1 != issueCursor.getColumnIndex("notes_count")) {
                    issueInfo.setTotalNotes(issueCursor.getInt(issueCursor.getColumnIndex("notes_count")));
                }
                issueInfo.setDownloadStatus(issueCursor.getInt(issueCursor.getColumnIndex("download_status")));
            }
        }
        return issueInfo;
    }

    /**
     * Builds the storage-usage list for one ISSN as a flat sequence of year labels followed by
     * that year's IssueSizeBean entries. It throws NoResultsFoundException when the query returns
     * no rows.
     */
    public List<Object> getIndividualIssuesFileSizeList(Context ctx, String issn) {
        List<IssueSizeBean> sizeBeansList = new ArrayList<>();
        DatabaseQueries databaseQueries = new DatabaseQueries();
        Cursor cursor = DBHelper.getInstance(ctx).getReadableDatabase().rawQuery(databaseQueries
                .getQueryForIssueUsageSizeList(issn), null);
        try {

            if (cursor.moveToFirst()) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    IssueSizeBean issueSizeBean = new IssueSizeBean();
                    issueSizeBean.setIssuePII(cursor.getString(cursor.getColumnIndex("issue_pii")));

                    issueSizeBean.setIssueDate(cursor.getString(cursor.getColumnIndex("date")));

                    issueSizeBean.setIssueTypeDisplay(cursor.getString(cursor.getColumnIndex("issue_type_display")));

                    issueSizeBean.setIssueDisplayReleaseDate(AppUtils.getIssueDate(AppUtils.isTablet(ctx),
                            cursor.getString(cursor.getColumnIndex("release_date_abbr_display")),
                            cursor.getString(cursor.getColumnIndex("release_date_display"))));
                    issueSizeBean.setIssueYear(DateUtils.INSTANCE.getYearFromIssueDate(issueSizeBean.getIssueDate()));

                    String totalSize = cursor.getString(cursor.getColumnIndex("column_size_fulltext_with_supplement"));
                    // A null or empty size string is stored as "0", so a later numeric parse does
                    // not meet an empty value.
                    issueSizeBean.setIssueSize(TextUtils.isEmpty(totalSize) ? "0" : totalSize);
                    issueSizeBean.setIssueDownloadStatus(cursor
                            .getInt(cursor.getColumnIndex("download_status")));

                    issueSizeBean.setJournalIssn(cursor.getString(cursor.getColumnIndex("issn")));
                    sizeBeansList.add(issueSizeBean);
                }
            } else {
                throw new NoResultsFoundException("No issues downloaded");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A year String is inserted before the first bean of each year not yet in the list,
        // keeping query order. For example, beans with years A, A, B give A, bean1, bean2, B,
        // bean3. Because contains scans the whole list, a year that shows up again later gets no
        // second label.
        List<Object> issueSizeBeanList = new ArrayList<>();
        for (IssueSizeBean issueSizeBean : sizeBeansList) {
            if (!issueSizeBeanList.contains(issueSizeBean.getIssueYear())) {
                issueSizeBeanList.add(issueSizeBean.getIssueYear());
            }
            issueSizeBeanList.add(issueSizeBean);
        }

        return issueSizeBeanList;
    }

    /**
     * Loads one issue with its notes, bookmark, download-count and size columns in a single raw
     * query, binding the PII three times. The OA map holds only this PII. Only the first row is
     * mapped. No row gives an IssueInfo with an empty PII.
     */
    public IssueInfo getIssueDataFromDb(Context context, int journalId, String issn, String issuePii) {
        IssueInfo issueInfo = new IssueInfo("");
        Map<String, OAInfo> issueOaInfos = new HashMap<>();
        issueOaInfos.put(issuePii, OaUtils.getOaInfoWithDefault(context, issuePii));
        OAInfo journalOaInfo = OaUtils.getOaInfoWithDefault(context, issn);
        String journalAccessType = new JournalHelper().getJournalAccessType(context, issn);
        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(getQueryForIssueWithNotesAndBookmark(),
                new String[]{issuePii, issuePii, issuePii});
        try {
            if (null == cursor || !cursor.moveToFirst()) return issueInfo;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                issueInfo = getIssueInfoObjectFromCursor(context, cursor, journalAccessType, issn, journalOaInfo, issueOaInfos);
                return issueInfo;
            }

        } finally {
            if (cursor != null) cursor.close();
        }
        return issueInfo;
    }

    /**
     * Runs the current-issue query with the issn argument bound to journal._id. It maps with the
     * fixed access type "Free TOC", an empty OAInfo and no issue OA entries. The issuePkgName
     * argument lands in the mapper's issn parameter, so it feeds the cover image URL and the
     * journal ISSN.
     */
    @Deprecated
    public IssueInfo getIssueDataFromDb(Context context, String issn, String issuePkgName) {
        IssueInfo issueInfo = new IssueInfo("");
        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(getQueryForLatestIssue(), new String[]{issn});
        try {
            if (null == cursor || !cursor.moveToFirst()) return issueInfo;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                issueInfo = getIssueInfoObjectFromCursor(context, cursor, "Free TOC",
                        issuePkgName, new OAInfo(), Collections.emptyMap());
                return issueInfo;
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return issueInfo;
    }

    /**
     * Reads the issue row through the provider, maps it, then fills in counts and sizes through a
     * second query. It throws NoResultsFoundException when the PII has no row, rather than
     * returning an empty object as the other overloads do.
     */
    public IssueInfo getIssueDataFromDb(Context context, String issuePkgName, String issn, String journalAccessType) {
        Map<String, OAInfo> issueOaInfos = new HashMap<>();
        issueOaInfos.put(issuePkgName, OaUtils.getOaInfoWithDefault(context, issuePkgName));
        OAInfo journalOaInfo = OaUtils.getOaInfoWithDefault(context, issn);
        Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI, null,
                "issue_pii=?", new String[]{issuePkgName}, null);

        try {
            IssueInfo issueInfo = new IssueInfo(issuePkgName);
            if (null == cursor || !cursor.moveToFirst()) throw new NoResultsFoundException("No Issue Info found");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                issueInfo = getIssueInfoObjectFromCursor(context, cursor, journalAccessType, issn, journalOaInfo, issueOaInfos);
                issueInfo = getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(context, issueInfo);
                return issueInfo;
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return new IssueInfo("");
    }

    /**
     * Returns the issue_id of the first row for the PII, or 0 when there is no row or the cursor
     * is null.
     */
    public int getIssueId(Context context, String issuePkgName) {
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().
                query("issue", new String[]{"issue_id"},
                        "issue_pii=?", new String[]{issuePkgName}, null, null, null)) {
            if (null == cursor) {
                return 0;
            }
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        }
        return 0;
    }

    /**
     * Returns the display date of the first row for the PII, picked by AppUtils.isTablet; it
     * returns null when there is no row or the cursor is null.
     */
    public String getIssueReleaseDateBasedOnResolution(Context context, String issuePii) {
        try (Cursor issueRelease = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"release_date_abbr_display", "release_date_display"},
                "issue_pii = ?", new String[]{issuePii}, null)) {
            if (null == issueRelease) return null;
            for (issueRelease.moveToFirst(); !issueRelease.isAfterLast(); issueRelease.moveToNext()) {
                return AppUtils.getIssueDate(AppUtils.isTablet(context),
                        issueRelease.getString(issueRelease.getColumnIndex("release_date_abbr_display")),
                        issueRelease.getString(issueRelease.getColumnIndex("release_date_display")));
            }
        }
        return null;
    }

    /**
     * Maps each PII to its display date, a newline, and then issue_label_display. PIIs with no
     * issue row are left out of the map. Each PII costs one query, and the cursor is closed in
     * finally even when continue skips the loop body.
     */
    public Map<String, String> getIssuesCoverTitleMap(Context ctx, List<String> issuePiiList) {
        if (issuePiiList.isEmpty()) return Collections.emptyMap();
        Map<String, String> coverTitle = new HashMap<>();
        for (String issuePkg : issuePiiList) {
            Cursor issueCursor = null;
            try {
                issueCursor = DBHelper.getInstance(ctx).getReadableDatabase()
                        .query("issue", new String[]{"issue_label_display", "release_date_abbr_display", "release_date_display"},
                                "issue_pii=?", new String[]{issuePkg}, null, null, null);
                if (issueCursor == null || issueCursor.getCount() < 1) continue;
                for (issueCursor.moveToFirst(); !issueCursor.isAfterLast(); issueCursor.moveToNext()) {
                    coverTitle.put(issuePkg, AppUtils.getIssueDate(AppUtils.isTablet(ctx),
                            issueCursor.getString(issueCursor.getColumnIndex("release_date_abbr_display")),
                            issueCursor.getString(issueCursor.getColumnIndex("release_date_display"))) + "\n"
                            + issueCursor.getString(issueCursor.getColumnIndex("issue_label_display")));
                }
            } finally {
                if (issueCursor != null) {
                    issueCursor.close();
                }
            }
        }
        return coverTitle;
    }

    /**
     * Takes the single row with the greatest date text for the journal and returns its PII, or an
     * empty string when the journal has no issues.
     */
    public String getLatestIssuePiiOfJournal(Context context, int journalId) {
        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().query("issue",
                new String[]{"issue_pii"},
                "j_id = " + journalId
                , null, null, null, "date DESC", "1");
        try {

            if (null == cursor || cursor.getCount() < 1) {
                return "";
            }
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("issue_pii"));

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Returns articleCount from the first matching row, or 0 when the cursor is null.
     */
    public int getTotalIssueArticlesCount(Context context, String issuePii) {
        Cursor issueCursor = DBHelper.getInstance(context).
                getReadableDatabase().query("issue", new String[]{"articleCount"},
                "issue_pii=?", new String[]{issuePii}, null, null, null);
        if (null == issueCursor) return 0;
        try {
            issueCursor.moveToFirst();
            return issueCursor.getInt(issueCursor.getColumnIndex("articleCount"));
        } finally {
            if (issueCursor != null) {
                issueCursor.close();
            }
        }
    }

    /**
     * Single-issue save through DatabaseQueries.insertOrUpdateIssueData instead of a batch. The
     * local download columns are still carried over, but is_new_issue comes straight from the
     * bean, unlike the batch path.
     */
    public void insertOrUpdateAnIssueForJournal(Context context, IssueArticlesBean issue, int journalId) {
        ContentValues values = convertToContentValue(issue, journalId);
        getAndSetIssueDownloadStatusArticleTotalCountValues(context, journalId, issue.getIssuePii(), values);
        DatabaseQueries.insertOrUpdateIssueData(context, values);
    }

    /**
     * For PIIs already stored, the bean's new-issue flag is replaced by the stored new-and-unread
     * value, so an issue marked read through setIssueRead stops being new on the next sync.
     * Unknown PIIs keep the server's flag. Each bean costs two queries, one for the download
     * fields and one for existence, before the single batch is applied.
     */
    public void insertOrUpdateIssues(Context context, int journalId, List<IssueBean> issuesList) {
        Map<String, Boolean> issuePiiWithNewIssueFlag = getIssuePiiWithNewIssueFlag(context, journalId);
        ArrayList<ContentProviderOperation> operationsList = Stream.of(issuesList).map(issueInfo -> {
            if (issuePiiWithNewIssueFlag.containsKey(issueInfo.getIssuePII())) {
                issueInfo.setNewIssue(issuePiiWithNewIssueFlag.get(issueInfo.getIssuePII()));
            }
            ContentValues values = convertToContentValue(issueInfo, journalId);
            getAndSetIssueDownloadStatusArticleTotalCountValues(context, journalId, issueInfo.getIssuePII(), values);
            return insertOrUpdateIssueContentProviderOperation(context, values).withYieldAllowed(true).build();
        }).collect(Collectors.toCollection(ArrayList::new));
        insertOrUpdateIssueData(context, operationsList);
        operationsList.clear();
    }

    /**
     * True when at least one issue row has this PII; a null cursor gives false.
     */
    public boolean isIssueExist(Context mContext, String pkgName) {
        boolean isIssueExist;
        String[] projection = new String[]{"issue_pii"};
        String selectClause = "issue_pii = ?";
        String[] selectArgs = new String[]{pkgName};
        try (Cursor cursor = mContext.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI, projection, selectClause, selectArgs, null)) {
            isIssueExist = null != cursor && cursor.getCount() > 0;
        }
        return isIssueExist;
    }

    /**
     * Resets is_all_article_downloaded and download_status to 0 for every PII in the set. It
     * writes through the writable database rather than the content provider and always returns
     * true.
     */
    boolean setDefaultValueToDeletedIssuesContentsInIssueTable(Context context, Set<String> issuePiiList) {

        int parameter = 0;
        ContentValues issueFileSizeContentValues = new ContentValues();
        issueFileSizeContentValues.put("is_all_article_downloaded", 0);
        issueFileSizeContentValues.put("download_status", 0);

        for (String inClause : DatabaseQueries.getInClause(issuePiiList, "issue_pii")) {
            DBHelper.getInstance(context).getWritableDatabase().update("issue",
                    issueFileSizeContentValues, inClause, DatabaseQueries.getInClauseParams(
                            issuePiiList.toArray(new String[issuePiiList.size()]), parameter++));
        }

        return true;
    }

    /**
     * Setting is_issue_read to 1 is what getIssuePiiWithNewIssueFlag reads to stop marking the
     * issue as new when issues are saved again.
     */
    public void setIssueRead(Context mContext, String issuePii) {
        ContentValues values = new ContentValues();
        values.put("is_issue_read", 1);
        DBHelper.getInstance(mContext).getWritableDatabase().update("issue", values,
                "issue_pii=?", new String[]{issuePii});
    }

    /**
     * Gives every PII in the set the same download status through the provider, one update per
     * IN-clause slice.
     */
    public void updateIssuesDownloadStatus(Context context, Set<String> issuePiiList, int downloadStatus) {
        ContentValues values = new ContentValues();
        int parameter = 0;
        values.put("download_status", downloadStatus);
        for (String inClause : DatabaseQueries.getInClause(issuePiiList, "issue_pii")) {
            context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI,
                    values,
                    inClause, DatabaseQueries.getInClauseParams(
                            issuePiiList.toArray(new String[issuePiiList.size()]), parameter++));
        }
    }
}
