/*
 * Holds one author's id, names text, description and last-modified text, which Jackson reads
 * straight into the private fields while skipping unknown keys.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of the 'authors' list of an article.
 **/

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthorBean implements Serializable {
    /**
     * Stays 0 when the JSON has no authorId.
     */
    private int authorId;

    /**
     * Raw text, not parsed as a date here.
     */
    private String lastModified;

    private String authorNames;

    private String authorDescription;

    public String getAuthorDescription() {
        return authorDescription;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorNames() {
        return authorNames;
    }

    public String getLastModified() {
        return lastModified;
    }

    /**
     * The parameters carry an underscore prefix, so the setters can assign the fields without
     * this.
     */
    public void setAuthorDescription(String _authorDescription) {
        authorDescription = _authorDescription;
    }

    public void setAuthorId(int _authorId) {
        authorId = _authorId;
    }

    public void setAuthorNames(String _authorNames) {
        authorNames = _authorNames;
    }

    public void setLastModified(String _lastModified) {
        lastModified = _lastModified;
    }
}
