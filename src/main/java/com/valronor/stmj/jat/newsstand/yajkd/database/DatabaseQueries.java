/*
 * Defines the CREATE TABLE statements for the local SQLite schema and a set of static helpers that
 * read and write that data. Most helpers go through the ContentResolver, and a few use DBHelper's
 * writable database directly. Readers open a Cursor, copy the first row or every row into beans,
 * sets, maps or primitives, and close it in finally or try-with-resources. When the cursor is null
 * or empty they fall back to null, 0, -1, "" or an empty collection. Query builders return raw SQL
 * text for other code to run, escaping caller text by doubling single quotes or with
 * DatabaseUtils.sqlEscapeString. getInClause and getInClauseParams split long id lists into chunks
 * of 900 placeholders and must be used with the same list order and chunk index. Writers build
 * ContentValues or ContentProviderOperation batches and apply them with applyBatch on a single
 * provider authority, and the instance methods at the end only return SQL text for storage-usage,
 * deletion and count queries.
 */
package com.valronor.stmj.jat.newsstand.yajkd.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DownloadUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import android.content.ContentProviderOperation;
import android.database.sqlite.SQLiteQueryBuilder;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.valronor.stmj.jat.newsstand.yajkd.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.AnnouncementBean;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkIntentModel;
import com.valronor.stmj.jat.newsstand.yajkd.exception.NoResultsFoundException;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.content.Intent;
import android.database.DatabaseUtils;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.ServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalAdsConfigModel;
import java.util.Arrays;
import com.valronor.stmj.jat.newsstand.yajkd.bean.LastServiceDate;
import java.util.Set;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.net.Uri;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import java.util.Calendar;

/**
 * Table-creation SQL and static helpers that read and write the local database
 * through the content resolver.
 */
public class DatabaseQueries {

    private static final String SPACE = " ";
    private static final String COMMA = ",";
    private static final String NOT_NULL = "NOT NULL";
    private static final String DEFAULT = "DEFAULT";
    private static final String UNIQUE = "UNIQUE";
    private static final String PRIMARY_KEY = "PRIMARY KEY";
    private static final String TYPE_TEXT = "TEXT";
    private static final String TYPE_INTEGER = "INTEGER";
    private static final String TYPE_NUMERIC = "NUMERIC";
    /**
     * Prefix shared by every table-creation string below; IF NOT EXISTS lets a statement run again
     * on a database that already holds the table without raising an error.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";

    /**
     * Alias names that match the AS aliases produced by the query strings further down
     * (column_article_count and column_size_fulltext_with_supplement in queryForAllIssues,
     * supplement_size in several size queries), so callers can look result columns up by constant
     * instead of repeating the literal.
     */
    public static final String COLUMN_ARTICLE_COUNT = "column_article_count";
    private static final String COLUMN_FULLTEXT_SIZE = "fulltext_size";
    private static final String UNZIPPED_COLUMN_FULLTEXT_SIZE = "unzipped_fulltext_size";
    public static final String COLUMN_SUPPLEMENT_SIZE = "supplement_size";
    private static final String COLUMN_ABSTRACT_SUPPLEMENT_SIZE = "abstract_supplement_size";

    private static final String UNZIPPED_COLUMN_SUPPLEMENT_SIZE = "unzipped_supplement_size";
    public static final String COLUMN_SIZE_FULLTEXT_WITH_SUPPLEMENT = "column_size_fulltext_with_supplement";
    private static final String COLUMN_PDF_SIZE = "pdf_size";

    /**
     * These two aliases match the "as column_journal_oa_identifier" and "as
     * column_article_oa_identifier" columns of getQueryForAccessParams, which loadArticleMetadata
     * reads back by the same text.
     */
    private static final String COLUMN_JOURNAL_OA_IDENTIFIER = "column_journal_oa_identifier";
    private static final String COLUMN_ARTICLE_OA_IDENTIFIER = "column_article_oa_identifier";
    private static final String NOTES_COUNT = "notes_count";
    private static final String AUDIO_COUNT = "audio_count";
    private static final String VIDEO_COUNT = "video_count";


    /**
     * Maximum placeholders per IN group; getInClause, getInClauseParams and getNotInClause write
     * the value 900 literally, so changing the limit means changing all of them together or the
     * clauses and their argument slices fall out of step.
     */
    private static final int IN_CLAUSE_LIMIT = 900;

    /**
     * Media type ids equal to the 'Audio' and 'Video' literals used inside the audio_count and
     * video_count subqueries of the query builders below.
     */
    public static final String MEDIA_TYPE_VIDEO = "Video";
    public static final String MEDIA_TYPE_AUDIO = "Audio";



    /**
     * Feed items table; id is autoincremented, so inserts omit it, and is_read starts at 1 unless
     * a value is given.
     */
    static final String CREATE_TABLE_FEED_ENTRIES =
            CREATE_TABLE + " feed_entries("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "feed_id NUMERIC ,"
                    + "entryId NUMERIC ,"
                    + "title TEXT ,"
                    + "content TEXT ,"
                    + "author TEXT ,"
                    + "coverImageUrl TEXT ,"
                    + "entryUrl TEXT ,"
                    + "inserted NUMERIC ,"
                    + "updated NUMERIC ,"
                    + "is_read INTEGER DEFAULT(1) "
                    + ");";

    /**
     * Feed entries tied to a journal through journal_issn; id is a plain INTEGER PRIMARY KEY, so
     * the caller supplies it, and the three read/new flags default to 1.
     */
    static final String CREATE_TABLE_FEED_CENTRAL_JOURNAL =
            CREATE_TABLE + " feed_central_journal("
                    + "id INTEGER PRIMARY KEY ,"
                    + "type TEXT ,"
                    + "title TEXT ,"
                    + "description TEXT ,"
                    + "url TEXT ,"
                    + "is_deleted INTEGER, "
                    + "is_read INTEGER DEFAULT(1), "
                    + "is_section_read INTEGER DEFAULT(1), "
                    + "rss_feed_id NUMERIC, "
                    + "journal_issn TEXT, "
                    + "sub_type TEXT, "
                    + "has_new_feeds INTEGER DEFAULT(1)"
                    + ");";

    /**
     * Same layout as feed_central_journal but without journal_issn, holding app-wide feed entries.
     */
    static final String CREATE_TABLE_FEED_CENTRAL_APP =
            CREATE_TABLE + " feed_central_app("
                    + "id INTEGER PRIMARY KEY ,"
                    + "type TEXT ,"
                    + "title TEXT ,"
                    + "description TEXT ,"
                    + "url TEXT ,"
                    + "is_deleted INTEGER, "
                    + "is_read INTEGER DEFAULT(1), "
                    + "is_section_read INTEGER DEFAULT(1), "
                    + "rss_feed_id NUMERIC, "
                    + "sub_type TEXT, "
                    + "has_new_feeds INTEGER DEFAULT(1)"
                    + ");";


    /**
     * Connection statement to create Users table
     */
    static final String CREATE_TABLE_USERS =
            CREATE_TABLE + " users("
                    + "id INTEGER PRIMARY KEY  AUTOINCREMENT ,"
                    + "partner_id INTEGER DEFAULT(0),"
                    + "partner_name TEXT NOT NULL,"
                    + "user_email TEXT NOT NULL,"
                    + "user_password TEXT NOT NULL,"
                    + "session TEXT NOT NULL,"
                    + "user_id TEXT NOT NULL,"
                    + "analytics TEXT NOT NULL,"
                    + "idp TEXT NOT NULL,"
                    + "user_login_created_timestamp NUMERIC DEFAULT(0),"
                    + "user_login_updated_timestamp NUMERIC DEFAULT(0)"
                    + ");";

    /**
     * Connection statement to create Top Articles table
     */
    static final String CREATE_TABLE_TOP_ARTICLES =
            CREATE_TABLE + " top_articles("
                    + "id INTEGER PRIMARY KEY,"
                    + "article_info_id TEXT ,"
                    + "journal_id INTEGER"
                    + ");";

    /**
     * Connection statement to create App Theme table
     */
    static final String CREATE_TABLE_APP_THEME =
            CREATE_TABLE + " app_theme("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "color_primary TEXT ,"
                    + "color_primary_dark TEXT ,"
                    + "color_accent TEXT ,"
                    + "color_secondary TEXT,"
                    + "color_toolbar TEXT,"
                    + "color_toolbar_menu_item TEXT"
                    + ");";


    /**
     * Connection statement to create Journal Themes Table
     */
    static final String CREATE_TABLE_JOURNAL_THEMES =
            CREATE_TABLE + " journal_themes("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "journal_issn TEXT ,"
                    + "color_primary TEXT ,"
                    + "color_primary_dark TEXT ,"
                    + "color_accent TEXT ,"
                    + "color_secondary TEXT,"
                    + "color_toolbar TEXT,"
                    + "color_toolbar_menu_item TEXT,"
                    + "UNIQUE (journal_issn)"
                    + ");";

    /**
     * Connection statement to create Open Access Table
     */
    static final String CREATE_TABLE_OPEN_ACCESS =
            CREATE_TABLE + " open_access("
                    + "key_value TEXT PRIMARY KEY NOT NULL,"
                    + "key_type INTEGER DEFAULT(0),"
                    + "oa_display_sponsor_name TEXT ,"
                    + "oa_info_html TEXT ,"
                    + "oa_since_date TEXT ,"
                    + "oa_status_archive TEXT ,"
                    + "oa_status_display TEXT ,"
                    + "oa_display_license TEXT ,"
                    + "oa_identifier INTEGER,"
                    + "UNIQUE (key_type,key_value)"
                    + ");";

    /**
     * Connection statement to create User Journal Table
     */
    static final String CREATE_TABLE_JOURNAL_USER =
            CREATE_TABLE + " journal_user("
                    + "id INTEGER PRIMARY KEY  AUTOINCREMENT ,"
                    + "partner_id INTEGER DEFAULT(0),"
                    + "user_email TEXT NOT NULL,"
                    + "journal_issn TEXT NOT NULL,"
                    + "is_authorized INTEGER DEFAULT(0)"
                    + ");";

    /**
     * Connection statement to create Dates table
     */
    static final String CREATE_TABLE_DATES =
            CREATE_TABLE + " dates("
                    + "id INTEGER PRIMARY KEY,"
                    + "journal_id INTEGER ,"
                    + "aip_date TEXT ,"
                    + "css_date TEXT ,"
                    + "top_article_date TEXT ,"
                    + "issue_date TEXT"
                    + ");";

    /**
     * Connection statement to create Push Segment table
     */
    static final String CREATE_TABLE_PUSH_SEGMENT =
            CREATE_TABLE + " push_segment("
                    + "id INTEGER PRIMARY KEY  AUTOINCREMENT ,"
                    + "segment_id TEXT NOT NULL,"
                    + "sequence INTEGER DEFAULT(0),"
                    + "is_deleted INTEGER DEFAULT(0),"
                    + "segment_name TEXT NOT NULL,"
                    + "issn TEXT NOT NULL,"
                    + "UNIQUE (segment_id)"
                    + ");";

    /**
     * Connection statement to create Push Section table
     */
    static final String CREATE_TABLE_PUSH_SECTION =
            CREATE_TABLE + " push_section("
                    + "id INTEGER PRIMARY KEY  AUTOINCREMENT ,"
                    + "sequence INTEGER DEFAULT(0),"
                    + "section_id TEXT NOT NULL,"
                    + "section_name TEXT NOT NULL,"
                    + "segment_reference_id TEXT NOT NULL,"
                    + "is_deleted INTEGER DEFAULT(0),"
                    + "is_enabled INTEGER DEFAULT(0),"
                    + "UNIQUE (section_id)"
                    + ");";

    /**
     * Connection statement to create Search History table
     */
    static final String CREATE_TABLE_SEARCH_HISTORY =
            CREATE_TABLE + " search_history("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "title TEXT NOT NULL,"
                    + "date TEXT NOT NULL,"
                    + "UNIQUE (title)"
                    + ");";

    /**
     * SQL statement to create Sequential Download Table
     */
    static final String CREATE_TABLE_SEQUENTIAL_DOWNLOAD_TABLE =
            CREATE_TABLE + " sequential_download("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "download_id NUMERIC DEFAULT (0), "
                    + "release_date TEXT, "
                    + "issue_pii TEXT NOT NULL DEFAULT ('0'), "
                    + "article_info_id TEXT NOT NULL DEFAULT ('0'), "
                    + "total_data NUMERIC, "
                    + "downloaded_data NUMERIC, "
                    + "priority_order NUMERIC DEFAULT (1), "
                    + "download_status NUMERIC, "
                    + "remaining_time NUMERIC, "
                    + "entry_type NUMERIC, "
                    + "entry_sub_type NUMERIC NOT NULL DEFAULT ( 0), "
                    + "download_url TEXT, "
                    + "journal_issn TEXT NOT NULL DEFAULT ('0'), "
                    + "issue_article_count NUMERIC, "
                    + "file_name_fulltext TEXT, "
                    + "download_start_time NUMERIC, "
                    + "is_readinglist NUMERIC DEFAULT (0), "
                    + "cover_title TEXT, "
                    + "ip_info TEXT, "
                    + "is_entitled NUMERIC DEFAULT (0), "
                    + "download_media_article_file_name TEXT, "
                    + "is_single_media_download NUMERIC DEFAULT (0), "
                    + "is_article_images_downloaded NUMERIC DEFAULT (0), "
                    + "article_images_download_url TEXT, "
                    + "priority_updated INTEGER DEFAULT(0), "
                    + "is_issue_download NUMERIC DEFAULT (0)"
                    + ");";

    /**
     * SQL statement to create Parallel Download Table
     */
    static final String CREATE_TABLE_PARALLEL_DOWNLOAD_TABLE =
            CREATE_TABLE + " parallel_download("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "issue_pii TEXT NOT NULL DEFAULT ('0'), "
                    + "article_info_id TEXT NOT NULL DEFAULT ('0'), "
                    + "priority_order NUMERIC DEFAULT (1), "
                    + "entry_type NUMERIC, "
                    + "entry_sub_type NUMERIC NOT NULL DEFAULT ( 0), "
                    + "download_status NUMERIC, "
                    + "download_url TEXT, "
                    + "journal_issn TEXT NOT NULL DEFAULT ('0'), "
                    + "is_article_images_downloaded NUMERIC DEFAULT (0), "
                    + "article_images_download_url TEXT, "
                    + "file_name_abstract TEXT"
                    + ");";


    /**
     * Packs a journal id and its HTML text under journal_id and html_txt; getEditorsContentValues
     * builds the same two keys for the editors content.
     */
    public static ContentValues getAimsAndScopeContentValues(int journalId, String aimsAndScopeHtmlText) {
        ContentValues aimsAndScopeCv = new ContentValues();
        aimsAndScopeCv.put("journal_id", journalId);
        aimsAndScopeCv.put("html_txt", aimsAndScopeHtmlText);
        return aimsAndScopeCv;
    }

    /**
     * Stores the aip count and total count under aipcount and totalcount; getNewAipCount later
     * reads aipcount back for the same journal_id.
     */
    public static ContentValues getAipCountContentValues(int journalId, int aip, int total) {
        ContentValues aipCountCv = new ContentValues();
        aipCountCv.put("journal_id", journalId);
        aipCountCv.put("aipcount", aip);
        aipCountCv.put("totalcount", total);
        return aipCountCv;
    }

    /**
     * Returns quietly when context is null; otherwise removes every society link row whose
     * society_id equals the journal id.
     */
    public static void deleteSocietyLinks(Context context, int journalId) {
        if (null == context) return;
        context.getContentResolver().delete(JBSMContract.SocietyLinkTable.CONTENT_URI,
                "society_id = ?",
                new String[]{Integer.toString(journalId)});
    }

    /**
     * A journal id of 0 short-circuits to 0 without touching the database; otherwise returns the
     * number of journal link rows deleted by _id. Unlike deleteSocietyLinks there is no null check
     * on context.
     */
    public static int deleteJournalLinks(Context context, int journalId) {
        if (0 == journalId) return 0;
        return context.getContentResolver().delete(JBSMContract.JournalLinkTable.CONTENT_URI,
                "_id = ?",
                new String[]{Integer.toString(journalId)});
    }

