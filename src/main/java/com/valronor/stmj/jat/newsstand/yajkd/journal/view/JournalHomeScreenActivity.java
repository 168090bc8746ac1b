/*
 * Hosts every screen for one journal: a five-tab bottom bar, a fragment container, a banner ad and
 * the screens opened from inside the tabs. onCreate reads the journal navigation model from the
 * intent, applies the journal theme and starts independent Rx loads for journal data, app config
 * and ads. When the journal data arrives, the bottom bar is built, the first tab is selected, and
 * the announcement count, medical-alert count and unread-feed lookup run in turn to decide the
 * Explore badge. A tab switch empties the back stack and replaces the container. A screen opened
 * from a fragment callback hides the top fragment and is added above it on the back stack. Shared
 * state such as the selected tab, journal bean, ads config and badge flags lives in the presenter,
 * and every subscription is kept in one CompositeDisposable that onDestroy disposes.
 */
package com.valronor.stmj.jat.newsstand.yajkd.journal.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.view.ArticleInPressFragment;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.AnnouncementBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.explore.view.ExploreSingleJournalFragment;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.view.ZoomableImageFragment;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.AllIssuesTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.view.AllIssuesFragment;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model.TocTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.adapter.JournalBottomNavRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.journal.adapter.JournalBottomNavRecyclerAdapter.OnJournalBottomNavItemSelectedListener;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.journal.presenter.JournalActivityPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.model.MostReadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.view.MostReadFragment;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.model.MultiJournalBottomNavOptionModel;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.notes.view.SingleJournalNotesFragment;
import com.valronor.stmj.jat.newsstand.yajkd.onboarding.model.IntroScreenNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.onboarding.view.IntroActivity;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.view.SingleJournalPushNotificationsFragment;
import com.valronor.stmj.jat.newsstand.yajkd.readinglist.view.SingleJournalReadingListFragment;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.MedicalAlertMediaListFragment;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.RssFeedFragment;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.SingleJournalRssFragment;
import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.search.view.SearchFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.AimsAndScopeFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.AnnouncementsFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.EditorialBoardFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.FaqFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.FeedbackFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.SingleAnnouncementFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.SupportFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.TermsAndConditionsFragment;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.usage.model.JournalSizeBean;
import com.valronor.stmj.jat.newsstand.yajkd.usage.view.IssuesUsageFragment;
import com.valronor.stmj.jat.newsstand.yajkd.usage.view.MultiJournalUsageFragment;
import com.valronor.stmj.jat.newsstand.yajkd.usage.view.SingleJournalUsageFragment;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragments reach this activity through the implemented listener interfaces, so each onOpen...
 * callback below turns a request from a fragment into either a fragment transaction or a new
 * activity.
 */
