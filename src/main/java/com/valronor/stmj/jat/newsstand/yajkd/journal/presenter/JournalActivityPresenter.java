/*
 * Keeps the state of the journal home screen: its navigation model, theme, journal record, deep
 * link, ads and app config, selected tab and badge values. It also provides the operations the
 * activity calls on that state. Loads such as app config, the journal record, ads config,
 * announcement count and RSS availability are returned as RxJava Singles on a new thread, and the
 * caller observes them and stores each result through a setter. Setting the navigation model also
 * replaces the theme, and setting the deep link model sets the push-notification flag, so each of
 * these pairs stays in step. Banner ads go from setupBannerAdView to displayBannerAdView to
 * loadAdAfterDelay, which reads the activity's top fragment. Activity results are routed to the
 * refresh method of the top fragment.
 */
package com.valronor.stmj.jat.newsstand.yajkd.journal.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valronor.stmj.jat.newsstand.yajkd.ConfigHelper;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.LoginIpAccessController;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.app.AppConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.view.ArticleInPressFragment;
import com.valronor.stmj.jat.newsstand.yajkd.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.explore.helper.ExploreHelper;
import com.valronor.stmj.jat.newsstand.yajkd.explore.view.ExploreSingleJournalFragment;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.view.AllIssuesFragment;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.view.MostReadFragment;
import com.valronor.stmj.jat.newsstand.yajkd.notes.view.SingleJournalNotesFragment;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.readinglist.view.SingleJournalReadingListFragment;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.MedicalAlertMediaListFragment;
import com.valronor.stmj.jat.newsstand.yajkd.search.view.SearchFragment;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class JournalActivityPresenter {

    /**
     * loadAdAfterDelay casts this to JournalHomeScreenActivity, so the banner path needs the
     * activity itself, not an application context.
     */
    private Context mContext;
    /**
     * Stays -1 until setSelectedTab stores a value.
     */
    private int mSelectedTab = -1;
    /**
     * These start as empty instances so getters return an object before any data loads; setters
     * store whatever they are given, including null, which is why some methods null-check the
     * journal bean, app config and ads config.
     */
    private JournalNavigationModel mJournalNavigationModel = new JournalNavigationModel();
    private ThemeModel mThemeModel = new ThemeModel();
    private JournalBean mJournalBean = new JournalBean();
    /**
     * Null until a deep link is set; setDeepLinkInfoModel keeps mIsFromPushNotificationDeepLink
     * equal to whether this is non-null.
     */
    private DeepLinkInfoModel mDeepLinkInfoModel;
    private AppConfigModel mAppConfigModel = new AppConfigModel();
    /**
     * Starts true so the first displayUpdateVersionDialog call can show the prompt; the upgrade
     * button and cancelling set it false, and remind later sets it true.
     */
    private boolean mShouldRemindForUpgradeVersion = true;
    private boolean mIsFromPushNotificationDeepLink = false;
    private JournalAdsConfigModel mJournalAdsConfigModel = new JournalAdsConfigModel();
    /**
     * Filled by the caller from the getUnreadAnnouncementCount Single; nothing here updates it on
     * its own.
     */
    private int mUnreadAnnouncementCounts = 0;
    private boolean isDisplayRssBadge = false;

    public JournalActivityPresenter(Context context) {
        setContext(context);
    }

    /**
     * Show Banner ad if its available for this device
     */
    private void displayBannerAdView(final LinearLayout adLayout) {

        // Both the phone and tablet banner ids are saved to shared preferences on every call,
        // before AppUtils resolves the journal-level banner for this device; if it reports the ad
        // unavailable, the layout is hidden and no ad view is added.
        JBSMSharedPreference.INSTANCE.saveBannerAdPhonePortrait(mContext, getJournalAdsConfigModel().getBannerPhone());
        JBSMSharedPreference.INSTANCE.saveBannerAdTabletPortrait(mContext, getJournalAdsConfigModel().getBannerTablet());
        final PublisherAdView publisherAdview = AppUtils.getPublisherAdview(mContext);
        final AdDetail adDetail = AppUtils.getAdIdOnConfiguration(mContext, AdDetail.AdType.AD_TYPE_BANNER, AdDetail.AdLevel.AD_LEVEL_JOURNAL);
        if (!adDetail.isAvailable()) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        // Clearing old children means repeated setup calls leave only the new ad view in the
        // layout.
        adLayout.removeAllViews();
        publisherAdview.setAdUnitId(adDetail.getAdId());
        publisherAdview.setAdSizes(adDetail.getAdSizes());
        adLayout.addView(publisherAdview);
        PublisherAdRequest adRequest = new PublisherAdRequest
                .Builder()
                .build();

        // Every ad event hides the layout first; after a load or a close, loadAdAfterDelay decides
        // visibility again one second later, while a failed load leaves it hidden until setup runs
        // again.
        publisherAdview.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adLayout.setVisibility(View.GONE);
                loadAdAfterDelay(adLayout);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adLayout.setVisibility(View.GONE);
                loadAdAfterDelay(adLayout);
            }
        });
        publisherAdview.loadAd(adRequest);
    }

    /**
     * Each known fragment type gets its own refresh call. Only the explore fragment looks at the
     * codes: REQUEST_LOGIN with LOGIN_SUCCESSFUL calls handleLoginInfo(true), and any other pair
     * refreshes its children. Only the media list fragment receives the raw onActivityResult, and
     * other fragment types are ignored.
     */
    private void handleFragmentOnActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (fragment instanceof ExploreSingleJournalFragment) {
            if ((requestCode == mContext.getResources().getInteger(R.integer.REQUEST_LOGIN)) && resultCode == mContext.getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
                ((ExploreSingleJournalFragment) fragment).handleLoginInfo(true);
            } else {
                ((ExploreSingleJournalFragment) fragment).updateExploreScreenFragments();
            }
        } else if (fragment instanceof JournalFragment) {
            ((JournalFragment) fragment).updateJournalScreenFragments();
        } else if (fragment instanceof SearchFragment) {
            ((SearchFragment) fragment).onUpdateSearchChildFragment();
        } else if (fragment instanceof SingleJournalNotesFragment) {
            ((SingleJournalNotesFragment) fragment).updateNotesFragment();
        } else if (fragment instanceof SingleJournalReadingListFragment) {
            ((SingleJournalReadingListFragment) fragment).updateReadingListFragment();
        } else if (fragment instanceof ArticleInPressFragment) {
            ((ArticleInPressFragment) fragment).updateAipScreen();
        } else if (fragment instanceof MostReadFragment) {
            ((MostReadFragment) fragment).updateMostReadScreen();
        } else if (fragment instanceof AllIssuesFragment) {
            ((AllIssuesFragment) fragment).updateAllIssuesScreen();
        } else if (fragment instanceof TocFragment) {
            ((TocFragment) fragment).updateTocScreen();
        }else if (fragment instanceof MedicalAlertMediaListFragment){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadAdAfterDelay(final LinearLayout adLayout) {
        // The top fragment is captured now, so the delayed check tests the fragment that was on
        // top when the ad event fired, not whichever is on top a second later.
        final Fragment fragment = ((JournalHomeScreenActivity) mContext).getLastStackedFragment();
        // The instanceof result is emitted after a 1000 ms delay and observed on the main thread,
        // where the layout's visibility can be changed.
        Single.fromCallable(() -> fragment instanceof ExploreSingleJournalFragment)
                .delay(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getName(), "RxError on loadAdAfterDelay in " +
                                getClass().getSimpleName() + " : " + e.getMessage(), e);
                        // The observer disposes itself after its only event, whether that event is
                        // a result or an error.
                        dispose();
                    }

                    @Override
                    public void onSuccess(Boolean isExploreFragment) {
                        try {
                            // A visible JournalFragment on top gives VISIBLE; an explore fragment,
                            // a hidden fragment or a null fragment gives GONE. A null fragment
                            // fails instanceof, so the null check is what hides the ad.
                            adLayout.setVisibility(!isExploreFragment && fragment != null && fragment.isVisible() ?
                                    View.VISIBLE :
                                    View.GONE);
                        } finally {
                            // The finally block disposes the observer even if changing visibility
                            // throws.
                            dispose();
                        }
                    }
                });
    }

    /**
     * Shows alert which prompts user to upgrade application.
     * Based on user choice updates value for ShouldRemindForUpgradeVersion
     *
     * @param title
     * @param body
     */
    private void showUpgradeAlert(String title, String body) {
        // Tapping upgrade turns reminders off and opens the store page, remind later keeps them
        // on, and dismissing the dialog turns them off.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        builder.setTitle(title);
        builder.setMessage(body);
        builder.setPositiveButton(R.string.text_upgrade, (dialog, which) -> {
            setShouldRemindForUpgradeVersion(false);
            // The store URL comes from a format resource filled with this app's package name.
            Uri uri = Uri.parse(mContext.getString(R.string.text_upgrade_playstore_url, mContext.getPackageName()));
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store page out of history, and NEW_DOCUMENT with MULTIPLE_TASK
            // opens it as a separate task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                // If no installed app can handle the URI, ActivityNotFoundException is caught and
                // only its stack trace is printed.
                mContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
        builder.setNegativeButton(R.string.text_remind_later, (dialog, which) -> setShouldRemindForUpgradeVersion(true));
        builder.setOnCancelListener(dialog -> setShouldRemindForUpgradeVersion(false));
        // The theme's accent colour string must be in a form Color.parseColor accepts, or it
        // throws IllegalArgumentException.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(getThemeModel().getColorAccent()));
    }

    /**
     * Get Medical Alerts List for the badge
     */
    public Maybe<List<MedicalAlertCentralModel>> callMedicalAlertsForBadge() {
        // With no journal bean this returns null rather than an empty Maybe, so callers must check
        // before subscribing; otherwise the feed service is queried with both the journal id and
        // ISSN.
        if (getJournalBean() == null) return null;
        return ContentServiceFactory.getFeedJournalService()
                .process(mContext.getApplicationContext(),
                        getJournalBean().getJournalId(),
                        getJournalBean().getJournalIssn());
    }

    /**
     * Clear DeepLinkData From Intent
     */
    public void clearDeepLinkData(Intent intent) {
        // Only a deep link that targets the JOURNAL screen is removed from the intent and the
        // model; a link to another screen stays in both, and isNavigateToExploreSection keeps
        // reporting it. A null intent clears the model whatever it held.
        if (intent != null) {
            DeepLinkInfoModel deepLinkInfoModel = intent.getParcelableExtra(mContext.getString(R.string.
                    EXTRA_DEEP_LINK_INFO));
            if (deepLinkInfoModel != null && deepLinkInfoModel.getDeepLinkScreenId() == DeepLinkScreenId.JOURNAL) {
                AppUtils.clearDeepLinkIntentData(mContext, intent);
                // Passing null also resets the push-notification flag through
                // setDeepLinkInfoModel.
                setDeepLinkInfoModel(null);
            }
        } else {
            setDeepLinkInfoModel(null);
        }
    }

    public void displayUpdateVersionDialog() {
        if (getAppConfigModel() == null) return;
        int currentVersionNo = AppUtils.getVersionNo(mContext);
        String updateVersion = getAppConfigModel().getUpdateVersion();
        // All three conditions must hold: reminders on, a non-blank update version, and AppUtils
        // reporting it newer than the installed version number. Once the user taps upgrade, the
        // flag is false and the dialog stays hidden until something sets it true again.
        if (isShouldRemindForUpgradeVersion() && StringUtils.isNotBlank(updateVersion) &&
                AppUtils.isUpgradeAvailable(currentVersionNo, updateVersion)) {
            showUpgradeAlert(getAppConfigModel().getUpdateTitle(), getAppConfigModel().getUpdateDesc());
        }
    }

    public Single<AppConfigModel> getAppConfigData() {
        // The loaded config is not stored here; the caller passes it to setAppConfigModel. With no
        // observeOn, the caller chooses the thread the result arrives on.
        return Single.fromCallable(() -> new ConfigHelper().getAppConfigData(mContext))
                .subscribeOn(Schedulers.newThread());
    }

    public AppConfigModel getAppConfigModel() {
        return mAppConfigModel;
    }

    public Context getContext() {
        return mContext;
    }

    public DeepLinkInfoModel getDeepLinkInfoModel() {
        return mDeepLinkInfoModel;
    }

    public JournalAdsConfigModel getJournalAdsConfigModel() {
        return mJournalAdsConfigModel;
    }

    public JournalBean getJournalBean() {
        return mJournalBean;
    }

    public Single<JournalBean> getJournalDataFromDb() {
        // The ISSN is read from the navigation model when the Single runs, so
        // setJournalNavigationModel should come first, or the default empty model's ISSN is used.
        return Single.fromCallable(() -> new JournalHelper().getJournalDataFromDb(mContext.getApplicationContext(),
                getJournalNavigationModel().getJournalIssn()))
                .subscribeOn(Schedulers.newThread());
    }

    public JournalNavigationModel getJournalNavigationModel() {
        return mJournalNavigationModel;
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public Single<Integer> getUnreadAnnouncementCount() {
        // The count is only returned; the caller keeps it with setUnreadAnnouncementCounts.
        return Single.fromCallable(() -> new ExploreHelper().getAnnouncementCountFromCursor(mContext.getApplicationContext()))
                .subscribeOn(Schedulers.newThread());
    }

    public int getUnreadAnnouncementCounts() {
        return mUnreadAnnouncementCounts;
    }

    /**
     * Logic to handle back press from the journal home screen: disposes the login/IP access
     * subscriptions when the back stack is empty.
     *
     * @param context The context object of the journal home screen (Activity).
     */
    public void handleBackPress(Context context) {
        // The context must be a JournalHomeScreenActivity or the cast throws ClassCastException;
        // the count comes from the framework fragment manager, not the support one passed to
        // handleOnActivityResult.
        if (((JournalHomeScreenActivity) context).getFragmentManager().getBackStackEntryCount() == 0) {
            LoginIpAccessController.getInstance().disposeCompositeDisposable();
        }
    }

    /**
     * A false result clears the deep link model and push flag without touching any intent. The
     * target is the top back stack entry, looked up by using its name as a tag, or, with an empty
     * stack, the fragment in the home container. If no fragment is found, nothing is forwarded.
     */
    public void handleOnActivityResult(FragmentManager fragmentManager, int requestCode, int resultCode, Intent data, boolean result) {
        if (!result) {
            clearDeepLinkData(null);
        }
        Fragment fragment;
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // This lookup works only when fragments are added with the same string as both tag and
            // back stack name.
            String tag = (fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1)).getName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) return;
        } else {
            fragment = fragmentManager.findFragmentById(R.id.activity_journal_home_screen_container);
            if (fragment == null) return;
        }
        handleFragmentOnActivityResult(fragment, requestCode, resultCode, data);
    }

    public boolean isDisplayRssBadge() {
        return isDisplayRssBadge;
    }

    public boolean isFromPushNotificationDeepLink() {
        return mIsFromPushNotificationDeepLink;
    }

    /*Check if its multi journal application or not*/
    public boolean isMultiJournalApp() {
        // Each call asks JournalHelper again; the answer is not cached.
        return new JournalHelper().isMultiJournalApp(mContext.getApplicationContext());
    }

    /**
     * Checks if a push notification deep link points to a screen other than the journal screen
     */
    public boolean isNavigateToExploreSection() {
        // This relies on the deep link model being non-null whenever the flag is true;
        // setDeepLinkInfoModel keeps the two in step, but setFromPushNotificationDeepLink on its
        // own does not.
        return (isFromPushNotificationDeepLink() && getDeepLinkInfoModel().getDeepLinkScreenId() != DeepLinkScreenId.JOURNAL);
    }

    public Single<Boolean> isRssEntriesAvailable() {
        // The journal ISSN is read on the new thread at subscription time, not when this method is
        // called.
        return Single.fromCallable(() -> new JournalHelper().isRssEntriesAvailable(mContext.getApplicationContext(), getJournalBean().getJournalIssn()))
                .subscribeOn(Schedulers.newThread());
    }

    public boolean isShouldRemindForUpgradeVersion() {
        return mShouldRemindForUpgradeVersion;
    }

    public void sendExploreAnalytics(Context context) {
        // The event is tagged with the current journal bean's title and ISSN, so a bean must be
        // set before this is called.
        AnalyticsManager.getInstance()
                .tagSingleJournalExploreScreen(
                        context,
                        getJournalBean().getJournalTitle(),
                        getJournalBean().getJournalIssn());
    }

    public void setAppConfigModel(AppConfigModel appConfigModel) {
        this.mAppConfigModel = appConfigModel;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setDeepLinkInfoModel(DeepLinkInfoModel deepLinkInfoModel) {
        this.mDeepLinkInfoModel = deepLinkInfoModel;
        // The flag is derived from the model, so a non-null model always marks the screen as
        // opened from a push deep link.
        setFromPushNotificationDeepLink(deepLinkInfoModel != null);
    }

    public void setDisplayRssBadge(boolean displayRssBadge) {
        isDisplayRssBadge = displayRssBadge;
    }

    public void setFromPushNotificationDeepLink(boolean fromPushNotificationDeepLink) {
        this.mIsFromPushNotificationDeepLink = fromPushNotificationDeepLink;
    }

    public void setJournalAdsConfigModel(JournalAdsConfigModel journalAdsConfigModel) {
        this.mJournalAdsConfigModel = journalAdsConfigModel;
    }

    public void setJournalBean(JournalBean journalBean) {
        this.mJournalBean = journalBean;
    }

    public void setJournalNavigationModel(JournalNavigationModel journalNavigationModel) {
        this.mJournalNavigationModel = journalNavigationModel;
        // The theme is looked up by the new journal's ISSN, so switching journals switches themes
        // too; the argument must be non-null.
        setThemeModel(ThemeHelper.getInstance().getThemeModel(journalNavigationModel.getJournalIssn()));
    }

    public void setSelectedTab(int selectedTab) {
        this.mSelectedTab = selectedTab;
    }

    public void setShouldRemindForUpgradeVersion(boolean shouldRemindForUpgradeVersion) {
        this.mShouldRemindForUpgradeVersion = shouldRemindForUpgradeVersion;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.mThemeModel = themeModel;
    }

    public void setUnreadAnnouncementCounts(int unreadAnnouncementCounts) {
        this.mUnreadAnnouncementCounts = unreadAnnouncementCounts;
    }

    public Single<JournalAdsConfigModel> setupAdData(Context context, String journalIssn) {
        // The caller stores the result with setJournalAdsConfigModel before calling
        // setupBannerAdView, which reads that field.
        return Single.fromCallable(() -> DatabaseQueries.getJournalAdsConfigModel(context.getApplicationContext(), journalIssn))
                .subscribeOn(Schedulers.newThread());
    }

    public void setupBannerAdView(Context context, LinearLayout adLayout) {
        // The device type decides which id must be non-blank; for example, a tablet with a blank
        // tablet id but a phone id set still hides the layout.
        if (getJournalAdsConfigModel() == null) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        if (AppUtils.isTablet(context)) {
            if (StringUtils.isNotBlank(getJournalAdsConfigModel().getBannerTablet())) {
                displayBannerAdView(adLayout);
            } else {
                adLayout.setVisibility(View.GONE);
            }
        } else {
            if (StringUtils.isNotBlank(getJournalAdsConfigModel().getBannerPhone())) {
                displayBannerAdView(adLayout);
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Start downloading the journal's JS/CSS theme files when the network is available
     */
    public void startDownloadThemes() {
        // Without a network nothing is downloaded, and nothing here retries later.
        if (AppUtils.checkNetwork(mContext.getApplicationContext())) {
            ContentDownloadHelper.getInstance().startDownloadJsCss(mContext.getApplicationContext(),
                    getJournalBean().getJournalIssn(),
                    getJournalBean().getJournalId());
        }
    }

    /**
     * This method is used to update the database for rss entries of the current journal.
     */
    public void updateRssEntriesInDb(boolean displayBadge) {
        // Unlike the Single-based loads, this runs on the calling thread, using the current
        // journal bean's ISSN.
        new JournalHelper().updateRssEntriesInDb(mContext.getApplicationContext(), displayBadge, getJournalBean().getJournalIssn());
    }
}
