package com.valronor.stmj.jat.newsstand.yajkd.database;

import android.net.Uri;

/**
 * Holder of constants only; it declares no constructor or instance members, so it is used purely
 * through its static fields and nested classes.
 */
public class JBSMContract {

    //Constants for URI
    public static final String CONTENT_AUTHORITY = "com.valronor.stmj.jat.newsstand.yajkd.database.provider";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    //paths for tables
    static final String JOURNALS_PATH = "journal";
    static final String ACCESS_CONTROLLER_PATH = "access_controller";
    static final String ISSUES_PATH = "issue";
    static final String ARTICLES_PATH = "article";
    static final String ARTICLES_REFERENCE_PATH = "section";
    static final String ARTICLES_AUTHORS_PATH = "author";
    static final String AUTHENTICATION_PATH = "AuthenticationTbl";
    /**
     * A protected static member of a top-level class is visible to the whole package, the same as
     * the unmodified paths around it, and additionally to any subclass of JBSMContract.
     */
    protected static final String SEQUENTIAL_DOWNLOAD_PATH = "sequential_download";
    protected static final String PARALLEL_DOWNLOAD_PATH = "parallel_download";
    static final String TOP_ARTICLE_PATH="top_articles";
    static final String HIGH_LIGHT_OBJECT_TABLE_PATH="highlight_object";

    static final String FEED_ENTRIES="feed_entries";
    static final String FEED_CENTRAL_JOURNAL="feed_central_journal";
    static final String FEED_CENTRAL_APP="feed_central_app";
    static final String ARTICLE_DATE_PATH="article_date";
    static final String ISSUE_DATE_PATH="issue_date";
    static final String NEW_AIP_TABLE_PATH="new_aip_table";
    static final String ARTICLE_SEARCH_INFO_PATH="article_search_info";
    static final String DATES_PATH = "dates";
    static final String CONFIGTABLE_PATH = "config";
    static final String JOURNALLINK_PATH = "journal_link";
    static final String ARTICLES_MEDIA_PATH = "article_media_type";
    static final String NOTES_ADDITIONAL_INFO_PATH = "notes_additional_info";
    /**
     * The join path names ending in Tbl are URI segments only; none of them is used as a
     * TABLE_NAME in this file.
     */
    static final String JOURNALS_JOIN_ISSUES_PATH = "JournalJoinIssuesTbl";
    static final String OPEN_ACCESS_PATH = "open_access";
    static final String ANNOUNCEMENT_PATH = "announcements";
    protected static final String PUSH_SEGMENT_PATH = "push_segment";
    protected static final String PUSH_SECTION_PATH = "push_section";
    protected static final String SEARCH_HISTORY_PATH = "search_history";
    static final String APP_THEME_PATH = "app_theme";
    static final String JOURNAL_THEMES_PATH = "journal_themes";
    static final String USERS_PATH = "users";
    static final String JOURNAL_USER_PATH = "journal_user";
    static final String FILE_SIZE_PATH = "file_size";
    static final String EDITORS_PATH = "editors_and_board";
    static final String SOCIETYLINK_PATH = "society_link";
    static final String ARTICLES_JOIN_JOURNAL_PATH = "ArticleJoinJournalTbl";
    static final String ARTICLES_JOIN_ISSUES_PATH = "ArticleJoinIssuesTbl";
    static final String ARTICLES_JOIN_FILE_SIZE_PATH = "ArticleJoinFileSizeTbl";
    static final String AIM_AND_SCOPE_PATH = "aim_and_scope";
    static final String AIP_DATE_PATH = "aip_date";
    static final String LICENSE_PATH = "license";
    /**
     * Unlike the other paths this is a full SQL FROM clause; Uri.Builder.appendPath
     * percent-encodes its spaces and other reserved characters, and Uri.getPathSegments or
     * getLastPathSegment decode them again, so the clause text comes back unchanged to whatever
     * reads the segment. As a LEFT JOIN it keeps every IssueTbl row, with null article columns for
     * issues that have no matching Articletbl.IssueID.
     */
    static final String ISSUES_JOIN_ARTICLES_PATH = "IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID";
    static final String ARTICLE_SEARCH_ID_PATH = "article_search_id";
    static final String ARTICLES_JOIN_MEDIA_PATH = "article_count_media";
    static final String ARTICLE_JOIN_MEDIA_JOURNAL_PATH = "ArticleJoinJournalTbl";


    //URIs of tables
    static final Uri ACCESS_CONTROLLER_URI = BASE_CONTENT_URI.buildUpon().appendPath(ACCESS_CONTROLLER_PATH).build();

    /**
     * Implementing OAColumns gives IssueTable an OA_STATUS_DISPLAY constant with the value
     * OA_Status_Display without redeclaring it.
     */
    public static class IssueTable implements OAColumns{

