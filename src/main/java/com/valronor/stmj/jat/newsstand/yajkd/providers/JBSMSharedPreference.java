/*
 * Keeps the app's settings, cached ids, last-run markers and download totals in one private
 * SharedPreferences file, with a typed save and get method per key. The single enum constant has
 * no fields of its own, so every value lives in the file, and each call takes a Context and
 * reaches the file through prefs. Most writes go through the put helpers, each a one-key edit
 * finished with apply. Every getter returns a fixed default while its key has never been written.
 * The three size keys add to a running total instead of being overwritten.
 */
package com.valronor.stmj.jat.newsstand.yajkd.providers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and small state, kept in SharedPreferences.
 */
public enum JBSMSharedPreference {
    /**
     * The only instance, reached by every caller, and since it carries no fields the only state
     * callers share is the preference file itself.
     */
    INSTANCE;

    // same file as api.ServiceUtils, which writes the app title
    private static final String PREF_NAME = "JBSM_SHARED_PREF";

    /**
     * These strings are the names stored in the file, so renaming one leaves values saved under
     * the old name unread, and on existing installs that setting falls back to its getter's
     * default.
     */
    private static final String KEY_APP_ID = "app_id";
    /**
     * Differs in capitalisation from the other keys, and a reader only finds the title if the
     * writer stores it under exactly this string.
     */
    private static final String KEY_APP_TITLE = "App_Title";
    private static final String KEY_JOURNAL_COUNT = "journal_count";
    private static final String KEY_AD_INTERVAL = "ad_interval";
    private static final String KEY_DISPLAY_INTRO_SCREEN = "display_intro_screen";
    private static final String KEY_FOREGROUND_API_CALL = "foreground_api_call_app_launch";
    private static final String KEY_LOGIN_STATUS = "login_status";
    private static final String KEY_BANNER_AD_PHONE_PORTRAIT = "banner_ad_phone_portrait";
    private static final String KEY_BANNER_AD_TABLET_PORTRAIT = "banner_ad_tablet_portrait";
    private static final String KEY_FEED_CENTRAL_SHOW = "app_feed_central_show";
    private static final String KEY_FEED_CENTRAL_TITLE = "app_feed_central_title";
    private static final String KEY_FEED_CENTRAL_LAST_RUN = "app_feed_central_last_run_time";
    private static final String KEY_ANNOUNCEMENT_API_DATE = "announcement_api_date";
    private static final String KEY_FAQ_API_DATE = "faq_api_date";
    private static final String KEY_OA_LICENSE_API_DATE = "oa_license_api_date";
    private static final String KEY_OA_STATUS_LIST_API_DATE = "oa_status_list_api_date";
    private static final String KEY_APP_LEVEL_IMAGES_DATE = "last_update_app_level_images_date";
    private static final String KEY_IP_AUTH_TOKEN = "ip_auth_token";
    private static final String KEY_IP_AUTH_TIMESTAMP = "ip_auth_api_timestamp";
    private static final String KEY_ALERT_STATUS = "alert_status";
    private static final String KEY_WIFI_ONLY = "auto_download_wifi_only";
    private static final String KEY_PUSH_MSG = "push_msg";
    private static final String KEY_PUSHED_ISSUE_PII = "pushed_issue_pii";
    private static final String KEY_ABSTRACT_SIZE = "abstract_size";
    private static final String KEY_CSS_SIZE = "css_size";
    private static final String KEY_FULLTEXT_SIZE = "fulltext_size";
    private static final String KEY_NETWORK_DIALOG_VISIBLE = "network_dialog_visible_on_download";
    private static final String KEY_NETWORK_DIALOG_REQUIRED = "network_dialog_required_on_download";
    private static final String KEY_FIVE_GB_DIALOG = "five_gb_dialog_shown";
    private static final String KEY_TEN_GB_DIALOG = "ten_gb_dialog_shown";
    private static final String KEY_ZOOM_LEVEL = "zoom_level";
    private static final String KEY_SEARCH_TAB_ISSUE_PII = "search_tab_issue_pii";
    private static final String KEY_SEARCH_TAB_ISSUE_DATE = "search_tab_issue_date";
    private static final String KEY_ADD_TO_READING_LIST = "add_to_reading_list_status";
    private static final String KEY_REMOVED_FROM_READING_LIST = "removed_from_reading_list_status";
    /**
     * Order matters: saveAppLevelAdsPreferenceData pairs its i-th parameter with the i-th key
     * here, so the eight keys and the eight parameters must stay aligned.
     */
    private static final String[] KEYS_APP_LEVEL_ADS = {"mj_full_page_portrait_ipad", "mj_full_page_landscape_ipad",
            "mj_full_page_portrait_iphone5", "mj_full_page_portrait_iphone4", "mj_banner_portrait_iphone",
            "mj_banner_portrait_ipad", "splash_banner_portrait_ipad", "splash_banner_portrait_iphone"};

