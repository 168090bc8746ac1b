/*
 * Pairs a media file name with an int download status. Equality is defined by file name alone, so
 * a model can be compared with another model or with a plain file-name string.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.model;

import org.apache.commons.lang3.StringUtils;

public class ArticleDetailMediaModel {

    private String mediaFileName;

    private int downloadStatus;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ArticleDetailMediaModel) {
            ArticleDetailMediaModel mediaModel = (ArticleDetailMediaModel) obj;
            // If the other model's name is blank, the result is false, even when this model's name
            // is blank too.
            if (StringUtils.isNotBlank(mediaModel.getMediaFileName())) {
                // The match ignores case, so Fig1.JPG equals fig1.jpg. downloadStatus plays no
                // part.
                return (mediaModel.getMediaFileName().equalsIgnoreCase(getMediaFileName()));
            } else {
                return false;
            }
        } else if (obj instanceof String) {
            String mediaFile = (String) obj;
            // If this model's name is null, equalsIgnoreCase returns false.
            return (mediaFile.equalsIgnoreCase(getMediaFileName()));
        } else {
            // Any other type falls back to Object's identity comparison.
            return super.equals(obj);
        }
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getMediaFileName() {
        return mediaFileName;
    }

    public void setDownloadStatus(final int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setMediaFileName(String mediaFileName) {
        this.mediaFileName = mediaFileName;
    }
}
