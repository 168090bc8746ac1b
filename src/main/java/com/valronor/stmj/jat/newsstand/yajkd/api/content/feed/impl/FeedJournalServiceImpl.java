/*
 * Fetches medical alerts for one journal changed since that journal's last recorded service date,
 * saves them under the journal's tag and emits the stored list for that tag. Each entry point
 * reads the date from the database, keyed by journal id and the journal feed-central type, and
 * falls back to the epoch. It then adds a JSON Accept header and runs the call on io, with
 * handling on computation. The Maybe overload leaves subscription to the caller; the deprecated
 * one delivers on the main thread and the deep-link one on a new thread.
 * handleJournalMedicalAlertResponseData records the new run time, inserts the alerts, then reads
 * them back.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.FeedJournalService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.LastServiceDate;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertResponseBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class FeedJournalServiceImpl implements FeedJournalService {

    /**
     * ISO-8601 UTC start of the epoch, sent when this journal has no stored service date.
     */
    private static final String DEFAULT_LAST_RUN_DATE = "1970-01-01T00:00:00Z";

    @Override
    public Maybe<List<MedicalAlertCentralModel>> process(final Context context, final int journalId, String medicalAlertsTag) {
        // The date is kept per journal, so each journal has its own value, unlike the single
        // app-wide run time that the app feed service keeps in shared preferences.
        String lastRunDate = DatabaseQueries.getLastServiceCallDate(context, new LastServiceDate(journalId, LastServiceDate.LastServiceDateType.LAST_SERVICE_DATE_TYPE_JOURNAL_FEED_CENTRAL));
        lastRunDate = StringUtils.isBlank(lastRunDate) ? DEFAULT_LAST_RUN_DATE : lastRunDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        header.put("Accept", "application/json");
        // The third parameter, named journalIssn in the interface, is what goes to the server
        // here; it is also the tag under which results are stored and read back.
        return ContentServiceUtils.getClient(context)
                .getJournalMedicalAlerts(medicalAlertsTag, lastRunDate, header)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMapMaybe(new Function<MedicalAlertResponseBean, MaybeSource<List<MedicalAlertCentralModel>>>() {
                    @Override
                    public MaybeSource<List<MedicalAlertCentralModel>> apply(MedicalAlertResponseBean medicalAlertResponseBean) throws Exception {
                        // journalId and the tag are captured so the handler, running on
                        // computation, updates the right journal's records.
                        return Maybe.just(handleJournalMedicalAlertResponseData(context, journalId, medicalAlertsTag, medicalAlertResponseBean));
                    }
                });

    }

    /**
     * Deprecated overload; it makes the same request, subscribes here and delivers results on the
     * Android main thread.
     */
    @Override
    @Deprecated
    public void process(final MaybeObserver<List<MedicalAlertCentralModel>> observer, final Context context, final int journalId, String medicalAlertsTag) {
        String lastRunDate = DatabaseQueries.getLastServiceCallDate(context, new LastServiceDate(journalId, LastServiceDate.LastServiceDateType.LAST_SERVICE_DATE_TYPE_JOURNAL_FEED_CENTRAL));
        lastRunDate = StringUtils.isBlank(lastRunDate) ? DEFAULT_LAST_RUN_DATE : lastRunDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        header.put("Accept", "application/json");
        ContentServiceUtils.getClient(context)
                .getJournalMedicalAlerts(medicalAlertsTag, lastRunDate, header)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMapMaybe(new Function<MedicalAlertResponseBean, MaybeSource<List<MedicalAlertCentralModel>>>() {
                    @Override
                    public MaybeSource<List<MedicalAlertCentralModel>> apply(MedicalAlertResponseBean medicalAlertResponseBean) throws Exception {
                        return Maybe.just(handleJournalMedicalAlertResponseData(context, journalId, medicalAlertsTag, medicalAlertResponseBean));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void processForDeepLink(final Context context, final int journalId, String medicalAlertsTag, final MaybeObserver<List<MedicalAlertCentralModel>> observer) {
        String lastRunDate = DatabaseQueries.getLastServiceCallDate(context, new LastServiceDate(journalId, LastServiceDate.LastServiceDateType.LAST_SERVICE_DATE_TYPE_JOURNAL_FEED_CENTRAL));
        lastRunDate = StringUtils.isBlank(lastRunDate) ? DEFAULT_LAST_RUN_DATE : lastRunDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        header.put("Accept", "application/json");
        // Results reach the observer on a new thread, not the main thread, so UI work in the
        // observer must switch threads itself.
        ContentServiceUtils.getClient(context)
                .getJournalMedicalAlerts(medicalAlertsTag, lastRunDate, header)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMapMaybe(new Function<MedicalAlertResponseBean, MaybeSource<List<MedicalAlertCentralModel>>>() {
                    @Override
                    public MaybeSource<List<MedicalAlertCentralModel>> apply(MedicalAlertResponseBean medicalAlertResponseBean) throws Exception {
                        return Maybe.just(handleJournalMedicalAlertResponseData(context, journalId, medicalAlertsTag, medicalAlertResponseBean));
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribe(observer);
    }

    private List<MedicalAlertCentralModel> handleJournalMedicalAlertResponseData(Context context, int journalId, String medicalAlertsTag, MedicalAlertResponseBean medicalAlertsModel) {
        // The run time is recorded against journalId before the insert, so the next call for this
        // journal starts from it.
        FeedServiceHelper.handleJournalLevelLastRunTime(context, medicalAlertsModel.getLastRunTime(), journalId);
        FeedServiceHelper.insertUpdateFeedJournalCentralData(context, FeedServiceHelper.transformNetworkModelToMedicalAlertCentralModel(medicalAlertsModel), medicalAlertsTag);
        // The 1 and the tag select what is read back, where the app feed passes 0 and null;
        // reading after the insert lets the list include the alerts just written.
        return FeedServiceHelper.getAllFeedsForFeedCentral(context, 1, medicalAlertsTag);
    }
}
