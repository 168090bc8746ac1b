/*
 * Callback contract for RSS entry lists: opening one entry by position, and reporting whether a
 * loaded list of entries is available or not.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.callback;

import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertRssEntriesModel;

import java.util.List;

public interface OnMedicalAlertRssInteractionListener {

  void onViewRssDetails(int position , MedicalAlertRssEntriesModel medicalAlertRssEntriesModel) ;

  void onMedicalAlertRssDataAvailable(List<MedicalAlertRssEntriesModel> medicalAlertRssEntriesModels) ;

  void onMedicalAlertDataUnavailable() ;
}
