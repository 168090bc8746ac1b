/*
 * Callback contract that an article card in the issue table of contents uses to pass taps on
 * details, bookmark, download and delete back to its owner.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.toc.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

public interface TocArticleItemInteractionListener {

    void onViewArticleDetails(int position, View view, ArticleInfo articleInfo);

    /**
     * isChecked is the bookmark state after the toggle, which is true when the article was just
     * added.
     */
    void onArticleBookmarked(int position, boolean isChecked);

    void onDownloadArticle(int position, View view, ArticleInfo articleInfo);

    void onDeleteDownloadedArticle(int position, View view, ArticleInfo articleInfo);
}
