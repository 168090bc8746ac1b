/*
 * Carries one drawable resource id for a single intro slide and lets it travel through a Bundle by
 * writing it to and reading it from a Parcel as one int.
 */
package com.valronor.stmj.jat.newsstand.yajkd.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IntroImageNavigationModel implements Parcelable {
    private int resourceId;

    public IntroImageNavigationModel() {
    }

    public IntroImageNavigationModel(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Rebuilds the model by reading the one int that writeToParcel wrote; the read order must
     * match the write order.
     */
    protected IntroImageNavigationModel(Parcel in) {
        resourceId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourceId);
    }

    /**
     * Bundle.getParcelable uses this CREATOR to rebuild the model when fragment arguments are read
     * back.
     */
    public static final Creator<IntroImageNavigationModel> CREATOR = new Creator<IntroImageNavigationModel>() {
        @Override
        public IntroImageNavigationModel createFromParcel(Parcel in) {
            return new IntroImageNavigationModel(in);
        }

        @Override
        public IntroImageNavigationModel[] newArray(int size) {
            return new IntroImageNavigationModel[size];
        }
    };

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
