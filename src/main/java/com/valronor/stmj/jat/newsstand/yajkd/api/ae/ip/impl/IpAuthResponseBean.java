/*
 * Carries the JSON body of the IP authentication reply. It holds identity fields, session,
 * anonymity mode, auth token, usage info, IP address, organization and banner text as strings,
 * plus a nested analytics object that deserializes into IpAnalytics. IpAuthServiceImpl copies
 * these values into the IPAuthManager singleton. It checks anonymity for ANON_IP to decide IP
 * authentication and stores authToken in shared preferences. Equality and hashing use only userId.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.impl;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL omits null properties when serializing. The order list affects output order only, not
 * parsing. No ignoreUnknown is set here, so whether unlisted keys are accepted depends on the
 * mapper's configuration.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "login",
        "session",
        "email",
        "firstName",
        "lastName",
        "titleId",
        "anonymity",
        "authToken",
        "authUsageInfo",
        "ipAddress",
        "organizationName",
        "bannerText",
        "idp",
        "analytics"
})
public class IpAuthResponseBean {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("login")
    private String login;
    @JsonProperty("session")
    private String session;
    @JsonProperty("email")
    private String email;
    @JsonProperty("firstName")
    private String firstName;
    @JsonProperty("lastName")
    private String lastName;
    @JsonProperty("titleId")
    private String titleId;
    // IpAuthServiceImpl treats the user as IP authenticated only when this value equals ANON_IP
    // exactly, including case.
    @JsonProperty("anonymity")
    private String anonymity;
    // Saved to shared preferences after each reply and sent back as the authtoken header on the
    // next authentication call.
    @JsonProperty("authToken")
    private String authToken;
    @JsonProperty("authUsageInfo")
    private String authUsageInfo;
    // Copied into IPAuthManager as the authenticated IP address.
    @JsonProperty("ipAddress")
    private String ipAddress;
    @JsonProperty("organizationName")
    private String organizationName;
    @JsonProperty("bannerText")
    private String bannerText;
    @JsonProperty("idp")
    private String idp;
    // The JSON key analytics maps to a field with a different name; the accessors below carry the
    // same key, so Jackson pairs them.
    @JsonProperty("analytics")
    private IpAnalytics ipAnalytics;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("login")
    public String getLogin() {
        return login;
    }

    @JsonProperty("login")
    public void setLogin(String login) {
        this.login = login;
    }

    @JsonProperty("session")
    public String getSession() {
        return session;
    }

    @JsonProperty("session")
    public void setSession(String session) {
        this.session = session;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("firstName")
    public String getFirstName() {
        return firstName;
    }

    @JsonProperty("firstName")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @JsonProperty("lastName")
    public String getLastName() {
        return lastName;
    }

    @JsonProperty("lastName")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @JsonProperty("titleId")
    public String getTitleId() {
        return titleId;
    }

    @JsonProperty("titleId")
    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    @JsonProperty("anonymity")
    public String getAnonymity() {
        return anonymity;
    }

    @JsonProperty("anonymity")
    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }

    @JsonProperty("authToken")
    public String getAuthToken() {
        return authToken;
    }

    @JsonProperty("authToken")
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    @JsonProperty("authUsageInfo")
    public String getAuthUsageInfo() {
        return authUsageInfo;
    }

    @JsonProperty("authUsageInfo")
    public void setAuthUsageInfo(String authUsageInfo) {
        this.authUsageInfo = authUsageInfo;
    }

    @JsonProperty("ipAddress")
    public String getIpAddress() {
        return ipAddress;
    }

    @JsonProperty("ipAddress")
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @JsonProperty("organizationName")
    public String getOrganizationName() {
        return organizationName;
    }

    @JsonProperty("organizationName")
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    @JsonProperty("bannerText")
    public String getBannerText() {
        return bannerText;
    }

    @JsonProperty("bannerText")
    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    @JsonProperty("idp")
    public String getIdp() {
        return idp;
    }

    @JsonProperty("idp")
    public void setIdp(String idp) {
        this.idp = idp;
    }

    @JsonProperty("analytics")
    public IpAnalytics getAnalytics() {
        return ipAnalytics;
    }

    @JsonProperty("analytics")
    public void setAnalytics(IpAnalytics ipAnalytics) {
        this.ipAnalytics = ipAnalytics;
    }

    @Override
    public String toString() {
        // Lists every property except session; analytics is rendered with IpAnalytics.toString
        // inside quotes.
        return "{" +
                "userId='" + userId + '\'' +
                ", login='" + login + '\'' +
                ", email='" + email + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", titleId='" + titleId + '\'' +
                ", anonymity='" + anonymity + '\'' +
                ", authToken='" + authToken + '\'' +
                ", authUsageInfo='" + authUsageInfo + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", organizationName='" + organizationName + '\'' +
                ", bannerText='" + bannerText + '\'' +
                ", idp='" + idp + '\'' +
                ", analytics='" + ipAnalytics + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IpAuthResponseBean)) return false;

        IpAuthResponseBean that = (IpAuthResponseBean) o;

        // Only userId counts, so replies that differ in session, token or any other field compare
        // equal; two null ids compare equal.
        return getUserId() != null ? getUserId().equals(that.getUserId()) : that.getUserId() == null;

    }

    @Override
    public int hashCode() {
        // Consistent with equals: hashes userId alone, or 0 when it is null.
        return getUserId() != null ? getUserId().hashCode() : 0;
    }
}
