/*
 * Holds the data shown with a zoomed article image: journal ISSN and name, email body, a shareable
 * flag, announcement text and an image file path. It can be passed through a Parcel. writeToParcel
 * and the Parcel constructor read and write the six fields in the same order. The public
 * constructor does not take the journal name, so it stays null until setJournalName is called.
 */
package com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleZoomImageModel implements Parcelable {
    /**
     * Android looks for this static field, named CREATOR, to rebuild instances. It calls the
     * protected Parcel constructor.
     */
    public static final Creator<ArticleZoomImageModel> CREATOR = new Creator<ArticleZoomImageModel>() {
        @Override
        public ArticleZoomImageModel createFromParcel(Parcel in) {
            return new ArticleZoomImageModel(in);
        }

        @Override
        public ArticleZoomImageModel[] newArray(int size) {
            return new ArticleZoomImageModel[size];
        }
    };
    private String journalIssn;
    private String journalName;
    private String emailBody;
    private boolean shareable;
    private String announcementText;
    private String imageFilePath;

    /**
     * Values are read by position, in exactly the order writeToParcel writes them. The flag comes
     * back as a byte, and any nonzero value means true.
     */
    protected ArticleZoomImageModel(Parcel in) {
        journalIssn = in.readString();
        journalName = in.readString();
        emailBody = in.readString();
        shareable = in.readByte() != 0;
        announcementText = in.readString();
        imageFilePath = in.readString();
    }

    /**
     * The journal name is not a parameter here.
     */
    public ArticleZoomImageModel(String journalIssn, String emailBody, String announcementText, String imageFilePath, boolean shareable) {
        setJournalIssn(journalIssn);
        setEmailBody(emailBody);
        setAnnouncementText(announcementText);
        setImageFilePath(imageFilePath);
        setShareable(shareable);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnnouncementText() {
        return announcementText;
    }

    public String getEmailBody() {
        return emailBody;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setAnnouncementText(String announcementText) {
        this.announcementText = announcementText;
    }

    public void setEmailBody(String emailBody) {
        this.emailBody = emailBody;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    /**
     * Keep this order in step with the Parcel constructor. Strings are read by position, so
     * swapping two fields would move values into the wrong fields without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journalIssn);
        dest.writeString(journalName);
        dest.writeString(emailBody);
        // The boolean is stored as the byte 1 or 0.
        dest.writeByte((byte) (shareable ? 1 : 0));
        dest.writeString(announcementText);
        dest.writeString(imageFilePath);
    }
}
