/*
 * Reads, deletes and marks announcements as read, and reports announcement screen events to
 * analytics. fetchAnnouncements turns every row of the all-announcements query into an
 * AnnouncementBean on a new thread and hands the list to the observer on the main thread.
 * deleteAnnouncement and markAnnouncementRead write through the content provider in the
 * background, and deleteAnnouncement shows a snackbar once the row is gone. The ISSN and journal
 * name given through the setters choose between the multi-journal and single-journal analytics
 * tags, so they should be set before the analytics methods are called.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.AnnouncementBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AnnouncementsPresenter {

    private String mJournalIssn;
    private String mJournalName;


    /**
     * Queries the database directly and blocks until the query is done; fetchAnnouncements calls
     * it off the main thread.
     */
    private List<AnnouncementBean> getAnnouncementFromDb(Context context) {
        List<AnnouncementBean> announcementBeanList = new ArrayList<>();

        try (Cursor cursor =
                DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                        DatabaseQueries.getQueryForAllAnnouncements(), null)) {

            // On an empty result isAfterLast is already true, so the loop is skipped and an empty
            // list, never null, is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                AnnouncementBean AnnouncementBean = new AnnouncementBean(
                        cursor.getInt(cursor.getColumnIndex("announcement_id")),
                        cursor.getString(cursor.getColumnIndex("announcement_title")),
                        cursor.getString(cursor.getColumnIndex("announcement_text")));
                // Only a stored 1 counts as read; 0 or any other value leaves the announcement
                // unread.
                AnnouncementBean.setRead(cursor.getInt
                        (cursor.getColumnIndex("read")) == 1);
                AnnouncementBean.setAnnouncementDate(cursor.getLong(cursor.getColumnIndex
                        ("announcement_date")));

                announcementBeanList.add(AnnouncementBean);
                cursor.moveToNext();
            }

        }

        return announcementBeanList;
    }

    public void deleteAnnouncement(Context context, View view, AnnouncementBean
            announcementBean, String castMessage, String themeColor) {

        // The delete runs on a new thread, and the callbacks below run on the main thread so they
        // can show the snackbar.
        io.reactivex.Completable.fromAction(() ->
                context.getContentResolver().delete(JBSMContract.AnnouncementTable
                                .CONTENT_URI, "announcement_id=?",
                        new String[]{String.valueOf(announcementBean.getAnnouncementId())}))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // The finally block disposes the observer even if showing the snackbar
                        // throws.
                        try {
                            UIUtils.showSnackBar(context, view, castMessage,
                                    -1, themeColor);
                        } finally {
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                        Log.e(AnnouncementsPresenter.class.getName(),
                                "Rx Error on " + "deleteAnnouncement ", e);
                    }
                });
    }


    public void fetchAnnouncements(Context context,
                                   SingleObserver<List<AnnouncementBean>> observer) {

        // Errors from the query reach the observer's onError on the main thread.
        Single.fromCallable(() -> getAnnouncementFromDb(context))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }


    public String getJournalIssn() {
        return mJournalIssn;
    }

    public void markAnnouncementRead(Context context, AnnouncementBean announcement) {

        io.reactivex.Completable.fromAction(() -> {
            ContentValues values = new ContentValues();
            // Sets the read column that getAnnouncementFromDb tests, for the row with this
            // announcement's id.
            values.put("read", true);

            context.getContentResolver().update(JBSMContract.AnnouncementTable
                    .CONTENT_URI, values,
                    "announcement_id=?",
                    new String[]{String.valueOf(announcement.getAnnouncementId())});
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AppUtils.getEmptyObserver());

    }


    public void sendAnalyticsForAnnouncement(Context context) {

        // A blank or null ISSN means no single journal is set, so the multi-journal tag is sent;
        // otherwise the name and ISSN go with the single-journal tag.
        if (StringUtils.isBlank(getJournalIssn())) {
            AnalyticsManager.getInstance().tagMultiJournalAnnouncements(context);
        } else {
            AnalyticsManager.getInstance().tagSingleJournalAnnouncements(context,
                    mJournalName, mJournalIssn);
        }

    }


    /**
     * True reports the screen coming to the foreground, and false reports it going to the
     * background.
     */
    public void sendAnalyticsForAnnouncement(boolean sendForeGroundEvent) {

        if (sendForeGroundEvent) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }

    }


    public void sendDeleteAnnouncementAnalytics(Context context) {

        if (StringUtils.isBlank(getJournalIssn())) {
            AnalyticsManager.getInstance().tagDeleteAnnouncement(context);
        } else {
            // The arguments here come in the order ISSN, then name, which is the reverse of the
            // order passed to tagSingleJournalAnnouncements above.
            AnalyticsManager.getInstance().tagDeleteAnnouncement(context,
                    mJournalIssn, mJournalName);
        }

    }


    public void setJournalName(String journalName) {
        mJournalName = journalName;
    }

    public void setJournalIssn(String journalIssn) {
        mJournalIssn = journalIssn;
    }
}
