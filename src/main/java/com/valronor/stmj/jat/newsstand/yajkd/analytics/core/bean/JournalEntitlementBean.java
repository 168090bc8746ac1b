/*
 * Pairs a journal's ISSN with an entitlement flag, a map of analytics values and a last-modified
 * timestamp. Unlike the other beans here, it is not Parcelable. The map is stored as the object
 * passed in, so later changes to the caller's map show through getAnalyticsMap.
 */
package com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean;

import java.util.Map;

public class JournalEntitlementBean {
    private String journalIssn;
    private Map<String, Object> analyticsMap;
    private boolean isEntitled;
    private long lastModified;

    public JournalEntitlementBean() {
    }

    /**
     * This form leaves lastModified at 0, which cannot be told apart from an explicit zero
     * timestamp.
     */
    public JournalEntitlementBean(String journalIssn, Map<String, Object> analyticsMap, boolean isEntitled) {
        this.journalIssn = journalIssn;
        this.analyticsMap = analyticsMap;
        this.isEntitled = isEntitled;
    }

    public JournalEntitlementBean(String journalIssn, Map<String, Object> analyticsMap, boolean isEntitled, long lastModified) {
        this.journalIssn = journalIssn;
        this.analyticsMap = analyticsMap;
        this.isEntitled = isEntitled;
        this.lastModified = lastModified;
    }

    public Map<String, Object> getAnalyticsMap() {
        return analyticsMap;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isEntitled() {
        return isEntitled;
    }

    public void setAnalyticsMap(Map<String, Object> analyticsMap) {
        this.analyticsMap = analyticsMap;
    }

    public void setEntitled(boolean entitled) {
        isEntitled = entitled;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