public class JournalHomeScreenActivity extends JournalBaseActivity implements JournalBaseFragment
    .OnFragmentInteractionListener, AnnouncementsFragment.OnAnnouncementOpenedListener,
    MultiJournalUsageFragment.OnJournalUsageScreenOpenedListener,
    IssuesUsageFragment.OnIssueUsageScreenOpenedListener {

  /**
   * Tab indexes match the order in which setupNavBarOptions adds its options (Journal, Search,
   * Explore, Notes, Reading), so reordering those options means changing these values as well.
   */
  public static final int POSITION_TAB_JOURNAL   = 0;
  public static final int POSITION_TAB_SEARCH    = 1;
  public static final int POSITION_TAB_EXPLORE   = 2;
  public static final int POSITION_TAB_NOTES     = 3;
  public static final int POSITION_TAB_BOOKMARK  = 4;
  /**
   * Back stack size seen at the previous change. It starts at 0 and lets
   * handleBackStackChangesForAnalytics tell a pop (the count shrinks) from a push.
   */
  private int mLastStackCount = 0;
  /**
   * Bound by ButterKnife.bind in onCreate, so these views are null before that call.
   */
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.iv_branding_logo)
  ImageView ivBrandingImage;
  @BindView(R.id.rv_bottom_nav_options)
  RecyclerView mRvBottomNavOption;
  /**
   * Banner ad container. hideBannerAd toggles it, and setupAdData hides it when offline or when no
   * ad config comes back.
   */
  @BindView(R.id.ll_banner_ad)
  LinearLayout mLlBannedAdView;
  /**
   * The app bar, bottom bar and close button are hidden and shown together by
   * onVideoRssFullScreen.
   */
  @BindView(R.id.layout_appbar)
  View mAppBarLayout;
  @BindView(R.id.bottom_nav_layout)
  View mBottomOptionContainer;
  @BindView(R.id.close_button)
  View mCloseButton;
  /**
   * Holds every Rx subscription started here. It is created in onCreate before the first load and
   * disposed in onDestroy, so no result callback touches views after the activity is gone.
   */
  private io.reactivex.disposables.CompositeDisposable    mJournalDisposable;
  /**
   * Holds the state shared across this class (selected tab, journal bean, ads config, badge
   * flags). It is set to null in onDestroy.
   */
  private JournalActivityPresenter        mJournalActivityPresenter;
  /**
   * Stays null until journal data has loaded and setupNavBarOptions runs, which is why
   * displayExploreBadge and onJournalDataAvailable check it.
   */
  private JournalBottomNavRecyclerAdapter mJournalBottomNavRecyclerAdapter;

  /**
   * Called by the bottom bar adapter with the tapped index. It may veto the switch, handle a
   * reselect, or swap the container to that tab's root fragment.
   */
  public OnJournalBottomNavItemSelectedListener mOnJournalBottomNavItemSelectedListener =
      new OnJournalBottomNavItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
          // The top fragment is checked first so that a push-notification settings screen with
          // unsaved changes can show its save dialog and block the switch.
          Fragment stackedFragment = getLastStackedFragment();
          if (isSaveDialogRequiredToDisplay(stackedFragment, position)) {
            return;
          }

          // The banner is hidden on the Explore tab and made visible on every other tab, even when
          // the tap only reselects the current tab.
          hideBannerAd(position == POSITION_TAB_EXPLORE);

          // Reselecting the current tab swaps nothing. On Explore only, it pops any screens
          // stacked above the Explore root.
          if (mJournalActivityPresenter.getSelectedTab() == position) {
            if (position == POSITION_TAB_EXPLORE) {
              clearBackStackUpToExploreFragment();
            }
            return;
          }

          // The presenter and the adapter are both updated before the fragment swap, so the next
          // tap compares against this new position.
          mJournalActivityPresenter.setSelectedTab(position);
          mJournalBottomNavRecyclerAdapter.setItemSelected(position);

          switch (position) {
            case POSITION_TAB_JOURNAL:
              switchFragmentWithClearBackStack(
                  JournalFragment.newInstance(mJournalActivityPresenter.getJournalBean()),
                  JournalFragment.class.getSimpleName());
              break;

            // Besides the journal ISSN, title and id, the search screen gets an issue PII and an
            // issue date read from shared preferences.
            case POSITION_TAB_SEARCH:
              switchFragmentWithClearBackStack(
                  SearchFragment.newInstance(new SearchNavigationModel(mJournalActivityPresenter
                      .getJournalBean().getJournalIssn(),
                      mJournalActivityPresenter.getJournalBean().getJournalTitle(),
                      mJournalActivityPresenter.getJournalBean().getJournalId(),
                      JBSMSharedPreference.INSTANCE
                      .getSearchTabIssuePii(JournalHomeScreenActivity.this),
                      JBSMSharedPreference.INSTANCE.getSearchTabIssueDate(JournalHomeScreenActivity
                          .this))),
                  SearchFragment.class.getSimpleName());
              break;

            // The Explore model combines the ISSN, the phone and tablet banner settings from the
            // ads config, the deep link info, the journal bean and the current RSS badge flag.
            // Explore analytics are sent after the switch has been committed.
            case POSITION_TAB_EXPLORE:
              switchFragmentWithClearBackStack(ExploreSingleJournalFragment.newInstance(
                  new ExploreNavigationModel(mJournalActivityPresenter.getJournalNavigationModel()
                      .getJournalIssn(), mJournalActivityPresenter.getJournalAdsConfigModel()
                      .getBannerPhone(), mJournalActivityPresenter.getJournalAdsConfigModel()
                      .getBannerTablet(), mJournalActivityPresenter.getDeepLinkInfoModel(),
                      mJournalActivityPresenter.getJournalBean(), mJournalActivityPresenter
                      .isDisplayRssBadge())), ExploreSingleJournalFragment.class
                  .getSimpleName());
              mJournalActivityPresenter.sendExploreAnalytics(getApplicationContext());
              break;

            case POSITION_TAB_NOTES:
              switchFragmentWithClearBackStack(
                  SingleJournalNotesFragment.newInstance(
                      mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(),
                      mJournalActivityPresenter.getJournalBean().getJournalTitle()),
                  SingleJournalNotesFragment.class.getSimpleName());

              break;

            case POSITION_TAB_BOOKMARK:
              switchFragmentWithClearBackStack(
                  SingleJournalReadingListFragment.newInstance(
                      mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(),
                      mJournalActivityPresenter.getJournalBean().getJournalTitle()),
                  SingleJournalReadingListFragment.class.getSimpleName());
              break;

            // Any index outside the five constants falls back to the Journal tab root.
            default:
              switchFragmentWithClearBackStack(
                  JournalFragment.newInstance(mJournalActivityPresenter.getJournalBean()),
                  JournalFragment.class.getSimpleName());
          }
        }
      };

  /**
   * Empties the back stack so the Explore root in the container shows again. Nothing happens when
   * the stack is empty or when Explore is already on top. Example: with stack [TocFragment,
   * SupportFragment] over Explore, the oldest entry (TocFragment) is popped inclusively, which
   * removes both.
   */
  private void clearBackStackUpToExploreFragment() {
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      Fragment lastStackedFragment = getLastStackedFragment();
      if (lastStackedFragment != null && !(lastStackedFragment instanceof
          ExploreSingleJournalFragment)) {

        FragmentManager.BackStackEntry oldestBackStack = getSupportFragmentManager().getBackStackEntryAt(0);
        // Popping only happens when the oldest entry has a non-blank name. Entries added by
        // switchFragment always use the fragment tag as their name.
        if (oldestBackStack != null && !StringUtils.isBlank(oldestBackStack.getName())) {
          getSupportFragmentManager().popBackStack(oldestBackStack.getId(), 1 /* POP_BACK_STACK_INCLUSIVE */);
          // Runs the pop right away instead of on the next frame, so the fragment manager is
          // already settled when this method returns.
          getSupportFragmentManager().executePendingTransactions();
        }
      }
    }
  }

  /**
   * The badge shows if there is at least one unread announcement or the RSS flag is set. Example:
   * 0 unread announcements with the RSS flag true still shows the badge.
   */
  private void displayExploreBadge() {
    if (mJournalBottomNavRecyclerAdapter == null) return;

    boolean displayBadge = mJournalActivityPresenter.getUnreadAnnouncementCounts() > 0 ||
        mJournalActivityPresenter.isDisplayRssBadge();
    mJournalBottomNavRecyclerAdapter.updateBadge(POSITION_TAB_EXPLORE, displayBadge);
  }

  /**
   * After returning from another activity, the fragment on top resends its screen analytics,
   * provided it extends GenericBaseFragment.
   */
  private void handleActivityResultForAnalytics() {
    if (getLastStackedFragment() != null && getLastStackedFragment() instanceof
        GenericBaseFragment) {
      ((GenericBaseFragment) getLastStackedFragment()).onSendAnalyticsForScreen();
    }
  }

  /**
   * Analytics are resent only when the stack shrinks, that is, when a pop reveals an earlier
   * screen. Example: going from 2 entries to 1 resends for the revealed fragment, while going from
   * 1 to 2 does not. The stored count is updated on every change.
   */
  private void handleBackStackChangesForAnalytics() {
    int currentStackCount = getSupportFragmentManager().getBackStackEntryCount();
    if (getLastStackedFragment() != null && getLastStackedFragment() instanceof
        GenericBaseFragment && mLastStackCount > currentStackCount) {
      ((GenericBaseFragment) getLastStackedFragment()).onSendAnalyticsForScreen();
    }
    mLastStackCount = currentStackCount;
  }

  /**
   * When offline, no request is made and the badge is redrawn from the flags already held. When
   * online, the medical-alert count is fetched and passed to the unread-feed check.
   */
  private void handleRssBadge() {
    if (!AppUtils.checkNetwork(getApplicationContext())) {
      displayExploreBadge();
      return;
    }

    mJournalDisposable.add(mJournalActivityPresenter.callMedicalAlertsForBadge().observeOn(io.reactivex.android.schedulers.AndroidSchedulers
        .mainThread()).subscribe(medicalAlertsList -> checkRssEntriesAvailableInDb(medicalAlertsList.size
            ()), throwable -> {
      // On a failed request the count is taken as 0, so the unread-feed check and the badge update
      // still run.
      checkRssEntriesAvailableInDb(0);
      Log.e(JournalHomeScreenActivity.class.getName(), "RxError on handleRssBadge Call: " +
          throwable.getMessage(), throwable);
    }));
  }

  /**
   * Asks FeedServiceHelper whether the journal's ISSN has unread feed items and uses that answer
   * alone as the RSS badge flag. rssFeedCount only decides whether the presenter is first told to
   * update stored RSS entries.
   */
  private void checkRssEntriesAvailableInDb(final int rssFeedCount) {
    mJournalDisposable.add(FeedServiceHelper.hasUnreadJournalFeeds(this,
        mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(isUnreadItemAvailable -> {
            if (rssFeedCount > 0)
              mJournalActivityPresenter.updateRssEntriesInDb(rssFeedCount > 0);

            mJournalActivityPresenter.setDisplayRssBadge(isUnreadItemAvailable);
            displayExploreBadge();
        }, throwable -> {
            // If the lookup fails, the RSS flag is cleared and the badge is redrawn, so an error
            // never leaves a stale badge showing.
            mJournalActivityPresenter.setDisplayRssBadge(false);
            displayExploreBadge();
            Log.e(JournalHomeScreenActivity.class.getName(), "RxError on checkRssEntriesAvailableInDb " +
                "Call: " + throwable.getMessage(), throwable);
        }));
  }

  /**
   * Returns true, which aborts the tab switch, only when the top fragment is the push-notification
   * settings screen and its save button is enabled. In that case the dialog gets position + 3 (tab
   * 0 passes 3, tab 4 passes 7). Positions outside 0–4, or a disabled save button, return false.
   */
  private boolean isSaveDialogRequiredToDisplay(Fragment stackedFragment, int position) {
    if (stackedFragment instanceof SingleJournalPushNotificationsFragment) {
      SingleJournalPushNotificationsFragment fragment = (SingleJournalPushNotificationsFragment)
          stackedFragment;
      if (fragment.mPresenter.isSaveButtonEnabled()) {
        if (position == 0) {
          fragment.displaySaveDialog(3, fragment.mDialogButtonListener);
          return true;
        } else if (position == 1) {
          fragment.displaySaveDialog(4, fragment.mDialogButtonListener);
          return true;
        } else if (position == 2) {
          fragment.displaySaveDialog(5, fragment.mDialogButtonListener);
          return true;
        } else if (position == 3) {
          fragment.displaySaveDialog(6, fragment.mDialogButtonListener);
          return true;
        } else if (position == 4) {
          fragment.displaySaveDialog(7, fragment.mDialogButtonListener);
          return true;
        }
      } else {
        return false;
      }
    }
    return false;
  }

  /**
   * Skipped entirely in a multi-journal app. Otherwise the config model is stored in the presenter
   * before displayUpdateVersionDialog is called.
   */
  private void loadConfigData() {
    if (mJournalActivityPresenter.isMultiJournalApp()) return;
    mJournalDisposable.add(mJournalActivityPresenter.getAppConfigData().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(model -> {
            mJournalActivityPresenter.setAppConfigModel(model);
            mJournalActivityPresenter.displayUpdateVersionDialog();
        }, this::logConfigDataError)
    );
  }

  /**
   * Declared with throws Exception so it can serve as an RxJava error Consumer through a method
   * reference.
   */
  public void logConfigDataError(Throwable throwable) throws Exception {
    Log.e(JournalHomeScreenActivity.class.getName(), "RxError on loadConfigData in " +
        JournalHomeScreenActivity.class.getSimpleName() + " : " + throwable.getMessage(),
        throwable);
  }

  /**
   * The main startup chain. The bean is stored first because every later step reads it through
   * getJournalBean. The announcement count is then requested, which leads on to the RSS badge, and
   * finally the bottom bar is built. If the load fails, the activity closes.
   */
  private void loadData() {
    mJournalDisposable.add(mJournalActivityPresenter.getJournalDataFromDb().observeOn(io.reactivex.android.schedulers.AndroidSchedulers
        .mainThread()).subscribe(journalBean -> {
        mJournalActivityPresenter.setJournalBean(journalBean);
        ivBrandingImage.setContentDescription(mJournalActivityPresenter.getJournalBean()
            .getJournalTitle());
        setAppBaseActivityData();
        mJournalActivityPresenter.startDownloadThemes();
        handleUnreadAnnouncementsCount();
        onJournalDataAvailable();
    }, throwable -> {
        Log.e(JournalHomeScreenActivity.class.getName(), "RxError on loadData in " +
            JournalHomeScreenActivity.class.getSimpleName() + " : " + throwable.getMessage(),
            throwable);
        onJournalDataNotAvailable();
    }));
  }

  /**
   * The RSS badge check runs whether or not the count arrives. On failure the presenter keeps
   * whatever count it held before.
   */
  public void handleUnreadAnnouncementsCount() {
    mJournalDisposable.add(mJournalActivityPresenter.getUnreadAnnouncementCount().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(unreadAnnouncementCounts -> {
            mJournalActivityPresenter.setUnreadAnnouncementCounts(unreadAnnouncementCounts);
            handleRssBadge();
        }, throwable -> {
            handleRssBadge();
            Log.e(JournalHomeScreenActivity.class.getName(), "RxError on " +
                "handleUnreadAnnouncementsCount Call: " + throwable.getMessage(), throwable);
        }));
  }

  /**
   * Builds the five options and then asks the adapter to select Explore when the presenter flags
   * navigation to the Explore section, and Journal otherwise.
   */
  private void onJournalDataAvailable() {
    setupNavBarOptions();

    if (mJournalBottomNavRecyclerAdapter != null)
      mJournalBottomNavRecyclerAdapter.onItemSelect(mJournalActivityPresenter
          .isNavigateToExploreSection() ? POSITION_TAB_EXPLORE : POSITION_TAB_JOURNAL);
  }

  /**
   * The activity closes when no journal could be loaded, since every tab and screen here reads the
   * journal bean.
   */
  private void onJournalDataNotAvailable() {
    finish();
  }

  /**
   * Gives the base activity the ISSN and the toolbar menu-item colour for its download badge. It
   * runs after the data load and again after every activity result.
   */
  private void setAppBaseActivityData() {
    setAppBaseActivityDataToDisplayDownloadBadge(mJournalActivityPresenter.getJournalBean()
            .getJournalIssn(),
        mJournalActivityPresenter.getThemeModel().getColorToolBarMenuItem());
  }

  /**
   * When offline, the banner is hidden without any request. A null model from the presenter also
   * hides it. Otherwise the config is stored, which the Explore tab later reads, and the banner
   * view is filled.
   */
  private void setupAdData() {
    if (!AppUtils.checkNetwork(JournalHomeScreenActivity.this)) {
      mLlBannedAdView.setVisibility(View.GONE);
      return;
    }

    mJournalDisposable.add(mJournalActivityPresenter.setupAdData(this,
        mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(model -> {
            if (model == null) {
              mLlBannedAdView.setVisibility(View.GONE);
              return;
            }
            mJournalActivityPresenter.setJournalAdsConfigModel(model);
            mJournalActivityPresenter.setupBannerAdView(JournalHomeScreenActivity.this, mLlBannedAdView);
        }, this::logAdSetupError)
    );
  }

  /**
   * Same Consumer-compatible signature as logConfigDataError, used as the ad setup error handler.
   */
  public void logAdSetupError(Throwable e) throws Exception {
    Log.e(JournalHomeScreenActivity.class.getName(), "RxError on setupAdData in " +
        JournalHomeScreenActivity.class.getSimpleName() + " : " + e.getMessage(),
        e);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    setContentView(R.layout.activity_journal_home_screen);
    registerForegroundListener();

    // Views are bound here, before any method below uses them.
    ButterKnife.bind(this);

    // The android.transition Fade and Slide classes exist only from API 21 on, so window
    // transitions are set up only on those versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setupWindowAnimation();
    }

    AppUtils.setPortraitMode(this);
    // The disposable and the presenter must exist before the intent is read and before any load
    // adds a subscription.
    mJournalDisposable = new io.reactivex.disposables.CompositeDisposable();
    mJournalActivityPresenter = new JournalActivityPresenter(this);

    // Deep link info is stored first, because isFromPushNotificationDeepLink reads it to decide
    // where the navigation model comes from.
    if (getIntent() != null) {
      mJournalActivityPresenter.setDeepLinkInfoModel(
          getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO)));

      JournalNavigationModel journalNavigationModel = getIntent().getExtras().getParcelable
          (getString(R.string.EXTRA_JOURNAL_NAVIGATION_MODEL));

      // For a push-notification deep link, the navigation model comes from the deep link info
      // instead of the intent extra, and the intent is then handed to clearDeepLinkData.
      if (mJournalActivityPresenter.isFromPushNotificationDeepLink()) {
        journalNavigationModel = mJournalActivityPresenter.getDeepLinkInfoModel()
            .getJournalNavigationModel();
        clearDeepLinkData(getIntent());
      }

      // A null model leaves the presenter's current navigation model unchanged.
      if (journalNavigationModel != null) {
        mJournalActivityPresenter.setJournalNavigationModel(journalNavigationModel);
      }
    }

    // The toolbar has to be the action bar before the branding logo and setupThemeBasedOnJournal
    // look it up.
    setSupportActionBar(mToolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("");
      configureBrandingLogoInToolBar(ivBrandingImage, mJournalActivityPresenter
          .getJournalNavigationModel().getJournalIssn());
    }

    // The theme is applied before the loads start. The three loads run independently, so their
    // results can arrive in any order.
    setupThemeBasedOnJournal();
    loadData();
    loadConfigData();
    setupAdData();
    // Every back stack change after this point goes through the pop-only analytics check.
    getSupportFragmentManager().addOnBackStackChangedListener(() -> handleBackStackChangesForAnalytics());
  }


  /**
   * Builds the five bottom options in the same order as the POSITION_TAB constants. Each option
   * uses the theme accent colour and a default colour resource, so the accent string must be a
   * colour Color.parseColor accepts. Journal or Explore starts marked, based on the presenter's
   * Explore flag.
   */
  private void setupNavBarOptions() {
    String accentColor = mJournalActivityPresenter.getThemeModel().getColorAccent();
    ArrayList<MultiJournalBottomNavOptionModel> navOptions = new ArrayList<>();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
        LinearLayoutManager.HORIZONTAL, false);
    mRvBottomNavOption.setLayoutManager(linearLayoutManager);
    mRvBottomNavOption.setHasFixedSize(true);

    navOptions.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_journal),
        Color.parseColor(accentColor), androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color
        .navigation_view_tabs_icon_text_default_color), R.drawable.ic_journal_24dp,
        !mJournalActivityPresenter.isNavigateToExploreSection()));
    navOptions.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_search),
        Color.parseColor(accentColor), androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color
        .navigation_view_tabs_icon_text_default_color), R.drawable.ic_search_24dp, false));

    navOptions.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_explore),
        Color.parseColor(accentColor), androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color
        .navigation_view_tabs_icon_text_default_color), R.drawable.ic_explore_24dp,
        mJournalActivityPresenter.isNavigateToExploreSection()));

    navOptions.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_notes),
        Color.parseColor(accentColor), androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color
        .navigation_view_tabs_icon_text_default_color), R.drawable.ic_notes_24dp,
        false));

    navOptions.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_reading),
        Color.parseColor(accentColor), androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color
        .navigation_view_tabs_icon_text_default_color), R.drawable.ic_reading_24dp, false));

    mRvBottomNavOption.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
    UIUtils.removeItemAnimatorOfRecyclerView(mRvBottomNavOption);
    // The adapter gets the tab listener above, so taps on these options reach onItemSelected.
    mJournalBottomNavRecyclerAdapter = new JournalBottomNavRecyclerAdapter(navOptions,
        mOnJournalBottomNavItemSelectedListener);
    mRvBottomNavOption.setAdapter(mJournalBottomNavRecyclerAdapter);
  }

  /**
   * The status bar colour comes from the journal theme's primary dark colour. The toolbar
   * background is only set when an action bar exists.
   */
  private void setupThemeBasedOnJournal() {
    ThemeModel themeModel = mJournalActivityPresenter.getThemeModel();
    UIUtils.setStatusBarColor(this, Color.parseColor(themeModel.getColorPrimaryDark()));

    if (getSupportActionBar() == null) return;
    UIUtils.setToolBarBackground(getSupportActionBar(), this,
        Color.parseColor(themeModel.getColorToolBar()));

  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void setupWindowAnimation() {
    // The casts expect the inflated transition resources to be a Fade and a Slide. Any other root
    // type throws ClassCastException.
    Fade fade = (Fade) TransitionInflater.from(this).inflateTransition(R.transition
        .activity_fade);
    Slide slide = (Slide) TransitionInflater.from(this).inflateTransition(R.transition
        .activity_slide);

    getWindow().setEnterTransition(fade);
    getWindow().setExitTransition(slide);
  }

  /**
   * Disposing stops pending Rx callbacks from reaching views. Clearing the presenter turns
   * clearDeepLinkData into a no-op and skips the presenter call in onBackPressed.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mJournalDisposable != null && !mJournalDisposable.isDisposed()) mJournalDisposable
        .dispose();
    mJournalActivityPresenter = null;
  }

  /**
   * Forwards to the same presenter handler as onActivityResult, but with fixed -1 codes, null data
   * and a final flag of true instead of false.
   */
  @Override
  public void onApplicationForeground() {
    mJournalActivityPresenter.handleOnActivityResult(getSupportFragmentManager(), -1,
        -1, null, true);
  }

  public void clearDeepLinkData(Intent intent) {
    if (mJournalActivityPresenter == null) return;
    mJournalActivityPresenter.clearDeepLinkData(intent);
  }

  /**
   * Returns from ArticleDetailActivity or LoginActivity land here. The top fragment resends
   * analytics, the download badge data is refreshed, and the presenter handles the result with the
   * flag false.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (getSupportFragmentManager() == null) return;
    handleActivityResultForAnalytics();
    setAppBaseActivityData();
    mJournalActivityPresenter.handleOnActivityResult(getSupportFragmentManager(),
        requestCode, resultCode, data, false);
  }

  /**
   * With a non-empty stack, the top fragment is found by the top entry's name used as a tag. This
   * works because switchFragment uses the same string for both. With an empty stack, it returns
   * whatever sits in the container, which can be null before the first tab has been placed.
   */
  public Fragment getLastStackedFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();

    if (fragmentManager.getBackStackEntryCount() > 0) {
      FragmentManager.BackStackEntry backStackEntryAt = fragmentManager
          .getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
      return fragmentManager.findFragmentByTag(backStackEntryAt.getName());
    } else {
      return fragmentManager.findFragmentById(R.id
          .activity_journal_home_screen_container);
    }
  }

  @Override
  public void onBackPressed() {
    // When at most one journal is stored, the presenter handles the back press first. Back
    // handling then continues below in every case.
    if (mJournalActivityPresenter != null && JBSMSharedPreference.INSTANCE.getJournalCount(this) <= 1) {
      mJournalActivityPresenter.handleBackPress(this);
    }

    // The first fragment in the manager's list that implements OnBackPressedListener decides: true
    // runs the default back, false consumes it. Either way, the method stops at that fragment.
    // Hidden fragments are in this list too.
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    if (fragments != null) {
      for (Fragment fragment : fragments) {
        if (fragment instanceof MultiJournalHomeScreenActivity.OnBackPressedListener) {
          if (((MultiJournalHomeScreenActivity.OnBackPressedListener) fragment).onBackPressed())
            super.onBackPressed();
          return;
        }
      }
    }

    // With no listener fragment present, the default back pops the top entry, or closes the
    // activity once the stack is empty.
    super.onBackPressed();
  }

  /**
   * The article is opened as a separate activity started for a result, so onActivityResult runs
   * when the user comes back.
   */
  @Override
  public void onOpenArticleDetail(View view, int articleType,
                                  String articleTypeTitle, ArticleInfo articleInfo,
                                  List<String> articleDetailUrlList) {
    ArticleDetailTransferModel articleDetailTransferModel = new ArticleDetailTransferModel
        (2, articleType, articleTypeTitle,
            mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(),
            articleInfo.getIssuePII(), articleInfo.getArticleInfoId(), articleDetailUrlList);

    Intent intent = new Intent(this, ArticleDetailActivity.class);
    intent.putExtra(getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL),
        articleDetailTransferModel);
    startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_CODE_ARTICLE_DETAILS));
  }

  /**
   * A null issueInfo means the journal's current issue. A new IssueInfo is built from that issue's
   * PII alone, and its date, volume and number getters feed the transfer model just as in the
   * other branch.
   */
  @Override
  public void onOpenTocFragment(
      View sharedElement,
      IssueInfo issueInfo,
      boolean isBookmarkFiltered,
      boolean isHighlightFiltered) {

    TocTransferModel tocTransferModel;
    if (issueInfo == null) {
      issueInfo = new IssueInfo(mJournalActivityPresenter.getJournalBean().getIssue()
          .getIssuePII());
      tocTransferModel = new TocTransferModel(mJournalActivityPresenter.getJournalBean()
          .getJournalId(),
          mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(),
          mJournalActivityPresenter.getJournalBean().getJournalAccessType(),
          mJournalActivityPresenter.getJournalBean().getColorCode(),
          mJournalActivityPresenter.getJournalBean().getJournalType(),
          issueInfo.getIssuePII(),
          issueInfo.getReleaseDate(),
          issueInfo.getVol(),
          issueInfo.getIssueNo());
    } else {
      tocTransferModel = new TocTransferModel(mJournalActivityPresenter.getJournalBean()
          .getJournalId(),
          mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(),
          mJournalActivityPresenter.getJournalBean().getJournalAccessType(),
          mJournalActivityPresenter.getJournalBean().getColorCode(),
          mJournalActivityPresenter.getJournalBean().getJournalType(),
          issueInfo.getIssuePII(),
          issueInfo.getReleaseDate(),
          issueInfo.getVol(),
          issueInfo.getIssueNo());
    }

    tocTransferModel.setBookmarkFiltered(isBookmarkFiltered);
    tocTransferModel.setNotesFiltered(isHighlightFiltered);
    // The banner is made visible for the table of contents. This overload does that, while the one
    // taking a ready-made model leaves the banner as it is.
    hideBannerAd(false);
    switchFragment(
        TocFragment.newInstance(tocTransferModel),
        TocFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_issue_toc));
  }

  @Override
  public void onOpenTocFragment(View sharedElement, TocTransferModel tocTransferModel) {
    switchFragment(
        TocFragment.newInstance(tocTransferModel),
        TocFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_issue_toc));
  }

  @Override
  public void onOpenLoginScreen(View sharedElement, String openingSource) {
    Intent intent = new Intent(this, LoginActivity.class);
    LoginNavigationModel model = new LoginNavigationModel(openingSource);
    intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), model);

    androidx.core.app.ActivityOptionsCompat optionsCompat = androidx.core.app.ActivityOptionsCompat
        .makeSceneTransitionAnimation(this, sharedElement, getString(R.string.transition_string_login));

    androidx.core.app.ActivityCompat.startActivityForResult(this, intent,
        getResources().getInteger(R.integer.REQUEST_LOGIN), optionsCompat.toBundle());
  }

  @Override
  public void onOpenSupportFragment(View sharedElement) {
    switchFragment(
        SupportFragment.newInstance(mJournalActivityPresenter.getJournalBean().getJournalIssn(),
            mJournalActivityPresenter.getJournalBean().getJournalTitle()),
        SupportFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_support));
  }

  @Override
  public void onOpenFaqFragment(View sharedElement) {
    switchFragment(
        FaqFragment.newInstance(mJournalActivityPresenter.getJournalBean().getJournalIssn(),
            mJournalActivityPresenter.getJournalBean().getJournalTitle()),
        FaqFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_faq));
  }

  @Override
  public void onOpenTermsAndConditionsFragment(View sharedElement) {
    switchFragment(
        TermsAndConditionsFragment.newInstance(),
        TermsAndConditionsFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_terms_and_conditions));
  }

  @Override
  public void onOpenAimsAndScopeFragment(View sharedElement) {
    switchFragment(
        AimsAndScopeFragment.newInstance(mJournalActivityPresenter.getJournalBean().getJournalId()),
        AimsAndScopeFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_aims_and_scope));
  }

  @Override
  public void onOpenEditorsAndBoardsFragment(View sharedElement) {
    switchFragment(
        EditorialBoardFragment.newInstance(mJournalActivityPresenter.getJournalBean().getJournalId()),
        EditorialBoardFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_editorial_board));
  }

  @Override
  public void onOpenAipDetailFragment(View sharedElement, AipNavigationModel aipNavigationModel) {
    AipNavigationModel model = aipNavigationModel == null ? new AipNavigationModel
        (mJournalActivityPresenter.getJournalBean().getJournalId(),
            mJournalActivityPresenter.getJournalBean().getJournalIssn(),
            mJournalActivityPresenter.getJournalBean().getJournalTitle(),
            mJournalActivityPresenter.getJournalBean().getAipTitle()) :
        aipNavigationModel;
    hideBannerAd(false);
    switchFragment(
        ArticleInPressFragment.newInstance(model),
        ArticleInPressFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_aip));
  }

  @Override
  public void onOpenAnnouncementsFragment(View sharedElement) {
    switchFragment(
        AnnouncementsFragment.newInstance(mJournalActivityPresenter.getJournalNavigationModel()
                .getJournalIssn(),
            mJournalActivityPresenter.getJournalBean().getJournalTitle()), AnnouncementsFragment
            .class.getSimpleName(), sharedElement, getString(R.string
            .transition_string_announcements));
  }

  @Override
  public void onOpenGettingStartedScreen(View sharedElement, boolean isGettingStartedScreen) {
    Intent intent = new Intent(this, IntroActivity.class);
    IntroScreenNavigationModel model = new IntroScreenNavigationModel(true);
    model.setJournalsCount(JBSMSharedPreference.INSTANCE.getJournalCount(getApplicationContext()));
    intent.putExtra(getString(R.string.EXTRA_INTRO_SCREEN_NAVIGATION_MODEL), model);

    androidx.core.app.ActivityOptionsCompat optionsCompat = androidx.core.app.ActivityOptionsCompat
        .makeSceneTransitionAnimation(this, sharedElement, getString(R.string.transition_string_getting_started));

    androidx.core.content.ContextCompat.startActivity(this, intent, optionsCompat.toBundle());
  }

  @Override
  public void onOpenMostReadDetailFragment(View sharedElement, MostReadNavigationModel
      mostReadNavigationModel) {
    MostReadNavigationModel model = mostReadNavigationModel == null ? new
        MostReadNavigationModel(mJournalActivityPresenter.getJournalBean().getJournalId(),
        mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(),
        mJournalActivityPresenter.getJournalBean().getJournalTitle()) : mostReadNavigationModel;

    hideBannerAd(false);
    switchFragment(
        MostReadFragment.newInstance(model),
        MostReadFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_most_read));
  }

  /**
   * With more than one stored journal, the multi-journal usage list opens. Otherwise the
   * single-journal usage screen opens directly, with its own transition name.
   */
  @Override
  public void onOpenUsageFragment(View sharedElement) {
    Fragment fragment;
    String fragmentTag;
    int transitionStringId;

    if (JBSMSharedPreference.INSTANCE.getJournalCount(getApplicationContext()) > 1) {
      fragment = MultiJournalUsageFragment.newInstance(mJournalActivityPresenter.getJournalBean()
          .getJournalIssn());
      fragmentTag = MultiJournalUsageFragment.class.getSimpleName();
      transitionStringId = R.string.transition_string_usage;
    } else {
      fragment = SingleJournalUsageFragment.newInstance(String.valueOf(mJournalActivityPresenter
          .getJournalBean().getJournalId()), mJournalActivityPresenter.getJournalBean().getJournalTitle(),
          mJournalActivityPresenter.getJournalBean().getJournalIssn());
      fragmentTag = SingleJournalUsageFragment.class.getSimpleName();
      transitionStringId = R.string.transition_string_single_journal_usage;
    }

    switchFragment(
        fragment, fragmentTag, sharedElement, getString(transitionStringId));
  }

  @Override
  public void onOpenPushNotificationsFragment(View sharedElement) {
    switchFragment(
        SingleJournalPushNotificationsFragment.newInstance(false,
            mJournalActivityPresenter.getJournalBean().getJournalTitle(),
            mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn()),
        SingleJournalPushNotificationsFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_push_notifications));
  }

  @Override
  public void onOpenRssFragment(View sharedElement, String rssFeedUrl) {
    hideBannerAd(false);
    switchFragment(
        SingleJournalRssFragment.newInstance(mJournalActivityPresenter.getJournalBean().getJournalId(),
            mJournalActivityPresenter.getJournalBean().getJournalIssn(),
            mJournalActivityPresenter.getJournalBean().getJournalTitle(), rssFeedUrl),
        SingleJournalRssFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_journal_central_rss));
  }

  @Override
  public void onRssFeedSelected(View sharedElement, RssFeedInfo rssFeedInfo) {
    switchFragment(
        RssFeedFragment.newInstance(rssFeedInfo.getFeedId(),
            mJournalActivityPresenter.getJournalBean().getJournalIssn(),
            mJournalActivityPresenter.getJournalBean().getJournalTitle(), rssFeedInfo.getRssFeedTitle()),
        RssFeedFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_journal_rss));
  }

  @Override
  public void onOpenFeedbackFragment(View sharedElement) {
    switchFragment(
        FeedbackFragment.newInstance(mJournalActivityPresenter.getJournalNavigationModel()
                .getJournalIssn(),
            mJournalActivityPresenter.getJournalBean().getJournalTitle()), FeedbackFragment.class.getSimpleName
            (), sharedElement, getString(R.string.transition_string_feedback));
  }

  /**
   * Pushed through the overload without a shared element, since this callback receives no view.
   */
  @Override
  public void onAnnouncementOpened(AnnouncementBean announcementDataModel) {
    switchFragment(
        SingleAnnouncementFragment.newInstance(announcementDataModel.getAnnouncementTitle(),
            announcementDataModel.getAnnouncementText(),
            mJournalActivityPresenter.getJournalBean().getJournalTitle(),
            mJournalActivityPresenter.getJournalBean().getJournalIssn()),
        SingleAnnouncementFragment.class.getSimpleName());
  }

  @Override
  public void onIssueUsageScreenOpened(View sharedElement, JournalSizeBean journalSizeBean) {
    switchFragment(
        IssuesUsageFragment.newInstance(journalSizeBean.getJournalId(), journalSizeBean
                .getJournalName(), mJournalActivityPresenter.getJournalBean().getJournalIssn()),
        IssuesUsageFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_issues_usage));
  }

  @Override
  public void onJournalUsageScreenOpened(View sharedElement, JournalSizeBean journalSizeBean) {
    switchFragment(
        SingleJournalUsageFragment.newInstance(String.valueOf(journalSizeBean.getJournalId()),
            journalSizeBean.getJournalName(), mJournalActivityPresenter.getJournalBean().getJournalIssn()),
        SingleJournalUsageFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_single_journal_usage));
  }

  @Override
  public void onOpenAllIssuesFragment(String year, View sharedElement) {
    AllIssuesTransferModel allIssuesTransferModel = new AllIssuesTransferModel();
    allIssuesTransferModel.setJournalId(mJournalActivityPresenter.getJournalBean().getJournalId());
    allIssuesTransferModel.setJournalIssn(mJournalActivityPresenter.getJournalNavigationModel()
        .getJournalIssn());
    allIssuesTransferModel.setJournalAccessType(mJournalActivityPresenter.getJournalBean()
        .getJournalAccessType());
    allIssuesTransferModel.setSelectedYear(year);
    allIssuesTransferModel.setDeepLinkInfoModel(mJournalActivityPresenter.getDeepLinkInfoModel());

    hideBannerAd(false);
    switchFragment(
        AllIssuesFragment.newInstance(allIssuesTransferModel),
        AllIssuesFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_all_issues));
  }

  @Override
  public void onMediaFeedSelected(View sharedElement,
                                  ArrayList<MedicalAlertMediaModel> medicalAlertMediaModelList,
                                  String title, MedicalAlertType medicalAlertType) {
    switchFragment(
        MedicalAlertMediaListFragment.newInstance(
            medicalAlertType,
            medicalAlertMediaModelList,
            title,
            mJournalActivityPresenter.getJournalBean().getJournalIssn(),
            mJournalActivityPresenter.getJournalBean().getJournalTitle()),
        MedicalAlertMediaListFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_journal_media_feed));
  }

  @Override
  public void onOpenCmeFragment(View sharedElement) {
  }

  @Override
  public void onOpenZoomableImageFragment(View sharedElement,
                                          ZoomableImageNavigationModel zoomableImageNavigationModel) {
    switchFragment(
        ZoomableImageFragment.newInstance(zoomableImageNavigationModel),
        ZoomableImageFragment.class.getSimpleName(),
        sharedElement,
        getString(R.string.transition_string_zoomable_image));
  }


  /**
   * Adds a screen on top without a shared-element transition. Fragment reordering is allowed,
   * using setReorderingAllowed on API 26 and later and setAllowOptimization, its earlier name,
   * before that.
   */
  private void switchFragment(Fragment fragment, String fragmentTag) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      transaction.setReorderingAllowed(true);
    } else {
      transaction.setAllowOptimization(true);
    }

    Fragment lastStackedFragment = getLastStackedFragment();

    // Without a current fragment, for example before the first tab has been placed, nothing is
    // committed and the request is dropped.
    if (lastStackedFragment == null) {
      return;
    }

    // Hiding rather than replacing keeps the previous fragment's view and state. A back pop
    // reverses the transaction and shows it again.
    transaction.hide(lastStackedFragment);
    transaction.add(R.id.activity_journal_home_screen_container, fragment, fragmentTag);
    // The back stack name equals the tag, which getLastStackedFragment depends on to find the top
    // fragment.
    transaction.addToBackStack(fragmentTag);
    transaction.commit();
  }


  private void switchFragment(Fragment fragment, String fragmentTag, View sharedElement,
                              String transitionName) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      transaction.setReorderingAllowed(true);
    } else {
      transaction.setAllowOptimization(true);
    }

    if (getLastStackedFragment() == null) {
      return;
    }

    transaction.hide(getLastStackedFragment());
    // The shared element is attached below API 21 unconditionally, or on newer versions only when
    // the view has a non-blank transition name.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !StringUtils.isBlank(sharedElement
        .getTransitionName())) {
      transaction.addSharedElement(sharedElement, transitionName);
    }
    transaction.add(R.id.activity_journal_home_screen_container, fragment, fragmentTag);
    transaction.addToBackStack(fragmentTag);
    transaction.commit();
  }

  /**
   * Tab roots are placed with replace and never added to the back stack, so each tab's root is the
   * container's base and a back press from it closes the activity. Example: with stack [Toc,
   * Support], both entries are popped synchronously, then the new tab root replaces the container.
   */
  private void switchFragmentWithClearBackStack(Fragment fragment, String fragmentTag) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (fragmentManager.getBackStackEntryCount() > 0) {
      FragmentManager.BackStackEntry oldestBackStack = getSupportFragmentManager().getBackStackEntryAt(0);
      getSupportFragmentManager().popBackStack(oldestBackStack.getId(), 1 /* POP_BACK_STACK_INCLUSIVE */);
      getSupportFragmentManager().executePendingTransactions();
    }

    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.activity_journal_home_screen_container, fragment, fragmentTag);
    transaction.commit();
  }

  /**
   * true sets GONE and false sets VISIBLE. Showing does not check whether an ad was ever loaded.
   */
  public void hideBannerAd(boolean hideAd) {
    mLlBannedAdView.setVisibility(hideAd ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onVideoRssFullScreen(boolean displayVideoFullScreen) {
    // Nothing changes unless an action bar exists. In full screen, the bottom bar, close button,
    // app bar and action bar are hidden together, and they are all restored together when full
    // screen ends.
    if (getSupportActionBar() != null) {
      mBottomOptionContainer.setVisibility(displayVideoFullScreen ? View.GONE : View.VISIBLE);
      mCloseButton.setVisibility(displayVideoFullScreen ? View.GONE : View.VISIBLE);
      mAppBarLayout.setVisibility(displayVideoFullScreen ? View.GONE : View.VISIBLE);

      if (displayVideoFullScreen) {
        getSupportActionBar().hide();
      } else {
        getSupportActionBar().show();
      }
    }
  }

  @Override
  public void refreshAipList(List<String> articlesPiiList) {
    // The removed PIIs reach the journal screen only when it is on top. Otherwise the list is
    // ignored.
    if (getLastStackedFragment() != null && getLastStackedFragment() instanceof JournalFragment) {
      ((JournalFragment) getLastStackedFragment()).updateAipScreenForRemovingArticles
          (articlesPiiList);
    }
  }

  @Override
  public void onOpenArticleDetail(View sharedElement, ArticleDetailTransferModel
      articleDetailTransferModel) {
    Intent intent = new Intent(this, ArticleDetailActivity.class);
    intent.putExtra(getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL),
        articleDetailTransferModel);

    androidx.core.app.ActivityOptionsCompat optionsCompat = androidx.core.app.ActivityOptionsCompat
        .makeSceneTransitionAnimation(this, sharedElement, getString(R.string.transition_string_article));

    androidx.core.app.ActivityCompat.startActivityForResult(this, intent,
        getResources().getInteger(R.integer.REQUEST_CODE_ARTICLE_DETAILS), optionsCompat.toBundle());
  }
}
