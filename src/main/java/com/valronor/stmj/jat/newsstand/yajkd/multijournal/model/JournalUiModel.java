/*
 * Carries the display state of one journal tile (journal identity, latest issue, label flags and
 * open access info) and can be passed between Android components as a Parcelable. writeToParcel
 * flattens the fields in a fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in exactly that order, so both must change together. Flags travel as
 * single bytes, the OAInfo object through Java serialization, and the two ints come last.
 */
package com.valronor.stmj.jat.newsstand.yajkd.multijournal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;

public class JournalUiModel implements Parcelable {
    /**
     * Android locates this static field by name to rebuild instances from a Parcel;
     * createFromParcel delegates to the protected constructor and newArray only allocates an array
     * of nulls.
     */
    public static final Creator<JournalUiModel> CREATOR = new Creator<JournalUiModel>() {
        @Override
        public JournalUiModel createFromParcel(Parcel in) {
            return new JournalUiModel(in);
        }

        @Override
        public JournalUiModel[] newArray(int size) {
            return new JournalUiModel[size];
        }
    };
    private String coverImage;
    private boolean favorite;
    private boolean freeLabel;
    private String issueNo;
    private String issuePii;
    private String issueTitle;
    private String issueVolNo;
    private String journalAccessType;
    private String journalColorCode;
    /**
     * Kept as an int, so it is parceled with writeInt and printed by toString, whereas
     * JournalSplashModel stores its journal id as a string.
     */
    private int journalId;
    private String journalIssn;
    private String journalName;
    private OAInfo journalOaInfo;
    private String journalType;
    private boolean newLabel;
    private int sequenceId;

    /**
     * Leaves the strings and journalOaInfo null, every flag false and both ints 0 until setters
     * run.
     */
    public JournalUiModel()
    {
    }

    /**
     * Reads must mirror writeToParcel field by field: adding, removing or reordering a read shifts
     * every later value, so for example a string would be consumed where an int was written.
     */
    protected JournalUiModel(Parcel parcel) {
        this.journalName = parcel.readString();
        this.journalType = parcel.readString();
        this.journalIssn = parcel.readString();
        this.journalColorCode = parcel.readString();
        this.journalAccessType = parcel.readString();
        this.coverImage = parcel.readString();
        this.issueNo = parcel.readString();
        this.issueTitle = parcel.readString();
        this.issueVolNo = parcel.readString();
        this.issuePii = parcel.readString();
        // Each flag byte maps to true when it is nonzero; for written bytes 1, 0, 1 this yields
        // freeLabel true, favorite false and newLabel true.
        boolean defaultFlag = false;
        boolean flag;
        if (parcel.readByte() != 0) {
            flag = true;
        } else {
            flag = false;
        }
        this.freeLabel = flag;
        if (parcel.readByte() != 0) {
            flag = true;
        } else {
            flag = false;
        }
        this.favorite = flag;
        // flag is reused across all three reads, so it is reset to false here before the last byte
        // decides newLabel.
        flag = defaultFlag;
        if (parcel.readByte() != 0) {
            flag = true;
        }
        this.newLabel = flag;
        // The cast is needed because readSerializable returns a plain Serializable, and this read
        // must stay between the flag bytes and the two ints.
        this.journalOaInfo = (OAInfo)parcel.readSerializable();
        this.journalId = parcel.readInt();
        this.sequenceId = parcel.readInt();
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors.
     */
    public int describeContents()
    {
        return 0;
    }

    public String getCoverImage()
    {
        return this.coverImage;
    }

    public String getIssueNo()
    {
        return this.issueNo;
    }

    public String getIssuePii()
    {
        return this.issuePii;
    }

    public String getIssueTitle()
    {
        return this.issueTitle;
    }

    public String getIssueVolNo()
    {
        return this.issueVolNo;
    }

    public String getJournalAccessType()
    {
        return this.journalAccessType;
    }

    public String getJournalColorCode()
    {
        return this.journalColorCode;
    }

    public int getJournalId()
    {
        return this.journalId;
    }

    public String getJournalIssn()
    {
        return this.journalIssn;
    }

    public String getJournalName()
    {
        return this.journalName;
    }

    public OAInfo getJournalOaInfo()
    {
        return this.journalOaInfo;
    }

    public String getJournalType()
    {
        return this.journalType;
    }

    public int getSequenceId()
    {
        return this.sequenceId;
    }

    public boolean isFavorite()
    {
        return this.favorite;
    }

    public boolean isFreeLabel()
    {
        return this.freeLabel;
    }

    public boolean isNewLabel()
    {
        return this.newLabel;
    }

    public void setCoverImage(String coverImage)
    {
        this.coverImage = coverImage;
    }

    public void setFavorite(boolean favorite)
    {
        this.favorite = favorite;
    }

    public void setFreeLabel(boolean freeLabel)
    {
        this.freeLabel = freeLabel;
    }

    public void setIssueNo(String issueNo)
    {
        this.issueNo = issueNo;
    }

    public void setIssuePii(String issuePii)
    {
        this.issuePii = issuePii;
    }

    public void setIssueTitle(String issueTitle)
    {
        this.issueTitle = issueTitle;
    }

    public void setIssueVolNo(String issueVolNo)
    {
        this.issueVolNo = issueVolNo;
    }

    public void setJournalAccessType(String journalAccessType)
    {
        this.journalAccessType = journalAccessType;
    }

    public void setJournalColorCode(String journalColorCode)
    {
        this.journalColorCode = journalColorCode;
    }

    public void setJournalId(int journalId)
    {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn)
    {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName)
    {
        this.journalName = journalName;
    }

    public void setJournalOaInfo(OAInfo journalOaInfo)
    {
        this.journalOaInfo = journalOaInfo;
    }

    public void setJournalType(String journalType)
    {
        this.journalType = journalType;
    }

    public void setNewLabel(boolean newLabel)
    {
        this.newLabel = newLabel;
    }

    public void setSequenceId(int sequenceId)
    {
        this.sequenceId = sequenceId;
    }

    /**
     * Returns only the journal id in decimal, for example 42 gives "42", so two instances with the
     * same id print identically whatever their other fields hold.
     */
    public String toString()
    {
        return "" + getJournalId();
    }

    /**
     * The flags argument is ignored; each boolean is written as byte 1 or 0 and read back by the
     * constructor's nonzero test.
     */
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(this.journalName);
        parcel.writeString(this.journalType);
        parcel.writeString(this.journalIssn);
        parcel.writeString(this.journalColorCode);
        parcel.writeString(this.journalAccessType);
        parcel.writeString(this.coverImage);
        parcel.writeString(this.issueNo);
        parcel.writeString(this.issueTitle);
        parcel.writeString(this.issueVolNo);
        parcel.writeString(this.issuePii);
        parcel.writeByte(this.freeLabel ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.newLabel ? (byte) 1 : (byte) 0);
        // writeSerializable requires OAInfo to implement Serializable, and the object is flattened
        // by Java serialization into the parcel.
        parcel.writeSerializable(this.journalOaInfo);
        parcel.writeInt(this.journalId);
        parcel.writeInt(this.sequenceId);
    }
}
