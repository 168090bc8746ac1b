/*
 * Holds one journal's notification preference: its journalIssn and name plus two independent
 * flags, isEnable and isActive, set through plain setters with no checks.
 */
package com.valronor.stmj.jat.newsstand.yajkd.pushnotification.model;

public class PushNotificationJournalsPreferencesModel {
    private String journalIssn;
    private String journalName;
    /**
     * Nothing here links the two flags; each starts as false and changes only through its own
     * setter.
     */
    private boolean isEnable;
    private boolean isActive;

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

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
