/*
 * Holds one journal entry of the authorization response: its ISSN, description, entitlement flag
 * and two dates, which stay unparsed strings. Jackson fills it through the annotated fields and
 * accessors and ignores unknown keys. Identity rests on the ISSN alone, so sets and map lookups
 * treat entries with the same ISSN as one entry whatever their other values.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.autz.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
		"issn",
		"description",
		"entitled",
		"compDate",
		"subDate"
})
public class UserAutzListResponseEntitledBean {

	@JsonProperty("issn")
	private String journalIssn;
	@JsonProperty("description")
	private String description;
	// This is a primitive, so an entry without "entitled" reads as false.
	@JsonProperty("entitled")
	private boolean entitled;
	@JsonProperty("compDate")
	private String compDate;
	@JsonProperty("subDate")
	private String subDate;

	@JsonProperty("compDate")
	public String getCompDate() {
		return compDate;
	}

	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	@JsonProperty("issn")
	public String getJournalIssn() {
		return journalIssn;
	}

	@JsonProperty("subDate")
	public String getSubDate() {
		return subDate;
	}

	@JsonProperty("entitled")
	public boolean isEntitled() {
		return entitled;
	}

	@JsonProperty("compDate")
	public void setCompDate(String compDate) {
		this.compDate = compDate;
	}

	@JsonProperty("description")
	public void setDescription(String description) {
		this.description = description;
	}

	@JsonProperty("entitled")
	public void setEntitled(boolean entitled) {
		this.entitled = entitled;
	}

	@JsonProperty("issn")
	public void setJournalIssn(String journalIssn) {
		this.journalIssn = journalIssn;
	}

	@JsonProperty("subDate")
	public void setSubDate(String subDate) {
		this.subDate = subDate;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof UserAutzListResponseEntitledBean)) {
			return false;
		}
		UserAutzListResponseEntitledBean entitledBean = (UserAutzListResponseEntitledBean) o;
		// Only the ISSNs are compared, and two null ISSNs count as equal; entitlement, description
		// and dates play no part.
		return getJournalIssn() != null ?
				getJournalIssn().equals(entitledBean.getJournalIssn())
				: entitledBean.getJournalIssn() == null;
	}

	@Override
	public int hashCode() {
		// Matches equals: a null ISSN hashes to 0, and entries that differ only in description,
		// flag or dates share a hash.
		return getJournalIssn() != null ? getJournalIssn().hashCode(): 0;
	}

	@Override
	public String toString() {
		return "{issn='" + journalIssn + '\''
				+ ", description='" + description + '\''
				+ ", entitled='" + entitled + '\''
				+ ", compDate='" + compDate + '\''
				+ ", subDate='" + subDate + '\''
				+ '}';
	}
}
