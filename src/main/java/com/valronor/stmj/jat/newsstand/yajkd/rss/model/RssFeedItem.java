/*
 * Plain holder for one feed entry's title and description, set and read through accessors with no
 * checks.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.model;

/**
 * Contains feed item info
 */

public class RssFeedItem {
    private String feedItemTitle;
    private String feedItemDescription;

    public String getFeedItemDescription() {
        return feedItemDescription;
    }

    public String getFeedItemTitle() {
        return feedItemTitle;
    }
    public void setFeedItemDescription(String feedItemDescription) {
        this.feedItemDescription = feedItemDescription;
    }
    public void setFeedItemTitle(String feedItemTitle) {
        this.feedItemTitle = feedItemTitle;
    }
}
