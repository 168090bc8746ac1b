/*
 * Holds the constants shared across the download module. They cover broadcast action strings,
 * intent extra keys, integer codes for download kinds and statuses, network timeouts, and
 * user-facing messages. The entry subtype codes 1211 to 1218 are the values
 * DownloadUtils.getLocationFromUrl compares to pick a file location. getDefaultDownloadDirectory
 * gives the storage root that the per-journal hidden folders are built under.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DownloadConstants {

    public static final String DOWNLOAD_COUNT_BROADCAST = "com.valronor.stmj.jat.newsstand.yajkd"
            + ".downloadingbroadcast";

    public static final String DOWNLOAD_BROADCAST_ACTION_GENERAL = "com.valronor.stmj.jat" +
            ".newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER";

    public static final String DOWNLOAD_BROADCAST_ACTION_DETAILS = "com.valronor.stmj.jat" +
            ".newsstand.yajkd.ACTION_DOWNLOAD_DETAILS";

    public static final String GET_DOWNLOADED_ARTICLE_STATUS = "com.valronor.stmj.jat.newsstand.yajkd.intent.action.GET_DOWNLOADED_ARTICLE_STATUS";

    public static final String GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO = "com.valronor.stmj.jat" +
            ".newsstand.yajkd.intent.action" +
            ".GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO";

    /**
     * DOWNLOAD_DEFAULT and DOWNLOAD_ES_DEFAULT share the value 0; getLocationFromUrl has no branch
     * for 0, so a record with that subtype gets a null location.
     */
    public static final int DOWNLOAD_DEFAULT = 0;

    public static final int DOWNLOAD_ES_DEFAULT = 0;

    /**
     * The entry subtype codes 1211 to 1218 must stay distinct, because getLocationFromUrl picks a
     * folder and file name by comparing a record's subtype against each of them.
     */
    public static final int DOWNLOAD_ES_JS_CSS = 1211;

    public static final int DOWNLOAD_ES_FULL_TEXT = 1212;

    public static final int DOWNLOAD_ES_ABSTRACT = 1213;

    public static final int DOWNLOAD_ES_MULTIMEDIA = 1214;

    public static final int DOWNLOAD_ES_BRANDING_IMAGES = 1215;

    public static final int DOWNLOAD_ES_ABS_MULTIMEDIA = 1216;

    public static final int DOWNLOAD_ES_EXTRA_APP_LEVEL_IMAGES = 1217;

    public static final int DOWNLOAD_ES_SINGLE_MULTIMEDIA = 1218;

    /**
     * Download kinds use the separate range 1221 to 1223, so they cannot collide with the 121x
     * entry subtypes.
     */
    public static final int DOWNLOAD_AIP = 1221;

    public static final int DOWNLOAD_ARTICLE = 1222;

    public static final int DOWNLOAD_EXTRA_CONTENT = 1223;

    /**
     * Status codes run from 41 to 45 and are plain ints, so any code that switches on status must
     * handle each value explicitly.
     */
    public static final int DOWNLOAD_FAILED = 41;

    public static final int DOWNLOADING = 42;

    public static final int DOWNLOAD_QUEUE = 43;

    public static final int DOWNLOADED = 44;

    public static final int DOWNLOAD_CANCEL = 45;

    public static final String DOWNLOAD_CURRENT_DOWNLOAD_ID = "DownloadCurrentDownloadID";

    public static final String DOWNLOAD_IS_CURRENT_CANCEL = "DownloadIsCurrentCancel";

    public static final String DOWNLOAD_CANCELED = "DownloadCanceled";

    public static final String DOWNLOAD_MECHANISM = "DownloadMechanism";

    /**
     * This is the value expected under the DOWNLOAD_MECHANISM key; no other mechanism value is
     * defined here.
     */
    public static final int DOWNLOAD_MECHANISM_SEQUENTIAL = 1;

    public static final String EXTRA_DOWNLOAD_INFO = "extra_download_info";

    public static final String EXTRA_TOTAL_PENDING_DOWNLOAD_COUNT = "extra_total_pending_download_count";

    public static final String ZIP_ISSUE = "issue";

    public static final String ZIP_PREVIEW = "misc";

    public static final int socketTimeout = 60000; // 60 seconds

    public static final int connectionTimeout = 60000; // 60 seconds


    /**
     * Like the two values above, this is in milliseconds, so 60000 means one minute.
     */
    public static final int readTimeout = 60000;

    /**
     * Unlike the other flags this is neither final nor constant, so any code can change it at
     * runtime.
     */
    public static boolean DEBUG = true;

    public static String BASE64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public static final String HEADER_VALUE_CONSUMER_ID = "YOUR_CONSUMER_ID";

    public static final String CONFIG_CONSUMER_ID = "consumerid";

    public static final String CONFIG_DEVICE_TYPE = "devicetype";

    /**
     * A leading dot makes the name hidden on the Unix-style file systems Android uses.
     */
    public static final String DOWNLOAD_LOCATION_INFO = ".downloadinfo";

    public static final String HEADER_KEY_CONSUMER_ID = "consumerid";

    public static final String MSG_LOGIN_ALREADY_ISSUE_QUEUE = "Issue is now downloading to your device. Please check notification bar for " +
            "" + "more info. ";

    public static final String MSG_LOGIN_SUCCESS_ISSUE_QUEUE = "Login successful. Issue is now downloading to your device. Please check " +
            "notification " + "bar for " + "more info.";

    public static final String MSG_SDCARD_SPACE = "SDCard Full";

    public static final String MSG_SDCARD = "SDCard not present";

    public static final String MSG_FREE_ISSUE_QUEUE = "Issue is FREE so it is now downloading to your device. Please check notification bar " +
            "for " +
            "more info. ";

    /**
     * Builds "<external storage>/Android/data/<package>" with no trailing separator; callers
     * append "/." plus an ISSN to form hidden per-journal folders. Only a File object is returned,
     * and nothing is created on disk.
     */
    public static File getDefaultDownloadDirectory(Context context) {

        File downloadDirectory = new File(Environment.getExternalStorageDirectory() +
                "/Android/data/"
                + context.getPackageName());
        return downloadDirectory;
    }

}
