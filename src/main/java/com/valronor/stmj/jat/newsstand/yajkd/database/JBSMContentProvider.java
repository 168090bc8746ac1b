/*
 * Exposes one SQLite database, reached through DBHelper, as an Android content provider under a
 * single authority. A static UriMatcher turns each URI path into an integer code. insert, query,
 * update and delete each switch on that code, either to pick a table name or, for join and search
 * paths, to run SQL text the caller passes in. Writes notify observers of the request URI and log
 * a stack trace when they take longer than LONG_TIME. Queries attach a notification URI so their
 * cursors refresh on those notifications. applyBatch wraps a list of operations in one
 * transaction, and each operation calls back into these same methods.
 */
package com.valronor.stmj.jat.newsstand.yajkd.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * Routes every call by URI path alone. The authority is the same string in every registration, and
 * no path has an id or wildcard segment, so rows are chosen only through the selection arguments a
 * caller passes.
 */
public class JBSMContentProvider extends ContentProvider {

    /**
     * Filled once in the static block below. For any URI not registered there, match returns
     * UriMatcher.NO_MATCH, which is -1, and every switch sends that to its default branch.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * These are the codes the matcher returns and each switch dispatches on. Only their
     * distinctness matters, not their order or size. A new path needs a unique code, an addURI
     * line, and a case in every method that should serve it, because a missing case falls to the
     * default branch.
     */
    private static final int JOURNALS = 10;
    private static final int ARTICLES = 20;
    private static final int ISSUES = 30;
    private static final int JOURNALS_LINK = 40;
    private static final int CONFIG = 50;
    private static final int SOCIETY_LINK = 60;
    private static final int ARTICLES_REFERENCE = 70;
    private static final int ARTICLES_MEDIA = 80;
    private static final int ARTICLES_AUTHORS = 90;
    /**
     * This code and the search, media and join codes below name derived result sets rather than
     * tables. insert, update and delete have no case for them, so calling those methods with such
     * a URI throws IllegalArgumentException.
     */
    private static final int JOURNALS_JOIN_ISSUES = 100;
    private static final int ARTICLES_JOIN_ISSUES = 110;
    private static final int ISSUE_JOIN_ARTICLE = 120;
    private static final int ARTICLE_DATE = 130;
    private static final int AIP_DATE = 150;
    private static final int ARTICLE_SEARCH_INFO = 210;
    private static final int ARTICLE_SEARCH_ID = 220;
    private static final int ARTICLE_JOIN_MEDIA = 230;
    private static final int NEW_AIP_COUNT = 240;
    /**
     * This is declared after 240 although its value is 140. The switches compare by value, so the
     * order of declaration has no effect.
     */
    private static final int ISSUE_DATE = 140;
    private static final int AIM_AND_SCOPE = 160;
    private static final int EDITORS = 170;
    private static final int FILE_SIZE = 180;
    private static final int HIGHLIGHT = 260;
    private static final int ANNOUNCEMENT = 270;
    private static final int NOTES = 271;
    private static final int ACCESS_CONTROLLER = 272;
    private static final int LICENSE = 280;
    private static final int AUTHENTICATION = 281;
    private static final int ARTICLES_JOIN_FILE_SIZE = 290;
    private static final int TOP_ARTICLES = 300;
    private static final int DATES = 301;
    private static final int OPEN_ACCESS = 302;
    private static final int FEED_CENTRAL_APP = 303;
    private static final int FEED_ENTERIES = 304;
    private static final int FEED_CENTRAL_JOURNAL = 305;
    private static final int JOURNAL_THEMES = 306;
    private static final int APP_THEME = 307;
    private static final int SEARCH_HISTORY = 308;
    private static final int ARTICLE_JOIN_JOURNAL = 309;
    private static final int ARTICLE_JOIN_MEDIA_JOURNAL = 310;
    private static final int USERS = 311;
    private static final int JOURNAL_USER = 312;

