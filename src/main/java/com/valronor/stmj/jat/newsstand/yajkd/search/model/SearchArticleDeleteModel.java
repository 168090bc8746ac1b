/*
 * Carries the outcome of deleting an article's content: a result code, the list position of the
 * affected row and the article itself, so an observer can update that one row.
 * SearchChildPresenter builds it inside a background Single and delivers it to the caller's
 * SingleObserver.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.model;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

public class SearchArticleDeleteModel {
    /**
     * SearchChildPresenter sets result to exactly one of these two codes, based on the boolean
     * returned by the delete.
     */
    public static final int ARTICLE_CONTENT_DELETION_SUCCESS = 1;
    public static final int ARTICLE_CONTENT_DELETION_FAIL = 2;
    private int result, articlePosition;
    /**
     * The field initializer runs before the constructor body, which then replaces this empty
     * instance with the argument, so a null argument leaves the field null.
     */
    private ArticleInfo articleInfo = new ArticleInfo();

    public SearchArticleDeleteModel(int result, int articlePosition, ArticleInfo articleInfo) {
        this.result = result;
        this.articlePosition = articlePosition;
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
