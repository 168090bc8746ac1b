/*
 * Pairs a total article count with a list of article strings and makes the pair Parcelable.
 * writeToParcel writes the list first and then the count, and the Parcel constructor reads them
 * back in that same order. The count is kept separately and is not derived from the list size.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
* Wrapper POJO class for the aip issue totalArticleCount
* and the set of aip articles.
*/
public class ArticleAipIssueCountBean implements Parcelable{

    private int totalArticleCount;
    private List<String> aipArticleSet;

    /**
     * Leaves the list null and the count 0.
     */
    public ArticleAipIssueCountBean(){}

    public ArticleAipIssueCountBean(int totalArticleCount) {
        setTotalArticleCount(totalArticleCount);
        // Starts with an empty list of capacity 1, so getAipArticleSet is non-null right after
        // this constructor. A count of 5 still yields an empty list.
        setAipArticleSet(new ArrayList<String>(1));
    }

    public List<String> getAipArticleSet() {
        return aipArticleSet;
    }

    public int getTotalArticleCount() {
        return totalArticleCount;
    }

    public void setAipArticleSet(List<String> aipArticleSet) {
        this.aipArticleSet = aipArticleSet;
    }

    public void setTotalArticleCount(int totalArticleCount) {
        this.totalArticleCount = totalArticleCount;
    }

    protected ArticleAipIssueCountBean(Parcel in) {
        // createStringArrayList returns null when a null list was written, so a bean built by the
        // no-arg constructor round-trips with a null list.
        aipArticleSet = in.createStringArrayList();
        totalArticleCount = in.readInt();
    }

    public static final Creator<ArticleAipIssueCountBean> CREATOR = new Creator<ArticleAipIssueCountBean>() {
        @Override
        public ArticleAipIssueCountBean createFromParcel(Parcel in) {
            return new ArticleAipIssueCountBean(in);
        }

        @Override
        public ArticleAipIssueCountBean[] newArray(int size) {
            return new ArticleAipIssueCountBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the read order in the Parcel constructor: list first, then count.
        dest.writeStringList(aipArticleSet);
        dest.writeInt(totalArticleCount);
    }
}
