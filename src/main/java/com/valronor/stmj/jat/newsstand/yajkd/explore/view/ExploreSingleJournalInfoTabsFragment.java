/*
 * Shows a grid of info buttons for a journal's explore screen (support, feedback, terms, FAQ,
 * announcements, getting started, an optional push-notifications button and usage) and passes taps
 * to the host listener. onCreate builds a presenter from the navigation model and
 * unread-announcement count in the arguments. onCreateView binds the RecyclerView and either
 * builds the adapter at once with the push button (one journal or fewer) or asks the presenter
 * whether to show it and builds the adapter from that answer. It then replays a push-notification
 * deep link as a tap. The host later calls updateExploreJournalInfoTabsFragment to refresh the
 * announcement badge and clear the deep-link data.
 */
package com.valronor.stmj.jat.newsstand.yajkd.explore.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.explore.adapter.ExploreMenuSingleJournalInfoAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.ButtonInfo;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.explore.presenter.ExplorePresenter;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ExploreSingleJournalInfoTabsFragment extends JournalBaseFragment {

    private static final String ARG_PARAM_EXPLORE_NAVIGATION_MODEL = "arg_param_explore_navigation_model";
    private static final String ARG_PARAM_EXPLORE_UNREAD_ANNOUNCEMENTS_COUNT = "arg_param_explore_unread_announcements_count";
    /**
     * Holds the subscription to the push-button query so onDestroy can dispose it.
     */
    private CompositeDisposable mCompositeDisposable;
    @BindView(R.id.fragment_explore_rv_sections)
    RecyclerView rvExploreButtonsInfo;
    private ExplorePresenter mPresenter;
    /**
     * Success and error both end in setupAdapter, an error hiding the push button, so the grid is
     * built whichever way the query ends.
     */
    private SingleObserver<Boolean> mPushNotificationButtonDisplayObserver = new SingleObserver<Boolean>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Boolean isEnabled) {
            setupAdapter(isEnabled);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on " +
                    "mPushNotificationButtonDisplayObserver in " + getClass().getSimpleName() + " : " + e
                    .getMessage(), e);
            setupAdapter(false);
        }
    };
    // Button ids: 8 support, 9 feedback, 10 terms, 11 FAQ, 12 announcements, 13 getting started, 14 push notifications, 15 usage
    private ExploreMenuSingleJournalInfoAdapter.IExploreMenuInfoButtonListener mExploreMenuButtonListener = (v, buttonId) -> {
        // mListener comes from the base class; taps are ignored while no host is attached.
        if (mListener == null) {
            return;
        }
        // Every case except 13 tags the tapped view with a transition name before passing it on;
        // ids with no case do nothing.
        switch (buttonId) {
            case 12:
                ViewCompat.setTransitionName(v, getString(R.string.transition_string_announcements));
                mListener.onOpenAnnouncementsFragment(v);
                break;

            case 13:
                mListener.onOpenGettingStartedScreen(v, true);
                break;

            case 15:
                ViewCompat.setTransitionName(v, getString(R.string.transition_string_usage));
                mListener.onOpenUsageFragment(v);
                break;

            case 14:
                ViewCompat.setTransitionName(v, getString(R.string.transition_string_push_notifications));
                mListener.onOpenPushNotificationsFragment(v);
                break;

            case 8:
                ViewCompat.setTransitionName(v, getString(R.string.transition_string_support));
                mListener.onOpenSupportFragment(v);
                break;

            case 9:
                ViewCompat.setTransitionName(v, getString(R.string.transition_string_feedback));
                mListener.onOpenFeedbackFragment(v);
                break;

            case 11:
                ViewCompat.setTransitionName(v, getString(R.string.transition_string_faq));
                mListener.onOpenFaqFragment(v);
                break;

            case 10:
                ViewCompat.setTransitionName(v, getString(R.string.transition_string_terms_and_conditions));
                mListener.onOpenTermsAndConditionsFragment(v);
                break;
        }
    };

    public ExploreSingleJournalInfoTabsFragment() {

    }

    /**
     * Becomes a no-op once onDestroy has nulled the presenter.
     */
    private void clearDeepLinkInfoModel() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.clearDeepLinkData();
    }

    /**
     * Order is fixed and only the announcements button carries a badge count, the rest use 0.
     * Example: isEnabled false gives seven buttons, ids 8 to 13 then 15; true gives eight, with 14
     * between 13 and 15. Needs an attached activity and a non-null presenter.
     */
    private List<ButtonInfo> getButtons(boolean isEnabled) {
        List<ButtonInfo> buttons = new ArrayList<>();
        buttons.add(new ButtonInfo(8, getActivity().getString(R.string.explore_button_support),
                R.drawable.ic_support, 0));
        buttons.add(new ButtonInfo(9, getActivity().getString(R.string.title_support_feedback),
                R.drawable.ic_feedback, 0));
        buttons.add(new ButtonInfo(10, getActivity().getString(R.string.title_support_terms),
                R.drawable.ic_terms_and_conditions, 0));
        buttons.add(new ButtonInfo(11, getActivity().getString(R.string.title_support_faq),
                R.drawable.ic_faq, 0));
        buttons.add(new ButtonInfo(12, getActivity().getString(R.string.explore_button_announcements),
                R.drawable.ic_announcement, mPresenter.getUnreadAnnouncementCounts()));
        buttons.add(new ButtonInfo(13, getActivity().getString(R.string.explore_button_getting_started),
                R.drawable.ic_getting_started, 0));

        if (isEnabled) {
            buttons.add(new ButtonInfo(14, getActivity().getString(R.string.explore_button_push_notifications),
                    R.drawable.ic_push_notification, 0));
        }
        buttons.add(new ButtonInfo(15, getActivity().getString(R.string.explore_button_usage),
                R.drawable.ic_usage, 0));

        return buttons;
    }

    /**
     * Acts only when the model carries deep-link data that came from a push notification.
     */
    private void handleDeepLinkNotification() {
        if (mPresenter.getExploreNavigationModel() == null) {
            return;
        }
        if (mPresenter.getExploreNavigationModel().getDeepLinkInfoModel() == null) {
            return;
        }
        if (!mPresenter.getExploreNavigationModel().isFromPushNotificationDeepLink()) {
            return;
        }

        if (mExploreMenuButtonListener == null) {
            return;
        }

        int buttonId;
        // Only the USAGE screen maps to a button (15); any other screen id leaves buttonId at -1
        // and nothing happens.
        switch (mPresenter.getExploreNavigationModel().getDeepLinkInfoModel().getDeepLinkScreenId()) {
            case USAGE:
                buttonId = 15;
                break;
            default:
                buttonId = -1;
        }
        if (buttonId == -1) {
            return;
        }
        // Simulates a tap, passing the RecyclerView as the view, so the usage transition name is
        // set on the whole list. This does not depend on the adapter, so it works even while the
        // push-button query is still pending.
        mExploreMenuButtonListener.onButtonClicked(rvExploreButtonsInfo, buttonId);
    }

    /**
     * Values go through the arguments bundle, which Android keeps when it recreates the fragment;
     * onCreate reads them back.
     */
    public static ExploreSingleJournalInfoTabsFragment newInstance(ExploreNavigationModel exploreNavigationModel, int unreadAnnouncements) {
        ExploreSingleJournalInfoTabsFragment fragment = new ExploreSingleJournalInfoTabsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL, exploreNavigationModel);
        args.putInt(ARG_PARAM_EXPLORE_UNREAD_ANNOUNCEMENTS_COUNT, unreadAnnouncements);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the layout manager and adapter on each call, so a later call rebuilds the grid from
     * scratch with a fresh announcement count.
     */
    private void setupAdapter(boolean isEnabled) {
        rvExploreButtonsInfo.setLayoutManager(mPresenter.getGridLayoutManager(getActivity()));
        rvExploreButtonsInfo.setItemAnimator(new DefaultItemAnimator());
        List<ButtonInfo> buttons = getButtons(isEnabled);
        ExploreMenuSingleJournalInfoAdapter adapter = new ExploreMenuSingleJournalInfoAdapter(getContext(), buttons, mExploreMenuButtonListener);
        rvExploreButtonsInfo.setAdapter(adapter);
    }

    private void updateAnnouncementBadgeCount() {
        // Returns early if the view is not bound, or the adapter is not set yet (for example while
        // the push-button query is pending), or the list is empty.
        if (rvExploreButtonsInfo == null || rvExploreButtonsInfo.getAdapter() == null) {
            return;
        }
        if (rvExploreButtonsInfo.getAdapter().getItemCount() == 0) {
            return;
        }
        ((ExploreMenuSingleJournalInfoAdapter) rvExploreButtonsInfo.getAdapter()).updateAnnouncementBadgeCount(12,
                mPresenter.getUnreadAnnouncementCounts());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView starts the query, because the observer's onSubscribe adds
        // to it.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new ExplorePresenter();
        if (getArguments() != null) {
            ExploreNavigationModel exploreNavigationModel = getArguments().getParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL);
            if (exploreNavigationModel != null) {
                mPresenter.setExploreNavigationModel(exploreNavigationModel);
            }
            // Falls back to 0 when the key is absent.
            mPresenter.setUnreadAnnouncementCounts(getArguments().getInt(ARG_PARAM_EXPLORE_UNREAD_ANNOUNCEMENTS_COUNT, 0));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_recycler_view, container, false);
        ButterKnife.bind(this, view);
        // With more than one journal the push button's visibility is decided by the presenter,
        // asynchronously; otherwise the button is always shown.
        if (JBSMSharedPreference.INSTANCE.getJournalCount(getContext()) > 1) {
            mPresenter.shouldDisplayPushNotificationsButton(getContext(), mPushNotificationButtonDisplayObserver);
        } else {
            setupAdapter(true);
        }
        // Runs on every view creation while the model still holds the deep link;
        // updateExploreJournalInfoTabsFragment clears it so it is not replayed later.
        handleDeepLinkNotification();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending query result from calling setupAdapter after the fragment is
        // destroyed.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        // Turns later updateExploreJournalInfoTabsFragment and clearDeepLinkInfoModel calls into
        // no-ops.
        mPresenter = null;
    }

    public void updateExploreJournalInfoTabsFragment(int unreadAnnouncements) {
        if (mPresenter == null) {
            return;
        }
        // Order matters: the count is stored before the badge reads it, and the deep-link data is
        // cleared last.
        mPresenter.setUnreadAnnouncementCounts(unreadAnnouncements);
        updateAnnouncementBadgeCount();
        clearDeepLinkInfoModel();
    }
}
