/*
 * Holds a search screen's scope (a navigation model naming a journal and issue) and a theme model
 * derived from it, and turns that scope into background work and analytics calls.
 * setSearchNavigationModel replaces the scope and picks the theme in one step. Database reads, the
 * history delete and tab building are returned as RxJava Singles on a new thread, so nothing runs
 * until a caller subscribes. The stored context must be set before the history methods run,
 * because they call getApplicationContext on it.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.presenter;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.SearchHelper;
import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchChildNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchHistoryModel;
import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchTabFragmentsModel;
import com.valronor.stmj.jat.newsstand.yajkd.search.view.SearchBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.search.view.SearchChildFragment;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class SearchPresenter {

  /**
   * Starts as an empty model; the Single from getSearchFragmentsListForTabsAndPager reads it when
   * subscribed, not when created, so a replacement made before subscription changes which tabs
   * appear.
   */
  private SearchNavigationModel mSearchNavigationModel = new SearchNavigationModel();
  /**
   * Default theme, kept until setSearchNavigationModel chooses one.
   */
  private ThemeModel mThemeModel = new ThemeModel();
  private Context mContext;

  public SearchPresenter(Context context) {
    setContext(context);
  }

  public Single<Boolean> deleteSearchHistory() {
    // The delete happens only when the Single is subscribed, on a fresh thread; the Boolean is
    // whatever SearchHelper returns.
    return Single.fromCallable(() -> new SearchHelper().deleteSearchHistoryFromDb(mContext.getApplicationContext())).subscribeOn(Schedulers.newThread());
  }

  public Context getContext() {
    return mContext;
  }

  public Single<List<SearchTabFragmentsModel>> getSearchFragmentsListForTabsAndPager(
      final Context context,
      SearchBaseFragment.OnSearchFragmentInteractionListener onSearchFragmentInteractionListener) {

    // Each tab is decided on its own, in the fixed order issue, journal, all journals. For
    // example, a journal ISSN with a blank issue PII in a single-journal app yields only the
    // journal tab.
    return Single.fromCallable(() -> {
      final List<SearchTabFragmentsModel> searchTabFragmentsModelList = new ArrayList<>();
      // Used only to resolve the tab title strings.
      Context appContext = context;
      // Issue page only when the search has an issue to search in
      if (StringUtils.isNotBlank(getSearchNavigationModel().getIssuePii())) {
        // Page for the current issue
        SearchBaseFragment searchChildFragment =
            SearchChildFragment.newInstance(new SearchChildNavigationModel(
                getSearchNavigationModel().getJournalIssn(),
                getSearchNavigationModel().getJournalName(),
                getSearchNavigationModel().getJournalId(),
                getSearchNavigationModel().getIssuePii(), "", 1));
        // Every child fragment gets the same listener, so any tab can report article info to one
        // receiver.
        searchChildFragment.setupSearchFragmentInteractionListener(onSearchFragmentInteractionListener);
        // The scope number given to the tab here matches the one given to the child navigation
        // model above.
        searchTabFragmentsModelList.add(
            new SearchTabFragmentsModel(appContext.getString(R.string.text_search_tab_issue),
                1, searchChildFragment));
      }

      // Journal page only when the search has a journal to search in
      if (StringUtils.isNotBlank(getSearchNavigationModel().getJournalIssn())) {
        // Page for the current journal
        SearchBaseFragment searchChildFragment =
            SearchChildFragment.newInstance(new SearchChildNavigationModel(
                getSearchNavigationModel().getJournalIssn(),
                getSearchNavigationModel().getJournalName(),
                getSearchNavigationModel().getJournalId(),
                getSearchNavigationModel().getIssuePii(), "", 2));
        searchChildFragment.setupSearchFragmentInteractionListener(onSearchFragmentInteractionListener);
        searchTabFragmentsModelList.add(
            new SearchTabFragmentsModel(appContext.getString(R.string.text_search_tab_journal),
                2, searchChildFragment));
      }
      // Dont add 'All Journals' page in single journal app
      if (new JournalHelper().isMultiJournalApp(context)) {
        // Added whenever JournalHelper reports a multi-journal app, even when both the ISSN and
        // the PII are blank.
        SearchBaseFragment searchChildFragment =
            SearchChildFragment.newInstance(new SearchChildNavigationModel(
                getSearchNavigationModel().getJournalIssn(),
                getSearchNavigationModel().getJournalName(),
                getSearchNavigationModel().getJournalId(),
                getSearchNavigationModel().getIssuePii(), "", 3));
        searchChildFragment.setupSearchFragmentInteractionListener(onSearchFragmentInteractionListener);
        searchTabFragmentsModelList.add(
            new SearchTabFragmentsModel(appContext.getString(R.string.text_search_tab_all_journals),
                3, searchChildFragment));
      }
      // Can be empty when the PII and ISSN are both blank and the app holds a single journal.
      return searchTabFragmentsModelList;
    }).subscribeOn(Schedulers.newThread());
  }

  public Single<List<SearchHistoryModel>> getSearchHistoryFromDb(int delayToFetchHistoryDataMillis) {
    // delaySubscription postpones the read. With 300, the database query starts about 300 ms after
    // subscription. With 0, it starts at once.
    return Single.fromCallable(() -> new SearchHelper().getSearchHistoryFromDb(mContext.getApplicationContext()))
        .delaySubscription(delayToFetchHistoryDataMillis, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.newThread());
  }

  public SearchNavigationModel getSearchNavigationModel() {
    return mSearchNavigationModel;
  }

  public ThemeModel getThemeModel() {
    return mThemeModel;
  }

  public void insertOrUpdateSearchTextInDb(String searchKey) {
    // Runs synchronously on the calling thread, unlike the Single-returning database methods.
    new SearchHelper().insertOrUpdateSearchTextInDb(mContext.getApplicationContext(), searchKey);
  }

  public void sendAnalyticsForScreen(Context context) {
    AnalyticsManager.getInstance()
        .tagSearchScreen(context, StringUtils.isBlank(mSearchNavigationModel.getJournalIssn()));
  }

  public void setContext(Context context) {
    mContext = context;
  }

  public void setSearchNavigationModel(SearchNavigationModel searchNavigationModel) {
    mSearchNavigationModel = searchNavigationModel;
    // For a blank ISSN the app-wide theme is used; otherwise ThemeHelper is asked for that
    // journal's theme.
    setThemeModel(StringUtils.isBlank(mSearchNavigationModel.getJournalIssn()) ? ThemeHelper
        .getInstance()
        .getAppThemeModel() : ThemeHelper.getInstance().getThemeModel(mSearchNavigationModel.getJournalIssn()));
  }

  public void setThemeModel(ThemeModel themeModel) {
    mThemeModel = themeModel;
  }

  public void startAnalyticsTracking(Context context, boolean start) {
    // true resumes the analytics session and then tags the screen; false only pauses it.
    if (start) {
      AnalyticsManager.getInstance().onResume();
      sendAnalyticsForScreen(context);
    } else {
      AnalyticsManager.getInstance().onPause();
    }
  }

  public void trackAnalyticsForSearchScopeChanged(Context context) {
    // Returns without tagging when no navigation model is held.
    if (mSearchNavigationModel == null) {
      return;
    }

    AnalyticsManager.getInstance()
        .tagSearchScopeChanged(context, StringUtils.isBlank(mSearchNavigationModel.getJournalIssn()));
  }

  public void trackAnalyticsSearchHistoryCleared(Context context) {
    if (mSearchNavigationModel == null) {
      return;
    }

    AnalyticsManager.getInstance()
        .tagSearchHistoryCleared(context, StringUtils.isBlank(mSearchNavigationModel.getJournalIssn()));
  }
}
