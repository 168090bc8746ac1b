package com.valronor.stmj.jat.newsstand.yajkd.api.content.feed;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;

import io.reactivex.i;
import io.reactivex.k;

import java.util.List;

public interface FeedJournalService {

    @Deprecated
    void process(k<List<MedicalAlertCentralModel>> observer, Context activity, int journalId,
                 String journalIssn);

    i<List<MedicalAlertCentralModel>> process(Context activity, int journalId,
                                              String journalIssn);

    void processForDeepLink(Context context, int journalId, String journalISSN,
                            k<List<MedicalAlertCentralModel>> observer);

}