        /**
         * The column name issue_id is also ArticleTable.ISSUE_ID, and download_status, version and
         * page_range likewise appear in both tables; SQLite rejects an unqualified name that two
         * joined tables share, so a query over both must prefix these with the table name.
         */
        public static final String ID = "issue_id";
        public static final String DATE = "date";
        public static final String ISSUENO ="issue_no";
        public static final String ISSUENAME ="issue_name";
        public static final String VOLNO ="vol_no";
        public static final String COVERIMAGE ="cover_image";
        public static final String PAGERANGE ="page_range";
        public static final String ARTICLE_COUNT ="articleCount";
        public static final String ISSUEPII ="issue_pii";
        public static final String ISSUE_TITLE ="issue_title";
        public static final String EDITORS ="editors";
        public static final String RELEASE_DATE_ABBREVIATED_DISPLAY ="release_date_abbr_display";
        public static final String RELEASE_DATE_DISPLAY ="release_date_display";
        public static final String ISSUE_LABEL_DISPLAY ="issue_label_display";
        public static final String ISSUE_TYPE_DISPLAY ="issue_type_display";
        public static final String IS_FREE_ISSUE ="is_free_issue";
        public static final String IS_NEW_ISSUE ="is_new_issue";
        public static final String ISSUE_SEQUENCE ="sequence";
        /**
         * Issues point at their journal through j_id, while the article, highlight, file-size and
         * other tables in this file use the name journal_id for their journal column, so the two
         * cannot be exchanged in a selection.
         */
        public static final String JOURNAL_ID ="j_id";
        public static final String VERSION ="version";
        public static final String IS_ALL_ARTICLE_DOWNLOADED="is_all_article_downloaded";
        public static final String DOWNLOAD_STATUS="download_status";
        public static final String DOWNLOADED_ARTICLES_COUNT="downloaded_articles_count";
        public static final String IS_ISSUE_READ = "is_issue_read";


        /**
         * Equals ISSUES_PATH, so the table name and the URI segment happen to coincide here.
         */
        public static final String TABLE_NAME = "issue";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(ISSUES_PATH).build();
        /**
         * A second URI for the same class whose only segment is the encoded join clause, giving
         * the provider a way to tell a joined issue–article query apart from a plain issue query
         * by path alone.
         */
        public static final Uri ISSUES_JOIN_ARTICLES_CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(ISSUES_JOIN_ARTICLES_PATH).build();
    }

    /**
     * Does not implement OAColumns and declares its own OA_STATUS_DISPLAY as oa_status_display;
     * SQLite compares column names without regard to case, so in SQL both spellings name the same
     * column, but as Java strings they differ, for example in equals checks or as map keys.
     */
    public static class OpenAccessTable{

        /**
         * Package-private, unlike the other columns of this table, so code outside this package
         * cannot name this column through the constant.
         */
        static final String KEY_TYPE = "key_type";
        public static final String KEY_VALUE = "key_value";
        public static final String OA_IDENTIFIER = "oa_identifier";
        public static final String OA_STATUS_DISPLAY = "oa_status_display";
        public static final String OA_DISPLAY_LICENSE = "oa_display_license";
        public static final String OA_DISPLAY_SPONSOR_NAME = "oa_display_sponsor_name";
        public static final String OA_STATUS_ARCHIVE = "oa_status_archive";
        public static final String OA_SINCE_DATE = "oa_since_date";
        public static final String OA_INFO_HTML =  "oa_info_html";

        public static final String TABLE_NAME = "open_access";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(OPEN_ACCESS_PATH).build();

    }

    public static class AnnouncementTable{

        public static final String ANNOUNCEMENT_ID = "announcement_id";
        public static final String ANNOUNCEMENT_TEXT = "announcement_text";
        public static final String ANNOUNCEMENT_TITLE = "announcement_title";
        public static final String ANNOUNCEMENT_DATE = "announcement_date";
        public static final String IS_READ = "read";

        public static final String TABLE_NAME = "announcements";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(ANNOUNCEMENT_PATH).build();

    }

    /**
     * Also implements OAColumns, so JournalsTable.OA_STATUS_DISPLAY has the same value as
     * IssueTable.OA_STATUS_DISPLAY.
     */
    public static class JournalsTable implements OAColumns{

