/*
 * Carries what an image viewer needs to find an image: the local folder path, the file name, a
 * remote URL and a fallback resource id for errors. It can be passed through a Parcel. Instances
 * are built with either constructor and filled or changed through the setters.
 */
package com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZoomableImageNavigationModel implements Parcelable {
    /**
     * Android finds this required static CREATOR and calls the private Parcel constructor to
     * rebuild instances.
     */
    public static final Parcelable.Creator<ZoomableImageNavigationModel> CREATOR = new Parcelable.Creator<ZoomableImageNavigationModel>() {
        public ZoomableImageNavigationModel createFromParcel(Parcel source) {
            return new ZoomableImageNavigationModel(source);
        }

        public ZoomableImageNavigationModel[] newArray(int size) {
            return new ZoomableImageNavigationModel[size];
        }
    };
    private String mFileName;
    private String mImageUrl;
    private String mImageFolderPath;
    private int mErrorResourceId;

    /**
     * Leaves the three strings null and the error id 0 until the setters are called.
     */
    public ZoomableImageNavigationModel() {
    }

    /**
     * Reads in this order: folder, URL, file name, then the error id. This matches writeToParcel
     * but not the parameter order of the public constructor.
     */
    private ZoomableImageNavigationModel(Parcel in) {
        this.mImageFolderPath = in.readString();
        this.mImageUrl = in.readString();
        this.mFileName = in.readString();
        this.mErrorResourceId = in.readInt();
    }

    /**
     * The parameter order is folder, file name, URL, error id. Callers must pass the file name
     * before the URL.
     */
    public ZoomableImageNavigationModel(String mImageFolderPath, String mFileName, String mImageUrl, int errorImage) {
        this.mImageFolderPath = mImageFolderPath;
        this.mFileName = mFileName;
        this.mImageUrl = mImageUrl;
        this.mErrorResourceId = errorImage;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getImageFolderPath() {
        return mImageFolderPath;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * The names of this getter and its setter keep the m prefix of the field.
     */
    public int getmErrorResourceId() {
        return mErrorResourceId;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public void setImageFolderPath(String mImageFolderPath) {
        this.mImageFolderPath = mImageFolderPath;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setmErrorResourceId(int mErrorResourceId) {
        this.mErrorResourceId = mErrorResourceId;
    }

    // Field order must match the Parcel constructor
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mImageFolderPath);
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mFileName);
        dest.writeInt(this.mErrorResourceId);
    }
}
