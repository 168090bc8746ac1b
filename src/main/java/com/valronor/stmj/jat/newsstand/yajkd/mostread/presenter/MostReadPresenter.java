package com.valronor.stmj.jat.newsstand.yajkd.mostread.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.annimon.stream.function.Predicate;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.model.MostReadArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.model.MostReadDownloadStatusModel;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.model.MostReadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Presenter class for Most Read Screen
 */
public class MostReadPresenter {
    private MostReadNavigationModel mMostReadNavigationModel;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    private Context mContext;
    private ThemeModel mThemeModel;
    private String mSelectedArticleInfoId;
    private String mSelectedArticleIssuePii;
    private SingleObserver<ArticleInfo> mDownloadObserver;

    public MostReadPresenter(Context context) {
        mMostReadNavigationModel = new MostReadNavigationModel();
        // This default theme is used until a navigation model is set.
        mThemeModel = new ThemeModel();
        mContext = context;
    }

    /**
     * Get Most Read Navigation Model
     *
     * @return - Most Read Navigation Model
     */
    public MostReadNavigationModel getMostReadNavigationModel() {
        return mMostReadNavigationModel;
    }

    /**
     * Set Most Read Navigation Model
     *
     * @param mostReadNavigationModel - Most Read Navigation Model
     */
    public void setMostReadNavigationModel(MostReadNavigationModel mostReadNavigationModel) {
        mMostReadNavigationModel = mostReadNavigationModel;
        // Replacing the navigation model also replaces the theme, which is looked up by the new
        // journal ISSN.
        setThemeModel(mostReadNavigationModel.getJournalIssn());
    }

    /**
     * Get Theme Model
     *
     * @return - Theme Model
     */
    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    /**
     * Set Theme Model
     *
     * @param journalJssn - journal Issn
     */
    private void setThemeModel(String journalJssn) {
        mThemeModel = ThemeHelper.getInstance().getThemeModel(journalJssn);
    }

    /**
     * Get selected articleInfoId
     *
     * @return - articleInfoId
     */
    public String getSelectedArticleInfoId() {
        return mSelectedArticleInfoId;
    }

    /**
     * Set selected articleInfoId
     *
     * @param articleInfoId - articleInfoId
     */
    public void setSelectedArticleInfoId(final String articleInfoId) {
        mSelectedArticleInfoId = articleInfoId;
    }

    /**
     * Get selected articleInfo Issue Pii
     *
     * @return - articleInfo Issue Pii
     */
    public String getSelectedArticleIssuePii() {
        return mSelectedArticleIssuePii;
    }

    /**
     * Set selected articleInfoIssuePii
     *
     * @param issuePii - articleInfoIssuePii
     */
    public void setSelectedArticleIssuePii(final String issuePii) {
        mSelectedArticleIssuePii = issuePii;
    }

