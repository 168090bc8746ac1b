package com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.FeedJournalService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.LastServiceDate;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertResponseBean;

import io.reactivex.a0.b.a_2;
import io.reactivex.c0.o;
import io.reactivex.g0.b_2;
import io.reactivex.i;
import io.reactivex.k;
import io.reactivex.l;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class FeedJournalServiceImpl implements FeedJournalService {

    private static final String DEFAULT_LAST_RUN_DATE = "1970-01-01T00:00:00Z";

    @Override
    public i<List<MedicalAlertCentralModel>> process(final Context context, final int journalId, String medicalAlertsTag) {
        String lastRunDate = DatabaseQueries.getLastServiceCallDate(context, new LastServiceDate(journalId, LastServiceDate.LastServiceDateType.LAST_SERVICE_DATE_TYPE_JOURNAL_FEED_CENTRAL));
        lastRunDate = StringUtils.isBlank(lastRunDate) ? DEFAULT_LAST_RUN_DATE : lastRunDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        header.put("Accept", "application/json");
        return ContentServiceUtils.getClient(context)
                .getJournalMedicalAlerts(medicalAlertsTag, lastRunDate, header)
                .b(b_2.b())
                .a(b_2.a())
                .c(new o<MedicalAlertResponseBean, l<List<MedicalAlertCentralModel>>>() {
                    @Override
                    public l<List<MedicalAlertCentralModel>> apply(MedicalAlertResponseBean medicalAlertResponseBean) throws Exception {
                        return i.a(handleJournalMedicalAlertResponseData(context, journalId, medicalAlertsTag, medicalAlertResponseBean));
                    }
                });

    }

    @Override
    @Deprecated
    public void process(final k<List<MedicalAlertCentralModel>> observer, final Context context, final int journalId, String medicalAlertsTag) {
        String lastRunDate = DatabaseQueries.getLastServiceCallDate(context, new LastServiceDate(journalId, LastServiceDate.LastServiceDateType.LAST_SERVICE_DATE_TYPE_JOURNAL_FEED_CENTRAL));
        lastRunDate = StringUtils.isBlank(lastRunDate) ? DEFAULT_LAST_RUN_DATE : lastRunDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        header.put("Accept", "application/json");
        ContentServiceUtils.getClient(context)
                .getJournalMedicalAlerts(medicalAlertsTag, lastRunDate, header)
                .b(b_2.b())
                .a(b_2.a())
                .c(new o<MedicalAlertResponseBean, l<List<MedicalAlertCentralModel>>>() {
                    @Override
                    public l<List<MedicalAlertCentralModel>> apply(MedicalAlertResponseBean medicalAlertResponseBean) throws Exception {
                        return i.a(handleJournalMedicalAlertResponseData(context, journalId, medicalAlertsTag, medicalAlertResponseBean));
                    }
                })
                .a(a_2.a())
                .a(observer);
    }

    @Override
    public void processForDeepLink(final Context context, final int journalId, String medicalAlertsTag, final k<List<MedicalAlertCentralModel>> observer) {
        String lastRunDate = DatabaseQueries.getLastServiceCallDate(context, new LastServiceDate(journalId, LastServiceDate.LastServiceDateType.LAST_SERVICE_DATE_TYPE_JOURNAL_FEED_CENTRAL));
        lastRunDate = StringUtils.isBlank(lastRunDate) ? DEFAULT_LAST_RUN_DATE : lastRunDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        header.put("Accept", "application/json");
        ContentServiceUtils.getClient(context)
                .getJournalMedicalAlerts(medicalAlertsTag, lastRunDate, header)
                .b(b_2.b())
                .a(b_2.a())
                .c(new o<MedicalAlertResponseBean, l<List<MedicalAlertCentralModel>>>() {
                    @Override
                    public l<List<MedicalAlertCentralModel>> apply(MedicalAlertResponseBean medicalAlertResponseBean) throws Exception {
                        return i.a(handleJournalMedicalAlertResponseData(context, journalId, medicalAlertsTag, medicalAlertResponseBean));
                    }
                })
                .a(b_2.c())
                .a(observer);
    }

    private List<MedicalAlertCentralModel> handleJournalMedicalAlertResponseData(Context context, int journalId, String medicalAlertsTag, MedicalAlertResponseBean medicalAlertsModel) {
        FeedServiceHelper.handleJournalLevelLastRunTime(context, medicalAlertsModel.getLastRunTime(), journalId);
        FeedServiceHelper.insertUpdateFeedJournalCentralData(context, FeedServiceHelper.transformNetworkModelToMedicalAlertCentralModel(medicalAlertsModel), medicalAlertsTag);
        return FeedServiceHelper.getAllFeedsForFeedCentral(context, 1, medicalAlertsTag);
    }
}
