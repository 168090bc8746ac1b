/*
 * Parcelable carrier for a map of downloaded articles keyed by string, plus a display string for
 * their total size. writeToParcel writes the entry count, then each key followed by its value as a
 * Serializable, then the size string. The Parcel constructor reads the fields back in exactly that
 * order, so the two methods must change together. Values travel through Java serialization, so
 * ArticleInfo has to be Serializable for this class to compile.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

import java.util.HashMap;
import java.util.Map;

public class ArticleDownloadedMapModel implements Parcelable {
    private Map<String, ArticleInfo> articleInfoMap;

    private String totalArticlesDownloadedSize;

    /**
     * Leaves the map null, so a map must be set before the object is parcelled, because
     * writeToParcel reads its size.
     */
    public ArticleDownloadedMapModel() {
    }

    public ArticleDownloadedMapModel(String totalArticlesDownloadedSize, Map<String, ArticleInfo> articleInfoMap) {
        setArticleInfoMap(articleInfoMap);
        setTotalArticlesDownloadedSize(totalArticlesDownloadedSize);
    }

    protected ArticleDownloadedMapModel(Parcel in) {
        int size = in.readInt();
        // The map is presized with the written count and rebuilt as a HashMap, so entry order is
        // not kept across a parcel round trip.
        articleInfoMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // The cast relies on the writer having put an ArticleInfo at this spot, which
            // writeToParcel does for every entry.
            ArticleInfo value = (ArticleInfo) in.readSerializable();
            articleInfoMap.put(key, value);
        }
        totalArticlesDownloadedSize = in.readString();
    }

    public static final Creator<ArticleDownloadedMapModel> CREATOR = new Creator<ArticleDownloadedMapModel>() {
        @Override
        public ArticleDownloadedMapModel createFromParcel(Parcel in) {
            return new ArticleDownloadedMapModel(in);
        }

        @Override
        public ArticleDownloadedMapModel[] newArray(int size) {
            return new ArticleDownloadedMapModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count written first tells the reader how many key and value pairs follow.
        int size = articleInfoMap.size();
        dest.writeInt(size);
        for (Map.Entry<String, ArticleInfo> entry : articleInfoMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeSerializable(entry.getValue());
        }
        // Written after all entries, so the constructor must read it last.
        dest.writeString(totalArticlesDownloadedSize);
    }


    public Map<String, ArticleInfo> getArticleInfoMap() {
        return articleInfoMap;
    }

    public String getTotalArticlesDownloadedSize() {
        return totalArticlesDownloadedSize;
    }

    public void setArticleInfoMap(Map<String, ArticleInfo> articleInfoMap) {
        this.articleInfoMap = articleInfoMap;
    }

    public void setTotalArticlesDownloadedSize(String totalArticlesDownloadedSize) {
        this.totalArticlesDownloadedSize = totalArticlesDownloadedSize;
    }
}
