/*
 * Fetches the app-level medical alert feed changed since the last stored run time, saves it
 * locally and emits the stored list. All three entry points build the same request: the saved run
 * time, or the epoch when none is saved, plus the shared headers with a JSON Accept header. The
 * call runs on the io scheduler and its result is handled on computation. The entry points differ
 * only in who subscribes and where the result lands: the caller, the main thread or a new thread.
 * handleAppMedicalAlertResponseData is the shared step that advances the run time, writes the
 * alerts and reads the list back.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.FeedAppService;
import com.valronor.stmj.jat.newsstand.yajkd.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class FeedAppServiceImpl implements FeedAppService {

    /**
     * ISO-8601 UTC start of the epoch, sent when no run time has been saved so the request always
     * carries a date, even on first use.
     */
    private static final String DEFAULT_LAST_RUN_DATE = "1970-01-01T00:00:00Z";

    @Override
    public Maybe<List<MedicalAlertCentralModel>> process(Context context) {
        String savedLastRunDate = JBSMSharedPreference.INSTANCE.getAppFeedCentralLastRunTime(context);
        // A null, empty or whitespace-only saved value counts as missing.
        String lastRunDate = StringUtils.isBlank(savedLastRunDate) ? DEFAULT_LAST_RUN_DATE : savedLastRunDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        // Added to the map that getHeaders returns, before that map is handed to the client.
        header.put("Accept", "application/json");
        // This overload takes the tag from AppUtils.getSocietyName rather than from a parameter.
        return ContentServiceUtils.getClient(context)
                .getAppMedicalAlerts(AppUtils.getSocietyName(context), lastRunDate, header)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMapMaybe(new Function<MedicalAlertResponseBean, MaybeSource<List<MedicalAlertCentralModel>>>() {
                    @Override
                    public MaybeSource<List<MedicalAlertCentralModel>> apply(MedicalAlertResponseBean medicalAlertResponseBean) throws Exception {
                        // Maybe.just rejects null, so the handler must return a list; an exception
                        // thrown inside it ends the Maybe with an error.
                        return Maybe.just(handleAppMedicalAlertResponseData(context, medicalAlertResponseBean));
                    }
                });
    }

    /**
     * Same pipeline as the Maybe overload but with a caller-supplied tag, subscribed here and
     * delivered on the Android main thread.
     */
    @Override
    @Deprecated
    public void process(final MaybeObserver<List<MedicalAlertCentralModel>> observer, final Context context, final String medicalAlertsTag) {
        String savedLastRunDate = JBSMSharedPreference.INSTANCE.getAppFeedCentralLastRunTime(context);
        String lastRunDate = StringUtils.isBlank(savedLastRunDate) ? DEFAULT_LAST_RUN_DATE : savedLastRunDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        header.put("Accept", "application/json");
        ContentServiceUtils.getClient(context)
                .getAppMedicalAlerts(medicalAlertsTag, lastRunDate, header)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMapMaybe(new Function<MedicalAlertResponseBean, MaybeSource<List<MedicalAlertCentralModel>>>() {
                    @Override
                    public MaybeSource<List<MedicalAlertCentralModel>> apply(MedicalAlertResponseBean medicalAlertResponseBean) throws Exception {
                        return Maybe.just(handleAppMedicalAlertResponseData(context, medicalAlertResponseBean));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void processForDeepLink(final Context context, String medicalAlertsTag, final MaybeObserver<List<MedicalAlertCentralModel>> observer) {
        String savedLastRunDate = JBSMSharedPreference.INSTANCE.getAppFeedCentralLastRunTime(context);
        String lastRunDate = StringUtils.isBlank(savedLastRunDate) ? DEFAULT_LAST_RUN_DATE : savedLastRunDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        header.put("Accept", "application/json");
        // Unlike the deprecated overload, this one delivers results on a new thread rather than
        // the main thread, so an observer that touches views must switch threads itself.
        ContentServiceUtils.getClient(context)
                .getAppMedicalAlerts(medicalAlertsTag, lastRunDate, header)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMapMaybe(new Function<MedicalAlertResponseBean, MaybeSource<List<MedicalAlertCentralModel>>>() {
                    @Override
                    public MaybeSource<List<MedicalAlertCentralModel>> apply(MedicalAlertResponseBean medicalAlertResponseBean) throws Exception {
                        return Maybe.just(handleAppMedicalAlertResponseData(context, medicalAlertResponseBean));
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribe(observer);
    }

    private List<MedicalAlertCentralModel> handleAppMedicalAlertResponseData(Context context, MedicalAlertResponseBean medicalAlertsModel) {
        // The server's last run time is stored before the insert and becomes the lower bound of
        // the next request from any of the three methods.
        JBSMSharedPreference.INSTANCE.setAppFeedCentralLastRunTime(context, medicalAlertsModel.getLastRunTime());
        FeedServiceHelper.insertUpdateAppFeedCentral(context, FeedServiceHelper.transformNetworkModelToMedicalAlertCentralModel(medicalAlertsModel));
        // Reading back after the insert lets the emitted list include the alerts just written.
        return FeedServiceHelper.getAllFeedsForFeedCentral(context, 0, null);
    }
}
