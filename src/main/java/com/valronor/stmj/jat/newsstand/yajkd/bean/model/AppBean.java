/*
 * Application configuration record filled from JSON: titles and a description, per-device ad image
 * strings, timing intervals, update-link fields, medical-alert and society settings, society
 * links, journals and a theme. The constructor and setAppTheme keep appTheme non-null, while the
 * two lists start empty but their setters store whatever reference they receive, null included.
 * The update-version getter and setter both go through androidForceUpgradeVersion, and the class
 * is also Serializable for Java serialization.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Field visibility ANY lets Jackson bind the private fields directly, and ignoreUnknown makes it
 * skip JSON keys that match no property instead of throwing.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppBean implements Serializable {

    /**
     * Fixed serialization version: Java serialization rejects saved AppBean data whose version
     * differs, so change it only when old serialized forms must no longer load.
     */
    private static final long serialVersionUID = -4607153280013764285L;
    private int appId;
    private String description;
    private String appTitle;
    private String appTitleIPhone;
    private String lastModified;
    private String adBannerPortraitIpad;
    private String adBannerPortraitIphone;
    private String adBannerPortraitSplashIPhone;
    private String adBannerPortraitSplashIpad;
    private String adFullpageLandscapeIpad;
    private String adFullpagePortraitIpad;
    private String adFullpagePortraitIphone4;
    private String adFullpagePortraitIphone5;
    /**
     * Starts at 0 explicitly, which matches the int default; the class gives no unit for this or
     * the other interval fields, and the setters accept any int, negatives included.
     */
    private int localTimeInterval = 0;
    private String updateVersion;
    private String updateLinkTitle;
    private String updateLinkDescription;
    private String updateLinkUrl;
    private int adInterval;
    private int ipTimeoutInterval;
    private int loginTimeoutInterval;
    private boolean showMedicalAlertsSection;
    private String medicalAlertsSectionTitle;
    private String soceityFacebookUrl;
    private String soceityTwitterUrl;
    private boolean societyInfoAvailable;
    private List<SocietyLinkBean> societyLinks;
    private List<JournalBean> journals;
    /**
     * Binds the JSON key "theme" to appTheme instead of using the field name.
     */
    @JsonProperty("theme")
    private ThemeModel appTheme;
    /**
     * Backs both getUpdateVersion and setUpdateVersion.
     */
    private String androidForceUpgradeVersion;


    /**
     * Starts with a new ThemeModel and empty ArrayLists, so a fresh bean, including one Jackson
     * creates through this constructor before filling it, has no null theme or list until a setter
     * replaces them.
     */
    public AppBean() {
        this.appTheme = new ThemeModel();
        this.societyLinks = new ArrayList<>();
        this.journals = new ArrayList<>();
    }

    public String getAdBannerPortraitIpad() {
        return adBannerPortraitIpad;
    }

    public String getAdBannerPortraitIphone() {
        return adBannerPortraitIphone;
    }

    public String getAdBannerPortraitSplashIPhone() {
        return adBannerPortraitSplashIPhone;
    }

    public String getAdBannerPortraitSplashIpad() {
        return adBannerPortraitSplashIpad;
    }

    public String getAdFullpageLandscapeIpad() {
        return adFullpageLandscapeIpad;
    }

    public String getAdFullpagePortraitIpad() {
        return adFullpagePortraitIpad;
    }

    public String getAdFullpagePortraitIphone4() {
        return adFullpagePortraitIphone4;
    }

    public String getAdFullpagePortraitIphone5() {
        return adFullpagePortraitIphone5;
    }

    public int getAdInterval() {
        return adInterval;
    }

    public int getAppId() {
        return appId;
    }

    /**
     * Returns the theme by reference, so a caller that modifies it changes this bean's theme.
     */
    public ThemeModel getAppTheme() {
        return this.appTheme;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppTitleIPhone() {
        return appTitleIPhone;
    }

    public String getDescription() {
        return description;
    }

    public int getIpTimeoutInterval() {
        return ipTimeoutInterval;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing journals through it
     * changes this bean.
     */
    public List<JournalBean> getJournals() {
        return journals;
    }

    public String getLastModified() {
        return lastModified;
    }

    public int getLocalTimeInterval() {
        return localTimeInterval;
    }

    public int getLoginTimeoutInterval() {
        return loginTimeoutInterval;
    }

    public String getMedicalAlertsSectionTitle() {
        return medicalAlertsSectionTitle;
    }

    public String getSoceityFacebookUrl() {
        return soceityFacebookUrl;
    }

    public String getSoceityTwitterUrl() {
        return soceityTwitterUrl;
    }

    /**
     * As with getJournals, the live list is returned, and it is null after setSocietyLinks(null).
     */
    public List<SocietyLinkBean> getSocietyLinks() {
        return societyLinks;
    }

    public String getUpdateLinkDescription() {
        return updateLinkDescription;
    }

    public String getUpdateLinkTitle() {
        return updateLinkTitle;
    }

    public String getUpdateLinkUrl() {
        return updateLinkUrl;
    }

    /**
     * Returns androidForceUpgradeVersion, the value that setUpdateVersion stores.
     */
    public String getUpdateVersion() {
        return androidForceUpgradeVersion;
    }

    public boolean isShowMedicalAlertsSection() {
        return showMedicalAlertsSection;
    }

    public boolean isSocietyInfoAvailable() {
        return societyInfoAvailable;
    }

    public void setAdBannerPortraitIpad(String adBannerPortraitIpad) {
        this.adBannerPortraitIpad = adBannerPortraitIpad;
    }

    public void setAdBannerPortraitIphone(String adBannerPortraitIphone) {
        this.adBannerPortraitIphone = adBannerPortraitIphone;

    }

    public void setAdBannerPortraitSplashIPhone(
            String adBannerPortraitSplashIPhone) {
        this.adBannerPortraitSplashIPhone = adBannerPortraitSplashIPhone;
    }

    public void setAdBannerPortraitSplashIpad(String adBannerPortraitSplashIpad) {
        this.adBannerPortraitSplashIpad = adBannerPortraitSplashIpad;
    }

    public void setAdFullpageLandscapeIpad(String adFullpageLandscapeIpad) {
        this.adFullpageLandscapeIpad = adFullpageLandscapeIpad;
    }

    public void setAdFullpagePortraitIpad(String adFullpagePortraitIpad) {
        this.adFullpagePortraitIpad = adFullpagePortraitIpad;
    }

    public void setAdFullpagePortraitIphone4(String adFullpagePortraitIphone4) {
        this.adFullpagePortraitIphone4 = adFullpagePortraitIphone4;

    }

    public void setAdFullpagePortraitIphone5(String adFullpagePortraitIphone5) {
        this.adFullpagePortraitIphone5 = adFullpagePortraitIphone5;
    }

    public void setAdInterval(int adInterval) {
        this.adInterval = adInterval;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppTheme(ThemeModel appTheme) {
        // Replaces a null argument with a new ThemeModel, so after this call getAppTheme returns a
        // non-null theme; a non-null argument is kept by reference.
        this.appTheme = appTheme != null ? appTheme : new ThemeModel();
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppTitleIPhone(String appTitleIPhone) {
        this.appTitleIPhone = appTitleIPhone;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIpTimeoutInterval(int ipTimeoutInterval) {
        this.ipTimeoutInterval = ipTimeoutInterval;
    }

    /**
     * Stores the reference as given, with no copy or null check; passing null makes getJournals
     * return null, and later changes to the caller's list show through here.
     */
    public void setJournals(List<JournalBean> journals) {
        this.journals = journals;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setLocalTimeInterval(int localTimeInterval) {
        this.localTimeInterval = localTimeInterval;
    }

    public void setLoginTimeoutInterval(int loginTimeoutInterval) {
        this.loginTimeoutInterval = loginTimeoutInterval;
    }

    public void setMedicalAlertsSectionTitle(String medicalAlertsSectionTitle) {
        this.medicalAlertsSectionTitle = medicalAlertsSectionTitle;
    }

    public void setShowMedicalAlertsSection(boolean showMedicalAlertsSection) {
        this.showMedicalAlertsSection = showMedicalAlertsSection;
    }

    public void setSoceityFacebookUrl(String soceityFacebookUrl) {
        this.soceityFacebookUrl = soceityFacebookUrl;
    }

    public void setSoceityTwitterUrl(String soceityTwitterUrl) {
        this.soceityTwitterUrl = soceityTwitterUrl;
    }

    /**
     * The parameter is named isSocietyInfoAvailable but writes societyInfoAvailable, the field
     * that isSocietyInfoAvailable() reads.
     */
    public void setSocietyInfoAvailable(boolean isSocietyInfoAvailable) {
        this.societyInfoAvailable = isSocietyInfoAvailable;
    }

    /**
     * Same rule as setJournals: the reference is kept unchanged and null is stored as null.
     */
    public void setSocietyLinks(List<SocietyLinkBean> societyLinks) {
        this.societyLinks = societyLinks;
    }

    public void setUpdateLinkDescription(String updateLinkDescription) {
        this.updateLinkDescription = updateLinkDescription;
    }

    public void setUpdateLinkTitle(String updateLinkTitle) {
        this.updateLinkTitle = updateLinkTitle;
    }

    public void setUpdateLinkUrl(String updateLinkUrl) {
        this.updateLinkUrl = updateLinkUrl;
    }

    /**
     * Writes androidForceUpgradeVersion; because Jackson uses a setter in preference to a field
     * for the same property, a JSON updateVersion value also arrives here.
     */
    public void setUpdateVersion(String updateVersion) {
        this.androidForceUpgradeVersion = updateVersion;
    }

}
