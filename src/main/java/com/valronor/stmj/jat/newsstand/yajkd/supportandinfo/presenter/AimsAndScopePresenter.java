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

import io.reactivex.a0.b.a_2;
import io.reactivex.g0.b_2;
import io.reactivex.w;
import io.reactivex.y;

import org.apache.commons.lang3.StringUtils;

public class AimsAndScopePresenter {

    private ThemeModel mThemeModel;
    private String mJournalIssn;


    public void getAimsAndScopeData(Context context, int journalId, y<String> observer) {

        w.a(() -> {
            mJournalIssn = new JournalHelper()
                    .getJournalIssnFromJournalId(context, journalId);
            return getAimsAndScopeHtml(context, journalId);
        })
                .b(b_2.c())
                .a(a_2.a())
                .a(observer);

    }

    private String getAimsAndScopeHtml(Context context, int journalId) {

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

    public void setUpJournalAds(Context context, y<JournalAdsConfigModel>
            observer) {
        w.a(
                () -> DatabaseQueries.getJournalAdsConfigModel(context, mJournalIssn))
                .b(b_2.c())
                .a(a_2.a())
                .a(observer);
    }
}
