/*
 * Holds one link entry of a journal, bound by Jackson through its private fields. It carries two
 * title and URL pairs: journalLinkTitle and journalLinkURL come from the keys Journal_Link_Title
 * and Journal_Link_URL, while url and urlTitle come from keys matching their own names. Nothing
 * here fills one pair from the other, so either pair may be null.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class JournalLinkBean implements Serializable {

	private static final long serialVersionUID = 1893522098424513308L;

	/**
	 * The annotation gives the underscored key, so a key spelled journalLinkTitle would be ignored
	 * as unknown.
	 */
	@JsonProperty(value = "Journal_Link_Title")
	private String journalLinkTitle;

	@JsonProperty(value = "Journal_Link_URL")
	private String journalLinkURL;

	private String url;

	private String urlTitle;

	public String getJournalLinkTitle() {
		return journalLinkTitle;
	}

	public String getJournalLinkURL() {
		return journalLinkURL;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlTitle() {
		return urlTitle;
	}

	public void setJournalLinkTitle(String journalLinkTitle) {
		this.journalLinkTitle = journalLinkTitle;
	}

	public void setJournalLinkURL(String journalLinkURL) {
		this.journalLinkURL = journalLinkURL;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlTitle(String urlTitle) {
		this.urlTitle = urlTitle;
	}
}
