/*
 * Single-method callback that passes a media position and its model when a video should play.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.callback;

import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertMediaModel;

public interface OnMedicalAlertVideoInteractionListener {

  public void onPlayVideo(int mediaPosition , MedicalAlertMediaModel medicalAlertMediaModel) ;
}
