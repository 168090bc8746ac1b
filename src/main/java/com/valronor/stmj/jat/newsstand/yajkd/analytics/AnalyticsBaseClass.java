/*
 * Builds the key-value context data behind every analytics page-view and action call and hands it
 * to the com.adobe.mobile SDK. Most of the state lives in one long-lived global map. Each tag
 * method first updates that map (journal info, page name, the page it replaces as the previous
 * page, page type) and then sends either the map itself or a copy enriched with bibliographic,
 * content-usage, product and entitlement entries. Entitlement entries come from two ISSN-keyed
 * maps, one for login and one for IP, which the owner supplies through the setters. Sends run on a
 * new RxJava thread, so the tag methods return before the SDK call is made. initialize must run
 * before any tag method so that the SDK configuration and the default page keys are in place.
 */
package com.valronor.stmj.jat.newsstand.yajkd.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.annimon.stream.Stream;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.adobe.mobile.Media;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.core.AnalyticsConstants;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean.ArticleAnalyticsBean;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean.ExternalLinkBean;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean.JournalAnalyticsBean;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean.JournalEntitlementBean;
import com.valronor.stmj.jat.newsstand.yajkd.api.ServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticlePageNameAndType;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Holds all analytics state for one instance and keeps it across calls. Values written by one tag
 * method, such as journal.info, page.openedVia or page.name, stay in the global map and travel
 * with every later event until another method overwrites or removes them.
 */
@SuppressWarnings("SpellCheckingInspection")
abstract class AnalyticsBaseClass {

    /**
     * Values accepted by tagContentNextPrevArticle. Only PAGE_PREV is compared there; PAGE_NEXT
     * and any other int are both reported as "next".
     */
    static final int PAGE_PREV = 1;
    static final int PAGE_NEXT = 2;

    /**
     * Set by initialize, and fetched lazily by getFormattedTime if initialize has not run yet. It
     * stores the last time stamp used for page.dateTime under the key TimePreferenceSiteCatalyst.
     */
    private SharedPreferences mSiteCatalystPreferences;
    /**
     * The shared page context. Its keys include page.name, page.previous, page.type,
     * page.openedMeta, page.dateTime, page.appConnection, journal.info and the defaults set in
     * initialize. It is copied into most events, and in the two-argument fireTrackPage and the
     * two-argument fireTrackAction it is handed to the SDK itself rather than a copy.
     */
    private final HashMap<String, Object> mGlobalContextMap  = new HashMap<>();
    /**
     * Login-page context. It collects keys from addLoginAnalyticsInfo plus the whole global map
     * each time tagLoginScreen runs. Keys are taken out by removeLoginAnalyticsInfo, and the whole
     * map is emptied by tagLogoutAction.
     */
    private final HashMap<String, Object> mLoginContextMap = new HashMap<>();

    /**
     * Login entitlements keyed by journal ISSN. setLoginEntitlementMap merges new entries into it
     * and only removeLoginAnalyticsInfo clears it. insertEntitlementAnalytics checks it before the
     * IP map.
     */
    private Map<String, JournalEntitlementBean> mLoginEntitlementMap = new HashMap<>();
    /**
     * IP entitlements keyed by ISSN. setIpEntitlementMap replaces the field with the caller's map
     * object, so this initial HashMap is only used until the first call to that setter.
     */
    private Map<String, JournalEntitlementBean> mIpEntitlementMap = new HashMap<>();

    // Create bibliographic info object.
    private HashMap<String, Object> createBibliographicInfo(Context context, String[] volumeAndIssueNo) {
        // The array must hold at least two elements, volume at index 0 and issue at index 1, or
        // indexing throws. A blank entry becomes "none" and any other entry is lowercased. For
        // example, {"12", ""} fills the resource format with "12" and "none".
        HashMap<String, Object> bibliographicInfoContextMap = new HashMap<>();
        bibliographicInfoContextMap.put(context.getString(R.string.content_bibliographicInfo),
                context.getString(R.string.content_value_bibliographicInfo,
                        (!StringUtils.isBlank(volumeAndIssueNo[0])) ? volumeAndIssueNo[0].toLowerCase(Locale.getDefault()) : "none",
                        (!StringUtils.isBlank(volumeAndIssueNo[1])) ? volumeAndIssueNo[1].toLowerCase(Locale.getDefault()) : "none"
                ));
        return bibliographicInfoContextMap;
    }

    /**
     * Flags for an HTML article view: the content-view and html-view events are "1" and the
     * turn-away, login, PDF and upsell events are "0". tagArticleContentView merges this map after
     * the content-usage data, so these values win on any clashing key.
     */
    private HashMap<String, Object> createEventMapForArticle(Context context) {
        HashMap<String, Object> eventContextMap = new HashMap<>();
        eventContextMap.put(context.getString(R.string.event_content_turn_away), "0");
        eventContextMap.put(context.getString(R.string.event_content_view), "1");
        eventContextMap.put(context.getString(R.string.event_html_view), "1");
        eventContextMap.put(context.getString(R.string.event_content_login), "0");
        eventContextMap.put(context.getString(R.string.event_content_pdf_view), "0");
        eventContextMap.put(context.getString(R.string.event_content_upsell), "0");

        return eventContextMap;
    }

    // Event map for a PDF article view.
    private HashMap<String, Object> createEventMapForPdf(Context context) {
        // Flags for a PDF view. This map sets the PDF event to "1" and has no content-login entry,
        // unlike the HTML map. tagArticleContentView picks it for every non-blank article type
        // that is not the HTML format string.
        HashMap<String, Object> eventContextMap = new HashMap<>();
        eventContextMap.put(context.getString(R.string.event_content_turn_away), "0");
        eventContextMap.put(context.getString(R.string.event_content_view), "0");
        eventContextMap.put(context.getString(R.string.event_html_view), "0");
        eventContextMap.put(context.getString(R.string.event_content_pdf_view), "1");
        eventContextMap.put(context.getString(R.string.event_content_upsell), "0");

        return eventContextMap;
    }

