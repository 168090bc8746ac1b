/*
 * Header row for the mixed feed list built by RssFeedPresenter.parseMedicalAlertListForTypes. It
 * holds the shown title (a subcategory or a feed title), the media type, and the feed that
 * produced the header.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.model;

import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;

public class MediaHeaderItem {
    private String title;
    private MedicalAlertType alertType;
    private RssFeedInfo feedModel;

    public MedicalAlertType getAlertType() {
        return alertType;
    }

    public RssFeedInfo getFeedModel() {
        return feedModel;
    }

    public String getTitle() {
        return title;
    }

    public void setAlertType(MedicalAlertType alertType) {
        this.alertType = alertType;
    }

    public void setFeedModel(RssFeedInfo feedModel) {
        this.feedModel = feedModel;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
