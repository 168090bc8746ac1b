/*
 * Holds a link's title and URL, plus optional journal ISSN, journal name and media play action, as
 * a Parcelable so it can travel between Android components. The public constructor sets only title
 * and URL, and the other three fields are filled through setters afterwards. writeToParcel and the
 * Parcel constructor both use the order title, URL, ISSN, name, media action, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  This bean contains all the data that
 *  is to be passed on click of links inside article
 *  or on click of external links
 * 
 */

public class ExternalLinkBean implements Parcelable {
    private String title;
    private String url;
    private String journalIssn;
    private String journalName;
    private String mediaPlayAction;

    /**
     * The only public constructor. journalIssn, journalName and mediaPlayAction stay null until
     * their setters are called, and they are carried through the Parcel as null.
     */
    public ExternalLinkBean(String title, String url) {
        setTitle(title);
        setUrl(url);
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; any mismatch would put values
     * into the wrong fields.
     */
    protected ExternalLinkBean(Parcel in) {
        title = in.readString();
        url = in.readString();
        journalIssn = in.readString();
        journalName = in.readString();
        mediaPlayAction = in.readString();
    }

    public static final Creator<ExternalLinkBean> CREATOR = new Creator<ExternalLinkBean>() {
        @Override
        public ExternalLinkBean createFromParcel(Parcel in) {
            return new ExternalLinkBean(in);
        }

        @Override
        public ExternalLinkBean[] newArray(int size) {
            return new ExternalLinkBean[size];
        }
    };

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public String getMediaPlayAction() {
        return mediaPlayAction;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setMediaPlayAction(String mediaPlayAction) {
        this.mediaPlayAction = mediaPlayAction;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor when fields are added or reordered.
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(journalIssn);
        dest.writeString(journalName);
        dest.writeString(mediaPlayAction);
    }
}
