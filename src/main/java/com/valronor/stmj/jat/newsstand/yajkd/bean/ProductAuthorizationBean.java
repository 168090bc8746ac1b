/*
 * Holds the result of one product authorization check: an entitled flag, a description, the
 * journal ISSN, two date strings and usage information, each set and read through a plain accessor
 * with no validation.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean;

import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

public class ProductAuthorizationBean {

	private   String description;
	private   boolean entitled;
	private   String journalIssn;
	private   String subDate;
	private   String compDate;
	private   String usageInfo;
	
	public String getCompDate() {
		return compDate;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getJournalIssn() {
		return journalIssn;
	}
	
	public String getSubDate() {
		return subDate;
	}
	
	public String getUsageInfo() {
		return usageInfo;
	}
	
	public boolean isEntitled() {
		return entitled;
	}

	public void setCompDate(String compDate) {
		this.compDate = compDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEntitled(boolean entitled) {
		this.entitled = entitled;
	}

	/**
	 * Stores the argument only after passing it through
	 * AppUtils.getFormattedIssnIssueAndArticlePii, so getJournalIssn returns that formatted value,
	 * not the raw input.
	 */
	public void setJournalIssn(String journalIssn) {
		this.journalIssn = AppUtils.getFormattedIssnIssueAndArticlePii(journalIssn);
	}

	public void setSubDate(String subDate) {
		this.subDate = subDate;
	}

	public void setUsageInfo(String usageInfo) {
		this.usageInfo = usageInfo;
	}
	
}
