/*
 * Alert categories, each carrying a lowercase string from getType; MedicalAlertCentralModel's
 * label mapping matches all but MEDICAL_ALERT_TYPE_CENTRAL, ignoring case.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model;

public enum MedicalAlertType {
  MEDICAL_ALERT_TYPE_CENTRAL("central"),
  MEDICAL_ALERT_TYPE_RSS("rss"),
  MEDICAL_ALERT_TYPE_URL("url"),
  MEDICAL_ALERT_TYPE_VIDEO("video"),
  MEDICAL_ALERT_TYPE_AUDIO("audio");

  MedicalAlertType(String type) {
    value = type;
  }

  public String getType() {
    return value;
  }

  private String value;
}
