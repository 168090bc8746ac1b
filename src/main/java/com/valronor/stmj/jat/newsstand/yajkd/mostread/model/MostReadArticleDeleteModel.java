/*
 * Carries the outcome of deleting a most-read article, using one of two result codes, together
 * with the article and its position in the list.
 */
package com.valronor.stmj.jat.newsstand.yajkd.mostread.model;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

/*Model to hold the result of deleting an article*/
public class MostReadArticleDeleteModel {
    public static final int ARTICLE_CONTENT_DELETION_SUCCESS = 1;          // Action completed successfully
    public static final int ARTICLE_CONTENT_DELETION_FAIL = 2;          // Action failed

    /**
     * Defaults to an empty ArticleInfo, so the no-arg and result-only constructors never return a
     * null article. The three-argument constructor and the setter store whatever they are given.
     */
    private ArticleInfo articleInfo = new ArticleInfo();
    private int articlePosition;

    /**
     * Left at 0 by the no-arg constructor, which matches neither result constant until setResult
     * is called.
     */
    private int result;

    public MostReadArticleDeleteModel() {
    }

    public MostReadArticleDeleteModel(int result) {
        this.result = result;
    }

    public MostReadArticleDeleteModel(int result, int articlePosition, ArticleInfo articleInfo) {
        this.result = result;
        this.articlePosition = articlePosition;// place of article in list
        this.articleInfo = articleInfo;
    }

    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }

    public int getArticlePosition() {
        return articlePosition;
    }

    public int getResult() {
        return result;
    }

    public void setArticleInfo(ArticleInfo articleInfo) {
        this.articleInfo = articleInfo;
    }

    public void setArticlePosition(int articlePosition) {
        this.articlePosition = articlePosition;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
