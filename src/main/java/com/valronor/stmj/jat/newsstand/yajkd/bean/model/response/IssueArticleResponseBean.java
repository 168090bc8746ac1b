/*
 * Holds the response for an issue's articles: an IssueArticleBean under the issue key, a message
 * and a status code. Jackson binds these from the private fields and skips unknown keys.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model.response;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.IssueArticleBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * IssueArticleResponseBean
 * Parses response json for articles of issues and set value in bean
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueArticleResponseBean implements Serializable {
    private static final long serialVersionUID = -5059576492287237517L;
    /**
     * Stays null when the JSON has no issue key; nothing in this class supplies a default.
     */
    private IssueArticleBean issue;
    private String message;
    /**
     * Primitive, so a missing statusCode reads as 0.
     */
    private int statusCode;

    public IssueArticleBean getIssue() {
        return issue;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setIssue(IssueArticleBean issue) {
        this.issue = issue;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
