/*
 * Mutable record of one journal's name, ISSN, id and size, all as Strings. The presenter's journal
 * size fetch hands a list of these to its observer.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.model;

public class JournalSizeBean {

    private String journalName;
    private String journalIssn;
    private String journalId;
    private String size;

    /**
     * This is the only constructor, so each instance starts with all four values. The order is
     * name, ISSN, id, size, and mixing up ISSN and id would compile because all four are Strings.
     */
    public JournalSizeBean(String journalName, String journalIssn, String journalId,
            String size) {

        this.journalName = journalName;
        this.journalIssn = journalIssn;
        this.journalId = journalId;
        this.size = size;
    }

    public String getJournalId() {
        return journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public String getSize() {
        return size;
    }

    public void setJournalId(String journalId) {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
