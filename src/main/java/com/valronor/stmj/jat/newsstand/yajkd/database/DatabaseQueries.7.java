package com.valronor.stmj.jat.newsstand.yajkd.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

/**
 * A class containing various methods for performing CRUD operations relevant to the application.
 */
public class DatabaseQueries {

    public static AccessParameters loadJournalMetadata(Context context,
                                                       final String journalId,
                                                       AccessParameters accessParameters) {
        if (context != null && !StringUtils.isBlank(journalId)) {
            final String[] selectionArgs = null;
            final String sortOrder = null;
            final String[] projection = null;
            final String selection = getQueryForAccessParamsJournal(journalId);
            try (Cursor cursor =
                         context.getContentResolver().
                                 query(
                                         JBSMContract.ACCESS_CONTROLLER_URI, projection, selection, selectionArgs,
                                         sortOrder
                                 )
            ) {
                if (cursor == null) return accessParameters;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    accessParameters.journalISSN =
                            cursor.getString(cursor.getColumnIndex("issn"));
                    accessParameters.accessType = cursor.getString(cursor.getColumnIndex("acess_type"));
                    accessParameters.journalId = journalId;
                    accessParameters.fullTextSize = cursor.getInt(cursor.getColumnIndex("fulltext_size"));
                    accessParameters.supplementSize =
                            cursor.getInt(cursor.getColumnIndex("supplement_size"));
                    accessParameters.journalOAIdentifier =
                            cursor.getInt(cursor.getColumnIndex("oa_identifier"));
                    cursor.moveToNext();
                }
            }
            return accessParameters;
        }
        return accessParameters;
    }

    public static ContentValues parseTopArticles(int position, String articleInfoId, int journalId) {
        ContentValues values = new ContentValues();
        values.put("id", position + 1);
        values.put("article_info_id", articleInfoId);
        values.put("journal_id", journalId);
        return values;
    }

    public static ContentProviderResult[] performRelevantDbOperations(Context context,
                                                                       ArrayList<ContentProviderOperation> operations) {
        ContentProviderResult[] result = new ContentProviderResult[0];
        try {
            result = context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operations);

        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Collects the titles of the audio and video media of an article, ordered by media sequence.
     *
     * @param indexTitleList list that receives the media titles
     */
    @Deprecated
    public static void populateArticleMediaFileNames(Context context, String articleInfoId,
                                                     ArrayList<String> indexTitleList) {
        if (context != null && !StringUtils.isBlank(articleInfoId)) {
            final String sortOrder = "media_seq" + " ASC";
            final String[] projection = new String[]{"media_title"};
            final String selection =
                    "article_info_id" + " = ? " +
                            " AND " + "media_type_id" +
                            " IN (?,?)";
            final String[] selectionArgs = new String[]{
                    articleInfoId,
                    context.getString(R.string.media_type_audio),
                    context.getString(R.string.media_type_video)
            };
            try (Cursor cursor =
                         context.getContentResolver().
                                 query(
                                         JBSMContract.ArticleMediaTypeTable.CONTENT_URI, projection, selection, selectionArgs,
                                         sortOrder
                                 )
            ) {
                if (cursor == null) return;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    indexTitleList.add(cursor.getString(cursor.getColumnIndex("media_title")));
                    cursor.moveToNext();
                }
                indexTitleList.trimToSize();
            }
        }
    }


    /**
     * Sets the downloaded status of the audio and video media of an article.
     *
     * @return The number of rows relevant to the article info parameter.
     */
    @Deprecated
    public static int setArticleMediaDownloadedStatus(Context context, String articleInfoId,
                                                      int isDownloaded) {
        ContentValues values = new ContentValues();
        values.put("is_downloaded", isDownloaded);
      /*  list to hold values for in clause insertion in selection. Example:
        where = articleInfoId = ? AND media_type_id IN ('audio','video')  */
        Collection<String> mediaTypesCollection = new HashSet<>();
        mediaTypesCollection.add(context.getString(R.string.media_type_audio));
        mediaTypesCollection.add(context.getString(R.string.media_type_video));
        Collection<String> selectionArgCollection = new ArrayList<>();
        selectionArgCollection.add(articleInfoId);
        selectionArgCollection.addAll(mediaTypesCollection);

        int totalRowsUpdated = 0;
        int offSet = 0;
        for (String inClause : getInClause(mediaTypesCollection, "media_type_id")) {
            totalRowsUpdated +=
                    context.
                            getContentResolver().
                            update(
                                    JBSMContract.ArticleMediaTypeTable.CONTENT_URI, values, "article_info_id = ? AND " + inClause,
                                    getInClauseParams(selectionArgCollection.toArray(new String[selectionArgCollection.
                                            size()]
                                    ), offSet
                                    )
                            );
            offSet++;
        }
        return totalRowsUpdated;
    }


    /**
     * Sets the downloaded status of a single media file of an article.
     *
     * @return The number of rows relevant to the article info parameter.
     */
    @Deprecated
    public static int setSingleArticleMediaDownloadedStatus(Context context, String articleInfoId,
                                                            String mediaTitle,
                                                            int isDownloaded) {
        ContentValues values = new ContentValues();
        values.put("is_downloaded", isDownloaded);
        return context.getContentResolver().update(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, values, "article_info_id = ? AND media_title = ? ", new String[]{articleInfoId, mediaTitle});
    }

    /**
     * Applies a batch of content provider operations.
     *
     * @param operationsList - a list containing all content provider operations
     * @return content provider results
     */
    public static ContentProviderResult[] updateAllArticlesDownloadStatus(Context context, ArrayList<ContentProviderOperation> operationsList) {
        ContentProviderResult[] results = new ContentProviderResult[0];
        try {
            results = context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operationsList);
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Deprecated
    public static void updateBookmarkStatus(Context context, boolean isBookmarked, String articleInfoId) {
        ContentValues values = new ContentValues();
        values.put("is_bookmarked", isBookmarked ? "1" : "0");
        final Calendar calendar = Calendar.getInstance();
        values.put("bookmark_created_date", isBookmarked ? calendar.getTimeInMillis() : 0L);
        // quotes are doubled so the id cannot break out of the literal
        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values, "article_info_id='" + StringUtils.replace(articleInfoId, "'", "''") + "'", null);
    }

    private static int updateIssueData(Context context, ContentValues values) {
        final String selection = "issue_pii = ?";
        final String[] selectionArgs = new String[]{values.getAsString("issue_pii")};
        return context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, selection, selectionArgs);
    }

    public static int updateIssueDownloadStatus(Context context, String issuePii, int downloadStatus) {
        ContentValues values = new ContentValues();
        values.put("download_status", downloadStatus);
        final String selection = "issue_pii = ?";
        final String[] selectionArgs = new String[]{issuePii};
        return context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, selection, selectionArgs);
    }

    public static void updateLastAppMetadataServiceCallDate(Context context) {
        ContentValues values = new ContentValues();
        values.put("last_app_metadata_call_date", System.currentTimeMillis());
        DBHelper.getInstance(context).getWritableDatabase().update("config", values, null, null);
    }

    public static void updateSingleMediaFileStatusInArticleTable(Context context, String articleInfoId, int downloadStatus) {
        final String _selection = "article_info_id = ?";
        ContentValues values = new ContentValues();
        values.put("is_single_supplement_downloaded", downloadStatus);
        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values, _selection, new String[]{articleInfoId});
    }

    public String getDownloadCountQuery() {
        return "Select (SELECT count(article_info_id) FROM article a where (a.download_status = 42 or a.is_supplement_downloaded = 42 or a.is_abs_supplement_downloaded = 42 or a.is_single_supplement_downloaded = 42) and a.article_in_press = 1)+ (Select count(distinct (issue_pii)) FROM article a where (a.download_status = 42 or a.is_supplement_downloaded = 42 or a.is_abs_supplement_downloaded = 42 or a.is_single_supplement_downloaded = 42) and a.article_in_press != 1)";
    }

    public String queryForAllIssues(int journalId) {
        return "SELECT i.articleCount AS articleCount,(select count(article_info_id) from article m where m.download_status=44 and m.issue_pii=i.issue_pii) as column_article_count,(select sum(unzipped_supplement_size) + sum(unzipped_fulltext_article_size) + sum(unzipped_pdf_filesize) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii) as column_size_fulltext_with_supplement, (select sum(unzipped_supplement_size)  from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii) as supplement_size, (select count(distinct h.selected_article_info_id) from highlight_object h where h.issue_pii=i.issue_pii) as notes_count, i.issue_id,i.product_id,i.is_free_issue,i.date,i.issue_title,i.vol_no,i.page_range,i.issue_type_display,i.is_new_issue,i.articleCount,i.is_issue_read,i.release_date_display,i.release_date_abbr_display,i.issue_label_display,i.issue_no,i.download_status,i.issue_pii,cover_image,COUNT(is_bookmarked) AS bookmark_count FROM issue i LEFT JOIN article a ON i.issue_pii = a.issue_pii AND a.is_bookmarked = 1  WHERE i.j_id ="
                + journalId + " GROUP BY i.issue_id ORDER BY i.sequence DESC";
    }

    public String getQueryForMultiJournalDataSize() {
        return "select c._id, c.name, c.issn, (select sum(unzipped_supplement_size) + sum(unzipped_fulltext_article_size) + sum(unzipped_pdf_filesize) from article a LEFT JOIN file_size b ON a.article_info_id = b.article_info_id where a.journal_id = c._id) as value from journal c LEFT JOIN article a ON c._id = a.journal_id LEFT JOIN file_size b ON a.article_info_id = b.article_info_id GROUP BY c._id ORDER BY c.j_sequence";
    }

    public String getQueryForJournalDataSize() {
        return "select  a.journal_id as _id, sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize) as value from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where a.is_bookmarked = 0 AND (a.download_status = 44 OR a.is_single_supplement_downloaded = 1 OR a.is_supplement_downloaded = 1 OR a.is_abs_supplement_downloaded = 1) AND NOT EXISTS (select 1 from highlight_object WHERE selected_article_info_id = a.article_info_id) group by a.journal_id";
    }

    public String getQueryForIssueUsageList(String journalId) {
        return "select c.issue_pii as issue_pii, c.date, sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize) as value from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id left join issue c where c.j_id="
                + journalId + " AND b.journal_id=" + journalId
                + " AND a.issue_id=c.issue_id AND a.is_bookmarked = 0 AND a.article_in_press=0 AND a.download_status = 44 AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) group by c.issue_pii";
    }

    public String getQueryForIssueUsageSizeList(String journalId) {
        return "SELECT i.issue_pii as issue_pii, i.date, i.issue_type_display, i.release_date_abbr_display, i.release_date_display, i.download_status, j.issn, (select sum(unzipped_supplement_size) + sum(unzipped_fulltext_article_size) + sum(unzipped_pdf_filesize) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii AND a.is_bookmarked = 0 AND a.download_status = 44 AND NOT EXISTS (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id)) as column_size_fulltext_with_supplement, i.download_status, i.issue_pii,COUNT(is_bookmarked) AS bookmark_count FROM issue i LEFT JOIN article a ON i.issue_pii = a.issue_pii AND a.is_bookmarked = 1 LEFT JOIN journal j ON i.j_id = j._id WHERE i.j_id ="
                + journalId + " AND column_size_fulltext_with_supplement > 0 GROUP BY i.issue_id ORDER BY i.sequence DESC";
    }

    public String getQueryForReadingList(String journalId) {
        return "select  DISTINCT a._id, a.download_status, a_oa.oa_status_display, a.issue_id, a.issue_pii, a.has_videos, a.has_figures, a.has_audios, a.has_documents, a.journal_id, a.title,author, a.html, a.pdf, a.keywords, a.date_of_release, a.type, a.article_in_press, a.page_range, a.article_info_id, a.doi_link, a.doi, a.article_sub_type, a.version, a.is_bookmarked, a.is_article_downloaded, a.is_article_abstract_downloaded, a.sequence_no, a.is_supplement_downloaded,  a.bookmark_created_date, a.citation_text, a.has_supplements , a.is_abstract_present,a.copyright_information,a.is_cme_article,b.j_id, i_oa.oa_identifier, b.issue_no, b.release_date_display,b.release_date_abbr_display, b.vol_no, b.date,b.product_id,b.is_free_issue,(select  count (media_type_id)  from article_media_type t where media_type_id='Audio' AND  t.article_info_id=a.article_info_id ) as audio_count, (select  count (media_type_id)  from article_media_type t where media_type_id='Video' AND  t.article_info_id=a.article_info_id ) as video_count, (select  count (_id)  from highlight_object t where  t.selected_article_info_id=a.article_info_id) as notes_count from article a LEFT JOIN issue b  on a.issue_pii = b.issue_pii  LEFT JOIN open_access a_oa ON a_oa.key_value = a.article_info_id LEFT JOIN open_access i_oa ON i_oa.key_value = b.issue_pii where a.is_bookmarked = 1 AND a.journal_id = "
                + journalId + " order by a.bookmark_created_date desc";
    }

    public String getQueryForOnlyIssues(String journalId) {
        return "select sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize),sum(unzipped_supplement_size) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND b.issue_pii != '' AND a.journal_id = b.journal_id AND b.journal_id = "
                + journalId;
    }

    public String getQueryForOnlyIssuesBookmarksNotes(String journalId) {
        return "select sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize),sum(unzipped_supplement_size) from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id where (a.is_bookmarked = 1 OR EXISTS  (select 1 from highlight_object WHERE a.article_info_id = highlight_object.selected_article_info_id)) AND b.issue_pii != '' AND a.journal_id = b.journal_id AND b.journal_id = "
                + journalId;
    }

    public String getQueryForAIPBookmarksNotes(String journalId) {
        return "select sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize),sum(unzipped_supplement_size) from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id where (a.is_bookmarked = 1 OR EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id)) AND b.issue_pii = '' AND  a.journal_id = b.journal_id AND b.journal_id = "
                + journalId;
    }

    public String getQueryForAIP(String journalId) {
        return "select sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize),sum(unzipped_supplement_size) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND b.issue_pii = '' AND  a.journal_id = b.journal_id AND b.journal_id = "
                + journalId;
    }

    public String getQueryForOverallIssues(String journalId) {
        return "select sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize),sum(unzipped_supplement_size) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND a.journal_id="
                + journalId + " AND b.journal_id=" + journalId;
    }

    public String getQueryForOverallBookmarksNotes(String journalId) {
        return "SELECT SUM(unzipped_supplement_size)+SUM(unzipped_fulltext_article_size)+SUM(unzipped_pdf_filesize) FROM article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id WHERE (a.is_bookmarked = 1 OR EXISTS (SELECT 1 FROM highlight_object WHERE a.article_info_id = highlight_object.selected_article_info_id)) AND a.journal_id="
                + journalId + " AND b.journal_id=" + journalId;
    }

    public String getQueryForOverallArticlesDeletion(String journalId) {
        return "select a.article_info_id from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id  where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND (unzipped_supplement_size + unzipped_fulltext_article_size + unzipped_pdf_filesize) > 0 AND a.journal_id ="
                + journalId;
    }

    public String getQueryForOverallMediaDeletion(String journalId) {
        return "select a.article_info_id from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id  where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND (unzipped_supplement_size) >0 AND a.journal_id ="
                + journalId;
    }

    public String getQueryForAIPMediaDeletion(String journalId) {
        return "select a.article_info_id from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id  where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND  (unzipped_supplement_size) > 0 AND a.article_in_press = 1  AND a.journal_id = "
                + journalId;
    }

    public String getQueryForAIPArticlesDeletion(String journalId) {
        return "select a.article_info_id from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id  where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND (unzipped_supplement_size+unzipped_fulltext_article_size+unzipped_pdf_filesize) > 0 AND a.article_in_press = 1  AND a.journal_id = "
                + journalId;
    }

    public String getQueryOnlyForIssuesDeletion(String journalId) {
        return "select a.article_info_id from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id  where a.is_bookmarked = 0  AND NOT EXISTS (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND (unzipped_supplement_size + unzipped_fulltext_article_size + unzipped_pdf_filesize) > 0 AND a.article_in_press = 0  AND a.journal_id = "
                + journalId;
    }

    public String getQueryOnlyForIssuesMediaDeletion(String journalId) {
        return "select a.article_info_id from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id  where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND (unzipped_supplement_size) > 0  AND a.article_in_press = 0  AND a.journal_id = "
                + journalId;
    }

    public String queryForAllIssuesArticlesDownloadStatusFileSizeBookmarkAndNotesCount(int journalId) {
        return "SELECT (select count(article_info_id) from article m where m.download_status=44 and m.issue_pii=i.issue_pii) as column_article_count, (select sum(unzipped_supplement_size) + sum(unzipped_fulltext_article_size) + sum(unzipped_pdf_filesize) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii) as column_size_fulltext_with_supplement, (select sum(unzipped_supplement_size) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii) as supplement_size, (select count(distinct h.selected_article_info_id) from highlight_object h where h.issue_pii=i.issue_pii) as notes_count, i.download_status,i.issue_pii,i.is_issue_read,COUNT(is_bookmarked) AS bookmark_count FROM issue i LEFT JOIN article a ON i.issue_pii = a.issue_pii AND a.is_bookmarked = 1 WHERE i.j_id ="
                + journalId + " GROUP BY i.issue_id ORDER BY i.sequence DESC";
    }

    public String queryForIssueDownloadCountsBookmarkNotesAndFileSize(String issuePii) {
        // quotes are doubled so the pii cannot break out of the literal
        return "SELECT i.articleCount, (select count(article_info_id) from article m where m.download_status=44 and m.issue_pii=i.issue_pii) as column_article_count, (select sum(unzipped_supplement_size) + sum(unzipped_fulltext_article_size) + sum(unzipped_pdf_filesize) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii) as column_size_fulltext_with_supplement, (select sum(unzipped_supplement_size) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii) as supplement_size, (select count(distinct h.selected_article_info_id) from highlight_object h where h.issue_pii=i.issue_pii) as notes_count, i.download_status,i.issue_pii,COUNT(is_bookmarked) AS bookmark_count FROM issue i LEFT JOIN article a ON i.issue_pii = a.issue_pii AND a.is_bookmarked = 1 WHERE i.issue_pii ='"
                + StringUtils.replace(issuePii, "'", "''") + "'";
    }

    public String getQueryForNewAnnouncementCount() {
        return "select count(announcement_id) as total_count,(select count(announcement_id) from announcements where read = 0) as new_count from announcements";
    }
}