    /**
     * This method retrieves all the most read articles data and sends it back to caller via Observer
     *
     * @param dataObserver - Observer callback
     * @param apiName      - api name
     */
    public void getAllMostReadArticlesForJournal(final SingleObserver<List<ArticleInfo>> dataObserver, final String apiName) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            // Retrieve data from local storage if not connected to internet.
            retrieveMostReadArticlesDataFromDb(dataObserver, apiName);
        } else {
            // No subscribeOn is applied here. The thread the work runs on depends on the Single
            // returned by process, and results are delivered on the main thread.
            ContentServiceFactory.getTopArticlesService().process(mContext.getApplicationContext(), getMostReadNavigationModel().getJournalId(), getMostReadNavigationModel().getJournalIssn(), apiName)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(dataObserver);
        }
    }

    /**
     * This method retrieves all the most read articles from DB and sends it back to caller via Observer
     *
     * @param dataObserver - Observer callback
     * @param apiName      - api name
     */
    private void retrieveMostReadArticlesDataFromDb(final SingleObserver<List<ArticleInfo>> dataObserver, final String apiName) {
        // Offline reads run on a fresh thread per call and are delivered on the main thread.
        getMostReadArticlesDataFromDb(apiName).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(dataObserver);
    }

    /**
     * Retrieve most read articles from DB
     *
     * @param apiName - Api name
     * @return - Single Stream
     */
    private Single<List<ArticleInfo>> getMostReadArticlesDataFromDb(final String apiName) {
        // The navigation model is read when the callable runs. A model replaced before
        // subscription is the one queried.
        return Single.fromCallable(() -> new ArticleHelper()
                .getMostReadArticlesFromDb(mContext.getApplicationContext(), getMostReadNavigationModel().getJournalIssn(),
                        getMostReadNavigationModel().getJournalId(), apiName));
    }

    /**
     * Check an account access for download action
     */
    public void requestArticleDownloadWithAccessCheck(final View view, final String issuePii, final String articleInfoId,
                                                      final SingleObserver<AccessParameters> observer) {
        // Check an internet connection first
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            // When offline the method returns without ever calling the observer, so the caller
            // gets only the snackbar.
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection,
                    0, getThemeModel().getColorPrimary());
            return;
        }

        // A blank issue pii or the value "0" means the article has no issue. In that case access
        // is checked by article id alone through the Aip variant.
        if (!StringUtils.isBlank(issuePii) && !issuePii.equals("0")) {
            // The journal id is an int, but the access checks take it as a string.
            Single.fromCallable(() -> AccessController.checkAccessForIssueArticle(mContext.getApplicationContext(), Integer.toString(getMostReadNavigationModel().getJournalId()),
                    issuePii, articleInfoId))
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        } else {
            Single.fromCallable(() -> AccessController.checkAccessForAipArticle(mContext.getApplicationContext(), Integer.toString(getMostReadNavigationModel().getJournalId()),
                    articleInfoId))
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    /**
     * Download an Article
     *
     * @param articleInfoPii - article pii
     * @param articleInfoId  - articleInfoId
     */
    public void downloadArticle(final String articleInfoPii, final String articleInfoId) {
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(mContext.getApplicationContext(), getMostReadNavigationModel().getJournalId(),
                getMostReadNavigationModel().getJournalIssn(), articleInfoPii, articleInfoId);
        // This runs on the calling thread, unlike the other ArticleHelper calls here, which are
        // wrapped in a Single on a new thread. It follows the download start, so the status is
        // written after the download has been queued.
        new ArticleHelper().updateArticleDownloadStatus(mContext.getApplicationContext(), articleInfoId, false,
                false);

    }

    /**
     * Delete an Article Content
     *
     * @param articleInfo - article info
     * @param position    - article position
     * @return - Single Stream
     */
    public Single<MostReadArticleDeleteModel> deleteArticleContent(final ArticleInfo articleInfo, final int position) {
        return Single.fromCallable(() -> {
            // 1 on success, 2 on failure
            int result = new ArticleHelper().deleteArticleContent(mContext.getApplicationContext(), articleInfo) ? 1 : 2;
            // The position is carried through so the observer can update the matching row after
            // the background delete.
            return new MostReadArticleDeleteModel(result, position, articleInfo);
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Register download action listener
     *
     * @param observer - observer
     */
    public void registerDownloadActionChangeListener(final SingleObserver<ArticleInfo> observer) {
        // Set Broadcast intent filters
        IntentFilter downloadIntentFilter = new IntentFilter();
        downloadIntentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
        downloadIntentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOAD_DETAILS");
        downloadIntentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.downloadingbroadcast");
        // An IntentFilter matches only intents whose categories all appear in it. Intents sent
        // with the DEFAULT category need this line to be delivered.
        downloadIntentFilter.addCategory("android.intent.category.DEFAULT");

        // Create broadcast receiver for listening downloads updates for journals/magazines/articles
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        // set listener
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        // Register download broadcast receiver
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, downloadIntentFilter);

        // This is the observer that processArticleDownload subscribes. The receiver is hooked up
        // only here, so events never arrive before it is set.
        mDownloadObserver = observer;
    }

    /**
     * Unregister download action listener
     *
     * @param context - context
     */
    public void unregisterDownloadActionChangeListener(Context context) {
        // LocalBroadcastManager keeps one instance per process, so any context reaches the manager
        // the receiver was registered with. Every register call should be paired with this.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }

    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {

        // Badge and progress updates are deliberately ignored. Only completion and cancellation
        // reach the observer.
        @Override
        public void onDownloadingUpdateBadge(final int badgeCount) {

        }

        @Override
        public void onDownloadInfoUpdated(final DownloadInfo info) {

        }

        @Override
        public void onDownloadCompleted(final DownloadInfo info) {
            // Completion and cancellation share one path. The observer tells them apart only by
            // the download status copied from the DownloadInfo.
            processArticleDownload(info);
        }

        @Override
        public void onDownloadCancel(final DownloadInfo info) {
            processArticleDownload(info);
        }
    };

    private void processArticleDownload(final DownloadInfo info) {
        // Every completed or cancelled download subscribes the same observer again. It must accept
        // repeated onSubscribe and onSuccess calls, one per broadcast.
        Single.fromCallable(() -> {
            // Create and return dummy entry in case of invalid parameters
            if (info.getDownloadEntryType() != DownloadConstants.DOWNLOAD_ARTICLE
                    || StringUtils.isBlank(info.getArticleInfoId())) {
                // Non-article entries and entries without an id still emit an empty ArticleInfo
                // instead of an error. The observer has to recognise and ignore it.
                return new ArticleInfo();
            }

            // Only the id and the download status are filled in. The observer should match the row
            // by id rather than replace the whole row.
            ArticleInfo articleInfo = new ArticleInfo(info.getArticleInfoId());
            articleInfo.setDownloadStatus(info.getDownloadStatus());

            return articleInfo;
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(mDownloadObserver);
    }

    /**
     * Handle Article Delete Operation
     *
     * @param articleInfo                   - article
     * @param articleDeleteUpdateAppearance - observer
     * @param articlePosition               - article position
     */
    public void handleArticleDeleteOperation(
            final ArticleInfo articleInfo, final SingleObserver<MostReadArticleDeleteModel> articleDeleteUpdateAppearance,
            final int articlePosition) {
        // An article counts as protected when it is bookmarked or isNoteAdded() is true.
        boolean isArticleBookmarkedOrHasNote = articleInfo.isArticleBookmarked() || articleInfo.isNoteAdded();
        // Build custom dialog for delete warning and load it with appropriate content
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        builder.setTitle(mContext.getResources().getString(isArticleBookmarkedOrHasNote ? R.string.alert : R.string.cd_title));
        builder.setMessage(mContext.getResources().getString(isArticleBookmarkedOrHasNote ?
                R.string.cd_article_bookmark_note_delete_msg : R.string.cd_message));

        // Delete button click
        if (!isArticleBookmarkedOrHasNote) {
            // Bookmarked or noted articles get no Delete button, only OK. Deletion is never
            // offered for them from this dialog.
            builder.setPositiveButton(mContext.getString(R.string.delete), (dialog, which) -> {
                // Delete the content and update the screen
                deleteArticleContent(articleInfo, articlePosition).observeOn(AndroidSchedulers.mainThread()).subscribe(articleDeleteUpdateAppearance);
            });
        }

        // Cancel button click
        builder.setNegativeButton(mContext.getString(isArticleBookmarkedOrHasNote ? R.string.ok : R.string.cancel),
                (dialog, which) -> dialog.dismiss());
        // Color.parseColor throws IllegalArgumentException for an unparseable string. The theme
        // accent must therefore be a colour string it accepts, such as "#RRGGBB".
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(getThemeModel().getColorAccent()));
    }

    /**
     * Return a list of article ids
     * that are downloaded (44)
     *
     * @param articlesInfo - articles list
     * @return - String list
     */
    private List<String> getDownloadedArticlesList(final List<ArticleInfo> articlesInfo) {
        // An empty input returns an immutable empty list. Otherwise only DOWNLOADED articles are
        // kept, in input order.
        if (articlesInfo.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> downloadedArticles = new ArrayList<>();
        for (ArticleInfo articleInfo : articlesInfo) {
            if (articleInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                downloadedArticles.add(articleInfo.getArticleInfoId());
            }
        }
        return downloadedArticles;
    }

    /**
     * Retrieve most read articles File size
     *
     * @param articlesInfo - articles list
     * @return - Single Stream
     */
    public Single<String> getTotalDownloadedArticlesSize(final List<ArticleInfo> articlesInfo) {
        // The downloaded ids are worked out inside the callable. The list is read on the
        // background thread when someone subscribes, not when this method is called.
        return Single.fromCallable(() -> new ArticleHelper()
                .getDownloadedArticlesFileSize(mContext.getApplicationContext(), getDownloadedArticlesList(articlesInfo)))
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Handle an Article Delete Operation
     *
     * @param articlesInfo                  - articles list
     * @param articleDeleteUpdateAppearance - observer
     */
    public void handleAllArticleDeleteOperation(final List<ArticleInfo> articlesInfo, final SingleObserver<MostReadArticleDeleteModel> articleDeleteUpdateAppearance) {
        // Build custom dialog for delete warning and load it with appropriate content
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        builder.setTitle(mContext.getResources().getString(R.string.alert));
        builder.setMessage(mContext.getResources().getString(R.string.text_message_delete_all_articles, mContext.getString(R.string.text_tab_most_read)));

        // Delete button click
        builder.setPositiveButton(mContext.getString(R.string.delete), (dialog, which) -> {
            // Delete the content and update the Most Read screen
            deleteAllArticleContent(articlesInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(articleDeleteUpdateAppearance);
        });

        // Cancel button click
        builder.setNegativeButton(mContext.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());

        // The same parseColor rule applies to the accent colour here.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * Delete articles
     *
     * @param articlesInfo - articles list
     * @return - Single Stream
     */
    private Single<MostReadArticleDeleteModel> deleteAllArticleContent(final List<ArticleInfo> articlesInfo) {
        return Single.fromCallable(() -> {
            // 1 on success, 2 on failure
            int result = new ArticleHelper().deleteAllMostReadDownloadedArticlesContent(mContext.getApplicationContext(), articlesInfo) ? 1 : 2;
            // The bulk result carries no position, because the whole list is affected.
            return new MostReadArticleDeleteModel(result);
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Download articles abstract data
     */
    public void startDownloadArticlesAbstract() {
        // When offline the abstract download is skipped silently, with no message to the user.
        if (AppUtils.checkNetwork(mContext.getApplicationContext())) {
            ContentDownloadHelper.getInstance().downloadMostReadArticlesAbstract(mContext.getApplicationContext(),
                    getMostReadNavigationModel().getJournalIssn(), getMostReadNavigationModel().getJournalId());
        }
    }

    /**
     * Update Articles Download Status, Notes and Bookmarks Count
     *
     * @param articlesInfo - articles list
     * @return - Single Stream
     */
    public Single<Map<String, ArticleInfo>> updateMostReadScreen(final List<ArticleInfo> articlesInfo) {
        // The id list is built on the background thread when someone subscribes.
        return Single.fromCallable(() -> new ArticleHelper().getArticlesDownloadStatusNotesAndBookmarkCountUpdates(mContext.getApplicationContext(),
                getAllArticlesPiiList(articlesInfo))).subscribeOn(Schedulers.newThread());
    }

    /**
     * Display Login dialog
     *
     * @param context        - context
     * @param view           - view
     * @param accessInfo     - account access info
     * @param dialogListener - listener
     */
    public void displayLoginDialog(Context context, View view, final AccessParameters accessInfo, final CustomDialog.OnDialogButtonClickListener dialogListener) {
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, view, R.string.error_check_your_connection, 0, getThemeModel().getColorPrimary());
        } else {
            // The selected id and issue pii are stored before the dialog shows, so they can be
            // read back through the getters once it closes.
            setSelectedArticleInfoId(accessInfo.articleInfoId);
            setSelectedArticleIssuePii(accessInfo.issuePii);
            CustomDialog customDialog = new CustomDialog(context, accessInfo);
            customDialog.setThemeModel(getThemeModel());
            customDialog.setOnDialogButtonClickListener(dialogListener);
            customDialog.showDialog(1, "", "");
        }
    }

    /**
     * Send Analytics data for Most Read Screen
     *
     * @param applicationContext - context
     */
    public void sendAnalyticsForMostRead(Context applicationContext) {
        AnalyticsManager.getInstance().tagMostReadScreen(applicationContext, mMostReadNavigationModel.getJournalName(), mMostReadNavigationModel.getJournalIssn());
    }

    /**
     * Send Analytics data When Article Deleted
     *
     * @param applicationContext - context
     * @param articleInfo        - article
     */
    public void sendAnalyticsForArticleDelete(final Context applicationContext, final ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleDelete(applicationContext, articleInfo);
    }

    /**
     * Send Analytics data when Most Read screen paused or resumed
     *
     * @param isResumed - state
     */
    public void sendAnalyticsForMostRead(final boolean isResumed) {
        // This forwards the screen's resume or pause state to the analytics manager.
        if (isResumed) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    /**
     * Handle the Download ALL Operation
     *
     * @param actionView - view
     * @param observer   - observer
     */
    public void handleAllArticlesDownloadOperation(final View actionView, final List<ArticleInfo> articlesInfo,
                                                   final SingleObserver<AccessParameters> observer) {
        // Check an internet connection first
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, actionView, R.string.error_check_your_connection,
                    0, getThemeModel().getColorPrimary());
            return;
        }

        // Check access for the articles not yet downloaded
        requestAllArticlesDownloadWithAccessCheck(actionView, getDownloadArticlesList(articlesInfo), observer);
    }

    /**
     * Check an account access for download action for all articles
     */
    public void requestAllArticlesDownloadWithAccessCheck(final View view, final List<String> notDownloadedArticlesPiis,
                                                          final SingleObserver<AccessParameters> observer) {
        // Check an internet connection first
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection,
                    0, getThemeModel().getColorPrimary());
            return;
        }

        // The list may be empty when every article is already downloaded or downloading. It is
        // passed on unchanged.
        Single.fromCallable(() -> AccessController.checkAccessForArticleList(mContext.getApplicationContext(), Integer.toString(getMostReadNavigationModel().getJournalId()),
                notDownloadedArticlesPiis))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Return a list of article ids i.e. articleInfoId
     *
     * @param articlesInfo - articles list
     * @return - String list
     */
    public List<String> getAllArticlesPiiList(final List<ArticleInfo> articlesInfo) {
        // Despite the name, this collects articleInfoId values. It keeps order and duplicates. An
        // empty input returns the immutable Collections.emptyList(), so callers must not add to
        // the result.
        if (articlesInfo.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> allArticles = new ArrayList<>();
        for (ArticleInfo articleInfo : articlesInfo) {
            allArticles.add(articleInfo.getArticleInfoId());
        }
        return allArticles;
    }

    /**
     * Start Downloading all articles of list
     *
     * @param articlesInfo - articles list
     */
    public void downloadAllArticles(final List<ArticleInfo> articlesInfo) {
        ContentDownloadHelper.getInstance().startDownloadAllListArticlesFullText(mContext.getApplicationContext(), articlesInfo);
    }


    /**
     * Handle Cancel Download ALL Operation
     *
     * @param articlesInfo - articles list
     */
    public void handleCancelArticlesDownloadOperation(final List<ArticleInfo> articlesInfo) {
        ContentDownloadHelper.getInstance().cancelArticlesDownload(mContext.getApplicationContext(), getCancelArticlesDownloadingList(articlesInfo));
    }

    /**
     * Return a list of article ids i.e. articleInfoId
     * that need to be cancelled for download (On Downloading Status)
     *
     * @param articlesInfo - articles list
     * @return - String list
     */
    private List<String> getCancelArticlesDownloadingList(final List<ArticleInfo> articlesInfo) {
        if (articlesInfo.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> cancelDownloadArticles = new ArrayList<>();
        for (ArticleInfo articleInfo : articlesInfo) {
            // Only articles currently DOWNLOADING are cancelled. Finished or idle ones are left
            // alone.
            if (articleInfo.getDownloadStatus() == DownloadConstants.DOWNLOADING) {
                cancelDownloadArticles.add(articleInfo.getArticleInfoId());
            }
        }
        return cancelDownloadArticles;
    }

    /**
     * Return a list of article ids i.e. articleInfoId
     * that need to be downloaded.
     *
     * @param articlesInfo - articles list
     * @return - String list
     */
    public List<String> getDownloadArticlesList(final List<ArticleInfo> articlesInfo) {
        if (articlesInfo.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> notDownloadedArticles = new ArrayList<>();
        for (ArticleInfo articleInfo : articlesInfo) {
            // Any status other than DOWNLOADED or DOWNLOADING counts as needing a download,
            // including unknown values.
            if (articleInfo.getDownloadStatus() != DownloadConstants.DOWNLOADED &&
                    articleInfo.getDownloadStatus() != DownloadConstants.DOWNLOADING) {
                notDownloadedArticles.add(articleInfo.getArticleInfoId());
            }
        }
        return notDownloadedArticles;
    }

    /**
     * Return a count of articles that have bookmark or notes added
     *
     * @param articlesInfo - articles list
     */
    public long getBookmarkedOrNotedArticlesFromList(List<ArticleInfo> articlesInfo) {
        // An article is counted when it is bookmarked or its notes count is above zero.
        return com.annimon.stream.Stream.of(articlesInfo).filter((Predicate<ArticleInfo>) element -> element.isArticleBookmarked()
                || element.getNotesCount() > 0).count();
    }

    /**
     * Retrieve most read articles total count
     *
     * @return - Single Stream
     */
    public Single<Integer> getTotalMostReadArticlesCount() {
        return Single.fromCallable(() -> new ArticleHelper()
                .getMostReadTotalArticlesCountFromDb(mContext.getApplicationContext(), getMostReadNavigationModel().getJournalId()))
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Get download status of Most Read Articles List
     *
     * @param articlesInfo - articles list
     * @return - Single Stream
     */
    public Single<MostReadDownloadStatusModel> getAllMostReadArticlesDownloadStatus(final List<ArticleInfo> articlesInfo) {
        return Single.fromCallable(() -> getMostReadArticlesDownloadStatus(articlesInfo))
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Get Most Read articles downloading status
     *
     * @param articlesInfo - articles list
     * @return - downloading status
     */
    private MostReadDownloadStatusModel getMostReadArticlesDownloadStatus(List<ArticleInfo> articlesInfo) {
        // Put Status to be default
        int downloadStatus = 0;
        // Check size of the list
        if (articlesInfo.isEmpty()) {
            // An empty list yields status 0 with downloaded and total counts of 0, so the caller
            // never sees a null model.
            return new MostReadDownloadStatusModel(downloadStatus, 0, 0);
        }
        // Create Set
        Set<Integer> setStatus = new HashSet<>(articlesInfo.size());
        // The downloaded count is kept apart from the combined status. With statuses {DOWNLOADED,
        // DOWNLOADED, 0} it is 2 while the combined status stays 0.
        int downloadedCount = 0;
        // Add status to Set
        for (ArticleInfo articleInfoRow : articlesInfo) {
            setStatus.add(articleInfoRow.getDownloadStatus());
            //check if article is downloaded
            if (articleInfoRow.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                downloadedCount = downloadedCount + 1;
            }
        }
        // Check the Set
        if (!setStatus.isEmpty()) {
            // If any article has status 42 the result is 42, whatever else is present. Otherwise
            // the result is 44 only when no article has 0, 41 or 45. In every other case it stays
            // 0. For example, {42, 0} gives 42, {44} gives 44, and {44, 0} gives 0.
            if (setStatus.contains(42)) {
                downloadStatus = 42;
                // Download All
            } else if (!setStatus.contains(0)
                    && !setStatus.contains(41)
                    && !setStatus.contains(45)) {
                downloadStatus = 44;
            }
            // Both Download and Non-Download articles available
            // Return Default value
        }

        // The fields are the combined status, the number of DOWNLOADED articles and the list size,
        // in that order.
        return new MostReadDownloadStatusModel(downloadStatus, downloadedCount, articlesInfo.size());
    }
}
