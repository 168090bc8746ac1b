/*
 * Holds a journal's name, ISSN, issue and volume, plus speciality and section, for page tracking,
 * and is Parcelable so it can pass between Android components. NewAnalyticsHelper creates it with
 * the no-argument constructor and fills it through setters. The Parcel order is name, speciality,
 * section, ISSN, issue, volume, and writeToParcel and the Parcel constructor must keep that order
 * together. CREATOR restores instances through the Parcel constructor.
 */
package com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class holds basic information about a journal
 * like name,issue,volume,speciality,section etc.
 * This is required maintain when tracking pages
 *
 */

public class JournalAnalyticsBean implements Parcelable {
    private String journalName;
    private String journalSpeciality;
    private String journalSection;
    private String journalIssn;
    private String issueNo;
    private String volumeNo;

    /**
     * Leaves every field null. NewAnalyticsHelper returns a bean in this state when its query
     * finds no rows.
     */
    public JournalAnalyticsBean() {
    }

    /**
     * Speciality and section are not parameters here and stay null. The parameter order (name,
     * ISSN, issue, volume) is not the Parcel order.
     */
    public JournalAnalyticsBean(String journalName, String journalIssn,
                                String issueNo, String volumeNo) {
        this.setJournalName(journalName);
        this.setJournalIssn(journalIssn);
        this.setIssueNo(issueNo);
        this.setVolumeNo(volumeNo);
    }

    /**
     * Reads the six strings in the order writeToParcel writes them. Changing one side alone would
     * misassign every later field.
     */
    protected JournalAnalyticsBean(Parcel in) {
        journalName = in.readString();
        journalSpeciality = in.readString();
        journalSection = in.readString();
        journalIssn = in.readString();
        issueNo = in.readString();
        volumeNo = in.readString();
    }

    /**
     * The Parcelable contract requires this static field; it recreates beans from a Parcel and
     * allocates typed arrays.
     */
    public static final Creator<JournalAnalyticsBean> CREATOR = new Creator<JournalAnalyticsBean>() {
        @Override
        public JournalAnalyticsBean createFromParcel(Parcel in) {
            return new JournalAnalyticsBean(in);
        }

        @Override
        public JournalAnalyticsBean[] newArray(int size) {
            return new JournalAnalyticsBean[size];
        }
    };

    public String getIssueNo() {
        return issueNo;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public String getJournalSection() {
        return journalSection;
    }

    public String getJournalSpeciality() {
        return journalSpeciality;
    }

    public String getVolumeNo() {
        return volumeNo;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setJournalSection(String journalSection) {
        this.journalSection = journalSection;
    }

    public void setJournalSpeciality(String journalSpeciality) {
        this.journalSpeciality = journalSpeciality;
    }

    public void setVolumeNo(String volumeNo) {
        this.volumeNo = volumeNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor.
        dest.writeString(journalName);
        dest.writeString(journalSpeciality);
        dest.writeString(journalSection);
        dest.writeString(journalIssn);
        dest.writeString(issueNo);
        dest.writeString(volumeNo);
    }
}