    /**
     * Joins six fields with "|" in the order name, specialty, section, ISSN, issue, volume, and
     * lowercases the whole result. Each blank field except the name is replaced by its
     * default-text resource. Every caller in this class passes "" for specialty and section, so
     * those two slots always hold their defaults.
     */
    private String createJournalInfo(Context context, String journalName, String
            specialty, String section, String issn, String
            issueNo, String volumeNo) {
        String concatenatedJournalInfo = "";
        // A null context cannot resolve the default-text resources, so an empty string is returned
        // and callers store "" as journal.info.
        if (null == context) {
            return "";
        }
        // The result is assigned only after the whole expression has been built. If any step
        // throws, for example inside the ISSN formatting call, the method still returns "". A null
        // journal name is not replaced by a default; string concatenation writes it as the text
        // null.
        try {
            concatenatedJournalInfo = journalName +
                    "|" +
                    (StringUtils.isBlank(specialty) ?
                            context.getString(R.string.default_no_specialty) : specialty) +
                    "|" +
                    (StringUtils.isBlank(section) ?
                            context.getString(R.string.default_no_section) : section) +
                    "|" +
                    (StringUtils.isBlank(issn) ?
                            context.getString(R.string.default_no_issn) : ServiceUtils.addHyphenInJournalISSN(issn)) +
                    "|" +
                    (StringUtils.isBlank(issueNo) ?
                            context.getString(R.string.default_no_issue_number) : issueNo) +
                    "|" +
                    (StringUtils.isBlank(volumeNo) ?
                            context.getString(R.string.default_no_volume_number) : volumeNo);
            // Only this final step lowercases, so default texts, the hyphenated ISSN and the
            // journal name all end up in lower case together.
            concatenatedJournalInfo = concatenatedJournalInfo.toLowerCase(Locale.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return concatenatedJournalInfo;
    }

    // Create Map of the variables to be tracked for content usage. This is different
    // for different variables.
    private HashMap<String, Object> createMapForContentUsage(Context context,
                                                            String accessType, String contentId,
                                                            String[] volumeAndIssueNo,
                                                            String contentFormat,
                                                            String innovationName, String status,
                                                            String title, String contentType,
                                                            String viewState) {
        // Each optional field is added only when it is not blank, so missing values leave their
        // key out instead of sending an empty value. volumeAndIssueNo is read unconditionally and
        // must have at least two elements.
        HashMap<String, Object> contentUsageMap = new HashMap<>();

        if (StringUtils.isNotBlank(accessType)) {
            // The access type is lowercased before it is placed into its resource format. The
            // content id, by contrast, is passed into its format unchanged.
            contentUsageMap.put(context.getString(R.string.content_access_type),
                    context.getString(R.string.content_value_access_type, accessType.toLowerCase
                            (Locale.getDefault())));
        }

        if (StringUtils.isNotBlank(contentId)) {
            contentUsageMap.put(context.getString(R.string.content_id),
                    context.getString(R.string.content_value_id, contentId));
        }

        // Uses the same key and the same formatting as createBibliographicInfo. When both maps are
        // merged, this entry therefore replaces the earlier one with an identical value.
        contentUsageMap.put(context.getString(R.string.content_bibliographicInfo),
                context.getString(R.string.content_value_bibliographicInfo,
                        (!StringUtils.isBlank(volumeAndIssueNo[0])) ? volumeAndIssueNo[0].toLowerCase(Locale.getDefault()) : "none",
                        (!StringUtils.isBlank(volumeAndIssueNo[1])) ? volumeAndIssueNo[1].toLowerCase(Locale.getDefault()) : "none"));

        if (StringUtils.isNotBlank(contentFormat)) {
            contentUsageMap.put(context.getString(R.string.content_format), contentFormat.toLowerCase(Locale.getDefault()));
        }
        if (StringUtils.isNotBlank(innovationName)) {
            contentUsageMap.put(context.getString(R.string.content_innovation_name), innovationName.toLowerCase(Locale.getDefault()));
        }
        if (StringUtils.isNotBlank(status)) {
            contentUsageMap.put(context.getString(R.string.content_status), status.toLowerCase(Locale.getDefault()));
        }
        if (StringUtils.isNotBlank(title)) {
            contentUsageMap.put(context.getString(R.string.content_title), title.toLowerCase(Locale.getDefault()));
        }

        if (StringUtils.isNotBlank(contentType)) {
            // Content type is lowercased and wrapped in the content_value_type format.
            // tagIssueDownload writes the same key with the issue type after getContentMap has
            // run.
            contentUsageMap.put(context.getString(R.string.content_type),
                    context.getString(R.string.content_value_type, contentType.toLowerCase(Locale.getDefault())));
        }
        if (StringUtils.isNotBlank(viewState)) {
            contentUsageMap.put(context.getString(R.string.content_view_state), viewState.toLowerCase
                    (Locale.getDefault()));
        }

        return contentUsageMap;
    }

    /**
     * Builds one product string from labelled segments. The product id segment ends with ";;;;"
     * and every other segment ends with "|". The final character is then dropped and the whole
     * string lowercased. The bibliographic segment is always appended, so the builder never ends
     * up empty.
     */
    private String createProductInfoForEventAction(Context context, String productId,
                                                   String fileFormat, String contentType,
                                                   String[] volumeAndIssueNo,
                                                   String articleStatus,
                                                   String articleTitle,
                                                   String accessType) {
        StringBuilder productInfoEventActionStringBuilder = new StringBuilder();
        // The product id leads the string and is the only segment that uses ";;;;" as its
        // separator.
        if (StringUtils.isNotBlank(productId)) {
            productInfoEventActionStringBuilder.append(context.getString(R.string
                    .event_product_variable_product_id)).append(productId).append(";;;;");
        }

        if (StringUtils.isNotBlank(fileFormat)) {
            productInfoEventActionStringBuilder.append(
                    context.getString(R.string.event_product_variable_file_format)).
                    append(fileFormat).append("|");
        }

        if (StringUtils.isNotBlank(contentType)) {
            // Unlike createMapForContentUsage, the content type and access type here go into their
            // formats as given; the whole string is lowercased at the end instead.
            productInfoEventActionStringBuilder.append(
                    context.getString(R.string.event_product_variable_content_type)).
                    append(context.getString(R.string.content_value_type, contentType)).append("|");
        }

        // A null array still produces a bibliographic segment, filled with "none" for both volume
        // and issue, so that segment is never absent. A non-null array must hold at least two
        // elements.
        if (volumeAndIssueNo != null) {
            productInfoEventActionStringBuilder.append(context.getString(R.string
                    .event_product_variable_bibliographic)).append(
                    context.getString(R.string.content_value_bibliographicInfo,
                            StringUtils.isBlank(volumeAndIssueNo[0]) ? "none" : volumeAndIssueNo[0],
                            StringUtils.isBlank(volumeAndIssueNo[1]) ? "none" : volumeAndIssueNo[1]))
                    .append("|");
        } else {
            productInfoEventActionStringBuilder.append(context.getString(R.string
                    .event_product_variable_bibliographic)).append(
                    context.getString(R.string.content_value_bibliographicInfo, "none", "none"))
                    .append("|");
        }

        if (StringUtils.isNotBlank(articleStatus)) {
            productInfoEventActionStringBuilder.append(context.getString(R.string
                    .event_product_variable_article_status)).append(articleStatus).append("|");
        }

        if (StringUtils.isNotBlank(articleTitle)) {
            productInfoEventActionStringBuilder.append(context.getString(R.string
                    .event_product_variable_article_title)).append(articleTitle).append("|");
        }

        if (StringUtils.isNotBlank(accessType)) {
            productInfoEventActionStringBuilder.append(context.getString(R.string
                    .event_product_variable_access_type)).append(context.getString(R.string
                    .content_value_access_type, accessType)).append("|");
        }

        // The last character is always the "|" of a trailing segment, because the bibliographic
        // segment is unconditional and comes after the product id. For example, id "A1", format
        // "HTML", volume "5", issue "2", with nothing else set, gives id-label + "A1;;;;" +
        // format-label + "HTML|" + bib-label + formatted(5,2) + "|"; dropping the "|" and
        // lowercasing yields "...a1;;;;...html|...".
        String previousString = productInfoEventActionStringBuilder.toString();
        return previousString.substring(0, previousString.length() - 1).toLowerCase(Locale.getDefault());
    }

    /**
     * Sends a page view with caller-built context data. The map passed in is modified, because the
     * current connection state is added to it before sending.
     */
    private void fireTrackPage(final Context context, final String pageName,
                               final HashMap<String, Object> contextData) {
        contextData.put("page.appConnection", getConnectionAnalytics(context));

        // The SDK call runs on a new thread. The map is read when that thread runs, not when this
        // method returns. The result is subscribed with AppUtils.getEmptyObserver().
        Completable.fromAction(() -> Analytics.trackState(pageName, contextData))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Both the name and the type are resolved from the same ArticlePageNameAndType, each by
     * passing its own getArticlePage() back to it.
     */
    private String getArticlePageName(Context context, ArticlePageNameAndType articlePageNameAndType) {
        return articlePageNameAndType.getArticlePageName(context, articlePageNameAndType.getArticlePage());
    }

    private String getArticlePageType(Context context, ArticlePageNameAndType articlePageNameAndType) {
        return articlePageNameAndType.getArticlePageType(context, articlePageNameAndType.getArticlePage());
    }

    /**
     * Picks the online or offline resource string according to AppUtils.checkNetwork at the moment
     * of the call, so every send records the current connection state.
     */
    private String getConnectionAnalytics(Context context) {
        return context.getString((AppUtils.checkNetwork(context) ?
                R.string.page_connection_type_online : R.string.page_connection_type_offline));
    }

    /**
     * Builds the shared payload for article actions. It also writes journal.info into the global
     * map as a side effect, so later events keep this article's journal. Merge order matters:
     * bibliographic first, then the global map, then content usage, then the product entry. A
     * later merge wins when a key clashes.
     */
    private HashMap<String, Object> getContentMap(Context context, ArticleAnalyticsBean bean) {
        // Journal info
        String journalInfo = createJournalInfo(
                context, bean.getJournalName(), "", "", bean.getJournalIssn(), bean.getIssueNo(),
                bean.getIssueVolNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        HashMap<String, Object> bibliographicInfo = createBibliographicInfo(
                context, new String[]{bean.getIssueVolNo(), bean.getIssueNo()});
        // The global map is layered over the bibliographic entry, so any global key with the same
        // name replaces it.
        bibliographicInfo.putAll(mGlobalContextMap);

        // Content usage
        HashMap<String, Object> contentUsageMap = createMapForContentUsage(
                context, bean.getJournalAccessType(), bean.getArticleInfoId(),
                new String[]{bean.getIssueVolNo(), bean.getIssueNo()},
                bean.getArticleType(), "", "", bean.getArticleTitle(),
                "", "");

        // Content usage carries its own bibliographic entry from the same volume and issue, so
        // that key ends up with the same value either way.
        bibliographicInfo.putAll(contentUsageMap);
        HashMap<String, Object> contentMap = new HashMap<>();
        contentMap.putAll(bibliographicInfo);

        // The product string for an article uses the article type as file format and leaves the
        // content type and status blank, so those segments are left out.
        String productInfoEventAction = createProductInfoForEventAction(context, bean.getArticleInfoId(),
                bean.getArticleType(), "", new String[]{bean.getIssueVolNo(), bean.getIssueNo()},
                "", bean.getArticleTitle(), bean.getJournalAccessType());

        contentMap.put(context.getString(R.string.event_product_info),
                context.getString(R.string.action_product_info, productInfoEventAction));
        return contentMap;
    }

    /**
     * Updates journal.info only when the link bean names a journal. Otherwise the copy carries
     * whatever journal.info an earlier call left in the global map, or none. Issue and volume are
     * passed blank, so their default texts are used.
     */
    private HashMap<String, Object> getContentMap(Context context, ExternalLinkBean bean) {
        HashMap<String, Object> tempData = new HashMap<>();

        if (StringUtils.isNotBlank(bean.getJournalName())) {
            // Journal info
            String journalInfo = createJournalInfo(
                    context, bean.getJournalName(), "", "",
                    bean.getJournalIssn(), "", "");
            mGlobalContextMap.put("journal.info", journalInfo);
        }

        tempData.putAll(mGlobalContextMap);

        return tempData;
    }

    /**
     * The journal variant returns only the bibliographic entry merged with the global map, with no
     * content-usage or product entries. Note the argument order: issue comes before volume for
     * journal.info, while the array has volume first and issue second.
     */
    private HashMap<String, Object> getContentMap(Context context, JournalAnalyticsBean bean) {
        // Journal info
        String journalInfo = createJournalInfo(
                context, bean.getJournalName(), "", "", bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        HashMap<String, Object> bibliographicInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        bibliographicInfo.putAll(mGlobalContextMap);

        return bibliographicInfo;
    }

    /**
     * Returns a half-hour time slot with the weekday, for example "9:30 am monday". Within
     * TIME_INTERVAL milliseconds of the last saved time, the saved time is reused so that
     * consecutive events share one stamp. Otherwise the current time is saved and used. The minute
     * is read and set on a calendar created for the EST zone.
     */
    private String getFormattedTime(Context context) {
        Calendar calender = Calendar.getInstance(TimeZone.getTimeZone("EST"));
        long currentTimeMilliseconds = System.currentTimeMillis();

        // initialize normally sets the preferences. This lazy fallback lets the method work when
        // it is called before initialize.
        if (mSiteCatalystPreferences == null) {
            mSiteCatalystPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        long lastSavedTime = mSiteCatalystPreferences.getLong("TimePreferenceSiteCatalyst", 0L);
        // The default value 0 means the first call always falls into the else branch and stores
        // the current time. A later call 10 ms after a save, with TIME_INTERVAL larger than that,
        // reuses the saved value and leaves the preference unchanged.
        if (currentTimeMilliseconds - lastSavedTime < AnalyticsConstants.TIME_INTERVAL) {
            currentTimeMilliseconds = lastSavedTime;
        } else {
            mSiteCatalystPreferences.edit().putLong("TimePreferenceSiteCatalyst",
                    currentTimeMilliseconds).apply();
        }
        calender.setTimeInMillis(currentTimeMilliseconds);

        int mins = calender.get(Calendar.MINUTE);
        // Minutes 0 to 30 become 0 and minutes 31 to 59 become 30. For example, 10:30 becomes
        // 10:00 and 10:31 becomes 10:30. Seconds are not cleared, but the format does not show
        // them.
        if (mins >= 0 && mins <= 30) {
            mins = 0;
        } else if (mins > 30 && mins <= 59) {
            mins = 30;
        }

        calender.set(Calendar.MINUTE, mins);

        // The pattern gives a two-digit 12-hour hour, the minutes, the AM/PM marker and the full
        // weekday name, all in the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa EEEE", Locale.getDefault());

        String timeFormat = dateFormat.format(calender.getTime()).toLowerCase(Locale.getDefault());

        // Removes only one leading zero from the two-digit hour, so "09:00 am friday" becomes
        // "9:00 am friday", while "10:30 ..." is left as it is.
        if (timeFormat.startsWith("0")) {
            timeFormat = timeFormat.substring(1);
        }
        return timeFormat;
    }

    /**
     * Maps an alert type to a page-name resource. Any other enum value yields "", and
     * tagMultiJournalFeedItem and tagSingleJournalFeedItem then send a page with an empty name. A
     * null type throws NullPointerException at the switch.
     */
    private String getPageTypeForMedicalAlerts(Context context, MedicalAlertType
            type) {
        int stringId;
        switch (type) {
            case MEDICAL_ALERT_TYPE_AUDIO:
                stringId = R.string.page_name_feed_entries_audio;
                break;
            case MEDICAL_ALERT_TYPE_CENTRAL:
                stringId = R.string.page_name_feed_central;
                break;
            case MEDICAL_ALERT_TYPE_RSS:
                stringId = R.string.page_name_feed_entries_rss;
                break;
            case MEDICAL_ALERT_TYPE_VIDEO:
                stringId = R.string.page_name_feed_entries_video;
                break;
            default:
                return "";
        }
        return context.getString(stringId);
    }

    /**
     * Chooses at most one entitlement bean and copies its analytics map into tempData. The order
     * is: a login entry for this ISSN marked entitled, then an IP entry for this ISSN marked
     * entitled, then the newest login entry whatever its journal, then an arbitrary IP entry. When
     * both maps are empty, tempData is left unchanged.
     */
    private void insertEntitlementAnalytics(final Map<String, Object> tempData, String issn) {
        JournalEntitlementBean journalEntitlementBean;
        if (isCurrentJournalEntitledViaLogin(issn)) {
            journalEntitlementBean = mLoginEntitlementMap.get(issn);
        } else if (isCurrentJournalEntitledViaIp(issn)) {
            journalEntitlementBean = mIpEntitlementMap.get(issn);
        } else if (!mLoginEntitlementMap.isEmpty()) {
            // Reached only when the login map is non-empty, which satisfies the non-empty
            // precondition of fetchMostRecentEntitledLoginAnalyticsInfo. The chosen entry may
            // belong to another journal and is not checked for its entitled flag.
            journalEntitlementBean = fetchMostRecentEntitledLoginAnalyticsInfo();
        } else if (!mIpEntitlementMap.isEmpty()) {
            // Takes the first entry in the map's iteration order. For a HashMap that order follows
            // hashing, not insertion, so which IP entry is used depends on the map the caller
            // supplied.
            journalEntitlementBean = mIpEntitlementMap.entrySet().iterator().next().getValue();
        } else {
            return;
        }
        // These entries are merged last in each caller before sending, so on a clashing key they
        // replace the global and event values already in tempData.
        tempData.putAll(journalEntitlementBean.getAnalyticsMap());
    }

    /**
     * Both checks need the ISSN to be present and its bean to report isEntitled(). An ISSN whose
     * bean is present but not entitled falls through to the next rule in
     * insertEntitlementAnalytics.
     */
    private boolean isCurrentJournalEntitledViaIp(String issn) {
        return mIpEntitlementMap.containsKey(issn) && mIpEntitlementMap.get(issn).isEntitled();
    }

    private boolean isCurrentJournalEntitledViaLogin(String issn) {
        return mLoginEntitlementMap.containsKey(issn) && mLoginEntitlementMap.get(issn).isEntitled();
    }

    /**
     * The asset name is two string resources joined together, the base name followed by the
     * data-format suffix. The file is read as UTF-8. On IOException the method returns "", and
     * initialize hands an empty stream to Config.
     */
    private String readConfigurationJSONFromAssets(Context context) {
        int readConfig = R.string.data_format_json;
        String configurationFileName = context.getString(R.string.analytics_file_name);
        configurationFileName += context.getString(readConfig);

        try (InputStream inputStream = new BufferedInputStream(context.getAssets().open
                (configurationFileName))) {
            return IOUtils.toString(inputStream, Charset.forName("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * For each key of the given map, removes that key from the login context map and then from the
     * given map itself, so the argument is empty afterwards. Values are ignored; a key counts
     * whatever value it maps to.
     */
    private void removeContextData(HashMap<String, Object> mContextData) {

        for (Iterator<Map.Entry<String, Object>> iterator = mContextData.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Object> item = iterator.next();
            mLoginContextMap.remove(item.getKey());
            // Removing through the iterator is the only way to drop entries while walking the map
            // without ConcurrentModificationException.
            iterator.remove();
        }
    }

    // @param object can be string or map.
    void addLoginAnalyticsInfo(Object object) {
        // Accepts either a JSON object string or a Map. Any other type, including null, does
        // nothing. All keys are first read into a local map and merged only at the end, so a parse
        // error leaves mLoginContextMap untouched. Existing keys with the same name are replaced.
        HashMap<String, Object> temp = new HashMap<>();
        JSONObject jsonObject = null;
        try {
            if (object instanceof String) {
                jsonObject = new JSONObject((String) object);
            } else if (object instanceof Map) {
                jsonObject = new JSONObject((Map<?, ?>) object);
            }

            if (jsonObject == null) {
                return;
            }

            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Values are stored as org.json returns them, so nested objects stay JSONObject or
                // JSONArray instances rather than plain maps or lists.
                Object value = jsonObject.get(key);
                temp.put(key, value);
            }
            mLoginContextMap.putAll(temp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays in the global map, and so in every later page and action, until
     * removePushNotificationFlag deletes it.
     */
    void addPushNotificationFlag(Context context) {
        mGlobalContextMap.put("page.openedVia", context.getString(R.string.page_name_push_launch));
    }

    /**
     * Returns the login entry with the largest lastModified. The comparator compares right before
     * left, which sorts in descending order. For example, entries with 100 and 250 sort as 250
     * first, so the 250 entry is returned. Ties keep no defined winner. An empty login map makes
     * list.get(0) throw IndexOutOfBoundsException, so callers must check that it is non-empty
     * first.
     */
    JournalEntitlementBean fetchMostRecentEntitledLoginAnalyticsInfo() {
        // Newest entry first.
        Comparator<Map.Entry<String, JournalEntitlementBean>> comparator = (left, right) ->
                Long.compare(right.getValue().getLastModified(), left.getValue().getLastModified());
        List<Map.Entry<String, JournalEntitlementBean>> list;
        list = Stream.of(mLoginEntitlementMap).sorted(comparator)
                .limit(1L)
                .collect(com.annimon.stream.Collectors.toList());

        return list.get(0).getValue();
    }

    /**
     * Refreshes the time slot and connection state in the global map and sends that map itself as
     * the action context. This method and its overload are the only places besides initialize that
     * refresh page.dateTime, so page views reuse the stamp left by the last action.
     */
    void fireTrackAction(final Context context, String action) {
        mGlobalContextMap.put("page.dateTime", getFormattedTime(context));
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));

        Completable.fromAction(() -> Analytics.trackAction(action, mGlobalContextMap))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * The global map is merged over the caller's data, so any key present in both ends up with the
     * global value. The caller's map is modified and then sent.
     */
    void fireTrackAction(final Context context, String action, HashMap<String, Object> contextData) {
        mGlobalContextMap.put("page.dateTime", getFormattedTime(context));
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
        contextData.putAll(mGlobalContextMap);

        Completable.fromAction(() -> Analytics.trackAction(action, contextData))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Sends the global map itself, so the page name and page type must already have been written
     * by the calling tag method. Unlike the action path, it does not refresh page.dateTime.
     */
    void fireTrackPage(final Context context, final String pageName) {
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));

        Completable.fromAction(() -> Analytics.trackState(pageName, mGlobalContextMap))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * isDownloaded is true only when the download status equals DownloadConstants.DOWNLOADED;
     * every other status counts as not downloaded.
     */
    ArticleAnalyticsBean getArticleAnalyticsBean(ArticleInfo articleInfoParam) {
        final int downloadStatus = articleInfoParam.getDownloadStatus();
        boolean isDownloaded = downloadStatus == DownloadConstants.DOWNLOADED;

        return new ArticleAnalyticsBean(
                articleInfoParam.getJournalISSN(), articleInfoParam.getJournalName(),
                articleInfoParam.getAccessType(), articleInfoParam.getIssueNo(),
                articleInfoParam.getIssueVol(), articleInfoParam.getArticleInfoId(),
                articleInfoParam.getTitle(), articleInfoParam.getType(), isDownloaded);
    }

    /**
     * Must run before any tag method. It sets the SDK context from the application context, loads
     * the analytics configuration from assets, and seeds the global map with the connection state,
     * the business unit, language and product-name defaults, and the first time slot.
     */
    public void initialize(final Context context) {
        Config.setContext(context.getApplicationContext());

        mSiteCatalystPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The configuration text is turned into bytes with the platform default charset. If the
        // asset could not be read, this stream is empty.
        Config.overrideConfigStream(new ByteArrayInputStream(readConfigurationJSONFromAssets(context).getBytes()));
        // Default value.
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
        mGlobalContextMap.put("page.businessUnit",
                context.getString(R.string.default_page_business_unit));
        mGlobalContextMap.put("page.language", context.getString(R.string.default_page_language));
        mGlobalContextMap.put("page.productName",
                context.getString(R.string.default_page_product_name));

        // Current time, rounded down to the half hour.
        mGlobalContextMap.put("page.dateTime", getFormattedTime(context));
    }

    /**
     * Pauses lifecycle collection in the SDK; it pairs with onResume.
     */
    void onPause() {
        Config.pauseCollectingLifecycleData();
    }

    /**
     * Each resume starts the timed action TimeUntilFirstProductView again with an empty context
     * map and resumes lifecycle collection.
     */
    void onResume() {
        Map<String, Object> contextData = new HashMap<>();
        Analytics.trackTimedActionStart("TimeUntilFirstProductView", contextData);
        Config.collectLifecycleData();
    }

    /**
     * Each string must be a JSON object. Its keys are removed from the login context map and its
     * values are ignored.
     */
    void removeLoginAnalyticsInfo(List<String> objectList) {
        try {
            // The login entitlement map is cleared before any parsing, so it is emptied even when
            // a string fails to parse or the list is null. A failure stops at that entry: keys
            // from earlier strings are already removed and later strings are skipped.
            mLoginEntitlementMap.clear();
            HashMap<String, Object> temp;
            ObjectMapper objectMapper = new ObjectMapper();
            for (String loginInfo : objectList) {
                temp = objectMapper.readValue(loginInfo, new TypeReference<HashMap<String, Object>>() {});
                removeContextData(temp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing a key that is absent does nothing, so this is harmless when no push flag was set.
     */
    void removePushNotificationFlag() {
        mGlobalContextMap.remove("page.openedVia");
    }

    /**
     * Switches to the home page without sending anything. The current page becomes page.previous
     * only if a page name exists. The page type is set, journal.info is dropped so journal-level
     * data does not follow into multi-journal screens, and the connection state is refreshed.
     */
    void resetForMultiJournal(Context context) {

        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name",
                context.getString(R.string.page_name_home));

        mGlobalContextMap.put("page.type",
                context.getString(R.string.page_type_np_hp));

        mGlobalContextMap.remove("journal.info");
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
    }

    /**
     * Reset the journal info so that while state tracking journal info is not added.
     */
    void resetJournalInfo() {
        mGlobalContextMap.remove("journal.info");
    }

    /**
     * Like resetForMultiJournal but for the splash page. It does not copy page.name into
     * page.previous, so the previous page stays as it was.
     */
    void resetSplash(Context context) {
        mGlobalContextMap.put("page.name",
                context.getString(R.string.page_name_splash));

        mGlobalContextMap.put("page.type",
                context.getString(R.string.page_type_np_hp));

        mGlobalContextMap.remove("journal.info");
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
    }

    /**
     * Empties the map currently held, which after an earlier call is the map object that caller
     * passed in. It then keeps a reference to the new map, so later changes the caller makes to it
     * are seen here. The argument must not be null, because insertEntitlementAnalytics calls
     * containsKey and isEmpty on it.
     */
    public void setIpEntitlementMap(Map<String, JournalEntitlementBean> ipEntitlementMap) {
        mIpEntitlementMap.clear();
        mIpEntitlementMap = ipEntitlementMap;
    }

    /**
     * Adds entries without clearing first, so login entitlements build up over calls. An entry for
     * the same ISSN replaces the older bean.
     */
    public void setLoginEntitlementMap(Map<String, JournalEntitlementBean> loginEntitlementMap) {
        mLoginEntitlementMap.putAll(loginEntitlementMap);
    }

    /**
     * Sets the getting-started page without sending. page.previous changes only when the current
     * name is a different page, compared ignoring case, so calling this twice does not make
     * getting started its own previous page.
     */
    void setupGettingStarted(Context context) {

        if (mGlobalContextMap.containsKey("page.name") &&
                !StringUtils.equalsIgnoreCase(
                        (String) mGlobalContextMap.get("page.name"),
                        context.getString(R.string.page_name_getting_started))) {
            mGlobalContextMap.put("page.previous",
                    mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.remove("journal.info");
        mGlobalContextMap.put("page.name",
                context.getString(R.string.page_name_getting_started));

        mGlobalContextMap.put("page.type",
                context.getString(R.string.page_type_np_hp));
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));

    }

    /**
     * Page view for the aims-and-scope screen, following the pattern most journal page tags share.
     * It writes journal.info and the page keys into the global map, shifts the old page name into
     * page.previous, and sends a copy of the global map with the bibliographic entry and
     * entitlement data added.
     */
    void tagAimsAndScopeScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        // page.openedMeta is reset to empty on each page tag that sets it, so a value from an
        // earlier page does not carry over.
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_aims_scope));

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        // The bibliographic map is the one sent, with the global entries layered on top. The
        // global map itself stays free of the bibliographic key.
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        // The private fireTrackPage adds the connection state to this copy, not to the global map.
        fireTrackPage(context, context.getString(R.string.page_name_aims_scope), csBibliographyInfo);
    }

    /**
     * Same pattern as the aims-and-scope tag. This method also writes the connection state into
     * the global map itself, so later two-argument page sends carry it as well.
     */
    void tagAipScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_aip));
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_aip), csBibliographyInfo);
    }

    /**
     * Same page pattern with a different page type resource and the all-issues page name.
     */
    void tagAllIssueScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");


        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_pu_pi));
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_all_issues));
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_all_issues), csBibliographyInfo);
    }

    /**
     * Action tag. The global map is copied after journal.info has been updated, and the event name
     * is added under the event_name key before the entitlement merge and the send.
     */
    void tagAllIssuesFilter(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        // Sending a copy keeps the event-name key out of the global map, so it does not leak into
        // later page views.
        HashMap<String, Object> csAllIssueFilter = new HashMap<>(mGlobalContextMap);
        csAllIssueFilter.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_all_issues_filter));

        insertEntitlementAnalytics(csAllIssueFilter, bean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_content_all_issues_filter), csAllIssueFilter);
    }

    /**
     * Journal-less announcement page. Guests get one page type and page name, and signed-in users
     * get another. Any journal.info left in the global map from earlier tags is still sent.
     */
    void tagAnnouncementScreen(Context context, boolean isGuest) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(isGuest ?
                R.string.page_type_np_gp : R.string.page_type_ap_my));

        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        final String announcement = context.getString(isGuest ? R.string.page_name_announcements :
                        R.string.page_name_announcements_open);
        mGlobalContextMap.put("page.name", announcement);

        fireTrackPage(context, announcement);
    }

    /**
     * Tag announcement screen for journal
     * @param context context
     * @param isGuest is current logged in as guest
     * @param bean data to be tracked
     */
    void tagAnnouncementScreen(Context context, boolean isGuest, JournalAnalyticsBean bean) {
        // Journal-specific announcement page. The guest flag chooses both the page type and the
        // page name, in the same way as the two-argument overload.
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),"", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(isGuest ?
                R.string.page_type_np_gp : R.string.page_type_ap_my));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get
                    ("page.name"));
        }

        final String announcement = context.getString(isGuest ? R.string.page_name_announcements :
                R.string.page_name_announcements_open);
        mGlobalContextMap.put("page.name", announcement);

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, announcement, csBibliographyInfo);
    }

    /**
     * Article page view with the largest payload in the class. It combines bibliographic data, the
     * global map, product info, content usage, the HTML or PDF event flags and entitlement data,
     * merged in that order so that each later step wins on a clashing key.
     */
    void tagArticleContentView(Context context,
                               ArticlePageNameAndType articlePageNameAndType, ArticleAnalyticsBean bean) {


        String journalInfo = createJournalInfo(
                context, bean.getJournalName(),"", "",
                bean.getJournalIssn(), bean.getIssueNo(), bean.getIssueVolNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");
        // The article page type and name come from the supplied ArticlePageNameAndType rather than
        // fixed resources.
        mGlobalContextMap.put("page.type", getArticlePageType(context, articlePageNameAndType));

        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        String pageName = getArticlePageName(context, articlePageNameAndType);
        mGlobalContextMap.put("page.name", pageName);

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getIssueVolNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        // Content usage event.
        String contentType = context.getString(
                bean.isFullText() ? R.string.content_value_type_full : R.string.content_value_type_abstract
        );
        // isFullText selects the full or the abstract content-type resource, and that value is
        // written as the content type.
        HashMap<String, Object> contentUsageMap = createMapForContentUsage(
                context, bean.getJournalAccessType(), bean.getArticleInfoId(),
                new String[]{bean.getIssueVolNo(), bean.getIssueNo()}, bean.getArticleType(),
                "", "", bean.getArticleTitle(),
                contentType, "");

        // Product info event.
        String productInfoEventAction = createProductInfoForEventAction(context, bean.getArticleInfoId(),
                bean.getArticleType(), "", new String[]{bean.getIssueVolNo(), bean.getIssueNo()},
                "", bean.getArticleTitle(), bean.getJournalAccessType());
        // The product string is built from the same article fields as getContentMap builds for
        // article actions.
        csBibliographyInfo.put(context.getString(R.string.event_product_info),
                context.getString(R.string.action_product_info, productInfoEventAction));

        // Merge content usage map to CS bibliographic info.
        csBibliographyInfo.putAll(contentUsageMap);

        // A blank article type adds no event flags at all. A type equal to the HTML format
        // resource, ignoring case, adds the HTML flags, and any other type adds the PDF flags.
        if (StringUtils.isNotBlank(bean.getArticleType())) {
            // Content usage event map.
            HashMap<String, Object> eventContentUsage = bean.getArticleType().equalsIgnoreCase(
                    context.getString(R.string.content_value_format_html))? createEventMapForArticle(context) : createEventMapForPdf(context);
            csBibliographyInfo.putAll(eventContentUsage);
        }

        // Entitlement data is merged last, after the event flags, and then the page name resolved
        // earlier is sent.
        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, pageName, csBibliographyInfo);
    }

    /**
     * Action for an article download. The article payload from getContentMap gets the download
     * event set to "1" and the download action name.
     */
    void tagArticleDownload(Context context, ArticleAnalyticsBean bean) {
        HashMap<String, Object> tempData = getContentMap(context, bean);

        // Article download
        tempData.put(context.getString(R.string.event_content_download), "1");

        // Action name
        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_download));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_download), tempData);
    }

    /**
     * Action with the article payload and only an event name added, with no event counter.
     */
    void tagContentAddNoteToArticle(Context context, ArticleAnalyticsBean bean) {
        HashMap<String, Object> tempData = getContentMap(context, bean);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_add_note_to_article));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_add_note_to_article), tempData);
    }

    /**
     * isAdd picks the save or the remove event flag together with the matching event name and
     * action text. The chosen flag is set to "1".
     */
    void tagContentAddRemoveReadingList(Context context, ArticleAnalyticsBean bean, boolean isAdd) {
        HashMap<String, Object> tempData = getContentMap(context, bean);

        int actionString;
        int eventString;
        if (isAdd) {
            eventString = R.string.event_content_save_to_list;
            tempData.put(context.getString(R.string.event_name),
                    context.getString(R.string.action_content_add_article_to_list));
            actionString = R.string.action_content_add_article_to_list;
        } else {
            eventString = R.string.event_content_remove_from_list;
            tempData.put(context.getString(R.string.event_name),
                    context.getString(R.string.action_content_remove_article_from_list));
            actionString = R.string.action_content_remove_article_from_list;
        }

        // Reading list add or remove event.
        tempData.put(context.getString(eventString), "1");

        String action = context.getString(actionString);

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, action, tempData);
    }

    /**
     * Author expand and collapse share one action name, so the payload does not show which of the
     * two happened.
     */
    void tagContentArticleAuthorExpandCollapse(Context context, ArticleAnalyticsBean bean) {

        HashMap<String, Object> tempData = getContentMap(context, bean);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_article_author_expand_collapse));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_article_author_expand_collapse), tempData);
    }

    /**
     * Records a font-size change with the article payload.
     */
    void tagContentChangeFont(Context context, ArticleAnalyticsBean bean) {

        HashMap<String, Object> tempData = getContentMap(context, bean);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_change_font_size));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_content_change_font_size), tempData);
    }

    /**
     * Uses the same delete action resource as tagIssueDelete; the payload differs, holding article
     * data here.
     */
    void tagContentDelete(Context context, ArticleAnalyticsBean bean) {
        HashMap<String, Object> tempData = getContentMap(context, bean);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_delete));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_delete), tempData);

    }

    /**
     * Deleting a note is sent with the article payload and the delete-note action name.
     */
    void tagContentDeleteArticleNote(Context context, ArticleAnalyticsBean bean) {
        HashMap<String, Object> tempData = getContentMap(context, bean);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_delete_note));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_delete_note), tempData);
    }

    /**
     * Emailing a note uses the article payload and its own action resource.
     */
    void tagContentEmailNote(Context context, ArticleAnalyticsBean bean) {
        HashMap<String, Object> tempData = getContentMap(context, bean);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_email_note_to_article));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_email_note_to_article),
                tempData);
    }

    /**
     * Link payload: the global map, with journal.info replaced only when the bean names a journal,
     * then the link title and URL, then entitlement data.
     */
    void tagContentExternalLink(Context context, ExternalLinkBean bean) {
        HashMap<String, Object> tempData = getContentMap(context, bean);

        tempData.put(context.getString(R.string.event_link_name), bean.getTitle());
        tempData.put(context.getString(R.string.event_link_url), bean.getUrl());

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        String action;
        // A non-blank media play action from the bean serves as both the event name and the
        // action, and the link-out flag is not set. Otherwise the click is recorded as a link-out
        // with its flag set to "1".
        if (StringUtils.isNotBlank(bean.getMediaPlayAction())) {
            // Multimedia play action
            tempData.put(context.getString(R.string.event_name), bean.getMediaPlayAction());
            action = bean.getMediaPlayAction();
        } else {
            // Action name
            tempData.put(context.getString(R.string.event_link_out), "1");
            tempData.put(context.getString(R.string.event_name),
                    context.getString(R.string.action_link_out));

            action = context.getString(R.string.action_link_out);
        }

        fireTrackAction(context, action, tempData);
    }

    /**
     * Records the innovation name exactly as the bean returns it, along with a click flag of "1".
     */
    void tagContentInnovation(Context context, ArticleAnalyticsBean bean) {

        HashMap<String, Object> tempData = getContentMap(context, bean);

        tempData.put(context.getString(R.string.event_content_innovation_name),
                bean.getContentInnovationName());

        tempData.put(context.getString(R.string.event_content_innovation_click), "1");
        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_innovation_click));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_innovation_click), tempData);
    }

    /**
     * pagePrevNext equal to PAGE_PREV inserts the "previous" text into the navigate action format.
     * Every other value, PAGE_NEXT included, inserts "next". The formatted text is both the event
     * name and the action.
     */
    void tagContentNextPrevArticle(Context context,
                                           ArticleAnalyticsBean bean, int pagePrevNext) {
        HashMap<String, Object> tempData = getContentMap(context, bean);

        // Page prev next event.
        final String actionString = context.getString(R.string.action_content_navigate_to_next_previous,
                context.getString(pagePrevNext == PAGE_PREV ? R.string.action_previous :
                        R.string.action_next));

        tempData.put(context.getString(R.string.event_name), actionString);

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, actionString, tempData);
    }

    /**
     * Reference link clicks set their own flag to "1" along with the action name.
     */
    void tagContentReferenceLink(Context context, ArticleAnalyticsBean bean) {
        HashMap<String, Object> tempData = getContentMap(context, bean);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_reference_link));
        tempData.put(context.getString(R.string.event_reference_link_b), "1");

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_reference_link), tempData);
    }

    /**
     * Search-result click with the article payload, a click flag and the result position.
     */
    void tagContentSearchSelected(Context context, ArticleAnalyticsBean bean) {
        HashMap<String, Object> tempData = getContentMap(context, bean);

        // Search result click.
        tempData.put(context.getString(R.string.event_search_result_click), "1");
        // The position is turned into text by concatenation with "", so the value is sent as a
        // string like the other entries.
        tempData.put(context.getString(R.string.search_click_position), bean.getSearchItemPosition() + "");

        // Event name
        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_search_results_click));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        // Search result click event.
        fireTrackAction(context, context.getString(R.string.action_search_results_click), tempData);

    }

    /**
     * Share action sets the share event flag to "1".
     */
    void tagContentShareArticle(Context context, ArticleAnalyticsBean bean) {
        HashMap<String, Object> tempData = getContentMap(context, bean);

        tempData.put(context.getString(R.string.event_content_share), "1");
        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_share));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_share), tempData);
    }

    /**
     * Feedback action without a journal. The copy carries the global map as it stands, including
     * any journal.info left from earlier tags, and no entitlement data is added.
     */
    void tagContentSubmitFeedback(Context context) {
        HashMap<String, Object> tempData = new HashMap<>(mGlobalContextMap);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_submit_feedback));

        fireTrackAction(context, context.getString(R.string.action_content_submit_feedback),
                tempData);
    }

    /**
     * Journal variant: it refreshes journal.info first and adds entitlement data for the journal's
     * ISSN.
     */
    void tagContentSubmitFeedback(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "", bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        HashMap<String, Object> tempData = new HashMap<>(mGlobalContextMap);
        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_submit_feedback));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_submit_feedback),
                tempData);
    }

    /**
     * Announcement deletion without a journal; the payload is the global map plus the event name.
     */
    void tagDeleteAnnouncement(Context context) {
        HashMap<String, Object> tempData = new HashMap<>(mGlobalContextMap);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_delete_announcement));

        fireTrackAction(context, context.getString(R.string.action_delete_announcement),
                tempData);
    }

    /**
     * Journal announcement deletion refreshes journal.info and adds entitlement data before
     * sending.
     */
    void tagDeleteAnnouncement(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "", bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        HashMap<String, Object> tempData = new HashMap<>(mGlobalContextMap);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_delete_announcement));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_delete_announcement),
                tempData);
    }

    /**
     * Download-status page view. The global map itself is sent, so any journal.info left from
     * earlier tags goes with it.
     */
    void tagDownloadScreen(Context context) {

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_ap_my));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_download_status));

        fireTrackPage(context, context.getString(R.string.page_name_download_status));
    }

    /**
     * Editors-board page view following the shared journal page pattern.
     */
    void tagEditorsBoardScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_editors_board));

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_editors_board), csBibliographyInfo);
    }

    /**
     * Journal-less explore page. It sets the page keys and sends the global map without touching
     * journal.info.
     */
    void tagExploreScreen(Context context) {
        mGlobalContextMap.put("page.openedMeta", "");

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_explore));
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        fireTrackPage(context, context.getString(R.string.page_name_explore));
    }

    /**
     * Explore page for one journal. Unlike most journal page tags, it sends a plain copy of the
     * global map with no bibliographic entry.
     */
    void tagExploreScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_explore));

        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Copying before the entitlement merge keeps entitlement keys out of the global map.
        HashMap<String, Object> csBibliographyInfo = new HashMap<>(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_explore), csBibliographyInfo);
    }

    /**
     * FAQ page without a journal; the global map itself is sent.
     */
    void tagFaqScreen(Context context) {

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_faq));

        fireTrackPage(context, context.getString(R.string.page_name_info_faq));
    }

    /**
     * FAQ page for one journal, with the bibliographic entry and entitlement data added.
     */
    void tagFaqScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_faq));

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_info_faq), csBibliographyInfo);
    }

    /**
     * Feedback page without a journal; the global map itself is sent.
     */
    void tagFeedbackScreen(Context context) {

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_feedback));

        fireTrackPage(context, context.getString(R.string.page_name_info_feedback));
    }

    /**
     * Feedback page for one journal, following the shared journal page pattern.
     */
    void tagFeedbackScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_feedback));

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_info_feedback), csBibliographyInfo);
    }


    /**
     * Forgot-password page. It sets its own page type resource and sends the global map itself.
     */
    void tagForgotPasswordScreen(Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_ap_up));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_forgot_password));
        fireTrackPage(context, context.getString(R.string.page_name_forgot_password));
    }

    /**
     * Forgot-password submit action with journal info and entitlement data.
     */
    void tagForgotPasswordSubmit(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "", bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        HashMap<String, Object> tempData = new HashMap<>(mGlobalContextMap);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_forgot_password_submit));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_forgot_password_submit),
                tempData);
    }

    /**
     * Bookmark filter action on issues; the payload is the global map, the event name and
     * entitlement data.
     */
    void tagIssueBookmarkFilter(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "", bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        HashMap<String, Object> tempData = new HashMap<>(mGlobalContextMap);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_issues_filter_by_bookmark));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_issues_filter_by_bookmark),
                tempData);
    }

    /**
     * Issue deletion reuses the content-delete action name with a journal-level payload.
     */
    void tagIssueDelete(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "", bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        HashMap<String, Object> tempData = new HashMap<>(mGlobalContextMap);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_delete));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_delete),
                tempData);
    }

    /**
     * Issue download. getContentMap gives bibliographic plus global data, then the content type is
     * set to the issue value and the download flag to "1".
     */
    void tagIssueDownload(Context context, JournalAnalyticsBean bean) {
        HashMap<String, Object> tempData = getContentMap(context, bean);

        // The issue text is placed inside the same content_value_type format used for article
        // content types.
        String issueString = context.getString(R.string.content_value_type_issue);
        tempData.put(context.getString(R.string.content_type),
                context.getString(R.string.content_value_type, issueString));
        // Issue download
        tempData.put(context.getString(R.string.event_content_download), "1");

        // Action name
        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_download));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_download), tempData);
    }

    /**
     * isExpand true selects the expand action resource; false selects the expand-all resource. The
     * chosen text is used as both the event name and the action.
     */
    void tagIssueExpandCollapse(Context context, JournalAnalyticsBean bean, boolean isExpand) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "", bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        HashMap<String, Object> tempData = new HashMap<>(mGlobalContextMap);

        int actionString;
        if (isExpand) {
            actionString = R.string.action_content_article_expand;
        } else {
            actionString = R.string.action_content_article_expand_all;
        }

        String action = context.getString(actionString);

        tempData.put(context.getString(R.string.event_name), action);

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, action, tempData);
    }

    /**
     * Notes filter action on issues; same payload shape as the bookmark filter.
     */
    void tagIssueNotesFilter(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "", bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        HashMap<String, Object> tempData = new HashMap<>(mGlobalContextMap);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_issues_filter_by_notes));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_issues_filter_by_notes),
                tempData);
    }

    /**
     * Journal notes page view following the shared journal page pattern.
     */
    void tagJournalNotesScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");

        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_notes));

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_notes), csBibliographyInfo);
    }

    /**
     * Latest-issue page view, reported under the preview page name. It also refreshes the
     * connection state in the global map.
     */
    void tagLatestIssueScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");

        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_preview));
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_preview), csBibliographyInfo);
    }

    /**
     * Account selection during login, sent with journal info and entitlement data.
     */
    void tagLoginAccountSelected(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "", bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        HashMap<String, Object> tempData = new HashMap<>(mGlobalContextMap);

        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_select_account_for_login));

        insertEntitlementAnalytics(tempData, bean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_select_account_for_login),
                tempData);
    }

    /**
     * Starts from an empty map rather than a copy of the global map. fireTrackAction still merges
     * in the global entries. No entitlement data is added.
     */
    void tagLoginAction(Context context) {
        HashMap<String, Object> tempData = new HashMap<>();
        tempData.put(context.getString(R.string.event_content_login), "1");
        tempData.put(context.getString(R.string.event_name),
                context.getString(R.string.action_content_login));

        fireTrackAction(context, context.getString(R.string.action_content_login), tempData);
    }

    /**
     * Login success carries only its success flag before the global merge; there is no event-name
     * entry.
     */
    void tagLoginActionSuccess(Context context) {
        HashMap<String, Object> tempData = new HashMap<>();
        tempData.put(context.getString(R.string.event_login_success), "1");

        fireTrackAction(context, context.getString(R.string.action_content_login_success), tempData);
    }

    /**
     * Login page view. The global map is merged into the login context map, which is then sent, so
     * keys added through addLoginAnalyticsInfo go along with the page data.
     */
    void tagLoginScreen(Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_ap_lp));
        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_login));
        // The login map keeps these global keys after the send, and the private fireTrackPage also
        // writes the connection state into it. Only tagLogoutAction or removeLoginAnalyticsInfo
        // take them out again.
        mLoginContextMap.putAll(mGlobalContextMap);

        fireTrackPage(context, context.getString(R.string.page_name_login), mLoginContextMap);
    }

    /**
     * Empties the whole login context map. The entitlement maps and the global map are not
     * changed.
     */
    void tagLogoutAction(Context context) {
        mLoginContextMap.clear();
    }

    /**
     * Most-read page view for one journal. It also refreshes the connection state in the global
     * map.
     */
    void tagMostReadScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");

        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get
                    ("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_most_read));

        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_most_read), csBibliographyInfo);
    }

    /**
     * Multi-journal reading-list page. It sends the global map itself and shares its page name
     * with the single-journal variant.
     */
    void tagMultiJournalBookmarkScreen(Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_reading_list));
        fireTrackPage(context, context.getString(R.string.page_name_reading_list));
    }

    /**
     * Multi-journal feed page. It uses the np_my page type and sends the global map itself.
     */
    void tagMultiJournalFeedCentral(Context context) {
        mGlobalContextMap.put("page.openedMeta", "");

        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_my));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_feed_central));
        fireTrackPage(context, context.getString(R.string.page_name_feed_central));
    }

    /**
     * Feed-item page named from the alert type. An unmapped type gives an empty page name, which
     * is both stored and sent.
     */
    void tagMultiJournalFeedItem(Context context, MedicalAlertType medicalAlertType) {

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_my));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        String pageName = getPageTypeForMedicalAlerts(context, medicalAlertType);
        mGlobalContextMap.put("page.name", pageName);
        fireTrackPage(context, pageName);
    }

    /**
     * Multi-journal notes page. The page name is shared with tagJournalNotesScreen, and the global
     * map is sent without a bibliographic entry.
     */
    void tagMultiJournalNotesScreen(Context context) {
        mGlobalContextMap.put("page.openedMeta", "");

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_notes));
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        fireTrackPage(context, context.getString(R.string.page_name_notes));
    }

    /**
     * Ends the SDK media session for this title; the title must match the one used in
     * tagMultimediaPlay.
     */
    void tagMultimediaClose(String title) {
        Media.close(title);
    }

    /**
     * A null playback time is treated as 0. isPlaying true reports play at that position, and
     * false reports the media as complete at that position.
     */
    void tagMultimediaPlay(String title, Long currentPlaybackTime, boolean isPlaying) {
        if (currentPlaybackTime == null) {
            currentPlaybackTime = 0L;
        }

        if (isPlaying) {
            Media.play(title, currentPlaybackTime);
        } else {
            Media.complete(title, currentPlaybackTime);
        }
    }

    /**
     * Push-notification page without a journal. Unlike the other journal-less page tags, it does
     * not reset page.openedMeta.
     */
    void tagPushNotificationScreen(Context context) {

        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_my));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_push_notification));
        fireTrackPage(context, context.getString(R.string.page_name_push_notification));

    }

    /**
     * Push-notification page for one journal, sent as a plain copy of the global map plus
     * entitlement data, with no bibliographic entry.
     */
    void tagPushNotificationScreen(Context context, JournalAnalyticsBean bean) {

        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_my));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_push_notification));

        HashMap<String, Object> csBibliographyInfo = new HashMap<>(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_push_notification), csBibliographyInfo);

    }

    /**
     * Search page view. It uses the np_hp page type and sends the global map itself.
     */
    void tagSearchScreen(Context context) {
        mGlobalContextMap.put("page.openedMeta", "");

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_search));
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_hp));
        fireTrackPage(context, context.getString(R.string.page_name_search));
    }

    /**
     * Single-journal reading-list page. It does not reset page.openedMeta, so a value set by an
     * earlier page is sent again.
     */
    void tagSingleJournalBookmarkScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_reading_list));

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_reading_list), csBibliographyInfo);
    }

    /**
     * Single-journal feed page, sent as a copy of the global map with entitlement data and no
     * bibliographic entry.
     */
    void tagSingleJournalFeedCentral(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_my));
        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_feed_central));

        HashMap<String, Object> csBibliographyInfo = new HashMap<>(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_feed_central), csBibliographyInfo);
    }

    /**
     * Single-journal feed item. The page name comes from the alert type, and the bibliographic
     * entry and entitlement data are added.
     */
    void tagSingleJournalFeedItem(Context context, MedicalAlertType medicalAlertType,
                                  JournalAnalyticsBean bean) {

        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_my));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        // The same alert-type mapping as the multi-journal variant, so an unmapped type also gives
        // an empty page name here.
        String pageName = getPageTypeForMedicalAlerts(context, medicalAlertType);

        mGlobalContextMap.put("page.name", pageName);

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, pageName, csBibliographyInfo);
    }

    /**
     * Support page without a journal; the global map itself is sent.
     */
    void tagSupportScreen(Context context) {

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_support));
        fireTrackPage(context, context.getString(R.string.page_name_info_support));
    }

    /**
     * Support page for one journal, sent as a plain copy of the global map plus entitlement data.
     */
    void tagSupportScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_support));

        HashMap<String, Object> csBibliographyInfo = new HashMap<>(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_info_support), csBibliographyInfo);
    }

    /**
     * Terms page without a journal; the global map itself is sent.
     */
    void tagTermsAndConditionScreen(Context context) {

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_tc));
        fireTrackPage(context, context.getString(R.string.page_name_info_tc));
    }

    /**
     * Terms page for one journal, following the shared journal page pattern.
     */
    void tagTermsAndConditionScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_tc));

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_info_tc), csBibliographyInfo);
    }

    /**
     * Table-of-contents page view, reported under the issue page name.
     */
    void tagTocScreen(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "", bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_issue));

        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_issue), csBibliographyInfo);
    }

    /**
     * Usage page for all journals. It sends the global map itself, with any journal.info left from
     * earlier tags.
     */
    void tagUsageScreen(Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }

        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_multi_journal_usage));
        fireTrackPage(context, context.getString(R.string.page_name_multi_journal_usage));
    }

    /**
     * Usage page for one journal. isSingle chooses between the individual-usage and journal-usage
     * page names, and the same choice is made again for the name that is sent.
     */
    void tagUsageScreen(Context context, JournalAnalyticsBean bean, boolean isSingle) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "",
                bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_ap_my));

        // Update the previous page
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get
                    ("page.name"));
        }

        // The page name stored here must match the one passed to fireTrackPage below; both use the
        // same isSingle choice.
        mGlobalContextMap.put("page.name", isSingle ?
                context.getString(R.string.page_name_journal_individual_usage) :
                context.getString(R.string.page_name_journal_usage));


        HashMap<String, Object> csBibliographyInfo = createBibliographicInfo(
                context, new String[]{bean.getVolumeNo(), bean.getIssueNo()});
        csBibliographyInfo.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(csBibliographyInfo, bean.getJournalIssn());

        fireTrackPage(context, isSingle ? context.getString(R.string.page_name_journal_individual_usage) :
                context.getString(R.string.page_name_journal_usage), csBibliographyInfo);
    }

    /**
     * Refreshes journal.info and the connection state in the global map without sending anything,
     * so the next page view or action carries this journal.
     */
    void updateJournalInfo(Context context, JournalAnalyticsBean bean) {
        String journalInfo = createJournalInfo(context,
                bean.getJournalName(),
                "", "", bean.getJournalIssn(),
                bean.getIssueNo(), bean.getVolumeNo());

        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
    }
}