    /**
     * The selection is raw SQL supplied by the caller and no arguments are bound. Walks the
     * article-join-media rows and builds DownloadInfo for the first row whose abstract is present
     * but not yet downloaded. Returns null when the cursor is null or no row qualifies.
     */
    public static DownloadInfo downloadSelectedArticleAbstract(Context context, String selection, String downloadBaseUrl) {
        String[] selectionArgs = null;
        Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_MEDIA_URI, null, selection, selectionArgs, null);
        if (null == cursor) {
            return null;
        }
        try {
            DownloadInfo downloadInfo = null;
            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and
            // null is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if ((cursor.getInt(cursor.getColumnIndex("is_abstract_present")) > 0)
                        && (cursor.getInt(cursor.getColumnIndex("is_article_abstract_downloaded")) == 0)) {
                    downloadInfo = DownloadUtils.getAbstractDownloadInfoData(context, cursor, downloadBaseUrl);
                    break;
                }
                cursor.moveToNext();
            }
            return downloadInfo;
        } finally {
            cursor.close();
        }
    }

    /**
     * Same walk as downloadSelectedArticleAbstract, but picks the first row whose
     * is_article_downloaded flag is 0 and builds full-text download info for it.
     */
    public static DownloadInfo downloadSelectedArticleFulltext(Context context, String selection, String downloadBaseUrl) {
        String[] selectionArgs = null;
        Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_MEDIA_URI, null, selection, selectionArgs, null);
        if (null == cursor) {
            return null;
        }
        try {
            DownloadInfo downloadInfo = null;

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                if (cursor.getInt(cursor.getColumnIndex("is_article_downloaded")) == 0) {
                    downloadInfo = DownloadUtils.getFullTextDownloadInfoData(context, cursor, downloadBaseUrl);
                    break;
                }
                cursor.moveToNext();
            }
            return downloadInfo;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the timestamp from the first config row, falling back to 0 when there is no cursor or
     * no row; updateLastAppMetadataServiceCallDate is the writer that stores
     * System.currentTimeMillis() into this column.
     */
    public static long fetchLastAppMetadataServiceCallDate(Context context) {
        long lastAppMetadataServiceCallTimeStamp = 0;
        String[] projection = {"last_app_metadata_call_date"};
        Cursor cursor = context.getContentResolver().query(JBSMContract.ConfigTable.CONTENT_URI, projection, null, null, null);
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    lastAppMetadataServiceCallTimeStamp = cursor.getLong(cursor.getColumnIndex("last_app_metadata_call_date"));
                }
            } finally {
                cursor.close();
            }
        }
        return lastAppMetadataServiceCallTimeStamp;
    }

    /**
     * Orientation 0 returns the six global ad keys from the first config row; any other value
     * returns the seven journal ad keys from the journal row whose _id is journalId. Callers index
     * the array by position, so the order of the assignments below is part of the contract.
     * Returns null when the cursor is null or has no row.
     */
    public static String[] getAdKeys(Context context, int screenOrientation, int journalId) {
        Cursor cursor;
        ContentResolver contentResolver = context.getContentResolver();
        String[] keys;
        if (0 == screenOrientation) {// global adPage
            cursor = contentResolver.query(JBSMContract.ConfigTable.CONTENT_URI, null, null, null, null);
            if (null == cursor) {
                return null;
            }
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                // columnIndex here is only the position in the result array, not a cursor column;
                // it runs from 0 to 5.
                int columnIndex = 0;
                keys = new String[6];
                keys[columnIndex++] = cursor.getString(cursor.getColumnIndex("mj_banner_portrait_ad_ipad"));
                keys[columnIndex++] = cursor.getString(cursor.getColumnIndex("mj_banner_portrait_ad_iphone"));
                keys[columnIndex++] = cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_ipad"));
                keys[columnIndex++] = cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_iphone4"));
                keys[columnIndex++] = cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_iphone5"));
                keys[columnIndex++] = cursor.getString(cursor.getColumnIndex("mj_full_page_landscape_ad_ipad"));
            } finally {
                cursor.close();
            }
        } else {//journalDetail Page
            String selection = "_id = ?";
            String[] selectionArgs = {Integer.toString(journalId)};
            cursor = contentResolver.query(JBSMContract.JournalsTable.CONTENT_URI, null, selection, selectionArgs, null);
            if (null == cursor) {
                return null;
            }
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                // Positions 0 to 6 in this branch, in a different column order than the global
                // branch, so both arrays must be read with the branch in mind.
                int columnIndex = 0;
                keys = new String[7];
                keys[columnIndex++] = cursor.getString(cursor.getColumnIndex("sky_crapper_portrait_ad_ipad"));
                keys[columnIndex++] = cursor.getString(cursor.getColumnIndex("full_page_portrait_ad_ipad"));
                keys[columnIndex++] = cursor.getString(cursor.getColumnIndex("full_page_landscape_ad_ipad"));
                keys[columnIndex++] = cursor.getString(cursor.getColumnIndex("full_page_portrait_ad_iphone5"));
                keys[columnIndex++] = cursor.getString(cursor.getColumnIndex("full_page_portrait_ad_iphone4"));
                keys[columnIndex++] = cursor.getString(cursor.getColumnIndex("banner_portrait_ad_ipad"));
                keys[columnIndex++] = cursor.getString(cursor.getColumnIndex("banner_portrait_ad_iPhone"));
            } finally {
                cursor.close();
            }
        }
        return keys;
    }

    /**
     * Null context or a blank argument gives false before any query runs. Any status other than
     * exactly 44 is false, including the -1 that getMediaFileDownloadStatus returns when no row is
     * found.
     */
    public static boolean checkMediaFileDownloaded(Context context, String downloadBaseUrl, String mediaFilename) {
        if (null == context
                || StringUtils.isBlank(downloadBaseUrl)
                || StringUtils.isBlank(mediaFilename)) return false;
        int downloadStatus = getMediaFileDownloadStatus(context, downloadBaseUrl, mediaFilename);
        // 44 is the status of a completed download
        return (44 == downloadStatus);

    }

    /**
     * Returns the issue PIIs of one journal in cursor order with duplicates removed by the
     * LinkedHashSet; a null cursor yields a new, mutable empty set.
     */
    public static Collection<String> getAllIssuePiisForJournal(Context context, int journalId) {
        Collection<String> allIssuesPii = new LinkedHashSet<>();
        String selectionIssue = "j_id= ?";
        String[] selectionArgsIssue = {Integer.toString(journalId)};
        String[] projection = {"issue_pii"};
        Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI, projection, selectionIssue, selectionArgsIssue, null);
        if (null == cursor) {
            return new HashSet<>(1);
        }
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // Column 0 is issue_pii because the projection holds only that column.
                allIssuesPii.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return allIssuesPii;
    }

    /**
     * Every journal ISSN in cursor order, deduplicated; a null cursor returns the immutable
     * Collections.emptySet(), so callers must not add to the result in that case.
     */
    public static Collection<String> getAllJournalIssn(Context context) {
        Collection<String> allJournalIssn = new LinkedHashSet<>();
        String[] projection = {"issn"};
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI, projection, selection, selectionArgs, null);
        if (null == cursor) {
            return Collections.emptySet();
        }
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                allJournalIssn.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return allJournalIssn;
    }

    /**
     * Collects every article_info_id in the article table, deduplicated and in cursor order, with
     * an immutable empty set for a null cursor.
     */
    private static Collection<String> getAllArticlesPii(Context context) {
        Collection<String> allArticlesPii = new LinkedHashSet<>();
        String[] projection = {"article_info_id"};
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, projection, selection, selectionArgs, null);
        if (null == cursor) {
            return Collections.emptySet();
        }
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                allArticlesPii.add(cursor.getString(cursor.getColumnIndex("article_info_id")));
            }
        } finally {
            cursor.close();
        }
        return allArticlesPii;
    }

    /**
     * Selects the journal's articles with article_in_press above 0, newest release first, and maps
     * them through the article-detail mapper. The cursor is closed only after mapping because the
     * mapper reads it row by row.
     */
    public static List<Object> getAipArticlesDataForArticleDetailScreen(Context context, int journalId) {
        String selection = "journal_id=?" + " AND " + "article_in_press" + "> 0";
        String sortOrder = "date_of_release" + " DESC";
        String[] selectionArgs = {String.valueOf(journalId)};
        Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, null, selection, selectionArgs, sortOrder);
        if (null == cursor) return Collections.emptyList();
        try {
            return getArticlesListBasedOnScreenForArticleDetailScreen(context, cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * Reads the row the cursor currently points at, so the caller must position it first; every
     * one of the eight columns must be in the projection, otherwise getColumnIndex returns -1.
     */
    private static AppAdsConfigModel getAppAdsConfigModelFromCursor(Cursor cursor) {
        AppAdsConfigModel appAdsConfigModel = new AppAdsConfigModel();
        appAdsConfigModel.setBannerPortraitSplashScreenAdIpad(cursor.getString(cursor.getColumnIndex("app_banner_portrait_splash_screen_ad_ipad")));
        appAdsConfigModel.setBannerPortraitSplashScreenAdIphone(cursor.getString(cursor.getColumnIndex("app_banner_portrait_splash_screen_ad_iphone")));
        appAdsConfigModel.setMultiJournalFullPagePortraitAdIphone4(cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_iphone4")));
        appAdsConfigModel.setMultiJournalFullPagePortraitAdIphone5(cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_iphone5")));
        appAdsConfigModel.setMultiJournalFullPagePortraitAdIpad(cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_ipad")));
        appAdsConfigModel.setMultiJournalFullPageLandscapeAdIpad(cursor.getString(cursor.getColumnIndex("mj_full_page_landscape_ad_ipad")));
        appAdsConfigModel.setMultiJournalBannerPortraitAdIphone(cursor.getString(cursor.getColumnIndex("mj_banner_portrait_ad_iphone")));
        appAdsConfigModel.setMultiJournalBannerPortraitAdIpad(cursor.getString(cursor.getColumnIndex("mj_banner_portrait_ad_ipad")));
        return appAdsConfigModel;
    }

    /**
     * Returns the ad configuration from the first config row. A null or empty cursor throws
     * NoResultsFoundException instead of returning null, and try-with-resources still closes a
     * non-null cursor when that exception leaves the block.
     */
    public static AppAdsConfigModel getAppAdsConfigModelList(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] projectionColumns = {
                "app_banner_portrait_splash_screen_ad_ipad",
                "app_banner_portrait_splash_screen_ad_iphone",
                "mj_full_page_portrait_ad_iphone4",
                "mj_full_page_portrait_ad_iphone5",
                "mj_full_page_portrait_ad_ipad",
                "mj_full_page_landscape_ad_ipad",
                "mj_banner_portrait_ad_iphone",
                "mj_banner_portrait_ad_ipad"
        };
        try (Cursor cursor = contentResolver.query(
                JBSMContract.ConfigTable.CONTENT_URI,
                projectionColumns,
                null,
                null,
                null)) {
            if (cursor == null || cursor.getCount() < 1) {
                throw new NoResultsFoundException("No App config found");
            }
            cursor.moveToFirst();
            return getAppAdsConfigModelFromCursor(cursor);
        }
    }

    /**
     * Returns download_status of the first article row with the given id, or 0 when there is no
     * cursor or no row. The while loop breaks after one pass, so it acts as an if.
     */
    public static int getArticleDownloadStatus(Context context, String articleInfoId) {
        ContentResolver contentResolver = context.getContentResolver();
        int downloadStatus = 0;
        String[] projectionColumns = {"download_status"};
        String queryCondition = "article_info_id = ?";
        String[] queryArgs = {articleInfoId};
        try (Cursor cursor = contentResolver.query(
                JBSMContract.ArticleTable.CONTENT_URI,
                projectionColumns,
                queryCondition,
                queryArgs,
                null)) {
            if (null == cursor) {
                return downloadStatus;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                break;
            }
        }
        return downloadStatus;
    }

    /**
     * Builds a map keyed by article_info_id for one issue, holding the bookmark flag, download
     * status and notes count of each article. The notes count comes from a correlated subquery
     * placed in the projection. A blank PII or null cursor gives an immutable empty map, and a
     * repeated id keeps the last row read.
     */
    public static Map<String, ArticleInfo> getArticleDownloadStatusNotesAndBookmarkCountUpdates(Context context, String issuePii) {
        if (StringUtils.isBlank(issuePii)) {
            return Collections.emptyMap();
        }
        ContentResolver contentResolver = context.getContentResolver();
        Map<String, ArticleInfo> articleDownloadStatusMap = null;
        String[] projectionColumns = {"article_info_id", "title", "download_status",
                "is_bookmarked",
                "(SELECT  count ( highlight_object._id) FROM highlight_object WHERE highlight_object.selected_article_info_id = article.article_info_id) as notes_count"};
        try (Cursor cursor = contentResolver.query(
                JBSMContract.ArticleTable.CONTENT_URI,
                projectionColumns,
                "issue_pii = ?", new String[]{issuePii}, null)) {
            if (null == cursor) {
                return Collections.emptyMap();
            }
            articleDownloadStatusMap = new HashMap<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String articleInfoId = cursor.getString(cursor.getColumnIndex("article_info_id"));
                final String isBookmarked = cursor.getString(cursor.getColumnIndex("is_bookmarked"));
                // is_bookmarked is read as text and only the value "1" counts as bookmarked; null,
                // blank or any other text is false.
                final boolean isArticleBookmarked = StringUtils.isNotBlank(isBookmarked)
                        && isBookmarked.equalsIgnoreCase("1");
                final int downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                final int notesCount = cursor.getInt(cursor.getColumnIndex("notes_count"));
                articleDownloadStatusMap.put(articleInfoId,
                        new ArticleInfo(articleInfoId, isArticleBookmarked, downloadStatus, notesCount));
                cursor.moveToNext();
            }

        }
        return articleDownloadStatusMap;
    }

    /**
     * Multi-issue variant: splits the PII list into IN clauses of at most 900 placeholders, runs
     * one query per clause and merges all rows into one map. For example, 1,950 PIIs give three
     * queries with 900, 900 and 150 placeholders. A null cursor skips its chunk instead of
     * aborting.
     */
    public static Map<String, ArticleInfo> getArticleDownloadStatusNotesAndBookmarkCountUpdates(Context context, List<String> issuePiiList) {
        ContentResolver contentResolver = context.getContentResolver();
        Map<String, ArticleInfo> articleDownloadStatusMap = new HashMap<>();
        String[] projectionColumns = {"article_info_id",
                "download_status", "is_bookmarked",
                "(SELECT  count ( highlight_object._id) FROM highlight_object WHERE highlight_object.selected_article_info_id = article.article_info_id) as notes_count"};
        int i = 0;
        for (String issuePii : getInClause(issuePiiList, "issue_pii")) {
            try (Cursor cursor = contentResolver.query(
                    JBSMContract.ArticleTable.CONTENT_URI,
                    projectionColumns,
                    issuePii, getInClauseParams(issuePiiList.toArray(new String[issuePiiList.size()]), i++), null)) {
                if (null == cursor) {
                    continue;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String articleInfoId = cursor.getString(cursor.getColumnIndex("article_info_id"));
                    final String isBookmarked = cursor.getString(cursor.getColumnIndex("is_bookmarked"));
                    final boolean isArticleBookmarked = StringUtils.isNotBlank(isBookmarked)
                            && isBookmarked.equalsIgnoreCase("1");
                    final int downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                    final int notesCount = cursor.getInt(cursor.getColumnIndex("notes_count"));
                    articleDownloadStatusMap.put(articleInfoId,
                            new ArticleInfo(articleInfoId, isArticleBookmarked, downloadStatus, notesCount));
                    cursor.moveToNext();
                }

            }
        }
        return articleDownloadStatusMap;
    }

    /**
     * Hands the SQL text from getDownloadCount to the provider as the selection and copies the
     * first row's four columns into counts. They are total articles, articles with status 44,
     * articles with supplements and supplements downloaded. All four stay 0 when there is no
     * cursor or row.
     */
    public static int[] getArticleSupplementDownloadedCount(Context context, String issuePii) {
        ContentResolver contentResolver = context.getContentResolver();
        int[] counts = new int[4];

        try (Cursor cursor = contentResolver.query(JBSMContract.ArticleTable.ARTICLES_JOIN_ISSUE_CONTENT_URI,
                null,
                getDownloadCount(issuePii),
                null,
                null)) {
            if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    counts[0] = cursor.getInt(0);
                    counts[1] = cursor.getInt(1);
                    counts[2] = cursor.getInt(2);
                    counts[3] = cursor.getInt(3);
                    break;
                }
            }
        }
        return counts;
    }

    /**
     * Builds one update per DownloadInfo that sets download_status to the given status for that
     * article_info_id; an empty input list yields an empty operation list. withYieldAllowed lets a
     * long batch yield between operations when applied through updateAllArticlesDownloadStatus or
     * performRelevantDbOperations.
     */
    public static ArrayList<ContentProviderOperation> getArticlesDownloadStatusUpdationList(List<DownloadInfo> articlesDownloadInfoList, final int status) {
        return Stream.of(articlesDownloadInfoList)
                .map(downloadInfo -> {
                    ContentValues values = new ContentValues();
                    values.put("download_status", status);
                    return ContentProviderOperation.newUpdate(JBSMContract.ArticleTable.CONTENT_URI)
                            .withValues(values)
                            .withSelection("article_info_id = ?",
                                    new String[]{downloadInfo.getArticleInfoId()})
                            .withYieldAllowed(true).build();
                })
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Maps every cursor row to an ArticleInfo, then loads open access info for all collected ids
     * in one OaUtils call and attaches it to the matching articles. The cursor belongs to the
     * caller: it is moved but never closed here. Columns that only exist when journal or issue
     * tables are joined are checked with getColumnIndex != -1 and default to "", so this one
     * mapper serves plain article queries as well as the joined search, notes and reading-list
     * queries.
     */
    @Deprecated
    private static List<Object> getArticlesListBasedOnScreenForArticleDetailScreen(Context context, Cursor articlesCursor) {
        List<Object> articlesObjectsList = new ArrayList<>();
        List<String> allArticleInfoIds = new ArrayList<>(articlesCursor.getCount());
        for (articlesCursor.moveToFirst(); !articlesCursor.isAfterLast(); articlesCursor.moveToNext()) {
            // Fall back to _id when the cursor has no article_id column
            String articleColumn = "article_id";
            // Joined queries such as getNotesDataArticleDetailQuery expose the article key as the
            // alias article_id because a second _id from another table is also present; plain
            // article cursors only have _id.
            if (articlesCursor.getColumnIndex("article_id") == -1) {
                articleColumn = "_id";
            }
            ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.setArticleId(articlesCursor.getString(articlesCursor.getColumnIndex(articleColumn)));
            articleInfo.setArticleInfoId(articlesCursor.getString(articlesCursor.getColumnIndex("article_info_id")));
            allArticleInfoIds.add(articleInfo.getArticleInfoId());
            articleInfo.setIssuePII(articlesCursor.getString(articlesCursor.getColumnIndex("issue_pii")));
            articleInfo.setJournalId(articlesCursor.getString(articlesCursor.getColumnIndex("journal_id")));
            articleInfo.setType(articlesCursor.getString(articlesCursor.getColumnIndex("type")));
            articleInfo.setSubType(articlesCursor.getString(articlesCursor.getColumnIndex("article_sub_type")));
            articleInfo.setTitle(articlesCursor.getString(articlesCursor.getColumnIndex("title")));
            articleInfo.setAuthors(articlesCursor.getString(articlesCursor.getColumnIndex("author")));
            articleInfo.setPageRange(articlesCursor.getString(articlesCursor.getColumnIndex("page_range")));
            articleInfo.setArticleBookmarked(articlesCursor.getString(articlesCursor.getColumnIndex("is_bookmarked")));
            articleInfo.setBookmarkDate(articlesCursor.getString(articlesCursor.getColumnIndex("bookmark_created_date")));
            articleInfo.setReleaseDate(articlesCursor.getString(articlesCursor.getColumnIndex("date_of_release")));
            articleInfo.setDownloadStatus(articlesCursor.getInt(articlesCursor.getColumnIndex("download_status")));
            articleInfo.setHasSuppliments(articlesCursor.getInt(articlesCursor.getColumnIndex("has_supplements")) > 0);
            articleInfo.setArticleDownloaded(articlesCursor.getInt(articlesCursor.getColumnIndex("is_article_downloaded")) > 0);
            articleInfo.setHasFigure(articlesCursor.getInt(articlesCursor.getColumnIndex("has_figures")));
            articleInfo.setHasVideo(articlesCursor.getInt(articlesCursor.getColumnIndex("has_videos")));
            articleInfo.setHasAudio(articlesCursor.getInt(articlesCursor.getColumnIndex("has_audios")));
            articleInfo.setHasOtherFiles(articlesCursor.getInt(articlesCursor.getColumnIndex("has_documents")));
            articleInfo.setCitationText(articlesCursor.getString(articlesCursor.getColumnIndex("citation_text")));
            // has_tables is optional, so without that column the bean keeps its default.
            if (articlesCursor.getColumnIndex("has_tables") != -1) {
                articleInfo.setHasTable(articlesCursor.getInt(articlesCursor.getColumnIndex("has_tables")));
            }
            // An article counts as AIP only when article_in_press is exactly 1, which later
            // selects the action bar title branch below.
            articleInfo.setAip(articlesCursor.getInt(articlesCursor.getColumnIndex("article_in_press")) == 1);
            articleInfo.setSupplementDownloaded(articlesCursor.getInt(articlesCursor.getColumnIndex("is_supplement_downloaded")) == 1);
            articleInfo.setLancetArticleColorName(articlesCursor.getString(articlesCursor.getColumnIndex("lancet_article_color_name")));
            // The same is_supplement_downloaded column feeds both a boolean that is true only for
            // 1 and the raw integer status, so values other than 0 and 1 reach the bean unchanged.
            articleInfo.setSupplementStatus(articlesCursor.getInt(articlesCursor.getColumnIndex("is_supplement_downloaded")));
            articleInfo.setCmeArticle(1 == articlesCursor.getInt(articlesCursor.getColumnIndex("is_cme_article")));
            articleInfo.setDoi(articlesCursor.getString(articlesCursor.getColumnIndex("doi")));
            articleInfo.setDoiLink(articlesCursor.getString(articlesCursor.getColumnIndex("doi_link")));
            articleInfo.setCopyrightInformation(articlesCursor.getString(articlesCursor.getColumnIndex("copyright_information")));
            articleInfo.setIssuePII(articlesCursor.getString(articlesCursor.getColumnIndex("issue_pii")));
            articleInfo.setIsAbstractDownloaded(articlesCursor.getInt(articlesCursor.getColumnIndex("is_article_abstract_downloaded")));
            articleInfo.setAbsSupplDownloaded(articlesCursor.getInt(articlesCursor.getColumnIndex("is_abs_supplement_downloaded")));
            articleInfo.setAbsSupplPresent(articlesCursor.getInt(articlesCursor.getColumnIndex("has_abs_supplement")));
            articleInfo.setUpdated(articlesCursor.getInt(articlesCursor.getColumnIndex("Is_Updated")) == 1);
            // Journal and issue columns are present only when the query joined those tables;
            // otherwise these fields become "".
            articleInfo.setJournalISSN(articlesCursor.getColumnIndex("issn") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("issn")) : "");
            articleInfo.setJournalName(articlesCursor.getColumnIndex("name") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("name")) : "");
            articleInfo.setJournalType(articlesCursor.getColumnIndex("journal_type") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("journal_type")) : "");
            articleInfo.setAccessType(articlesCursor.getColumnIndex("acess_type") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("acess_type")) : "");
            articleInfo.setAdIdPhone(articlesCursor.getColumnIndex("banner_portrait_ad_iPhone") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("banner_portrait_ad_iPhone")) : "");
            articleInfo.setAdIdTablet(articlesCursor.getColumnIndex("banner_portrait_ad_ipad") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("banner_portrait_ad_ipad")) : "");
            articleInfo.setSkyScraperAdId(articlesCursor.getColumnIndex("sky_crapper_portrait_ad_ipad") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("sky_crapper_portrait_ad_ipad")) : "");
            articleInfo.setIssueNo(articlesCursor.getColumnIndex("issue_no") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("issue_no")) : "");
            articleInfo.setIssueVol(articlesCursor.getColumnIndex("vol_no") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("vol_no")) : "");
            articleInfo.setIssueDate(articlesCursor.getColumnIndex("date") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("date")) : "");
            String releaseDateDisplay = (articlesCursor.getColumnIndex("release_date_display") != -1) ? articlesCursor.getString(articlesCursor.getColumnIndex("release_date_display")) : "";
            String releaseDateAbbrDisplay = articlesCursor.getColumnIndex("release_date_abbr_display") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("release_date_abbr_display")) : "";
            // For AIP rows the title is the journal's aip_title, taken only when
            // release_date_display exists in the cursor; otherwise the title is "".
            if (articleInfo.isAip()) {
                articleInfo.setActionBarTitle(articlesCursor.getColumnIndex("release_date_display") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("aip_title")) : "");
            } else {
                // AppUtils.getIssueDate chooses between the abbreviated and full release date
                // depending on whether the device is a tablet, and the same string becomes both
                // the title and the release date display.
                String issueDate = AppUtils.getIssueDate(AppUtils.isTablet(context.getApplicationContext()), releaseDateAbbrDisplay, releaseDateDisplay);
                articleInfo.setActionBarTitle(issueDate);
                articleInfo.setReleaseDateDisplay(issueDate);
            }
            articlesObjectsList.add(articleInfo);
        }
        // One OA lookup for the whole id list avoids a query per row; articles whose id is missing
        // from the returned map keep no OA info.
        Map<String, OAInfo> oaInfoWithDefault = OaUtils.getOaInfoWithDefault(context.getApplicationContext(),
                allArticleInfoIds);
        Stream.of(articlesObjectsList)
                .map(o -> (ArticleInfo) o)
                .filter((com.annimon.stream.function.Predicate<ArticleInfo>) articleInfo -> oaInfoWithDefault.containsKey(articleInfo.getArticleInfoId()))
                .forEach(articleInfo -> {
                    articleInfo.setOaInfo(oaInfoWithDefault.get(articleInfo.getArticleInfoId()));
                });
        oaInfoWithDefault.clear();
        allArticleInfoIds.clear();
        return articlesObjectsList;
    }


    /**
     * Stores the four announcement fields that handleAnnouncementContentOperations later reads
     * back, with announcement_id read as an Integer and announcement_date as a Long.
     */
    public static ContentValues getContentValuesForAnnouncement(AnnouncementBean announcement) {
        ContentValues values = new ContentValues();
        values.put("announcement_id", announcement.getAnnouncementId());
        values.put("announcement_text", announcement.getAnnouncementText());
        values.put("announcement_title", announcement.getAnnouncementTitle());
        values.put("announcement_date", announcement.getAnnouncementDate());
        return values;
    }

    /**
     * oa_display_license and oa_info_html are put only when they are not blank, so an update built
     * from these values leaves the stored license and HTML untouched instead of overwriting them
     * with blanks.
     */
    public static ContentValues getContentValuesForOaInfo(int keyType, String keyValue, String oaStatusDisplay, String oaSinceDate,
            String oaStatusArchive, String oaDisplaySponsorName, int oaIdentifier, String oaDisplayLicense, String oaInfoHtml) {
        ContentValues values = new ContentValues();
        values.put("key_type", keyType);
        values.put("key_value", keyValue);
        values.put("oa_status_display", oaStatusDisplay);
        values.put("oa_status_archive", oaStatusArchive);
        values.put("oa_since_date", oaSinceDate);
        values.put("oa_display_sponsor_name", oaDisplaySponsorName);
        values.put("oa_identifier", oaIdentifier);
        if (StringUtils.isNotBlank(oaDisplayLicense)) {
            values.put("oa_display_license", oaDisplayLicense);
        }
        if (StringUtils.isNotBlank(oaInfoHtml)) {
            values.put("oa_info_html", oaInfoHtml);
        }
        return values;
    }

    /**
     * Builds the whole FROM, WHERE, GROUP BY and ORDER BY text inside setTables; because the
     * builder is given no selection it adds no WHERE of its own, so the embedded clause is the one
     * that runs. With no issue PII in the deep link the issue row is the journal's current issue,
     * otherwise the issue with that PII. Each value is escaped with sqlEscapeString.
     */
    public static DeepLinkIntentModel getDeepLinkIntentModelWithJournalAndIssueData(Context context, DeepLinkInfoModel model) {
        String sqlQuery =
                "journal LEFT JOIN issue ON " +
                        (StringUtils.isBlank(model.getIssuePii()) ?
                                "journal.current_issue_pii = issue.issue_pii" :
                                ("issue.issue_pii = " + android.database.DatabaseUtils.sqlEscapeString(model.getIssuePii())))
                        + " LEFT JOIN dates ON journal._id = dates.journal_id"
                        + " LEFT JOIN open_access oa ON oa.key_value = journal.issn";

        String whereClouse = "journal.issn = " +
                android.database.DatabaseUtils.sqlEscapeString(String.valueOf(model.getJournalIssn()))
                + " group by journal._id ORDER BY journal.j_sequence ASC";
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(sqlQuery + " WHERE " + whereClouse);
        // The projection is a single comma-joined string that the builder emits as is. The query
        // runs directly on DBHelper's writable database instead of through the provider, and a
        // null or empty cursor returns null.
        try (Cursor cursor = queryBuilder.query(DBHelper.getInstance(context).getWritableDatabase(),
                new String[]{"issue_type_display, issue_label_display, issue_pii, _id, issue_id, date, issue_no, vol_no, journal_type, color_code, cover_image, issn, release_date_display, release_date_abbr_display, acess_type, society_type, name, aip_title, css_date, oa.oa_status_display, oa.oa_since_date, oa.oa_status_archive, oa.oa_display_sponsor_name, oa.oa_identifier"},
                null, null, null, null, null)) {
            if (cursor == null || cursor.getCount() < 1) {
                return null;
            }
            DeepLinkIntentModel intentModel = new DeepLinkIntentModel();
            // Only the first row is read; the ISSN filter plus GROUP BY journal._id leaves at most
            // one row per matching journal.
            cursor.moveToFirst();
            intentModel.setJournalName(cursor.getString(cursor.getColumnIndex("name")));
            intentModel.setJournalId(cursor.getInt(cursor.getColumnIndex("_id")));
            intentModel.setJournalIssn(cursor.getString(cursor.getColumnIndex("issn")));
            intentModel.setIssueId(cursor.getInt(cursor.getColumnIndex("issue_id")));
            intentModel.setIssuePii(cursor.getString(cursor.getColumnIndex("issue_pii")));
            intentModel.setIssueNo(cursor.getString(cursor.getColumnIndex("issue_no")));
            intentModel.setIssueDate(cursor.getString(cursor.getColumnIndex("date")));
            intentModel.setIssueVolNo(cursor.getString(cursor.getColumnIndex("vol_no")));
            intentModel.setJournalType(cursor.getString(cursor.getColumnIndex("journal_type")));
            intentModel.setJournalColorCode(cursor.getString(cursor.getColumnIndex("color_code")));
            intentModel.setJournalCssDate(cursor.getString(cursor.getColumnIndex("css_date")));
            intentModel.setJournalAccessType(cursor.getString(cursor.getColumnIndex("acess_type")));
            intentModel.setIssueCoverImage(cursor.getString(cursor.getColumnIndex("cover_image")));
            intentModel.setReleaseDateAbbrDisplay(cursor.getString(cursor.getColumnIndex("release_date_abbr_display")));
            intentModel.setReleaseDateDisplay(cursor.getString(cursor.getColumnIndex("release_date_display")));
            intentModel.setAipTitle(cursor.getString(cursor.getColumnIndex("aip_title")));
            // The display date uses the same tablet rule as the article mapper, built from the two
            // release date columns copied just above.
            intentModel.setIssueDisplayDate(AppUtils.getIssueDate(AppUtils.isTablet(context),
                    intentModel.getReleaseDateAbbrDisplay(), intentModel.getReleaseDateDisplay()));
            return intentModel;
        }
    }


    /**
     * Returns the date column of the first issue with this PII, or null when the cursor is null or
     * holds no row.
     */
    public static String getIssueReleaseDate(Context context, String issuePii) {
        Cursor c = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"date"}, "issue_pii = ?", new String[]{issuePii}, null);

        try {
            if (c == null) {
                return null;
            }

            c.moveToFirst();

            if (!c.isAfterLast()) {
                return c.getString(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return null;
    }

    /**
     * Returns issue_id of the first issue with this PII, or 0 when none is found.
     */
    @Deprecated
    public static int getIssueId(Context context, String issuePii) {
        Cursor c = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"issue_id"}, "issue_pii = ?", new String[]{issuePii}, null);

        try {
            if (c == null) {
                return 0;
            }

            c.moveToFirst();

            if (!c.isAfterLast()) {
                return c.getInt(0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * The parameter is matched against the issn column despite its name. No row or a null cursor
     * throws NoResultsFoundException, and finally still closes a non-null cursor before the
     * exception leaves.
     */
    public static JournalAdsConfigModel getJournalAdsConfigModel(Context context, String journalName) {
        JournalAdsConfigModel journalAdsConfigModel = null;

        final Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"full_page_landscape_ad_ipad", "full_page_portrait_ad_ipad",
                        "full_page_portrait_ad_iphone5", "full_page_portrait_ad_iphone4", "sky_crapper_portrait_ad_ipad",
                        "banner_portrait_ad_ipad", "banner_portrait_ad_iPhone"},
                "issn=?", new String[]{journalName}, null);

        try {
            if (cursor == null || cursor.getCount() < 1) {
                throw new NoResultsFoundException("No App config found");
            }

            cursor.moveToFirst();
            journalAdsConfigModel = getJournalAdsConfigModelFromCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return journalAdsConfigModel;
    }

    /**
     * Copies the seven journal ad columns from the current cursor row; all seven must be in the
     * projection used by getJournalAdsConfigModel.
     */
    private static JournalAdsConfigModel getJournalAdsConfigModelFromCursor(Cursor cursor) {
        JournalAdsConfigModel journalAdsConfigModel = new JournalAdsConfigModel();
        journalAdsConfigModel.setFullPagePortraitSmall(cursor.getString(cursor.getColumnIndex("full_page_portrait_ad_iphone4")));
        journalAdsConfigModel.setFullPagePortraitLarge(cursor.getString(cursor.getColumnIndex("full_page_portrait_ad_iphone5")));
        journalAdsConfigModel.setFullPagePortraitTablet(cursor.getString(cursor.getColumnIndex("full_page_portrait_ad_ipad")));
        journalAdsConfigModel.setFullPageLandscapeTablet(cursor.getString(cursor.getColumnIndex("full_page_landscape_ad_ipad")));
        journalAdsConfigModel.setBannerPhone(cursor.getString(cursor.getColumnIndex("banner_portrait_ad_iPhone")));
        journalAdsConfigModel.setBannerTablet(cursor.getString(cursor.getColumnIndex("banner_portrait_ad_ipad")));
        journalAdsConfigModel.setSkyScrapperTablet(cursor.getString(cursor.getColumnIndex("sky_crapper_portrait_ad_ipad")));
        return journalAdsConfigModel;
    }

    /**
     * Builds a complete SELECT of four scalar subqueries for one issue: all articles, articles
     * with status 44, articles with supplements and articles whose supplement is downloaded.
     * DISTINCT collapses the identical row repeated for every article row into one. An issue with
     * 10 articles, 4 at status 44, 3 with supplements and 1 supplement downloaded yields the
     * single row (10, 4, 3, 1). A null PII becomes the quoted text null through String.valueOf.
     */
    public static String getDownloadCount(String issuePii) {
        String quotedIssuePii = DatabaseUtils.sqlEscapeString(String.valueOf(issuePii));
        StringBuilder downloadCountQuery = new StringBuilder();
        downloadCountQuery.append("Select  distinct (SELECT COUNT(article_info_id) FROM article WHERE issue_pii = " + quotedIssuePii + ") as total_article, " +
                " ( SELECT COUNT(article_info_id)  FROM article WHERE issue_pii = " + quotedIssuePii + " and download_status = 44) as downloaded_article, " +
                "(SELECT COUNT(article_info_id)  FROM article WHERE issue_pii = " + quotedIssuePii + " and has_supplements =1) as total_supplement, " +
                "(SELECT COUNT(article_info_id)  FROM article WHERE issue_pii = " + quotedIssuePii + " and is_supplement_downloaded =1) as downloaded_supplemets FROM article");
        return downloadCountQuery.toString();
    }

    /**
     * Walks the issue's articles in sequence_no order. In abstract mode it collects those whose
     * abstract is present and not downloaded; otherwise it collects those whose status is not 44.
     * Returns an empty list when nothing matches or the cursor is missing.
     */
    @Deprecated
    public static List<DownloadInfo> getDownloadInfoListOfArticlesForIssue(Context context, String issuePii, boolean downloadAbstract, String journalIssn) {
        DownloadInfo downloadInfo;
        List<DownloadInfo> downloadInfoList;
        Cursor articleCrsr = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, null, "issue_pii = ?",
                new String[]{issuePii}, "sequence_no ASC");
        boolean isAbstractPresent;
        boolean isAbstractDownloaded;

        try {
            downloadInfoList = new ArrayList<>();
            if (articleCrsr == null || articleCrsr.getCount() == 0) {
                return downloadInfoList;
            }
            articleCrsr.moveToFirst();

            while (!articleCrsr.isAfterLast()) {

                if (downloadAbstract) {
                    isAbstractPresent = articleCrsr.getInt(articleCrsr.getColumnIndex("is_abstract_present")) > 0;
                    isAbstractDownloaded = articleCrsr.getInt(articleCrsr.getColumnIndex("is_article_abstract_downloaded")) > 0;
                    if (isAbstractPresent && !isAbstractDownloaded) {
                        downloadInfo = DownloadUtils.getAbstractDownloadInfoData(context, articleCrsr, journalIssn);
                        downloadInfoList.add(downloadInfo);
                    }
                } else {
                    // 44 marks an already downloaded article
                    if (articleCrsr.getInt(articleCrsr.getColumnIndex("download_status")) != 44) {
                        downloadInfo = DownloadUtils.getFullTextDownloadInfoData(context, articleCrsr, journalIssn);
                        downloadInfoList.add(downloadInfo);
                    }
                }
                articleCrsr.moveToNext();
            }
        } finally {
            if (articleCrsr != null) {
                articleCrsr.close();
            }
        }

        return downloadInfoList;
    }

    /**
     * Maps the issue's articles in sequence_no order through the article-detail mapper, returning
     * an immutable empty list for a null cursor.
     */
    public static List<Object> getIssueArticlesDataForArticleDetailScreen(Context context, String issuePii) {
        final Cursor cursorArticle = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, null,
                "issue_pii=?", new String[]{issuePii}, "sequence_no ASC");

        try {
            if (cursorArticle == null) {
                return Collections.emptyList();
            }
            return getArticlesListBasedOnScreenForArticleDetailScreen(context, cursorArticle);

        } finally {
            if (cursorArticle != null) {
                cursorArticle.close();
            }
        }
    }

    /**
     * Returns _id of the first journal with the ISSN, or 0 when none matches.
     */
    @Deprecated
    public static int getJournalId(Context context, String journalIssn) {
        Cursor c = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"_id"}, "issn = ?",
                new String[]{journalIssn}, null);

        try {
            if (c == null) {
                return 0;
            }

            c.moveToFirst();

            if (!c.isAfterLast()) {
                return c.getInt(0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * Returns the ISSN of the journal with this _id, or "" when the cursor is null or empty.
     */
    public static String getJournalIssn(Context context, int journalId) {
        Cursor c = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"issn"}, "_id = ?", new String[]{Integer.toString(journalId)}, null);

        try {
            if (c == null) {
                return "";
            }

            c.moveToFirst();

            if (!c.isAfterLast()) {
                return c.getString(0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return "";
    }

    /**
     * Same two keys as getAimsAndScopeContentValues, used for the editors HTML.
     */
    public static ContentValues getEditorsContentValues(int journalId, String htmlString) {
        ContentValues values = new ContentValues();
        values.put("journal_id", journalId);
        values.put("html_txt", htmlString);
        return values;
    }

    /**
     * Builds "column IN (?,?,...)" clauses, each holding at most 900 placeholders.
     */
    public static List<String> getInClause(Collection<String> values, String columnName) {
        // Builds the clause text only; the values themselves are bound later through
        // getInClauseParams. An empty collection returns an empty list. For 3 values the result is
        // one clause "col IN (?,?,?)"; 1,801 values give clauses of 900, 900 and 1 placeholders.
        ArrayList<String> inClauses = new ArrayList<>();
        int size = values.size();
        StringBuilder builder = null;
        int placeholderCount = 0;
        for (int index = 0; index < size; index++) {
            if (builder == null) {
                builder = new StringBuilder(columnName);
                builder.append(" IN (");
            }
            placeholderCount++;
            builder = builder.append("?");
            // When a group reaches 900 it is closed and stored, and a fresh "col IN (" starts for
            // the next value; the count resets to 0 so no comma follows the opening parenthesis.
            if (placeholderCount == 900) {
                inClauses.add(builder.append(")").toString());
                builder = new StringBuilder(columnName);
                builder.append(" IN (");
                placeholderCount = 0;
            }
            // The last value closes the current group, but it is stored only if it holds
            // placeholders. With exactly 900 values the only group was already stored above, so
            // the empty fresh builder is discarded.
            if (index == size - 1) {
                builder.append(")");
                if (placeholderCount > 0) {
                    inClauses.add(builder.toString());
                }
            } else if (placeholderCount != 0) {
                builder.append(",");
            }
        }
        return inClauses;
    }

    /**
     * Values are appended unquoted, so they must already be valid SQL literals such as numbers;
     * [3, 7] gives "col IN (3,7)". The list should be non-empty because the last character is
     * always cut to drop the trailing comma.
     */
    public static String getInClauseFromList(List<String> values, String columnName) {
        StringBuilder builder = new StringBuilder(columnName + " IN (");
        for (String value : values) {
            builder.append(value);
            builder.append(",");
        }
        return builder.substring(0, builder.length() - 1) + ")";
    }

    /**
     * Returns the 900-element chunk of params with the given index.
     */
    public static <T> T[] getInClauseParams(T[] params, int chunkIndex) {
        // Both bounds are clamped to the array length. With 1,950 params, chunk 2 copies elements
        // 1,800 to 1,949 (150 values), and any chunk beyond the end yields an empty array.
        return Arrays.copyOfRange(params, Math.min(chunkIndex * 900, params.length), Math.min((chunkIndex + 1) * 900, params.length));
    }

    /**
     * Returns the issue's release date in the form AppUtils.getIssueDate picks for the device, or
     * null when no issue matches.
     */
    @Deprecated
    public static String getIssueReleaseDateBasedOnResolution(Context context, String issuePii) {
        Cursor c = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"release_date_abbr_display", "release_date_display"}, "issue_pii = ?", new String[]{issuePii}, null);

        try {
            if (c == null) {
                return null;
            }

            c.moveToFirst();

            if (!c.isAfterLast()) {//Return the value from releaseDateDisplay from displayed resolution
                return AppUtils.getIssueDate(AppUtils.isTablet(context),
                        c.getString(c.getColumnIndex("release_date_abbr_display")),
                        c.getString(c.getColumnIndex("release_date_display")));
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return null;
    }

    /**
     * Returns every journal ISSN in cursor order, optionally reformatted with a hyphen by
     * ServiceUtils; a null cursor gives an empty mutable list.
     */
    public static ArrayList<String> getJournalIssnListOfApp(Context context, boolean withHyphen) {

        Cursor c = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"issn"}, null, null, null);

        try {
            ArrayList<String> issnList = new ArrayList<>();
            if (c == null) {
                return issnList;
            }
            c.moveToFirst();

            while (!c.isAfterLast()) {
                issnList.add(withHyphen ? ServiceUtils.addHyphenInJournalISSN(c.getString(0)) : c.getString(0));
                c.moveToNext();
            }
            return issnList;

        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Runs the same journal, issue, dates and open access join as
     * getDeepLinkIntentModelWithJournalAndIssueData. It copies the first row into Intent extras
     * whose keys come from string resources, and returns null when the cursor is null or empty.
     */
    public static Intent getIntentWithJournalAndIssueData(Context context, DeepLinkInfoModel deepLinkInfoModel) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("journal LEFT JOIN issue ON " +
                (StringUtils.isBlank(deepLinkInfoModel.getIssuePii()) ? "journal.current_issue_pii = issue.issue_pii" :
                        "issue.issue_pii = " + DatabaseUtils.sqlEscapeString(deepLinkInfoModel.getIssuePii())) +
                " LEFT JOIN dates ON journal._id = dates.journal_id" +
                " LEFT JOIN open_access oa ON oa.key_value = journal.issn" +
                " WHERE journal.issn = " + DatabaseUtils.sqlEscapeString(String.valueOf(deepLinkInfoModel.getJournalIssn())) +
                " group by journal._id ORDER BY journal.j_sequence ASC");
        // Runs directly on DBHelper's writable database; the cursor is closed in the finally block
        // below because it is not opened in try-with-resources.
        Cursor c = qb.query(DBHelper.getInstance(context).getWritableDatabase(), new String[]{
                        "issue_type_display, " +
                        "issue_label_display, " +
                        "issue_pii, " +
                        "_id, " +
                        "issue_id, " +
                        "date, " +
                        "issue_no, " +
                        "vol_no, " +
                        "journal_type, " +
                        "color_code, " +
                        "cover_image, " +
                        "issn, " +
                        "release_date_display, " +
                        "release_date_abbr_display, " +
                        "acess_type, " +
                        "society_type, " +
                        "name, " +
                        "aip_title, " +
                        "css_date, " +
                        "oa.oa_status_display, " +
                        "oa.oa_since_date, " +
                        "oa.oa_status_archive, " +
                        "oa.oa_display_sponsor_name, " +
                        "oa.oa_identifier"
                },
                null, null, null, null, null);

        try {
            if (c == null) {
                return null;
            }

            c.moveToFirst();

            if (!c.isAfterLast()) {

                Intent intent = new Intent();
                String journalName = c.getString(c.getColumnIndex("name"));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_JOURNAL_NAME), journalName);
                intent.putExtra(context.getResources().getString(R.string.EXTRA_JOURNAL_ID), c.getString(c.getColumnIndex("_id")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_JOURNAL_ISSN), c.getString(c.getColumnIndex("issn")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ISSUE_ID), c.getString(c.getColumnIndex("issue_id")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ISSUE_PII), c.getString(c.getColumnIndex("issue_pii")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ISSUE_NUMBER), c.getString(c.getColumnIndex("issue_no")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ISSUE_DATE), c.getString(c.getColumnIndex("date")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ISSUE_VOLUME), c.getString(c.getColumnIndex("vol_no")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_JOURNAL_TYPE), c.getString(c.getColumnIndex("journal_type")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_JOURNAL_COLOR_CODE), c.getString(c.getColumnIndex("color_code")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_JOURNAL_CSS_DATE), c.getString(c.getColumnIndex("css_date")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ACCESS_TYPE), c.getString(c.getColumnIndex("acess_type")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ISSUE_COVER_URL), c.getString(c.getColumnIndex("cover_image")));
                String releaseDateAbbr = c.getString(c.getColumnIndex("release_date_abbr_display"));
                String releaseDate = c.getString(c.getColumnIndex("release_date_display"));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_RELEASE_DATE_DISPLAY), releaseDate);
                intent.putExtra(context.getResources().getString(R.string.EXTRA_RELEASE_DATE_ABBR_DISPLAY), releaseDateAbbr);
                intent.putExtra(context.getResources().getString(R.string.EXTRA_SUB_TITLE), journalName);

                // The title extra depends on the deep link target: AIP article links show the
                // journal's aip_title, while every other screen gets the device-appropriate issue
                // date.
                if(deepLinkInfoModel.getDeepLinkScreenId().getValue() == DeepLinkScreenId.AIP_ARTICLE.getValue()) {
                    intent.putExtra(context.getResources().getString(R.string.EXTRA_TITLE), c.getString(c.getColumnIndex("aip_title")));
                }else {
                    intent.putExtra(context.getResources().getString(R.string.EXTRA_TITLE), AppUtils.getIssueDate(AppUtils.isTablet(context), releaseDateAbbr, releaseDate));
                }
                return intent;
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return null;
    }

    /**
     * Sums media_file_size over the article's media rows whose is_downloaded equals 44, returning
     * 0 for a null context, a blank id or a missing cursor.
     */
    public static int getDownloadedAllSingleMediaFileSize(Context context, String articleInfoId) {
        int totalSize = 0;

        if (context == null || StringUtils.isBlank(articleInfoId)) {
            return totalSize;
        }

        final Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                new String[]{"SUM(media_file_size)"},
                "article_info_id = ? " +
                " AND is_downloaded = ?",
                new String[]{articleInfoId, Integer.toString(44) }, null);

        try {
            if (cursor == null) {
                return totalSize;
            }
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                // SUM yields null when no downloaded media rows match
                String sum = cursor.getString(0);
                if (sum != null) {
                    totalSize = Integer.parseInt(sum);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalSize;
    }


  /**
   * Maps the date type onto its column in the dates table and returns that column for the
   * journal's first row. Returns "" when there is no cursor or row, and may return null when the
   * stored value is NULL.
   */
  public static String getLastServiceCallDate(final Context context, final LastServiceDate lastServiceDate) {

    String selectionColumn;

    switch (lastServiceDate.getLastServiceDateType()) {

      case LAST_SERVICE_DATE_TYPE_ISSUE:
        selectionColumn = "issue_date";
        break;

      case LAST_SERVICE_DATE_TYPE_AIP:
        selectionColumn = "aip_date";
        break;

      case LAST_SERVICE_DATE_TYPE_CSS:
        selectionColumn = "css_date";
        break;

      case LAST_SERVICE_DATE_TYPE_TOP_ARTICLES:
        selectionColumn = "top_article_date";
        break;
      case LAST_SERVICE_DATE_TYPE_JOURNAL_FEED_CENTRAL:
        selectionColumn = "journal_feed_central_date";
        break;
      default:
        selectionColumn = null;
        break;
    }

    String returnValue = "";
    try (Cursor cursor = context.getContentResolver().query(JBSMContract.DatesTable.CONTENT_URI,
                                                            new String[]{selectionColumn},
                                                            "journal_id = ?",
                                                            new String[]{Integer.toString(lastServiceDate.getJournalID())},
                                                            null)) {
      if (null == cursor) {
        return returnValue;
      }

      cursor.moveToFirst();
      if (!cursor.isAfterLast()) {
        returnValue = cursor.getString(0);
      }
    }


    return returnValue;
  }


  /**
   * -1 is the sentinel for "unknown", kept apart from any stored status. Otherwise returns
   * is_downloaded of the first media row matching both the article and the media title.
   */
  public static int getMediaFileDownloadStatus(final Context context,
                                               final String mediaTitle,
                                               final String articleInfoId) {

    // Missing context or blank arguments return -1
    if (null == context || StringUtils.isBlank(mediaTitle) || StringUtils.isBlank(articleInfoId)) {
      return -1;
    }

    int returnValue = -1;
    try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                                                            new String[]{"is_downloaded"},
                                                            "article_info_id = ? AND " +
                                                            "media_title = ?",
                                                            new String[]{articleInfoId, mediaTitle},
                                                            null)) {

      if (null == cursor) {
        return returnValue;
      }

      cursor.moveToFirst();
      if (!cursor.isAfterLast()) {
        returnValue = cursor.getInt(0);
      }

      return returnValue;
    }


  }


  /**
   * Adds the stored aipcount for the journal to the base count and caps the sum at maxAipSize;
   * without a stored row only the base is capped. For example, a base of 20, a stored 15 and a max
   * of 30 give 35, which is capped to 30.
   */
  public static int getNewAipCount(final Context context,
                                   int journalId,
                                   int noOfAIPPerJournal,
                                   int maxAipSize) {


    int returValue = noOfAIPPerJournal;
    try (Cursor cursor = context.getContentResolver().query(JBSMContract.NewAIPCountTable.CONTENT_URI,
                                                            new String[]{"aipcount"},
                                                            "journal_id = ?",
                                                            new String[]{Integer.toString(journalId)},
                                                            null)) {

      if (null != cursor && cursor.moveToFirst()) {
        returValue = returValue + cursor.getInt(0);
      }
    }


    // check max count
    if (returValue > maxAipSize) {
      returValue = maxAipSize;
    }

    return returValue;
  }

  /**
   * This method returns the total number of media files for an article
   *
   * @param context
   * @param articleInfoId - If blank then the method will return 0
   *
   * @return the total no of media files for an article
   */
  public static int getNoOfArticleMediaFiles(final Context context, final String articleInfoId, int isFulltextAsset) {

    // Counts the article's media rows whose is_fulltext_asset equals the given flag, leaving out
    // the image media type; the count is the cursor's row count, so every matching row is loaded.
    if (null != context && !StringUtils.isBlank(articleInfoId)) {
      try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                                                              new String[]{"article_info_id"},
                                                              "article_info_id = ? AND " +
                                                              "is_fulltext_asset = ? AND " +
                                                              "media_type_id!= ?",
                                                              new String[]{articleInfoId, Integer.toString(isFulltextAsset),context.getString(R.string.media_type_image)},
                                                              null)) {

        if (null == cursor) {
          return 0;
        }

        return cursor.getCount();
      }
    }
    return 0;
  }


  /**
   * Counts the article's media rows whose type is none of image, audio, video or table. A blank id
   * returns 0 before any query.
   */
  public static int getNoOfArticleOtherFiles(final Context context, final String articleInfoId) {


    if (StringUtils.isBlank(articleInfoId)) {
      return 0;
    }

    // A Set is used because getNotInClause makes one placeholder per element; if two resource
    // strings were equal the set shrinks and the placeholder and argument counts still agree.
    Set<String> mediaTypeSet = new HashSet<>();
    mediaTypeSet.add(context.getString(R.string.media_type_image));
    mediaTypeSet.add(context.getString(R.string.media_type_audio));
    mediaTypeSet.add(context.getString(R.string.media_type_video));
    mediaTypeSet.add(context.getString(R.string.media_type_table));


    List<String> argList = new ArrayList<>();
    argList.add(articleInfoId);
    // The article id must come first to bind the leading "article_info_id = ?"; the type values
    // follow in set order, which does not matter for NOT IN.
    argList.addAll(mediaTypeSet);


    try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                                                            new String[]{"article_info_id"},
                                                            "article_info_id = ? AND " +
                                                            getNotInClause(mediaTypeSet, "media_type_id"),
                                                            argList.toArray(new String[argList.size()]),
                                                            null)) {

      if (null != cursor && cursor.getCount() > 0) {
        return cursor.getCount();
      }
    }


    return 0;
  }


  /**
   * This method will return the total no of available articles for an issue
   *
   * @param context
   * @param issuePii
   */
  public static int getNoOfAvailableArticlesInIssue(final Context context, final String issuePii) {


    // Counts the issue's article rows by loading them and reading getCount, returning 0 for a null
    // cursor.
    try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                                                            new String[]{"article_info_id"},
                                                            "issue_pii = ?",
                                                            new String[]{issuePii},
                                                            null)) {

      if (null == cursor) {
        return 0;
      }
      return cursor.getCount();
    }
  }


  /**
   * Builds a "column NOT IN (?, ...)" clause with one placeholder per value, split into
   * chained NOT IN groups of at most 900 placeholders each
   *
   * @param valuesList
   * @param columnName
   */
  private static String getNotInClause(Collection<String> valuesList, String columnName) {

    // Callers must pass at least one value, since the closing parenthesis is only written after
    // the last value. For 4 values the result is "col NOT IN (?,?,?,?)". For 901 values it is "col
    // NOT IN (900 placeholders) AND col NOT IN (?)".
    StringBuilder notInclause = new StringBuilder(columnName);
    notInclause.append(" NOT IN (");

    int size = valuesList.size();
    int count = 0;

    for (int i = 0; i < size; i++) {
      count++;
      notInclause.append("?");

      // A full group of 900 is chained with AND only when more values remain; at the last value
      // the final ")" below closes the group instead.
      if (count == 900) {
        if (i != size - 1) {
          // More values to come
          notInclause.append(") AND ");
          notInclause.append(columnName);
          notInclause.append(" NOT IN (");
        }
        count = 0;
      }

      // if last one then enclose with end else add ,
      notInclause.append(i == size - 1 ? ")" : (count == 0 ? "" : ","));

    }

    return notInclause.toString();
  }


  /**
   * Counts highlight rows for one article within one issue, using the column names from the
   * contract class.
   */
  public static int getNoteCountForArticle(final Context context, final String selectedArticle, final String issuePii) {

    String whereClause = JBSMContract.HighLightObjectTable.SELECTED_ARTICLE_INFO_ID + "=? AND " + JBSMContract.HighLightObjectTable.ISSUE_PII + "=?";

    try (Cursor cursor = context.getContentResolver().query(JBSMContract.HighLightObjectTable.CONTENT_URI,
                                                            null,
                                                            whereClause,
                                                            new String[]{selectedArticle, issuePii},
                                                            null)) {

      if (null == cursor) {
        return 0;
      }
      return cursor.getCount();
    }
  }


  /**
   * Returns the notes data for the article detail screen; the list is always empty
   *
   * @param context
   * @param articleIds
   */
  public static List<Object> getNotesArticlesDataForArticleDetailScreen(final Context context, final Set<String> articleIds) {

    List<Object> returnValue = new ArrayList<>(1);


    return returnValue;
  }

  /**
   * Get the query for notes data in article details
   *
   * @param articleList
   */
  public static String getNotesDataArticleDetailQuery(List<String> articleList) {

    // Returns the SQL for notes in the article detail screen. Highlights are joined with their
    // article, journal and issue, one row per article through GROUP BY selected_article_info_id,
    // ordered by h_obj._id descending. Ids are inlined as quoted literals after doubling single
    // quotes.
    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

    queryBuilder.setTables("highlight_object h_obj LEFT JOIN article a on h_obj.selected_article_info_id = a.article_info_id" +
                           " LEFT JOIN journal j on a.journal_id = j._id" +
                           " LEFT JOIN issue i on a.issue_pii = i.issue_pii");

    // Quotes inside the ids are doubled so they stay inside the SQL literals
    List<String> escapedArticleList = new ArrayList<>();
    if (articleList != null) {
      for (String articleId : articleList) {
        escapedArticleList.add(StringUtils.replace(articleId, "'", "''"));
      }
    }

    // a._id is aliased as article_id because h_obj.* also brings an _id column; the article-detail
    // mapper prefers article_id when it is present.
    return queryBuilder.buildQuery(new String[]{"a.*, h_obj.*,a._id article_id, a." +
                                                "download_status, a.date_of_release, i.vol_no, i.date, i.release_date_abbr_display, i.release_date_display" +
                                                ", i.issue_no, j.aip_title, j.issn, j.name, j.acess_type" +
                                                ", j.banner_portrait_ad_ipad, j.banner_portrait_ad_iPhone" +
                                                ", j.journal_type, j.sky_crapper_portrait_ad_ipad "}, "a.article_info_id IN " + "('" + StringUtils.join(escapedArticleList, "','") + "')",
                                   "h_obj.selected_article_info_id", null, "h_obj._id DESC",
                                   null);

  }


  /**
   * Returns the open access key values stored for the given key type
   *
   * @param context
   * @param keyType - If 0 then an empty set is returned
   */
  public static Collection<String> getOAKeyValuesListBasedOnKeyType(final Context context, int keyType) {

    if (null == context || keyType == 0) {
      return Collections.emptySet();
    }

    try (Cursor cursor = context.getContentResolver().query(JBSMContract.OpenAccessTable.CONTENT_URI,
                                                            new String[]{"key_value"},
                                                            "key_type = ?",
                                                            new String[]{Integer.toString(keyType)},
                                                            null)) {

      if (null == cursor) {
        return Collections.emptySet();
      }

      // LinkedHashSet keeps cursor order and drops repeated key values.
      Collection<String> keyValues = new LinkedHashSet<>();
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        keyValues.add(cursor.getString(0));
        cursor.moveToNext();
      }
      return keyValues;
    }
  }


  /**
   * This query return the article download status, journal access type and issue pii
   *
   * @param journalId
   * @param articleInfoId
   */
  private static String getQueryForAccessParams(final String journalId, final String articleInfoId) {

    // Inlines the journal id unquoted, so it must be numeric text, and the article id inside
    // quotes after doubling single quotes. article, journal and file_size are joined by listing
    // them with commas and filtering in WHERE, so an article with no file_size row produces no row
    // at all. The two open_access joins supply separate article-level and journal-level OA
    // identifiers under the aliases read by loadArticleMetadata.
    final String escapedArticleInfoId = StringUtils.replace(articleInfoId, "'", "''");

    return "SELECT a.title" +
           ", a.has_videos" +
           ", a.has_figures" +
           ", a.has_abstract_image" +
           ", a_oa.oa_identifier as column_article_oa_identifier" +
           ", a.has_audios" +
           ", a.is_supplement_downloaded" +
           ",a.is_bookmarked" +
           ", a.author" +
           ", a.is_article_abstract_downloaded" +
           ", a.download_status" +
           ", a.has_supplements" +
           ", a._id" +
           ", a.journal_id" +
           ", a.article_info_id" +
           ", a.article_in_press" +
           ", a.issue_pii" +
           " , a.is_abstract_present" +
           ", a.has_abs_supplement" +
           ", a.is_abs_supplement_downloaded" +
           ", a.html" +
           ",  a.date_of_release" +
           ", b.issn" +
           ", b.acess_type" +
           ", j_oa.oa_identifier as column_journal_oa_identifier" +
           ", f.fulltext_article_size as fulltext_size" +
           ", f.supplement_size as supplement_size" +
           ", f.filesize_abs_suppl as abstract_supplement_size" +
           ", f.pdf_filesize as pdf_size" +
           ", f.unzipped_supplement_size as unzipped_supplement_size" +
           " FROM article a, journal b" +
           ", file_size f " +
           " LEFT JOIN open_access a_oa ON a_oa.key_value = a.article_info_id" +
           " LEFT JOIN open_access j_oa ON j_oa.key_value = b.issn" +
           " where " +
           "a.article_info_id = '" + escapedArticleInfoId + "'" +
           " and b._id=" + journalId +
           " and a.journal_id = " + journalId +
           " and f.article_info_id = '" + escapedArticleInfoId + "'";

  }

  /**
   * This query returns the journal issn, access type, open access identifier and file sizes
   *
   * @param journalId
   */
  private static String getQueryForAccessParamsJournal(final String journalId) {

    // Returns the journal's ISSN, access type and OA identifier together with full-text and
    // supplement sizes summed over its file_size rows. The journal id is inlined unquoted and must
    // be numeric text.
    return "SELECT issn" +
           ", acess_type" +
           ", j_oa.oa_identifier" +
           ", sum(fulltext_article_size) as fulltext_size" +
           ", sum(supplement_size) as supplement_size" +
           " FROM journal" +
           " LEFT JOIN file_size" +
           " LEFT JOIN open_access j_oa ON j_oa.key_value = journal.issn" +
           " where " +
           "_id=" + journalId +
           " and journal_id = " + journalId;

  }

  /**
   * Produces SELECT * FROM announcements ordered by announcement_id descending; passing null
   * columns makes the builder emit *.
   */
  public static String getQueryForAllAnnouncements() {

    SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();


    sqLiteQueryBuilder.setTables("announcements");
    return sqLiteQueryBuilder.buildQuery(null,
                                         null,
                                         null,
                                         null,
                                         "announcement_id DESC",
                                         null
    );

  }


  /**
   * Returns the distinct AIP articles of a journal with their OA columns and audio, video and
   * notes counts, newest release first, optionally narrowed to one article id. The WHERE text
   * lives inside setTables because the builder is given no selection. If building throws, the
   * stack trace is printed and null is returned.
   */
  @Deprecated
  public static String getQueryForArticleInPress(final int journalId, final String articleInfoId) {

    SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
    try {

      sqLiteQueryBuilder.setDistinct(true);
      sqLiteQueryBuilder.setTables("article LEFT JOIN open_access a_oa ON a_oa."
                                   + "key_value = article"
                                   + ".article_info_id WHERE "
                                   + "article.article_in_press"
                                   + " = 1 AND article.journal_id = "
                                   + journalId + (StringUtils.isBlank(articleInfoId) ?
                                                  "" :
                                                  " AND article.article_info_id"
                                                  + " = '" + StringUtils.replace(articleInfoId, "'", "''") + "'"));

      return sqLiteQueryBuilder.buildQuery(new String[]{"article_info_id , " +
                                                        "has_figures, " +
                                                        "has_documents, " +
                                                        "has_videos, " +
                                                        "has_audios, " +
                                                        "citation_text, " +
                                                        "article_in_press, " +
                                                        "is_supplement_downloaded, " +
                                                        "is_cme_article, " +
                                                        "doi_link, " +
                                                        "copyright_information, " +
                                                        "doi, " +
                                                        "lancet_article_color, " +
                                                        "lancet_article_type, " +
                                                        "lancet_article_color_name, " +
                                                        "is_article_downloaded, " +
                                                        "download_status, " +
                                                        "is_abstract_present, " +
                                                        "a_oa.oa_info_html, " +
                                                        "a_oa.oa_display_sponsor_name, " +
                                                        "a_oa.oa_identifier, " +
                                                        "a_oa.oa_since_date, " +
                                                        "a_oa.oa_status_archive, " +
                                                        "a_oa.oa_status_display, " +
                                                        "a_oa.oa_display_license, " +
                                                        "has_abs_supplement, " +
                                                        "is_abs_supplement_downloaded, " +
                                                        "has_abstract_image, " +
                                                        "is_article_abstract_downloaded, " +
                                                        "_id, " +
                                                        "issue_id, " +
                                                        "article_sub_type, " +
                                                        "author, " +
                                                        "page_range, " +
                                                        "is_bookmarked, " +
                                                        "bookmark_created_date, " +
                                                        "date_of_release, " +
                                                        "has_supplements, " +
                                                        "journal_id, " +
                                                        "type, " +
                                                        "title, " +
                                                        "(SELECT  count (article_media_type.media_type_id)  " +
                                                        "FROM article_media_type WHERE " +
                                                        "article_media_type.media_type_id = 'Audio' AND " +
                                                        "article_media_type.article_info_id = article.article_info_id ) as audio_count, " +
                                                        "(SELECT  count (article_media_type.media_type_id)  " +
                                                        "FROM article_media_type WHERE " +
                                                        "article_media_type.media_type_id = 'Video' AND " +
                                                        "article_media_type.article_info_id = article.article_info_id ) as video_count, " +
                                                        "(SELECT  count ( highlight_object._id) " +
                                                        "FROM highlight_object WHERE " +
                                                        "highlight_object.selected_article_info_id = article.article_info_id) as notes_count"
      }, null, null, null, "article.date_of_release DESC",
                                           null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  /**
   * Returns all article and journal columns for the journal's articles with article_in_press above
   * 0; journal columns come from a LEFT JOIN, so an article whose journal row is missing still
   * appears with NULL journal fields.
   */
  public static String getQueryForArticleJoinJournal(final int journalId) {

    return "Select * from article LEFT JOIN journal on article.journal_id=journal._id WHERE " +
           "article.article_in_press> 0 AND " +
           "article.journal_id=" + journalId;
  }


  /**
   * Returns the distinct articles of one issue, optionally a single article, in sequence_no order.
   * calculateWithCommonLimit becomes the LIMIT clause, and a null value means no limit.
   */
  @Deprecated
  public static String getQueryForArticles(final String issuePii,
                                           final String articleInfoId,
                                           final String calculateWithCommonLimit) {


    SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

    sqLiteQueryBuilder.setDistinct(true);
    sqLiteQueryBuilder.setTables("article LEFT JOIN open_access a_oa ON a_oa."
                                 + "key_value = article"
                                 + ".article_info_id WHERE "
                                 + "article.issue_pii = '" + StringUtils.replace(issuePii, "'", "''")
                                 + "'" + (StringUtils.isBlank(articleInfoId) ?
                                          "" :
                                          " AND article.article_info_id"
                                          + " = '" + StringUtils.replace(articleInfoId, "'", "''") + "'"));

    // The three trailing subqueries add per-article audio_count, video_count and notes_count
    // columns so the list screen needs no extra queries.
    return sqLiteQueryBuilder.buildQuery(new String[]

                                             {"article_info_id , " +
                                              "issue_pii , " +
                                              "is_article_downloaded , " +
                                              "has_figures, " +
                                              "download_status, " +
                                              "is_abstract_present, " +
                                              "a_oa.oa_info_html, " +
                                              "copyright_information, " +
                                              "a_oa.oa_display_sponsor_name, " +
                                              "a_oa.oa_identifier, " +
                                              "doi_link, " +
                                              "a_oa.oa_since_date, " +
                                              "a_oa.oa_status_archive, " +
                                              "doi, " +
                                              "lancet_article_color, " +
                                              "lancet_article_type, " +
                                              "has_abs_supplement, " +
                                              "is_abs_supplement_downloaded, " +
                                              "a_oa.oa_status_display, " +
                                              "a_oa.oa_display_license, " +
                                              "has_abstract_image, " +
                                              "is_article_abstract_downloaded, " +
                                              "_id, "
                                              +
                                              "article_sub_type, " +
                                              "author, " +
                                              "page_range, " +
                                              "is_bookmarked, " +
                                              "bookmark_created_date, " +
                                              "date_of_release, " +
                                              "has_supplements, " +
                                              "journal_id, " +
                                              "type, " +
                                              "title, " +
                                              "(SELECT  count (article_media_type.media_type_id)  " +
                                              "FROM article_media_type WHERE " +
                                              "article_media_type.media_type_id = 'Audio' AND " +
                                              "article_media_type.article_info_id = article.article_info_id ) as audio_count, " +
                                              "(SELECT  count (article_media_type.media_type_id)  " +
                                              "FROM article_media_type WHERE " +
                                              "article_media_type.media_type_id = 'Video' AND " +
                                              "article_media_type.article_info_id = article.article_info_id ) as video_count, " +
                                              "(SELECT  count ( highlight_object._id) " +
                                              "FROM highlight_object WHERE " +
                                              "highlight_object.selected_article_info_id = article.article_info_id) as notes_count"
                                             },

                                         // Selection/Values
                                         null, null, null,
                                         // Sort by sequence no  ascending
                                         "article.sequence_no ASC",
                                         // Articles limit
                                         calculateWithCommonLimit);
  }


  /**
   * Returns the issue's articles with download_status 0 together with their supplement size from
   * file_size; the LEFT OUTER JOIN keeps articles that have no file_size row, with a NULL
   * supplement_size. An optional article id narrows the result to that article.
   */
  public static String getQueryForArticlesJoinFileSizeToDownload(final String issuePii, final String articleInfoId, final String orderByColumn) {
    final String articleQuery = "select " +
                                "article.article_info_id," +
                                "article.has_abs_supplement," +
                                "article.download_status," +
                                "article.title," +
                                "article.date_of_release," +
                                "article.is_abs_supplement_downloaded," +
                                "article.has_supplements," +
                                "article.is_supplement_downloaded," +
                                "article.has_figures," +
                                "file_size.supplement_size" +
                                " from article" +
                                " LEFT OUTER  JOIN file_size" +
                                " ON article.article_info_id = file_size.article_info_id" +
                                " where " +
                                "article.issue_pii = '" + StringUtils.replace(issuePii, "'", "''") + "' AND " +
                                "article.download_status = 0";

    StringBuilder stringBuilder = new StringBuilder(articleQuery);

    if (StringUtils.isNotBlank(articleInfoId)) {
      // Query for particular article if provided
      stringBuilder.append(" AND ").append("article").append(".").append("article_info_id").append(" = '").append(StringUtils.replace(articleInfoId, "'", "''")).append("'");
    }

    // Any non blank value sorts by sequence number
    if (StringUtils.isNotBlank(orderByColumn)) {
      stringBuilder.append(" ORDER BY ").append("article").append(".").append("sequence_no").append(" ASC");
    }

    return stringBuilder.toString();

  }


  /**
   * Like getQueryForArticlesJoinFileSizeToDownload, but it also includes articles that are already
   * downloaded yet still have a supplement flagged as present and not downloaded, always in
   * sequence_no order.
   */
  public static String getQueryForArticlesJoinFileSizeWithConditionToDownload(final String issuePii) {


    final String articleQuery = "select " +
                                "article.article_info_id," +
                                "article.has_abs_supplement," +
                                "article.download_status," +
                                "article.title," +
                                "article.date_of_release," +
                                "article.is_abs_supplement_downloaded," +
                                "article.has_supplements," +
                                "article.is_supplement_downloaded," +
                                "article.has_figures," +
                                "file_size.supplement_size" +
                                " from article" +
                                " LEFT OUTER  JOIN file_size" +
                                " ON article.article_info_id = file_size.article_info_id" +
                                " where " +
                                "article.issue_pii = '" + StringUtils.replace(issuePii, "'", "''") + "' AND ((article.download_status = 0)" +
                                " OR (is_supplement_downloaded = 0 AND has_supplements = 1 ))" +
                                " ORDER BY article.sequence_no ASC";

    return articleQuery;

  }

  /**
   * Because sum() appears without GROUP BY, SQLite returns exactly one row. The issue columns come
   * from a matching row, and the sizes are summed over all of the issue's file_size rows. The PII
   * is quote-doubled before being inlined.
   */
  private static String getQueryForIssueDownloadStatus(final String issuePii) {

    return "SELECT i.download_status" +
           ", i.date" +
           ", i_oa.oa_identifier" +
           ", i.release_date_display" +
           ", i.release_date_abbr_display" +
           ", i.vol_no" +
           ", i.issue_no" +
           ", sum(unzipped_fulltext_article_size) as unzipped_fulltext_size" +
           ", sum(fulltext_article_size) as fulltext_size" +
           ", sum(unzipped_supplement_size) as unzipped_supplement_size" +
           ", sum(supplement_size) as supplement_size" +
           ", sum(filesize_abs_suppl) as abstract_supplement_size" +
           " FROM issue i LEFT JOIN file_size f " +
           " ON f.issue_pii=i.issue_pii" +
           " LEFT JOIN open_access i_oa ON i_oa.key_value = i.issue_pii" +
           " where i.issue_pii = '" + StringUtils.replace(issuePii, "'", "''") + "'";
  }


  /**
   * Both flags true keeps articles that are bookmarked or have notes, one flag keeps just that
   * condition, and neither flag leaves the issue's articles unfiltered. Rows are distinct and
   * ordered by sequence_no.
   */
  public static String getQueryForIssueTocBookmarkNotesArticles(final String issuePii, boolean bookmarkedOnly, boolean highlightsNotesOnly) {

    SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
    sqLiteQueryBuilder.setDistinct(true);

    String bookmarkQuery = null;

    if (bookmarkedOnly && highlightsNotesOnly) {
      bookmarkQuery = " AND (is_bookmarked > 0 OR " +
                      "notes_count > 0" + ")";
    } else if (bookmarkedOnly) {
      bookmarkQuery = " AND is_bookmarked > 0";
    } else if (highlightsNotesOnly) {
      bookmarkQuery = " AND notes_count > 0";
    }


    sqLiteQueryBuilder.setTables("article LEFT JOIN open_access a_oa ON a_oa."
                                 + "key_value = article"
                                 + ".article_info_id WHERE "
                                 + "article.issue_pii = '" + StringUtils.replace(issuePii, "'", "''")
                                 + "' " + (StringUtils.isBlank(bookmarkQuery) ? "" : " " + bookmarkQuery));

    return sqLiteQueryBuilder.buildQuery(new String[]

                                             {"article_info_id , " +
                                              "issue_pii , " +
                                              "is_article_downloaded, " +
                                              "download_status, " +
                                              "is_abstract_present, " +
                                              "a_oa.oa_info_html, " +
                                              "copyright_information, " +
                                              "a_oa.oa_display_sponsor_name, " +
                                              "a_oa.oa_identifier, " +
                                              "doi_link, " +
                                              "a_oa.oa_since_date, " +
                                              "a_oa.oa_status_archive, " +
                                              "doi, " +
                                              "lancet_article_color, " +
                                              "lancet_article_type, " +
                                              "has_abs_supplement, " +
                                              "is_abs_supplement_downloaded, " +
                                              "a_oa.oa_status_display, " +
                                              "a_oa.oa_display_license, " +
                                              "has_abstract_image, " +
                                              "is_article_abstract_downloaded, " +
                                              "_id, "
                                              +
                                              "article_sub_type, " +
                                              "author, " +
                                              "page_range, " +
                                              "is_bookmarked, " +
                                              "bookmark_created_date, " +
                                              "date_of_release, " +
                                              "has_supplements, " +
                                              "journal_id, " +
                                              "type, " +
                                              "title, " +
                                              "(SELECT  count (article_media_type.media_type_id)  " +
                                              "FROM article_media_type WHERE " +
                                              "article_media_type.media_type_id = 'Audio' AND " +
                                              "article_media_type.article_info_id = article.article_info_id ) as audio_count, " +
                                              "(SELECT  count (article_media_type.media_type_id)  " +
                                              "FROM article_media_type WHERE " +
                                              "article_media_type.media_type_id = 'Video' AND " +
                                              "article_media_type.article_info_id = article.article_info_id ) as video_count, " +
                                              "(SELECT  count ( highlight_object._id) " +
                                              "FROM highlight_object WHERE " +
                                              "highlight_object.selected_article_info_id = article.article_info_id) as notes_count"
                                             },

                                         // Selection/Values
                                         null, null, null,
                                         // Sort by sequence no  ascending
                                         "article.sequence_no ASC",
                                         // Articles limit
                                         null);
  }

  /**
   * Returns the journal ISSN and name with the volume and number of the issue matching both the
   * ISSN and the PII; both values are quote-doubled before being inlined.
   */
  public static String getQueryForJournalIssueBasicDetailsAnalytics(String issn, String issuePii) {

    String strQuery = "SELECT " +

                      "journal.issn" +
                      ", journal.name" +


                      ", issue.issue_pii" +
                      ", issue.vol_no" +
                      ", issue.issue_no" +

                      " FROM "
                      + "journal LEFT JOIN issue"
                      + " ON journal._id"
                      + "=issue.j_id"
                      + " WHERE journal.issn='" + StringUtils.replace(issn, "'", "''")
                      + "' AND issue.issue_pii"
                      + " = '" + StringUtils.replace(issuePii, "'", "''") + "'";

    return strQuery;
  }

  /**
   * Returns the query for all journals joined with their current issue, dates and
   * open access data, ordered by journal sequence.
   *
   * @return String
   */
  static String getQueryForJournalIssueJoin() {

    // Returns one row per journal, produced by GROUP BY j._id, with its current issue joined
    // through current_issue_pii, its dates row and its journal-level OA fields, in j_sequence
    // order.
    return "select is_new_issue" +
           ", is_issue_read" +
           ", issue_type_display" +
           ", issue_label_display" +
           ", issue_pii" +
           ", j_sequence" +
           ",_id" +
           ", issue_id" +
           ", date" +
           ", issue_no" +
           ", vol_no" +
           ", journal_type" +
           ", color_code" +
           ", cover_image" +
           ", issn" +
           ", release_date_display" +
           ", release_date_abbr_display" +
           ", acess_type" +
           ", society_type" +
           ",name" +
           ",current_issue_pii" +
           ",is_journal_bookmarked" +
           ",date" +
           ",css_date" +
           ", j_oa.oa_status_display" +
           ", j_oa.oa_since_date" +
           ", j_oa.oa_status_archive" +
           ", j_oa.oa_display_sponsor_name" +
           ", j_oa.oa_identifier" +
           " from journal" +
           " j left join issue" +
           " i ON j.current_issue_pii= i.issue_pii" +
           " left join dates k" +
           " ON j._id = k.journal_id" +
           " LEFT JOIN open_access j_oa ON j_oa.key_value = j.issn" +
           " group by " +
           "j._id" +
           " order by " +
           "j.j_sequence ASC";

  }


    /**
     * Doubles single quotes so the value can sit inside a '...' literal that the caller writes
     * around it; for example O'Neil becomes O''Neil.
     */
    private static String quoteSql(String value) {
        return StringUtils.replace(value, "'", "''");
    }

    /**
     * Returns every highlight of a journal, newest first, with its issue, article and
     * article-level OA fields. The issue's OA identifier is aliased as issue_oa_identifier so it
     * does not clash with the article's oa_identifier.
     */
    public static String getQueryForNotes(String journal_id) {
        String query = "SELECT a._id, a.note, a.select_text, a.saved_on_date, a.selected_article_info_id," +
                "b.date, b.release_date_display, b.release_date_abbr_display, b.issue_no, b.vol_no," +
                "c.doi_link, c.title, c.author, c.article_in_press, a_oa.oa_info_html, a_oa.oa_display_sponsor_name, a_oa.oa_identifier," +
                " a_oa.oa_since_date, a_oa.oa_status_archive, a_oa.oa_status_display, a_oa.oa_display_license, i_oa.oa_identifier as issue_oa_identifier " +
                "FROM highlight_object a left join issue b on a.issue_pii = b.issue_pii left join article c on a.selected_article_info_id=c.article_info_id " +
                " LEFT JOIN open_access a_oa ON a_oa.key_value = a.selected_article_info_id" +
                " LEFT JOIN open_access i_oa ON i_oa.key_value = a.issue_pii" +
                " where a.journal_id='" + quoteSql(journal_id) + "'" +
                " order by a._id DESC";
        return query;
    }

    /**
     * Same highlight join as getQueryForNotes, narrowed to one article and without OA columns,
     * still newest highlight first.
     */
    public static String getQueryForNotesOfAnArticle(String journal_id, String selected_article_info_id) {
        return "SELECT a._id, a.note, a.select_text, a.saved_on_date, a.selected_article_info_id," +
                "b.date, b.issue_no, b.vol_no," +
                "c.doi_link, c.title, c.copyright_information, c.citation_text, c.author " +
                "FROM highlight_object a left join issue b on a.issue_pii = b.issue_pii left join article c on a.selected_article_info_id=c.article_info_id where a.journal_id='" + quoteSql(journal_id) + "' AND a.selected_article_info_id='" + quoteSql(selected_article_info_id) + "' order by a._id DESC";

    }

    /**
     * Returns the journal's top articles with OA fields and media and notes counts, ordered by
     * top_articles.id and limited to 10 rows. The ids come from parseTopArticles, so the stored
     * ranking is preserved.
     */
    @Deprecated
    public static String getQueryForTopArticles(int journalId) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setDistinct(true);
        queryBuilder.setTables("article,top_articles"
                + " INNER JOIN top_articles AS tp ON ("
                + "top_articles.journal_id=" + journalId
                + " AND article.article_info_id=top_articles.article_info_id)"
                + " LEFT JOIN open_access a_oa ON a_oa.key_value = top_articles.article_info_id");
        return queryBuilder.buildQuery(new String[]{"article.article_info_id, issue_pii, "
                + "has_figures, "
                + "has_documents, "
                + "has_videos, "
                + "has_audios, "
                + "citation_text, "
                + "article_in_press, "
                + "is_supplement_downloaded, "
                + "is_cme_article, "
                + "doi_link, "
                + "copyright_information, "
                + "is_article_abstract_downloaded, "
                + "is_abs_supplement_downloaded, "
                + "Is_Updated, "
                + "is_article_downloaded, "
                + "download_status, "
                + "is_abstract_present, "
                + "a_oa.oa_info_html, a_oa.oa_display_sponsor_name, a_oa.oa_identifier, doi_link, a_oa.oa_since_date, a_oa.oa_status_archive, " +
                "doi, lancet_article_color, lancet_article_type, lancet_article_color_name" +
                ", has_abs_supplement, a_oa.oa_status_display, a_oa.oa_display_license, has_abstract_image, is_article_abstract_downloaded, " + "_id, "
                + "issue_id, "
                + "article_sub_type, "
                + "author, "
                + "page_range, "
                + "is_bookmarked, "
                + "bookmark_created_date, "
                + "date_of_release, "
                + "has_supplements, "
                + "article.journal_id, "
                + "type, "
                + "title"
                + ", (SELECT  count (article_media_type.media_type_id)  FROM article_media_type WHERE article_media_type.media_type_id = 'Audio' AND article_media_type.article_info_id = article.article_info_id ) as audio_count"
                + ", (SELECT  count (article_media_type.media_type_id)  FROM article_media_type WHERE article_media_type.media_type_id = 'Video' AND article_media_type.article_info_id = article.article_info_id ) as video_count"
                + ", (SELECT  count ( highlight_object._id) FROM highlight_object WHERE highlight_object.selected_article_info_id = article.article_info_id) as notes_count"}, null, null, null, "top_articles.id ASC", "10");
    }

    /**
     * With isFirstQuery the result is a full SELECT of download fields that ends in a WHERE on the
     * given article id. Otherwise it is only the condition article_info_id='…' without any SELECT.
     * The id is quote-doubled in both cases.
     */
    public static String getQueryTopArticleToDownloadNoMultimedia(boolean isFirstQuery, String articleInfoId) {
        StringBuilder searchQuery = new StringBuilder();
        if (isFirstQuery) {
            searchQuery.append("select article.article_info_id,article.has_abs_supplement,article.download_status,article.title,article.date_of_release,article.is_abs_supplement_downloaded,article.has_supplements,article.is_supplement_downloaded,article.has_figures,file_size.supplement_size from article LEFT OUTER  JOIN file_size ON article.article_info_id = file_size.article_info_id" +
                    " LEFT OUTER  JOIN top_articles ON article.article_info_id = top_articles.article_info_id where article.article_info_id = '");
        } else {
            searchQuery.append("article_info_id='");
        }
        return searchQuery.append(quoteSql(articleInfoId))
                .append("'")
                .toString();
    }

    /**
     * The reading-list screen type makes getSearchInfoQueryArticleDetail order by
     * bookmark_created_date, and the query text is handed to the provider as the selection.
     */
    public static List<Object> getReadingListArticlesDataForArticleDetailScreen(Context context, String article_info_ids) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_MEDIA_URI, null,
                getSearchInfoQueryArticleDetail(article_info_ids, context.getResources().getInteger(R.integer.EXTRA_ARTICLE_READING_LIST), context), null, null)) {
            if (cursor == null) {
                return Collections.emptyList();
            }
            return getArticlesListBasedOnScreenForArticleDetailScreen(context, cursor);
        }
    }

    /**
     * Collects release dates for the given ids, querying in chunks of 900 with matching argument
     * slices. The LinkedHashSet drops repeated dates, so three articles released on the same day
     * add one entry.
     */
    @Deprecated
    public static Collection<String> getReleaseDatesForArticles(Context context, Collection<String> article_info_ids) {
        Collection<String> article_relase_dates = new LinkedHashSet<>();
        int selectionCount = 0;
        for (String selection : getInClause(article_info_ids, "article_info_id")) {
            String[] selectionArgs = getInClauseParams(article_info_ids.toArray(new String[article_info_ids.size()]), selectionCount);
            selectionCount++;
            try (Cursor artInfoCursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, new String[]{"date_of_release"}, selection, selectionArgs, null)) {

                if (artInfoCursor == null) {
                    continue;
                }

                artInfoCursor.moveToFirst();
                while (!artInfoCursor.isAfterLast()) {
                    String date_of_relase = artInfoCursor.getString(0);
                    article_relase_dates.add(date_of_relase);
                    artInfoCursor.moveToNext();
                }
            }
        }
        return article_relase_dates;
    }

    /**
     * Same flow as the reading list variant, but the search screen type orders the rows by
     * date_of_release descending.
     */
    @Deprecated
    public static List<Object> getSearchArticlesDataForArticleDetailScreen(Context context, String article_info_ids) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_MEDIA_URI, null,
                getSearchInfoQueryArticleDetail(article_info_ids, context.getResources().getInteger(R.integer.EXTRA_ARTICLE_SEARCH), context), null, null)) {
            if (cursor == null) {
                return Collections.emptyList();
            }
            return getArticlesListBasedOnScreenForArticleDetailScreen(context, cursor);
        }
    }

    /**
     * Matches articles whose title or author contains the text, whose highlight note or selected
     * text contains it, or whose section title contains it. A journal id narrows the match when
     * given; otherwise a non-blank issue PII does. % and _ typed by the user still act as LIKE
     * wildcards.
     */
    public static String getSearchIdQuery(String searchText, String journal_id, String issuePii) {
        // Single quotes are doubled so the search text stays inside the SQL string literals
        searchText = StringUtils.replace(searchText, "'", "''");
        String query = "Select article_info_id FROM article where (" +
                "title LIKE '%"
                + searchText + "%' OR "
                + "author LIKE '%"
                + searchText + "%'";
        StringBuilder searchQuery = new StringBuilder(query);
        searchQuery.append(" OR ")
                .append("article_info_id")
                .append(" IN (select ")
                .append("selected_article_info_id")
                .append(" from ").append("highlight_object")
                .append(" where ")
                .append("note").append(" like '%").append(searchText)
                .append("%' OR ").append("select_text").append(" like '%").append(searchText).append("%')")
                .append(" OR ").append("article_info_id").append(" IN (select ")
                .append("article_info_id")
                .append(" FROM ").append("section")
                .append(" WHERE ").append("section_title").append(" LIKE '%").append(searchText).append("%'))");
        if (StringUtils.isNotBlank(journal_id)) {
            searchQuery.append(" AND ").append("journal_id").append("='").append(quoteSql(journal_id)).append("'");
        } else if (StringUtils.isNotBlank(issuePii)) {
            searchQuery.append(" AND ").append("issue_pii").append("='").append(quoteSql(issuePii)).append("'");
        }
        searchQuery.append(" order by ").append("date_of_release")
                .append(" desc;");
        return searchQuery.toString();
    }

    /**
     * Selects article, issue, journal and OA fields plus audio, video and notes counts taken from
     * two derived tables joined on the article id. Each id is inlined as a quote-doubled literal.
     * At least one id is expected, because the trailing comma is removed by deleting the last
     * character.
     */
    public static String getSearchInfoQuery(List<String> article_info_ids) {
        StringBuilder searchQuery = new StringBuilder("Select a_oa.oa_info_html, a_oa.oa_display_sponsor_name, a_oa.oa_identifier, a_oa.oa_since_date, a_oa.oa_status_archive, " +
                "a_oa.oa_status_display, a_oa.oa_display_license, a.article_info_id, a.is_article_downloaded, a._id, a.title, a.author, a.is_bookmarked, a.article_in_press, " +
                "a.issue_pii, a.has_abs_supplement, a.is_abs_supplement_downloaded, a.download_status, a.date_of_release, b.date, b.vol_no, b.release_date_display, b.release_date_abbr_display," +
                " b.issue_no, i_oa.oa_identifier as issue_oa_identifier, j_oa.oa_identifier as journal_oa_identifier," +
                " c.name, c._id, c.issn, audio_count, video_count, notes_count " +
                "FROM article a left join issue b on a.issue_pii= b.issue_pii " +
                "left join journal c on a.journal_id= c._id left join " +
                "(select distinct article_info_id, (select  count (*)  from article_media_type a " +
                "where media_type_id='Audio' AND  a.article_info_id=b.article_info_id ) as audio_count, " +
                "(select  count (*)  from article_media_type a where media_type_id='Video' AND a.article_info_id=b.article_info_id ) " +
                "as video_count from article_media_type b) t on a.article_info_id=t.article_info_id " +
                "left join (select selected_article_info_id,  " +
                "(select count (*) from highlight_object a where a.selected_article_info_id=b.selected_article_info_id ) as notes_count " +
                "from highlight_object b) k on  a.article_info_id=k.selected_article_info_id  LEFT JOIN open_access a_oa ON a_oa.key_value = a.article_info_id" +
                " LEFT JOIN open_access i_oa ON i_oa.key_value = b.issue_pii" +
                " LEFT JOIN open_access j_oa ON j_oa.key_value = c.issn" +
                " where a.article_info_id IN( ");
        for (String article_info_id : article_info_ids) {
            searchQuery.append("'").append(quoteSql(article_info_id)).append("',");
        }
        searchQuery.deleteCharAt(searchQuery.length() - 1);
        searchQuery.append(" ) order by ").append("date_of_release")
                .append(" desc;");
        return searchQuery.toString();
    }

    /**
     * article_info_ids is text in the form "[a, b]". The brackets are removed, quotes doubled and
     * ", " turned into "', '", so "[a, b]" becomes IN ('a', 'b'). The screen type picks the
     * ordering, and only the notes screen adds the highlight join and its issue filter.
     */
    private static String getSearchInfoQueryArticleDetail(String article_info_ids, int screentype, Context mContext) {

        StringBuilder searchQuery = new StringBuilder("Select *, a.download_status, a.date_of_release, b.vol_no, b.date, b.release_date_abbr_display, b.release_date_display," +
                " b.issue_no, c.aip_title, c.issn, c.name, c.acess_type, c.banner_portrait_ad_ipad, c.banner_portrait_ad_iPhone, c.journal_type, " +
                "c.sky_crapper_portrait_ad_ipad " +
                "FROM article a left join issue b on a.issue_pii= b.issue_pii" +
                " left join journal c on a.journal_id= c._id");
        if (screentype == mContext.getResources().getInteger(R.integer.EXTRA_ARTICLE_NOTES)) {
            searchQuery.append(" left join highlight_object h on h.selected_article_info_id = a.article_info_id ");
        }

        searchQuery.append(" where a.article_info_id IN ");
        // Quote doubling runs before the separator rewrite, so the quotes added by the rewrite are
        // not doubled themselves.
        String iNString = quoteSql(article_info_ids.replace("[", "").replace("]", ""));
        searchQuery.append("('").append(iNString.replaceAll(", ", "', '")).append("')");

        if (screentype == mContext.getResources().getInteger(R.integer.EXTRA_ARTICLE_SEARCH)) {
            searchQuery.append(" order by ").append("date_of_release")
                    .append(" desc;");
        } else if (screentype == mContext.getResources().getInteger(R.integer.EXTRA_ARTICLE_READING_LIST)) {
            searchQuery.append(" order by a.").append("bookmark_created_date")
                    .append(" desc;");
        } else if (screentype == mContext.getResources().getInteger(R.integer.EXTRA_ARTICLE_NOTES)) {
            searchQuery.append(" AND h.issue_pii = a.issue_pii ");
            searchQuery.append(" order by h._id DESC");
        }
        return searchQuery.toString();
    }

    /**
     * folderName is matched against media_title. Returns the first matching row's media_file_size,
     * or 0 for missing input, cursor or row.
     */
    public static int getSelectedSingleMediaFileSize(Context context, String folderName, String article_info_id) {
        if (context == null || StringUtils.isBlank(folderName) || StringUtils.isBlank(article_info_id)) {
            return 0;
        }
        try (Cursor articleMediaTypeCursor = context.getContentResolver().query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, new String[]{"media_file_size"},
                "article_info_id = ? AND media_title = ?", new String[]{article_info_id, folderName}, null)) {
            if (articleMediaTypeCursor == null) {
                return 0;
            }
            articleMediaTypeCursor.moveToFirst();
            if (!articleMediaTypeCursor.isAfterLast()) {
                return articleMediaTypeCursor.getInt(articleMediaTypeCursor.getColumnIndex("media_file_size"));
            }
            return 0;
        }
    }

    /**
     * Returns media_text of the first media row matching the article and the media title, or null
     * for missing input, cursor or row.
     */
    public static String getSelectedSingleMediaFileText(Context context, String key, String article_info_id) {
        if (context == null || StringUtils.isBlank(key) || StringUtils.isBlank(article_info_id)) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, new String[]{"media_text"},
                "article_info_id = ? AND media_title = ?",
                new String[]{article_info_id, key}, null)) {
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /**
     * Hands the SQL from getQueryForTopArticles to the provider as the selection and maps the
     * rows, so at most 10 articles come back.
     */
    public static List<Object> getTopArticlesDataForArticleDetailScreen(Context context, int journal_id) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_MEDIA_URI, null, getQueryForTopArticles(journal_id), null, null)) {
            if (cursor == null) {
                return Collections.emptyList();
            }

            return getArticlesListBasedOnScreenForArticleDetailScreen(context, cursor);
        }
    }

    /**
     * Creates a {@link ContentProviderOperation.Builder} for an insert or delete operation on {@link JBSMContract.AnnouncementTable}.<br>
     * If {@code announcementContent} is null then null is returned.
     *
     * @param isDelete            {@code true} for delete operation; {@code false} for insert operation.
     * @param announcementContent {@link ContentValues} instance with the announcement id, title, date and text.
     * @return The Builder.
     */
    public static ContentProviderOperation.Builder handleAnnouncementContentOperations(boolean isDelete, ContentValues announcementContent) {
        if (announcementContent == null) {
            return null;
        }
        // getAsInteger returns an Integer that is unboxed here, so values without announcement_id
        // throw a NullPointerException.
        int aKey = announcementContent.getAsInteger("announcement_id");
        ContentProviderOperation.Builder announcementInsert;
        if (isDelete) {
            announcementInsert = ContentProviderOperation.newDelete(JBSMContract.AnnouncementTable.CONTENT_URI).withSelection("announcement_id = ?", new String[]{Integer.toString(aKey)});
        } else {
            announcementInsert = ContentProviderOperation.newInsert(JBSMContract.AnnouncementTable.CONTENT_URI);
            announcementInsert.withValue("announcement_id", aKey);
            announcementInsert.withValue("announcement_title", announcementContent.getAsString("announcement_title"));
            announcementInsert.withValue("announcement_date", announcementContent.getAsLong("announcement_date"));
            announcementInsert.withValue("announcement_text", announcementContent.getAsString("announcement_text"));
        }
        // Both the delete and the insert builder allow the batch to yield after this operation.
        announcementInsert.withYieldAllowed(true);
        return announcementInsert;
    }

    /**
     * An update is matched on both key_type and key_value, the same pair that is UNIQUE in
     * open_access; otherwise a plain insert is built. In the update path a missing key_type throws
     * on unboxing.
     */
    public static ContentProviderOperation.Builder handleOaInfoContentOperations(boolean isUpdate, ContentValues contentValues) {
        ContentProviderOperation.Builder announcementInsert;
        if (isUpdate) {
            int key_type = contentValues.getAsInteger("key_type");
            String key_value = contentValues.getAsString("key_value");
            announcementInsert = ContentProviderOperation.newUpdate(JBSMContract.OpenAccessTable.CONTENT_URI).withValues(contentValues).withSelection("key_type = ? AND key_value = ?", new String[]{Integer.toString(key_type), key_value});
        } else {
            announcementInsert = ContentProviderOperation.newInsert(JBSMContract.OpenAccessTable.CONTENT_URI).withValues(contentValues);
        }
        announcementInsert.withYieldAllowed(true);
        return announcementInsert;
    }

    /**
     * Returns the URI of the inserted issue row; insertOrUpdateIssueData parses its id.
     */
    private static Uri insertIssueData(Context context, ContentValues issuesContent) {
        return context.getContentResolver().insert(JBSMContract.IssueTable.CONTENT_URI, issuesContent);
    }

    /**
     * Applies the given operations as one batch on the app's provider authority. Returns null when
     * either argument is null or when any exception is thrown, after printing its stack trace.
     */
    public static ContentProviderResult[] insertJournalLinksData(Context context, ArrayList<ContentProviderOperation> contentOperationList) {
        if (contentOperationList == null || context == null) {
            return null;
        }

        try {
            return context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", contentOperationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same batch behaviour as insertJournalLinksData; the operations passed in decide which rows
     * change.
     */
    public static ContentProviderResult[] insertOrUpdateAimsAndScopeData(Context context, ArrayList<ContentProviderOperation> contentOperationList) {
        if (contentOperationList == null || context == null) {
            return null;
        }

        try {
            return context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", contentOperationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same batch behaviour as insertJournalLinksData, applied to operations built from
     * getAipCountContentValues.
     */
    public static ContentProviderResult[] insertOrUpdateAipCountData(Context context, ArrayList<ContentProviderOperation> contentOperationList) {
        if (contentOperationList == null || context == null) {
            return null;
        }

        try {
            return context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", contentOperationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Updates the config row with this app_id when one exists, otherwise inserts a new row.
     * Returns true when at least one row was updated or the inserted id is not -1. Values without
     * app_id throw on unboxing.
     */
    public static boolean insertOrUpdateAppConfigData(Context context, ContentValues contentValues) {
        int appId = contentValues.getAsInteger("app_id");
        if (isAppIdExistInConfigTable(context, JBSMContract.ConfigTable.CONTENT_URI, "app_id", appId)) {
            int updatedRowid = context.getContentResolver().update(JBSMContract.ConfigTable.CONTENT_URI,
                    contentValues, "app_id = ?", new String[]{Integer.toString(appId)});

            return (updatedRowid > 0);
        } else {
            Uri inserted = context.getContentResolver().insert(JBSMContract.ConfigTable.CONTENT_URI, contentValues);
            return ContentUris.parseId(inserted) != -1;
        }
    }

    /**
     * Same batch behaviour as insertJournalLinksData, applied to the editors operations.
     */
    public static ContentProviderResult[] insertOrUpdateEditorsData(Context context, ArrayList<ContentProviderOperation> contentOperationList) {
        if (contentOperationList == null || context == null) {
            return null;
        }

        try {
            return context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", contentOperationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Chooses update or insert by whether an issue with the values' issue_pii already exists; the
     * check and the write are two separate provider calls.
     */
    public static boolean insertOrUpdateIssueData(Context context, ContentValues issuesContent) {
        if (isIssueExist(context, issuesContent.getAsString("issue_pii"))) {
            return (updateIssueData(context, issuesContent) > 0);
        } else {
            Uri lastInsertedRowId = insertIssueData(context, issuesContent);
            return !(ContentUris.parseId(lastInsertedRowId) == -1);
        }
    }

    /**
     * Same batch behaviour as insertJournalLinksData, applied to journal operations.
     */
    public static ContentProviderResult[] insertOrUpdateJournalData(Context context, ArrayList<ContentProviderOperation> contentOperationList) {
        if (contentOperationList == null || context == null) {
            return null;
        }

        try {
            return context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", contentOperationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps one dates row per journal: an existing journal_id row is updated, otherwise a new row
     * is inserted. Returns whether a row changed or was created.
     */
    public static boolean insertOrUpdateLastServiceCallDateData(Context context, ContentValues contentValues) {
        int journalId = contentValues.getAsInteger("journal_id");
        if (isJournalIdExistInDatesTable(context, journalId)) {
            int updatedRowid = context.getContentResolver().update(JBSMContract.DatesTable.CONTENT_URI,
                    contentValues, "journal_id = ?", new String[]{contentValues.getAsString("journal_id")});

            return (updatedRowid > 0);
        } else {
            Uri inserted = context.getContentResolver().insert(JBSMContract.DatesTable.CONTENT_URI, contentValues);
            return ContentUris.parseId(inserted) != -1;
        }
    }


    /**
     * Unlike the other batch helpers, only RemoteException and OperationApplicationException are
     * caught here, so other runtime exceptions reach the caller.
     */
    public static ContentProviderResult[] insertSocietyLinks(final Context context, final ArrayList<ContentProviderOperation> contentProviderOperations) {
        if (contentProviderOperations == null || context == null) {
            return null;
        }
        try {
            String JBSM_CONTENT_AUTHORITY = "com.valronor.stmj.jat.newsstand.yajkd.database.provider";
            final ContentProviderResult[] result = context.getContentResolver().applyBatch(JBSM_CONTENT_AUTHORITY, contentProviderOperations);
            return result;
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Looks at is_fulltext_asset of the first media row for the article and title. Missing input,
     * a null cursor or no row all give false.
     */
    public static boolean isAbstractSingleSupplement(final Context context, final String mediaTile, final String articleInfoId) {
        if (context == null || StringUtils.isBlank(mediaTile) || StringUtils.isBlank(articleInfoId)) {
            return false;
        }
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "article_info_id = ? AND media_title = ?";
        final String[] projection = {"is_fulltext_asset"};
        final String[] selectionArgs = new String[]{articleInfoId, mediaTile};
        try (Cursor cursor = contentResolver.query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            if (cursor == null) {
                return false;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // true when the first record is not a fulltext asset.
                return 0 == cursor.getInt(0);
            }
        }
        return false;
    }

    /**
     * True when the article exists with article_in_press equal to 1.
     */
    @Deprecated
    public static boolean isAipArticle(final Context context, final String articleInfoId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "article_info_id = ? AND article_in_press = ?";
        final String[] projection = {"article_in_press"};
        final String[] selectionArgs = new String[]{articleInfoId, "1"};
        try (Cursor cursor = contentResolver.query(JBSMContract.ArticleTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    /**
     * True only when every given id has at least one open_access row with that key_value. The
     * found keys are deduplicated and their count is compared with the input size, so a repeated
     * id in the input makes the result false. Ids are queried in chunks of 900.
     */
    @Deprecated
    public static boolean isAllOpenAccessArticles(final Context context, final Collection<String> articleInfoIds) {
        if (context == null || articleInfoIds.size() == 0) {
            return false;
        }
        int i = 0;
        final ContentResolver contentResolver = context.getContentResolver();
        final String selectionColName = "key_value";
        final String[] projection = {selectionColName};
        final Collection<String> distinctIds = new LinkedHashSet<>();
        for (final String selection : getInClause(articleInfoIds, selectionColName)) {
            final String[] selection_args = getInClauseParams(articleInfoIds.toArray(new String[articleInfoIds.size()]), i);
            i++;
            try (Cursor cursor = contentResolver.query(JBSMContract.OpenAccessTable.CONTENT_URI, projection, selection, selection_args, null)) {
                if (cursor == null) {
                    continue;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    distinctIds.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
        }
        return articleInfoIds.size() == distinctIds.size();
    }

    /**
     * Generic existence check on any column of any URI; the value compared is the app id even
     * though the parameter is named journalId.
     */
    private static boolean isAppIdExistInConfigTable(final Context context, final Uri contentUri, final String columnName, final int journalId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = columnName + " = ?";
        final String[] projection = {columnName};
        final String[] selectionArgs = new String[]{Integer.toString(journalId)};
        try (Cursor cursor = contentResolver.query(
                contentUri,
                projection,
                selection,
                selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    /**
     * True when at least one article row carries this article_info_id.
     */
    @Deprecated
    public static boolean isArticleExist(final Context context, final String articleInfoId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "article_info_id = ?";
        final String[] projection = {"article_info_id"};
        final String[] selectionArgs = new String[]{articleInfoId};
        try (Cursor cursor = contentResolver.query(JBSMContract.ArticleTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    /**
     * True when the issue has at least one article row; every column is fetched only to count
     * rows.
     */
    @Deprecated
    public static boolean isArticleExistsInIssue(final Context context, final String issuePii) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "issue_pii = ?";
        final String[] projection = null;
        final String[] selectionArgs = new String[]{issuePii};
        try (Cursor cursor = contentResolver.query(JBSMContract.ArticleTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    /**
     * True when the article row has is_bookmarked equal to "1"; the six-argument query passes a
     * null cancellation signal.
     */
    public static boolean isBookmarkAvailableForArticle(final Context context, final String articleInfoId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "article_info_id = ? AND is_bookmarked = ? ";
        final String[] projection = {"is_bookmarked"};
        final String[] selectionArgs = new String[]{articleInfoId, "1"};
        try (Cursor cursor = contentResolver.query(JBSMContract.ArticleTable.CONTENT_URI, projection, selection, selectionArgs, null, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    /**
     * True when the journal with this ISSN has isTopArticlesAvailable set to 1.
     */
    public static boolean isDisplayTopArticlesSection(final Context context, final String currentISSN) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "issn = ? AND isTopArticlesAvailable = ? ";
        final String[] projection = {"isTopArticlesAvailable"};
        final String[] selectionArgs = new String[]{currentISSN, "1"};
        try (Cursor cursor = contentResolver.query(JBSMContract.JournalsTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    /**
     * True when an issue row with this PII exists; insertOrUpdateIssueData relies on it to choose
     * between update and insert.
     */
    @Deprecated
    public static boolean isIssueExist(final Context context, final String issuePii) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "issue_pii = ?";
        final String[] projection = {"issue_pii"};
        final String[] selectionArgs = new String[]{issuePii};
        try (Cursor cursor = contentResolver.query(JBSMContract.IssueTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    /**
     * True only when the issue belongs to the journal and is_free_issue equals 1.
     */
    public static boolean isIssueFree(final Context context, final int journalId, final String issuePii) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "j_id = ? AND issue_pii = ? AND is_free_issue = ?";
        final String[] projection = {"is_free_issue"};
        final String[] selectionArgs = new String[]{String.valueOf(journalId), issuePii, "1"};
        try (Cursor cursor = contentResolver.query(JBSMContract.IssueTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    /**
     * Generic check for a row whose given column equals the journal id under any content URI.
     */
    public static boolean isJournalIdExistInDatabaseTable(final Context context, final Uri contentUri, final String columnName, final int journalId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = columnName + " = ?";
        final String[] projection = {columnName};
        final String[] selectionArgs = new String[]{Integer.toString(journalId)};
        try (Cursor cursor = contentResolver.query(
                contentUri,
                projection,
                selection,
                selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    /**
     * True when the dates table already has a row for the journal, used to choose update or insert
     * in insertOrUpdateLastServiceCallDateData.
     */
    private static boolean isJournalIdExistInDatesTable(final Context context, final int journalId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "journal_id = ?";
        final String[] projection = null;
        final String[] selectionArgs = new String[]{Integer.toString(journalId)};
        try (Cursor cursor = contentResolver.query(JBSMContract.DatesTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    /**
     * True only when the journals table holds more than one row; a null cursor or a single journal
     * gives false.
     */
    @Deprecated
    public static boolean isMultiJournalApp(final Context context) {
        try (Cursor cursor = context.getContentResolver().query(
                JBSMContract.JournalsTable.CONTENT_URI,
                null,
                null,
                null,
                null)) {
            if (cursor == null || cursor.getCount() <= 1)
                return false;
            return true;
        }
    }

    /**
     * True when the top articles table lists this article id.
     */
    @Deprecated
    public static boolean isTopArticleExist(final Context context, final String articleInfoId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "article_info_id=?";
        final String[] projection = {"article_info_id"};
        final String[] selectionArgs = new String[]{articleInfoId};
        try (Cursor cursor = contentResolver.query(
                JBSMContract.TopArticleTable.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    /**
     * True when the journal has at least one top article row.
     */
    public static boolean isTopArticlesExist(final Context context, final int journalId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "journal_id = ?";
        final String[] projection = {"article_info_id"};
        final String[] selectionArgs = new String[]{Integer.toString(journalId)};

        try (Cursor cursor = contentResolver.query(
                JBSMContract.TopArticleTable.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    /**
     * Runs the SQL from getQueryForAccessParams through the access controller URI and copies each
     * row into the caller's AccessParameters, so with several rows the last one wins. Missing
     * input or a null cursor returns the object unchanged. The journal id is parsed as an int for
     * the top article lookup, so non-numeric text throws NumberFormatException.
     */
    public static AccessParameters loadArticleMetadata(final Context context, final String journalId, final AccessParameters accessParameters, final String articleInfoId) {
        if (context == null || StringUtils.isBlank(journalId) || StringUtils.isBlank(articleInfoId)) {
            return accessParameters;
        }
        final String query = getQueryForAccessParams(journalId, articleInfoId);
        Cursor cursor = context.getContentResolver().query(JBSMContract.ACCESS_CONTROLLER_URI, null, query, null, null);
        if (cursor == null) {
            return accessParameters;
        }
        try {
            Set<String> topArticlesIdSet = new ArticleHelper().getTopArticlePiiSet(context, Integer.parseInt(journalId));
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                accessParameters.html = cursor.getString(cursor.getColumnIndex("html"));
                accessParameters.articleDownloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                accessParameters.articleInfoId = cursor.getString(cursor.getColumnIndex("article_info_id"));
                accessParameters.journalISSN = cursor.getString(cursor.getColumnIndex("issn"));
                accessParameters.title = cursor.getString(cursor.getColumnIndex("title"));
                accessParameters.fullTextSize = cursor.getInt(cursor.getColumnIndex("fulltext_size"));
                accessParameters.authors = cursor.getString(cursor.getColumnIndex("author"));
                accessParameters.supplementSize = cursor.getInt(cursor.getColumnIndex("supplement_size"));
                accessParameters.articleId = cursor.getString(cursor.getColumnIndex("_id"));
                accessParameters.issuePii = cursor.getString(cursor.getColumnIndex("issue_pii"));
                accessParameters.accessType = cursor.getString(cursor.getColumnIndex("acess_type"));
                accessParameters.journalId = journalId;
                accessParameters.isAIP = 1 == cursor.getInt(cursor.getColumnIndex("article_in_press"));
                accessParameters.isAbstractDownloaded = 1 == cursor.getInt(cursor.getColumnIndex("is_article_abstract_downloaded"));
                accessParameters.hasSupplement = 1 == cursor.getInt(cursor.getColumnIndex("has_supplements"));
                accessParameters.isAbstractPresent = "1".equals(cursor.getString(cursor.getColumnIndex("is_abstract_present")));
                accessParameters.isSupplementDownloaded = cursor.getInt(cursor.getColumnIndex("is_supplement_downloaded"));
                accessParameters.hasVideo = 1 == cursor.getInt(cursor.getColumnIndex("has_videos"));
                accessParameters.hasAudio = 1 == cursor.getInt(cursor.getColumnIndex("has_audios"));
                accessParameters.hasFigures = 1 == cursor.getInt(cursor.getColumnIndex("has_figures"));
                accessParameters.hasAbstractImage = 1 == cursor.getInt(cursor.getColumnIndex("has_abstract_image"));
                accessParameters.pdfSize = cursor.getInt(cursor.getColumnIndex("pdf_size"));
                accessParameters.articleOAIdentifier = cursor.getInt(cursor.getColumnIndex("column_article_oa_identifier"));
                accessParameters.journalOAIdentifier = cursor.getInt(cursor.getColumnIndex("column_journal_oa_identifier"));
                accessParameters.hasAbstractSupplement = cursor.getInt(cursor.getColumnIndex("has_abs_supplement"));
                accessParameters.isAbstractSupplementDownlaoded = cursor.getInt(cursor.getColumnIndex("is_abs_supplement_downloaded"));
                accessParameters.abstractSupplementSize = cursor.getInt(cursor.getColumnIndex("abstract_supplement_size"));
                accessParameters.articleReleaseDate = cursor.getString(cursor.getColumnIndex("date_of_release"));
                // The supplement size is the compressed supplement plus the abstract supplement
                // minus the unzipped supplement; for example 500 + 120 - 200 gives 420. This
                // overwrites the raw value read a few lines above.
                accessParameters.supplementSize = accessParameters.supplementSize + accessParameters.abstractSupplementSize - cursor.getInt(cursor.getColumnIndex("unzipped_supplement_size"));
                accessParameters.articleFullTextSize = accessParameters.fullTextSize;
                accessParameters.articleSupplementSize = accessParameters.supplementSize;
                // The article counts as most read when its id is in the journal's top article set.
                accessParameters.isMostRead = (topArticlesIdSet != null && !topArticlesIdSet.isEmpty() && topArticlesIdSet.contains(accessParameters.articleInfoId));
                String temp = cursor.getString(cursor.getColumnIndex("is_bookmarked"));
                // Bookmark text must be exactly "1"; null or blank text is false.
                accessParameters.isArticleBookmarked = StringUtils.isNotBlank(temp) && (temp.equals("1"));
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accessParameters;
    }

    public static AccessParameters loadIssueMetadata(final Context context, final String issue, final AccessParameters accessParameters, final String pii) {
        // The PII is set before the query, so the caller's object carries it even when the cursor
        // is null.
        accessParameters.issuePii = pii;
        final String query = getQueryForIssueDownloadStatus(pii);
        Cursor cursor = context.getContentResolver().query(JBSMContract.ACCESS_CONTROLLER_URI, null, query, null, null);
        if (cursor == null) {
            return accessParameters;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                accessParameters.issueDownloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                // Full-text size is the summed compressed size minus the summed unzipped size; for
                // example 3,000 - 1,000 gives 2,000.
                accessParameters.fullTextSize = cursor.getInt(cursor.getColumnIndex("fulltext_size")) - cursor.getInt(cursor.getColumnIndex("unzipped_fulltext_size"));
                // Supplement size follows the same rule as loadArticleMetadata: supplement plus
                // abstract supplement minus unzipped supplement, with each term summed over the
                // issue's file_size rows.
                accessParameters.supplementSize = cursor.getInt(cursor.getColumnIndex("supplement_size")) + cursor.getInt(cursor.getColumnIndex("abstract_supplement_size")) - cursor.getInt(cursor.getColumnIndex("unzipped_supplement_size"));
                accessParameters.releaseDateAbbrDisplay = cursor.getString(cursor.getColumnIndex("release_date_abbr_display"));
                accessParameters.releaseDateDisplay = cursor.getString(cursor.getColumnIndex("release_date_display"));
                accessParameters.issueDate = cursor.getString(cursor.getColumnIndex("date"));
                accessParameters.issueNo = cursor.getString(cursor.getColumnIndex("issue_no"));
                accessParameters.issueVol = cursor.getString(cursor.getColumnIndex("vol_no"));
                accessParameters.issueOAIdentifier = cursor.getInt(cursor.getColumnIndex("oa_identifier"));
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accessParameters;
    }


    /**
     * Runs getQueryForAccessParamsJournal through the access controller URI and copies the ISSN,
     * access type, summed sizes and journal OA identifier into the caller's object. A null
     * context, blank id or null cursor leaves it unchanged.
     */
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

    /**
     * Stores the zero-based position as id + 1, so the first top article gets id 1;
     * getQueryForTopArticles orders by this id, which keeps the server ranking.
     */
    public static ContentValues parseTopArticles(int position, String articleInfoId, int journalId) {
        ContentValues values = new ContentValues();
        values.put("id", position + 1);
        values.put("article_info_id", articleInfoId);
        values.put("journal_id", journalId);
        return values;
    }

    /**
     * Applies the batch on the app's provider authority. On RemoteException or
     * OperationApplicationException it prints the trace and returns an empty array rather than
     * null, unlike the insert helpers above.
     */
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
        // Appends the article's audio and video titles, in media_seq order, to the caller's list
        // without clearing it first, then trims the list's capacity. Missing context, a blank id
        // or a null cursor leave the list untouched.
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
        // With two media types getInClause yields one clause, "media_type_id IN (?,?)", and chunk
        // 0 of the three arguments binds all of them. The full selection is therefore
        // "article_info_id = ? AND media_type_id IN (?,?)" with args [id, audio, video], and the
        // rows updated are summed over the clauses.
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
        // Sets is_downloaded on the media rows that match both the article and the media title,
        // returning the number of rows updated.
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
        // Applies the batch, typically operations from getArticlesDownloadStatusUpdationList. On
        // failure it prints the trace and returns an empty array.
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
        // The flag is stored as the text "1" or "0", which is the form
        // isBookmarkAvailableForArticle and the mappers compare against.
        ContentValues values = new ContentValues();
        values.put("is_bookmarked", isBookmarked ? "1" : "0");
        final Calendar calendar = Calendar.getInstance();
        // Bookmarking stores the current time in milliseconds, and unbookmarking resets the date
        // to 0; the reading list query sorts on this column.
        values.put("bookmark_created_date", isBookmarked ? calendar.getTimeInMillis() : 0L);
        // quotes are doubled so the id cannot break out of the literal
        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values, "article_info_id='" + StringUtils.replace(articleInfoId, "'", "''") + "'", null);
    }

    /**
     * Matches the row by the issue_pii carried inside the values themselves, so the values must
     * contain it.
     */
    private static int updateIssueData(Context context, ContentValues values) {
        final String selection = "issue_pii = ?";
        final String[] selectionArgs = new String[]{values.getAsString("issue_pii")};
        return context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, selection, selectionArgs);
    }

    /**
     * Sets download_status on the issue with this PII and returns the number of rows updated.
     */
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
        // Writes straight to the config table through DBHelper, updating every row; this path does
        // not go through the provider, so no provider change notification is sent by it.
        DBHelper.getInstance(context).getWritableDatabase().update("config", values, null, null);
    }

    /**
     * Stores the status in is_single_supplement_downloaded of the matching article row.
     */
    public static void updateSingleMediaFileStatusInArticleTable(Context context, String articleInfoId, int downloadStatus) {
        final String _selection = "article_info_id = ?";
        ContentValues values = new ContentValues();
        values.put("is_single_supplement_downloaded", downloadStatus);
        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values, _selection, new String[]{articleInfoId});
    }

    public String getDownloadCountQuery() {
        // Adds two counts: AIP articles with any of the four status columns equal to 42, and
        // distinct issues among non-AIP articles with such a column. A whole issue therefore
        // counts once; for example 2 such AIP articles plus 5 articles spread over 2 issues give
        // 4.
        return "Select (SELECT count(article_info_id) FROM article a where (a.download_status = 42 or a.is_supplement_downloaded = 42 or a.is_abs_supplement_downloaded = 42 or a.is_single_supplement_downloaded = 42) and a.article_in_press = 1)+ (Select count(distinct (issue_pii)) FROM article a where (a.download_status = 42 or a.is_supplement_downloaded = 42 or a.is_abs_supplement_downloaded = 42 or a.is_single_supplement_downloaded = 42) and a.article_in_press != 1)";
    }

    public String queryForAllIssues(int journalId) {
        // One row per issue of the journal with the article count, downloaded article count,
        // summed unzipped sizes, supplement size and number of annotated articles. The LEFT JOIN
        // only matches bookmarked articles, so COUNT(is_bookmarked) is 0 for an issue with no
        // bookmarks. Rows are ordered by issue sequence descending, and the journal id is inlined.
        return "SELECT i.articleCount AS articleCount,(select count(article_info_id) from article m where m.download_status=44 and m.issue_pii=i.issue_pii) as column_article_count,(select sum(unzipped_supplement_size) + sum(unzipped_fulltext_article_size) + sum(unzipped_pdf_filesize) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii) as column_size_fulltext_with_supplement, (select sum(unzipped_supplement_size)  from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii) as supplement_size, (select count(distinct h.selected_article_info_id) from highlight_object h where h.issue_pii=i.issue_pii) as notes_count, i.issue_id,i.product_id,i.is_free_issue,i.date,i.issue_title,i.vol_no,i.page_range,i.issue_type_display,i.is_new_issue,i.articleCount,i.is_issue_read,i.release_date_display,i.release_date_abbr_display,i.issue_label_display,i.issue_no,i.download_status,i.issue_pii,cover_image,COUNT(is_bookmarked) AS bookmark_count FROM issue i LEFT JOIN article a ON i.issue_pii = a.issue_pii AND a.is_bookmarked = 1  WHERE i.j_id ="
                + journalId + " GROUP BY i.issue_id ORDER BY i.sequence DESC";
    }

    public String getQueryForMultiJournalDataSize() {
        // One row per journal with its id, name, ISSN and the total unzipped size of its articles
        // in a column named value, in j_sequence order. value is NULL when a journal has no
        // file_size data.
        return "select c._id, c.name, c.issn, (select sum(unzipped_supplement_size) + sum(unzipped_fulltext_article_size) + sum(unzipped_pdf_filesize) from article a LEFT JOIN file_size b ON a.article_info_id = b.article_info_id where a.journal_id = c._id) as value from journal c LEFT JOIN article a ON c._id = a.journal_id LEFT JOIN file_size b ON a.article_info_id = b.article_info_id GROUP BY c._id ORDER BY c.j_sequence";
    }

    public String getQueryForJournalDataSize() {
        // Sums unzipped sizes per journal over articles that are not bookmarked, have no
        // highlights, and are either downloaded (status 44) or have any supplement downloaded.
        return "select  a.journal_id as _id, sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize) as value from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where a.is_bookmarked = 0 AND (a.download_status = 44 OR a.is_single_supplement_downloaded = 1 OR a.is_supplement_downloaded = 1 OR a.is_abs_supplement_downloaded = 1) AND NOT EXISTS (select 1 from highlight_object WHERE selected_article_info_id = a.article_info_id) group by a.journal_id";
    }

    public String getQueryForIssueUsageList(String journalId) {
        // Per-issue unzipped sizes for downloaded, non-AIP, unbookmarked and unannotated articles
        // of the journal. The issue table is joined without ON, so its match comes from a.issue_id
        // = c.issue_id in WHERE.
        return "select c.issue_pii as issue_pii, c.date, sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize) as value from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id left join issue c where c.j_id="
                + journalId + " AND b.journal_id=" + journalId
                + " AND a.issue_id=c.issue_id AND a.is_bookmarked = 0 AND a.article_in_press=0 AND a.download_status = 44 AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) group by c.issue_pii";
    }

    public String getQueryForIssueUsageSizeList(String journalId) {
        // Lists the journal's issues with their display dates, status, ISSN and the unzipped size
        // of downloaded, unbookmarked and unannotated articles. The HAVING-style filter on
        // column_size_fulltext_with_supplement > 0 keeps only issues that hold such content,
        // newest sequence first.
        return "SELECT i.issue_pii as issue_pii, i.date, i.issue_type_display, i.release_date_abbr_display, i.release_date_display, i.download_status, j.issn, (select sum(unzipped_supplement_size) + sum(unzipped_fulltext_article_size) + sum(unzipped_pdf_filesize) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii AND a.is_bookmarked = 0 AND a.download_status = 44 AND NOT EXISTS (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id)) as column_size_fulltext_with_supplement, i.download_status, i.issue_pii,COUNT(is_bookmarked) AS bookmark_count FROM issue i LEFT JOIN article a ON i.issue_pii = a.issue_pii AND a.is_bookmarked = 1 LEFT JOIN journal j ON i.j_id = j._id WHERE i.j_id ="
                + journalId + " AND column_size_fulltext_with_supplement > 0 GROUP BY i.issue_id ORDER BY i.sequence DESC";
    }

    public String getQueryForReadingList(String journalId) {
        // Returns the journal's bookmarked articles with issue and OA fields and per-article
        // audio, video and notes counts, most recently bookmarked first; the journal id is
        // inlined.
        return "select  DISTINCT a._id, a.download_status, a_oa.oa_status_display, a.issue_id, a.issue_pii, a.has_videos, a.has_figures, a.has_audios, a.has_documents, a.journal_id, a.title,author, a.html, a.pdf, a.keywords, a.date_of_release, a.type, a.article_in_press, a.page_range, a.article_info_id, a.doi_link, a.doi, a.article_sub_type, a.version, a.is_bookmarked, a.is_article_downloaded, a.is_article_abstract_downloaded, a.sequence_no, a.is_supplement_downloaded,  a.bookmark_created_date, a.citation_text, a.has_supplements , a.is_abstract_present,a.copyright_information,a.is_cme_article,b.j_id, i_oa.oa_identifier, b.issue_no, b.release_date_display,b.release_date_abbr_display, b.vol_no, b.date,b.product_id,b.is_free_issue,(select  count (media_type_id)  from article_media_type t where media_type_id='Audio' AND  t.article_info_id=a.article_info_id ) as audio_count, (select  count (media_type_id)  from article_media_type t where media_type_id='Video' AND  t.article_info_id=a.article_info_id ) as video_count, (select  count (_id)  from highlight_object t where  t.selected_article_info_id=a.article_info_id) as notes_count from article a LEFT JOIN issue b  on a.issue_pii = b.issue_pii  LEFT JOIN open_access a_oa ON a_oa.key_value = a.article_info_id LEFT JOIN open_access i_oa ON i_oa.key_value = b.issue_pii where a.is_bookmarked = 1 AND a.journal_id = "
                + journalId + " order by a.bookmark_created_date desc";
    }

    public String getQueryForOnlyIssues(String journalId) {
        // Two sums, the total unzipped size and the unzipped supplement size, over unbookmarked
        // and unannotated articles. It only takes file_size rows of this journal whose issue_pii
        // is not empty.
        return "select sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize),sum(unzipped_supplement_size) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND b.issue_pii != '' AND a.journal_id = b.journal_id AND b.journal_id = "
                + journalId;
    }

    public String getQueryForOnlyIssuesBookmarksNotes(String journalId) {
        // Same two sums as getQueryForOnlyIssues, but over articles that are bookmarked or have at
        // least one highlight, still limited to file_size rows with a non-empty issue_pii.
        return "select sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize),sum(unzipped_supplement_size) from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id where (a.is_bookmarked = 1 OR EXISTS  (select 1 from highlight_object WHERE a.article_info_id = highlight_object.selected_article_info_id)) AND b.issue_pii != '' AND a.journal_id = b.journal_id AND b.journal_id = "
                + journalId;
    }

    public String getQueryForAIPBookmarksNotes(String journalId) {
        // Same bookmarked-or-annotated sums, limited to file_size rows whose issue_pii is empty.
        return "select sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize),sum(unzipped_supplement_size) from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id where (a.is_bookmarked = 1 OR EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id)) AND b.issue_pii = '' AND  a.journal_id = b.journal_id AND b.journal_id = "
                + journalId;
    }

    public String getQueryForAIP(String journalId) {
        // Same unbookmarked and unannotated sums as getQueryForOnlyIssues, limited to file_size
        // rows whose issue_pii is empty.
        return "select sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize),sum(unzipped_supplement_size) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND b.issue_pii = '' AND  a.journal_id = b.journal_id AND b.journal_id = "
                + journalId;
    }

    public String getQueryForOverallIssues(String journalId) {
        // The unbookmarked and unannotated sums over all of the journal's file_size rows, whatever
        // their issue_pii.
        return "select sum(unzipped_supplement_size)+sum(unzipped_fulltext_article_size)+sum(unzipped_pdf_filesize),sum(unzipped_supplement_size) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND a.journal_id="
                + journalId + " AND b.journal_id=" + journalId;
    }

    public String getQueryForOverallBookmarksNotes(String journalId) {
        // Only the total unzipped size, over every bookmarked or annotated article of the journal.
        return "SELECT SUM(unzipped_supplement_size)+SUM(unzipped_fulltext_article_size)+SUM(unzipped_pdf_filesize) FROM article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id WHERE (a.is_bookmarked = 1 OR EXISTS (SELECT 1 FROM highlight_object WHERE a.article_info_id = highlight_object.selected_article_info_id)) AND a.journal_id="
                + journalId + " AND b.journal_id=" + journalId;
    }

    public String getQueryForOverallArticlesDeletion(String journalId) {
        // Lists ids of unbookmarked, unannotated articles of the journal that still occupy
        // unzipped space of any kind.
        return "select a.article_info_id from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id  where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND (unzipped_supplement_size + unzipped_fulltext_article_size + unzipped_pdf_filesize) > 0 AND a.journal_id ="
                + journalId;
    }

    public String getQueryForOverallMediaDeletion(String journalId) {
        // Same filter as the overall deletion query, but keeps only articles whose unzipped
        // supplement size is above 0.
        return "select a.article_info_id from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id  where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND (unzipped_supplement_size) >0 AND a.journal_id ="
                + journalId;
    }

    public String getQueryForAIPMediaDeletion(String journalId) {
        // Unbookmarked, unannotated AIP articles (article_in_press = 1) whose unzipped supplement
        // size is above 0.
        return "select a.article_info_id from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id  where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND  (unzipped_supplement_size) > 0 AND a.article_in_press = 1  AND a.journal_id = "
                + journalId;
    }

    public String getQueryForAIPArticlesDeletion(String journalId) {
        // Unbookmarked, unannotated AIP articles with any unzipped content.
        return "select a.article_info_id from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id  where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND (unzipped_supplement_size+unzipped_fulltext_article_size+unzipped_pdf_filesize) > 0 AND a.article_in_press = 1  AND a.journal_id = "
                + journalId;
    }

    public String getQueryOnlyForIssuesDeletion(String journalId) {
        // Unbookmarked, unannotated non-AIP articles (article_in_press = 0) with any unzipped
        // content.
        return "select a.article_info_id from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id  where a.is_bookmarked = 0  AND NOT EXISTS (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND (unzipped_supplement_size + unzipped_fulltext_article_size + unzipped_pdf_filesize) > 0 AND a.article_in_press = 0  AND a.journal_id = "
                + journalId;
    }

    public String getQueryOnlyForIssuesMediaDeletion(String journalId) {
        // Unbookmarked, unannotated non-AIP articles whose unzipped supplement size is above 0.
        return "select a.article_info_id from article a LEFT OUTER JOIN file_size b ON a.article_info_id = b.article_info_id  where a.is_bookmarked = 0  AND NOT EXISTS  (select 1 from highlight_object WHERE a.article_info_id = selected_article_info_id) AND (unzipped_supplement_size) > 0  AND a.article_in_press = 0  AND a.journal_id = "
                + journalId;
    }

    public String queryForAllIssuesArticlesDownloadStatusFileSizeBookmarkAndNotesCount(int journalId) {
        // Same per-issue counts and sizes as queryForAllIssues, but keeps only status, PII, read
        // flag and bookmark count from the issue itself.
        return "SELECT (select count(article_info_id) from article m where m.download_status=44 and m.issue_pii=i.issue_pii) as column_article_count, (select sum(unzipped_supplement_size) + sum(unzipped_fulltext_article_size) + sum(unzipped_pdf_filesize) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii) as column_size_fulltext_with_supplement, (select sum(unzipped_supplement_size) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii) as supplement_size, (select count(distinct h.selected_article_info_id) from highlight_object h where h.issue_pii=i.issue_pii) as notes_count, i.download_status,i.issue_pii,i.is_issue_read,COUNT(is_bookmarked) AS bookmark_count FROM issue i LEFT JOIN article a ON i.issue_pii = a.issue_pii AND a.is_bookmarked = 1 WHERE i.j_id ="
                + journalId + " GROUP BY i.issue_id ORDER BY i.sequence DESC";
    }

    public String queryForIssueDownloadCountsBookmarkNotesAndFileSize(String issuePii) {
        // quotes are doubled so the pii cannot break out of the literal
        return "SELECT i.articleCount, (select count(article_info_id) from article m where m.download_status=44 and m.issue_pii=i.issue_pii) as column_article_count, (select sum(unzipped_supplement_size) + sum(unzipped_fulltext_article_size) + sum(unzipped_pdf_filesize) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii) as column_size_fulltext_with_supplement, (select sum(unzipped_supplement_size) from article a LEFT OUTER  JOIN file_size b ON a.article_info_id = b.article_info_id where b.issue_pii = i.issue_pii) as supplement_size, (select count(distinct h.selected_article_info_id) from highlight_object h where h.issue_pii=i.issue_pii) as notes_count, i.download_status,i.issue_pii,COUNT(is_bookmarked) AS bookmark_count FROM issue i LEFT JOIN article a ON i.issue_pii = a.issue_pii AND a.is_bookmarked = 1 WHERE i.issue_pii ='"
                + StringUtils.replace(issuePii, "'", "''") + "'";
    }

    public String getQueryForNewAnnouncementCount() {
        // Returns the total number of announcements and, in new_count, the number whose read flag
        // is 0, as one row.
        return "select count(announcement_id) as total_count,(select count(announcement_id) from announcements where read = 0) as new_count from announcements";
    }
}
