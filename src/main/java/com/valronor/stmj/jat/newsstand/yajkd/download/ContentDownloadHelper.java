/*
 * Builds download requests (DownloadInfo records) for article full text, abstracts, supplements,
 * journal themes, branding images and app-level images, and hands them to ContentDownloadManager
 * to run. Most public entry points wrap their work in an RxJava Completable or Single subscribed
 * on the io scheduler, so database reads and status writes happen off the caller's thread. Before
 * or after starting a download, they write status values into the article, issue and media tables,
 * through DatabaseQueries or the content resolver. Download URLs come from the private
 * ContentDownloadApiSuffix paths. Some are prefixed with a base URL chosen by the app_mode string,
 * and the branding, themes, media and abstract-path builders leave the path relative. One lazily
 * created instance, returned by getInstance, serves all callers; it holds only a constant besides
 * the static instance.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.LastServiceDate;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.BrandingImageContentDownloadModel;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.yajkd.issue.model.IssueDownloadModel;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DownloadUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Helper class for Content Download.
 *
 */

public final class ContentDownloadHelper {
    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static ContentDownloadHelper sIntance;
    /**
     * Name of the query parameter added to branding, themes and app-level images URLs, and only
     * when the stored last-modified date is non-blank.
     */
    private final String QUERY_PARAMETER_LAST_MODIFIED = "lastmodified";

    /**
     * Private, so instances come only from getInstance.
     */
    private ContentDownloadHelper() {
    }

    /**
     * Creates the shared helper if none exists yet, then returns it; each caller therefore shares
     * the same object.
     */
    public static ContentDownloadHelper getInstance() {
        if (sIntance == null) {
            sIntance = new ContentDownloadHelper();
        }
        return sIntance;
    }

    // Common methods

    public void startDownloadSelectedArticleFullText(final Context context, final ArticleInfo articleInfo) {

        // The network check runs on the caller's thread before anything is scheduled, so with no
        // network no lookup, status change or download happens.
        if (!(AppUtils.checkNetwork(context))) return;

        // The journal id lookup by ISSN runs inside the io action. The call then delegates to the
        // int-journal-id overload, which repeats the network check and schedules its own io
        // action.
        Completable.fromAction(() -> startDownloadSelectedArticleFullText(context,
                        new JournalHelper().getJournalId(context, articleInfo.getJournalISSN()),
                        articleInfo.getJournalISSN(),
                        articleInfo.getIssuePII(),
                        articleInfo.getArticleInfoId()))

                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }// END of startDownloadSelectedArticleFullText()


    /**
     * Same entry as the ArticleInfo overload, for callers that already hold the ISSN and PIIs; it
     * resolves the journal id in the background and delegates to the overload below.
     */
    public void startDownloadSelectedArticleFullText(Context context, String journalIssn, String issuePII, String articleInfoId) {

        if (!(AppUtils.checkNetwork(context))) return;

        Completable.fromAction(() -> startDownloadSelectedArticleFullText(context,
                new JournalHelper().getJournalId(context, journalIssn),
                journalIssn, issuePII, articleInfoId))
                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }// END of startDownloadSelectedArticleFullText()


    /**
     * Resolves one article's DownloadInfo from the database and, if it qualifies, raises it to
     * DOWNLOADING and starts its full-text download. Both overloads above end here.
     */
    public void startDownloadSelectedArticleFullText(final Context context, final int journalId,
                                                    final String journalIssn, final String issuePII,
                                                    final String articleInfoId) {

        if (!(AppUtils.checkNetwork(context))) return;

        Completable.fromAction(() -> {
            // A blank issue PII or "0" (compared ignoring case) selects the in-press query keyed
            // by journal id. Any other PII selects the issue query keyed by issue PII; the
            // trailing "1" goes unchanged to both query builders.
            String articleQuery;

            // Check condition if article is In Press or Current/Archival
            if (StringUtils.isNotBlank(issuePII) && !issuePII.equalsIgnoreCase("0")) {
                articleQuery = new ArticleHelper().getQueryForArticles(issuePII, articleInfoId, "1");
            } else {
                articleQuery = new ArticleHelper().getQueryForArticleInPress(journalId, articleInfoId, "1");
            }

            // Both null and a priority order of 0 leave the article alone: no broadcast, no status
            // change, no download.
            DownloadInfo downloadInfo = DatabaseQueries.downloadSelectedArticleFulltext(context, articleQuery, journalIssn);
            if (downloadInfo != null && downloadInfo.getPriorityOrder() != 0) {

                // The flag and DOWNLOADING status are set on the object before the broadcast, so
                // listeners receive the updated state before the manager starts the download.
                downloadInfo.setPriorityUpdated(true);
                downloadInfo.setDownloadStatus(DownloadConstants.DOWNLOADING);
                ContentDownloadUtility.getInstance().sendAllDownloadBroadcast(context, downloadInfo);

                // Starts the download only after the broadcast has gone out for this same
                // DownloadInfo.
                ContentDownloadManager.getInstance().startFullTextArticleDownload(context, downloadInfo);
            }
        })

                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }// END of startDownloadSelectedArticleFullText()


    /**
     * Starts full-text downloads for a list of articles, then marks their issues and the queued
     * articles as in progress. The list must be non-null; an empty list returns at once without
     * scheduling anything.
     */
    public void startDownloadAllListArticlesFullText(Context context, List<ArticleInfo> articleInfoList) {

        if (articleInfoList.isEmpty()) return;

        Completable.fromAction(() -> {
            // Already-downloaded articles are dropped here, so the list holds only articles that
            // still need their full text.
            List<DownloadInfo> downloadInfoList = getFullTextDownloadInfoListBasedOnArticleInfoList(context, articleInfoList);
            // If every article was already downloaded, the method stops before any download or
            // status write.
            if (downloadInfoList.isEmpty()) return;

            // The download is started before the status writes below, so the manager receives the
            // list before the database reflects it.
            ContentDownloadManager.getInstance().startFullTextArticleDownload(context, downloadInfoList);

            //Update issue download status
            IssueHelper issueHelper = new IssueHelper();
            // The issue PII set comes from the whole input list, including articles skipped as
            // downloaded, and each of those issues gets the value 43.
            issueHelper.updateIssuesDownloadStatus(context, new ArticleHelper().getIssuePiiSetFromArticlesList(articleInfoList), 43);

            //Update Selected Articles download status
            ArrayList<ContentProviderOperation> downloadStatusQueryList = DatabaseQueries.getArticlesDownloadStatusUpdationList(downloadInfoList, 42);
            // DatabaseQueries may return null or an empty batch; the batch update of 42 for the
            // queued articles runs only when there is at least one operation.
            if (downloadStatusQueryList != null && !downloadStatusQueryList.isEmpty()) {
                DatabaseQueries.updateAllArticlesDownloadStatus(context, downloadStatusQueryList);
            }
        })

                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }// END of startDownloadAllListArticlesFullText()


    /**
     * Looks up journal ids for all distinct ISSNs in one call, then builds one full-text
     * DownloadInfo per article whose status is not DOWNLOADED, in input order.
     */
    private List<DownloadInfo> getFullTextDownloadInfoListBasedOnArticleInfoList(Context context,
                                                                               List<ArticleInfo> articleInfoList) {

        // An empty input returns an immutable empty list, so callers must not add to the result.
        if (articleInfoList.isEmpty()) return Collections.emptyList();

        // One lookup for the whole list; the resulting map is reused per article in
        // getFullTextDownloadInfoDataBasedOnArticleInfo instead of querying each journal
        // separately.
        Map<String, Integer> journalIdMap = new JournalHelper()
                .getJournalIdBasedOnJournalsList(context, getJournalIssnListFromArticlesList(articleInfoList));

        List<DownloadInfo> downloadInfoList = new ArrayList<>();
        for (ArticleInfo articleInfo : articleInfoList) {
            // Skip articles that are already downloaded
            if (articleInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                // DOWNLOADED articles get no DownloadInfo, so the returned list can be shorter
                // than the input or empty.
                continue;
            }
            downloadInfoList.add(getFullTextDownloadInfoDataBasedOnArticleInfo(context, articleInfo, journalIdMap));
        }

        return downloadInfoList;
    }// END of getFullTextDownloadInfoListBasedOnArticleInfoList()


