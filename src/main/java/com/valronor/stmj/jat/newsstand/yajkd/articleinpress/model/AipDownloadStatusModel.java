/*
 * Holds three counts for a bulk article download: an overall status code, the number of articles
 * downloaded and the total. Values are stored exactly as given, with no checks. So nothing keeps
 * downloadedArticles at or below totalArticles, and this class defines no constants for the status
 * code.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model;

public class AipDownloadStatusModel {
    private int allArticlesDownloadStatus;
    private int downloadedArticles;
    private int totalArticles;

    public AipDownloadStatusModel(int allArticlesDownloadStatus, int downloadedArticles, int totalArticles) {
        this.allArticlesDownloadStatus = allArticlesDownloadStatus;
        this.downloadedArticles = downloadedArticles;
        this.totalArticles = totalArticles;
    }

    public int getAllArticlesDownloadStatus() {
        return this.allArticlesDownloadStatus;
    }

    public int getDownloadedArticles() {
        return this.downloadedArticles;
    }

    public int getTotalArticles() {
        return this.totalArticles;
    }

    public void setAllArticlesDownloadStatus(int allArticlesDownloadStatus) {
        this.allArticlesDownloadStatus = allArticlesDownloadStatus;
    }

    public void setDownloadedArticles(int downloadedArticles) {
        this.downloadedArticles = downloadedArticles;
    }

    public void setTotalArticles(int totalArticles) {
        this.totalArticles = totalArticles;
    }
}
