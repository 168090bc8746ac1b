/*
 * Serializable holder pairing a heading title and MedicalAlertType with the
 * MedicalAlertCentralModel it belongs to; all three are plain properties with no checks, so any
 * may be null.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model;

import java.io.Serializable;

public class MedicalAlertHeaderType implements Serializable {

  private String title ;
  private MedicalAlertType type ;
  private MedicalAlertCentralModel model ;

  public MedicalAlertCentralModel getModel() {
    return model;
  }

  public String getTitle() {
    return title;
  }

  public MedicalAlertType getType() {
    return type;
  }

  public void setModel(MedicalAlertCentralModel model) {
    this.model = model;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(MedicalAlertType type) {
    this.type = type;
  }
}
