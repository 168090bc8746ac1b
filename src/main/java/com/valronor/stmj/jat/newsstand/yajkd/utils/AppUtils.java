/*
 * Static helpers shared across the app, grouped as device and environment checks, ads,
 * entitlement, text, files, web view scripts, and navigation and dialogs. The class holds no state
 * of its own. Shared state is read through the Android context, the JBSMSharedPreference
 * singleton, ContentDownloadManager and IPAuthManager. Each ad helper builds an AdDetail from the
 * device class, marks it available only when its ad id is non-blank, and then either hides the
 * layout or loads the ad into it. The script helpers return "javascript:" strings, which
 * handleInlineScript loads into a WebView. The file helpers resolve paths under the download
 * directory from DownloadConstants and DownloadUtils.
 */
package com.valronor.stmj.jat.newsstand.yajkd.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.activities.MediaPlayerActivity;
import com.valronor.stmj.jat.newsstand.yajkd.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.yajkd.bean.EntitledBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.SingleMediaDownloadModel;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadManager;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.ServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import io.reactivex.CompletableObserver;
import io.reactivex.observers.DisposableCompletableObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * App wide helpers: device, network, files, ads, web view scripts and navigation.
 */
public final class AppUtils {

    /**
     * Log tag used for every exception this class catches and logs.
     */
    private static final String TAG = AppUtils.class.getSimpleName();
    /**
     * Binary gigabyte, 1073741824 bytes, held as a long so that 10 * GB (10737418240) is computed
     * in long arithmetic and does not overflow int.
     */
    private static final long GB = 1024L * 1024L * 1024L;

    /**
     * The private constructor keeps this helper class from being instantiated.
     */
    private AppUtils() {
    }

