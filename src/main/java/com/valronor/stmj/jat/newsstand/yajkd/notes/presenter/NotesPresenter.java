/*
 * Loads saved notes from the local database, either for all journals or for one ISSN, and turns
 * the rows into NotesBean lists. The two fetch methods run the query on a new thread and deliver
 * the list to the given observer on the main thread. The two update methods build the same query
 * as a cold Single with no schedulers, so the caller chooses threads and subscribes. In all four,
 * try-with-resources closes the cursor, and a null or empty cursor yields an empty list. The class
 * also reduces notes to distinct article PIIs and forwards screen resume and pause to analytics.
 */
package com.valronor.stmj.jat.newsstand.yajkd.notes.presenter;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.NotesHelper;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public class NotesPresenter {

    /**
     * Fetch notes for multi journal
     */
    public void fetchNotesForMultiJournal(Context context, SingleObserver<List<NotesBean>> observer) {
        // Read on the calling thread before the Single exists, then passed into the row mapping.
        boolean isTablet = AppUtils.isTablet(context);
        Single.fromCallable(() -> {
            // try-with-resources closes the cursor even if mapping throws, and a null resource is
            // skipped without error.
            try (Cursor cursor = DBHelper
                    .getInstance(context)
                    .getReadableDatabase()
                    .rawQuery(NotesHelper.getQueryForMultiJournalNotes(), null)) {

                // No rows gives a new empty list, so the observer's onSuccess receives an empty
                // list, not an error.
                if (cursor != null && cursor.getCount() != 0) {
                    return NotesHelper.getNotesBeanFromCursor(cursor, isTablet);
                } else {
                    return new ArrayList<NotesBean>();
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Fetch notes for single Journal
     */
    public void fetchNotesForSingleJournal(Context context, SingleObserver<List<NotesBean>> observer, String journalISSN) {
        boolean isTablet = AppUtils.isTablet(context);
        Single.fromCallable(() -> {
            try (Cursor cursor = DBHelper
                    .getInstance(context)
                    .getReadableDatabase()
                    .rawQuery(NotesHelper.getQueryForSingleJournalNotes(journalISSN), null)) {
                // Same flow as the multi-journal fetch, but the query is built from the given
                // ISSN.
                if (cursor != null && cursor.getCount() != 0) {
                    return NotesHelper.getNotesBeanFromCursor(cursor, isTablet);
                } else {
                    return new ArrayList<NotesBean>();
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Method to get the distinct article PIIs from a list of notes
     */
    public List<String> getArticlesPiiList(List<NotesBean> dataModels) {
        List<String> articlePiiList;
        // An empty input returns an immutable list, so callers cannot add to it; a null input
        // throws.
        if (dataModels.isEmpty()) {
            return Collections.emptyList();
        }

        articlePiiList = new ArrayList<>();

        for (NotesBean listItem : dataModels) {
            articlePiiList.add(listItem.getArticlePii());
        }
        // On API 24+ distinct keeps first-seen order ([A,B,A,C] gives [A,B,C]); the HashSet path
        // removes the same duplicates, but its order is unspecified.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return articlePiiList.stream().distinct().collect(Collectors.toList());
        } else {
            return new ArrayList<>(new HashSet<>(articlePiiList));
        }
    }

    public void sendAnalyticsForMultiJournalNotes(Context context, boolean onResume) {
        // true resumes the analytics session and then tags the screen; false only pauses it.
        if (onResume) {
            AnalyticsManager.getInstance().onResume();
            AnalyticsManager.getInstance().tagMultiJournalNotesScreen(context);
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public void sendAnalyticsForSingleJournalNotes(Context context, boolean onResume, String journalName, String journalTitle, String journalPii, String journalVolume) {
        // Same resume and pause pairing as the multi-journal version, with journal details added
        // to the screen tag.
        if (onResume) {
            AnalyticsManager.getInstance().onResume();
            AnalyticsManager.getInstance()
                    .tagSingleJournalNotesScreen(context, journalName, journalTitle, journalPii, journalVolume);
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    /**
     * Get notes for multijournel screen
     */
    public Single<List<NotesBean>> updateMultiJournalNotesScreen(Context context) {
        // Nothing is queried until subscription, and each subscription runs the query again;
        // isTablet is fixed here at creation.
        boolean isTablet = AppUtils.isTablet(context);
        return Single.fromCallable(() -> {
            try (Cursor cursor = DBHelper
                    .getInstance(context)
                    .getReadableDatabase()
                    .rawQuery(NotesHelper.getQueryForMultiJournalNotes(), null)) {
                if (cursor != null && cursor.getCount() != 0) {
                    return NotesHelper.getNotesBeanFromCursor(cursor, isTablet);
                } else {
                    return new ArrayList<NotesBean>();
                }
            }
        });
    }

    /**
     * Get all notes for a single journal screen
     */
    public Single<List<NotesBean>> updateSingleJournalNotesScreen(Context context, String journalISSN) {
        boolean isTablet = AppUtils.isTablet(context);
        // Cold like the multi-journal variant; the query is built from the ISSN each time it is
        // subscribed.
        return Single.fromCallable(() -> {
            try (Cursor cursor = DBHelper
                    .getInstance(context)
                    .getReadableDatabase()
                    .rawQuery(NotesHelper.getQueryForSingleJournalNotes(journalISSN), null)) {
                if (cursor != null && cursor.getCount() != 0) {
                    return NotesHelper.getNotesBeanFromCursor(cursor, isTablet);
                } else {
                    return new ArrayList<NotesBean>();
                }
            }
        });
    }
}