        public static final String ABSTRACT_SUMMARY = "abstract_summary";
        /**
         * The journal row id uses the column name _id, the name Android's CursorAdapter requires
         * in any cursor it is given, so a cursor over this table can feed such an adapter without
         * aliasing the id column.
         */
        public static final String JID = "_id";
        public static final String JNAME = "name";
        public static final String JACESSTYPE = "acess_type";
        public static final String JSOCIETYTYPE = "society_type";
        public static final String JFACEBOOKURL = "facebook_url";
        public static final String JTWITTERURL = "twitter_url";
        public static final String JAPPID = "app_id";
        public static final String JISSN = "issn";
        public static final String JDESCRIPTION = "description";
        public static final String JSUBSCRIPTIONID = "subscription_id";
        public static final String JPURSUBSID = "pur_subs_id";
        public static final String ISAIPAVAILABLE = "is_aip_available";
        public static final String ISAIMSCOPEAVAILABLE = "is_aim_and_scope_available";
        public static final String IsEditorsAndBoardAvailable = "is_editors_and_board_available";
        /**
         * last_modified is also ConfigTable.LAST_MODIFIED and ArticleReferenceTable.LAST_MODIFIED,
         * so a query joining any two of these tables must qualify it.
         */
        public static final String JLASTMODIFIED = "last_modified";
        public static final String JSEQUENCE_NO = "j_sequence";
        public static final String JSHORTCODE = "short_code";
        public static final String AIPTITLE = "aip_title";
        public static final String AIPBADGENUMBER = "aip_badge_number";
        public static final String AIPDESCRIPTION = "aip_description";
        public static final String JIMAGE_URL = "image_url";
        public static final String ISISSUECOVERIMAGEAVAILABLE = "is_issue_cover_image_available";
        public static final String BANNER_PORTRAIT_AD_IPAD = "banner_portrait_ad_ipad";
        public static final String BANNER_PORTRAIT_AD_IPHONE = "banner_portrait_ad_iPhone";
        public static final String CURRENT_ISSUE_PII = "current_issue_pii";
        public static final String JOURNAL_TYPE = "journal_type";
        public static final String DEFAULT_TAB_TITLE = "defaultTabTitle";
        public static final String FULLPAGE_LANDSCAPE_AD_IPAD = "full_page_landscape_ad_ipad";
        public static final String FULLPAGE_PORTRAIT_AD_IPAD = "full_page_portrait_ad_ipad";
        public static final String FULLPAGE_PORTRAIT_AD_IPHONE5 = "full_page_portrait_ad_iphone5";
        public static final String FULLPAGE_PORTRAIT_ADI_PHONE4 = "full_page_portrait_ad_iphone4";
        public static final String BRANDING_IMAGE_TABLET_PORTRAIT = "branding_image_tablet_portrait";
        public static final String BRANDING_IMAGE_TABLET_LANDSCAPE = "branding_image_tablet_landscape";
        public static final String BRANDING_IMAGE_TABLET_PORTRAIT_LARGE = "branding_image_tablet_portrait_large";
        public static final String BRANDING_IMAGE_TABLET_LANDSCAPE_LARGE = "branding_image_tablet_landscape_large";
        public static final String IS_JOURNAL_BOOKMARKED = "is_journal_bookmarked";
        public static final String SKYCRAPPER_PORTRAIT_AD_IPAD = "sky_crapper_portrait_ad_ipad";
        public static final String JOURNAL_COLOR_CODE = "color_code";
        public static final String IS_TOP_ARTICLES_AVAILABLE= "isTopArticlesAvailable";
        public static final String MEDICAL_ALERT_RSS_TITLE = "medicalAlertsSectionTitle";
        public static final String MEDICAL_ALERT_RSS_AVAILABLE = "showMedicalAlertsSection";
        public static final String JOURNAL_TAB_DEFAULT = "journalTabDefault";
        /**
         * Same string as ConfigTable.IS_RSS_ENTRIES_AVAILABLE; the two constants are independent,
         * so renaming the column in one table means editing both places.
         */
        public static final String IS_RSS_ENTRIES_AVAILABLE= "is_rss_entries_available";


        public static final String TABLE_NAME = "journal";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(JOURNALS_PATH).build();
        /**
         * A separate URI whose segment is JournalJoinIssuesTbl, letting the provider distinguish a
         * journal-with-issues query from a plain journal query by path.
         */
        public static final Uri JOURNAL_JOIN_ISSUES_CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(JOURNALS_JOIN_ISSUES_PATH).build();
    }

    /**
     * Implements OAColumns like IssueTable and JournalsTable, and, like JournalsTable, uses _id
     * for the row id.
     */
    public static class ArticleTable implements OAColumns{

        public static final String ID = "_id";
        public static final String DOI = "doi";
        public static final String DOI_LINK = "doi_link";
        public static final String IS_ARTICLE_ABSTRACT_DOWNLOADED = "is_article_abstract_downloaded";
        public static final String IS_ARTICLE_DOWNLOADED = "is_article_downloaded";
        public static final String FULL_TEXT_HTML_TEXT = "fulltext_html_text";
        public static final String HTML = "html";
        public static final String PDF = "pdf";
        public static final String TITLE = "title";
        public static final String AUTHOR = "author";
        public static final String CITATION_TEXT = "citation_text";
        public static final String IS_ABSTRACT_PRESENT = "is_abstract_present";
        public static final String PAGE_RANGE = "page_range";
        public static final String DATE_OF_REL = "date_of_release";
        /**
         * Articles reach their journal through journal_id and their issue through issue_id;
         * ISSUE_PII below is a second issue column, and the download, file-size and highlight
         * tables in this file carry issue_pii rather than issue_id.
         */
        public static final String JOURNAL_ID = "journal_id";
        public static final String ISSUE_ID = "issue_id";
        public static final String IS_CME_ARTICLE = "is_cme_article";
        public static final String TYPE = "type";

