/*
 * Describes one bottom-navigation option of the article detail screen: selected and unselected
 * icon resource ids, active and inactive colours, a content description, and selected, available
 * and bookmark flags. Instances implement Parcelable so they can be placed in a Bundle or Intent.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleDetailBottomNavOptionModel implements Parcelable {

    /**
     * Android finds this static field by name to rebuild instances from a Parcel. newArray only
     * sizes the array and leaves every slot null.
     */
    public static final Creator<ArticleDetailBottomNavOptionModel> CREATOR = new Creator<ArticleDetailBottomNavOptionModel>() {
        @Override
        public ArticleDetailBottomNavOptionModel createFromParcel(Parcel in) {
            return new ArticleDetailBottomNavOptionModel(in);
        }

        @Override
        public ArticleDetailBottomNavOptionModel[] newArray(int size) {
            return new ArticleDetailBottomNavOptionModel[size];
        }
    };
    private String contentDescription;
    private int activeColor;
    private int inactiveColor;
    private int selectedDrawableIconId;
    private int unselectedDrawableIconId;
    private boolean selected;
    private boolean available;
    private boolean isBookmark;

    /**
     * Leaves the ints at 0, the flags false and contentDescription null until the setters run.
     */
    public ArticleDetailBottomNavOptionModel() {
    }

    /**
     * Takes both icon ids first, ahead of the description and colours, so positional mistakes
     * between same-typed int arguments compile without error.
     */
    public ArticleDetailBottomNavOptionModel(int selectedDrawableIconId, int unselectedDrawableIconId, String contentDescription, int activeColor, int inactiveColor, boolean selected, boolean available, boolean isBookmark) {
        setSelectedDrawableIconId(selectedDrawableIconId);
        setUnselectedDrawableIconId(unselectedDrawableIconId);
        setContentDescription(contentDescription);
        setActiveColor(activeColor);
        setInactiveColor(inactiveColor);
        setSelected(selected);
        setAvailable(available);
        setBookmark(isBookmark);
    }

    /**
     * Must read the same types in the same order as writeToParcel. Swapping two int reads would
     * silently swap, for example, the active and inactive colours.
     */
    protected ArticleDetailBottomNavOptionModel(Parcel in) {
        contentDescription = in.readString();
        activeColor = in.readInt();
        inactiveColor = in.readInt();
        selectedDrawableIconId = in.readInt();
        unselectedDrawableIconId = in.readInt();
        // Any non-zero byte reads as true, so the 1 written for a selected option comes back as
        // true and 0 as false.
        selected = in.readByte() != 0;
        available = in.readByte() != 0;
        isBookmark = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentDescription);
        dest.writeInt(activeColor);
        dest.writeInt(inactiveColor);
        dest.writeInt(selectedDrawableIconId);
        dest.writeInt(unselectedDrawableIconId);
        // Each flag is written as one byte, 1 for true and 0 for false, to match the != 0 checks
        // in the Parcel constructor.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeByte((byte) (isBookmark ? 1 : 0));
    }

    public int getActiveColor() {
        return activeColor;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public int getInactiveColor() {
        return inactiveColor;
    }

    public int getSelectedDrawableIconId() {
        return selectedDrawableIconId;
    }

    public int getUnselectedDrawableIconId() {
        return unselectedDrawableIconId;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isBookmark() {
        return isBookmark;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setBookmark(boolean isBookmark) {
        this.isBookmark = isBookmark;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedDrawableIconId(int selectedDrawableIconId) {
        this.selectedDrawableIconId = selectedDrawableIconId;
    }

    public void setUnselectedDrawableIconId(int unselectedDrawableIconId) {
        this.unselectedDrawableIconId = unselectedDrawableIconId;
    }
}
