package com.valronor.stmj.jat.newsstand.yajkd.explore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;

/**
 * Parcelable navigation state. journalBean starts as a new empty JournalBean, but the constructors
 * that take a bean replace it with whatever is passed, including null.
 */
public class ExploreNavigationModel implements Parcelable {

    private JournalBean journalBean = new JournalBean();
    private String journalIssn;
    private String bannerAdIdPhone;
    private String bannerAdIdTablet;

    public boolean isFromPushNotificationDeepLink() {
        return isFromPushNotificationDeepLink;
    }

    public void setFromPushNotificationDeepLink(boolean fromPushNotificationDeepLink) {
        isFromPushNotificationDeepLink = fromPushNotificationDeepLink;
    }

    /**
     * No constructor sets this flag directly. It follows deepLinkInfoModel through
     * setDeepLinkInfoModel, or is restored from a parcel.
     */
    private boolean isFromPushNotificationDeepLink = false;
    private DeepLinkInfoModel deepLinkInfoModel;
    private boolean displayRssBadge = false;

    public ExploreNavigationModel() {
    }

    /**
     * Leaves journalIssn null and journalBean at its default.
     */
    public ExploreNavigationModel(String bannerAdIdPhone, String bannerAdIdTablet,
            DeepLinkInfoModel deepLinkInfoModel, boolean displayRssBadge) {
        setBannerAdIdPhone(bannerAdIdPhone);
        setBannerAdIdTablet(bannerAdIdTablet);
        setDeepLinkInfoModel(deepLinkInfoModel);
        setDisplayRssBadge(displayRssBadge);
    }

    public ExploreNavigationModel(String issn, String bannerAdIdPhone, String bannerAdIdTablet,
            DeepLinkInfoModel deepLinkInfoModel,
            JournalBean journalBean) {
        setJournalIssn(issn);
        setBannerAdIdPhone(bannerAdIdPhone);
        setBannerAdIdTablet(bannerAdIdTablet);
        setDeepLinkInfoModel(deepLinkInfoModel);
        setJournalBean(journalBean);
    }

    public ExploreNavigationModel(String issn, String bannerAdIdPhone, String bannerAdIdTablet,
            DeepLinkInfoModel deepLinkInfoModel,
            JournalBean journalBean, boolean displayRssBadge) {
        this(issn, bannerAdIdPhone, bannerAdIdTablet, deepLinkInfoModel, journalBean);
        setDisplayRssBadge(displayRssBadge);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field means changing both places together. The push flag is restored as written, not
     * recomputed from deepLinkInfoModel.
     */
    protected ExploreNavigationModel(Parcel in) {
        journalIssn = in.readString();
        deepLinkInfoModel = in.readParcelable(DeepLinkInfoModel.class.getClassLoader());
        journalBean = (JournalBean) in.readSerializable();
        // Booleans travel as one byte; any nonzero byte reads back as true.
        isFromPushNotificationDeepLink = in.readByte() != 0;
        displayRssBadge = in.readByte() != 0;
        bannerAdIdPhone = in.readString();
        bannerAdIdTablet = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getBannerAdIdPhone() {
        return bannerAdIdPhone;
    }

    public String getBannerAdIdTablet() {
        return bannerAdIdTablet;
    }

    public DeepLinkInfoModel getDeepLinkInfoModel() {
        return deepLinkInfoModel;
    }

    public JournalBean getJournalBean() {
        return journalBean;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public boolean isDisplayRssBadge() {
        return displayRssBadge;
    }

    public void setBannerAdIdPhone(String bannerAdIdPhone) {
        this.bannerAdIdPhone = bannerAdIdPhone;
    }

    public void setBannerAdIdTablet(String bannerAdIdTablet) {
        this.bannerAdIdTablet = bannerAdIdTablet;
    }

    /**
     * Also sets the push deep-link flag: a non-null model means true and null means false. A later
     * call to setFromPushNotificationDeepLink overrides it, and calling this setter again resets
     * it.
     */
    public void setDeepLinkInfoModel(DeepLinkInfoModel deepLinkInfoModel) {
        this.deepLinkInfoModel = deepLinkInfoModel;
        setFromPushNotificationDeepLink(this.deepLinkInfoModel != null);
    }

    public void setDisplayRssBadge(boolean displayRssBadge) {
        this.displayRssBadge = displayRssBadge;
    }

    public void setJournalBean(JournalBean journalBean) {
        this.journalBean = journalBean;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journalIssn);
        dest.writeParcelable(deepLinkInfoModel, flags);
        // JournalBean goes through Java serialization, so it must stay Serializable, along with
        // everything it holds.
        dest.writeSerializable(journalBean);
        dest.writeByte((byte) (isFromPushNotificationDeepLink ? 1 : 0));
        dest.writeByte((byte) (isDisplayRssBadge() ? 1 : 0));
        dest.writeString(bannerAdIdPhone);
        dest.writeString(bannerAdIdTablet);
    }

    public static final Creator<ExploreNavigationModel> CREATOR =
            new Creator<ExploreNavigationModel>() {
                @Override
                public ExploreNavigationModel createFromParcel(Parcel in) {
                    return new ExploreNavigationModel(in);
                }

                @Override
                public ExploreNavigationModel[] newArray(int size) {
                    return new ExploreNavigationModel[size];
                }
            };
}
