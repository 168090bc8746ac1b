/*
 * Carries the state of an IP-access banner: whether to show it, its text and the authenticating IP
 * address. It is parcelled so it can move between Android components.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleIpBanner implements Parcelable {

    private String bannerText;

    private boolean showBanner;

    private String authIpAddress;

    /**
     * Leaves showBanner false and both strings null until the setters are called.
     */
    public ArticleIpBanner() {
    }

    /**
     * Reads the text, then the flag as one byte, then the address, in the order writeToParcel
     * writes them. Changing only one side corrupts every field after the change.
     */
    protected ArticleIpBanner(Parcel in) {
        bannerText = in.readString();
        showBanner = in.readByte() != 0;
        authIpAddress = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerText);
        dest.writeByte((byte) (showBanner ? 1 : 0));
        dest.writeString(authIpAddress);
    }

    public String getAuthIpAddress() {
        return authIpAddress;
    }

    public String getBannerText() {
        return bannerText;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public void setAuthIpAddress(String authIpAddress) {
        this.authIpAddress = authIpAddress;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<ArticleIpBanner> CREATOR = new Creator<ArticleIpBanner>() {
        @Override
        public ArticleIpBanner createFromParcel(Parcel in) {
            return new ArticleIpBanner(in);
        }

        @Override
        public ArticleIpBanner[] newArray(int size) {
            return new ArticleIpBanner[size];
        }
    };
}
