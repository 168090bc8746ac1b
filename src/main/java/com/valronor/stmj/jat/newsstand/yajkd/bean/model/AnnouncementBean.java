/*
 * Announcement record for JSON mapping: id, title, text, a numeric date, a last-modified string,
 * and deleted and read flags, each with a getter and a setter.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * With field visibility ANY, Jackson binds the private fields directly, and unknown JSON keys are
 * skipped instead of failing the parse.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnnouncementBean implements Serializable {

    private int announcementId;

    private String announcementTitle;

    private String announcementText;
    
    /**
     * Kept as a long number, unlike lastModified, which stays a string; the class applies no unit
     * or conversion to it.
     */
    private long announcementDate;
    
    private String lastModified;
    
    private boolean isDeleted;
    
    private boolean isRead;

    /**
     * No-argument constructor for Jackson and for callers that fill fields afterwards; every field
     * keeps its default.
     */
    public AnnouncementBean(){}

    /**
     * Sets only the id, title and text; announcementDate stays 0, lastModified stays null and both
     * flags stay false.
     */
    public AnnouncementBean(int announcementId,
                String announcementTitle, String announcementText){
        this.announcementId = announcementId;
        this.announcementTitle = announcementTitle;
        this.announcementText = announcementText;
    }

    /**
     * Like the three-argument constructor, but it also sets the deleted flag; isRead still starts
     * false.
     */
    public AnnouncementBean(int id, String title, String text,
                            boolean isDeleted) {
        this.announcementId = id;
        this.announcementTitle = title;
        this.announcementText = text;
        this.isDeleted = isDeleted;
    }
	
	public long getAnnouncementDate() {
		return announcementDate;
	}
    public int getAnnouncementId() {
        return announcementId;
    }
    public String getAnnouncementText() {
        return announcementText;
    }
    public String getAnnouncementTitle() {
        return announcementTitle;
    }
    public String getLastModified() {
        return lastModified;
    }
    public boolean isDeleted() {
		return isDeleted;
	}
	public boolean isRead() {
		return isRead;
	}
	public void setAnnouncementDate(long announcementDate) {
		this.announcementDate = announcementDate;
	}
    public void setAnnouncementId(int announcementId) {
        this.announcementId = announcementId;
    }
    public void setAnnouncementText(String announcementText) {
        this.announcementText = announcementText;
    }
    public void setAnnouncementTitle(String announcementTitle) {
        this.announcementTitle = announcementTitle;
    }
    public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
	public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }
    public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
   
}
