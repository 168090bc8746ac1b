/*
 * Builds and refreshes the rows of the downloads list, which mixes single-article downloads with
 * whole-issue downloads. A row is treated as an article download when its issue PII is blank or
 * "0", and is then keyed by its article info id; otherwise it is keyed by issue PII.
 * getDownloadsList reads every issue and article entry from the database on a new thread. It
 * gathers per-issue counts, cover titles and the set of issues whose supplements are downloading,
 * then turns each entry into an AipIssueDownloadsModel. After
 * registerDownloadActionChangeListener, local broadcasts reach the observer given there, and
 * getUpdatedAipIssueDownloadModel recomputes the single matching row in an existing list.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadUtility;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.AipIssueDownloadsModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ArticlesDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ArticlesSupplementsDownloadModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ContentDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class DownloadAipIssuePresenter {
    private Context mContext;
    private ThemeModel mThemeModel;
    private ContentDownloadNavigationModel contentDownloadNavigationModel;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    private SingleObserver<DownloadInfo> mDownloadObserver;
    /**
     * Routes receiver callbacks to the registered observer: cancel, completion and info updates
     * each go through processDownload, and badge updates are ignored.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {
        @Override
        public void onDownloadCancel(DownloadInfo downloadInfo) {
            processDownload(downloadInfo);
        }

        @Override
        public void onDownloadCompleted(DownloadInfo downloadInfo) {
            // On completion, a spoken notice is given before the entry is forwarded.
            AppUtils.textToSpeech(mContext, mContext.getString(R.string.download_completed));
            processDownload(downloadInfo);
        }

        @Override
        public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
            processDownload(downloadInfo);
        }

        @Override
        public void onDownloadingUpdateBadge(int downloadQueue) {
        }
    };

    private AipIssueDownloadsModel getAipIssueDownloadModel(DownloadInfo downloadInfo, Map<String, ArticlesSupplementsDownloadModel> articlesSupplementsCountMap,
                                                            Map<String, String> issuesCoverTitleMap, Set<String> downloadingSupplementsSet) {

        AipIssueDownloadsModel aipIssueDownloadsModel = new AipIssueDownloadsModel();

        aipIssueDownloadsModel.setDownloadInfo(downloadInfo);

        // For example, an issue PII of "0" gives a row keyed by the article info id, with counts
        // taken straight from the entry's downloaded and total data. An issue PII of "X1" gives a
        // row keyed "X1", with counts looked up per issue.
        if (StringUtils.isBlank(downloadInfo.getIssuePii()) || downloadInfo.getIssuePii().equals("0")) {
            Log.v("updateDownloadContent:", "getAipIssueDownloadModel if called..");
            aipIssueDownloadsModel.setKey(downloadInfo.getArticleInfoId());
            aipIssueDownloadsModel.setTitle(downloadInfo.getCoverTitle());
            aipIssueDownloadsModel.setDownloadedCount(downloadInfo.getDataDownloaded());
            aipIssueDownloadsModel.setTotalCount(downloadInfo.getTotalData());
        } else {
            // When the title map has no entry for the PII, the row's title stays unset.
            if (!issuesCoverTitleMap.isEmpty() && issuesCoverTitleMap.containsKey(downloadInfo.getIssuePii()))
                aipIssueDownloadsModel.setTitle(issuesCoverTitleMap.get(downloadInfo.getIssuePii()));

            aipIssueDownloadsModel.setKey(downloadInfo.getIssuePii());

            // retrieving the article count and supplements count for the issue
            setIssueDownloadDetailsInModel(aipIssueDownloadsModel, downloadInfo, articlesSupplementsCountMap, downloadingSupplementsSet);
        }
        return aipIssueDownloadsModel;
    }

    /**
     * Runs one ArticleHelper count query for each non-blank issue PII. If a PII repeats, it is
     * queried again and the latest result overwrites the earlier one.
     */
    private Map<String, ArticlesSupplementsDownloadModel> getArticlesSupplementsCountMap(List<DownloadInfo> downloadInfoList) {

        if (downloadInfoList.isEmpty()) {
            return Collections.emptyMap();
        }

        Map<String, ArticlesSupplementsDownloadModel> articlesSupplementsCountMap = new HashMap<>();

        for (DownloadInfo downloadInfo : downloadInfoList) {

            if (StringUtils.isBlank(downloadInfo.getIssuePii())) {
                continue;
            }

            articlesSupplementsCountMap.put(downloadInfo.getIssuePii(),
                    new ArticleHelper().getIssueArticleSupplementDownloadedAndTotalCountInfo(mContext, downloadInfo.getIssuePii()));
        }
        return articlesSupplementsCountMap;
    }

    private List<AipIssueDownloadsModel> getFilteredListForAdapter(List<DownloadInfo> downloadInfoList) {

        if (downloadInfoList.isEmpty())
            return Collections.emptyList();

        List<AipIssueDownloadsModel> aipIssueDownloadsModelList = new ArrayList<>();

        // retrieving the count info for issue for the articlepiis and supplement pii in that issue
        Map<String, ArticlesSupplementsDownloadModel> issueArticlesSupplementsCountMap = getArticlesSupplementsCountMap(downloadInfoList);

        // fetching issue cover titles to show issue title in UI
        Map<String, String> issuesCoverTitleMap = new IssueHelper().getIssuesCoverTitleMap(mContext.getApplicationContext(), getIssuePiiList(downloadInfoList));

        // filtering the list of entries already in downloading for issue supplements
        Set<String> downloadingSupplementsList = ContentDownloadHelper.getInstance().getIssueSupplementsDownloadingSet(getContext(), getIssuePiiList(downloadInfoList));

        for (DownloadInfo downloadInfo : downloadInfoList) {
            Log.v("updateDownloadContent:", "getFilteredListForAdapter for called..");
            aipIssueDownloadsModelList.add(getAipIssueDownloadModel(downloadInfo, issueArticlesSupplementsCountMap, issuesCoverTitleMap, downloadingSupplementsList));
        }

        return aipIssueDownloadsModelList;
    }

    /**
     * Skips blank PIIs but keeps duplicates; the result is passed to both the cover-title and the
     * downloading-supplements lookups.
     */
    private List<String> getIssuePiiList(List<DownloadInfo> downloadInfoList) {

        if (downloadInfoList.isEmpty())
            return Collections.emptyList();

        List<String> issuePiiList = new ArrayList<>();

        for (DownloadInfo downloadInfo : downloadInfoList) {
            if (StringUtils.isBlank(downloadInfo.getIssuePii()))
                continue;

            issuePiiList.add(downloadInfo.getIssuePii());
        }
        return issuePiiList;
    }

    private void processDownload(DownloadInfo downloadInfo) {
        // Emits the entry right away, on the thread that delivered the broadcast, to the observer
        // stored at registration.
        Single.just(downloadInfo).subscribe(mDownloadObserver);
    }

    /**
     * Fills counts only when the map holds this issue's PII; otherwise the row is left without
     * counts. For example, with 3 of 10 articles and 1 of 2 supplements downloaded, a row whose
     * supplements are downloading shows 4 of 12. Any other row shows 3 of 10, and its supplement
     * counts are set to zero.
     */
    private void setIssueDownloadDetailsInModel(AipIssueDownloadsModel aipIssueDownloadsModel, DownloadInfo downloadInfo,
                                                Map<String, ArticlesSupplementsDownloadModel> articlesSupplementsModelMap, Set<String> downloadingSupplementsSet) {

        // retrieving the downloaded and total article and supplement count for issue
        if (!articlesSupplementsModelMap.isEmpty() && articlesSupplementsModelMap.containsKey(downloadInfo.getIssuePii())) {

            ArticlesSupplementsDownloadModel articlesSupplementsDownloadModel = articlesSupplementsModelMap.get(downloadInfo.getIssuePii());

            // The same count object is attached to the row, so the zeroing of supplement counts
            // below is also visible through the row.
            aipIssueDownloadsModel.setArticlesSupplementsDownloadModel(articlesSupplementsDownloadModel);

            aipIssueDownloadsModel.setIssueDownloading(ContentDownloadUtility.getInstance().isIssueDownloading(getContext(), downloadInfo.getIssuePii()));

            if (!downloadingSupplementsSet.isEmpty() && downloadingSupplementsSet.contains(downloadInfo.getIssuePii())) {
                aipIssueDownloadsModel.setDownloadedCount(articlesSupplementsDownloadModel.getDownloadedArticles() + articlesSupplementsDownloadModel.getDownloadedSupplements());
                aipIssueDownloadsModel.setTotalCount(articlesSupplementsDownloadModel.getTotalArticles() + articlesSupplementsDownloadModel.getTotalSupplements());
            } else {
                aipIssueDownloadsModel.setDownloadedCount(articlesSupplementsDownloadModel.getDownloadedArticles());
                aipIssueDownloadsModel.setTotalCount(articlesSupplementsDownloadModel.getTotalArticles());

                // issue supplements are not being downloaded, so their counts are dropped
                articlesSupplementsDownloadModel.setTotalSupplements(0);
                articlesSupplementsDownloadModel.setDownloadedSupplements(0);
            }
        }
    }

    /**
     * Starts with an empty theme and navigation model until setContentDownloadNavigationModel
     * replaces them.
     */
    public DownloadAipIssuePresenter(Context context) {

        mThemeModel = new ThemeModel();
        contentDownloadNavigationModel = new ContentDownloadNavigationModel();

        setContext(context);
    }

    public ArticlesDownloadNavigationModel getArticlesDownloadNavigationModel(String issuePii, String journalIssn) {
        // Passes the current theme along, so the per-issue articles screen keeps this screen's
        // colours.
        return new ArticlesDownloadNavigationModel(issuePii, journalIssn, getThemeModel());
    }

    public ContentDownloadNavigationModel getContentDownloadNavigationModel() {
        return contentDownloadNavigationModel;
    }

    public Context getContext() {
        return mContext;
    }

    public Single<List<AipIssueDownloadsModel>> getDownloadsList() {

        // The database read and the row building run on a fresh thread for each subscription; the
        // caller chooses the thread it observes on.
        return Single.fromCallable(() -> getFilteredListForAdapter(ContentDownloadUtility.getInstance().retrieveAllIssueAndAipDataFromDb(getContext())))
                .subscribeOn(Schedulers.newThread());
    }

    public Single<Integer> getDownloadsListSize(List<AipIssueDownloadsModel> aipIssueDownloadsModelList) {

        // delaySubscription holds off the callable for 2000 ms, so the size is read after the
        // delay and reflects any changes made to the list in the meantime.
        return Single.fromCallable(aipIssueDownloadsModelList::size)
                .subscribeOn(Schedulers.newThread())
                .delaySubscription(2000L, TimeUnit.MILLISECONDS);
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public Single<AipIssueDownloadsModel> getUpdatedAipIssueDownloadModel(DownloadInfo downloadInfo, List<AipIssueDownloadsModel> aipIssueDownloadsModelList) {

        // Builds a probe model from the key alone and finds the row through
        // AipIssueDownloadsModel's equals. When no row matches, a new model holding only the key
        // is returned.
        return Single.fromCallable(() -> {
            final boolean IS_AIP_DOWNLOAD = StringUtils.isBlank(downloadInfo.getIssuePii()) || downloadInfo.getIssuePii().equals("0");

            String key = IS_AIP_DOWNLOAD ? downloadInfo.getArticleInfoId() : downloadInfo.getIssuePii();

            AipIssueDownloadsModel aipIssueDownloadsModelToUpdate = new AipIssueDownloadsModel(key);

            if (!aipIssueDownloadsModelList.contains(aipIssueDownloadsModelToUpdate)) {
                return new AipIssueDownloadsModel(key);
            }

            int index = aipIssueDownloadsModelList.indexOf(aipIssueDownloadsModelToUpdate);

            if (index == -1 || index > aipIssueDownloadsModelList.size())
                return new AipIssueDownloadsModel(key);

            // The matching row is changed in place, so the caller's list already holds the new
            // values when the Single emits.
            aipIssueDownloadsModelToUpdate = aipIssueDownloadsModelList.get(index);

            aipIssueDownloadsModelToUpdate.setDownloadInfo(downloadInfo);

            if (IS_AIP_DOWNLOAD) {
                aipIssueDownloadsModelToUpdate.setTotalCount(downloadInfo.getTotalData());
                aipIssueDownloadsModelToUpdate.setDownloadedCount(downloadInfo.getDataDownloaded());
            } else {
                // Wraps the entry in a one-item list so the batch helpers recompute counts and the
                // downloading state for this one issue only.
                List<DownloadInfo> downloadInfoList = new ArrayList<>();
                downloadInfoList.add(downloadInfo);
                setIssueDownloadDetailsInModel(aipIssueDownloadsModelToUpdate, downloadInfo, getArticlesSupplementsCountMap(downloadInfoList),
                        ContentDownloadHelper.getInstance().getIssueSupplementsDownloadingSet(getContext(), getIssuePiiList(downloadInfoList)));
            }
            return aipIssueDownloadsModelToUpdate;
        })
                .subscribeOn(Schedulers.newThread());
    }

    public void handleCancelDownloadOperation(DownloadInfo downloadInfo) {

        // The dialog message and the cancel action both follow isAipDownload. Choosing yes cancels
        // an article or multimedia download by article info id and subtype, or cancels the whole
        // issue by its PII.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);

        builder.setTitle(mContext.getResources().getString(R.string.alert));

        builder.setMessage(isAipDownload(downloadInfo.getIssuePii()) ? mContext.getResources().getString(R.string.text_message_cancel_article_download) : mContext.getResources().getString(R.string.text_message_cancel_issue));

        builder.setPositiveButton(mContext.getString(android.R.string.yes), (dialog, which) -> {
            if (isAipDownload(downloadInfo.getIssuePii()))
                ContentDownloadHelper.getInstance().cancelArticleOrMultimediaDownload(mContext.getApplicationContext(), downloadInfo.getArticleInfoId(), downloadInfo.getEntrySubType());
            else
                ContentDownloadHelper.getInstance().cancelIssueDownload(mContext.getApplicationContext(), downloadInfo.getIssuePii());
        });

        builder.setNegativeButton(mContext.getString(android.R.string.no), (dialog, which) -> dialog.dismiss());

        // The button text takes the theme accent colour; Color.parseColor throws
        // IllegalArgumentException if that string cannot be parsed.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(mThemeModel.getColorAccent()));
    }

    public boolean isAipDownload(String issuePii) {
        // This is the same test used to choose between article info id and issue PII as the row
        // key.
        return StringUtils.isBlank(issuePii) || issuePii.equals("0");
    }

    public void registerDownloadActionChangeListener(SingleObserver<DownloadInfo> downloadObserver) {
        // Listens for three download actions in the default category on the application-wide
        // LocalBroadcastManager. The receiver is stored so that
        // unregisterDownloadActionChangeListener can remove it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOAD_DETAILS");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.downloadingbroadcast");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        LocalBroadcastManager
                .getInstance(mContext.getApplicationContext())
                .registerReceiver(mDownloadActionChangeReceiver, intentFilter);

        mDownloadObserver = downloadObserver;
    }

    public void setContentDownloadNavigationModel(ContentDownloadNavigationModel contentDownloadNavigationModel) {
        this.contentDownloadNavigationModel = contentDownloadNavigationModel;
        // Same rule as the activity presenter: a blank ISSN selects the app theme, and otherwise
        // the journal theme; the model must be non-null.
        setThemeModel(StringUtils.isBlank(contentDownloadNavigationModel.getJournalIssn()) ?
                ThemeHelper.getInstance().getAppThemeModel() : ThemeHelper.getInstance().getThemeModel(contentDownloadNavigationModel.getJournalIssn()));
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.mThemeModel = themeModel;
    }

    public void unregisterDownloadActionChangeListener(Context context) {
        // Removes the receiver stored by the most recent registration.
        LocalBroadcastManager
                .getInstance(context)
                .unregisterReceiver(mDownloadActionChangeReceiver);
    }
}