    /**
     * Fills a full-text DownloadInfo for one article. It sets priority order 1, entitlement and IP
     * info, the full-text bundle URL and, when the article has figures, a second URL for the
     * images bundle.
     */
    private DownloadInfo getFullTextDownloadInfoDataBasedOnArticleInfo(Context context, ArticleInfo articleInfo,
                                                                      Map<String, Integer> journalIdMap) {

        DownloadInfo downloadInfo = new DownloadInfo();

        // Priority order 1 is nonzero, the value startDownloadSelectedArticleFullText requires
        // before it raises a download.
        downloadInfo.setPriorityOrder(1);
        downloadInfo.setArticleInfoId(articleInfo.getArticleInfoId());
        // Journal id resolves in three cases. If the map is empty and the article's id is blank,
        // it is looked up by ISSN; if the map is empty and the id is present, the id is parsed as
        // an int. Otherwise it is read from the map, so every article's ISSN must be a key there.
        downloadInfo.setJournalId(journalIdMap.isEmpty() && StringUtils.isBlank(articleInfo.getJournalId())
                ? new JournalHelper().getJournalId(context, articleInfo.getJournalISSN())
                : journalIdMap.isEmpty() ? Integer.parseInt(articleInfo.getJournalId())
                : journalIdMap.get(articleInfo.getJournalISSN()).intValue());
        // A blank issue PII is stored as "0", the same marker the single-article path treats as in
        // press.
        downloadInfo.setIssuePii(StringUtils.isBlank(articleInfo.getIssuePII()) ? "0" : articleInfo.getIssuePII());
        downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
        downloadInfo.setJournalISSN(articleInfo.getJournalISSN());
        downloadInfo.setCoverTitle(articleInfo.getTitle());
        downloadInfo.setReleaseDate(articleInfo.getReleaseDate());
        // IP authorization info and entitlement are captured when the record is built, not when
        // the download runs.
        downloadInfo.setIpInfo(IPAuthManager.getInstance().getIpInfoJSON());
        downloadInfo.setEntitled(AppUtils.isEntitledByIpForArticle(articleInfo.getJournalISSN(), articleInfo.getReleaseDate()));

        // Only articles whose figure flag equals exactly 1 get an images bundle URL, named
        // articleInfoId + ext_images + ext_zip.
        if (articleInfo.getHasFigure() == 1) {
            String imagesBundleFileName = downloadInfo.getArticleInfoId() + context.getString(R.string.ext_images) + context.getString(R.string.ext_zip);
            downloadInfo.setArticleImageDownloadUrl(getArticleContentDownloadUrl(context, articleInfo.getJournalISSN(), imagesBundleFileName));
        }

        // The full-text bundle name is articleInfoId + ext_zip, resolved to a full URL including
        // the mode-dependent base URL.
        String fullTextBundleFileName = downloadInfo.getArticleInfoId() + context.getString(R.string.ext_zip);
        downloadInfo.setDownloadUrl(getArticleContentDownloadUrl(context, articleInfo.getJournalISSN(), fullTextBundleFileName));
        downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_FULL_TEXT);

