package com.valronor.stmj.jat.newsstand.yajkd.api.content.feed;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;

import io.reactivex.i;
import io.reactivex.k;

import java.util.List;

public interface FeedAppService {

    @Deprecated
    void process(k<List<MedicalAlertCentralModel>> observer, Context activity,
                 String societyName);

    i<List<MedicalAlertCentralModel>> process(Context activity);

    void processForDeepLink(Context context,
                            String medicalAlertsTag,
                            k<List<MedicalAlertCentralModel>> observer);
}
