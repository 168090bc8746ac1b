/*
 * Callbacks for actions on an article-in-press list: downloading an article, deleting one at a
 * given row position, opening one with a shared-element view, and the footer's view-all click.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articleinpress.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

public interface IAipItemInteractionListener {

    void onArticleDownloadRequested(ArticleInfo articleInfo);

    void onArticleDeleteRequested(ArticleInfo articleInfo, int articleDeletePosition);

    void onArticleSelected(int journalId, View sharedElementImage, ArticleInfo articleInfo);

    void onViewAllFooterItemClick(View view);
}