        public static final String IS_SUPPLEMENT_DOWNLOADED ="is_supplement_downloaded";
        public static final String IS_BOOKMARKED ="is_bookmarked";
        public static final String BOOKMARK_CREATED_DATE ="bookmark_created_date";
        public static final String HAS_TABLES ="has_tables";
        public static final String HAS_SUPPLEMENTS ="has_supplements";
        public static final String HAS_FIGURES ="has_figures";
        public static final String HAS_DOCUMENTS ="has_documents";
        public static final String HAS_VIDEOS ="has_videos";
        public static final String HAS_ABS_SUPPLEMENT ="has_abs_supplement";
        public static final String IS_ABS_SUPPLEMENT_DOWNLOADED ="is_abs_supplement_downloaded";
        public static final String IS_SINGLE_SUPPLEMENT_DOWNLOADED ="is_single_supplement_downloaded";
        public static final String HAS_AUDIOS ="has_audios";
        public static final String HAS_ABSTRACT_IMAGE ="has_abstract_image";
        public static final String IS_UPDATED="Is_Updated";
        public static final String DOWNLOAD_STATUS="download_status";
        public static final String COPYRIGHT_INFORMATION = "copyright_information";
        /**
         * The column name article_info_id recurs in the section, author, download, authentication,
         * media-type, file-size and top-article tables, so rows there can be matched to an article
         * row by equality on this column.
         */
        public static final String ARTICLE_INFO_ID = "article_info_id";
        public static final String ABSTRACT_TEXT_HTML_TEXT = "abstract_html_text";

        public static final String ARTICLE_SUB_TYPE = "article_sub_type";
        public static final String KEYWORDS = "keywords";
        public static final String ISSUE_PII = "issue_pii";
        public static final String LANCET_ARTICLE_TYPE = "lancet_article_type";
        public static final String LANCET_ARTICLE_COLOR = "lancet_article_color";

        public static final String ARTICLE_IN_PRESS = "article_in_press";
        public static final String ARTICLE_WAS_AIP = "article_was_aip";
        public static final String LANCET_ARTICLE_COLOR_NAME = "lancet_article_color_name";
        public static final String SEQUENCE_NO = "sequence_no";
        public static final String VERSION = "version";


        /**
         * Every URI below shares the same authority and differs only in its last segment, e.g.
         * ARTICLES_JOIN_FILE_SIZE_CONTENT_URI ends in /ArticleJoinFileSizeTbl and
         * ARTICLES_JOIN_MEDIA_URI in /article_count_media.
         */
        public static final String TABLE_NAME = "article";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(ARTICLES_PATH).build();
        public static final Uri ARTICLES_JOIN_ISSUE_CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(ARTICLES_JOIN_ISSUES_PATH).build();
        public static final Uri ARTICLES_JOIN_FILE_SIZE_CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(ARTICLES_JOIN_FILE_SIZE_PATH).build();
        public static final Uri ARTICLES_SEARCH_INFO_URI = BASE_CONTENT_URI.buildUpon().appendPath(ARTICLE_SEARCH_INFO_PATH).build();
        public static final Uri ARTICLES_SEARCH_ID_URI = BASE_CONTENT_URI.buildUpon().appendPath(ARTICLE_SEARCH_ID_PATH).build();
        public static final Uri ARTICLES_JOIN_MEDIA_URI = BASE_CONTENT_URI.buildUpon().appendPath(ARTICLES_JOIN_MEDIA_PATH).build();
    }

    /**
     * Rows of this class live in the table called section and are addressed through the section
     * path; IS_THIS_SUB_SECTION and SECTION_ID sit alongside the article_info_id link.
     */
    public static class ArticleReferenceTable {

        public static final String REFERENCE_ID = "_id";
        public static final String SECTION_TITLE = "section_title";
        public static final String SECTION_ID = "section_id";
        public static final String LAST_MODIFIED = "last_modified";
        public static final String IS_THIS_SUB_SECTION = "is_this_sub_section";
        public static final String ARTICLE_INFO_ID = "article_info_id";

        public static final String TABLE_NAME = "section";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(ARTICLES_REFERENCE_PATH).build();
    }

    /**
     * Package-private, so only code in this package can refer to the author table through these
     * constants; it declares just the article link column besides the table name and URI.
     */
    static class ArticleAuthorTable {

        public static final String ARTICLE_INFO_ID = "article_info_id ";

        public static final String TABLE_NAME = "author";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(ARTICLES_AUTHORS_PATH).build();
    }

    /**
     * Interface fields are implicitly public static final, so any class implementing this
     * interface, such as ArticleDateTable, exposes DATE and JOURNAL_ID as its own constants.
     */
    public interface DateBaseTable {

        String DATE = "date";
        String JOURNAL_ID = "journal_id";
    }

    // Columns shared by the sequential and parallel download tables
    private abstract static class BaseDownloadTable {

        /**
         * The download tables use id rather than _id as the row id column name.
         */
        public static final String ID = "id";
        public static final String ARTICLE_INFO_ID = "article_info_id";

        public static final String JOURNAL_ISSN = "journal_issn";

        public static final String ISSUE_PII = "issue_pii";

        public static final String PRIORITY_ORDER = "priority_order";

        public static final String DOWNLOAD_STATUS = "download_status";

        public static final String ENTRY_TYPE = "entry_type";

        public static final String ENTRY_SUB_TYPE = "entry_sub_type";

        public static final String DOWNLOAD_URL = "download_url";

