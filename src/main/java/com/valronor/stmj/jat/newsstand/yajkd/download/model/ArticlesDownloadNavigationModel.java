/*
 * Carries an issue's pii, title and theme between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must agree on order: two strings, then the theme as a
 * Serializable. Adding a field means changing both sides in the same position.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

public class ArticlesDownloadNavigationModel implements Parcelable{

    private String issuePii;
    private String issueTitle;
    /**
     * The default theme keeps getThemeModel non-null after the no-arg constructor. The
     * three-argument constructor may replace it with null.
     */
    private ThemeModel themeModel = new ThemeModel();

    public ArticlesDownloadNavigationModel(){

    }

    public ArticlesDownloadNavigationModel(String issuePii, String issueTitle, ThemeModel themeModel) {
        setIssuePii(issuePii);
        setIssueTitle(issueTitle);
        setThemeModel(themeModel);
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public ThemeModel getThemeModel() {
        return themeModel;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.themeModel = themeModel;
    }

    protected ArticlesDownloadNavigationModel(Parcel in) {
        issuePii = in.readString();
        issueTitle = in.readString();
        // The cast holds because writeToParcel stores a ThemeModel in this slot. A parcel written
        // in another order would fail here with a ClassCastException.
        themeModel = (ThemeModel) in.readSerializable();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel.
     */
    public static final Creator<ArticlesDownloadNavigationModel> CREATOR = new Creator<ArticlesDownloadNavigationModel>() {
        @Override
        public ArticlesDownloadNavigationModel createFromParcel(Parcel in) {
            return new ArticlesDownloadNavigationModel(in);
        }

        @Override
        public ArticlesDownloadNavigationModel[] newArray(int size) {
            return new ArticlesDownloadNavigationModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(issuePii);
        dest.writeString(issueTitle);
        dest.writeSerializable(themeModel);
    }
}
