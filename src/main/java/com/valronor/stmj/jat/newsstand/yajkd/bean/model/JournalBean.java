/*
 * Holds one journal's data as Jackson reads it from JSON, with private fields, public getters and
 * setters, and no logic between them. Jackson binds the fields directly because field visibility
 * is ANY, so a JSON key only has to match a field name or its @JsonProperty name, and keys the
 * class does not know are dropped rather than failing the read. Nested data arrives as an
 * IssueBean, a list of JournalLinkBean, a JournalSectionBean, a ThemeModel and a list of
 * PushSegmentBean, each of which holds PushSectionBean entries. Because the class is Serializable,
 * Java serialization walks that whole graph, so every non-transient nested object must be
 * Serializable as well.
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
 * Every field is optional in the JSON. A missing key leaves a String null, an int 0 and a boolean
 * false, and leaves the four initialized object fields at their starting values.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class JournalBean implements Serializable {

	/**
	 * Fixes the stream identity of the class. Changing this value makes instances serialized
	 * earlier fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 972811243218829261L;

	private String abstractSummary;

	private String adBannerPortraitIpad;

	private String adBannerPortraitIphone;

	private String adFullPageLandscapeIpad;

	private String adFullpagePortraitIpad;

	private String adFullpagePortraitIphone4;

	private String adFullpagePortraitIphone5;

	private String adSkyscraperPortraitIpad;

	/**
	 * The JSON key carries the is prefix, but the field and its accessors drop it. Because the
	 * annotation sits on the field, the key stays isAimScopeAvailable even if the field is
	 * renamed.
	 */
	@JsonProperty(value = "isAimScopeAvailable")
	private boolean aimScopeAvailable;

	private String aimScopeHtml;

	/**
	 * The key is renamed to isAipAvailable in the same way as the flag above; it is false when the
	 * key is absent.
	 */
	@JsonProperty(value = "isAipAvailable")
	private boolean aipAvailable;

	/**
	 * Taken as a plain int with no range check, so a missing key reads as 0 and so does an
	 * explicit 0.
	 */
	private int aipBadge;

	private String aipDescription;

	private String aipTitle;

	/**
	 * Stored as given and never compared with any list length in this class, so it can disagree
	 * with the data it counts.
	 */
	private int aipTotalCount;

	private String brandingImageIpadLandscape;

	private String brandingImageIpadLandscapeRetina;

	private String brandingImageIpadPortrait;

	private String brandingImageIpadPortraitRetina;

	/**
	 * Kept as raw text; nothing here parses or checks it as a colour.
	 */
	private String colorCode;

	private String coverImagePath;

	private String editorialHtml;

	/**
	 * Bound from the key isCoverPageAvailable. It is not tied to coverImagePath, so the flag and
	 * the path can disagree.
	 */
	@JsonProperty(value = "isCoverPageAvailable")
	private boolean coverPageAvailable;

	/**
	 * Bound from the key isEditorialAvailable. It is separate from editorialHtml, which may still
	 * be null while this flag is true.
	 */
	@JsonProperty(value = "isEditorialAvailable")
	private boolean editorialAvailable;

	private String freeSubscriptionId;

	/**
	 * Starts as an empty IssueBean so that getIssue returns an object when the JSON has no issue
	 * key. An explicit JSON null or setIssue(null) replaces it with null.
	 */
	private IssueBean issue = new IssueBean();

	/**
	 * Kept as a String exactly as bound; this class does no numeric parsing or currency handling.
	 */
	private String issuePrice;

	private String journalAccessType;

	private String journalDescription;

	private String journalFacebookUrl;

	/**
	 * An int id that is 0 when the key is missing, so 0 cannot tell an absent id from a real one.
	 */
	private int journalId;

	private String journalIssn;

	/**
	 * Starts empty so that callers can iterate it without a null check when the JSON has no
	 * journalLinks key.
	 */
	private List<JournalLinkBean> journalLinks = new ArrayList<JournalLinkBean>();

	/**
	 * Read from the JSON key journalDefaultSection. Unlike the other object fields it has no
	 * initializer, so it is null when that key is absent.
	 */
	@JsonProperty(value = "journalDefaultSection")
	private JournalSectionBean journalSection;

	/**
	 * Read from the JSON key theme and starts as an empty ThemeModel. Nothing in this class keeps
	 * it consistent with themeId below.
	 */
	@JsonProperty(value = "theme")
	private ThemeModel journalTheme = new ThemeModel();

	private String journalTitle;

	private String journalTitleIPhone;

	private String journalTwitterUrl;

	private String journalType;

	/**
	 * Kept as text with no date parsing, so comparing two values here compares strings only.
	 */
	private String lastModified;

	private String medicalAlertsSectionTitle;

	private String oaDisplaySponsorName;

	/**
	 * The int defaults to 0 when absent; the related string fields below stay null.
	 */
	private int oaIdentifier;

	private String oaSinceDate;

	private String oaStatusArchive;

	private String oaStatusDisplay;

	/**
	 * The JSON key is segments, taken from the field name, while the accessors are named
	 * PushSegmentationList, so Java callers and the JSON use different names. The list starts
	 * empty.
	 */
	private List<PushSegmentBean> segments = new ArrayList<PushSegmentBean>();

	/**
	 * Used only as a stored int; this class does no ordering by it.
	 */
	private int sequence;

	private boolean showMedicalAlertsSection;

	private boolean showTopArticleSection;

	private String societyLoginType;

	private String subscriptionId;

	private String subscriptionPrice;

	/**
	 * A bare id beside the journalTheme object; setting one does not update the other.
	 */
	private int themeId;

	public String getAbstractSummary() {
		return abstractSummary;
	}

	public String getAdBannerPortraitIpad() {
		return adBannerPortraitIpad;
	}

	public String getAdBannerPortraitIphone() {
		return adBannerPortraitIphone;
	}

	public String getAdFullPageLandscapeIpad() {
		return adFullPageLandscapeIpad;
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

	public String getAdSkyscraperPortraitIpad() {
		return adSkyscraperPortraitIpad;
	}

	public String getAimScopeHtml() {
		return aimScopeHtml;
	}

	public int getAipBadge() {
		return aipBadge;
	}

	public String getAipDescription() {
		return aipDescription;
	}

	public String getAipTitle() {
		return aipTitle;
	}

	public int getAipTotalCount() {
		return aipTotalCount;
	}

	public String getBrandingImageIpadLandscape() {
		return brandingImageIpadLandscape;
	}

	public String getBrandingImageIpadLandscapeRetina() {
		return brandingImageIpadLandscapeRetina;
	}

	public String getBrandingImageIpadPortrait() {
		return brandingImageIpadPortrait;
	}

	public String getBrandingImageIpadPortraitRetina() {
		return brandingImageIpadPortraitRetina;
	}

	public String getColorCode() {
		return colorCode;
	}

	public String getCoverImagePath() {
		return coverImagePath;
	}

	public String getEditorialHtml() {
		return editorialHtml;
	}

	public String getFreeSubscriptionId() {
		return freeSubscriptionId;
	}

	/**
	 * Returns the held instance itself, so changes made through it change this bean.
	 */
	public IssueBean getIssue() {
		return issue;
	}

	public String getIssuePrice() {
		return issuePrice;
	}

	public String getJournalAccessType() {
		return journalAccessType;
	}

	public String getJournalDescription() {
		return journalDescription;
	}

	public String getJournalFacebookUrl() {
		return journalFacebookUrl;
	}

	public int getJournalId() {
		return journalId;
	}

	public String getJournalIssn() {
		return journalIssn;
	}

	/**
	 * Returns the live list rather than a copy, so adding or removing entries changes this bean.
	 */
	public List<JournalLinkBean> getJournalLinks() {
		return journalLinks;
	}

	public JournalSectionBean getJournalSection() {
		return journalSection;
	}

	public ThemeModel getJournalTheme() {
		return journalTheme;
	}

	public String getJournalTitle() {
		return journalTitle;
	}

	public String getJournalTitleIPhone() {
		return journalTitleIPhone;
	}

	public String getJournalTwitterUrl() {
		return journalTwitterUrl;
	}

	public String getJournalType() {
		return journalType;
	}

	public String getLastModified() {
		return lastModified;
	}

	public String getMedicalAlertsSectionTitle() {
		return medicalAlertsSectionTitle;
	}

	public String getOaDisplaySponsorName() {
		return oaDisplaySponsorName;
	}

	public int getOaIdentifier() {
		return oaIdentifier;
	}

	public String getOaSinceDate() {
		return oaSinceDate;
	}

	public String getOaStatusArchive() {
		return oaStatusArchive;
	}

	public String getOaStatusDisplay() {
		return oaStatusDisplay;
	}

	/**
	 * Reads the segments field. The getter's name differs from the field's, and it also returns
	 * the live list.
	 */
	public List<PushSegmentBean> getPushSegmentationList() {
		return segments;
	}

	public int getSequence() {
		return sequence;
	}

	public String getSocietyLoginType() {
		return societyLoginType;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public String getSubscriptionPrice() {
		return subscriptionPrice;
	}

	public int getThemeId() {
		return themeId;
	}

	public boolean isAimScopeAvailable() {
		return aimScopeAvailable;
	}

	public boolean isAipAvailable() {
		return aipAvailable;
	}

	public boolean isCoverPageAvailable() {
		return coverPageAvailable;
	}

	public boolean isEditorialAvailable() {
		return editorialAvailable;
	}

	public boolean isShowMedicalAlertsSection() {
		return showMedicalAlertsSection;
	}

	public boolean isShowTopArticleSection() {
		return showTopArticleSection;
	}

	public void setAbstractSummary(String abstractSummary) {
		this.abstractSummary = abstractSummary;
	}

	public void setAdBannerPortraitIpad(String adBannerPortraitIpad) {
		this.adBannerPortraitIpad = adBannerPortraitIpad;
	}

	public void setAdBannerPortraitIphone(String adBannerPortraitIphone) {
		this.adBannerPortraitIphone = adBannerPortraitIphone;
	}

	public void setAdFullPageLandscapeIpad(String adFullPageLandscapeIpad) {
		this.adFullPageLandscapeIpad = adFullPageLandscapeIpad;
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

	public void setAdSkyscraperPortraitIpad(String adSkyscraperPortraitIpad) {
		this.adSkyscraperPortraitIpad = adSkyscraperPortraitIpad;
	}

	public void setAimScopeAvailable(boolean aimScopeAvailable) {
		this.aimScopeAvailable = aimScopeAvailable;
	}

	public void setAimScopeHtml(String aimScopeHtml) {
		this.aimScopeHtml = aimScopeHtml;
	}

	public void setAipAvailable(boolean aipAvailable) {
		this.aipAvailable = aipAvailable;
	}

	public void setAipBadge(int aipBadge) {
		this.aipBadge = aipBadge;
	}

	public void setAipDescription(String aipDescription) {
		this.aipDescription = aipDescription;
	}

	public void setAipTitle(String aipTitle) {
		this.aipTitle = aipTitle;
	}

	public void setAipTotalCount(int aipTotalCount) {
		this.aipTotalCount = aipTotalCount;
	}

	public void setBrandingImageIpadLandscape(String brandingImageIpadLandscape) {
		this.brandingImageIpadLandscape = brandingImageIpadLandscape;
	}

	public void setBrandingImageIpadLandscapeRetina(
			String brandingImageIpadLandscapeRetina) {
		this.brandingImageIpadLandscapeRetina = brandingImageIpadLandscapeRetina;
	}

	public void setBrandingImageIpadPortrait(String brandingImageIpadPortrait) {
		this.brandingImageIpadPortrait = brandingImageIpadPortrait;
	}

	public void setBrandingImageIpadPortraitRetina(
			String brandingImageIpadPortraitRetina) {
		this.brandingImageIpadPortraitRetina = brandingImageIpadPortraitRetina;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public void setCoverImagePath(String coverImagePath) {
		this.coverImagePath = coverImagePath;
	}

	public void setCoverPageAvailable(boolean coverPageAvailable) {
		this.coverPageAvailable = coverPageAvailable;
	}

	public void setEditorialAvailable(boolean editorialAvailable) {
		this.editorialAvailable = editorialAvailable;
	}

	public void setEditorialHtml(String editorialHtml) {
		this.editorialHtml = editorialHtml;
	}

	public void setFreeSubscriptionId(String freeSubscriptionId) {
		this.freeSubscriptionId = freeSubscriptionId;
	}

	/**
	 * Stores the reference as given, including null, which removes the non-null starting value.
	 */
	public void setIssue(IssueBean issue) {
		this.issue = issue;
	}

	public void setIssuePrice(String issuePrice) {
		this.issuePrice = issuePrice;
	}

	public void setJournalAccessType(String journalAccessType) {
		this.journalAccessType = journalAccessType;
	}

	public void setJournalDescription(String journalDescription) {
		this.journalDescription = journalDescription;
	}

	public void setJournalFacebookUrl(String journalFacebookUrl) {
		this.journalFacebookUrl = journalFacebookUrl;
	}

	public void setJournalId(int journalId) {
		this.journalId = journalId;
	}

	public void setJournalIssn(String journalIssn) {
		this.journalIssn = journalIssn;
	}

	/**
	 * Keeps the caller's list object itself, so later changes the caller makes to it show up here,
	 * and null is stored as is.
	 */
	public void setJournalLinks(List<JournalLinkBean> journalLinks) {
		this.journalLinks = journalLinks;
	}

	public void setJournalSection(JournalSectionBean journalSection) {
		this.journalSection = journalSection;
	}

	/**
	 * Replaces the whole theme object without touching themeId.
	 */
	public void setJournalTheme(ThemeModel journalTheme) {
		this.journalTheme = journalTheme;
	}

	public void setJournalTitle(String journalTitle) {
		this.journalTitle = journalTitle;
	}

	public void setJournalTitleIPhone(String journalTitleIPhone) {
		this.journalTitleIPhone = journalTitleIPhone;
	}

	public void setJournalTwitterUrl(String journalTwitterUrl) {
		this.journalTwitterUrl = journalTwitterUrl;
	}

	public void setJournalType(String journalType) {
		this.journalType = journalType;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public void setMedicalAlertsSectionTitle(String medicalAlertsSectionTitle) {
		this.medicalAlertsSectionTitle = medicalAlertsSectionTitle;
	}

	public void setOaDisplaySponsorName(String oaDisplaySponsorName) {
		this.oaDisplaySponsorName = oaDisplaySponsorName;
	}

	public void setOaIdentifier(int oaIdentifier) {
		this.oaIdentifier = oaIdentifier;
	}

	public void setOaSinceDate(String oaSinceDate) {
		this.oaSinceDate = oaSinceDate;
	}

	public void setOaStatusArchive(String oaStatusArchive) {
		this.oaStatusArchive = oaStatusArchive;
	}

	public void setOaStatusDisplay(String oaStatusDisplay) {
		this.oaStatusDisplay = oaStatusDisplay;
	}

	/**
	 * Assigns the segments field behind the differently named accessor. The caller's list is kept
	 * by reference.
	 */
	public void setPushSegmentationList(List<PushSegmentBean> segments) {
		this.segments = segments;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setShowMedicalAlertsSection(boolean showMedicalAlertsSection) {
		this.showMedicalAlertsSection = showMedicalAlertsSection;
	}

	public void setShowTopArticleSection(boolean showTopArticleSection) {
		this.showTopArticleSection = showTopArticleSection;
	}

	public void setSocietyLoginType(String societyLoginType) {
		this.societyLoginType = societyLoginType;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public void setSubscriptionPrice(String subscriptionPrice) {
		this.subscriptionPrice = subscriptionPrice;
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}
}
