/*
 * Carries a list of announcements, a last-run timestamp string and a status code from a JSON
 * response. Jackson binds them through the private fields and ignores unknown keys.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model.response;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.AnnouncementBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * AnnouncementResponseBean
 * Parses response json and set value in bean
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnnouncementResponseBean implements Serializable {
    private static final long serialVersionUID = 983734561453039662L;
    /**
     * Empty by default, so callers get an empty list rather than null when the announcements key
     * is absent.
     */
    private List<AnnouncementBean> announcements = new ArrayList<>();
    /**
     * Read and written through getLastRunDate and setLastRunDate. With field visibility ANY,
     * Jackson sees both the field name lastRunTime and the property name lastRunDate, so either
     * JSON key fills this field.
     */
    private String lastRunTime;
    private int statusCode;

    public List<AnnouncementBean> getAnnouncements() {
        return announcements;
    }

    public String getLastRunDate() {
        return lastRunTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setAnnouncements(List<AnnouncementBean> announcements) {
        this.announcements = announcements;
    }

    public void setLastRunDate(String lastRunDate) {
        this.lastRunTime = lastRunDate;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
