/*
 * Holds one article response decoded by Jackson: the article plus a message and a status code.
 * Private fields bind directly because field visibility is ANY, and JSON keys the class does not
 * declare are skipped instead of failing the parse.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model.response;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * AipArticleResponseBean
 * Parses response json and set value in bean
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AipArticleResponseBean implements Serializable {
    /**
     * Fixed version id, so Java serialization of saved instances keeps working across compatible
     * member changes.
     */
    private static final long serialVersionUID = -700705698886532647L;
    private ArticleBean article;
    private String message;
    /**
     * Primitive int, so it stays 0 when the JSON has no statusCode key.
     */
    private int statusCode;

    public ArticleBean getArticle() {
        return article;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setArticle(ArticleBean article) {
        this.article = article;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
