/*
 * Mutable, Serializable holder for one media entry of a medical alert feed: id, title,
 * description, cover image, video URL and read state. Lists of it travel as an ArrayList through
 * onMediaFeedSelected into the media list fragment.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model;

import java.io.Serializable;

public class MedicalAlertMediaModel implements Serializable {
  private long feedId;
  private String title;
  private String description;
  private String coverImage;
  private String videoUrl;
  /**
   * Stays false until setRead is called; the other fields likewise keep Java defaults (0 or null)
   * until they are set.
   */
  private boolean read;

  public String getCoverImage() {
    return coverImage;
  }

  public String getDescription() {
    return description;
  }

  public long getFeedId() {
    return feedId;
  }

  public String getTitle() {
    return title;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public boolean isRead() {
    return read;
  }

  public void setCoverImage(String coverImage) {
    this.coverImage = coverImage;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setFeedId(long feedId) {
    this.feedId = feedId;
  }

  public void setRead(boolean read) {
    this.read = read;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }
}
