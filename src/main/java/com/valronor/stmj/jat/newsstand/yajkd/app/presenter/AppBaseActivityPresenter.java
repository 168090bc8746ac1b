/*
 * Presenter for the base activity. It holds the current journal ISSN and the toolbar menu color,
 * and it listens to local download broadcasts so it can update the activity's download badge. Its
 * constructor registers the receiver through the application context's LocalBroadcastManager, and
 * unregisterDownloadActionChangeListener removes it. The context passed in must be an
 * AppBaseActivity, because the badge update and the opening of the downloads screen cast it to
 * that type.
 */
package com.valronor.stmj.jat.newsstand.yajkd.app.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadUtility;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ContentDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.view.ContentDownloadActivity;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import org.apache.commons.lang3.StringUtils;

public class AppBaseActivityPresenter {

    private Context mContext;
    /**
     * Starts at 0, so an initial count of 0 does not reach the activity.
     */
    private int previousBadgeCount = 0;
    private String journalIssn;
    private String toolbarMenuItemColor;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;


    /**
     * Only the badge callback acts; the other download events are ignored here.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {
        @Override
        public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {

        }

        @Override
        public void onDownloadingUpdateBadge(int totalCount) {

            // Example: counts 3, 3, 2 update the activity for 3 and then for 2, skipping the
            // repeated 3.
            if (previousBadgeCount == totalCount) {
                return;
            }

            previousBadgeCount = totalCount;

            ((AppBaseActivity) mContext).updateDownloadBadge(totalCount);
        }

        @Override
        public void onDownloadCompleted(DownloadInfo downloadInfo) {

        }

        @Override
        public void onDownloadCancel(DownloadInfo info) {

        }

    };



    public AppBaseActivityPresenter(Context context) {
        mContext = context;

        registerDownloadActionChangeListener();
    }

    private void setToolbarMenuItemColor(String toolbarMenuItemColor) {
        this.toolbarMenuItemColor = toolbarMenuItemColor;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    /**
     * Wraps the sequential pending download count from ContentDownloadUtility in a Single that is
     * subscribed on a new thread.
     */
    public Single<Integer> getPendingDownloadCount() {
        return Single.just(Integer.valueOf(ContentDownloadUtility.getInstance().getSequentialTotalPendingDownloadCount(mContext)))
                .subscribeOn(Schedulers.newThread());
    }

    public String getToolbarMenuItemColor() {
        return toolbarMenuItemColor;
    }

    /**
     * Sends the current ISSN, which is null until setData or setJournalIssn has run, and uses the
     * REQUEST_DOWNLOADS_SCREEN integer resource as the request code that the activity gets back in
     * onActivityResult.
     */
    public void onOpenDownloadSection() {

        ContentDownloadNavigationModel contentDownloadNavigationModel = new ContentDownloadNavigationModel(getJournalIssn());

        Intent downloadIntent = new Intent(mContext, ContentDownloadActivity.class);
        downloadIntent.putExtra(mContext.getString(R.string.EXTRA_CONTENT_DOWNLOAD_NAVIGATION_MODEL), contentDownloadNavigationModel);
        ((AppBaseActivity) mContext).startActivityForResult(downloadIntent, mContext.getResources().getInteger(R.integer.REQUEST_DOWNLOADS_SCREEN));
    }

    /**
     * Listens for three download actions, and the constructor already calls it; each call creates
     * a new receiver and overwrites the stored reference.
     */
    public void registerDownloadActionChangeListener() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOAD_DETAILS");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.downloadingbroadcast");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver,
                intentFilter);

    }

    public void setData(String issn, String toolbarMenuItemColor) {

        setJournalIssn(issn);
        // A null or empty color falls back to the hex string of the colorToolBarMenuItem resource.
        setToolbarMenuItemColor(StringUtils.isEmpty(toolbarMenuItemColor) ? UIUtils.getHexStringColor(mContext, R.color.colorToolBarMenuItem) : toolbarMenuItemColor);
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    /**
     * Removes the receiver stored by the latest registration, after which badge updates stop
     * reaching the activity.
     */
    public void unregisterDownloadActionChangeListener(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }


}
