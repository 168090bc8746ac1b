/*
 * Top-level Jackson mapping of the partner list response. Its "journal" array becomes a list of
 * per-journal entries, which PartnerListServiceImpl reads.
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
 * Java bean to hold partner list json.
 */

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"journal"})
public class PartnerListObjectResponseBean implements Serializable {
    // Starts as an empty list, so a response with no "journal" key still gives an empty list. A
    // setter call can replace it with null, and the service checks for that case.
    @JsonProperty("journal")
    private List<PartnerListResponseBean> partnerListResponseBeanList = new ArrayList<>();

    public List<PartnerListResponseBean> getPartnerListResponseBeanList() {
        return partnerListResponseBeanList;
    }

    public void setPartnerListResponseBeanList(List<PartnerListResponseBean> partnerListResponseBeanList) {
        this.partnerListResponseBeanList = partnerListResponseBeanList;
    }

    @Override
    public String toString() {
        // Delegates to the list's toString, which prints each element's own toString inside the
        // brackets.
        return "journal[" + partnerListResponseBeanList + ']';
    }
}
