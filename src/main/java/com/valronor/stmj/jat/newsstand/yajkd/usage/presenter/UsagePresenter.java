/*
 * Connects the usage screen to the journal and issue helpers, analytics and theme lookup. Each
 * fetch and delete wraps one helper call in a Single that runs on a new thread and passes its
 * result or error to the caller's SingleObserver on the main thread. The exception is
 * getJournalIdIssnAndName, which lets the caller choose the delivery thread. Deletes start from
 * the two confirmation dialogs: confirm runs the matching delete with the given code and observer,
 * while cancel only dismisses, so the observer then gets no callback. The class keeps no state,
 * and each call builds a new helper.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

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

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UsagePresenter {

    /**
     * The helper call and its arguments are the same in every journal-level delete method here, so
     * what is removed depends only on deleteCode and journalIssn. The helper's Boolean reaches
     * onSuccess on the main thread, and a thrown exception reaches onError.
     */
    public void deleteAipArticlesAndMultimedia(Context context, int deleteCode,
            String journalIssn, SingleObserver<Boolean> booleanObserver) {

        // fromCallable defers the helper call until subscribe, and subscribeOn(newThread) keeps
        // the database work off the calling thread. In RxJava 2 a null return arrives as an error,
        // not a value.
        Single.fromCallable(() -> new JournalHelper().updateDatabaseForArticles(context, deleteCode, journalIssn))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(booleanObserver);
    }

    /**
     * Confirmation code 116 leads here, and the helper receives exactly what
     * deleteAipArticlesAndMultimedia would pass it.
     */
    public void deleteAipMultimedia(Context context, int deleteCode,
            String journalIssn, SingleObserver<Boolean> booleanObserver) {

        Single.fromCallable(() -> new JournalHelper().updateDatabaseForArticles(context, deleteCode, journalIssn))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(booleanObserver);
    }

    /**
     * The ISSN is read from issueInfo, and the whole issueInfo is passed along with a fixed true.
     * A null issueInfo therefore fails inside the callable and reaches onError.
     */
    public void deleteIssueContent(Context context, int deleteCode,
            IssueInfo issueInfo, SingleObserver<Boolean> booleanObserver) {

        Single.fromCallable(() -> new IssueHelper().deleteAllDownloadedContentForIssue(context,
                issueInfo.getJournalIssn(), deleteCode, true, issueInfo))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(booleanObserver);
    }

    /**
     * Confirmation code 113 leads here, and the code is passed to the helper unchanged.
     */
    public void deleteIssuesArticlesAndMultimedia(Context context, int deleteCode,
            String journalIssn, SingleObserver<Boolean> booleanObserver) {

        Single.fromCallable(() -> new JournalHelper().updateDatabaseForArticles(context, deleteCode, journalIssn))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(booleanObserver);
    }

    /**
     * Confirmation code 114 leads here, and the code is passed to the helper unchanged.
     */
    public void deleteIssuesMultimedia(Context context, int deleteCode,
            String journalIssn, SingleObserver<Boolean> booleanObserver) {

        Single.fromCallable(() -> new JournalHelper().updateDatabaseForArticles(context, deleteCode, journalIssn))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(booleanObserver);
    }

    /**
     * Confirmation code 111 leads here, and the code is passed to the helper unchanged.
     */
    public void deleteOverallArticlesAndMultimediaData(Context context, int deleteCode,
            String journalIssn, SingleObserver<Boolean> booleanObserver) {

        Single.fromCallable(() -> new JournalHelper().updateDatabaseForArticles(context, deleteCode, journalIssn))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(booleanObserver);
    }

    /**
     * Confirmation code 112 leads here, and the code is passed to the helper unchanged.
     */
    public void deleteOverallMultimediaData(Context context, int deleteCode,
            String journalIssn, SingleObserver<Boolean> booleanObserver) {

        Single.fromCallable(() -> new JournalHelper().updateDatabaseForArticles(context, deleteCode, journalIssn))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(booleanObserver);
    }

    public void fetchAipFileSizeInfo(Context context, String journalIssn,
            SingleObserver<JournalContentSizeBean> sizeBeanObserver) {

        Single.fromCallable(() -> new JournalHelper().getAipFileSizeInfoFromDb(context, journalIssn))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sizeBeanObserver);
    }

    /**
     * Unlike the other fetches, this one yields List<Object>, so the observer has to check element
     * types itself.
     */
    public void fetchIndividualIssuesFileSizeInfo(Context context, String journalIssn,
            SingleObserver<List<Object>> listObservable) {

        Single.fromCallable(() -> new IssueHelper().getIndividualIssuesFileSizeList(context, journalIssn))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listObservable);
    }

    public void fetchIssuesFileSizeInfo(Context context, String journalIssn,
            SingleObserver<JournalContentSizeBean> sizeBeanObserver) {

        Single.fromCallable(() -> new JournalHelper().getIssuesFileSizeInfoFromDb(context, journalIssn))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sizeBeanObserver);
    }

    /**
     * This is the only fetch with no ISSN argument, and the helper's list goes to the observer as
     * it is.
     */
    public void fetchJournalFilesizeInfo(Context context, SingleObserver<List<JournalSizeBean>> listObservable) {

        Single.fromCallable(() -> new JournalHelper().getJournalSizeInfoFromDb(context))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listObservable);
    }

    /**
     * Looks the journal up by name rather than by ISSN.
     */
    public void fetchJournalInfo(Context context, String journalName,
            SingleObserver<JournalBean> journalBeanObserver) {

        Single.fromCallable(() -> new JournalHelper().getJournalDataFromDb(context, journalName))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(journalBeanObserver);
    }

    public void fetchOverallFileSizeInfo(Context context, String journalIssn,
            SingleObserver<JournalContentSizeBean> sizeBeanObserver) {

        Single.fromCallable(() -> new JournalHelper().getOverallFileSizeInfoFromDb(context, journalIssn))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sizeBeanObserver);
    }

    /**
     * Returns a cold Single: nothing runs until the caller subscribes. With no observeOn, the
     * result arrives on the worker thread, so UI work needs the caller's own observeOn.
     */
    public Single<JournalBean> getJournalIdIssnAndName(Context context, String issn) {

        return Single.fromCallable(() -> new JournalHelper().getJournalIssnIdAndNameFromDb(context, issn))
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Runs on the calling thread. A null or empty ISSN selects the app-wide theme, and any other
     * value, even " ", is looked up as a journal theme.
     */
    public ThemeModel getThemeModel(Context context, String journalIssn) {

        ThemeModel themeModel;

        if (TextUtils.isEmpty(journalIssn)) {
            themeModel = ThemeHelper.getInstance().getAppThemeModel();
        } else {
            themeModel = ThemeHelper.getInstance().getThemeModel(journalIssn);
        }

        return themeModel;
    }

    /**
     * isBlank also treats whitespace-only text as blank. An issn of " " therefore tags the
     * multi-journal screen, even though getThemeModel would treat it as a journal ISSN.
     */
    public void sendAnalytics(Context context, String issn, String journalName, boolean pdfOnly) {

        if (StringUtils.isBlank(issn)) {
            AnalyticsManager.getInstance().tagMultiJournalUsageScreen(context);
        } else {
            // When an ISSN is present, pdfOnly picks the individual-journal tag and otherwise the
            // single-journal tag, and both send issn and journalName.
            if (pdfOnly) {
                AnalyticsManager.getInstance().tagIndividualJournalUsageScreen(context, issn,
                        journalName);
            } else {
                AnalyticsManager.getInstance().tagSingleJournalUsageScreen(context, issn,
                        journalName);
            }
        }
    }

    /**
     * This overload depends only on the flag: true forwards to onResume and false to onPause.
     */
    public void sendAnalytics(boolean startSession) {

        if (startSession) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    /**
     * The message is the same for every code; only the confirm action changes. Each lambda
     * captures code, so the delete gets the number that chose the branch. For example, code 114 on
     * confirm calls deleteIssuesMultimedia(context, 114, journalIssn, booleanObserver).
     */
    public void showDeletionConfirmation(Context context,
            String journalIssn, String primaryColour, SingleObserver<Boolean> booleanObserver, int code) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AppThemeAlertDialog);

        AlertDialog alertDialog;

        alertDialogBuilder.setMessage(R.string.alert_delete_overall_articles_and_multimedia);

        // The code selects which content the confirm button deletes
        switch (code) {

            case 111:

                alertDialogBuilder.setPositiveButton(R.string.alert_delete_confirm, (dialog, which)
                        -> deleteOverallArticlesAndMultimediaData(context, code, journalIssn,
                        booleanObserver));
                break;

            case 112:

                alertDialogBuilder.setPositiveButton(R.string.alert_delete_confirm, (dialog, which)
                        -> deleteOverallMultimediaData(context, code, journalIssn,
                        booleanObserver));
                break;

            case 113:

                alertDialogBuilder.setPositiveButton(R.string.alert_delete_confirm, (dialog, which)
                        -> deleteIssuesArticlesAndMultimedia(context, code, journalIssn,
                        booleanObserver));
                break;

            case 114:

                alertDialogBuilder.setPositiveButton(R.string.alert_delete_confirm, (dialog, which)
                        -> deleteIssuesMultimedia(context, code, journalIssn, booleanObserver));
                break;

            case 115:

                alertDialogBuilder.setPositiveButton(R.string.alert_delete_confirm, (dialog, which)
                        -> deleteAipArticlesAndMultimedia(context, code, journalIssn,
                        booleanObserver));
                break;

            case 116:

                alertDialogBuilder.setPositiveButton(R.string.alert_delete_confirm, (dialog, which)
                        -> deleteAipMultimedia(context, code, journalIssn, booleanObserver));
                break;
        }

        // Cancel dismisses without calling booleanObserver, so the caller gets no callback when a
        // delete is declined.
        alertDialogBuilder.setNegativeButton(R.string.alert_delete_cancel, (dialog, id) -> dialog.dismiss());

        // The buttons are fetched only after show(), because getButton has no views to return
        // before the dialog is created.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // primaryColour must be a string Color.parseColor accepts, such as "#1A73E8" or "red".
        // Anything else throws IllegalArgumentException after the dialog is already on screen.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor(primaryColour));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor(primaryColour));
    }

    /**
     * deleteCode arrives as a String and is parsed only when confirm is tapped. "12" becomes 12,
     * while a non-numeric value throws NumberFormatException at the tap, not when the dialog
     * opens.
     */
    public void showIssueDeletionConfirmation(Context context, String deleteCode,
            IssueInfo issueInfo, String primaryColour, SingleObserver<Boolean> booleanObserver) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AppThemeAlertDialog);

        AlertDialog alertDialog;

        // Uses the individual-issue message and, unlike showDeletionConfirmation, has one fixed
        // confirm action with no code switch.
        alertDialogBuilder.setMessage(R.string.alert_delete_individual_issue);

        alertDialogBuilder.setPositiveButton(R.string.alert_delete_confirm, (dialog, which)
                -> deleteIssueContent(context, Integer.parseInt(deleteCode),
                issueInfo, booleanObserver));

        alertDialogBuilder.setNegativeButton(R.string.alert_delete_cancel, (dialog, id) -> dialog.dismiss());

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Same colouring step as in showDeletionConfirmation, with the same parseColor rule for
        // primaryColour.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor(primaryColour));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor(primaryColour));
    }
}
