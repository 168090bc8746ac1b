/*
 * Loads medical alert feed data and hands it to one of two listener interfaces. Central heading
 * lists come from network services through RxJava Maybe observers, from a direct database query,
 * or from CursorLoader callbacks. RSS entry pages come from the network in fixed-size pages or
 * from a loader. Which listener is set depends on the constructor: heading methods report to
 * mHeadingInteractionListener and RSS methods report to mRssInteractionListener. The presenter
 * also turns central models into a mixed list of header rows and items, opens alert URLs in a web
 * view activity after a network check, and sends analytics tags, using the ISSN stored by
 * setJournalIssn to choose single- or multi-journal tagging.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.presenter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.AnalyticsHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.loader.JBSMLoaderCallback;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.callback.OnMedicalAlertHeadingInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.callback.OnMedicalAlertRssInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertHeaderType;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertRssEntriesModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.view.MedicalAlertsRssWebViewActivity;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.MaybeObserver;
import io.reactivex.observers.DisposableMaybeObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as the loader callback for three loader ids, building a CursorLoader per id and turning
 * each finished cursor into models for the matching listener.
 */
public final class MedicalAlertPresenter implements JBSMLoaderCallback {

    /**
     * Passed as the page limit to the feed entries service, together with the caller's offset, on
     * each fetchMedicalRssAlerts call.
     */
    private static final int DEFAULT_PAGE_LIMIT = 25;
    private Context mContext;
    /**
     * Stays null until setJournalIssn is called; the analytics methods read it to decide between
     * single- and multi-journal tagging.
     */
    private String mJournalIssn;
    /**
     * Set only by the RSS constructor; receives entry pages from fetchMedicalRssAlerts and from
     * loader 155.
     */
    private OnMedicalAlertRssInteractionListener mRssInteractionListener;
    /**
     * Set only by the heading constructor; receives central lists from the network, the database
     * and loaders 153 and 154.
     */
    private OnMedicalAlertHeadingInteractionListener mHeadingInteractionListener;

    /**
     * Sets no listener; the media list, analytics, read-state and web view methods use only a
     * context and call neither listener.
     */
    public MedicalAlertPresenter(Context context) {
        this.mContext = context;
    }

    public MedicalAlertPresenter(Context context, OnMedicalAlertHeadingInteractionListener listener) {
        mContext = context;
        mHeadingInteractionListener = listener;
    }

    public MedicalAlertPresenter(Context context, OnMedicalAlertRssInteractionListener listener) {
        mContext = context;
        mRssInteractionListener = listener;
    }

