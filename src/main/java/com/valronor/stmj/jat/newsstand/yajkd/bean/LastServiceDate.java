/*
 * Pairs a journal ID and one of the LastServiceDateType kinds with a date kept as an unparsed
 * string.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean;

public class LastServiceDate {

    public enum LastServiceDateType {
        LAST_SERVICE_DATE_TYPE_CSS, LAST_SERVICE_DATE_TYPE_TOP_ARTICLES, LAST_SERVICE_DATE_TYPE_ISSUE, LAST_SERVICE_DATE_TYPE_AIP, LAST_SERVICE_DATE_TYPE_JOURNAL_FEED_CENTRAL
    }

    private String date;

    /**
     * Stays 0 when the no-argument constructor is used and setJournalID is never called.
     */
    private int journalID;

    private LastServiceDateType lastServiceDateType;

    public LastServiceDate() {

    }

    /**
     * Sets the key pair only; date stays null until setDate is called.
     */
    public LastServiceDate(final int journalId, final LastServiceDateType type) {
        setJournalID(journalId);
        setLastServiceDateType(type);
    }

    public String getDate() {
        return date;
    }

    public int getJournalID() {
        return journalID;
    }

    public LastServiceDateType getLastServiceDateType() {
        return lastServiceDateType;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public void setJournalID(final int journalID) {
        this.journalID = journalID;
    }

    public void setLastServiceDateType(final LastServiceDateType lastServiceDateType) {
        this.lastServiceDateType = lastServiceDateType;
    }
}
