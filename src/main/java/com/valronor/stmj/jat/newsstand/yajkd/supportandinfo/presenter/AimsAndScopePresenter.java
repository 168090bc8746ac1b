/*
 * Loads a journal's aims-and-scope HTML from the content provider on a new thread and delivers it,
 * or a NoResultsFoundException, to the caller's observer on the main thread. The same background
 * step stores the journal's ISSN in mJournalIssn, which getThemeModel and setUpJournalAds then
 * read. Until getAimsAndScopeData's background work has run, those two fall back to the app theme
 * and pass a null ISSN.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.presenter;

import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.exception.NoResultsFoundException;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import org.apache.commons.lang3.StringUtils;

public class AimsAndScopePresenter {

    private ThemeModel mThemeModel;
    private String mJournalIssn;


    public void getAimsAndScopeData(Context context, int journalId, SingleObserver<String> observer) {

        // Exceptions thrown in the callable, including NoResultsFoundException, reach the
        // observer's onError rather than the calling thread.
        Single.fromCallable(() -> {
            mJournalIssn = new JournalHelper()
                    .getJournalIssnFromJournalId(context, journalId);
            return getAimsAndScopeHtml(context, journalId);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    private String getAimsAndScopeHtml(Context context, int journalId) {

        // Only the first row is read, so if several rows match journal_id the rest are ignored.
        // The try block closes the cursor on every path, including the thrown case, and a null
        // cursor is allowed by try-with-resources.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.AimAndScopeTable
                        .CONTENT_URI,

                new String[]{"html_txt"},
                "journal_id=?",
                new String[]{Integer.toString(journalId)}, null)) {

            String aimsAndScope;
            if (cursor == null || cursor.getCount() == 0) {
                throw new NoResultsFoundException("No Aims And Scope Available");
            }
            cursor.moveToFirst();
            aimsAndScope = cursor.getString(cursor.getColumnIndex("html_txt"));
            return aimsAndScope;

        }

    }


    public ThemeModel getThemeModel() {
        // Recomputed on each call from the current ISSN: a blank or null ISSN selects the app-wide
        // theme, and any other selects the journal's own theme.
        mThemeModel = StringUtils.isBlank(mJournalIssn) ? ThemeHelper.getInstance()
                .getAppThemeModel() : ThemeHelper.getInstance().getThemeModel(mJournalIssn);
        return mThemeModel;
    }


    public void sendAnalytics(Context context, int journalId) {

        AnalyticsManager.getInstance().tagAimsAndScopeScreen(context, journalId);


    }

    public void sendAnalytics(boolean sendForeGroundEvent) {

        if (sendForeGroundEvent) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public void setUpJournalAds(Context context, SingleObserver<JournalAdsConfigModel>
            observer) {
        Single.fromCallable(
                () -> DatabaseQueries.getJournalAdsConfigModel(context, mJournalIssn))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
