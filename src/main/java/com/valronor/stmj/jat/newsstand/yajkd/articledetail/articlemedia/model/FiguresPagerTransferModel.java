/*
 * Bundles what a figures pager needs into one Parcelable: the article's media metadata, the list
 * of images and the index of the image shown first. The nested model is parcelled through its own
 * writeToParcel, followed by the image list and then the index. The constructor that takes a
 * Parcel reads them back in that same order.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class FiguresPagerTransferModel implements Parcelable {

    public static final Creator<FiguresPagerTransferModel> CREATOR = new Creator<FiguresPagerTransferModel>() {
        @Override
        public FiguresPagerTransferModel createFromParcel(Parcel in) {
            return new FiguresPagerTransferModel(in);
        }

        @Override
        public FiguresPagerTransferModel[] newArray(int size) {
            return new FiguresPagerTransferModel[size];
        }
    };

    private ArticleMediaTransferModel articleMediaTransferModel;

    /**
     * Written with writeTypedList, which records no class names, so the reader must be told the
     * element type.
     */
    private List<ImageBean> imageBeanList;

    /**
     * An index into imageBeanList. Nothing here checks it against the list size, so callers keep
     * it between 0 and size minus 1.
     */
    private int selectedImagePosition;

    /**
     * Starts with a non-null empty model and an empty list, unlike the three-argument constructor,
     * which stores whatever it is given, including null.
     */
    public FiguresPagerTransferModel() {
        articleMediaTransferModel = new ArticleMediaTransferModel();
        imageBeanList = new ArrayList<>();
    }

    public FiguresPagerTransferModel(ArticleMediaTransferModel articleMediaTransferModel,
                                     List<ImageBean> imageBeanList, int selectedImagePosition) {
        this.articleMediaTransferModel = articleMediaTransferModel;
        this.imageBeanList = imageBeanList;
        this.selectedImagePosition = selectedImagePosition;
    }

    protected FiguresPagerTransferModel(Parcel in) {
        // writeParcelable records the nested object's class name, so the reader needs a class
        // loader that can resolve it and find its CREATOR.
        articleMediaTransferModel = in.readParcelable(ArticleMediaTransferModel.class.getClassLoader());
        // Rebuilds each element with ImageBean.CREATOR. A null list written by writeTypedList
        // comes back as null, not as an empty list.
        imageBeanList = in.createTypedArrayList(ImageBean.CREATOR);
        selectedImagePosition = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(articleMediaTransferModel, flags);
        dest.writeTypedList(imageBeanList);
        // Must stay last to match the read order in the Parcel constructor.
        dest.writeInt(selectedImagePosition);
    }

    public ArticleMediaTransferModel getArticleMediaTransferModel() {
        return articleMediaTransferModel;
    }

    public List<ImageBean> getImageBeanList() {
        return imageBeanList;
    }

    public int getSelectedImagePosition() {
        return selectedImagePosition;
    }

    public void setArticleMediaTransferModel(ArticleMediaTransferModel articleMediaTransferModel) {
        this.articleMediaTransferModel = articleMediaTransferModel;
    }

    public void setImageBeanList(List<ImageBean> imageBeanList) {
        this.imageBeanList = imageBeanList;
    }

    public void setSelectedImagePosition(int selectedImagePosition) {
        this.selectedImagePosition = selectedImagePosition;
    }
}
