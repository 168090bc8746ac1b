/*
 * Plain holder tying an issue, identified by ISSN and issue PII, to the download records of its
 * articles and to the total article count of the issue.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.model;

import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;

import java.util.List;

public class IssueDownloadModel {

    private String issn;
    /**
     * Stored by reference and null until set.
     */
    private List<DownloadInfo> downloadInfoList;
    /**
     * Set separately from downloadInfoList; nothing here ties it to that list's size.
     */
    private int totalArticlesInIssue;
    private String issuePii;

    public List<DownloadInfo> getDownloadInfoList() {
        return downloadInfoList;
    }

    public void setDownloadInfoList(List<DownloadInfo> downloadInfoList) {
        this.downloadInfoList = downloadInfoList;
    }

    public String getIssn() {
        return issn;
    }

    public void setIssn(String issn) {
        this.issn = issn;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public int getTotalArticlesInIssue() {
        return totalArticlesInIssue;
    }

    public void setTotalArticlesInIssue(int totalArticlesInIssue) {
        this.totalArticlesInIssue = totalArticlesInIssue;
    }

}
