package com.valronor.stmj.jat.newsstand.yajkd.usage.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.app.c_2;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.usage.model.JournalContentSizeBean;
import com.valronor.stmj.jat.newsstand.yajkd.usage.model.JournalSizeBean;

import io.reactivex.a0.b.a_2;
import io.reactivex.g0.b_2;
import io.reactivex.w;
import io.reactivex.y;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UsagePresenter {

    public void deleteAipArticlesAndMultimedia(Context context, int deleteCode,
            String journalIssn, y<Boolean> booleanObserver) {

        w.a(() -> new JournalHelper().updateDatabaseForArticles(context, deleteCode, journalIssn))
                .b(b_2.c())
                .a(a_2.a())
                .a(booleanObserver);
    }

    public void deleteAipMultimedia(Context context, int deleteCode,
            String journalIssn, y<Boolean> booleanObserver) {

        w.a(() -> new JournalHelper().updateDatabaseForArticles(context, deleteCode, journalIssn))
                .b(b_2.c())
                .a(a_2.a())
                .a(booleanObserver);
    }

    public void deleteIssueContent(Context context, int deleteCode,
            IssueInfo issueInfo, y<Boolean> booleanObserver) {

        w.a(() -> new IssueHelper().deleteAllDownloadedContentForIssue(context,
                issueInfo.getJournalIssn(), deleteCode, true, issueInfo))
                .b(b_2.c())
                .a(a_2.a())
                .a(booleanObserver);
    }

    public void deleteIssuesArticlesAndMultimedia(Context context, int deleteCode,
            String journalIssn, y<Boolean> booleanObserver) {

        w.a(() -> new JournalHelper().updateDatabaseForArticles(context, deleteCode, journalIssn))
                .b(b_2.c())
                .a(a_2.a())
                .a(booleanObserver);
    }

    public void deleteIssuesMultimedia(Context context, int deleteCode,
            String journalIssn, y<Boolean> booleanObserver) {

        w.a(() -> new JournalHelper().updateDatabaseForArticles(context, deleteCode, journalIssn))
                .b(b_2.c())
                .a(a_2.a())
                .a(booleanObserver);
    }

    public void deleteOverallArticlesAndMultimediaData(Context context, int deleteCode,
            String journalIssn, y<Boolean> booleanObserver) {

        w.a(() -> new JournalHelper().updateDatabaseForArticles(context, deleteCode, journalIssn))
                .b(b_2.c())
                .a(a_2.a())
                .a(booleanObserver);
    }

    public void deleteOverallMultimediaData(Context context, int deleteCode,
            String journalIssn, y<Boolean> booleanObserver) {

        w.a(() -> new JournalHelper().updateDatabaseForArticles(context, deleteCode, journalIssn))
                .b(b_2.c())
                .a(a_2.a())
                .a(booleanObserver);
    }

    public void fetchAipFileSizeInfo(Context context, String journalIssn,
            y<JournalContentSizeBean> sizeBeanObserver) {

        w.a(() -> new JournalHelper().getAipFileSizeInfoFromDb(context, journalIssn))
                .b(b_2.c())
                .a(a_2.a())
                .a(sizeBeanObserver);
    }

    public void fetchIndividualIssuesFileSizeInfo(Context context, String journalIssn,
            y<List<Object>> listObservable) {

        w.a(() -> new IssueHelper().getIndividualIssuesFileSizeList(context, journalIssn))
                .b(b_2.c())
                .a(a_2.a())
                .a(listObservable);
    }

    public void fetchIssuesFileSizeInfo(Context context, String journalIssn,
            y<JournalContentSizeBean> sizeBeanObserver) {

        w.a(() -> new JournalHelper().getIssuesFileSizeInfoFromDb(context, journalIssn))
                .b(b_2.c())
                .a(a_2.a())
                .a(sizeBeanObserver);
    }

    public void fetchJournalFilesizeInfo(Context context, y<List<JournalSizeBean>> listObservable) {

        w.a(() -> new JournalHelper().getJournalSizeInfoFromDb(context))
                .b(b_2.c())
                .a(a_2.a())
                .a(listObservable);
    }

    public void fetchJournalInfo(Context context, String journalName,
            y<JournalBean> journalBeanObserver) {

        w.a(() -> new JournalHelper().getJournalDataFromDb(context, journalName))
                .b(b_2.c())
                .a(a_2.a())
                .a(journalBeanObserver);
    }

    public void fetchOverallFileSizeInfo(Context context, String journalIssn,
            y<JournalContentSizeBean> sizeBeanObserver) {

        w.a(() -> new JournalHelper().getOverallFileSizeInfoFromDb(context, journalIssn))
                .b(b_2.c())
                .a(a_2.a())
                .a(sizeBeanObserver);
    }

    public w<JournalBean> getJournalIdIssnAndName(Context context, String issn) {

        return w.a(() -> new JournalHelper().getJournalIssnIdAndNameFromDb(context, issn))
                .b(b_2.c());
    }

    public ThemeModel getThemeModel(Context context, String journalIssn) {

        ThemeModel themeModel;

        if (TextUtils.isEmpty(journalIssn)) {
            themeModel = ThemeHelper.getInstance().getAppThemeModel();
        } else {
            themeModel = ThemeHelper.getInstance().getThemeModel(journalIssn);
        }

        return themeModel;
    }

    public void sendAnalytics(Context context, String issn, String journalName, boolean pdfOnly) {

        if (StringUtils.isBlank(issn)) {
            AnalyticsManager.getInstance().tagMultiJournalUsageScreen(context);
        } else {
            if (pdfOnly) {
                AnalyticsManager.getInstance().tagIndividualJournalUsageScreen(context, issn,
                        journalName);
            } else {
                AnalyticsManager.getInstance().tagSingleJournalUsageScreen(context, issn,
                        journalName);
            }
        }
    }

    public void sendAnalytics(boolean startSession) {

        if (startSession) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public void showDeletionConfirmation(Context context,
            String journalIssn, String primaryColour, y<Boolean> booleanObserver, int code) {

        c_2.a_2 alertDialogBuilder = new c_2.a_2(context, R.style.AppThemeAlertDialog);

        c_2 alertDialog;

        alertDialogBuilder.b(R.string.alert_delete_overall_articles_and_multimedia);

        // The code selects which content the confirm button deletes
        switch (code) {

            case 111:

                alertDialogBuilder.b(R.string.alert_delete_confirm, (dialog, which)
                        -> deleteOverallArticlesAndMultimediaData(context, code, journalIssn,
                        booleanObserver));
                break;

            case 112:

                alertDialogBuilder.b(R.string.alert_delete_confirm, (dialog, which)
                        -> deleteOverallMultimediaData(context, code, journalIssn,
                        booleanObserver));
                break;

            case 113:

                alertDialogBuilder.b(R.string.alert_delete_confirm, (dialog, which)
                        -> deleteIssuesArticlesAndMultimedia(context, code, journalIssn,
                        booleanObserver));
                break;

            case 114:

                alertDialogBuilder.b(R.string.alert_delete_confirm, (dialog, which)
                        -> deleteIssuesMultimedia(context, code, journalIssn, booleanObserver));
                break;

            case 115:

                alertDialogBuilder.b(R.string.alert_delete_confirm, (dialog, which)
                        -> deleteAipArticlesAndMultimedia(context, code, journalIssn,
                        booleanObserver));
                break;

            case 116:

                alertDialogBuilder.b(R.string.alert_delete_confirm, (dialog, which)
                        -> deleteAipMultimedia(context, code, journalIssn, booleanObserver));
                break;
        }

        alertDialogBuilder.a(R.string.alert_delete_cancel, (dialog, id) -> dialog.dismiss());

        alertDialog = alertDialogBuilder.a();
        alertDialog.show();

        alertDialog.a(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor(primaryColour));
        alertDialog.a(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor(primaryColour));
    }

    public void showIssueDeletionConfirmation(Context context, String deleteCode,
            IssueInfo issueInfo, String primaryColour, y<Boolean> booleanObserver) {

        c_2.a_2 alertDialogBuilder = new c_2.a_2(context, R.style.AppThemeAlertDialog);

        c_2 alertDialog;

        alertDialogBuilder.b(R.string.alert_delete_individual_issue);

        alertDialogBuilder.b(R.string.alert_delete_confirm, (dialog, which)
                -> deleteIssueContent(context, Integer.parseInt(deleteCode),
                issueInfo, booleanObserver));

        alertDialogBuilder.a(R.string.alert_delete_cancel, (dialog, id) -> dialog.dismiss());

        alertDialog = alertDialogBuilder.a();
        alertDialog.show();

        alertDialog.a(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor(primaryColour));
        alertDialog.a(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor(primaryColour));
    }
}
