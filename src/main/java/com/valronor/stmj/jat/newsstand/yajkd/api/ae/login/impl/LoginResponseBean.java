/*
 * Maps the JSON body of a login reply onto one field per key, which Jackson fills through the
 * annotated setters and reads through the getters. The analytics key arrives as a string map,
 * which getAnalyticsAsJsonString turns back into JSON text. Equality and hashing use only the user
 * id, and toString prints the fields for logging.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.login.impl;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * NON_NULL omits null fields when the bean is written out, and the property order fixes the key
 * order of that output.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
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
public class LoginResponseBean {

    // userId is the one field that drives equals and hashCode; the others are carried values.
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
    @JsonProperty("anonymity")
    private String anonymity;
    // authToken, authUsageInfo and ipAddress are passed on unchanged into the LoginModel built
    // after login.
    @JsonProperty("authToken")
    private String authToken;
    @JsonProperty("authUsageInfo")
    private String authUsageInfo;
    @JsonProperty("ipAddress")
    private String ipAddress;
    @JsonProperty("organizationName")
    private String organizationName;
    @JsonProperty("bannerText")
    private String bannerText;
    @JsonProperty("idp")
    private String idp;
    // The JSON key is analytics while the Java field is loginAnalytics; the accessor annotations
    // keep the two names linked.
    @JsonProperty("analytics")
    private Map<String, String> loginAnalytics;

    @Override
    public boolean equals(Object object) {
        if (object == this) {
			return true;
		}
        if (!(object instanceof LoginResponseBean)) {
			return false;
		}

        LoginResponseBean that = (LoginResponseBean) object;

        // Two replies are equal when both user ids are null or the ids are equal strings; every
        // other field, session and token included, is ignored.
        boolean isEqual = true;
        if (this.getUserId() != null) {
			isEqual = this.getUserId().equals(that.getUserId());
		} else if (that.getUserId() != null) {
			isEqual = false;
		}
        return isEqual;
    }

    @JsonProperty("analytics")
    public Map<String, String> getAnalytics() {
        return loginAnalytics;
    }

    // Returns an empty string for a missing or empty map and also when serialization fails, so
    // callers cannot tell those cases apart; a map holding visitor.userId u1 yields
    // {"visitor.userId":"u1"}.
    public String getAnalyticsAsJsonString() {
        if (loginAnalytics == null || loginAnalytics.isEmpty()) {
            return "";
        }
        try {
            // A new ObjectMapper is built on each call, and the key order follows the map's own
            // iteration order.
            return new ObjectMapper().writer()
                    .writeValueAsString(loginAnalytics);
        } catch (Exception e) {
            // The failure is printed to standard error and swallowed rather than thrown.
            e.printStackTrace();
            return "";
        }
    }

    @JsonProperty("anonymity")
    public String getAnonymity() {
        return anonymity;
    }

    @JsonProperty("authToken")
    public String getAuthToken() {
        return authToken;
    }

    @JsonProperty("authUsageInfo")
    public String getAuthUsageInfo() {
        return authUsageInfo;
    }

    @JsonProperty("bannerText")
    public String getBannerText() {
        return bannerText;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("firstName")
    public String getFirstName() {
        return firstName;
    }

    @JsonProperty("idp")
    public String getIdp() {
        return idp;
    }

    @JsonProperty("ipAddress")
    public String getIpAddress() {
        return ipAddress;
    }

    @JsonProperty("lastName")
    public String getLastName() {
        return lastName;
    }

    @JsonProperty("login")
    public String getLogin() {
        return login;
    }

    @JsonProperty("organizationName")
    public String getOrganizationName() {
        return organizationName;
    }

    @JsonProperty("session")
    public String getSession() {
        return session;
    }

    @JsonProperty("titleId")
    public String getTitleId() {
        return titleId;
    }

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Hashes the user id only, consistent with equals, with 0 for a null id.
        return getUserId() == null ? 0 : getUserId().hashCode();
    }

    // Stores the caller's map reference as given, so later changes to that map show through
    // getAnalytics.
    @JsonProperty("analytics")
    public void setAnalytics(Map<String, String> loginAnalytics) {
        this.loginAnalytics = loginAnalytics;
    }

    @JsonProperty("anonymity")
    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }

    @JsonProperty("authToken")
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    @JsonProperty("authUsageInfo")
    public void setAuthUsageInfo(String authUsageInfo) {
        this.authUsageInfo = authUsageInfo;
    }

    @JsonProperty("bannerText")
    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("firstName")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @JsonProperty("idp")
    public void setIdp(String idp) {
        this.idp = idp;
    }

    @JsonProperty("ipAddress")
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @JsonProperty("lastName")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @JsonProperty("login")
    public void setLogin(String login) {
        this.login = login;
    }

    @JsonProperty("organizationName")
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    @JsonProperty("session")
    public void setSession(String session) {
        this.session = session;
    }

    @JsonProperty("titleId")
    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists every field except session; the analytics map is printed through its own toString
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
                ", analytics='" + loginAnalytics + '\'' +
                '}';
    }
}
