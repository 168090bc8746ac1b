/*
 * Holds an issue response whose issue key maps to an IssueArticlesBean, together with a message
 * and a status code. Jackson binds the private fields directly and ignores keys not declared here.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model.response;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.IssueArticlesBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * IssueResponseBean
 * Parses response json and set value in bean
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueResponseBean implements Serializable {
    private static final long serialVersionUID = -6415331060045113840L;
    /**
     * Its type differs from the issue field in IssueArticleResponseBean, even though both read the
     * same JSON key name.
     */
    private IssueArticlesBean issue;
    private String message;
    private int statusCode;

    public IssueArticlesBean getIssue() {
        return issue;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The parameter name differs from the field, but Jackson maps this setter by its method name
     * to the issue property.
     */
    public void setIssue(IssueArticlesBean issueBean) {
        this.issue = issueBean;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
