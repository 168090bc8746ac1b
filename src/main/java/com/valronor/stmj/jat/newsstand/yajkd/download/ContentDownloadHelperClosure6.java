/*
 * Single-result observer that receives the download info list and hands it, with the captured
 * context and issuePii, to ContentDownloadHelper.beginDownloadForIssueArticleFullText. Errors are
 * dropped without any action. Both paths dispose the observer, and the finally block disposes it
 * even when the download call throws.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

class ContentDownloadHelperClosure6 extends DisposableSingleObserver<List<DownloadInfo>> {
    final ContentDownloadHelper contentDownloadHelper;
    final Context context;
    final String issuePii;

    ContentDownloadHelperClosure6(ContentDownloadHelper contentDownloadHelper, Context context, String issuePii) {
        this.contentDownloadHelper = contentDownloadHelper;
        this.context = context;
        this.issuePii = issuePii;
    }

    @Override
    public void onError(Throwable e) {
        dispose();
    }

    @Override
    public void onSuccess(List<DownloadInfo> downloadInfoList) {
        try {
            contentDownloadHelper.beginDownloadForIssueArticleFullText(context, downloadInfoList, issuePii);
        } finally {
            dispose();
        }
    }
}
