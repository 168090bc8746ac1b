/*
 * Immutable holder for a description and two link strings, set once by the constructor without
 * checks, so any of them may be null, and read back only through getters.
 */
package com.valronor.stmj.jat.newsstand.yajkd.explore.model;

public class AboutInfo {
    private String description;
    private String facebookUrl;
    private String twitterUrl;

    public AboutInfo(String description, String facebookUrl, String twitterUrl) {
        this.description = description;
        this.facebookUrl = facebookUrl;
        this.twitterUrl = twitterUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }
}
