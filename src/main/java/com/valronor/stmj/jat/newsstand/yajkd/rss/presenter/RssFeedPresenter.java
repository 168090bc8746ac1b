/*
 * Drives the feed screens. It starts network and database loads for app-level and journal-level
 * feeds, runs database reads on a new thread and delivers their results on the Android main
 * thread, turns a flat feed list into recycler rows, and sends analytics. The screen sets journal
 * ISSN, name, id and feed title through setters, and the analytics, theme and web-view helpers
 * read them later. setupViews must run before any observer from getRssFeedsObserver fires, because
 * its callbacks toggle those views. A blank ISSN selects app-level behaviour throughout.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertRssEntriesModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.yajkd.rss.adapter.RssFeedRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.MediaHeaderItem;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.MedicalAlertMediaFeedModel;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.RssWebFeedTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.RssWebViewActivity;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RssFeedPresenter {

    /**
     * Fixed page size sent with every entries request, so only the caller's offset differs between
     * page requests.
     */
    private static final int DEFAULT_PAGE_LIMIT = 25;

    /**
     * Journal context read by the analytics calls, the theme lookup and the web-view transfer
     * model. It stays null until the setters run.
     */
    private String mFeedTitle, mJournalIssn, mJournalName;
    private int mJournalId;
    /**
     * Views toggled by the observer from getRssFeedsObserver. They stay null until setupViews
     * runs.
     */
    private View mRssContentView, mRssEmptyView, mRssProgressView;

    /**
     * Hands the observer straight to the app-wide feed service. No scheduler is applied here,
     * unlike the database loads below.
     */
    public void callAppLevelRssFeedService(Context context, MaybeObserver<List<MedicalAlertCentralModel>> rssFeedServiceObserver,
                                           String subCategory) {
        ContentServiceFactory.getFeedAppService().process(rssFeedServiceObserver, context, subCategory);
    }

    /**
     * Same as the app-level call but scoped by journal id and ISSN. Again, this class applies no
     * scheduler.
     */
    public void callJournalLevelRssFeedService(Context context, int journalId, String journalIssn,
                                               MaybeObserver<List<MedicalAlertCentralModel>> rssFeedServiceObserver) {
        ContentServiceFactory.getFeedJournalService().process(rssFeedServiceObserver, context, journalId, journalIssn);
    }

    /**
     * The database read sits inside fromCallable, so it runs on a fresh thread from
     * Schedulers.newThread, and the observer gets the list or the error on the main thread.
     * Subscribing here starts the work at once.
     */
    public void fetchAppLevelMedicalAlertFeeds(Context context, SingleObserver<List<RssFeedInfo>> observer) {
        Single.fromCallable(() -> FeedServiceHelper.getRssFeedInfoList(context))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same pattern as fetchAppLevelMedicalAlertFeeds, with the stored feeds filtered by journal
     * ISSN.
     */
    public void fetchJournalLevelMedicalAlertFeeds(Context context, String journalIssn, SingleObserver<List<RssFeedInfo>> observer) {
        Single.fromCallable(() -> FeedServiceHelper.getJournalLevelRssFeedInfoList(context, journalIssn))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Loads one feed's stored entries as a Maybe. If the callable returns null, the Maybe
     * completes empty, which reaches onComplete of an observer from getRssFeedsObserver.
     */
    public void fetchOfflineRssFeeds(Context context, MaybeObserver<List<MedicalAlertRssEntriesModel>> feedObserver, long feedId) {
        Maybe.fromCallable(() -> FeedServiceHelper.getMedicalAlertRssFeedsFromDb(context, feedId))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(feedObserver);
    }

    /**
     * Network counterpart of fetchOfflineRssFeeds: it passes the selected feed id,
     * DEFAULT_PAGE_LIMIT and the caller's offset to the entries service.
     */
    public void fetchRssFeeds(Context context, MaybeObserver<List<MedicalAlertRssEntriesModel>> rssFeedEntriesServiceObserver,
                              long selectedFeedId, int offset) {
        ContentServiceFactory.getFeedEntriesService().process(rssFeedEntriesServiceObserver, context, selectedFeedId,
                DEFAULT_PAGE_LIMIT, offset);
    }

    /**
     * Builds the audio section off the main thread and wraps the list with the subcategory as
     * section title. App-level results carry no view.
     */
    public void getAppLevelAudioList(Context context, String subCategory, SingleObserver<MedicalAlertMediaFeedModel> subscriber) {
        Single.fromCallable(() -> {
            ArrayList<MedicalAlertMediaModel> audioList = FeedServiceHelper.getAppAudioListFromFeedCentral(context, subCategory);
            return new MedicalAlertMediaFeedModel(audioList, subCategory);
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Video twin of getAppLevelAudioList, with the same threading and the same section title.
     */
    public void getAppLevelVideoList(Context context, String subCategory, SingleObserver<MedicalAlertMediaFeedModel> subscriber) {
        Single.fromCallable(() -> {
            ArrayList<MedicalAlertMediaModel> videoList = FeedServiceHelper.getAppVideoListFromFeedCentral(context, subCategory);
            return new MedicalAlertMediaFeedModel(videoList, subCategory);
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public int getJournalId() {
        return mJournalId;
    }

    public String getJournalIssn() {
        return mJournalIssn;
    }

    /**
     * Like getAppLevelAudioList, but filtered by journal ISSN. The caller's mediaTitleView is only
     * stored on the background thread, never touched there, and it reaches the subscriber with the
     * result on the main thread.
     */
    public void getJournalLevelAudioList(Context context, String journalIssn, String subCategory, SingleObserver<MedicalAlertMediaFeedModel> subscriber, View mediaTitleView) {
        Single.fromCallable(() -> {
            ArrayList<MedicalAlertMediaModel> audioList = FeedServiceHelper.getJournalAudioListFromFeedCentral(context, journalIssn, subCategory);
            MedicalAlertMediaFeedModel model = new MedicalAlertMediaFeedModel(audioList, subCategory);
            model.setView(mediaTitleView);
            return model;
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Video twin of getJournalLevelAudioList, with the same view hand-off to the subscriber.
     */
    public void getJournalLevelVideoList(Context context, String journalIssn, String subCategory, SingleObserver<MedicalAlertMediaFeedModel> subscriber, View mediaTitleView) {
        Single.fromCallable(() -> {
            ArrayList<MedicalAlertMediaModel> videoList = FeedServiceHelper.getJournalVideoListFromFeedCentral(context, journalIssn, subCategory);
            MedicalAlertMediaFeedModel model = new MedicalAlertMediaFeedModel(videoList, subCategory);
            model.setView(mediaTitleView);
            return model;
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public String getJournalName() {
        return mJournalName;
    }

    /**
     * Returns a new observer for one entries load. It reads the three stored views when each
     * callback runs, so setupViews must have been called by then.
     */
    public MaybeObserver<List<MedicalAlertRssEntriesModel>> getRssFeedsObserver(final Context context, final RssFeedRecyclerAdapter adapter) {
        return new DisposableMaybeObserver<List<MedicalAlertRssEntriesModel>>() {
            @Override
            public void onComplete() {
                // The Maybe completed without a value, so nothing is shown or changed and the
                // observer just releases itself.
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                // An error replaces the list with the error view only when the adapter shows
                // nothing, so a failed later page keeps the rows already loaded.
                if (adapter != null && adapter.getItemCount() == 0) {
                    UIUtils.showError(true, mRssContentView,
                            mRssEmptyView, mRssProgressView);
                }
            }

            @Override
            public void onSuccess(List<MedicalAlertRssEntriesModel> feeds) {
                // An empty result while offline counts as an error. An empty result while online
                // still goes to the adapter, and a non-empty result is shown whatever the network
                // state.
                if (feeds.isEmpty() && !AppUtils.checkNetwork(context)) {
                    UIUtils.showError(true, mRssContentView, mRssEmptyView, mRssProgressView);
                } else {
                    UIUtils.showProgress(false, mRssContentView, mRssEmptyView, mRssProgressView);
                    adapter.updateAdapter(feeds);
                }
            }
        };
    }

    /**
     * A null or empty key falls back to the app theme, and any other key is looked up directly.
     * showMedicalAlertRssInWebView passes the journal ISSN here.
     */
    public ThemeModel getThemeModel(Context context, String journalId) {
        if (TextUtils.isEmpty(journalId)) {
            return ThemeHelper.getInstance().getAppThemeModel();
        }
        return ThemeHelper.getInstance().getThemeModel(journalId);
    }

    public String getmFeedTitle() {
        return mFeedTitle;
    }

    /**
     * Flattens feeds into recycler rows in input order. RSS and URL feeds are added as themselves.
     * Every other type adds only MediaHeaderItem rows, with the feed kept as the header's model. A
     * feed with a subcategory adds a header when the subcategory is new or its type differs from
     * the last type seen for it. A feed without a subcategory gets one header per type string
     * across the whole list, titled by that feed's own title.
     */
    public ArrayList<Object> parseMedicalAlertListForTypes(List<RssFeedInfo> rssFeedInfoList) {
        ArrayList<Object> medicalAlertList = new ArrayList<>();
        LinkedHashSet<String> medicalAlertHeaders = new LinkedHashSet<>();
        // Maps each subcategory to the last type string seen for it, and only its lookups matter.
        LinkedHashMap<String, String> medicalAlertHeadersForCentral = new LinkedHashMap<>();
        // Example: Video "Lectures", Video "Lectures", Audio "Lectures", Video "Lectures" yields
        // three headers (Video, Audio, Video), because the map keeps only the latest type, while
        // the second Video adds none.
        for (int i = 0; i<rssFeedInfoList.size(); i++) {
            RssFeedInfo rssFeed = rssFeedInfoList.get(i);
            if (rssFeed.getRssFeedType() == MedicalAlertType.MEDICAL_ALERT_TYPE_RSS
                    || rssFeed.getRssFeedType() == MedicalAlertType.MEDICAL_ALERT_TYPE_URL) {
                medicalAlertList.add(rssFeed);
            } else {
                if (StringUtils.isNotBlank(rssFeed.getSubCategory())){
                    String rssFeedVal = medicalAlertHeadersForCentral.get(rssFeed.getSubCategory());
                    // rssFeedVal is null for an unseen subcategory, but the containsKey test
                    // short-circuits first, so equalsIgnoreCase only runs on a stored value.
                    if (!medicalAlertHeadersForCentral.containsKey(rssFeed.getSubCategory()) ||
                            !rssFeedVal.equalsIgnoreCase(rssFeed.getTypeString())) {
                        MediaHeaderItem headerItem = new MediaHeaderItem();
                        headerItem.setTitle(rssFeed.getSubCategory());
                        headerItem.setAlertType(rssFeed.getRssFeedType());
                        headerItem.setFeedModel(rssFeed);
                        medicalAlertList.add(headerItem);
                    }
                    // Records the latest type for this subcategory even when no header was added,
                    // which is what lets a type that returns after another one open a new header.
                    medicalAlertHeadersForCentral.put(rssFeed.getSubCategory(), rssFeed.getTypeString());
                } else {
                    // Types outside the four named ones all get the empty string from
                    // getTypeString, so they share a single header.
                    if (!medicalAlertHeaders.contains(rssFeed.getTypeString())) {
                        MediaHeaderItem headerItem = new MediaHeaderItem();
                        headerItem.setTitle(rssFeed.getRssFeedTitle());
                        headerItem.setAlertType(rssFeed.getRssFeedType());
                        headerItem.setFeedModel(rssFeed);
                        medicalAlertList.add(headerItem);
                    }
                    medicalAlertHeaders.add(rssFeed.getTypeString());
                }
            }
        }
        medicalAlertHeaders.clear();
        return medicalAlertList;
    }

    /**
     * Tags the central-feed view with single-journal tagging when an ISSN is set and multi-journal
     * tagging otherwise.
     */
    public void sendAnalyticsForRss(Context context) {
        if (StringUtils.isNotBlank(getJournalIssn())) {
            AnalyticsManager.getInstance().tagSingleJournalFeedItems(context,
                    MedicalAlertType.MEDICAL_ALERT_TYPE_CENTRAL, mJournalIssn, mJournalName);
        } else {
            AnalyticsManager.getInstance().tagMultiJournalFeedItems(context,
                    MedicalAlertType.MEDICAL_ALERT_TYPE_CENTRAL);
        }
    }

    /**
     * Forwards the screen's resume or pause to the analytics manager, chosen by the flag.
     */
    public void sendAnalyticsForRss(boolean isOnResume) {
        if (isOnResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    /**
     * Same split as sendAnalyticsForRss(Context), but tagged with the RSS type.
     */
    public void sendAnalyticsForRssFeed(Context context) {
        if (StringUtils.isNotBlank(getJournalIssn())) {
            AnalyticsManager.getInstance().tagSingleJournalFeedItems(context,
                    MedicalAlertType.MEDICAL_ALERT_TYPE_RSS, mJournalIssn, mJournalName);
        } else {
            AnalyticsManager.getInstance().tagMultiJournalFeedItems(context,
                    MedicalAlertType.MEDICAL_ALERT_TYPE_RSS);
        }
    }

    public void setJournalId(int journalId) {
        mJournalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        mJournalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        mJournalName = journalName;
    }

    public void setmFeedTitle(String feedTitle) {
        mFeedTitle = feedTitle;
    }

    /**
     * Stores the three views that the callbacks of getRssFeedsObserver switch between content,
     * empty and progress states.
     */
    public void setupViews(View rssContentView, View rssEmptyView, View rssProgressView) {
        mRssContentView = rssContentView;
        mRssEmptyView = rssEmptyView;
        mRssProgressView = rssProgressView;
    }

    /**
     * When online, it tags the link as external and returns an Intent for RssWebViewActivity
     * carrying the title, URL, description and current ISSN. When offline, it shows a
     * connection-error snackbar in the theme's primary colour and returns null, so a caller
     * starting the result needs a null check.
     */
    public Intent showMedicalAlertRssInWebView(Context context, View parentView, String rssTitle, String rssUrl,
                                               String rssDescription) {
        if (AppUtils.checkNetwork(context)) {
            AnalyticsManager.getInstance().tagExternalLink(context, mJournalIssn, rssTitle, rssUrl);
            return RssWebViewActivity.createRssWebViewActivity(context,
                    new RssWebFeedTransferModel(rssTitle, rssUrl, rssDescription, mJournalIssn));

        } else {
            // -1 is the short snackbar duration
            UIUtils.showSnackBar(context, parentView, context.getResources()
                    .getString(R.string.error_check_your_connection),
                    -1, getThemeModel(context, mJournalIssn).getColorPrimary());
        }
        // Only reached offline, after the snackbar has been shown.
        return null;
    }
}
