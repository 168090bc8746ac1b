/*
 * Drives one search results tab: it builds local database queries whose scope depends on the
 * navigation model's tab id, fetches download, note and bookmark state for listed articles, and
 * handles access checks, downloads and deletions. Most work is wrapped in RxJava Singles that run
 * on the io scheduler. Access-check, delete and download-broadcast results are delivered to
 * caller-supplied SingleObservers on the main thread. setSearchChildNavigationModel also picks the
 * theme used by later dialogs and snackbars. Download broadcasts reach the stored observer only
 * between registerDownloadActionChangeListener and unregisterDownloadActionChangeListener.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.SearchHelper;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchChildNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SearchChildPresenter {

    /**
     * Set only by registerDownloadActionChangeListener; processArticleDownload subscribes it for
     * every article download that is cancelled or completed.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    private ThemeModel mThemeModel = new ThemeModel();
    private SearchChildNavigationModel mSearchChildNavigationModel = new SearchChildNavigationModel();
    /**
     * The journal id is kept as a string; requestArticleDownloadWithAccessCheck does nothing while
     * it is blank.
     */
    private String mSelectedJournalId, mSelectedArticleIssuePii, mSelectedArticleInfoId;
    private Context mContext;
    public SearchChildPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Records the article and issue from the access parameters before showing the dialog, so the
     * caller can read them back once a dialog button is pressed. When offline, only a snackbar is
     * shown and the stored selection is left unchanged.
     */
    public void displayLoginDialog(Context context, View view, AccessParameters accessParams, CustomDialog.OnDialogButtonClickListener listener) {
        if (AppUtils.checkNetwork(context)) {
            setSelectedArticleInfoId(accessParams.articleInfoId);
            setSelectedArticleIssuePii(accessParams.issuePii);
            CustomDialog customDialog = new CustomDialog(context, accessParams);
            customDialog.setThemeModel(getThemeModel());
            customDialog.setOnDialogButtonClickListener(listener);
            customDialog.showDialog(1, "", "");
        } else {
            UIUtils.showSnackBar(context, view, R.string.error_check_your_connection, 0, getThemeModel().getColorPrimary());
        }
    }

    /**
     * Both the full-text download and the status update use the application context rather than
     * the passed-in Context.
     */
    public void downloadArticle(String selectedArticleIssuePii, int selectedJournalId, String selectedArticleArticlePii, String selectedArticleInfoId) {
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(mContext.getApplicationContext(),
                selectedJournalId, selectedArticleIssuePii, selectedArticleArticlePii,
                selectedArticleInfoId);
        ArticleHelper articleHelper = new ArticleHelper();
        articleHelper.updateArticleDownloadStatus(mContext.getApplicationContext(), selectedArticleInfoId, false, false);
    }


    /**
     * Collects each article's info id in list order, e.g. articles with ids "a" and "b" give ["a",
     * "b"]. Empty input returns the immutable Collections.emptyList, so callers must not add to
     * the result. A null list throws.
     */
    public List<String> getAllArticlesPiiList(List<ArticleInfo> articleInfos) {
        if (articleInfos.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> articlePiiList = new ArrayList<>();
        for (ArticleInfo articleInfo : articleInfos) {
            articlePiiList.add(articleInfo.getArticleInfoId());
        }
        return articlePiiList;
    }

    public SearchChildNavigationModel getSearchChildNavigationModel() {
        return mSearchChildNavigationModel;
    }

    /**
     * Returns a deferred query: the database is not touched until subscription, and the navigation
     * model is read at that time, not when the Single is built. No scheduler is set here, so the
     * subscriber chooses the thread.
     */
    public Single<List<ArticleInfo>> getSearchDataFromDb() {
        switch (getSearchChildNavigationModel().getTabId()) {
            // Any tab id other than 1 or 3, including the default 0, filters by the model's
            // journal id with a null issue, e.g. tabId 2 with journalId 7 queries with 7.
            default:
                return Single.fromCallable(() -> {
                    SearchHelper searchHelper = new SearchHelper();
                    return searchHelper.getSearchDataFromDb(mContext.getApplicationContext(), getSearchChildNavigationModel().getSearchText(), getSearchChildNavigationModel().getJournalId(), null);
                });
            // Tab 1 passes journal 0 and filters by the model's issue PII.
            case 1:
                return Single.fromCallable(() -> {
                    SearchHelper searchHelper = new SearchHelper();
                    return searchHelper.getSearchDataFromDb(mContext.getApplicationContext(), getSearchChildNavigationModel().getSearchText(), 0, getSearchChildNavigationModel().getIssuePii());
                });
            // Tab 3 passes journal 0 and a null issue.
            case 3:
                return Single.fromCallable(() -> {
                    SearchHelper searchHelper = new SearchHelper();
                    return searchHelper.getSearchDataFromDb(mContext.getApplicationContext(), getSearchChildNavigationModel().getSearchText(), 0, null);
                });
        }
    }

    public String getSelectedArticleInfoId() {
        return mSelectedArticleInfoId;
    }

    public String getSelectedArticleIssuePii() {
        return mSelectedArticleIssuePii;
    }

    public String getSelectedJournalId() {
        return mSelectedJournalId;
    }

    /**
     * Returns the same no-results text for every tab.
     */
    public String getTabNameForError() {
        return mContext.getString(R.string.text_no_results_available);
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    /**
     * A bookmarked article, or one with a note, gets an alert with only an OK button, so no
     * deletion can start. Any other article gets a confirm dialog whose Delete button runs the
     * deletion.
     */
    public void handleArticleDeleteOperation(ArticleInfo articleInfo, SingleObserver<SearchArticleDeleteModel> mDeleteObserver, final int position) {
        boolean isVisible = articleInfo.isArticleBookmarked() || articleInfo.isNoteAdded();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        builder.setTitle(mContext.getResources().getString(isVisible ? R.string.alert : R.string.cd_title));
        builder.setMessage(mContext.getResources().getString(isVisible ? R.string.cd_article_bookmark_note_delete_msg : R.string.cd_message));

        if (!isVisible) {
            builder.setPositiveButton(mContext.getString(R.string.delete), (dialog, which) -> {
                // deleteArticleContent already subscribes on io, so the delete runs there and the
                // SearchArticleDeleteModel reaches mDeleteObserver on the main thread.
                deleteArticleContent(articleInfo, position).observeOn(AndroidSchedulers.mainThread()).subscribe(mDeleteObserver);
            });
        }

        builder.setNegativeButton(mContext.getString(isVisible ? R.string.ok : R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });

        // Color.parseColor throws IllegalArgumentException if the theme's accent value is not a
        // parsable color string.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * Each call creates a new receiver and overwrites the stored reference, so pair every call
     * with unregisterDownloadActionChangeListener before registering again.
     */
    public void registerDownloadActionChangeListener(SingleObserver<ArticleInfo> mDownloadObserver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
        filter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOAD_DETAILS");
        filter.addAction("com.valronor.stmj.jat.newsstand.yajkd.downloadingbroadcast");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, filter);
        this.mDownloadObserver = mDownloadObserver;
    }

    /**
     * Does nothing while no journal is selected. The access check runs on io, and the resulting
     * AccessParameters reach the observer on the main thread. When offline, only a snackbar is
     * shown.
     */
    public void requestArticleDownloadWithAccessCheck(View view, String issueId, String articleId, SingleObserver<AccessParameters> mAccessParametersObserver) {
        if (AppUtils.checkNetwork(mContext.getApplicationContext())) {
            if (!StringUtils.isBlank(getSelectedJournalId())) {
                // An issue id that is blank or exactly "0" counts as no issue and goes to
                // checkAccessForAipArticle; e.g. "0" and "  " both take the else branch.
                if (!StringUtils.isBlank(issueId) && !issueId.equals("0")) {
                    Single.fromCallable(() -> AccessController.checkAccessForIssueArticle(mContext.getApplicationContext(),
                            getSelectedJournalId(), issueId, articleId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mAccessParametersObserver);
                } else {
                    Single.fromCallable(() -> AccessController.checkAccessForAipArticle(mContext.getApplicationContext(),
                            getSelectedJournalId(), articleId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mAccessParametersObserver);
                }
            }

        } else {
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection, 0, getThemeModel().getColorPrimary());
        }
    }

    public void sendAnalyticsArticleDelete(Context context, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleDelete(context, articleInfo);
    }

    public void sendAnalyticsSearchItemClicked(Context context, int mSelectedAdapterPosition, ArticleInfo articleInfo) {
        // The flag is true when the navigation model has no ISSN. The 0-based adapter position
        // becomes 1-based, e.g. 0 is sent as 1.
        AnalyticsManager.getInstance().tagSearchItemClicked(context, StringUtils.isBlank(mSearchChildNavigationModel.getJournalIssn()), mSelectedAdapterPosition + 1, articleInfo);
    }

    public void sendAnalyticsSearchOccurred(Context context, String searchText, int resultCount) {
        // The same count fills both count parameters, and the last flag is always true.
        AnalyticsManager.getInstance().tagSearchResults(context, searchText, resultCount, resultCount, true);
    }

    /**
     * Also switches the theme: a blank ISSN selects the app theme, otherwise the journal's theme,
     * so dialogs and snackbars created afterwards follow the search scope.
     */
    public void setSearchChildNavigationModel(SearchChildNavigationModel searchNavigationModel) {
        this.mSearchChildNavigationModel = searchNavigationModel;
        setThemeModel(StringUtils.isBlank(searchNavigationModel.getJournalIssn()) ? ThemeHelper.getInstance().getAppThemeModel() :
                ThemeHelper.getInstance().getThemeModel(searchNavigationModel.getJournalIssn()));
    }

    public void setSelectedArticleInfoId(String selectedArticleInfoId) {
        this.mSelectedArticleInfoId = selectedArticleInfoId;
    }

    public void setSelectedArticleIssuePii(String selectedArticleIssuePii) {
        this.mSelectedArticleIssuePii = selectedArticleIssuePii;
    }

    public void setSelectedJournalId(String selectedJournalId) {
        // Falls back to the navigation model's numeric journal id when given a blank value, e.g.
        // null with journalId 12 stores "12". Without a navigation model set, the fallback is "0",
        // which is not blank.
        this.mSelectedJournalId = StringUtils.isBlank(selectedJournalId) ? Integer.toString(getSearchChildNavigationModel().getJournalId()) : selectedJournalId;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.mThemeModel = themeModel;
    }

    /**
     * When offline, this does nothing at all, with no snackbar.
     */
    public void startDownloadArticlesAbstract(List<ArticleInfo> articlesSelected) {
        if (AppUtils.checkNetwork(mContext.getApplicationContext())) {
            ContentDownloadHelper.getInstance().startDownloadAbstractOfSelectedArticles(mContext.getApplicationContext(), articlesSelected);
        }
    }

    /**
     * Removes the receiver created by the last registerDownloadActionChangeListener call.
     */
    public void unregisterDownloadActionChangeListener(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }

    /**
     * Subscribes on io but sets no observeOn, so the caller must switch to the main thread before
     * touching views with the returned map.
     */
    public Single<Map<String, ArticleInfo>> updateSearchChildScreen(List<ArticleInfo> articleInfoList) {

        return Single.fromCallable(() -> {
            ArticleHelper articleHelper = new ArticleHelper();
            return articleHelper.getArticlesDownloadStatusNotesAndBookmarkCountUpdates(mContext.getApplicationContext(), getAllArticlesPiiList(articleInfoList));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Wraps the boolean outcome in a result code along with the row position, e.g. a successful
     * delete at row 4 yields result 1 and position 4.
     */
    private Single<SearchArticleDeleteModel> deleteArticleContent(ArticleInfo articleInfo, int position) {
        return Single.fromCallable(() -> {
            boolean isSuccess = new ArticleHelper().deleteArticleContent(mContext.getApplicationContext(), articleInfo);
            int result = isSuccess ? SearchArticleDeleteModel.ARTICLE_CONTENT_DELETION_SUCCESS :
                    SearchArticleDeleteModel.ARTICLE_CONTENT_DELETION_FAIL;
            return new SearchArticleDeleteModel(result, position, articleInfo);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Only article-type entries with a non-blank info id yield an ArticleInfo carrying that id and
     * its download status. Any other entry yields an empty ArticleInfo, so the observer still
     * receives a value and must ignore ones without an id.
     */
    private void processArticleDownload(DownloadInfo downloadInfo) {
        Single.fromCallable(() -> {
            // 1222 marks an article download entry
            if (downloadInfo.getDownloadEntryType() == DownloadConstants.DOWNLOAD_ARTICLE && !StringUtils.isBlank(downloadInfo.getArticleInfoId())) {
                ArticleInfo articleInfo = new ArticleInfo(downloadInfo.getArticleInfoId());
                articleInfo.setDownloadStatus(downloadInfo.getDownloadStatus());
                return articleInfo;
            } else {
                return new ArticleInfo();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mDownloadObserver);
    }

    /**
     * Both cancel and completion forward to processArticleDownload; badge counts and info updates
     * are ignored here.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {

        @Override
        public void onDownloadCancel(DownloadInfo downloadInfo) {
            processArticleDownload(downloadInfo);
        }

        @Override
        public void onDownloadCompleted(DownloadInfo downloadInfo) {
            processArticleDownload(downloadInfo);
        }

        @Override
        public void onDownloadingUpdateBadge(int downloadingCount) {
        }

        @Override
        public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {

        }
    };
}
