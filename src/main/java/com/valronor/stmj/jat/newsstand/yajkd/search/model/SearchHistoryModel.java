/*
 * Holds one search history entry's title, fixed when the object is built.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.model;

public class SearchHistoryModel {
    private String title;

    public SearchHistoryModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
