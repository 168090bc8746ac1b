/*
 * One media section for display: a list of audio or video items plus the section title, which
 * RssFeedPresenter fills with the subcategory. The constructor stores the list reference as given
 * and does not copy it. Only the journal-level loaders in RssFeedPresenter set the view, so it
 * stays null for app-level sections.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.model;

import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertMediaModel;

import java.util.ArrayList;

public class MedicalAlertMediaFeedModel {

    private ArrayList<MedicalAlertMediaModel> medicalAlertMediaModelList;
    private String sectionTitle;
    private View view;

    public MedicalAlertMediaFeedModel(ArrayList<MedicalAlertMediaModel> medicalAlertMediaModelList, String sectionTitle) {
        this.medicalAlertMediaModelList = medicalAlertMediaModelList;
        this.sectionTitle = sectionTitle;
    }

    public ArrayList<MedicalAlertMediaModel> getMedicalAlertMediaModelList() {
        return medicalAlertMediaModelList;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public View getView() {
        return view;
    }

    public void setMedicalAlertMediaModelList(ArrayList<MedicalAlertMediaModel> medicalAlertMediaModelList) {
        this.medicalAlertMediaModelList = medicalAlertMediaModelList;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setView(View view) {
        this.view = view;
    }
}
