/*
 * Collects the fixed values shared by the analytics code: dotted tag keys for page, journal and
 * user data, an intent-extra key, a preference name, a weekday date pattern, a 30-minute interval
 * (converted to 1,800,000 milliseconds) and media-tracking settings. Every member is static and
 * final, so callers read values straight from the class. The placeholder for a missing value is a
 * single space, not an empty string.
 */
package com.valronor.stmj.jat.newsstand.yajkd.analytics.core;

import java.util.concurrent.TimeUnit;

/**
 * To hold all constants related to analytics
 *
 */
public final class AnalyticsConstants {

    //Empty string used when analytics value to set is not available
    public static final String EMPTY_VALUE = " ";

    /**
     * Keys sharing the page. prefix group page-level attributes under one namespace.
     */
    public static final String TAG_PAGE_APP_CONNECTION = "page.appConnection";
    public static final String TAG_PAGE_BUSINESS_UNIT = "page.businessUnit";

    public static final String TAG_PAGE_CMS_NAME = "page.cmsName";
    public static final String TAG_PAGE_DATE_TIME = "page.dateTime";
    public static final String TAG_PAGE_LANGUAGE = "page.language";
    public static final String TAG_PAGE_NAME = "page.name";
    public static final String TAG_PAGE_TYPE = "page.type";
    public static final String TAG_PAGE_PREVIOUS = "page.previous";
    public static final String TAG_PAGE_OPENED_VIA = "page.openedVia";
    public static final String TAG_JOURNAL_INFO = "journal.info";
    public static final String TAG_USER_TAGGING = "user.tagging";
    public static final String TAG_PRODUCT_NAME = "page.productName";
    public static final String TAG_PAGE_OPENED_META = "page.openedMeta";
    /**
     * Unlike the other tag keys, this one has no dotted prefix.
     */
    public static final String TAG_TIME_START = "TimeUntilFirstProductView";

    public static final String EXTRA_REMOVE_VISITOR_ON_LOGOUT = "extra_remove_visitor_on_logout";

    public static final String TIME_PREF = "TimePreferenceSiteCatalyst";

    //date format for getting week name
    public static final String DATE_FORMAT = "hh:mm aa EEEE";

    //time interval in milli seconds
    public static final long TIME_INTERVAL = TimeUnit.MILLISECONDS.convert(30, TimeUnit.MINUTES);

    /**
     * Held as a String rather than a number, so a caller that needs it numerically must parse it
     * first.
     */
    public static final String MEDIA_MILESTONES = "50";
    public static final int MEDIA_TRACK_SECONDS = 30;
}
