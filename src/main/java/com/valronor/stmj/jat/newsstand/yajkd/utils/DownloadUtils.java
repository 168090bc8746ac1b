/*
 * Builds DownloadInfo records from article rows read through content-provider cursors, hands them
 * to ContentDownloadManager, then writes status values for the queued articles and their issue
 * back to the database. The single-row builders read one cursor row into a DownloadInfo. Its
 * download URL comes from ContentDownloadHelper, joining the article info id with string-resource
 * suffixes. The issue-level methods walk every row, keep only what still needs fetching, queue the
 * batch and then update status columns using SQL IN clauses built from the collected ids. Several
 * entry points move their work onto a new RxJava thread and drop the outcome into
 * AppUtils.getEmptyObserver, while downloadIssue, downloadArticles and the private supplement
 * walkers run on the caller's thread.
 */
package com.valronor.stmj.jat.newsstand.yajkd.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadManager;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IPAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static helpers with no fields, so no state survives between calls.
 */
public class DownloadUtils {

    /**
     * Builds the abstract download entry from the cursor's current row without moving the cursor,
     * so the caller must position it first. A blank journalISSN is looked up from the row's
     * journal id, so every URL below uses a resolved ISSN.
     */
    @Deprecated
    public static DownloadInfo getAbstractDownloadInfoData(Context context, Cursor cursor, String journalISSN) {
        DownloadInfo downloadInfo = new DownloadInfo();

        downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
        // When issue_pii is not in the cursor's projection, getColumnIndex gives -1 and the issue
        // id falls back to the string "0".
        downloadInfo.setIssuePii(cursor.getColumnIndex("issue_pii") != -1 ? cursor.getString(cursor.getColumnIndex("issue_pii")) : "0");
        // journal_id is read as text and parsed, so a null or non-numeric value throws
        // NumberFormatException and no entry is built.
        int journalId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("journal_id")));
        downloadInfo.setJournalId(journalId);
        downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);

        if (StringUtils.isBlank(journalISSN))
            journalISSN = DatabaseQueries.getJournalIssn(context, journalId);
        downloadInfo.setJournalISSN(journalISSN);

        downloadInfo.setCoverTitle(cursor.getString(cursor.getColumnIndex("title")));
        downloadInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));
        // The zip name is the article info id followed by the abstract suffix and the zip suffix
        // from string resources, so article A1 maps to A1 + ext_abstract + ext_zip under the
        // journal's ISSN.
        downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_abstract) + context.getString(R.string.ext_zip)));

        // The abstract image URL is set only when has_abstract_image is exactly 1; any other value
        // leaves it unset.
        if (cursor.getInt(cursor.getColumnIndex("has_abstract_image")) == 1) {
            downloadInfo.setArticleImageDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_abs_images) + context.getString(R.string.ext_zip)));
        }

        downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_ABSTRACT);

        return downloadInfo;
    }

    /**
     * Method that returns download info
     *
     * @param context : activity context
     * @param cursor
     * @param journalISSN
     * @return
     */
    public static DownloadInfo getFullTextDownloadInfoData(Context context, Cursor cursor, String journalISSN) {
        // Reads the current row without moving the cursor. Unlike the private overload, it
        // resolves the ISSN, IP info and entitlement itself, so each call can cost extra database
        // and singleton lookups.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
        downloadInfo.setIssuePii(cursor.getColumnIndex("issue_pii") != -1 ? cursor.getString(cursor.getColumnIndex("issue_pii")) : "0");
        int journalId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("journal_id")));
        downloadInfo.setJournalId(journalId);
        downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
        if (StringUtils.isBlank(journalISSN))
            journalISSN = DatabaseQueries.getJournalIssn(context, journalId);
        downloadInfo.setJournalISSN(journalISSN);
        downloadInfo.setCoverTitle(cursor.getString(cursor.getColumnIndex("title")));
        downloadInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));
        // Copies the current IP authentication JSON onto the entry so the download carries it.
        downloadInfo.setIpInfo(IPAuthManager.getInstance().getIpInfoJSON());

        // Entitlement is checked against the issue's release date when the row has an issue_pii
        // column. Otherwise the article's own date_of_release is used, for example for rows read
        // without issue data.
        String releaseDate = cursor.getColumnIndex("issue_pii") != -1 ? DatabaseQueries.getIssueReleaseDate(context, cursor.getString(cursor.getColumnIndex("issue_pii"))) : cursor.getString(cursor.getColumnIndex("date_of_release"));
        // The IP-based entitlement result is stored on the entry. Nothing here stops the entry
        // from being returned when the result is false.
        boolean isUserEntitled  = AppUtils.isEntitledByIp(journalISSN, releaseDate);
        downloadInfo.setEntitled(isUserEntitled);

        // A figures zip (article id + ext_images + ext_zip) is added only when has_figures is 1.
        if (cursor.getInt(cursor.getColumnIndex("has_figures")) == 1) {
            downloadInfo.setArticleImageDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_images) + context.getString(R.string.ext_zip)));
        }
        // The main full-text zip has no content suffix, just the article id followed by ext_zip.
        downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_zip)));
        downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_FULL_TEXT);

        return downloadInfo;
    }

    /**
     * Method that returns download info
     *
     * @param context : activity context
     * @param cursor
     * @param position
     * @param downloadInfo
     * @param journalISSN
     * @param journalId
     * @return
     */
    private static DownloadInfo getFullTextDownloadInfoData(Context context, Cursor cursor, int position, DownloadInfo downloadInfo, String journalISSN, String journalId, String issuePii, boolean isUserEntitled, String ipInfo) {
        // Positions the cursor itself, so the loop in downloadArticles passes its current
        // position. Issue-wide values such as ISSN, journal id, issue id, entitlement and IP info
        // arrive precomputed, so no per-row lookups happen.
        cursor.moveToPosition(position);
        // A new DownloadInfo always replaces the passed argument, so only the returned object
        // carries the data.
        downloadInfo = new DownloadInfo();
        downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
        downloadInfo.setIssuePii(issuePii);
        // journalId arrives as a string and is parsed for every row; a non-numeric value throws
        // and aborts the caller's loop.
        downloadInfo.setJournalId(Integer.parseInt(journalId));
        downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
        downloadInfo.setJournalISSN(journalISSN);
        downloadInfo.setIpInfo(ipInfo);
        // Every full-text entry of one call to downloadArticles shares the same entitlement flag
        // and IP info.
        downloadInfo.setEntitled(isUserEntitled);

        downloadInfo.setCoverTitle(cursor.getString(cursor.getColumnIndex("title")));
        downloadInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));

        if (cursor.getInt(cursor.getColumnIndex("has_figures")) == 1) {
            // As in the public overload, the figures zip is attached only when has_figures equals
            // 1.
            downloadInfo.setArticleImageDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_images) + context.getString(R.string.ext_zip)));            }
        downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_zip)));
        downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_FULL_TEXT);

        return downloadInfo;
    }

    /**
     * Method that returns download info
     *
     * @param context : activity context
     * @param downloadInfo
     * @param journalISSN
     * @param journalId
     * @return
     */
    private static DownloadInfo getSupplementDownloadInfoData(Cursor cursor, int position, DownloadInfo downloadInfo, String journalISSN, String journalId, Context context, String issuePii) {
        // Builds a supplement entry for the row at position, with no entitlement or IP info set.
        // The cover title gets a "Supplementary: " prefix so it differs from the article's
        // full-text entry.
        cursor.moveToPosition(position);
        downloadInfo = new DownloadInfo();
        downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
        downloadInfo.setIssuePii(issuePii);
        downloadInfo.setJournalId(Integer.parseInt(journalId));
        downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
        downloadInfo.setJournalISSN(journalISSN);
        downloadInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));
        downloadInfo.setCoverTitle("Supplementary: " + cursor.getString(cursor.getColumnIndex("title")));
        downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_MULTIMEDIA);
        // The supplement zip name is the article id + ext_supplements + ext_zip.
        downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_supplements) + context.getString(R.string.ext_zip)));

        return downloadInfo;
    }

    /**
     * Method that returns download info
     *
     * @param context : activity context
     * @param downloadInfo
     * @param journalISSN
     * @param journalId
     * @return
     */
    private static DownloadInfo getAbsSupplementDownloadInfoData(Cursor cursor, int position, DownloadInfo downloadInfo, String journalISSN, String journalId, Context context, String issuePii) {
        // Mirrors getSupplementDownloadInfoData except for the DOWNLOAD_ES_ABS_MULTIMEDIA subtype
        // and the ext_abs_supplements file suffix used in the URL.
        cursor.moveToPosition(position);
        downloadInfo = new DownloadInfo();
        downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
        downloadInfo.setIssuePii(issuePii);
        downloadInfo.setJournalId(Integer.parseInt(journalId));
        downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
        downloadInfo.setJournalISSN(journalISSN);
        downloadInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));
        downloadInfo.setCoverTitle("Supplementary: " + cursor.getString(cursor.getColumnIndex("title")));
        downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA);
        downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_abs_supplements) + context.getString(R.string.ext_zip)));

        return downloadInfo;
    }

    /**
     * Method that downloads the abstract of a selected article.
     *
     * @param context : activity context
     * @param isReadyToDownload : true to look the article up within the issue, false to look it up among articles in press
     * @param journalId : journal id
     * @param journalISSN : journal issn
     * @param issuePII : issue pii
     * @param articleInfoId : selected article info id
     */
    public static void startDownloadSelectedArticleAbstract(final Context context, boolean isReadyToDownload, int journalId, String journalISSN, String issuePII, final String articleInfoId) {
        // The checks, query and queueing all run on a fresh thread, so the caller returns at once
        // and any result or error goes to the empty observer.
        io.reactivex.Completable.fromAction(() -> {
            // Returns quietly when there is no network or the article row no longer exists; the
            // caller gets no signal either way.
            if (!AppUtils.checkNetwork(context) || !DatabaseQueries.isArticleExist(context, articleInfoId))
                return;

            // isReadyToDownload picks the issue-article query keyed by issuePII and articleInfoId.
            // When false, the articles-in-press query keyed by journalId is used, and the other id
            // is ignored.
            String query = isReadyToDownload ? new ArticleHelper().getQueryForArticles(issuePII, articleInfoId, null) : DatabaseQueries.getQueryForArticleInPress(journalId, articleInfoId);

            DownloadInfo downloadInfo = DatabaseQueries.downloadSelectedArticleAbstract(context, query, journalISSN);
            // Only a non-null result is queued, wrapped in a one-element list because the
            // manager's abstract download takes a list.
            if (null != downloadInfo) {
                List<DownloadInfo> downloadInfoList = new ArrayList<>();
                downloadInfoList.add(downloadInfo);
                ContentDownloadManager.getInstance().startAbstractArticleDownload(context, downloadInfoList);
            }
        }).subscribeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Method that downloads All articles for an issue.
     *
     * @param context : activity context
     * @param issn : journal issn
     * @param issuePII : issn pii
     */
    @Deprecated
    public static void downloadAllArticlesAbstractForIssue(Context context, String issn, String issuePII) {
        // A null context or blank ISSN returns before any thread is started; a blank issuePII is
        // still passed on to the query.
        if (context == null || StringUtils.isBlank(issn))
            return;

        // The database read runs on a new thread, and the list is delivered on the Android main
        // thread, where the manager call is made.
        Single.fromCallable(new Callable<List<DownloadInfo>>() {
            @Override
            public List<DownloadInfo> call() {
                return DatabaseQueries.getDownloadInfoListOfArticlesForIssue(context, issn, true, issuePII);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<DownloadInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are swallowed: the observer just disposes itself, with no retry
                        // and no notice to the caller.
                        dispose();
                    }

                    @Override
                    public void onSuccess(List<DownloadInfo> downloadInfoList) {
                        try {
                            // An empty list queues nothing, but the finally block still disposes
                            // the observer.
                            if (downloadInfoList.isEmpty())
                                return;

                            ContentDownloadManager.getInstance().startAbstractArticleDownload(context, downloadInfoList);
                        } finally {
                            // Disposing in finally ends the subscription on both the empty path
                            // and the queued path.
                            dispose();
                        }
                    }
                });
    }

    /**
     * Method that downloads All articles with supplement for an issue.
     *
     * @param context : activity context
     * @param issn : journal issn
     * @param journalId : selected journal id
     * @param isEntitled : boolean value
     */
    public static void downloadIssue(final Context context, final String issn, final String journalId, final boolean isEntitled, String articleId, final String issuePII, final boolean isUserEntitled, String ipInfo) {
        // The selection limits the articles-join-file-size view to issuePII. The query runs
        // synchronously on the calling thread, not on an Rx scheduler.
        final String conditionBuilder = DatabaseQueries.getQueryForArticlesJoinFileSizeToDownload(issuePII, null, null);

        Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_FILE_SIZE_CONTENT_URI, null, conditionBuilder, null, null);
        try {
            // A null cursor from the provider ends the call with no downloads and no status
            // writes.
            if (null == cursor) {
                return;
            }
            // downloadArticles closes the cursor in its own finally block, and the finally here
            // closes it again.
            downloadArticles(context, cursor, issn, journalId, isEntitled, articleId, issuePII, isUserEntitled, ipInfo);
        } finally {
            if (null != cursor)
                cursor.close();
        }
    }

    /**
     * Method that downloads full text for all articles under a given issue context.
     *
     * @param context : activity context
     * @param cursor
     * @param issn : journal issn
     * @param journalId : selected journal id
     * @param articleId : article info id
     * @param issuePII : selected issue pii
     */
    public static void downloadArticlesFullText(final Context context, final Cursor cursor, final String issn, final String journalId, String articleId, final String issuePII, boolean isEntitled, String ipInfo) {
        // Passes false as isEntitled, so no supplement or abstract-supplement entries are ever
        // queued here. The caller's isEntitled argument becomes isUserEntitled, which is only
        // copied onto the full-text entries.
        downloadArticles(context, cursor, issn, journalId, false, articleId, issuePII, isEntitled, ipInfo);
    }

    /**
     * Queues full text for each row not yet downloaded, plus missing supplements and abstract
     * supplements when isEntitled is true. When articleId is given, rows are ordered outward from
     * that article. isEntitled gates the supplements, while isUserEntitled only travels on the
     * full-text entries. The cursor is closed here, so callers must not read it afterwards.
     */
    public static void downloadArticles(final Context context, final Cursor cursor, final String issn, final String journalId, final boolean isEntitled, String articleId, final String issuePII, final boolean isUserEntitled, String ipInfo) {
        // A null or empty cursor, or a blank issuePII, ends the call before any queueing or status
        // write.
        if (null == cursor || !cursor.moveToFirst() || StringUtils.isBlank(issuePII)) {
            return;
        }

        List<DownloadInfo> downloadInfoList = new ArrayList<>();
        List<DownloadInfo> downloadInfoListAbsSupplements = new ArrayList<>();
        DownloadInfo downloadInfo = null;
        List<Integer> ids = new ArrayList<>();

        // Stays 0 when articleId is blank or matches no row, so the outward ordering then starts
        // at the first row.
        int startPosition = 0;

        /**Find the position of the selected article.**/
        if (!StringUtils.isBlank(articleId) && cursor.getCount()>0) {
            // moveToFirst already sits on row 0, so this scan compares from row 1 onward. A
            // selected article in row 0 is still covered by the default startPosition of 0.
            while (cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndex("article_info_id")).equals(articleId)) {
                    startPosition = cursor.getPosition();
                    break;
                }
            }
        }

        /**Order the positions outward from the selected article, taking the next one below and then the next one above.**/
        if (!StringUtils.isBlank(articleId)) {
            int cursorLength = cursor.getCount();
            int upArrowIndex = startPosition - 1;
            ids.add(startPosition);
            int bottomArrowIndex = startPosition + 1;


            // Each pass adds at most one position below and one above until both ends are passed,
            // so ids holds every row exactly once. For 5 rows with the selection at 2, ids becomes
            // [2, 3, 1, 4, 0]; for 3 rows with the selection at 0, it becomes [0, 1, 2].
            while (upArrowIndex >= 0 || bottomArrowIndex <= (cursorLength - 1)){
                if (bottomArrowIndex <= (cursorLength - 1)) {
                    ids.add(bottomArrowIndex);
                    bottomArrowIndex++;
                }

                if (upArrowIndex >= 0) {
                    ids.add(upArrowIndex);
                    upArrowIndex--;
                }
            }
        }

        // Each clause prefix grows by one quoted article id plus a trailing comma per queued row.
        // The last comma is trimmed before the clause is used in an update.
        String positionArgsForArticles = "article_info_id IN (";
        String positionArgsForSupplement = "article_info_id IN (";
        String positionArgsForAbsSupplement = "article_info_id IN (";
        // numberOfArticles counts queued entries of every kind and decides whether anything
        // starts. The other three counters each decide whether their own status update runs.
        int numberOfArticles = 0, numberOfFullText = 0, numberOfSupplement = 0, numberOfAbsSupplement = 0;
        // download_status values are compared with DownloadConstants.DOWNLOADED below.
        int downloadStatus = 0;
        try {
            for (int i = 0; i < cursor.getCount(); i++) {
                // With an articleId, the i-th visit follows the outward order in ids, which holds
                // exactly getCount entries. Without one, rows are visited in cursor order.
                boolean isMovedToPosition = !StringUtils.isBlank(articleId) ? cursor.moveToPosition(ids.get(i)) : cursor.moveToPosition(i);
                if (isMovedToPosition) {
                    downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                    if (downloadStatus != DownloadConstants.DOWNLOADED) {
                        // Full text is queued for every row whose download_status is anything
                        // other than DOWNLOADED. The article id is appended to the full-text IN
                        // clause at the same time.
                        downloadInfo = getFullTextDownloadInfoData(context, cursor, cursor.getPosition(), null, issn, journalId, issuePII, isUserEntitled, ipInfo);
                        downloadInfoList.add(downloadInfo);
                        positionArgsForArticles += "'" + cursor.getString(cursor.getColumnIndex("article_info_id")) + "'" + ",";
                        numberOfArticles++;
                        numberOfFullText++;
                    }
                    int hasAbsSupplement = cursor.getInt(cursor.getColumnIndex("is_abs_supplement_downloaded"));
                    // Abstract supplements need isEntitled, a positive has_abs_supplement, and an
                    // is_abs_supplement_downloaded value other than 1 and 42. Since 42 is the
                    // value this method writes for queued rows, rows marked by an earlier run are
                    // skipped.
                    if (isEntitled && cursor.getInt(cursor.getColumnIndex("has_abs_supplement")) > 0 && hasAbsSupplement != 1 && hasAbsSupplement != 42){
                        // Only the first visit with an articleId (the selected article) puts its
                        // abstract supplement straight after its own full text. Every other row's
                        // entry waits in the secondary list.
                        if (isMovedToPosition && i == 0 && !StringUtils.isBlank(articleId)) {
                            downloadInfoList.add(getAbsSupplementDownloadInfoData(cursor, cursor.getPosition(), null, issn, journalId, context, issuePII));
                        } else
                            downloadInfoListAbsSupplements.add(getAbsSupplementDownloadInfoData(cursor, cursor.getPosition(), null, issn, journalId, context, issuePII));

                        positionArgsForAbsSupplement += "'" + cursor.getString(cursor.getColumnIndex("article_info_id")) + "'" + ",";
                        numberOfAbsSupplement++;
                        numberOfArticles++;
                    }

                    // The supplement size counts only when isEntitled is true. Otherwise it is 0,
                    // and the size check below drops the supplement even if has_supplements is
                    // set.
                    final int size = isEntitled ? cursor.getInt(cursor.getColumnIndex("supplement_size")) : 0;
                    int isDownloaded = cursor.getInt(cursor.getColumnIndex("is_supplement_downloaded"));
                    // Requires has_supplements, entitlement and a positive size. It skips rows
                    // whose is_supplement_downloaded is 1 or DownloadConstants.DOWNLOADING.
                    if (cursor.getInt(cursor.getColumnIndex("has_supplements")) > 0 && isEntitled && size > 0 && isDownloaded != 1 && isDownloaded != DownloadConstants.DOWNLOADING) {
                        // Same placement rule as for abstract supplements: only the selected
                        // article's supplement is kept next to its full text.
                        if (isMovedToPosition && i == 0 && !StringUtils.isBlank(articleId))
                            downloadInfoList.add(getSupplementDownloadInfoData(cursor, cursor.getPosition(), null, issn, journalId, context, issuePII));
                        else
                            downloadInfoListAbsSupplements.add(getSupplementDownloadInfoData(cursor, cursor.getPosition(), null, issn, journalId, context, issuePII));
                        positionArgsForSupplement += "'" + cursor.getString(cursor.getColumnIndex("article_info_id")) + "'" + ",";
                        numberOfSupplement++;
                        numberOfArticles++;
                    }
                }
            }
        } catch (Exception e) {
            // A failure while reading rows is only printed. Whatever was collected before it is
            // still queued and marked below.
            e.printStackTrace();
        } finally {
            // Closing here means the cursor belongs to this method from now on, whichever path
            // exits the loop.
            if (null != cursor)
                cursor.close();
        }

        //Note: the remaining abs supplements and supplements are queued after the full text downloads.
        if (downloadInfoListAbsSupplements.size() > 0)
            downloadInfoList.addAll(downloadInfoListAbsSupplements);

        // The secondary list is appended after all full-text entries. With selection A and
        // neighbours B and C, each with a supplement, the final order is A text, A supplement, B
        // text, C text, B supplement, C supplement. A zero count means nothing was queued, so the
        // issue row gets download_status 44 and no download starts.
        if (numberOfArticles == 0) {
            downloadInfoList.clear();

            /**updating the download status of the issue if all articles are not downloadable.**/
            ContentValues contentValues = new ContentValues();
            contentValues.put("download_status", 44);
            // The issue update uses a bound argument for issue_pii. The article updates below
            // instead pass the built IN clause as the selection with null arguments.
            context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, contentValues, "issue_pii = ?", new String[]{issuePII});
            return;
        }

        /**Download full text and supplements for the selected articles.**/
        ContentDownloadManager.getInstance().startFullTextArticleDownload(context, downloadInfoList);

        /**updating download status of the issue as In-Progress in DB**/
        io.reactivex.Completable.fromAction(() -> DatabaseQueries.updateIssueDownloadStatus(context, issuePII, 43)).subscribeOn(Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());

        /**updating status of ArticleInfoId as In-Progress in DB for full text**/
        if (numberOfFullText > 0) {
            // Drops the trailing comma and closes the clause, so "article_info_id IN ('A','B',"
            // becomes "article_info_id IN ('A','B')". The counter check guarantees at least one
            // id, so the comma is always there.
            String articleInfoIds = positionArgsForArticles.substring(0, positionArgsForArticles.length() - 1) + ")";

            ContentValues values = new ContentValues();
            values.put("download_status", 42);
            // Each status update runs on its own new thread after the downloads are handed over.
            // The updates therefore have no fixed order relative to each other or to the download
            // start.
            io.reactivex.Completable.fromAction(() -> context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values, articleInfoIds, null)).subscribeOn(Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());
        }

        /**updating status of ArticleInfoId as In-Progress in DB for abstract supplement**/
        if (numberOfAbsSupplement > 0) {
            // Same trimming as for the full-text clause, applied to the abstract-supplement ids
            // collected in the loop.
            String settingArticleAbstractDownloadInProgressArgs = positionArgsForAbsSupplement.substring(0, positionArgsForAbsSupplement.length() - 1) + ")";
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_abs_supplement_downloaded", 42);
            io.reactivex.Completable.fromAction(() -> context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues, settingArticleAbstractDownloadInProgressArgs, null)).subscribeOn(Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());
        }

        /**updating status of ArticleInfoId as In-Progress in DB for supplement**/
        if (numberOfSupplement > 0) {
            // Same trimming, applied to the supplement ids collected in the loop.
            String settingSupplementDownloadInProgressArgs = positionArgsForSupplement.substring(0, positionArgsForSupplement.length() - 1) + ")";
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_supplement_downloaded", 42);
            io.reactivex.Completable.fromAction(() -> context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues, settingSupplementDownloadInProgressArgs, null)).subscribeOn(Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());
        }
    }

    /**
     * Method that downloads all supplement for an issue.
     *
     * @param context : activity context
     * @param issn : journal issn
     * @param journalId : selected journal id
     * @param articleInfoId : selected article info id
     * @param issuePII : selected issue pii
     * @param supplementLevel : user selected supplementLevel
     */
    public static void downloadIssueSupplements(final Context context, final String issn, final String journalId, final String articleInfoId, final String issuePII, final int entrySubType, final int supplementLevel ) {

        // Querying and queueing all happen on a new thread. Exceptions are caught and printed
        // inside, so the caller sees no failure.
        io.reactivex.Completable.fromAction(() -> {
            Cursor cursor = null;
            // The abstract multimedia subtype selects rows with has_abs_supplement greater than 0.
            // Any other entrySubType selects rows with has_supplements equal to 1.
            String supplementCondition = entrySubType == DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA ? "has_abs_supplement>?" : "has_supplements=?";
            String supplementArg = entrySubType == DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA ? "0" : "1";
            try {
                // A non-blank articleInfoId narrows the query to that one article within the
                // issue; otherwise all matching rows of the issue are read.
                if (StringUtils.isNotBlank(articleInfoId))
                    cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, null, "issue_pii=? AND article_info_id=? AND " + supplementCondition, new String[]{issuePII, articleInfoId, supplementArg}, null);
                else
                    cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, null, "issue_pii=? AND " + supplementCondition, new String[]{issuePII, supplementArg}, null);

                // Dispatches on entrySubType; supplementLevel only reaches the regular supplement
                // path.
                if (entrySubType == DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA)
                    DownloadUtils.downloadAbstractSupplement(context, cursor, issn, journalId + "", issuePII);
                else
                    DownloadUtils.downloadArticlesSupplement(context, cursor, issn, journalId + "", issuePII, supplementLevel);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Neither callee closes the cursor, so it is closed here once the walk or a
                // failure is over.
                if (null != cursor && !cursor.isClosed())
                    cursor.close();
            }

        }).subscribeOn(Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Method that downloads all Supplement for an issue.
     *
     * @param context : activity context
     * @param cursor
     * @param issuePII : selected issuePII
     * @param issn : journal issn
     * @param journalId : selected journal id
     */
    private static void downloadArticlesSupplement(Context context, Cursor cursor, String issn, String journalId, String issuePII, int supplementLever) {
        // Both supplement kinds are checked on each row, although the query from
        // downloadIssueSupplements filters only on has_supplements. A null or empty cursor, or a
        // blank issuePII, returns with no status writes.
        if (null == cursor || !cursor.moveToFirst() || StringUtils.isBlank(issuePII)) {
            return;
        }

        DownloadInfo downloadInfo = null;
        List<DownloadInfo> downloadInfoList = new ArrayList<>();
        String indexArgsForAbsSupplement = "article_info_id IN (";
        String indexArgsForSupplement = "article_info_id IN (";
        int numberOfAbsSupplement = 0, numberOfSupplement = 0;
        do {
            // Abstract supplements are queued whenever present and not marked 1 or 42, whatever
            // supplementLever is.
            int hasAbsSupplement = cursor.getInt(cursor.getColumnIndex("is_abs_supplement_downloaded"));
            if (cursor.getInt(cursor.getColumnIndex("has_abs_supplement")) > 0 && hasAbsSupplement != 1 && hasAbsSupplement != 42){
                downloadInfo = new DownloadInfo();
                downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
                indexArgsForAbsSupplement += "'" + downloadInfo.getArticleInfoId() + "'" + ",";
                downloadInfo.setIssuePii(issuePII);
                downloadInfo.setJournalId(Integer.parseInt(journalId));
                downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
                downloadInfo.setJournalISSN(issn);
                downloadInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));
                downloadInfo.setCoverTitle("Supplementary: " + cursor.getString(cursor.getColumnIndex("title")));
                downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA);
                downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, issn, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_abs_supplements) + context.getString(R.string.ext_zip)));
                downloadInfoList.add(downloadInfo);
                numberOfAbsSupplement++;
            }

            int hasSupplement = cursor.getInt(cursor.getColumnIndex("is_supplement_downloaded"));
            // Regular supplements also need supplementLever above 0, so with 0 only abstract
            // supplements are gathered.
            if (cursor.getInt(cursor.getColumnIndex("has_supplements")) > 0 && supplementLever > 0 && hasSupplement != 1 && hasSupplement != 42) {
                downloadInfo = new DownloadInfo();
                downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
                indexArgsForSupplement += "'" + downloadInfo.getArticleInfoId() + "'" + ",";
                downloadInfo.setIssuePii(issuePII);
                downloadInfo.setJournalId(Integer.parseInt(journalId));
                downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
                downloadInfo.setJournalISSN(issn);
                downloadInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));
                downloadInfo.setCoverTitle("Supplementary: " + cursor.getString(cursor.getColumnIndex("title")));
                downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_MULTIMEDIA);
                downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, issn, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_supplements) + context.getString(R.string.ext_zip)));
                downloadInfoList.add(downloadInfo);
                numberOfSupplement++;
            }
        } while (cursor.moveToNext());

        // The list is handed to the manager even when it is empty, and the issue row is still set
        // to 43 afterwards.
        ContentDownloadManager.getInstance().startAllArticleMultimediaDownload(context, downloadInfoList);
        /**updating download status of the issue as In-Progress in DB**/
        ContentValues contentValuesIssue = new ContentValues();
        contentValuesIssue.put("download_status", 43);
        // Unlike downloadArticles, these updates run synchronously, one after another, on the
        // current thread; when called from downloadIssueSupplements, that is its background
        // thread.
        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, contentValuesIssue, "issue_pii = ?", new String[]{issuePII});


        /**updating status of ArticleInfoId as In-Progress in DB**/
        if (numberOfAbsSupplement > 0) {
            // Trims the trailing comma as in downloadArticles; the counter guarantees at least one
            // id is in the clause.
            String settingArticleAbstractDownloadInProgressArgs = indexArgsForAbsSupplement.substring(0, indexArgsForAbsSupplement.length() - 1) + ")";
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_abs_supplement_downloaded", 42);
            context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues, settingArticleAbstractDownloadInProgressArgs, null);

        }

        /**updating status of ArticleInfoId as In-Progress in DB for supplement**/
        if (numberOfSupplement > 0) {
            // Same trimming for the supplement clause, run only when at least one supplement was
            // queued.
            String SettingSupplementDownloadInProgressArgs = indexArgsForSupplement.substring(0, indexArgsForSupplement.length() - 1) + ")";
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_supplement_downloaded", 42);
            context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues, SettingSupplementDownloadInProgressArgs, null);
        }
    }

    /**
     * Method that downloads all abstract supplement for an issue.
     *
     * @param context : activity context
     * @param cursor
     * @param issuePII : selected issuePII
     * @param issn : selected journal issn
     * @param journalId : selected journal id
     */
    private static void downloadAbstractSupplement(Context context, Cursor cursor, String issn, String journalId, String issuePII) {
        // Unlike downloadArticlesSupplement, rows are not filtered by
        // is_abs_supplement_downloaded, so every row with a positive has_abs_supplement is queued.
        // A null or empty cursor, or a blank issuePII, returns with no writes.
        if (null == cursor || !cursor.moveToFirst() || StringUtils.isBlank(issuePII)) {
            return;
        }

        DownloadInfo downloadInfo = null;
        List<DownloadInfo> downloadInfoList = new ArrayList<>();
        String indexArgsForAbsSupplement = "article_info_id IN (";
        int numberOfAbsSupplement = 0;
        do {
            if (cursor.getInt(cursor.getColumnIndex("has_abs_supplement")) > 0) {
                downloadInfo = new DownloadInfo();
                downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
                indexArgsForAbsSupplement += "'" + downloadInfo.getArticleInfoId() + "'" + ",";
                downloadInfo.setIssuePii(issuePII);
                downloadInfo.setJournalId(Integer.parseInt(journalId));
                downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
                downloadInfo.setJournalISSN(issn);
                downloadInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));
                downloadInfo.setCoverTitle("Supplementary: " + cursor.getString(cursor.getColumnIndex("title")));
                downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA);
                downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, issn, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_abs_supplements) + context.getString(R.string.ext_zip)));
                downloadInfoList.add(downloadInfo);
                numberOfAbsSupplement++;
            }
        } while (cursor.moveToNext());

        // As in the regular supplement walk, an empty list is still handed over and the issue row
        // is still set to 43.
        ContentDownloadManager.getInstance().startAllArticleMultimediaDownload(context, downloadInfoList);

        /**updating download status of the issue as In-Progress in DB**/
        ContentValues contentValuesIssue = new ContentValues();
        contentValuesIssue.put("download_status", 43);
        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, contentValuesIssue, "issue_pii = ?", new String[]{issuePII});

        /**updating status of ArticleInfoId as In-Progress in DB for abstract supplement**/
        if (numberOfAbsSupplement > 0) {
            // Trims the trailing comma; the update runs only when at least one abstract supplement
            // was queued.
            String settingArticleAbstractDownloadInProgressArgs = indexArgsForAbsSupplement.substring(0, indexArgsForAbsSupplement.length() - 1) + ")";
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_abs_supplement_downloaded", 42);
            context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues, settingArticleAbstractDownloadInProgressArgs, null);
        }
    }

    /**
     * Asks the download manager for the journal's JS/CSS files first and then its branding images,
     * both with the same id and ISSN.
     */
    public static void startDownloadThemesAndBrandingImages(Context context, int journalId, String journalIssn){
        ContentDownloadManager.getInstance().startJsCssDownload(context, journalId, journalIssn);
        ContentDownloadManager.getInstance().startBrandingImageDownload(context, journalId, journalIssn);
    }

    /**
     * Method that downloads single article supplement for an issue.
     *
     * @param context : activity context
     * @param mediaFileName : media file name
     * @param downloadUrl : media image url
     * @param articleInfoId : selected article Info Id(to update article download status)
     * @param issn : journal ISSN which the article belongs to
     * @param downloadEntryType : download entry type
     */
    public static void downloadSingleArticleSupplement(Context context, String mediaFileName, String downloadUrl, String articleInfoId, String issn, int downloadEntryType ) {
        // The file name, article id, ISSN and context must be present; downloadUrl is not checked
        // and is passed through as given.
        if (StringUtils.isBlank(mediaFileName) || StringUtils.isBlank(articleInfoId) || StringUtils.isBlank(issn) || context == null) {
            //Invalid download of media file
            return;
        }

        // The lookup and queueing run on a new thread, and the outcome goes to the empty observer.
        io.reactivex.Completable.fromAction(() -> {

            Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI ,null, "article_info_id=?", new String[]{ articleInfoId }, null);

            // A null cursor ends the action without queueing anything.
            if (cursor == null)
                return;

            try {
                // Only the first row that matches articleInfoId is read.
                cursor.moveToFirst();
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setArticleInfoId(articleInfoId);
                // Entries of type DOWNLOAD_AIP get the issue id "0"; every other entry type takes
                // the row's issue_pii.
                downloadInfo.setIssuePii(downloadEntryType == DownloadConstants.DOWNLOAD_AIP ? "0" : cursor.getString( cursor.getColumnIndex("issue_pii")));
                downloadInfo.setJournalId( Integer.parseInt( cursor.getString( cursor.getColumnIndex( "journal_id" ) ) ) );
                downloadInfo.setDownloadEntryType(downloadEntryType);
                downloadInfo.setJournalISSN( issn );
                downloadInfo.setReleaseDate(cursor.getString( cursor.getColumnIndex( "date_of_release" )));
                // The cover title joins the article title, a resource text and the media file
                // name, so each single-file entry is named after its file.
                downloadInfo.setCoverTitle(cursor.getString(cursor.getColumnIndex("title")) + context.getString(R.string.download_single_media_file_text) + mediaFileName);
                downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_SINGLE_MULTIMEDIA);
                downloadInfo.setDownloadUrl(downloadUrl);
                // The flag and the stored media file name mark this as a one-file download, unlike
                // the zip-based supplement entries above.
                downloadInfo.setSingleMediaDownload(true);
                downloadInfo.setDownloadedArticleMediaFileName(mediaFileName);

                ContentDownloadManager.getInstance().startSingleArticleMultimediaDownload(context, downloadInfo);
            }finally {
                 // The cursor is closed whether queueing succeeds or throws.
                 if( cursor != null ) cursor.close();
            }
        }).subscribeOn( Schedulers.newThread() ).subscribe( AppUtils.getEmptyObserver() );
    }
}
