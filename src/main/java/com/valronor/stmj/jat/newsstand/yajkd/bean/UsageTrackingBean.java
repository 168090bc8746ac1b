/*
 * Carries the data for one usage-tracking record of an article: the journal ISSN, article id and
 * format given at construction, plus flags, a published date, an auth token, an IP address and
 * primary usage information filled in later through setters.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean;

/**
 * There is no no-argument constructor, so every instance needs the ISSN, article id and format up
 * front.
 */
public class UsageTrackingBean {
	private boolean aip;
	private String articleInfoId;
	private String articlePublishedDate;
	private boolean openAccess;
	private String journalIssn;
	private String format;
	private String authToken;
	private String ipAddress;
	private String primaryUsageInfo;
	
	
	/**
	 * Puts empty strings in ipAddress, authToken and primaryUsageInfo, so those getters return ""
	 * rather than null unless a setter later stores null; articlePublishedDate stays null, and aip
	 * and openAccess stay false until set.
	 */
	public UsageTrackingBean(String journalIssn, String articleInfoId, String format){
		setJournalIssn(journalIssn);
		setArticleInfoId(articleInfoId);
		setFormat(format);
		setIpAddress("");
		setAuthToken("");
		setPrimaryUsageInfo("");
	}
	
	public String getArticleInfoId() {
		return articleInfoId;
	}
	
	public String getArticlePublishedDate() {
		return articlePublishedDate;
	}
	
	public String getAuthToken() {
		return authToken;
	}
	
	public String getFormat() {
		return format;
	}
	
	public String getIpAddress() {
		return ipAddress;
	}
	
	public String getJournalIssn() {
		return journalIssn;
	}
	
	public String getPrimaryUsageInfo() {
		return primaryUsageInfo;
	}
	
	public boolean isAip() {
		return aip;
	}
	
	public boolean isOpenAccess() {
		return openAccess;
	}
	
	public void setAip(boolean aip) {
		this.aip = aip;
	}

	public void setArticleInfoId(String articleInfoId) {
		this.articleInfoId = articleInfoId;
	}

	public void setArticlePublishedDate(String articlePublishedDate) {
		this.articlePublishedDate = articlePublishedDate;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setJournalIssn(String journalIssn) {
		this.journalIssn = journalIssn;
	}

	public void setOpenAccess(boolean openAccess) {
		this.openAccess = openAccess;
	}

	public void setPrimaryUsageInfo(String primaryUsageInfo) {
		this.primaryUsageInfo = primaryUsageInfo;
	}
}
