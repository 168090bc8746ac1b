/*
 * Holds one media entry of an article as Jackson reads it from JSON: type, caption, file names,
 * text, size, order and three flags. Fields are bound directly and unknown keys are skipped. Each
 * flag comes from a JSON key that carries an is prefix the field name lacks.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleMediaBean implements Serializable {

    private String mediaType;

    private String mediaCaption;

    private String mediaFileName;

    /**
     * Duration is text rather than a number, so no unit or arithmetic is applied here.
     */
    private String mediaFileDuration;

    private String mediaThumbImageName;

    /**
     * Filled from the key isDeleted. This class filters nothing, so a list from getMedias() still
     * contains entries marked deleted.
     */
    @JsonProperty("isDeleted")
    private boolean deleted;

    @JsonProperty("isShareable")
    private boolean shareable;

    private String mediaText;

    /**
     * The JSON key isFullTextAsset fills this field, and a missing key leaves false.
     */
    @JsonProperty("isFullTextAsset")
    private boolean fullTextAsset;

    /**
     * 0 when the key is absent, with no check on the value.
     */
    private long mediaFileSize;

    /**
     * Kept exactly as given, with no ordering applied by this class.
     */
    private int sequence;

    public String getMediaCaption() {
        return mediaCaption;
    }

    public String getMediaFileDuration() {
        return mediaFileDuration;
    }

    public String getMediaFileName() {
        return mediaFileName;
    }

    public long getMediaFileSize() {
        return mediaFileSize;
    }

    public String getMediaText() {
        return mediaText;
    }

    public String getMediaThumbImageName() {
        return mediaThumbImageName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public int getSequence() {
        return sequence;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isFullTextAsset() {
        return fullTextAsset;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Spelled with a lowercase t, unlike isFullTextAsset(), yet it writes the same fullTextAsset
     * field, so callers must use this spelling.
     */
    public void setFulltextAsset(boolean fulltextAsset) {
        fullTextAsset = fulltextAsset;
    }

    public void setMediaCaption(String mediaCaption) {
        this.mediaCaption = mediaCaption;
    }

    public void setMediaFileDuration(String mediaFileDuration) {
        this.mediaFileDuration = mediaFileDuration;
    }

    public void setMediaFileName(String mediaFileName) {
        this.mediaFileName = mediaFileName;
    }

    public void setMediaFileSize(long mediaFileSize) {
        this.mediaFileSize = mediaFileSize;
    }

    public void setMediaText(String mediaText) {
        this.mediaText = mediaText;
    }

    public void setMediaThumbImageName(String mediaThumbImageName) {
        this.mediaThumbImageName = mediaThumbImageName;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

}
