package com.valronor.stmj.jat.newsstand.yajkd.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Analytic API Calls for the app.
 */

public class AnalyticsHelper {

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////MEMBER FIELDS/////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    private static AnalyticsHelper ourInstance = new AnalyticsHelper();

    /* Constants */
    private static final String PAGE_VIEW_MULTIPLE_CALL_TIME = "pag_eview_multiple_call_time";
    /**
     * The getter returns this map itself, and the setter stores the caller's map as it is. Changes
     * made through either reference are seen by every user of the singleton.
     */
    private HashMap<String, Object> mArticleDetailsContextInfo = new HashMap<String, Object>();

    /* Properties */
    private Context mContext;

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////CONSTRUCTORS/////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    private AnalyticsHelper() {
    }

    public static AnalyticsHelper getInstance() {
        return ourInstance;
    }

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////SELECTORS/////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    private String getNetworkInfoValueForAnalytics() {
        // This uses the context stored by initialize. Calling it before initialize dereferences a
        // null field.
        return com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.ServiceUtils.checkNetworkConnection(mContext) ? mContext.getString(R.string.page_connection_type_online) : mContext.getString(R.string.page_connection_type_offline);

    }

    /**
     * Reads APIs configuration info from a JSON file located in assets folder.
     *
     * @param context a valid context
     * @return a JSON string containing APIs configuration info
     */
    private String readConfigurationJSONFromAssets(Context context) {
        // The method returns an empty string when the asset is missing or cannot be read. Callers
        // cannot tell that result apart from an empty file.
        String json = "";

        /* Build file name from string resources */
        String fileName = context.getString(R.string.analytics_file_name) + context.getString(R.string.data_format_json);

        try {
            InputStream is = new BufferedInputStream(context.getAssets().open(fileName));

            try {
                json = IOUtils.toString(is, Charset.forName("UTF-8"));
            } finally {
                // Closing in finally releases the asset stream even when reading fails. A failure
                // while closing is caught below and also yields an empty string, even if the
                // content was already read.
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            json = "";
        }


        return json;
    }


    ////////////////////////////////////////////////////////////////////////
    ////////////////////////PUBLIC METHODS//////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    /**
     * Add analytics information related to what was changed at Login.
     *
     * @param loginInfo: login analytics information (Map or String in JSON format)
     */
    public void addLoginAnalyticsInfo(Object loginInfo) {
        // loginInfo may be a JSON string or a Map. Any other type, null included, returns without
        // touching the configuration. Malformed JSON throws inside the try, so the error is
        // printed and nothing is updated.
        HashMap<String, Object> analyticsInfo = new HashMap<>();

        try {
            JSONObject jsonObject = null;

            if (loginInfo instanceof String) {
                jsonObject = new JSONObject((String) loginInfo);
            } else if (loginInfo instanceof Map<?, ?>) {
                jsonObject = new JSONObject((Map<?, ?>) loginInfo);
            }

            if (jsonObject == null) {
                return;
            }

            // Only top-level keys are copied. Nested objects and arrays stay as JSON values and
            // are not converted to maps.
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                analyticsInfo.put(key, jsonObject.get(key));
            }

            // This is called once with the complete map, after all keys have been copied.
            updateDefaultConfiguration(analyticsInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns action tag on for Omniture Analytics
     *
     * @param context:          a valid context
     * @param contentAction:    an option of remaining action to be tracked
     * @param additionalDetails optional details to append on to the action being fired
     */
    public void analyticsTagAction(Context context, ContentAction contentAction, String additionalDetails) {
        HashMap<String, Object> contextData = new HashMap<>();
        String pageName = "";
        // A null action throws here. DOWNLOAD, SAVE_ARTICLE_TO_LIST, REMOVE_ARTICLE_FROM_LIST,
        // CI_CLICK and PLAY have no case, so they still reach trackAction with an empty map and an
        // empty page name.
        switch (contentAction) {
            case CONTENT_ACTION_TURN_AWAY:
                // additionalDetails is formatted into the product info only by the cases that set
                // that key. The other cases ignore it.
                contextData.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, additionalDetails));
                contextData.put(context.getString(R.string.event_content_turn_away), "1");
                contextData.put(context.getString(R.string.event_name), context.getString(R.string.action_content_turn_away));
                pageName = context.getString(R.string.action_content_turn_away);
                break;
            case CONTENT_ACTION_SHARE:
                contextData.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, additionalDetails));
                contextData.put(context.getString(R.string.event_content_share), "1");
                contextData.put(context.getString(R.string.event_name), context.getString(R.string.action_content_share));
                pageName = context.getString(R.string.action_content_share);
                break;
            case CONTENT_ACTION_ADD_NOTE:
                contextData.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, additionalDetails));
                contextData.put(context.getString(R.string.event_name), context.getString(R.string.action_content_add_note_to_article));
                pageName = context.getString(R.string.action_content_add_note_to_article);
                break;
            case CONTENT_ACTION_EMAIL_NOTE:
                contextData.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, additionalDetails));
                contextData.put(context.getString(R.string.event_name), context.getString(R.string.action_content_email_note_to_article));
                pageName = context.getString(R.string.action_content_email_note_to_article);
                break;
            case CONTENT_ACTION_NEXT:
                contextData.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, additionalDetails));
                contextData.put(context.getString(R.string.event_name), context.getString(R.string.action_content_navigate_to_next_previous, context.getString(R.string.action_next)));
                pageName = context.getString(R.string.action_content_navigate_to_next_previous, context.getString(R.string.action_next));
                break;
            case CONTENT_ACTION_PREVIOUS:
                contextData.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, additionalDetails));
                contextData.put(context.getString(R.string.event_name), context.getString(R.string.action_content_navigate_to_next_previous, context.getString(R.string.action_previous)));
                pageName = context.getString(R.string.action_content_navigate_to_next_previous, context.getString(R.string.action_previous));
                break;
            case CONTENT_ACTION_LOGIN:
                contextData.put(context.getString(R.string.event_content_login), "1");
                contextData.put(context.getString(R.string.event_name), context.getString(R.string.action_content_login));
                pageName = context.getString(R.string.action_content_login);
                break;
            case CONTENT_ACTION_LOGIN_SUCCESS:
                // This case adds only the success flag and no event name key.
                contextData.put(context.getString(R.string.event_login_success), "1");
                pageName = context.getString(R.string.action_content_login_success);
                break;
            case CONTENT_ACTION_FONT:
                contextData.put(context.getString(R.string.event_name), context.getString(R.string.action_content_change_font_size));
                pageName = context.getString(R.string.action_content_change_font_size);
                break;
            case CONTENT_ACTION_SUBMIT_FEEDBACK:
                contextData.put(context.getString(R.string.event_name), context.getString(R.string.action_content_submit_feedback));
                pageName = context.getString(R.string.action_content_submit_feedback);
                break;
            case CONTENT_ACTION_DELETE_AIP:
                contextData.put(context.getString(R.string.event_name), context.getString(R.string.action_content_delete_aip));
                pageName = context.getString(R.string.action_content_delete_aip);
                break;
            case CONTENT_ACTION_DELETE_ISSUE:
                contextData.put(context.getString(R.string.event_name), context.getString(R.string.action_content_delete_issue));
                pageName = context.getString(R.string.action_content_delete_issue);
                break;
            case CONTENT_ACTION_REFERENCE_LINK_B:
                contextData.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, additionalDetails));
                contextData.put(context.getString(R.string.event_name), context.getString(R.string.action_content_reference_link));
                contextData.put(context.getString(R.string.event_reference_link_b), "1");
                pageName = context.getString(R.string.action_content_reference_link);
                break;
            case CONTENT_ACTION_CROSSMARK:
                contextData.put(context.getString(R.string.event_name), context.getString(R.string.event_crossmark));
                pageName = context.getString(R.string.action_content_crossmark);
                break;
        }

        trackAction(pageName, contextData);
    }

    /**
     * Turns screen tag on for Omniture Analytics
     *
     * @param screenName an option of screen to be tracked
     * @param title      screen title
     */
    public void analyticsTagScreen(String screenName, String title) {
        HashMap<String, Object> contextData = new HashMap<>();

        trackState(screenName, contextData);
    }

    /**
     * Turns screen tag on for Omniture Analytics
     *
     * @param screenName    an option of screen to be tracked
     * @param title         screen title
     * @param contentValues optional content values
     */
    public void analyticsTagScreen(String screenName, String title, Bundle contentValues) {
        if (contentValues == null) {
            analyticsTagScreen(screenName, title);
        } else {
            HashMap<String, Object> contextData = new HashMap<>();
            trackState(screenName, contextData);
        }
    }

    /**
     * Hook for configuring audio or video tracking; no analytics SDK is wired in, so it does nothing.
     *
     * @param mediaUrl name of the media to be used as the key to identify a media in the SDK.
     * @param length   the length in milliseconds of the media being tracked.
     * @param name     the name of the media to be tracked to differentiate audio to video.
     * @param playerId the player ID of the media to identify where it plays.
     */
    public void configureMultimedia(String mediaUrl, long length, String name, String playerId) {
    }

    /**
     * Adds or removes an article to reading list and tracks the event to Omniture analytics for Remove From List button.
     *
     * @param mContext     a valid context
     * @param isSave       true/false.
     * @param productInfo: (e.g., XYZ542ZX|html|full-text|perian|dummyjournal|en-jdi-si|volumeno1.1:ABCDD)
     * @param KeyValue: a valid HashMap to be tracked associated with the event.
     */
    public void contentAddRemoveToReadingList(Context mContext, boolean isSave, String productInfo, HashMap<String, Object> KeyValue) {
        HashMap<String, Object> keyValues = new HashMap<>();
        // The caller's entries are copied first, so the product info and event keys set below win
        // on a clash. The caller's map itself is not modified. A null KeyValue throws here.
        keyValues.putAll(KeyValue);
        keyValues.put(mContext.getString(R.string.event_product_info), mContext.getString(R.string.action_product_info, productInfo));

        if (isSave) {
            keyValues.put(mContext.getString(R.string.event_name), mContext.getString(R.string.action_content_add_article_to_list));
            keyValues.put(mContext.getString(R.string.event_content_save_to_list), "1");
        } else {
            keyValues.put(mContext.getString(R.string.event_name), mContext.getString(R.string.action_content_remove_article_from_list));
            keyValues.put(mContext.getString(R.string.event_content_remove_from_list), "1");
        }

        trackAction(mContext.getString(isSave ? R.string.action_content_add_article_to_list : R.string.action_content_remove_article_from_list), keyValues);
    }

    /**
     * Tracks the event to Omniture analytics for a downloaded article.
     *
     * @param mContext     a valid context
     * @param productInfo: (e.g., XYZ542ZX|html|full-text|perian|dummyjournal|en-jdi-si|volumeno1.1:ABCDD)
     * @param KeyValue: a valid HashMap to be tracked associated with the event.
     */
    public void contentDownloadAnalytics(Context mContext, String productInfo, HashMap<String, Object> KeyValue) {
        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put(mContext.getString(R.string.event_product_info), mContext.getString(R.string.action_product_info, productInfo));
        keyValues.put(mContext.getString(R.string.event_content_download), "1");
        keyValues.put(mContext.getString(R.string.event_name), mContext.getString(R.string.action_content_download));
        // The caller's entries are copied last here, so they override the product info and event
        // keys on a clash. This is the reverse of the order in contentAddRemoveToReadingList.
        keyValues.putAll(KeyValue);
        trackAction(mContext.getString(R.string.action_content_download), keyValues);
    }

    /**
     * Tracks the event to Omniture analytics for Innovations.
     *
     * @param mContext       a valid context
     * @param productInfo    : (e.g., XYZ542ZX|html|full-text|perian|dummyjournal|en-jdi-si|volumeno1.1:ABCDD)
     * @param innovationName Name of the innovation.
     */
    public void contentInnovationAnalyticsTagAction(Context mContext, String productInfo, String innovationName) {
        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put(mContext.getString(R.string.event_product_info), mContext.getString(R.string.action_product_info, productInfo));
        keyValues.put(mContext.getString(R.string.event_content_innovation_name), innovationName);
        keyValues.put(mContext.getString(R.string.event_content_innovation_click), "1");
        keyValues.put(mContext.getString(R.string.event_name), mContext.getString(R.string.action_content_innovation_click));
        trackAction(mContext.getString(R.string.action_content_innovation_click), keyValues);
    }

    /**
     * Builds the context data for an article viewed as PDF version.
     *
     * @param mContext     a valid context
     * @param productInfo: (e.g., XYZ542ZX|html|full-text|perian|dummyjournal|en-jdi-si|volumeno1.1:ABCDD)
     * @param KeyValue: a valid HashMap to be tracked associated with the event.
     */
    public HashMap<String, Object> contentPDFView(Context mContext, String productInfo, HashMap<String, Object> KeyValue) {
        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put(mContext.getString(R.string.event_product_info), mContext.getString(R.string.action_product_info, productInfo));
        keyValues.put(mContext.getString(R.string.event_pdf_view), "1");
        // The caller's entries are copied last, so they win on a clash. This method only builds
        // the map and tracks nothing.
        keyValues.putAll(KeyValue);

        return keyValues;
    }

    /**
     * Create a link name to track as an outbound link in the Adobe Analytics SDK.
     *
     * @param mContext a valid context
     * @param linkName the string name to identify the link where it appears. Derived from reference page titles.
     * @param url      the url being tracked from the reference pages.
     */
    public void createAndTagExternalLink(Context mContext, String linkName, String url) {
        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put(mContext.getString(R.string.event_link_out), "1");
        keyValues.put(mContext.getString(R.string.event_name), mContext.getString(R.string.action_link_out));
        keyValues.put(mContext.getString(R.string.event_link_name), linkName);
        keyValues.put(mContext.getString(R.string.event_link_url), url);
        trackAction(mContext.getString(R.string.action_link_out), keyValues);
    }

    /**
     * Format bibliographic data required by analytics framework
     *
     * @param mContext           a valid context
     * @param bibliographicParts Issue (e.g., volume) and PII (e.g., XYZ542ZX) array
     * @return a map holding the formatted bibliographic info string
     */
    public HashMap<String, Object> createBibliographicInfo(Context mContext, String[] bibliographicParts) {
        HashMap<String, Object> KeyValue = new HashMap<>();
        // bibliographicParts must be non-null and hold at least two entries, issue then PII. A
        // blank entry becomes "none"; the others are lowercased with the default locale.
        KeyValue.put(mContext.getString(R.string.content_bibliographicInfo),
                mContext.getString(R.string.content_value_bibliographicInfo, StringUtils.isBlank(bibliographicParts[0]) ? "none" : bibliographicParts[0].toLowerCase(Locale.getDefault()),
                        StringUtils.isBlank(bibliographicParts[1]) ? "none" : bibliographicParts[1].toLowerCase(Locale.getDefault())));
        return KeyValue;
    }

    /**
     * Add the content ID of an article to be tracked with every view entered.
     *
     * @param mContext        a valid context
     * @param contentIDString the formatted string of the content ID.
     */
    public HashMap<String, Object> createContentIDInfo(Context mContext, String contentIDString) {
        HashMap<String, Object> KeyValue = new HashMap<>();
        KeyValue.put(mContext.getString(R.string.content_id),
                mContext.getString(R.string.content_value_id, contentIDString));
        return KeyValue;
    }

    /**
     * Format Journal data required for the event variables.
     *
     * @param mContext    a valid context
     * @param journalName name of journal
     * @param specialty   name of specialty
     * @param section     name of section
     * @param issn        name of ISSN
     * @param issueNumber journal issue number
     * @param volumeNumber journal volume number
     * @return a properly formatted journal info string: 'journalName|specialty|section|issn|issueNumber|volumeNumber'
     */
    public String createJournalInfo(Context mContext, String journalName, String specialty, String section, String issn, String issueNumber, String volumeNumber) {
        String journalEvarInfo = "";

        try {
            StringBuilder stringBuilder = new StringBuilder();
            // journalName has no blank check. A null is appended as the text "null", and an empty
            // name leaves the first field empty. Blank values in the other fields take their
            // default resource strings, so the result always has six fields. For example, "JAMA",
            // "Cardio", "News", a blank ISSN, "3" and "12" give "jama|cardio|news|" + the no-ISSN
            // default + "|3|12".
            stringBuilder.append(journalName).append("|")
                    .append(StringUtils.isBlank(specialty) ? mContext.getString(R.string.default_no_specialty) : specialty).append("|")
                    .append(StringUtils.isBlank(section) ? mContext.getString(R.string.default_no_section) : section).append("|")
                    .append(StringUtils.isBlank(issn) ? mContext.getString(R.string.default_no_issn) : ServiceUtils.addHyphenInJournalISSN(issn)).append("|")
                    .append(StringUtils.isBlank(issueNumber) ? mContext.getString(R.string.default_no_issue_number) : issueNumber).append("|")
                    .append(StringUtils.isBlank(volumeNumber) ? mContext.getString(R.string.default_no_volume_number) : volumeNumber);

            // The default strings are lowercased as well. Any exception is printed, and the method
            // then returns the empty string.
            journalEvarInfo = stringBuilder.toString().toLowerCase(Locale.getDefault());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return journalEvarInfo;
    }

    /**
     * Maps all of the necessary content information related to content usage tracking
     *
     * @param mContext a valid context
     * @return map of the non-blank content values
     */
    public HashMap<String, Object> createMapForContentUsage(Context mContext, String accessTypeNumber, String contentId, String[] bibliographicInfo, String format, String innovationName, String status, String title, String type, String viewState) {
        // Only non-blank values produce keys, and each is lowercased with the default locale. The
        // bibliographic entry is the one key that is always present.
        HashMap<String, Object> KeyValue = new HashMap<>();

        if (StringUtils.isNotBlank(accessTypeNumber)) {
            KeyValue.put(mContext.getString(R.string.content_access_type), mContext.getString(R.string.content_value_access_type, accessTypeNumber.toLowerCase(Locale.getDefault())));
        }

        if (StringUtils.isNotBlank(contentId)) {
            KeyValue.put(mContext.getString(R.string.content_id),
                    mContext.getString(R.string.content_value_id, contentId));
        }

        // bibliographicInfo needs at least two entries. There is no null fallback here, so a null
        // array throws.
        KeyValue.put(mContext.getString(R.string.content_bibliographicInfo),
                mContext.getString(R.string.content_value_bibliographicInfo, StringUtils.isBlank(bibliographicInfo[0]) ? "none" : bibliographicInfo[0].toLowerCase(Locale.getDefault()),
                        StringUtils.isBlank(bibliographicInfo[1]) ? "none" : bibliographicInfo[1].toLowerCase(Locale.getDefault())));


        if (StringUtils.isNotBlank(format)) {
            KeyValue.put(mContext.getString(R.string.content_format), format.toLowerCase(Locale.getDefault()));
        }

        if (StringUtils.isNotBlank(innovationName)) {
            KeyValue.put(mContext.getString(R.string.content_innovation_name), innovationName.toLowerCase(Locale.getDefault()));
        }

        if (StringUtils.isNotBlank(status)) {
            KeyValue.put(mContext.getString(R.string.content_status), status.toLowerCase(Locale.getDefault()));
        }

        if (StringUtils.isNotBlank(title)) {
            KeyValue.put(mContext.getString(R.string.content_title),
                    title.toLowerCase(Locale.getDefault()));
        }

        if (StringUtils.isNotBlank(type)) {
            KeyValue.put(mContext.getString(R.string.content_type), mContext.getString(R.string.content_value_type, type.toLowerCase(Locale.getDefault())));
        }

        if (StringUtils.isNotBlank(viewState)) {
            KeyValue.put(mContext.getString(R.string.content_view_state),
                    viewState.toLowerCase(Locale.getDefault()));
        }


        return KeyValue;
    }

    /**
     * Formats product info required by analytics framework for event tracking.
     *
     * @param mContext                 a valid context
     * @param productID                product's ID
     * @param articleFileFormat        the article file format. e.g html/pdf/jpeg
     * @param articleViewType          article viewing type
     * @param bibliographicParts       Issue (e.g., volume) and PII (e.g., XYZ542ZX) array
     * @param articleStatus            article status if locked/free
     * @param articleTitle             article's title
     * @param accessTypeNumber         product's access type number
     * @return a lower-case product info string without its trailing separator
     */
    public String createProductInfoForEventAction(Context mContext,
                                                  String productID,
                                                  String articleFileFormat,
                                                  String articleViewType,
                                                  String[] bibliographicParts,
                                                  String articleStatus,
                                                  String articleTitle,
                                                  String accessTypeNumber) {

        StringBuilder productInfo = new StringBuilder();

        if (StringUtils.isNotBlank(productID)) {
            // The product ID segment ends with ";;;;" instead of "|", so it runs straight into the
            // next segment's prefix. With productID "X1", format "html" and nothing else set, the
            // result is the ID prefix + "x1;;;;" + the format prefix + "html|" + the bibliographic
            // segment, lowercased and without its last "|".
            productInfo.append(mContext.getString(R.string.event_product_variable_product_id)).append(productID).append(";;;;");
        }

        if (StringUtils.isNotBlank(articleFileFormat)) {
            productInfo.append(mContext.getString(R.string.event_product_variable_file_format)).append(articleFileFormat).append("|");
        }

        if (StringUtils.isNotBlank(articleViewType)) {
            productInfo.append(mContext.getString(R.string.event_product_variable_content_type)).append(mContext.getString(R.string.content_value_type, articleViewType)).append("|");
        }

        // A null array is treated as two blank parts. A non-null array must have at least two
        // entries. The parts keep their case until the final lowercasing.
        if (bibliographicParts != null) {
            productInfo.append(mContext.getString(R.string.event_product_variable_bibliographic)).append(mContext.getString(R.string.content_value_bibliographicInfo,
                    StringUtils.isBlank(bibliographicParts[0]) ? "none" : bibliographicParts[0], StringUtils.isBlank(bibliographicParts[1]) ? "none" : bibliographicParts[1]))
                    .append("|");
        } else {
            productInfo.append(mContext.getString(R.string.event_product_variable_bibliographic)).append(mContext.getString(R.string.content_value_bibliographicInfo,
                    "none", "none")).append("|");
        }

        if (StringUtils.isNotBlank(articleStatus)) {
            productInfo.append(mContext.getString(R.string.event_product_variable_article_status)).append(articleStatus).append("|");
        }

        if (StringUtils.isNotBlank(articleTitle)) {
            productInfo.append(mContext.getString(R.string.event_product_variable_article_title)).append(articleTitle).append("|");
        }

        if (StringUtils.isNotBlank(accessTypeNumber)) {
            productInfo.append(mContext.getString(R.string.event_product_variable_access_type)).append(mContext.getString(R.string.content_value_access_type, accessTypeNumber)).append("|");
        }

        // The builder always ends with "|" because the bibliographic segment is appended
        // unconditionally. Dropping the last character therefore never runs on an empty builder
        // and only removes that trailing separator: "a|b|" becomes "a|b". The whole result is then
        // lowercased with the device's default locale, resource prefixes included.
        String trimProductInfo = productInfo.toString().substring(0, productInfo.toString().length() - 1).toLowerCase(Locale.getDefault());

        return trimProductInfo;
    }

    /**
     * Creates an empty push page options object.
     *
     * @param mContext a valid context
     * @param reset    true/false
     * @return a new push page options object
     */
    public AnalyticsPushPageOptions createPushPagePackage(Context mContext, boolean reset) {
        return new AnalyticsPushPageOptions();
    }

    /**
     * Collects context info when an article is viewed.
     */
    public HashMap<String, Object> getArticleDetailsContextInfo() {
        return mArticleDetailsContextInfo;
    }

    /**
     * @param mContext context
     * @return map
     */
    public HashMap<String, Object> getMapForContentValuesForAnalytics(Context mContext, AccessParameters params, boolean isEvent, ArticleInfo articleInfo) {
        HashMap<String, Object> KeyValues = new HashMap<>();
        // On any exception, such as a null articleInfo, the error is only printed. KeyValues is
        // returned as it stands, which is empty unless createMapForContentUsage already returned,
        // so callers never receive null.
        try {

            String status;
            if (AppUtils.isFullTextAvailable(params)) {
                status = mContext.getString(R.string.content_value_type_full);
            } else {
                status = mContext.getString(R.string.content_value_type_abstract);
            }

            //Issue volume and PII of the article
            String contentIssuePii[] = new String[2];
            contentIssuePii[0] = articleInfo.getIssueVol();
            contentIssuePii[1] = articleInfo.getIssuePII();

            // Arguments bind by position, and each inline label names the argument that follows
            // it. In order they are: access type, article ID as content ID, the issue/PII pair,
            // PDF or HTML format, a blank innovation name, a blank status, the article title, then
            // the full/abstract status as both type and view state. createMapForContentUsage drops
            // the two blank strings, so those keys never appear.
            KeyValues = getInstance().createMapForContentUsage(
                    mContext, /*access*/
                    articleInfo.getAccessType(),  /*contentIdString*/
                    articleInfo.getArticleInfoId(),  /*contentBibliographicInfoString*/
                    contentIssuePii,   /* contentFormatString */
                    isEvent ? mContext.getString(R.string.content_value_format_pdf) : mContext.getString(R.string.content_value_format_html),                    /* contentInnovationFullName */
                    "",    /* contentStatusValue */
                    "",    /* contentTitle */
                    articleInfo.getTitle(),    /* contentType */
                    status,    /* contentViewState */
                    status);

            // Only the HTML path adds a view flag here. contentPDFView is the method that adds the
            // PDF view flag.
            if (!isEvent) {
                KeyValues.put(mContext.getString(R.string.event_html_view), "1");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return KeyValues;
    }

    /**
     * @param mContext context
     * @return pagename
     */
    public String getPageTypeForMedicalAlerts(Context mContext, MedicalAlertType type) {
        // A null type throws. Any type without a case returns the empty string.
        String pageTitle = "";
        switch (type) {
            case MEDICAL_ALERT_TYPE_AUDIO:
                pageTitle = mContext.getString(R.string.page_name_feed_entries_audio);
                break;

            case MEDICAL_ALERT_TYPE_VIDEO:
                pageTitle = mContext.getString(R.string.page_name_feed_entries_video);
                break;

            case MEDICAL_ALERT_TYPE_RSS:
                pageTitle = mContext.getString(R.string.page_name_feed_entries_rss);
                break;
        }
        return pageTitle;
    }

    /**
     * @param mContext context
     * @param params access parameter
     * @param articleInfo article metedata
     * @return full path
     */
    public String getProductInfoForAnalytics(Context mContext, AccessParameters params, ArticleInfo articleInfo) {
        String status;
        if (AppUtils.isFullTextAvailable(params)) {
            status = mContext.getString(R.string.content_value_type_full);
        } else {
            status = mContext.getString(R.string.content_value_type_abstract);
        }

        //Issue volume and PII of the article
        String contentIssuePii[] = new String[2];
        contentIssuePii[0] = articleInfo.getIssueVol();
        contentIssuePii[1] = articleInfo.getIssuePII();

        // Arguments bind by position, and each inline label names the argument that follows it. In
        // order they are: article ID, HTML format, the full/abstract status as view type, the
        // issue/PII pair, a blank article status, the article title, then the access type. The
        // blank status is skipped by createProductInfoForEventAction.
        return createProductInfoForEventAction(mContext, /*article id*/
                articleInfo.getArticleInfoId(),  /*format*/
                mContext.getString(R.string.content_value_format_html),  /*type*/
                status,   /* bibliographicInfo */
                contentIssuePii,    /* status */
                "",    /* title */
                articleInfo.getTitle(),    /* access type */
                articleInfo.getAccessType());

    }

    /**
     * Stores the context used for analytics.
     *
     * @param context a valid context
     */
    public void initialize(Context context) {

        // The singleton holds this reference for the rest of the process. It is the only context
        // getNetworkInfoValueForAnalytics can use.
        mContext = context;
    }
    /**
     * Checks if the app is multi journal.
     *
     * @param mContext context
     * @return boolean value
     */
    public boolean isAppMultiJournal(Context mContext) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // This defaults to false when the flag was never saved.
        return sharedPreferences.getBoolean(mContext.getString(R.string.analytics_preference_multi_journal), false);
    }

    /**
     * Check if the time when a page old view time stamp( which can be either an article or a listing page or any other page ) is
     * allowed or not i.e.older than 2 seconds is okb to become the most recent page view time stamp in the app.
     */
    public boolean isLastPageViewTimeStampInArticleAllowed(Context mContext) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // This falls back to 0 when no timestamp was ever saved, so the first check passes.
        long firstViewTimeStamp = sharedPreferences.getLong(PAGE_VIEW_MULTIPLE_CALL_TIME, 0);
        // 2 seconds expressed as 2000 ms.
        long timeStampToDecimals = TimeUnit.MILLISECONDS.convert(2, TimeUnit.SECONDS);

        Long elapsedTime = System.currentTimeMillis() - firstViewTimeStamp;

        // The comparison is strict. A view saved at 10000 ms is not allowed at 12000 ms but is at
        // 12001 ms. If the clock moves backwards, the elapsed time goes negative and checks fail
        // until the clock passes the saved time again.
        return elapsedTime > timeStampToDecimals;
    }

    /**
     * Turns media content tag on for Omniture Analytics
     *
     * @param mContext   a valid context
     * @param articleId  article ID
     * @param messageTag special message to display
     * @param mediaType  1 for audio, 2 for video
     */
    public void mediaContentAnalyticsTagAction(Context mContext, String articleId, String messageTag, int mediaType) {
        HashMap<String, Object> contextData = new HashMap<>();
        contextData.put(mContext.getString(R.string.event_product_info), mContext.getString(R.string.action_product_info, articleId));
        contextData.put(mContext.getString(R.string.event_content_play), "1");
        contextData.put(mContext.getString(R.string.event_name), mContext.getString(R.string.action_content_play, messageTag));

        // A mediaType other than 1 or 2 sends the event without a media type key.
        if (mediaType == 1) {
            contextData.put(mContext.getString(R.string.content_media_type), mContext.getString(R.string.media_type_audio));
        } else if (mediaType == 2) {
            contextData.put(mContext.getString(R.string.content_media_type), mContext.getString(R.string.media_type_video));
        }

        trackAction(mContext.getString(R.string.action_content_play, messageTag), contextData);

    }

    /**
     * To create a user friendly message for search key and
     * whether search result clicked.
     *
     * @param mContext     a valid context
     * @param searchAction an option of remaining search action to be tracked
     * @param searchKey    user typed text to search
     * @param result       clicked item number.
     */
    public void searchAnalyticsTagAction(Context mContext, SearchAction searchAction, String searchKey, int result ) {
        HashMap<String, Object> contextData = new HashMap<>();
        // This default page name is used for every action except a result click.
        String pageName = mContext.getString(R.string.action_search_results);;
        switch (searchAction) {
            case SEARCH_ACTION_RESULT_CLICK:
                contextData.put(mContext.getString(R.string.event_search_result_click), "1");
                // The click position is sent as a string.
                contextData.put(mContext.getString(R.string.search_click_position), result + "");
                pageName = mContext.getString(R.string.action_search_results_click);;
                break;
            case SEARCH_ACTION_SAVE:
                // Save is not tracked. Returning here also skips the search criteria and
                // trackAction below.
                return;
        }
        // The search criteria is added for every tracked action, even when searchKey is null.
        contextData.put(mContext.getString(R.string.search_criteria), searchKey);
        trackAction(pageName, contextData);
    }

    /**
     * Turns page tag on for Omniture Analytics
     *
     * @param mContext   a valid context
     * @param startIndex starting value of search
     * @param searchKey  user typed text to search
     * @param count      current result size
     * @param totalHits  total number of search result.
     * @param isNewKey   whether search request is new one.
     */
    public void searchAnalyticsTagScreen(Context mContext, int startIndex, String searchKey, int count, int totalHits, boolean isNewKey) {
        HashMap<String, Object> contextData = new HashMap<>();

        // The new search flag is added only for a new query. Otherwise the key is absent rather
        // than set to 0.
        if(isNewKey){
            contextData.put(mContext.getString(R.string.search_new_search), "1");
        }
        // The counts are stored as Integer objects, while the flags elsewhere are the string "1".
        contextData.put(mContext.getString(R.string.search_total_results), totalHits);
        contextData.put(mContext.getString(R.string.search_current_results), count);
        contextData.put(mContext.getString(R.string.search_criteria), searchKey);
        contextData.put(mContext.getString(R.string.search_type), mContext.getString(R.string.content_value_search_type));
        trackState(mContext.getString(R.string.page_name_search_results), contextData);
    }


    /**
     * Parses each JSON string of login context data into a map; nothing else is done with it.
     *
     * @param contextData JSON strings which contain context data
     */
    public void removeLoginAnalyticsInfo(ArrayList<String> contextData) {
        try {
            for (String data : contextData) {
                HashMap<String, Object> analyticsInfo = new HashMap<>();
                JSONObject jsonObject = new JSONObject(data);

                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    analyticsInfo.put(key, jsonObject.get(key));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the default configuration with empty data after logout.
     *
     * @param context a valid context
     */
    public void removeLoginInfoInDefaultConfiguration(Context context) {
        // The reset passes an empty Bundle, not null.
        updateDefaultConfiguration(context, new Bundle());
    }

    /**
     * Stores is app multi journal value in shared preference.
     *
     * @param mContext context
     * @param isMulti
     */
    public void saveIsAppMultiJournal(Context mContext, boolean isMulti) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        // apply() makes the value readable at once and saves it to disk in the background.
        sharedPreferencesEditor.putBoolean(mContext.getString(R.string.analytics_preference_multi_journal), isMulti).apply();
    }

    /**
     * Stores the current time( it is acutally named as timestamp) as a timestamp of most recent page view( for Article page or Listing page )
     *
     * @param mContext context
     */
    public void saveLastPageViewTimeStampInArticle(Context mContext) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        // This writes under the same key that isLastPageViewTimeStampInArticleAllowed reads.
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate check already sees the new value.
        sharedPreferencesEditor.putLong(PAGE_VIEW_MULTIPLE_CALL_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * Sets the entire context information to be tracked in the analytics SDK when content has
     * been viewed, including article details.
     *
     * @param contextInfo Map representation of all the context data to be collect when page is viewed.
     */
    public void setArticleDetailsContextInfo(HashMap<String, Object> contextInfo) {
        mArticleDetailsContextInfo = contextInfo;
    }


    /**
     * Hook for starting or stopping media tracking; no analytics SDK is wired in, so it does nothing.
     *
     * @param play      true to set a playing timer, false to clear the timer.
     * @param mediaUrl  unique identifier for the media to be tracked.
     * @param length    the length of the item in milliseconds.
     */
    public void startMultimediaTracking(boolean play, String mediaUrl, long length) {
    }

    /**
     * Hook for releasing media tracking; no analytics SDK is wired in, so it does nothing.
     *
     * @param mediaUrl identifier for the given multimedia object being tracked, can be either
     *                 an audio or video object.
     */
    public void releaseMultimediaTracking(String mediaUrl) {
    }

    public enum SearchAction {
        SEARCH_ACTION_RESULT_CLICK,
        SEARCH_ACTION_SAVE
    }

    public enum ContentAction {
        CONTENT_ACTION_DOWNLOAD,
        CONTENT_ACTION_SAVE_ARTICLE_TO_LIST,
        CONTENT_ACTION_REMOVE_ARTICLE_FROM_LIST,
        CONTENT_ACTION_TURN_AWAY,
        CONTENT_ACTION_SHARE,
        CONTENT_ACTION_ADD_NOTE,
        CONTENT_ACTION_EMAIL_NOTE,
        CONTENT_ACTION_NEXT,
        CONTENT_ACTION_PREVIOUS,
        CONTENT_ACTION_CI_CLICK,
        CONTENT_ACTION_LOGIN,
        CONTENT_ACTION_LOGIN_SUCCESS,
        CONTENT_ACTION_FONT,
        CONTENT_ACTION_SUBMIT_FEEDBACK,
        CONTENT_ACTION_DELETE_ISSUE,
        CONTENT_ACTION_DELETE_AIP,
        CONTENT_ACTION_PLAY,
        CONTENT_ACTION_REFERENCE_LINK_B,
        CONTENT_ACTION_CROSSMARK
    }

    public void trackAction(String pageName, HashMap<String, Object> contextData){

    }

    public void trackAction(String pageName){

    }

    public void trackState(String pageName, HashMap<String, Object> contextData){

    }

    public void trackState(String pageName){

    }

    public void tracking(Activity activity, boolean p){

    }

    public void trackMultimediaWithOptions(String media, HashMap<String, Object> contextData){

    }

    public void saveIpAuthAnalytics(String journalName){

    }

    public void processIpAuthAnalytics(){
    }

    public void removeIpAuthAnalytics(){
    }

    public void updateDefaultConfiguration(HashMap<String, Object> data){

    }

    public void updateDefaultConfiguration(Context context, Bundle data){

    }

    public void validateOfflineHitsAndSend(){

    }
}