    /**
     * Returned by getZoomLevel until saveZoomLevel has stored a value.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 2;

    /**
     * Opens the private file by name through the application context, so passing an Activity does
     * not tie the result to that Activity, and Android caches the instance per name, so calling
     * this on every get and put does not reread the file.
     */
    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One-key edit finished with apply: later reads see the new value at once, while the disk
     * write happens in the background and reports no failure to the caller.
     */
    private void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Adds size to the stored total rather than replacing it: with 1000 stored and size 500, 1500
     * is saved; an unset key starts from 0, and a negative size lowers the total.
     */
    private void addSize(Context context, String key, long size) {
        prefs(context).edit().putLong(key, prefs(context).getLong(key, 0L) + size).apply();
    }

    // App and session

    public void saveAppId(Context context, String appId) {
        putString(context, KEY_APP_ID, appId);
    }

    public String getAppId(Context context) {
        return prefs(context).getString(KEY_APP_ID, "");
    }

    public void saveJournalCount(Context context, int count) {
        putInt(context, KEY_JOURNAL_COUNT, count);
    }

    public int getJournalCount(Context context) {
        return prefs(context).getInt(KEY_JOURNAL_COUNT, 0);
    }

    public void saveAdInterval(Context context, int adInterval) {
        putInt(context, KEY_AD_INTERVAL, adInterval);
    }

    public int getAdInterval(Context context) {
        // 0 until saveAdInterval has run.
        return prefs(context).getInt(KEY_AD_INTERVAL, 0);
    }

    public boolean isDisplayIntroScreen(Context context) {
        // Reads as true on a fresh install, and stays true until false is stored through
        // setDisplayIntroScreen.
        return prefs(context).getBoolean(KEY_DISPLAY_INTRO_SCREEN, true);
    }

    public void setDisplayIntroScreen(Context context, boolean display) {
        putBoolean(context, KEY_DISPLAY_INTRO_SCREEN, display);
    }

    public boolean isRequiredToDoForegroundApiCallAppLaunch(Context context) {
        // Reads as false until set, unlike the intro-screen flag above.
        return prefs(context).getBoolean(KEY_FOREGROUND_API_CALL, false);
    }

    public void setRequiredToDoForegroundApiCallAppLaunch(Context context, boolean required) {
        putBoolean(context, KEY_FOREGROUND_API_CALL, required);
    }

    public void saveLoginStatus(Context context, boolean loggedIn) {
        putBoolean(context, KEY_LOGIN_STATUS, loggedIn);
    }

    /**
     * @return the title saved for the app (api.ServiceUtils.saveAppTitle)
     */
    public String getSelectedJournalName(Context context) {
        // Returns the stored app title, or an empty string while it has never been written.
        return prefs(context).getString(KEY_APP_TITLE, "");
    }

    // Ads

