/*
 * Holds the total and downloaded counts for articles and for supplements, all zero by default.
 * Nothing checks the values, so a downloaded count can exceed its total or go negative if a caller
 * sets it that way.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.model;

public class ArticlesSupplementsDownloadModel {
    private  int totalArticles=0;
    private  int downloadedArticles=0;
    private int totalSupplements=0;
    private int downloadedSupplements=0;
    public  ArticlesSupplementsDownloadModel(){

    }
    /**
     * The parameters interleave totals and downloaded counts: articles total, articles downloaded,
     * supplements total, supplements downloaded. Swapping two neighbours still compiles but puts
     * the counts in the wrong fields.
     */
    public  ArticlesSupplementsDownloadModel(int totalArticles,int downloadedArticles,int totalSupplements,int downloadedSupplements){
        setTotalArticles(totalArticles);
        setDownloadedArticles(downloadedArticles);
        setTotalSupplements(totalSupplements);
        setDownloadedSupplements(downloadedSupplements);
    }
    public int getDownloadedArticles() {
        return downloadedArticles;
    }

    public int getDownloadedSupplements() {
        return downloadedSupplements;
    }

    public int getTotalArticles() {
        return totalArticles;
    }

    public int getTotalSupplements() {
        return totalSupplements;
    }

    public void setDownloadedArticles(int downloadedArticles) {
        this.downloadedArticles = downloadedArticles;
    }

    public void setDownloadedSupplements(int downloadedSupplements) {
        this.downloadedSupplements = downloadedSupplements;
    }

    public void setTotalArticles(int totalArticles) {
        this.totalArticles = totalArticles;
    }

    public void setTotalSupplements(int totalSupplements) {
        this.totalSupplements = totalSupplements;
    }
}
