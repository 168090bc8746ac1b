/*
 * Maps a single partner inside a journal's "partner" array: id, name, whether a forgot-password
 * service exists, its URL and the help text. Jackson accesses the private fields directly, ignores
 * unknown keys and omits nulls on output. Equality and hashing depend on the id alone.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.partnerlist.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * It is the java bean representation for single partner in the json response.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"id", "name", "forgotpwdservice", "forgotpwdurl", "helptext"})
public class PartnerResponseBean implements Serializable {
    // This is a primitive, so a missing "id" leaves 0, and all such partners compare equal.
    @JsonProperty("id")
    private int partnerId;
    @JsonProperty("name")
    private String partnerName;
    // A key missing from the JSON leaves this false.
    @JsonProperty("forgotpwdservice")
    private boolean forgotPasswordServiceAvailable;
    @JsonProperty("forgotpwdurl")
    private String forgotPasswordUrl;
    @JsonProperty("helptext")
    private String helpText;

    @Override
    public boolean equals(final Object pO) {
        if (this == pO) return true;
        if (!(pO instanceof PartnerResponseBean)) return false;

        final PartnerResponseBean that = (PartnerResponseBean) pO;
        // Name, URL and help text are ignored, so two partners with the same id are equal even if
        // their other fields differ.
        return getPartnerId() == that.getPartnerId();
    }

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    public String getHelpText() {
        return helpText;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which is consistent with equals; for example, id 42 hashes to
        // 42.
        return getPartnerId();
    }

    public boolean isForgotPasswordServiceAvailable() {
        return forgotPasswordServiceAvailable;
    }

    public void setForgotPasswordServiceAvailable(final boolean forgotPasswordServiceAvailable) {
        this.forgotPasswordServiceAvailable = forgotPasswordServiceAvailable;
    }

    public void setForgotPasswordUrl(final String forgotPasswordUrl) {
        this.forgotPasswordUrl = forgotPasswordUrl;
    }

    public void setHelpText(final String helpText) {
        this.helpText = helpText;
    }

    public void setPartnerId(final int partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerName(final String partnerName) {
        this.partnerName = partnerName;
    }

    @Override
    public String toString() {
        // The numeric id and the boolean are quoted in the same way as the strings.
        return "PartnerResponseBean{"
                + "id='" + partnerId + '\''
                + ", name='" + partnerName + '\''
                + ", forgotpwdservice='" + forgotPasswordServiceAvailable + '\''
                + ", forgotpwdurl='" + forgotPasswordUrl + '\''
                + ", helptext='" + helpText + '\''
                + '}';
    }
}
