/*
 * Mutable settings model holding update prompt text, two link URLs, eight ad strings, a
 * society-links flag and three integer intervals. It can be filled through the full constructor,
 * or built empty and populated by setters. Neither path validates, trims or converts anything, so
 * each field holds exactly what the caller passed.
 */
package com.valronor.stmj.jat.newsstand.yajkd.app;

/**
 * No equals, hashCode or toString override, so instances compare by identity and log as the
 * default object string.
 */
public class AppConfigModel {

    /**
     * The four update fields are independent Strings, and nothing requires them to be set
     * together. updateVersion stays a String, so version comparison is left to the reader; plain
     * string order would rank 2.10 below 2.9.
     */
    private String updateTitle;
    private String updateLink;
    private String updateDesc;
    private String updateVersion;

    /**
     * Stored as raw Strings with no URL parsing, so a malformed value only shows up where it is
     * used.
     */
    private String facebookUrl;
    private String twitterUrl;

    /**
     * These eight ad fields line up slot for slot with the eight in AppAdsConfigModel under
     * different names, but neither class converts to the other.
     */
    private String adPhonePortraitSplashBannerAd;
    private String adTabletPortraitSplashBannerAd;

    private String adPhonePortraitBannerAd;
    private String adTabletPortraitBannerAd;

    private String adPhone4PortraitFullPageAd;
    private String adPhone5PortraitFullPageAd;
    private String adTabletPortraitFullPageAd;
    private String adTabletLandscapeFullPageAd;

    /**
     * A primitive, so the empty constructor leaves it false. Its accessors follow the boolean bean
     * pattern, so bean-style readers see the property as societyLinksAvailable.
     */
    private boolean isSocietyLinksAvailable;

    /**
     * The three intervals are plain ints with no unit in the code and no range check. They are 0
     * after the empty constructor, and zero or negative values pass through unchanged.
     */
    private int localTimerInterval;
    private int ipTimeOutInterval;
    private int loginTimeOutInterval;

    /**
     * Leaves every String null, the flag false and all three intervals 0 until setters fill them.
     */
    public AppConfigModel() {
    }

    /**
     * Fourteen of the eighteen arguments are Strings in field declaration order. Swapping two,
     * such as the phone and tablet banner values, still compiles and silently stores them in the
     * wrong fields.
     */
    public AppConfigModel(String updateTitle, String updateLink, String updateDesc, String updateVersion,
                          String facebookUrl, String twitterUrl, String adPhonePortraitSplashBannerAd,
                          String adTabletPortraitSplashBannerAd, String adPhonePortraitBannerAd,
                          String adTabletPortraitBannerAd, String adPhone4PortraitFullPageAd,
                          String adPhone5PortraitFullPageAd, String adTabletPortraitFullPageAd,
                          String adTabletLandscapeFullPageAd, boolean isSocietyLinksAvailable,
                          int localTimerInterval, int ipTimeOutInterval, int loginTimeOutInterval) {

        this.updateTitle = updateTitle;
        this.updateLink = updateLink;
        this.updateDesc = updateDesc;
        this.updateVersion = updateVersion;
        this.facebookUrl = facebookUrl;
        this.twitterUrl = twitterUrl;
        this.adPhonePortraitSplashBannerAd = adPhonePortraitSplashBannerAd;
        this.adTabletPortraitSplashBannerAd = adTabletPortraitSplashBannerAd;
        this.adPhonePortraitBannerAd = adPhonePortraitBannerAd;
        this.adTabletPortraitBannerAd = adTabletPortraitBannerAd;
        this.adPhone4PortraitFullPageAd = adPhone4PortraitFullPageAd;
        this.adPhone5PortraitFullPageAd = adPhone5PortraitFullPageAd;
        this.adTabletPortraitFullPageAd = adTabletPortraitFullPageAd;
        this.adTabletLandscapeFullPageAd = adTabletLandscapeFullPageAd;
        this.isSocietyLinksAvailable = isSocietyLinksAvailable;
        this.localTimerInterval = localTimerInterval;
        this.ipTimeOutInterval = ipTimeOutInterval;
        this.loginTimeOutInterval = loginTimeOutInterval;
    }

