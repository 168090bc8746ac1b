/*
 * Wraps a response that carries a list of articles under the aips key, together with a
 * last-modified string, a message and a status code. Jackson fills the private fields directly and
 * drops unknown keys.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model.response;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * AipSectionResponseBean
 * Parses response json for aips and set value in bean
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AipSectionResponseBean implements Serializable {
    private static final long serialVersionUID = 983734561453039662L;
    /**
     * Starts as an empty list, so getAips returns an empty list rather than null when the JSON
     * omits aips; an explicit JSON null still replaces it through setAips.
     */
    private List<ArticleBean> aips = new ArrayList<>();
    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    private String lastModified;
    private String message;
    private int statusCode;

    public List<ArticleBean> getAips() {
        return aips;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes by the caller show through
     * getAips.
     */
    public void setAips(List<ArticleBean> aips) {
        this.aips = aips;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
