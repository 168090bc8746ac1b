/*
 * Single-method callback that hands the listener a chosen outline entry together with its
 * position.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.callback;

import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleOutlineModel;

public interface ArticleOutlineReferenceCallback {
    void onArticleOutlineSelected(int selectedPosition, ArticleOutlineModel selectedArticleOutlineInfo);
}
