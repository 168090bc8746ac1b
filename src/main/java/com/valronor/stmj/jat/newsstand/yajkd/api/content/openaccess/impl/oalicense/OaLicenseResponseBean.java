/*
 * Deserialized body of the license request. It carries the status code the service checks, the
 * timestamp to send on the next request, and the list of licenses to store. Jackson reads fields
 * of any visibility and ignores unknown keys.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.impl.oalicense;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * OaLicenseResponseBean represents OA license response structure.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OaLicenseResponseBean implements Serializable {

    private static final long serialVersionUID = 983734561453039662L;
    private String lastRunTime;
    private int statusCode;
    private List<OaLicenseBean> oaLicenses;

    /**
     * Starting with an empty list means a response without the licenses key yields an empty list.
     * An explicit JSON null would still set it to null, and the service checks for both cases.
     */
    public OaLicenseResponseBean() {
        oaLicenses = new ArrayList<>();
    }

    public String getLastRunDate() {
        return lastRunTime;
    }

    public List<OaLicenseBean> getOaLicenses() {
        return oaLicenses;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setLastRunDate(String lastRunTime) {
        this.lastRunTime = lastRunTime;
    }

    public void setOaLicenses(List<OaLicenseBean> oaLicenses) {
        this.oaLicenses = oaLicenses;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "OaLicenseResponseBean{" +
                "lastRunTime='" + lastRunTime + '\'' +
                ", statusCode=" + statusCode +
                ", oaLicenses=" + oaLicenses +
                '}';
    }
}
