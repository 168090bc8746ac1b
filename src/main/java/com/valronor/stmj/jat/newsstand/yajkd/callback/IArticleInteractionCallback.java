/*
 * Callback for events on an article in a list: selecting, bookmarking with a bookmark flag, and
 * asking to delete, each with the item's position.
 */
package com.valronor.stmj.jat.newsstand.yajkd.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

public interface IArticleInteractionCallback {

    void onArticleSelected(ArticleInfo articleInfo, int position, View view);

    void onArticleBookmarked(ArticleInfo articleInfo, int position, boolean bookmark, View view);

    void onArticleDeleteRequested(ArticleInfo articleInfo, int position);
}
