/*
 * Holds the current journal bean and the last stored issue for one journal screen. It loads an
 * issue from the database off the main thread, saves its PII and release date in shared
 * preferences, builds tabs with optional articles-in-press and most-read entries, maps a section
 * id to a tab position, and tags an analytics screen for the preview fragment at a pager position.
 * Analytics report the issue stored by setIssueTabPiiAndDateInPreference, and null issue values
 * until one is stored.
 */
package com.valronor.stmj.jat.newsstand.yajkd.journal.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.view.ArticleInPressPreviewFragment;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.view.AllIssuesPreviewFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.adapter.JournalFragmentViewPagerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.TabFragmentsModel;
import com.valronor.stmj.jat.newsstand.yajkd.latestissue.model.LatestIssuePreviewModel;
import com.valronor.stmj.jat.newsstand.yajkd.latestissue.view.LatestIssuePreviewFragment;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.model.MostReadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.view.MostReadPreviewFragment;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Presenter of the journal tab: loads the latest issue and builds the tabs (latest issue, articles in press,
 * most read, all issues).
 */
public class JournalPresenter {
    /**
     * These ids identify a tab rather than its position, since optional tabs shift the positions.
     */
    public static final int SECTION_LATEST_ISSUE = 1;
    public static final int SECTION_AIP = 2;
    public static final int SECTION_MOST_READ = 3;
    public static final int SECTION_ALL_ISSUES = 4;

    private Context mContext;
    /**
     * Starts as an empty bean, so getJournalBean returns an object before setJournalBean is
     * called.
     */
    private JournalBean mJournalBean = new JournalBean();
    private IssueInfo mIssueInfo;

    public JournalPresenter(Context context) {
        mContext = context;
    }

    public JournalBean getJournalBean() {
        return mJournalBean;
    }

    public void setJournalBean(JournalBean journalBean) {
        mJournalBean = journalBean;
    }

    public ThemeModel getThemeModel() {
        return ThemeHelper.getInstance().getThemeModel(getJournalBean().getJournalIssn());
    }

    public void getLatestIssueInfoForJournal(Context context, String journalIssn, String issuePii,
                                             SingleObserver<IssueInfo> observer) {
        // The database read runs on a new thread, and its result or error reaches the observer on
        // the main thread; in RxJava 2 a null result from the callable arrives as an error. The
        // journal id comes from the stored bean, while the ISSN and PII come from the arguments.
        Single.fromCallable(() -> new IssueHelper().getIssueDataFromDb(context, getJournalBean().getJournalId(),
                journalIssn, issuePii))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void setIssueTabPiiAndDateInPreference(IssueInfo issueInfo) {
        mIssueInfo = issueInfo;
        // issueInfo must not be null; it is kept for analytics, and its PII and release date are
        // written to shared preferences.
        JBSMSharedPreference.INSTANCE.setSearchTabIssuePii(mContext, issueInfo.getIssuePII());
        JBSMSharedPreference.INSTANCE.setSearchTabIssueDate(mContext, issueInfo.getReleaseDate());
    }

    public List<TabFragmentsModel> getFragmentsListForTabsAndPager(Context context, JournalBean journalBean,
                                                                   IssueInfo issueInfo) {
        List<TabFragmentsModel> tabs = new ArrayList<>();
        // Tab order is fixed: latest issue first, then articles in press if available, most read
        // if enabled, and all issues last. With articles in press off and most read on, the
        // sections are 1, 3, 4 at positions 0, 1, 2.
        tabs.add(new TabFragmentsModel(context.getString(R.string.text_tab_latest_issue), SECTION_LATEST_ISSUE,
                LatestIssuePreviewFragment.newInstance(new LatestIssuePreviewModel(journalBean.getJournalId(),
                        journalBean.getJournalIssn(), journalBean.getJournalTitle(), issueInfo.getIssuePII(),
                        issueInfo.getDisplayDate()))));
        if (journalBean.isAipAvailable()) {
            // A blank configured title falls back to the default string, and the same title goes
            // to both the tab and the fragment's navigation model.
            String aipTitle = StringUtils.isBlank(journalBean.getAipTitle())
                    ? context.getString(R.string.text_tab_article_in_press) : journalBean.getAipTitle();
            tabs.add(new TabFragmentsModel(aipTitle, SECTION_AIP, ArticleInPressPreviewFragment.newInstance(
                    new AipNavigationModel(journalBean.getJournalId(), journalBean.getJournalIssn(),
                            journalBean.getJournalTitle(), aipTitle))));
        }
        if (journalBean.isShowTopArticleSection()) {
            tabs.add(new TabFragmentsModel(context.getString(R.string.text_tab_most_read), SECTION_MOST_READ,
                    MostReadPreviewFragment.newInstance(new MostReadNavigationModel(journalBean.getJournalId(),
                            journalBean.getJournalIssn(), journalBean.getJournalTitle()))));
        }
        tabs.add(new TabFragmentsModel(context.getString(R.string.text_tab_all_issues), SECTION_ALL_ISSUES,
                AllIssuesPreviewFragment.newInstance(journalBean.getJournalId(), journalBean.getJournalIssn(),
                        journalBean.getJournalAccessType())));
        return tabs;
    }

    public int getDefaultSelectedTabPosition(List<TabFragmentsModel> tabs, int sectionId) {
        // Returns the first tab with the section id, or 0 (the latest issue tab) when none has it;
        // in the example above, SECTION_ALL_ISSUES gives 2 and SECTION_AIP gives 0.
        for (int position = 0; position < tabs.size(); position++) {
            if (tabs.get(position).getSectionId() == sectionId) {
                return position;
            }
        }
        return 0;
    }

    public void sendAnalyticsForSingleJournalFragment(Context context, ViewPager pager, int position) {
        if (pager.getAdapter() == null || position < 0 || position >= pager.getAdapter().getCount()) return;
        // The cast needs the pager's adapter to be a JournalFragmentViewPagerAdapter, whose
        // getItem returns the stored fragment rather than making a new one.
        Fragment fragment = ((JournalFragmentViewPagerAdapter) pager.getAdapter()).getItem(position);
        String issn = getJournalBean().getJournalIssn();
        String issuePii = mIssueInfo == null ? null : mIssueInfo.getIssuePII();
        // The screen tag is chosen by the fragment's class, and any other fragment type sends
        // nothing. Only the latest issue tag also carries volume and issue number.
        if (fragment instanceof LatestIssuePreviewFragment) {
            AnalyticsManager.getInstance().tagLatestIssueScreen(context, issn, issuePii,
                    mIssueInfo == null ? null : mIssueInfo.getVol(), mIssueInfo == null ? null : mIssueInfo.getIssueNo());
        } else if (fragment instanceof ArticleInPressPreviewFragment) {
            AnalyticsManager.getInstance().tagAipScreenScreen(context, issn, issuePii);
        } else if (fragment instanceof MostReadPreviewFragment) {
            AnalyticsManager.getInstance().tagMostReadScreen(context, issn, issuePii);
        } else if (fragment instanceof AllIssuesPreviewFragment) {
            AnalyticsManager.getInstance().tagAllIssueScreen(context, issn, issuePii);
        }
    }
}
