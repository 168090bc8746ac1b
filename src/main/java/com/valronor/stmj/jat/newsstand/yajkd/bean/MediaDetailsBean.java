/*
 * Holds one media item's descriptive strings, its int flags and sizes, and playback state such as
 * whether audio is playing and the played and total durations. Apart from accessors, its only
 * logic is getMediaObjectInString, which joins the non-blank text fields into one labelled line.
 * The numeric fields and the playing flag never appear in that line.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean;

import org.apache.commons.lang3.StringUtils;

public class MediaDetailsBean {

    /**
     * Defaults to false until setAudioPlaying is called, and nothing here keeps it in step with
     * playedDuration.
     */
    private boolean isAudioPlaying;
    /**
     * The int flags and counters start at 0 and are stored as given; nothing here limits their
     * range.
     */
    private int isFullTextAsset = 0;
    private int mediaArticleType = 0;
    private String mediaCaption;
    /**
     * Kept as a string, separate from the int totalDuration and playedDuration below; no
     * conversion links them.
     */
    private String mediaFileDuration;
    private int mediaFileSize = 0;
    private int isMediaDownloaded = 0;
    private String mediaText;
    private String mediaThumbImageName;
    private String mediaTitle;
    private String mediaTypeId;
    private String mediaUrl;
    private int totalDuration = 0;
    private int playedDuration = 0;

    public int getIsFullTextAsset() {
        return isFullTextAsset;
    }

    public int getIsMediaDownloaded() {
        return isMediaDownloaded;
    }

    public int getMediaArticleType() {
        return mediaArticleType;
    }

    public String getMediaCaption() {
        return mediaCaption;
    }

    public String getMediaFileDuration() {
        return mediaFileDuration;
    }

    public int getMediaFileSize() {
        return mediaFileSize;
    }

    /**
     * Appends "Label: value" for caption, file duration, text, thumbnail name, title, type ID and
     * URL, in that fixed order, skipping any that are null, empty or whitespace. Every part except
     * URL ends with a comma. A caption "X" alone gives "Caption: X," with a trailing comma, while
     * a URL "u" alone gives "URL: u". With every field blank the result is empty.
     */
    public String getMediaObjectInString() {
        final StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotBlank(mediaCaption)) {
            sb.append("Caption: ");
            sb.append(mediaCaption);
            sb.append(",");
        }

        if (StringUtils.isNotBlank(mediaFileDuration)) {
            sb.append("FileDuration: ");
            sb.append(mediaFileDuration);
            sb.append(",");
        }

        if (StringUtils.isNotBlank(mediaText)) {
            sb.append("Text: ");
            sb.append(mediaText);
            sb.append(",");
        }

        if (StringUtils.isNotBlank(mediaThumbImageName)) {
            sb.append("ThumbImageName: ");
            sb.append(mediaThumbImageName);
            sb.append(",");
        }

        if (StringUtils.isNotBlank(mediaTitle)) {
            sb.append("Title: ");
            sb.append(mediaTitle);
            sb.append(",");
        }

        // The type ID is labelled just "ID" in the output.
        if (StringUtils.isNotBlank(mediaTypeId)) {
            sb.append("ID: ");
            sb.append(mediaTypeId);
            sb.append(",");
        }

        if (StringUtils.isNotBlank(mediaUrl)) {
            sb.append("URL: ");
            sb.append(mediaUrl);
        }
        return sb.toString();
    }

    public String getMediaText() {
        return mediaText;
    }

    public String getMediaThumbImageName() {
        return mediaThumbImageName;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getMediaTypeId() {
        return mediaTypeId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getPlayedDuration() {
        return playedDuration;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setAudioPlaying(final boolean isAudioPlaying) {
        this.isAudioPlaying = isAudioPlaying;
    }

    public void setIsFullTextAsset(final int isFullTextAsset) {
        this.isFullTextAsset = isFullTextAsset;
    }

    public void setIsMediaDownloaded(final int IsMediaDownloaded) {
        this.isMediaDownloaded = IsMediaDownloaded;
    }

    public void setMediaArticleType(final int mediaArticleType) {
        this.mediaArticleType = mediaArticleType;
    }

    public void setMediaCaption(final String mediaCaption) {
        this.mediaCaption = mediaCaption;
    }

    public void setMediaFileDuration(final String mediaFileDuration) {
        this.mediaFileDuration = mediaFileDuration;
    }

    public void setMediaFileSize(final int mediaFileSize) {
        this.mediaFileSize = mediaFileSize;
    }

    public void setMediaText(final String mediaText) {
        this.mediaText = mediaText;
    }

    public void setMediaThumbImageName(final String mediaThumbImageName) {
        this.mediaThumbImageName = mediaThumbImageName;
    }

    public void setMediaTitle(final String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public void setMediaTypeId(final String mediaTypeId) {
        this.mediaTypeId = mediaTypeId;
    }

    public void setMediaUrl(final String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * Stored as given; nothing checks playedDuration against totalDuration.
     */
    public void setPlayedDuration(final int playedDuration) {
        this.playedDuration = playedDuration;
    }

    public void setTotalDuration(final int totalDuration) {
        this.totalDuration = totalDuration;
    }
}
