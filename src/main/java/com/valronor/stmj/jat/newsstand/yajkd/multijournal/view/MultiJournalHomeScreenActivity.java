/*
 * Hosts the multi-journal home screen, where a five-tab bottom bar swaps the root fragment in one
 * container. Callbacks from those fragments either stack detail fragments on top or start other
 * activities. A tab switch clears the back stack and replaces the root. A stacked screen hides the
 * current top and is added with a back-stack entry named by its class, which
 * getLastStackedFragment relies on to find the top. A MultiJournalPresenter holds the selected
 * tab, theme, config, deep-link data and badge state. On create, the config load and a chained
 * announcement, RSS and local-feed check run on RxJava, and all subscriptions share one
 * CompositeDisposable that is disposed on destroy.
 */
package com.valronor.stmj.jat.newsstand.yajkd.multijournal.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.AnnouncementBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.explore.view.ExploreMultiJournalFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.adapter.JournalBottomNavRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.journal.adapter.JournalBottomNavRecyclerAdapter.OnJournalBottomNavItemSelectedListener;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.model.MultiJournalBottomNavOptionModel;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.presenter.MultiJournalPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.notes.view.MultiJournalNotesFragment;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.view.MultiJournalPushNotificationsFragment;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.view.SingleJournalPushNotificationsFragment;
import com.valronor.stmj.jat.newsstand.yajkd.readinglist.view.MultiJournalReadingListFragment;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.MedicalAlertMediaListFragment;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.MultiJournalRssFragment;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.RssFeedFragment;
import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.search.view.SearchFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.AnnouncementsFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.FaqFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.FeedbackFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.SingleAnnouncementFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.SupportFragment;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.TermsAndConditionsFragment;
import com.valronor.stmj.jat.newsstand.yajkd.usage.model.JournalSizeBean;
import com.valronor.stmj.jat.newsstand.yajkd.usage.view.IssuesUsageFragment;
import com.valronor.stmj.jat.newsstand.yajkd.usage.view.MultiJournalUsageFragment;
import com.valronor.stmj.jat.newsstand.yajkd.usage.view.SingleJournalUsageFragment;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen of an app with several journals: journals list, search, explore, notes and reading list tabs.
 */
