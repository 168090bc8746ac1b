/*
 * Maps one journal entry of the partner list response: its ISSN, title, acronym and the nested
 * "partner" array. Jackson reads and writes the private fields directly because field visibility
 * is ANY. Unknown JSON keys are skipped, and null fields are left out when serializing. Identity
 * rests on the ISSN alone, through equals and hashCode.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.partnerlist.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * It is a java bean representation of partner list json response.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"issn", "title", "acronym", "partner"})
public class PartnerListResponseBean implements Serializable {
    @JsonProperty("issn")
    private String journalIssn;
    @JsonProperty("title")
    private String journalName;
    @JsonProperty("acronym")
    private String journalAcronym;
    // Defaults to an empty list when the key is missing. PartnerListServiceImpl treats a null or
    // empty list as no partners and skips the journal.
    @JsonProperty("partner")
    private List<PartnerResponseBean> partnerList = new ArrayList<>();

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PartnerListResponseBean)) {
            return false;
        }

        final PartnerListResponseBean that = (PartnerListResponseBean) object;
        // Only the ISSN is compared, so two entries with the same ISSN but different titles or
        // partners are equal. Two null ISSNs are also equal.
        return (getJournalIssn() != null) ? getJournalIssn().equals(that.getJournalIssn())
                : that.getJournalIssn() == null;
    }

    public String getJournalAcronym() {
        return journalAcronym;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public List<PartnerResponseBean> getPartnerList() {
        return partnerList;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null ISSN hashes to 0, and any other ISSN hashes to the string's hash.
        return (getJournalIssn() != null) ? getJournalIssn().hashCode() : 0;
    }

    public void setJournalAcronym(final String journalAcronym) {
        this.journalAcronym = journalAcronym;
    }

    public void setJournalIssn(final String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(final String journalName) {
        this.journalName = journalName;
    }

    public void setPartnerList(final List<PartnerResponseBean> partnerList) {
        this.partnerList = partnerList;
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes, including the partner list's own toString output.
        return "PartnerListResponseBean{"
                + "issn='" + journalIssn + '\''
                + ", title='" + journalName + '\''
                + ", acronym='" + journalAcronym + '\''
                + ", partner='" + partnerList + '\''
                + '}';
    }
}
