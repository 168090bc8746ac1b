/*
 * Presents the issue list of one journal: it loads issues from a content service or the local
 * database, groups them by year into an ordered map, turns that map into vertical list items,
 * filters them by download or open-archive state, and drives the access-check, download, cancel
 * and delete flows. setAllIssuesTransferModel seeds the journal id, ISSN, access type, deep link
 * and selected year that later calls read. The loaders fill mIssueInfoList and mIssueCount, and
 * filtering, lookups and download updates then work on that shared list. Slow work runs in RxJava
 * Singles on new threads, and most results are moved to the Android main thread. Once
 * registerDownloadActionChangeListener has run, local download broadcasts for this journal refresh
 * the matching issue and pass it to the stored observer.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.annimon.stream.function.Predicate;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.adapter.AllIssuesVerticalListAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.AllIssuesTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.AllIssuesVerticalItem;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class AllIssuesPresenter {
    /**
     * Kept equal to whether a deep link model is set, because setDeepLinkInfoModel updates it on
     * every call.
     */
    private boolean mIsFromPushNotificationDeepLink = false;
    private DeepLinkInfoModel mDeepLinkInfoModel;
    private int mJournalId;
    /**
     * Application context captured by registerDownloadActionChangeListener; it stays null until
     * then, yet clearDeepLinkData and processIssueDownload both read it.
     */
    private Context mAppContext;
    private String mAccessType;
    private String mIssn;
    private String selectedYear;

    private IssueInfo mIssueInfoForDownload;
    private AllIssuesTransferModel mAllIssuesTransferModel;

    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    private SingleObserver<IssueInfo> mIssueArticleDownloadObserver;
    /**
     * Last list loaded by callAllIssuesMetadataApi or fetchAllIssuesFromDb. It starts empty, so
     * the empty checks in filtering, lookups and the count refresh return early before any load.
     * It is replaced on a computation thread and read from other threads without locking.
     */
    private List<IssueInfo> mIssueInfoList = new ArrayList<>(1);
    /**
     * Size of the last loaded list; it stays 0 until a load succeeds.
     */
    private int mIssueCount;
    /**
     * Chooses both the spinner filter array and the branch of the switch in
     * filterIssuesBasedOnSelection, so the two stay consistent.
     */
    private boolean mJournalOpenArchive;

    private boolean firstOpen = false;

    /**
     * Cancel, completion and info-updated broadcasts all take the same refresh path through
     * processIssueDownload; the badge callback does nothing here.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {

        @Override
        public void onDownloadCancel(DownloadInfo downloadInfo) {
            processIssueDownload(downloadInfo);
        }

        @Override
        public void onDownloadCompleted(DownloadInfo downloadInfo) {
            processIssueDownload(downloadInfo);
        }

        @Override
        public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
            processIssueDownload(downloadInfo);
        }

        @Override
        public void onDownloadingUpdateBadge(int totalArticles) {

        }
    };

    /**
     * Looked up again on every call with the current ISSN, so the theme follows later calls to
     * setIssn or setAllIssuesTransferModel.
     */
    public ThemeModel getTheme() {
        return ThemeHelper.getInstance().getThemeModel(getIssn());
    }

    public void setFirstOpen(boolean firstOpen) {
        this.firstOpen = firstOpen;
    }

    public boolean isFirstOpen() {
        return firstOpen;
    }

    public String getSelectedYear() {
        return selectedYear;
    }

    public void setSelectedYear(String selectedYear) {
        this.selectedYear = selectedYear;
    }

    /**
     * The bundle is optional, but the transfer model must already be set. Intent data is cleared
     * with mAppContext, which only registerDownloadActionChangeListener assigns. Clearing through
     * setDeepLinkInfoModel(null) also resets the push-notification flag to false.
     */
    public void clearDeepLinkData(Bundle bundle) {
        if (bundle != null) {
            AppUtils.clearDeepLinkIntentdata(mAppContext, bundle);
        }

        getAllIssuesTransferModel().setDeepLinkInfoModel(null);
        setDeepLinkInfoModel(null);
    }

    public boolean isFromPushNotificationDeepLink() {
        return mIsFromPushNotificationDeepLink;
    }

    /**
     * Keeps issues with at least one downloaded article. For example, download counts 0, 3 and 1
     * keep the last two. The grouped map is delivered synchronously on the caller's thread.
     */
    private void processIssueFilterListForDownloadedIssues(SingleObserver<Map<String, List<IssueInfo>>> listener) {
        com.annimon.stream.Stream<IssueInfo> issueInfoStream = com.annimon.stream.Stream.of(mIssueInfoList);
        com.annimon.stream.Stream<IssueInfo> downloadedIssuesInfoStream = issueInfoStream.filter((Predicate<IssueInfo>) issueInfo -> issueInfo.getTotalDownloadArticle() > 0);
        List<IssueInfo> downloadedIssuesList = downloadedIssuesInfoStream.toList();
        listener.onSuccess(getYearToAllIssuesListMap(downloadedIssuesList));
    }

    /**
     * Every issue must return a non-null OA info object, or the filter lambda throws a
     * NullPointerException while the list is built.
     */
    private void processIssueFilterListForOpenArchiveIssues(SingleObserver<Map<String, List<IssueInfo>>> listener) {
        com.annimon.stream.Stream<IssueInfo> issueInfoStream = com.annimon.stream.Stream.of(mIssueInfoList);
        // OA identifier 7 marks an open archive issue
        com.annimon.stream.Stream<IssueInfo> openArchiveIssuesInfoStream = issueInfoStream
                .filter((Predicate<IssueInfo>) issueInfo -> issueInfo.getIssueOaInfo().getOaIdentifier() == 7);
        List<IssueInfo> downloadedIssuesList = openArchiveIssuesInfoStream.toList();
        listener.onSuccess(getYearToAllIssuesListMap(downloadedIssuesList));
    }

    public String getAccessType() {
        return mAccessType;
    }

    public void setAccessType(String accessType) {
        mAccessType = accessType;
    }

    public int getJournalId() {
        return mJournalId;
    }

    public void setJournalId(int journalId) {
        mJournalId = journalId;
    }

    public String getIssn() {
        return mIssn;
    }

    public void setIssn(String issn) {
        mIssn = issn;
    }

    public int getIssueCount() {
        return mIssueCount;
    }

    public void setFromPushNotificationDeepLink(boolean isFromNotificationDeepLink) {
        mIsFromPushNotificationDeepLink = isFromNotificationDeepLink;
    }

    public DeepLinkInfoModel getDeepLinkInfoModel() {
        return mDeepLinkInfoModel;
    }

    /**
     * Passing null clears the deep link and sets the push-notification flag to false; any other
     * value sets it to true.
     */
    public void setDeepLinkInfoModel(DeepLinkInfoModel deepLinkInfoModel) {
        mDeepLinkInfoModel = deepLinkInfoModel;
        setFromPushNotificationDeepLink(deepLinkInfoModel != null);
    }

    public void setIssueInfoForDownload(IssueInfo issueInfo) {
        mIssueInfoForDownload = issueInfo;
    }

    public IssueInfo getIssueInfoForDownload() {
        return mIssueInfoForDownload;
    }

    public AllIssuesTransferModel getAllIssuesTransferModel() {
        return mAllIssuesTransferModel;
    }

    /**
     * The model must be non-null, because its getters are called at once. Its values are copied
     * into the presenter's fields here only, so later changes to the model do not reach getIssn or
     * getJournalId.
     */
    public void setAllIssuesTransferModel(AllIssuesTransferModel allIssuesTransferModel) {
        mAllIssuesTransferModel = allIssuesTransferModel;
        setAccessType(mAllIssuesTransferModel.getJournalAccessType());
        setIssn(mAllIssuesTransferModel.getJournalIssn());
        setDeepLinkInfoModel(mAllIssuesTransferModel.getDeepLinkInfoModel());
        setJournalId(mAllIssuesTransferModel.getJournalId());
        setSelectedYear(mAllIssuesTransferModel.getSelectedYear());

    }

    public void setJournalOpenArchive(boolean status) {
        mJournalOpenArchive = status;
    }

    private boolean isJournalOpenArchive() {
        return mJournalOpenArchive;
    }

    /**
     * Runs the deletion on a new thread and delivers the result to the listener on the main
     * thread. The passed model is changed in place: its result is set to 1 on success or 2 on
     * failure, and on success its issue's downloaded-article count is set to 0.
     */
    private void processContentDeletionForIssue(Context context, IssueDeleteModel issueDeleteModel,
                                                boolean deleteBookmarksAndNotes,
                                                SingleObserver<IssueDeleteModel> listener) {

        Single.fromCallable(() -> {
            int deleteResult = 2;
            IssueHelper issueHelper = new IssueHelper();

            boolean result = issueHelper
                    .deleteAllDownloadedContentForIssue(context, getIssn(), getJournalId(),
                            deleteBookmarksAndNotes, issueDeleteModel.getIssueInfo());

            if (result) {
                deleteResult = 1;
                issueDeleteModel.getIssueInfo().setTotalDownloadArticle(0);
            }

            issueDeleteModel.setResult(deleteResult);

            return issueDeleteModel;

        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);

    }

    /**
     * Matches through IssueInfo.equals on a probe built from the PII. It returns a placeholder
     * IssueInfo("") instead of null when the list is empty or nothing matches.
     */
    private IssueInfo retrieveIssueInfoFromList(String issuePii) {
        if (mIssueInfoList.isEmpty()) {
            return new IssueInfo("");
        }
        int indexOfIssue = mIssueInfoList.indexOf(new IssueInfo(issuePii));
        if (indexOfIssue == -1) {
            return new IssueInfo("");
        }
        return mIssueInfoList.get(indexOfIssue);
    }

    /**
     * The open-archive flag must be set before this call, because the array is chosen from it at
     * call time.
     */
    public List<String> getSpinnerItemFilters(Context context) {
        String[] filterItems = context.getResources().getStringArray(R.array.text_all_issues_filter_list);
        if (mJournalOpenArchive) {
            filterItems = context.getResources().getStringArray(R.array.text_all_issues_filter_list_open_archive);
        }

        return Arrays.asList(filterItems);
    }

    /**
     * Subscribed on a new thread without observeOn, so the observer receives the boolean on that
     * thread unless the caller adds its own scheduler.
     */
    public Single<Boolean> setupFilterOption(Context context, String journalIssn) {
        return Single.fromCallable(() -> {
            JournalHelper journalHelper = new JournalHelper();
            return journalHelper.isJournalContainsOpenArchiveIssues(context, journalIssn);
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * The service call runs on a new thread and the grouping runs on the computation scheduler,
     * which is also where subscribers get the map. A null or empty result is thrown inside flatMap
     * and reaches the subscriber as onError, leaving the previous list and count unchanged.
     */
    public Single<Map<String, List<IssueInfo>>> callAllIssuesMetadataApi(Context context) {
        return ContentServiceFactory
                .getIssueListService()
                .process(context, getJournalId(), getIssn(), getAccessType())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .flatMap(issueInfoList -> {
                    if (issueInfoList == null || issueInfoList.isEmpty()) {
                        throw new RuntimeException("issueInfoList from Db should not be empty");
                    }
                    // Replacing the shared list here is what later filters, lookups and download
                    // refreshes operate on.
                    mIssueInfoList = issueInfoList;
                    mIssueCount = mIssueInfoList.size();
                    return Single.just(getYearToAllIssuesListMap(issueInfoList));
                });
    }

    /**
     * Follows the same pipeline as callAllIssuesMetadataApi, but reads the local database through
     * IssueHelper with the passed parameters instead of the presenter's fields. Both loaders leave
     * the presenter in the same state, and an empty result becomes onError.
     */
    public Single<Map<String, List<IssueInfo>>> fetchAllIssuesFromDb(Context context, int journalId, String journalIssn, String accessType) {
        return Single.fromCallable(() -> {
            IssueHelper issueHelper = new IssueHelper();

            return issueHelper.getAllIssuesData(context, journalIssn, journalId, accessType);

        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .flatMap(issueInfoList -> {

                    if (issueInfoList == null || issueInfoList.isEmpty()) {
                        throw new RuntimeException("issueInfoList from Db should not be empty");
                    }
                    mIssueInfoList = issueInfoList;
                    mIssueCount = mIssueInfoList.size();

                    return Single.just(getYearToAllIssuesListMap(issueInfoList));
                });

    }

    /**
     * Runs synchronously on the caller's thread. If nothing is loaded yet, or the filter value
     * matches no case, the listener is never called, so callers must not wait for a result in
     * those cases.
     */
    public void filterIssuesBasedOnSelection(int filter, SingleObserver<Map<String, List<IssueInfo>>> listener) {
        if (mIssueInfoList.isEmpty()) {
            return;
        }

        if (isJournalOpenArchive()) {
            // 0: all issues, 1: open archive issues, 2: downloaded issues
            switch (filter) {
                case 0:
                    listener.onSuccess(getYearToAllIssuesListMap(mIssueInfoList));
                    break;

                case 1:
                    processIssueFilterListForOpenArchiveIssues(listener);
                    break;

                case 2:
                    processIssueFilterListForDownloadedIssues(listener);
                    break;
            }
        } else {
            // 0: all issues, 1: downloaded issues
            switch (filter) {
                case 0:
                    listener.onSuccess(getYearToAllIssuesListMap(mIssueInfoList));
                    break;

                case 1:
                    processIssueFilterListForDownloadedIssues(listener);
                    break;
            }
        }

    }

    /**
     * Groups issues by year in one pass. For example, years 2020, 2019, 2020 give {2020:[a]}, then
     * {2020:[a], 2019:[b]}, then {2019:[b], 2020:[a, c]}. Each year ends at its last occurrence,
     * while issues within a year keep their list order. An empty input returns a new empty map.
     */
    private Map<String, List<IssueInfo>> getYearToAllIssuesListMap(List<IssueInfo> issuesList) {

        if (issuesList.isEmpty()) {
            return new LinkedHashMap<>(1);
        }

        Map<String, List<IssueInfo>> stringListMap = new LinkedHashMap<>();

        for (IssueInfo issueInfo : issuesList) {
            String year = issueInfo.getYear();

            List<IssueInfo> issueInfoList;
            if (stringListMap.containsKey(year)) {
                issueInfoList = stringListMap.get(year);
            } else {
                issueInfoList = new ArrayList<>();
            }

            issueInfoList.add(issueInfo);

            // re-insert so the year moves to the end of the insertion order
            stringListMap.remove(year);
            stringListMap.put(year, issueInfoList);
        }

        return stringListMap;
    }

    /**
     * Creates one item per year in the map's iteration order, so the list order follows
     * getYearToAllIssuesListMap.
     */
    public List<AllIssuesVerticalItem> getAllIssuesVerticalItemList(Map<String, List<IssueInfo>> issuesByYearList) {
        List<AllIssuesVerticalItem> verticalItemList = new ArrayList<>();
        for (Map.Entry<String, List<IssueInfo>> entry : issuesByYearList.entrySet()) {
            AllIssuesVerticalItem obj = new AllIssuesVerticalItem(entry.getKey(), entry.getValue());
            verticalItemList.add(obj);
        }
        return verticalItemList;
    }

    /**
     * Only the first year carries its issues; the rest get just the year. For example, {2021:[a,
     * b], 2020:[c]} gives (2021, [a, b]) followed by (2020) with no list set.
     */
    public List<AllIssuesVerticalItem> getAllIssuesVerticalItemListForPreviewScreen(Map<String, List<IssueInfo>> issuesByYearList) {
        List<AllIssuesVerticalItem> verticalItemList = new ArrayList<>();
        boolean isFirstItem = true;
        for (Map.Entry<String, List<IssueInfo>> entry : issuesByYearList.entrySet()) {
            AllIssuesVerticalItem obj = new AllIssuesVerticalItem();
            if (isFirstItem) {
                obj.setIssueInfoList(entry.getValue());
                isFirstItem = false;
            }
            obj.setIssueYear(entry.getKey());
            verticalItemList.add(obj);
        }
        return verticalItemList;
    }

    /**
     * Returns an empty list at once when there are no items or no context. Otherwise, each item
     * with a non-empty issue list is passed to IssueHelper on a new thread, and the per-year
     * results are joined into one flat list. There is no observeOn, so the result arrives on that
     * new thread.
     */
    public Single<List<IssueInfo>> updateAllIssuesScreen(Context context, List<AllIssuesVerticalItem> allIssuesVerticalItemList) {
        if (allIssuesVerticalItemList == null || allIssuesVerticalItemList.isEmpty() || context == null) {
            return Single.just(new ArrayList<>(1));
        }

        return Single.fromCallable(() -> {
            List<IssueInfo> issueInfoListFromDb = new ArrayList<>();

            for (AllIssuesVerticalItem verticalItem : allIssuesVerticalItemList) {

                if (verticalItem.getIssueInfoList() == null || verticalItem.getIssueInfoList().isEmpty()) {
                    continue;
                }

                List<IssueInfo> res = (new IssueHelper()).getAndSetIssueArticlesDownloadStatusNotesBookmarkCountFileSizeAndOaInfo(context.getApplicationContext(), getIssn(), getJournalId(), verticalItem.getIssueInfoList());
                issueInfoListFromDb.addAll(res);
            }

            return issueInfoListFromDb;
        })
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * The list is read when the callable runs, not when this method is called. The returned list
     * is not used in onSuccess. Errors are logged and the observer disposes itself.
     */
    public void updateIssueArticlesBookmarkNotesCountAndOaInfoFromDb(Context context, int journalId, String journalIssn) {
        if (mIssueInfoList.isEmpty()) {
            return;
        }

        Single.fromCallable(() -> {

            return (new IssueHelper()).getAndSetIssueArticlesDownloadStatusNotesBookmarkCountFileSizeAndOaInfo(context, journalIssn, journalId, mIssueInfoList);

        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<IssueInfo>>() {
                    @Override
                    public void onSuccess(List<IssueInfo> value) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(getClass().getName(), "RxError on updateIssueArticlesBookmarkNotesCountAndOaInfoFromDb Call: " + throwable.getMessage(), throwable);
                        dispose();
                    }
                });
    }


    /**
     * When offline, only a snackbar is shown and the listener gets no callback. The network is
     * checked again in requestIssueDownloadWithAccessCheck.
     */
    public void handleIssueDownloadOperation(Context context, View view, IssueInfo issueInfo, SingleObserver<AccessParameters> listener) {
        if (!AppUtils.checkNetwork(context.getApplicationContext())) {
            UIUtils.showSnackBar(context, view, context.getString(R.string.error_check_your_connection), 0, getTheme().getColorPrimary());
            return;
        }

        requestIssueDownloadWithAccessCheck(context, view, issueInfo, listener);
    }

    /**
     * Checks access with the journal id converted to a string and the issue PII. The check runs on
     * a new thread, and its AccessParameters reach the listener on the main thread.
     */
    public void requestIssueDownloadWithAccessCheck(Context context, View view, IssueInfo issueInfo, SingleObserver<AccessParameters> listener) {
        if (!AppUtils.checkNetwork(context.getApplicationContext())) {
            UIUtils.showSnackBar(context, view, context.getString(R.string.error_check_your_connection), 0, getTheme().getColorPrimary());
            return;
        }

        Single.fromCallable(() -> AccessController.checkAccessForIssue(context.getApplicationContext(), Integer.toString(getJournalId()), issueInfo.getIssuePII()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }

    /**
     * Checks the network with the given context rather than the application context. When offline,
     * no dialog is shown and the listener is never called.
     */
    public void displayLoginDialog(Context context, View view, AccessParameters parameters, CustomDialog.OnDialogButtonClickListener listener) {
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, view, context.getString(R.string.error_check_your_connection), 0, getTheme().getColorPrimary());
            return;
        }

        initDialog(context, parameters, listener);
    }

    /**
     * The theme and click listener are set on the dialog before showDialog.
     */
    private void initDialog(Context context, AccessParameters accessParameters, CustomDialog.OnDialogButtonClickListener listener) {
        CustomDialog dialog = new CustomDialog(context, accessParameters);
        dialog.setThemeModel(getTheme());
        dialog.setOnDialogButtonClickListener(listener);
        dialog.showDialog(1, "", "");
    }

    /**
     * Only starts fetching the issue's full-text articles. The issue's counts are refreshed later,
     * when the registered receiver reports download actions for this journal.
     */
    public void downloadIssue(Context context, View view, String issuePii) {
        //check if network available
        if (!AppUtils.checkNetwork(context.getApplicationContext())) {
            UIUtils.showSnackBar(context, view, context.getString(R.string.error_check_your_connection), 0, getTheme().getColorPrimary());
            return;
        }

        ContentDownloadHelper.getInstance().downloadIssueArticlesFullText(context.getApplicationContext(), getIssn(), issuePii);

    }

    /**
     * Cancels by issue PII only, through the application context; neither the issue object nor the
     * adapter is changed here.
     */
    public void cancelIssueDownload(Context context, IssueInfo issueInfoFromDb, AllIssuesVerticalListAdapter verticalListAdapter) {
        ContentDownloadHelper.getInstance().cancelIssueDownload(context.getApplicationContext(), issueInfoFromDb.getIssuePII());
    }

    /**
     * Nothing is deleted until the positive button is pressed; the negative button just dismisses
     * the dialog.
     */
    public void handleIssueDeleteOperation(Context context, IssueDeleteModel issueDeleteModel, SingleObserver<IssueDeleteModel> listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AppThemeAlertDialog);
        dialog.setTitle(context.getResources().getString(R.string.alert));
        dialog.setMessage(context.getResources().getString(R.string.text_message_delete_issue));

        dialog.setPositiveButton(context.getString(R.string.delete), (dialog1, which) -> {
            // The deletion Single already runs on a new thread; moving it to the main thread lets
            // the listener update views.
            deleteIssueContent(context, issueDeleteModel)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(listener);
        });

        dialog.setNegativeButton(context.getString(R.string.cancel), (dialog1, which) -> {
            dialog1.dismiss();
        });

        // Color.parseColor throws IllegalArgumentException when the theme accent string is not a
        // parsable color.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(dialog, Color.parseColor(getTheme().getColorAccent()));
    }


    /**
     * On success, the issue's counts and size are recomputed from the database after the articles
     * are removed. On failure, the issue is left untouched and only the result code differs.
     */
    private Single<IssueDeleteModel> deleteIssueContent(Context context, IssueDeleteModel issueDeleteModel) {

        return Single.fromCallable(() -> {
            ArticleHelper articleHelper = new ArticleHelper();

            final boolean result = articleHelper.deleteIssueDownloadedArticlesContent(context.getApplicationContext(), issueDeleteModel.getIssueInfo().getJournalIssn(), issueDeleteModel.getIssueInfo().getIssuePII());

            if (result) {
                final IssueHelper issueHelper = new IssueHelper();

                final IssueInfo issueInfo = issueHelper.getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(context, issueDeleteModel.getIssueInfo());

                // The download status is reset to 0 before the remaining downloaded articles are
                // recounted.
                issueInfo.setDownloadStatus(0);

                final List<ArticleInfo> downloadedArticles = articleHelper.getIssueArticlesFromDb(context, issueInfo.getJournalIssn(), issueInfo.getIssuePII(), null);

                // download status 44 marks a fully downloaded article
                final int downloadedArticlesCount = (int) com.annimon.stream.Stream.of(downloadedArticles).filter((Predicate<ArticleInfo>) articleInfo -> articleInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED).count();
                issueInfo.setTotalDownloadArticle(downloadedArticlesCount);

                // The file size is summed over all of the issue's stored articles returned above,
                // not only those counted as downloaded.
                final List<String> articleInfoIds = com.annimon.stream.Stream.of(downloadedArticles).map(ArticleInfo::getArticleInfoId).collect(com.annimon.stream.Collectors.toCollection(ArrayList::new));
                final String issueSize = articleHelper.getDownloadedArticlesFileSize(context, articleInfoIds);
                issueInfo.setTotalSize(issueSize);
            }

            // The result code is 1 when the articles were deleted and 2 otherwise, matching
            // processContentDeletionForIssue. The new model wraps the same IssueInfo that came in
            // with the request.
            return new IssueDeleteModel(0, 0, result ?
                    1 : 2, issueDeleteModel.getIssueInfo());
        }).subscribeOn(Schedulers.newThread());

    }

    /**
     * Must run before any download refresh or clearDeepLinkData call, because it sets mAppContext
     * and the observer that processIssueDownload subscribes. It needs a matching
     * unregisterDownloadActionChangeListener call.
     */
    public void registerDownloadActionChangeListener(Context context, SingleObserver<IssueInfo> listener) {
        mAppContext = context.getApplicationContext();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOAD_DETAILS");

        // Adding the DEFAULT category lets broadcasts that carry it still match the filter;
        // intents without categories match either way.
        intentFilter.addCategory("android.intent.category.DEFAULT");

        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, intentFilter);

        mIssueArticleDownloadObserver = listener;


    }

    /**
     * Unregisters the receiver created by the last registration; after this, download broadcasts
     * no longer reach the observer.
     */
    public void unregisterDownloadActionChangeListener(Context context) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }


    /**
     * Ignores broadcasts with a blank issue PII or an ISSN that differs from this journal's,
     * compared without case. It also ignores issues missing from the loaded list.
     */
    private void processIssueDownload(DownloadInfo downloadInfo) {
        if (StringUtils.isBlank(downloadInfo.getIssuePii())
                || !StringUtils.equalsIgnoreCase(downloadInfo.getJournalISSN(), getIssn())) {
            return;
        }

        IssueInfo issueInfo = getIssueInfo(downloadInfo.getIssuePii());
        if (issueInfo == null) {
            return;
        }

        // The refreshed issue reaches mIssueArticleDownloadObserver on the main thread after the
        // 300 ms subscription delay set in getUpdatedIssueInfo.
        getUpdatedIssueInfo(mAppContext, issueInfo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mIssueArticleDownloadObserver);


    }

    public void sendAnalytics(Context context) {

        if (getAllIssuesTransferModel() == null || StringUtils.isBlank(getAllIssuesTransferModel().getJournalIssn())) {
            return;
        }

        AnalyticsManager.getInstance().tagAllIssueScreen(context, getAllIssuesTransferModel().getJournalTitle(), getAllIssuesTransferModel().getJournalIssn());

    }

    /**
     * Returns null when no loaded issue equals the probe built from the PII.
     * retrieveIssueInfoFromList returns a placeholder instead, so callers of this method must
     * check for null.
     */
    public IssueInfo getIssueInfo(String issuePii) {
        IssueInfo issueInfoForCheck = new IssueInfo(issuePii);
        int indexOfIssue = this.mIssueInfoList.indexOf(issueInfoForCheck);
        if (indexOfIssue == -1 || indexOfIssue > this.mIssueInfoList.size()) {
            return null;
        }
        return this.mIssueInfoList.get(this.mIssueInfoList.indexOf(issueInfoForCheck));
    }

    /**
     * Subscription is delayed by 300 ms, then the helper runs on a new thread, and the refreshed
     * issue is emitted on the main thread.
     */
    public Single<IssueInfo> getUpdatedIssueInfo(Context context, IssueInfo issueInfo) {
        return Single.fromCallable(() -> {
            IssueHelper issueHelper = new IssueHelper();
            return issueHelper.getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(context, issueInfo);
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(300L, TimeUnit.MILLISECONDS);
    }

    /**
     * Skipped when no transfer model is set or its ISSN is blank; the ISSN comes from the model,
     * not from mIssn.
     */
    public void sendAnalyticsForIssueDownload(Context context, String issuePii) {

        if (getAllIssuesTransferModel() == null || StringUtils.isBlank(getAllIssuesTransferModel().getJournalIssn())) {
            return;
        }

        AnalyticsManager.getInstance().tagIssuesDownload(context,
                getAllIssuesTransferModel().getJournalIssn(), issuePii);

    }

    /**
     * Uses the same guard as the download event: it needs a transfer model with a non-blank ISSN.
     */
    public void sendAnalyticsForIssueDelete(Context context, String issuePii) {

        if (getAllIssuesTransferModel() == null || StringUtils.isBlank(getAllIssuesTransferModel().getJournalIssn())) {
            return;
        }

        AnalyticsManager.getInstance().tagIssueDelete(context,
                getAllIssuesTransferModel().getJournalIssn(), issuePii);

    }

    /**
     * true forwards a resume to the analytics manager, and false forwards a pause.
     */
    public void sendAnalytics(boolean isResume) {

        if (isResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    /**
     * Unlike the other tagging methods, this one reads mIssn, so it works after setIssn alone,
     * even without a transfer model.
     */
    public void sendAnalyticsAllIssuesFilter(Context context) {
        if (StringUtils.isBlank(mIssn)) {
            return;
        }
        //share filter analytics
        AnalyticsManager.getInstance().tagAllIssuesFilter(context, mIssn);
    }

}
