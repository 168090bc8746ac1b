/*
 * Mutable data holder for eight ad setting strings, with one getter and one setter per field. Only
 * the implicit no-argument constructor exists, so every field starts null. Setters store whatever
 * they receive, null included, with no validation.
 */
package com.valronor.stmj.jat.newsstand.yajkd.app;

/**
 * There is no equals or hashCode, so two instances holding the same values still compare unequal.
 */
public class AppAdsConfigModel {


    /**
     * Fields pair up by ad slot: a splash banner, a multi-journal banner and multi-journal
     * full-page portrait, each with one field per device suffix.
     */
    private String bannerPortraitSplashScreenAdIphone;
    private String bannerPortraitSplashScreenAdIpad;
    private String multiJournalBannerPortraitAdIphone;
    private String multiJournalBannerPortraitAdIpad;
    /**
     * The 4 and 5 suffixed fields are independent. Setting one leaves the other null, so a reader
     * choosing between them must handle either being unset.
     */
    private String multiJournalFullPagePortraitAdIphone4;
    private String multiJournalFullPagePortraitAdIphone5;
    private String multiJournalFullPagePortraitAdIpad;
    /**
     * Only this slot has a landscape field, and it has just one device suffix.
     */
    private String multiJournalFullPageLandscapeAdIpad;

    /**
     * Getters return the stored reference directly. Strings are immutable, so callers cannot
     * change the model through them.
     */
    public String getBannerPortraitSplashScreenAdIpad() {
        return bannerPortraitSplashScreenAdIpad;
    }

    public String getBannerPortraitSplashScreenAdIphone() {
        return bannerPortraitSplashScreenAdIphone;
    }

    public String getMultiJournalBannerPortraitAdIpad() {
        return multiJournalBannerPortraitAdIpad;
    }

    public String getMultiJournalBannerPortraitAdIphone() {
        return multiJournalBannerPortraitAdIphone;
    }

    public String getMultiJournalFullPageLandscapeAdIpad() {
        return multiJournalFullPageLandscapeAdIpad;
    }

    public String getMultiJournalFullPagePortraitAdIpad() {
        return multiJournalFullPagePortraitAdIpad;
    }

    public String getMultiJournalFullPagePortraitAdIphone4() {
        return multiJournalFullPagePortraitAdIphone4;
    }

    public String getMultiJournalFullPagePortraitAdIphone5() {
        return multiJournalFullPagePortraitAdIphone5;
    }

    /**
     * Setters overwrite unconditionally, so calling one twice keeps only the last value.
     */
    public void setBannerPortraitSplashScreenAdIpad(String bannerPortraitSplashScreenAdIpad) {
        this.bannerPortraitSplashScreenAdIpad = bannerPortraitSplashScreenAdIpad;
    }

    public void setBannerPortraitSplashScreenAdIphone(String bannerPortraitSplashScreenAdIphone) {
        this.bannerPortraitSplashScreenAdIphone = bannerPortraitSplashScreenAdIphone;
    }

    public void setMultiJournalBannerPortraitAdIpad(String multiJournalBannerPortraitAdIpad) {
        this.multiJournalBannerPortraitAdIpad = multiJournalBannerPortraitAdIpad;
    }

    public void setMultiJournalBannerPortraitAdIphone(String multiJournalBannerPortraitAdIphone) {
        this.multiJournalBannerPortraitAdIphone = multiJournalBannerPortraitAdIphone;
    }

    public void setMultiJournalFullPageLandscapeAdIpad(String multiJournalFullPageLandscapeAdIpad) {
        this.multiJournalFullPageLandscapeAdIpad = multiJournalFullPageLandscapeAdIpad;
    }

    public void setMultiJournalFullPagePortraitAdIpad(String multiJournalFullPagePortraitAdIpad) {
        this.multiJournalFullPagePortraitAdIpad = multiJournalFullPagePortraitAdIpad;
    }

    public void setMultiJournalFullPagePortraitAdIphone4(String multiJournalFullPagePortraitAdIphone4) {
        this.multiJournalFullPagePortraitAdIphone4 = multiJournalFullPagePortraitAdIphone4;
    }

    public void setMultiJournalFullPagePortraitAdIphone5(String multiJournalFullPagePortraitAdIphone5) {
        this.multiJournalFullPagePortraitAdIphone5 = multiJournalFullPagePortraitAdIphone5;
    }

}
