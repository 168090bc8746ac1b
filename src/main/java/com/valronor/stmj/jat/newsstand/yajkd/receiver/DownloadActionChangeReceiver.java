/*
 * Sends three download broadcasts, matched by action without regard to case, to one
 * OnDownloadActionListener. A details broadcast goes to onDownloadInfoUpdated. A
 * downloading-receiver broadcast goes to the cancel or completed callback depending on its status.
 * A downloading broadcast passes its pending count to the badge callback. Every broadcast must
 * carry a serialized DownloadInfo extra, or it is dropped.
 */
package com.valronor.stmj.jat.newsstand.yajkd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;

public class DownloadActionChangeReceiver extends BroadcastReceiver {
  private OnDownloadActionListener listener;

  @Override public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }
    final DownloadInfo info =
        (DownloadInfo) intent.getSerializableExtra("extra_download_info");
    // This check runs before the action is matched, so even a badge broadcast without a
    // DownloadInfo extra never reaches onDownloadingUpdateBadge.
    if (info == null) {
      return;
    }

    if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOAD_DETAILS")) {
      if (listener != null) {
        info.setDownloadIntentFilterAction(intent.getAction());
        listener.onDownloadInfoUpdated(info);
      }
    } else if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER")) {
      if (listener != null) {
        info.setDownloadIntentFilterAction(intent.getAction());
        // status 45 marks a cancelled download
        if (info.getDownloadStatus() == DownloadConstants.DOWNLOAD_CANCEL) {
          listener.onDownloadCancel(info);
        } else {
          // Any status other than DOWNLOAD_CANCEL is reported here as completed.
          listener.onDownloadCompleted(info);
        }
      }
    } else if (intent.getAction()
        .equalsIgnoreCase("com.valronor.stmj.jat.newsstand.yajkd.downloadingbroadcast")) {
      if (listener != null) {
        info.setDownloadIntentFilterAction(intent.getAction());
        // If the count extra is absent, the badge receives 0.
        final int pendingDownloadCount =
            intent.getIntExtra("extra_total_pending_download_count", 0);
        listener.onDownloadingUpdateBadge(pendingDownloadCount);
      }
    }
  }

  /**
   * Each call replaces the previous listener; passing null silences all four callbacks.
   */
  public void setDownloadActionChangeListener(OnDownloadActionListener listener) {
    this.listener = listener;
  }

  public interface OnDownloadActionListener {
    void onDownloadCancel(DownloadInfo downloadInfo);

    void onDownloadCompleted(DownloadInfo downloadInfo);

    void onDownloadInfoUpdated(DownloadInfo downloadInfo);

    void onDownloadingUpdateBadge(int pendingDownloadCount);
  }
}
