/*
 * Describes one supplement option shown for an article: a display name, an image resource id, a
 * colour string and a SupplementType. The setters are private and only the constructor calls them,
 * so an instance cannot change after it is built.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.model;

public class ArticleSupplementOption {

    /**
     * Classifies a supplement as figure, table, video, audio or other files.
     */
    public enum SupplementType {
        SUPPLEMENT_TYPE_FIGURE,
        SUPPLEMENT_TYPE_TABLE,
        SUPPLEMENT_TYPE_VIDEO,
        SUPPLEMENT_TYPE_AUDIO,
        SUPPLEMENT_TYPE_OTHER_FILES,
    }

    private int articleOptionImageId;
    private String articleOptionName;
    /**
     * Kept as a String, unlike the int image id. Its format is not checked here.
     */
    private String color;
    private SupplementType supplementType;

    public ArticleSupplementOption(String articleOptionName, int articleOptionImageId, SupplementType supplementType, String color) {
        setArticleOptionName(articleOptionName);
        setArticleOptionImageId(articleOptionImageId);
        setSupplementType(supplementType);
        setColor(color);
    }

    private void setArticleOptionImageId(int articleOptionImageId) {
        this.articleOptionImageId = articleOptionImageId;
    }

    private void setArticleOptionName(String articleOptionName) {
        this.articleOptionName = articleOptionName;
    }

    private void setColor(String color) {
        this.color = color;
    }

    private void setSupplementType(SupplementType supplementType) {
        this.supplementType = supplementType;
    }

    public int getArticleOptionImageId() {
        return articleOptionImageId;
    }

    public String getArticleOptionName() {
        return articleOptionName;
    }

    public String getColor() {
        return color;
    }

    public SupplementType getSupplementType() {
        return supplementType;
    }
}
