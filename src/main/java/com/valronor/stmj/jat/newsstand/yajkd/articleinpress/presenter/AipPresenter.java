/*
 * Coordinates an articles-in-press screen for one journal. It loads the article list from the
 * network, or from the local database when offline, tracks download and delete actions, and runs
 * access checks before full-text downloads. The navigation model supplies the journal ISSN, id and
 * title that the calls read, and setting it also picks the theme whose colors the dialogs and
 * snack bars use, so it should be set before other calls. Database, access and size work runs on a
 * new thread through RxJava Singles. Methods that take an observer deliver results on the main
 * thread, while methods that return a Single leave observeOn to the caller. Download completions
 * and cancellations arrive through a local broadcast receiver registered here and become
 * single-article status updates for the observer passed at registration.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articleinpress.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.annimon.stream.function.Predicate;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model.AipArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model.AipDownloadStatusModel;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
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
 * Holds the Context given at construction; dialogs are built on it directly, so it must be able to
 * show windows, while background work uses only its application context.
 */
public class AipPresenter {

    /**
     * Replaced by setAipNavigationModel; every journal id, ISSN and title read below comes from
     * whichever model is current when the call runs, including inside background callables.
     */
    private AipNavigationModel mAipNavigationModel = new AipNavigationModel();
    /**
     * Default theme until setAipNavigationModel loads the journal's theme; its accent color string
     * is parsed with Color.parseColor for dialog buttons, which throws if the string is not a
     * valid color.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    /**
     * Article id remembered when the login dialog is shown, so the dialog's click listener can
     * later ask this presenter which article the login was for.
     */
    private String mSelectedArticleInfoId;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int mStoredTotalCount = 0;

    private Context mContext;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    /**
     * Set by registerDownloadActionChangeListener; each download broadcast that reaches
     * processArticleDownload subscribes it again with one ArticleInfo.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver;

    public AipPresenter(Context context) {
        this.mContext = context;
    }

    public void setAipNavigationModel(AipNavigationModel mAipNavigationModel) {
        this.mAipNavigationModel = mAipNavigationModel;
        // The theme follows the journal: the ISSN from the newly set model selects it, so colors
        // change whenever the model changes.
        setThemeModel(getAipNavigationModel().getJournalIssn());
    }

    public void setStoredTotalCount(int mStoredTotalCount) {
        this.mStoredTotalCount = mStoredTotalCount;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public AipNavigationModel getAipNavigationModel() {
        return mAipNavigationModel;
    }

    public int getStoredTotalCount() {
        return mStoredTotalCount;
    }

    private void setThemeModel(String journalIssn) {
        mThemeModel = ThemeHelper.getInstance().getThemeModel(journalIssn);
    }

    public void sendAnalytics(Context context) {
        AnalyticsManager.getInstance().tagAipScreenScreen(context,
                mAipNavigationModel.getJournalName(), mAipNavigationModel.getJournalIssn());
    }

    /**
     * Forwards lifecycle state to the analytics manager: true for resume, false for pause.
     */
    public void sendAnalytics(boolean onResume) {
        if (onResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    private void retrieveAipArticlesDataFromDb(SingleObserver<List<ArticleInfo>> mAipArticleListObservable, String apiUrl) {
        getAipArticlesDataFromDb(apiUrl)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mAipArticleListObservable);
    }

    private Single<List<ArticleInfo>> getAipArticlesDataFromDb(final String apiUrl) {
        // The navigation model is read when the callable runs on the background thread, not when
        // the Single is built.
        return Single.fromCallable(() -> new ArticleHelper()
                .getAipArticlesFromDb(mContext.getApplicationContext(), getAipNavigationModel().getJournalIssn(), getAipNavigationModel().getJournalId(), apiUrl));
    }

    public void getAllAipArticlesForJournal(SingleObserver<List<ArticleInfo>> mAipArticleListObservable, String apiUrl) {
        // Offline reads cached articles from the database. Online asks the content service, and
        // because no subscribeOn is set here, the service's returned stream decides where that
        // request runs. Both paths deliver to the same observer on the main thread.
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            retrieveAipArticlesDataFromDb(mAipArticleListObservable, apiUrl);
        } else {
            ContentServiceFactory.getAIPArticleListService().process(mContext.getApplicationContext(),
                    getAipNavigationModel().getJournalId(), getAipNavigationModel().getJournalIssn(), apiUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mAipArticleListObservable);
        }
    }