        return downloadInfo;
    }// END of getFullTextDownloadInfoDataBasedOnArticleInfo()


    /**
     * Collecting into a LinkedHashSet drops repeated ISSNs and keeps first-seen order, so articles
     * from one journal yield one entry in the journal id lookup.
     */
    private Collection<String> getJournalIssnListFromArticlesList(List<ArticleInfo> articleInfoList) {
        return Stream.of(articleInfoList).map(ArticleInfo::getJournalISSN)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }


    /**
     * Queues abstract downloads for the selected articles that have an abstract not yet
     * downloaded. An empty list returns without scheduling, and if no article qualifies the
     * manager is never called.
     */
    public void startDownloadAbstractOfSelectedArticles(final Context context,
                                                        final List<ArticleInfo> articleInfoList) {

        if (articleInfoList.isEmpty()) return;

        Completable.fromAction(() -> {
            List<DownloadInfo> downloadInfoList = new ArrayList<>();
            for (ArticleInfo articleInfo : articleInfoList) {
                // Skips articles with no abstract (flag 0 or below) and articles whose
                // abstract-downloaded value is anything but 0.
                if (articleInfo.getIsAbstractPresent() <= 0 || articleInfo.isAbstractDownloaded() != 0) {
                    continue;
                }

                // The journal id string is parsed as an int here; a non-numeric id throws inside
                // the action, which ends it before any download starts.
                DownloadInfo downloadInfo = getDownloadInfoForArticleAbstract(context,
                        articleInfo.getJournalISSN(),
                        Integer.parseInt(articleInfo.getJournalId()),
                        articleInfo.getIssuePII(),
                        articleInfo);

                downloadInfoList.add(downloadInfo);

            }

            if (downloadInfoList.isEmpty()) return;

            // All qualifying abstracts go to the manager in one batch call.
            ContentDownloadManager.getInstance().startAbstractArticleDownload(context, downloadInfoList);
        })

                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }// END of startDownloadAbstractOfSelectedArticles()


    /**
     * Runs on the caller's thread with no network check or scheduling, and starts the
     * single-article abstract download only when an abstract exists and its downloaded value is 0.
     */
    public void startAbstractDownloadForSingleIssueArticle(Context context, String journalIssn, int journalId,
                                                           String issuePii, ArticleInfo articleInfo) {
        if (articleInfo.getIsAbstractPresent() > 0 && articleInfo.isAbstractDownloaded() == 0) {
            ContentDownloadManager.getInstance().startAbstractArticleDownload(context, journalIssn, journalId, issuePii, articleInfo);
        }
    }


    /**
     * Starts supplement (multimedia) downloads for one article, through the issue supplement path
     * or a direct single-article download. It then marks the selected media with 42.
     */
    public void startDownloadAllMedia(Context context, boolean isIssue, List<String> selectedArticleMedia,
                                      AccessParameters accessParameters) {

        Completable.fromAction(() -> {
            //check condition if issue level multimedia
            if (isIssue) {

                // Despite its name, this holds an entry sub-type: full multimedia when the
                // article's full text is DOWNLOADED, abstract multimedia otherwise.
                int downloadStatus = (accessParameters.articleDownloadStatus == DownloadConstants.DOWNLOADED ? DownloadConstants.DOWNLOAD_ES_MULTIMEDIA : DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA);
                // This is the DownloadUtils version of issue supplement download, not the private
                // downloadIssueSupplements in this class.
                DownloadUtils.downloadIssueSupplements(context,
                        accessParameters.journalISSN, accessParameters.journalId,
                        accessParameters.articleInfoId, accessParameters.issuePii,
                        downloadStatus, accessParameters.articleSupplementSize);

                ArticleHelper articleHelper = new ArticleHelper();
                // The media rows named in selectedArticleMedia are set to 42 on both branches,
                // after the download request is made.
                articleHelper.setSingleArticleMediaDownloadStatus(context, accessParameters.articleInfoId,
                        selectedArticleMedia, 42);

            } else {

                String downloadUrl;
                String supplementType;
                String multimediaTitle;
                // Defaults to abstract multimedia; it is raised to full multimedia only when the
                // article's full text is DOWNLOADED.
                int entrySubType = DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA;

                DownloadInfo downloadInfo = new DownloadInfo();

                // A downloaded full text selects the full supplements bundle and the
                // is_supplement_downloaded column. Otherwise the abstract supplements bundle and
                // is_abs_supplement_downloaded are chosen, so URL, sub-type and status column
                // always match.
                if (accessParameters.articleDownloadStatus == DownloadConstants.DOWNLOADED) {
                    supplementType = "is_supplement_downloaded";
                    downloadUrl = getArticleContentDownloadUrl(context, accessParameters.journalISSN,
                            accessParameters.articleInfoId +
                                    context.getString(R.string.ext_supplements) +
                                    context.getString(R.string.ext_zip));

                    entrySubType = DownloadConstants.DOWNLOAD_ES_MULTIMEDIA;
                } else {
                    supplementType = "is_abs_supplement_downloaded";
                    downloadUrl = getArticleContentDownloadUrl(context, accessParameters.journalISSN,
                            accessParameters.articleInfoId +
                                    context.getString(R.string.ext_abs_supplements) +
                                    context.getString(R.string.ext_zip));
                }

                downloadInfo.setDownloadUrl(downloadUrl);
                downloadInfo.setArticleInfoId(accessParameters.articleInfoId);
                // This branch is for articles outside an issue, so the issue PII is the "0"
                // marker.
                downloadInfo.setIssuePii("0");
                downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
                downloadInfo.setEntrySubType(entrySubType);
                // The "Supplementary: " prefix on the cover title matches the title format of the
                // supplement records built elsewhere here.
                multimediaTitle = "Supplementary: " + accessParameters.title;
                downloadInfo.setCoverTitle(multimediaTitle);
                // accessParameters.journalId is a string and must parse as an int, or the action
                // ends with the exception before the download starts.
                downloadInfo.setJournalId(Integer.parseInt(accessParameters.journalId));
                downloadInfo.setJournalISSN(accessParameters.journalISSN);

                // The download starts before the article row is flagged, so status writes follow
                // the request.
                ContentDownloadManager.getInstance().startSingleArticleMultimediaDownload(context, downloadInfo);

                // Writes 42 into whichever column supplementType names, for the one
                // article_info_id only.
                ContentValues supplementValue = new ContentValues();
                supplementValue.put(supplementType, 42);
                context.getApplicationContext().getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, supplementValue, "article_info_id=?",
                        new String[]{accessParameters.articleInfoId});

                ArticleHelper articleHelper = new ArticleHelper();
                articleHelper.setSingleArticleMediaDownloadStatus(context, accessParameters.articleInfoId,
                        selectedArticleMedia, 42);

            }
        })

                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }// END of startDownloadAllMedia()




    /**
     * Builds one supplement file's URL on the caller's thread and then, in the background, starts
     * its download and flags the article and media rows with 42.
     */
    public void startDownloadSingleMedia(Context context, String multimediaTitle,
                                         AccessParameters accessParameters) {

        // createMediaDownloadUrl reads the database, so this lookup runs on the calling thread
        // before the background action is created.
        final String downloadUrl = createMediaDownloadUrl(context,
                multimediaTitle,
                accessParameters.journalISSN,
                accessParameters.articleInfoId);

        Completable.fromAction(() -> {
            // download single supplement
            DownloadUtils.downloadSingleArticleSupplement(context, multimediaTitle, downloadUrl,
                    accessParameters.articleInfoId, accessParameters.journalISSN,
                    DownloadConstants.DOWNLOAD_ARTICLE);

            //update article table for is_single_supplement_downloaded
            ContentValues supplementValue = new ContentValues();
            // Flags the article row by article_info_id.
            supplementValue.put("is_single_supplement_downloaded", 42);

            context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI,
                    supplementValue,
                    "article_info_id=?",
                    new String[]{accessParameters.articleInfoId});

            ContentValues multimediaValue = new ContentValues();
            multimediaValue.put("is_downloaded", 42);

            // The media table is matched by media_title alone, so every media row with this title
            // gets 42, whatever its article.
            context.getContentResolver().update(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                    multimediaValue,
                    "media_title=?",
                    new String[]{multimediaTitle});

        })

                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }// END of startDownloadSingleMedia()


    /**
     * Returns the relative supplement path SUPPLEMENT_DOWNLOAD + ISSN + "/" + fileTitle + "/" +
     * multimediaTitle, with no base URL. fileTitle is articleInfoId plus ext_abs_supplements when
     * the database marks this media as an abstract single supplement, else plus ext_supplements.
     */
    public String createMediaDownloadUrl(Context context, String multimediaTitle, String journalISSN,
                                         String articleInfoId) {

        String downloadUrl;
        String fileTitle;

        // Decides which of the two bundle folders the media title lives in, from the media title
        // and article id.
        boolean isAbstractSingle = DatabaseQueries.isAbstractSingleSupplement(context, multimediaTitle, articleInfoId);

        if (isAbstractSingle) {
            fileTitle = articleInfoId + context.getString(R.string.ext_abs_supplements);
        } else {
            fileTitle = articleInfoId + context.getString(R.string.ext_supplements);
        }

        // Example: ISSN "X", id "A", title "T" and a non-abstract supplement give
        // "/download/article/supplement/X/A" + ext_supplements + "/T".
        downloadUrl = ContentDownloadApiSuffix.SUPPLEMENT_DOWNLOAD.getValue() +
                journalISSN + "/" +
                fileTitle + "/" +
                multimediaTitle;

        // The joined string is passed through Uri.parse and a builder round trip, and its string
        // form is returned.
        return Uri.parse(downloadUrl).buildUpon().build().toString();
    }// END of createMediaDownloadUrl()



    /**
     * Forwards straight to the manager; no status write happens here.
     */
    public void cancelIssueDownload(Context mContext, String issuePII) {
        ContentDownloadManager.getInstance().cancelIssueDownload(mContext, issuePII);
    }

    /**
     * Forwards the whole id list to the manager's full-text cancel.
     */
    public void cancelArticlesDownload(Context mContext, List<String> articleInfoIds) {
        ContentDownloadManager.getInstance().cancelFullTextArticleDownload(mContext, articleInfoIds);
    }

    /**
     * The condition string and entry type go to the manager unchanged; this helper neither builds
     * nor checks them.
     */
    public void cancelArticleOrMultimediaDownload(Context mContext, String downloadQueryCondition, int downloadEntryType) {
        ContentDownloadManager.getInstance().cancelArticleOrMultimedia(mContext, downloadQueryCondition, downloadEntryType);
    }

    /**
     * Builds the themes DownloadInfo on the io scheduler, then starts the JS/CSS download on the
     * main thread.
     */
    public void startDownloadJsCss(final Context mContext, final String journalIssn, final int journalId) {

        Single.fromCallable(() -> getNewDownloadInfoForThemes(mContext, journalIssn, journalId))

                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<DownloadInfo>() {

                    @Override
                    public void onSuccess(DownloadInfo downloadInfo) {
                        try {
                            // The manager is called on the main thread because of observeOn above.
                            ContentDownloadManager.getInstance().startJsCssDownload(mContext, downloadInfo);
                        } finally {
                            // Disposal is in finally so the observer is released even if starting
                            // the download throws.
                            this.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure while building the record is only logged, and no download
                        // starts.
                        Log.e(ContentDownloadHelper.class.getSimpleName(), "Rx error on startDownloadTheme, " + throwable.getMessage(), throwable);
                        this.dispose();
                    }

                });

    }// END of startDownloadJsCss()

    /**
     * Builds the themes DownloadInfo: article id and issue PII are "0" and the cover title is
     * empty, because the request is per journal rather than per article.
     */
    private DownloadInfo getNewDownloadInfoForThemes(Context mContext, String journalIssn, int journalId) {

        DownloadInfo downloadInfo = new DownloadInfo();

        downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
        downloadInfo.setArticleInfoId("0");
        downloadInfo.setIssuePii("0");
        downloadInfo.setCoverTitle("");
        downloadInfo.setJournalId(journalId);
        downloadInfo.setJournalISSN(journalIssn);

        // The last service date stored for this journal's CSS type becomes the lastmodified
        // parameter. When it is blank the parameter is left off.
        String lastServiceDateValue = DatabaseQueries.getLastServiceCallDate(mContext,
                new LastServiceDate(journalId, LastServiceDate.LastServiceDateType.LAST_SERVICE_DATE_TYPE_CSS));

        // The themes URL is a relative path without the base URL.
        downloadInfo.setDownloadUrl(getAllJournalsThemesUrl(downloadInfo.getJournalISSN(), lastServiceDateValue));
        downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_JS_CSS);

        return downloadInfo;
    }// END of getNewDownloadInfoForThemes()


    /**
     * Builds an abstract DownloadInfo for one article. The bundle URLs are the API paths from
     * getArticleContentDownloadPath, without the base URL.
     */
    public DownloadInfo getNewDownloadInfoForArticleAbstract(Context mContext, String journalIssn, int journalId, String issuePii, ArticleInfo articleInfo) {

        DownloadInfo downloadInfo = new DownloadInfo();

        downloadInfo.setArticleInfoId(articleInfo.getArticleInfoId());
        downloadInfo.setIssuePii(issuePii);

        downloadInfo.setJournalId(journalId);
        downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
        downloadInfo.setJournalISSN(journalIssn);
        downloadInfo.setCoverTitle(articleInfo.getTitle());

        downloadInfo.setReleaseDate(articleInfo.getReleaseDate());

        String abstractBundleFileName = downloadInfo.getArticleInfoId() + mContext.getString(R.string.ext_abstract) + mContext.getString(R.string.ext_zip);
        // The abstract bundle name is articleInfoId + ext_abstract + ext_zip.
        downloadInfo.setDownloadUrl(getArticleContentDownloadPath(journalIssn, abstractBundleFileName));

        // The abstract images bundle is added only when the abstract image flag equals exactly 1.
        if (articleInfo.getHasAbstractImage() == 1) {
            String abstractImagesBundleFileName = downloadInfo.getArticleInfoId() + mContext.getString(R.string.ext_abs_images) + mContext.getString(R.string.ext_zip);
            downloadInfo.setArticleImageDownloadUrl(getArticleContentDownloadPath(journalIssn, abstractImagesBundleFileName));
        }

        downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_ABSTRACT);

        return downloadInfo;
    }// END of getNewDownloadInfoForArticleAbstract()


    /**
     * Abstract DownloadInfo used by startDownloadAbstractOfSelectedArticles. Like the public
     * variant above, its URLs are relative API paths without the base URL.
     */
    private DownloadInfo getDownloadInfoForArticleAbstract(Context mContext, String journalIssn, int journalId, String issuePii, ArticleInfo articleInfo) {

        DownloadInfo downloadInfo = new DownloadInfo();

        downloadInfo.setArticleInfoId(articleInfo.getArticleInfoId());
        downloadInfo.setIssuePii(issuePii);

        downloadInfo.setJournalId(journalId);
        downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
        downloadInfo.setJournalISSN(journalIssn);
        downloadInfo.setCoverTitle(articleInfo.getTitle());

        downloadInfo.setReleaseDate(articleInfo.getReleaseDate());

        String abstractBundleFileName = downloadInfo.getArticleInfoId() + mContext.getString(R.string.ext_abstract) + mContext.getString(R.string.ext_zip);
        // The download URL is path-only: ARTICLE_CONTENT + ISSN + "/" + articleInfoId +
        // ext_abstract + ext_zip.
        downloadInfo.setDownloadUrl(getArticleContentDownloadPath(journalIssn, abstractBundleFileName));

        if (articleInfo.getHasAbstractImage() == 1) {
            String abstractImagesBundleFileName = downloadInfo.getArticleInfoId() + mContext.getString(R.string.ext_abs_images) + mContext.getString(R.string.ext_zip);
            downloadInfo.setArticleImageDownloadUrl(getArticleContentDownloadPath(journalIssn, abstractImagesBundleFileName));
        }

        downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_ABSTRACT);

        return downloadInfo;
    }// END of getDownloadInfoForArticleAbstract()


    /**
     * Picks the content service base URL from the app_mode string: PROD, CERT, STAG or DEV,
     * matched case-sensitively.
     */
    public String getJbsmContentServicesBaseUrl(Context appContext) {
        String baseUrl;
        Resources res = appContext.getResources();

        switch (res.getString(R.string.app_mode)) {
            case "PROD":
                baseUrl = res.getString(R.string.base_url_jbsm_content_prod);
                break;

            case "CERT":
                baseUrl = res.getString(R.string.base_url_jbsm_content_cert);
                break;

            case "STAG":
                baseUrl = res.getString(R.string.base_url_jbsm_content_staging);
                break;

            case "DEV":
                baseUrl = res.getString(R.string.base_url_jbsm_content_dev);
                break;

            // Any other mode yields "", so URLs built on it are just the API path.
            default:
                baseUrl = "";
        }

        return baseUrl;
    }// END of getJbsmContentServicesBaseUrl()

    /**
     * Returns the article content API path with no base URL, for example ISSN "X" and file "F"
     * give "/download/article/X/F".
     */
    public String getArticleContentDownloadPath(String journalIssn, String fileName) {
        return ContentDownloadApiSuffix.ARTICLE_CONTENT.getValue() + journalIssn + "/" + fileName;
    }

    /**
     * Returns the full article content URL: mode-dependent base URL + ARTICLE_CONTENT + ISSN + "/"
     * + fileName, passed through a Uri round trip.
     */
    public String getArticleContentDownloadUrl(Context appContext, String journalIssn, String fileName) {
        final String baseUrl = getJbsmContentServicesBaseUrl(appContext);
        final String apiPathForFileDownload = ContentDownloadApiSuffix.ARTICLE_CONTENT.getValue() + journalIssn + "/" + fileName;

        String downloadUrlData = baseUrl + apiPathForFileDownload;

        return Uri.parse(downloadUrlData).buildUpon().build().toString();
    }

    /**
     * Same construction as the article content URL but under the COVER suffix, for a journal's
     * cover image file.
     */
    public String getJournalsCoverImageUrl(Context appContext, String journalIssn, String fileName) {
        final String baseUrl = getInstance().getJbsmContentServicesBaseUrl(appContext);
        final String apiPathForCoverImageDownload = ContentDownloadApiSuffix.COVER.getValue() + journalIssn + "/" + fileName;
        String downloadUrlData = baseUrl + apiPathForCoverImageDownload;

        return Uri.parse(downloadUrlData).buildUpon().build().toString();
    }

    /**
     * Builds the relative branding image path for one journal. For example ISSN "X" and date "D"
     * give "/download/brandimage/journal/X?lastmodified=D", and a blank date leaves the query off.
     */
    public String getJournalBrandingImagesDownloadUrl(String journalIssn, String lastModifiedDate) {

        final String apiPath = ContentDownloadApiSuffix.BRANDING_IMAGE.getValue() + journalIssn;
        Uri.Builder uriBuilder = Uri.parse(apiPath).buildUpon();

        if (StringUtils.isNotBlank(lastModifiedDate)) {
            // appendQueryParameter encodes the date value, so characters such as spaces or colons
            // are escaped in the URL.
            uriBuilder.appendQueryParameter(QUERY_PARAMETER_LAST_MODIFIED, lastModifiedDate);
        }

        return uriBuilder.build().toString();
    }

    /**
     * Relative themes path for one journal, with the same optional lastmodified parameter as the
     * branding URL.
     */
    public String getAllJournalsThemesUrl(String journalIssn, String lastModifiedDate) {

        final String apiPath = ContentDownloadApiSuffix.THEMES.getValue() + journalIssn;
        Uri.Builder uriBuilder = Uri.parse(apiPath).buildUpon();

        if (StringUtils.isNotBlank(lastModifiedDate)) {
            uriBuilder.appendQueryParameter(QUERY_PARAMETER_LAST_MODIFIED, lastModifiedDate);
        }

        return uriBuilder.build().toString();
    }

    /**
     * Returns the issue PIIs that still have matching supplement rows in the download table,
     * running one query per PII in input order.
     */
    public Set<String> getIssueSupplementsDownloadingSet(Context mContext, List<String> issuePiiList) {

        // An empty input returns an immutable empty set without touching the database.
        if (issuePiiList.isEmpty()) return Collections.emptySet();

        // A HashSet, so the result has no order and repeated PIIs in the input collapse to one
        // entry.
        Set<String> downloadingIssuePiiSet = new HashSet<>();

        for (String issuePii : issuePiiList) {
            /* Issues that still have supplement entries in the download table */
            List<DownloadInfo> supplementDownloadInfoListFromDownloadTable = ContentDownloadUtility.getInstance().retrieveDownloadListFromDownloadTable(
                    mContext, "entry_type=1222 AND issue_pii=? AND entry_sub_type IN ( 1214, 1216 )"
                    , new String[]{issuePii});
            // A PII is included when its query returns at least one row; null or empty results
            // leave it out.
            if (supplementDownloadInfoListFromDownloadTable != null && !supplementDownloadInfoListFromDownloadTable.isEmpty()) {
                downloadingIssuePiiSet.add(issuePii);
            }
        }

        return downloadingIssuePiiSet;
    }


    /**
     * Runs in the background: reads the branding image content set for the journals, builds one
     * request per entry and starts them as one batch.
     */
    @SuppressLint("CheckResult")
    public void handleJournalsBrandingImagesDownload(Context context) {

        Completable.fromAction(() -> {
            Set<BrandingImageContentDownloadModel> brandingImageContentSet = new JournalHelper().getJournalsBrandingImageContentSet(context);
            // With nothing in the set, the manager is never called.
            if (brandingImageContentSet.isEmpty()) return;

            List<DownloadInfo> downloadInfoList = new ArrayList<>();
            for (BrandingImageContentDownloadModel brandingImageData : brandingImageContentSet) {
                downloadInfoList.add(getDownloadInfoForNewJournalBrandingImage(context, brandingImageData));
            }

            // All branding requests go to the manager in one call, after the whole list is built.
            ContentDownloadManager.getInstance().startBrandingImageDownload(context, downloadInfoList);
        })

                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }// END of handleJournalsBrandingImagesDownload()


    /**
     * Branding request for one journal, typed as extra content with "0" article and issue markers
     * and an empty title. Its URL is relative, carrying the journal's last-modified date when
     * present.
     */
    private DownloadInfo getDownloadInfoForNewJournalBrandingImage(
            Context mContext, BrandingImageContentDownloadModel brandingImageData) {
        DownloadInfo downloadInfo = new DownloadInfo();

        downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_EXTRA_CONTENT);
        downloadInfo.setArticleInfoId("0");
        downloadInfo.setIssuePii("0");
        downloadInfo.setCoverTitle("");
        downloadInfo.setJournalId(brandingImageData.getJournalId());
        downloadInfo.setJournalISSN(brandingImageData.getJournalIssn());

        downloadInfo.setDownloadUrl(getJournalBrandingImagesDownloadUrl(
                brandingImageData.getJournalIssn(), brandingImageData.getLastModifiedDate()));
        downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_BRANDING_IMAGES);

        return downloadInfo;
    }// END of getDownloadInfoForNewJournalBrandingImage()


    /**
     * Runs on the caller's thread, with no background scheduling or network check. It builds the
     * app-level images request and starts it.
     */
    public void startDownloadAppLevelImages(Context context) {
        File appImagesDirectory = com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils
                .getPathFolderExtraAppLevelImages(context.getApplicationContext());
        // When the local images folder is missing, the stored last-update date is reset to "", so
        // the URL built below has no lastmodified parameter.
        if (!appImagesDirectory.exists()) {
            JBSMSharedPreference.INSTANCE.saveLastUpdateAppLevelImagesDate(context.getApplicationContext(), "");
        }

        DownloadInfo downloadInfo    = new DownloadInfo();
        downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_EXTRA_CONTENT);
        // This must follow the reset above, because getAppLevelImagesUrl reads that stored date.
        downloadInfo.setDownloadUrl(getAppLevelImagesUrl(context.getApplicationContext()));
        downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_EXTRA_APP_LEVEL_IMAGES);

        ContentDownloadManager.getInstance().startAppLevelImagesDownload(context, downloadInfo);
    }

    /**
     * Base URL + APP_LEVEL_IMAGES, plus lastmodified from shared preferences when the stored date
     * is non-blank.
     */
    private String getAppLevelImagesUrl(Context applicationContext) {
        final String baseUrl = getInstance().getJbsmContentServicesBaseUrl(applicationContext);
        final String apiPathForFileDownload = ContentDownloadApiSuffix.APP_LEVEL_IMAGES.getValue();

        String downloadUrlData = baseUrl + apiPathForFileDownload;
        Uri.Builder uriBuilder = Uri.parse(downloadUrlData).buildUpon();

        final String lastModifiedDate = JBSMSharedPreference.INSTANCE.getLastUpdateAppLevelImagesDate(applicationContext);
        if (StringUtils.isNotBlank(lastModifiedDate)) {
            uriBuilder.appendQueryParameter(QUERY_PARAMETER_LAST_MODIFIED, lastModifiedDate);
        }

        return uriBuilder.build().toString();
    }// END of getAppLevelImagesUrl()

    // Fetch TOC data and start issue download of full text

    public void downloadIssueArticlesFullText(Context mContext, String journalIssn, String issuePii) {

        // Compares the issue's expected article count with the articles stored for it. It then
        // either starts the issue's full-text downloads from the stored articles or first fetches
        // the issue's table of contents.
        Single.fromCallable(() -> {
            IssueDownloadModel issueDownloadModel = new IssueDownloadModel();
            issueDownloadModel.setIssn(journalIssn);
            issueDownloadModel.setIssuePii(issuePii);

            IssueHelper issueHelper = new IssueHelper();

            // Expected total comes from IssueHelper and is compared in onSuccess with the count
            // ArticleHelper finds in the database.
            issueDownloadModel.setTotalArticlesInIssue(issueHelper.getTotalIssueArticlesCount(mContext, issuePii));

            // false selects the full-text branch, which skips rows whose download_status is 44 and
            // marks each record as part of an issue download.
            issueDownloadModel.setDownloadInfoList(getDownloadInfoListOfIssueArticles(mContext, journalIssn, issuePii, false));

            return issueDownloadModel;
        })

                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new DisposableSingleObserver<IssueDownloadModel>() {

                    @Override
                    public void onSuccess(IssueDownloadModel issueDownloadModel) {
                        try {
                            // This count is read again in onSuccess, after the list was built, on
                            // the io scheduler chosen by observeOn.
                            int articlesCountInDBForIssue = new ArticleHelper().getTotalArticlesInIssue(mContext, issuePii);

                            // Equal counts mean the stored article list is used directly; any
                            // mismatch sends the call through the TOC fetch, which rebuilds the
                            // list afterwards.
                            if (issueDownloadModel.getTotalArticlesInIssue() == articlesCountInDBForIssue) {
                                beginDownloadForIssueArticleFullText(mContext, issueDownloadModel.getDownloadInfoList(), issuePii);
                            } else {
                                getMetaDataAndStartDownloadForIssueArticles(mContext, journalIssn, issuePii);
                            }

                        } finally {
                            // Disposal in finally releases the observer whichever branch ran or
                            // threw.
                            this.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are dropped without logging; no download starts.
                        this.dispose();
                    }

                });

    }

    /**
     * Loads the journal row, asks the issue article list service to process the issue's table of
     * contents, then rebuilds the full-text list from the database. It hands the result to
     * ContentDownloadHelperClosure6, built with this helper, the context and the issue PII.
     */
    private void getMetaDataAndStartDownloadForIssueArticles(Context mContext, String journalIssn, String issuePii) {

        Completable.fromAction(() -> {
            JournalHelper journalHelper  = new JournalHelper();
            // The journal must exist in the database, because its id and type are read from the
            // returned bean next.
            JournalBean   journalBeanObj = journalHelper.getJournalDataFromDb(mContext, journalIssn);

            // The two false flags are passed to processForIssueToc as given.
            ContentServiceFactory.getIssueArticleListService()
                    .processForIssueToc(mContext.getApplicationContext(), journalBeanObj.getJournalId(), journalIssn, journalBeanObj.getJournalType(), issuePii, false, false)

                    .observeOn(Schedulers.io())
                    .flatMap(tocData -> Single.just(getDownloadInfoListOfIssueArticles(mContext, journalIssn, issuePii, false)))

                    .subscribeOn(Schedulers.computation())

                    .subscribe(new ContentDownloadHelperClosure6(this, mContext, issuePii));
        })

                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }


    /**
     * Marks the issue with 43 and its queued articles with 42, broadcasts progress, then starts
     * the full-text downloads. A null or empty list does nothing at all.
     */
    final void beginDownloadForIssueArticleFullText(Context mContext, List<DownloadInfo> downloadInfoList, String issuePii) {
        if (downloadInfoList == null || downloadInfoList.isEmpty()) return;

        Set<String> issuePiiSet = new HashSet<>();
        issuePiiSet.add(issuePii);

        //Update current issue's download status
        IssueHelper issueHelper = new IssueHelper();
        // The issue status is written before the articles' status and before the download starts.
        issueHelper.updateIssuesDownloadStatus(mContext, issuePiiSet, 43);

        //Update Selected Articles download status
        ArrayList<ContentProviderOperation> downloadStatusQueryList = DatabaseQueries.getArticlesDownloadStatusUpdationList(downloadInfoList, 42);
        // The article batch update runs only when DatabaseQueries returns a non-null, non-empty
        // operation list.
        if (downloadStatusQueryList != null && !downloadStatusQueryList.isEmpty()) {
            DatabaseQueries.updateAllArticlesDownloadStatus(mContext, downloadStatusQueryList);
        }

        // Send download progress broadcast
        ContentDownloadUtility.getInstance().sendAllDownloadBroadcast(mContext, downloadInfoList.get(0));

        // The broadcast before this line carries only the first record of the list; the whole list
        // is then handed to the manager.
        ContentDownloadManager.getInstance().startFullTextArticleDownload(mContext, downloadInfoList);
    }

    /**
     * Queues full-text downloads for every stored article of an issue not already at status 44. A
     * null context or blank PII returns without scheduling.
     */
    public void downloadAllArticlesFullTextForIssue(Context mContext, String issuePii, String journalIssn) {

        if (mContext == null || StringUtils.isBlank(issuePii)) return;

        Completable.fromAction(() -> {
            // Articles are read through the content provider, in sequence_no order, skipping those
            // at status 44.
            List<DownloadInfo> downloadInfoList = getDownloadInfoListOfArticlesForIssue(mContext, issuePii, false, journalIssn);
            // With no article to download, neither the issue nor any article status changes.
            if (downloadInfoList.isEmpty()) return;

            //Update current issue's download status
            DatabaseQueries.updateIssueDownloadStatus(mContext, issuePii, 43);

            //Update Selected Articles download status
            ArrayList<ContentProviderOperation> downloadStatusQueryList = DatabaseQueries.getArticlesDownloadStatusUpdationList(downloadInfoList, 42);
            // Only a non-null, non-empty batch is applied.
            if (downloadStatusQueryList != null && !downloadStatusQueryList.isEmpty()) {
                DatabaseQueries.updateAllArticlesDownloadStatus(mContext, downloadStatusQueryList);
            }

            // Updating array list data, for making latest download status values
            Stream.of(downloadInfoList).forEach(downloadInfo -> {
                        // The in-memory records are updated after the database writes and before
                        // the manager call, so the manager receives the issue flag and
                        // DOWNLOAD_QUEUE status.
                        downloadInfo.setIsIssueDownload(1);
                        downloadInfo.setDownloadStatus(DownloadConstants.DOWNLOAD_QUEUE);
                    }
            );

            // Starts the whole issue's list in one call.
            ContentDownloadManager.getInstance().startFullTextArticleDownload(mContext, downloadInfoList);
        })

                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());

    }// END of downloadAllArticlesFullTextForIssue()

    /**
     * Reads an issue's articles through the content provider in sequence_no order and builds
     * abstract or full-text records, depending on isAbstractDownloadCall. A null cursor or zero
     * rows returns the empty list.
     */
    private ArrayList<DownloadInfo> getDownloadInfoListOfArticlesForIssue(Context mContext, String issuePii,
                                                                          boolean isAbstractDownloadCall, String journalIssn) {

        Cursor     articlesCursor     = null;
        DownloadInfo downloadInfo;
        ArrayList<DownloadInfo> downloadInfoList = new ArrayList<>();

        try {
            String selection = "issue_pii = ?";

            articlesCursor = mContext.getContentResolver().query(
                    JBSMContract.ArticleTable.CONTENT_URI, null, selection,
                    new String[]{issuePii}, "sequence_no ASC");

            // Returning inside try still runs the finally block, so a non-null empty cursor is
            // closed.
            if (null == articlesCursor || articlesCursor.getCount() == 0) {
                return downloadInfoList;
            }

            articlesCursor.moveToFirst();

            while (!articlesCursor.isAfterLast()) {
                if (isAbstractDownloadCall) {
                    // Abstract branch: a record is built only when the abstract is present and not
                    // yet downloaded; both flags count as true when above 0.
                    boolean isAbstractDownloadRequired = articlesCursor.getInt(articlesCursor.getColumnIndex("is_abstract_present")) > 0;
                    boolean isAbstractAlreadyDownloaded = articlesCursor.getInt(articlesCursor.getColumnIndex("is_article_abstract_downloaded")) > 0;

                    if (isAbstractDownloadRequired && !isAbstractAlreadyDownloaded) {
                        downloadInfo = getAbstractDownloadInfoData(mContext, articlesCursor, journalIssn);
                        downloadInfoList.add(downloadInfo);
                    }
                } else {
                    // Full-text branch: rows with download_status 44 get no record.
                    if (articlesCursor.getInt(articlesCursor.getColumnIndex("download_status")) == 44) {
                        // The cursor must be advanced before continue, or the loop would stay on
                        // the same row forever.
                        articlesCursor.moveToNext();
                        continue;
                    }

                    // Unlike getDownloadInfoListOfIssueArticles, this branch does not set the
                    // issue flag; downloadAllArticlesFullTextForIssue sets it afterwards.
                    downloadInfo = DownloadUtils.getFullTextDownloadInfoData(mContext, articlesCursor, journalIssn);
                    downloadInfoList.add(downloadInfo);
                }

                articlesCursor.moveToNext();
            }

        } finally {
            // The cursor is closed on every path, including exceptions thrown while reading rows.
            if (articlesCursor != null) {
                articlesCursor.close();
            }
        }
        return downloadInfoList;
    }


    /**
     * Builds abstract records for the issue's articles in the background, then starts them on the
     * main thread; an empty list or an error starts nothing.
     */
    public void downloadIssueArticlesAbstract(final Context mContext, String journalIssn, String issuePii) {

        // true selects the abstract branch of getDownloadInfoListOfIssueArticles.
        Single.fromCallable(() -> getDownloadInfoListOfIssueArticles(mContext, journalIssn, issuePii, true))

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<DownloadInfo>>() {

                    @Override
                    public void onSuccess(List<DownloadInfo> downloadInfoList) {
                        try {
                            if (downloadInfoList.isEmpty()) return;

                            ContentDownloadManager.getInstance().startAbstractArticleDownload(mContext, downloadInfoList);
                        } finally {
                            // Disposed in finally, including the early return for an empty list.
                            this.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        this.dispose();
                    }

                });

    }

    /**
     * Reads the article table directly through DBHelper rather than the content provider, in
     * sequence_no order, and builds abstract or full-text records per row.
     */
    private List<DownloadInfo> getDownloadInfoListOfIssueArticles(Context mContext, String journalIssn, String issuePii, boolean isAbstractDownloadCall) {

        Cursor         articlesCursor   = null;
        DownloadInfo   downloadInfo;
        List<DownloadInfo> downloadInfoList = new ArrayList<>();

        try {
            // A writable handle is taken, though this method only queries.
            SQLiteDatabase dbInstance = DBHelper.getInstance(mContext).getWritableDatabase();

            String[] columns       = null;
            String   selection     = "issue_pii=?";
            String[] selectionArgs = {issuePii};

            articlesCursor = dbInstance.query("article", columns, selection, selectionArgs, null, null, "sequence_no ASC");
            // Only null is checked. For an empty cursor moveToFirst moves nowhere, isAfterLast is
            // true, and the loop is skipped, giving an empty list.
            if (null == articlesCursor) {
                return Collections.emptyList();
            }

            articlesCursor.moveToFirst();

            while (!articlesCursor.isAfterLast()) {

                if (isAbstractDownloadCall) {
                    boolean isAbstractDownloadRequired = articlesCursor.getInt(articlesCursor.getColumnIndex("is_abstract_present")) > 0;
                    boolean isAbstractAlreadyDownloaded = articlesCursor.getInt(articlesCursor.getColumnIndex("is_article_abstract_downloaded")) > 0;

                    if (isAbstractDownloadRequired && !isAbstractAlreadyDownloaded) {
                        downloadInfo = getAbstractDownloadInfoData(mContext, articlesCursor, journalIssn);
                        downloadInfoList.add(downloadInfo);
                    }
                } else {
                    // Rows at download_status 44 are skipped, advancing the cursor first so the
                    // loop still ends.
                    if (articlesCursor.getInt(articlesCursor.getColumnIndex("download_status")) == 44) {
                        articlesCursor.moveToNext();
                        continue;
                    }

                    downloadInfo = DownloadUtils.getFullTextDownloadInfoData(mContext, articlesCursor, journalIssn);
                    // Full-text records from this path are marked as part of an issue download
                    // before being returned.
                    downloadInfo.setIsIssueDownload(1);
                    downloadInfoList.add(downloadInfo);
                }
                articlesCursor.moveToNext();
            }

        } finally {
            // Closing happens in finally, so the early return for a null cursor and any exception
            // both leave no open cursor.
            if (articlesCursor != null) {
                articlesCursor.close();
            }
        }

        return downloadInfoList;
    }


    /**
     * Builds abstract records for up to maxArticles most-read articles in the background and
     * starts them on the main thread.
     */
    public void downloadMostReadArticlesAbstract(Context mContext, String journalIssn, int maxArticles) {

        // journalIssn is passed through; when it is blank, getAbstractDownloadInfoData looks up
        // each row's ISSN from its journal id.
        Single.fromCallable(() -> getDownloadInfoListOfMostReadArticles(mContext, journalIssn, maxArticles, true))

                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<DownloadInfo>>() {

                    @Override
                    public void onSuccess(List<DownloadInfo> downloadInfoList) {
                        try {
                            if (downloadInfoList.isEmpty()) return;
                            ContentDownloadManager.getInstance().startAbstractArticleDownload(mContext, downloadInfoList);
                        } finally {
                            this.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        this.dispose();
                    }

                });

    }

    /**
     * Runs the most-read query from ArticleHelper and builds abstract or full-text records per
     * row, with the same per-row rules as the issue readers.
     */
    private List<DownloadInfo> getDownloadInfoListOfMostReadArticles(Context mContext, String journalIssn, int maxArticles, boolean isAbstractDownloadCall) {

        Cursor articlesCursor = null;
        DownloadInfo downloadInfo;
        List<DownloadInfo> downloadInfoList = new ArrayList<>();

        try {
            SQLiteDatabase dbInstance = DBHelper.getInstance(mContext).getWritableDatabase();

            ArticleHelper articleHelper = new ArticleHelper();
            // The null second argument goes to the query builder as given; maxArticles bounds how
            // many rows the query returns.
            String queryString = articleHelper.getQueryForMostReadArticles(maxArticles, null);

            // The query must return the is_abstract_present, is_article_abstract_downloaded,
            // download_status and the other columns the record builders read.
            articlesCursor = dbInstance.rawQuery(queryString, null);
            if (null == articlesCursor) {
                return Collections.emptyList();
            }

            articlesCursor.moveToFirst();

            while (!articlesCursor.isAfterLast()) {

                if (isAbstractDownloadCall) {
                    boolean isAbstractDownloadRequired = articlesCursor.getInt(articlesCursor.getColumnIndex("is_abstract_present")) > 0;
                    boolean isAbstractAlreadyDownloaded = articlesCursor.getInt(articlesCursor.getColumnIndex("is_article_abstract_downloaded")) > 0;

                    if (isAbstractDownloadRequired && !isAbstractAlreadyDownloaded) {
                        downloadInfo = getAbstractDownloadInfoData(mContext, articlesCursor, journalIssn);
                        downloadInfoList.add(downloadInfo);
                    }
                } else {
                    if (articlesCursor.getInt(articlesCursor.getColumnIndex("download_status")) == 44) {
                        articlesCursor.moveToNext();
                        continue;
                    }

                    downloadInfo = DownloadUtils.getFullTextDownloadInfoData(mContext, articlesCursor, journalIssn);
                    downloadInfoList.add(downloadInfo);
                }

                articlesCursor.moveToNext();
            }

        } finally {

            if (articlesCursor != null) {
                articlesCursor.close();
            }
        }

        return downloadInfoList;

    }

    /**
     * Builds abstract records for the journal's in-press articles in the background and starts
     * them on the main thread.
     */
    public void downloadAipArticlesAbstract(Context mContext, String journalIssn, int journalId) {

        Single.fromCallable(() -> getDownloadInfoListOfAipArticles(mContext, journalIssn, journalId, true))

                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<DownloadInfo>>() {

                    @Override
                    public void onSuccess(List<DownloadInfo> downloadInfoList) {
                        try {
                            if (downloadInfoList.isEmpty()) return;

                            ContentDownloadManager.getInstance().startAbstractArticleDownload(mContext, downloadInfoList);
                        } finally {
                            this.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        this.dispose();
                    }

                });

    }

    /**
     * Same loop as the other readers, driven by the in-press query for journalId.
     */
    private List<DownloadInfo> getDownloadInfoListOfAipArticles(Context mContext, String journalIssn, int journalId, boolean isAbstractDownloadCall) {

        Cursor articlesCursor = null;
        DownloadInfo downloadInfo;
        List<DownloadInfo> downloadInfoList = new ArrayList<>();

        try {
            SQLiteDatabase dbInstance = DBHelper.getInstance(mContext).getWritableDatabase();

            ArticleHelper articleHelper = new ArticleHelper();
            // Null article id and null flag are passed to the in-press query builder, unlike the
            // single-article call that passes an id and "1".
            String queryString = articleHelper.getQueryForArticleInPress(journalId, null, null);

            articlesCursor = dbInstance.rawQuery(queryString, null);
            // Only a null cursor returns early; an empty one falls through the loop to an empty
            // list.
            if (null == articlesCursor) {
                return Collections.emptyList();
            }

            articlesCursor.moveToFirst();

            while (!articlesCursor.isAfterLast()) {

                if (isAbstractDownloadCall) {
                    boolean isAbstractDownloadRequired = articlesCursor.getInt(articlesCursor.getColumnIndex("is_abstract_present")) > 0;
                    boolean isAbstractAlreadyDownloaded = articlesCursor.getInt(articlesCursor.getColumnIndex("is_article_abstract_downloaded")) > 0;

                    if (isAbstractDownloadRequired && !isAbstractAlreadyDownloaded) {
                        downloadInfo = getAbstractDownloadInfoData(mContext, articlesCursor, journalIssn);
                        downloadInfoList.add(downloadInfo);
                    }
                } else {
                    if (articlesCursor.getInt(articlesCursor.getColumnIndex("download_status")) == 44) {
                        articlesCursor.moveToNext();
                        continue;
                    }

                    downloadInfo = DownloadUtils.getFullTextDownloadInfoData(mContext, articlesCursor, journalIssn);
                    downloadInfoList.add(downloadInfo);
                }

                articlesCursor.moveToNext();
            }

        } finally {

            if (articlesCursor != null) {
                articlesCursor.close();
            }
        }

        return downloadInfoList;

    }

    /**
     * Builds an abstract record from the cursor's current row, with full URLs that include the
     * base URL. The cursor must be on a valid row and have article_info_id, journal_id, title,
     * date_of_release and has_abstract_image columns.
     */
    private DownloadInfo getAbstractDownloadInfoData(Context mContext, Cursor articleCursor, String journalISSN) {

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setArticleInfoId(articleCursor.getString(articleCursor.getColumnIndex("article_info_id")));
        // issue_pii is optional. If the column is missing (index -1) or its value is blank, "0" is
        // stored, for example for rows from the in-press query.
        downloadInfo.setIssuePii((articleCursor.getColumnIndex("issue_pii") != -1 &&
                StringUtils.isNotBlank(articleCursor.getString(articleCursor.getColumnIndex("issue_pii")))) ?
                articleCursor.getString(articleCursor.getColumnIndex("issue_pii")) : "0");

        // journal_id is read as text and parsed, so a non-numeric value throws.
        int journalId = Integer.parseInt(articleCursor.getString(articleCursor.getColumnIndex("journal_id")));
        downloadInfo.setJournalId(journalId);

        downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
        // A blank ISSN is replaced by the one stored for the row's journal id. The reassignment is
        // local, so each row with a blank ISSN triggers its own lookup.
        if (StringUtils.isBlank(journalISSN)) {
            journalISSN = DatabaseQueries.getJournalIssn(mContext, journalId);
        }
        downloadInfo.setJournalISSN(journalISSN);
        downloadInfo.setCoverTitle(articleCursor.getString(articleCursor.getColumnIndex("title")));
        downloadInfo.setReleaseDate(articleCursor.getString(articleCursor.getColumnIndex("date_of_release")));

        String abstractBundleFileName = downloadInfo.getArticleInfoId() + mContext.getString(R.string.ext_abstract) + mContext.getString(R.string.ext_zip);
        // The abstract bundle URL is the base URL + ARTICLE_CONTENT + ISSN + "/" + articleInfoId +
        // ext_abstract + ext_zip.
        downloadInfo.setDownloadUrl(getArticleContentDownloadUrl(mContext, journalISSN, abstractBundleFileName));

        // Only rows whose abstract image flag equals exactly 1 get the images bundle URL.
        if (articleCursor.getInt(articleCursor.getColumnIndex("has_abstract_image")) == 1) {
            String abstractImagesBundleFileName = downloadInfo.getArticleInfoId() + mContext.getString(R.string.ext_abs_images) + mContext.getString(R.string.ext_zip);
            downloadInfo.setArticleImageDownloadUrl(getArticleContentDownloadUrl(mContext, journalISSN, abstractImagesBundleFileName));
        }

        downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_ABSTRACT);

        return downloadInfo;
    }

    /**
     * For each cursor row with an abstract supplement, builds an abstract multimedia record and
     * starts them as one batch. It then marks the issue with 43 and the included articles with 42.
     * The cursor is not closed here; the caller owns it.
     */
    private void downloadAbstractSupplement(final Context mContext, Cursor articlesCursor, String journalISSN,
                                            String journalId, String issuePII) {

        // A null cursor, an empty cursor (moveToFirst false) or a blank issue PII returns before
        // any download or status write.
        if (articlesCursor == null || !articlesCursor.moveToFirst() || StringUtils.isBlank(issuePII)) {
            return;
        }

        int noOfArticleSelectedForSingleAbstractSupplement = 0;
        // An SQL IN clause built by concatenation; each included id is appended as 'id', and the
        // final comma is trimmed after the loop.
        String articleInfoIds1 = "article_info_id IN (";

        List<DownloadInfo> downloadInfoList1 = new ArrayList<>();

        do {

            int isAbsSupplementPresent = articlesCursor.getInt(articlesCursor.getColumnIndex("has_abs_supplement"));
            // Inside do-while, continue jumps to the moveToNext condition, so skipped rows still
            // advance the cursor.
            if (isAbsSupplementPresent <= 0) continue;

            String title, downloadUrl1;

            DownloadInfo downloadInfoSupplement = new DownloadInfo();

            downloadInfoSupplement.setArticleInfoId(articlesCursor.getString(articlesCursor.getColumnIndex("article_info_id")));
            // The id is quoted and appended with a trailing comma; for ids A and B the text
            // becomes "article_info_id IN ('A','B',".
            articleInfoIds1 = articleInfoIds1 + "'" + downloadInfoSupplement.getArticleInfoId() + "',";

            downloadInfoSupplement.setIssuePii(issuePII);
            // journalId must parse as an int, or the exception ends the caller's background
            // action.
            downloadInfoSupplement.setJournalId(Integer.parseInt(journalId));
            downloadInfoSupplement.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
            downloadInfoSupplement.setJournalISSN(journalISSN);
            downloadInfoSupplement.setReleaseDate(articlesCursor.getString(articlesCursor.getColumnIndex("date_of_release")));
            title = "Supplementary: " + articlesCursor.getString(articlesCursor.getColumnIndex("title"));
            downloadInfoSupplement.setCoverTitle(title);
            downloadInfoSupplement.setEntrySubType(DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA);

            // Abstract supplement bundle: full URL ending in articleInfoId + ext_abs_supplements +
            // ext_zip.
            downloadUrl1 = ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(mContext, journalISSN, downloadInfoSupplement.getArticleInfoId() + mContext.getString(R.string.ext_abs_supplements) + mContext.getString(R.string.ext_zip));

            downloadInfoSupplement.setDownloadUrl(downloadUrl1);

            downloadInfoList1.add(downloadInfoSupplement);

            noOfArticleSelectedForSingleAbstractSupplement++;

        } while (articlesCursor.moveToNext());

        // Called even when no row qualified, in which case the list is empty.
        ContentDownloadManager.getInstance().startAbstractArticleDownload(mContext, downloadInfoList1);

        //Update issue level abstract supplement downloading status
        ContentValues issueAbstractSupplementValue = new ContentValues();
        // The issue row gets 43 whether or not any article qualified.
        issueAbstractSupplementValue.put("download_status", 43);

        mContext.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI,
                issueAbstractSupplementValue,
                "issue_pii = ?",
                new String[]{issuePII});

        //Update selected articles -  article abstract supplement downloading status
        if (noOfArticleSelectedForSingleAbstractSupplement > 0) {
            StringBuilder queryString1 = new StringBuilder();

            //Remove Last comma
            articleInfoIds1 = StringUtils.substring(articleInfoIds1, 0, articleInfoIds1.length() - 1);

            // After trimming, "article_info_id IN ('A','B'" becomes "article_info_id IN
            // ('A','B')".
            queryString1.append(articleInfoIds1).append(")");

            ContentValues articleAbstractSupplementValue = new ContentValues();
            articleAbstractSupplementValue.put("is_abs_supplement_downloaded", 42);
            // No selection arguments, because the ids are already in the clause text.
            mContext.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, articleAbstractSupplementValue, queryString1.toString(), null);
        }
    }


    /**
     * Checks each cursor row twice, for an abstract supplement and for a full supplement, so one
     * row can yield two records. It starts them in one batch and writes issue 43 plus article and
     * media 42 flags through two separate IN clauses. The caller owns and closes the cursor.
     */
    private void downloadArticlesSupplement(final Context mContext, Cursor articlesCursor,
                                            String journalISSN, String journalId, String issuePII, int supplementCount) {

        // Null cursor, empty cursor or blank issue PII returns before anything is started or
        // written.
        if (articlesCursor == null || !articlesCursor.moveToFirst() || StringUtils.isBlank(issuePII))
            return;

        int noOfArticleSelectedForAbstractSupplement = 0;
        String articleInfoIds1 = "article_info_id IN (";

        int noOfArticleSelectedForSingleAbstractSupplement = 0;
        // Second IN clause, for rows queued for full supplements; it updates the
        // is_supplement_downloaded column and the media table.
        String articleInfoIds2 = "article_info_id IN (";

        List<DownloadInfo> downloadInfoList = new ArrayList<>();

        do {

            int isAbstractSupplementDownloaded = articlesCursor.getInt(articlesCursor.getColumnIndex("is_abs_supplement_downloaded"));
            int isAbsSupplementPresent = articlesCursor.getInt(articlesCursor.getColumnIndex("has_abs_supplement"));

            // Abstract supplement qualifies when present and its downloaded value is neither 1 nor
            // DOWNLOADING, so rows already done or in progress are not queued again.
            if (isAbsSupplementPresent > 0 && !(isAbstractSupplementDownloaded == 1 || isAbstractSupplementDownloaded == DownloadConstants.DOWNLOADING)) {

                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setArticleInfoId(articlesCursor.getString(articlesCursor.getColumnIndex("article_info_id")));
                articleInfoIds1 = articleInfoIds1 + "'" + downloadInfo.getArticleInfoId() + "',";

                downloadInfo.setIssuePii(issuePII);
                downloadInfo.setJournalId(Integer.parseInt(journalId));
                downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
                downloadInfo.setJournalISSN(journalISSN);
                downloadInfo.setReleaseDate(articlesCursor.getString(articlesCursor.getColumnIndex("date_of_release")));
                String title = "Supplementary: " + articlesCursor.getString(articlesCursor.getColumnIndex("title"));
                downloadInfo.setCoverTitle(title);
                downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA);

                // Abstract supplement bundle URL ending in ext_abs_supplements + ext_zip.
                String downloadUrl = ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(mContext, journalISSN, downloadInfo.getArticleInfoId() + mContext.getString(R.string.ext_abs_supplements) + mContext.getString(R.string.ext_zip));

                downloadInfo.setDownloadUrl(downloadUrl);

                downloadInfoList.add(downloadInfo);

                noOfArticleSelectedForAbstractSupplement++;
            }

            int isFullSupplementDownloaded = articlesCursor.getInt(articlesCursor.getColumnIndex("is_supplement_downloaded"));
            int supplementPresent = articlesCursor.getInt(articlesCursor.getColumnIndex("has_supplements"));

            // Full supplement qualifies only when present, supplementCount is positive and its
            // downloaded value is neither 1 nor DOWNLOADING. A supplementCount of 0 therefore
            // disables full supplements for every row.
            if ((supplementPresent > 0) && (supplementCount > 0) && !(isFullSupplementDownloaded == 1 || isFullSupplementDownloaded == DownloadConstants.DOWNLOADING)) {

                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setArticleInfoId(articlesCursor.getString(articlesCursor.getColumnIndex("article_info_id")));
                articleInfoIds2 = articleInfoIds2 + "'" + downloadInfo.getArticleInfoId() + "',";

                downloadInfo.setIssuePii(issuePII);
                downloadInfo.setJournalId(Integer.parseInt(journalId));
                downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
                downloadInfo.setJournalISSN(journalISSN);
                downloadInfo.setReleaseDate(articlesCursor.getString(articlesCursor.getColumnIndex("date_of_release")));
                String title = "Supplementary: " + articlesCursor.getString(articlesCursor.getColumnIndex("title"));
                downloadInfo.setCoverTitle(title);
                downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_MULTIMEDIA);

                // Full supplement bundle URL ending in ext_supplements + ext_zip, sub-type
                // DOWNLOAD_ES_MULTIMEDIA.
                String downloadUrl = ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(mContext, journalISSN, downloadInfo.getArticleInfoId() + mContext.getString(R.string.ext_supplements) + mContext.getString(R.string.ext_zip));

                downloadInfo.setDownloadUrl(downloadUrl);

                downloadInfoList.add(downloadInfo);

                noOfArticleSelectedForSingleAbstractSupplement++;
            }

        } while (articlesCursor.moveToNext());

        // Both kinds of record go to the manager together, even when the list is empty.
        ContentDownloadManager.getInstance().startAllArticleMultimediaDownload(mContext, downloadInfoList);

        //Update issue level abstract supplement downloading status
        ContentValues issueAbstractSupplementValue = new ContentValues();
        // Issue status 43 is written regardless of how many records were built.
        issueAbstractSupplementValue.put("download_status", 43);

        mContext.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI,
                issueAbstractSupplementValue,
                "issue_pii = ?",
                new String[]{issuePII});

        //Update selected articles -  article abstract supplement downloading status
        if (noOfArticleSelectedForAbstractSupplement > 0) {

            StringBuilder queryString1 = new StringBuilder();

            //Remove Last comma
            articleInfoIds1 = StringUtils.substring(articleInfoIds1, 0, articleInfoIds1.length() - 1);

            // Closes the first clause after the trailing comma is trimmed.
            queryString1.append(articleInfoIds1).append(")");

            ContentValues articleAbstractSupplementValue = new ContentValues();
            articleAbstractSupplementValue.put("is_abs_supplement_downloaded", 42);
            // Only the articles queued for abstract supplements get is_abs_supplement_downloaded
            // 42.
            mContext.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, articleAbstractSupplementValue, queryString1.toString(), null);
        }


        //Update selected articles -  single article multimedia(Supplement Download) downloading status
        if (noOfArticleSelectedForSingleAbstractSupplement > 0) {
            StringBuilder queryString2 = new StringBuilder();

            //Remove Last comma
            articleInfoIds2 = StringUtils.substring(articleInfoIds2, 0, articleInfoIds2.length() - 1);

            // Closes the second clause the same way; it is used for both the article and the media
            // table updates.
            queryString2.append(articleInfoIds2).append(")");

            ContentValues articleSingleSupplementValue = new ContentValues();
            // Only the articles queued for full supplements get is_supplement_downloaded 42.
            articleSingleSupplementValue.put("is_supplement_downloaded", 42);
            mContext.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, articleSingleSupplementValue, queryString2.toString(), null);

            // update multimedia table
            ContentValues articleMultimediaSupplementValue = new ContentValues();
            articleMultimediaSupplementValue.put("is_downloaded", 42);
            // The media table is matched with the same article_info_id clause, so every media row
            // of those articles gets 42.
            mContext.getContentResolver().update(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, articleMultimediaSupplementValue, queryString2.toString(), null);

        }
    }

    /**
     * Queries the one article of the issue that has the requested supplement kind and passes the
     * cursor to the abstract or full supplement routine. It closes the cursor once that routine
     * returns.
     */
    private void downloadIssueSupplements(final Context mContext, String journalISSN, String journalId,
                                          String articleInfoId, String issuePII, int entrySubType,
                                          int noOfSelectedSupplements) {

        Completable.fromAction(() -> {
            Cursor articlesCursor = null;
            try {

                // Abstract multimedia selects rows with has_abs_supplement greater than 0; any
                // other sub-type selects rows with has_supplements equal to 1.
                String articleSelection  = "issue_pii=? AND article_info_id=? AND " + (entrySubType == DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA ? "has_abs_supplement>?" : "has_supplements=?");
                // The third argument is "0" or "1" to match the operator chosen above; both are
                // bound as selection arguments.
                String[] selectionArgs = new String[]{issuePII, articleInfoId, entrySubType == DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA ? "0" : "1"};

                articlesCursor = mContext.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, null, articleSelection, selectionArgs, null);

                // The same sub-type test routes the cursor, so the query and the routine always
                // agree on the supplement kind.
                if (entrySubType == DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA) {
                    // download abstract supplement
                    downloadAbstractSupplement(mContext, articlesCursor, journalISSN, journalId, issuePII);
                } else {
                    // download all supplements
                    downloadArticlesSupplement(mContext, articlesCursor, journalISSN, journalId, issuePII, noOfSelectedSupplements);
                }

            } finally {
                // The cursor is closed here rather than in the routines, which only read it.
                if (articlesCursor != null) {
                    articlesCursor.close();
                }
            }
        })

                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }// END of downloadIssueSupplements()

    /**
     * Chooses full or abstract multimedia from the article's full-text status and runs this
     * class's downloadIssueSupplements. That method schedules a second io action of its own.
     */
    public void startIssueSupplementDownload(Context context, AccessParameters accessParameters) {
        Completable.fromAction(() -> {
            // DOWNLOADED full text selects full multimedia; any other status selects abstract
            // multimedia.
            int downloadStatus = (accessParameters.articleDownloadStatus == DownloadConstants.DOWNLOADED ? DownloadConstants.DOWNLOAD_ES_MULTIMEDIA : DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA);

            downloadIssueSupplements(context,
                    accessParameters.journalISSN, accessParameters.journalId,
                    accessParameters.articleInfoId, accessParameters.issuePii,
                    downloadStatus, accessParameters.articleSupplementSize);
        })

                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }// END of startIssueSupplementDownload()


    /**
     * Starts one supplement download for an article outside an issue: full supplements if the full
     * text is DOWNLOADED, abstract supplements otherwise.
     */
    public void startAipSupplementDownload(Context context, AccessParameters accessParameters) {
        Completable.fromAction(() -> {
            DownloadInfo downloadInfo = new DownloadInfo();
            String supplementType;
            String title;

            // The branch fixes the URL suffix, the sub-type and the status column together, so
            // they always refer to the same bundle.
            if (accessParameters.articleDownloadStatus == DownloadConstants.DOWNLOADED) {
                supplementType = "is_supplement_downloaded";

                String downloadUrl = getArticleContentDownloadUrl(context, accessParameters.journalISSN,
                        accessParameters.articleInfoId +
                                context.getString(R.string.ext_supplements) +
                                context.getString(R.string.ext_zip));

                downloadInfo.setDownloadUrl(downloadUrl);
                downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_MULTIMEDIA);
                title = "Supplementary: " + accessParameters.title;
            } else {
                supplementType = "is_abs_supplement_downloaded";

                String downloadUrl = getArticleContentDownloadUrl(context, accessParameters.journalISSN,
                        accessParameters.articleInfoId +
                                context.getString(R.string.ext_abs_supplements) +
                                context.getString(R.string.ext_zip));

                downloadInfo.setDownloadUrl(downloadUrl);
                downloadInfo.setEntrySubType(DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA);
                title = "Supplementary: " + accessParameters.title;
            }

            downloadInfo.setArticleInfoId(accessParameters.articleInfoId);
            // Issue PII "0" marks an article outside any issue.
            downloadInfo.setIssuePii("0");
            downloadInfo.setDownloadEntryType(DownloadConstants.DOWNLOAD_ARTICLE);
            downloadInfo.setCoverTitle(title);
            // journalId must parse as an int, or the action ends before the status write and the
            // download.
            downloadInfo.setJournalId(Integer.parseInt(accessParameters.journalId));
            downloadInfo.setJournalISSN(accessParameters.journalISSN);

            ContentValues supplementValue = new ContentValues();
            supplementValue.put(supplementType, 42);
            // Here the article is flagged with 42 before the download starts, unlike the non-issue
            // branch of startDownloadAllMedia.
            context.getApplicationContext().getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI,
                    supplementValue,
                    "article_info_id=?",
                    new String[]{accessParameters.articleInfoId});

            ContentDownloadManager.getInstance().startSingleArticleMultimediaDownload(context, downloadInfo);
        })

                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }// END of startAipSupplementDownload()

    /**
     * API path suffixes for the content service. ARTICLE_CONTENT and COVER are prefixed with the
     * base URL, while the branding, themes, supplement and abstract-path builders use them alone.
     * ISSNs and file names are appended after the trailing slash, except for APP_LEVEL_IMAGES,
     * which is used as is.
     */
    private enum ContentDownloadApiSuffix {
        ARTICLE_CONTENT("/download/article/"),
        BRANDING_IMAGE("/download/brandimage/journal/"),
        THEMES("/download/app/themes/"),
        SUPPLEMENT_DOWNLOAD("/download/article/supplement/"),
        COVER("/download/coverimage/"),
        APP_LEVEL_IMAGES("/download/app/images");

        private final String suffix;

        ContentDownloadApiSuffix(String suffix) {
            this.suffix = suffix;
        }

        public String getValue() {
            return this.suffix;
        }
    }

}