        /**
         * The image flag and image URL columns sit in the shared base, so both the sequential and
         * the parallel table carry them.
         */
        public static final String IS_ARTICLE_IMAGES_DOWNLOADED = "is_article_images_downloaded";

        public static final String ARTICLE_IMAGES_DOWNLOAD_URL = "article_images_download_url";
    }

    /**
     * Extends the private base, so SequentialDownloadTable.ID, DOWNLOAD_STATUS and the other base
     * columns resolve to the base strings; code outside JBSMContract names these shared columns
     * through this class or ParallelDownloadTable, since the base class itself is private.
     */
    public static class SequentialDownloadTable extends BaseDownloadTable {

        public static final String IS_ISSUE_DOWNLOAD = "is_issue_download";

        public static final String COVER_TITLE = "cover_title";

        public static final String DOWNLOADED_DATA = "downloaded_data";

        public static final String TOTAL_DATA = "total_data";

        public static final String ISSUE_ARTICLE_COUNT = "issue_article_count";

        public static final String REMAINING_TIME = "remaining_time";

        public static final String DOWNLOAD_ID = "download_id";

        public static final String IS_READINGLIST = "is_readinglist";

        public static final String PRIORITY_UPDATED = "priority_updated";

        public static final String IP_INFO = "ip_info";

        public static final String IS_ENTITLED = "is_entitled";

        public static final String IS_SINGLE_MEDIA_DOWNLOAD = "is_single_media_download";

        public static final String DOWNLOAD_MEDIA_ARTICLE_FILE_NAME = "download_media_article_file_name";

        public static final String RELEASE_DATE = "release_date";

        /**
         * The sequential table records a full-text file name, while ParallelDownloadTable records
         * an abstract file name instead; each table has only its own one of the two columns.
         */
        public static final String FILE_NAME_FULLTEXT = "file_name_fulltext";

        public static final String DOWNLOAD_START_TIME = "download_start_time";

        public static final String TABLE_NAME = "sequential_download";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(SEQUENTIAL_DOWNLOAD_PATH).build();

    }

    /**
     * Adds a single column to the inherited set, so a row here holds the base download columns
     * plus the abstract file name.
     */
    public static class ParallelDownloadTable extends BaseDownloadTable {

        public static final String FILE_NAME_ABSTRACT = "file_name_abstract";

