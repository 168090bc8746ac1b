/*
 * Jackson-bound, serializable model of one RSS entry: content, title, author, links, feed id,
 * timestamps, and read and loadMore flags, all plain get/set properties.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Private fields bind directly to JSON; keys with no matching field are ignored rather than
 * failing the parse.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalAlertRssEntriesModel implements Serializable{

  private String content ;

  /**
   * JSON key "entryId" fills id; without the annotation that key would be ignored and id would
   * stay 0.
   */
  @JsonProperty("entryId")
  private long id ;

  @JsonProperty("coverImageUrl")
  private String iconUrl ;

  /**
   * Both timestamps are read as longs from "inserted" and "updated"; date holds the update time,
   * not the insert time.
   */
  @JsonProperty("inserted")
  private long insertDate ;

  @JsonProperty("updated")
  private long date ;

  @JsonProperty("entryUrl")
  private String url ;

  private String title ;

  private long feedId ;

  private String author ;

  /**
   * read and loadMore have no rename, so they bind from keys of the same names and default to
   * false when absent.
   */
  private boolean read ;

  private boolean loadMore ;

  public String getAuthor() {
    return author;
  }

  public String getContent() {
    return content;
  }

  public long getDate() {
    return date;
  }

  public long getFeedId() {
    return feedId;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public long getId() {
    return id;
  }

  public long getInsertDate() {
    return insertDate;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public boolean isLoadMore() {
    return loadMore;
  }

  public boolean isRead() {
    return read;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setDate(long date) {
    this.date = date;
  }

  public void setFeedId(long feedId) {
    this.feedId = feedId;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setInsertDate(long insertDate) {
    this.insertDate = insertDate;
  }

  public void setLoadMore(boolean loadMore) {
    this.loadMore = loadMore;
  }

  public void setRead(boolean read) {
    this.read = read;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
