/*
 * Callback contract through which heading rows report a selection with its position, type and
 * model, or an item selection; load results report whether alert data arrived and carry an
 * isAlreadyRefreshingAds flag.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.callback;

import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;

import java.util.List;

public interface OnMedicalAlertHeadingInteractionListener {

    void onMedicalAlertHeadingSelected(int mediaPosition, MedicalAlertType type,
                                       MedicalAlertCentralModel model);

    void onMedicalAlertDataAvailable(List<MedicalAlertCentralModel> medicalAlertCentralModelList,
                                     boolean isAlreadyRefreshingAds);

    void onMedicalAlertDataUnavailable(boolean isAlreadyRefreshingAds);

    void onMedicalAlertItemSelected(int mediaPosition, MedicalAlertCentralModel model);
}
