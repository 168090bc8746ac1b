/*
 * Queues content downloads as rows in two SQLite tables, sequential_download and
 * parallel_download, and drains each queue one row at a time. Public start methods run on a new
 * RxJava thread, insert rows through a content provider batch, check storage and network, then
 * start an internal loop. Each loop step reads the lowest priority_order row of one sub-type,
 * downloads its URL and optional image URL through the content download service, records the
 * outcome and deletes the row, then repeats while rows of that sub-type remain. Cancels dispose a
 * running sequential chain through two shared CompositeDisposable fields, and the full-text loop
 * starts the multimedia loop once its own queue is empty.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import com.valronor.stmj.jat.newsstand.yajkd.api.DatesHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.LastServiceDate;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.ServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ContentDownloadProcessModel;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Shared process-wide through getInstance. Its state (two CompositeDisposable fields and the
 * abstract in-progress flag) only works if every caller uses the same instance: a cancel can stop
 * a running chain only when it disposes the container that chain added itself to.
 */
public class ContentDownloadManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ContentDownloadManager mInstance;

    private ContentDownloadManager() {
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static ContentDownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new ContentDownloadManager();
        }
        return mInstance;
    }

    /**
     * Checks for an empty list on the caller's thread and returns before any work is scheduled.
     * Rows already queued for the same article id and sub-type are skipped by the operation
     * builder, so calling this twice with the same list does not duplicate rows.
     */
    public void startAllArticleMultimediaDownload(Context context, List<DownloadInfo> downloadInfoList) {
        if (downloadInfoList.isEmpty()) {
            return;
        }
        // The action runs on a fresh RxJava thread because applyBatch and the SQLite reads block;
        // any completion or error goes to the observer from AppUtils.getEmptyObserver().
        Completable.fromAction(() -> {
            ArrayList<ContentProviderOperation> operationArrayList =
                    getDownloadInfoInsertOrUpdateOperationSequentialDownload(context, downloadInfoList);
            // The authority string has to match the provider that serves the JBSMContract table
            // URIs, or applyBatch fails and the action ends with an error before any download
            // starts.
            context.getContentResolver()
                    .applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operationArrayList);
            // Rows are inserted before this check, so with no SD card, too little space or no
            // network they stay queued in sequential_download and no loop is started.
            if (isDownloadNotValidated(context)) {
                return;
            }
            // Starts the multimedia loop directly; unlike the full-text path, there is no
            // hand-over here from the article loop.
            internalSequentialMultimediaDownload(context);
        })
                .subscribeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Queues one multimedia item without the duplicate check of the list overload, so a second
     * call for the same item adds a second row.
     */
    public void startSingleArticleMultimediaDownload(Context context, DownloadInfo downloadInfo) {
        Completable.fromAction((() -> {
            // An issue PII of "0" is the placeholder the JS/CSS and branding paths store, so it is
            // excluded along with blank values. The item is marked as part of an issue only when
            // sequential_download already holds a row for the same issue_pii.
            if (StringUtils.isNotBlank(downloadInfo.getIssuePii()) && !downloadInfo.getIssuePii().equals("0")) {
                if (isIssueEntryAvailableForSingleMedia(context, downloadInfo.getIssuePii())) {
                    downloadInfo.setIsIssueDownload(1);
                }
            }

            // Builds the insert operation with the values as they now stand, including the issue
            // flag set just above.
            ContentProviderOperation operation = getDownloadInfoInsertOrUpdateOperationSequentialDownload(downloadInfo);
            ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
            operationArrayList.add(operation);
            context.getContentResolver()
                    .applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operationArrayList);
            // The loop starts only when the storage and network checks pass; the row stays queued
            // either way.
            if (!isDownloadNotValidated(context)) {
                internalSequentialMultimediaDownload(context);
            }
        }))
                .subscribeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Abstract downloads for an issue's articles. An article is queued only when it has an
     * abstract (getIsAbstractPresent above 0), the abstract is not yet downloaded
     * (isAbstractDownloaded equal to 0), and parallel_download does not already hold it with the
     * abstract sub-type.
     */
    public void startAbstractArticleDownload(Context context, String issuePii, int journalId, String journalISSN, List<ArticleInfo> articleInfoList) {
        Completable.fromAction(() -> {
            // The table is read once into an article-id map so each filter test is a hash lookup,
            // not a query. When one article id occurs in several rows, the map keeps the sub-type
            // from the last row the cursor returns.
            Map<String, Integer> entryTypeMap = getArticlePiiAndSubEntryTypeFromParallelTable(context);
            List<ArticleInfo> articleInfos = Stream.of(articleInfoList)
                    .filter((Predicate<ArticleInfo>) articleInfo -> articleInfo.getIsAbstractPresent() > 0 && articleInfo.isAbstractDownloaded() == 0)
                    .filter((Predicate<ArticleInfo>) articleInfo -> !isArticleAlreadyAddedInParallelDownload(articleInfo.getArticleInfoId(), DownloadConstants.DOWNLOAD_ES_ABSTRACT, entryTypeMap))
                    .collect(Collectors.toCollection(ArrayList::new));
            // With nothing left after filtering, no rows are inserted and no loop is started.
            if (!articleInfos.isEmpty()) {
                List<DownloadInfo> downloadInfoList = Stream.of(articleInfos)
                        .map(articleInfo -> {
                            DownloadInfo downloadInfo = ContentDownloadHelper.getInstance().getNewDownloadInfoForArticleAbstract(context, issuePii, journalId, journalISSN, articleInfo);
                            // Every item from this path gets priority_order 1; the loop reads rows
                            // ordered by priority_order ascending, so lower values are taken
                            // first.
                            downloadInfo.setPriorityOrder(1);
                            return downloadInfo;
                        })
                        .collect(Collectors.toCollection(ArrayList::new));
                ArrayList<ContentProviderOperation> operationArrayList =
                        getDownloadInfoInsertOperationParallelDownload(downloadInfoList);
                context.getContentResolver()
                        .applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operationArrayList);
                // abstractDownloadInProgress is set inside getAbstractParallelDownload and cleared
                // when its queue runs out or a step fails, so a loop that is already draining the
                // table picks these new rows up itself.
                if (!isAbstractDownloadInProgress()) {
                    internalParallelArticleDownload(context);
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Single-article version of the overload above, using the same three tests as early returns;
     * it leaves the priority order as built by ContentDownloadHelper.
     */
    public void startAbstractArticleDownload(Context context, String issuePii, int journalId, String journalISSN, ArticleInfo articleInfo) {
        Completable.fromAction(() -> {
            // Example: getIsAbstractPresent 0 returns here, as does isAbstractDownloaded 1; only
            // the pair 1 and 0 goes on to queue a row.
            if (articleInfo.getIsAbstractPresent() < 1 || articleInfo.isAbstractDownloaded() > 0) {
                return;
            }

            // Same duplicate test as the list overload: one query builds the map, and a match on
            // article id plus abstract sub-type stops the request.
            Map<String, Integer> entryTypeMap = getArticlePiiAndSubEntryTypeFromParallelTable(context);
            if (isArticleAlreadyAddedInParallelDownload(articleInfo.getArticleInfoId(), DownloadConstants.DOWNLOAD_ES_ABSTRACT, entryTypeMap)) {
                return;
            }
            DownloadInfo downloadInfo =
                    ContentDownloadHelper.getInstance().getNewDownloadInfoForArticleAbstract(context, issuePii, journalId, journalISSN, articleInfo);
            ContentProviderOperation operation = getDownloadInfoInsertOperationParallelDownload(downloadInfo);
            ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
            operationArrayList.add(operation);
            context.getContentResolver()
                    .applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operationArrayList);
            // The loop is started only when the in-memory flag says no abstract loop is running.
            if (!isAbstractDownloadInProgress()) {
                internalParallelArticleDownload(context);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Queues prebuilt abstract DownloadInfo objects; only the duplicate test is applied, not the
     * abstract-present or downloaded checks of the ArticleInfo overloads.
     */
    public void startAbstractArticleDownload(Context context, List<DownloadInfo> downloadInfoList) {
        Completable.fromAction(() -> {
            Map<String, Integer> entryTypeMap = getArticlePiiAndSubEntryTypeFromParallelTable(context);
            List<DownloadInfo> infos = Stream.of(downloadInfoList)
                    .filter((Predicate<DownloadInfo>) downloadInfo -> !isArticleAlreadyAddedInParallelDownload(downloadInfo.getArticleInfoId(), DownloadConstants.DOWNLOAD_ES_ABSTRACT, entryTypeMap))
                    .collect(Collectors.toCollection(ArrayList::new));
            ArrayList<ContentProviderOperation> operationArrayList =
                    getDownloadInfoInsertOperationParallelDownload(infos);
            context.getContentResolver()
                    .applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operationArrayList);
            // The test comes after applyBatch, so an empty batch is still sent; with nothing new,
            // no loop is started.
            if (infos.isEmpty()) {
                return;
            }
            if (!isAbstractDownloadInProgress()) {
                internalParallelArticleDownload(context);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Full-text list version: the empty check runs inside the background action, so an empty list
     * still schedules a thread but does no database work.
     */
    public void startFullTextArticleDownload(Context context, List<DownloadInfo> downloadInfoList) {
        Completable.fromAction(() -> {
            if (downloadInfoList.isEmpty()) {
                return;
            }
            // Rows whose article id and sub-type are already queued are left out, which makes this
            // call safe to repeat; restartAllSequentialDownloads depends on that.
            ArrayList<ContentProviderOperation> operationArrayList =
                    getDownloadInfoInsertOrUpdateOperationSequentialDownload(context, downloadInfoList);
            context.getContentResolver()
                    .applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operationArrayList);
            // With storage or network missing, the new rows stay queued and the loop is not
            // started.
            if (isDownloadNotValidated(context)) {
                return;
            }
            internalSequentialArticleDownload(context);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Single full-text request. It either inserts a new row or, when the article is already queued
     * and its priority was raised, moves that row to the front of the queue.
     */
    public void startFullTextArticleDownload(Context context, DownloadInfo downloadInfo) {

        Completable.fromAction(() -> {
            boolean restartDownload = false;
            // Same issue-membership test as in startSingleArticleMultimediaDownload: "0" and blank
            // issue PIIs never mark the item as part of an issue.
            if (StringUtils.isNotBlank(downloadInfo.getIssuePii()) && !downloadInfo.getIssuePii().equals("0")) {
                if (isIssueEntryAvailableForSingleMedia(context, downloadInfo.getIssuePii())) {
                    downloadInfo.setIsIssueDownload(1);
                }
            }
            // The status is set and broadcast before the row is written, so listeners see the item
            // as downloading straight away.
            downloadInfo.setDownloadStatus(DownloadConstants.DOWNLOADING);
            ContentDownloadUtility.getInstance().sendAllDownloadBroadcast(context, downloadInfo);

            // isArticleDownloadAlreadyInProgress is true for any sequential row with this article
            // id, whatever its status or sub-type.
            if (isArticleDownloadAlreadyInProgress(context, downloadInfo.getArticleInfoId()) && downloadInfo.isPriorityUpdated()) {
                restartDownload = true;
                // priority_order 0 sorts ahead of rows with positive values in the loop's
                // ascending query. Example: rows at 1, 1 and 1, with this one moved to 0, become
                // the next row taken.
                downloadInfo.setPriorityOrder(0);
            }
            if (restartDownload) {
                // Only priority_order changes; the queued row keeps all its other columns.
                ContentValues contentValues = new ContentValues();
                contentValues.put("priority_order", downloadInfo.getPriorityOrder());
                // The update goes straight through DBHelper, not the content resolver, and matches
                // every sequential row with this article id.
                DBHelper.getInstance(context)
                        .getWritableDatabase()
                        .update("sequential_download", contentValues,
                                "article_info_id=?",
                                new String[]{downloadInfo.getArticleInfoId()});
            } else {
                // A new row is inserted with status DOWNLOADING, as set above, and
                // download_start_time set to the current time.
                ContentValues contentValues = getContentValuesForSequentialDownloadTable(downloadInfo);
                DBHelper.getInstance(context)
                        .getWritableDatabase()
                        .insert("sequential_download", null,
                                contentValues);
            }

            // A reprioritised row is already in a queue with a loop, so no new loop is started for
            // it; the validity check runs only for fresh inserts.
            if(!restartDownload && !isDownloadNotValidated(context))
            {
                internalSequentialArticleDownload(context);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Queues one JS/CSS theme download for a journal unless parallel_download already has a JS/CSS
     * row for the same ISSN.
     */
    public void startJsCssDownload(Context context, int journalId, String journalISSN) {
        Completable.fromAction(() -> {
            if (isEntryAlreadyExistingInParallelTable(context, journalISSN, DownloadConstants.DOWNLOAD_ES_JS_CSS)) {
                return;
            }

            // These rows are not tied to an article or issue, so "0" is stored for both ids and
            // removal later matches on ISSN and sub-type instead.
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
            downloadInfo.setArticleInfoId("0");
            downloadInfo.setIssuePii("0");
            downloadInfo.setCoverTitle(StringUtils.EMPTY);
            downloadInfo.setJournalId(journalId);
            downloadInfo.setJournalISSN(journalISSN);

            // The last CSS service-call date for this journal id goes into the themes URL.
            String serviceDate = DatabaseQueries.getLastServiceCallDate(context,
                    new LastServiceDate(journalId, LastServiceDate.LastServiceDateType.LAST_SERVICE_DATE_TYPE_CSS));
            String downloadUrl = ContentDownloadHelper.getInstance()
                    .getAllJournalsThemesUrl(downloadInfo.getJournalISSN(), serviceDate);
            downloadInfo.setDownloadUrl(downloadUrl);
            // The sub-type decides which loop reads the row and how it is counted and removed
            // later.
            downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_JS_CSS);

            ContentProviderOperation operation = getDownloadInfoInsertOperationParallelDownload(downloadInfo);
            ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
            operationArrayList.add(operation);
            context.getContentResolver()
                    .applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operationArrayList);

            // Starts the JS/CSS loop, which checks storage and network itself before each step.
            internalParallelJsCssDownload(context);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Prebuilt version: the caller supplies the URL and sub-type, but the duplicate test always
     * uses the JS/CSS sub-type together with the given ISSN.
     */
    public void startJsCssDownload(Context context, DownloadInfo downloadInfo) {
        Completable.fromAction(() -> {
            if (isEntryAlreadyExistingInParallelTable(context, downloadInfo.getJournalISSN(), DownloadConstants.DOWNLOAD_ES_JS_CSS)) {
                return;
            }

            ContentProviderOperation operation = getDownloadInfoInsertOperationParallelDownload(downloadInfo);
            ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
            operationArrayList.add(operation);
            context.getContentResolver()
                    .applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operationArrayList);

            internalParallelJsCssDownload(context);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Queues branding-image downloads for several journals, skipping any ISSN that already has a
     * branding row in parallel_download.
     */
    public void startBrandingImageDownload(Context context, List<DownloadInfo> downloadInfoList) {
        Completable.fromAction(() -> {
            // Blank ISSNs are left out of the set, and an empty set means nothing is queued yet.
            Set<String> issnSet = getIssnSetBasedOnEntryTypeFromParallelTable(context, DownloadConstants.DOWNLOAD_ES_BRANDING_IMAGES);
            List<DownloadInfo> infos = Stream.of(downloadInfoList)
                    .filter((Predicate<DownloadInfo>) downloadInfo -> issnSet.isEmpty() || !issnSet.contains(downloadInfo.getJournalISSN()))
                    .collect(Collectors.toCollection(ArrayList::new));
            // When every journal is already queued, nothing is inserted and no loop is started.
            if (infos.isEmpty()) {
                return;
            }
            ArrayList<ContentProviderOperation> operationArrayList =
                    getDownloadInfoInsertOperationParallelDownload(infos);
            context.getContentResolver()
                    .applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operationArrayList);

            internalParallelBrandingImageDownload(context);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Single-journal branding request, built like the JS/CSS placeholder entry but with a URL from
     * the journal's branding-image date.
     */
    public void startBrandingImageDownload(Context context, int journalId, String journalISSN) {
        Completable.fromAction(() -> {
            if (isEntryAlreadyExistingInParallelTable(context, journalISSN, DownloadConstants.DOWNLOAD_ES_BRANDING_IMAGES)) {
                return;
            }

            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
            downloadInfo.setArticleInfoId("0");
            downloadInfo.setIssuePii("0");
            downloadInfo.setCoverTitle(StringUtils.EMPTY);
            downloadInfo.setJournalId(journalId);
            downloadInfo.setJournalISSN(journalISSN);

            // DatesHelper supplies the date for this journal id, and it goes into the branding
            // URL.
            DatesHelper datesHelper = new DatesHelper();
            String serviceDate = datesHelper.getJournalBrandingImageDate(context, journalId);
            String downloadUrl = ContentDownloadHelper.getInstance()
                    .getJournalBrandingImagesDownloadUrl(journalISSN, serviceDate);
            downloadInfo.setDownloadUrl(downloadUrl);
            downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_BRANDING_IMAGES);

            List<DownloadInfo> downloadInfoList = new ArrayList<>();
            downloadInfoList.add(downloadInfo);
            ArrayList<ContentProviderOperation> operationArrayList =
                    getDownloadInfoInsertOperationParallelDownload(downloadInfoList);
            context.getContentResolver()
                    .applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operationArrayList);

            internalParallelBrandingImageDownload(context);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * App-level image download; the duplicate test uses only the entry sub-type, so at most one
     * row per sub-type is queued through this path.
     */
    public void startAppLevelImagesDownload(Context context, DownloadInfo downloadInfo) {
        Completable.fromAction(() -> {
            if (isAppImagesEntryAlreadyExistingInParallelTable(context, downloadInfo.getEntrySubType())) {
                return;
            }

            ContentProviderOperation operation = getDownloadInfoInsertOperationParallelDownload(downloadInfo);
            ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
            operationArrayList.add(operation);
            context.getContentResolver()
                    .applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operationArrayList);

            internalParallelAppImagesDownload(context);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Returns true when any parallel_download row has this ISSN and sub-type. The sub-type is
     * turned into a string because selection arguments are bound as text.
     */
    private boolean isEntryAlreadyExistingInParallelTable(Context context, String journalISSN, int entrySubType) {
        boolean entryAvailable = false;
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("parallel_download",
                new String[]{"id"},
                "journal_issn=? AND entry_sub_type=?",
                new String[]{journalISSN, entrySubType + StringUtils.EMPTY},
                null, null, null);
        // The cursor is closed in finally so it is released even if moveToFirst throws.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                entryAvailable = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entryAvailable;
    }

    /**
     * Same test as above, but across all journals: any row with the sub-type counts.
     */
    private boolean isAppImagesEntryAlreadyExistingInParallelTable(Context context, int entrySubType) {
        boolean entryAvailable = false;
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("parallel_download",
                new String[]{"id"},
                "entry_sub_type=?",
                new String[]{entrySubType + StringUtils.EMPTY},
                null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                entryAvailable = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entryAvailable;
    }

    /**
     * Returns true when a download must not start: no SD card,
     * ServiceUtils.getAvailableSpaceInMB() below 50, or no network. Example: 49 gives the "SDCard
     * Full" toast and true; 50 goes on to the network check.
     */
    private boolean isDownloadNotValidated(Context context) {

        if (!ServiceUtils.isSDCardPresent()) {
            // Callers run on worker threads, so the toast is posted to the main looper, which
            // Toast needs.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(context, "SDCard not present", Toast.LENGTH_LONG).show());
            return true;
        } else if (ServiceUtils.getAvailableSpaceInMB() < 50) {
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(context, "SDCard Full", Toast.LENGTH_LONG).show());
            return true;
        }
        // A missing network returns true without showing any toast.
        return !ServiceUtils.checkNetworkConnection(context);
    }

    /**
     * Cancels queued or running full-text downloads for the given article ids, then resumes the
     * sequential queue. An empty list returns on the caller's thread.
     */
    public void cancelFullTextArticleDownload(Context context, List<String> articleInfoIdList) {
        if (articleInfoIdList.isEmpty()) {
            return;
        }
        Completable.fromAction(() -> {
            List<DownloadInfo> downloadInfoList = new ArrayList<>();
            int offset = 0;
            // getInClause splits the ids into one or more IN clauses. For each one,
            // getInClauseParams receives the full id array and the clause index in offset, and is
            // expected to return that clause's arguments.
            for (String inClause : DatabaseQueries.getInClause(articleInfoIdList, "article_info_id")) {
                String[] params = DatabaseQueries.getInClauseParams(articleInfoIdList.toArray(new String[articleInfoIdList.size()]), offset);
                List<DownloadInfo> infos = ContentDownloadUtility.getInstance().retrieveDownloadListFromDownloadTable(context, inClause, params);
                // offset counts clauses, not ids: it goes up by one per clause.
                offset++;
                if (infos != null && !infos.isEmpty()) {
                    downloadInfoList.addAll(infos);
                }
            }
            // When none of the ids is queued, nothing is cancelled, broadcast or restarted.
            if (downloadInfoList.isEmpty()) {
                return;
            }
            for (DownloadInfo downloadInfo : downloadInfoList) {
                // Each cancel deletes its row and reports the cancelled status. A row marked
                // DOWNLOADING also disposes the running article chain.
                internalCancelFullTextArticleDownload(context, downloadInfo);
            }

            // The pending count is read after the deletions, so the broadcast shows the reduced
            // queue; it is sent with the first cancelled item.
            int pendingDownloadCount = ContentDownloadUtility.getInstance().getSequentialTotalPendingDownloadCount(context);
            ContentDownloadUtility.getInstance().sendDownloadingBroadcast(context, downloadInfoList.get(0), pendingDownloadCount);

            // Restarts the article loop, which stops once its container is disposed, so the
            // remaining rows continue downloading.
            internalSequentialArticleDownload(context);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Cancels a whole issue: every sequential row with the issue PII is deleted, the cancel is
     * reported for one representative row, and the loop resumes if rows of that sub-type are still
     * queued.
     */
    public void cancelIssueDownload(Context context, String issuePii) {
        Completable.fromAction((() -> {
            DownloadInfo downloadInfo = getDownloadInfoFromSequentialTable(context, "issue_pii=? ", new String[]{issuePii});
            // getDownloadInfoFromSequentialTable never returns null. When no row matches, it
            // returns an empty object whose URL is blank, so the check below also covers the
            // no-row case.
            if (downloadInfo == null) {
                return;
            }
            if (StringUtils.isBlank(downloadInfo.getDownloadUrl())) {
                return;
            }
            // Rows are deleted before the cancel, so the cancel's own row delete finds nothing
            // left; its job here is to dispose a running chain and report the cancelled status.
            deleteIssueArticlesEntriesFromSequentialDb(context, issuePii);
            // The flag travels with this object into processDownload.
            downloadInfo.setIssueCancel(true);
            internalCancelFullTextArticleDownload(context, downloadInfo);
            // When no queued rows of this sub-type remain, no loop is restarted.
            if (getNoOfEntriesInSequentialTable(context, downloadInfo.getEntrySubType()) < 1) {
                return;
            }
            internalSequentialArticleDownload(context);
        }))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Routes by sub-type: full-text cancels go through the article path, and every other sub-type
     * is treated as multimedia.
     */
    public void cancelArticleOrMultimedia(Context context, String articleInfoId, int entrySubType) {
        Completable.fromAction(() -> {
            if (entrySubType == DownloadConstants.DOWNLOAD_ES_FULL_TEXT) {
                internalCancelFullTextArticleDownload(context, articleInfoId);
            } else {
                internalCancelMultimediaDownload(context, articleInfoId);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Restarts the sequential queue after a stop, for example after a failure or a restart of the
     * app. Only full-text rows are handed on; multimedia rows resume through the article loop's
     * hand-over once full-text rows run out.
     */
    public void restartAllSequentialDownloads(Context context) {
        Completable.fromAction(() -> {
            List<DownloadInfo> downloadInfoList = getAllDownloadInfoFromSequentialTable(context);
            if (downloadInfoList.isEmpty()) {
                return;
            }
            // Only multimedia rows remaining: the filtered list is empty, so
            // startFullTextArticleDownload returns without starting any loop.
            downloadInfoList = Stream.of(downloadInfoList)
                    .filter((Predicate<DownloadInfo>) downloadInfo -> downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_FULL_TEXT)
                    .collect(Collectors.toCollection(ArrayList::new));
            // Every row here is already in the table with the same article id and sub-type, so the
            // builder skips them all; the call ends up starting the loop over the existing rows.
            startFullTextArticleDownload(context, downloadInfoList);
        })
                .subscribeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Restarts each parallel loop that still has rows of its sub-type. The abstract loop is
     * started here without checking abstractDownloadInProgress.
     */
    public void restartAllParallelDownloads(Context context) {
        Completable.fromAction(() -> {
            if (getNoOfEntriesInParallelTable(context, DownloadConstants.DOWNLOAD_ES_ABSTRACT) > 0) {
                internalParallelArticleDownload(context);
            }
            if (getNoOfEntriesInParallelTable(context, DownloadConstants.DOWNLOAD_ES_BRANDING_IMAGES) > 0) {
                internalParallelBrandingImageDownload(context);
            }
            if (getNoOfEntriesInParallelTable(context, DownloadConstants.DOWNLOAD_ES_JS_CSS) > 0) {
                internalParallelJsCssDownload(context);
            }
            if (getNoOfEntriesInParallelTable(context, DownloadConstants.DOWNLOAD_ES_EXTRA_APP_LEVEL_IMAGES) > 0) {
                internalParallelAppImagesDownload(context);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Removes a journal's sequential downloads. Rows in queue or downloading status are cancelled
     * one by one first, which disposes a running chain and reports the cancel; then every row for
     * the ISSN is deleted, whatever its status.
     */
    public void deleteDownloadEntriesForJournal(Context context, String journalISSN) {
        Completable.fromAction(() -> {
            SQLiteDatabase readableDatabase = DBHelper.getInstance(context).getReadableDatabase();
            try (Cursor cursor = readableDatabase.query("sequential_download",
                    new String[]{"article_info_id", "download_status"},
                    "journal_issn=?",
                    new String[]{journalISSN}, null, null, null)) {

                // getCount is checked first so moveToFirst is not called on an empty result.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String articleInfoId = cursor.getString(cursor.getColumnIndex("article_info_id"));
                        int downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                        if (downloadStatus == DownloadConstants.DOWNLOAD_QUEUE || downloadStatus == DownloadConstants.DOWNLOADING) {
                            // The cancel looks the row up again by article id, so it runs before
                            // the bulk delete below removes it.
                            internalCancelFullTextArticleDownload(context, articleInfoId);
                        }
                        cursor.moveToNext();
                    }
                }
            }

            // Rows in any other status are deleted without a cancel report.
            DBHelper.getInstance(context)
                    .getWritableDatabase()
                    .delete("sequential_download",
                            "journal_issn=?",
                            new String[]{journalISSN});
        })
                .subscribeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Runs on the caller's thread. The database file path is built from the package name; any
     * earlier copy on external storage is deleted first, and an IOException is only printed.
     */
    public void copyDatabaseToSdCard(Context context, String databaseName) {
        File dbFile = new File("data/data/" + context.getPackageName() + "/databases/" + databaseName);
        if (!dbFile.exists()) {
            return;
        }
        File dbFileCopy = new File(Environment.getExternalStorageDirectory(), databaseName);
        if (dbFileCopy.exists()) {
            dbFileCopy.delete();
        }
        try {
            FileUtils.copyFile(dbFile, dbFileCopy);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * One step of the abstract loop. It takes the first parallel row with the given sub-type
     * literal, downloads its file and then its image, records success, deletes the row, and emits
     * whether rows remain. Example: three queued rows give true, true, then false, and the flag is
     * cleared after the third.
     */
    private Single<Boolean> getAbstractParallelDownload(Context context) {
        return Single.fromCallable(() -> {
            DownloadInfo downloadInfo = getDownloadInfoFromParallelDownloadTable(context,
                    "entry_sub_type=?",
                    new String[]{"1213"});
            ContentDownloadProcessModel processModel = new ContentDownloadProcessModel();
            // With a single argument, isNoneEmpty is true exactly when the URL is neither null nor
            // empty.
            processModel.setDownloadAvailable(StringUtils.isNoneEmpty(downloadInfo.getDownloadUrl()));
            processModel.setDownloadInfo(downloadInfo);
            processModel.setImageAvailable(StringUtils.isNoneEmpty(downloadInfo.getArticleImageDownloadUrl()));
            processModel.setMarkProgress(false);

            // Set before any network work, so start calls that run meanwhile see the flag and do
            // not begin a second loop.
            setAbstractDownloadInProgress(true);
            return processModel;
        }).flatMap(processModel -> {
            // No URL: both downloads are skipped and the model goes straight to the final step.
            if (!processModel.isDownloadAvailable()) {
                return Single.just(processModel);
            }
            processModel.setRequestForImage(false);
            return ContentServiceFactory.getContentDownloadService()
                    .processDownloadFile(context, processModel, processModel.getDownloadInfo().getDownloadUrl());
        }).flatMap(processModel -> {
            // The image request runs only when the main download was attempted and an image URL
            // exists; setRequestForImage tells the service which of the two URLs it is fetching.
            if (!processModel.isDownloadAvailable() || !processModel.isImageAvailable()) {
                return Single.just(processModel);
            }
            processModel.setRequestForImage(true);
            return ContentServiceFactory.getContentDownloadService()
                    .processDownloadFile(context, processModel, processModel.getDownloadInfo().getArticleImageDownloadUrl());
        }).flatMap(processModel -> {
            // Success means a URL existed and the service left no throwable on the model. Only
            // then is the item marked DOWNLOADED and handed to processDownload.
            if (processModel.isDownloadAvailable() && processModel.getThrowable() == null) {
                processModel.getDownloadInfo().setDownloadStatus(DownloadConstants.DOWNLOADED);
                ContentDownloadUtility.getInstance().processDownload(context, processModel.getDownloadInfo());
            }
            // The delete happens whatever the result, so a failing row is not picked again. It
            // matches on article id alone, removing that article's parallel rows of every
            // sub-type.
            removeCompletedArticleEntryFromParallelTable(context, processModel.getDownloadInfo().getArticleInfoId());
            boolean downloadAvailable = getNoOfEntriesInParallelTable(context, DownloadConstants.DOWNLOAD_ES_ABSTRACT) > 0;
            // The flag mirrors whether abstract rows remain, so it goes back to false when the
            // queue is empty.
            setAbstractDownloadInProgress(downloadAvailable);
            return Single.just(downloadAvailable);
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * One step of the full-text loop. It takes the first sequential row with the given sub-type
     * literal, decides whether to download it, persists and broadcasts its new status, fetches the
     * file and optional image, then records the outcome and emits whether rows of that sub-type
     * remain.
     */
    private Single<Boolean> getFullTextSequentialDownloadSingle(Context context) {
        return Single.fromCallable(() -> {
            DownloadInfo downloadInfo = getDownloadInfoFromSequentialTable(context,
                    "entry_sub_type=?",
                    new String[]{"1212"});
            ContentDownloadProcessModel processModel = new ContentDownloadProcessModel();
            if (downloadInfo == null || StringUtils.isBlank(downloadInfo.getDownloadUrl())) {
                processModel.setDownloadAvailable(false);
            } else {
                // checkItemDownloadStatus is true only for a single-multimedia entry whose file is
                // already recorded as downloaded; such a row is not fetched again.
                boolean downloadAvailable = !checkItemDownloadStatus(context, downloadInfo);
                processModel.setDownloadAvailable(downloadAvailable);
                if (StringUtils.isNotEmpty(downloadInfo.getDownloadUrl())) {
                    processModel.setImageAvailable(StringUtils.isNoneEmpty(downloadInfo.getArticleImageDownloadUrl()));
                    // A row already marked cancelled is not downloaded. If it belongs to an issue
                    // cancel, the remaining rows of that issue's articles are removed as well.
                    if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOAD_CANCEL) {
                        processModel.setDownloadAvailable(false);
                        downloadInfo.setDownloadStatus(DownloadConstants.DOWNLOAD_CANCEL);
                        if (downloadInfo.isIssueCancel()) {
                            deleteAllIssueEntries(context, downloadInfo.getIssuePii());
                        }
                    } else {
                        // markProgress is set only for rows that will actually be fetched.
                        downloadInfo.setDownloadStatus(DownloadConstants.DOWNLOADING);
                        processModel.setMarkProgress(true);
                    }
                    processModel.setDownloadInfo(downloadInfo);
                    // Writes the new status back to the row matching both article id and sub-type,
                    // then broadcasts it.
                    updateDownloadInfoInSequentialTableForMultimedia(context, downloadInfo);
                }
            }
            return processModel;
        }).flatMap(processModel -> {
            if (!processModel.isDownloadAvailable()) {
                return Single.just(processModel);
            }
            processModel.setRequestForImage(false);
            return ContentServiceFactory.getContentDownloadService()
                    .processDownloadFile(context, processModel, processModel.getDownloadInfo().getDownloadUrl());
        }).flatMap(processModel -> {
            if (!processModel.isDownloadAvailable() || !processModel.isImageAvailable()) {
                return Single.just(processModel);
            }
            processModel.setRequestForImage(true);
            return ContentServiceFactory.getContentDownloadService()
                    .processDownloadFile(context, processModel, processModel.getDownloadInfo().getArticleImageDownloadUrl());
        }).flatMap(processModel -> {
            // Deletes the row and reports DOWNLOADED, or shows the no-network dialog and reports a
            // cancel; the count is taken afterwards, so it excludes this row.
            checkConnectivityAndPerformDbOperationsRelatedToDownloads(context, processModel);
            boolean downloadFilesAvailable = getNoOfEntriesInSequentialTable(context, processModel.getDownloadInfo().getEntrySubType()) > 0;
            return Single.just(downloadFilesAvailable);
        }).subscribeOn(Schedulers.single());
    }

    /**
     * One step of the multimedia loop over three sub-type literals. The chosen row is marked
     * DOWNLOADING and broadcast, its single URL is fetched with no image step, and the result
     * reports whether rows of any of the three sub-types remain.
     */
    private Single<Boolean> getMultimediaDownloadSingle(Context context) {
        return Single.fromCallable(() -> {
            DownloadInfo downloadInfo = getDownloadInfoFromSequentialTable(context,
                    "entry_sub_type IN (?, ?, ?)",
                    new String[]{"1218", "1214", "1216"});
            // The status is persisted before the transfer so listeners and a later cancel see this
            // row as the one downloading.
            downloadInfo.setDownloadStatus(DownloadConstants.DOWNLOADING);
            updateDownloadInfoInSequentialTableForMultimedia(context, downloadInfo);
            ContentDownloadProcessModel processModel = new ContentDownloadProcessModel();
            processModel.setDownloadAvailable(StringUtils.isNotEmpty(downloadInfo.getDownloadUrl()));
            // Multimedia entries have no separate image URL, so the image flags are cleared.
            processModel.setImageAvailable(false);
            processModel.setRequestForImage(false);
            processModel.setDownloadInfo(downloadInfo);
            processModel.setMarkProgress(true);
            // This broadcast follows the one sent inside the update above, so listeners get the
            // DOWNLOADING status twice.
            ContentDownloadUtility.getInstance().sendAllDownloadBroadcast(context, downloadInfo);
            return processModel;
        }).flatMap(processModel -> {
            if (!processModel.isDownloadAvailable()) {
                return Single.just(processModel);
            }
            return ContentServiceFactory.getContentDownloadService()
                    .processDownloadFile(context, processModel, processModel.getDownloadInfo().getDownloadUrl());
        }).flatMap(processModel -> {
            checkConnectivityAndPerformDbOperationsRelatedToDownloads(context, processModel);
            // The count covers all three multimedia sub-types, not only the one just handled.
            boolean downloadFilesAvailable = getNoOfMultimediaEntriesInSequentialTable(context) > 0;
            return Single.just(downloadFilesAvailable);
        }).subscribeOn(Schedulers.single());
    }

    /**
     * Shared final step for both sequential loops. A blank article id means no row was found, and
     * the method returns without touching the tables. Otherwise the row is deleted first, then the
     * outcome is reported as DOWNLOADED or as cancelled.
     */
    private void checkConnectivityAndPerformDbOperationsRelatedToDownloads(Context context, ContentDownloadProcessModel downloadProcessModel) {
        if (StringUtils.isBlank(downloadProcessModel.getDownloadInfo().getArticleInfoId())) {
            return;
        }
        removeCompletedArticleEntryFromSequentialTable(context, downloadProcessModel.getDownloadInfo().getArticleInfoId(), downloadProcessModel.getDownloadInfo().getEntrySubType());
        // Success needs both a null throwable and a working network at this moment; a download
        // that finished just as the network dropped is reported as cancelled.
        if (downloadProcessModel.getThrowable() == null && (AppUtils.checkNetwork(context))) {
            downloadProcessModel.getDownloadInfo().setDownloadStatus(DownloadConstants.DOWNLOADED);
            ContentDownloadUtility.getInstance().processDownload(context, downloadProcessModel.getDownloadInfo());
        } else {
            // The dialog appears only when the preference asks for it and no such dialog is
            // showing. The preference is cleared first, so later failures show no further dialog
            // until it is set again elsewhere.
            if (JBSMSharedPreference.INSTANCE.isRequiredToDisplayNetworkDialogOnDownload(context) &&
                    !JBSMSharedPreference.INSTANCE.isNetworkDialogVisibleOnDownload(context)) {
                JBSMSharedPreference.INSTANCE.setRequiredToDisplayNetworkDialogOnDownload(context, false);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    // The dialog is colored with the theme's accent color and built on the main
                    // looper because this runs on a worker thread.
                    UIUtils.displayNoNetworkConnectivityDialogOnDownload(Color.parseColor(ThemeHelper.getInstance().getAppThemeModel().getColorAccent()));
                });
            }
            // The cancel report runs on its own new thread, so this method returns without waiting
            // for processDownload.
            Completable.fromAction(() -> {
                DownloadInfo downloadInfo = downloadProcessModel.getDownloadInfo();
                downloadInfo.setDownloadStatus(DownloadConstants.DOWNLOAD_CANCEL);
                ContentDownloadUtility.getInstance().processDownload(context, downloadInfo);
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(AppUtils.getEmptyObserver());
        }
    }

    /**
     * Cancels one sequential row. When the row is the one downloading, disposing the article
     * container stops the running chain, and its onSuccess never fires to continue the loop. The
     * row is then deleted by article id and sub-type, and processDownload receives the cancelled
     * status.
     */
    private void internalCancelFullTextArticleDownload(Context context, DownloadInfo downloadInfo) {
        if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADING && !mArticleCompositeDisposable.isDisposed()) {
            mArticleCompositeDisposable.dispose();
        }
        downloadInfo.setDownloadStatus(DownloadConstants.DOWNLOAD_CANCEL);
        removeCompletedArticleEntryFromSequentialTable(context, downloadInfo.getArticleInfoId(), downloadInfo.getEntrySubType());
        ContentDownloadUtility.getInstance().processDownload(context, downloadInfo);
    }

    /**
     * Looks up the lowest priority_order row with this article id, of any sub-type, and cancels
     * it.
     */
    private void internalCancelFullTextArticleDownload(Context context, String articleInfoId) {
        DownloadInfo downloadInfo =
                getDownloadInfoFromSequentialTable(context,
                        "article_info_id=?",
                        new String[]{articleInfoId});
        internalCancelFullTextArticleDownload(context, downloadInfo);
    }

    /**
     * Cancels a multimedia download for one article and repairs the article table's three status
     * columns. A queued row keeps finished values and resets the rest to 0. A running row disposes
     * the multimedia chain, reports a cancel, and clears the article status.
     */
    private void internalCancelMultimediaDownload(Context context, String articleInfoId) {
        DownloadInfo downloadInfo = getDownloadInfoFromSequentialTable(context,
                "article_info_id=? AND entry_sub_type IN (?, ?, ?)",
                new String[]{articleInfoId,
                        "1218",
                        "1214",
                        "1216"});

        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().query("article",
                new String[]{"download_status",
                        "is_single_supplement_downloaded",
                        "is_supplement_downloaded"},
                "article_info_id=?",
                new String[]{articleInfoId}, null, null, null)) {
            // Without a matching article row nothing is changed, and the multimedia row stays
            // queued.
            if (cursor != null && cursor.moveToFirst()) {
                int articleStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                int singleMediaStatus = cursor.getInt(cursor.getColumnIndex("is_single_supplement_downloaded"));
                int multiMediastatus = cursor.getInt(cursor.getColumnIndex("is_supplement_downloaded"));

                // Any status other than DOWNLOADING is treated as still queued: the row is dropped
                // and no chain is disposed.
                if (downloadInfo.getDownloadStatus() != DownloadConstants.DOWNLOADING) {
                    // Only media kinds that finished downloading keep their status; the rest are reset
                    if (singleMediaStatus == 44 &&
                            multiMediastatus != 44) {
                        // Example: single 44 with multi 42 leaves single at 44 and sets multi to
                        // 0; both at 42 sets both to 0.
                        multiMediastatus = 0;
                    } else if (singleMediaStatus != 44 &&
                            multiMediastatus == 44) {
                        singleMediaStatus = 0;
                    } else if (singleMediaStatus != 44 &&
                            multiMediastatus != 44) {
                        singleMediaStatus = multiMediastatus = 0;
                    }
                    // Example: an article status of 42 becomes 0, while 44 is kept.
                    if (articleStatus != 44) {
                        articleStatus = 0;
                    }

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("article_info_id", articleInfoId);
                    contentValues.put("download_status", articleStatus);
                    contentValues.put("is_single_supplement_downloaded", singleMediaStatus);
                    contentValues.put("is_supplement_downloaded", multiMediastatus);
                    DBHelper.getInstance(context).getWritableDatabase().update("article", contentValues, "article_info_id=?", new String[]{articleInfoId});

                    // The broadcast carries the repaired article status rather than a cancel
                    // status.
                    downloadInfo.setDownloadStatus(articleStatus);
                    ContentDownloadUtility.getInstance().sendAllDownloadBroadcast(context, downloadInfo);
                    removeCompletedArticleEntryFromSequentialTable(context, articleInfoId, downloadInfo.getEntrySubType());
                    return;
                }

                // Reaching here means the row is downloading, so the only remaining test is
                // whether the container is already disposed.
                if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADING && !mMultimediaCompositeDisposable.isDisposed()) {
                    mMultimediaCompositeDisposable.dispose();
                }
                downloadInfo.setDownloadStatus(DownloadConstants.DOWNLOAD_CANCEL);
                // The cancelled status is written and broadcast before the row is deleted, so
                // listeners see the cancel even though the row is gone.
                updateDownloadInfoInSequentialTableForMultimedia(context, downloadInfo);
                ContentDownloadUtility.getInstance().sendAllDownloadBroadcast(context, downloadInfo);
                removeCompletedArticleEntryFromSequentialTable(context, articleInfoId, downloadInfo.getEntrySubType());

                // After a running cancel, the article's download_status is always written as 0.
                downloadInfo.setDownloadStatus(0);
                ContentValues contentValues = new ContentValues();
                contentValues.put("article_info_id", articleInfoId);
                contentValues.put("download_status", downloadInfo.getDownloadStatus());
                // Only the value 42 is cleared. Example: single 42 with multi 44 gives single 0
                // and multi 44.
                singleMediaStatus = singleMediaStatus == 42 ? 0 : singleMediaStatus;
                contentValues.put("is_single_supplement_downloaded", singleMediaStatus);
                multiMediastatus = multiMediastatus == 42 ? 0 : multiMediastatus;
                contentValues.put("is_supplement_downloaded", multiMediastatus);
                DBHelper.getInstance(context).getWritableDatabase().update("article", contentValues, "article_info_id=?", new String[]{articleInfoId});
            }
        }
    }

    /**
     * Runs one full-text step, then calls itself again while rows remain. Each step's subscription
     * sits in mArticleCompositeDisposable, so a cancel can dispose it; once the queue is empty,
     * control passes to the multimedia loop.
     */
    private void internalSequentialArticleDownload(Context context) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a new container
        // is needed before the next step can run.
        if (mArticleCompositeDisposable.isDisposed()) {
            mArticleCompositeDisposable = new CompositeDisposable();
        }

        getFullTextSequentialDownloadSingle(context)
                .observeOn(Schedulers.single())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets internalCancelFullTextArticleDownload
                        // stop this step by disposing the container.
                        mArticleCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Boolean downloadsAvailable) {
                        // Disposing the finished step's container makes the recursive call below
                        // build a fresh one.
                        if (!mArticleCompositeDisposable.isDisposed()) {
                            mArticleCompositeDisposable.dispose();
                        }
                        if (downloadsAvailable) {
                            internalSequentialArticleDownload(context);
                        } else {
                            // With no full-text rows left, the multimedia queue is drained next.
                            internalSequentialMultimediaDownload(context);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error the loop stops; queued rows wait for another start or a
                        // restart call.
                        Log.e(ContentDownloadManager.class.getSimpleName(), "Rx error on internalSequentialArticleDownload. ", e);
                        if (!mArticleCompositeDisposable.isDisposed()) {
                            mArticleCompositeDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Same step-and-recurse pattern as the article loop, over multimedia rows and
     * mMultimediaCompositeDisposable; it stops when no multimedia rows remain.
     */
    private void internalSequentialMultimediaDownload(Context context) {
        if (mMultimediaCompositeDisposable.isDisposed()) {
            mMultimediaCompositeDisposable = new CompositeDisposable();
        }

        getMultimediaDownloadSingle(context)
                .observeOn(Schedulers.single())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mMultimediaCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Boolean downloadsAvailable) {
                        if (!mMultimediaCompositeDisposable.isDisposed()) {
                            mMultimediaCompositeDisposable.dispose();
                        }
                        if (downloadsAvailable) {
                            // There is no further hand-over; when this queue is empty, the
                            // sequential work ends.
                            internalSequentialMultimediaDownload(context);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(ContentDownloadManager.class.getSimpleName(), "Rx error on internalSequentialMultimediaDownload. ", e);
                        if (!mMultimediaCompositeDisposable.isDisposed()) {
                            mMultimediaCompositeDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Runs the abstract loop. Storage and network are checked before every step because each
     * recursive call enters here again.
     */
    private void internalParallelArticleDownload(Context context) {
        if (isDownloadNotValidated(context)) {
            return;
        }

        getAbstractParallelDownload(context)
                .observeOn(Schedulers.newThread())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean downloadsAvailable) {
                        // dispose runs in finally so the observer is released even if the
                        // recursive call throws.
                        try {
                            if (downloadsAvailable) {
                                internalParallelArticleDownload(context);
                            }
                        } finally {
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(ContentDownloadManager.class.getName(), "Rx error on internalParallelArticleDownload ", e);
                        // Clearing the flag lets the next abstract start call begin a fresh loop
                        // after a failure.
                        setAbstractDownloadInProgress(false);
                        dispose();
                    }
                });
    }

    /**
     * Branding-image loop: fetches the first queued branding row, records success, removes that
     * journal's branding rows, and repeats while any remain.
     */
    private void internalParallelBrandingImageDownload(Context context) {
        if (isDownloadNotValidated(context)) {
            return;
        }

        Single.fromCallable(() -> {
            DownloadInfo downloadInfo = getDownloadInfoFromParallelDownloadTable(context,
                    "entry_sub_type=?",
                    new String[]{"1215"});
            // Rows queued without a journal id (below 1) get one from their ISSN before
            // processing, since only the ISSN is used to look it up.
            if (downloadInfo.getJournalId() < 1 && StringUtils.isNotBlank(downloadInfo.getJournalISSN())) {
                JournalHelper journalHelper = new JournalHelper();
                int journalId = journalHelper.getJournalId(context, downloadInfo.getJournalISSN());
                downloadInfo.setJournalId(journalId);
            }
            ContentDownloadProcessModel processModel = new ContentDownloadProcessModel();
            processModel.setDownloadAvailable(StringUtils.isNotEmpty(downloadInfo.getDownloadUrl()));
            processModel.setImageAvailable(false);
            processModel.setDownloadInfo(downloadInfo);
            processModel.setMarkProgress(false);
            return processModel;
        }).subscribeOn(Schedulers.newThread())
                .flatMap(processModel -> {
                    if (!processModel.isDownloadAvailable()) {
                        return Single.just(processModel);
                    }
                    return ContentServiceFactory.getContentDownloadService()
                            .processDownloadFile(context, processModel, processModel.getDownloadInfo().getDownloadUrl());
                }).flatMap(processModel -> {
            // Unlike the abstract loop, success is judged by the throwable alone, so a row without
            // a URL is also reported as DOWNLOADED.
            if (processModel.getThrowable() == null) {
                processModel.getDownloadInfo().setDownloadStatus(DownloadConstants.DOWNLOADED);
                ContentDownloadUtility.getInstance().processDownload(context, processModel.getDownloadInfo());
            }
            // The delete matches the ISSN and the branding sub-type literal, so duplicate rows for
            // the same journal are removed together.
            removeCompletedBrandingImageEntryFromParallelTable(context, processModel.getDownloadInfo().getJournalISSN());
            return Single.just(getNoOfEntriesInParallelTable(context, DownloadConstants.DOWNLOAD_ES_BRANDING_IMAGES) > 0);
        })
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean downloadsAvailable) {
                        try {
                            if (downloadsAvailable) {
                                internalParallelBrandingImageDownload(context);
                            }
                        } finally {
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(ContentDownloadManager.class.getName(), "Rx error on branding image download", e);
                        dispose();
                    }
                });
    }

    /**
     * JS/CSS loop with the same structure as the branding loop; the only difference is that the
     * file goes through processDownloadJsCssFile.
     */
    private void internalParallelJsCssDownload(Context context) {
        if (isDownloadNotValidated(context)) {
            return;
        }

        Single.fromCallable(() -> {
            DownloadInfo downloadInfo = getDownloadInfoFromParallelDownloadTable(context,
                    "entry_sub_type=?",
                    new String[]{"1211"});
            // Same journal-id lookup from the ISSN as in the branding loop.
            if (downloadInfo.getJournalId() < 1 && StringUtils.isNotBlank(downloadInfo.getJournalISSN())) {
                JournalHelper journalHelper = new JournalHelper();
                int journalId = journalHelper.getJournalId(context, downloadInfo.getJournalISSN());
                downloadInfo.setJournalId(journalId);
            }
            ContentDownloadProcessModel processModel = new ContentDownloadProcessModel();
            processModel.setDownloadAvailable(StringUtils.isNotEmpty(downloadInfo.getDownloadUrl()));
            processModel.setImageAvailable(false);
            processModel.setDownloadInfo(downloadInfo);
            processModel.setMarkProgress(false);
            return processModel;
        }).subscribeOn(Schedulers.newThread())
                .flatMap(processModel -> {
                    if (!processModel.isDownloadAvailable()) {
                        return Single.just(processModel);
                    }
                    // JS/CSS files use their own service method instead of processDownloadFile.
                    return ContentServiceFactory.getContentDownloadService()
                            .processDownloadJsCssFile(context, processModel, processModel.getDownloadInfo().getDownloadUrl());
                }).flatMap(processModel -> {
            // A null throwable counts as success, even when the fetch was skipped because the URL
            // was empty.
            if (processModel.getThrowable() == null) {
                processModel.getDownloadInfo().setDownloadStatus(DownloadConstants.DOWNLOADED);
                ContentDownloadUtility.getInstance().processDownload(context, processModel.getDownloadInfo());
            }
            // Deletes this journal's JS/CSS rows by ISSN and sub-type; the placeholder article id
            // "0" is not used.
            removeCompletedJsCssEntryFromParallelTable(context, processModel.getDownloadInfo().getJournalISSN());
            return Single.just(getNoOfEntriesInParallelTable(context, DownloadConstants.DOWNLOAD_ES_JS_CSS) > 0);
        })
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean downloadsAvailable) {
                        try {
                            if (downloadsAvailable) {
                                internalParallelJsCssDownload(context);
                            }
                        } finally {
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(ContentDownloadManager.class.getName(), "Rx error on internalParallelJsCssDownload ", e);
                        dispose();
                    }
                });
    }

    /**
     * App-level image loop: downloads the first row of the given sub-type literal and then deletes
     * every row of that sub-type.
     */
    private void internalParallelAppImagesDownload(Context context) {
        if (isDownloadNotValidated(context)) {
            return;
        }

        Single.fromCallable(() -> {
            DownloadInfo downloadInfo = getDownloadInfoFromParallelDownloadTable(context,
                    "entry_sub_type=?",
                    new String[]{"1217"});
            ContentDownloadProcessModel processModel = new ContentDownloadProcessModel();
            processModel.setDownloadAvailable(StringUtils.isNotEmpty(downloadInfo.getDownloadUrl()));
            processModel.setImageAvailable(false);
            processModel.setDownloadInfo(downloadInfo);
            processModel.setMarkProgress(false);
            return processModel;
        }).flatMap(processModel -> {
            if (!processModel.isDownloadAvailable()) {
                return Single.just(processModel);
            }
            return ContentServiceFactory.getContentDownloadService()
                    .processDownloadFile(context, processModel, processModel.getDownloadInfo().getDownloadUrl());
        }).flatMap(processModel -> {
            if (processModel.getThrowable() == null) {
                processModel.getDownloadInfo().setDownloadStatus(DownloadConstants.DOWNLOADED);
                ContentDownloadUtility.getInstance().processDownload(context, processModel.getDownloadInfo());
            }
            // The delete matches on sub-type alone, so the count checked next is 0 unless rows
            // were added meanwhile.
            removeCompletedAppImagesEntryFromParallelTable(context);
            return Single.just(getNoOfEntriesInParallelTable(context, DownloadConstants.DOWNLOAD_ES_EXTRA_APP_LEVEL_IMAGES) > 0);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean downloadsAvailable) {
                        try {
                            if (downloadsAvailable) {
                                internalParallelAppImagesDownload(context);
                            }
                        } finally {
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(ContentDownloadManager.class.getName(), "Rx error on internalParallelAppImagesDownload, ", e);
                        dispose();
                    }
                });
    }

    /**
     * Builds provider insert operations for sequential_download. Items already queued with the
     * same article id and sub-type are skipped. Example: with a queued row (A, X), a list of (A,
     * X), (A, Y) and (B, X) yields inserts for the last two.
     */
    private ArrayList<ContentProviderOperation> getDownloadInfoInsertOrUpdateOperationSequentialDownload(
            Context context, List<DownloadInfo> downloadInfoList) {
        Map<String, Integer> entryTypeMap = getArticlePiiAndSubEntryTypeFromSequentialTable(context);
        ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
        for (DownloadInfo downloadInfo : downloadInfoList) {
            // The map's Integer value is unboxed for the comparison, so sub-types compare by
            // number. Where an article has several queued sub-types, only the one kept in the map
            // is compared.
            if (!entryTypeMap.isEmpty() && entryTypeMap.containsKey(downloadInfo.getArticleInfoId()) &&
                    entryTypeMap.get(downloadInfo.getArticleInfoId()) == downloadInfo.getEntrySubType()) {
                continue;
            }
            if (StringUtils.isNotBlank(downloadInfo.getIssuePii()) && !downloadInfo.getIssuePii().equals("0")) {
                // Any real issue PII ("0" and blank excluded) marks the item as part of an issue
                // download, with no table lookup.
                downloadInfo.setIsIssueDownload(1);
            }

            ContentValues contentValues = getContentValuesForSequentialDownloadTable(downloadInfo);
            Uri uriInserted = JBSMContract.SequentialDownloadTable.CONTENT_URI;
            // withYieldAllowed lets the provider yield its transaction between operations during a
            // long batch.
            operationArrayList.add(ContentProviderOperation.newInsert(uriInserted)
                    .withValues(contentValues).withYieldAllowed(true)
                    .build());
        }

        return operationArrayList;
    }

    /**
     * Single-item version without the duplicate check or issue flag; callers set the flag
     * themselves.
     */
    private ContentProviderOperation getDownloadInfoInsertOrUpdateOperationSequentialDownload(DownloadInfo downloadInfo) {
        ContentValues contentValues = getContentValuesForSequentialDownloadTable(downloadInfo);
        Uri uriInserted = JBSMContract.SequentialDownloadTable.CONTENT_URI;
        return ContentProviderOperation.newInsert(uriInserted)
                .withValues(contentValues).withYieldAllowed(true)
                .build();
    }

    /**
     * Maps each item to an insert on parallel_download; it does not check for duplicates, which
     * callers filter out beforehand.
     */
    private ArrayList<ContentProviderOperation> getDownloadInfoInsertOperationParallelDownload(List<DownloadInfo> downloadInfoList) {
        return Stream.of(downloadInfoList).map(downloadInfo -> {
            ContentValues contentValues = getContentValuesForParallelDownloadTable(downloadInfo);
            Uri uriInserted = JBSMContract.ParallelDownloadTable.CONTENT_URI;
            return ContentProviderOperation.newInsert(uriInserted)
                    .withValues(contentValues).withYieldAllowed(true)
                    .build();
        }).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Single-item form of the builder above.
     */
    private ContentProviderOperation getDownloadInfoInsertOperationParallelDownload(DownloadInfo downloadInfo) {
        ContentValues contentValues = getContentValuesForParallelDownloadTable(downloadInfo);
        Uri uriInserted = JBSMContract.ParallelDownloadTable.CONTENT_URI;
        return ContentProviderOperation.newInsert(uriInserted)
                .withValues(contentValues).withYieldAllowed(true)
                .build();
    }

    /**
     * True only when the map has the article id and its stored sub-type equals the one asked for;
     * an empty map always gives false.
     */
    private boolean isArticleAlreadyAddedInParallelDownload(String articleInfoId, int entrySubType, Map<String, Integer> entryTypeMap) {
        return !entryTypeMap.isEmpty() && entryTypeMap.containsKey(articleInfoId) && entryTypeMap.get(articleInfoId) == entrySubType;
    }

    /**
     * Maps a DownloadInfo to every sequential_download column. download_start_time is always the
     * current time, so each write through this method resets it. If a getter throws, the values
     * filled so far are still returned.
     */
    private ContentValues getContentValuesForSequentialDownloadTable(DownloadInfo downloadInfo) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("article_info_id", downloadInfo.getArticleInfoId());
            contentValues.put("issue_pii", downloadInfo.getIssuePii());
            contentValues.put("download_status", downloadInfo.getDownloadStatus());
            contentValues.put("priority_order", downloadInfo.getPriorityOrder());
            contentValues.put("cover_title", downloadInfo.getCoverTitle());
            contentValues.put("release_date", downloadInfo.getReleaseDate());
            contentValues.put("remaining_time", downloadInfo.getRemainingTime());
            contentValues.put("downloaded_data", downloadInfo.getDataDownloaded());
            contentValues.put("total_data", downloadInfo.getTotalData());
            contentValues.put("entry_type", downloadInfo.getDownloadEntryType());
            contentValues.put("download_url", downloadInfo.getDownloadUrl());
            contentValues.put("journal_issn", downloadInfo.getJournalISSN());
            contentValues.put("issue_article_count", downloadInfo.getArticleCount());
            contentValues.put("entry_sub_type", downloadInfo.getEntrySubType());
            contentValues.put("file_name_fulltext", downloadInfo.getFileNameFullText());
            // A Boolean put into ContentValues is stored by SQLite as 1 or 0, which the reader
            // checks with greater than 0.
            contentValues.put("is_readinglist", downloadInfo.isFromReadingList());
            contentValues.put("download_start_time", System.currentTimeMillis());
            contentValues.put("ip_info", downloadInfo.getIpInfo());
            // Converted to 1 or 0 here, and read back as true only for 1.
            contentValues.put("is_entitled", downloadInfo.isEntitled() ? 1 : 0);
            contentValues.put("download_media_article_file_name", downloadInfo.getDownloadedArticleMediaFileName());
            contentValues.put("is_single_media_download", downloadInfo.isSingleMediaDownload() ? 1 : 0);
            contentValues.put("download_id", downloadInfo.getEnqueueID());
            contentValues.put("is_issue_download", downloadInfo.getIsIssueDownload());
            contentValues.put("is_article_images_downloaded", downloadInfo.isArticleImagesDownloaded());
            contentValues.put("article_images_download_url", downloadInfo.getArticleImageDownloadUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentValues;
    }

    /**
     * Parallel table columns: a subset of the sequential ones plus file_name_abstract. It uses the
     * same catch so a failing getter yields partial values.
     */
    private ContentValues getContentValuesForParallelDownloadTable(DownloadInfo downloadInfo) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("article_info_id", downloadInfo.getArticleInfoId());
            contentValues.put("issue_pii", downloadInfo.getIssuePii());
            contentValues.put("download_status", downloadInfo.getDownloadStatus());
            contentValues.put("priority_order", downloadInfo.getPriorityOrder());
            contentValues.put("entry_type", downloadInfo.getDownloadEntryType());
            contentValues.put("download_url", downloadInfo.getDownloadUrl());
            contentValues.put("journal_issn", downloadInfo.getJournalISSN());
            contentValues.put("entry_sub_type", downloadInfo.getEntrySubType());
            contentValues.put("file_name_abstract", downloadInfo.getFileNameAbstract());
            contentValues.put("is_article_images_downloaded", downloadInfo.isArticleImagesDownloaded());
            contentValues.put("article_images_download_url", downloadInfo.getArticleImageDownloadUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentValues;
    }

    /**
     * Maps each queued sequential article id to its sub-type. With no rows, it returns the
     * immutable empty map, which callers treat as nothing queued.
     */
    private Map<String, Integer> getArticlePiiAndSubEntryTypeFromSequentialTable(Context context) {
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("sequential_download", new String[]{"article_info_id", "entry_sub_type"},
                null, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() >= 1) {
                Map<String, Integer> entryTypeMap = new HashMap<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String articleInfoId = cursor.getString(cursor.getColumnIndex("article_info_id"));
                    int entrySubType = cursor.getInt(cursor.getColumnIndex("entry_sub_type"));
                    // A later row for the same article id overwrites the earlier sub-type.
                    entryTypeMap.put(articleInfoId, entrySubType);
                    cursor.moveToNext();
                }
                return entryTypeMap;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Collections.emptyMap();
    }

    /**
     * Same mapping over parallel_download. Blank article ids are skipped, but "0" is not blank, so
     * placeholder rows map "0" to their sub-type.
     */
    private Map<String, Integer> getArticlePiiAndSubEntryTypeFromParallelTable(Context context) {
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("parallel_download", new String[]{"article_info_id", "entry_sub_type"},
                null, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() >= 1) {
                Map<String, Integer> entryTypeMap = new HashMap<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String articleInfoId = cursor.getString(cursor.getColumnIndex("article_info_id"));
                    if (!StringUtils.isBlank(articleInfoId)) {
                        int entrySubType = cursor.getInt(cursor.getColumnIndex("entry_sub_type"));
                        entryTypeMap.put(articleInfoId, entrySubType);
                    }
                    cursor.moveToNext();
                }
                return entryTypeMap;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Collections.emptyMap();
    }

    /**
     * Collects the distinct non-blank ISSNs queued with one sub-type; it returns the immutable
     * empty set when none match.
     */
    private Set<String> getIssnSetBasedOnEntryTypeFromParallelTable(Context context, int entrySubType) {
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("parallel_download", new String[]{"journal_issn"},
                "entry_sub_type=?",
                new String[]{entrySubType + StringUtils.EMPTY}, null, null, null);
        try {
            if (cursor != null && cursor.getCount() >= 1) {
                Set<String> issnSet = new HashSet<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String journalISSN = cursor.getString(cursor.getColumnIndex("journal_issn"));
                    if (!StringUtils.isBlank(journalISSN)) {
                        issnSet.add(journalISSN);
                    }
                    cursor.moveToNext();
                }
                return issnSet;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Collections.emptySet();
    }

    /**
     * True when any sequential row has this article id, whatever its status or sub-type.
     */
    private boolean isArticleDownloadAlreadyInProgress(Context context, String articleInfoId) {
        boolean entryAvailable = false;
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("sequential_download",
                new String[]{"download_id"},
                "article_info_id=?",
                new String[]{articleInfoId},
                null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                entryAvailable = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entryAvailable;
    }

    /**
     * Reads the in-memory flag that the abstract loop keeps in step with its queue.
     */
    private boolean isAbstractDownloadInProgress() {
        return abstractDownloadInProgress;
    }

    /**
     * Written by the abstract loop steps and its error handler.
     */
    private void setAbstractDownloadInProgress(boolean abstractDownloadInProgress) {
        this.abstractDownloadInProgress = abstractDownloadInProgress;
    }

    /**
     * Starts as true and switches to false when the query yields no cursor or no rows with this
     * issue PII.
     */
    private boolean isIssueEntryAvailableForSingleMedia(Context context, String issuePii) {
        boolean entryAvailable = true;
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("sequential_download",
                new String[]{"issue_pii"},
                "issue_pii=?",
                new String[]{issuePii},
                null, null, null);
        try {
            if (!(cursor != null && cursor.getCount() != 0)) {
                entryAvailable = false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entryAvailable;
    }

    /**
     * Only single-multimedia entries are checked, against the recorded media file name and article
     * id; every other sub-type returns false.
     */
    private boolean checkItemDownloadStatus(Context context, DownloadInfo downloadInfo) {
        if (downloadInfo.getEntrySubType() != DownloadConstants.DOWNLOAD_ES_SINGLE_MULTIMEDIA) {
            return false;
        }
        return DatabaseQueries.checkMediaFileDownloaded(context, downloadInfo.getDownloadedArticleMediaFileName(), downloadInfo.getArticleInfoId());
    }

    /**
     * Removes every sequential row of the issue, of any sub-type.
     */
    private void deleteIssueArticlesEntriesFromSequentialDb(Context context, String issuePii) {
        SQLiteDatabase database = DBHelper.getInstance(context).getWritableDatabase();
        database.delete("sequential_download",
                "issue_pii=?",
                new String[]{issuePii});
    }

    /**
     * Removes sequential rows for each article the utility reports for this issue, deleting by
     * article id, so all of their sub-types go.
     */
    private void deleteAllIssueEntries(Context context, String issuePii) {
        List<DownloadInfo> infos = ContentDownloadUtility.getInstance().getDownloadInfoListFromSequentialTableIssue(context, issuePii);
        for (DownloadInfo downloadInfo : infos) {
            SQLiteDatabase database = DBHelper.getInstance(context).getWritableDatabase();
            database.delete("sequential_download",
                    "article_info_id=?",
                    new String[]{downloadInfo.getArticleInfoId()});
        }

    }

    /**
     * Reads every sequential row in full. An empty table gives a new empty list.
     */
    private List<DownloadInfo> getAllDownloadInfoFromSequentialTable(Context context) {
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("sequential_download",
                null, null, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() >= 1) {
                List<DownloadInfo> downloadInfoList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    // Reading stops at the first row whose id is null or below 1, and the rows
                    // read before it are returned.
                    if (cursor.isNull(cursor.getColumnIndex("id")) || cursor.getColumnIndex("id") == -1 || cursor.getInt(cursor.getColumnIndex("id")) < 1) {
                        break;
                    }
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
                    downloadInfo.setIssuePii(cursor.getString(cursor.getColumnIndex("issue_pii")));
                    downloadInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
                    downloadInfo.setPriorityOrder(cursor.getInt(cursor.getColumnIndex("priority_order")));
                    downloadInfo.setCoverTitle(cursor.getString(cursor.getColumnIndex("cover_title")));
                    downloadInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("release_date")));
                    downloadInfo.setTotalData(cursor.getDouble(cursor.getColumnIndex("total_data")));
                    downloadInfo.setDataDownloaded(cursor.getDouble(cursor.getColumnIndex("downloaded_data")));
                    downloadInfo.setRemainingTime(cursor.getDouble(cursor.getColumnIndex("remaining_time")));
                    downloadInfo.setDownloadEntryType(cursor.getInt(cursor.getColumnIndex("entry_type")));
                    downloadInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("download_url")));
                    downloadInfo.setJournalISSN(cursor.getString(cursor.getColumnIndex("journal_issn")));
                    downloadInfo.setArticleCount(cursor.getInt(cursor.getColumnIndex("issue_article_count")));
                    downloadInfo.setEntrySubType(cursor.getInt(cursor.getColumnIndex("entry_sub_type")));
                    downloadInfo.setFileNameFullText(cursor.getString(cursor.getColumnIndex("file_name_fulltext")));
                    downloadInfo.setFromReadingList(cursor.getInt(cursor.getColumnIndex("is_readinglist")) > 0);
                    downloadInfo.setDownloadStartTime(cursor.getLong(cursor.getColumnIndex("download_start_time")));
                    downloadInfo.setIpInfo(cursor.getString(cursor.getColumnIndex("ip_info")));
                    downloadInfo.setEntitled(cursor.getInt(cursor.getColumnIndex("is_entitled")) == 1);
                    downloadInfo.setDownloadedArticleMediaFileName(cursor.getString(cursor.getColumnIndex("download_media_article_file_name")));
                    downloadInfo.setSingleMediaDownload(cursor.getInt(cursor.getColumnIndex("is_single_media_download")) == 1);
                    downloadInfo.setEnqueueID(cursor.getInt(cursor.getColumnIndex("download_id")));
                    downloadInfo.setIsIssueDownload(cursor.getInt(cursor.getColumnIndex("is_issue_download")));
                    downloadInfo.setArticleImagesDownloaded(cursor.getInt(cursor.getColumnIndex("is_article_images_downloaded")));
                    downloadInfo.setArticleImageDownloadUrl(cursor.getString(cursor.getColumnIndex("article_images_download_url")));
                    downloadInfoList.add(downloadInfo);
                } while (cursor.moveToNext());
                return downloadInfoList;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(1);
    }

    /**
     * Returns the lowest priority_order row that matches. With no match it returns a new, empty
     * DownloadInfo rather than null, so callers test its URL or article id instead. The LIMIT is
     * written into the order clause, which the query appends after ORDER BY; the order among equal
     * priorities is not fixed.
     */
    private DownloadInfo getDownloadInfoFromSequentialTable(Context context, String where, String[] whereArgs) {
        DownloadInfo downloadInfo = new DownloadInfo();
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("sequential_download",
                null, where, whereArgs, null, null, "priority_order ASC LIMIT 1");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                downloadInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
                downloadInfo.setIssuePii(cursor.getString(cursor.getColumnIndex("issue_pii")));
                downloadInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
                downloadInfo.setPriorityOrder(cursor.getInt(cursor.getColumnIndex("priority_order")));
                downloadInfo.setCoverTitle(cursor.getString(cursor.getColumnIndex("cover_title")));
                downloadInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("release_date")));
                downloadInfo.setTotalData(cursor.getDouble(cursor.getColumnIndex("total_data")));
                downloadInfo.setDataDownloaded(cursor.getDouble(cursor.getColumnIndex("downloaded_data")));
                downloadInfo.setRemainingTime(cursor.getDouble(cursor.getColumnIndex("remaining_time")));
                downloadInfo.setDownloadEntryType(cursor.getInt(cursor.getColumnIndex("entry_type")));
                downloadInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("download_url")));
                downloadInfo.setJournalISSN(cursor.getString(cursor.getColumnIndex("journal_issn")));
                downloadInfo.setArticleCount(cursor.getInt(cursor.getColumnIndex("issue_article_count")));
                downloadInfo.setEntrySubType(cursor.getInt(cursor.getColumnIndex("entry_sub_type")));
                downloadInfo.setFileNameFullText(cursor.getString(cursor.getColumnIndex("file_name_fulltext")));
                downloadInfo.setFromReadingList(cursor.getInt(cursor.getColumnIndex("is_readinglist")) > 0);
                downloadInfo.setDownloadStartTime(cursor.getLong(cursor.getColumnIndex("download_start_time")));
                downloadInfo.setIpInfo(cursor.getString(cursor.getColumnIndex("ip_info")));
                downloadInfo.setEntitled(cursor.getInt(cursor.getColumnIndex("is_entitled")) == 1);
                downloadInfo.setDownloadedArticleMediaFileName(cursor.getString(cursor.getColumnIndex("download_media_article_file_name")));
                downloadInfo.setSingleMediaDownload(cursor.getInt(cursor.getColumnIndex("is_single_media_download")) == 1);
                downloadInfo.setEnqueueID(cursor.getInt(cursor.getColumnIndex("download_id")));
                downloadInfo.setIsIssueDownload(cursor.getInt(cursor.getColumnIndex("is_issue_download")));
                downloadInfo.setArticleImagesDownloaded(cursor.getInt(cursor.getColumnIndex("is_article_images_downloaded")));
                downloadInfo.setArticleImageDownloadUrl(cursor.getString(cursor.getColumnIndex("article_images_download_url")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadInfo;
    }

    /**
     * Parallel version of the lookup above. It reads fewer columns and also returns an empty
     * object when nothing matches.
     */
    private DownloadInfo getDownloadInfoFromParallelDownloadTable(Context context, String where, String[] whereArgs) {
        DownloadInfo downloadInfo = new DownloadInfo();
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("parallel_download",
                null, where, whereArgs, null, null, "priority_order ASC LIMIT 1");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                downloadInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
                downloadInfo.setIssuePii(cursor.getString(cursor.getColumnIndex("issue_pii")));
                downloadInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
                downloadInfo.setPriorityOrder(cursor.getInt(cursor.getColumnIndex("priority_order")));
                downloadInfo.setDownloadEntryType(cursor.getInt(cursor.getColumnIndex("entry_type")));
                downloadInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("download_url")));
                downloadInfo.setJournalISSN(cursor.getString(cursor.getColumnIndex("journal_issn")));
                downloadInfo.setEntrySubType(cursor.getInt(cursor.getColumnIndex("entry_sub_type")));
                downloadInfo.setFileNameAbstract(cursor.getString(cursor.getColumnIndex("file_name_abstract")));
                downloadInfo.setArticleImagesDownloaded(cursor.getInt(cursor.getColumnIndex("is_article_images_downloaded")));
                downloadInfo.setArticleImageDownloadUrl(cursor.getString(cursor.getColumnIndex("article_images_download_url")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadInfo;
    }

    /**
     * Counts the rows of one sub-type through the cursor's row count, and returns 0 when there are
     * none.
     */
    private int getNoOfEntriesInSequentialTable(Context context, int entrySubType) {
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("sequential_download",
                new String[]{"article_info_id"},
                "entry_sub_type=?",
                new String[]{entrySubType + StringUtils.EMPTY}, null, null, null);
        try {
            if (cursor != null && cursor.getCount() >= 1) {
                return cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Same count over parallel_download; the loops use it to decide whether to recurse.
     */
    private int getNoOfEntriesInParallelTable(Context context, int entrySubType) {
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("parallel_download",
                new String[]{"id"},
                "entry_sub_type=?",
                new String[]{entrySubType + StringUtils.EMPTY}, null, null, null);
        try {
            if (cursor != null && cursor.getCount() >= 1) {
                return cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Counts rows across all three multimedia sub-type literals together.
     */
    private int getNoOfMultimediaEntriesInSequentialTable(Context context) {
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("sequential_download",
                new String[]{"article_info_id"},
                "entry_sub_type IN (?, ?, ?)",
                new String[]{"1218", "1214", "1216"}, null, null, null);
        try {
            if (cursor != null && cursor.getCount() >= 1) {
                return cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Rewrites every sequential row with this article id, whatever its sub-type, then broadcasts
     * the item.
     */
    private void updateDownloadInfoInSequentialTable(Context context, DownloadInfo downloadInfo) {
        ContentValues contentValues = getContentValuesForSequentialDownloadTable(downloadInfo);
        DBHelper.getInstance(context)
                .getWritableDatabase()
                .update("sequential_download", contentValues, "article_info_id=?", new String[]{downloadInfo.getArticleInfoId()});
        ContentDownloadUtility.getInstance().sendAllDownloadBroadcast(context, downloadInfo);
    }

    /**
     * Rewrites only the row matching both the article id and the sub-type, so an article's other
     * queued entries keep their values.
     */
    private void updateDownloadInfoInSequentialTableForMultimedia(Context context, DownloadInfo downloadInfo) {
        ContentValues contentValues = getContentValuesForSequentialDownloadTable(downloadInfo);
        DBHelper.getInstance(context)
                .getWritableDatabase()
                .update("sequential_download", contentValues,
                        "article_info_id=? AND entry_sub_type=?",
                        new String[]{downloadInfo.getArticleInfoId(), downloadInfo.getEntrySubType() + StringUtils.EMPTY});
        ContentDownloadUtility.getInstance().sendAllDownloadBroadcast(context, downloadInfo);
    }

    /**
     * Deletes every parallel row with this article id, of any sub-type.
     */
    private void removeCompletedArticleEntryFromParallelTable(Context context, String articleInfoId) {
        SQLiteDatabase database = DBHelper.getInstance(context).getWritableDatabase();
        database.delete("parallel_download",
                "article_info_id=?",
                new String[]{articleInfoId});
    }

    /**
     * Deletes every branding row of one journal, matched on ISSN and the branding sub-type
     * literal.
     */
    private void removeCompletedBrandingImageEntryFromParallelTable(Context context, String journalISSN) {
        SQLiteDatabase database = DBHelper.getInstance(context).getWritableDatabase();
        database.delete("parallel_download",
                "journal_issn=? AND entry_sub_type=?",
                new String[]{journalISSN, "1215"});
    }

    /**
     * Deletes every JS/CSS row of one journal, matched on ISSN and the JS/CSS sub-type literal.
     */
    private void removeCompletedJsCssEntryFromParallelTable(Context context, String journalISSN) {
        SQLiteDatabase database = DBHelper.getInstance(context).getWritableDatabase();
        database.delete("parallel_download",
                "journal_issn=? AND entry_sub_type=?",
                new String[]{journalISSN, "1211"});
    }

    /**
     * Deletes all rows of the app-image sub-type literal at once.
     */
    private void removeCompletedAppImagesEntryFromParallelTable(Context context) {
        SQLiteDatabase database = DBHelper.getInstance(context).getWritableDatabase();
        database.delete("parallel_download",
                "entry_sub_type=?",
                new String[]{"1217"});
    }

    /**
     * Deletes a single queued item, matched on both article id and sub-type, so the article's
     * other entries stay queued.
     */
    private void removeCompletedArticleEntryFromSequentialTable(Context context, String articleInfoId, int entrySubType) {
        SQLiteDatabase database = DBHelper.getInstance(context).getWritableDatabase();
        database.delete("sequential_download",
                "article_info_id=? AND entry_sub_type=?",
                new String[]{articleInfoId, entrySubType + StringUtils.EMPTY});
    }

    /**
     * Holds the subscription of the running full-text step. The loop replaces it whenever it is
     * found disposed, and a cancel disposes it to stop that step.
     */
    private CompositeDisposable mArticleCompositeDisposable = new CompositeDisposable();
    /**
     * Same role for the multimedia loop, disposed by internalCancelMultimediaDownload when the
     * running row is cancelled.
     */
    private CompositeDisposable mMultimediaCompositeDisposable = new CompositeDisposable();
    /**
     * True while the abstract loop still has rows to process. It starts false and is cleared when
     * that queue empties or a step fails.
     */
    private boolean abstractDownloadInProgress;
}
