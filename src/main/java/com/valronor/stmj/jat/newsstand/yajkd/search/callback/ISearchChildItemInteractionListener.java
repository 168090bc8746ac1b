/*
 * Callback contract through which a search result row reports bookmark, delete, download and open
 * actions on an article back to its host; only delete also passes the row position.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

public interface ISearchChildItemInteractionListener {

    void onArticleBookmarked(ArticleInfo articleInfo);

    void onArticleDeleteRequested(ArticleInfo articleInfo,int position);

    void onArticleDownloadRequested(ArticleInfo articleInfo);

    void onArticleSelected(int version, View imageView, ArticleInfo articleInfo);
}
