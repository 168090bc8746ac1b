package com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.FeedAppService;
import com.valronor.stmj.jat.newsstand.yajkd.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.a0.b.a_2;
import io.reactivex.c0.o;
import io.reactivex.g0.b_2;
import io.reactivex.i;
import io.reactivex.k;
import io.reactivex.l;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class FeedAppServiceImpl implements FeedAppService {

    private static final String DEFAULT_LAST_RUN_DATE = "1970-01-01T00:00:00Z";

    @Override
    public i<List<MedicalAlertCentralModel>> process(Context context) {
        String savedLastRunDate = JBSMSharedPreference.INSTANCE.getAppFeedCentralLastRunTime(context);
        String lastRunDate = StringUtils.isBlank(savedLastRunDate) ? DEFAULT_LAST_RUN_DATE : savedLastRunDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        header.put("Accept", "application/json");
        return ContentServiceUtils.getClient(context)
                .getAppMedicalAlerts(AppUtils.getSocietyName(context), lastRunDate, header)
                .b(b_2.b())
                .a(b_2.a())
                .c(new o<MedicalAlertResponseBean, l<List<MedicalAlertCentralModel>>>() {
                    @Override
                    public l<List<MedicalAlertCentralModel>> apply(MedicalAlertResponseBean medicalAlertResponseBean) throws Exception {
                        return i.a(handleAppMedicalAlertResponseData(context, medicalAlertResponseBean));
                    }
                });
    }

    @Override
    @Deprecated
    public void process(final k<List<MedicalAlertCentralModel>> observer, final Context context, final String medicalAlertsTag) {
        String savedLastRunDate = JBSMSharedPreference.INSTANCE.getAppFeedCentralLastRunTime(context);
        String lastRunDate = StringUtils.isBlank(savedLastRunDate) ? DEFAULT_LAST_RUN_DATE : savedLastRunDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        header.put("Accept", "application/json");
        ContentServiceUtils.getClient(context)
                .getAppMedicalAlerts(medicalAlertsTag, lastRunDate, header)
                .b(b_2.b())
                .a(b_2.a())
                .c(new o<MedicalAlertResponseBean, l<List<MedicalAlertCentralModel>>>() {
                    @Override
                    public l<List<MedicalAlertCentralModel>> apply(MedicalAlertResponseBean medicalAlertResponseBean) throws Exception {
                        return i.a(handleAppMedicalAlertResponseData(context, medicalAlertResponseBean));
                    }
                })
                .a(a_2.a())
                .a(observer);
    }

    @Override
    public void processForDeepLink(final Context context, String medicalAlertsTag, final k<List<MedicalAlertCentralModel>> observer) {
        String savedLastRunDate = JBSMSharedPreference.INSTANCE.getAppFeedCentralLastRunTime(context);
        String lastRunDate = StringUtils.isBlank(savedLastRunDate) ? DEFAULT_LAST_RUN_DATE : savedLastRunDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        header.put("Accept", "application/json");
        ContentServiceUtils.getClient(context)
                .getAppMedicalAlerts(medicalAlertsTag, lastRunDate, header)
                .b(b_2.b())
                .a(b_2.a())
                .c(new o<MedicalAlertResponseBean, l<List<MedicalAlertCentralModel>>>() {
                    @Override
                    public l<List<MedicalAlertCentralModel>> apply(MedicalAlertResponseBean medicalAlertResponseBean) throws Exception {
                        return i.a(handleAppMedicalAlertResponseData(context, medicalAlertResponseBean));
                    }
                })
                .a(b_2.c())
                .a(observer);
    }

    private List<MedicalAlertCentralModel> handleAppMedicalAlertResponseData(Context context, MedicalAlertResponseBean medicalAlertsModel) {
        JBSMSharedPreference.INSTANCE.setAppFeedCentralLastRunTime(context, medicalAlertsModel.getLastRunTime());
        FeedServiceHelper.insertUpdateAppFeedCentral(context, FeedServiceHelper.transformNetworkModelToMedicalAlertCentralModel(medicalAlertsModel));
        return FeedServiceHelper.getAllFeedsForFeedCentral(context, 0, null);
    }
}
