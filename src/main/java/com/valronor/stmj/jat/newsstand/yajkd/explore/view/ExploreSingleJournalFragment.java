/*
 * Builds the explore screen for a single journal: a two-page tab pager (journal menu and
 * information), an open-access panel, a banner ad, an about card with related links, and sign-in
 * or sign-out controls. onCreate creates the presenter and asks for the unread announcement count,
 * and onCreateView binds the views, applies the theme and tabs, then starts asynchronous requests
 * whose observers fill in the views. The presenter is the shared state: it holds the navigation
 * model, the theme, the RSS badge flag and the unread count. Each observer adds its subscription
 * to one CompositeDisposable, which onDestroy disposes before setting the presenter to null, so
 * the public methods check for a null presenter.
 */
package com.valronor.stmj.jat.newsstand.yajkd.explore.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.view.ArticleInPressPreviewFragment;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.AboutInfo;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.LoginInfo;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.RelatedLinksInfo;
import com.valronor.stmj.jat.newsstand.yajkd.explore.presenter.ExplorePresenter;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.view.AllIssuesPreviewFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.latestissue.view.LatestIssuePreviewFragment;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.view.MostReadPreviewFragment;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.AnnouncementsFragment;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Explore Single Journal view fragment
 */

public class ExploreSingleJournalFragment extends JournalBaseFragment {

