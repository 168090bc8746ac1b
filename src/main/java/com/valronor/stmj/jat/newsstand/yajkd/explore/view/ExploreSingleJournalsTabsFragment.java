/*
 * Shows a grid of section buttons for one journal and sends each button press to a navigation
 * callback on the inherited mListener. newInstance packs the arguments, and onCreate turns them
 * into an ExplorePresenter. onCreateView binds the RecyclerView, fills it from getButtons, then
 * replays any push-notification deep link as a simulated button press. The presenter holds the
 * navigation model and the RSS badge flag, which getButtons, the click handler and updateRssBadge
 * all read. A parent fragment can later change the badge through updateExploreJournalTabsFragment.
 */
package com.valronor.stmj.jat.newsstand.yajkd.explore.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.yajkd.explore.adapter.ExploreMenuJournalsAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.ButtonInfo;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.explore.presenter.ExplorePresenter;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.helper.StringUtil;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ExploreSingleJournalsTabsFragment extends JournalBaseFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; if only one side is renamed, onCreate leaves
     * the presenter without a model and with the badge flag false.
     */
    private static final String ARG_PARAM_EXPLORE_NAVIGATION_MODEL = "arg_param_explore_navigation_model";
    private static final String ARG_PARAM_EXPLORE_IS_DISPLAY_RSS_BADGE = "arg_param_explore_is_display_rss_badge";

    @BindView(R.id.fragment_explore_rv_sections)
    RecyclerView rvExploreButtons;

    private ExploreMenuJournalsAdapter mAdapter;
    private ExplorePresenter mPresenter;

    /**
     * Android recreates fragments through this no-argument constructor, which is why all inputs
     * travel in the arguments Bundle rather than as constructor parameters.
     */
    public ExploreSingleJournalsTabsFragment() {
    }

    public static ExploreSingleJournalsTabsFragment newInstance(ExploreNavigationModel exploreNavigationModel, boolean isDisplayRssBadge) {
        ExploreSingleJournalsTabsFragment fragment = new ExploreSingleJournalsTabsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL, exploreNavigationModel);
        args.putBoolean(ARG_PARAM_EXPLORE_IS_DISPLAY_RSS_BADGE, isDisplayRssBadge);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps a button id to a screen; the ids match the first ButtonInfo argument in getButtons and
     * the screenId values chosen in handleDeepLinkNotification. Each branch sets a transition name
     * on the pressed view before opening the screen, so a shared-element transition can find that
     * view. Nothing happens when the listener is missing or the fragment has no context, for
     * example after it is detached.
     */
    private ExploreMenuJournalsAdapter.IExploreMenuButtonListener mExploreMenuButtonListener = (view, position) -> {

        if (mListener == null || getContext() == null) {
            return;
        }

        switch (position) {
            case 0:
                ViewCompat.setTransitionName(view, getString(R.string.transition_string_issue_toc));
                mListener.onOpenTocFragment(view, null, false, false);

                break;
            case 1:
                ViewCompat.setTransitionName(view, getString(R.string.transition_string_most_read));
                mListener.onOpenMostReadDetailFragment(view, null);
                break;
            case 2:
                ViewCompat.setTransitionName(view, getString(R.string.transition_string_all_issues));
                mListener.onOpenAllIssuesFragment("", view);
                break;
            case 3:
                ViewCompat.setTransitionName(view, getString(R.string.transition_string_aip));
                mListener.onOpenAipDetailFragment(view, null);
                break;
            case 4:
                ViewCompat.setTransitionName(view, getString(R.string.transition_string_aims_and_scope));
                mListener.onOpenAimsAndScopeFragment(view);
                break;
            case 5:
                ViewCompat.setTransitionName(view, getString(R.string.transition_string_editorial_board));
                mListener.onOpenEditorsAndBoardsFragment(view);
                break;
            // Opening the RSS section clears its badge in three places before navigating: in the
            // parent's presenter, in the adapter for id 6, and in the stored RSS entries. The
            // section is then marked visited for the journal's ISSN.
            case 6:
                // Update RSS badge
                ExploreSingleJournalFragment parent = (ExploreSingleJournalFragment)getParentFragment();
                if (parent != null) {
                    parent.updateRssValueInPresenter();
                }

                if (mAdapter != null) {
                    mAdapter.updateRssBadge(6, false);
                }
                if (mPresenter != null) {
                    mPresenter.updateJournalRssEntriesInDb(getContext(), false);
                }
                FeedServiceHelper.setFeedJournalSectionVisited(getContext(), mPresenter.getExploreNavigationModel().getJournalIssn());

                ViewCompat.setTransitionName(view, getString(R.string.transition_string_journal_central_rss));
                // The title falls back to the default RSS string when the journal's medical alerts
                // title is blank, the same rule getButtons uses for the button label.
                mListener.onOpenRssFragment(view, StringUtils.isBlank(mPresenter.getExploreNavigationModel().getJournalBean()
                        .getMedicalAlertsSectionTitle()) ? getActivity().getString(R.string.explore_button_rss) :
                        mPresenter.getExploreNavigationModel().getJournalBean().getMedicalAlertsSectionTitle());
                break;
            case 7:
                mListener.onOpenCmeFragment(view);
                break;
        }
    };

    /**
     * method to setup the adapter
     */
    private void setupAdapter() {
        // rvExploreButtons must already be bound, so this can only run after ButterKnife.bind in
        // onCreateView; the grid layout comes from the presenter.
        rvExploreButtons.setLayoutManager(mPresenter.getGridLayoutManager(getActivity()));
        rvExploreButtons.setItemAnimator(new DefaultItemAnimator());
        List<ButtonInfo> buttonInfoList = getButtons();
        mAdapter = new ExploreMenuJournalsAdapter(getContext(), buttonInfoList, mExploreMenuButtonListener);
        rvExploreButtons.setAdapter(mAdapter);
    }

    /**
     * Method to get list of button icon, text, click actions, etc.
     * @return list of button to show in the view
     */
    private List<ButtonInfo> getButtons() {

        // Starts from an empty JournalBean when there is no navigation model, but the model can
        // still return a null bean, hence the null check before each optional section.
        JournalBean journalBean = new JournalBean();
        if (mPresenter.getExploreNavigationModel() != null) {
            journalBean = mPresenter.getExploreNavigationModel().getJournalBean();
        }
        // Latest issue, all issues, aims and scope and editorial board are always added, and the
        // other three depend on journal flags, so the list holds four to seven entries. With Most
        // Read hidden, All Issues sits at index 1 while keeping id 2.
        List<ButtonInfo> buttonInfoList = new ArrayList<>();

        //Add Latest Issues Section
        buttonInfoList.add(new ButtonInfo(0, getActivity().getString(R.string.text_tab_latest_issue),
                R.drawable.ic_latest_issue, 0));
        //Add Most Read Section
        if (journalBean != null && journalBean.isShowTopArticleSection()) {
            buttonInfoList.add(new ButtonInfo(1, getActivity().getString(R.string.text_tab_most_read),
                    R.drawable.ic_most_read, 0));
        }
        //Add All the Issues Section
        buttonInfoList.add(new ButtonInfo(2, getActivity().getString(R.string.text_tab_all_issues),
                R.drawable.ic_all_issues, 0));

        //Add Article in Press section
        if (journalBean != null && journalBean.isAipAvailable()) {
            // A blank custom AIP title falls back to the default label.
            String aipTitle = StringUtil.isBlank(journalBean.getAipTitle()) ? getActivity().getString(R.string.text_tab_article_in_press) :
                    journalBean.getAipTitle();
            buttonInfoList.add(new ButtonInfo(3, aipTitle,
                    R.drawable.ic_article_in_press, 0));
        }

        //Add Aims and scopes Section
        buttonInfoList.add(new ButtonInfo(4, getActivity().getString(R.string.explore_button_aims_and_scope),
                R.drawable.ic_aim_and_scope, 0));
        //Add Editorial board section
        buttonInfoList.add(new ButtonInfo(5, getActivity().getString(R.string.explore_button_editorial_board),
                R.drawable.ic_editors_boards, 0));

        //Add Medical Alerts Section
        if (journalBean != null && journalBean.isShowMedicalAlertsSection()) {
            String newTitle = StringUtils.isBlank(journalBean.getMedicalAlertsSectionTitle()) ? getActivity().getString(R.string.explore_button_rss) :
                    journalBean.getMedicalAlertsSectionTitle();
            // The fourth argument is -1 when the presenter says not to show the RSS badge and 1
            // otherwise; every other button passes 0.
            buttonInfoList.add(new ButtonInfo(6, newTitle,
                    R.drawable.ic_rss_channel, !mPresenter.isDisplayRssBadge() ? -1 : 1));
        }

        return buttonInfoList;
    }

    /**
     * Handle the deep linking notification content by
     * directly opening its related fragment.
     */
    private void handleDeepLinkNotification() {
        // Runs only for a push-notification deep link that carries deep-link info.
        if (mPresenter.getExploreNavigationModel() != null &&
                mPresenter.getExploreNavigationModel().getDeepLinkInfoModel() != null &&
                mPresenter.getExploreNavigationModel().isFromPushNotificationDeepLink() &&
                mExploreMenuButtonListener != null) {
            // Converts the deep-link screen into a button id. For example, an AIP_ARTICLE link
            // gives 3, which the click handler turns into onOpenAipDetailFragment. Unlisted
            // screens fall back to 0, the latest issue TOC.
            int screenId = 0;
            switch (mPresenter.getExploreNavigationModel().getDeepLinkInfoModel().getDeepLinkScreenId()) {
                case ISSUE_TOC:
                case ISSUE_ARTICLE:
                    screenId = 2;
                    break;
                case TOP_ARTICLES:
                    screenId = 1;
                    break;
                case AIP:
                case AIP_ARTICLE:
                    screenId = 3;
                    break;
                case MEDICAL_ALERT_FEED_CENTRAL_JOURNAL:
                    screenId = 6;
                    break;
                default:
                    screenId = 0;
            }
            // The RecyclerView itself stands in as the pressed view, so it is the view that
            // receives the transition name.
            mExploreMenuButtonListener.onButtonClicked(rvExploreButtons, screenId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mPresenter, and with it the badge flag and deep-link data,
        // across configuration changes, while onCreateView still runs again for each new view.
        setRetainInstance(true);

        mPresenter = new ExplorePresenter();
        if (getArguments() != null) {
            ExploreNavigationModel exploreNavigationModel = getArguments().getParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL);
            // A missing model leaves the presenter's own default in place.
            if (exploreNavigationModel != null) {
                mPresenter.setExploreNavigationModel(exploreNavigationModel);
            }

            // The badge stays hidden when the key is absent.
            mPresenter.setDisplayRssBadge(getArguments().getBoolean(ARG_PARAM_EXPLORE_IS_DISPLAY_RSS_BADGE, false));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_explore_recycler_view, container, false);
        ButterKnife.bind(this, rootView);

        // Order matters: the adapter must exist before the deep-link replay, because case 6 of the
        // click handler updates the badge through mAdapter.
        setupAdapter();
        handleDeepLinkNotification();
        return rootView;
    }

    private void updateRssBadge() {
        // Skips silently before the view is bound, after it is unbound, or when the list is empty;
        // 6 is the RSS button id.
        if (rvExploreButtons != null && rvExploreButtons.getAdapter() != null && rvExploreButtons.getAdapter().getItemCount() != 0) {
            ((ExploreMenuJournalsAdapter)rvExploreButtons.getAdapter()).updateRssBadge(6, mPresenter.isDisplayRssBadge());
        }
    }

    /**
     * This method is called to update the explore tabs fragment to display or hide
     * RSS badge.
     * @param isDisplayRssBadge whether the RSS badge should be displayed
     */
    public void updateExploreJournalTabsFragment(boolean isDisplayRssBadge) {
        // If this is called before onCreate has created the presenter, the update is dropped.
        if (mPresenter == null) {
            return;
        }

        //Set the new isDisplayRssBadge value to the presenter.
        mPresenter.setDisplayRssBadge(isDisplayRssBadge);

        //Update or hide RSS badge
        updateRssBadge();

        // Clear the deep link info model to prevent from onCreateView
        // to open the related journal deep link screen automatically.
        clearDeepLinkInfoModel();
    }

    private void clearDeepLinkInfoModel() {
        if (mPresenter == null) {
            return;
        }

        mPresenter.clearDeepLinkData();
    }
}