    public void saveAppLevelAdsPreferenceData(Context context, String fullPagePortraitIpad, String fullPageLandscapeIpad,
                                              String fullPagePortraitIphone5, String fullPagePortraitIphone4,
                                              String bannerPortraitIphone, String bannerPortraitIpad,
                                              String splashBannerIpad, String splashBannerIphone) {
        String[] values = {fullPagePortraitIpad, fullPageLandscapeIpad, fullPagePortraitIphone5, fullPagePortraitIphone4,
                bannerPortraitIphone, bannerPortraitIpad, splashBannerIpad, splashBannerIphone};
        // All eight keys go into one editor and one apply, so a reader never sees old and new ad
        // ids mixed; a null argument counts as removing that key, so its getter falls back to the
        // default.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (int i = 0; i < values.length; i++) {
            editor.putString(KEYS_APP_LEVEL_ADS[i], values[i]);
        }
        editor.apply();
    }

    public void saveBannerAdPhonePortrait(Context context, String adId) {
        putString(context, KEY_BANNER_AD_PHONE_PORTRAIT, adId);
    }

    public String getBannerAdPhonePortrait(Context context) {
        return prefs(context).getString(KEY_BANNER_AD_PHONE_PORTRAIT, "");
    }

    public void saveBannerAdTabletPortrait(Context context, String adId) {
        putString(context, KEY_BANNER_AD_TABLET_PORTRAIT, adId);
    }

    public String getBannerAdTabletPortrait(Context context) {
        return prefs(context).getString(KEY_BANNER_AD_TABLET_PORTRAIT, "");
    }

    // Feed central

    public void setAppFeedCentralShow(Context context, boolean show) {
        putBoolean(context, KEY_FEED_CENTRAL_SHOW, show);
    }

    public boolean isAppFeedCentralShow(Context context) {
        // Reads as false until setAppFeedCentralShow(true) is stored.
        return prefs(context).getBoolean(KEY_FEED_CENTRAL_SHOW, false);
    }

    public void setAppFeedCentralTitle(Context context, String title) {
        putString(context, KEY_FEED_CENTRAL_TITLE, title);
    }

    public String getAppFeedCentralTitle(Context context) {
        return prefs(context).getString(KEY_FEED_CENTRAL_TITLE, "");
    }

    public void setAppFeedCentralLastRunTime(Context context, String lastRunTime) {
        // Kept as the caller's string; this class neither parses nor checks its format.
        putString(context, KEY_FEED_CENTRAL_LAST_RUN, lastRunTime);
    }

    public String getAppFeedCentralLastRunTime(Context context) {
        return prefs(context).getString(KEY_FEED_CENTRAL_LAST_RUN, "");
    }

    // Last run dates of the APIs

    public void saveAnnouncementApiDate(Context context, String date) {
        // Like the other API dates below, an opaque string whose format the caller chooses; the
        // getter returns an empty string before the first save.
        putString(context, KEY_ANNOUNCEMENT_API_DATE, date);
    }

    public String getAnnouncementApiDate(Context context) {
        return prefs(context).getString(KEY_ANNOUNCEMENT_API_DATE, "");
    }

    public void saveFaqApiDate(Context context, String date) {
        putString(context, KEY_FAQ_API_DATE, date);
    }

    public String getFaqApiDate(Context context) {
        return prefs(context).getString(KEY_FAQ_API_DATE, "");
    }

    public void saveOALicenseApiDate(Context context, String date) {
        putString(context, KEY_OA_LICENSE_API_DATE, date);
    }

    public String getOALicenseApiDate(Context context) {
        return prefs(context).getString(KEY_OA_LICENSE_API_DATE, "");
    }

    public void saveOAStatusListApiDate(Context context, String date) {
        putString(context, KEY_OA_STATUS_LIST_API_DATE, date);
    }

    public String getOAStatusListApiDate(Context context) {
        return prefs(context).getString(KEY_OA_STATUS_LIST_API_DATE, "");
    }

    public void saveLastUpdateAppLevelImagesDate(Context context, String date) {
        putString(context, KEY_APP_LEVEL_IMAGES_DATE, date);
    }

    public String getLastUpdateAppLevelImagesDate(Context context) {
        return prefs(context).getString(KEY_APP_LEVEL_IMAGES_DATE, "");
    }

    // IP authentication

    public void saveIpAuthToken(Context context, String token) {
        putString(context, KEY_IP_AUTH_TOKEN, token);
    }

    public String getKeyIpAuthToken(Context context) {
        return prefs(context).getString(KEY_IP_AUTH_TOKEN, "");
    }

    public void setIpAuthApiTimestamp(Context context, long timestamp) {
        // Written with its own edit, since the helpers cover only strings, booleans and ints, and
        // addSize adds instead of replacing; getIpAuthApiTimestamp returns 0 before the first
        // save.
        prefs(context).edit().putLong(KEY_IP_AUTH_TIMESTAMP, timestamp).apply();
    }

    public long getIpAuthApiTimestamp(Context context) {
        return prefs(context).getLong(KEY_IP_AUTH_TIMESTAMP, 0L);
    }

    // Push

    public void saveAlertStatus(Context context, boolean enabled) {
        putBoolean(context, KEY_ALERT_STATUS, enabled);
    }

    public boolean getAlertStatus(Context context) {
        // Reads as true until false is stored.
        return prefs(context).getBoolean(KEY_ALERT_STATUS, true);
    }

    public void saveAutoDownloadWifiOnly(Context context, boolean wifiOnly) {
        putBoolean(context, KEY_WIFI_ONLY, wifiOnly);
    }

    public boolean getAutoDownloadWifiOnly(Context context) {
        return prefs(context).getBoolean(KEY_WIFI_ONLY, false);
    }

    public String getPushMsg(Context context) {
        return prefs(context).getString(KEY_PUSH_MSG, "");
    }

    public String getPushedIssuePII(Context context) {
        return prefs(context).getString(KEY_PUSHED_ISSUE_PII, "");
    }

    public void clearPushData(Context context) {
        // Removes both push keys in one edit, so afterwards getPushMsg and getPushedIssuePII both
        // return an empty string until the keys are written again.
        prefs(context).edit().remove(KEY_PUSH_MSG).remove(KEY_PUSHED_ISSUE_PII).apply();
    }

    // Downloads and storage: sizes add up to the data downloaded so far

    public void saveAbstractSize(Context context, long size) {
        // Goes through addSize, so two calls with 300 leave 600 stored, not 300; the same holds
        // for the CSS and fulltext sizes below.
        addSize(context, KEY_ABSTRACT_SIZE, size);
    }

    public long getAbstractSize(Context context) {
        return prefs(context).getLong(KEY_ABSTRACT_SIZE, 0L);
    }

    public void saveCSSSize(Context context, long size) {
        addSize(context, KEY_CSS_SIZE, size);
    }

    public long getCSSSize(Context context) {
        return prefs(context).getLong(KEY_CSS_SIZE, 0L);
    }

    public void saveFulltextSize(Context context, long size) {
        addSize(context, KEY_FULLTEXT_SIZE, size);
    }

    public long getFulltextSize(Context context) {
        return prefs(context).getLong(KEY_FULLTEXT_SIZE, 0L);
    }

    public boolean isNetworkDialogVisibleOnDownload(Context context) {
        return prefs(context).getBoolean(KEY_NETWORK_DIALOG_VISIBLE, false);
    }

    public void setNetworkDialogVisibleOnDownload(Context context, boolean visible) {
        putBoolean(context, KEY_NETWORK_DIALOG_VISIBLE, visible);
    }

    public boolean isRequiredToDisplayNetworkDialogOnDownload(Context context) {
        // Reads as true until false is stored, the opposite default from the visible flag above.
        return prefs(context).getBoolean(KEY_NETWORK_DIALOG_REQUIRED, true);
    }

    public void setRequiredToDisplayNetworkDialogOnDownload(Context context, boolean required) {
        putBoolean(context, KEY_NETWORK_DIALOG_REQUIRED, required);
    }

    public void saveFiveGBDialogStatus(Context context) {
        // Only ever stores true, and nothing in this enum resets the flag, so once set it stays
        // set while the file exists; the ten-GB flag below works the same way.
        putBoolean(context, KEY_FIVE_GB_DIALOG, true);
    }

    public boolean getFiveGBDialogStatus(Context context) {
        return prefs(context).getBoolean(KEY_FIVE_GB_DIALOG, false);
    }

    public void saveTenGBDialogStatus(Context context) {
        putBoolean(context, KEY_TEN_GB_DIALOG, true);
    }

    public boolean getTenGBDialogStatus(Context context) {
        return prefs(context).getBoolean(KEY_TEN_GB_DIALOG, false);
    }

    // UI state

    public void saveZoomLevel(Context context, int zoomLevel) {
        putInt(context, KEY_ZOOM_LEVEL, zoomLevel);
    }

    public int getZoomLevel(Context context) {
        // Falls back to DEFAULT_ZOOM_LEVEL, 2, until a level is saved.
        return prefs(context).getInt(KEY_ZOOM_LEVEL, DEFAULT_ZOOM_LEVEL);
    }

    public void setSearchTabIssuePii(Context context, String issuePii) {
        putString(context, KEY_SEARCH_TAB_ISSUE_PII, issuePii);
    }

    public String getSearchTabIssuePii(Context context) {
        return prefs(context).getString(KEY_SEARCH_TAB_ISSUE_PII, "");
    }

    public void setSearchTabIssueDate(Context context, String issueDate) {
        putString(context, KEY_SEARCH_TAB_ISSUE_DATE, issueDate);
    }

    public String getSearchTabIssueDate(Context context) {
        return prefs(context).getString(KEY_SEARCH_TAB_ISSUE_DATE, "");
    }

    public void saveAddToReadingListStatus(Context context, boolean show) {
        putBoolean(context, KEY_ADD_TO_READING_LIST, show);
    }

    public boolean getAddtoReadingListStatus(Context context) {
        // Reads as true until false is stored; the removed-from-reading-list flag below has the
        // same default.
        return prefs(context).getBoolean(KEY_ADD_TO_READING_LIST, true);
    }

    public void saveRemovedFromReadingListStatus(Context context, boolean show) {
        putBoolean(context, KEY_REMOVED_FROM_READING_LIST, show);
    }

    public boolean getRemovedFromReadingListStatus(Context context) {
        return prefs(context).getBoolean(KEY_REMOVED_FROM_READING_LIST, true);
    }
}