    /**
     * Looks up download status, note and bookmark counts for the ids of the given list; only
     * subscribeOn is set, so the caller must observe on the main thread before updating views.
     */
    public Single<Map<String, ArticleInfo>> updateAipScreen(final List<ArticleInfo> articleInfoList) {
        return Single.fromCallable(() -> new ArticleHelper()
                .getArticlesDownloadStatusNotesAndBookmarkCountUpdates(mContext.getApplicationContext(), getAllArticlesPiiList(articleInfoList)))
                .subscribeOn(Schedulers.newThread());
    }

    private void processArticleDownload(final DownloadInfo item) {
        Single.fromCallable(() -> {
            // Only AIP article entries (no issue) carry a status update for this screen
            if (item.getDownloadEntryType() == DownloadConstants.DOWNLOAD_ARTICLE
                    && item.getIssuePii().equals("0")
                    && !StringUtils.isBlank(item.getArticleInfoId())) {
                // The observer gets an ArticleInfo carrying only the id and the broadcast's
                // download status.
                ArticleInfo articleInfo = new ArticleInfo(item.getArticleInfoId());
                articleInfo.setDownloadStatus(item.getDownloadStatus());
                return articleInfo;
            }
            // Any other entry still yields an ArticleInfo, built with the no-arg constructor, so
            // the observer fires once per broadcast and must tell this apart from a real update.
            return new ArticleInfo();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mDownloadObserver);
    }

    /**
     * Only cancel and completion broadcasts update the list; badge counts and progress updates are
     * ignored here.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {
        @Override
        public void onDownloadingUpdateBadge(int pendingCount) {
        }

        @Override
        public void onDownloadInfoUpdated(DownloadInfo item) {
        }

        @Override
        public void onDownloadCancel(DownloadInfo item) {
            processArticleDownload(item);
        }

        @Override
        public void onDownloadCompleted(DownloadInfo item) {
            processArticleDownload(item);
        }
    };

    /**
     * Registers with the local broadcast manager, so only in-app broadcasts sent through it with
     * one of these three actions reach the receiver.
     */
    public void registerDownloadActionChangeListener(SingleObserver<ArticleInfo> mAipArticleDownloadListener) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOAD_DETAILS");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.downloadingbroadcast");
        intentFilter.addCategory("android.intent.category.DEFAULT");

        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, intentFilter);
        // Call this once per unregister: a second call overwrites mDownloadActionChangeReceiver,
        // and unregister only removes the receiver held in that field.
        mDownloadObserver = mAipArticleDownloadListener;
    }

    /**
     * Removes the receiver created by registerDownloadActionChangeListener, which must have run
     * first so the field holds the registered instance.
     */
    public void unregisterDownloadActionChangeListener(Context context) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(mDownloadActionChangeReceiver);
    }

    /**
     * Abstract downloads start only when online; offline this does nothing and reports nothing.
     */
    public void startDownloadArticlesAbstract() {
        if (AppUtils.checkNetwork(mContext.getApplicationContext())) {
            ContentDownloadHelper.getInstance().downloadAipArticlesAbstract(mContext.getApplicationContext(),
                    getAipNavigationModel().getJournalIssn(), getAipNavigationModel().getJournalId());
        }
    }

    public void downloadArticle(String articleInfoId) {
        // Queues the full-text download for one article of the current journal, then records a
        // download status change for it in the database through the helper.
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(mContext.getApplicationContext(), getAipNavigationModel().getJournalId(), getAipNavigationModel().getJournalIssn(), null, articleInfoId);
        new ArticleHelper().updateArticleDownloadStatus(mContext.getApplicationContext(), articleInfoId, false, false);
    }

    public void downloadAllArticles(List<ArticleInfo> articlesList) {
        // Hands the whole list to the download helper without filtering; only the access-check
        // path drops already downloaded or downloading articles.
        ContentDownloadHelper.getInstance().startDownloadAllListArticlesFullText(mContext.getApplicationContext(), articlesList);
    }

    public void handleArticleDeleteOperation(final ArticleInfo dataItem, final SingleObserver<AipArticleDeleteModel> observable, final int position) {
        // Articles with a bookmark or note are not deleted from here. For them the dialog shows a
        // warning with only an OK button, and the delete button is added only when neither exists.
        final boolean isAnnotationAdded = dataItem.isArticleBookmarked() || dataItem.isNoteAdded();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        alertDialog.setTitle(mContext.getResources().getString(isAnnotationAdded ? R.string.alert : R.string.cd_title));
        alertDialog.setMessage(mContext.getResources().getString(isAnnotationAdded ? R.string.cd_article_bookmark_note_delete_msg : R.string.cd_message));

        if (!isAnnotationAdded) {
            // Deletion starts only when the button is pressed; the row position travels through to
            // the result model so the observer can update that row.
            alertDialog.setPositiveButton(mContext.getString(R.string.delete), (dialogInterface, id) -> deleteArticleContent(dataItem, position)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observable));
        }

        alertDialog.setNegativeButton(isAnnotationAdded ? mContext.getString(R.string.ok) : mContext.getString(R.string.cancel), (dialogInterface, id) -> dialogInterface.dismiss());
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alertDialog, Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * Public so it can be used without the dialog; only subscribeOn is set, so callers choose the
     * observing thread.
     */
    public Single<AipArticleDeleteModel> deleteArticleContent(final ArticleInfo articleDataItem, final int position) {
        return Single.fromCallable(() -> {
            // 1 = deleted, 2 = failed
            int status = new ArticleHelper().deleteArticleContent(mContext.getApplicationContext(), articleDataItem) ? 1 : 2;
            // Example: a failed delete of the row at position 3 yields a model with status 2,
            // position 3 and the same ArticleInfo.
            return new AipArticleDeleteModel(status, position, articleDataItem);
        }).subscribeOn(Schedulers.newThread());
    }

    public void handleAllArticleDeleteOperation(final List<ArticleInfo> articleDataItem, final SingleObserver<AipArticleDeleteModel> observable) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        alertDialog.setTitle(mContext.getResources().getString(R.string.alert));
        // The confirmation message is formatted with the title from the current navigation model.
        alertDialog.setMessage(mContext.getResources().getString(R.string.text_message_delete_all_articles, getAipNavigationModel().getAipTitle()));

        // Unlike single deletes, there is no bookmark or note check here; once confirmed, the
        // whole list goes to the helper.
        alertDialog.setPositiveButton(mContext.getString(R.string.delete), (dialogInterface, id) -> deleteAllArticleContent(articleDataItem)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observable));

        alertDialog.setNegativeButton(mContext.getString(R.string.cancel), (dialogInterface, id) -> dialogInterface.dismiss());
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alertDialog, Color.parseColor(mThemeModel.getColorAccent()));
    }

    private Single<AipArticleDeleteModel> deleteAllArticleContent(final List<ArticleInfo> articleInfoList) {
        return Single.fromCallable(() -> {
            int status = new ArticleHelper().deleteAllAipDownloadedArticlesContent(mContext.getApplicationContext(), articleInfoList) ? 1 : 2;
            // The all-articles result carries only the status, with no position or article, since
            // the whole list was affected.
            return new AipArticleDeleteModel(status);
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Counts articles stored in the database for the journal id; the result arrives on whatever
     * thread the caller observes on.
     */
    public Single<Integer> getTotalAipArticlesCount() {
        return Single.fromCallable(() -> new ArticleHelper()
                .getAipTotalArticlesCountFromDb(mContext.getApplicationContext(), getAipNavigationModel().getJournalId()))
                .subscribeOn(Schedulers.newThread());
    }

    public String getSelectedArticleInfoId() {
        return mSelectedArticleInfoId;
    }

    public void setSelectedArticleInfoId(String mSelectedArticleInfoId) {
        this.mSelectedArticleInfoId = mSelectedArticleInfoId;
    }

    /**
     * Offline shows a snack bar and no dialog, and the selected article id is left unchanged.
     */
    public void displayLoginDialog(final Context context, View view, final AccessParameters accessParameters, CustomDialog.OnDialogButtonClickListener loginDialogDOnClickListener) {
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, view, R.string.error_check_your_connection, 0, getThemeModel().getColorPrimary());
        } else {
            // The selected id must be stored before the dialog opens, because the button listener
            // runs later and reads it from this presenter.
            setSelectedArticleInfoId(accessParameters.articleInfoId);
            CustomDialog customDialog = new CustomDialog(context, accessParameters);
            customDialog.setThemeModel(getThemeModel());
            customDialog.setOnDialogButtonClickListener(loginDialogDOnClickListener);
            customDialog.showDialog(1, "", "");
        }
    }

    public void requestArticleDownloadWithAccessCheck(View view, String articleId, SingleObserver<AccessParameters> fullTextAuthenticationObserver) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection, 0, getThemeModel().getColorPrimary());
        } else {
            // The access check runs on a new thread with the journal id passed as a decimal
            // string; its AccessParameters reach the observer on the main thread.
            Single.fromCallable(() -> AccessController.checkAccessForAipArticle(
                    mContext.getApplicationContext(),
                    Integer.toString(getAipNavigationModel().getJournalId()),
                    articleId)
            ).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(fullTextAuthenticationObserver);
        }
    }

    public void handleAllArticlesDownloadOperation(View view, List<ArticleInfo> articleInfoList, SingleObserver<AccessParameters> mAllArticlesFullTextAuthenticationObservable) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection, 0, getThemeModel().getColorPrimary());
        } else {
            // Only articles that are neither DOWNLOADED nor DOWNLOADING go to the access check.
            // Example: three articles that are downloaded, downloading and in any other status
            // send only the third id. If every article is filtered out, an empty list is sent.
            requestAllArticlesDownloadWithAccessCheck(view, getDownloadArticlesList(articleInfoList), mAllArticlesFullTextAuthenticationObservable);
        }
    }

    /**
     * Checks the network again, so it is also guarded when called directly; the list overload of
     * checkAccessForAipArticle checks all ids in one call.
     */
    public void requestAllArticlesDownloadWithAccessCheck(View view, List<String> articlePiiList, SingleObserver<AccessParameters> fullTextAuthenticationObserver) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection, 0, getThemeModel().getColorPrimary());
        } else {
            Single.fromCallable(() -> AccessController.checkAccessForAipArticle(mContext.getApplicationContext(), Integer.toString(getAipNavigationModel().getJournalId()), articlePiiList))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(fullTextAuthenticationObserver);
        }
    }

    public void sendAnalyticsForArticleDelete(Context context, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleDelete(context, articleInfo);
    }

    /**
     * Maps each article to its id in list order; an empty input returns the immutable
     * Collections.emptyList, so callers must not add to the result.
     */
    public List<String> getAllArticlesPiiList(List<ArticleInfo> mAipArticlesList) {
        if (!mAipArticlesList.isEmpty()) {
            List<String> allArticlePIIList = new ArrayList<>();
            for (ArticleInfo articleInfo : mAipArticlesList) {
                allArticlePIIList.add(articleInfo.getArticleInfoId());
            }
            return allArticlePIIList;
        } else {
            return Collections.emptyList();
        }
    }

    public List<String> getDownloadArticlesList(List<ArticleInfo> mAipArticlesList) {
        if (!mAipArticlesList.isEmpty()) {
            List<String> articlePIIList = new ArrayList<>();
            for (ArticleInfo articleInfo : mAipArticlesList) {
                // Skip articles already downloaded (44) or downloading (42)
                if (articleInfo.getDownloadStatus() != DownloadConstants.DOWNLOADED &&
                        articleInfo.getDownloadStatus() != DownloadConstants.DOWNLOADING) {
                    articlePIIList.add(articleInfo.getArticleInfoId());
                }
            }
            return articlePIIList;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Feeds the size total: only articles whose status is exactly DOWNLOADED count.
     */
    private List<String> getDownloadedArticlesList(List<ArticleInfo> mAipArticlesList) {
        if (!mAipArticlesList.isEmpty()) {
            List<String> articlePIIList = new ArrayList<>();
            for (ArticleInfo articleInfo : mAipArticlesList) {
                if (articleInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                    articlePIIList.add(articleInfo.getArticleInfoId());
                }
            }
            return articlePIIList;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * The ids collected here are the downloads that handleCancelArticlesDownloadOperation cancels.
     */
    private List<String> getCancelArticlesDownloadingList(List<ArticleInfo> mAipArticlesList) {
        if (!mAipArticlesList.isEmpty()) {
            List<String> articlePIIList = new ArrayList<>();
            for (ArticleInfo articleInfo : mAipArticlesList) {
                if (articleInfo.getDownloadStatus() == DownloadConstants.DOWNLOADING) {
                    articlePIIList.add(articleInfo.getArticleInfoId());
                }
            }
            return articlePIIList;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Combines per-article statuses into one screen status, a downloaded count and the list size.
     */
    private AipDownloadStatusModel getAipArticlesDownloadStatus(List<ArticleInfo> mAipArticleList) {
        int status = 0;
        int downloadedArticleCount = 0;
        // An empty list reports status 0 with zero counts.
        if (mAipArticleList.isEmpty())
            return new AipDownloadStatusModel(0,
                    downloadedArticleCount, 0);

        // A set keeps each distinct status once, since only presence is tested below.
        Set<Integer> mArticleDownloadSet = new HashSet<>(mAipArticleList.size());

        for (ArticleInfo articleInfo : mAipArticleList) {
            mArticleDownloadSet.add(articleInfo.getDownloadStatus());
            if (articleInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                downloadedArticleCount += 1;
            }
        }

        // 42 while any article is downloading, 44 when none is pending (0, 41, 45), otherwise 0
        if (!mArticleDownloadSet.isEmpty()) {
            // Example: statuses [44, 42, 44] give the set {44, 42}, so status 42 with 2 downloaded
            // of 3. Statuses [44, 44] give {44}, so status 44 with 2 of 2. Statuses [44, 0]
            // contain 0, so status stays 0.
            if (mArticleDownloadSet.contains(42)) {
                status = 42;
            } else if (!mArticleDownloadSet.contains(0)
                    && !mArticleDownloadSet.contains(41)
                    && !mArticleDownloadSet.contains(45)) {
                status = 44;
            }
        }
        Log.v("Download Status : ", "Status : " + status);

        return new AipDownloadStatusModel(status, downloadedArticleCount, mAipArticleList.size());
    }

    /**
     * The aggregation runs on a new thread; the observing thread is left to the caller.
     */
    public Single<AipDownloadStatusModel> getAllAipArticlesDownloadStatus(final List<ArticleInfo> mAipArticleList) {
        return Single.fromCallable(() -> getAipArticlesDownloadStatus(mAipArticleList)).subscribeOn(Schedulers.newThread());
    }

    /**
     * Counts articles that are bookmarked or have a positive notes count; it uses getNotesCount,
     * while the delete dialog uses isNoteAdded.
     */
    public long getBookmarkedOrNotedArticlesFromList(List<ArticleInfo> articleList) {
        return com.annimon.stream.Stream.of(articleList)
                .filter((Predicate<ArticleInfo>) item -> item.isArticleBookmarked() || item.getNotesCount() > 0)
                .count();
    }

    public Single<List<ArticleInfo>> getFilteredArticleInfoList(final List<ArticleInfo> mArticleInfoList,
                                                           final List<String> excludeDuplicateList) {
        // Keeps order and drops articles whose id is in excludeDuplicateList; List.contains scans
        // that list for each article, so cost grows with both list sizes.
        return Observable.fromIterable(mArticleInfoList)
                .filter(item -> !excludeDuplicateList.contains(item.getArticleInfoId()))
                .toList()
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Only DOWNLOADED article ids are passed to the helper, which returns the total size as a
     * string.
     */
    public Single<String> getTotalDownloadedArticlesSize(final List<ArticleInfo> mAipArticleList) {
        return Single.fromCallable(() -> new ArticleHelper().getDownloadedArticlesFileSize(mContext.getApplicationContext(),
                getDownloadedArticlesList(mAipArticleList)))
                .subscribeOn(Schedulers.newThread());
    }

    public void handleCancelArticlesDownloadOperation(List<ArticleInfo> mAipArticleList) {
        // Only articles currently DOWNLOADING are cancelled; if none are, an empty list is passed
        // to the helper.
        ContentDownloadHelper.getInstance().cancelArticlesDownload(mContext.getApplicationContext(), getCancelArticlesDownloadingList(mAipArticleList));
    }
}
