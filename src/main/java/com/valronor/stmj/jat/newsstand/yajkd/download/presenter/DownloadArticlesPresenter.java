/*
 * Drives the download list for the articles of one issue. The navigation model supplies both the
 * issue PII used in the download table query and the theme used for dialog colours.
 * getDownloadsList queries the rows with the fixed entry type and that issue PII on a new thread.
 * After registerDownloadActionChangeListener, local download broadcasts are forwarded to the
 * observer given there. The presenter also shows a cancel dialog for each article download and
 * pops the fragment back stack.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadUtility;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ArticlesDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadArticlesPresenter {
    private ThemeModel mThemeModel;

    private ArticlesDownloadNavigationModel articlesDownloadNavigationModel;

    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;

    private Context mContext;

    private SingleObserver<DownloadInfo> mDownloadObserver;

    /**
     * Every cancel, completion and info-update callback is forwarded unchanged through
     * processDownload; badge updates are ignored.
     */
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
        // Emits the entry at once, on the broadcast's thread, to the observer stored at
        // registration.
        Single.just(downloadInfo).subscribe(mDownloadObserver);
    }

    /**
     * Starts with an empty theme and navigation model; setArticlesDownloadNavigationModel supplies
     * the issue and theme used later.
     */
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

    public Single<List<DownloadInfo>> getDownloadsList() {

        // The issue PII is read when the callable runs, so the navigation model must be set before
        // subscribing; the query runs on a new thread for each subscription.
        return Single.fromCallable(() -> ContentDownloadUtility.getInstance().retrieveDownloadListFromDownloadTable(getContext(), "entry_type=1222 AND issue_pii=?", new String[]{getArticlesDownloadNavigationModel().getIssuePii()}))
                .subscribeOn(Schedulers.newThread());
    }

    public Single<Integer> getDownloadsListSize(List<DownloadInfo> downloadInfoList) {

        // The callable is delayed by 2000 ms, so the size reflects the list as it stands after the
        // delay.
        return Single.fromCallable(downloadInfoList::size)
                .subscribeOn(Schedulers.newThread())
                .delaySubscription(2000L, TimeUnit.MILLISECONDS);
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public void handleCancelDownloadOperation(DownloadInfo downloadInfo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);

        builder.setTitle(mContext.getResources().getString(R.string.alert));

        // The message always refers to an article download. Choosing yes cancels by article info
        // id and entry subtype.
        builder.setMessage(mContext.getResources().getString(R.string.text_message_cancel_article_download));

        builder.setPositiveButton(mContext.getString(android.R.string.yes), (dialog, which) -> ContentDownloadHelper.getInstance().cancelArticleOrMultimediaDownload(mContext.getApplicationContext(), downloadInfo.getArticleInfoId(), downloadInfo.getEntrySubType()));

        builder.setNegativeButton(mContext.getString(android.R.string.no), (dialog, which) -> dialog.dismiss());

        // Color.parseColor throws IllegalArgumentException if the theme's accent string cannot be
        // parsed.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(mThemeModel.getColorAccent()));
    }

    public void popBackStackFragment(FragmentManager fragmentManager) {
        // popBackStack is queued rather than run at once. When the top entry came from a
        // hide-and-add transaction, popping it shows the hidden fragment again.
        fragmentManager.popBackStack();
    }

    public void registerDownloadActionChangeListener(SingleObserver<DownloadInfo> downloadObserver) {
        // Registers on the application-wide LocalBroadcastManager for three download actions in
        // the default category, keeping the receiver for unregistering.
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

    public void setArticlesDownloadNavigationModel(ArticlesDownloadNavigationModel articlesDownloadNavigationModel) {
        this.articlesDownloadNavigationModel = articlesDownloadNavigationModel;
        // The theme comes from the navigation model, so a model built by DownloadAipIssuePresenter
        // carries that screen's theme over.
        setThemeModel(this.articlesDownloadNavigationModel.getThemeModel());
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
