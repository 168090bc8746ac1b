/*
 * Holds the settings for one ad slot as plain mutable fields with no validation: its id, type,
 * level, accepted sizes and an availability flag.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean;

import com.google.android.gms.ads.AdSize;

/**
 * Keeps the ad data which is used to load the ad.
 */


public class AdDetail {

    private String adId;
    private AdType adType;
    private AdLevel adLevel;
    /**
     * Stays null until setAdSizes is called.
     */
    private AdSize[] adSizes;
    /**
     * Defaults to false.
     */
    private boolean available;

    public enum AdLevel {
        AD_LEVEL_APP, AD_LEVEL_JOURNAL
    }

    public enum AdType {
        AD_TYPE_SKYSCRAPER, AD_TYPE_BANNER, AD_TYPE_FULL_PAGE, AD_TYPE_SPLASH
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public AdLevel getAdLevel() {
        return adLevel;
    }

    public void setAdLevel(AdLevel adLevel) {
        this.adLevel = adLevel;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    /**
     * Because the parameter is varargs, a call with no arguments stores an empty array, not null.
     * Passing an existing array stores that same array, so later edits to it show up here.
     */
    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
