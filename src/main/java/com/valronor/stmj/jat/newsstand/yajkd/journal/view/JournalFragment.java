package com.valronor.stmj.jat.newsstand.yajkd.journal.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.view.ArticleInPressPreviewFragment;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.view.AllIssuesPreviewFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.adapter.JournalFragmentViewPagerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.TabFragmentsModel;
import com.valronor.stmj.jat.newsstand.yajkd.journal.presenter.JournalPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.latestissue.view.LatestIssuePreviewFragment;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.view.MostReadPreviewFragment;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * This Screen will initializes all the tabs based on the section id and Initialize the fragment in tabs screen
 */
public class JournalFragment extends GenericBaseFragment {

    /**
     * Key under which newInstance stores the JournalBean and onCreate reads it back; both sides
     * must use this same constant.
     */
    private static final String ARG_PARAM_JOURNAL_BEAN = "arg_param_journal_bean";

    /**
     * tab layout displays all the tabs
     */
    TabLayout mTabLayout;

    /**
     * Pager(view Pager) holds fragments to be displayed
     */
    ViewPager mPager;

    /**
     * progress bar to show loading of journal screen
     */
    ProgressBar mJournalProgressBar;

    /**
     * holds ui element related to journal screen
     */
    FrameLayout mFlJournalContent;

    /**
     * holds data for 'No Content'
     */
    RelativeLayout mRlNoContent;

    ImageView mIvNoContent;

    TextView mTvNoContent;

    /**
     * Journal Presenter
     */
    private JournalPresenter mJournalPresenter;

    /**
     * composite disposable
     */
    private CompositeDisposable mJournalDisposable;

    /**
     * Construct the IssueInfo Single Observer.
     */
    private SingleObserver<IssueInfo> mIssueInfoObserver = new SingleObserver<IssueInfo>() {

        // Each subscription goes into mJournalDisposable so that onDestroy can dispose it and no
        // result is delivered to a destroyed fragment.
        @Override
        public void onSubscribe(Disposable d) {
            mJournalDisposable.add(d);
        }

        // Stores the issue PII and date before the tabs are built from the same IssueInfo, then
        // swaps the progress bar for the content.
        @Override
        public void onSuccess(IssueInfo issueInfo) {
            //Set PII and Date value for LatestIssue and AllIssues tab
            mJournalPresenter.setIssueTabPiiAndDateInPreference(issueInfo);
            setUpTabsAndPager(issueInfo);
            //loading finished
            UIUtils.showProgress(false, getActivity().getApplicationContext(), mFlJournalContent, mRlNoContent, mJournalProgressBar);
        }

        // On failure no adapter is set, so the update methods below return early on their adapter
        // null check.
        @Override
        public void onError(Throwable e) {
            // loading finished with error
            UIUtils.showError(false, getActivity().getApplicationContext(), mFlJournalContent, mRlNoContent, mJournalProgressBar);
        }
    };

