/*
 * Callbacks that the most-read list raises for row taps, the "view all" footer, and per-article
 * download and delete requests.
 */
package com.valronor.stmj.jat.newsstand.yajkd.mostread.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

public interface IMostReadItemInteractionListener {
    void onArticleSelected(int articlePosition, View view, ArticleInfo selectedArticle);

    void onViewAllFooterItemClick(View view);

    void onArticleDeleteRequested(ArticleInfo selectedArticle, int articlePosition);

    void onArticleDownloadRequested(ArticleInfo selectedArticle);
}
