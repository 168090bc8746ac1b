/*
 * Holds a snapshot of an issue's article download progress: an overall status code plus counts of
 * downloaded and total articles, set by the constructor and changeable through setters.
 */
package com.valronor.stmj.jat.newsstand.yajkd.latestissue.model;

public class LatestIssueDownloadStatusModel {
    private int allArticlesDownloadStatus;
    /**
     * Nothing here checks that downloadedArticles stays between 0 and totalArticles, and
     * totalArticles may be 0, so a caller turning these into a fraction, such as 3 of 12 giving
     * 0.25, must guard the zero case.
     */
    private int downloadedArticles;
    private int totalArticles;

    /**
     * Constructor to initialize required member fields.
     *
     * @param allArticlesDownloadStatus current download status.
     * @param downloadedArticles        number of articles downloaded.
     * @param totalArticles             number of articles.
     */
    public LatestIssueDownloadStatusModel(int allArticlesDownloadStatus, int downloadedArticles, int totalArticles) {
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
