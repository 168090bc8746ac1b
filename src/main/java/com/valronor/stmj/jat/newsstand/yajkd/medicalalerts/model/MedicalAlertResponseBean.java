/*
 * Jackson-bound response carrying a list of MedicalAlertModel entries and a last run time string.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Field visibility lets Jackson fill the private fields directly, so the JSON key "feeds" lands in
 * the list exposed as getAlerts; unknown keys are skipped.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalAlertResponseBean implements Serializable {
  private List<MedicalAlertModel> feeds = new ArrayList<>();
  private String lastRunTime;

  public List<MedicalAlertModel> getAlerts() {
    return feeds;
  }

  public String getLastRunTime() {
    return lastRunTime;
  }

  public void setAlerts(final List<MedicalAlertModel> feeds) {
    this.feeds = feeds;
  }

  public void setLastRunTime(final String lastRunTime) {
    this.lastRunTime = lastRunTime;
  }
}