        public static final String TABLE_NAME = "parallel_download";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PARALLEL_DOWNLOAD_PATH).build();

    }

    /**
     * JOURNAL_ID maps to _id, so in this table the journal id column is the row id itself.
     */
    public static class JournalLinkTable {

        public static final String JOURNAL_ID = "_id";
        public static final String JOURNAL_TITLE = "title";
        public static final String JOURNAL_URL = "url";

        public static final String TABLE_NAME = "journal_link";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(JOURNALLINK_PATH).build();

    }

    /**
     * The highlight id is stored as _id; SELECTED_ARTICLE_INFO_ID links a highlight to an article
     * under a different column name than the article_info_id used elsewhere.
     */
    public static class HighLightObjectTable {

        public static final String HIGHLIGHT_ID = "_id";
        public static final String SELECTED_ARTICLE_INFO_ID = "selected_article_info_id";
        public static final String NOTE_POSITION = "note_position";
        public static final String SELECT_TEXT= "select_text";
        public static final String ISSUE_PII = "issue_pii";
        public static final String JOURNAL_ID = "journal_id";
        public static final String  NOTE = "note";
        public static final String SAVED_ON_DATE = "saved_on_date";

        public static final String TABLE_NAME = "highlight_object";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(HIGH_LIGHT_OBJECT_TABLE_PATH).build();
        /**
         * A second URI under this class using the notes_additional_info segment; no TABLE_NAME in
         * this file matches it, so it names a provider route rather than a table here.
         */
        public static final Uri NOTES_URI = BASE_CONTENT_URI.buildUpon().appendPath(NOTES_ADDITIONAL_INFO_PATH).build();
    }

    public static class TopArticleTable {

        public static final String ID="id";
        public static final String JOURNAL_ID="journal_id";
        public static final String ARTICLE_INFO_ID="article_info_id";

        public static final String TABLE_NAME = "top_articles";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TOP_ARTICLE_PATH).build();

    }

    /**
     * Inherits DATE and JOURNAL_ID from DateBaseTable; its ISSUE_ID maps to issue_pii, so it
     * matches ArticleTable.ISSUE_PII, not ArticleTable.ISSUE_ID.
     */
    public static class ArticleDateTable implements DateBaseTable {

        public static final String ISSUE_ID = "issue_pii";
        public static final String TABLE_NAME = "article_date";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(ARTICLE_DATE_PATH).build();
    }

    public static class NewAIPCountTable {

        public static final String JOURNAL_ID = "journal_id";
        public static final String NEW_AIP_COUNT ="aipcount";
        /**
         * Package-private, so only code in this package can name the total count column through
         * this constant.
         */
        static final String TOTAL_AIP_COUNT="totalcount";

        public static final String TABLE_NAME = "new_aip_table";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(NEW_AIP_TABLE_PATH).build();

    }

    /**
     * Holds several date columns per row, each named for a kind of data (AIP, top articles,
     * branding image, CSS, issues, feed central), keyed by journal_id.
     */
    public static class DatesTable {

        public static final String ID="id";
        public static final String JOURNAL_ID="journal_id";
        public static final String AIP_DATE="aip_date";
        public static final String TOP_ARTICLE_DATE="top_article_date";
        public static final String JOURNAL_BRANDING_IMAGE_DATE="journal_branding_image_date";
        public static final String CSS_DATE="css_date";
        public static final String ISSUE_DATE="issue_date";
        /**
         * Package-private like the feed constants further down, while the other date columns are
         * public.
         */
        static final String JOURNAL_FEED_CENTRAL_DATE="journal_feed_central_date";

        public static final String TABLE_NAME = "dates";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(DATES_PATH).build();

    }

    /**
     * Declares no id column; rows are addressed through the config path alone.
     */
    public static class ConfigTable {

        public static final String LOCAL_TIMER_INTERVAL = "local_timer_interval";
        public static final String LAST_APP_METADATA_CALL_DATE = "last_app_metadata_call_date";
        public static final String APP_ID = "app_id";
        public static final String IP_TIMEOUT_INTERVAL = "ip_timeout_interval";
        public static final String LOGIN_TIMEOUT_INTERVAL = "login_timeout_interval";
        public static final String UPDATE_DESCRIPTION = "update_description";
        public static final String UPDATE_LINK = "update_link";
        public static final String UPDATE_TITLE = "update_title";
        public static final String UPDATE_VERSION = "update_version";
        public static final String APP_TITLE = "app_title";
        public static final String DESCRIPTION = "description";
        public static final String FACEBOOK_URL = "facebook_url";
        public static final String TWITTER_URL = "twitter_url";
        public static final String APP_SHORT_CODE = "app_short_code";
        public static final String APP_BANNER_PORTRAIT_SPLASH_SCREEN_AD_IPAD = "app_banner_portrait_splash_screen_ad_ipad";
        public static final String APP_BANNER_PORTRAIT_SPLASH_SCREEN_AD_IPHONE = "app_banner_portrait_splash_screen_ad_iphone";
        public static final String MJ_FULL_PAGE_LANDSCAPE_AD_IPAD = "mj_full_page_landscape_ad_ipad";
        public static final String MJ_FULL_PAGE_PORTRAIT_AD_IPAD = "mj_full_page_portrait_ad_ipad";
        public static final String MJ_BANNER_PORTRAIT_AD_IPAD = "mj_banner_portrait_ad_ipad";
        public static final String MJ_BANNER_PORTRAIT_AD_IPHONE = "mj_banner_portrait_ad_iphone";
        public static final String MJ_FULL_PAGE_PORTRAIT_AD_IPHONE5 = "mj_full_page_portrait_ad_iphone5";
        public static final String MJ_FULL_PAGE_PORTRAIT_AD_IPHONE4 = "mj_full_page_portrait_ad_iphone4";

        public static final String LAST_MODIFIED="last_modified";
        public static final String IS_SOCIETY_INFO_AVAILABLE = "is_society_info_available";
        public static final String IS_RSS_ENTRIES_AVAILABLE= "is_rss_entries_available";

        public static final String TABLE_NAME = "config";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(CONFIGTABLE_PATH).build();

    }

    /**
     * TABLE_NAME and AUTHENTICATION_PATH are both AuthenticationTbl, so the URI segment and the
     * SQL table name coincide.
     */
    public static class AuthenticationTable {

        public static final String TABLE_NAME = "AuthenticationTbl";
        public static final String SESSION = "session";
        public static final String ARTICLE_INFO_ID = "article_info_id";
        public static final String TITLE_ID = "title_id";
        public static final String BANNER_TEXT = "banner_text";
        public static final String ORGANIZATION_NAME = "organization_name";
        public static final String AUTH_TOKEN = "auth_token";
        public static final String AUTH_IP_ADDRESS = "authenticated_ip_address";
        public static final String PRIMARY_USAGE_INFO = "primary_usage_info";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(AUTHENTICATION_PATH).build();
}

    public static class LicenseTable {

        public static final String TABLE_NAME = "license";
        public static final String HTML_CONTENT = "html_content";
        public static final String LICENSE_NAME = "license_name";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(LICENSE_PATH).build();
    }

    /**
     * The media rows use _id as row id and article_info_id as the article link; MEDIA_SEQ and
     * MEDIA_IS_FULLTEXT_ASSET sit next to the URL, title and caption columns.
     */
    public static class ArticleMediaTypeTable {

        public static final String TABLE_NAME = "article_media_type";

        public static final String ARTICLE_MEDIA_TYPE_ID = "_id";
        public static final String ARTICLE_INFO_ID = "article_info_id";

        public static final String MEDIA_TYPE_ID = "media_type_id";

        public static final String MEDIA_TITLE = "media_title";

        public static final String MEDIA_URL = "media_url";

        public static final String MEDIA_TEXT = "media_text";

        public static final String MEDIA_CAPTION = "media_caption";

        public static final String MEDIA_FILE_SIZE = "media_file_size";

        public static final String MEDIA_FILE_DURATION = "media_file_duration";

        /**
         * The Java name and the column name differ: MEDIA_IS_DOWNLOADED maps to is_downloaded and
         * MEDIA_SHARABLE to shareable, so raw SQL must use the column strings.
         */
        public static final String MEDIA_IS_DOWNLOADED = "is_downloaded";

        public static final String MEDIA_SHARABLE = "shareable";

        public static final String MEDIA_SEQ = "media_seq";

        public static final String MEDIA_THUMB_IMAGE_NAME = "media_thumb_image_name";

        public static final String MEDIA_IS_FULLTEXT_ASSET = "is_fulltext_asset";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(ARTICLES_MEDIA_PATH).build();
    }

    /**
     * Keeps paired size columns: fulltext, pdf and supplement sizes each have an unzipped_
     * counterpart, plus a separate size for abstract supplements, keyed by article, issue and
     * journal.
     */
    public static class FileSizeTable {

        public static final String TABLE_NAME = "file_size";
        public static final String FULL_TEXT_ARTICLE_SIZE = "fulltext_article_size";

        public static final String PDF_FILE_SIZE = "pdf_filesize";
        public static final String FILESIZE_ABS_SUPPLEMENT = "filesize_abs_suppl";
        public static final String ARTICLE_INFO_ID = "article_info_id";
        public static final String ISSUE_PII = "issue_pii";
        public static final String JOURNAL_ID = "journal_id";
        public static final String SUPPLIMENT_SIZE = "supplement_size";
        public static final String UNZIPPED_FULL_TEXT_ARTICLE_SIZE = "unzipped_fulltext_article_size";
        public static final String UNZIPPED_PDF_FILE_SIZE = "unzipped_pdf_filesize";
        public static final String UNZIPPED_SUPPLIMENT_SIZE = "unzipped_supplement_size";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(FILE_SIZE_PATH).build();

    }

    /**
     * Search history rows hold an id, a title and a date.
     */
    public static class SearchHistoryTable {
        public static final String ID="id";
        public static final String TITLE="title";
        public static final String DATE="date";
        public static final String TABLE_NAME = "search_history";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(SEARCH_HISTORY_PATH).build();
    }

    /**
     * EditorsTable and AimAndScopeTable both declare HTML as html_txt and JOURNAL_ID as
     * journal_id, so the two tables have the same column layout under different table names.
     */
    public static class EditorsTable {
        public static final String TABLE_NAME = "editors_and_board";
        public static final String HTML = "html_txt";
        public static final String JOURNAL_ID = "journal_id";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(EDITORS_PATH).build();

    }

    /**
     * Mixes public and package-private column constants; outside this package only ID, FEED_ID,
     * FEED_ENTRY_ID, TABLE_NAME and CONTENT_URI are reachable.
     */
    public static class FeedEntriesTable{
        static final String FEED_ENTRY_AUTHOR="author";
        public static final String ID="id";
        public static final String FEED_ID="feed_id";
        public static final String FEED_ENTRY_ID="entryId";
        static final String FEED_ENTRY_CONTENT="content";
        static final String FEED_ENTRY_IS_READ="is_read";
        static final String FEED_ENTRY_INSERTED="inserted";
        static final String FEED_ENTRY_UPDATED="updated";
        static final String FEED_ENTRY_TITLE="title";
        static final String FEED_ENTRY_COVER_IMAGE_URL="coverImageUrl";
        static final String FEED_ENTRY_URL="entryUrl";

        public static final String TABLE_NAME = "feed_entries";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(FEED_ENTRIES).build();
    }
    /**
     * Has the same column strings as FeedCentralAppTable plus FEED_JOURNAL_ISSN; its TABLE_NAME is
     * package-private while its CONTENT_URI is public.
     */
    public static class FeedCentralJournalTable{
        public static final String FEED_ID="id";
        public static final String FEED_JOURNAL_ISSN = "journal_issn";
        static final String FEED_RSS_FEED_ID="rss_feed_id";
        static final String FEED_TITLE="title";
        static final String FEED_URL="url";
        static final String FEED_HAS_NEW="has_new_feeds";
        static final String FEED_IS_READ="is_read";
        static final String FEED_IS_SECTION_READ="is_section_read";
        static final String FEED_IS_DELETED="is_deleted";
        static final String FEED_KEY_TYPE="type";
        static final String FEED_SUB_TYPE="sub_type";
        static final String FEED_COVER_IMAGE="cover_image";
        static final String FEED_DESCRIPTION="description";

        static final String TABLE_NAME = "feed_central_journal";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(FEED_CENTRAL_JOURNAL).build();
    }
    public static class FeedCentralAppTable{
        public static final String FEED_ID="id";
        static final String FEED_RSS_FEED_ID="rss_feed_id";
        static final String FEED_TITLE="title";
        static final String FEED_URL="url";
        static final String FEED_HAS_NEW="has_new_feeds";
        static final String FEED_IS_READ="is_read";
        static final String FEED_IS_SECTION_READ="is_section_read";
        static final String FEED_IS_DELETED="is_deleted";
        static final String FEED_KEY_TYPE="type";
        static final String FEED_SUB_TYPE="sub_type";
        static final String FEED_COVER_IMAGE="cover_image";
        static final String FEED_DESCRIPTION="description";

        static final String TABLE_NAME = "feed_central_app";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(FEED_CENTRAL_APP).build();
    }

    /**
     * The society link row id is _id, with society_id stored as a separate column.
     */
    public static class SocietyLinkTable {
        public static final String TABLE_NAME = "society_link";
        public static final String SOCIETY_ID = "society_id";
        public static final String SOCIETY_LINK_TITLE = "society_link_title";
        public static final String SOCIETY_LINK_URL = "society_link_url";
        public static final String ID = "_id";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(SOCIETYLINK_PATH).build();
    }

    public static class AimAndScopeTable {

        public static final String TABLE_NAME = "aim_and_scope";
        public static final String HTML = "html_txt";
        public static final String JOURNAL_ID = "journal_id";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(AIM_AND_SCOPE_PATH).build();

    }

    /**
     * AppThemeTable and JournalThemesTable share all six color column names and the id column; the
     * journal table adds journal_issn to tie a theme to a journal.
     */
    public static class AppThemeTable {

        public static final String TABLE_NAME = "app_theme";
        public static final String COLOR_PRIMARY_DARK = "color_primary_dark";
        public static final String COLOR_SECONDARY = "color_secondary";
        public static final String COLOR_PRIMARY = "color_primary";
        public static final String COLOR_ACCENT = "color_accent";
        public static final String COLOR_TOOLBAR = "color_toolbar";
        public static final String COLOR_TOOLBAR_MENU_ITEM = "color_toolbar_menu_item";
        public static final String ID = "id";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(APP_THEME_PATH).build();

    }

    public static class JournalThemesTable {

        public static final String TABLE_NAME = "journal_themes";
        public static final String COLOR_PRIMARY_DARK = "color_primary_dark";
        public static final String COLOR_SECONDARY = "color_secondary";
        public static final String COLOR_PRIMARY = "color_primary";
        public static final String COLOR_ACCENT = "color_accent";
        public static final String COLOR_TOOLBAR = "color_toolbar";
        public static final String COLOR_TOOLBAR_MENU_ITEM = "color_toolbar_menu_item";
        public static final String ID = "id";
        public static final String JOURNAL_ISSN = "journal_issn";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(JOURNAL_THEMES_PATH).build();

    }

    /**
     * USER_NAME maps to the user_email column, the same string as JournalUserTable.USER_NAME, and
     * PARTNER_ID is shared with JournalUserTable as well.
     */
    public static class UsersTable {

        public static final String TABLE_NAME = "users";
        public static final String USER_ID = "user_id";
        public static final String ANALYTICS = "analytics";
        public static final String SESSION = "session";
        public static final String PARTNER_ID= "partner_id";
        public static final String PARTNER_NAME= "partner_name";
        public static final String IDP = "idp";
        public static final String ID = "id";
        public static final String USER_PASSWORD = "user_password";
        public static final String USER_NAME = "user_email";
        public static final String USER_LOGIN_CREATED_TIMESTAMP = "user_login_created_timestamp";
        public static final String USER_LOGIN_UPDATED_TIMESTAMP = "user_login_updated_timestamp";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(USERS_PATH).build();
    }

    /**
     * Each row pairs a user_email and partner_id with a journal_issn and an is_authorized flag.
     */
    public static class JournalUserTable {

        public static final String TABLE_NAME = "journal_user";
        public static final String PARTNER_ID = "partner_id";
        public static final String JOURNAL_ISSN = "journal_issn";
        public static final String IS_AUTHORIZED = "is_authorized";
        public static final String USER_NAME = "user_email";
        public static final String ID = "id";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(JOURNAL_USER_PATH).build();
    }

    /**
     * Push segments carry an is_deleted flag alongside their sequence, and PushSectionTable rows
     * refer to a segment through SEGMENT_REFERENCE_ID.
     */
    public static class PushSegmentTable {

        public static final String TABLE_NAME = "push_segment";
        public static final String SEGMENT_NAME = "segment_name";
        public static final String SEGMENT_ID = "segment_id";
        public static final String SEQUENCE = "sequence";
        public static final String ISSN = "issn";
        public static final String ID = "id";
        public static final String IS_DELETED = "is_deleted";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PUSH_SEGMENT_PATH).build();
    }

    public static class PushSectionTable {

        public static final String TABLE_NAME = "push_section";
        public static final String SECTION_NAME = "section_name";
        public static final String ID = "id";
        public static final String SECTION_ID = "section_id";
        public static final String SEQUENCE = "sequence";
        public static final String IS_ENABLED = "is_enabled";
        public static final String SEGMENT_REFERENCE_ID = "segment_reference_id";
        public static final String IS_DELETED = "is_deleted";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PUSH_SECTION_PATH).build();
    }

    /**
     * Package-private interface whose single constant is implicitly public static final;
     * IssueTable, JournalsTable and ArticleTable implement it and so share the value
     * OA_Status_Display.
     */
    interface OAColumns {

        String OA_STATUS_DISPLAY = "OA_Status_Display";
    }

}