public class MultiJournalHomeScreenActivity extends MultiJournalHomeScreenBaseActivity implements
    JournalBaseFragment.OnMultiJournalInteractionListener, AnnouncementsFragment.OnAnnouncementOpenedListener,
    MultiJournalUsageFragment.OnJournalUsageScreenOpenedListener,
    IssuesUsageFragment.OnIssueUsageScreenOpenedListener {

  /**
   * Tab indexes must match the order in which setupNavBarOptions adds the options, since the
   * adapter reports positions and the listener switches on these values.
   */
  public static final int POSITION_TAB_JOURNALS = 0;
  public static final int POSITION_TAB_SEARCH   = 1;
  public static final int POSITION_TAB_EXPLORE  = 2;
  public static final int POSITION_TAB_NOTES    = 3;
  public static final int POSITION_TAB_BOOKMARK = 4;

  ImageView    ivBrandingImage;
  Toolbar      mToolBar;
  LinearLayout mLlBannedAdView;
  View         mBottomOptionContainer;
  RecyclerView mRvBottomNavOption;
  View         mCloseButton;

  private CompositeDisposable             mCompositeDisposable;
  private MultiJournalPresenter           mPresenter;
  private JournalBottomNavRecyclerAdapter mBottomNavRecyclerAdapter;

  /**
   * Order matters here. Unsaved push settings block the switch before anything changes, and the
   * banner is shown or hidden even when the tab is already selected. Only a real change updates
   * the selected tab and the bar highlight.
   */
  public OnJournalBottomNavItemSelectedListener mOnMultiJournalBottomNavItemSelectedListener = position -> {
    if (isSaveDialogRequiredToDisplay(getLastStackedFragment(), position)) {
      return;
    }
    hideBannerAd(position == POSITION_TAB_EXPLORE);
    if (mPresenter.getSelectedTab() == position) {
      return;
    }
    mPresenter.setSelectedTab(position);
    mBottomNavRecyclerAdapter.setItemSelected(position);

    // Each tab clears the back stack and becomes the new root; the journals tab and any unknown
    // position fall to the default list fragment.
    switch (position) {
      case POSITION_TAB_SEARCH:
        switchFragmentWithClearBackStack(SearchFragment.newInstance(new SearchNavigationModel()));
        break;
      case POSITION_TAB_EXPLORE:
        // The explore fragment gets the banner settings from the loaded config, the stored deep
        // link and the RSS badge state as they are at the moment of the switch.
        switchFragmentWithClearBackStack(ExploreMultiJournalFragment.newInstance(new ExploreNavigationModel(
            mPresenter.getAppConfigModel().getAdPhonePortraitBannerAd(),
            mPresenter.getAppConfigModel().getAdTabletPortraitBannerAd(),
            mPresenter.getDeepLinkInfoModel(), mPresenter.isDisplayRssBadge())));
        mPresenter.sendAnalyticsExploreSection(getApplicationContext());
        break;
      case POSITION_TAB_NOTES:
        switchFragmentWithClearBackStack(MultiJournalNotesFragment.newInstance());
        break;
      case POSITION_TAB_BOOKMARK:
        switchFragmentWithClearBackStack(MultiJournalReadingListFragment.newInstance());
        break;
      default:
        switchFragmentWithClearBackStack(MultiJournalHomeScreenFragment.newInstance());
    }
  };

  /**
   * Returns true when the top fragment is either push-notification settings screen with its save
   * button enabled; before returning, it shows that fragment's save dialog with a code derived
   * from the tapped position. Any other top fragment gives false.
   */
  private boolean isSaveDialogRequiredToDisplay(Fragment stackedFragment, int position) {
    if (stackedFragment instanceof MultiJournalPushNotificationsFragment) {
      MultiJournalPushNotificationsFragment fragment = (MultiJournalPushNotificationsFragment) stackedFragment;
      if (fragment.mPresenter.isSaveButtonEnabled()) {
        fragment.displaySaveDialog(MultiJournalPushNotificationsFragment.BOTTOM_NAV_BUTTON_JOURNAL + position,
            fragment.mDialogButtonListener);
        return true;
      }
    } else if (stackedFragment instanceof SingleJournalPushNotificationsFragment) {
      SingleJournalPushNotificationsFragment fragment = (SingleJournalPushNotificationsFragment) stackedFragment;
      if (fragment.mPresenter.isSaveButtonEnabled()) {
        fragment.displaySaveDialog(3 + position, fragment.mDialogButtonListener);
        return true;
      }
    }
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_multi_journal_home_screen);
    registerForegroundListener();
    ButterKnife.bind(this);
    AppUtils.setPortraitMode(this);
    mCompositeDisposable = new CompositeDisposable();
    mPresenter = new MultiJournalPresenter(this);
    // The deep link is stored before the first tab is selected below, so it is already in the
    // presenter whenever the explore tab reads it.
    if (getIntent() != null) {
      mPresenter.setDeepLinkInfoModel(getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO)));
    }

    setSupportActionBar(mToolBar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("");
    }
    // Theme colours go through Color.parseColor, which throws IllegalArgumentException for a
    // string it cannot parse.
    UIUtils.setStatusBarColor(this, Color.parseColor(mPresenter.getAppThemeModel().getColorPrimaryDark()));
    if (getSupportActionBar() != null) {
      UIUtils.setToolBarBackground(getSupportActionBar(), this,
          Color.parseColor(mPresenter.getAppThemeModel().getColorToolBar()));
    }
    setAppBaseActivityDataToDisplayDownloadBadge(null, mPresenter.getAppThemeModel().getColorToolBarMenuItem());

    setupNavBarOptions();
    // The adapter exists only after setupNavBarOptions, and the presenter must already be set
    // because the tab listener uses it. The start tab is explore when the presenter asks for it,
    // else journals.
    mBottomNavRecyclerAdapter.onItemSelect(mPresenter.isNavigateToExploreSection() ? POSITION_TAB_EXPLORE
        : POSITION_TAB_JOURNALS);
    // Both loads start after the bottom bar is built, and their results are observed on the main
    // thread.
    loadConfigData();
    handleUnreadAnnouncementsCount();
  }

  /**
   * Builds the five options in tab-index order, with the theme accent as the shared active colour
   * and a fixed resource colour as inactive, and shows them in a horizontal list.
   */
  private void setupNavBarOptions() {
    int activeColor = Color.parseColor(mPresenter.getAppThemeModel().getColorAccent());
    int inActiveColor = ContextCompat.getColor(getApplicationContext(), R.color.navigation_view_tabs_icon_text_default_color);
    ArrayList<MultiJournalBottomNavOptionModel> navOptions = new ArrayList<>();
    navOptions.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_journal), activeColor,
        inActiveColor, R.drawable.ic_journal_24dp, false));
    navOptions.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_search), activeColor,
        inActiveColor, R.drawable.ic_search_24dp, false));
    navOptions.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_explore), activeColor,
        inActiveColor, R.drawable.ic_explore_24dp, false));
    navOptions.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_notes), activeColor,
        inActiveColor, R.drawable.ic_notes_24dp, false));
    navOptions.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_reading), activeColor,
        inActiveColor, R.drawable.ic_reading_24dp, false));

    mRvBottomNavOption.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    mRvBottomNavOption.setHasFixedSize(true);
    mBottomNavRecyclerAdapter = new JournalBottomNavRecyclerAdapter(navOptions,
        mOnMultiJournalBottomNavItemSelectedListener);
    mRvBottomNavOption.setAdapter(mBottomNavRecyclerAdapter);
  }

  private void loadConfigData() {
    mCompositeDisposable.add(mPresenter.getAppConfigData().observeOn(AndroidSchedulers.mainThread())
        .subscribe(model -> {
          // The config is stored before the update dialog and the banner use it. On error only a
          // log line is written, so neither of them runs.
          mPresenter.setAppConfigModel(model);
          mPresenter.displayUpdateVersionDialog();
          mPresenter.loadBannerAd(mLlBannedAdView);
        }, throwable -> Log.e(MultiJournalHomeScreenActivity.class.getName(),
            "RxError on loadConfigData: " + throwable.getMessage(), throwable)));
  }

  /**
   * First step of the explore badge chain: unread announcements, then medical alert feeds, then
   * unread feeds in the local store, then the badge. Each step's error handler still moves on to
   * the next step, so a failing step still ends in a badge update.
   */
  public void handleUnreadAnnouncementsCount() {
    // If the count fails, the presenter keeps its previous announcement count.
    mCompositeDisposable.add(mPresenter.getUnreadAnnouncementCount().observeOn(AndroidSchedulers.mainThread())
        .subscribe(count -> {
          mPresenter.setUnreadAnnouncementCounts(count);
          handleRssBadge();
        }, throwable -> handleRssBadge()));
  }

  private void handleRssBadge() {
    // A failed alert request counts as zero feeds.
    mCompositeDisposable.add(mPresenter.callMedicalAlertsForBadge().observeOn(AndroidSchedulers.mainThread())
        .subscribe(feeds -> checkRssEntriesAvailableInDb(feeds.size()), throwable -> checkRssEntriesAvailableInDb(0)));
  }

  private void checkRssEntriesAvailableInDb(int rssFeedCount) {
    mCompositeDisposable.add(FeedServiceHelper.hasUnreadAppFeeds(this).observeOn(AndroidSchedulers.mainThread())
        .subscribe(isUnread -> {
          // Stored RSS entries are marked only when the request returned at least one feed, while
          // the badge flag follows the local unread check in either case.
          if (rssFeedCount > 0) mPresenter.updateRssEntriesInDb(true);
          mPresenter.setDisplayRssBadge(isUnread);
          // On error, the badge is redrawn from whatever flags the presenter already holds.
          displayExploreBadge();
        }, throwable -> displayExploreBadge()));
  }

  private void displayExploreBadge() {
    if (mBottomNavRecyclerAdapter == null) return;
    // The badge shows if either source has something: 0 unread announcements plus an unread feed
    // gives true, while 0 and false gives false.
    mBottomNavRecyclerAdapter.updateBadge(POSITION_TAB_EXPLORE,
        mPresenter.getUnreadAnnouncementCounts() > 0 || mPresenter.isDisplayRssBadge());
  }

  public void clearDeepLinkData(Intent intent) {
    // Does nothing before the presenter exists.
    if (mPresenter == null) return;
    mPresenter.clearDeepLinkData(intent);
  }

  public void hideBannerAd(boolean hideAd) {
    mLlBannedAdView.setVisibility(hideAd ? View.GONE : View.VISIBLE);
  }

  /**
   * With stacked screens, the top entry's name equals the tag its fragment was added with in
   * switchFragment, so the lookup by tag finds it. With an empty back stack, the root in the
   * container is returned, or null if none is there yet.
   */
  public Fragment getLastStackedFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (fragmentManager.getBackStackEntryCount() > 0) {
      return fragmentManager.findFragmentByTag(fragmentManager
          .getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
    }
    return fragmentManager.findFragmentById(R.id.containerMultiJournal);
  }

  private void switchFragment(Fragment fragment, View sharedElement, String transitionName) {
    Fragment lastStackedFragment = getLastStackedFragment();
    // Nothing happens until a root fragment is in the container.
    if (lastStackedFragment == null) {
      return;
    }
    // The class's simple name is used both as the fragment tag and as the back-stack entry name,
    // which getLastStackedFragment depends on.
    String fragmentTag = fragment.getClass().getSimpleName();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Shared element transitions between fragments need reordering to be allowed.
    transaction.setReorderingAllowed(true);
    // The previous top is hidden rather than removed, so it keeps its views and state and
    // reappears when this entry is popped.
    transaction.hide(lastStackedFragment);
    // Only a view with a transition name can be a shared element; callers passing null skip the
    // transition.
    if (sharedElement != null && sharedElement.getTransitionName() != null) {
      transaction.addSharedElement(sharedElement, transitionName);
    }
    transaction.add(R.id.containerMultiJournal, fragment, fragmentTag);
    transaction.addToBackStack(fragmentTag);
    transaction.commit();
  }

  private void switchFragmentWithClearBackStack(Fragment fragment) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (fragmentManager.getBackStackEntryCount() > 0) {
      // Pops every entry, from the first one inclusive, and runs the pop at once so that the
      // replace below applies to the emptied stack.
      fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
          FragmentManager.POP_BACK_STACK_INCLUSIVE);
      fragmentManager.executePendingTransactions();
    }
    // Not added to the back stack, so each tab fragment is a root that back press does not undo.
    fragmentManager.beginTransaction().replace(R.id.containerMultiJournal, fragment,
        fragment.getClass().getSimpleName()).commit();
  }

  @Override
  public void onApplicationForeground() {
    // The presenter's result handler runs with request and result codes of -1 and no data whenever
    // the app returns to the foreground.
    mPresenter.handleOnActivityResult(getSupportFragmentManager(), -1, -1, null);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Fragment lastStackedFragment = getLastStackedFragment();
    // The returning top fragment re-sends its screen analytics before the presenter handles the
    // result.
    if (lastStackedFragment instanceof GenericBaseFragment) {
      ((GenericBaseFragment) lastStackedFragment).onSendAnalyticsForScreen();
    }
    mPresenter.handleOnActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Tracking is switched on while the screen is resumed and off again in onPause.
    mPresenter.startAnalyticsTracking(true);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mPresenter.startAnalyticsTracking(false);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposing cancels every pending subscription, so none of the chained callbacks runs against
    // a destroyed activity.
    if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
      mCompositeDisposable.dispose();
    }
  }

  @Override
  public void onBackPressed() {
    // The presenter sees every back press, even one that the top fragment then blocks.
    mPresenter.handleBackPress(this);
    Fragment lastStackedFragment = getLastStackedFragment();
    // A top fragment returning false keeps the user where they are. True, or a fragment without
    // the interface, lets the default back handling pop the stack or close the screen.
    if (lastStackedFragment instanceof OnBackPressedListener
        && !((OnBackPressedListener) lastStackedFragment).onBackPressed()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onJournalSelected(View sharedElement, String publicationName) {
    // Opens the single-journal home for this publication as a result request, so onActivityResult
    // runs on return.
    Intent intent = new Intent(this, JournalHomeScreenActivity.class);
    intent.putExtra(getString(R.string.EXTRA_JOURNAL_NAVIGATION_MODEL), new JournalNavigationModel(publicationName));
    startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_CODE_ARTICLE_DETAILS));
  }

  @Override
  public void onOpenArticleDetail(View view, int articleType, String articleTypeTitle, ArticleInfo articleInfo,
                                  List<String> articleDetailUrlList) {
    // Wraps the article's ISSN, issue PII and id with the type, title and URL list into a transfer
    // model and delegates to the other overload, so both start the same activity; articleInfo must
    // not be null.
    onOpenArticleDetail(view, new ArticleDetailTransferModel(1, articleType, articleTypeTitle,
        articleInfo.getJournalISSN(), articleInfo.getIssuePII(), articleInfo.getArticleInfoId(), articleDetailUrlList));
  }

  @Override
  public void onOpenArticleDetail(View view, ArticleDetailTransferModel articleDetailTransferModel) {
    Intent intent = new Intent(this, ArticleDetailActivity.class);
    intent.putExtra(getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL), articleDetailTransferModel);
    startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_CODE_ARTICLE_DETAILS));
  }

  @Override
  public void onMediaFeedSelected(ArrayList<MedicalAlertMediaModel> medicalAlertMediaModelList, String title,
                                  MedicalAlertType medicalAlertType) {
    // No shared element is passed, so the transition name given here has no effect.
    switchFragment(MedicalAlertMediaListFragment.newInstance(medicalAlertType, medicalAlertMediaModelList, title,
        null, null), null, getString(R.string.transition_string_journal_media_feed));
  }

  @Override
  public void onRssFeedSelected(View sharedElement, RssFeedInfo rssFeedInfo) {
    // Only the feed id and title reach the feed fragment; its two middle arguments are null.
    switchFragment(RssFeedFragment.newInstance(rssFeedInfo.getFeedId(), null, null, rssFeedInfo.getRssFeedTitle()),
        sharedElement, getString(R.string.transition_string_journal_rss));
  }

  @Override
  public void onOpenRssFragment(View sharedElement) {
    switchFragment(MultiJournalRssFragment.newInstance(), sharedElement,
        getString(R.string.transition_string_journal_central_rss));
  }

  @Override
  public void onOpenMultiJournalPushNotificationsFragment(View sharedElement) {
    switchFragment(MultiJournalPushNotificationsFragment.newInstance(), sharedElement,
        getString(R.string.transition_string_push_notifications));
  }

  @Override
  public void onOpenSingleJournalPushNotificationsFragment(View sharedElement, String journalName, String journalIssn) {
    switchFragment(SingleJournalPushNotificationsFragment.newInstance(true, journalName, journalIssn), sharedElement,
        getString(R.string.transition_string_push_notifications));
  }

  @Override
  public void onOpenAnnouncementsFragment(View sharedElement) {
    switchFragment(AnnouncementsFragment.newInstance(null, null), sharedElement,
        getString(R.string.transition_string_announcements));
  }

  @Override
  public void onOpenUsageFragment(View sharedElement) {
    switchFragment(MultiJournalUsageFragment.newInstance(null), sharedElement,
        getString(R.string.transition_string_usage));
  }

  @Override
  public void onOpenFaqFragment(View sharedElement) {
    switchFragment(FaqFragment.newInstance(null, null), sharedElement, getString(R.string.transition_string_faq));
  }

  @Override
  public void onOpenFeedbackFragment(View sharedElement) {
    switchFragment(FeedbackFragment.newInstance(null, null), sharedElement,
        getString(R.string.transition_string_feedback));
  }

  @Override
  public void onOpenSupportFragment(View sharedElement) {
    switchFragment(SupportFragment.newInstance(), sharedElement, getString(R.string.transition_string_support));
  }

  @Override
  public void onOpenTermsAndConditionsFragment(View sharedElement) {
    switchFragment(TermsAndConditionsFragment.newInstance(), sharedElement,
        getString(R.string.transition_string_terms_and_conditions));
  }

  @Override
  public void onAnnouncementOpened(AnnouncementBean announcementDataModel) {
    // Neither a shared element nor a transition name is given.
    switchFragment(SingleAnnouncementFragment.newInstance(announcementDataModel.getAnnouncementTitle(),
        announcementDataModel.getAnnouncementText(), null, null), null, null);
  }

  @Override
  public void onJournalUsageScreenOpened(View sharedElement, JournalSizeBean journalSizeBean) {
    // The single-journal usage fragment takes the journal id as a string, while the issues usage
    // fragment takes it as a number.
    switchFragment(SingleJournalUsageFragment.newInstance(String.valueOf(journalSizeBean.getJournalId()),
        journalSizeBean.getJournalName(), null), sharedElement,
        getString(R.string.transition_string_single_journal_usage));
  }

  @Override
  public void onIssueUsageScreenOpened(View sharedElement, JournalSizeBean journalSizeBean) {
    switchFragment(IssuesUsageFragment.newInstance(journalSizeBean.getJournalId(), journalSizeBean.getJournalName(),
        null), sharedElement, getString(R.string.transition_string_issues_usage));
  }

  /**
   * Implemented by fragments that may hold the user on back press (e.g. unsaved changes).
   */
  public interface OnBackPressedListener {
    /**
     * Return false to keep the user on the current screen; true lets the activity handle the back
     * press.
     */
    boolean onBackPressed();
  }
}
