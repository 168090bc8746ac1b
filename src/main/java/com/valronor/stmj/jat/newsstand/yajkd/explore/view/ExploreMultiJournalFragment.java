/*
 * Builds the explore screen of the multi-journal home: a themed grid of menu buttons, an about
 * section with social links, and a list of related links. onCreate creates the presenter and the
 * disposable container, then hands the navigation model from the arguments to the presenter.
 * onCreateView binds the views, applies theme colors, and starts three asynchronous presenter
 * calls whose observers fill the UI. The announcement-count result rebuilds the button adapter and
 * then replays a pending push-notification deep link by simulating a button click. All
 * subscriptions go into one CompositeDisposable, which onDestroy disposes before dropping the
 * presenter.
 */
package com.valronor.stmj.jat.newsstand.yajkd.explore.view;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.yajkd.explore.adapter.ExploreMenuJournalsAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.explore.adapter.ExploreMenuRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.AboutInfo;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.ButtonInfo;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.RelatedLinksInfo;
import com.valronor.stmj.jat.newsstand.yajkd.explore.presenter.ExplorePresenter;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @apiNote This fragment serves as the ExploreMenu items for the app journals
 */
public class ExploreMultiJournalFragment extends GenericBaseFragment {

    /**
     * Key under which newInstance stores the navigation model and onCreate reads it back, so both
     * must use this same key.
     */
    private static final String ARG_PARAM_EXPLORE_NAVIGATION_MODEL =
            "arg_param_explore_navigation_model";

    RecyclerView rvExploreButtons;

    LinearLayout llRecyclerView;

    View contentContainer;

    LinearLayout llRelatedLinks;

    TextView tvAboutTextBody;

    TextView tvAbouttext;

    TextView tvRelatedLinks;

    TextView tvConnectWithUs;

    ImageView ivTwitterImage;

    ImageView ivFbImage;

    View aboutSection;

    LinearLayout mLlAdLayout;

    /**
     * Holds every subscription the three observers receive in onSubscribe. It is created in
     * onCreate, so it exists before onCreateView subscribes, and it is disposed in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * setupAdapter replaces this with a new adapter each time it runs, so the RSS badge update in
     * the click listener always reaches the adapter currently shown.
     */
    private ExploreMenuRecyclerAdapter mExploreMenuRecyclerAdapter;
    /**
     * Maps a clicked button id to the matching screen on the interaction listener, using the ids
     * assigned in getButtons. An id with no case, such as the 0 from handleDeepLinkNotification
     * when no screen matches, falls through and does nothing.
     */
    private ExploreMenuJournalsAdapter.IExploreMenuButtonListener mExploreMenuButtonListener =
            (view, buttonId) -> {
                // Nothing opens while the fragment has no interaction listener or is detached from
                // its context, because every branch needs one or both.
                if (mMultiJournalInteractionListener == null || getContext() == null) {
                    return;
                }

                switch (buttonId) {
                    case 12:
                        mMultiJournalInteractionListener.onOpenAnnouncementsFragment(view);
                        break;

                    case 15:
                        mMultiJournalInteractionListener.onOpenUsageFragment(view);
                        break;

                    case 11:
                        mMultiJournalInteractionListener.onOpenFaqFragment(view);
                        break;

                    case 9:
                        mMultiJournalInteractionListener.onOpenFeedbackFragment(view);
                        break;

                    case 8:
                        mMultiJournalInteractionListener.onOpenSupportFragment(view);
                        break;

                    case 6:
                        // Id 6 is the RSS button. Its badge is cleared in the adapter at once and
                        // in the database through the presenter, and both null checks let this
                        // branch run after onDestroy has cleared the presenter.
                        if (mExploreMenuRecyclerAdapter != null) {
                            mExploreMenuRecyclerAdapter.updateRssBadge(6, false);
                        }
                        if (this.mPresenter != null) {
                            this.mPresenter.updateAppRssEntriesInDb(getActivity(), false);
                        }
                        /**
                         * local saving that we came to the app level feed section
                         */
                        FeedServiceHelper.setFeedAppSectionVisited(getContext());
                        // The transition name is set on the clicked view before the view is handed
                        // to the listener, so the RSS screen can use it for its shared transition.
                        ViewCompat.setTransitionName(view, getString(R.string.transition_string_journal_central_rss));
                        mMultiJournalInteractionListener.onOpenRssFragment(view);
                        break;

                    case 14:
                        mMultiJournalInteractionListener.onOpenMultiJournalPushNotificationsFragment(view);
                        break;

                    case 10:
                        mMultiJournalInteractionListener.onOpenTermsAndConditionsFragment(view);
                        break;
                }
            };

