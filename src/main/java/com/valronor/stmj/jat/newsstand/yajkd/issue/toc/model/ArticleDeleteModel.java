/*
 * Holds one request to delete a downloaded article, made up of the list position, the card view
 * and its article, plus a result code set afterwards. The constructor fills the first three, and
 * setResult later records one of the two deletion constants.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model;

import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

public class ArticleDeleteModel {
    private int position;

    private View view;

    private ArticleInfo articleInfo;

    /**
     * Stays 0 until setResult is called, and 0 matches neither constant, so 0 means no outcome has
     * been recorded.
     */
    private int result;

    public static final int ARTICLE_CONTENT_DELETION_SUCCESS = 1;

    public static final int ARTICLE_CONTENT_DELETION_FAIL = 2;

    /**
     * The third argument is stored as the single article for this request.
     */
    public ArticleDeleteModel(int position, View view, ArticleInfo articleInfoMap) {
        setPosition(position);
        setView(view);
        setArticleInfo(articleInfoMap);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }

    public void setArticleInfo(ArticleInfo articleInfo) {
        this.articleInfo = articleInfo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
