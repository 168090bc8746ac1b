package com.valronor.stmj.jat.newsstand.yajkd.bean;

import com.valronor.stmj.jat.newsstand.yajkd.api.ServiceUtils;

import java.io.Serializable;

/**
 * Holds one partner's login links and help text together with the journal it is tied to. All
 * fields are plain values, so an instance serializes as a whole.
 */
public class PartnerBean implements Serializable
{
	/**
	 * Kept fixed so serialized copies stay readable while fields are only added; changing a
	 * field's type still breaks them.
	 */
	private static final long serialVersionUID = 1L;

	private   boolean      forgotPasswordService;
	private   String       journalTitle;
	private   String       journalISSN;
	private   String       journalType;
	private   String       forgotPasswordUrl;
	private   String       partnerId;
	private   String       partnerName;
	private   String 	   dontHaveUsernameUrl;
	private   String       helpText;

	/**
	 * @return Get URL for the "Don't have username" link of a partner
	 */
	public String getDontHaveUsernameUrl()
	{
		return dontHaveUsernameUrl;
	}

	/**
	 * @return Get URL for the "Forgot your password" link
	 */
	public String getForgotPasswordUrl()
	{
		return forgotPasswordUrl;
	}

	public String getHelpText() {
		return helpText;
	}

	/**
	 * @return Get the journal ISSN with a hyphen inserted
	 */
	public String getHyphenJournalISSN()
	{
		// The hyphenated form is derived from the stored ISSN on every call and never cached, so
		// setJournalISSN takes effect at once. getJournalISSN keeps the raw value.
		return ServiceUtils.addHyphenInJournalISSN(this.journalISSN);
	}

	public String getJournalISSN() {
		return journalISSN;
	}

	/**
	 * @return Get the journal title
	 */
	public String getJournalTitle()
	{
		return journalTitle;
	}

	/**
	 * @return Get the journal type
	 */
	public String getJournalType()
	{
		return journalType;
	}

	/**
	 * @return Get the Partner Id
	 */
	public String getPartnerId()
	{
		return partnerId;
	}

	/**
	 * @return Get the Partner name
	 */
	public String getPartnerName()
	{
		return partnerName;
	}

	/**
	 * @return Is forgot password service is configured
	 */
	public boolean isForgotPasswordService()
	{
		return forgotPasswordService;
	}

	/**
	 * Sets the URL for the "Don't have username" link of a partner
	 */
	public void setDontHaveUsernameUrl(String dontHaveUsernameUrl)
	{
		this.dontHaveUsernameUrl = dontHaveUsernameUrl;
	}

	/**
	 * Sets is forgot password service is configured
	 */
	public void setForgotPasswordService(boolean forgotPasswordService)
	{
		this.forgotPasswordService = forgotPasswordService;
	}

	/**
	 * Sets the URL for the "Forgot your password" link
	 */
	public void setForgotPasswordUrl(String forgotPasswordUrl)
	{
		this.forgotPasswordUrl = forgotPasswordUrl;
	}

	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	public void setJournalISSN(String journalISSN) {
		this.journalISSN = journalISSN;
	}

	public void setJournalTitle(String journalTitle) {
		this.journalTitle = journalTitle;
	}

	public void setJournalType(String journalType) {
		this.journalType = journalType;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	
}
