/*
 * Carries a web page's title, URL, description and journal ISSN between Android components as a
 * Parcelable, and RssFeedPresenter builds one for RssWebViewActivity. CREATOR rebuilds an instance
 * from a Parcel through the protected constructor.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RssWebFeedTransferModel implements Parcelable {

    public static final Creator<RssWebFeedTransferModel> CREATOR = new Creator<RssWebFeedTransferModel>() {
        @Override
        public RssWebFeedTransferModel createFromParcel(Parcel in) {
            return new RssWebFeedTransferModel(in);
        }

        @Override
        public RssWebFeedTransferModel[] newArray(int size) {
            return new RssWebFeedTransferModel[size];
        }
    };
    private String url;
    private String title;
    private String journalIssn;
    private String description;

    /**
     * Reads fields in the exact order writeToParcel writes them: url, title, journalIssn,
     * description. Changing one order without the other silently swaps values between fields.
     */
    protected RssWebFeedTransferModel(Parcel in) {
        url = in.readString();
        title = in.readString();
        journalIssn = in.readString();
        description = in.readString();
    }

    /**
     * The argument order (title, url, description, journalIssn) differs from the parcel order, so
     * call sites must follow this signature.
     */
    public RssWebFeedTransferModel(String title, String url, String description, String journalIssn) {
        setTitle(title);
        setUrl(url);
        setDescription(description);
        setJournalIssn(journalIssn);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(journalIssn);
        dest.writeString(description);
    }
}
