package com.valronor.stmj.jat.newsstand.yajkd.articleinpress.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.c_2;

import c.a.a.e.d_2;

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
import com.valronor.stmj.jat.newsstand.yajkd.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.a0.b.a_2;
import io.reactivex.g0.b_2;
import io.reactivex.n;
import io.reactivex.w;
import io.reactivex.y;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class AipPresenter {

    private AipNavigationModel mAipNavigationModel = new AipNavigationModel();
    private ThemeModel mThemeModel = new ThemeModel();
    private String mSelectedArticleInfoId;
    private int mStoredTotalCount = 0;

    private Context mContext;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    private y<ArticleInfo> mDownloadObserver;

    public AipPresenter(Context context) {
        this.mContext = context;
    }

    public void setAipNavigationModel(AipNavigationModel mAipNavigationModel) {
        this.mAipNavigationModel = mAipNavigationModel;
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

    public void sendAnalytics(boolean onResume) {
        if (onResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    private void retrieveAipArticlesDataFromDb(y<List<ArticleInfo>> mAipArticleListObservable, String apiUrl) {
        getAipArticlesDataFromDb(apiUrl)
                .b(b_2.c())
                .a(a_2.a())
                .a(mAipArticleListObservable);
    }

    private w<List<ArticleInfo>> getAipArticlesDataFromDb(final String apiUrl) {
        return w.a(() -> new ArticleHelper()
                .getAipArticlesFromDb(mContext.getApplicationContext(), getAipNavigationModel().getJournalIssn(), getAipNavigationModel().getJournalId(), apiUrl));
    }

    public void getAllAipArticlesForJournal(y<List<ArticleInfo>> mAipArticleListObservable, String apiUrl) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            retrieveAipArticlesDataFromDb(mAipArticleListObservable, apiUrl);
        } else {
            ContentServiceFactory.getAIPArticleListService().process(mContext.getApplicationContext(),
                    getAipNavigationModel().getJournalId(), getAipNavigationModel().getJournalIssn(), apiUrl)
                    .a(a_2.a())
                    .a(mAipArticleListObservable);
        }
    }

    public w<Map<String, ArticleInfo>> updateAipScreen(final List<ArticleInfo> articleInfoList) {
        return w.a(() -> new ArticleHelper()
                .getArticlesDownloadStatusNotesAndBookmarkCountUpdates(mContext.getApplicationContext(), getAllArticlesPiiList(articleInfoList)))
                .b(b_2.c());
    }

    private void processArticleDownload(final DownloadInfo item) {
        w.a(() -> {
            // Only AIP article entries (no issue) carry a status update for this screen
            if (item.getDownloadEntryType() == 1222
                    && item.getIssuePii().equals("0")
                    && !StringUtils.isBlank(item.getArticleInfoId())) {
                ArticleInfo articleInfo = new ArticleInfo(item.getArticleInfoId());
                articleInfo.setDownloadStatus(item.getDownloadStatus());
                return articleInfo;
            }
            return new ArticleInfo();
        }).b(b_2.c())
                .a(a_2.a())
                .a(mDownloadObserver);
    }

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

    public void registerDownloadActionChangeListener(y<ArticleInfo> mAipArticleDownloadListener) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOAD_DETAILS");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.downloadingbroadcast");
        intentFilter.addCategory("android.intent.category.DEFAULT");

        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        b.l.a.a_2.a(mContext.getApplicationContext()).a(mDownloadActionChangeReceiver, intentFilter);
        mDownloadObserver = mAipArticleDownloadListener;
    }

    public void unregisterDownloadActionChangeListener(Context context) {
        b.l.a.a_2.a(context)
                .a(mDownloadActionChangeReceiver);
    }

    public void startDownloadArticlesAbstract() {
        if (AppUtils.checkNetwork(mContext.getApplicationContext())) {
            ContentDownloadHelper.getInstance().downloadAipArticlesAbstract(mContext.getApplicationContext(),
                    getAipNavigationModel().getJournalIssn(), getAipNavigationModel().getJournalId());
        }
    }

    public void downloadArticle(String articleInfoId) {
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(mContext.getApplicationContext(), getAipNavigationModel().getJournalId(), getAipNavigationModel().getJournalIssn(), null, articleInfoId);
        new ArticleHelper().updateArticleDownloadStatus(mContext.getApplicationContext(), articleInfoId, false, false);
    }

    public void downloadAllArticles(List<ArticleInfo> articlesList) {
        ContentDownloadHelper.getInstance().startDownloadAllListArticlesFullText(mContext.getApplicationContext(), articlesList);
    }

    public void handleArticleDeleteOperation(final ArticleInfo dataItem, final y<AipArticleDeleteModel> observable, final int position) {
        final boolean isAnnotationAdded = dataItem.isArticleBookmarked() || dataItem.isNoteAdded();

        c_2.a_2 alertDialog = new c_2.a_2(mContext, R.style.AppThemeAlertDialog);
        alertDialog.b(mContext.getResources().getString(isAnnotationAdded ? R.string.alert : R.string.cd_title));
        alertDialog.a(mContext.getResources().getString(isAnnotationAdded ? R.string.cd_article_bookmark_note_delete_msg : R.string.cd_message));

        if (!isAnnotationAdded) {
            alertDialog.b(mContext.getString(R.string.delete), (dialogInterface, id) -> deleteArticleContent(dataItem, position)
                    .a(a_2.a())
                    .a(observable));
        }

        alertDialog.a(isAnnotationAdded ? mContext.getString(R.string.ok) : mContext.getString(R.string.cancel), (dialogInterface, id) -> dialogInterface.dismiss());
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alertDialog, Color.parseColor(mThemeModel.getColorAccent()));
    }

    public w<AipArticleDeleteModel> deleteArticleContent(final ArticleInfo articleDataItem, final int position) {
        return w.a(() -> {
            // 1 = deleted, 2 = failed
            int status = new ArticleHelper().deleteArticleContent(mContext.getApplicationContext(), articleDataItem) ? 1 : 2;
            return new AipArticleDeleteModel(status, position, articleDataItem);
        }).b(b_2.c());
    }

    public void handleAllArticleDeleteOperation(final List<ArticleInfo> articleDataItem, final y<AipArticleDeleteModel> observable) {
        c_2.a_2 alertDialog = new c_2.a_2(mContext, R.style.AppThemeAlertDialog);
        alertDialog.b(mContext.getResources().getString(R.string.alert));
        alertDialog.a(mContext.getResources().getString(R.string.text_message_delete_all_articles, getAipNavigationModel().getAipTitle()));

        alertDialog.b(mContext.getString(R.string.delete), (dialogInterface, id) -> deleteAllArticleContent(articleDataItem)
                .a(a_2.a())
                .a(observable));

        alertDialog.a(mContext.getString(R.string.cancel), (dialogInterface, id) -> dialogInterface.dismiss());
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alertDialog, Color.parseColor(mThemeModel.getColorAccent()));
    }

    private w<AipArticleDeleteModel> deleteAllArticleContent(final List<ArticleInfo> articleInfoList) {
        return w.a(() -> {
            int status = new ArticleHelper().deleteAllAipDownloadedArticlesContent(mContext.getApplicationContext(), articleInfoList) ? 1 : 2;
            return new AipArticleDeleteModel(status);
        }).b(b_2.c());
    }

    public w<Integer> getTotalAipArticlesCount() {
        return w.a(() -> new ArticleHelper()
                .getAipTotalArticlesCountFromDb(mContext.getApplicationContext(), getAipNavigationModel().getJournalId()))
                .b(b_2.c());
    }

    public String getSelectedArticleInfoId() {
        return mSelectedArticleInfoId;
    }

    public void setSelectedArticleInfoId(String mSelectedArticleInfoId) {
        this.mSelectedArticleInfoId = mSelectedArticleInfoId;
    }

    public void displayLoginDialog(final Context context, View view, final AccessParameters accessParameters, CustomDialog.OnDialogButtonClickListener loginDialogDOnClickListener) {
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, view, R.string.error_check_your_connection, 0, getThemeModel().getColorPrimary());
        } else {
            setSelectedArticleInfoId(accessParameters.articleInfoId);
            CustomDialog customDialog = new CustomDialog(context, accessParameters);
            customDialog.setThemeModel(getThemeModel());
            customDialog.setOnDialogButtonClickListener(loginDialogDOnClickListener);
            customDialog.showDialog(1, "", "");
        }
    }

    public void requestArticleDownloadWithAccessCheck(View view, String articleId, y<AccessParameters> fullTextAuthenticationObserver) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection, 0, getThemeModel().getColorPrimary());
        } else {
            w.a(() -> AccessController.checkAccessForAipArticle(
                    mContext.getApplicationContext(),
                    Integer.toString(getAipNavigationModel().getJournalId()),
                    articleId)
            ).b(b_2.c())
                    .a(a_2.a())
                    .a(fullTextAuthenticationObserver);
        }
    }

    public void handleAllArticlesDownloadOperation(View view, List<ArticleInfo> articleInfoList, y<AccessParameters> mAllArticlesFullTextAuthenticationObservable) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection, 0, getThemeModel().getColorPrimary());
        } else {
            requestAllArticlesDownloadWithAccessCheck(view, getDownloadArticlesList(articleInfoList), mAllArticlesFullTextAuthenticationObservable);
        }
    }

    public void requestAllArticlesDownloadWithAccessCheck(View view, List<String> articlePiiList, y<AccessParameters> fullTextAuthenticationObserver) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection, 0, getThemeModel().getColorPrimary());
        } else {
            w.a(() -> AccessController.checkAccessForAipArticle(mContext.getApplicationContext(), Integer.toString(getAipNavigationModel().getJournalId()), articlePiiList))
                    .b(b_2.c())
                    .a(a_2.a())
                    .a(fullTextAuthenticationObserver);
        }
    }

    public void sendAnalyticsForArticleDelete(Context context, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleDelete(context, articleInfo);
    }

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
                if (articleInfo.getDownloadStatus() != 44 &&
                        articleInfo.getDownloadStatus() != 42) {
                    articlePIIList.add(articleInfo.getArticleInfoId());
                }
            }
            return articlePIIList;
        } else {
            return Collections.emptyList();
        }
    }

    private List<String> getDownloadedArticlesList(List<ArticleInfo> mAipArticlesList) {
        if (!mAipArticlesList.isEmpty()) {
            List<String> articlePIIList = new ArrayList<>();
            for (ArticleInfo articleInfo : mAipArticlesList) {
                if (articleInfo.getDownloadStatus() == 44) {
                    articlePIIList.add(articleInfo.getArticleInfoId());
                }
            }
            return articlePIIList;
        } else {
            return Collections.emptyList();
        }
    }

    private List<String> getCancelArticlesDownloadingList(List<ArticleInfo> mAipArticlesList) {
        if (!mAipArticlesList.isEmpty()) {
            List<String> articlePIIList = new ArrayList<>();
            for (ArticleInfo articleInfo : mAipArticlesList) {
                if (articleInfo.getDownloadStatus() == 42) {
                    articlePIIList.add(articleInfo.getArticleInfoId());
                }
            }
            return articlePIIList;
        } else {
            return Collections.emptyList();
        }
    }

    private AipDownloadStatusModel getAipArticlesDownloadStatus(List<ArticleInfo> mAipArticleList) {
        int status = 0;
        int downloadedArticleCount = 0;
        if (mAipArticleList.isEmpty())
            return new AipDownloadStatusModel(0,
                    downloadedArticleCount, 0);

        Set<Integer> mArticleDownloadSet = new HashSet<>(mAipArticleList.size());

        for (ArticleInfo articleInfo : mAipArticleList) {
            mArticleDownloadSet.add(articleInfo.getDownloadStatus());
            if (articleInfo.getDownloadStatus() == 44) {
                downloadedArticleCount += 1;
            }
        }

        // 42 while any article is downloading, 44 when none is pending (0, 41, 45), otherwise 0
        if (!mArticleDownloadSet.isEmpty()) {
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

    public w<AipDownloadStatusModel> getAllAipArticlesDownloadStatus(final List<ArticleInfo> mAipArticleList) {
        return w.a(() -> getAipArticlesDownloadStatus(mAipArticleList)).b(b_2.c());
    }

    public long getBookmarkedOrNotedArticlesFromList(List<ArticleInfo> articleList) {
        return c.a.a.d_2.a(articleList)
                .a((d_2<ArticleInfo>) item -> item.isArticleBookmarked() || item.getNotesCount() > 0)
                .j();
    }

    public w<List<ArticleInfo>> getFilteredArticleInfoList(final List<ArticleInfo> mArticleInfoList,
                                                           final List<String> excludeDuplicateList) {
        return n.fromIterable(mArticleInfoList)
                .filter(item -> !excludeDuplicateList.contains(item.getArticleInfoId()))
                .toList()
                .b(b_2.c());
    }

    public w<String> getTotalDownloadedArticlesSize(final List<ArticleInfo> mAipArticleList) {
        return w.a(() -> new ArticleHelper().getDownloadedArticlesFileSize(mContext.getApplicationContext(),
                getDownloadedArticlesList(mAipArticleList)))
                .b(b_2.c());
    }

    public void handleCancelArticlesDownloadOperation(List<ArticleInfo> mAipArticleList) {
        ContentDownloadHelper.getInstance().cancelArticlesDownload(mContext.getApplicationContext(), getCancelArticlesDownloadingList(mAipArticleList));
    }
}
