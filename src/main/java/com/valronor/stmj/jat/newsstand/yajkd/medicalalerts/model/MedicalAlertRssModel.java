/*
 * Jackson-bound, serializable page of RSS results: feed name and link, paging values limit, offset
 * and hasMore, a message, timestamp, error count and the list of entries.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalAlertRssModel implements Serializable{

  private String feedLink ;

  /**
   * limit and offset are stored as received; nothing here checks them against the size of the
   * entries list.
   */
  private int limit ;

  private int offset ;

  private String message ;

  /**
   * Jackson pairs this field with the isHasMore getter, so the JSON key "hasMore" sets it, and a
   * missing key leaves false.
   */
  private boolean hasMore ;

  private long timestamp ;

  private String name ;

  private int errorCount ;

  /**
   * Starts as an empty list so a response with no "entries" key still yields a list, though an
   * explicit null or setEntries(null) replaces it.
   */
  private List<MedicalAlertRssEntriesModel> entries = new ArrayList<>() ;

  public List<MedicalAlertRssEntriesModel> getEntries() {
    return entries;
  }

  public int getErrorCount() {
    return errorCount;
  }

  public String getFeedLink() {
    return feedLink;
  }

  public int getLimit() {
    return limit;
  }

  public String getMessage() {
    return message;
  }

  public String getName() {
    return name;
  }

  public int getOffset() {
    return offset;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public boolean isHasMore() {
    return hasMore;
  }

  public void setEntries(List<MedicalAlertRssEntriesModel> entries) {
    this.entries = entries;
  }

  public void setErrorCount(int errorCount) {
    this.errorCount = errorCount;
  }

  public void setFeedLink(String feedLink) {
    this.feedLink = feedLink;
  }

  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
