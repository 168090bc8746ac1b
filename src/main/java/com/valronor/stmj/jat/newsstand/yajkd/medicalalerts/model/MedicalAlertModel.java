/*
 * Medical alert record filled from JSON by Jackson and Serializable for passing between
 * components; Java code can read it through getters but has no setters to change it.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Field visibility ANY lets Jackson write the private fields directly, since there are no setters;
 * ignoreUnknown keeps extra JSON keys from failing the parse.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalAlertModel implements Serializable {
  private long id;
  private String title;
  private String description;
  private String coverImageUrl;
  private String url;
  private String type;
  private long rssFeedId;
  private String subCategory;
  private boolean deleted;

  public String getCoverImageUrl() {
    return coverImageUrl;
  }

  public String getDescription() {
    return description;
  }

  public long getId() {
    return id;
  }

  public long getRssFeedId() {
    return rssFeedId;
  }

  public String getSubCategory() {
    return subCategory;
  }

  public String getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }

  public boolean isDeleted() {
    return deleted;
  }
}
