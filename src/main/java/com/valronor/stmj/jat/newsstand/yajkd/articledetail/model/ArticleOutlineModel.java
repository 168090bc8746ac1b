/*
 * Holds one outline entry of an article, a title and the reference id it points to, and parcels
 * both strings.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleOutlineModel implements Parcelable {

    private String title;
    private String referenceId;

    /**
     * Takes the reference id first and the title second, the reverse of the field declaration
     * order.
     */
    public ArticleOutlineModel(String referenceId, String title) {
        this.referenceId = referenceId;
        this.title = title;
    }

    /**
     * Reads referenceId before title, the same order writeToParcel uses.
     */
    public ArticleOutlineModel(Parcel in) {
        referenceId = in.readString();
        title = in.readString();
    }

    public static final Creator<ArticleOutlineModel> CREATOR = new Creator<ArticleOutlineModel>() {
        @Override
        public ArticleOutlineModel createFromParcel(Parcel in) {
            return new ArticleOutlineModel(in);
        }

        @Override
        public ArticleOutlineModel[] newArray(int size) {
            return new ArticleOutlineModel[size];
        }
    };

    /**
     * There are no setters, so an entry's values are fixed once it is built.
     */
    public String getReferenceId() {
        return referenceId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(referenceId);
        dest.writeString(title);
    }
}
