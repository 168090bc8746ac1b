/*
 * Carries one image or GIF shown in an article's detail view (type, URL, caption and
 * shareable/available flags) and makes it Parcelable so it can travel in Intents or Bundles.
 * writeToParcel writes type, URL, caption, shareable and available in that order, and the Parcel
 * constructor reads them back in the same order, so changing one without the other would assign
 * values to the wrong fields.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InterceptImageViewModel implements Parcelable {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_GIF = 2;
    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel; each single
     * instance is built by the Parcel constructor.
     */
    public static final Creator<InterceptImageViewModel> CREATOR = new Creator<InterceptImageViewModel>() {
        @Override
        public InterceptImageViewModel createFromParcel(Parcel in) {
            return new InterceptImageViewModel(in);
        }

        @Override
        public InterceptImageViewModel[] newArray(int size) {
            return new InterceptImageViewModel[size];
        }
    };
    private int type;
    private String url;
    private boolean shareable;
    private boolean isAvailable;
    private String mediaCaption;

    /**
     * Caption starts null and both flags start false until their setters are called.
     */
    public InterceptImageViewModel(int type, String url) {
        setType(type);
        setUrl(url);
    }

    protected InterceptImageViewModel(Parcel in) {
        type = in.readInt();
        url = in.readString();
        mediaCaption = in.readString();
        // Booleans travel as single bytes: any nonzero byte reads as true, which matches the 1 or
        // 0 written in writeToParcel.
        shareable = in.readByte() != 0;
        isAvailable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMediaCaption() {
        return mediaCaption;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void setMediaCaption(String mediaCaption) {
        this.mediaCaption = mediaCaption;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(mediaCaption);
        dest.writeByte((byte) (shareable ? 1 : 0));
        dest.writeByte((byte) (isAvailable ? 1 : 0));
    }
}
