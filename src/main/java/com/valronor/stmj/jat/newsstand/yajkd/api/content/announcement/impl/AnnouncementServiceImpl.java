/*
 * Fetches announcements for the current society that are newer than a stored run date, and writes
 * them to the database through content provider operations. process reads the saved date and uses
 * the epoch constant when it is blank. It then subscribes a new observer, with the request on the
 * io scheduler and the result handled on computation. On success the observer stops on a
 * non-success status code and saves any non-blank lastRunDate from the response. It then turns
 * each announcement into one operation and applies the whole list together.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.announcement.impl;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import com.valronor.stmj.jat.newsstand.yajkd.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.announcement.AnnouncementService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.AnnouncementResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class AnnouncementServiceImpl implements AnnouncementService {

    /**
     * Sent as the since-date when nothing has been saved yet, such as on first run.
     */
    private static final String DEFAULT_LAST_RUN_DATE = "1970-01-01T00:00:00Z";

    /**
     * Each observer disposes itself after its first result or error, so process builds a new one
     * for every request.
     */
    private DisposableSingleObserver<AnnouncementResponseBean> observer(final Context context) {
        return new DisposableSingleObserver<AnnouncementResponseBean>() {
            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), "RxError on OA License Call: " + e.getMessage(), e);
                dispose();
            }

            @Override
            public void onSuccess(AnnouncementResponseBean announcementResponseBean) {
                try {
                    Log.d("SKS", "AnnouncementResponseBean:" + announcementResponseBean);
                    // check if response is success or not
                    if (!ErrorHelper.isSuccess(announcementResponseBean.getStatusCode())) {
                        return;
                    }
                    // The date is stored before the empty-list check, so a successful response
                    // with no announcements still moves the next request's start date forward; a
                    // blank date keeps the old one.
                    String lastRunDate = announcementResponseBean.getLastRunDate();
                    if (StringUtils.isNotBlank(lastRunDate)) {
                        JBSMSharedPreference.INSTANCE.saveAnnouncementApiDate(context, lastRunDate);
                    }
                    if (announcementResponseBean.getAnnouncements() == null || announcementResponseBean.getAnnouncements().size() < 1) {
                        return;
                    }
                    ArrayList<ContentProviderOperation> operationList =
                            Stream.of(announcementResponseBean.getAnnouncements()).map(announcement -> {
                                // Every announcement gets the local receive time in milliseconds
                                // before its ContentValues are built.
                                announcement.setAnnouncementDate(System.currentTimeMillis());
                                ContentValues values = DatabaseQueries.getContentValuesForAnnouncement(announcement);
                                // The deleted flag chooses which operation DatabaseQueries builds
                                // for these values.
                                return DatabaseQueries.handleAnnouncementContentOperations(announcement.isDeleted(), values).build();
                            }).collect(Collectors.toCollection(ArrayList::new));

                    DatabaseQueries.performRelevantDbOperations(context, operationList);
                } finally {
                    // Runs on early returns and on exceptions too, so the observer is released
                    // either way.
                    dispose();
                }
            }
        };

    }

    @Override
    public void process(Context context) {
        String journalName = AppUtils.getSocietyName(context);
        String lastRunDate = JBSMSharedPreference.INSTANCE.getAnnouncementApiDate(context);
        if (StringUtils.isBlank(lastRunDate)) {
            lastRunDate = DEFAULT_LAST_RUN_DATE;
        }
        Single<AnnouncementResponseBean> rxCall =
                ContentServiceUtils.getClient(context).getAnnouncement(journalName,
                        lastRunDate, ContentServiceUtils.getHeaders(context));
        rxCall.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribe(observer(context));
    }

}