    /**
     * Bundle key for the ExploreNavigationModel parcelable; newInstance writes it and onCreate
     * reads it back.
     */
    private static final String ARG_PARAM_EXPLORE_NAVIGATION_MODEL = "arg_param_explore_navigation_model";
    @BindView(R.id.ll_oa_full_layout)
    LinearLayout mLlAdLayout;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.vp_show_article)
    ViewPager mViewPager;
    @BindView(R.id.ll_journal_open_access)
    LinearLayout mLlJournalOaLayout;
    @BindView(R.id.tv_journal_oa_since)
    TextView mTvOpenAccessSince;
    @BindView(R.id.tv_journal_oa_status)
    TextView mTvOpenAccessStatus;
    @BindView(R.id.tv_oa_archive)
    TextView mTvOpenArchiveLabel;
    @BindView(R.id.tv_oa_funded_by)
    TextView mTvOpenAccessFundedBy;
    @BindView(R.id.button_sign_in)
    Button mSignInButton;
    @BindView(R.id.ll_signed_in_detail_layout)
    TextView mSignedInAs;
    @BindView(R.id.tv_signed_in_details)
    TextView mSignedInUsername;
    @BindView(R.id.tv_signed_in_society)
    TextView mSignedInSociety;
    // Information Tabs Fragment Objects
    @BindView(R.id.tv_about_text)
    TextView tvAbouttext;
    @BindView(R.id.tv_about_text_body)
    TextView tvAboutTextBody;
    @BindView(R.id.ll_related_links)
    LinearLayout llRelatedLinks;
    @BindView(R.id.tv_related_links)
    TextView tvRelatedLinks;
    @BindView(R.id.iv_socialmedia_facebook)
    ImageView ivFbImage;
    @BindView(R.id.iv_socialmedia_twitter)
    ImageView ivTwitterImage;
    @BindView(R.id.cardView_aboutsection)
    View aboutSection;
    @BindView(R.id.cl_login_container)
    View contentContainer;
    @BindView(R.id.view_divide2)
    View contentDivider;
    /**
     * Created in onCreate and set to null in onDestroy, so any code that can run after destruction
     * must check it first.
     */
    private ExplorePresenter mPresenter;
    /**
     * Set in onAttach and cleared in onDetach; the presenter calls and all observers use it.
     */
    private Context mContext;
    /**
     * Created lazily in setUpTabs and kept on the fragment instance, so a recreated view reuses
     * the same adapter.
     */
    private ExploreFragmentPagerAdapter mPagerAdapter;
    /**
     * Each observer's onSubscribe adds its Disposable here, and onDestroy disposes them all so
     * that pending requests stop.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * The result arrives in mAnnouncementCountObserver, which stores it in the presenter and
     * pushes it to the information page if one exists. When called from onCreate the adapter is
     * still null, so the count is only stored and reaches the page later through getItem.
     */
    private void handleUnreadAnnouncementsCount() {
        mPresenter.getUnreadAnnouncementCount(mContext, mAnnouncementCountObserver);
    }

    /**
     * Keeping the model in the arguments Bundle lets the framework restore it when it recreates
     * the fragment; onCreate reads it without a null check on the arguments, so instances must
     * come from this factory.
     */
    public static ExploreSingleJournalFragment newInstance(ExploreNavigationModel exploreNavigationModel) {
        ExploreSingleJournalFragment fragment = new ExploreSingleJournalFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL, exploreNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * mLogoutObserver resets the signed-in views once the presenter has deleted the stored login.
     */
    private void onSignOutButtonClicked() {
        mPresenter.deleteLoginInfo(mContext, mLogoutObserver);
    }

    // Check full OA or partial OA
    private void setOaInfoForJournal() {
        // The presenter fills the four open-access text views and returns whether the panel should
        // be shown; when it returns false the whole panel is GONE.
        mLlJournalOaLayout.setVisibility(mPresenter.shouldDisplayOaLayoutWithOaData(mContext,
                mTvOpenAccessSince,
                mTvOpenAccessStatus,
                mTvOpenArchiveLabel,
                mTvOpenAccessFundedBy) ? View.VISIBLE : View.GONE);
    }

    /**
     * Tab order must match the adapter's getItem positions: tab 0 is the journal menu page and tab
     * 1 is the information page.
     */
    private void setUpTabs() {
        // Add Journals and Information Tabs in Tab Layout View
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.explore_tab_journals)
                .setContentDescription(getString(R.string.accessibility_journals_tab)));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.explore_tab_information)
                .setContentDescription(getString(R.string.accessibility_info_tab)));

        // Set PagerAdapter to ViewPager
        if (mPagerAdapter == null) {
            mPagerAdapter = new ExploreFragmentPagerAdapter(getChildFragmentManager());
        }
        mViewPager.setAdapter(mPagerAdapter);
        // The limit equals the page count (2), so both pages stay created while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        // Listener for a page selected or page scrolled in ViewPager
        // UPDATE PAGE SELECTION TO TAB LAYOUT TABS
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        // Listener for a tab layout selection
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // This listener and the page-change listener above keep the tabs and the pager in sync
            // in both directions.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // UPDATE PAGE SELECTION TO VIEW PAGER
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Default Page selected.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed theme string. Tab text uses
     * the secondary color when unselected and the primary color when selected.
     */
    private void setUpThemes() {
        ThemeModel themeModel = mPresenter.getThemeModel();
        mViewPager.setBackgroundColor(Color.parseColor(themeModel.getColorPrimary()));

        mSignInButton.setBackgroundColor(Color.parseColor(themeModel.getColorPrimary()));
        mTabLayout.setTabTextColors(Color.parseColor(themeModel.getColorSecondary()),
                Color.parseColor(themeModel.getColorPrimary()));
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(themeModel.getColorAccent()));
    }

    /**
     * Public entry point; it does nothing once the presenter is gone. The flag is stored so that
     * the login error callback shows the not-entitled dialog only when this call follows a return
     * from the login screen.
     */
    public void handleLoginInfo(boolean isCallBackFromLoginScreen) {
        if (mPresenter == null) {
            return;
        }
        mPresenter.setCallbackFromLoginScreen(isCallBackFromLoginScreen);
        mPresenter.getLoginInfo(mContext.getApplicationContext(), mLoginInfoObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        // The presenter must exist before the arguments are read, because the navigation model is
        // stored in it. If the model is null it is not set.
        mPresenter = new ExplorePresenter();
        // Get explore navigation model data from arguments
        ExploreNavigationModel exploreNavigationModel = getArguments().getParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL);
        if (exploreNavigationModel != null) {
            mPresenter.setExploreNavigationModel(exploreNavigationModel);
        }
        // Requested before any view exists; see handleUnreadAnnouncementsCount for how the count
        // reaches the information page.
        handleUnreadAnnouncementsCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_single_journal, container, false);
        // Binding must come first, because every setup step below touches the bound views.
        ButterKnife.bind(this, view);
        setUpThemes();
        setUpTabs();
        setOaInfoForJournal();
        mPresenter.setupBannerAdView(mContext, false, mLlAdLayout);

        JournalBean journalBean = mPresenter.getExploreNavigationModel().getJournalBean();
        // About text and related links are requested only when the model has a JournalBean: the
        // about call is keyed by ISSN and the links call by the numeric journal id as a string.
        if (journalBean != null) {
            // Loads journal level abstract content
            mPresenter.getJournalLevelAboutInfo(mContext,
                    mPresenter.getExploreNavigationModel().getJournalIssn(),
                    mAboutInfoObserver);
            //Loads journal level links
            mPresenter.getJournalLevelRelatedLinks(mContext,
                    Integer.toString(journalBean.getJournalId()),
                    mRelatedLinksObserver);
        }
        // Initial load; false means the not-entitled dialog is not shown if no login is found.
        handleLoginInfo(false);
        // Hides the whole about card only when both the about header and the related-links header
        // are already GONE at the moment this line runs.
        if(tvAbouttext.getVisibility() == View.GONE && tvRelatedLinks.getVisibility() == View.GONE){
            aboutSection.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops any about, links, login, logout or count request still pending.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mPresenter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, it refreshes its current page and asks the home
        // activity to refresh its announcement badge.
        if (!hidden) {
            updateExploreScreenFragments();
            if (getActivity() instanceof JournalHomeScreenActivity) {
                ((JournalHomeScreenActivity) getActivity()).handleUnreadAnnouncementsCount();
            }
        }
    }

    @OnClick(R.id.button_sign_in)
    public void onSignInButtonClicked(View view) {
        // Without a network connection, a snackbar in the theme's primary color is shown and the
        // login screen is not opened.
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, contentContainer, getString(R.string.error_check_your_connection), 0, mPresenter.getThemeModel().getColorPrimary());
            return;
        }
        // mListener comes from the base fragment; the journal ISSN is passed so the login screen
        // knows which journal it is for.
        if (mListener != null) {
            mListener.onOpenLoginScreen(view,
                    mPresenter.getExploreNavigationModel().getJournalIssn());
        }
    }

    /**
     * Clears deep-link data in the presenter, and also in the activity intent and the home
     * activity when the intent still carries the extra. It then refreshes the unread count and
     * updates only the page shown now, choosing the update call by the fragment's type.
     */
    public void updateExploreScreenFragments() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.clearDeepLinkData();
        if (getActivity() != null && getActivity().getIntent() != null &&
                getActivity().getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO)) != null) {
            AppUtils.clearDeepLinkIntentData(getActivity(), getActivity().getIntent());
            if (getActivity() instanceof JournalHomeScreenActivity) {
                ((JournalHomeScreenActivity) getActivity()).clearDeepLinkData(null);
                ((JournalHomeScreenActivity) getActivity()).hideBannerAd(true);
            }
        }
        handleUnreadAnnouncementsCount();
        if (mPagerAdapter != null && mPagerAdapter.getFragmentList() != null) {
            // getExploreFragment returns null when the current index has no recorded fragment, so
            // none of the type checks below match and nothing is refreshed.
            if (mPagerAdapter.getFragmentList().size() >= 1) {
                Fragment exploreFragmentAtPosition = mPagerAdapter.getExploreFragment(mViewPager.getCurrentItem());
                if (exploreFragmentAtPosition instanceof ExploreSingleJournalsTabsFragment) {
                    // IF RSS VALUE CHANGES NEED TO REFRESH THE LIST OF MENUS
                   ((ExploreSingleJournalsTabsFragment) exploreFragmentAtPosition)
                           .updateExploreJournalTabsFragment(mPresenter.isDisplayRssBadge());
                    if (mPresenter != null) {
                        // send Analytics
                        mPresenter.sendAnalyticsForExploreSection(mContext.getApplicationContext(), false);
                    }
                } else if (exploreFragmentAtPosition instanceof ExploreSingleJournalInfoTabsFragment) {
                    // IF ANY OF THE ACTION ITEM VALUE CHANGES NEED TO REFRESH THE LIST
                    ((ExploreSingleJournalInfoTabsFragment) exploreFragmentAtPosition)
                            .updateExploreJournalInfoTabsFragment(mPresenter.getUnreadAnnouncementCounts());
                } else if (exploreFragmentAtPosition instanceof AnnouncementsFragment) {
                    ((AnnouncementsFragment) exploreFragmentAtPosition).updateAnnouncementsScreen();
                } else if (exploreFragmentAtPosition instanceof LatestIssuePreviewFragment){
                    ((LatestIssuePreviewFragment)exploreFragmentAtPosition).updateLatestIssueScreen();
                }
                else if (exploreFragmentAtPosition instanceof ArticleInPressPreviewFragment){
                    ((ArticleInPressPreviewFragment)exploreFragmentAtPosition).updateAipScreen();
                }
                else if(exploreFragmentAtPosition instanceof MostReadPreviewFragment){
                    ((MostReadPreviewFragment)exploreFragmentAtPosition).updateMostReadScreen();
                }
                else if(exploreFragmentAtPosition instanceof AllIssuesPreviewFragment){
                    ((AllIssuesPreviewFragment)exploreFragmentAtPosition).updateAllIssuesPreviewScreen();
                }
            }
        }
    }

    /**
     * Clears the RSS badge flag both in the presenter and in the navigation model, so a page
     * created later by getItem gets false either way.
     */
    public void updateRssValueInPresenter() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.setDisplayRssBadge(false);
        if (mPresenter.getExploreNavigationModel() == null) {
            return;
        }
        mPresenter.getExploreNavigationModel().setDisplayRssBadge(false);
    }

    /**
     * Fixed two-page adapter that also records each fragment it creates in fragmentList, so the
     * host can reach the live pages.
     */
    private class ExploreFragmentPagerAdapter extends FragmentStatePagerAdapter {

        List<Fragment> fragmentList = new ArrayList<>(2);

        public ExploreFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the journal menu page with the current RSS badge flag, and any other
            // position gets the information page with the current unread count; both values are
            // read from the presenter when the page is created.
            Fragment fragment = position == 0 ?
                    ExploreSingleJournalsTabsFragment.newInstance(mPresenter.getExploreNavigationModel(), mPresenter.isDisplayRssBadge()) :
                    ExploreSingleJournalInfoTabsFragment.newInstance(mPresenter.getExploreNavigationModel(), mPresenter.getUnreadAnnouncementCounts());
            // A recreated page replaces the entry at its position; otherwise it is appended, so
            // the list index matches the position only when lower positions were created first.
            if (position < fragmentList.size()) {
                fragmentList.set(position, fragment);
            } else {
                fragmentList.add(fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Returns null for an empty list or an index past the end.
         */
        public Fragment getExploreFragment(int currentItem) {
            if(!getFragmentList().isEmpty() && currentItem<getFragmentList().size())
            return getFragmentList().get(currentItem);
            return null;
        }

        public List<Fragment> getFragmentList() {
            return fragmentList;
        }
    }


    // INFORMATION TAB - DESCRIPTION- CASE: ABOUT DESCRIPTION
    private SingleObserver<AboutInfo> mAboutInfoObserver = new SingleObserver<AboutInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AboutInfo aboutInfo) {

            // An empty description hides both the header and the body; otherwise the body gets the
            // text and the header is tinted with the primary color.
            if (StringUtils.isEmpty(aboutInfo.getDescription())) {
                tvAbouttext.setVisibility(View.GONE);
                tvAboutTextBody.setVisibility(View.GONE);
            } else {
                tvAboutTextBody.setText(aboutInfo.getDescription());
                tvAbouttext.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
            }

            // A social icon stays visible and opens its URL only when that URL is not blank;
            // otherwise it is hidden.
            if (StringUtils.isNotBlank(aboutInfo.getFacebookUrl())) {
                ivFbImage.setOnClickListener(view -> AppUtils.openBrowser(mContext, aboutInfo.getFacebookUrl()));
            } else {
                ivFbImage.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(aboutInfo.getTwitterUrl())) {
                ivTwitterImage.setOnClickListener(view -> AppUtils.openBrowser(mContext, aboutInfo.getTwitterUrl()));
            } else {
                ivTwitterImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Throwable e) {
            // On failure only the about header is hidden; the result of the check in onCreateView
            // depends on whether this has already run.
            tvAbouttext.setVisibility(View.GONE);
            Log.e(getClass().getName(), "RxError on getAboutInfo Call: " + e.getMessage(), e);
        }
    };
    // INFORMATION TAB - DESCRIPTION- CASE: RELATED LINKS
    private SingleObserver<List<RelatedLinksInfo>> mRelatedLinksObserver = new SingleObserver<List<RelatedLinksInfo>>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<RelatedLinksInfo> relatedLinksInfos) {
            // An empty list hides the links header and its divider; otherwise one clickable text
            // view per link is appended to llRelatedLinks.
            if (relatedLinksInfos.isEmpty()) {
                tvRelatedLinks.setVisibility(View.GONE);
                contentDivider.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < relatedLinksInfos.size(); i++) {
                    RelatedLinksInfo relatedLinksInfo = relatedLinksInfos.get(i);

                    TextView linkTextView = new TextView(mContext);
                    linkTextView.setClickable(true);
                    linkTextView.setText(getString(R.string.explore_related_link, relatedLinksInfo.getTitle()));
                    // The content description is the visible link text followed by the
                    // accessibility word for a link, so screen readers announce it as a link.
                    linkTextView.setContentDescription(linkTextView.getText()
                            + " " + getString(R.string.accessibility_link));
                    linkTextView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext,R.color.text_hyperlink_blue));
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 12dp.
                    linkTextView.setTextSize(1, 12);
                    linkTextView.setTag(relatedLinksInfo.getUrl());
                    linkTextView.setOnClickListener(v -> AppUtils.openBrowser(mContext, relatedLinksInfo.getUrl()));
                    llRelatedLinks.addView(linkTextView);
                }
                // The header is tinted only when the container actually holds link views.
                if (llRelatedLinks.getChildCount() > 0) {
                    tvRelatedLinks.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            tvRelatedLinks.setVisibility(View.GONE);
            contentDivider.setVisibility(View.GONE);
            Log.e(getClass().getName(), "RxError on getRelatedLinks Call: " + e.getMessage(), e);
        }
    };
    // OBSERVER METHOD TO HANDLE USER LOG IN
    private SingleObserver<LoginInfo> mLoginInfoObserver = new SingleObserver<LoginInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(LoginInfo loginInfo) {
            // A successful result means a stored login: the signed-in label and username are
            // shown, while the society text is set but kept GONE.
            String username = loginInfo.getUsername();
            String society =  loginInfo.getPartnerName();
            // logged in as text will be shown
            mSignedInAs.setVisibility(View.VISIBLE);
            mSignedInUsername.setText(username);
            mSignedInUsername.setVisibility(View.VISIBLE);
            mSignedInSociety.setText(society);
            mSignedInSociety.setVisibility(View.GONE);
            // sign out text will be shown
            mSignInButton.setText(R.string.explore_button_log_out);
            // setOnClickListener replaces the listener that @OnClick installed, so taps now sign
            // out instead of opening the login screen.
            mSignInButton.setOnClickListener(view -> onSignOutButtonClicked());
        }

        @Override
        public void onError(Throwable throwable) {
            // No login info: show the log in button
            mSignInButton.setText(R.string.explore_button_log_in);
            mSignInButton.setOnClickListener(view -> ExploreSingleJournalFragment.this.onSignInButtonClicked(view));
            // The not-entitled dialog appears only when this lookup followed a return from the
            // login screen.
            if (mPresenter != null && mPresenter.isCallbackFromLoginScreen()) {
                mPresenter.displayNotEntitledCredentialDialog(mContext);
            }
        }
    };
    private CompletableObserver mLogoutObserver = new CompletableObserver() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onComplete() {
            // After logout completes, it tags analytics, saves a logged-out status and resets the
            // views; INVISIBLE keeps their space in the layout, unlike GONE.
            AnalyticsManager.getInstance().tagLogoutAction(mContext);
            JBSMSharedPreference.INSTANCE.saveLoginStatus(mContext, false);

            mSignInButton.setText(R.string.explore_button_log_in);
            mSignInButton.setOnClickListener(view -> ExploreSingleJournalFragment.this.onSignInButtonClicked(view));
            mSignedInAs.setVisibility(View.INVISIBLE);

            mSignedInUsername.setText("");
            mSignedInUsername.setVisibility(View.INVISIBLE);

            mSignedInSociety.setText("");
            mSignedInSociety.setVisibility(View.INVISIBLE);

            // The dialog needs the presenter, which is null after onDestroy.
            if (mPresenter == null) {
                return;
            }
            // if success, display logged out message
            mPresenter.displayLoggedOutDialog(mContext);
        }

        @Override
        public void onError(Throwable e) {
            // A logout failure is only logged, and the signed-in views stay as they are.
            Log.e(getClass().getName(), "RxError on getRelatedLinks Call: " + e.getMessage(), e);
        }
    };

    private SingleObserver<Integer> mAnnouncementCountObserver = new SingleObserver<Integer>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Integer announcementsCount) {
            // Storing the count in the presenter lets an information page created later receive it
            // through getItem; if pages exist, the count is also pushed to the page at index 1.
            mPresenter.setUnreadAnnouncementCounts(announcementsCount);
            if (mPagerAdapter != null && mPagerAdapter.getFragmentList().size() != 0) {
                ((ExploreSingleJournalInfoTabsFragment) mPagerAdapter
                        .getExploreFragment(1))
                        .updateExploreJournalInfoTabsFragment(mPresenter.getUnreadAnnouncementCounts());
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed count is only logged, and the presenter keeps its previous count.
            Log.e(ExploreSingleJournalInfoTabsFragment.class.getSimpleName(),
                    "Rx Error on mAnnouncementCountObserver observer", e);
        }
    };
}
