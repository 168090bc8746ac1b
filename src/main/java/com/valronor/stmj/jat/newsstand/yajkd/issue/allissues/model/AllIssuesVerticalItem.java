/*
 * Groups one year's issues for a row of a vertical list: a year label, that year's IssueInfo
 * entries, and a single separate IssueInfo slot. Two items count as equal when their years match,
 * whatever issues they hold. The whole group can cross a Parcel, with the nested issues written as
 * a typed list.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllIssuesVerticalItem implements Parcelable {

    public static final Creator<AllIssuesVerticalItem> CREATOR = new Creator<AllIssuesVerticalItem>() {
        @Override
        public AllIssuesVerticalItem createFromParcel(Parcel in) {
            return new AllIssuesVerticalItem( in );
        }

        @Override
        public AllIssuesVerticalItem[] newArray(int size) {
            return new AllIssuesVerticalItem[size];
        }
    };
    private String issueYear;
    private List<IssueInfo> issueInfoList;
    private IssueInfo issueInfo;

    public AllIssuesVerticalItem() {
    }

    /**
     * The order must match writeToParcel: year, then the typed list, then the single issue. A list
     * written as null is read back as null.
     */
    protected AllIssuesVerticalItem(Parcel in) {
        issueYear = in.readString();
        issueInfoList = in.createTypedArrayList( IssueInfo.CREATOR );
        issueInfo = in.readParcelable( IssueInfo.class.getClassLoader() );
    }

    /**
     * Leaves issueInfo null until setIssueInfo is called.
     */
    public AllIssuesVerticalItem(String issueYear, List<IssueInfo> issueInfoList) {
        this.issueYear = issueYear;
        this.issueInfoList = issueInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString( issueYear );
        dest.writeTypedList( issueInfoList );
        dest.writeParcelable( issueInfo,flags );
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AllIssuesVerticalItem)) {
            return false;
        }
        // Identity is by year only, so two items for "2020" with different issue lists are equal.
        // issueYear must be non-null on this object before equals or hashCode runs, because both
        // call methods on it.
        AllIssuesVerticalItem other = (AllIssuesVerticalItem) o;
        //noinspection ConstantConditions
        return this.getIssueYear().equals( other.getIssueYear() );
    }

    public IssueInfo getIssueInfo() {
        return issueInfo;
    }

    public List<IssueInfo> getIssueInfoList() {
        return issueInfoList;
    }

    public String getIssueYear() {
        return issueYear;
    }

    /**
     * Hashes the year alone, matching equals, so items grouped by year stay consistent in hash
     * collections.
     */
    @Override
    public int hashCode() {
        //noinspection ConstantConditions
        return this.getIssueYear().hashCode();
    }

    public void setIssueInfo(IssueInfo issueInfo) {
        this.issueInfo = issueInfo;
    }

    public void setIssueInfoList(List<IssueInfo> issueInfoList) {
        this.issueInfoList = issueInfoList;
    }

    public void setIssueYear(String issueYear) {
        this.issueYear = issueYear;
    }
}
