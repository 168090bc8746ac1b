/*
 * Carries the outcome of deleting one article's content: a result code, the article's adapter
 * position and the article itself. The no-argument and result-only constructors leave the position
 * at 0 and articleInfo as a new empty ArticleInfo. So getArticleInfo() returns non-null unless
 * null is passed in through the other constructor or the setter.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

public class AipArticleDeleteModel {

    /**
     * Result codes for the result field; a model built with the no-argument constructor has result
     * 0, which matches neither code.
     */
    public static final int ARTICLE_CONTENT_DELETION_SUCCESS = 1;
    public static final int ARTICLE_CONTENT_DELETION_FAIL = 2;

    private int articlePosition;
    private int result;
    private ArticleInfo articleInfo = new ArticleInfo();

    public AipArticleDeleteModel() {
    }

    public AipArticleDeleteModel(int result) {
        this.result = result;
    }

    public AipArticleDeleteModel(int result, int positionInAdapter, ArticleInfo articleInfo) {
        this.result = result;
        this.articlePosition = positionInAdapter;
        this.articleInfo = articleInfo;
    }

    public int getArticlePosition() {
        return this.articlePosition;
    }

    public int getResult() {
        return this.result;
    }

    public void setArticlePosition(int articlePosition) {
        this.articlePosition = articlePosition;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public ArticleInfo getArticleInfo() {
        return this.articleInfo;
    }

    public void setArticleInfo(ArticleInfo articleInfo) {
        this.articleInfo = articleInfo;
    }
}
