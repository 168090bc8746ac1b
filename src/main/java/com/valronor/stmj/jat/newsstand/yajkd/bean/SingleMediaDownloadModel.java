package com.valronor.stmj.jat.newsstand.yajkd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Download-dialog settings passed between Android components as a Parcel. All five values are
 * ints, so the whole state travels in five writeInt calls.
 */
public class SingleMediaDownloadModel implements Parcelable {

    
    private int dialogType = 0;
    
    private int singleMediaSize = 0;
    
    private int allMultiMediaSize = 0;
    
    /**
     * Starts at -1 while the other fields start at 0, so a fresh instance can be told apart from
     * one whose media type was set to 0.
     */
    private int mediaType = -1;
    
    private int noOfArticleMediaFiles = 0;

    
    /**
     * Needed alongside the Parcel constructor, since declaring that one removes the implicit
     * no-argument constructor.
     */
    public SingleMediaDownloadModel() {
        
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field must change both places together, or every later value lands in the wrong field.
     */
    public SingleMediaDownloadModel(Parcel in) {
        dialogType = in.readInt();
        singleMediaSize = in.readInt();
        allMultiMediaSize = in.readInt();
        mediaType = in.readInt();
        noOfArticleMediaFiles = in.readInt();
    }
    
    /**
     * @return Get all multimedia files Size in mB
     */
    public int getAllMultiMediaSize() {
        return allMultiMediaSize;
    }
    
    /**
     * @return Get the type of download dialog
     */
    public int getDialogType() {
        return dialogType;
    }
    
    /**
     * @return Get type of mediafile whether it is image or audio or video
     */
    public int getMediaType() {
        return mediaType;
    }
    
    /**
     * @return Get Number of Media files in the Article
     */
    public int getNoOfArticleMediaFiles() {
        return noOfArticleMediaFiles;
    }
    
    /**
     * @return Get the Size of Single media file in mB
     */
    public int getSingleMediaSize() {
        return singleMediaSize;
    }
    
    /**
     * Sets the size of all Multimedia files in mB
     */
    public void setAllMultiMediaSize(int allMultiMediaSize) {
        this.allMultiMediaSize = allMultiMediaSize;
    }
    
    /**
     * Sets the type of download dialog whether it is for single Multimedia or for all Multimedia files
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }
    
    /**
     * Sets the type of Media file whether it is image or audio or video
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
    
    /**
     * Sets the number of all multimedia files in an article
     */
    public void setNoOfArticleMediaFiles(int noOfArticleMediaFiles) {
        this.noOfArticleMediaFiles = noOfArticleMediaFiles;
    }
    
    /**
     * Sets the size of single media file in MB
     */
    public void setSingleMediaSize(int singleMediaSize) {
        this.singleMediaSize = singleMediaSize;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(dialogType);
        parcel.writeInt(singleMediaSize);
        parcel.writeInt(allMultiMediaSize);
        parcel.writeInt(mediaType);
        parcel.writeInt(noOfArticleMediaFiles);
    }

    /**
     * Android looks this field up by name to rebuild instances from a Parcel, so it has to stay
     * public and static.
     */
    public static Parcelable.Creator<SingleMediaDownloadModel> CREATOR = new Parcelable.Creator<SingleMediaDownloadModel>() {
        public SingleMediaDownloadModel createFromParcel(Parcel in) {
            return new SingleMediaDownloadModel(in);
        }

        public SingleMediaDownloadModel[] newArray(int size) {
            return new SingleMediaDownloadModel[size];
        }
    };

    /**
     * Only ints are written, so there are no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
