/*
 * Groups the download state of one article: its ArticleInfo, a DownloadInfo record, and separate
 * status and requested values for the article and for its supplements. Every field is a plain
 * get/set pair with no checks or links between fields. Callers must keep the requested flags in
 * line with the status values.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.model;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;

public class ArticleDownloadInfoModel {

    private DownloadInfo downloadInfo;
    /**
     * Status values are plain ints whose meaning is not defined here. Until a setter runs, they
     * are 0 and the flags are false.
     */
    private int articleDownloadStatus;
    private boolean articleDownloadRequested;
    /**
     * Supplement state is held apart from the article's state, so one can be requested or finished
     * while the other is not.
     */
    private int supplementDownloadStatus;
    private boolean supplementDownloadRequested;
    private ArticleInfo articleInfo;

    public int getArticleDownloadStatus() {
        return articleDownloadStatus;
    }

    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public int getSupplementDownloadStatus() {
        return supplementDownloadStatus;
    }

    public boolean isArticleDownloadRequested() {
        return articleDownloadRequested;
    }

    public boolean isSupplementDownloadRequested() {
        return supplementDownloadRequested;
    }

    public void setArticleDownloadRequested(boolean articleDownloadRequested) {
        this.articleDownloadRequested = articleDownloadRequested;
    }

    public void setArticleDownloadStatus(int articleDownloadStatus) {
        this.articleDownloadStatus = articleDownloadStatus;
    }

    public void setArticleInfo(ArticleInfo articleInfo) {
        this.articleInfo = articleInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setSupplementDownloadRequested(boolean supplementDownloadRequested) {
        this.supplementDownloadRequested = supplementDownloadRequested;
    }

    public void setSupplementDownloadStatus(int supplementDownloadStatus) {
        this.supplementDownloadStatus = supplementDownloadStatus;
    }
}
