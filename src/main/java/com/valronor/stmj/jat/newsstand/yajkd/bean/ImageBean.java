/*
 * Carries an image's name, description and an int sharable value, and implements Parcelable so it
 * can be passed through Android parcels. writeToParcel and the Parcel constructor must handle the
 * three fields in the same order: name, description, then sharable. Reordering one side alone
 * mixes up the values when they are read back.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {
    /**
     * The Android framework uses this to rebuild instances from a parcel and to make typed arrays.
     */
    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(final Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(final int size) {
            return new ImageBean[size];
        }
    };
    private static final long serialVersionUID = 1L;
    private String mImageName;
    private String mImageDescription;
    private int mImageSharable;

    public ImageBean() {
        super();
    }

    protected ImageBean(final Parcel in) {
        mImageName = in.readString();
        mImageDescription = in.readString();
        mImageSharable = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageDescription() {
        return mImageDescription;
    }

    public String getmImageName() {
        return mImageName;
    }

    public int getmImageSharable() {
        return mImageSharable;
    }

    public void setImageDescription(final String mImageDescription) {
        this.mImageDescription = mImageDescription;
    }

    public void setmImageName(final String mImageName) {
        this.mImageName = mImageName;
    }

    public void setmImageSharable(final int mImageSharable) {
        this.mImageSharable = mImageSharable;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeString(mImageName);
        parcel.writeString(mImageDescription);
        parcel.writeInt(mImageSharable);
    }
}
