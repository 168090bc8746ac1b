/*
 * Holds one section's notification preference, identified by journalIssn, journal name and
 * sectionId, with an enabled flag and plain getters and setters that do no validation.
 */
package com.valronor.stmj.jat.newsstand.yajkd.pushnotification.model;

public class PushNotificationSectionModel {
    private String journalIssn;
    private String journalName;
    private String sectionId;
    /**
     * Starts as false until setEnabled is called.
     */
    private boolean isEnabled;

    public String getJournalIssn() {
        return journalIssn;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
