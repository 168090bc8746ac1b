/*
 * Carries the outcome of deleting an article's content as a result code, together with the article
 * and its position in the list.
 */
package com.valronor.stmj.jat.newsstand.yajkd.latestissue.model;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

public class LatestIssueArticleDeleteModel {
    /**
     * Result codes for getResult; the no-argument constructor leaves result at 0, which matches
     * neither constant.
     */
    public static final int ARTICLE_CONTENT_DELETION_SUCCESS = 1;
    public static final int ARTICLE_CONTENT_DELETION_FAIL = 2;
    private int result;
    private int articlePosition;
    /**
     * Starts as a fresh ArticleInfo, so getArticleInfo returns non-null unless null is passed to
     * the three-argument constructor or to the setter.
     */
    private ArticleInfo articleInfo = new ArticleInfo();

    public LatestIssueArticleDeleteModel() {
    }

    /**
     * Sets only the result; articlePosition stays 0 and articleInfo stays the default instance.
     */
    public LatestIssueArticleDeleteModel(int result) {
        this.result = result;
    }

    public LatestIssueArticleDeleteModel(int result, int articlePosition, ArticleInfo articleInfo) {
        this.result = result;
        this.articlePosition = articlePosition;
        this.articleInfo = articleInfo;
    }

    public ArticleInfo getArticleInfo() {
        return this.articleInfo;
    }

    public int getArticlePosition() {
        return this.articlePosition;
    }

    public int getResult() {
        return this.result;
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
