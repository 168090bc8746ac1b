package com.valronor.stmj.jat.newsstand.yajkd.mostread.model;

/**
 * Model class for holding the download status of most read articles
 */

public class MostReadDownloadStatusModel {
    /**
     * The three values are stored exactly as given. Nothing keeps downloadedArticles within
     * 0..totalArticles.
     */
    private int allArticlesDownloadStatus;              // Variable to hold the download status of all articles in the list
    private int downloadedArticles;                     // Variable to hold the number of articles downloaded
    private int totalArticles;                          // Variable to hold the total number of articles in the list

    /**
     * Parameterized Constructor which will take the download status and the article counts as the arguments
     *
     * @param allArticlesDownloadStatus Download status of all articles
     * @param downloadedArticles        Count of articles downloaded
     * @param totalArticles             Count of articles in the list
     */
    public MostReadDownloadStatusModel(int allArticlesDownloadStatus, int downloadedArticles, int totalArticles) {
        // No range checks are done. For example, (status, 3, 10) records three of ten articles
        // downloaded. The meaning of status comes from whoever builds the model.
        this.allArticlesDownloadStatus = allArticlesDownloadStatus;
        this.downloadedArticles = downloadedArticles;
        this.totalArticles = totalArticles;
    }

    /**
     * Method getter for download status of all articles in the list
     */
    public int getAllArticlesDownloadStatus() {
        return allArticlesDownloadStatus;
    }

    /**
     * Method getter for count of articles downloaded
     */
    public int getDownloadedArticles() {
        return downloadedArticles;
    }

    /**
     * Method getter for total count of articles in the list
     */
    public int getTotalArticles() {
        // totalArticles can be 0, so a caller computing a percentage from these counts must handle
        // that case.
        return totalArticles;
    }

    /**
     * Method setter for download status of all articles in the list
     */
    public void setAllArticlesDownloadStatus(int allArticlesDownloadStatus) {
        this.allArticlesDownloadStatus = allArticlesDownloadStatus;
    }

    /**
     * Method setter for count of articles downloaded
     */
    public void setDownloadedArticles(int downloadedArticles) {
        this.downloadedArticles = downloadedArticles;
    }

    /**
     * Method setter for total count of articles in the list
     */
    public void setTotalArticles(int totalArticles) {
        this.totalArticles = totalArticles;
    }
}
