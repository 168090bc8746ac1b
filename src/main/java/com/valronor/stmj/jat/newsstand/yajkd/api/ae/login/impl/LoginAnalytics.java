/*
 * Holds the visitor id and access type that the login reply carries as analytics, bound by Jackson
 * to the dotted keys visitor.userId and visitor.accessType. getMap hands out the same two keys as
 * a plain map, and equality and hashing depend on the user id alone.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.login.impl;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL leaves a null field out of the serialized JSON instead of writing it as null.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "visitor.userId",
        "visitor.accessType"
})
public class LoginAnalytics {

    @JsonProperty("visitor.userId")
    private String visitorUserId;

    @JsonProperty("visitor.accessType")
    private String visitorAccessType;

    public LoginAnalytics() {
    }

    public LoginAnalytics(String visitorUserId, String visitorAccessType) {
        this.visitorUserId = visitorUserId;
        this.visitorAccessType = visitorAccessType;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
			return true;
		}
        if (!(object instanceof LoginAnalytics)) {
			return false;
		}

        LoginAnalytics that = (LoginAnalytics) object;

        // Two instances are equal when their user ids are both null or equal strings; the access
        // type is ignored, so visitor u1 with access types a and b compares equal.
        boolean isEqual = true;
        if (this.getVisitorUserId() != null) {
			isEqual = this.getVisitorUserId().equals(that.getVisitorUserId());
		} else if (that.getVisitorUserId() != null) {
			isEqual = false;
		}
        return isEqual;
    }

    // Builds a new HashMap on each call with both keys always present, even when a value is null.
    public Map<String, String> getMap() {
        Map<String, String> analyticsMap = new HashMap<>();
        analyticsMap.put("visitor.userId", getVisitorUserId());
        analyticsMap.put("visitor.accessType", getVisitorAccessType());
        return analyticsMap;
    }

    @JsonProperty("visitor.accessType")
    public String getVisitorAccessType() {
        return visitorAccessType;
    }

    @JsonProperty("visitor.userId")
    public String getVisitorUserId() {
        return visitorUserId;
    }

    @Override
    public int hashCode() {
        // Hashes the user id only, matching equals, with 0 for a null id.
        return getVisitorUserId() == null ? 0 : getVisitorUserId().hashCode();
    }

    @JsonProperty("visitor.accessType")
    public void setVisitorAccessType(String visitorAccessType) {
        this.visitorAccessType = visitorAccessType;
    }

    @JsonProperty("visitor.userId")
    public void setVisitorUserId(String visitorUserId) {
        this.visitorUserId = visitorUserId;
    }

    @Override
    public String toString() {
        return "{" +
                "visitor.userId='" + visitorUserId + '\'' +
                ", visitor.accessType='" + visitorAccessType + '\'' +
                '}';
    }
}
