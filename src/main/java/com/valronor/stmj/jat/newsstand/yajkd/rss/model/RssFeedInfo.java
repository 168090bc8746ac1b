/*
 * Describes one configured feed: its id, title, description, URL, alert type, icon and optional
 * subcategory, all filled through setters. RssFeedPresenter sorts these feeds by type and
 * subcategory when it builds list rows, and uses getTypeString as the comparison key.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.model;

import android.graphics.drawable.Drawable;

import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;

/**
 * Contains feed info
 */

public class RssFeedInfo {
    private static final String TYPE_RSS = "RSS";
    private static final String TYPE_URL = "URL";
    private static final String TYPE_VIDEO = "Video";
    private static final String TYPE_AUDIO = "Audio";
    private long feedId;
    private String rssFeedTitle;
    private String rssFeedDescription;
    private String rssFeedUrl;
    private MedicalAlertType rssFeedType;
    private Drawable rssFeedIcon;

    /**
     * A blank or null value means no subcategory, and RssFeedPresenter then groups media feeds by
     * their type string instead.
     */
    private String subCategory;

    public long getFeedId() {
        return feedId;
    }

    public String getRssFeedDescription() {
        return rssFeedDescription;
    }

    public Drawable getRssFeedIcon() {
        return rssFeedIcon;
    }

    public String getRssFeedTitle() {
        return rssFeedTitle;
    }

    public MedicalAlertType getRssFeedType() {
        return rssFeedType;
    }

    public String getRssFeedUrl() {
        return rssFeedUrl;
    }

    public String getSubCategory() {
        return subCategory;
    }

    /**
     * Maps the four handled types to their labels and any other type to an empty string.
     * rssFeedType must be set first, because switching on a null enum throws NullPointerException.
     */
    public String getTypeString(){
        switch (rssFeedType){
            case MEDICAL_ALERT_TYPE_RSS:
                return "RSS";
            case MEDICAL_ALERT_TYPE_URL:
                return "URL";
            case MEDICAL_ALERT_TYPE_VIDEO:
                return "Video";
            case MEDICAL_ALERT_TYPE_AUDIO:
                return "Audio";
        }
        return "";
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public void setRssFeedDescription(String rssFeedDescription) {
        this.rssFeedDescription = rssFeedDescription;
    }

    public void setRssFeedIcon(Drawable rssFeedIcon) {
        this.rssFeedIcon = rssFeedIcon;
    }

    public void setRssFeedTitle(String rssFeedTitle) {
        this.rssFeedTitle = rssFeedTitle;
    }

    public void setRssFeedType(MedicalAlertType rssFeedType) {
        this.rssFeedType = rssFeedType;
    }

    public void setRssFeedUrl(String rssFeedUrl) {
        this.rssFeedUrl = rssFeedUrl;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
}
