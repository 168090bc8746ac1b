/*
 * Holds a top-articles response with two lists, articles and issues, plus a last-modified string
 * and a status code. Jackson binds these through the private fields and skips unknown keys.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model.response;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.IssueBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * TopArticlesResponseBean
 * Parses response json and set value in bean
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopArticlesResponseBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class members. Both lists
     * start empty, so absent keys give empty lists rather than null.
     */
    private List<ArticleBean> articles = new ArrayList<>();
    private List<IssueBean> issues = new ArrayList<>();
    /**
     * Raw string from the JSON, not parsed into a date here.
     */
    private String lastModified;
    private int statusCode;

    public List<ArticleBean> getArticles() {
        return articles;
    }

    public List<IssueBean> getIssues() {
        return issues;
    }

    public String getLastModified() {
        return lastModified;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Stores the given list reference without copying it, so passing null makes getArticles return
     * null.
     */
    public void setArticles(List<ArticleBean> articles) {
        this.articles = articles;
    }

    public void setIssues(List<IssueBean> issues) {
        this.issues = issues;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
