/*
 * Builds server URLs and recognises link types found in article HTML. Each base URL comes from one
 * of four string resources, chosen by the app_mode resource. Builders append fixed path segments
 * plus caller values to a base through Uri.Builder. Matchers parse a URL and compare its path,
 * query or authority with string resources.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.valronor.stmj.jat.newsstand.yajkd.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Server base urls (chosen by R.string.app_mode) and the link forms used inside article html.
 */
public abstract class AppURLs {

    /**
     * Added with appendEncodedPath, so the slashes here stay as separators and are not
     * percent-encoded.
     */
    private static final String PATH_MEDIA_STREAM = "stream/article/supplement";
    private static final String PATH_CROSS_REFERENCE = "reference";
    private static final String PATH_CROSSMARK = "crossmark";

    /**
     * Matches app_mode exactly and case-sensitively against the four modes and returns the
     * matching resource; any other value, such as "prod", gives an empty string.
     */
    private static String getBaseUrl(Context context, int prod, int cert, int staging, int dev) {
        Resources res = context.getResources();
        switch (res.getString(R.string.app_mode)) {
            case "PROD":
                return res.getString(prod);
            case "CERT":
                return res.getString(cert);
            case "STAG":
                return res.getString(staging);
            case "DEV":
                return res.getString(dev);
            default:
                return "";
        }
    }

    /** Base url of the AE services (login, authorization, usage, feedback) */
    public static String getLoginBaseUrl(Context context) {
        return getBaseUrl(context, R.string.base_url_login_prod, R.string.base_url_login_cert,
                R.string.base_url_login_staging, R.string.base_url_login_dev);
    }

    /** Base url of the JBSM services (content innovation, references, crossmark) */
    public static String getJbsmServicesBaseUrl(Context context) {
        return getBaseUrl(context, R.string.base_url_jbsm_services_prod, R.string.base_url_jbsm_services_cert,
                R.string.base_url_jbsm_services_staging, R.string.base_url_jbsm_services_dev);
    }

    private static String getMediaStreamBaseUrl(Context context) {
        return getBaseUrl(context, R.string.base_url_media_stream_prod, R.string.base_url_media_stream_cert,
                R.string.base_url_media_stream_staging, R.string.base_url_media_stream_dev);
    }

    /** {media base}stream/article/supplement/{issn}/{articleInfoId}{_abs_suppl|_suppl}/{mediaFileName} */
    public static String createMediaStreamUrl(Context context, String journalIssn, String articleInfoId,
                                              String mediaFileName, boolean isAbstract) {
        // Folder name is the article info id plus the abstract or full-text supplements suffix
        // resource, for example "A1" with the full-text suffix.
        String folder = articleInfoId + context.getString(isAbstract ? R.string.ext_abs_supplements : R.string.ext_supplements);
        // appendPath encodes each value as a single segment, so a space or "/" in the file name is
        // percent-encoded instead of splitting the path.
        return Uri.parse(getMediaStreamBaseUrl(context)).buildUpon().appendEncodedPath(PATH_MEDIA_STREAM)
                .appendPath(journalIssn).appendPath(folder).appendPath(mediaFileName).build().toString();
    }

    /** {services base}reference/{issn}/{articleInfoId}: given to the article's handleReferenceLinks script */
    public static String getCrossReferenceUrl(Context context, String journalIssn, String articleInfoId) {
        // The ISSN and article info id are each encoded as one path segment after "reference".
        return Uri.parse(getJbsmServicesBaseUrl(context)).buildUpon().appendEncodedPath(PATH_CROSS_REFERENCE)
                .appendPath(journalIssn).appendPath(articleInfoId).build().toString();
    }

    /** {services base}crossmark/{issn}/{articlePii} */
    public static String getCrossmarkLinkUrl(Context context, String journalIssn, String articlePii) {
        // Same shape as the reference URL, with "crossmark" and the article PII as the last
        // segment.
        return Uri.parse(getJbsmServicesBaseUrl(context)).buildUpon().appendEncodedPath(PATH_CROSSMARK)
                .appendPath(journalIssn).appendPath(articlePii).build().toString();
    }

    /** Any host, path R.string.uri_reference_link, query "url=<external url>" */
    public static boolean isReferenceLinkUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        // Both conditions must hold: the path equals the resource exactly, and the query begins
        // with the redirect prefix. StringUtils.startsWith returns false for a null query, so a
        // URL without a query never matches.
        return context.getString(R.string.uri_reference_link).equals(uri.getPath())
                && StringUtils.startsWith(uri.getQuery(), context.getString(R.string.uri_reference_redirect));
    }

    /** Any host, path R.string.uri_view_in_app, query issn, issuepii, articlepii */
    public static boolean isViewInArticleLinkUrl(Context context, String url) {
        // Only the path is compared; the query parameters are not checked here.
        return context.getString(R.string.uri_view_in_app).equals(Uri.parse(url).getPath());
    }

    public static boolean isCrossReferenceUrl(Context context, String url) {
        return isLinkToHost(context, url, R.string.uri_cross_reference);
    }

    public static boolean isScopusUrl(Context context, String url) {
        return isLinkToHost(context, url, R.string.uri_scopus);
    }

    public static boolean isPubmedUrl(Context context, String url) {
        return isLinkToHost(context, url, R.string.uri_pubmed);
    }

    /** Host R.string.uri_crossmark, article pii in query parameter R.string.uri_article_ref_article_pii */
    public static boolean isCrossmarkLinkUrl(Context context, String url) {
        return isLinkToHost(context, url, R.string.uri_crossmark);
    }

    private static boolean isLinkToHost(Context context, String url, int hostResId) {
        // Authority is compared ignoring case; it includes any port, so "host:8080" does not match
        // "host". A relative URL has a null authority and gives false.
        return context.getString(hostResId).equalsIgnoreCase(Uri.parse(url).getAuthority());
    }
}
