/*
 * Mutable record of one issue's download progress. It holds a key, title, total and downloaded
 * counts, article and supplement counters, a DownloadInfo and a downloading flag. Equality and
 * hashing use only the key. Two instances with the same key are therefore interchangeable in sets
 * and maps even when their progress differs.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.model;

import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;

public class AipIssueDownloadsModel {

        private String key;
        /**
         * Both counts are doubles starting at zero. Nothing here keeps downloadedCount at or below
         * totalCount.
         */
        private double totalCount = 0.0;
        private double downloadedCount = 0.0;
        private String title;
        /**
         * The nested counter and DownloadInfo start as fresh instances, so their getters return
         * objects after the no-arg constructor. The setters and the full constructor still accept
         * null.
         */
        private ArticlesSupplementsDownloadModel articlesSupplementsDownloadModel = new ArticlesSupplementsDownloadModel();
        private DownloadInfo downloadInfo = new DownloadInfo();
        private boolean isIssueDownloading;

        /**
         * The key stays null here, so setKey must be called before hashCode or equals, because
         * both call methods on the key.
         */
        public AipIssueDownloadsModel() {

        }

        public AipIssueDownloadsModel(String key) {
            setKey(key);
        }

        /**
         * isIssueDownloading is not among the parameters; it stays false until setIssueDownloading
         * is called.
         */
        public AipIssueDownloadsModel(String key, double totalCount, double downloadedCount, String title, ArticlesSupplementsDownloadModel articlesSupplementsDownloadModel, DownloadInfo downloadInfo) {
            setKey(key);
            setTotalCount(totalCount);
            setDownloadedCount(downloadedCount);
            setTitle(title);
            setArticlesSupplementsDownloadModel(articlesSupplementsDownloadModel);
            setDownloadInfo(downloadInfo);
        }

        public String getKey() {
            return key;
        }

        public double getTotalCount() {
            return totalCount;
        }

        public double getDownloadedCount() {
            return downloadedCount;
        }

        public String getTitle() {
            return title;
        }

        public ArticlesSupplementsDownloadModel getArticlesSupplementsDownloadModel() {
            return articlesSupplementsDownloadModel;
        }

        public DownloadInfo getDownloadInfo() {
            return downloadInfo;
        }

        public void setArticlesSupplementsDownloadModel(ArticlesSupplementsDownloadModel articlesSupplementsDownloadModel) {
            this.articlesSupplementsDownloadModel = articlesSupplementsDownloadModel;
        }

        public void setDownloadInfo(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public void setDownloadedCount(double downloadedCount) {
            this.downloadedCount = downloadedCount;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotalCount(double totalCount) {
            this.totalCount = totalCount;
        }

        @Override
        public int hashCode() {
            // Hashing by key alone matches equals, so changing a model's counts while it sits in a
            // HashSet does not misplace it. Changing the key does.
            return getKey().hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            // The instanceof test lets a subclass instance compare equal to a base instance that
            // has the same key.
            if (!(obj instanceof AipIssueDownloadsModel)) return false;
            AipIssueDownloadsModel model = (AipIssueDownloadsModel) obj;
            // A null key on this side throws; a null key only on the other side gives false.
            return getKey().equals(model.getKey());
        }

        public boolean isIssueDownloading() {
            return isIssueDownloading;
        }

        public void setIssueDownloading(boolean issueDownloading) {
            isIssueDownloading = issueDownloading;
        }
    }