    /**
     * Accessors are sorted by name rather than grouped like the fields. Each one simply returns or
     * overwrites its stored value.
     */
    public String getAdPhone4PortraitFullPageAd() {
        return adPhone4PortraitFullPageAd;
    }

    public String getAdPhone5PortraitFullPageAd() {
        return adPhone5PortraitFullPageAd;
    }

    public String getAdPhonePortraitBannerAd() {
        return adPhonePortraitBannerAd;
    }

    public String getAdPhonePortraitSplashBannerAd() {
        return adPhonePortraitSplashBannerAd;
    }

    public String getAdTabletLandscapeFullPageAd() {
        return adTabletLandscapeFullPageAd;
    }

    public String getAdTabletPortraitBannerAd() {
        return adTabletPortraitBannerAd;
    }

    public String getAdTabletPortraitFullPageAd() {
        return adTabletPortraitFullPageAd;
    }

    public String getAdTabletPortraitSplashBannerAd() {
        return adTabletPortraitSplashBannerAd;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public int getIpTimeOutInterval() {
        return ipTimeOutInterval;
    }

    public int getLocalTimerInterval() {
        return localTimerInterval;
    }

    public int getLoginTimeOutInterval() {
        return loginTimeOutInterval;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public boolean isSocietyLinksAvailable() {
        return isSocietyLinksAvailable;
    }

    public void setAdPhone4PortraitFullPageAd(String adPhone4PortraitFullPageAd) {
        this.adPhone4PortraitFullPageAd = adPhone4PortraitFullPageAd;
    }

    public void setAdPhone5PortraitFullPageAd(String adPhone5PortraitFullPageAd) {
        this.adPhone5PortraitFullPageAd = adPhone5PortraitFullPageAd;
    }

    public void setAdPhonePortraitBannerAd(String adPhonePortraitBannerAd) {
        this.adPhonePortraitBannerAd = adPhonePortraitBannerAd;
    }

    public void setAdPhonePortraitSplashBannerAd(String adPhonePortraitSplashBannerAd) {
        this.adPhonePortraitSplashBannerAd = adPhonePortraitSplashBannerAd;
    }

    public void setAdTabletLandscapeFullPageAd(String adTabletLandscapeFullPageAd) {
        this.adTabletLandscapeFullPageAd = adTabletLandscapeFullPageAd;
    }

    public void setAdTabletPortraitBannerAd(String adTabletPortraitBannerAd) {
        this.adTabletPortraitBannerAd = adTabletPortraitBannerAd;
    }

    public void setAdTabletPortraitFullPageAd(String adTabletPortraitFullPageAd) {
        this.adTabletPortraitFullPageAd = adTabletPortraitFullPageAd;
    }

    public void setAdTabletPortraitSplashBannerAd(String adTabletPortraitSplashBannerAd) {
        this.adTabletPortraitSplashBannerAd = adTabletPortraitSplashBannerAd;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public void setIpTimeOutInterval(int ipTimeOutInterval) {
        this.ipTimeOutInterval = ipTimeOutInterval;
    }

    public void setLocalTimerInterval(int localTimerInterval) {
        this.localTimerInterval = localTimerInterval;
    }

    public void setLoginTimeOutInterval(int loginTimeOutInterval) {
        this.loginTimeOutInterval = loginTimeOutInterval;
    }

    /**
     * Assigns without this. because the parameter name differs from the field name
     * isSocietyLinksAvailable.
     */
    public void setSocietyLinksAvailable(boolean societyLinksAvailable) {
        isSocietyLinksAvailable = societyLinksAvailable;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setUpdateLink(String updateLink) {
        this.updateLink = updateLink;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }
}
