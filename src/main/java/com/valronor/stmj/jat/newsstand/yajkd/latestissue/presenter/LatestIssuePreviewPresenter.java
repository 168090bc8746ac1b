/*
 * Presenter for a journal's latest-issue screen: it loads the issue and its articles, checks
 * access before issue or article downloads, deletes downloaded content after a confirmation alert,
 * and relays download broadcasts back to the screen. Most reads are wrapped in RxJava Singles that
 * run on a fresh background thread, and many of them observe on the Android main thread before
 * reaching the caller's observer. Journal id, ISSN and issue PII come from the shared
 * LatestIssuePreviewModel, so setLatestIssuePreviewModel must be called before any loading,
 * download or delete call. That setter also picks the theme whose colours tint snackbars and alert
 * buttons. Download callbacks flow from a local broadcast receiver through processArticleDownload
 * into the observer stored by registerDownloadActionChangeListener, which must be called before
 * any broadcast arrives.
 */
package com.valronor.stmj.jat.newsstand.yajkd.latestissue.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleAipIssueCountBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.latestissue.model.LatestIssueArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.latestissue.model.LatestIssuePreviewModel;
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class LatestIssuePreviewPresenter {

    /**
     * Held as given; most calls use its application context for helpers, but alerts, snackbars and
     * strings use it directly, so it should be one that can show dialogs.
     */
    private Context mContext;
    /**
     * Starts empty in the constructor; its journal id, ISSN and issue PII feed nearly every query,
     * download and delete below.
     */
    private LatestIssuePreviewModel mLatestIssuePreviewModel;
    /**
     * Issue number and volume are only stored and returned here; nothing in this class reads them
     * otherwise.
     */
    private String issueNo;
    private String issueVol;
    /**
     * Records what the login dialog was opened for: null for a whole-issue download, an article id
     * for a single article. It starts as an empty string, which is neither.
     */
    private String mSelectedArticlePiiForDownload;
    /**
     * Default theme until setLatestIssuePreviewModel replaces it with the journal's theme; its
     * primary colour tints snackbars and its accent colour tints alert buttons.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    /**
     * Tracks whether the download in progress was started as an issue download;
     * processArticleDownload overwrites it from each article broadcast and cancelIssueDownload
     * clears it.
     */
    private boolean isIssueDownloadClick;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    /**
     * Receives one value per completed or cancelled download event; it is set only by
     * registerDownloadActionChangeListener.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver;

    public LatestIssuePreviewPresenter(Context context) {
        mContext = context;
        mLatestIssuePreviewModel = new LatestIssuePreviewModel();
        mSelectedArticlePiiForDownload = "";
        isIssueDownloadClick = false;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setIssueVol(String issueVol) {
        this.issueVol = issueVol;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getIssueVol() {
        return issueVol;
    }

    /**
     * Issue lookup by journal id, ISSN and issue PII, read from the model when the Single runs,
     * not when it is built; the subscriber chooses the observing thread.
     */
    public Single<IssueInfo> getLatestIssueInfoFromDb() {
        return Single.fromCallable(() -> {
            IssueHelper issueHelper = new IssueHelper();
            return issueHelper.getIssueDataFromDb(mContext.getApplicationContext(), mLatestIssuePreviewModel.getJournalId(), mLatestIssuePreviewModel.getJournalIssn(), mLatestIssuePreviewModel.getIssuePii());
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Has no scheduler of its own; retrieveIssueArticlesDataFromDb adds the background and
     * main-thread schedulers before subscribing.
     */
    private Single<List<ArticleInfo>> getIssueArticlesDataFromDb(String sortBy) {
        return Single.fromCallable(() -> {
            ArticleHelper articleHelper = new ArticleHelper();
            return articleHelper.getIssueArticlesFromDb(mContext.getApplicationContext(), mLatestIssuePreviewModel.getJournalIssn(), mLatestIssuePreviewModel.getIssuePii(), sortBy);
        });
    }

    /**
     * Rx Subject to Retrieve Total Count of Downloaded, Download Progress and FileSize
     *
     * @param ctx       Ctx object to be used inside logic
     * @param issueInfo IssueInfo object to be updated
     * @return IssueInfo IssueInfo object updated with Total Count of Downloaded, Download Progress and FileSize
     */
    public Single<IssueInfo> getIssueInfoForNotesAndBookmark(final Context ctx, final IssueInfo issueInfo) {
        // Fills in download counts, bookmark and note counts and file size on the given IssueInfo
        // in the background, then delivers it on the main thread.
        return Single.fromCallable(() -> new IssueHelper().getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(ctx, issueInfo)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Rx Subject to Retrieve Total Count of Article with AIP
     *
     * @return ArticleAipIssueCountBean - Count of Total Issue Article with Aip List
     */
    public Single<ArticleAipIssueCountBean> getTotalIssueArticleWithAipListCount() {
        // Counts the issue's articles that have an AIP set, using only the issue PII from the
        // model.
        return Single.fromCallable(() -> new ArticleHelper().getIssueArticleCountWithAipSetFromDb(mContext.getApplicationContext(), getLatestIssuePreviewModel().getIssuePii())).subscribeOn(Schedulers.newThread());
    }

    /**
     * Rx Subject to Retrieve the updated IssueInfo, delivered after a delay
     *
     * @return IssueInfo IssueInfo object updated with Total Count of Downloaded, Download Progress and FileSize
     */
    public Single<IssueInfo> getUpdatedIssueInfo(IssueInfo issueInfo) {
        // delaySubscription postpones subscribing upstream by 1000 ms, so the DB read starts one
        // second after the caller subscribes, giving pending download writes time to land before
        // counts are read again.
        return Single.fromCallable(() -> new IssueHelper().getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(getContext(), issueInfo))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).delaySubscription(1000L, TimeUnit.MILLISECONDS);
    }


    /**
     * Rx Subject to Retrieve download status, notes and bookmark count updates for the given articles
     *
     * @param articleInfoList List of ArticleInfo
     * @return Map - ArticleInfo with updated download progress, keyed by article id
     */
    public Single<Map<String, ArticleInfo>> updateLatestIssueScreen(List<ArticleInfo> articleInfoList) {
        // Converts the list to article ids through getAllArticlesPiiList, so an empty list asks
        // the helper about no articles; a null list throws when the Single runs.
        return Single.fromCallable(() -> {
            ArticleHelper articleHelper = new ArticleHelper();
            return articleHelper.getArticlesDownloadStatusNotesAndBookmarkCountUpdates(mContext.getApplicationContext(), getAllArticlesPiiList(articleInfoList));
        }).subscribeOn(Schedulers.newThread());
    }


    /**
     * Rx Subject to get List of ArticleInfo List for AIP
     *
     * @return ArticleInfoId List for AIP
     */
    public Single<List<String>> getArticleInfoIdListForAip(List<ArticleInfo> articleInfoList) {
        // Keeps only articles whose wasAip is true and collects their ids in input order; for
        // example, three articles of which the second is AIP yield a one-element list. An empty
        // input yields an empty list.
        return Observable.fromIterable(articleInfoList).filter(ArticleInfo::wasAip).map(ArticleInfo::getArticleInfoId).toList().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Rx Subject to Requesting for Issue Download : Only if User has Access
     *
     * @param view     View
     * @param observer To subscribe the response result
     */
    public void requestIssueDownloadWithAccessCheck(final View view, final SingleObserver<AccessParameters> observer) {
        // Offline, the observer is never subscribed, so it gets no callback at all; only the
        // snackbar tells the user.
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, mContext.getString(R.string.error_check_your_connection), 0, getThemeModel().getColorPrimary());
            return;
        }
        // The access check runs on a new thread and its AccessParameters result reaches the
        // observer on the main thread; the int journal id is turned into a string for the
        // controller.
        Single.fromCallable(() -> AccessController.checkAccessForIssue(mContext.getApplicationContext(), Integer.toString(getLatestIssuePreviewModel().getJournalId()), getLatestIssuePreviewModel().getIssuePii()))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Handle Issue Download clicking with Access Check
     *
     * @param view     View
     * @param observer To subscribe the response result
     */
    public void handleIssueDownloadOperation(final View view, final SingleObserver<AccessParameters> observer) {
        // Same network check as the method it calls, which repeats it, so exactly one snackbar or
        // one access request results.
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, mContext.getString(R.string.error_check_your_connection), 0, getThemeModel().getColorPrimary());
        } else {
            requestIssueDownloadWithAccessCheck(view, observer);
        }
    }

    /**
     * Displays the login dialog
     *
     * @param ctx                       Context of the Call screen
     * @param view                      View where we are clicking to observe result
     * @param accessParam               AccessParameters
     * @param onDialogButtonClickListener onDialogButtonClickListener
     * @param isIssue                   True : indicate have to perform Issue Download, False: indicate for Article Download
     */
    public void displayLoginDialog(Context ctx, View view, AccessParameters accessParam, CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener, boolean isIssue) {
        // Checks network with the passed context but shows the snackbar through the presenter's
        // own context.
        if (!AppUtils.checkNetwork(ctx)) {
            UIUtils.showSnackBar(mContext, view, mContext.getString(R.string.error_check_your_connection), 0, getThemeModel().getColorPrimary());
            return;
        }
        // The selection stored here lets whoever handles the login result tell an issue download
        // (null) from an article download (the article id in the access parameters).
        if (isIssue) {
            setSelectedArticlePiiForDownload(null);
        } else {
            setSelectedArticlePiiForDownload(accessParam.articleInfoId);
        }
        CustomDialog mLoginDialog = new CustomDialog(ctx, accessParam);
        mLoginDialog.setThemeModel(getThemeModel());
        mLoginDialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
        // The dialog gets the same theme as the rest of the screen and reports button clicks to
        // the caller's listener.
        mLoginDialog.showDialog(1, "", "");
    }

    /**
     * Rx Subject to Requesting for Article Download : Only if User has Access
     *
     * @param view       View
     * @param issuePii   IssuePii
     * @param articlePii ArticleInfoId
     * @param observer   To subscribe the response result
     */
    public void requestArticleDownloadWithAccessCheck(View view, String issuePii, String articlePii, SingleObserver<AccessParameters> observer) {
        // As with issue requests, being offline means the observer is never subscribed.
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, mContext.getString(R.string.error_check_your_connection), 0, getThemeModel().getColorPrimary());
            return;
        }
        // Unlike the issue check, the issue PII and article PII come from the caller rather than
        // from the model; only the journal id is read from the model.
        Single.fromCallable(() -> AccessController.checkAccessForIssueArticle(mContext.getApplicationContext(), Integer.toString(getLatestIssuePreviewModel().getJournalId()), issuePii, articlePii))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Starts the full text download of the selected article
     *
     * @param articlePii ArticleInfoId
     * @param issuePii   IssuePii
     */
    public void downloadArticle(String issuePii, String articlePii) {
        // Queues the full-text download first, then writes the article's download status through
        // the helper; both calls run on the calling thread.
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(mContext.getApplicationContext(),
                getLatestIssuePreviewModel().getJournalId(), getLatestIssuePreviewModel().getJournalIssn(), issuePii, articlePii);

        ArticleHelper articleHelper = new ArticleHelper();
        articleHelper.updateArticleDownloadStatus(mContext.getApplicationContext(), articlePii
                , false
                , false);
    }

    /**
     * This method will trigger the full text download of all the issue articles
     */
    public void downloadIssue(View view) {


        // Offline, neither the spoken announcement nor the download request happens.
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, mContext.getString(R.string.error_check_your_connection), 0, getThemeModel().getColorPrimary());
            return;
        }

        // Announces the download through text-to-speech before asking the download helper to fetch
        // full text for every article of the model's issue.
        AppUtils.textToSpeech(mContext, mContext.getString(R.string.accessibility_issue_downloading));
        ContentDownloadHelper.getInstance().downloadIssueArticlesFullText(mContext.getApplicationContext(), getLatestIssuePreviewModel().getJournalIssn(),
                getLatestIssuePreviewModel().getIssuePii());
    }

    /**
     * Handle Article Deletion by displaying Alert.
     * Alert for Downloaded Article and Alter for AIP Article with Note or Bookmark
     *
     * @param articleInfo       ArticleInfo to be deleted
     * @param articleDeleteView Observer to subscribe the delete result
     * @param position          Position of the row
     */
    public void handleArticleDeleteOperation(final ArticleInfo articleInfo, final SingleObserver<LatestIssueArticleDeleteModel> articleDeleteView, int position) {
        // An article with a bookmark or a note is not deletable from here; the alert then only
        // informs.
        boolean isBookMarkOrNoteExist = false;
        if (articleInfo.isArticleBookmarked() || articleInfo.isNoteAdded()) {
            isBookMarkOrNoteExist = true;

        }
        // Copy kept final so the negative-button lambda can read it.
        final boolean isBookMarkOrNoteExistEvent = isBookMarkOrNoteExist;
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        alertBuilder.setTitle(mContext.getResources().getString(isBookMarkOrNoteExist ? R.string.alert : R.string.cd_title));
        alertBuilder.setMessage(mContext.getResources().getString(isBookMarkOrNoteExist ? R.string.cd_article_bookmark_note_delete_msg : R.string.cd_message));
        // The Delete button exists only when there is no bookmark or note; its click runs the
        // delete off the main thread and delivers the result to the observer on the main thread.
        if (!isBookMarkOrNoteExist) {
            alertBuilder.setPositiveButton(mContext.getString(R.string.delete), (dialog, which) -> deleteArticleContent(articleInfo, position).observeOn(AndroidSchedulers.mainThread()).subscribe(articleDeleteView));
        }
        // The single remaining button reads OK in the informative case and Cancel otherwise; both
        // just dismiss.
        alertBuilder.setNegativeButton(mContext.getString(isBookMarkOrNoteExistEvent ? R.string.ok : R.string.cancel), (dialog, which) -> dialog.dismiss());
        // Color.parseColor throws IllegalArgumentException if the theme's accent string is not a
        // valid colour.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alertBuilder, Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * After Delete Confirmation by User, Rx Subject to Delete Article Content with Download progress reset
     *
     * @param articleInfo ArticleInfo to be deleted
     * @return LatestIssueArticleDeleteModel Delete model
     */
    public Single<LatestIssueArticleDeleteModel> deleteArticleContent(ArticleInfo articleInfo, int position) {
        // Result code is 1 when the helper reports the content deleted and 2 when it does not; the
        // row position travels back with it so the observer can update that row.
        return Single.fromCallable(() -> {
            int deleteCount = 0;
            ArticleHelper articleHelper = new ArticleHelper();
            boolean isContentDeleted = articleHelper.deleteArticleContent(mContext.getApplicationContext(), articleInfo);
            if (isContentDeleted) {
                deleteCount = 1;
            } else {
                deleteCount = 2;
            }
            return new LatestIssueArticleDeleteModel(deleteCount, position, articleInfo);
        }).subscribeOn(Schedulers.newThread());
    }


    /**
     * Handle Issue Deletion by displaying Alert
     *
     * @param deleteIssueObserver Issue Delete observer
     */
    public void handleIssueDeleteOperation(final SingleObserver<IssueDeleteModel> deleteIssueObserver) {
        // Unlike article deletion, issue deletion always offers Delete and Cancel, with no check
        // for bookmarks or notes.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        alertBuilder.setTitle(mContext.getResources().getString(R.string.alert));
        alertBuilder.setMessage(mContext.getResources().getString(R.string.text_message_delete_issue));
        alertBuilder.setPositiveButton(mContext.getString(R.string.delete), (dialog, which) -> {
            deleteIssueContent().observeOn(AndroidSchedulers.mainThread()).subscribe(deleteIssueObserver);
        });
        alertBuilder.setNegativeButton(mContext.getString(R.string.cancel), ((dialog, which) -> dialog.dismiss()));
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alertBuilder, Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * After Delete Confirmation by User, Rx Subject to Delete Issue Content
     *
     * @return IssueDeleteModel Delete model
     */
    private Single<IssueDeleteModel> deleteIssueContent() {
        // Deletes only the issue's downloaded article content, chosen by the model's ISSN and
        // issue PII.
        return Single.fromCallable(() -> {
            int deleteCount = 0;
            ArticleHelper articleHelper = new ArticleHelper();
            boolean isContentDeleted = articleHelper.deleteIssueDownloadedArticlesContent(mContext.getApplicationContext(), getLatestIssuePreviewModel().getJournalIssn(), getLatestIssuePreviewModel().getIssuePii());

            if (isContentDeleted) {
                deleteCount = 1;
            } else {
                deleteCount = 2;
            }
            // Only the third argument carries a result: 1 when content was deleted, 2 when it was
            // not; the others are fixed at 0, 0 and null.
            return new IssueDeleteModel(0, 0, deleteCount, null);
        }).subscribeOn(Schedulers.newThread());
    }


    public void sendAnalyticsForArticleDelete(Context ctx, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleDelete(ctx, articleInfo);
    }

    public void sendAnalyticsForIssueDelete(Context ctx) {
        // Sends nothing when the model is missing or its issue PII or ISSN is blank.
        if (mLatestIssuePreviewModel != null && !StringUtils.isBlank(mLatestIssuePreviewModel.getIssuePii()) && !StringUtils.isBlank(mLatestIssuePreviewModel.getJournalIssn())) {
            AnalyticsManager.getInstance().tagIssueDelete(ctx, mLatestIssuePreviewModel.getJournalIssn(), mLatestIssuePreviewModel.getIssuePii());
        }
    }

    public void sendAnalyticsForIssueDownload(Context ctx, String type) {
        // Needs only a non-blank ISSN; the issue PII is not checked or sent.
        if (mLatestIssuePreviewModel != null && !StringUtils.isBlank(mLatestIssuePreviewModel.getJournalIssn())) {
            AnalyticsManager.getInstance().tagIssuesDownload(ctx, mLatestIssuePreviewModel.getJournalIssn(), type);
        }
    }

    public void onIssueCoverImageClick(View view, JournalBaseFragment.OnFragmentInteractionListener listener, IssueInfo issueInfo) {
        // A null navigation model ends the click quietly, so the listener is called only when
        // there is a model to open.
        ZoomableImageNavigationModel zoomableImageNavigationModel = UIUtils.getZoomableImageNavigationModel(mContext, issueInfo.getCoverImage(), issueInfo.getJournalIssn());
        if (zoomableImageNavigationModel == null)
            return;
        listener.onOpenZoomableImageFragment(view, zoomableImageNavigationModel);
    }

    /**
     * Register Download Callbacks
     *
     * @param mDownloadObserver Download Observer - To subscribe the download response result
     */
    public void registerDownloadActionChangeListener(SingleObserver<ArticleInfo> mDownloadObserver) {
        // The receiver hears three download actions in the default category, through a local
        // broadcast manager, so only broadcasts sent within the app reach it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOAD_DETAILS");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.downloadingbroadcast");
        intentFilter.addCategory("android.intent.category.DEFAULT");

        // A new receiver replaces the field on each call; unregisterDownloadActionChangeListener
        // removes only the receiver last stored here.
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, intentFilter);

        // Stored after registration; a broadcast arriving before this line would be relayed to the
        // previous observer, or to null on first use.
        this.mDownloadObserver = mDownloadObserver;
    }

    /**
     * Un-Register Download Callbacks
     *
     * @param context Application Context
     */
    public void unregisterDownloadActionChangeListener(Context context) {
        // Must follow registerDownloadActionChangeListener, as that is the only place the receiver
        // field is set.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }

    /**
     * Field initializer, so the listener exists before the constructor body runs and before any
     * registration uses it.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {
        // Progress details are ignored; this screen reacts only to completion and cancellation.
        @Override
        public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
        }

        // Badge counts are not used by this presenter.
        @Override
        public void onDownloadingUpdateBadge(int badgeCount) {
        }

        @Override
        public void onDownloadCompleted(DownloadInfo downloadInfo) {
            // Completion and cancellation are treated alike: both refresh the article's download
            // state on screen.
            processArticleDownload(downloadInfo);
        }


        @Override
        public void onDownloadCancel(final DownloadInfo downloadInfo) {
            processArticleDownload(downloadInfo);
        }
    };


    /**
     * Stops the issue download
     */
    public void cancelIssueDownload() {
        // The issue-download flag is cleared before the helper cancels the downloads of the
        // model's issue.
        this.setIssueDownloadClick(false);
        ContentDownloadHelper.getInstance().cancelIssueDownload(mContext.getApplicationContext(), getLatestIssuePreviewModel().getIssuePii());
    }

    private void processArticleDownload(DownloadInfo downloadInfo) {
        // Runs on a new thread and delivers to the stored observer on the main thread, subscribing
        // that same observer once per event.
        Single.fromCallable(() -> {
            // 1222: article content download entry
            if (downloadInfo.getDownloadEntryType() == DownloadConstants.DOWNLOAD_ARTICLE && !StringUtils.isBlank(downloadInfo.getArticleInfoId())) {
                // Each article broadcast resets the issue-download flag from its own entry, where
                // a value of 1 marks an article fetched as part of an issue download.
                setIssueDownloadClick(downloadInfo.getIsIssueDownload() == 1);
                // Only the id and download status are copied, which is what the observer needs to
                // find and refresh the matching row.
                ArticleInfo mArtileInfo = new ArticleInfo(downloadInfo.getArticleInfoId());
                mArtileInfo.setDownloadStatus(downloadInfo.getDownloadStatus());
                return mArtileInfo;
            }
            // Other entry types, or a blank id, still produce a value: an empty ArticleInfo, so
            // the observer always receives exactly one callback per event.
            return new ArticleInfo();

        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(mDownloadObserver);
    }

    /**
     * Retrieve Issue Articles, from the network when available, otherwise from DB
     *
     * @param observer ArticleInfo To subscribe the response result
     */
    public void getIssueArticlesForJournal(SingleObserver<List<ArticleInfo>> observer, String sortBy) {
        // Offline, articles come from the local DB; online, the content service fetches them for
        // the model's journal and issue, and either way the observer is called on the main thread.
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            retrieveIssueArticlesDataFromDb(observer, sortBy);
        } else {
            ContentServiceFactory.getIssueArticleListService().processForLatestIssueArticles(mContext.getApplicationContext(), getLatestIssuePreviewModel().getJournalId(), getLatestIssuePreviewModel().getJournalIssn(), getLatestIssuePreviewModel().getIssuePii(), sortBy).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    /**
     * Retrieve Issue Articles from DB
     *
     * @param observer   ArticleInfo To subscribe the response result
     * @param getSortOrderFromDb Sort for article list
     */
    private void retrieveIssueArticlesDataFromDb(final SingleObserver<List<ArticleInfo>> observer, String getSortOrderFromDb) {
        // Adds the threads the DB Single lacks: a new background thread for the query and the main
        // thread for the result.
        getIssueArticlesDataFromDb(getSortOrderFromDb).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * This method will trigger abstract download of the issue articles when network is available
     */
    public void startDownloadArticlesAbstract() {
        // Offline, nothing happens and no message is shown.
        if ((AppUtils.checkNetwork(mContext.getApplicationContext()))) {
            ContentDownloadHelper.getInstance().downloadIssueArticlesAbstract(mContext.getApplicationContext(), getLatestIssuePreviewModel().getJournalIssn(),
                    getLatestIssuePreviewModel().getIssuePii());
        }
    }


    public void sendAnalyticsForLatestIssuePreview(boolean isScreenViewRequired) {
        // Screen visibility maps onto analytics lifecycle: true calls onResume, false calls
        // onPause.
        if (isScreenViewRequired) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public List<String> getAllArticlesPiiList(List<ArticleInfo> seletedArticleList) {
        // Empty input returns an immutable empty list, so callers must not add to it; a null list
        // throws NullPointerException.
        if (seletedArticleList.isEmpty()) {
            return Collections.emptyList();
        }
        // Ids keep input order and duplicates are kept.
        List<String> selectedArticlePii = new ArrayList<>();
        for (ArticleInfo info : seletedArticleList) {
            selectedArticlePii.add(info.getArticleInfoId());
        }
        return selectedArticlePii;
    }

    public List<String> getDownloadArticlesList(List<ArticleInfo> seletedArticleList) {
        // Same empty and null behaviour as getAllArticlesPiiList.
        if (seletedArticleList.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> selectedArticlePii = new ArrayList<>();
        for (ArticleInfo info : seletedArticleList) {
            // Skip articles with download status 44 or 42
            if (info.getDownloadStatus() != DownloadConstants.DOWNLOADED && info.getDownloadStatus() != DownloadConstants.DOWNLOADING) {
                selectedArticlePii.add(info.getArticleInfoId());
            }
        }
        return selectedArticlePii;
    }

    /**
     * Rx Subject to Get all Article Piis of the Issue from DB
     *
     * @return List of all article Piis of the issue
     */
    public Single<List<String>> getIssueAllArticlesPiiList() {
        return Single.<List<String>>fromCallable(() -> {
            ArticleHelper articleHelper = new ArticleHelper();
            // The set's iteration order decides the list order, so callers should not rely on any
            // particular ordering.
            Set<String> selectedArticlePiiSet = articleHelper.getArticlePiiSetOfIssue(mContext.getApplicationContext(), getLatestIssuePreviewModel().getIssuePii());
            return new ArrayList<>(selectedArticlePiiSet);
        }).subscribeOn(Schedulers.newThread());
    }


    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        // Replacing the context affects later calls only; Singles already built read the field
        // when they run.
        this.mContext = mContext;
    }

    public LatestIssuePreviewModel getLatestIssuePreviewModel() {
        return mLatestIssuePreviewModel;
    }

    public void setLatestIssuePreviewModel(LatestIssuePreviewModel mLatestIssuePreviewModel) {
        this.mLatestIssuePreviewModel = mLatestIssuePreviewModel;
        // Also refreshes the theme for the new journal's ISSN; a null model throws
        // NullPointerException here.
        setThemeModel(ThemeHelper.getInstance().getThemeModel(mLatestIssuePreviewModel.getJournalIssn()));
    }

    public String getSelectedArticlePiiForDownload() {
        return mSelectedArticlePiiForDownload;
    }

    public void setSelectedArticlePiiForDownload(String mSelectedArticlePiiForDownload) {
        this.mSelectedArticlePiiForDownload = mSelectedArticlePiiForDownload;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public void setThemeModel(ThemeModel mThemeModel) {
        // Used for snackbar colours, the login dialog and alert button tint; its accent colour
        // must be a string Color.parseColor accepts.
        this.mThemeModel = mThemeModel;
    }

    public boolean isIssueDownloadClick() {
        return isIssueDownloadClick;
    }

    public void setIssueDownloadClick(boolean issueDownloadClick) {
        // Written from the background thread in processArticleDownload as well as from the main
        // thread.
        isIssueDownloadClick = issueDownloadClick;
    }
}
