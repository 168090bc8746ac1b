/*
 * Mutable status record for one content download. It holds flags for download and image
 * availability, priority update, progress marking and an image request, plus the DownloadInfo, an
 * optional Throwable and two File references. As a Parcelable it moves five flags as single bytes
 * and three objects as Serializables, in one fixed order that both sides share. throwable is not
 * written to the Parcel, so after a round trip it comes back null. All flags start false and all
 * references start null.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;

import java.io.File;

public class ContentDownloadProcessModel implements Parcelable {

    private boolean downloadAvailable;
    private boolean imageAvailable;
    private boolean priorityUpdated;
    private boolean markProgress;
    private boolean requestForImage;
    /**
     * DownloadInfo must be Serializable, since writeSerializable accepts only that type.
     */
    private DownloadInfo downloadInfo;
    /**
     * Held only in memory; it is not part of the parcelled state.
     */
    private Throwable throwable;
    private File htmlFile;
    private File imageFile;

    public ContentDownloadProcessModel() {

    }

    public boolean isDownloadAvailable() {
        return downloadAvailable;
    }

    public void setDownloadAvailable(boolean downloadAvailable) {
        this.downloadAvailable = downloadAvailable;
    }

    public void setImageAvailable(boolean imageAvailable) {
        this.imageAvailable = imageAvailable;
    }

    public boolean isPriorityUpdated() {
        return priorityUpdated;
    }

    public void setPriorityUpdated(boolean priorityUpdated) {
        this.priorityUpdated = priorityUpdated;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public boolean isImageAvailable() {
        return imageAvailable;
    }

    public boolean isRequestForImage() {
        return requestForImage;
    }

    public void setRequestForImage(boolean requestForImage) {
        this.requestForImage = requestForImage;
    }

    /**
     * The read order must mirror writeToParcel: downloadAvailable, imageAvailable, downloadInfo,
     * htmlFile, imageFile, priorityUpdated, markProgress, requestForImage. Moving one line on
     * either side shifts every value after it.
     */
    protected ContentDownloadProcessModel(Parcel in) {
        // Any non-zero byte reads as true; the writer only produces 1 or 0.
        downloadAvailable = in.readByte() != 0;
        imageAvailable = in.readByte() != 0;
        downloadInfo = (DownloadInfo) in.readSerializable();
        htmlFile = (File) in.readSerializable();
        imageFile = (File) in.readSerializable();
        priorityUpdated = in.readByte() != 0;
        markProgress = in.readByte() != 0;
        requestForImage = in.readByte() != 0;
    }

    public static final Creator<ContentDownloadProcessModel> CREATOR = new Creator<ContentDownloadProcessModel>() {
        @Override
        public ContentDownloadProcessModel createFromParcel(Parcel in) {
            return new ContentDownloadProcessModel(in);
        }

        @Override
        public ContentDownloadProcessModel[] newArray(int size) {
            return new ContentDownloadProcessModel[size];
        }
    };

    public boolean isMarkProgress() {
        return markProgress;
    }

    public void setMarkProgress(boolean markProgress) {
        this.markProgress = markProgress;
    }

    /**
     * Despite the parameter name, any Throwable is accepted, errors included.
     */
    public void setThrowable(Throwable exception) {
        this.throwable = exception;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is one byte, 1 for true and 0 for false, decoded by the != 0 tests in the
        // Parcel constructor.
        dest.writeByte((byte) (downloadAvailable ? 1 : 0));
        dest.writeByte((byte) (imageAvailable ? 1 : 0));
        // The three objects are written between the first two flags and the last three, matching
        // their position on the read side.
        dest.writeSerializable(downloadInfo);
        dest.writeSerializable(htmlFile);
        dest.writeSerializable(imageFile);
        dest.writeByte((byte) (priorityUpdated ? 1 : 0));
        dest.writeByte((byte) (markProgress ? 1 : 0));
        dest.writeByte((byte) (requestForImage ? 1 : 0));
    }
}
