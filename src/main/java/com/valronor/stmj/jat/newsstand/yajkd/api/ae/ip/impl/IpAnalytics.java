/*
 * Holds the analytics fields of the IP authentication reply and maps dotted JSON names such as
 * visitor.userId to plain Java fields. Jackson binds them through the annotated fields and
 * accessors. getMap flattens the same four values into a String map, which IpAuthServiceImpl turns
 * into a string for IPAuthManager. Equality and hashing look only at the visitor user id.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.impl;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL drops null fields when serializing, and the order list fixes output order to the four
 * dotted keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "visitor.userId",
        "visitor.accessType",
        "account.id",
        "account.name"
})
public class IpAnalytics {

    @JsonProperty("visitor.userId")
    private String visitorUserId;
    @JsonProperty("visitor.accessType")
    private String visitorAccessType;
    @JsonProperty("account.id")
    private String accountId;
    @JsonProperty("account.name")
    private String accountName;

    // The no-arg constructor lets Jackson create the object before calling the setters.
    public IpAnalytics() {
    }

    public IpAnalytics(String visitorUserId, String visitorAccessType, String accountId, String accountName) {
        this.visitorUserId = visitorUserId;
        this.visitorAccessType = visitorAccessType;
        this.accountId = accountId;
        this.accountName = accountName;
    }

    @JsonProperty("visitor.userId")
    public String getVisitorUserId() {
        return visitorUserId;
    }

    @JsonProperty("visitor.userId")
    public void setVisitorUserId(String visitorUserId) {
        this.visitorUserId = visitorUserId;
    }

    @JsonProperty("visitor.accessType")
    public String getVisitorAccessType() {
        return visitorAccessType;
    }

    @JsonProperty("visitor.accessType")
    public void setVisitorAccessType(String visitorAccessType) {
        this.visitorAccessType = visitorAccessType;
    }

    @JsonProperty("account.id")
    public String getAccountId() {
        return accountId;
    }

    @JsonProperty("account.id")
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @JsonProperty("account.name")
    public String getAccountName() {
        return accountName;
    }

    @JsonProperty("account.name")
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public String toString() {
        return "{" +
                "visitor.userId='" + visitorUserId + '\'' +
                ", visitor.accessType='" + visitorAccessType + '\'' +
                ", account.id='" + accountId + '\'' +
                ", account.name='" + accountName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IpAnalytics)) return false;

        IpAnalytics that = (IpAnalytics) o;

        // Instances with the same user id but different access type or account data compare equal,
        // and two null ids also compare equal.
        return getVisitorUserId() != null ? getVisitorUserId().equals(that.getVisitorUserId()) : that.getVisitorUserId() == null;

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the user id, with 0 for null.
        return getVisitorUserId() != null ? getVisitorUserId().hashCode() : 0;
    }


    // Builds a new HashMap on each call with all four keys, null values included, so its size is
    // always 4 and it is never empty; iteration order does not follow the JSON order.
    public Map<String, String> getMap() {
        Map<String, String> mapValue = new HashMap<>();
        mapValue.put("visitor.userId", getVisitorUserId());
        mapValue.put("visitor.accessType", getVisitorAccessType());
        mapValue.put("account.id", getAccountId());
        mapValue.put("account.name", getAccountName());

        return mapValue;
    }
}
