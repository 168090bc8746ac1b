/*
 * Wraps the IP authorization reply as one list of per-journal entitlement entries under the JSON
 * key multipleIssnBean; IpAutzServiceImpl treats a null or empty list as nothing to merge.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown JSON keys are ignored, and fields are visible to Jackson whatever their access modifier.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "multipleIssnBean"
})
public class IpAutzListResponseBean implements Serializable {
    // Stays null when the key is missing from the reply.
    @JsonProperty("multipleIssnBean")
    private List<IpAutzListResponseEntitledBean> ipAutzResponseEntitledBeanList = null;


    @JsonProperty("multipleIssnBean")
    public List<IpAutzListResponseEntitledBean> getIpAutzResponseEntitledBeanList() {
        return ipAutzResponseEntitledBeanList;
    }

    @JsonProperty("multipleIssnBean")
    public void setIpAutzResponseEntitledBeanList(List<IpAutzListResponseEntitledBean> entitledBeanList) {
        this.ipAutzResponseEntitledBeanList = entitledBeanList;
    }


    @Override
    public String toString() {
        return String.format("multipleIssnBean[%s]", getIpAutzResponseEntitledBeanList());
    }
}