    /*
     * Returns the instance of MaybeObserver<List<MedicalAlertCentralModel>> for internal use only
     */
    private MaybeObserver<List<MedicalAlertCentralModel>> getFeedAppAndFeedJournalApiObserver() {

        // Each terminal event disposes the observer. A Maybe that completes without a value ends
        // in onComplete, which calls no listener, so the screen gets neither an available nor an
        // unavailable callback in that case.
        return new DisposableMaybeObserver<List<MedicalAlertCentralModel>>() {
            @Override
            public void onComplete() {
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // A failed request is reported with the network flag true, the same way as an
                    // empty result below; the throwable itself is dropped.
                    mHeadingInteractionListener.onMedicalAlertDataUnavailable(true);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onSuccess(List<MedicalAlertCentralModel> medicalAlertCentralModels) {
                // The finally block disposes the observer even if the listener throws.
                try {
                    // An empty list counts as no data instead of being handed on as an empty
                    // result.
                    if (medicalAlertCentralModels.isEmpty()) {
						/*
						 * pass true as entries were fetched from network
						 */
                        mHeadingInteractionListener.onMedicalAlertDataUnavailable(true);
                    } else {
						/*
						 * pass true as entries were fetched from network
						 */
                        mHeadingInteractionListener.onMedicalAlertDataAvailable(medicalAlertCentralModels, true);
                    }
                } finally {
                    dispose();
                }
            }
        };
    }

    /*
     * Returns the instance of MaybeObserver<List<MedicalAlertRssEntriesModel>> for internal use only
     */
    private MaybeObserver<List<MedicalAlertRssEntriesModel>> getFeedEntriesApiObserver() {

        // Mirrors the central observer: it disposes on complete, error and success, and a
        // value-less completion notifies nobody.
        return new DisposableMaybeObserver<List<MedicalAlertRssEntriesModel>>() {
            @Override
            public void onComplete() {
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                try {
                    mRssInteractionListener.onMedicalAlertDataUnavailable();
                    // The listener is told before logging, and dispose in finally still runs if
                    // either call throws.
                    Log.e(this.getClass().getName(), e.getMessage(), e);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onSuccess(List<MedicalAlertRssEntriesModel> medicalAlertRssEntriesModels) {
                try {
                    if (medicalAlertRssEntriesModels.isEmpty())
                        mRssInteractionListener.onMedicalAlertDataUnavailable();
                    else {
                        // Flags the last entry of every non-empty page, for example index 24 of a
                        // 25-entry page, or the only entry of a one-entry page, as the load-more
                        // row.
                        medicalAlertRssEntriesModels.get(medicalAlertRssEntriesModels.size() - 1).setLoadMore(true);
                        mRssInteractionListener.onMedicalAlertRssDataAvailable(medicalAlertRssEntriesModels);
                    }
                } finally {
                    dispose();
                }
            }
        };
    }

    /*
     * Loads feed central model from database against feed type
     */
    private void loadFeedCentralDataFromDatabase(int feedType, String journalISSN) {
        // calls to get App or Journal Feed central data from database
        List<MedicalAlertCentralModel> medicalAlertCentralModels = FeedServiceHelper.getAllFeedsForFeedCentral(mContext, feedType, journalISSN);

        // Runs synchronously on the calling thread and reports with the network flag false, so
        // listeners can tell database results from fetched ones.
        if (medicalAlertCentralModels.isEmpty()) {
            // pass false as entries were not fetched from network
            mHeadingInteractionListener.onMedicalAlertDataUnavailable(false);
        } else {
            // pass false as entries were not fetched from network
            mHeadingInteractionListener.onMedicalAlertDataAvailable(medicalAlertCentralModels, false);
        }
    }

    /*
     * Fetches feed central data for medical alerts from network
     */
    public void fetchCentralMedicalAlerts(int feedType, int alertFlag, String journalISSN, boolean fetchFromNetwork) {
        // The network is used only when it is connected and the caller asks for it; otherwise the
        // database is read even when online. On the network path, feedType 0 calls the app service
        // without alertFlag and 1 calls the journal service with it. Any other feedType starts no
        // request and calls no listener, while the database path passes any feedType to the
        // helper.
        if (AppUtils.checkNetwork(mContext) && fetchFromNetwork) {
            switch (feedType) {
                case 0:
                    ContentServiceFactory.getFeedAppService().process(getFeedAppAndFeedJournalApiObserver(), mContext, journalISSN);
                    break;
                case 1:
                    ContentServiceFactory.getFeedJournalService().process(getFeedAppAndFeedJournalApiObserver(), mContext, alertFlag, journalISSN);
                    break;
            }
        } else {
            // If the network is not available or not requested, get feed central data for medical alerts from database
            loadFeedCentralDataFromDatabase(feedType, journalISSN);
        }
    }

    /*
     * Fetches rss alerts data from network
     */
    public void fetchMedicalRssAlerts(long feedId, int offset) {
        // Offline, entries are reported unavailable at once with no database fallback; stored
        // entries are reached only through loader 155.
        if (AppUtils.checkNetwork(mContext)) {
            ContentServiceFactory.getFeedEntriesService().process(getFeedEntriesApiObserver(), mContext, feedId, DEFAULT_PAGE_LIMIT, offset);
        } else {
            mRssInteractionListener.onMedicalAlertDataUnavailable();
        }
    }

    /*
     * Get the application audio media list form the feed central table
     */
    public ArrayList<MedicalAlertMediaModel> getAppMedicalAlertListForAudioType(String mediaType) {
        // All four media list getters query the feed central table through the helper and return
        // its list directly; the app variants filter by media type only.
        return FeedServiceHelper.getAppAudioListFromFeedCentral(mContext, mediaType);
    }

    /*
     * Get the application video media list from the feed central table
     */
    public ArrayList<MedicalAlertMediaModel> getAppMedicalAlertListForVideoType(String mediaType) {
        return FeedServiceHelper.getAppVideoListFromFeedCentral(mContext, mediaType);
    }

    /*
     * Get the journal audio media list from the feed central table
     */
    public ArrayList<MedicalAlertMediaModel> getJournalMedicalAlertListForAudioType(String journalISSN, String mediaType) {
        // The journal variants also narrow the query to the given ISSN.
        return FeedServiceHelper.getJournalAudioListFromFeedCentral(mContext, journalISSN, mediaType);
    }

    /*
     * Get the journal video media list from the feed central table
     */
    public ArrayList<MedicalAlertMediaModel> getJournalMedicalAlertListForVideoType(String journalISSN, String mediaType) {
        return FeedServiceHelper.getJournalVideoListFromFeedCentral(mContext, journalISSN, mediaType);
    }

    /*
     * Load the Feed central data from the database
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // 155: rss entries, 153: app feed central, 154: journal feed central
        if (id == 155) {
            // Needs a non-null bundle; when extra_feed_id is absent the selection argument falls
            // back to 1000. Rows are matched on feed_id and sorted newest entryId first.
            String[] parentId = {String.valueOf(bundle.getLong("extra_feed_id", 1000L))};
            return new CursorLoader(mContext, JBSMContract.FeedEntriesTable.CONTENT_URI, null,
                    "feed_id=?", parentId, "entryId DESC");
        } else if (id == 153) {
            // Reads every app central row, highest id first; the bundle is not read for this id.
            return new CursorLoader(mContext, JBSMContract.FeedCentralAppTable.CONTENT_URI, null,
                    null, null, "id DESC");
        } else if (id == 154) {
            // Needs a non-null bundle whose journalISSN string becomes the single selection
            // argument.
            String[] journalISSN = {bundle.getString("journalISSN")};
            return new CursorLoader(mContext, JBSMContract.FeedCentralJournalTable.CONTENT_URI, null,
                    "journal_issn=?", journalISSN, "id DESC");
        }
        // Any other id gets no loader.
        return null;
    }

    /*
     * Load multiple feed central data from the database
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null or empty cursor produces no callback at all, unlike the network path, which
        // reports unavailable on an empty result.
        if (cursor != null && cursor.getCount() > 0) {
            if (loader.getId() == 155) {
                List<MedicalAlertRssEntriesModel> medicalAlertRssEntriesModels = new ArrayList<>();
                // Walks the cursor by absolute position, so the models keep the loader's sort
                // order whatever the cursor's current position was.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    medicalAlertRssEntriesModels.add(FeedServiceHelper.getMedicalAlertRssEntriesModel(cursor));
                }
                //Pass event back to the listener
                if (null != mRssInteractionListener)
                    mRssInteractionListener.onMedicalAlertRssDataAvailable(medicalAlertRssEntriesModels);
            } else {
                List<MedicalAlertCentralModel> medicalAlertCentralModels;
                /* Event for app central fetching data from database  */
                if (loader.getId() == 153) {
                    // Both central branches report with the network flag true, even though the
                    // rows come from the database.
                    medicalAlertCentralModels = new ArrayList<>();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        medicalAlertCentralModels.add(FeedServiceHelper.getMedicalAlertAppCentralModel(cursor));
                    }
                    //Pass event back to the listener
                    if (null != mHeadingInteractionListener)
                        mHeadingInteractionListener.onMedicalAlertDataAvailable(medicalAlertCentralModels, true);
                    /* Event for journal central fetching data from database */
                } else if (loader.getId() == 154) {
                    medicalAlertCentralModels = new ArrayList<>();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        medicalAlertCentralModels.add(FeedServiceHelper.getMedicalAlertJournalCentralModel(cursor));
                    }
                    //Pass event back to the listener
                    if (null != mHeadingInteractionListener)
                        mHeadingInteractionListener.onMedicalAlertDataAvailable(medicalAlertCentralModels, true);
                } else
                    return;
            }
        }
    }

    /*
     * Nothing to release when the loader is reset
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /*
     * Parse the medical alerts list based on their types.
     */
    public ArrayList<Object> parseMedicalAlertListForTypes(List<MedicalAlertCentralModel> medicalAlertCentralModels) {

        // Only RSS and URL models are added as items; every other model adds at most one header
        // row and is never added itself. With a subcategory, a header is added whenever the
        // subcategory's last recorded type string differs, ignoring case. For example, X/audio,
        // X/audio, X/video, X/audio yields three headers, from the first, third and fourth models.
        // Without a subcategory, each distinct type string gets one header across the whole list,
        // titled with its first model's title.
        ArrayList<Object> objectList = new ArrayList<>();
        LinkedHashSet<String> headers = new LinkedHashSet<>();
        LinkedHashMap<String, String> subheaders = new LinkedHashMap<>();

        for (int i = 0; i < medicalAlertCentralModels.size(); i++) {
            MedicalAlertCentralModel medicalAlertCentralModel = medicalAlertCentralModels.get(i);

            if (medicalAlertCentralModel.getType() == MedicalAlertType.MEDICAL_ALERT_TYPE_RSS
                    || medicalAlertCentralModel.getType() == MedicalAlertType.MEDICAL_ALERT_TYPE_URL) {
                objectList.add(medicalAlertCentralModel);
            } else {
                String subCategory = medicalAlertCentralModel.getSubCategory();

                if (StringUtils.isNotBlank(subCategory)) {
                    // A subcategory header takes its title from the subcategory, not from the
                    // model.
                    if (!subheaders.containsKey(subCategory) ||
                            !subheaders.get(subCategory).equalsIgnoreCase(medicalAlertCentralModel.getTypeString())) {
                        MedicalAlertHeaderType medicalAlertHeaderType = new MedicalAlertHeaderType();
                        medicalAlertHeaderType.setTitle(subCategory);
                        medicalAlertHeaderType.setType(medicalAlertCentralModel.getType());
                        medicalAlertHeaderType.setModel(medicalAlertCentralModel);
                        objectList.add(medicalAlertHeaderType);
                    }
                    // Recorded after every model, so a later change of type under the same
                    // subcategory adds another header.
                    subheaders.put(subCategory, medicalAlertCentralModel.getTypeString());
                } else {
                    if (!headers.contains(medicalAlertCentralModel.getTypeString())) {
                        MedicalAlertHeaderType medicalAlertHeaderType = new MedicalAlertHeaderType();
                        medicalAlertHeaderType.setTitle(medicalAlertCentralModel.getTitle());
                        medicalAlertHeaderType.setType(medicalAlertCentralModel.getType());
                        medicalAlertHeaderType.setModel(medicalAlertCentralModel);
                        objectList.add(medicalAlertHeaderType);
                    }
                    // Matching here is exact and case-sensitive, unlike the case-insensitive
                    // subcategory comparison above.
                    headers.add(medicalAlertCentralModel.getTypeString());
                }
            }
        }
        headers.clear();
        return objectList;
    }

    public void sendMediaAnalytics(Context context, MedicalAlertMediaModel medicalAlertMediaModel) {
        // Tags the video URL as the external link whatever media type the model holds.
        AnalyticsHelper.getInstance().
                createAndTagExternalLink(context, medicalAlertMediaModel.getTitle(),
                        medicalAlertMediaModel.getVideoUrl());
    }

    public void sendPageAnalytics(Context context, MedicalAlertType medicalAlertType) {
        // A null, empty or whitespace ISSN counts as blank and selects multi-journal tagging.
        if (StringUtils.isBlank(mJournalIssn)) {
            AnalyticsManager.getInstance().tagMultiJournalFeedItems(context, medicalAlertType);
        } else {
            AnalyticsManager.getInstance().tagSingleJournalFeedItems(context, medicalAlertType,
                    "", mJournalIssn);
        }
    }

    public void sendPageAnalytics(Context context, boolean isMultiJournal) {
        // The explicit flag decides here, not mJournalIssn; the single-journal branch passes
        // whatever setJournalIssn last stored, which may be null.
        if (isMultiJournal) {
            AnalyticsManager.getInstance().tagMultiJournalFeedCentral(context);
        } else {
            AnalyticsManager.getInstance().tagSingleJournalFeedCentral(context, mJournalIssn);
        }
    }

    /*
     * Shows the Medical Alert Html url in a WebView
     */
    public void showMedicalAlertHtmlInWebView(Context context, MedicalAlertCentralModel model) {
        // Offline, only a short toast is shown: nothing is tagged and no activity starts. Online,
        // the link is tagged before the activity launches.
        if (AppUtils.checkNetwork(context)) {
            AnalyticsHelper.getInstance().
                    createAndTagExternalLink(context, model.getTitle(), model.getUri());

            Intent intent = new Intent(context, MedicalAlertsRssWebViewActivity.class);
            // Extra keys are resolved from string resources through the given context at call
            // time.
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_URL), model.getUri());
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_TITLE), model.getTitle());
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_DESCRIPTION), model.getDescription());
            // Type 3 - Medical alert
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_ID), 3);
            context.startActivity(intent);
        } else
            Toast.makeText(context, context.getResources().getString(R.string.error_check_your_connection), Toast.LENGTH_SHORT).show();
    }

    /*
     * Shows the Medical Alert RSS url in a WebView
     */
    public void showMedicalAlertRssInWebView(Context context, String title, String url, String description) {
        // Same flow as the HTML variant, but it tags through AnalyticsManager with an empty first
        // argument and takes title, URL and description from the caller instead of a model.
        if (AppUtils.checkNetwork(context)) {
            //Tag entry item data as an external link
            AnalyticsManager.getInstance().tagExternalLink(context, "", title, url);

            Intent intent = new Intent(context, MedicalAlertsRssWebViewActivity.class);
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_URL), url);
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_TITLE), title);
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_DESCRIPTION), description);
            // Type 2 - Alert item
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_ID), 2);
            context.startActivity(intent);
        } else
            Toast.makeText(context, context.getResources().getString(R.string.error_check_your_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Must be called before the analytics methods for them to use single-journal tagging.
     */
    public void setJournalIssn(String journalIssn) {
        mJournalIssn = journalIssn;
    }

    /*
     * Updates the feed entry read state
     */
    public void updateFeedEntryRead(Context context, long id) {
        // The read-state writes use the context passed in, not the one stored at construction.
        FeedServiceHelper.setFeedEntryRead(context, id);
    }

    /*
     * Updates the feed read state
     */
    public void updateFeedRead(Context context, long id) {
        FeedServiceHelper.setFeedRead(context, id);
    }
}
