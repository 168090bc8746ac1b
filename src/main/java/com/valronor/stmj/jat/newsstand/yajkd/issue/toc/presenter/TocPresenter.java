/*
 * Presents the table of contents for one journal issue and carries that screen's state between the
 * view and the data layers. Article lists come either from the local database or from the issue
 * article list service. Both paths go through the same grouping step, which rebuilds the id list,
 * the total article count and the bookmark and note counters before the view receives header
 * nodes. Background work runs on new threads through RxJava Singles, and results are delivered on
 * the Android main thread to observers the caller supplies. mContext is set only by
 * handleArticlesDataBasedOnNetworkOrDb, so the OA lookups, dialogs, deletes and download calls
 * that read it depend on that call having run first.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.toc.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.annimon.stream.Stream;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.Subtype;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadManager;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.issue.model.ArticleHeaderNode;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model.ArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model.ArticleDownloadedMapModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model.TocTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.ArticleDownloadReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class TocPresenter {

    /**
     * Supplies the accent colour that the dialogs and the filter cards parse with
     * Color.parseColor, so it must be set before any of those are shown.
     */
    private ThemeModel mThemeModel;
    private boolean mFirstTimeLaunch;
    private boolean mBookmarkSelected;
    private boolean mNotesSelected;
    /**
     * One-shot flags: updateArticleBookmarkAndNotes applies the selected card style once while one
     * is true, then clears it.
     */
    private boolean mFirstTimeBookmarkFiltered;
    private boolean mFirstTimeNotesFiltered;

    private TocTransferModel mTocTransferModel;
    /**
     * Set by setIssueInfo and replaced by getUpdatedIssueInfo; downloadIssue,
     * updateIssueDownloadStatus, refreshContent and the delete paths dereference it without a null
     * check.
     */
    private IssueInfo issueInfo;
    private ArticleDownloadReceiver mArticleDownloadReceiver;
    /**
     * Receives every result built by processArticleDownload; it is set when the download receiver
     * is registered.
     */
    private SingleObserver<ArticleInfo> mArticleDownloadObserver;

    private String mSelectedArticleInfoId;
    /**
     * Filled asynchronously by fetchOaInfoForJournal and fetchOaInfoForIssue;
     * processIssueArticlesDataFromDb passes whatever value has been stored so far, which is null
     * before the first lookup finishes.
     */
    private OAInfo mJournalOaInfo;
    private OAInfo mIssueOaInfo;

    private boolean mIssueDownloadRequest;
    private Context mContext;
    /**
     * Rebuilt on each grouping pass and overwritten by updateArticleBookmarkAndNotes;
     * handleIssueDeleteOperation uses these counts to pick its warning text.
     */
    private int mBookmarkCount;
    private int mNotesCount;

    /**
     * Starts at 0; handleArticlesDataBasedOnNetworkOrDb reads it to choose between the database
     * and the network.
     */
    private int mIssueDownloadStatus;
    /**
     * Replaced, not appended to, each time an article list is grouped, so it always mirrors the
     * order of the latest list.
     */
    private List<String> mArticleInfoIdSet = new ArrayList<>();
    /**
     * Insertion-ordered map from article id to download status; isIssueArticlesDownloaded derives
     * an issue-level status from its values.
     */
    private Map<String, Integer> mArticlesDownloadStatusMap = new LinkedHashMap<>(1);
    private boolean mEntitledByIPAuth;

    /**
     * Kept as a field so the same listener instance is attached each time a receiver is
     * registered; every broadcast it receives is routed into processArticleDownload.
     */
    private ArticleDownloadReceiver.OnDownloadStatusChangeListener mDownloadStatusChangeListener =
            downloadInfo -> processArticleDownload(downloadInfo);
    private int mTotalArticleCount;

    public TocPresenter(TocTransferModel tocTransferModel) {
        this.mTocTransferModel = tocTransferModel;
    }

    public TocTransferModel getTocTransferModel() {
        return mTocTransferModel;
    }

    public void setFirstTImeLaunch(boolean firstTimeLaunch) {
        mFirstTimeLaunch = firstTimeLaunch;
    }

    public boolean isFirstTimeLaunch() {
        return mFirstTimeLaunch;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.mThemeModel = themeModel;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public void setEntitledByIpAuth(boolean state) {
        mEntitledByIPAuth = state;
    }

    public boolean isEntitledByIpAuth() {
        return mEntitledByIPAuth;
    }

    public IssueInfo getIssueInfo() {
        return issueInfo;
    }

    public int getNotesCount() {
        return mNotesCount;
    }

    public int getBookmarkCount() {
        return mBookmarkCount;
    }

    public void setIssueInfo(IssueInfo issueInfo) {
        this.issueInfo = issueInfo;
    }

    public void setIssueDownloadRequest(boolean state) {
        mIssueDownloadRequest = state;
    }

    public boolean isIssueDownloadRequest() {
        return mIssueDownloadRequest;
    }

    public boolean isBookmarkSelected() {
        return mBookmarkSelected;
    }

    public void setBookmarkSelected(boolean bookmarkSelected) {
        mBookmarkSelected = bookmarkSelected;
    }

    public void decreaseBookmarkCount() {
        mBookmarkCount--;
    }

    public void increaseBookmarkCount() {
        mBookmarkCount++;
    }

    public void increaseNotesCount() {
        mNotesCount++;
    }

    public void resetBookmarkCount() {
        mBookmarkCount = 0;
    }

    public void resetNotesCount() {
        mNotesCount = 0;
    }

    public boolean isNotesSelected() {
        return mNotesSelected;
    }

    public void setNotesSelected(boolean notesSelected) {
        mNotesSelected = notesSelected;
    }

    public boolean isFirstTimeBookmarkFiltered() {
        return mFirstTimeBookmarkFiltered;
    }

    public void setFirstTimeBookmarkFiltered(boolean firstTimeBookmarkFiltered) {
        mFirstTimeBookmarkFiltered = firstTimeBookmarkFiltered;
    }

    public boolean isFirstTimeNotesFiltered() {
        return mFirstTimeNotesFiltered;
    }

    public void setFirstTimeNotesFiltered(boolean firstTimeNotesFiltered) {
        mFirstTimeNotesFiltered = firstTimeNotesFiltered;
    }

    public String getSelectedArticleInfoId() {
        return mSelectedArticleInfoId;
    }

    public List<String> getArticleInfoSet() {
        return mArticleInfoIdSet;
    }

    public void clearArticleSet() {
        mArticleInfoIdSet.clear();
    }

    public int getTotalArticleCount() {
        return mTotalArticleCount;
    }

    /**
     * Starts the screen load: it records the filter flags from the transfer model and tags
     * analytics for each active filter. It then shows the progress state and queries the issue
     * from the database, and the result reaches observer on the main thread.
     */
    public void loadIssueData(Context context, View llLoadingIndicatorContainer,
                              View rlRefreshContainer, View llIssueContentContainer, SingleObserver<IssueInfo> observer) {

        // Without a transfer model there is nothing to query, so the error state is shown and
        // observer is never called.
        if (getTocTransferModel() == null) {
            UIUtils.showError(true, context, llLoadingIndicatorContainer, rlRefreshContainer, llIssueContentContainer);
            return;
        }

        setBookmarkSelected(mTocTransferModel.isBookmarkFiltered());
        if (isBookmarkSelected()) {
            sendAnalyticsForIssueBokmarkFilter(context, mTocTransferModel.getIssuePii());
        }

        setNotesSelected(mTocTransferModel.isNotesFiltered());
        if (isNotesSelected()) {
            sendAnalyticsForIssueNotesFilter(context, mTocTransferModel.getIssuePii());
        }

        UIUtils.showProgress(true, context, llLoadingIndicatorContainer, rlRefreshContainer, llIssueContentContainer);

        fetchIssueDetailsFromDb(context.getApplicationContext(), mTocTransferModel.getJournalIssn(),
                mTocTransferModel.getIssuePii(), mTocTransferModel.getJournalAccessType(),
                observer);

    }

    /**
     * Starts the two OA lookups and the issue query together, each on its own new thread, so the
     * OA fields may be filled before or after observer receives the issue.
     */
    private void fetchIssueDetailsFromDb(Context context, String journalIssn, String issuePii,
                                         String journalAccessType, SingleObserver<IssueInfo> observer) {
        fetchOaInfoForJournal(journalIssn);
        fetchOaInfoForIssue(issuePii);
        Single.fromCallable(() -> {
            IssueHelper issueHelper = new IssueHelper();
            IssueInfo issueInfoFromDb = issueHelper.getIssueDataFromDb(context, issuePii, journalIssn,
                    journalAccessType);
            // The journal id is resolved from the ISSN first, because the latest-issue query takes
            // the id rather than the ISSN.
            String latestIssuePii = issueHelper.getLatestIssuePiiOfJournal(context,
                    new JournalHelper().getJournalId(context, journalIssn));
            // Label the issue as the latest one when it matches the journal's newest issue
            if (!StringUtils.isBlank(latestIssuePii) && !StringUtils.isBlank(issueInfoFromDb.getIssuePII())
                    && StringUtils.equalsIgnoreCase(issueInfoFromDb.getIssuePII(), latestIssuePii)) {
                // The match is case-insensitive: an issue PII of "S123" and a latest PII of "s123"
                // still relabel the type as the latest-issue tab text.
                issueInfoFromDb.setType(context.getString(R.string.text_tab_latest_issue));
            }
            return issueInfoFromDb;
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Loads the journal's OA info off the main thread and stores it in mJournalOaInfo on the main
     * thread; on error the field keeps its previous value and only a log entry is written.
     */
    private void fetchOaInfoForJournal(final String journalIssn) {
        Single.fromCallable(new Callable<OAInfo>() {
            @Override
            public OAInfo call() throws Exception {
                return OaUtils.getOaInfoWithDefault(mContext, journalIssn);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<OAInfo>() {
                    @Override
                    public void onSuccess(OAInfo oaInfo) {
                        try {
                            mJournalOaInfo = oaInfo;
                        } finally {
                            // Disposed in finally so the observer is released even if the
                            // assignment throws.
                            this.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TocPresenter.class.getName(), "RxError on OA info Call for journal: " + e.getMessage(), e);
                        this.dispose();
                    }
                });
    }

    /**
     * Same flow as the journal lookup, keyed by the issue PII and stored in mIssueOaInfo.
     */
    private void fetchOaInfoForIssue(final String issuePii) {
        Single.fromCallable(new Callable<OAInfo>() {
            @Override
            public OAInfo call() throws Exception {
                return OaUtils.getOaInfoWithDefault(mContext, issuePii);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<OAInfo>() {
                    @Override
                    public void onSuccess(OAInfo oaInfo) {
                        try {
                            mIssueOaInfo = oaInfo;
                        } finally {
                            this.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TocPresenter.class.getName(), "RxError on OA info Call for issue: " + e.getMessage(), e);
                        this.dispose();
                    }
                });
    }

    /**
     * Recomputes the download count, bookmarks, notes and file size for info, stores the result as
     * the current issue and returns it. No observeOn is applied, so the subscriber receives it on
     * the new thread unless it switches threads itself.
     */
    public Single<IssueInfo> getUpdatedIssueInfo(Context context, IssueInfo info) {
        return Single.fromCallable(() -> {
            IssueInfo updatedIssueInfo = new IssueHelper()
                    .getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(context, info);
            // Treat the issue as fully downloaded once every article has been downloaded
            if (updatedIssueInfo.getDownloadStatus() != DownloadConstants.DOWNLOADING
                    && updatedIssueInfo.getDownloadStatus() != DownloadConstants.DOWNLOADED
                    && updatedIssueInfo.getTotalArticleCount() == updatedIssueInfo.getTotalDownloadArticle()) {
                updatedIssueInfo.setDownloadStatus(DownloadConstants.DOWNLOADED);
            }
            setIssueInfo(updatedIssueInfo);
            return getIssueInfo();
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Reads the issue's articles from the database with the given filters, then groups them under
     * section headers on a computation thread before handing the list to observer on the main
     * thread.
     */
    public void processIssueArticlesDataFromDb(final Context context, final String journalIssn, final String issuePii,
                                               final String journalAccessType, final boolean shouldShowNotes,
                                               final boolean shouldShowBookmarks, SingleObserver<List<Object>> observer) {
        // A blank ISSN or PII returns at once without notifying observer, so the view stays in
        // whatever state it was in.
        if (StringUtils.isBlank(journalIssn)) {
            return;
        }

        if (StringUtils.isBlank(issuePii)) {
            return;
        }

        Single.fromCallable(new Callable<List<ArticleInfo>>() {
            @Override
            public List<ArticleInfo> call() throws Exception {

                // The OA info is read when the callable runs on its worker thread, not when this
                // method is called.
                return new ArticleHelper().getAllArticlesForAnIssueFromDbForToc(context,
                        journalIssn, issuePii, journalAccessType, shouldShowBookmarks, shouldShowNotes,
                        mJournalOaInfo, mIssueOaInfo);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).flatMap(new Function<List<ArticleInfo>, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(List<ArticleInfo> articleInfoList)
                    throws Exception {

                // Runs before the transform so the id list and total count always match the list
                // that was just loaded.
                mArticleInfoIdSet = Stream.of(articleInfoList)
                        .map(ArticleInfo::getArticleInfoId).toList();

                setTotalArticleCount(articleInfoList.size());
                // Abstract downloads are queued for every loaded article before the view receives
                // the grouped list.
                startAbstractDownloading(context.getApplicationContext(), articleInfoList);
                return Single.just(transformArticleInfoListToHeaderBasedListForIssueToc(articleInfoList));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }

    private void setTotalArticleCount(int size) {
        mTotalArticleCount = size;
    }

    /**
     * Uses the journal and issue ids from the transfer model, not from the articles, so all of the
     * list's articles are queued under the current issue.
     */
    private void startAbstractDownloading(Context context, List<ArticleInfo> articleInfoList) {
        ContentDownloadManager.getInstance().startAbstractArticleDownload(context, mTocTransferModel.getJournalIssn(),
                mTocTransferModel.getJournalId(), mTocTransferModel.getIssuePii(),
                articleInfoList);
    }

    /**
     * Queues the full-text download and then updates the article's stored download status, both on
     * the caller's thread.
     */
    public void downloadArticle(Context context, String articleInfoId) {
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(context.getApplicationContext(),
                mTocTransferModel.getJournalId(), mTocTransferModel.getJournalIssn(), mTocTransferModel.getIssuePii(),
                articleInfoId);
        new ArticleHelper().updateArticleDownloadStatus(context, articleInfoId, false, false);
    }

    /**
     * Offline, a snackbar is shown and observer is never called; otherwise the article access
     * check runs on a new thread and its AccessParameters reach observer on the main thread.
     */
    public void requestArticleDownloadWithAccessCheck(Context context, View view, String articleInfoId,
                                                      SingleObserver<AccessParameters> observer) {
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, view, R.string.error_check_your_connection, 0);
            return;
        }
        // The journal id is converted to a string because the access check takes string ids.
        Single.fromCallable(() -> AccessController.checkAccessForIssueArticle(context,
                Integer.toString(mTocTransferModel.getJournalId()), mTocTransferModel.getIssuePii(), articleInfoId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same flow as the article access check, but it checks access to the whole issue.
     */
    public void requestIssueDownloadWithAccessCheck(Context context, View view, SingleObserver<AccessParameters> observer) {
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, view, R.string.error_check_your_connection, 0);
            return;
        }
        Single.fromCallable(() -> AccessController.checkAccessForIssue(context,
                Integer.toString(mTocTransferModel.getJournalId()), mTocTransferModel.getIssuePii()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void sendAnalyticsForDeleteArticle(Context context, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleDelete(context, articleInfo);
    }

    /**
     * To tag Analytics for Toc Screen
     */
    public void sendAnalyticsForToc(Context context) {
        // Skips tagging until an issue with both a PII and an ISSN has been loaded.
        if (getIssueInfo() == null || StringUtils.isBlank(getIssueInfo().getIssuePII())
                || StringUtils.isBlank(getIssueInfo().getJournalIssn())) {
            return;
        }

        AnalyticsManager.getInstance().tagTocScreen(context, getIssueInfo().getJournalIssn(),
                getIssueInfo().getIssuePII());
    }

    /**
     * To tag Analytics on issue expand/collapse
     */
    public void sendAnalyticsForExpandCollapse(Context context, boolean isToExpand) {
        // Same guard as the screen tag: without a loaded PII and ISSN no event is sent.
        if (getIssueInfo() == null || StringUtils.isBlank(getIssueInfo().getIssuePII())
                || StringUtils.isBlank(getIssueInfo().getJournalIssn())) {
            return;
        }

        AnalyticsManager.getInstance().tagIssueExpandCollapse(context,
                getIssueInfo().getJournalIssn(), getIssueInfo().getIssuePII(), isToExpand);
    }

    /**
     * To tag Analytics on issue download
     */
    public void sendAnalyticsForIssueDownload(Context context, String issuePii) {
        // Needs the ISSN from the transfer model; the PII comes from the caller.
        if (mTocTransferModel == null || StringUtils.isBlank(mTocTransferModel.getJournalIssn())) {
            return;
        }
        AnalyticsManager.getInstance().tagIssuesDownload(context,
                mTocTransferModel.getJournalIssn(), issuePii);

    }

    /**
     * To tag Analytics on issue bookmark filter
     */
    public void sendAnalyticsForIssueBokmarkFilter(Context context, String mIssuePii) {
        // Called from loadIssueData when the transfer model arrives already bookmark-filtered.
        if (mTocTransferModel == null || StringUtils.isBlank(mTocTransferModel.getJournalIssn())) {
            return;
        }
        AnalyticsManager.getInstance().tagIssueBookmarkFilter(context,
                mTocTransferModel.getJournalIssn(), mIssuePii);

    }

    /**
     * To tag Analytics on issue notes filter
     */
    public void sendAnalyticsForIssueNotesFilter(Context context, String mIssuePii) {
        // Called from loadIssueData when the transfer model arrives already notes-filtered.
        if (mTocTransferModel == null || StringUtils.isBlank(mTocTransferModel.getJournalIssn())) {
            return;
        }
        AnalyticsManager.getInstance().tagIssueNotesFilter(context,
                mTocTransferModel.getJournalIssn(), mIssuePii);


    }

    /**
     * Forwards the screen lifecycle to the analytics manager: true for resume, false for pause.
     */
    public void sendAnalyticsForToc(boolean isResume) {
        if (isResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }

    }

    /**
     * Returns true with a snackbar when there is no SD card or when free space is at most
     * content_size; for example, 500 bytes free and a 500 byte download returns true. Otherwise it
     * returns the journal's data-limit check.
     */
    public boolean checkSizeOfContent(Context context, View v, long content_size) {
        if (!AppUtils.isSDCardPresent() || AppUtils.getAvailableSpaceInBytes() <= content_size) {
            UIUtils.showSnackBar(mContext, v, R.string.message_check_sdcard, -1);
            return true;
        }
        return AppUtils.isDataLimitExceeded(context, mTocTransferModel.getJournalIssn());
    }

    /**
     * Stores the application context used by later calls, then picks the source: the database when
     * offline or while the issue download is in progress or queued, otherwise the issue article
     * list service.
     */
    public void handleArticlesDataBasedOnNetworkOrDb(final Context context, SingleObserver<List<Object>> observer) {
        mContext = context.getApplicationContext();
        // Example: with the network available and mIssueDownloadStatus still 0, the condition is
        // false and the network path is taken.
        if (!(AppUtils.checkNetwork(context.getApplicationContext())
                && mIssueDownloadStatus != DownloadConstants.DOWNLOADING
                && mIssueDownloadStatus != DownloadConstants.DOWNLOAD_QUEUE)) {
            processIssueArticlesDataFromDb(context.getApplicationContext(),
                    mTocTransferModel.getJournalIssn(), mTocTransferModel.getIssuePii(),
                    mTocTransferModel.getJournalAccessType(), mTocTransferModel.isNotesFiltered(),
                    mTocTransferModel.isBookmarkFiltered(), observer);
        } else {
            // The network result goes through the same id, count, abstract download and grouping
            // steps as the database path, so the view gets the same shape of list either way.
            ContentServiceFactory.getIssueArticleListService()
                    .processForIssueToc(context.getApplicationContext(),
                            mTocTransferModel.getJournalId(), mTocTransferModel.getJournalIssn(),
                            mTocTransferModel.getJournalType(), mTocTransferModel.getIssuePii(),
                            mTocTransferModel.isBookmarkFiltered(), mTocTransferModel.isNotesFiltered())
                    .observeOn(Schedulers.computation())
                    .flatMap(new Function<List<ArticleInfo>, SingleSource<List<Object>>>() {
                        @Override
                        public SingleSource<List<Object>> apply(List<ArticleInfo> articleInfoList)
                                throws Exception {
                            mArticleInfoIdSet = Stream.of(articleInfoList)
                                    .map(ArticleInfo::getArticleInfoId).toList();

                            setTotalArticleCount(articleInfoList.size());
                            startAbstractDownloading(context.getApplicationContext(), articleInfoList);
                            return Single.just(transformArticleInfoListToHeaderBasedListForIssueToc(articleInfoList));
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    /**
     * Transform the article list into a list grouped under header nodes
     *
     * @param articleInfoList - article list
     * @return List<Object>
     */
    private List<Object> transformArticleInfoListToHeaderBasedListForIssueToc(List<ArticleInfo> articleInfoList) {

        // Null or empty input returns an empty list, and in that case the bookmark and notes
        // counters are not reset.
        if (articleInfoList == null || articleInfoList.isEmpty()) {
            return new ArrayList<>(1);
        }
        List<Object> transformedDataList = new ArrayList<>();

        List<String> headers = new ArrayList<>();
        List<Object> subList = new ArrayList<>();
        Set<String> allSubTypeList = new LinkedHashSet<>();

        // Starts as "-1" so the first blank-typed article does not count as part of a previous
        // group.
        String previousFullType = "-1";
        // Tracks the previous article; its section colour is applied to the header that is closed
        // when a new type begins.
        ArticleInfo first = articleInfoList.get(0);
        ArticleHeaderNode header = null;
        resetBookmarkCount();
        resetNotesCount();

        // Example: types A, A, B produce header A holding the first two articles, then header B
        // holding the third. B starts a new group, which closes A, and the last position closes B.
        for (int position = 0; position < articleInfoList.size(); position++) {
            ArticleInfo articleInfo = articleInfoList.get(position);
            if (articleInfo.isArticleBookmarked()) {
                increaseBookmarkCount();
            }
            if (articleInfo.getNotesCount() > 0) {
                increaseNotesCount();
            }
            String fullType = articleInfo.getType();

            if (StringUtils.isNotBlank(fullType)) {
                // A new header starts only when the type differs from the last header added, so a
                // type that reappears later after another type gets a second header.
                boolean isHeaderUpdated = headers.isEmpty() || !headers.get(headers.size() - 1).equals(fullType);
                if (isHeaderUpdated) {
                    // A header is emitted only when it has children, so the first header of the
                    // list is never emitted empty.
                    if (!subList.isEmpty() && header != null) {
                        header.setChildren(subList);
                        header.setExpanded(true);
                        header.setSectionColor(first.getSectionColor());
                        transformedDataList.add(header);
                    }

                    header = new ArticleHeaderNode(articleInfo.getType());
                    headers.add(fullType);
                    subList = new ArrayList<>();
                }

                if (StringUtils.isNotBlank(articleInfo.getSubType())) {
                    // When an article has no subtypes yet, its list starts with a Subtype for its
                    // own type.
                    if (articleInfo.getSubTypesList() == null || articleInfo.getSubTypesList().isEmpty()) {
                        articleInfo.setSubTypesList(new ArrayList<Subtype>());
                        articleInfo.getSubTypesList().add(new Subtype(fullType, true));
                    }

                    String subTypeTemp = articleInfo.getSubType();
                    String type = articleInfo.getType();

                    // Example: type "Research" with subtype "Cardio" gives "Research####Cardio",
                    // which splits into the two parts; "Research" is already in headers, so only
                    // "Cardio" is added, with index 1.
                    String totalSubTypes = type + (subTypeTemp != null ? "####" + subTypeTemp : "");
                    String[] fullSubTypeSet = totalSubTypes.split("####");

                    if (fullSubTypeSet.length > 0) {
                        int index = 0;
                        while (index < fullSubTypeSet.length) {
                            if (!headers.contains(fullSubTypeSet[index])) {
                                String subType = fullSubTypeSet[index];
                                allSubTypeList.add(subType);
                                Subtype aSubtype = new Subtype(subType, true, index);
                                articleInfo.getSubTypesList().add(aSubtype);
                            }
                            index++;
                        }
                    }
                } else {
                    if (articleInfo.getSubTypesList() == null || articleInfo.getSubTypesList().isEmpty()) {
                        articleInfo.setSubTypesList(new ArrayList<Subtype>());
                        articleInfo.getSubTypesList().add(new Subtype(fullType, true));
                    }
                }

                subList.add(articleInfo);
                // The last article closes the open group here, because no later type change would
                // close it.
                if (articleInfoList.size() == (position + 1)) {
                    if (!subList.isEmpty() && header != null) {
                        header.setChildren(subList);
                        header.setExpanded(true);
                        header.setSectionColor(first.getSectionColor());
                        transformedDataList.add(header);
                    }
                }
            } else {
                // For blank types the headers list is compared with the previous article's type
                // rather than with the header list, so a run of blank-typed articles opens a new
                // header only once.
                boolean isArticleAdded = previousFullType.equals(fullType);
                if (!isArticleAdded) {
                    if (!subList.isEmpty() && header != null) {
                        header.setChildren(subList);
                        header.setExpanded(true);
                        // Unlike the typed branch, the header closed here takes the colour of the
                        // current blank-typed article.
                        header.setSectionColor(articleInfo.getSectionColor());
                        transformedDataList.add(header);
                    }
                    header = new ArticleHeaderNode(articleInfo.getType());
                    headers.add(fullType);
                    subList = new ArrayList<>();

                }
                transformedDataList.add(articleInfo);
            }
            previousFullType = fullType;
            // Keeps the previous article for the colour of the next header that is closed.
            first = articleInfo;
        }
        headers.clear();
        return transformedDataList;
    }


    /**
     * Asks before deleting an article's content. When the article has a bookmark or note, the
     * dialog only informs and offers a single dismiss button labelled ok. Otherwise the delete
     * button runs the deletion and the dismiss button is labelled cancel.
     */
    public void deleteArticleConfirmation(Context context, int position, View view, ArticleInfo articleInfo,
                                          SingleObserver<ArticleDeleteModel> observer) {
        AlertDialog.Builder alert;
        boolean haveBookmarkOrNote = articleInfo.isArticleBookmarked() || articleInfo.isNoteAdded();
        String message = "";
        String positiveButtonText = "";
        String title = "";

        alert = new AlertDialog.Builder(context, R.style.AppThemeAlertDialog);
        if (haveBookmarkOrNote) {
            message = context.getString(R.string.cd_article_bookmark_note_delete_msg);
            positiveButtonText = context.getString(R.string.ok);
            title = context.getResources().getString(R.string.cd_article_bookmark_title);
        } else {
            message = context.getResources().getString(R.string.cd_message);
            positiveButtonText = context.getString(R.string.cancel);
            title = context.getResources().getString(R.string.cd_title);
            alert.setPositiveButton(context.getString(R.string.delete), (dialog, which) ->
                    processContentDeletionForArticle(new ArticleDeleteModel(position, view, articleInfo), observer));
        }
        alert.setTitle(title);
        alert.setMessage(message);

        // The text chosen above as positiveButtonText labels the dismissing button in both cases.
        alert.setNegativeButton(positiveButtonText, (dialog, whichButton) -> dialog.dismiss());
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alert, Color.parseColor(getThemeModel().getColorAccent()));

    }

    /**
     * Deletes the article content on a new thread and sets the result to 1 when the helper returns
     * true and 2 otherwise, before passing the same model to observer on the main thread.
     */
    private void processContentDeletionForArticle(ArticleDeleteModel articleDeleteModel,
                                                  SingleObserver<ArticleDeleteModel> observer) {
        Single.fromCallable(() -> {
            int result = new ArticleHelper().deleteArticleContent(mContext, articleDeleteModel.getArticleInfo()) ? 1 : 2;
            articleDeleteModel.setResult(result);
            return articleDeleteModel;
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Offline, only a snackbar is shown. Otherwise the article id is remembered so it can be read
     * back through getSelectedArticleInfoId once the dialog listener fires, and the dialog is
     * shown in mode 1.
     */
    public void displayLoginDialog(Context context, View view, AccessParameters accessParameters,
                                   CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, view, R.string.error_check_your_connection, 0);
            return;
        }

        setSelectedArticleInfoId(accessParameters.articleInfoId);
        CustomDialog customDialog = new CustomDialog(context, accessParameters);
        customDialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
        final int isArticleDownload = 1;
        customDialog.showDialog(isArticleDownload, "", "");

    }

    private void setSelectedArticleInfoId(String selectedArticleInfoId) {
        this.mSelectedArticleInfoId = selectedArticleInfoId;
    }

    /**
     * Reads every article's download status plus the bookmark and note updates for the current
     * issue, and totals the file size of those articles. Subscription is delayed by delay
     * milliseconds, so the query starts only after that wait.
     */
    public void refreshContent(final Context context, SingleObserver<ArticleDownloadedMapModel> observer, int delay) {
        Single.fromCallable(() -> {
            Map articlesDownloadStatus = DatabaseQueries.getArticleDownloadStatusNotesAndBookmarkCountUpdates(context, getIssueInfo().getIssuePII());
            ArticleHelper articleHelper = new ArticleHelper();
            // The map's keys are the article ids whose file sizes are summed.
            String fileSize = articleHelper.getDownloadedArticlesFileSize(context, new ArrayList<>(articlesDownloadStatus.keySet()));
            return new ArticleDownloadedMapModel(fileSize, articlesDownloadStatus);
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .subscribe(observer);
    }

    /**
     * Sets the issue's status to 42 in the presenter and in issueInfo before the download starts,
     * so the view can show the new state at once. It then asks the download helper to fetch every
     * article's full text.
     */
    public void downloadIssue() {
        mIssueDownloadStatus = 42;
        issueInfo.setDownloadStatus(mIssueDownloadStatus);
        ContentDownloadHelper.getInstance()
                .downloadAllArticlesFullTextForIssue(mContext.getApplicationContext(), mTocTransferModel.getIssuePii(),
                        mTocTransferModel.getJournalIssn());

    }

    /**
     * Cancels the issue download on a new thread and always emits true afterwards, unless the
     * helper throws, in which case observer gets the error.
     */
    public void cancelIssueDownload(SingleObserver<Boolean> observer) {

        Single.fromCallable(() -> {
            ContentDownloadHelper.getInstance()
                    .cancelIssueDownload(mContext.getApplicationContext(), getIssueInfo().getIssuePII());
            return true;
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Registers a local broadcast receiver for the article download status action. Each broadcast
     * is passed through processArticleDownload to observer, so the observer must be ready before
     * downloads start.
     */
    public void registerArticleDownloadListener(Context context, SingleObserver<ArticleInfo> observer) {
        IntentFilter articleDownloadFilter = new IntentFilter("com.valronor.stmj.jat.newsstand.yajkd.intent.action.GET_DOWNLOADED_ARTICLE_STATUS");
        articleDownloadFilter.addCategory(Intent.CATEGORY_DEFAULT);
        mArticleDownloadReceiver = new ArticleDownloadReceiver();
        mArticleDownloadReceiver.setDownloadStatusChangeListener(mDownloadStatusChangeListener);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(mArticleDownloadReceiver, articleDownloadFilter);
        mArticleDownloadObserver = observer;
    }

    /**
     * Uses the receiver stored by registerArticleDownloadListener, so that method must have been
     * called first.
     */
    public void unregisterArticleDownloadListener(Context context) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(mArticleDownloadReceiver);
    }

    private void insertDownloadStatusInArticlesDownloadMap(String articleInfoId, int downloadStatus) {
        mArticlesDownloadStatusMap.put(articleInfoId, downloadStatus);
    }

    /**
     * Builds an ArticleInfo holding only the article id and its new status, and only for article
     * download entries with a non-blank id. The result goes to the observer stored at
     * registration, on the main thread.
     */
    private void processArticleDownload(DownloadInfo downloadInfo) {
        Single.fromCallable(() -> {
            ArticleInfo articleInfo = null;
            if (downloadInfo.getDownloadEntryType() == DownloadConstants.DOWNLOAD_ARTICLE
                    && !StringUtils.isBlank(downloadInfo.getArticleInfoId())) {
                articleInfo = new ArticleInfo(downloadInfo.getArticleInfoId());
                articleInfo.setDownloadStatus(downloadInfo.getDownloadStatus());
            }
            return articleInfo;
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mArticleDownloadObserver);
    }

    /**
     * Changes only ids already in the map; an id that is not present is ignored, so this never
     * adds entries.
     */
    public void updateArticleDownloadStatusInArticlesDownloadMap(String articleInfoId, int downloadStatus) {
        if (!mArticlesDownloadStatusMap.containsKey(articleInfoId)) {
            return;
        }
        mArticlesDownloadStatusMap.put(articleInfoId, downloadStatus);

    }

    /**
     * Marks the issue read in the database only when it is flagged new and not yet read, as
     * fire-and-forget work on a new thread.
     */
    public void setIssueRead(Context context) {
        if (getIssueInfo() != null && getIssueInfo().isNewIssue() && !getIssueInfo().isIssueRead()) {
            io.reactivex.Completable.fromAction(() -> new IssueHelper().setIssueRead(context.getApplicationContext(), getIssueInfo().getIssuePII()))
                    .subscribeOn(Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());
        }
    }

    /**
     * Shows the issue delete confirmation and chooses the stronger warning when the current
     * bookmark or notes count is above zero. Confirming runs deleteIssueContent and delivers its
     * model to observer on the main thread.
     */
    public void handleIssueDeleteOperation(Context context, SingleObserver<IssueDeleteModel> observer) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AppThemeAlertDialog);
        alertDialog.setTitle(mContext.getResources().getString(R.string.alert));
        String message;
        if (getBookmarkCount() > 0 || getNotesCount() > 0) {
            message = mContext.getResources().getString(R.string.text_message_delete_issue_with_notes_bookmarks);
        } else {
            message = mContext.getResources().getString(R.string.text_message_delete_issue);
        }
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton(mContext.getString(R.string.delete), (dialog, which) -> {
            deleteIssueContent().observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        });

        alertDialog.setNegativeButton(mContext.getString(R.string.cancel), (dialog, whichButton) -> dialog.dismiss());
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alertDialog, Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * Deletes all downloaded article content for the current issue on a new thread; the result
     * value is 1 when the helper returns true and 2 otherwise.
     */
    private Single<IssueDeleteModel> deleteIssueContent() {
        return Single.fromCallable(() -> {
            boolean result = new ArticleHelper().deleteIssueDownloadedArticlesContent(mContext.getApplicationContext(),
                    getIssueInfo().getJournalIssn(), getIssueInfo().getIssuePII());
            int deleteResult = result ? 1 : 2;
            return new IssueDeleteModel(0, 0, deleteResult, null);
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Reloads the bookmark and notes totals, shows them in the counter views and, once per filter,
     * applies the selected card style. Here mNotesCount becomes the issue's total note count,
     * while the grouping pass counts articles that have at least one note.
     */
    public void updateArticleBookmarkAndNotes(Context context, CardView llIssueBookmarkButtonContainer,
                                              ImageView ivIssueBookmarkButton, CardView llIssueNotesButtonContainer,
                                              ImageView ivIssueNotesButton, TextView tvBookmarkCounter,
                                              TextView tvNotesCounter) {

        Single.fromCallable(() -> new IssueHelper().getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(context, getIssueInfo()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<IssueInfo>() {
                    @Override
                    public void onSuccess(IssueInfo issueInfo) {

                        try {
                            mBookmarkCount = issueInfo.getBookmarkCount();
                            tvBookmarkCounter.setText(String.format(Locale.getDefault(), "%1$d", mBookmarkCount));

                            mNotesCount = issueInfo.getTotalNotes();
                            tvNotesCounter.setText(String.format(Locale.getDefault(), "%1$d", mNotesCount));

                            if (isFirstTimeBookmarkFiltered()) {
                                setBookmarkSelected(true);
                                // The card counts as enabled only when its count is above zero, so
                                // a first-time filter with no bookmarks shows the grey style.
                                setSelectedCardBackground(true, llIssueBookmarkButtonContainer, ivIssueBookmarkButton,
                                        tvBookmarkCounter, mBookmarkCount > 0);
                                setFirstTimeBookmarkFiltered(false);
                            }

                            if (isFirstTimeNotesFiltered()) {
                                setNotesSelected(true);
                                setSelectedCardBackground(true, llIssueNotesButtonContainer, ivIssueNotesButton,
                                        tvNotesCounter, mNotesCount > 0);
                                setFirstTimeNotesFiltered(false);
                            }
                        } finally {
                            this.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TocPresenter.class.getSimpleName(), "Rx error on updateArticleBookmarkAndNotes, " + e.getMessage(), e);
                        this.dispose();
                    }
                });

    }

    /**
     * Stores the current issue's PII and display date in shared preferences for the search tab;
     * nothing is stored until an issue is loaded.
     */
    public void setIssueTabPiiAndDateInPreference() {

        if (getIssueInfo() == null) {
            return;
        }
        JBSMSharedPreference.INSTANCE.setSearchTabIssuePii(mContext, getIssueInfo().getIssuePII());
        JBSMSharedPreference.INSTANCE.setSearchTabIssueDate(mContext, getIssueInfo().getDisplayDate());

    }

    /**
     * When enabled, a selected card gets the accent background with a white icon and text, and an
     * unselected card is the reverse. When disabled, the card is white with a light grey icon and
     * text whatever the selection.
     */
    public void setSelectedCardBackground(boolean isSelected, CardView cardView, ImageView imageView, TextView textView, boolean isIssTabEnabled) {

        if (isIssTabEnabled) {
            cardView.setCardBackgroundColor(isSelected ? Color.parseColor(mThemeModel.getColorAccent()) : Color.WHITE);
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views that share the same drawable.
            androidx.core.graphics.drawable.DrawableCompat.setTintList(imageView.getDrawable().mutate(), isSelected ? ColorStateList.valueOf(Color.WHITE) : ColorStateList.valueOf(Color.parseColor(getThemeModel().getColorAccent())));
            androidx.core.graphics.drawable.DrawableCompat.setTint(imageView.getDrawable().mutate(), (isSelected ? Color.WHITE : Color.parseColor(getThemeModel().getColorAccent())));
            textView.setTextColor((isSelected
                    ? Color.WHITE : Color.parseColor(getThemeModel().getColorAccent())));
        } else {
            cardView.setCardBackgroundColor(Color.WHITE);
            androidx.core.graphics.drawable.DrawableCompat.setTint(imageView.getDrawable().mutate(), Color.LTGRAY);
            textView.setTextColor(Color.LTGRAY);
        }

    }

    /**
     * When isDisabled is true nothing changes; otherwise the text and icon take the accent colour
     * when selected and light grey when not.
     */
    public void toggleFilterButtonEnabled(TextView textView, ImageView imageView, boolean isSelected, boolean isDisabled) {
        if (!isDisabled) {
            if (isSelected) {
                textView.setTextColor(Color.parseColor(getThemeModel().getColorAccent()));
                androidx.core.graphics.drawable.DrawableCompat.setTint(imageView.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));
            } else {
                textView.setTextColor(Color.LTGRAY);
                androidx.core.graphics.drawable.DrawableCompat.setTint(imageView.getDrawable().mutate(), Color.LTGRAY);
            }
        }
    }

    /**
     * Copies the current notes selection into the transfer model first, so this reload and later
     * loads use the same filter; the bookmark filter is kept as it was.
     */
    public void processNotesFiltering(Context context, SingleObserver<List<Object>> observer) {
        mTocTransferModel.setNotesFiltered(isNotesSelected());
        processIssueArticlesDataFromDb(context, mTocTransferModel.getJournalIssn(), mTocTransferModel.getIssuePii(),
                mTocTransferModel.getJournalAccessType(), mTocTransferModel.isNotesFiltered(),
                mTocTransferModel.isBookmarkFiltered(), observer);

    }

    /**
     * Same as notes filtering, but it stores the bookmark selection before reloading from the
     * database.
     */
    public void processBookmarkFiltering(Context context, SingleObserver<List<Object>> observer) {
        mTocTransferModel.setBookmarkFiltered(isBookmarkSelected());
        processIssueArticlesDataFromDb(context, mTocTransferModel.getJournalIssn(), mTocTransferModel.getIssuePii(),
                mTocTransferModel.getJournalAccessType(), mTocTransferModel.isNotesFiltered(),
                mTocTransferModel.isBookmarkFiltered(), observer);

    }

    /**
     * Keeps the presenter's status and the issue's status in step; it requires an issue to have
     * been set.
     */
    public void updateIssueDownloadStatus(int downloadStatus) {
        mIssueDownloadStatus = downloadStatus;
        getIssueInfo().setDownloadStatus(mIssueDownloadStatus);
    }

    /**
     * Computes the issue-level status from the article status map on a new thread and delivers it
     * to observer on the main thread.
     */
    public void updateIssueDownloadStatusOnArticleDownloadInView(DisposableSingleObserver<Integer> observer) {
        Single.fromCallable(() -> isIssueArticlesDownloaded())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Returns 0 for an empty map, 43 when any article has status 42, 44 when no article has status
     * 0, and 0 otherwise. Example: statuses {42, 0} give 43, and statuses {5, 5} give 44.
     */
    private int isIssueArticlesDownloaded() {
        if (mArticlesDownloadStatusMap.isEmpty()) {
            return 0;
        }

        if (mArticlesDownloadStatusMap.values().contains(42)) {
            return 43;
        }

        if (!mArticlesDownloadStatusMap.values().contains(0)) {
            return 44;
        }

        return 0;

    }
}