    /**
     * Taken from ThemeHelper in setupViews. The observers read its primary color, so setupViews
     * has to run before any result arrives; onCreateView ensures this by calling it before
     * subscribing.
     */
    private ThemeModel mThemeModel;
    private ExplorePresenter mPresenter;

    /**
     * Fills the about section and tints its header. If both social URLs are blank, the
     * connect-with-us label is hidden. Otherwise each icon with a URL opens it in a browser and
     * each icon without one is hidden. For example, a Facebook URL with a blank Twitter URL leaves
     * the label and the Facebook icon shown and hides the Twitter icon.
     */
    private SingleObserver<AboutInfo> mAboutInfoObserver = new SingleObserver<AboutInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(final AboutInfo aboutInfo) {
            tvAboutTextBody.setText(aboutInfo.getDescription());

            tvAbouttext.setTextColor(Color.parseColor(mThemeModel.getColorPrimary()));

            if (StringUtils.isBlank(aboutInfo.getFacebookUrl()) && StringUtils.isBlank(aboutInfo.getTwitterUrl())) {
                tvConnectWithUs.setVisibility(View.GONE);
            } else {
                tvConnectWithUs.setTextColor(Color.parseColor(mThemeModel.getColorPrimary()));
                if (StringUtils.isNotBlank(aboutInfo.getFacebookUrl())) {
                    ivFbImage.setOnClickListener(view ->
                            AppUtils.openBrowser(getContext(), aboutInfo.getFacebookUrl()));
                } else {
                    ivFbImage.setVisibility(View.GONE);
                }

                if (StringUtils.isNotBlank(aboutInfo.getTwitterUrl())) {
                    ivTwitterImage.setOnClickListener(view ->
                            AppUtils.openBrowser(getContext(), aboutInfo.getTwitterUrl()));
                } else {
                    ivTwitterImage.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(Throwable exception) {
            // On failure only the about header is hidden; the body text keeps whatever it already
            // showed.
            Log.e(getClass().getName(),
                    "RxError on getAboutInfo Call: " + exception.getMessage(), exception);
            tvAbouttext.setVisibility(View.GONE);
        }
    };

    /**
     * Adds one clickable TextView per related link to llRelatedLinks, in list order.
     */
    private SingleObserver<List<RelatedLinksInfo>> mRelatedLinksObserver = new SingleObserver<List<RelatedLinksInfo>>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(final List<RelatedLinksInfo> relatedLinksList) {
            for (int index = 0; index < relatedLinksList.size(); index++) {
                RelatedLinksInfo linksInfo = relatedLinksList.get(index);

                // Each link shows its title through a formatted string resource and carries its
                // URL as the tag. On click it logs analytics through the presenter, then opens the
                // URL.
                TextView linkHolder = new TextView(getContext());
                linkHolder.setClickable(true);
                linkHolder.setText(getString(R.string.explore_related_link, linksInfo.getTitle()));
                linkHolder.setContentDescription(linkHolder.getText() + " " + getString(R.string.accessibility_link));
                linkHolder.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.text_hyperlink_blue));
                linkHolder.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                linkHolder.setTag(linksInfo.getUrl());
                linkHolder.setOnClickListener(relatedLink -> {
                    mPresenter.sendAnalyticsForLinkClicked(getActivity(), linksInfo.getTitle(), linksInfo.getUrl());
                    AppUtils.openBrowser(getContext(), linksInfo.getUrl());
                });

                llRelatedLinks.addView(linkHolder);
            }

            // The header is tinted only when at least one link was added; an empty list leaves it
            // in its layout color.
            if (llRelatedLinks.getChildCount() > 0) {
                tvRelatedLinks.setTextColor(Color.parseColor(mThemeModel.getColorPrimary()));
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(),
                    "RxError on getRelatedLinks Call: " + e.getMessage(), e);
            tvRelatedLinks.setVisibility(View.GONE);
        }
    };

    /**
     * Rebuilds the button grid once the unread announcement count is known. On error it still
     * rebuilds, using whatever count the presenter already holds, so the menu appears either way.
     * The deep link is handled only after the adapter exists, so the simulated RSS click can clear
     * that adapter's badge.
     */
    private SingleObserver<Integer> mAnnouncementCountListener = new SingleObserver<Integer>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Integer unreadCount) {
            // store the unread count in the presenter
            mPresenter.setUnreadAnnouncementCounts(unreadCount);

            // setup the adapter with the unread count and the deep link data object
            setupAdapter();
            handleDeepLinkNotification();
        }

        @Override
        public void onError(Throwable e) {
            // setup the adapter with the unread count and the deep link data object such that the adapter
            // shows the correct count whenever possible
            setupAdapter();
            handleDeepLinkNotification();
            Log.e(getClass().getName(),
                    "RxError on handleUnreadAnnouncementsCount Call: " + e.getMessage(), e);
        }
    };

    /**
     * Builds the menu entries in display order, and the last ButtonInfo argument is the badge
     * count. The RSS entry comes first and only when the stored preference enables it, giving 8
     * entries with it and 7 without. The RSS title falls back to the default string when the
     * stored title is blank. Its badge is 1 when the presenter reports one and 0 otherwise. The
     * announcements badge carries the unread count.
     */
    private List<ButtonInfo> getButtons() {
        final List<ButtonInfo> menuList = new ArrayList<>();

        if (JBSMSharedPreference.INSTANCE.isAppFeedCentralShow(getActivity())) {

            String rssTitle = StringUtils.isBlank(JBSMSharedPreference.INSTANCE.getAppFeedCentralTitle(getActivity()))
                    ? getActivity().getString(R.string.explore_button_rss)
                    : JBSMSharedPreference.INSTANCE.getAppFeedCentralTitle(getActivity());

            menuList.add(new ButtonInfo(6, rssTitle,
                    R.drawable.ic_rss, mPresenter.isDisplayRssBadge() ? 1 : 0));
        }

        menuList.add(new ButtonInfo(12,
                getActivity().getString(R.string.explore_button_announcements), R.drawable.ic_announcement,
                mPresenter.getUnreadAnnouncementCounts()));

        menuList.add(new ButtonInfo(14,
                getActivity().getString(R.string.explore_button_push_notifications), R.drawable.ic_push_notification, 0));

        menuList.add(new ButtonInfo(15, getActivity().getString(R.string.explore_button_usage),
                R.drawable.ic_usage, 0));

        menuList.add(new ButtonInfo(8,
                getActivity().getString(R.string.explore_button_support), R.drawable.ic_support, 0));
        menuList.add(new ButtonInfo(9,
                getActivity().getString(R.string.title_support_feedback), R.drawable.ic_feedback, 0));
        menuList.add(new ButtonInfo(10,
                getActivity().getString(R.string.title_support_terms), R.drawable.ic_terms_and_conditions, 0));
        menuList.add(new ButtonInfo(11,
                getActivity().getString(R.string.title_support_faq), R.drawable.ic_faq, 0));

        return menuList;
    }

    /**
     * Replays a push-notification deep link as if the matching menu button had been clicked, but
     * only after every step of the chain has been checked for null and the model is marked as
     * coming from a push notification.
     */
    private void handleDeepLinkNotification() {
        if (mPresenter == null
                || mPresenter.getExploreNavigationModel() == null
                || mPresenter.getExploreNavigationModel().getDeepLinkInfoModel() == null
                || !mPresenter.getExploreNavigationModel().isFromPushNotificationDeepLink()
                || mExploreMenuButtonListener == null) {
            return;
        }

        // Only the medical alert feed central screen maps to a button (6, the RSS entry); any
        // other screen id leaves 0, which the listener ignores.
        int buttonId = 0;
        switch (mPresenter.getExploreNavigationModel().getDeepLinkInfoModel().getDeepLinkScreenId()) {
            case MEDICAL_ALERT_FEED_CENTRAL_APP:
                buttonId = 6;
                break;
        }

        // rvExploreButtons stands in as the clicked view, so in the RSS case it receives the
        // transition name.
        mExploreMenuButtonListener.onButtonClicked(rvExploreButtons, buttonId);
    }

    /**
     * Static method to get the instance of this fragment.
     *
     * @param exploreNavigationModel the explore menu navigation model sent with the intent
     * @return instance of this fragment
     */
    public static ExploreMultiJournalFragment newInstance(final ExploreNavigationModel exploreNavigationModel) {
        final ExploreMultiJournalFragment fragment = new ExploreMultiJournalFragment();
        final Bundle bundle = new Bundle();

        // The model travels as a Parcelable in the arguments bundle, which the framework restores
        // when it recreates the fragment.
        bundle.putParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL, exploreNavigationModel);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * setup the adapter for this fragment
     */
    private void setupAdapter() {
        // set the recyclerview for grid view
        rvExploreButtons.setLayoutManager(mPresenter.getGridLayoutManager(getActivity()));

        // set the generic recyclerview component animations
        rvExploreButtons.setItemAnimator(new DefaultItemAnimator());

        // get the button list
        final List<ButtonInfo> buttonInfoList = getButtons();

        // get the adapter with the button list and also the interaction listener
        mExploreMenuRecyclerAdapter = new ExploreMenuRecyclerAdapter(getContext(), buttonInfoList, mExploreMenuButtonListener);

        // set the above adapter to the recyclerview
        rvExploreButtons.setAdapter(mExploreMenuRecyclerAdapter);
    }

    /**
     * Set up the screen UI based on the current app theme colors
     */
    private void setupViews() {
        mThemeModel = ThemeHelper.getInstance().getAppThemeModel();

        // The grid and its container both take the theme's primary color; Color.parseColor throws
        // if the theme string is not a valid color.
        rvExploreButtons.setBackgroundColor(Color.parseColor(mThemeModel.getColorPrimary()));
        llRecyclerView.setBackgroundColor(Color.parseColor(mThemeModel.getColorPrimary()));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The disposable and the presenter are created before the arguments check, so both exist
        // even without arguments; in that case only the navigation model and the opening analytics
        // call are skipped.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new ExplorePresenter();
        if (getArguments() == null) {
            return;
        }

        /**
         * A check here for null object since the object is set from outside
         */
        final ExploreNavigationModel exploreNavigationModel = getArguments().getParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL);
        if (exploreNavigationModel != null) {
            mPresenter.setExploreNavigationModel(exploreNavigationModel);
        }

        // Paired with sendAnalytics(false) in onDestroy.
        mPresenter.sendAnalytics(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_explore_multi_journal, container, false);
        // Fills the view fields through the matching binding class; every later step in this
        // method uses those fields.
        ButterKnife.bind(ExploreMultiJournalFragment.this, view);

        setupViews();

        /**
         * Setup the ad banner view for displaying ads
         */
        mPresenter.setupBannerAdView(getActivity(), true, mLlAdLayout);

        /**
         * pick up the unread unviewed announcements count from the database, threaded call
         * which will eventually call {@link #setupAdapter()} & {@link #handleDeepLinkNotification()}
         */
        mPresenter.getUnreadAnnouncementCount(getContext(), mAnnouncementCountListener);

        /**
         * about info json
         */
        mPresenter.getAppLevelAboutInfo(getContext(), mAboutInfoObserver);

        /**
         * related links json
         */
        mPresenter.getAppLevelRelatedLinks(getContext(), mRelatedLinksObserver);

        // Hides the whole about and related-links block only when all three headers are GONE at
        // the moment this check runs.
        if (tvAbouttext.getVisibility() == View.GONE
                && tvRelatedLinks.getVisibility() == View.GONE
                && tvConnectWithUs.getVisibility() == View.GONE) {
            aboutSection.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        /*
         * Send the analytics when the fragment was destroyed
         */
        mPresenter.sendAnalytics(false);

        // Disposing here stops any pending presenter callbacks before the presenter reference is
        // dropped below, because several observer callbacks call the presenter.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }

        // From here on, the presenter checks in the click listener and in onSendAnalyticsForScreen
        // skip their calls.
        mPresenter = null;
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment is shown again, it clears deep-link data, refreshes the
        // announcement count and the grid, and asks the home activity to refresh its own unread
        // count.
        if (!hidden) {
            updateExploreScreenFragments();
            if (getActivity() instanceof MultiJournalHomeScreenActivity) {
                ((MultiJournalHomeScreenActivity) getActivity()).handleUnreadAnnouncementsCount();
            }
        }
    }

    @Override
    public void onSendAnalyticsForScreen() {
        // Skipped once onDestroy has cleared the presenter.
        if (mPresenter != null) {
            mPresenter.sendAnalyticsForExploreSection(getActivity().getApplicationContext(), true);
        }
    }

    /**
     * Update the explore screen components and clear the existing deep link data present in the
     * intent and from the presenter object. Makes a call to handle the unread announcements so
     * that the badge count can be updated.
     */
    public void updateExploreScreenFragments() {
        // clear the deep link data if any present in the presenter
        mPresenter.clearDeepLinkData();

        // get the unread announcements count from the database
        mPresenter.getUnreadAnnouncementCount(getContext(), mAnnouncementCountListener);

        // remove if there is any deep link data present in the intent
        if (getActivity() != null && getActivity().getIntent() != null
                && getActivity().getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO)) != null) {

            // remove deep link data from intent
            AppUtils.clearDeepLinkIntentData(getActivity(), getActivity().getIntent());

            // clear the deep link data from the activity and hide the banner ad
            if (getActivity() instanceof MultiJournalHomeScreenActivity) {
                ((MultiJournalHomeScreenActivity) getActivity()).clearDeepLinkData(null);
                ((MultiJournalHomeScreenActivity) getActivity()).hideBannerAd(true);
            }
        }

        // send analytics for the explore section
        onSendAnalyticsForScreen();
    }
}