    // Device and environment

    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The manager can be null if the service is unavailable, and then the result is false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only an active network that reports connected counts; a connecting network returns
        // false.
        return info != null && info.isConnected();
    }

    public static boolean isTablet(Context context) {
        // The smallest width does not change on rotation, so a device is classed the same way in
        // both orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isSevenInchTablet(Context context) {
        // True only for smallest widths from 600 up to 719 dp: 600 gives true, 720 and 800 give
        // false.
        return isTablet(context) && context.getResources().getConfiguration().smallestScreenWidthDp < 720;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int convertDpToPx(Context context, int dp) {
        // Scales by the display density and rounds to the nearest pixel, e.g. 16 dp at density
        // 2.625 is 42.0, giving 42.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Phones are locked to portrait, tablets rotate freely.
     */
    public static void setPortraitMode(Activity activity) {
        // Tablets are left with whatever orientation the manifest or the activity already
        // requests.
        if (!isTablet(activity)) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * @return true from Marshmallow on, where storage permission is asked at run time
     */
    public static boolean isVersionCodeAboveLollipop() {
        // True for API 23 and later, since LOLLIPOP_MR1 is API 22.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isVersionCodeBelowLollipop() {
        // True only below API 21.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isPermissionGrantedForExternalStorage(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isSDCardPresent() {
        // Only the fully mounted state counts; read-only or removed storage returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableSpaceInBytes() {
        // Free space is measured on the primary external storage root, which is not necessarily
        // the download directory.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes();
    }

    public static boolean isProductionMode(Context context) {
        // The mode comes from a string resource and is compared case-insensitively, so any value
        // other than "PROD" counts as non-production.
        return "PROD".equalsIgnoreCase(context.getString(R.string.app_mode));
    }

    public static int getVersionNo(Context context) {
        try {
            // Looks up this app's own package; the NameNotFoundException branch yields 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isUpgradeAvailable(int currentVersionNo, String newVersionNo) {
        try {
            // The server value is trimmed before parsing. With current 41, " 42 " gives true, "41"
            // gives false and "4.2" parses to nothing, so the catch returns false.
            return Integer.parseInt(newVersionNo.trim()) > currentVersionNo;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * @return the User-Agent sent with every API call
     */
    public static String getAppTagForLog(Context context) {
        // Stays empty if the package lookup fails, so the agent still has the society/version
        // (...) shape.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        // Builds "<society name>/<version name> (Android <release>; <device model>)".
        return getSocietyName(context) + "/" + versionName + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * @return the app's short code, sent as appid and used in every content URL
     */
    public static String getSocietyName(Context context) {
        return context.getString(R.string.society_name);
    }

    public static void hideKeyboard(View view, Activity activity) {
        // The window token comes from the given view, so the view must be attached for the
        // keyboard to be hidden.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Casts the application context to JBSMApplication, so it only works when that is the app's
     * Application class.
     */
    public static void textToSpeech(Context context, String text) {
        ((JBSMApplication) context.getApplicationContext()).textToSpeechSuccess(text);
    }

    public static void announceForAccessibility(View view, String text) {
        view.announceForAccessibility(text);
    }

    public static boolean isEmailValid(String email) {
        // The blank check runs before trim, and the match runs on the trimmed text, so surrounding
        // spaces are accepted.
        return StringUtils.isNotBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Shows the 5 GB or 10 GB usage dialog once, when the downloaded data first passes that size.
     *
     * @return true when the dialog was shown and the download should wait
     */
    public static boolean isDataLimitExceeded(Context context, String journalIssn) {
        JBSMSharedPreference preference = JBSMSharedPreference.INSTANCE;
        // Usage is the sum of the three stored sizes: abstracts, CSS and full text.
        long used = preference.getAbstractSize(context) + preference.getCSSSize(context) + preference.getFulltextSize(context);
        // The 10 GB check comes first. A user already past 10 GB whose 10 GB dialog flag is false
        // sees that dialog rather than the 5 GB one.
        if (used >= 10 * GB && !preference.getTenGBDialogStatus(context)) {
            UIUtils.showUsageDialog(context, journalIssn, 10);
            return true;
        }
        // Example: at 6 GB with the 5 GB flag false, the 5 GB dialog shows and true is returned.
        // At 11 GB with the 10 GB flag already true, this check still fires if the 5 GB flag is
        // false. This method only reads the two flags and never sets them.
        if (used >= 5 * GB && !preference.getFiveGBDialogStatus(context)) {
            UIUtils.showUsageDialog(context, journalIssn, 5);
            return true;
        }
        return false;
    }

    /**
     * Restarts the queued downloads once the network is back.
     */
    public static void handleNetworkOperations(Context context) {
        // With no connected network nothing is restarted, so a later call after reconnecting is
        // needed.
        if (!checkNetwork(context)) {
            return;
        }
        // The sequential queue is restarted before the parallel one.
        ContentDownloadManager.getInstance().restartAllSequentialDownloads(context);
        ContentDownloadManager.getInstance().restartAllParallelDownloads(context);
    }

    // Rx

    /**
     * @return an observer that disposes itself once the Completable ends
     */
    public static CompletableObserver getEmptyObserver() {
        // The base class handles onSubscribe and keeps the disposable, so callers can subscribe
        // and forget it.
        return new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged and swallowed rather than rethrown, so a failed Completable
                // does not surface as an undelivered error.
                Log.e(TAG, e.getMessage(), e);
                dispose();
            }
        };
    }

    // Ads

    public static PublisherAdView getPublisherAdview(Context context) {
        return new PublisherAdView(context);
    }

    public static void displayBannerAdView(Context context, LinearLayout adLayout, PublisherAdView adView, AdDetail.AdLevel adLevel, String phoneAdId, String tabletAdId) {
        // Goes through loadBannerAd with the banner ad type.
        loadBannerAd(context, adLayout, adView, adLevel, AdDetail.AdType.AD_TYPE_BANNER, phoneAdId, tabletAdId);
    }

    /**
     * Same path as the banner, with the splash ad type recorded in the AdDetail.
     */
    public static void displaySplashAdView(Context context, LinearLayout adLayout, PublisherAdView adView, AdDetail.AdLevel adLevel, String phoneAdId, String tabletAdId) {
        loadBannerAd(context, adLayout, adView, adLevel, AdDetail.AdType.AD_TYPE_SPLASH, phoneAdId, tabletAdId);
    }

    public static void displayBannerAdViewForArticleDetail(Context context, LinearLayout adLayout, PublisherAdView adView, AdDetail.AdLevel adLevel, String phoneAdId, String tabletAdId) {
        // Same arguments and the same banner ad type as displayBannerAdView.
        loadBannerAd(context, adLayout, adView, adLevel, AdDetail.AdType.AD_TYPE_BANNER, phoneAdId, tabletAdId);
    }

    /**
     * The layout is final because the ad listener changes its visibility once the ad loads or
     * fails.
     */
    private static void loadBannerAd(Context context, final LinearLayout adLayout, PublisherAdView adView, AdDetail.AdLevel adLevel, AdDetail.AdType adType, String phoneAdId, String tabletAdId) {
        AdDetail adDetail = getBannerAdDetail(context, adType, adLevel, phoneAdId, tabletAdId);
        // With a blank id for this device class, the layout is hidden, the ad view is left
        // untouched and no request is made.
        if (!adDetail.isAvailable()) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        // Clearing the layout first means a later call can add the same adView again without it
        // still being a child of this layout.
        adLayout.removeAllViews();
        adView.setAdUnitId(adDetail.getAdId());
        adView.setAdSizes(adDetail.getAdSizes());
        adLayout.addView(adView);
        // The layout keeps its current visibility until the ad either loads (shown) or fails
        // (hidden).
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adLayout.setVisibility(View.GONE);
            }
        });
        // Banner and splash ads use an Ad Manager request, while the skyscraper below uses a plain
        // AdRequest.
        adView.loadAd(new PublisherAdRequest.Builder().build());
    }

    private static AdDetail getBannerAdDetail(Context context, AdDetail.AdType adType, AdDetail.AdLevel adLevel, String phoneAdId, String tabletAdId) {
        // Tablets get the tablet id and a LEADERBOARD size (728x90), phones the phone id and a
        // BANNER size (320x50).
        boolean tablet = isTablet(context);
        AdDetail adDetail = new AdDetail();
        adDetail.setAdType(adType);
        adDetail.setAdLevel(adLevel);
        adDetail.setAdId(tablet ? tabletAdId : phoneAdId);
        // Availability depends only on whether the chosen id is non-blank.
        adDetail.setAvailable(StringUtils.isNotBlank(adDetail.getAdId()));
        adDetail.setAdSizes(tablet ? AdSize.LEADERBOARD : AdSize.BANNER);
        return adDetail;
    }

    /**
     * Banner ad for the current device, from the ad ids last saved in the preferences.
     */
    public static AdDetail getAdIdOnConfiguration(Context context, AdDetail.AdType adType, AdDetail.AdLevel adLevel) {
        // Uses the saved phone-portrait and tablet-portrait banner ids, so the current orientation
        // does not change the id chosen.
        return getBannerAdDetail(context, adType, adLevel,
                JBSMSharedPreference.INSTANCE.getBannerAdPhonePortrait(context),
                JBSMSharedPreference.INSTANCE.getBannerAdTabletPortrait(context));
    }

    public static void displaySkyScrapperAd(final LinearLayout adLayout, AdView adView, boolean isAdFragmentAttached, String adId) {
        // No ad is requested while the ad fragment is attached or when the id is blank; the layout
        // is hidden instead.
        if (isAdFragmentAttached || StringUtils.isBlank(adId)) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        adLayout.removeAllViews();
        adView.setAdUnitId(adId);
        // WIDE_SKYSCRAPER is 160x600.
        adView.setAdSize(AdSize.WIDE_SKYSCRAPER);
        adLayout.addView(adView);
        adView.setAdListener(new AdListener() {
            // Only failure changes visibility here; after a successful load the layout stays as it
            // was.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adLayout.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static AdDetail getFullPageAdDetail(Context context, AdDetail.AdLevel adLevel, String tabletLandscapeAdId, String tabletPortraitAdId, String smallPhoneAdId, String largePhoneAdId) {
        AdDetail adDetail = new AdDetail();
        adDetail.setAdType(AdDetail.AdType.AD_TYPE_FULL_PAGE);
        adDetail.setAdLevel(adLevel);
        // Tablets choose the id by current orientation. Phones choose it by screen height in dp,
        // which also follows the current orientation.
        if (isTablet(context)) {
            adDetail.setAdId(isPortrait(context) ? tabletPortraitAdId : tabletLandscapeAdId);
        } else {
            int heightDp = context.getResources().getConfiguration().screenHeightDp;
            // Example: a phone 640 dp tall gets the large-phone id; one 540 dp tall gets the
            // small-phone id.
            adDetail.setAdId(heightDp >= 568 ? largePhoneAdId : smallPhoneAdId);
        }
        adDetail.setAvailable(StringUtils.isNotBlank(adDetail.getAdId()));
        return adDetail;
    }

    public static boolean isFullPageAdAvailable(Context context, String tabletLandscapeAdId, String tabletPortraitAdId, String smallPhoneAdId, String largePhoneAdId) {
        // The journal level is passed only to build the AdDetail; availability depends only on the
        // id chosen for this device.
        return getFullPageAdDetail(context, AdDetail.AdLevel.AD_LEVEL_JOURNAL, tabletLandscapeAdId, tabletPortraitAdId, smallPhoneAdId, largePhoneAdId).isAvailable();
    }

    // Entitlement

    /**
     * @param issueDate issue date, yyyy-MM-dd
     */
    public static boolean isEntitledByIp(String journalIssn, String issueDate) {
        // Looks up the journal's entitlement by ISSN in the IP auth map; an unknown ISSN gives
        // false. Date matching is left to EntitledBean.
        EntitledBean entitledBean = IPAuthManager.getInstance().getJournalEntitledHash().get(journalIssn);
        return entitledBean != null && entitledBean.isEntitledByDate(issueDate);
    }

    public static boolean isEntitledByIpForArticle(String journalIssn, String releaseDate) {
        // Cuts the release date down to its first 10 characters before the date check.
        return isEntitledByIp(journalIssn, getDateForIPUsage(releaseDate));
    }

    /**
     * @return true once the article's full text is downloaded
     */
    public static boolean isFullTextAvailable(AccessParameters params) {
        // A null params object counts as not downloaded.
        return params != null && params.articleDownloadStatus == DownloadConstants.DOWNLOADED;
    }

    public static String transformMapToString(Map<String, ?> map) {
        try {
            // A new mapper is made on each call. On a serialisation failure the empty string is
            // returned rather than null.
            return new ObjectMapper().writeValueAsString(map);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return "";
        }
    }

    public static Map<String, Object> transformStringToMap(String json) {
        // Blank input, like unparsable JSON below, gives a new empty mutable map, so callers never
        // receive null.
        if (StringUtils.isBlank(json)) {
            return new HashMap<>();
        }
        try {
            return new ObjectMapper().readValue(json, new TypeReference<Map<String, Object>>() {
            });
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return new HashMap<>();
        }
    }

    /**
     * @return the date part (yyyy-MM-dd) of a release date
     */
    public static String getDateForIPUsage(String releaseDate) {
        // A 20-character value keeps only its first 10 characters. Values of 10 characters or
        // fewer, and null, come back unchanged.
        return releaseDate != null && releaseDate.length() > 10 ? releaseDate.substring(0, 10) : releaseDate;
    }

    public static Date parseDate(String date, String format) {
        try {
            // A new SimpleDateFormat is made on each call because that class is not thread-safe.
            // The English locale keeps month names parsing the same on any device; unparsable text
            // returns null.
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(date.trim());
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * ISSN and PII from a link or push, in the form the app stores them (as the metadata gives them: "1111-0001",
     * "S1111-0001(26)00101-1"): without surrounding blanks.
     */
    public static String getFormattedIssnIssueAndArticlePii(String value) {
        // Null passes through; other values only lose leading and trailing whitespace.
        return value == null ? null : value.trim();
    }

    // Deep link

    public static void clearDeepLinkIntentData(Context context, Intent intent) {
        if (intent != null) {
            // The extra's key is read from a string resource so that writers and readers share the
            // same key.
            intent.removeExtra(context.getString(R.string.EXTRA_DEEP_LINK_INFO));
        }
    }

    public static void clearDeepLinkIntentdata(Context context, Bundle bundle) {
        // Removes the same deep-link key from a bundle instead of an intent.
        bundle.remove(context.getString(R.string.EXTRA_DEEP_LINK_INFO));
    }

    // Text

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // Null becomes empty text. From API 24 on, the legacy mode keeps the same block spacing as
        // the older call.
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    public static String stripHtml(String html) {
        // Renders the HTML, then drops the markup and trims the plain text.
        return fromHtml(html).toString().trim();
    }

    /**
     * @return the size in KB, MB or GB with two decimals, e.g. "1.50 MB"
     */
    public static String convertBytesToString(long bytes) {
        // Binary units with two decimals in US format: 1572864 bytes gives "1.50 MB", 512 bytes
        // gives "0.50 KB", and 0 gives "0.00 KB".
        if (bytes >= GB) {
            return String.format(Locale.US, "%.2f GB", bytes / (double) GB);
        } else if (bytes >= 1024L * 1024L) {
            return String.format(Locale.US, "%.2f MB", bytes / (1024.0 * 1024.0));
        }
        return String.format(Locale.US, "%.2f KB", bytes / 1024.0);
    }

    /**
     * Page range as read aloud: "e12-e15" becomes "e12 to e15".
     */
    public static String getFineIssueDetail(String pageRange) {
        // Every hyphen is replaced, so " 101-109 " gives "101 to 109". Null gives an empty string.
        return pageRange == null ? "" : pageRange.trim().replace("-", " to ");
    }

    /**
     * Tablets show the full release date, phones the abbreviated one.
     */
    public static String getIssueDate(boolean isTablet, String releaseDateAbbrDisplay, String releaseDateDisplay) {
        // A phone whose abbreviated date is blank falls back to the full date.
        return isTablet || StringUtils.isBlank(releaseDateAbbrDisplay) ? releaseDateDisplay : releaseDateAbbrDisplay;
    }

    // Files

    public static boolean deleteDirectory(File directory) {
        // False for null or missing directories. deleteQuietly reports failure as false instead of
        // throwing.
        return directory != null && directory.exists() && FileUtils.deleteQuietly(directory);
    }

    /**
     * Copies the file into the folder, keeping its name.
     */
    public static boolean copyFile(File sourceFile, String destFolder) {
        // The folder path is wrapped in a File; the copy itself is done by ServiceUtils.
        return ServiceUtils.copyFile(sourceFile, new File(destFolder));
    }

    /**
     * Copies an asset file or folder to the same path under the download directory.
     */
    public static void copyFileOrDirectory(Context context, String assetPath) {
        AssetManager assets = context.getAssets();
        // The target mirrors the asset path under the download directory, e.g. asset
        // "css/main.css" goes to "<download dir>/css/main.css".
        File target = new File(DownloadConstants.getDefaultDownloadDirectory(context), assetPath);
        try {
            // An asset path with no listed children is treated as a file and streamed to the
            // target. This also covers an empty asset folder, which then fails to open and is
            // logged.
            String[] children = assets.list(assetPath);
            if (children == null || children.length == 0) {
                try (InputStream in = assets.open(assetPath)) {
                    FileUtils.copyInputStreamToFile(in, target);
                }
                return;
            }
            // A folder is created on disk, then each child is copied recursively by its extended
            // path. An IOException ends only the branch it occurs in.
            target.mkdirs();
            for (String child : children) {
                copyFileOrDirectory(context, assetPath + "/" + child);
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Earlier versions kept the content under the storage root: move it to the download directory.
     */
    public static void updateDirectoryForPreviousVersions(Context context) {
        // The old location is the storage root plus the package name. Content is moved only when
        // that path exists as a directory.
        File oldDirectory = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (oldDirectory.isDirectory()) {
            ServiceUtils.moveDirContent(oldDirectory.getPath(), DownloadConstants.getDefaultDownloadDirectory(context).getPath());
        }
    }

    /**
     * @return names of the single media files downloaded for the article, or null
     */
    public static String[] checkArticleMediaFileIfPresentInStorage(Context context, String journalIssn, String articleInfoId) {
        File folder = DownloadUtils.getPathFolderSingleSupplement(context, journalIssn, articleInfoId);
        // list() gives null for a missing folder, and an empty listing is also turned into null,
        // so callers only check for null.
        String[] names = folder.list();
        return names == null || names.length == 0 ? null : names;
    }

    /**
     * @return the large version ("name_lrg.ext") of a figure when it was downloaded, else the file itself
     */
    public static File getLargeFilePath(File file) {
        String name = file.getName();
        // lastIndexOf finds the final dot, so "a.b.png" becomes "a.b_lrg.png". A name without a
        // dot is returned unchanged.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return file;
        }
        // The large variant sits in the same folder, e.g. "fig1.jpg" maps to "fig1_lrg.jpg" and is
        // used only if it exists.
        File large = new File(file.getParentFile(), name.substring(0, dot) + "_lrg" + name.substring(dot));
        return large.exists() ? large : file;
    }

    /**
     * @return the file name of a URL or path, without the "_lrg" mark of large images
     */
    public static String getSmallFileName(String url) {
        if (url == null) {
            return null;
        }
        // Keeps the text after the last slash. With no slash, lastIndexOf gives -1, so the whole
        // string is kept.
        String name = url.substring(url.lastIndexOf('/') + 1);
        // Example: ".../fig1_lrg.jpg" gives "fig1.jpg". Every "_lrg." in the name is replaced.
        return name.replace("_lrg.", ".");
    }

    /**
     * @return the figure label of a caption, e.g. "Figure 1" from "Figure 1. Study design"
     */
    public static String getImageNameFromCaption(String caption) {
        // Markup is stripped first so the label search runs on plain text.
        String text = stripHtml(caption);
        int end = text.indexOf(". ");
        // Without ". ", or with it at the very start, the whole stripped caption is returned.
        return end > 0 ? text.substring(0, end) : text;
    }

    public static String getUrlForView(File file) {
        return Uri.fromFile(file).toString();
    }

    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        // The extension is lowercased so "PDF" and "pdf" both map. An unknown or empty extension
        // yields null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase(Locale.ENGLISH));
    }

    /**
     * @return path of a media image inside the article's full text or abstract folder
     */
    public static String getSelectedImagePathBasedOnArticleType(Context context, String imageName, String journalIssn, String articleFolder, String typeFolder) {
        // Builds "<download dir>/.<issn>/<typeFolder>/<articleFolder>/<image folder>/<imageName>".
        // The leading dot makes the journal folder a hidden name.
        return DownloadConstants.getDefaultDownloadDirectory(context) + "/." + journalIssn + "/" + typeFolder + "/"
                + articleFolder + "/" + context.getString(R.string.folder_image) + "/" + imageName;
    }

    public static File getSupTncFaqHtmlDirectory(Context context) {
        return DownloadUtils.getPathFolderSupTncFaqHtml(context);
    }

    public static File getSupportHtmlFilePath(Context context) {
        // The HTML file name comes from a string resource, inside the shared support, terms and
        // FAQ folder.
        return new File(getSupTncFaqHtmlDirectory(context), context.getString(R.string.file_name_support));
    }

    public static File getTermHtmlFilePath(Context context) {
        // Same folder as the support page, with the terms file name.
        return new File(getSupTncFaqHtmlDirectory(context), context.getString(R.string.file_name_term));
    }

    /**
     * Writes the page shown for an article that has no abstract (or whose abstract is being downloaded).
     */
    public static File getNoAbstractHtml(Context context, String lancetArticleColor, AccessParameters params, boolean isDownloadRequested, String oaInfoHtml) {
        // One fixed file per journal folder, rewritten on every call, so the last article written
        // is the one on disk.
        File file = new File(DownloadUtils.getPathFolderNoAbstract(context, params.journalISSN), "no_abstract.html");
        // The message depends on whether an abstract download has been requested.
        String message = context.getString(isDownloadRequested ? R.string.text_abstract_downloading : R.string.text_no_abstract_available);
        // The coloured top border is added only for a non-blank colour. Null title, authors or
        // open-access HTML become empty. The element id "footer" is the one
        // applyJavaScriptForFooterLayout shows or hides.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>"
                + "<body style=\"font-family:sans-serif;padding:12px;"
                + (StringUtils.isBlank(lancetArticleColor) ? "" : "border-top:6px solid " + lancetArticleColor + ";") + "\">"
                + "<h2>" + StringUtils.defaultString(params.title) + "</h2>"
                + "<p>" + StringUtils.defaultString(params.authors) + "</p>"
                + "<p><i>" + message + "</i></p>"
                + StringUtils.defaultString(oaInfoHtml)
                + "<div id=\"footer\">" + context.getString(R.string.text_full_text_download_to_read) + "</div>"
                + "</body></html>";
        try {
            // A write failure is logged and the File is still returned, so it may be missing or
            // hold an earlier page.
            FileUtils.writeStringToFile(file, html, "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return file;
    }

    public static String getParamsFromUrl(String url, String key) {
        try {
            // A missing key gives null, and any exception while parsing also gives null.
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    // Web view scripts

    public static void handleInlineScript(String script, WebView webView) {
        // A null WebView or a blank script does nothing.
        if (webView == null || StringUtils.isBlank(script)) {
            return;
        }
        // The prefix is added only when missing, so the already-prefixed scripts built in this
        // class pass through unchanged.
        webView.loadUrl(script.startsWith("javascript:") ? script : "javascript:" + script);
    }

    /**
     * @return script colouring the page's links and headings with the journal theme
     */
    public static String scriptToApplyNewJsChanges(String colorPrimary, String colorSecondary) {
        // Appends a style element to the page head. The colours are inserted as given into the
        // CSS, so they must be valid CSS colour values.
        return "javascript:(function(){var s=document.createElement('style');"
                + "s.innerHTML='a{color:" + colorSecondary + ";} h1,h2,h3,h4{color:" + colorPrimary + ";}';"
                + "document.head.appendChild(s);})()";
    }

    public static String scriptToApplyTabColor(String colorName) {
        // Sets a 6 px top border on the page body in the given colour.
        return "javascript:(function(){document.body.style.borderTop='6px solid " + colorName + "';})()";
    }

    /**
     * @param status 1 downloaded, 2 downloading, 0 not downloaded
     */
    public static String scriptToUpdateMediaStatus(String mediaFileName, int status) {
        // The page function is called only if the page defines it, so pages without it ignore the
        // script. The file name is placed between single quotes.
        return "javascript:(function(){if(typeof updateMediaDownloadStatus==='function'){updateMediaDownloadStatus('"
                + mediaFileName + "'," + status + ");}})()";
    }

    public static void runScriptBasedOnDownloadStatus(int downloadStatus, String mediaFileName, WebView webView) {
        // DOWNLOADED maps to 1 and DOWNLOADING to 2; any other status, including unknown ones,
        // maps to 0.
        int status = downloadStatus == DownloadConstants.DOWNLOADED ? 1 : downloadStatus == DownloadConstants.DOWNLOADING ? 2 : 0;
        handleInlineScript(scriptToUpdateMediaStatus(mediaFileName, status), webView);
    }

    /**
     * @return script that shows the no-abstract page footer only while the full text is not downloaded
     */
    public static String applyJavaScriptForFooterLayout(AccessParameters params) {
        // Hides the footer once the full text is downloaded and shows it otherwise. Pages without
        // a footer element are unaffected.
        return "javascript:(function(){var f=document.getElementById('footer');if(f){f.style.display='"
                + (isFullTextAvailable(params) ? "none" : "block") + "';}})()";
    }

    public static void setWebViewDebugging(Activity activity) {
        // Enabled only for debuggable builds. The setting is process-wide, so it applies to every
        // WebView in the app.
        if ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Links tapped in a local page: mail and phone links go to their apps, others to the browser.
     */
    public static boolean handleWebViewEvent(Activity activity, String url) {
        // A null activity or blank URL returns false, which leaves the link to the WebView.
        if (activity == null || StringUtils.isBlank(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // A URL with no scheme gives an empty string and so goes to the browser branch.
        String scheme = StringUtils.defaultString(uri.getScheme());
        try {
            if (scheme.equalsIgnoreCase("mailto")) {
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
            } else if (scheme.equalsIgnoreCase("tel")) {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
            } else {
                openBrowser(activity, url);
            }
            // The browser branch also returns true when no browser exists, because openBrowser
            // catches that error itself.
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    // Navigation and dialogs

    public static void openBrowser(Context context, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK allows this to be called with a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void openSupplIn(Context context, Uri uri, String mimeType, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // The read grant lets the chosen app open a content URI for the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // NEW_TASK is set on the chooser, not the inner intent, since the chooser is what is
        // started.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Plays an audio or video file or URL.
     *
     * @param titleOrArticleInfoId callers pass the media title or the article id; the player reads it under both keys
     */
    public static void startMediaPlayerActivity(Context context, String mediaPath, String titleOrArticleInfoId, String journalIssn) {
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra(context.getString(R.string.key_media_path), mediaPath);
        // The same string is written under both the title key and the article-id key.
        intent.putExtra(context.getString(R.string.key_media_title), titleOrArticleInfoId);
        intent.putExtra(context.getString(R.string.EXTRA_ARTICLE_INFO_ID), titleOrArticleInfoId);
        intent.putExtra(context.getString(R.string.EXTRA_JOURNAL_ISSN), journalIssn);
        // NEW_TASK is added only for non-Activity contexts, which need it to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Offers to download the media file alone or, when allowed and the article has more, all its media.
     */
    public static void openSingleMediaFileDownloadDialog(Activity activity, AccessParameters params, CustomDialog.OnDialogButtonClickListener listener,
                                                         MediaDetailsBean mediaDetailsBean, boolean isAllMultimediaAllowed, ThemeModel themeModel) {
        // Nothing is shown if the activity, params or media bean is missing.
        if (activity == null || params == null || mediaDetailsBean == null) {
            return;
        }
        boolean downloaded = params.articleDownloadStatus == DownloadConstants.DOWNLOADED;
        SingleMediaDownloadModel model = new SingleMediaDownloadModel();
        model.setDialogType(CustomDialog.DIALOG_DOWNLOAD_SINGLE_SUPPLEMENT_MEDIA);
        model.setSingleMediaSize(mediaDetailsBean.getMediaFileSize());
        // The "all media" size depends on download state. A downloaded AIP article uses
        // supplementSize, any other downloaded article uses articleSupplementSize, and one not
        // downloaded uses abstractSupplementSize.
        model.setAllMultiMediaSize(downloaded ? (params.isAIP ? params.supplementSize : params.articleSupplementSize) : params.abstractSupplementSize);
        // When downloading all media is not allowed, the count is fixed at 1. Otherwise it is
        // counted in the database, with 1 for a downloaded article and 0 otherwise.
        model.setNoOfArticleMediaFiles(isAllMultimediaAllowed ? DatabaseQueries.getNoOfArticleMediaFiles(activity, params.articleInfoId, downloaded ? 1 : 0) : 1);
        String fileName = StringUtils.defaultString(mediaDetailsBean.getMediaTitle());
        // The type comes from the title's ending, compared case-sensitively with the resource
        // extensions: mp3 gives 2, mp4 gives 1, and other endings leave the type unset.
        if (fileName.endsWith(activity.getString(R.string.media_extension_mp3))) {
            model.setMediaType(2);
        } else if (fileName.endsWith(activity.getString(R.string.media_extension_mp4))) {
            model.setMediaType(1);
        }
        CustomDialog customDialog = new CustomDialog(activity, params, themeModel);
        customDialog.setOnDialogButtonClickListener(listener);
        customDialog.showDialog(model);
    }

    /**
     * Shows the given drawable, or the image at the path when there is one.
     */
    public static void displayMediaOverlayIcon(Context context, String imagePath, int drawableRes, ImageView imageView) {
        // A blank path shows the drawable at once; otherwise Glide loads the image asynchronously.
        if (StringUtils.isBlank(imagePath)) {
            imageView.setImageResource(drawableRes);
        } else {
            Glide.with(context).load(imagePath).into(imageView);
        }
    }

    public static void showAlert(Context context, String title, String message) {
        // A positive button with no listener just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void showAlert(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener,
                                 String negativeText, DialogInterface.OnClickListener negativeListener, ThemeModel themeModel) {
        // show() runs before the button lookups below, because the dialog's buttons exist only
        // once it is shown.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
        if (themeModel != null && StringUtils.isNotBlank(themeModel.getColorAccent())) {
            // The accent colour must be a format Color.parseColor accepts, such as "#RRGGBB";
            // otherwise it throws IllegalArgumentException.
            int color = Color.parseColor(themeModel.getColorAccent());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        }
    }
}
