/*
 * Carries the content-innovation widget data for one article as decoded by Jackson. It holds a
 * list of widget models, the article's pii string, titles for display and accessibility, a feature
 * message with its display time, and an icon name. Fields bind directly because field visibility
 * is ANY, and unrecognised keys are ignored. Unlike the other response beans here, it has no
 * status code or message field.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model.response;

import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleContentInnovationModel;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ContentInnovationResponseBean
 * Parses response json and set value in bean
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentInnovationResponseBean implements Serializable {
    private static final long serialVersionUID = 983730983453039662L;
    /**
     * Defaults to an empty list, so getWidgetModel returns an empty list rather than null when the
     * JSON lacks widgetModel; an explicit null in the JSON or in setWidgetModel still replaces it.
     */
    private List<ArticleContentInnovationModel> widgetModel = new ArrayList<>();
    private String articlePii;
    private String accessibilityTitle;
    private String contentInnovationTitle;
    private String widgetFeatureMessage;
    /**
     * Primitive long, so an absent key leaves 0; the value is stored exactly as the JSON sends it,
     * with no unit conversion here.
     */
    private long widgetFeatureMessageDisplayTime;

    /**
     * Bound from a JSON key named articleCiIconName, like the other fields; this class only holds
     * the name and does not look up any icon.
     */
    private String articleCiIconName;

    public String getAccessibilityTitle() {
        return accessibilityTitle;
    }

    public String getArticleCiIconName() {
        return articleCiIconName;
    }

    public String getArticlePii() {
        return articlePii;
    }

    public String getContentInnovationTitle() {
        return contentInnovationTitle;
    }

    public String getWidgetFeatureMessage() {
        return widgetFeatureMessage;
    }

    public long getWidgetFeatureMessageDisplayTime() {
        return widgetFeatureMessageDisplayTime;
    }

    public List<ArticleContentInnovationModel> getWidgetModel() {
        return widgetModel;
    }

    public void setAccessibilityTitle(String accessibilityTitle) {
        this.accessibilityTitle = accessibilityTitle;
    }

    public void setArticleCiIconName(String articleCiIconName) {
        this.articleCiIconName = articleCiIconName;
    }

    public void setArticlePii(String articlePii) {
        this.articlePii = articlePii;
    }

    public void setContentInnovationTitle(String contentInnovationTitle) {
        this.contentInnovationTitle = contentInnovationTitle;
    }

    public void setWidgetFeatureMessage(String widgetFeatureMessage) {
        this.widgetFeatureMessage = widgetFeatureMessage;
    }

    public void setWidgetFeatureMessageDisplayTime(long widgetFeatureMessageDisplayTime) {
        this.widgetFeatureMessageDisplayTime = widgetFeatureMessageDisplayTime;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setWidgetModel(List<ArticleContentInnovationModel> widgetModel) {
        this.widgetModel = widgetModel;
    }
}