    /**
     * The four download and push tables are handled like the plain tables above in insert, query,
     * update and delete.
     */
    private static final int SEQUENTIAL_DOWNLOAD_TABLE = 313;
    private static final int PARALLEL_DOWNLOAD_TABLE = 314;
    private static final int PUSH_SEGMENT_TABLE = 315;
    private static final int PUSH_SECTION_TABLE = 316;

    static {
        // Each registration matches a URI with exactly this authority and exactly the given path.
        // A URI with extra segments, such as journal/5, does not match and reaches the default
        // branch.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "journal", JOURNALS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "article", ARTICLES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "issue", ISSUES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "journal_link", JOURNALS_LINK);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "config", CONFIG);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "society_link", SOCIETY_LINK);
        // Path section maps to code ARTICLES_REFERENCE, and every method turns that code back into
        // the table named section.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "section", ARTICLES_REFERENCE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "article_media_type", ARTICLES_MEDIA);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "author", ARTICLES_AUTHORS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "JournalJoinIssuesTbl", JOURNALS_JOIN_ISSUES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "ArticleJoinIssuesTbl", ARTICLES_JOIN_ISSUES);
        // This whole join clause is used as one literal path. UriMatcher splits paths only on
        // slashes, so a caller must repeat this exact text, spaces and dots included, to match it.
        // In query this code runs the caller's own SQL rather than this text.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID", ISSUE_JOIN_ARTICLE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "article_date", ARTICLE_DATE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "aip_date", AIP_DATE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "issue_date", ISSUE_DATE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "aim_and_scope", AIM_AND_SCOPE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "editors_and_board", EDITORS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "file_size", FILE_SIZE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "article_search_info", ARTICLE_SEARCH_INFO);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "article_search_id", ARTICLE_SEARCH_ID);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "article_count_media", ARTICLE_JOIN_MEDIA);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "ArticleJoinJournalTbl", ARTICLE_JOIN_JOURNAL);
        // This registers the same path as the line above with another code. query handles both
        // codes with the same raw statement, so whichever code the matcher returns for this path
        // leads to the same cursor.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "ArticleJoinJournalTbl", ARTICLE_JOIN_MEDIA_JOURNAL);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "new_aip_table", NEW_AIP_COUNT);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "highlight_object", HIGHLIGHT);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "announcements", ANNOUNCEMENT);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "notes_additional_info", NOTES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "access_controller", ACCESS_CONTROLLER);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "license", LICENSE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "ArticleJoinFileSizeTbl", ARTICLES_JOIN_FILE_SIZE);
        // Matching is case-sensitive, so mixed-case paths such as this one and the join paths must
        // be spelled exactly as registered.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "AuthenticationTbl", AUTHENTICATION);

        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "top_articles", TOP_ARTICLES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "dates", DATES);

        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "open_access", OPEN_ACCESS);

        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "feed_central_app", FEED_CENTRAL_APP);

        // The path string feed_entries is what callers use. The code constant's own spelling never
        // appears in a URI.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "feed_entries", FEED_ENTERIES);

        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "feed_central_journal", FEED_CENTRAL_JOURNAL);

        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "journal_themes", JOURNAL_THEMES);

        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "app_theme", APP_THEME);

        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "search_history", SEARCH_HISTORY);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "users", USERS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "journal_user", JOURNAL_USER);

        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "sequential_download", SEQUENTIAL_DOWNLOAD_TABLE);

        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "parallel_download", PARALLEL_DOWNLOAD_TABLE);

        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "push_segment", PUSH_SEGMENT_TABLE);

        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.yajkd.database.provider", "push_section", PUSH_SECTION_TABLE);

    }

    /**
     * Set once in onCreate and read by every method. Each call asks it again for the writable
     * database instead of keeping a database handle in a field.
     */
    private DBHelper mDbHelper;
    /**
     * Threshold in milliseconds for the slow-call log in insert, delete and update. The test is
     * strictly greater, so a call taking exactly 1000 ms is not logged.
     */
    private static final long LONG_TIME = 1000L;

    @Override
    public boolean onCreate() {
        // Only stores the helper. No table is read or written here, so the first insert, query,
        // update or delete is where the database is first requested.
        mDbHelper = DBHelper.getInstance(getContext());
        return false;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Start of the timed span, which covers the match, the database request, the write and the
        // change notification.
        long startTime = System.currentTimeMillis();
        int uriType = sURIMatcher.match(uri);
        // Stays 0 only if no case runs, and that path cannot reach the return because the default
        // branch throws.
        long id = 0;
        // The database is requested before the switch, so even an unknown URI opens it before the
        // exception is thrown.
        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        switch (uriType) {
            case JOURNALS:
                // CONFLICT_REPLACE makes SQLite delete any row that clashes on a unique or primary
                // key and then insert the new values. Sending the same journal again therefore
                // overwrites it instead of failing.
                id = database.insertWithOnConflict("journal", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES:
                // CONFLICT_IGNORE keeps the existing row when a key clashes, and
                // insertWithOnConflict then returns -1. The returned URI is then article/-1 rather
                // than a row id. The file_size, announcements and license cases behave the same
                // way.
                id = database.insertWithOnConflict("article", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case ISSUES:
                id = database.insertWithOnConflict("issue", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case JOURNALS_LINK:
                id = database.insertWithOnConflict("journal_link", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case SOCIETY_LINK:
                id = database.insertWithOnConflict("society_link", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case CONFIG:
                id = database.insertWithOnConflict("config", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_REFERENCE:
                id = database.insertWithOnConflict("section", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_MEDIA:
                id = database.insertWithOnConflict("article_media_type", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_AUTHORS:
                id = database.insertWithOnConflict("author", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLE_DATE:
                id = database.insertWithOnConflict("article_date", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case AIM_AND_SCOPE:
                id = database.insertWithOnConflict("aim_and_scope", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case EDITORS:
                id = database.insertWithOnConflict("editors_and_board", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FILE_SIZE:
                id = database.insertWithOnConflict("file_size", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case NEW_AIP_COUNT:
                id = database.insertWithOnConflict("new_aip_table", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case HIGHLIGHT:
                id = database.insertWithOnConflict("highlight_object", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ANNOUNCEMENT:
                id = database.insertWithOnConflict("announcements", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case LICENSE:
                id = database.insertWithOnConflict("license", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case AUTHENTICATION:
                // The table name here is mixed case, matching the path registered for
                // AUTHENTICATION.
                id = database.insertWithOnConflict("AuthenticationTbl", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case TOP_ARTICLES:
                id = database.insertWithOnConflict("top_articles", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case DATES:
                id = database.insertWithOnConflict("dates", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case OPEN_ACCESS:
                id = database.insertWithOnConflict("open_access", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FEED_CENTRAL_APP:
                id = database.insertWithOnConflict("feed_central_app", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FEED_ENTERIES:
                id = database.insertWithOnConflict("feed_entries", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FEED_CENTRAL_JOURNAL:
                id = database.insertWithOnConflict("feed_central_journal", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case JOURNAL_THEMES:
                id = database.insertWithOnConflict("journal_themes", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case APP_THEME:
                id = database.insertWithOnConflict("app_theme", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case SEARCH_HISTORY:
                id = database.insertWithOnConflict("search_history", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case USERS:
                id = database.insertWithOnConflict("users", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case JOURNAL_USER:
                id = database.insertWithOnConflict("journal_user", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                id = database.insertWithOnConflict("sequential_download", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                id = database.insertWithOnConflict("parallel_download", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case PUSH_SEGMENT_TABLE:
                id = database.insertWithOnConflict("push_segment", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case PUSH_SECTION_TABLE:
                id = database.insertWithOnConflict("push_section", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            // Codes with no case here throw before any notification is sent. These include the
            // join, search, aip_date, issue_date, notes and access_controller codes.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Observers of the request URI are notified even when the row was ignored and id is -1.
        // Cursors watching this table URI therefore re-query after every insert that gets this
        // far.
        getContext().getContentResolver().notifyChange(uri, null);

        long time = System.currentTimeMillis() - startTime;
        if (time > LONG_TIME) {
            // This exception is never thrown. Passing it to Log.d prints the current stack, which
            // shows which caller made the slow insert.
            Exception ex = new Exception();
            // The duration is measured again for the message, so the logged value can be a little
            // larger than the one just tested.
            Log.d("DbDebug", "Long executing insert, took " + (System.currentTimeMillis() - startTime) + " ms");
            Log.d("DbDebug", "INSERT: uri:" + uri + ", uritype: " + uriType, ex);
        }

        // Builds a relative URI from the last path segment and the id; for example, a journal
        // insert given row id 12 returns journal/12. It has no scheme or authority. Each
        // registered path is a single segment, so the last segment is the whole path.
        return Uri.parse(uri.getLastPathSegment() + "/" + id);
    }

    @Override
    public Cursor query(Uri uri, String[] uriProjection, String queryObject, String[] querySelection, String queryOrderBy) {
        long startTime = System.currentTimeMillis();
        Cursor cursor;
        // Any exception in matching, opening or querying is caught below, including the
        // IllegalArgumentException for an unknown URI. query therefore returns null instead of
        // throwing, unlike insert, update and delete.
        try {
            SQLiteDatabase database;
            int uriType = sURIMatcher.match(uri);
            // Reads use the same writable handle as the write methods.
            database = mDbHelper.getWritableDatabase();

            switch (uriType) {
                case JOURNALS:
                    cursor = database.query("journal", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case JOURNALS_JOIN_ISSUES:
                    // Ignores the projection, selection, arguments and order. The SQL comes
                    // entirely from DatabaseQueries.getQueryForJournalIssueJoin and runs with no
                    // bind values.
                    cursor = database.rawQuery(DatabaseQueries.getQueryForJournalIssueJoin(), null);
                    break;
                case ARTICLES:
                    cursor = database.query("article", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case ISSUES:
                    cursor = database.query("issue", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case SOCIETY_LINK:
                    cursor = database.query("society_link", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case JOURNALS_LINK:
                    cursor = database.query("journal_link", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case CONFIG:
                    cursor = database.query("config", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case ISSUE_JOIN_ARTICLE:
                    // Runs the caller's statement without bind values. It then sets the issue
                    // table's contract URI for notifications and returns at once, skipping the
                    // notification block after the switch.
                    cursor = database.rawQuery(queryObject, null);
                    cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.IssueTable.CONTENT_URI);
                    return cursor;
                case ARTICLES_REFERENCE:
                    cursor = database.query("section", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                // these URIs carry a complete SQL statement in the selection argument
                case ARTICLES_JOIN_ISSUES:
                case FILE_SIZE:
                case ARTICLE_SEARCH_INFO:
                case ARTICLE_SEARCH_ID:
                case ARTICLE_JOIN_MEDIA:
                case ARTICLES_JOIN_FILE_SIZE:
                case ACCESS_CONTROLLER:
                    // Only this group passes querySelection as bind values to a raw statement.
                    // Each ? in queryObject takes one value in order, so a statement with two ?
                    // needs an array of two strings.
                    cursor = database.rawQuery(queryObject, querySelection);
                    break;
                case ARTICLES_MEDIA:
                    cursor = database.query("article_media_type", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case ARTICLES_AUTHORS:
                    cursor = database.query("author", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case ARTICLE_DATE:
                    cursor = database.query("article_date", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case AIM_AND_SCOPE:
                    cursor = database.query("aim_and_scope", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case EDITORS:
                    cursor = database.query("editors_and_board", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case NEW_AIP_COUNT:
                    cursor = database.query("new_aip_table", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case HIGHLIGHT:
                    cursor = database.query("highlight_object", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case ANNOUNCEMENT:
                    cursor = database.query("announcements", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case LICENSE:
                    cursor = database.query("license", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case AUTHENTICATION:
                    cursor = database.query("AuthenticationTbl", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case TOP_ARTICLES:
                    cursor = database.query("top_articles", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case DATES:
                    cursor = database.query("dates", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case OPEN_ACCESS:
                    cursor = database.query("open_access", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case FEED_CENTRAL_APP:
                    cursor = database.query("feed_central_app", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case FEED_ENTERIES:
                    // The distinct flag makes SQLite drop duplicate result rows, so two
                    // feed_entries rows equal in every projected column come back once. The final
                    // null means no LIMIT clause.
                    cursor = database.query(true, "feed_entries", uriProjection, queryObject, querySelection, null, null, queryOrderBy, null);
                    break;
                case FEED_CENTRAL_JOURNAL:
                    cursor = database.query("feed_central_journal", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case JOURNAL_THEMES:
                    cursor = database.query("journal_themes", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case APP_THEME:
                    cursor = database.query("app_theme", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case SEARCH_HISTORY:
                    cursor = database.query("search_history", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case USERS:
                    cursor = database.query("users", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case JOURNAL_USER:
                    cursor = database.query("journal_user", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case SEQUENTIAL_DOWNLOAD_TABLE:
                    cursor = database.query("sequential_download", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case PARALLEL_DOWNLOAD_TABLE:
                    cursor = database.query("parallel_download", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case PUSH_SEGMENT_TABLE:
                    cursor = database.query("push_segment", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case PUSH_SECTION_TABLE:
                    cursor = database.query("push_section", uriProjection, queryObject, querySelection, null, null, queryOrderBy);
                    break;
                case NOTES:
                    // The cursor is returned at once, so unlike the other paths it gets no
                    // notification URI and does not refresh when the data changes.
                    cursor = database.rawQuery(queryObject, null);
                    return cursor;
                case ARTICLE_JOIN_JOURNAL:
                case ARTICLE_JOIN_MEDIA_JOURNAL:
                    // Runs the caller's statement with no bind values, so any querySelection
                    // passed for these two codes is not used.
                    cursor = database.rawQuery(queryObject, null);
                    break;
                default:
                    // Thrown inside the try, so the catch below turns an unknown URI into a null
                    // result.
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            // Join and search cursors watch a base table's contract URI instead of their own path.
            // Writes notify only the URI they were made on, so a cursor watching the join path
            // itself would hear of no change unless something notified that path.
            if (uriType == ARTICLE_JOIN_MEDIA) {
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable.CONTENT_URI);
            } else if (uriType == ARTICLES_JOIN_ISSUES || uriType == ARTICLE_SEARCH_INFO) {
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable.CONTENT_URI);
            } else if (uriType == JOURNALS_JOIN_ISSUES) {
                // The journal and issue join refreshes on notifications for the journal contract
                // URI, not the issue one.
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.JournalsTable.CONTENT_URI);
            } else {
                // Every other path, including all table paths, watches its own request URI. That
                // is the same URI insert, update and delete notify when they write that table.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
        } catch (Exception e) {
            // The stack trace goes to standard error and the caller gets null, so every caller
            // must null-check the returned cursor.
            e.printStackTrace();
            return null;
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String deleteObject, String[] deleteSelection) {
        long startTime = System.currentTimeMillis();
        // The database is requested before the match, so an unknown URI still opens it before
        // throwing.
        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        int uriType = sURIMatcher.match(uri);
        int numberOfRowsDeleted = 0;
        switch (uriType) {
            case JOURNALS:
                numberOfRowsDeleted = database.delete("journal", deleteObject, deleteSelection);
                break;
            case ARTICLES:
                numberOfRowsDeleted = database.delete("article", deleteObject, deleteSelection);
                break;
            case ISSUES:
                numberOfRowsDeleted = database.delete("issue", deleteObject, deleteSelection);
                break;
            case JOURNALS_LINK:
                numberOfRowsDeleted = database.delete("journal_link", deleteObject, deleteSelection);
                break;
            case SOCIETY_LINK:
                numberOfRowsDeleted = database.delete("society_link", deleteObject, deleteSelection);
                break;
            case CONFIG:
                numberOfRowsDeleted = database.delete("config", deleteObject, deleteSelection);
                break;
            case ARTICLES_REFERENCE:
                numberOfRowsDeleted = database.delete("section", deleteObject, deleteSelection);
                break;
            case ARTICLES_MEDIA:
                numberOfRowsDeleted = database.delete("article_media_type", deleteObject, deleteSelection);
                break;
            case ARTICLES_AUTHORS:
                numberOfRowsDeleted = database.delete("author", deleteObject, deleteSelection);
                break;
            case ARTICLE_DATE:
                numberOfRowsDeleted = database.delete("article_date", deleteObject, deleteSelection);
                break;
            case AIM_AND_SCOPE:
                numberOfRowsDeleted = database.delete("aim_and_scope", deleteObject, deleteSelection);
                break;
            case EDITORS:
                numberOfRowsDeleted = database.delete("editors_and_board", deleteObject, deleteSelection);
                break;
            case FILE_SIZE:
                numberOfRowsDeleted = database.delete("file_size", deleteObject, deleteSelection);
                break;
            case NEW_AIP_COUNT:
                numberOfRowsDeleted = database.delete("new_aip_table", deleteObject, deleteSelection);
                break;
            case HIGHLIGHT:
                numberOfRowsDeleted = database.delete("highlight_object", deleteObject, deleteSelection);
                break;
            case ANNOUNCEMENT:
                numberOfRowsDeleted = database.delete("announcements", deleteObject, deleteSelection);
                break;
            case LICENSE:
                numberOfRowsDeleted = database.delete("license", deleteObject, deleteSelection);
                break;
            case AUTHENTICATION:
                numberOfRowsDeleted = database.delete("AuthenticationTbl", deleteObject, deleteSelection);
                break;
            case TOP_ARTICLES:
                numberOfRowsDeleted = database.delete("top_articles", deleteObject, deleteSelection);
                break;
            case DATES:
                numberOfRowsDeleted = database.delete("dates", deleteObject, deleteSelection);
                break;
            case OPEN_ACCESS:
                numberOfRowsDeleted = database.delete("open_access", deleteObject, deleteSelection);
                break;
            case FEED_CENTRAL_APP:
                numberOfRowsDeleted = database.delete("feed_central_app", deleteObject, deleteSelection);
                break;
            case FEED_ENTERIES:
                numberOfRowsDeleted = database.delete("feed_entries", deleteObject, deleteSelection);
                break;
            case FEED_CENTRAL_JOURNAL:
                numberOfRowsDeleted = database.delete("feed_central_journal", deleteObject, deleteSelection);
                break;
            case JOURNAL_THEMES:
                numberOfRowsDeleted = database.delete("journal_themes", deleteObject, deleteSelection);
                break;
            case APP_THEME:
                numberOfRowsDeleted = database.delete("app_theme", deleteObject, deleteSelection);
                break;
            case SEARCH_HISTORY:
                numberOfRowsDeleted = database.delete("search_history", deleteObject, deleteSelection);
                break;
            case USERS:
                numberOfRowsDeleted = database.delete("users", deleteObject, deleteSelection);
                break;
            case JOURNAL_USER:
                numberOfRowsDeleted = database.delete("journal_user", deleteObject, deleteSelection);
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                numberOfRowsDeleted = database.delete("sequential_download", deleteObject, deleteSelection);
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                numberOfRowsDeleted = database.delete("parallel_download", deleteObject, deleteSelection);
                break;
            case PUSH_SEGMENT_TABLE:
                numberOfRowsDeleted = database.delete("push_segment", deleteObject, deleteSelection);
                break;
            case PUSH_SECTION_TABLE:
                numberOfRowsDeleted = database.delete("push_section", deleteObject, deleteSelection);
                break;
            // Join, search, date, notes and access codes have no case here, so deleting through
            // them throws to the caller before any notification is sent.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Sent even when zero rows matched, so observers re-query after every delete that reaches
        // this line.
        getContext().getContentResolver().notifyChange(uri, null);
        long time = System.currentTimeMillis() - startTime;
        if (time > LONG_TIME) {
            // Built only so that Log.d records the caller's stack for a delete slower than
            // LONG_TIME.
            Exception ex = new Exception();
            Log.d("DbDebug", "Long executing delete, took " + (System.currentTimeMillis() - startTime) + " ms");
            Log.d("DbDebug", "Delete: uri:" + uri + ", uritype: " + uriType, ex);
        }

        // The count SQLite reports for the WHERE clause, or every row when the clause was null.
        return numberOfRowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String updateObject, String[] updateSelection) {
        long startTime = System.currentTimeMillis();
        int uriType = sURIMatcher.match(uri);
        int rowsUpdated = 0;
        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        switch (uriType) {
            case JOURNALS:
                rowsUpdated = database.update("journal", contentValues, updateObject, updateSelection);
                break;
            case ARTICLES:
                rowsUpdated = database.update("article", contentValues, updateObject, updateSelection);
                break;
            case ISSUES:
                rowsUpdated = database.update("issue", contentValues, updateObject, updateSelection);
                break;
            case JOURNALS_LINK:
                rowsUpdated = database.update("journal_link", contentValues, updateObject, updateSelection);
                break;
            case SOCIETY_LINK:
                rowsUpdated = database.update("society_link", contentValues, updateObject, updateSelection);
                break;
            case CONFIG:
                rowsUpdated = database.update("config", contentValues, updateObject, updateSelection);
                break;
            case ARTICLES_REFERENCE:
                rowsUpdated = database.update("section", contentValues, updateObject, updateSelection);
                break;
            case ARTICLES_MEDIA:
                rowsUpdated = database.update("article_media_type", contentValues, updateObject, updateSelection);
                break;
            case ARTICLES_AUTHORS:
                rowsUpdated = database.update("author", contentValues, updateObject, updateSelection);
                break;
            case ARTICLE_DATE:
                rowsUpdated = database.update("article_date", contentValues, updateObject, updateSelection);
                break;
            case AIM_AND_SCOPE:
                rowsUpdated = database.update("aim_and_scope", contentValues, updateObject, updateSelection);
                break;
            case EDITORS:
                rowsUpdated = database.update("editors_and_board", contentValues, updateObject, updateSelection);
                break;
            case FILE_SIZE:
                rowsUpdated = database.update("file_size", contentValues, updateObject, updateSelection);
                break;
            case NEW_AIP_COUNT:
                rowsUpdated = database.update("new_aip_table", contentValues, updateObject, updateSelection);
                break;
            case HIGHLIGHT:
                rowsUpdated = database.update("highlight_object", contentValues, updateObject, updateSelection);
                break;
            case ANNOUNCEMENT:
                rowsUpdated = database.update("announcements", contentValues, updateObject, updateSelection);
                break;
            case LICENSE:
                rowsUpdated = database.update("license", contentValues, updateObject, updateSelection);
                break;
            case AUTHENTICATION:
                rowsUpdated = database.update("AuthenticationTbl", contentValues, updateObject, updateSelection);
                break;
            case TOP_ARTICLES:
                rowsUpdated = database.update("top_articles", contentValues, updateObject, updateSelection);
                break;
            case DATES:
                rowsUpdated = database.update("dates", contentValues, updateObject, updateSelection);
                break;
            case OPEN_ACCESS:
                rowsUpdated = database.update("open_access", contentValues, updateObject, updateSelection);
                break;
            case FEED_CENTRAL_APP:
                rowsUpdated = database.update("feed_central_app", contentValues, updateObject, updateSelection);
                break;
            case FEED_ENTERIES:
                rowsUpdated = database.update("feed_entries", contentValues, updateObject, updateSelection);
                break;
            case FEED_CENTRAL_JOURNAL:
                rowsUpdated = database.update("feed_central_journal", contentValues, updateObject, updateSelection);
                break;
            case JOURNAL_THEMES:
                rowsUpdated = database.update("journal_themes", contentValues, updateObject, updateSelection);
                break;
            case APP_THEME:
                rowsUpdated = database.update("app_theme", contentValues, updateObject, updateSelection);
                break;
            case SEARCH_HISTORY:
                rowsUpdated = database.update("search_history", contentValues, updateObject, updateSelection);
                break;
            case USERS:
                rowsUpdated = database.update("users", contentValues, updateObject, updateSelection);
                break;
            case JOURNAL_USER:
                rowsUpdated = database.update("journal_user", contentValues, updateObject, updateSelection);
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                rowsUpdated = database.update("sequential_download", contentValues, updateObject, updateSelection);
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                rowsUpdated = database.update("parallel_download", contentValues, updateObject, updateSelection);
                break;
            case PUSH_SEGMENT_TABLE:
                rowsUpdated = database.update("push_segment", contentValues, updateObject, updateSelection);
                break;
            case PUSH_SECTION_TABLE:
                rowsUpdated = database.update("push_section", contentValues, updateObject, updateSelection);
                break;
            // Derived and query-only codes have no case here, so an update through them throws to
            // the caller.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Sent even when no row changed, so observers re-query after each update that reaches this
        // line.
        getContext().getContentResolver().notifyChange(uri, null);
        long time = System.currentTimeMillis() - startTime;
        if (time > LONG_TIME) {
            // Built only so that Log.d records the caller's stack for an update slower than
            // LONG_TIME.
            Exception ex = new Exception();
            Log.d("DbDebug", "Long executing update, took " + (System.currentTimeMillis() - startTime) + " ms");
            // Unlike insert and delete, this line logs the WHERE clause rather than the match
            // code.
            Log.d("DbDebug", "Update: uri:" + uri + ", selection: " + updateObject, ex);
        }

        // The number of rows SQLite changed, which is 0 when the WHERE clause matched nothing.
        return rowsUpdated;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, so callers get no MIME type from this provider.
        return null;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // The transaction is begun on this handle before any operation runs. Each operation's
        // write goes through mDbHelper again inside insert, update or delete.
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int numOperations = operations.size();
        // Filled in order, and passed into each apply. A later operation can read an earlier
        // result through a back-reference: if operation 0 inserted and got journal/12, operation 1
        // can read 12 from that URI's last segment.
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];
        db.beginTransaction();
        try {
            for (int i = 0; i < numOperations; i++) {
                // Each apply calls back into this provider's insert, update, delete or query on
                // the current thread. If one throws, the loop stops and setTransactionSuccessful
                // is never reached.
                results[i] = operations.get(i).apply(this, results, i);
            }
            // Reached only when every operation succeeded. Without this call, endTransaction rolls
            // back all of the batch's writes.
            db.setTransactionSuccessful();
        } finally {
            // Placed in finally so the transaction always ends. It commits after success, or rolls
            // back after an exception, which then propagates to the caller.
            db.endTransaction();
        }
        // For an empty list the loop does nothing, an empty transaction commits, and an empty
        // array is returned.
        return results;
    }
}
