/*
 * Holds the state and actions behind the multi-journal home screen: app config, theme, deep-link
 * info, badge counts, selected tab and the upgrade-reminder flag, most of it set and read by the
 * screen through plain accessors. Banner ads go from loadBannerAd's guards to displayBannerAdView,
 * whose listener hides the layout and hands off to loadAdAfterDelay, which decides visibility one
 * second later from the top fragment. Methods returning Single or Maybe run their work on the io
 * scheduler but store nothing; results reach this object only through the matching setters.
 * handleBackPress and loadAdAfterDelay cast a Context to MultiJournalHomeScreenActivity, so they
 * need that activity.
 */
package com.valronor.stmj.jat.newsstand.yajkd.multijournal.presenter;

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
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.app.AppConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.explore.helper.ExploreHelper;
import com.valronor.stmj.jat.newsstand.yajkd.explore.view.ExploreMultiJournalFragment;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenFragment;
import com.valronor.stmj.jat.newsstand.yajkd.notes.view.MultiJournalNotesFragment;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.readinglist.view.MultiJournalReadingListFragment;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.MedicalAlertMediaListFragment;
import com.valronor.stmj.jat.newsstand.yajkd.search.view.SearchFragment;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class MultiJournalPresenter {
  /**
   * Cast to MultiJournalHomeScreenActivity in loadAdAfterDelay, so banner ads must only be loaded
   * when this presenter was built with that activity.
   */
  private Context mContext;
  private int bookmarkedJournalCount = 0;
  /**
   * Starts as an empty model rather than null; the null checks below only matter after
   * setAppConfigModel(null).
   */
  private AppConfigModel mAppConfigModel = new AppConfigModel();
  /**
   * Starts true so the first displayUpdateVersionDialog call can show the dialog; the upgrade
   * button and cancelling set it false, "remind later" keeps it true.
   */
  private boolean mShouldRemindForUpgradeVersion = true;
  private ThemeModel mAppThemeModel = new ThemeModel();
  private DeepLinkInfoModel mDeepLinkInfoModel;
  /**
   * Normally set by setDeepLinkInfoModel to whether a model is present, so it gates
   * displayUpdateVersionDialog and isNavigateToExploreSection.
   */
  private boolean mIsFromPushNotificationDeepLink = false;
  private int mUnreadAnnouncementCounts = 0;
  private boolean isDisplayRssBadge = false;
  /**
   * -1 until setSelectedTab is called.
   */
  private int selectedTab = -1;

  public MultiJournalPresenter(Context context) {
    mContext = context;
    // Theme is copied from the ThemeHelper singleton once; later theme changes reach
    // showUpgradeAlert's accent colour only through setAppThemeModel.
    setAppThemeModel(ThemeHelper.getInstance().getAppThemeModel());
  }

  private void displayBannerAdView(final LinearLayout adLayout) {
    // Both the phone and tablet unit ids are saved whatever the device type, before the ad id for
    // this configuration is looked up.
    JBSMSharedPreference.INSTANCE.saveBannerAdPhonePortrait(mContext, getAppConfigModel().getAdPhonePortraitBannerAd());
    JBSMSharedPreference.INSTANCE.saveBannerAdTabletPortrait(mContext, getAppConfigModel().getAdTabletPortraitBannerAd());

    PublisherAdView publisherAdView = AppUtils.getPublisherAdview(mContext);

    AdDetail bannerAdDetail = AppUtils.getAdIdOnConfiguration(mContext, AdDetail.AdType.AD_TYPE_BANNER, AdDetail.AdLevel.AD_LEVEL_APP);

    // No ad for this configuration: the layout is hidden and no request is built.
    if (!bannerAdDetail.isAvailable()) {
      adLayout.setVisibility(View.GONE);
      return;
    }

    // Clearing first keeps repeated loadBannerAd calls from stacking several ad views in the same
    // layout.
    adLayout.removeAllViews();
    publisherAdView.setAdUnitId(bannerAdDetail.getAdId());
    publisherAdView.setAdSizes(bannerAdDetail.getAdSizes());
    adLayout.addView(publisherAdView);

    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
    publisherAdView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        // hide the banner view and decide its visibility after a delay
        adLayout.setVisibility(View.GONE);

        // The layout stays hidden here; loadAdAfterDelay may show it a second later.
        loadAdAfterDelay(adLayout);
      }

      @Override
      public void onAdClosed() {
        // hide the banner view and decide its visibility after a delay
        adLayout.setVisibility(View.GONE);

        loadAdAfterDelay(adLayout);
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        // hide the banner view in case of no ad to display
        adLayout.setVisibility(View.GONE);
      }
    });
    // Loading is asynchronous; the listener above decides visibility.
    publisherAdView.loadAd(adRequest);
  }

  /**
   * Each known fragment type gets its own refresh call with no arguments; only
   * MedicalAlertMediaListFragment receives the request code, result code and data, and any other
   * fragment type is ignored.
   */
  private void handleFragmentOnActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
    if (fragment instanceof SearchFragment) {
      ((SearchFragment) fragment).onUpdateSearchChildFragment();

    } else if (fragment instanceof MultiJournalNotesFragment) {
      ((MultiJournalNotesFragment) fragment).updateNotesFragment();

    } else if (fragment instanceof MultiJournalReadingListFragment) {
      ((MultiJournalReadingListFragment) fragment).updateReadingListFragment();

    } else if (fragment instanceof ExploreMultiJournalFragment) {
      ((ExploreMultiJournalFragment) fragment).updateExploreScreenFragments();

    } else if (fragment instanceof MultiJournalHomeScreenFragment) {
      ((MultiJournalHomeScreenFragment) fragment).updateMultiJournalFragment();

    } else if (fragment instanceof MedicalAlertMediaListFragment) {
      fragment.onActivityResult(requestCode, resultCode, data);

    }
  }

  private void loadAdAfterDelay(final LinearLayout adLayout) {
    // Captured now, so the check a second later is about the fragment that was on top when the ad
    // loaded or closed, not whatever is on top by then.
    Fragment currentFragment = ((MultiJournalHomeScreenActivity) mContext).getLastStackedFragment();

    // Emits whether that fragment is the explore screen, waits 1000 ms, then sets visibility on
    // the main thread. Example: explore on top gives true, so GONE; another fragment that is still
    // visible gives false and VISIBLE; one no longer visible gives GONE.
    Single.fromCallable(() -> currentFragment instanceof ExploreMultiJournalFragment)
            .delay(1000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DisposableSingleObserver<Boolean>() {
              @Override
              public void onSuccess(Boolean isHidden) {
                try {
                  adLayout.setVisibility(!isHidden && currentFragment.isVisible() ? View.VISIBLE : View.GONE);
                } finally {
                  // Disposing in finally releases the observer even if setVisibility throws.
                  dispose();
                }
              }

              @Override
              public void onError(Throwable err) {
                // On error the layout keeps whatever visibility the listener gave it, which is
                // GONE.
                Log.e(this.getClass().getName(), "RxError on loadAdAfterDelay in " + this.getClass().getSimpleName() + " : " + err.getMessage(), err);
                dispose();
              }
            });
  }

  private void showUpgradeAlert(String title, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton(R.string.text_upgrade, (dialog, which) -> {
      setShouldRemindForUpgradeVersion(false);
      // Target URI is the upgrade URL string resource formatted with this app's package name.
      Uri appPlayStoreUri = Uri.parse(mContext.getString(R.string.text_upgrade_playstore_url, mContext.getPackageName()));
      final Intent intent = new Intent(Intent.ACTION_VIEW, appPlayStoreUri);
      // Opens the store page in its own task and keeps it out of the history.
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
              | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
              | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      try {
        mContext.startActivity(intent);
      } catch (ActivityNotFoundException anfe) {
        // No app can handle the URI: the trace is printed and nothing else happens, and reminders
        // stay off because the flag was already cleared.
        anfe.printStackTrace();
      }
    });
    // "Remind later" leaves reminders on, so the next displayUpdateVersionDialog call can show the
    // dialog again.
    builder.setNegativeButton(R.string.text_remind_later, (dialog, which) -> setShouldRemindForUpgradeVersion(true));
    // Cancelling the dialog stops reminders for this presenter's lifetime, the same as choosing
    // upgrade.
    builder.setOnCancelListener(dialog -> setShouldRemindForUpgradeVersion(false));

    UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(getAppThemeModel().getColorAccent()));
  }

  /**
   * When the feed-central preference is off, an empty list is emitted rather than an empty Maybe,
   * so subscribers still get a success with no alerts.
   */
  public Maybe<List<MedicalAlertCentralModel>> callMedicalAlertsForBadge() {

    if (JBSMSharedPreference.INSTANCE.isAppFeedCentralShow(mContext)) {
      // Fetch feed central data through the feed app service.
      return ContentServiceFactory.getFeedAppService().process(mContext.getApplicationContext());
    }

    return Maybe.just(Collections.emptyList());
  }

  /**
   * Only a deep link aimed at MEDICAL_ALERT_FEED_CENTRAL_APP is cleared from the intent; other
   * deep-link targets stay untouched. A null intent clears the presenter's deep-link state without
   * looking at anything.
   */
  public void clearDeepLinkData(Intent intent) {

    if (intent != null) {
      DeepLinkInfoModel deepLinkInfoModel = intent.getParcelableExtra(mContext.getString(R.string.EXTRA_DEEP_LINK_INFO));

      if (deepLinkInfoModel != null && deepLinkInfoModel.getDeepLinkScreenId() == DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP) {
        AppUtils.clearDeepLinkIntentData(mContext, intent);
        // Going through setDeepLinkInfoModel also resets the push-notification flag to false.
        setDeepLinkInfoModel(null);
      }
    } else {
      setDeepLinkInfoModel(null);
    }
  }

  public void displayUpdateVersionDialog() {

    // No upgrade dialog while a deep link is set.
    if (getAppConfigModel() != null && !isFromPushNotificationDeepLink()) {
      int currentAppVersionNo = AppUtils.getVersionNo(mContext);
      String newVersionNo = getAppConfigModel().getUpdateVersion();

      // All three must hold, for example an update version of "" fails isNotBlank and shows
      // nothing, whatever the current version number.
      if (isShouldRemindForUpgradeVersion()
              && StringUtils.isNotBlank(newVersionNo)
              && AppUtils.isUpgradeAvailable(currentAppVersionNo, newVersionNo)) {

        showUpgradeAlert(getAppConfigModel().getUpdateTitle(), getAppConfigModel().getUpdateDesc());
      }
    }
  }

  public Single<AppConfigModel> getAppConfigData() {
    // The loaded config is not stored here; setAppConfigModel must be called before loadBannerAd
    // and displayUpdateVersionDialog can see it.
    return Single.fromCallable(() -> new ConfigHelper().getAppConfigData(mContext))
            .subscribeOn(Schedulers.io());
  }

  public AppConfigModel getAppConfigModel() {
    return mAppConfigModel;
  }

  public ThemeModel getAppThemeModel() {
    return mAppThemeModel;
  }

  public int getBookmarkedJournalCount() {
    return bookmarkedJournalCount;
  }

  public DeepLinkInfoModel getDeepLinkInfoModel() {
    return mDeepLinkInfoModel;
  }

  public int getSelectedTab() {
    return selectedTab;
  }

  public Single<Integer> getUnreadAnnouncementCount() {
    // The count is not stored here; setUnreadAnnouncementCounts keeps it for
    // getUnreadAnnouncementCounts.
    return Single.fromCallable(() -> new ExploreHelper().getAnnouncementCountFromCursor(mContext.getApplicationContext()))
            .subscribeOn(Schedulers.io());
  }

  public int getUnreadAnnouncementCounts() {
    return mUnreadAnnouncementCounts;
  }

  public void handleBackPress(Context context) {
    // Reads the activity's framework fragment manager, not the one passed to
    // handleOnActivityResult; with no back-stack entries the access controller's subscriptions are
    // disposed.
    if (((MultiJournalHomeScreenActivity) context).getFragmentManager().getBackStackEntryCount()
            == 0) {
      LoginIpAccessController.getInstance().disposeCompositeDisposable();
    }
  }

  public void handleOnActivityResult(FragmentManager fragmentManager, int requestCode, int resultCode, Intent data) {
    Fragment fragment;
    if (fragmentManager.getBackStackEntryCount() > 0) {
      // The top back-stack entry's name is used as a fragment tag, so this only finds fragments
      // added with a tag equal to their back-stack name; no match means nothing is refreshed.
      fragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1)
              .getName());
      if (fragment == null) {
        return;
      }
    } else {
      // With an empty back stack, the fragment in the main container is refreshed instead.
      fragment = fragmentManager.findFragmentById(R.id.containerMultiJournal);
      if (fragment == null) {
        return;
      }
    }
    handleFragmentOnActivityResult(fragment, requestCode, resultCode, data);
  }

  public boolean isDisplayRssBadge() {
    return isDisplayRssBadge;
  }

  public boolean isFromPushNotificationDeepLink() {
    return mIsFromPushNotificationDeepLink;
  }

  public boolean isNavigateToExploreSection() {
    // Short-circuit evaluation means the deep-link model is read only when the flag is true.
    return isFromPushNotificationDeepLink() && getDeepLinkInfoModel().getDeepLinkScreenId() == DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP;
  }

  public Single<Boolean> isRssEntriesAvailable() {
    return Single.fromCallable(() -> new ConfigHelper().isRssEntriesAvailable(mContext.getApplicationContext()))
            .subscribeOn(Schedulers.io());
  }

  public boolean isShouldRemindForUpgradeVersion() {
    return mShouldRemindForUpgradeVersion;
  }

  public void loadBannerAd(LinearLayout linearLayout) {

    // Only this guard hides the layout; the later early returns leave its visibility as it was.
    if (!AppUtils.checkNetwork(mContext)) {
      linearLayout.setVisibility(View.GONE);
      return;
    }

    // Do nothing if app config data is not available
    if (getAppConfigModel() == null) {
      return;
    }

    // Do nothing if for Tablets the portrait mode unit id is blank
    if (AppUtils.isTablet(mContext)
            && StringUtils.isBlank(getAppConfigModel().getAdTabletPortraitBannerAd())) {
      return;
    }

    // Do nothing if for Mobiles the portrait mode unit id is blank
    if (!AppUtils.isTablet(mContext)
            && StringUtils.isBlank(getAppConfigModel().getAdPhonePortraitBannerAd())) {
      return;
    }

    displayBannerAdView(linearLayout);
  }

  public void sendAnalyticsExploreSection(Context context) {
    AnalyticsManager.getInstance().tagMultiJournalExploreScreen(context);
  }

  public void sendJournalFavorite(Context context, boolean isFilterFavorite) {
    AnalyticsManager.getInstance().tagFilterFavoriteJournal(context, isFilterFavorite);
  }

  public void sendMultiJournalScreenAnalytics(Context context) {
    AnalyticsManager.getInstance().tagMultiJournalScreen(context);
  }

  public void setAppConfigModel(AppConfigModel appConfigModel) {
    mAppConfigModel = appConfigModel;
  }

  public void setAppThemeModel(ThemeModel appThemeModel) {
    mAppThemeModel = appThemeModel;
  }

  public void setBookmarkedJournalCount(int bookmarkedJournalCount) {
    this.bookmarkedJournalCount = bookmarkedJournalCount;
  }

  public void setDeepLinkInfoModel(DeepLinkInfoModel deepLinkInfoModel) {

    mDeepLinkInfoModel = deepLinkInfoModel;
    // The flag follows the model, true when one is set and false when it is cleared.
    setFromPushNotificationDeepLink(deepLinkInfoModel != null);

  }

  public void setDisplayRssBadge(boolean isRssBadge) {
    isDisplayRssBadge = isRssBadge;
  }

  public void setFromPushNotificationDeepLink(boolean isFromPushNotificationDeepLink) {
    mIsFromPushNotificationDeepLink = isFromPushNotificationDeepLink;
  }

  public void setSelectedTab(int selectedTab) {
    this.selectedTab = selectedTab;
  }

  public void setShouldRemindForUpgradeVersion(boolean shouldRemindForUpgradeVersion) {
    mShouldRemindForUpgradeVersion = shouldRemindForUpgradeVersion;
  }

  public void setUnreadAnnouncementCounts(int unreadAnnouncementCounts) {
    mUnreadAnnouncementCounts = unreadAnnouncementCounts;
  }

  public void startAnalyticsTracking(boolean start) {
    // true is meant for resume and false for pause.
    if (start) {
      AnalyticsManager.getInstance().onResume();
    } else {
      AnalyticsManager.getInstance().onPause();
    }
  }

  public void updateRssEntriesInDb(boolean updateRssEntries) {
    // Update RSS entries in DB
    new ConfigHelper().updateRssEntriesInDb(mContext.getApplicationContext(), updateRssEntries);
  }
  
}