    /**
     * Listener, it will trigger when the page under viewpager changes.
     * this will take care of reacting on the user Swipe event
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //do nothing
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //do nothing
        }

        // Also fires when setCurrentItem changes the page, so the initial tab selection is
        // reported when its position is not 0.
        @Override
        public void onPageSelected(int position) {
            mJournalPresenter.sendAnalyticsForSingleJournalFragment(getActivity().getApplicationContext(), mPager, position);
        }
    };

    /**
     * Creates an instance of Journal fragment
     *
     * @param journal Object of JournalBean
     * @return create Journal fragment instance
     */
    public static JournalFragment newInstance(JournalBean journal) {
        // The bean goes through the arguments Bundle rather than a field, so it is still there
        // when the system recreates the fragment.
        JournalFragment fragment = new JournalFragment();
        //send the journal bean to the fragment
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_JOURNAL_BEAN, journal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_journal, container, false);
        ButterKnife.bind(this, rootView);
        // Must run after ButterKnife.bind, because it tints the bound progress bar and no-content
        // views.
        setupViewsBasedOnJournalTheme();
        // The progress view stays up until the IssueInfo observer reports success or error.
        UIUtils.showProgress(true, getActivity().getApplicationContext(), mFlJournalContent, mRlNoContent, mJournalProgressBar);
        // Relies on onCreate having given the presenter a JournalBean.
        loadData();
        return rootView;
    }

    /**
     * This method fetches the latest issue info for the given journal using the journal presenter
     */
    private void loadData() {
        // The journal bean and its issue are read without null checks, so a fragment created
        // without a bean argument fails here.
        Log.v("Journal:", "Issn : " + mJournalPresenter.getJournalBean().getJournalIssn()
                + " - IssuePii : " + mJournalPresenter.getJournalBean().getIssue().getIssuePII());
        mJournalPresenter.getLatestIssueInfoForJournal(getActivity().getApplicationContext(),
                mJournalPresenter.getJournalBean().getJournalIssn(), mJournalPresenter.getJournalBean().getIssue().getIssuePII(),
                mIssueInfoObserver);
    }

    /**
     * Order matters: the adapter is set before setupWithViewPager so the tabs come from its pages,
     * and the listener is added before setCurrentItem so the initial selection is reported.
     */
    private void setUpTabsAndPager(IssueInfo issueInfo) {
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        List<TabFragmentsModel> mTabTitles = mJournalPresenter.getFragmentsListForTabsAndPager(getContext().getApplicationContext(),
                mJournalPresenter.getJournalBean(), issueInfo);

        //keep all tab fragments alive in the pager
        mPager.setOffscreenPageLimit(mTabTitles.size());
        //set Tab color and indicator color
        ThemeModel themeModel = ThemeHelper.getInstance().getThemeModel(mJournalPresenter.getJournalBean().getJournalIssn());
        // Unselected tabs use the secondary color and the selected tab the primary; parseColor
        // throws IllegalArgumentException on a malformed color string.
        mTabLayout.setTabTextColors(Color.parseColor(themeModel.getColorSecondary()), Color.parseColor(themeModel.getColorPrimary()));
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(mJournalPresenter.getThemeModel().getColorAccent()));
        //setup viewPager with Tab related fragment
        mPager.setAdapter(new JournalFragmentViewPagerAdapter(getChildFragmentManager(), mTabTitles));
        // The default tab is the one matching the section id of the journal bean.
        int sectionPosition = mJournalPresenter.getDefaultSelectedTabPosition(mTabTitles, mJournalPresenter.getJournalBean().getJournalSection().getSectionId());
        //connect TabLayout with viewPager
        mTabLayout.setupWithViewPager(mPager);
        mPager.addOnPageChangeListener(mOnPageChangeListener);
        //activate fragment passed by position
        mPager.setCurrentItem(sectionPosition, true);
        // Scrolls the scrollable tab strip so the selected tab is centred.
        UIUtils.setSelectedTabCenterTabLayout(getActivity(), mTabLayout, sectionPosition);
    }

    /**
     * Tints the progress bar and the no-content text and image with the journal's accent color.
     */
    private void setupViewsBasedOnJournalTheme() {
        //get journal related theme
        ThemeModel themeModel = mJournalPresenter.getThemeModel();
        //set progress bar color
        mJournalProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        //set theme based color for the no-content text
        mTvNoContent.setTextColor(Color.parseColor(themeModel.getColorAccent()));
        //change image color for no-content
        DrawableCompat.setTint(mIvNoContent.getDrawable().mutate(), Color.parseColor(themeModel.getColorAccent()));

    }

    /**
     * The presenter and the disposable are created here because onCreateView, loadData and the
     * observer all use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mJournalDisposable = new CompositeDisposable();
        mJournalPresenter = new JournalPresenter(getActivity());

        //set journal bean to the presenter, which is received from the argument
        if (getArguments() != null) {
            // Without a bean in the arguments the presenter is left without one.
            JournalBean mJournalBean = (JournalBean) getArguments().getSerializable(ARG_PARAM_JOURNAL_BEAN);
            if (mJournalBean != null)
                mJournalPresenter.setJournalBean(mJournalBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a latest-issue request that is still pending.
        if (mJournalDisposable != null && !mJournalDisposable.isDisposed()) {
            mJournalDisposable.dispose();
        }
        // Analytics calls check for this null before using the presenter.
        mJournalPresenter = null;
    }

    /**
     * A fragment that is shown again after being hidden does not run onCreateView again, so its
     * tabs are refreshed here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateJournalScreenFragments();
        }
    }

    @Override
    public void onSendAnalyticsForScreen() {
        // Can be called before the view exists or after onDestroy, so both are checked.
        if (mPager != null && mJournalPresenter != null) {
            mJournalPresenter.sendAnalyticsForSingleJournalFragment(getActivity(), mPager, mPager.getCurrentItem());
        }
    }

    /**
     * looks for the ArticleInPressPreviewFragment fragment and
     * removes the given AIP articles from its list
     */
    public void updateAipScreenForRemovingArticles(List<String> removedPiiList) {
        // Nothing to update while loading or after a load error, when the pager has no pages.
        if (mPager == null || mPager.getAdapter() == null || mPager.getAdapter().getCount() < 1)
            return;

        //find the position of the AIP fragment in the viewPager
        int mAipPosition = -1;
        // Only the first ArticleInPressPreviewFragment found gets the removal.
        for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
            if (((JournalFragmentViewPagerAdapter) mPager.getAdapter()).getItem(i) instanceof ArticleInPressPreviewFragment) {
                mAipPosition = i;
                break;
            }
        }
        if (mAipPosition != -1 && mAipPosition <= mPager.getAdapter().getCount()) {
            //call method for removal of article in AIPArticleFragment
            ((ArticleInPressPreviewFragment) ((JournalFragmentViewPagerAdapter) mPager.getAdapter()).getItem(mAipPosition)).removeAipArticlesFromList(removedPiiList);
        }

    }

    /**
     * Clears any deep-link extra, then refreshes the visible tab first and the other tabs after
     * it.
     */
    public void updateJournalScreenFragments() {
        //clear deep link data from the intent once it has been handled
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO)) != null) {
            AppUtils.clearDeepLinkIntentData(getActivity(), getActivity().getIntent());
        }

        // Same guard as above: no pages means nothing to refresh.
        if (mPager == null || mPager.getAdapter() == null || mPager.getAdapter().getCount() < 1)
            return;

        // First check the current selected tab and update the corresponding tab's fragment
        // if that is updatable.
        updateFragmentAtPosition(mPager.getCurrentItem());

        // Post that traverse through the existing tabs and trigger the update call.
        for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
            //Update the neighbour tabs if current tabs are already updated.
            if (mPager.getCurrentItem() != i) {
                updateFragmentAtPosition(i);
            }
        }
    }

    /**
     * Only the four preview fragment types are refreshed; any other tab fragment is left
     * unchanged.
     */
    private void updateFragmentAtPosition(int position) {
        Fragment fragment = ((JournalFragmentViewPagerAdapter) mPager.getAdapter()).getItem(position);
        if (fragment instanceof LatestIssuePreviewFragment) {
            ((LatestIssuePreviewFragment) fragment).updateLatestIssueScreen();
        } else if (fragment instanceof ArticleInPressPreviewFragment) {
            ((ArticleInPressPreviewFragment) fragment).updateAipScreen();
        } else if (fragment instanceof MostReadPreviewFragment) {
            ((MostReadPreviewFragment) fragment).updateMostReadScreen();
        } else if (fragment instanceof AllIssuesPreviewFragment) {
            ((AllIssuesPreviewFragment) fragment).updateAllIssuesPreviewScreen();
        }
    }

}
