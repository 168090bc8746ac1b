/*
 * Immutable title and link pair, set once by the constructor without checks and read back through
 * getters.
 */
package com.valronor.stmj.jat.newsstand.yajkd.explore.model;

public class RelatedLinksInfo {
    private String title;
    private String url;

    public RelatedLinksInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
