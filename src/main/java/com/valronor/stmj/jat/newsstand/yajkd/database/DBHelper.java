/*
 * Manages the app's single SQLite database file: it builds a fresh schema from a bundled SQL
 * script and migrates older schemas one step at a time to the current version. Android's
 * SQLiteOpenHelper compares the version stored in the file with DB_VERSION and calls onCreate,
 * onUpgrade or onDowngrade. onUpgrade enters a fall-through switch at the stored version and runs
 * every later step in order, so each step relies on the tables and columns left by the steps
 * before it. Many steps also blank cached API dates in JBSMSharedPreference and empty the date
 * tables through resetDates. Callers reach the helper only through getInstance, which keeps one
 * shared instance.
 */
package com.valronor.stmj.jat.newsstand.yajkd.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;

/**
 * The constructor is private, so every instance comes from getInstance and all callers share one
 * helper for this database file.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: a new file triggers
     * onCreate, a lower stored value onUpgrade, a higher one onDowngrade. Raising it means the
     * switch in onUpgrade needs a matching case.
     */
    private static final int DB_VERSION = 13;
    /**
     * Used by SQLiteOpenHelper as the database file name in the app's database directory.
     */
    private static final String DB_NAME = "jbsm";
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static DBHelper instance;
    /**
     * Holds the application context passed in by getInstance; used to open the schema asset and to
     * write the cached dates in JBSMSharedPreference.
     */
    private Context mContext;

    private DBHelper(Context context) {
        // No cursor factory is passed, so queries get the default cursor type; SQLiteOpenHelper
        // does not open the file here but on first access.
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * Runs when the stored version is 12 or 13. The step changes no table, but it still clears the
     * FAQ date and the dates handled by resetDates, so that content is requested again.
     */
    private void defaultOperationsToPerformOnNoDatabaseChange(SQLiteDatabase database) {
        JBSMSharedPreference.INSTANCE.saveFaqApiDate(mContext, "");
        resetDates(database);
    }

    /**
     * A null, empty or whitespace-only name is skipped because StringUtils.isNotBlank is false for
     * all three. IF EXISTS turns a missing table into a no-op rather than an error. The name is
     * joined into the SQL text, so it must be a plain table name.
     */
    private void dropDatabaseTable(SQLiteDatabase database, String tableName) {
        if (StringUtils.isNotBlank(tableName)) {
            database.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
    }

    /**
     * The first call wraps the application context, not the caller's own context, and caches the
     * helper; later calls return that same helper and ignore their argument.
     */
    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    // Checks the table's column list for a column with the given name
    private boolean isColumnAvailable(SQLiteDatabase database, String tableName, String columnToFind) {
        String query = "PRAGMA table_info(" + tableName + ")";
        try (Cursor cursor = database.rawQuery(query, null)) {
            int nameIndex = cursor.getColumnIndexOrThrow("name");

            while (cursor.moveToNext()) {
                String columnName = cursor.getString(nameIndex);
                if (columnName.equals(columnToFind)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Clears two cached API dates and empties three tables, so their contents are fetched again.
     * All three tables must already exist, or execSQL throws and the catch in onUpgrade skips
     * every remaining step.
     */
    private void resetDates(SQLiteDatabase database) {
        JBSMSharedPreference.INSTANCE.saveOALicenseApiDate(mContext, "");
        JBSMSharedPreference.INSTANCE.saveOAStatusListApiDate(mContext, "");

        database.execSQL("delete from " + "article_date");
        database.execSQL("delete from " + "dates");
        database.execSQL("delete from " + "aim_and_scope");
    }

    /**
     * Adds the open-access columns to article, issue and journal, creates license, and adds
     * supplement columns. journal gets no OA_Display_License or OA_Info_Html, and issue gets no
     * OA_Info_Html. This is why the three open_access copies in upgradeDatabaseFromVer6 select
     * different column lists.
     */
    private void upgradeDatabaseFromVer1(SQLiteDatabase database) {

        resetDates(database);

        database.execSQL("ALTER TABLE article ADD COLUMN " + "OA_Status_Display TEXT");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "OA_Since_Date TEXT");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "OA_Status_Archive TEXT");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "OA_Display_Sponsor_Name TEXT");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "OA_Display_License TEXT");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "OA_Info_Html TEXT");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "OA_Identifier TEXT");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "Is_Updated NUMERIC DEFAULT (0)");

        database.execSQL("ALTER TABLE issue ADD COLUMN " + "OA_Status_Display TEXT");
        database.execSQL("ALTER TABLE issue ADD COLUMN " + "OA_Since_Date TEXT");
        database.execSQL("ALTER TABLE issue ADD COLUMN " + "OA_Status_Archive TEXT");
        database.execSQL("ALTER TABLE issue ADD COLUMN " + "OA_Display_Sponsor_Name TEXT");
        database.execSQL("ALTER TABLE issue ADD COLUMN " + "OA_Display_License TEXT");
        database.execSQL("ALTER TABLE issue ADD COLUMN " + "OA_Identifier TEXT");

        database.execSQL("ALTER TABLE journal ADD COLUMN " + "OA_Status_Display TEXT");
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "OA_Since_Date TEXT");
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "OA_Status_Archive TEXT");
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "OA_Display_Sponsor_Name TEXT");
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "OA_Identifier TEXT");

        // There is no IF NOT EXISTS here, so license must not exist yet when this statement runs.
        database.execSQL("CREATE TABLE license (license_name TEXT PRIMARY KEY, html_content TEXT);");

        database.execSQL("ALTER TABLE article_media_type ADD COLUMN " + "media_seq NUMERIC DEFAULT (0)");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "lancet_article_color_name TEXT DEFAULT null");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "has_abs_supplement NUMERIC DEFAULT (0)");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "is_abs_supplement_downloaded NUMERIC DEFAULT (0)");

        database.execSQL("ALTER TABLE file_size ADD COLUMN " + "filesize_abs_suppl NUMERIC DEFAULT (0)");
    }

    /**
     * Does the same work as defaultOperationsToPerformOnNoDatabaseChange: it blanks the FAQ date
     * and calls resetDates, with no schema change.
     */
    private void upgradeDatabaseFromVer10(SQLiteDatabase database) {
        JBSMSharedPreference.INSTANCE.saveFaqApiDate(mContext, "");
        resetDates(database);
    }

    /**
     * Adds the RSS flag and metadata-call columns, creates the two download queue tables, and
     * empties the login tables.
     */
    private void upgradeDatabaseFromVer11(SQLiteDatabase database) {
        JBSMSharedPreference.INSTANCE.saveFaqApiDate(mContext, "");
        resetDates(database);

        // Creating columns
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "is_rss_entries_available" + " INTEGER DEFAULT (0)");
        database.execSQL("ALTER TABLE config ADD COLUMN " + "is_rss_entries_available" + " INTEGER DEFAULT (0)");
        database.execSQL("ALTER TABLE config ADD COLUMN " + "last_app_metadata_call_date" + " NUMERIC");


        // Each sequential_download row records one queued download and its progress fields
        // (total_data, downloaded_data, remaining_time), with priority_order defaulting to 1. The
        // NOT NULL columns issue_pii, article_info_id and journal_issn default to '0', so an
        // insert that leaves them out still succeeds. IF NOT EXISTS lets the statement run over an
        // existing table.
        database.execSQL("CREATE TABLE IF NOT EXISTS  sequential_download" +
                "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "download_id NUMERIC DEFAULT (0), " +
                "release_date TEXT, " +
                "issue_pii TEXT NOT NULL DEFAULT ('0'), " +
                "article_info_id TEXT NOT NULL DEFAULT ('0'), " +
                "total_data NUMERIC, " +
                "downloaded_data NUMERIC, " +
                "priority_order NUMERIC DEFAULT (1), " +
                "download_status NUMERIC, " +
                "remaining_time NUMERIC, " +
                "entry_type NUMERIC, " +
                "entry_sub_type NUMERIC NOT NULL DEFAULT ( 0), " +
                "download_url TEXT, " +
                "journal_issn TEXT NOT NULL DEFAULT ('0'), " +
                "issue_article_count NUMERIC, " +
                "file_name_fulltext TEXT, " +
                "download_start_time NUMERIC, " +
                "is_readinglist NUMERIC DEFAULT (0), " +
                "cover_title TEXT, " +
                "ip_info TEXT, " +
                "is_entitled NUMERIC DEFAULT (0), " +
                "download_media_article_file_name TEXT, " +
                "is_single_media_download NUMERIC DEFAULT (0), " +
                "is_article_images_downloaded NUMERIC DEFAULT (0), " +
                "article_images_download_url TEXT, " +
                "priority_updated INTEGER DEFAULT(0), " +
                "is_issue_download NUMERIC DEFAULT (0));");

        // Keeps a smaller column set than sequential_download and has no progress fields; its NOT
        // NULL identifier columns default to '0' in the same way.
        database.execSQL("CREATE TABLE IF NOT EXISTS  parallel_download" +
                "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "issue_pii TEXT NOT NULL DEFAULT ('0'), " +
                "article_info_id TEXT NOT NULL DEFAULT ('0'), " +
                "priority_order NUMERIC DEFAULT (1), " +
                "entry_type NUMERIC, " +
                "entry_sub_type NUMERIC NOT NULL DEFAULT ( 0), " +
                "download_status NUMERIC, " +
                "download_url TEXT, " +
                "journal_issn TEXT NOT NULL DEFAULT ('0'), " +
                "is_article_images_downloaded NUMERIC DEFAULT (0), " +
                "article_images_download_url TEXT, " +
                "file_name_abstract TEXT" +
                ");");

        // A null where clause removes every row but keeps the table. users and journal_user are
        // created by upgradeDatabaseFromVer9, which runs earlier in the fall-through.
        database.delete("users", null, null);
        database.delete("journal_user", null, null);
    }

    /**
     * Cases 1 to 13 fall through into case 14, so this step runs at the end of every listed path.
     * It is also the only step run for stored version 14, which reaches onUpgrade through
     * onDowngrade because DB_VERSION is 13. IF NOT EXISTS leaves existing tables as they are when
     * the step runs again.
     */
    private void upgradeDatabaseFromVer14(SQLiteDatabase database) {
        JBSMSharedPreference.INSTANCE.saveFaqApiDate(mContext, "");
        resetDates(database);
        // UNIQUE (section_id) here and UNIQUE (segment_id) below mean a second row with the same
        // id fails unless the insert names a conflict algorithm.
        database.execSQL("CREATE TABLE IF NOT EXISTS  push_section(" +
                "id INTEGER PRIMARY KEY  AUTOINCREMENT ," +
                "sequence INTEGER DEFAULT(0)," +
                "section_id TEXT NOT NULL," +
                "section_name TEXT NOT NULL," +
                "segment_reference_id TEXT NOT NULL," +
                "is_deleted INTEGER DEFAULT(0)," +
                "is_enabled INTEGER DEFAULT(0)," +
                "UNIQUE (section_id));");
        database.execSQL("CREATE TABLE IF NOT EXISTS  push_segment(" +
                "id INTEGER PRIMARY KEY  AUTOINCREMENT ," +
                "segment_id TEXT NOT NULL," +
                "sequence INTEGER DEFAULT(0)," +
                "is_deleted INTEGER DEFAULT(0)," +
                "segment_name TEXT NOT NULL," +
                "issn TEXT NOT NULL," +
                "UNIQUE (segment_id));");
    }

    /**
     * Creates AuthenticationTbl with one row per article_info_id. It then adds the media sequence,
     * article colour, abstract supplement and file size columns.
     */
    private void upgradeDatabaseFromVer2(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE AuthenticationTbl (" +
                "article_info_id TEXT PRIMARY KEY, " +
                "session TEXT, " +
                "primary_usage_info TEXT, " +
                "title_id TEXT, " +
                "auth_token TEXT, " +
                "authenticated_ip_address TEXT, " +
                "organization_name TEXT, " +
                "banner_text TEXT);");

        database.execSQL("ALTER TABLE article_media_type ADD COLUMN " + "media_seq NUMERIC DEFAULT (0)");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "lancet_article_color_name TEXT DEFAULT null");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "has_abs_supplement NUMERIC DEFAULT (0)");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "is_abs_supplement_downloaded NUMERIC DEFAULT (0)");

        database.execSQL("ALTER TABLE file_size ADD COLUMN " + "filesize_abs_suppl NUMERIC DEFAULT (0)");
    }

    /**
     * Adds media asset flags and sizes plus is_free_issue, then empties article_date so article
     * dates are fetched again.
     */
    private void upgradeDatabaseFromVer3(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE article ADD COLUMN " + "has_abstract_image NUMERIC DEFAULT (0)");
        database.execSQL("ALTER TABLE article_media_type ADD COLUMN " + "is_fulltext_asset INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE article_media_type ADD COLUMN " + "media_file_duration TEXT DEFAULT (0)");
        database.execSQL("ALTER TABLE article_media_type ADD COLUMN " + "media_file_size NUMERIC DEFAULT (0)");
        database.execSQL("ALTER TABLE article_media_type ADD COLUMN " + "is_downloaded INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE article ADD COLUMN " + "is_single_supplement_downloaded INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE issue ADD COLUMN " + "is_free_issue" + " INTEGER DEFAULT 0");

        database.delete("article_date", null, null);
    }

    /**
     * Adds the top-articles flag and creates top_articles and dates. Later steps depend on dates:
     * resetDates empties it, and upgradeDatabaseFromVer7 and upgradeDatabaseFromVer8 add columns
     * to it.
     */
    private void upgradeDatabaseFromVer4(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "isTopArticlesAvailable NUMERIC DEFAULT (0)");
        database.execSQL("CREATE TABLE IF NOT EXISTS  top_articles" +
                "(" +
                "id INTEGER PRIMARY KEY," +
                "article_info_id TEXT ," +
                "journal_id INTEGER);");
        database.execSQL("CREATE TABLE IF NOT EXISTS  dates" +
                "(" +
                "id INTEGER PRIMARY KEY," +
                "journal_id INTEGER ," +
                "aip_date TEXT ," +
                "css_date TEXT ," +
                "top_article_date TEXT ," +
                "issue_date TEXT);");
    }

    private void upgradeDatabaseFromVer5(SQLiteDatabase database) {
        // Goes through dropDatabaseTable, so a database that never had journal_authorization
        // passes this step.
        dropDatabaseTable(database, "journal_authorization");
    }

    /**
     * Adds has_tables and the journal branding columns and resets partly finished downloads. It
     * then copies open-access values from journal, issue and article into one open_access table.
     */
    private void upgradeDatabaseFromVer6(SQLiteDatabase database) {
        JBSMSharedPreference.INSTANCE.saveFaqApiDate(mContext, "");

        database.execSQL("ALTER TABLE article ADD COLUMN " + "has_tables" + " INTEGER DEFAULT (0)");

        // Worked example: an issue with is_all_article_downloaded 0 and download_status 3 becomes
        // 0 and 0. An issue with is_all_article_downloaded 1, or with status 44, is left alone. A
        // NULL in either column makes the != test NULL, so that row is not updated. The article
        // update below follows the same rule using is_article_downloaded.
        ContentValues contentValues = new ContentValues();
        contentValues.put("download_status", 0);
        contentValues.put("is_all_article_downloaded", 0);
        database.update("issue", contentValues, "is_all_article_downloaded!=? AND download_status!=?",
                new String[]{String.valueOf(1), String.valueOf(44)});

        ContentValues contentValuesArticle = new ContentValues();
        contentValuesArticle.put("download_status", 0);
        contentValuesArticle.put("is_article_downloaded", 0);
        database.update("article", contentValuesArticle, "is_article_downloaded!=? AND download_status !=?",
                new String[]{String.valueOf(1), String.valueOf(44)});

        //Journal Themeing and Branding
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "branding_image_tablet_landscape VARCHAR");
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "branding_image_tablet_landscape_large VARCHAR");
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "branding_image_tablet_portrait VARCHAR");
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "branding_image_tablet_portrait_large VARCHAR");
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "journalTabDefault NUMERIC DEFAULT (0)");
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "defaultTabTitle VARCHAR");

        JBSMSharedPreference.INSTANCE.saveOAStatusListApiDate(mContext, "");
        JBSMSharedPreference.INSTANCE.saveOALicenseApiDate(mContext, "");

        // The key_type numbers match the three INSERT ... SELECT statements below: 1 for a journal
        // issn, 2 for an issue_pii, 3 for an article_info_id. key_value alone is the primary key,
        // so each identifier string can appear only once across all three types.
        database.execSQL("CREATE TABLE IF NOT EXISTS  open_access" +
                "(" +
                "key_value TEXT PRIMARY KEY NOT NULL," +
                "key_type INTEGER DEFAULT(0)," +
                "oa_display_sponsor_name TEXT ," +
                "oa_info_html TEXT ," +
                "oa_since_date TEXT ," +
                "oa_status_archive TEXT ," +
                "oa_status_display TEXT ," +
                "oa_display_license TEXT ," +
                "oa_identifier INTEGER," +
                "UNIQUE (key_type,key_value));");

        // Copies only rows with OA_Identifier > 0; rows with 0 or NULL are skipped. These OA_*
        // source columns come from upgradeDatabaseFromVer1.
        database.execSQL("INSERT INTO open_access (key_type,key_value,oa_status_display,oa_since_date,oa_status_archive,oa_display_sponsor_name,oa_identifier)" +
                " SELECT 1, issn, OA_Status_Display, OA_Since_Date, OA_Status_Archive, OA_Display_Sponsor_Name, OA_Identifier FROM "
                + "journal" + " WHERE OA_Identifier > 0");

        database.execSQL("INSERT INTO open_access (key_type,key_value,oa_status_display,oa_since_date,oa_status_archive,oa_display_sponsor_name,oa_identifier,oa_display_license)" +
                " SELECT 2, issue_pii, OA_Status_Display, OA_Since_Date, OA_Status_Archive, OA_Display_Sponsor_Name, OA_Identifier, OA_Display_License FROM "
                + "issue" + " WHERE OA_Identifier > 0");

        database.execSQL("INSERT INTO open_access (key_type,key_value,oa_status_display,oa_since_date,oa_status_archive,oa_display_sponsor_name,oa_identifier,oa_display_license,oa_info_html)" +
                " SELECT 3, article_info_id, OA_Status_Display, OA_Since_Date, OA_Status_Archive, OA_Display_Sponsor_Name, OA_Identifier, OA_Display_License,OA_Info_Html FROM "
                + "article" + " WHERE OA_Identifier > 0");

        // Sets has_tables to 1 for each article with at least one article_media_type row whose
        // media_type_id is 'Table'. Every other article keeps the default 0 from the ALTER above,
        // which must run before this statement.
        database.execSQL("UPDATE article SET has_tables = 1 WHERE EXISTS ( SELECT 1 FROM "
                + "article_media_type WHERE article.article_info_id" +
                " = "
                + "article_media_type.article_info_id AND media_type_id" +
                " = 'Table')");
    }

    /**
     * Adds the medical-alerts journal columns and the feed central date, creates the three feed
     * tables, drops author, and builds the lookup indexes.
     */
    private void upgradeDatabaseFromVer7(SQLiteDatabase database) {
        JBSMSharedPreference.INSTANCE.saveFaqApiDate(mContext, "");

        database.execSQL("ALTER TABLE journal ADD COLUMN " + "showMedicalAlertsSection" + " NUMERIC DEFAULT (0)");
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "medicalAlertsSectionTitle" + " VARCHAR");

        // Needs the dates table created by upgradeDatabaseFromVer4.
        database.execSQL("ALTER TABLE dates ADD COLUMN " + "journal_feed_central_date" + " TEXT");

        database.execSQL("CREATE TABLE IF NOT EXISTS  feed_central_app" +
                "(" +
                "id INTEGER PRIMARY KEY ," +
                "type TEXT ," +
                "title TEXT ," +
                "description TEXT ," +
                "url TEXT ," +
                "is_deleted INTEGER, " +
                "is_read INTEGER DEFAULT(1), " +
                "is_section_read INTEGER DEFAULT(1), " +
                "rss_feed_id NUMERIC, " +
                "sub_type TEXT, " +
                "has_new_feeds INTEGER DEFAULT(1));");

        database.execSQL("CREATE TABLE IF NOT EXISTS  feed_central_journal" +
                "(" +
                "id INTEGER PRIMARY KEY ," +
                "type TEXT ," +
                "title TEXT ," +
                "description TEXT ," +
                "url TEXT ," +
                "is_deleted INTEGER, " +
                "is_read INTEGER DEFAULT(1), " +
                "is_section_read INTEGER DEFAULT(1), " +
                "rss_feed_id NUMERIC, " +
                "journal_issn TEXT, " +
                "sub_type TEXT, " +
                "has_new_feeds INTEGER DEFAULT(1));");

        database.execSQL("CREATE TABLE IF NOT EXISTS  feed_entries" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "feed_id NUMERIC ," +
                "entryId NUMERIC ," +
                "title TEXT ," +
                "content TEXT ," +
                "author TEXT ," +
                "coverImageUrl TEXT ," +
                "entryUrl TEXT ," +
                "inserted NUMERIC ," +
                "updated NUMERIC ," +
                "is_read INTEGER DEFAULT(1)" +
                " );");

        dropDatabaseTable(database, "author");

        // These CREATE INDEX statements have no IF NOT EXISTS, so each index name must be absent
        // and every listed column must exist. idx_journal_issn_toparticleavail relies on
        // isTopArticlesAvailable from upgradeDatabaseFromVer4.
        database.execSQL("CREATE INDEX idx_article_d_status_a_pii ON article (download_status, article_info_id);");
        database.execSQL("CREATE INDEX idx_article_aip_j_id_a_pii ON article (article_in_press, journal_id, article_info_id);");
        database.execSQL("CREATE INDEX idx_article_i_pii_a_pii ON article (issue_pii, article_info_id);");
        database.execSQL("CREATE INDEX idx_article_download_status ON article (download_status);");
        database.execSQL("CREATE INDEX idx_article_is_bookmark ON article (is_bookmarked);");

        database.execSQL("CREATE INDEX idx_issue_j_id_i_pii ON issue (j_id, issue_pii);");
        database.execSQL("CREATE INDEX idx_issue_sequence ON issue (sequence DESC);");

        database.execSQL("CREATE INDEX idx_highlight_object_j_id_i_pii_a_pii ON highlight_object (journal_id, issue_pii, selected_article_info_id);");
        database.execSQL("CREATE INDEX idx_highlight_object_i_pii_a_pii ON highlight_object (issue_pii, selected_article_info_id);");
        database.execSQL("CREATE INDEX idx_highlight_object_a_pii ON highlight_object (selected_article_info_id);");

        database.execSQL("CREATE INDEX idx_file_size_unique ON file_size (issue_pii, article_info_id, unzipped_fulltext_article_size, unzipped_pdf_filesize, unzipped_supplement_size );");
        database.execSQL("CREATE INDEX idx_journal_issn_toparticleavail ON journal (issn,isTopArticlesAvailable);");
        database.execSQL("CREATE INDEX idx_article_media_type_type_id_a_pii ON article_media_type (media_type_id,article_info_id);");
    }

    /**
     * Adds bookmark, branding-date and issue-state columns and creates the theme and search
     * history tables.
     */
    private void upgradeDatabaseFromVer8(SQLiteDatabase database) {
        JBSMSharedPreference.INSTANCE.saveFaqApiDate(mContext, "");
        resetDates(database);
        database.execSQL("ALTER TABLE journal ADD COLUMN " + "is_journal_bookmarked" + " INTEGER DEFAULT (0)");

        // Like the column added in upgradeDatabaseFromVer7, this needs dates to exist; the
        // resetDates call above already empties it.
        database.execSQL("ALTER TABLE dates ADD COLUMN " + "journal_branding_image_date" + " TEXT");

        database.execSQL("CREATE TABLE IF NOT EXISTS  app_theme" +
                "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "color_primary TEXT ," +
                "color_primary_dark TEXT ," +
                "color_accent TEXT ," +
                "color_secondary TEXT," +
                "color_toolbar TEXT," +
                "color_toolbar_menu_item TEXT" +
                ");");

        database.execSQL("CREATE TABLE IF NOT EXISTS  journal_themes" +
                "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "journal_issn TEXT ," +
                "color_primary TEXT ," +
                "color_primary_dark TEXT ," +
                "color_accent TEXT ," +
                "color_secondary TEXT," +
                "color_toolbar TEXT," +
                "color_toolbar_menu_item TEXT," +
                "UNIQUE (journal_issn)" +
                ");");

        database.execSQL("CREATE INDEX idx_journal_themes_j_issn ON journal_themes (journal_issn);");

        // UNIQUE (title) stores each search term once; a repeat insert fails unless it names a
        // conflict algorithm.
        database.execSQL("CREATE TABLE IF NOT EXISTS  search_history" +
                "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "title TEXT NOT NULL," +
                "date TEXT NOT NULL," +
                "UNIQUE (title)" +
                ");");

        // These three columns are checked with isColumnAvailable first, so the step passes whether
        // or not each one already exists. The ALTER statements after them have no such check and
        // need their columns to be absent.
        if (!isColumnAvailable(database, "announcements", "announcement_date")) {
            database.execSQL("ALTER TABLE announcements ADD COLUMN " + "announcement_date" + " NUMERIC");
        }

        if (!isColumnAvailable(database, "article", "fulltext_html_text")) {
            database.execSQL("ALTER TABLE article ADD COLUMN " + "fulltext_html_text" + " TEXT");
        }

        if (!isColumnAvailable(database, "article", "abstract_html_text")) {
            database.execSQL("ALTER TABLE article ADD COLUMN " + "abstract_html_text" + " TEXT");
        }

        database.execSQL("ALTER TABLE article ADD COLUMN " + "article_was_aip" + " INTEGER DEFAULT (0)");
        database.execSQL("ALTER TABLE issue ADD COLUMN " + "articleCount" + " INTEGER DEFAULT (0)");
        database.execSQL("ALTER TABLE issue ADD COLUMN " + "is_new_issue" + " INTEGER DEFAULT (0)");
        database.execSQL("ALTER TABLE issue ADD COLUMN " + "is_issue_read" + " INTEGER DEFAULT (0)");
    }

    /**
     * Clears cached dates, drops five old tables, creates users and journal_user, and adds
     * interval columns to config.
     */
    private void upgradeDatabaseFromVer9(SQLiteDatabase database) {
        JBSMSharedPreference.INSTANCE.saveFaqApiDate(mContext, "");
        resetDates(database);
        dropDatabaseTable(database, "user");
        dropDatabaseTable(database, "highlight");
        dropDatabaseTable(database, "image_thumbs");
        dropDatabaseTable(database, "media_type");
        dropDatabaseTable(database, "login");

        database.execSQL("CREATE TABLE IF NOT EXISTS  users" +
                "(" +
                "id INTEGER PRIMARY KEY  AUTOINCREMENT ," +
                "partner_id INTEGER DEFAULT(0)," +
                "partner_name TEXT NOT NULL," +
                "user_email TEXT NOT NULL," +
                "user_password TEXT NOT NULL," +
                "session TEXT NOT NULL," +
                "user_id TEXT NOT NULL," +
                "analytics TEXT NOT NULL," +
                "idp TEXT NOT NULL," +
                "user_login_created_timestamp NUMERIC DEFAULT(0)," +
                "user_login_updated_timestamp NUMERIC DEFAULT(0));");

        database.execSQL("CREATE TABLE IF NOT EXISTS  journal_user" +
                "(" +
                "id INTEGER PRIMARY KEY  AUTOINCREMENT ," +
                "partner_id INTEGER DEFAULT(0)," +
                "user_email TEXT NOT NULL," +
                "journal_issn TEXT NOT NULL," +
                "is_authorized INTEGER DEFAULT(0)" +
                ");");

        // ADD COLUMN with a DEFAULT gives rows already in config the values 30 and 7200 for these
        // columns.
        database.execSQL("ALTER TABLE config ADD COLUMN " + "local_timer_interval" + " NUMERIC DEFAULT (30)");
        database.execSQL("ALTER TABLE config ADD COLUMN " + "ip_timeout_interval" + " NUMERIC DEFAULT (7200)");
        database.execSQL("ALTER TABLE config ADD COLUMN " + "login_timeout_interval" + " NUMERIC DEFAULT (7200)");
    }

    /**
     * Runs only for a new database file. It executes the jbsm.sql asset one line at a time,
     * because execSQL takes a single statement, so each line must hold exactly one complete
     * statement. An IOException is printed and swallowed. onCreate then returns normally, so
     * SQLiteOpenHelper still records DB_VERSION and does not call onCreate on later opens.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        AssetManager assetManager = mContext.getApplicationContext().getAssets();
        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open("jbsm.sql"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws. Here the downgrade goes into onUpgrade's
     * switch instead: a stored version of 14 runs upgradeDatabaseFromVer14, and 15 or higher
     * reaches default and changes nothing.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Worked example: stored version 10 with DB_VERSION 13 runs upgradeDatabaseFromVer10, then
     * upgradeDatabaseFromVer11, then defaultOperationsToPerformOnNoDatabaseChange, then
     * upgradeDatabaseFromVer14, and stops at the break. A stored version of 12 or 13 starts
     * directly at the default operations.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any exception is logged and swallowed, so onUpgrade returns normally. SQLiteOpenHelper
        // then commits the statements that already ran and records the new version, and the
        // skipped steps are not tried again on later opens.
        try {
            // There is no break before case 14, so execution starts at the stored version's case
            // and runs every case after it.
            switch (oldVersion) {
                case 1:
                    upgradeDatabaseFromVer1(database);
                case 2:
                    upgradeDatabaseFromVer2(database);
                case 3:
                    upgradeDatabaseFromVer3(database);
                case 4:
                    upgradeDatabaseFromVer4(database);
                case 5:
                    upgradeDatabaseFromVer5(database);
                case 6:
                    upgradeDatabaseFromVer6(database);
                case 7:
                    upgradeDatabaseFromVer7(database);
                case 8:
                    upgradeDatabaseFromVer8(database);
                case 9:
                    upgradeDatabaseFromVer9(database);
                case 10:
                    upgradeDatabaseFromVer10(database);
                case 11:
                    upgradeDatabaseFromVer11(database);
                // Case 12 has no body of its own and shares case 13's work.
                case 12:
                case 13:
                    defaultOperationsToPerformOnNoDatabaseChange(database);
                case 14:
                    upgradeDatabaseFromVer14(database);
                break;
                // A version the switch does not list skips every step.
                default:
            }
        } catch (Exception e) {
            Log.e("database", Log.getStackTraceString(e));
        }

    }
}
