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
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";

    public static final String COLUMN_ARTICLE_COUNT = "column_article_count";
    private static final String COLUMN_FULLTEXT_SIZE = "fulltext_size";
    private static final String UNZIPPED_COLUMN_FULLTEXT_SIZE = "unzipped_fulltext_size";
    public static final String COLUMN_SUPPLEMENT_SIZE = "supplement_size";
    private static final String COLUMN_ABSTRACT_SUPPLEMENT_SIZE = "abstract_supplement_size";

    private static final String UNZIPPED_COLUMN_SUPPLEMENT_SIZE = "unzipped_supplement_size";
    public static final String COLUMN_SIZE_FULLTEXT_WITH_SUPPLEMENT = "column_size_fulltext_with_supplement";
    private static final String COLUMN_PDF_SIZE = "pdf_size";

    private static final String COLUMN_JOURNAL_OA_IDENTIFIER = "column_journal_oa_identifier";
    private static final String COLUMN_ARTICLE_OA_IDENTIFIER = "column_article_oa_identifier";
    private static final String NOTES_COUNT = "notes_count";
    private static final String AUDIO_COUNT = "audio_count";
    private static final String VIDEO_COUNT = "video_count";


    private static final int IN_CLAUSE_LIMIT = 900;

    public static final String MEDIA_TYPE_VIDEO = "Video";
    public static final String MEDIA_TYPE_AUDIO = "Audio";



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

    static final String CREATE_TABLE_FEED_CENTRAL_APP =
            CREATE_TABLE + " feed_central_app("
                    + "id INTEGER PRIMARY KEY ,"
                    + "type TEXT ,"
                    + "title TEXT ,"
                    + "description TEXT ,"
                    + "url TEXT ,"
                    + "is_deleted INTEGER "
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


    public static ContentValues getAimsAndScopeContentValues(int journalId, String aimsAndScopeHtmlText) {
        ContentValues aimsAndScopeCv = new ContentValues();
        aimsAndScopeCv.put("journal_id", journalId);
        aimsAndScopeCv.put("html_txt", aimsAndScopeHtmlText);
        return aimsAndScopeCv;
    }

    public static ContentValues getAipCountContentValues(int journalId, int aip, int total) {
        ContentValues aipCountCv = new ContentValues();
        aipCountCv.put("journal_id", journalId);
        aipCountCv.put("aipcount", aip);
        aipCountCv.put("totalcount", total);
        return aipCountCv;
    }

    public static void deleteSocietyLinks(Context context, int journalId) {
        if (null == context) return;
        context.getContentResolver().delete(JBSMContract.SocietyLinkTable.CONTENT_URI,
                "society_id = ?",
                new String[]{Integer.toString(journalId)});
    }

    public static int deleteJournalLinks(Context context, int journalId) {
        if (0 == journalId) return 0;
        return context.getContentResolver().delete(JBSMContract.JournalLinkTable.CONTENT_URI,
                "_id = ?",
                new String[]{Integer.toString(journalId)});
    }

    public static DownloadInfo downloadSelectedArticleAbstract(Context context, String selection, String downloadBaseUrl) {
        String[] selectionArgs = null;
        Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_MEDIA_URI, null, selection, selectionArgs, null);
        if (null == cursor) {
            return null;
        }
        try {
            DownloadInfo downloadInfo = null;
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
                cursor.moveToFirst();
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
                cursor.moveToFirst();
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

    public static boolean checkMediaFileDownloaded(Context context, String downloadBaseUrl, String mediaFilename) {
        if (null == context
                || StringUtils.isBlank(downloadBaseUrl)
                || StringUtils.isBlank(mediaFilename)) return false;
        int downloadStatus = getMediaFileDownloadStatus(context, downloadBaseUrl, mediaFilename);
        // 44 is the status of a completed download
        return (44 == downloadStatus);

    }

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
                allIssuesPii.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return allIssuesPii;
    }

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


}
