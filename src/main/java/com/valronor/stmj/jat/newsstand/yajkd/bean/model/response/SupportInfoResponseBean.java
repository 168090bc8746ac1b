/*
 * Holds support-info response data: one SupportInfoBean, a last-run timestamp string and a status
 * code. Jackson binds the private fields and ignores unknown keys.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model.response;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.SupportInfoBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * SupportInfoResponseBean
 * Parses response json and set value in bean
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupportInfoResponseBean implements Serializable {

    private static final long serialVersionUID = 983734561453039662L;
    /**
     * Null when the JSON omits supportInfo.
     */
    private SupportInfoBean supportInfo;
    /**
     * Exposed as getLastRunDate and setLastRunDate. Because fields are visible too, Jackson
     * accepts either lastRunTime or lastRunDate in the JSON for this value.
     */
    private String lastRunTime;
    private int statusCode;

    public String getLastRunDate() {
        return lastRunTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public SupportInfoBean getSupportInfo() {
        return supportInfo;
    }

    public void setLastRunDate(String lastRunDate) {
        this.lastRunTime = lastRunDate;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setSupportInfo(SupportInfoBean supportInfoBean) {
        this.supportInfo = supportInfoBean;
    }
}
