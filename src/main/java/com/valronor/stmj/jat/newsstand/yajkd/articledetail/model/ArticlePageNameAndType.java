/*
 * Wraps an int page-type code for the article detail screen and maps codes to localized page names
 * and page types through string resources. The ten PAGE_TYPE constants run from 1 to 10. The
 * instance stores one code and parcels it as a single int. The two lookup methods take a code as
 * an argument and do not read the stored field.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticlePageNameAndType implements Parcelable {

    public static final int PAGE_TYPE_ABSTRACT = 1;
    public static final int PAGE_TYPE_FULL_TEXT = 2;
    public static final int PAGE_TYPE_CITATION = 3;
    public static final int PAGE_TYPE_OUTLINE = 4;
    public static final int PAGE_TYPE_AUDIO = 5;
    public static final int PAGE_TYPE_VIDEO = 6;
    public static final int PAGE_TYPE_TABLE = 7;
    public static final int PAGE_TYPE_FIGURE = 8;
    public static final int PAGE_TYPE_NOTES = 9;
    public static final int PAGE_TYPE_NOTES_LIST = 10;

    /**
     * Stays 0, which matches no constant, when the no-argument constructor is used.
     */
    private int articlePage;

    public ArticlePageNameAndType(){}

    public ArticlePageNameAndType(int articlePage) {
        setArticlePageType(articlePage);
    }

    /**
     * Restores only the stored code, which is the single int that writeToParcel writes.
     */
    protected ArticlePageNameAndType(Parcel in) {
        articlePage = in.readInt();
    }

    public static final Creator<ArticlePageNameAndType> CREATOR = new Creator<ArticlePageNameAndType>() {
        @Override
        public ArticlePageNameAndType createFromParcel(Parcel in) {
            return new ArticlePageNameAndType(in);
        }

        @Override
        public ArticlePageNameAndType[] newArray(int size) {
            return new ArticlePageNameAndType[size];
        }
    };

    /**
     * Constant INT value to determine the current state of Article
     * @param articlePage
     */
    private void setArticlePageType(int articlePage) {
        // There is no range check, so any int is stored. An out-of-range code only matters when
        // passed to a lookup, where it takes the default branch.
        this.articlePage = articlePage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getArticlePage() {
        return articlePage;
    }

    /**
     * Get the Page name of a article
     *
     * @param context
     * @param articlePage
     * @return
     */
    public String getArticlePageName(Context context, int articlePage) {
        // Every path, including default, assigns resourceId, so it is always set before getString.
        // For example, PAGE_TYPE_FIGURE (8) resolves to page_name_fulltext_figures.
        int resourceId;
        switch (articlePage) {
            case ArticlePageNameAndType.PAGE_TYPE_FULL_TEXT:
                resourceId = R.string.page_name_fulltext;
                break;
            case ArticlePageNameAndType.PAGE_TYPE_CITATION:
                resourceId = R.string.page_name_fulltext_citation;
                break;
            case ArticlePageNameAndType.PAGE_TYPE_NOTES:
                resourceId = R.string.page_name_fulltext_notes;
                break;
            case ArticlePageNameAndType.PAGE_TYPE_NOTES_LIST:
                resourceId = R.string.page_name_fulltext_notes_list;
                break;
            case ArticlePageNameAndType.PAGE_TYPE_OUTLINE:
                resourceId = R.string.page_name_fulltext_outline;
                break;
            case ArticlePageNameAndType.PAGE_TYPE_TABLE:
                resourceId = R.string.page_name_fulltext_table;
                break;
            case ArticlePageNameAndType.PAGE_TYPE_FIGURE:
                resourceId = R.string.page_name_fulltext_figures;
                break;
            case ArticlePageNameAndType.PAGE_TYPE_AUDIO:
                resourceId = R.string.page_name_fulltext_audio;
                break;
            case ArticlePageNameAndType.PAGE_TYPE_VIDEO:
                resourceId = R.string.page_name_fulltext_video;
                break;
            // ABSTRACT shares the default branch, so 0, 11 or a negative code also returns the
            // abstract name.
            case ArticlePageNameAndType.PAGE_TYPE_ABSTRACT:
            default:
                resourceId = R.string.page_name_abstract;
        }

        // getString resolves the resource in the current locale, so the same code can give
        // different text per language.
        return context.getString(resourceId);
    }

    /**
     * Only the citation code (3) maps to page_type_cp_ci. Every other code, including outline,
     * notes and the media types, maps to page_type_cp_ca.
     */
    public String getArticlePageType(Context context, int articlePage) {
        int resourceId;
        switch (articlePage) {
            case ArticlePageNameAndType.PAGE_TYPE_CITATION:
                resourceId = R.string.page_type_cp_ci;
                break;
            case ArticlePageNameAndType.PAGE_TYPE_FULL_TEXT:
            case ArticlePageNameAndType.PAGE_TYPE_ABSTRACT:
            default:
                resourceId = R.string.page_type_cp_ca;
        }

        return context.getString(resourceId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(articlePage);
    }
}
