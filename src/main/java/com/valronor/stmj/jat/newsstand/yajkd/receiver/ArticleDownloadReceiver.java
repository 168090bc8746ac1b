/*
 * Forwards two kinds of download broadcast to one registered listener. Both actions are handled
 * the same way. Each reads a serialized DownloadInfo extra, stamps it with the action that
 * delivered it, and passes it to onArticleDownload. A broadcast is dropped when it has no such
 * extra or no listener has been set.
 */
package com.valronor.stmj.jat.newsstand.yajkd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;

public class ArticleDownloadReceiver extends BroadcastReceiver {
  private OnDownloadStatusChangeListener listener;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }

    // Actions are compared case-insensitively, and any other action is ignored.
    if (intent.getAction().equalsIgnoreCase(
        "com.valronor.stmj.jat.newsstand.yajkd.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO")) {

      final DownloadInfo info = (DownloadInfo) intent.getSerializableExtra(
          "extra_download_info");
      if (listener != null && info != null) {
        // Both branches call the same callback, so the stamped action is the only way the listener
        // can tell a media-info broadcast from a status broadcast.
        info.setDownloadIntentFilterAction(intent.getAction());
        listener.onArticleDownload(info);
      }
    } else if (intent.getAction().equalsIgnoreCase(
        "com.valronor.stmj.jat.newsstand.yajkd.intent.action.GET_DOWNLOADED_ARTICLE_STATUS")) {

      final DownloadInfo info = (DownloadInfo) intent.getSerializableExtra(
          "extra_download_info");
      if (listener != null && info != null) {
        info.setDownloadIntentFilterAction(intent.getAction());
        listener.onArticleDownload(info);
      }
    }
  }

  /**
   * Each call replaces the previous listener; passing null stops forwarding.
   */
  public void setDownloadStatusChangeListener(OnDownloadStatusChangeListener listener) {
    this.listener = listener;
  }

  public interface OnDownloadStatusChangeListener {
    void onArticleDownload(DownloadInfo downloadInfo);
  }
}
