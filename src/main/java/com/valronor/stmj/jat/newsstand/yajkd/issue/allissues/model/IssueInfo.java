/*
 * Describes one journal issue: bibliographic labels and dates, sizes, counts for articles,
 * downloads, bookmarks and notes, access flags, open-access info and a download status. Identity
 * rests on the issue PII alone. equals compares it ignoring case and hashCode folds case the same
 * way, so lookups match an issue whatever its other fields hold. The object is mutable through
 * setters and crosses component boundaries as a Parcelable, whose write and read sequences must
 * stay in lockstep.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("ALL")
public class IssueInfo implements Parcelable {

    /**
     * Rebuilds an issue through the Parcel constructor; the Parcelable contract requires a public
     * static field with this name.
     */
    public static final Creator<IssueInfo> CREATOR = new Creator<IssueInfo>() {
        @Override
        public IssueInfo createFromParcel(Parcel in) {
            return new IssueInfo( in );
        }

        @Override
        public IssueInfo[] newArray(int size) {
            return new IssueInfo[size];
        }
    };
    private String displayDate;
    private String issueId;
    private String title;
    private String type;
    private String vol;
    private String issueNo;
    private String pageRange;
    private int totalArticleCount;
    private String coverImage;
    private String year;
    private String date;
    private String issueLabelDisplay;
    private String releaseDate;
    private String releaseDateAbbrDisplay;
    private String journalIssn;
    /**
     * The identity key: equals and hashCode use only this value.
     */
    private String issuePII;
    private String multiMediaSize;
    private String totalSize;
    private int bookmarkCount;
    /**
     * The boolean fields are parcelled as one byte each, 1 for true and 0 for false.
     */
    private boolean newIssue;
    private boolean isFree;
    /**
     * Kept separately from isFree and parcelled as an int; this class draws no link between the
     * two.
     */
    private int isIssueFree;
    private boolean issueRead;
    private int totalDownloadArticle;
    /**
     * Both OA fields go through writeSerializable, so each OAInfo is Java-serialized inside the
     * parcel; null is written and read back as null.
     */
    private OAInfo issueOaInfo;
    private OAInfo journalOaInfo;
    private int downloadStatus;
    private int totalNotes;

    private IssueInfo() {
    }

    /**
     * Reads in the exact sequence writeToParcel writes, which is not declaration order. The
     * sequence is seventeen strings, five ints, the isFree byte, the two OA objects,
     * totalArticleCount, then the newIssue and issueRead bytes. Moving or inserting a field on one
     * side only shifts every later read.
     */
    protected IssueInfo(Parcel in) {
        displayDate = in.readString();
        issueId = in.readString();
        title = in.readString();
        type = in.readString();
        vol = in.readString();
        issueNo = in.readString();
        pageRange = in.readString();
        coverImage = in.readString();
        year = in.readString();
        date = in.readString();
        issueLabelDisplay = in.readString();
        releaseDate = in.readString();
        releaseDateAbbrDisplay = in.readString();
        journalIssn = in.readString();
        issuePII = in.readString();
        multiMediaSize = in.readString();
        totalSize = in.readString();
        bookmarkCount = in.readInt();
        isIssueFree = in.readInt();
        totalDownloadArticle = in.readInt();
        downloadStatus = in.readInt();
        totalNotes = in.readInt();
        // Any non-zero byte reads as true.
        isFree = in.readByte() != 0;
        issueOaInfo = (OAInfo) in.readSerializable();
        journalOaInfo = (OAInfo) in.readSerializable();
        totalArticleCount = in.readInt();
        newIssue = in.readByte() != 0;
        issueRead = in.readByte() != 0;
    }

    /**
     * Sets only the PII, which is enough for this instance to match a fully populated issue
     * through equals and hashCode, as in List.indexOf. Every other field keeps its default.
     */
    public IssueInfo(String issuePII) {
        this.issuePII = issuePII;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString( displayDate );
        dest.writeString( issueId );
        dest.writeString( title );
        dest.writeString( type );
        dest.writeString( vol );
        dest.writeString( issueNo );
        dest.writeString( pageRange );
        dest.writeString( coverImage );
        dest.writeString( year );
        dest.writeString( date );
        dest.writeString( issueLabelDisplay );
        dest.writeString( releaseDate );
        dest.writeString( releaseDateAbbrDisplay );
        dest.writeString( journalIssn );
        dest.writeString( issuePII );
        dest.writeString( multiMediaSize );
        dest.writeString( totalSize );
        dest.writeInt( bookmarkCount );
        dest.writeInt( isIssueFree );
        dest.writeInt( totalDownloadArticle );
        dest.writeInt( downloadStatus );
        dest.writeInt( totalNotes );
        dest.writeByte( (byte) (isFree ? 1 : 0) );
        dest.writeSerializable( issueOaInfo );
        dest.writeSerializable( journalOaInfo );
        // totalArticleCount is declared early but written here, after the OA objects; the
        // constructor reads it back at the same point.
        dest.writeInt( totalArticleCount );
        dest.writeByte( (byte) (newIssue ? 1 : 0) );
        dest.writeByte( (byte) (issueRead ? 1 : 0) );
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IssueInfo)) {
            return false;
        }
        // StringUtils.equalsIgnoreCase matches "abc" with "ABC" and treats two null PIIs as equal.
        // A null PII never matches a non-null one.
        IssueInfo other = (IssueInfo) o;
        //noinspection ConstantConditions
        return StringUtils.equalsIgnoreCase( this.getIssuePII(), other.getIssuePII() );
    }

    public int getBookmarkCount() {
        return bookmarkCount;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDate() {
        return date;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getIsIssueFree() {
        return isIssueFree;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getIssueLabelDisplay() {
        return issueLabelDisplay;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public OAInfo getIssueOaInfo() {
        return this.issueOaInfo;
    }

    public String getIssuePII() {
        return issuePII;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public OAInfo getJournalOaInfo() {
        return this.journalOaInfo;
    }

    public String getMultiMediaSize() {
        return multiMediaSize;
    }

    public String getPageRange() {
        return pageRange;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getReleaseDateAbbrDisplay() {
        return releaseDateAbbrDisplay;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalArticleCount() {
        return totalArticleCount;
    }

    public int getTotalDownloadArticle() {
        return totalDownloadArticle;
    }

    public int getTotalNotes() {
        return totalNotes;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public String getType() {
        return type;
    }

    public String getVol() {
        return vol;
    }

    public String getYear() {
        return year;
    }

    /**
     * Computes a String-style hash (h = 31*h + c) over the PII, with each char folded to lower
     * case after upper case. PIIs that differ only in case therefore hash alike, as equals
     * requires.
     */
    @Override
    public int hashCode() {
        //noinspection ConstantConditions
        String pii = getIssuePII();
        // The PII must be non-null here, since its length is read. An empty PII leaves h at 0, so
        // the result is 0.
        int h = 0;
        for (int i = 0; i < pii.length(); i++) {
            // Example for "Ab": 'a' gives h = 97, then 'b' gives 97*31 + 98 = 3105, and the return
            // value is 3105*31 = 96255. "aB" yields the same value.
            h = 31 * h + Character.toLowerCase( Character.toUpperCase( pii.charAt( i ) ) );
        }
        return h * 31;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isIssueRead() {
        return issueRead;
    }

    public boolean isNewIssue() {
        return newIssue;
    }

    public void setBookmarkCount(int bookmarkCount) {
        this.bookmarkCount = bookmarkCount;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setIsIssueFree(int isIssueFree) {
        this.isIssueFree = isIssueFree;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setIssueLabelDisplay(String issueLabelDisplay) {
        this.issueLabelDisplay = issueLabelDisplay;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setIssueOaInfo(OAInfo issueOaInfo) {
        this.issueOaInfo = issueOaInfo;
    }

    /**
     * Changing the PII changes equals and hashCode. An instance held in a hash-based set or map
     * must be removed before this call and re-added afterwards.
     */
    public void setIssuePII(String issuePII) {
        this.issuePII = issuePII;
    }

    public void setIssueRead(boolean issueRead) {
        this.issueRead = issueRead;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalOaInfo(OAInfo journalOaInfo) {
        this.journalOaInfo = journalOaInfo;
    }

    public void setMultiMediaSize(String multiMediaSize) {
        this.multiMediaSize = multiMediaSize;
    }

    public void setNewIssue(boolean newIssue) {
        this.newIssue = newIssue;
    }

    public void setPageRange(String pageRange) {
        this.pageRange = pageRange;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setReleaseDateAbbrDisplay(String releaseDateAbbrDisplay) {
        this.releaseDateAbbrDisplay = releaseDateAbbrDisplay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalArticleCount(int totalArticleCount) {
        this.totalArticleCount = totalArticleCount;
    }

    public void setTotalDownloadArticle(int totalDownloadArticle) {
        this.totalDownloadArticle = totalDownloadArticle;
    }

    public void setTotalNotes(int totalNotes) {
        this.totalNotes = totalNotes;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
