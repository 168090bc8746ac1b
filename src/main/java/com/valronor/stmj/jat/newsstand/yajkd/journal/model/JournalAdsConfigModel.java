/*
 * Mutable bean holding seven independent strings, one for each banner, full-page and skyscraper
 * slot named by its fields; nothing links them or checks their values.
 */
package com.valronor.stmj.jat.newsstand.yajkd.journal.model;

public class JournalAdsConfigModel {
    /**
     * No constructor fills these fields, so each is null until set.
     */
    private String bannerPhone;
    private String bannerTablet;
    private String fullPageLandscapeTablet;
    private String fullPagePortraitLarge;
    private String fullPagePortraitSmall;
    private String fullPagePortraitTablet;
    private String skyScrapperTablet;

    /**
     * Getters return the stored value as it is, null included, and setters overwrite it with any
     * value, null or empty, without checks.
     */
    public String getBannerPhone() {
        return bannerPhone;
    }

    public void setBannerPhone(String bannerPhone) {
        this.bannerPhone = bannerPhone;
    }

    public String getBannerTablet() {
        return bannerTablet;
    }

    public void setBannerTablet(String bannerTablet) {
        this.bannerTablet = bannerTablet;
    }

    public String getFullPageLandscapeTablet() {
        return fullPageLandscapeTablet;
    }

    public void setFullPageLandscapeTablet(String fullPageLandscapeTablet) {
        this.fullPageLandscapeTablet = fullPageLandscapeTablet;
    }

    public String getFullPagePortraitLarge() {
        return fullPagePortraitLarge;
    }

    public void setFullPagePortraitLarge(String fullPagePortraitLarge) {
        this.fullPagePortraitLarge = fullPagePortraitLarge;
    }

    public String getFullPagePortraitSmall() {
        return fullPagePortraitSmall;
    }

    public void setFullPagePortraitSmall(String fullPagePortraitSmall) {
        this.fullPagePortraitSmall = fullPagePortraitSmall;
    }

    public String getFullPagePortraitTablet() {
        return fullPagePortraitTablet;
    }

    public void setFullPagePortraitTablet(String fullPagePortraitTablet) {
        this.fullPagePortraitTablet = fullPagePortraitTablet;
    }

    public String getSkyScrapperTablet() {
        return skyScrapperTablet;
    }

    public void setSkyScrapperTablet(String skyScrapperTablet) {
        this.skyScrapperTablet = skyScrapperTablet;
    }
}
