/*
 * Finishes each download reported as done, queued, failed or cancelled. processDownload first
 * speaks a message when no downloads remain, then handleDownloadData routes the DownloadInfo by
 * its entry sub-type. The routes rewrite downloaded HTML, save extracted text, flags and sizes
 * through the content resolver, and then recompute the owning issue's status. Per-article flags
 * and sizes collect in two ContentValues made once per processDownload call and passed down the
 * chain, so later steps see and rewrite what earlier ones put. Changes are sent as in-app local
 * broadcasts carrying the DownloadInfo. Public readers turn sequential_download rows back into
 * DownloadInfo lists.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.DatesHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.ServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.splash.view.SplashActivity;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DateUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance with no per-call state: every method works only on its arguments, the
 * database, shared preferences and broadcasts, so results depend on the order callers report
 * downloads in.
 */
public class ContentDownloadUtility {

    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static ContentDownloadUtility mInstance;

    /**
     * Private so that instances come only from getInstance.
     */
    private ContentDownloadUtility() {
    }

    /**
     * Replaces the tblbor2 table class by tblbor and injects a script
     * that removes the hyperlinks of the page once it is loaded
     *
     * @param path file path
     */
    private void changeStringInFile(String path) throws IOException {
        File file = new File(path);
        // The whole file is read into memory as UTF-8 and written back to the same path, so the
        // edits below replace the original content in place.
        String content = FileUtils.readFileToString(file, Charset.forName("UTF-8"));
        // Although replaceAll takes a regular expression, this pattern has no special characters,
        // so it works as a literal match on every occurrence.
        content = content.replaceAll("class=\"tblbor2\"", "class=\"tblbor\"");
        // runner calls removehyperlinks until document.anchors is empty because that collection is
        // live. Replacing an anchor shifts the later indexes, so one pass skips entries. With
        // anchors a, b, c: i=0 removes a, leaving b, c; i=1 removes c; b is left for the next
        // pass.
        content = content.replace("<head>", "<head>" + "<script>"
                + "function removehyperlinks() {"
                + "try {"
                + "for(i=0;i<document.anchors.length;i++) {"
                + "document.anchors[i].outerHTML = document.anchors[i].innerHTML"
                + "}} catch(e) {}}"
                + "function runner() {    "
                + "for(i=1;document.anchors.length > 0;i++) {removehyperlinks();}}"
                + "</script>");
        // Every literal "<body" gets an onload attribute, so runner defined in the script above
        // starts once the page has loaded.
        content = content.replace("<body", "<body onload=\"runner()\"");
        FileUtils.writeStringToFile(file, content, Charset.forName("UTF-8"));
    }

