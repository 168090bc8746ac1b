/*
 * Holds what the intro screen needs to decide where to go when it ends: whether to just close, how
 * many journals there are, and a nested journal model. It is Parcelable so it can be passed as an
 * Intent extra. The three instance fields are written as a byte, an int and a nested Parcelable,
 * and the Parcel constructor reads them back in that same order.
 */
package com.valronor.stmj.jat.newsstand.yajkd.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalNavigationModel;

public class IntroScreenNavigationModel implements Parcelable {
    /**
     * When true, ending the intro only closes the screen instead of opening a home screen.
     */
    private boolean isDirectFinishOnButtonPress = false;
    private int journalsCount;
    /**
     * Starts as an empty model so the getter returns a value unless a constructor or setter passes
     * null.
     */
    private JournalNavigationModel journalNavigationModel = new JournalNavigationModel();

    public IntroScreenNavigationModel() {
    }

    public IntroScreenNavigationModel(boolean isDirectFinishOnButtonPress) {
        this.isDirectFinishOnButtonPress = isDirectFinishOnButtonPress;
    }

    public IntroScreenNavigationModel(boolean isDirectFinish, int journalsCount, JournalNavigationModel journalNavigationModel) {
        this.isDirectFinishOnButtonPress = isDirectFinish;
        this.journalsCount = journalsCount;
        this.journalNavigationModel = journalNavigationModel;
    }

    protected IntroScreenNavigationModel(Parcel in) {
        // The boolean is stored as one byte, 1 for true and 0 for false, to match the writeByte
        // call below.
        isDirectFinishOnButtonPress = in.readByte() != 0;
        journalsCount = in.readInt();
        // The JournalNavigationModel class loader is passed so the nested object's class can be
        // found while unmarshalling.
        journalNavigationModel = in.readParcelable(JournalNavigationModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isDirectFinishOnButtonPress ? 1 : 0));
        dest.writeInt(journalsCount);
        dest.writeParcelable(journalNavigationModel, flags);
    }

    public static final Creator<IntroScreenNavigationModel> CREATOR = new Creator<IntroScreenNavigationModel>() {
        @Override
        public IntroScreenNavigationModel createFromParcel(Parcel in) {
            return new IntroScreenNavigationModel(in);
        }

        @Override
        public IntroScreenNavigationModel[] newArray(int size) {
            return new IntroScreenNavigationModel[size];
        }
    };

    public JournalNavigationModel getJournalNavigationModel() {
        return journalNavigationModel;
    }

    public int getJournalsCount() {
        return journalsCount;
    }

    public boolean isDirectFinishOnButtonPress() {
        return isDirectFinishOnButtonPress;
    }

    public void setDirectFinishOnButtonPress(boolean directFinishOnButtonPress) {
        isDirectFinishOnButtonPress = directFinishOnButtonPress;
    }

    public void setJournalNavigationModel(JournalNavigationModel journalNavigationModel) {
        this.journalNavigationModel = journalNavigationModel;
    }

    public void setJournalsCount(int journalsCount) {
        this.journalsCount = journalsCount;
    }
}
