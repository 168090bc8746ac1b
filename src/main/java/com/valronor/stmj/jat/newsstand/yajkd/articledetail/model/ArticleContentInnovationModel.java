/*
 * Holds the data for one content-innovation widget tied to an article and a journal: its name,
 * icon name, image URL, source URL and action message. Every field is a plain get/set pair with no
 * checks. Because the class is Serializable, it can go through Java serialization, for example as
 * an Intent extra.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * ignoreUnknown drops extra keys in the JSON instead of failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ArticleContentInnovationModel implements Serializable {

    private String articlePii;

    private String journalIssn;

    private String widgetIconName;

    private String widgetImageUrl;

    private String widgetName;

    private String widgetSrcUrl;

    private String widgetActionMessage;

    public String getArticlePii() {
        return articlePii;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getWidgetActionMessage() {
        return widgetActionMessage;
    }

    public String getWidgetIconName() {
        return widgetIconName;
    }

    public String getWidgetImageUrl() {
        return widgetImageUrl;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public String getWidgetSrcUrl() {
        return widgetSrcUrl;
    }

    public void setArticlePii(String articlePii) {
        this.articlePii = articlePii;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setWidgetActionMessage(String widgetActionMessage) {
        this.widgetActionMessage = widgetActionMessage;
    }

    public void setWidgetIconName(String widgetIconName) {
        this.widgetIconName = widgetIconName;
    }

    public void setWidgetImageUrl(String widgetImageUrl) {
        this.widgetImageUrl = widgetImageUrl;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public void setWidgetSrcUrl(String widgetSrcUrl) {
        this.widgetSrcUrl = widgetSrcUrl;
    }
}
