package com.valronor.stmj.jat.newsstand.yajkd.download.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import androidx.appcompat.app.c_2;
import androidx.fragment.app.f;

import b.l.a.a_2;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadUtility;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ArticlesDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.g0.b_2;
import io.reactivex.w;
import io.reactivex.y;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadArticlesPresenter {
    private ThemeModel mThemeModel;

    private ArticlesDownloadNavigationModel articlesDownloadNavigationModel;

    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;

    private Context mContext;

    private y<DownloadInfo> mDownloadObserver;

    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {
        @Override
        public void onDownloadCancel(DownloadInfo downloadInfo) {
            processDownload(downloadInfo);
        }

        @Override
        public void onDownloadCompleted(DownloadInfo downloadInfo) {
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

    private void processDownload(DownloadInfo downloadInfo) {
        w.a(downloadInfo).a(mDownloadObserver);
    }

    public DownloadArticlesPresenter(Context context) {

        mThemeModel = new ThemeModel();
        articlesDownloadNavigationModel = new ArticlesDownloadNavigationModel();

        setContext(context);
    }

    public ArticlesDownloadNavigationModel getArticlesDownloadNavigationModel() {
        return articlesDownloadNavigationModel;
    }

    public Context getContext() {
        return mContext;
    }

    public w<List<DownloadInfo>> getDownloadsList() {

        return w.a(() -> ContentDownloadUtility.getInstance().retrieveDownloadListFromDownloadTable(getContext(), "entry_type=1222 AND issue_pii=?", new String[]{getArticlesDownloadNavigationModel().getIssuePii()}))
                .b(b_2.c());
    }

    public w<Integer> getDownloadsListSize(List<DownloadInfo> downloadInfoList) {

        return w.a(downloadInfoList::size)
                .b(b_2.c())
                .b(2000L, TimeUnit.MILLISECONDS);
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public void handleCancelDownloadOperation(DownloadInfo downloadInfo) {

        c_2.a_2 builder = new c_2.a_2(mContext, R.style.AppThemeAlertDialog);

        builder.b(mContext.getResources().getString(R.string.alert));

        builder.a(mContext.getResources().getString(R.string.text_message_cancel_article_download));

        builder.b(mContext.getString(android.R.string.yes), (dialog, which) -> ContentDownloadHelper.getInstance().cancelArticleOrMultimediaDownload(mContext.getApplicationContext(), downloadInfo.getArticleInfoId(), downloadInfo.getEntrySubType()));

        builder.a(mContext.getString(android.R.string.no), (dialog, which) -> dialog.dismiss());

        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(mThemeModel.getColorAccent()));
    }

    public void popBackStackFragment(f fragmentManager) {
        fragmentManager.g();
    }

    public void registerDownloadActionChangeListener(y<DownloadInfo> downloadObserver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOAD_DETAILS");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.downloadingbroadcast");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        a_2
                .a(mContext.getApplicationContext())
                .a(mDownloadActionChangeReceiver, intentFilter);

        mDownloadObserver = downloadObserver;
    }

    public void setArticlesDownloadNavigationModel(ArticlesDownloadNavigationModel articlesDownloadNavigationModel) {
        this.articlesDownloadNavigationModel = articlesDownloadNavigationModel;
        setThemeModel(this.articlesDownloadNavigationModel.getThemeModel());
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.mThemeModel = themeModel;
    }

    public void unregisterDownloadActionChangeListener(Context context) {
        a_2
                .a(context)
                .a(mDownloadActionChangeReceiver);
    }
}
