/*
 * Describes one bottom navigation option (title, active and inactive color values, a resource id,
 * selection state and badge) that can be passed between Android components as a Parcelable. The
 * public constructor sets the five core values through their setters, while the content
 * description and badge state are filled later by setters. writeToParcel and the protected Parcel
 * constructor must keep the same field order, since each reads what the other wrote in sequence.
 */
package com.valronor.stmj.jat.newsstand.yajkd.multijournal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiJournalBottomNavOptionModel implements Parcelable {
    public static final Creator<MultiJournalBottomNavOptionModel> CREATOR = new Creator<MultiJournalBottomNavOptionModel>() {
        @Override
        public MultiJournalBottomNavOptionModel createFromParcel(Parcel in) {
            return new MultiJournalBottomNavOptionModel(in);
        }

        @Override
        public MultiJournalBottomNavOptionModel[] newArray(int size) {
            return new MultiJournalBottomNavOptionModel[size];
        }
    };
    private int activeColor;
    private int badgeCount;
    private String contentDescription;
    private int inActiveColor;
    private boolean isDisplayBadge;
    private int resourceId;
    private boolean selected;
    private String title;

    /**
     * Reads follow writeToParcel's order: two strings, three ints, two flag bytes, then the badge
     * count; any mismatch shifts every later value.
     */
    protected MultiJournalBottomNavOptionModel(Parcel parcel) {
        this.contentDescription = parcel.readString();
        this.title = parcel.readString();
        this.activeColor = parcel.readInt();
        this.inActiveColor = parcel.readInt();
        this.resourceId = parcel.readInt();
        // A nonzero byte means true, so written bytes 1 and 0 give selected true and
        // isDisplayBadge false.
        boolean defaultFlag = false;
        boolean flag;
        if (parcel.readByte() != 0) {
            flag = true;
        } else {
            flag = false;
        }
        this.selected = flag;
        // flag is reset to false before reuse so that the second byte alone decides
        // isDisplayBadge.
        flag = defaultFlag;
        if (parcel.readByte() != 0) {
            flag = true;
        }
        this.isDisplayBadge = flag;
        this.badgeCount = parcel.readInt();
    }

    /**
     * contentDescription stays null, isDisplayBadge false and badgeCount 0 until their own setters
     * are called.
     */
    public MultiJournalBottomNavOptionModel(String title, int activeColor, int inActiveColor, int resourceId, boolean selected)
    {
        setTitle(title);
        setActiveColor(activeColor);
        setInActiveColor(inActiveColor);
        setResourceId(resourceId);
        setSelected(selected);
    }

    public int describeContents()
    {
        return 0;
    }

    public int getActiveColor()
    {
        return this.activeColor;
    }

    public int getBadgeCount()
    {
        return this.badgeCount;
    }

    public String getContentDescription()
    {
        return this.contentDescription;
    }

    public int getInActiveColor()
    {
        return this.inActiveColor;
    }

    public int getResourceId()
    {
        return this.resourceId;
    }

    public String getTitle()
    {
        return this.title;
    }

    public boolean isDisplayBadge()
    {
        return this.isDisplayBadge;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setActiveColor(int activeColor)
    {
        this.activeColor = activeColor;
    }

    /**
     * Stored as given with no bound check; the badge visibility is held separately in
     * isDisplayBadge, so a nonzero count does not by itself set that flag.
     */
    public void setBadgeCount(int badgeCount)
    {
        this.badgeCount = badgeCount;
    }

    public void setContentDescription(String contentDescription)
    {
        this.contentDescription = contentDescription;
    }

    public void setDisplayBadge(boolean isDisplayBadge)
    {
        this.isDisplayBadge = isDisplayBadge;
    }

    public void setInActiveColor(int inActiveColor)
    {
        this.inActiveColor = inActiveColor;
    }

    public void setResourceId(int resourceId)
    {
        this.resourceId = resourceId;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * The flags argument is ignored; booleans become bytes 1 or 0 to match the nonzero test on the
     * reading side.
     */
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(this.contentDescription);
        parcel.writeString(this.title);
        parcel.writeInt(this.activeColor);
        parcel.writeInt(this.inActiveColor);
        parcel.writeInt(this.resourceId);
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isDisplayBadge ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.badgeCount);
    }
}