    /**
     * Updates every html file of the folder whose name starts with Table
     * so that the table style could be applied
     *
     * @param folder folder path
     */
    private void changeTableClassIdToSupportCSS(File folder) {
        // A path that is a plain file or does not exist is ignored without error.
        if (!folder.isDirectory()) {
            return;
        }
        File[] list = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathName) {
                // The match needs a regular file whose name ends with html and begins with Table
                // or table, so Table1.html and table_2.xhtml qualify but Figure1.html does not.
                return pathName.isFile() && pathName.getName().endsWith("html")
                        && (pathName.getName().startsWith("Table") || pathName.getName().startsWith("table"));
            }
        });
        for (File file : list) {
            // A failure on one file is printed and the loop goes on with the next, so one
            // unreadable table never blocks the rest.
            try {
                changeStringInFile(file.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes every sequential_download row of the article whatever its status or issue, directly
     * through DBHelper rather than the content resolver.
     */
    private void deleteSequentialDownloadItem(final Context context, final String articleInfoId) {
        SQLiteDatabase database = DBHelper.getInstance(context).getWritableDatabase();
        database.delete("sequential_download", "article_info_id=?", new String[]{articleInfoId});
    }

    /**
     * Only a cancel changes the queue. It removes the article's row and sends the
     * broadcast-receiver action. It then marks the whole issue cancelled when no counted rows are
     * left, and sends the pending count. The flag is computed after the delete, so the cancelled
     * row itself is not counted. That flag later steers updateIssueDownloadDetails into its
     * issue-reset branch.
     */
    private void downloadFailedOrCancel(final Context context, final DownloadInfo downloadInfo){
        if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOAD_CANCEL) {
            deleteSequentialDownloadItem(context, downloadInfo.getArticleInfoId());
            sendDownloadingBroadcast(context, downloadInfo, context.getString(R.string.action_broadcast_receiver));
            downloadInfo.setIssueCancel(getDownloadsRemaining(context, downloadInfo.getIssuePii()) <= 0);
            sendDownloadingBroadcast(context, downloadInfo, getSequentialTotalPendingDownloadCount(context));
        }
        // Sent for failures and cancels alike, after the cancel-only steps above.
        sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
    }

    /**
     * Counts the issue's queue rows whose download_status is not 45. For an issue with rows in
     * statuses 42, 45 and 43 the result is 2; no rows gives 0.
     */
    private int getDownloadsRemaining(final Context context, final String issuePii){
        final String whereClause = "download_status!=? AND issue_pii=?";
        int pendingCount = 0;
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        // The + "" turns a null issuePii into the text "null", which then matches only rows
        // storing that text.
        try (Cursor cursor = database.query("sequential_download", null, whereClause, new String[]{"45", issuePii + ""}, null, null, null)) {
            if (cursor != null) {
                pendingCount = cursor.getCount();
            }
        }
        return pendingCount;
    }

    /**
     * Picks the HTML file to post-process inside the article's abstract or full-text folder. A
     * non-blank file name carried in the DownloadInfo wins; otherwise the default name from the
     * string resources is used. The file is not required to exist; callers check that themselves.
     */
    private File getFileToUpdate(final Context context, final DownloadInfo downloadInfo, final boolean isAbstract) {
        File file;
        if (isAbstract) {
            File pathFolderAbs = DownloadUtils.getPathFolderArticleAbstract(context, downloadInfo.getJournalISSN(), downloadInfo.getArticleInfoId());
            if (StringUtils.isNotBlank(downloadInfo.getFileNameAbstract())) {
                file = new File(pathFolderAbs, downloadInfo.getFileNameAbstract());
            } else {
                file = new File(pathFolderAbs, context.getString(R.string.file_name_abs_html));
            }
        } else {
            File pathFolderFull = DownloadUtils.getPathFolderArticleFullText(context, downloadInfo.getJournalISSN(), downloadInfo.getArticleInfoId());
            if (StringUtils.isNotBlank(downloadInfo.getFileNameFullText())) {
                file = new File(pathFolderFull, downloadInfo.getFileNameFullText());
            } else {
                file = new File(pathFolderFull, context.getString(R.string.file_name_fulltext_html));
            }
        }
        return file;
    }

    /**
     * Lazily creates the instance on first use; every later call returns that same object.
     */
    public static ContentDownloadUtility getInstance() {
        if (mInstance == null) {
            mInstance = new ContentDownloadUtility();
        }
        return mInstance;
    }

    /**
     * Dispatches on entry sub-type. For most branches, the ContentValues passed in start empty and
     * are filled and written by the methods called below.
     */
    private void handleDownloadData(final Context context, final DownloadInfo downloadInfo, final ContentValues articleValues, final ContentValues fileSizeValues){
        // A cancel that ended the whole issue skips all per-type handling and goes straight to
        // resetting the issue's rows.
        if (downloadInfo.isIssueCancel() && downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOAD_CANCEL) {
            updateIssueDownloadDetails(context, downloadInfo);
            return;
        }

        // Sub-types not listed here fall through the switch and change nothing.
        switch (downloadInfo.getEntrySubType()) {
            case DownloadConstants.DOWNLOAD_ES_FULL_TEXT:
            // Sub-type 0 is handled exactly like full text, both here and inside
            // setArticleDownloadedStatus.
            case 0:
                setArticleDownloadedStatus(context, downloadInfo, articleValues, fileSizeValues);
                break;

            // The media flags are written before the article status, and the single-media size
            // total is written after it. That total therefore replaces the
            // unzipped_supplement_size that setArticleDownloadedStatus may already have stored.
            case DownloadConstants.DOWNLOAD_ES_MULTIMEDIA:
            case DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA:
            case DownloadConstants.DOWNLOAD_ES_SINGLE_MULTIMEDIA:
                setArticleMediaDownloadedStatus(context, downloadInfo);
                setArticleDownloadedStatus(context, downloadInfo, articleValues, fileSizeValues);
                if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                    updateFileSizeForSingleMediaFile(context, downloadInfo, fileSizeValues);
                }
                sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.yajkd.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO");
                // Uses the int overload, so this downloadingbroadcast reports a pending count of 0
                // instead of the queue count sendAllDownloadBroadcast sends.
                sendDownloadingBroadcast(context, downloadInfo, 0);
                break;

            case DownloadConstants.DOWNLOAD_ES_BRANDING_IMAGES:
                // Only a finished download records the current ISO-8601 time as the journal's
                // branding image date; other statuses leave the previous date in place.
                if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                    ContentValues journalValues = new ContentValues();
                    journalValues.put("journal_id", downloadInfo.getJournalId());
                    journalValues.put("journal_branding_image_date", DateUtils.INSTANCE.getIso8601CurrentDateTime());
                    new DatesHelper().insertOrUpdateLastServiceCallDateData(context, journalValues);
                }
                break;

            case DownloadConstants.DOWNLOAD_ES_EXTRA_APP_LEVEL_IMAGES:
                // Unlike the branding case, any status other than DOWNLOADED overwrites the saved
                // app-level image date with an empty string instead of keeping the old one.
                if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                    JBSMSharedPreference.INSTANCE.saveLastUpdateAppLevelImagesDate(context, DateUtils.INSTANCE.getIso8601CurrentDateTime());
                } else {
                    JBSMSharedPreference.INSTANCE.saveLastUpdateAppLevelImagesDate(context, "");
                }
                break;

            case DownloadConstants.DOWNLOAD_ES_ABSTRACT:
                // The abstract file gets the script and stylesheet tags before its text is
                // extracted, so the stripped text comes from the rewritten file. A failed rewrite
                // is printed and the text is still extracted.
                if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                    articleValues.put("is_article_abstract_downloaded", 1);
                    File fileAbs = getFileToUpdate(context, downloadInfo, true);
                    try {
                        updateFileWithScriptTags(fileAbs, downloadInfo.getArticleInfoId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String stripText = stripHtml(fileAbs);
                    articleValues.put("abstract_html_text", stripText);
                    // The article row is updated directly here, not through
                    // updateFileAndArticleTable, so no authentication row is written and the issue
                    // status is not recomputed for abstracts.
                    context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, articleValues, "article_info_id=?", new String[]{downloadInfo.getArticleInfoId() + ""});
                    // The downloaded amount is a double, and the cast drops any fraction, so
                    // 1234.9 is saved as 1234.
                    JBSMSharedPreference.INSTANCE.saveAbstractSize(context, (long) downloadInfo.getDataDownloaded());
                }
                break;

            case DownloadConstants.DOWNLOAD_ES_JS_CSS:
                if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                    ContentValues journalValues = new ContentValues();
                    journalValues.put("journal_id", downloadInfo.getJournalId());
                    journalValues.put("css_date", DateUtils.INSTANCE.getIso8601CurrentDateTime());
                    // Records the current time as the journal's css_date; failed or cancelled
                    // downloads leave the earlier date.
                    DatabaseQueries.insertOrUpdateLastServiceCallDateData(context, journalValues);

                    // Saved only after a successful download, truncated to a whole number like the
                    // abstract size.
                    JBSMSharedPreference.INSTANCE.saveCSSSize(context, (long) downloadInfo.getDataDownloaded());
                }
                break;
        }
    }

    /**
     * Sends the DownloadInfo under extra_download_info with the given action.
     * LocalBroadcastManager delivers it only to receivers registered inside this app's process.
     * The putExtra overloads accept only Parcelable or Serializable objects, so DownloadInfo must
     * stay one of those.
     */
    private void sendDownloadingBroadcast(final Context context, final DownloadInfo downloadInfo, final String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("extra_download_info", downloadInfo);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Writes the article's per-download flags and sizes, then always finishes by recomputing the
     * issue status. A DOWNLOADED status post-processes files and sets flags chosen by the URL
     * suffix. A cancel or failure resets the article status and, for cancels only, the supplement
     * flags.
     */
    private void setArticleDownloadedStatus(final Context context, final DownloadInfo downloadInfo, final ContentValues articleValues, final ContentValues fileSizeValues) {
        // Given the other checks, this writes the raw status only for a full-text sub-type that is
        // not cancelled, failed or single-media. A queued full-text download therefore stores its
        // queue status on the article, while sub-type 0 never does here.
        if (downloadInfo.getDownloadStatus() != DownloadConstants.DOWNLOAD_CANCEL && downloadInfo.getDownloadStatus() != DownloadConstants.DOWNLOAD_FAILED && !downloadInfo.isSingleMediaDownload() && downloadInfo.getEntrySubType() != DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA && downloadInfo.getEntrySubType() != DownloadConstants.DOWNLOAD_ES_ABSTRACT) {
            if (downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_FULL_TEXT) {
                articleValues.put("download_status", downloadInfo.getDownloadStatus());
            }
        }

        if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
            // Order matters: table files in the folder are restyled first, then the main file gets
            // its script tags, and only then is its text stripped. The saved fulltext_html_text
            // therefore reflects the final file.
            if ((downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_FULL_TEXT || downloadInfo.getEntrySubType() == 0)) {
                try {
                    changeTableClassIdToSupportCSS(DownloadUtils.getPathFolderArticleFullText(context, downloadInfo.getJournalISSN(), downloadInfo.getArticleInfoId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                File fileFull = getFileToUpdate(context, downloadInfo, false);
                try {
                    updateFileWithScriptTags(fileFull, downloadInfo.getArticleInfoId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String stripText = stripHtml(fileFull);
                articleValues.put("fulltext_html_text", stripText);
            }
            // The flag updates below happen only when the article row exists. With no row nothing
            // is added, but updateFileAndArticleTable, the analytics tag and the broadcast still
            // run.
            final String columns[] = {"is_abs_supplement_downloaded", "has_abs_supplement"};
            String updateQuery = "article_info_id=?";
            try (Cursor cursorAbstractExist = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, columns, updateQuery, new String[]{downloadInfo.getArticleInfoId()}, null)) {
                if (cursorAbstractExist != null && cursorAbstractExist.getCount() > 0) {
                    cursorAbstractExist.moveToNext();
                    String url = downloadInfo.getDownloadUrl();
                    // The URL suffix decides what finished. "<articleInfoId>" plus the zip suffix
                    // is the full article. The supplements suffix plus zip covers supplements. The
                    // abstract suffix plus zip is the abstract. Single media is the fallback when
                    // no suffix matches.
                    if (url.endsWith(downloadInfo.getArticleInfoId() + context.getResources().getString(R.string.ext_zip))) {
                        articleValues.put("is_article_downloaded", "1");
                        // Column 0 of this query is fulltext_article_size, the first listed
                        // column, and it becomes the unzipped full-text size. With no row the
                        // downloaded byte count is used instead.
                        String sizeDownloadQuery = "SELECT fulltext_article_size,supplement_size FROM file_size WHERE article_info_id='" + downloadInfo.getArticleInfoId() + "'";
                        try (Cursor cursorQuerySize = context.getContentResolver().query(JBSMContract.FileSizeTable.CONTENT_URI, null, sizeDownloadQuery, null, null)) {
                            if (cursorQuerySize != null && cursorQuerySize.moveToFirst()) {
                                fileSizeValues.put("unzipped_fulltext_article_size", cursorQuerySize.getInt(0));
                                JBSMSharedPreference.INSTANCE.saveFulltextSize(context, (long) cursorQuerySize.getInt(0));
                            } else {
                                fileSizeValues.put("unzipped_fulltext_article_size", downloadInfo.getDataDownloaded());
                                JBSMSharedPreference.INSTANCE.saveFulltextSize(context, (long) downloadInfo.getDataDownloaded());
                            }
                            // This status broadcast is skipped when the size query throws; the
                            // catch only stores the fallback size.
                            sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.yajkd.intent.action.GET_DOWNLOADED_ARTICLE_STATUS");
                        } catch (Exception e) {
                            // fall back to the downloaded data size
                            fileSizeValues.put("unzipped_fulltext_article_size", downloadInfo.getDataDownloaded());
                            JBSMSharedPreference.INSTANCE.saveFulltextSize(context, (long) downloadInfo.getDataDownloaded());
                        }
                    } else if (url.endsWith(context.getResources().getString(R.string.ext_supplements) + context.getResources().getString(R.string.ext_zip))) {
                        // All three sizes stay 0 when the file_size row is missing, so the sums
                        // below then reduce to whatever was found.
                        String selectQuery = "SELECT supplement_size, filesize_abs_suppl, unzipped_supplement_size FROM file_size WHERE article_info_id='" + downloadInfo.getArticleInfoId() + "'";
                        int supplementSize = 0;
                        int unzippedSupplementSize = 0;
                        int fileSizeAbsSupplementSize = 0;
                        try (Cursor cursorSize = context.getContentResolver().query(JBSMContract.FileSizeTable.CONTENT_URI, null, selectQuery, null, null)) {
                            if (cursorSize != null && cursorSize.moveToFirst()) {
                                fileSizeAbsSupplementSize = cursorSize.getInt(cursorSize.getColumnIndex("filesize_abs_suppl"));
                                supplementSize = cursorSize.getInt(cursorSize.getColumnIndex("supplement_size"));
                                unzippedSupplementSize = cursorSize.getInt(cursorSize.getColumnIndex("unzipped_supplement_size"));
                            }
                        }
                        //get file size of downloaded supplement and sum with supplement size present in db
                        int size;
                        // This test sits inside the supplement branch, so an abstract-supplement
                        // URL reaches it only if its suffix also ends with the supplements suffix.
                        // Its size adds filesize_abs_suppl to the stored unzipped size; with 300
                        // and 500 that gives 800. A plain supplement adds supplement_size instead,
                        // so 1200 and 500 give 1700.
                        if (url.endsWith(context.getResources().getString(R.string.ext_abs_supplements) + context.getResources().getString(R.string.ext_zip))) {
                            articleValues.put("is_abs_supplement_downloaded", "1");
                            File pathFolderJournalSupplement = DownloadUtils.getPathFolderJournalSupplements(context, downloadInfo.getJournalISSN());
                            //move abstract supplement content into the supplements folder
                            File oldAbsSupplement = new File(pathFolderJournalSupplement, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_abs_supplements));
                            File newSupplement = new File(pathFolderJournalSupplement, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_supplements));
                            ServiceUtils.moveDirContent(oldAbsSupplement.getAbsolutePath(), newSupplement.getAbsolutePath());
                            size = fileSizeAbsSupplementSize + unzippedSupplementSize;
                        } else {
                            articleValues.put("is_supplement_downloaded", "1");
                            size = supplementSize + unzippedSupplementSize;
                        }
                        fileSizeValues.put("unzipped_supplement_size", size);
                        sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.yajkd.intent.action.GET_DOWNLOADED_ARTICLE_STATUS");
                    } else if (url.endsWith(context.getResources().getString(R.string.ext_abstract) + context.getResources().getString(R.string.ext_zip))) {
                        articleValues.put("is_article_abstract_downloaded", "1");
                    } else if (downloadInfo.isSingleMediaDownload()) {
                        articleValues.put("is_single_supplement_downloaded", 1);
                    }
                }
                // Reached for every DOWNLOADED sub-type that gets here, including multimedia ones,
                // whatever the URL matched.
                updateFileAndArticleTable(context, downloadInfo, articleValues, fileSizeValues);
                // Every completed download is tagged with its journal ISSN, issue and article ids.
                AnalyticsManager.getInstance().tagArticleDownload(context, downloadInfo.getJournalISSN(), downloadInfo.getIssuePii(), downloadInfo.getArticleInfoId());
                sendAllDownloadBroadcast(context, downloadInfo);
            }
        } else if ((downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOAD_CANCEL) || (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOAD_FAILED)) {
            if (downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_FULL_TEXT || downloadInfo.getEntrySubType() == 0) {
                articleValues.put("download_status", "0");
            }

            if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOAD_CANCEL) {
                String url = downloadInfo.getDownloadUrl();
                // On the cancel path the abstract-supplement suffix is tested before the plain
                // supplement one, so the more specific suffix wins before the general one can
                // match.
                if (url.endsWith(context.getResources().getString(R.string.ext_abs_supplements) + context.getResources().getString(R.string.ext_zip))) {
                    articleValues.put("is_abs_supplement_downloaded", "0");
                } else if (url.endsWith(context.getResources().getString(R.string.ext_supplements) + context.getResources().getString(R.string.ext_zip))) {
                    articleValues.put("is_supplement_downloaded", "0");
                } else if (downloadInfo.isSingleMediaDownload()) {
                    articleValues.put("is_single_supplement_downloaded", 0);
                }
            }
            // The article row is written before downloadFailedOrCancel deletes the queue row and
            // may set the issue-cancel flag. The issue update that follows therefore sees both
            // effects.
            updateFileAndArticleTable(context, downloadInfo, articleValues, fileSizeValues);
            downloadFailedOrCancel(context, downloadInfo);
            sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.yajkd.intent.action.GET_DOWNLOADED_ARTICLE_STATUS");
        }
        // Runs for every status, including queued ones that neither branch above touched, so queue
        // states still reach the issue row.
        updateIssueDownloadDetails(context, downloadInfo);
    }

    private void setArticleMediaDownloadedStatus(final Context context, final DownloadInfo downloadInfo) {
        // A single media file is marked by name through a one-element list; otherwise the status
        // is applied to all of the article's media.
        if (downloadInfo.isSingleMediaDownload()) {
            List<String> listName = new ArrayList<>();
            listName.add(downloadInfo.getDownloadedArticleMediaFileName());
            ArticleHelper articleHelper = new ArticleHelper();
            articleHelper.setSingleArticleMediaDownloadStatus(context, downloadInfo.getArticleInfoId(), listName, downloadInfo.getDownloadStatus());
        } else {
            ArticleHelper articleHelper = new ArticleHelper();
            articleHelper.setArticleMediaDownloadedStatus(context, downloadInfo.getArticleInfoId(), downloadInfo.getDownloadStatus());
        }
    }

    /**
     * Only entitled downloads store authentication data. The JSON in ipInfo is copied field by
     * field, and getString throws on the first missing key. Fields before it are kept and the rest
     * are dropped: without "titleId", session and primary_usage_info are saved but title_id and
     * everything after it are not.
     */
    private void setAuthenticationStatus(final Context context, final DownloadInfo downloadInfo){
        if (downloadInfo.isEntitled()) {
            ContentValues values = new ContentValues();
            values.put("article_info_id", downloadInfo.getArticleInfoId());

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(downloadInfo.getIpInfo());
                values.put("session", jsonObject.getString("session"));
                values.put("primary_usage_info", jsonObject.getString("primaryUsageInfo"));
                values.put("title_id", jsonObject.getString("titleId"));
                values.put("auth_token", jsonObject.getString("authToken"));
                values.put("authenticated_ip_address", jsonObject.getString("authenticatedIpAddress"));
                values.put("organization_name", jsonObject.getString("organizationName"));
                values.put("banner_text", jsonObject.getString("bannerText"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The row is inserted even when parsing failed, then holding only article_info_id and
            // any fields read before the failure.
            context.getContentResolver().insert(JBSMContract.AuthenticationTable.CONTENT_URI, values);
        }
    }

    /**
     * Posts the stored push message only when this issue is the one named by the last push and
     * that message is non-empty. Tapping it reopens SplashActivity.
     */
    private void showNotification(final Context context, String issuePii) {
        String pushedMsg = JBSMSharedPreference.INSTANCE.getPushMsg(context);
        String issuePiiFronPush = JBSMSharedPreference.INSTANCE.getPushedIssuePII(context);
        if (issuePii.equals(issuePiiFronPush) && pushedMsg != null && pushedMsg.length() != 0) {
            Date date = new Date();
            // The id is whole seconds since the epoch modulo Integer.MAX_VALUE. At 5,000,123 ms it
            // is 5000, so notifications posted in different seconds sit side by side, while one in
            // the same second replaces the other.
            int notificationID = (int) (date.getTime() / 1000 % Integer.MAX_VALUE);

            Intent intent = new Intent(context, SplashActivity.class);
            // If SplashActivity is already in the task, the activities above it are closed instead
            // of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 is shared by every call, so all these notifications reuse one
            // PendingIntent, refreshed with the latest intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager == null) {
                return;
            }

            int color;
            // The theme's accent color is used when set; otherwise the colorAccent resource is
            // used.
            if (StringUtils.isEmpty(ThemeHelper.getInstance().getAppThemeModel().getColorAccent())) {
                color = ContextCompat.getColor(context, R.color.colorAccent);
            } else {
                color = Color.parseColor(ThemeHelper.getInstance().getAppThemeModel().getColorAccent());
            }

            // The channel id is built from the app name and must match the channel created below
            // for Android O and later to show the notification.
            String channelID = context.getString(R.string.app_name) + "_Channel";
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelID);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(mBuilder);
            bigTextStyle.bigText(pushedMsg);
            bigTextStyle.setBigContentTitle(context.getResources().getString(R.string.app_name));
            bigTextStyle.setSummaryText(context.getResources().getString(R.string.app_name));
            mBuilder.setStyle(bigTextStyle);
            mBuilder.setContentTitle((CharSequence) context.getResources().getString(R.string.app_name));
            mBuilder.setContentText((CharSequence) pushedMsg);
            mBuilder.setSmallIcon(R.drawable.notification_icon);
            mBuilder.setColor(color);
            mBuilder.setWhen(System.currentTimeMillis());
            // -1 is Notification.DEFAULT_ALL, turning on the default sound, vibration and lights
            // together.
            mBuilder.setDefaults(-1);
            mBuilder.setOnlyAlertOnce(true);
            mBuilder.setBadgeIconType(android.app.Notification.DEFAULT_SOUND);
            mBuilder.setAutoCancel(true);
            mBuilder.setGroup("com.valronor.stmj.jat.newsstand.yajkd");
            // Each notification is flagged as the summary of the same group key.
            mBuilder.setGroupSummary(true);
            mBuilder.setContentIntent(pendingIntent);

            // Channels exist only from Android O on; creating one again with the same id on later
            // calls does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = context.getString(R.string.app_name);
                String description = context.getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                android.app.NotificationChannel mNotificationChannel = new android.app.NotificationChannel(channelID, name, importance);
                mNotificationChannel.setDescription(description);
                mNotificationChannel.setShowBadge(true);
                mNotificationChannel.setLightColor(color);
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
            mNotificationManager.notify(notificationID, mBuilder.build());
        }
    }

    /**
     * Speaks a completion message when the count query finds nothing left. Abstract downloads
     * never trigger it. processDownload calls this before handleDownloadData, so the query sees
     * the database as it was before this download's results are written.
     */
    private void speakIfDownloadCompleted(final Context context, final DownloadInfo downloadInfo){
        if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED && downloadInfo.getEntrySubType() != DownloadConstants.DOWNLOAD_ES_ABSTRACT) {
            DatabaseQueries databaseQueries = new DatabaseQueries();
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_ISSUE_CONTENT_URI, null, databaseQueries.getDownloadCountQuery(), null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Any exception from the query or speech is printed and otherwise ignored, so
                    // processing of the download goes on.
                    cursor.moveToFirst();
                    if (cursor.getInt(0) == 0) {
                        AppUtils.textToSpeech(context, context.getString(R.string.download_completed));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the visible text of the HTML with tags removed. Jsoup joins the text nodes with
     * normalised whitespace. A missing file or any parse error yields an empty string instead of
     * an exception.
     */
    private String stripHtml(File file) {
        String stripText = "";
        try {
            if (!file.exists()) {
                return stripText;
            }
            stripText = org.jsoup.Jsoup.parse(file, "UTF-8").text();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stripText;
    }

    /**
     * Each table is updated only when something was put for it, so an empty ContentValues never
     * reaches the resolver.
     */
    private void updateFileAndArticleTable(final Context context, final DownloadInfo downloadInfo, final ContentValues articleValues, final ContentValues fileSizeValues){
        if (fileSizeValues.size() > 0) {
            context.getContentResolver().update(JBSMContract.FileSizeTable.CONTENT_URI, fileSizeValues, "article_info_id=?", new String[]{downloadInfo.getArticleInfoId() + ""});
        }

        if (articleValues.size() > 0) {
            context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, articleValues, "article_info_id=?", new String[]{downloadInfo.getArticleInfoId() + ""});
            // An authentication row is inserted only when article values were written, so
            // downloads that set no article flags store none.
            setAuthenticationStatus(context, downloadInfo);
        }
    }

    /**
     * Only single-media entries are handled. The size total for all the article's single media
     * files becomes unzipped_supplement_size, and the whole fileSizeValues, including columns
     * already written earlier in the chain, is written again.
     */
    private void updateFileSizeForSingleMediaFile(final Context context, final DownloadInfo downloadInfo, final ContentValues fileSizeValues){
        if (downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_SINGLE_MULTIMEDIA) {
            String allSingleDownloadedMediaFileSize = String.valueOf(DatabaseQueries.getDownloadedAllSingleMediaFileSize(context, downloadInfo.getArticleInfoId()));
            if (StringUtils.isNotBlank(allSingleDownloadedMediaFileSize)) {
                fileSizeValues.put("unzipped_supplement_size", allSingleDownloadedMediaFileSize);
            }
            if (fileSizeValues.size() > 0) {
                context.getContentResolver().update(JBSMContract.FileSizeTable.CONTENT_URI, fileSizeValues, "article_info_id=?", new String[]{downloadInfo.getArticleInfoId() + ""});
            }
        }
    }

    /**
     * Prepares an article HTML file for the in-app viewer. The relative notes_js paths assume the
     * file sits three folders below the folder holding notes_js, and supplement links are moved
     * two levels up into suppl. A missing or null file is skipped, and I/O errors are printed
     * without rethrowing.
     */
    private void updateFileWithScriptTags(final File file, final String articleInfoId) {
        try {
            if (file != null && file.exists()) {
                String content = FileUtils.readFileToString(file, Charset.forName("UTF-8"));
                StringBuilder headTag = new StringBuilder();
                headTag.append("<head>")
                        .append(" <link rel=\"stylesheet\" href=\"../../../notes_js/css/sample.css\"/>")
                        .append("<script src=\"../../../notes_js/jquery-1.8.3.js\"></script>")
                        .append("<script src=\"../../../notes_js/jpntext.js\"></script>")
                        .append("<script src=\"../../../notes_js/rangy-core.js\"></script>")
                        .append("<script src=\"../../../notes_js/rangy-serializer.js\"></script>")
                        .append("<script src=\"../../../notes_js/android.selection.js\"></script>")
                        .append("<script src=\"../../../notes_js/search.js\"></script>")
                        .append(" <style>\n    a[id*=mmc] img {\n        display:none;\n    }\n</style>");

                // Rewrites links such as ./<id>_suppl/... to ../../suppl/<id>_suppl/... Both
                // arguments are regular expressions, so every match in the file is replaced.
                content = content.replaceAll("./" + articleInfoId + "_suppl", "../../suppl/" + articleInfoId + "_suppl");
                // Embedded media is turned into video elements by renaming both the opening and
                // closing tags; changing only one would leave unbalanced markup.
                content = content.replaceAll("<embed class=\"embedd\"", "<video class=\"embedd\"");
                content = content.replaceAll("</embed>", "</video>");
                // Only the first head tag gets the viewer assets, and the style hides images
                // inside anchors whose id contains mmc.
                content = content.replaceFirst("<head>", headTag.toString());
                // custom.js goes just before the first closing body tag, so it loads after the
                // page content and the scripts added in the head.
                content = content.replaceFirst("</body>", "<script src=\"../../../notes_js/custom.js\"></script></body>");
                FileUtils.writeStringToFile(file, content, Charset.forName("UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the issue row after an article changes state. It runs when the entry belongs to
     * an issue: flagged as an issue download, or carrying an issue pii that is neither blank nor
     * "0". A finished download picks an issue status of 43, 44, 42 or 0. A queued one copies the
     * queue status. An issue-wide cancel resets the issue and its articles.
     */
    private void updateIssueDownloadDetails(final Context context, final DownloadInfo downloadInfo){
        if (downloadInfo.getIsIssueDownload() == 1 || (StringUtils.isNotBlank(downloadInfo.getIssuePii()) && !downloadInfo.getIssuePii().equalsIgnoreCase("0"))) {
            ContentValues values = new ContentValues();

            //get downloaded count of the issue articles
            int downloadedArticleCount = 0;
            // The downloaded count is element 1 of the returned counts, plus element 3 when the
            // queue holds rows of entry type 1222 with sub-type 1214 or 1216. With counts {4, 10,
            // 6, 2}, that gives 12 with such rows and 10 without.
            int[] downloadedIssueArticleCount = DatabaseQueries.getArticleSupplementDownloadedCount(context, downloadInfo.getIssuePii());
            if (downloadedIssueArticleCount.length > 0) {
                List<DownloadInfo> issueImageDownloadInfo = retrieveDownloadListFromDownloadTable(context, "entry_type=?"
                                + " AND issue_pii=?"
                                + " AND entry_sub_type IN ( ?, ? )",
                        new String[]{"1222", downloadInfo.getIssuePii() + "", "1214", "1216"});

                if (issueImageDownloadInfo != null && issueImageDownloadInfo.size() > 0) {
                    downloadedArticleCount = downloadedIssueArticleCount[1] + downloadedIssueArticleCount[3];
                } else {
                    downloadedArticleCount = downloadedIssueArticleCount[1];
                }
            }

            if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                values.put("downloaded_articles_count", downloadedArticleCount + "");
                int remainingArticles = new ArticleHelper().getRemainingIssueArticlesInProgress(context, downloadInfo.getIssuePii());

                // When the queue has no counted rows left for the issue but ArticleHelper still
                // reports remaining articles, the issue gets status 43.
                if (!isIssueDownloading(context, downloadInfo.getIssuePii()) && remainingArticles != 0) {
                    values.put("download_status", 43);
                    context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii=?", new String[]{downloadInfo.getIssuePii() + ""});
                } else {
                    // Counts the issue's articles whose download_status is not 44, which decides
                    // among the three outcomes below.
                    try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, new String[]{"count(article_info_id)"}, "issue_pii=? AND download_status != 44", new String[]{downloadInfo.getIssuePii() + ""}, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            // Every article is at 44 and this article is not a top article, so the
                            // issue is marked fully downloaded with status 44 and listeners are
                            // told.
                            if (cursor.getInt(0) == 0 && !new ArticleHelper().isTopArticleExist(context, downloadInfo.getArticleInfoId())) {
                                values.put("is_all_article_downloaded", "1");
                                values.put("download_status", 44);
                                context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii=?", new String[]{downloadInfo.getIssuePii() + ""});
                                sendAllDownloadBroadcast(context, downloadInfo);
                            } else if (remainingArticles != 0) {
                                values.put("download_status", 42);
                                context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii=?", new String[]{downloadInfo.getIssuePii() + ""});
                            } else {
                                // Nothing remains in progress, so the status is 44 only if the
                                // downloaded count equals the issue's total articles. For example,
                                // 20 of 20 gives 44, while 18 of 20 gives 0.
                                values.put("download_status", downloadedArticleCount == new IssueHelper().getTotalIssueArticlesCount(context, downloadInfo.getIssuePii()) ? 44 : 0);
                                context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii=?", new String[]{downloadInfo.getIssuePii() + ""});
                                sendAllDownloadBroadcast(context, downloadInfo);
                            }
                        }
                    }
                }
                // The push notification is checked after every finished download of the issue,
                // whatever status was chosen above.
                if (JBSMSharedPreference.INSTANCE.getAlertStatus(context)) {
                    showNotification(context, downloadInfo.getIssuePii());
                }
            } else if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOAD_QUEUE) {
                values.put("downloaded_articles_count", downloadedArticleCount + "");
                // Reading-list downloads update only the count, so queuing one article from a
                // reading list does not mark the whole issue as queued.
                if (!downloadInfo.isFromReadingList()) {
                    values.put("download_status", downloadInfo.getDownloadStatus());
                }
                context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii=?", new String[]{downloadInfo.getIssuePii() + ""});
            } else if (downloadInfo.isIssueCancel() && downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOAD_CANCEL) {
                // reset the queued articles of the cancelled issue
                values.put("download_status", 0);
                // Queued articles of the cancelled issue go back to 0. downloaded_articles_count
                // is put only after this update, because it belongs to the issue table, not the
                // article table.
                context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values, "issue_pii=? AND download_status=?", new String[]{downloadInfo.getIssuePii() + "", "42"});
                values.put("download_status", 0);
                values.put("downloaded_articles_count", downloadedArticleCount + "");
                context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii=?", new String[]{downloadInfo.getIssuePii() + ""});
                ContentValues valuesArticleMediaCancel = new ContentValues();
                valuesArticleMediaCancel.put("is_supplement_downloaded", 0);
                // Supplement flags still at 42 for the cancelled issue are cleared, and the next
                // update does the same for abstract-supplement flags.
                context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, valuesArticleMediaCancel, "issue_pii=? AND is_supplement_downloaded=?", new String[]{downloadInfo.getIssuePii() + "", "42"});
                ContentValues articleAbsSuppliment = new ContentValues();
                articleAbsSuppliment.put("is_abs_supplement_downloaded", 0);
                context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, articleAbsSuppliment, "issue_pii=? AND is_abs_supplement_downloaded=?", new String[]{downloadInfo.getIssuePii() + "", "42"});
                // Push data is cleared so a later completion does not post the cancelled issue's
                // message.
                JBSMSharedPreference.INSTANCE.clearPushData(context);
                // Deletes the article's queue row and sends the cancel broadcasts, then resets the
                // media status and tells media listeners. Along the early-return path in
                // handleDownloadData, these are the only cancel steps that run.
                downloadFailedOrCancel(context, downloadInfo);
                setArticleMediaDownloadedStatus(context, downloadInfo);
                sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.yajkd.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO");
            }
        }
    }

    /**
     * Returns every queue row of one issue as DownloadInfo objects, in no stated order. It returns
     * an empty list, never null, when there are no rows.
     */
    public List<DownloadInfo> getDownloadInfoListFromSequentialTableIssue(final Context context, final String issuePii){
        List<DownloadInfo> downloadInfoList;
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        try (Cursor cursor = database.query("sequential_download", null, "issue_pii=?", new String[]{issuePii}, null, null, null)) {
            if (cursor != null && cursor.getCount() >= 1) {
                downloadInfoList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    // Reading stops at the first row whose id is null, missing or below 1,
                    // dropping it and every later row. Ids 5, 0, 7 give a list holding only 5.
                    if (cursor.isNull(cursor.getColumnIndex("id")) || cursor.getColumnIndex("id") == -1 || cursor.getInt(cursor.getColumnIndex("id")) < 1) {
                        break;
                    }
                    // Uses the same column-to-field mapping as retrieveAllIssueAndAipDataFromDb
                    // and retrieveDownloadListFromDownloadTable, so a new queue column must be
                    // read in all three.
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
                    // Any positive is_readinglist counts as true, while is_entitled and
                    // is_single_media_download must be exactly 1.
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
            } else {
                downloadInfoList = new ArrayList<>(1);
            }
        }
        return downloadInfoList;
    }

    /**
     * Counts queue entries the way the download list shows them. Each row with issue_pii 0 counts
     * separately, and each other issue counts once, however many rows it has. Three standalone
     * rows plus two issues of five rows each give 5.
     */
    public int getSequentialTotalPendingDownloadCount(final Context context){
        int pendingCount = 0;
        // AND binds tighter than OR, and its second half also requires issue_pii 0. Rows matching
        // it are therefore already matched by the first half.
        String selectQuery = "SELECT * FROM sequential_download WHERE issue_pii ==0  OR issue_pii ==?  AND issue_pii =0 union "
                + "SELECT * FROM sequential_download WHERE issue_pii !=0 group by issue_pii ORDER BY priority_order ASC";
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        try (Cursor cursor = database.rawQuery(selectQuery, new String[]{""+""})) {
            if (cursor != null) {
                pendingCount = cursor.getCount();
            }
        }
        return pendingCount;
    }

    /**
     * True while the issue still has queue rows whose status is not 45.
     */
    public boolean isIssueDownloading(final Context context, final String issuePii){
        return getDownloadsRemaining(context, issuePii) > 0;
    }

    /**
     * Entry point for one download result. Fresh ContentValues are made per call so values from
     * one download never leak into another, and the speech check runs before any results are
     * written.
     */
    public void processDownload(final Context context, final DownloadInfo downloadInfo) {
        ContentValues articleValues = new ContentValues();
        ContentValues fileSizeValues = new ContentValues();
        speakIfDownloadCompleted(context, downloadInfo);
        handleDownloadData(context, downloadInfo, articleValues, fileSizeValues);
    }

    /**
     * Returns queue rows with issue_pii 0 that also pass the bound-argument check, plus one row
     * per other issue. SQLite picks which row of each group supplies the columns, and the result
     * is ordered by priority_order.
     */
    public List<DownloadInfo> retrieveAllIssueAndAipDataFromDb(final Context context){
        List<DownloadInfo> sequentialDownloadList;
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        String QUERY = "SELECT * FROM sequential_download WHERE issue_pii = 0 AND issue_pii !=?  UNION SELECT * FROM sequential_download WHERE issue_pii !=0 group by issue_pii ORDER BY priority_order ASC";
        try (Cursor cursor = database.rawQuery(QUERY, new String[]{""+""})){
            if (cursor != null && cursor.getCount() >= 1) {
                sequentialDownloadList = new ArrayList<>();
                cursor.moveToFirst();
                do {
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
                    sequentialDownloadList.add(downloadInfo);
                } while (cursor.moveToNext());
            } else {
                sequentialDownloadList = new ArrayList<>(1);
            }
        }
        return sequentialDownloadList;
    }

    public List<DownloadInfo> retrieveDownloadListFromDownloadTable(final Context context, final String selection, final String[] selectionArgs){
        List<DownloadInfo> downloadInfoList;
        // A blank selection or an empty argument array returns an empty list without querying, so
        // this never reads the whole table.
        if (StringUtils.isBlank(selection) || selectionArgs.length == 0) {
            return new ArrayList<>(1);
        }
        SQLiteDatabase database = DBHelper.getInstance(context).getReadableDatabase();
        // Results come back in ascending priority_order; the reading loop stops at the first row
        // without a valid id.
        try (Cursor cursor = database.query("sequential_download", null, selection, selectionArgs, null, null, "priority_order ASC")) {
            if (cursor != null && cursor.getCount() >= 1) {
                downloadInfoList = new ArrayList<>();
                cursor.moveToFirst();
                do {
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
            } else {
                downloadInfoList = new ArrayList<>(1);
            }
        }
        return downloadInfoList;
    }

    /**
     * The pending count is read once before sending, then the same DownloadInfo goes out on three
     * channels: the receiver action from resources, the downloading receiver action, and the count
     * broadcast.
     */
    public void sendAllDownloadBroadcast(final Context context, final DownloadInfo downloadInfo){
        int pendingCount = getSequentialTotalPendingDownloadCount(context);
        sendDownloadingBroadcast(context, downloadInfo, context.getString(R.string.action_broadcast_receiver));
        sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
        sendDownloadingBroadcast(context, downloadInfo, pendingCount);
    }

    /**
     * Progress goes to the downloading receiver and to the download-details action; no queue count
     * is included.
     */
    public void sendDownloadProgressBroadcast(final Context context, final DownloadInfo downloadInfo){
        sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
        sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOAD_DETAILS");
    }

    /**
     * Sends under one fixed action with the given count as extra_total_pending_download_count
     * alongside the DownloadInfo, so a receiver can show the pending total without querying the
     * queue.
     */
    public void sendDownloadingBroadcast(final Context context, final DownloadInfo downloadInfo, final int pendingDownloadCount) {
        Intent intent = new Intent("com.valronor.stmj.jat.newsstand.yajkd.downloadingbroadcast");
        intent.putExtra("extra_download_info", downloadInfo);
        intent.putExtra("extra_total_pending_download_count", pendingDownloadCount);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
