/*
 * Describes one journal's entitlement in the IP authorization reply: its ISSN, a description, an
 * entitled flag and two date strings. IpAutzServiceImpl strips dashes from the ISSN, copies the
 * flag and dates, and stores the description as usage info in an EntitledBean. Equality and
 * hashing use only the ISSN as received, dashes included.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * Extra keys in an entry are skipped rather than failing the parse.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "issn",
        "description",
        "entitled",
        "compDate",
        "subDate"
})
public class IpAutzListResponseEntitledBean implements Serializable {

    // IpAutzServiceImpl calls replaceAll on this value, so each entry it processes must carry an
    // ISSN; for example 1234-567X becomes the key 1234567X.
    @JsonProperty("issn")
    private String journalIssn;
    @JsonProperty("description")
    private String description;
    // A primitive, so a missing entitled key leaves it false.
    @JsonProperty("entitled")
    private boolean entitled;
    @JsonProperty("compDate")
    private String compDate;
    // compDate and subDate are kept as raw strings; nothing here parses them.
    @JsonProperty("subDate")
    private String subDate;

    @JsonProperty("issn")
    public String getJournalIssn() {
        return journalIssn;
    }

    @JsonProperty("issn")
    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("entitled")
    public boolean isEntitled() {
        return entitled;
    }

    @JsonProperty("entitled")
    public void setEntitled(boolean entitled) {
        this.entitled = entitled;
    }

    @JsonProperty("compDate")
    public String getCompDate() {
        return compDate;
    }

    @JsonProperty("compDate")
    public void setCompDate(String compDate) {
        this.compDate = compDate;
    }

    @JsonProperty("subDate")
    public String getSubDate() {
        return subDate;
    }

    @JsonProperty("subDate")
    public void setSubDate(String subDate) {
        this.subDate = subDate;
    }

    @Override
    public String toString() {
        return "{" +
                "issn='" + journalIssn + '\'' +
                ", description='" + description + '\'' +
                ", entitled='" + entitled + '\'' +
                ", compDate='" + compDate + '\'' +
                ", subDate='" + subDate + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IpAutzListResponseEntitledBean)) return false;

        IpAutzListResponseEntitledBean that = (IpAutzListResponseEntitledBean) o;

        // Compares raw ISSNs, so 1234-567X and 1234567X differ here even though both map to the
        // same EntitledBean key.
        return getJournalIssn() != null ? getJournalIssn().equals(that.getJournalIssn()) : that.getJournalIssn() == null;

    }

    @Override
    public int hashCode() {
        // Hashes the raw ISSN to match equals, or 0 when it is null.
        return getJournalIssn() != null ? getJournalIssn().hashCode() : 0;
    }

}
