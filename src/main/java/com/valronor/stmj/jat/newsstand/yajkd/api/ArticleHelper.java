package com.valronor.stmj.jat.newsstand.yajkd.api;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.function.Predicate;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model.TableBean;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailMediaModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleOutlineModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.InterceptImageViewModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.InterceptTableViewModel;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleAipIssueCountBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleMediaBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.IssueArticlesBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ReferenceBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ArticlesSupplementsDownloadModel;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import com.annimon.stream.Stream;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Helper class for article related operations
 */
public final class ArticleHelper {

    /**
     * Aliases of the correlated count subqueries in getQueryForArticles, getQueryForArticleInPress
     * and getQueryForMostReadArticles; the cursor readers look these columns up by name and skip
     * them when a query does not select them. The two media type values are matched ignoring case
     * against ArticleMediaBean.getMediaType() when convertArticleResponseToArticleInfoList counts
     * media in a response.
     */
    private static final String VIDEO_COUNT = "video_count";
    private static final String AUDIO_COUNT = "audio_count";
    private static final String NOTES_COUNT = "notes_count";
    private static final String MEDIA_TYPE_AUDIO = "Audio";
    private static final String MEDIA_TYPE_VIDEO = "Video";

    // ****************************************************************************************
    // ************************************** DB UPDATES **************************************
    // ****************************************************************************************

    /**
     * Update or insert issue articles in database
     *
     * @param context        Application Context
     * @param issuePii       Issue PII of current articles
     * @param articles       List of articles to be updated or inserted in database
     * @param journalId      Primary key of journal
     * @param forTopArticles True to update or insert top articles in database
     */
    public void insertOrUpdateArticles(Context context, String issuePii,
                                       List<ArticleInfo> articles, int journalId, boolean forTopArticles) {
        // An empty list returns before any lookup, so nothing is written. The list must not be
        // null: this call sits before the try block, so a null list throws to the caller instead
        // of being caught below.
        if (articles.isEmpty()) {
            return;
        }
        // Only the sets for the chosen mode get filled. In top-article mode the AiP set stays
        // empty, so every article is written with wasAip false and its existence is decided by
        // dbArticleInfoIds alone. In issue mode the two top-article sets stay empty.
        Collection<String> dbIssueArticleInfoIds = new LinkedHashSet<>();
        Collection<String> aipArticleInfoIds = new LinkedHashSet<>();
        Collection<String> dbArticleInfoIds = new LinkedHashSet<>();
        Collection<String> dbTopArticleInfoIds = new LinkedHashSet<>();
        try {
            if (forTopArticles) {
                // Top-article mode needs two facts per article: whether this journal already has a
                // top_articles row for it, and whether an article row with that id exists anywhere
                // in the article table, since existence is checked across the whole table rather
                // than within one issue.
                dbTopArticleInfoIds = getTopArticlePiiSet(context, journalId);    // Get all existing top articles for a respective Journal
                dbArticleInfoIds = getArticlesPiiInDb(context, Stream
                        .of(articles)
                        .map(ArticleInfo::getArticleInfoId)
                        .collect(Collectors.toCollection(LinkedHashSet::new)));  // Get all existing articles having same PII of Top Article
            } else {
                // Issue mode treats an article as existing when it is already stored under
                // issuePii or is an AiP article of this journal. A blank issuePii makes
                // getArticlePiiSetOfIssue return every stored article id, so any article already
                // in the table becomes an update.
                dbIssueArticleInfoIds = getArticlePiiSetOfIssue(context, issuePii);    // Get all existing articles for a respective issue
                aipArticleInfoIds = getArticlePiiSetOfAip(context, journalId);  // Get all existing AiP articles for a respective Journal
            }
            // All writes are queued here and applied in one applyBatch call at the end, so the
            // article, file-size, top-article, reference and media rows of this response reach the
            // provider together and in list order.
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            for (int itemPosition = 0; itemPosition < articles.size(); itemPosition++) {
                ArticleInfo articleInfo = articles.get(itemPosition);
                // Null entries are skipped; itemPosition still advances past them, so the
                // positions handed to parseTopArticles are positions in the incoming list, gaps
                // included.
                if (articleInfo != null) {
                    String articleInfoId = articleInfo.getArticleInfoId();
                    boolean articleExistOfIssue;
                    // articleExistOfIssue takes its answer from the set of the current mode, and
                    // it then decides insert versus update for both the article row and its
                    // file_size row further down.
                    if (forTopArticles) {
                        articleExistOfIssue = dbArticleInfoIds.contains(articleInfoId);
                    } else {
                        articleExistOfIssue = dbIssueArticleInfoIds.contains(articleInfoId);
                    }
                    // A top row is updated by article_info_id when the journal already lists the
                    // article as a top article and inserted otherwise; a null or empty
                    // ContentValues from parseTopArticles queues nothing for that article.
                    if (forTopArticles) {  // inserting or updating content in TopArticleTable
                        ContentValues contentValues = DatabaseQueries.parseTopArticles(itemPosition, articleInfoId, journalId);
                        if (contentValues != null && contentValues.size() > 0) {

                            ContentProviderOperation.Builder contentProviderOperation;
                            if (dbTopArticleInfoIds.contains(articleInfoId)) {
                                contentProviderOperation = ContentProviderOperation.newUpdate(JBSMContract.TopArticleTable.CONTENT_URI)
                                        .withValues(contentValues)
                                        .withSelection("article_info_id = ?", new String[]{articleInfoId})
                                        .withYieldAllowed(true);

                            } else {
                                contentProviderOperation = ContentProviderOperation.newInsert(JBSMContract.TopArticleTable.CONTENT_URI)
                                        .withValues(contentValues)
                                        .withYieldAllowed(true);

                            }
                            operations.add(contentProviderOperation.build());
                        }
                    }
                    // wasAip is set on the caller's object before it is turned into ContentValues,
                    // so the article_was_aip column records whether the id was stored as an AiP
                    // article of this journal just before this write.
                    // getIssueArticleCountWithAipSetFromDb later reads that column back.
                    articleInfo.setWasAip(aipArticleInfoIds.contains(articleInfoId));
                    // inserting or updating content in ArticleTable
                    ContentValues contentValuesForArticle = getContentValuesOfArticles(articleInfo, journalId);
                    // getContentValuesOfArticles always fills its values, so in practice one
                    // article operation is queued for every non-null entry.
                    if (contentValuesForArticle != null && contentValuesForArticle.size() > 0) {
                        ContentProviderOperation.Builder articleOp;
                        // Existing rows are updated, not replaced, so columns missing from
                        // contentValuesForArticle, such as is_bookmarked, download_status and
                        // bookmark_created_date, keep their stored values. An AiP article arriving
                        // in an issue response also takes this path, and its notes are moved to
                        // the issue first.
                        if (articleExistOfIssue || aipArticleInfoIds.contains(articleInfoId)) {
                            if (StringUtils.isNotBlank(issuePii)) {
                                // This write runs at once on the writable database, outside the
                                // batch, so the highlight_object rows already carry the new
                                // issue_pii even if applyBatch later fails or is never reached.
                                updateArticleInNotesTable(context, articleInfoId, issuePii);
                            }
                            articleOp = ContentProviderOperation.newUpdate(JBSMContract.ArticleTable.CONTENT_URI)
                                    .withValues(contentValuesForArticle)
                                    .withSelection("article_info_id = ?",
                                            new String[]{articleInfoId})
                                    .withYieldAllowed(true);

                        } else {
                            // Inserts carry only the columns built here; any other article column
                            // gets whatever the table supplies for a new row.
                            articleOp = ContentProviderOperation.newInsert(JBSMContract.ArticleTable.CONTENT_URI)
                                    .withValues(contentValuesForArticle)
                                    .withYieldAllowed(true);
                        }
                        operations.add(articleOp.build());
                    }

                    // Inserting or updating file size
                    ContentValues contentValuesForFileSize = getContentValuesForArticleFileSize(articleInfo, journalId);
                    if (contentValuesForFileSize != null && contentValuesForFileSize.size() > 0) {
                        ContentProviderOperation.Builder fileSize;
                        // The file_size row uses the same existence test as the article row, so
                        // for one article both rows are inserted or both are updated.
                        if (articleExistOfIssue || aipArticleInfoIds.contains(articleInfoId)) {
                            fileSize = ContentProviderOperation.newUpdate(JBSMContract.FileSizeTable.CONTENT_URI)
                                    .withValues(contentValuesForFileSize)
                                    .withSelection("article_info_id = ?",
                                            new String[]{articleInfoId})
                                    .withYieldAllowed(true);
                        } else {
                            fileSize = ContentProviderOperation.newInsert(JBSMContract.FileSizeTable.CONTENT_URI)
                                    .withValues(contentValuesForFileSize)
                                    .withYieldAllowed(true);
                        }
                        operations.add(fileSize.build());
                    }
                    // References and media are built only for a non-blank id, because both
                    // builders match stored rows by article_info_id. Each builder queries the
                    // provider once for the article's existing rows. getArticleBean() must not be
                    // null here, since its lists are read directly.
                    if (StringUtils.isNotBlank(articleInfoId)) {
                        // Inserting all references to database
                        ArrayList<ContentProviderOperation> articleReferences = buildAllReferencesResponseOfArticle(context,
                                articleInfo.getArticleBean().getReferences(), articleInfoId);
                        // A null list from the builder means the response had no references; no
                        // delete is queued, so rows stored earlier for the article stay as they
                        // are. The same holds for media below.
                        if (articleReferences != null) {
                            operations.addAll(articleReferences);
                        }
                        // Inserting all media to database
                        ArrayList<ContentProviderOperation> articleMedias = buildAllMediaResponseOfArticle(context,
                                articleInfo.getArticleBean().getMedias(), articleInfoId);
                        if (articleMedias != null) {
                            operations.addAll(articleMedias);
                        }
                    }
                }
            }
            // Insert or Update article operations in database
            if (!operations.isEmpty()) {
                // applyBatch runs the operations in list order against the provider registered
                // under this authority, which has to match the provider's declared authority.
                // withYieldAllowed on each operation lets the provider yield its transaction
                // between operations during a long batch.
                context.getContentResolver()
                        .applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operations);
                operations.clear();
            }
            Log.v("VANS:", "All Articles Parsing end");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Points every note whose selected_article_info_id is this article at issuePii, so notes of an
     * article already stored follow it to the issue in the response. Errors are printed and
     * ignored, letting insertOrUpdateArticles carry on building its batch.
     */
    private void updateArticleInNotesTable(Context context, String articleInfoId, String issuePii) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("issue_pii", issuePii);
            SQLiteDatabase database = DBHelper.getInstance(context).getWritableDatabase();
            database.update("highlight_object", cv, "selected_article_info_id=?", new String[]{articleInfoId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Completable.fromAction without subscribeOn runs the action on the thread that calls
     * subscribe, so this provider update blocks the caller until it finishes. isBookmarked is
     * written as given, while a bookmarkedDate of 0 or less leaves the stored
     * bookmark_created_date as it was.
     */
    public void updateArticleBookmarkInDb(Context context, int isBookmarked, long bookmarkedDate, String articleInfoId) {
        Completable.fromAction(() -> {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("is_bookmarked", isBookmarked);
                    if (bookmarkedDate > 0) {
                        contentValues.put("bookmark_created_date", bookmarkedDate);
                    }
                    // String.valueOf sends a null id as the text "null" rather than failing on a
                    // null selection argument.
                    context.getContentResolver()
                            .update(JBSMContract.ArticleTable.CONTENT_URI, contentValues, "article_info_id= ?",
                                    new String[]{String.valueOf(articleInfoId)});
                })
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Updates the bookmark status and date of article using Rx
     *
     * @param context             Application Context
     * @param isArticleBookmarked True if bookmarked
     * @param articleInfoId       Selected Article PII
     */
    public void updateArticleBookmarkStatus(Context context, boolean isArticleBookmarked, String articleInfoId) {
        // Runs on the computation scheduler, so the method returns before the row changes.
        // Removing a bookmark writes 0 to bookmark_created_date, which is also the sort key of
        // bookmark list type 4 in getQueryForArticleListForSelectedInfoIds.
        Completable.fromAction(() -> {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("is_bookmarked", isArticleBookmarked ? 1 : 0);

                    // The date is the current time in milliseconds, read when the action runs on
                    // the scheduler rather than when the method is called.
                    Calendar calendar = Calendar.getInstance();
                    contentValues.put("bookmark_created_date",
                            isArticleBookmarked ? calendar.getTimeInMillis() : 0L);
                    context.getContentResolver()
                            .update(JBSMContract.ArticleTable.CONTENT_URI,
                                    contentValues,
                                    "article_info_id=?",
                                    new String[]{articleInfoId});
                })
                .subscribeOn(Schedulers.computation())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Starts a new thread and updates download status of given article
     *
     * @param context                 Application Context
     * @param articleInfoId           Article PII
     * @param isSupplementDownloaded  True to also update supplement download status
     * @param isAbsSupplementDownload True to also update abs supplement download status
     */
    public void updateArticleDownloadStatus(Context context, String articleInfoId, boolean isSupplementDownloaded,
                                            boolean isAbsSupplementDownload) {
        // Writes straight to the article table through DBHelper rather than through the content
        // provider, on the computation scheduler. The same value 42 goes to download_status and,
        // when requested, to the two supplement flags; getRemainingIssueArticlesInProgress counts
        // rows holding 42 or 43, so an article passed here is counted there until its status
        // changes again.
        Completable.fromAction(() -> {
                    ContentValues cv = new ContentValues();
                    Integer status = 42;
                    cv.put("download_status", status);
                    if (isSupplementDownloaded) {
                        cv.put("is_supplement_downloaded", status);
                    }
                    if (isAbsSupplementDownload) {
                        cv.put("is_abs_supplement_downloaded", status);
                    }
                    DBHelper.getInstance(context).getWritableDatabase()
                            .update("article",
                                    cv, "article_info_id=?",
                                    new String[]{articleInfoId});
                })
                .subscribeOn(Schedulers.computation())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Updates article pdf size in table useful for calculating the space used by the articles
     *
     * @param context         Application Context
     * @param articleInfoId   Article PII of particular Article
     * @param fullTextPdfSize PDF Bytes of article
     */
    public boolean updateArticlePdfSizeInDb(Context context, String articleInfoId, long fullTextPdfSize) {
        // The size is handed to JBSMSharedPreference.saveFulltextSize before the update and
        // whatever its outcome, so the preference is touched even when no file_size row matches
        // and false is returned.
        ContentValues cv = new ContentValues();
        cv.put("unzipped_pdf_filesize", fullTextPdfSize);
        JBSMSharedPreference.INSTANCE.saveFulltextSize(context, fullTextPdfSize);
        try {
            // True only when at least one file_size row for the article changed; no matching row,
            // or an exception from the provider, gives false.
            return context.getContentResolver()
                    .update(JBSMContract.FileSizeTable.CONTENT_URI, cv, "article_info_id=?",
                            new String[]{articleInfoId}) > 0;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Parses entire Article Media File Sizes, like fulltext, supplements, PDF and Abstract supplements as content values
     *
     * @param article   single article response contains all the fields
     * @param journalId primary key of journal
     * @return Parsed values in the form of Content Values in key-value pairs
     */
    private ContentValues getContentValuesForArticleFileSize(ArticleInfo article, int journalId) {
        // Only the sizes from the response are written. unzipped_pdf_filesize is set by
        // updateArticlePdfSizeInDb and the unzipped columns are zeroed on deletion; because an
        // update touches only the columns listed here, those values survive a refresh of the same
        // article.
        ContentValues cv = new ContentValues();
        cv.put("journal_id", journalId);
        cv.put("issue_pii", article.getIssuePII());
        cv.put("article_info_id", article.getArticleInfoId());
        cv.put("fulltext_article_size", article.getArticleBean().getFulltextFileSize());
        cv.put("supplement_size", article.getArticleBean().getSupplementFileSize());
        cv.put("pdf_filesize", article.getArticleBean().getPdfFileSize());
        cv.put("filesize_abs_suppl", article.getArticleBean().getAbsSupplementFileSize());
        return cv;
    }

    /**
     * Parses entire Article object, fields like article type, doi, media and its type, section id, abstract and article Id
     *
     * @param newArticleInfo single article object contains all the fields
     * @param journalId      primary key of journal
     * @return Parsed values in the form of Content Values in key-value pairs
     */
    private ContentValues getContentValuesOfArticles(ArticleInfo newArticleInfo, int journalId) {
        // Maps one response article onto article table columns. The values are never empty, so
        // insertOrUpdateArticles always queues an operation for it. Several flags are read from
        // the ArticleBean and others from the ArticleInfo wrapper, so both must be filled before
        // this runs.
        ContentValues cv = new ContentValues();
        cv.put("_id", newArticleInfo.getArticleId());
        cv.put("title", newArticleInfo.getTitle());
        cv.put("author", newArticleInfo.getAuthors());
        cv.put("html", newArticleInfo.getArticleBean().getHtmlFileName());
        cv.put("date_of_release", newArticleInfo.getArticleBean().getDateOfRelease());
        cv.put("has_abs_supplement", newArticleInfo.getArticleBean().isAbsSupplement());
        cv.put("type", newArticleInfo.getArticleBean().getArticleType());
        cv.put("pdf", newArticleInfo.getArticleBean().getPdfFileName());
        cv.put("keywords", newArticleInfo.getArticleBean().getKeywords());
        cv.put("article_in_press", newArticleInfo.getArticleBean().isAip());
        cv.put("page_range", newArticleInfo.getPageRange());
        cv.put("journal_id", journalId);
        cv.put("article_info_id", newArticleInfo.getArticleInfoId());
        cv.put("sequence_no", newArticleInfo.getSequenceNumber());
        cv.put("doi", newArticleInfo.getDoi());
        cv.put("doi_link", newArticleInfo.getDoiLink());
        // version is written as an empty string on every insert and update.
        cv.put("version", "");
        cv.put("has_supplements", newArticleInfo.getArticleBean().isSupplement());
        cv.put("is_abstract_present", newArticleInfo.getIsAbstractPresent());
        cv.put("citation_text", newArticleInfo.getCitationText());
        cv.put("is_cme_article", newArticleInfo.isCmeArticle());
        cv.put("copyright_information", newArticleInfo.getCopyrightInformation());
        cv.put("issue_pii", newArticleInfo.getIssuePII());
        cv.put("issue_id", newArticleInfo.getIssueId());
        cv.put("lancet_article_type", newArticleInfo.getArticleBean().getLancetArticleType());
        cv.put("lancet_article_color", newArticleInfo.getArticleBean().getLancetArticleColor());
        cv.put("lancet_article_color_name", newArticleInfo.getArticleBean().getLancetArticleColorName());
        cv.put("has_videos", newArticleInfo.getArticleBean().isHasVideo());
        cv.put("has_audios", newArticleInfo.getArticleBean().isHasAudio());
        cv.put("has_figures", newArticleInfo.getArticleBean().isHasImage());
        cv.put("has_documents", newArticleInfo.getArticleBean().isHasOthers());
        cv.put("has_abstract_image", newArticleInfo.getHasAbstractImage());
        cv.put("has_tables", newArticleInfo.getHasTable());
        // Sub types are stored already joined with "####" by parseAndGetArticleSubType; the cursor
        // readers hand that joined text back unchanged.
        cv.put("article_sub_type", parseAndGetArticleSubType(newArticleInfo.getArticleBean()));
        // Reads the flag set just before in insertOrUpdateArticles, not anything from the server
        // response.
        cv.put("article_was_aip", newArticleInfo.wasAip());
        return cv;
    }

    /**
     * Parses entire media related data for single media
     *
     * @param media         single media object contains all the fields
     * @param articleInfoId Article PII of single media
     * @param increment     Offset added to the current time to build a unique id
     * @return Parsed values in the form of Content Values in key-value pairs
     */
    private ContentValues parseArticleMedia(ArticleMediaBean media, String articleInfoId, int increment) {
        // Media rows carry no server id, so an id is generated per call; insertOrUpdateArticles
        // matches stored media by title instead.
        ContentValues cv = new ContentValues();
        cv.put("article_info_id", articleInfoId);
        cv.put("media_type_id", media.getMediaType());
        cv.put("media_caption", media.getMediaCaption());
        cv.put("media_thumb_image_name", media.getMediaThumbImageName());
        cv.put("media_title", media.getMediaFileName());
        cv.put("media_text", media.getMediaText());
        // The row id is the current time in milliseconds plus the media's position in its list, so
        // items built in one loop get distinct ids even within one millisecond: at time T the
        // first three items get T, T+1 and T+2. An update also rewrites the stored _id with this
        // new value.
        cv.put("_id", System.currentTimeMillis() + increment);   // Send increment value to prevent current time duplication
        cv.put("shareable", media.isShareable());
        cv.put("media_seq", media.getSequence());
        cv.put("is_fulltext_asset", media.isFullTextAsset());
        cv.put("media_file_duration", media.getMediaFileDuration());
        cv.put("media_file_size", media.getMediaFileSize());
        return cv;
    }

    /**
     * Parses entire Reference related data for single reference
     *
     * @param reference     single reference has id, section id, title and modified time
     * @param articleInfoId Article PII of single reference
     * @return Parsed values in the form of Content Values in key-value pairs
     */
    private ContentValues parseArticleReference(ReferenceBean reference, String articleInfoId) {
        // A null reference gives an empty ContentValues, which buildAllReferencesResponseOfArticle
        // treats as nothing to write.
        ContentValues cv = new ContentValues();
        if (reference != null) {
            cv = new ContentValues();
            // _id is the server reference id; stored rows are matched on it together with
            // article_info_id.
            cv.put("_id", reference.getReferenceId());
            cv.put("section_id", reference.getSectionId());
            cv.put("section_title", reference.getSectionTitle());
            // is_this_sub_section is what getArticleOutlineList filters on, with the value 1, to
            // build an article's outline.
            cv.put("is_this_sub_section", reference.isSubSection());
            cv.put("article_info_id", articleInfoId);
            cv.put("last_modified", reference.getLastModified());
        }
        return cv;
    }

    /**
     * Builds entire references operation of single Article PII
     *
     * @param context       Application Context
     * @param references    all references of an article
     * @param articleInfoId Article PII of all references
     * @return All valid operations in an array list
     */
    private ArrayList<ContentProviderOperation> buildAllReferencesResponseOfArticle(Context context,
                                                                                    List<ReferenceBean> references,
                                                                                    String articleInfoId) {
        // An empty list returns null so the caller adds nothing; the list itself must not be null.
        if (references.size() == 0) {
            return null;    // return null if references are empty
        }
        int referencesSize = references.size();
        // Stored reference ids are read once per article and checked per item, so each reference
        // becomes an update when its id is already stored for this article and an insert
        // otherwise. Two items with the same new id in one response both become inserts.
        Collection<Integer> articleReferences = getReferencesListOfArticle(context, articleInfoId);    // Get all previously added references of the article
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(referencesSize);
        for (int itemPosition = 0; itemPosition < referencesSize; itemPosition++) {
            ReferenceBean reference = references.get(itemPosition);
            if (reference != null) {
                ContentValues cv = parseArticleReference(reference, articleInfoId);
                if (cv != null && cv.size() != 0) {
                    ContentProviderOperation.Builder articleReferenceOperations;
                    int referenceId = reference.getReferenceId();
                    // The update selection uses both the reference id and the article id, so equal
                    // reference ids under other articles are not touched.
                    if (articleReferences.contains(referenceId)) {
                        articleReferenceOperations = ContentProviderOperation.newUpdate(JBSMContract.ArticleReferenceTable.CONTENT_URI)
                                .withValues(cv)
                                .withSelection("_id = ? AND article_info_id = ?",
                                        new String[]{Integer.toString(referenceId), articleInfoId});
                    } else {
                        articleReferenceOperations = ContentProviderOperation.newInsert(JBSMContract.ArticleReferenceTable.CONTENT_URI)
                                .withValues(cv);
                    }
                    // Yield is allowed on every reference operation, matching the article
                    // operations in the same batch.
                    operations.add(articleReferenceOperations
                            .withYieldAllowed(true)
                            .build());
                }
            }
        }
        return operations;
    }

    /**
     * Builds entire media related operation of single Article PII
     *
     * @param context       Application Context
     * @param mediaList     all media of an article
     * @param articleInfoId Article PII of all media
     * @return All valid operations in an array list
     */
    private ArrayList<ContentProviderOperation> buildAllMediaResponseOfArticle(Context context,
                                                                               List<ArticleMediaBean> mediaList,
                                                                               String articleInfoId) {
        // An empty list returns null so the caller adds nothing; the list itself must not be null.
        if (mediaList.size() == 0) {
            return null;    // return null if media are empty
        }
        // Media are matched by file name rather than by _id, because parseArticleMedia generates a
        // new time-based _id on every call.
        Collection<String> mediaTitles = getMediaListOfArticle(context, articleInfoId);   // Get all previously added media of Article PII
        int mediaListSize = mediaList.size();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(mediaListSize);
        for (int itemPosition = 0; itemPosition < mediaListSize; itemPosition++) {
            ArticleMediaBean media = mediaList.get(itemPosition);
            if (media != null) {
                // itemPosition is the offset that keeps the generated _id values of this article's
                // media apart.
                ContentValues contentValues = parseArticleMedia(media, articleInfoId, itemPosition);
                if (contentValues.size() != 0) {
                    ContentProviderOperation.Builder mediaOperations;
                    String mediaTitle = media.getMediaFileName();
                    // media_title holds getMediaFileName() in parseArticleMedia, so the lookup,
                    // the update selection and the stored title all use the same value. Two items
                    // with the same new file name in one response both become inserts.
                    if (mediaTitles.contains(mediaTitle)) {
                        mediaOperations = ContentProviderOperation.newUpdate(JBSMContract.ArticleMediaTypeTable.CONTENT_URI)
                                .withValues(contentValues)
                                .withSelection("media_title = ? AND article_info_id = ?",
                                        new String[]{mediaTitle, articleInfoId});
                    } else {
                        mediaOperations = ContentProviderOperation.newInsert(JBSMContract.ArticleMediaTypeTable.CONTENT_URI)
                                .withValues(contentValues);
                    }
                    operations.add(mediaOperations
                            .withYieldAllowed(true)
                            .build());
                }
            }
        }
        return operations;
    }

    /**
     * Gets titles of all media already stored for an article
     *
     * @param context       Application Context
     * @param articleInfoId Article PII
     * @return Media titles of the article
     */
    private Collection<String> getMediaListOfArticle(Context context, String articleInfoId) {
        // A blank id returns an empty immutable set without a query; insertOrUpdateArticles only
        // reaches the media builder for non-blank ids.
        if (StringUtils.isBlank(articleInfoId)) {
            return Collections.emptySet();
        }
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                        new String[]{"media_title"},
                        "article_info_id = ?",
                        new String[]{articleInfoId},
                        null);
        if (cursor == null) {
            return Collections.emptySet();
        }
        try {
            Collection<String> mediaTitles = new LinkedHashSet<>();
            // moveToFirst on an empty cursor leaves it after the last row, so isAfterLast is true
            // at once and the loop does not run; the same pattern is used by every reader below.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mediaTitles.add(cursor.getString(0));
                cursor.moveToNext();
            }
            return mediaTitles;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gets ids of all references already stored for an article
     *
     * @param context       Application Context
     * @param articleInfoId Article PII
     * @return Reference ids of the article
     */
    private Collection<Integer> getReferencesListOfArticle(Context context, String articleInfoId) {
        // No blank check here; insertOrUpdateArticles only calls this for non-blank ids.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleReferenceTable.CONTENT_URI,
                        new String[]{"_id"},
                        "article_info_id = ?",
                        new String[]{articleInfoId},
                        null);
        if (cursor == null) {
            return Collections.emptySet();
        }
        try {
            Set<Integer> referenceIds = new LinkedHashSet<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each _id is read as text and parsed with Integer.parseInt so it can be compared
                // with ReferenceBean.getReferenceId() through the boxed Integer set.
                referenceIds.add(Integer.parseInt(cursor.getString(0)));
                cursor.moveToNext();
            }
            return referenceIds;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Converts the articles of an issue response to article info objects
     *
     * @param context           Application Context
     * @param issueArticlesBean Issue articles response
     * @param journalIssn       Issn of the journal
     * @return Article info list for ui
     */
    public List<ArticleInfo> convertArticleResponseToArticleInfoList(Context context, IssueArticlesBean issueArticlesBean,
                                                                     String journalIssn) {
        // One OA lookup for every article pii of the response, keyed by pii; an article missing
        // from the map gets a new empty OAInfo below.
        Map<String, OAInfo> articleOaInfoMap = OaUtils.getOaInfoWithDefault(context,
                Stream.of(issueArticlesBean.getArticles())
                        .map(ArticleBean::getArticlePii)
                        .collect(Collectors.<String, LinkedHashSet<String>>toCollection(LinkedHashSet::new)));
        // Stored download status, notes count and bookmark flag of the issue's articles, keyed by
        // article pii, are copied onto the fresh objects so the list keeps local state that the
        // server response does not carry.
        Map<String, ArticleInfo> articleUpdates = DatabaseQueries.getArticleDownloadStatusNotesAndBookmarkCountUpdates(context,
                issueArticlesBean.getIssuePii());
        OAInfo journalOaInfo = OaUtils.getOaInfoWithDefault(context, journalIssn);
        OAInfo issueOaInfo = OaUtils.getOaInfoWithDefault(context, issueArticlesBean.getIssuePii());
        ArrayList<ArticleInfo> articleInfoList = new ArrayList<>();
        for (ArticleBean articleBean : issueArticlesBean.getArticles()) {
            ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.setArticleBean(articleBean);
            // containsKey is checked first so an absent pii yields a fresh OAInfo instead of null,
            // which the visibility call on the next line reads from.
            articleInfo.setOaInfo(articleOaInfoMap.containsKey(articleBean.getArticlePii())
                    ? articleOaInfoMap.get(articleBean.getArticlePii()) : new OAInfo());
            articleInfo.setOAVisible(OaUtils.isOpenAccessArticle(journalOaInfo.getOaIdentifier(),
                    issueOaInfo.getOaIdentifier(), articleInfo.getOaInfo().getOaIdentifier()));
            // A non-blank Lancet type wins over the plain type and also sets the section colour;
            // otherwise the colour stays unset. For example a type of "Research" with a Lancet
            // type of "Articles" yields "Articles".
            String articleType;
            if (StringUtils.isBlank(articleBean.getLancetArticleType())) {
                articleType = articleBean.getArticleType();
            } else {
                articleInfo.setSectionColor(articleBean.getLancetArticleColor());
                articleType = articleBean.getLancetArticleType();
            }
            articleInfo.setType(articleType);
            articleInfo.setSubType(parseAndGetArticleSubType(articleBean));
            // Only articles already stored take part in the merge; new ones keep ArticleInfo's
            // defaults for download status, notes count and bookmark flag.
            if (articleUpdates != null && !articleUpdates.isEmpty()
                    && articleUpdates.containsKey(articleBean.getArticlePii())) {
                ArticleInfo storedArticleInfo = articleUpdates.get(articleBean.getArticlePii());
                if (storedArticleInfo != null) {
                    articleInfo.setDownloadStatus(storedArticleInfo.getDownloadStatus());
                    articleInfo.setNotesCount(storedArticleInfo.getNotesCount());
                    articleInfo.setArticleBookmarked(storedArticleInfo.isArticleBookmarked());
                }
            }
            // Counts run only when the response flags audio or video; otherwise the counts keep
            // ArticleInfo's defaults. Types are compared ignoring case, so media typed "audio",
            // "VIDEO" and "Image" give an audio count of 1 and a video count of 1. getMediaType()
            // must not be null for any media.
            if (articleBean.isHasAudio() || articleBean.isHasVideo()) {
                int audioCount = 0;
                int videoCount = 0;
                for (ArticleMediaBean mediaBean : articleBean.getMedias()) {
                    if (mediaBean.getMediaType().equalsIgnoreCase(MEDIA_TYPE_AUDIO)) {
                        audioCount++;
                        continue;
                    }
                    if (mediaBean.getMediaType().equalsIgnoreCase(MEDIA_TYPE_VIDEO)) {
                        videoCount++;
                    }
                }
                // Counts are stored as strings, the same form in which the cursor readers take
                // audio_count and video_count.
                articleInfo.setAudioCount(String.valueOf(audioCount));
                articleInfo.setVideoCount(String.valueOf(videoCount));
            }
            articleInfoList.add(articleInfo);
        }
        return articleInfoList;
    }

    /**
     * Joins all sub types of an article separated by "####"
     *
     * @param articleBean Article response
     * @return Joined sub type
     */
    public String parseAndGetArticleSubType(ArticleBean articleBean) {
        // Joins in three steps, each adding "####" only when both sides are non-blank: subType
        // with subType2, then that with subType3, then that with subType4. Example: "A", "B",
        // blank, "D" gives "A####B", subType3 then takes "A####B", and the result is
        // "A####B####D". A non-blank subType3 or subType4 with everything before it blank is
        // carried forward alone. With all four blank the first value is returned as it came,
        // possibly null or blank.
        String subType = articleBean.getArticleSubType();
        String subType2 = articleBean.getArticleSubType2();
        String subType3 = articleBean.getArticleSubType3();
        String subType4 = articleBean.getArticleSubType4();
        if (StringUtils.isNotBlank(subType2)) {
            if (StringUtils.isNotBlank(subType)) {
                subType = subType + "####" + subType2;
            } else {
                subType = subType2;
            }
        }
        if (StringUtils.isNotBlank(subType3)) {
            if (StringUtils.isNotBlank(subType)) {
                subType3 = subType + "####" + subType3;
            }
        } else {
            subType3 = subType;
        }
        if (StringUtils.isNotBlank(subType4)) {
            if (StringUtils.isNotBlank(subType3)) {
                subType4 = subType3 + "####" + subType4;
            }
        } else {
            subType4 = subType3;
        }
        return subType4;
    }

    // ****************************************************************************************
    // ************************************** DB QUERIES **************************************
    // ****************************************************************************************

    /**
     * Gets all the issue articles for given issuePII
     *
     * @param context       Application Context
     * @param journalIssn   Issn of Journal for which articles need to be fetched
     * @param issuePII      Respective Issue of a Journal to get the article list
     * @param limitedNumber Limits the no of articles to be fetched from the database
     * @return List<ArticleInfo> issue articles from database
     */
    public List<ArticleInfo> getIssueArticlesFromDb(Context context, String journalIssn, String issuePII, String limitedNumber) {
        // Journal and issue OA info are looked up once and shared by every row.
        OAInfo journalOaInfo = OaUtils.getOaInfoWithDefault(context, journalIssn);
        OAInfo issueOaInfo = OaUtils.getOaInfoWithDefault(context, issuePII);
        // A null articleInfoId selects the whole issue, and a null limit leaves out LIMIT; rows
        // come back in sequence_no order.
        String queryForArticles = new ArticleHelper().getQueryForArticles(issuePII, null, limitedNumber);
        Cursor cursor = DBHelper.getInstance(context.getApplicationContext())
                .getReadableDatabase()
                .rawQuery(queryForArticles, null);
        if (cursor == null) {
            return new ArrayList<>(1);
        }
        try {
            // getCount() runs the query here, before the loop, to size the list.
            List<ArticleInfo> issueArticles = new ArrayList<>(cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // The cursor is positioned by this loop; the reader only reads the current row.
                ArticleInfo articleInfo = getArticleInfoDetailsFromCursor(context, cursor, journalIssn, journalOaInfo, issueOaInfo);
                // For issue lists the OA flag stays up only when neither the whole journal nor the
                // whole issue is open access and the per-article rule in
                // getArticleInfoDetailsFromCursor already said visible, so articles of a fully
                // open issue all come back with the flag down.
                articleInfo.setOAVisible(!OaUtils.isJournalOpenAcess(journalOaInfo.getOaIdentifier()) && !OaUtils.isOpenAccessIssue(journalOaInfo.getOaIdentifier(), issueOaInfo.getOaIdentifier()) && articleInfo.isOAVisible());
                issueArticles.add(articleInfo);
                cursor.moveToNext();
            }
            return issueArticles;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gets most read articles of given Journal Id
     *
     * @param context       ApplicationContext
     * @param journalIssn   Issn of Journal for which articles need to be fetched
     * @param journalId     Primary key of Journal in database
     * @param limitedNumber Limits the no of articles to be fetched from the database
     * @return List<ArticleInfo> most read article list
     */
    public List<ArticleInfo> getMostReadArticlesFromDb(Context context, String journalIssn, int journalId, String limitedNumber) {
        OAInfo journalOaInfo = OaUtils.getOaInfoWithDefault(context, journalIssn);
        // rawQuery on the readable database bypasses the content provider; the SQL comes from
        // getQueryForMostReadArticles with this journal id and limit.
        Cursor cursor = DBHelper.getInstance(context)
                .getReadableDatabase()
                .rawQuery(new ArticleHelper().getQueryForMostReadArticles(journalId, limitedNumber), null);
        try {
            // An empty or null result returns an immutable empty list, so callers must not add to
            // it; the same holds for the other readers that return Collections.emptyList().
            if (cursor == null || cursor.getCount() < 1) {
                return Collections.emptyList();
            }
            // Issue OA info is fetched in one call for every issue_pii of the cursor and looked up
            // per row; moveToFirst follows, so whatever position prepareKeysForOaInfo leaves the
            // cursor in does not matter.
            Map<String, OAInfo> issueOaInfoWithDefaults = OaUtils.getOaInfoWithDefault(context, OaUtils.prepareKeysForOaInfo(cursor, "issue_pii"));

            List<ArticleInfo> mostReadArticleList = new ArrayList<>(cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // An issue_pii absent from the map gives null here, which the shared reader treats
                // as the AiP case.
                OAInfo issueOaInfo = issueOaInfoWithDefaults.get(cursor.getString(cursor.getColumnIndex("issue_pii")));
                ArticleInfo articleInfo = getArticleInfoDetailsFromCursor(context, cursor, journalIssn, journalOaInfo, issueOaInfo);
                String releaseDateDisplay = cursor.getString(cursor.getColumnIndex("release_date_display"));
                String releaseDateAbbrDisplay = cursor.getString(cursor.getColumnIndex("release_date_abbr_display"));
                // AppUtils.getIssueDate picks between the abbreviated and the full issue date
                // depending on whether the device is a tablet.
                articleInfo.setReleaseDateDisplay(AppUtils.getIssueDate(AppUtils.isTablet(context), releaseDateAbbrDisplay, releaseDateDisplay));
                articleInfo.setIssueDate(cursor.getString(cursor.getColumnIndex("date")));
                articleInfo.setIssueNo(cursor.getString(cursor.getColumnIndex("issue_no")));
                articleInfo.setIssueVol(cursor.getString(cursor.getColumnIndex("vol_no")));
                // Marking every row as a top article keeps the most-read origin on the object for
                // later screens.
                articleInfo.setTopArticle(true);
                // Unlike issue lists, the flag here is raised when the issue is open access or
                // when the per-article rule already said visible.
                articleInfo.setOAVisible(OaUtils.isOpenAccessIssue(journalOaInfo.getOaIdentifier(), issueOaInfo.getOaIdentifier()) || articleInfo.isOAVisible());
                mostReadArticleList.add(articleInfo);

                cursor.moveToNext();
            }
            return mostReadArticleList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gets AiP articles of a respective Journal
     *
     * @param context       Application Context
     * @param journalIssn   Issn of Journal for which articles need to be fetched
     * @param journalId     Primary key of Journal in database
     * @param limitedNumber Limits the no of articles to be fetched from the database
     * @return List<ArticleInfo> all aip articles
     */
    public List<ArticleInfo> getAipArticlesFromDb(Context context, String journalIssn, int journalId, String limitedNumber) {
        OAInfo journalOaInfo = OaUtils.getOaInfoWithDefault(context, journalIssn);

        // The query is built on this instance, with a null article id so every AiP article of the
        // journal is selected, newest release first.
        Cursor cursor = DBHelper.getInstance(context)
                .getReadableDatabase()
                .rawQuery(getQueryForArticleInPress(journalId, null, limitedNumber), null);

        try {
            if (cursor == null || cursor.getCount() < 1) {
                return Collections.emptyList();
            }
            List<ArticleInfo> aipArticles = new ArrayList<>(cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // A null issue OA info makes getArticleInfoDetailsFromCursor use the AiP rule,
                // OaUtils.isOpenAccessAip, which looks only at the journal and article
                // identifiers.
                ArticleInfo articleInfo = getArticleInfoDetailsFromCursor(context, cursor, journalIssn, journalOaInfo, null);
                aipArticles.add(articleInfo);
                cursor.moveToNext();
            }
            return aipArticles;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get all articles of the given article info ids for the article detail screen
     *
     * @param context       Application context
     * @param listTag       Type of the list the articles are opened from
     * @param articleIdList pii of articles
     * @return all articles from list
     */
    public List<Object> getArticleListForArticleDetailFromSelectedArticleInfoIds(Context context, int listTag, List<String> articleIdList) {
        // The whole SQL statement built by getQueryForArticleListForSelectedInfoIds is passed as
        // the selection of ARTICLES_JOIN_MEDIA_URI, with no projection and no selection arguments.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleTable.ARTICLES_JOIN_MEDIA_URI, null,
                        getQueryForArticleListForSelectedInfoIds(listTag, articleIdList), null, null);
        // A null cursor returns a small mutable list rather than an immutable one.
        if (cursor == null) {
            return new ArrayList<>(1);
        }
        try {
            return getArticleDetailScreenListFromCursor(context, cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Builds a select over article a, issue b and journal c, with extra joins and ordering chosen
     * by listType. Type 3 adds notes through highlight_object h, type 5 adds top_articles mr;
     * types 1, 2, 8, 6 and 4 only choose an ordering, and any other value adds no join and no
     * ORDER BY. The selected ids are inlined by toSqlInList.
     */
    private String getQueryForArticleListForSelectedInfoIds(int listType, List<String> articleIdList) {
        StringBuilder builder = new StringBuilder("Select *, a.download_status, a.date_of_release, b.vol_no, b.date, b.release_date_abbr_display, b.release_date_display, b.issue_no, c.aip_title, c.issn, c.name, c.acess_type, c.banner_portrait_ad_ipad, c.banner_portrait_ad_iPhone, c.journal_type, ")
                .append(listType == 3 ? "a._id article_id, c." : "c.")
                .append("sky_crapper_portrait_ad_ipad")
                .append(" FROM ")
                .append("article")
                .append(" a left join issue b on a.issue_pii= b.issue_pii left join ")
                .append("journal")
                .append(" c on a.journal_id= c._id");
        // Type 3 joins each note of the article, so an article with several notes yields one row
        // per note.
        if (listType == 3) {
            builder.append(" left join highlight_object h on h.selected_article_info_id = a.article_info_id ");
        } else if (listType == 5) {
            builder.append(" left join ")
                    .append("top_articles")
                    .append(" mr on mr.")
                    .append("article_info_id")
                    .append(" = a.")
                    .append("article_info_id")
                    .append(" ");
        }
        // Ids are inlined as escaped literals rather than bound, because the statement travels to
        // the provider as one string with no arguments.
        builder.append(" where a.")
                .append("article_info_id")
                .append(" IN (")
                .append(toSqlInList(articleIdList))
                .append(")");

        // Type 1 keeps the issue's sequence order; the ORDER BY always comes after the WHERE
        // clause built above.
        if (listType == 1) {
            builder.append(" order by a.")
                    .append("sequence_no")
                    .append(" ASC");
        } else if (listType == 2 || listType == 8) {
            // Types 2 and 8 order by the bare date_of_release column and end the statement with a
            // semicolon; type 6 names a.date_of_release and adds no semicolon.
            String releaseDate = " order by date_of_release desc;";
            builder.append(releaseDate);
        } else if (listType == 6) {
            builder.append(" order by a.")
                    .append("date_of_release")
                    .append(" DESC");
        } else if (listType == 4) {
            // Bookmark lists show the latest bookmark first; rows with bookmark_created_date 0
            // sort last.
            String bookMarkDate = " order by a.bookmark_created_date desc;";
            builder.append(bookMarkDate);
        } else if (listType == 3) {
            // This condition follows the IN (...) test, so it is part of WHERE, not of the join:
            // rows whose note belongs to another issue, or that have no note at all and so a null
            // h.issue_pii, are dropped. Notes are then ordered newest id first.
            builder.append(" AND h.issue_pii = a.issue_pii ");
            String orderBYNotesDate = " order by h._id DESC";
            builder.append(orderBYNotesDate);
        } else if (listType == 5) {
            // Type 5 keeps the order in which the top articles are stored in top_articles.
            builder.append(" order by mr.")
                    .append("id")
                    .append(" ASC");
        }
        return builder.toString();
    }

    /**
     * Turns values into a comma-separated list of quoted SQL literals.
     * DatabaseUtils.sqlEscapeString wraps each in single quotes and doubles inner quotes, so ["a",
     * "b'c"] becomes 'a','b''c'.
     */
    private static String toSqlInList(Collection<String> values) {
        // An empty collection yields one empty literal so the surrounding IN (...) stays valid
        // SQL.
        if (values.isEmpty()) {
            return "''";
        }
        StringBuilder inList = new StringBuilder();
        for (String value : values) {
            if (inList.length() > 0) {
                inList.append(',');
            }
            // A null entry is written as an empty literal instead of failing inside
            // sqlEscapeString.
            inList.append(DatabaseUtils.sqlEscapeString(value == null ? "" : value));
        }
        return inList.toString();
    }

    private String getAipArticlesQueryForArticleDetailScreen(List<String> aipArticles) {
        // AiP articles among the given ids, joined with their journal, newest release first; the
        // ids are inlined through toSqlInList.
        String inClause = "(" + toSqlInList(aipArticles) + ")";
        return "Select * from article LEFT JOIN journal on article.journal_id=journal._id WHERE article.article_in_press> 0 AND article.article_info_id IN "
                + inClause + " ORDER BY article.date_of_release DESC";
    }

    private String getMostReadArticlesQueryForArticleDetailScreen(int journalId, List<String> topArticles) {
        // journalId is an int and is concatenated directly. GROUP BY article_info_id folds the
        // repeated rows a top_articles join produces when an article is listed more than once, and
        // rows follow top_articles.id ascending.
        String inClause = "(" + toSqlInList(topArticles) + ")";
        return "Select * from article LEFT JOIN journal on article.journal_id=journal._id LEFT JOIN top_articles on article.article_info_id=top_articles.article_info_id WHERE article.article_info_id IN "
                + inClause + " AND article.journal_id=" + journalId + " GROUP BY article.article_info_id ORDER BY top_articles.id ASC";
    }

    /**
     * Notes List Article Data For Article Screen
     *
     * @param context      Application Context
     * @param notesPiiList All pii of notes articles
     * @return all notes articles for notes screen
     */
    public List<Object> getNotesArticlesDataForArticleDetailScreen(Context context, List<String> notesPiiList) {
        // Notes articles use DatabaseQueries.getNotesDataArticleDetailQuery, sent as the selection
        // of the same joined provider URI as the selected-id list.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleTable.ARTICLES_JOIN_MEDIA_URI, null,
                        DatabaseQueries.getNotesDataArticleDetailQuery(notesPiiList), null, null);
        if (cursor == null) {
            return Collections.emptyList();
        }
        try {
            return getArticleDetailScreenListFromCursor(context, cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get all top articles from database of a Journal with Id
     *
     * @param context     Application Context
     * @param journalId   Id of the selected journal
     * @param topArticles all top articles list
     * @return top articles for ui
     */
    public List<Object> getMostReadArticlesDataForArticleDetailScreenFromDb(Context context, int journalId, List<String> topArticles) {
        // Runs on the raw database, so journal columns such as issn, name and aip_title come
        // straight from the SELECT * over article and journal.
        Cursor cursor = DBHelper.getInstance(context)
                .getReadableDatabase()
                .rawQuery(getMostReadArticlesQueryForArticleDetailScreen(journalId, topArticles), null);
        try {
            if (cursor == null || cursor.getCount() < 1) {
                return Collections.emptyList();
            }
            return getArticleDetailScreenListFromCursor(context, cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gets UI Display data of AiP article from a respective Journal
     *
     * @param context     Application Context
     * @param topArticles all aip articles list
     * @return return aip articles list for ui
     */
    public List<Object> getAipArticlesDataForArticleDetailScreenFromDb(Context context, List<String> topArticles) {
        // The ids are treated as AiP ids: rows without article_in_press above 0 are left out by
        // the query.
        Cursor cursor = DBHelper.getInstance(context)
                .getReadableDatabase()
                .rawQuery(getAipArticlesQueryForArticleDetailScreen(topArticles), null);
        try {
            if (cursor == null || cursor.getCount() < 1) {
                return Collections.emptyList();
            }
            return getArticleDetailScreenListFromCursor(context, cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Get all article info detail using cursor which is queried
     * using articlePii from database
     *
     * @param context       Application Context
     * @param articlePii    Article PII for all oa calculation
     * @param issn          Issn of Journal for which articles need to be fetched
     * @param journalOaInfo OA details of journal
     * @param issueOaInfo   OA details of Issue
     * @param articleOAInfo OA details of article
     * @param isTopArticle  True if it is a top article
     * @return return single article for ui
     */
    public ArticleInfo getArticleInfoDetails(Context context, String articlePii,
                                             String issn, OAInfo journalOaInfo, OAInfo issueOaInfo, OAInfo articleOAInfo, boolean isTopArticle) {
        // Only the first matching row is read. With no matching row moveToFirst fails and the
        // column reads on the cursor throw, so the id is expected to exist, as isArticleExist can
        // check beforehand.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleTable.CONTENT_URI, null,
                        "article_info_id = ?",
                        new String[]{articlePii}, null);
        if (cursor == null) {
            return new ArticleInfo();
        }
        try {
            cursor.moveToFirst();
            ArticleInfo articleInfo = getArticleInfoDetailsFromCursor(context, cursor, issn, journalOaInfo, issueOaInfo);
            // The caller's article OA info replaces the one read from the cursor; issueOaInfo must
            // not be null, because its identifier is read directly on the visibility line.
            articleInfo.setOaInfo(articleOAInfo);
            articleInfo.setTopArticle(isTopArticle);
            // The top-article flag takes part in OaUtils.isOpenAccessIndividualArticle, so the
            // same article can come back with a different visibility from a most-read list than
            // from its issue.
            articleInfo.setOAVisible(OaUtils.isOpenAccessIndividualArticle(journalOaInfo.getOaIdentifier(), issueOaInfo.getOaIdentifier(), articleInfo.getOaInfo().getOaIdentifier(), isTopArticle));
            return articleInfo;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get all article info detail using cursor which is queried using articlePii from database
     * for analytics, where the cursor does not contain all the columns
     *
     * @param context    Application Context
     * @param articlePii Article PII for all oa calculation
     * @param issn       Issn of Journal for which articles need to be fetched
     * @param issuePii   Article's Issue PII
     * @return return single article for ui
     */
    public ArticleInfo getArticleInfoDetailsForAnalytics(Context context, String articlePii,
                                                         String issn, String issuePii) {
        // Same single-row read as getArticleInfoDetails, without top-article handling or OA
        // override; the id is expected to exist.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleTable.CONTENT_URI, null,
                        "article_info_id = ?",
                        new String[]{articlePii}, null);
        if (cursor == null) {
            return new ArticleInfo();
        }
        try {
            cursor.moveToFirst();
            // A blank issuePii keeps the issue OA info null, which switches
            // getArticleInfoDetailsFromCursor to the AiP visibility rule.
            OAInfo issueOAInfo = null;
            if (!StringUtils.isBlank(issuePii)) {
                issueOAInfo = OaUtils.getOaInfoWithDefault(context, issuePii);
            }
            ArticleInfo articleInfo = getArticleInfoDetailsFromCursor(context, cursor, issn, OaUtils.getOaInfoWithDefault(context, issn), issueOAInfo);
            return articleInfo;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the article at the current cursor position
     *
     * @param context       Application Context
     * @param cursor        Cursor positioned at the article
     * @param journalIssn   Issn of the journal
     * @param journalOaInfo OA details of journal
     * @param issueOaInfo   OA details of issue, null for AiP articles
     * @return Article for ui
     */
    public ArticleInfo getArticleInfoDetailsFromCursor(Context context, Cursor cursor, String journalIssn,
                                                       OAInfo journalOaInfo, OAInfo issueOaInfo) {
        // Reads the row the cursor is on without moving it; callers position the cursor. Columns
        // that only some queries select are read behind getColumnIndex != -1 checks so one reader
        // serves the issue, AiP, most-read and table-of-contents queries. title, article_info_id,
        // _id, is_abstract_present, is_bookmarked, download_status, lancet_article_color, author,
        // page_range and article_sub_type are read without a check and must be in every
        // projection.
        ArticleInfo articleInfo = new ArticleInfo();
        articleInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        articleInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
        articleInfo.setArticleId(cursor.getString(cursor.getColumnIndex("_id")));
        articleInfo.setIsAbstractPresent(cursor.getInt(cursor.getColumnIndex("is_abstract_present")));
        // The raw text of is_bookmarked is passed on; ArticleInfo.setArticleBookmarked(String)
        // decides how it maps to the flag.
        String isBookmarked = cursor.getString(cursor.getColumnIndex("is_bookmarked"));
        articleInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
        // The three count columns exist only in the queries that add the correlated subqueries;
        // elsewhere the counts keep ArticleInfo's defaults.
        if (cursor.getColumnIndex(VIDEO_COUNT) != -1) {
            articleInfo.setVideoCount(cursor.getString(cursor.getColumnIndex(VIDEO_COUNT)));
        }
        if (cursor.getColumnIndex(AUDIO_COUNT) != -1) {
            articleInfo.setAudioCount(cursor.getString(cursor.getColumnIndex(AUDIO_COUNT)));
        }
        if (cursor.getColumnIndex(NOTES_COUNT) != -1) {
            articleInfo.setNotesCount(cursor.getInt(cursor.getColumnIndex(NOTES_COUNT)));
        }
        articleInfo.setArticleBookmarked(isBookmarked);
        if (cursor.getColumnIndex("is_article_downloaded") != -1) {
            articleInfo.setArticleDownloaded(cursor.getInt(cursor.getColumnIndex("is_article_downloaded")) > 0);
        }
        // A missing column or blank value becomes "0", so AiP rows, which have no issue, still
        // carry a non-empty issue value.
        articleInfo.setIssuePII(cursor.getColumnIndex("issue_pii") != -1
                && !StringUtils.isBlank(cursor.getString(cursor.getColumnIndex("issue_pii")))
                ? cursor.getString(cursor.getColumnIndex("issue_pii")) : "0");
        articleInfo.setJournalISSN(journalIssn);
        // OaUtils.getOpenAccessInfo builds the article OA info from the current row; the queries
        // here select the a_oa columns of the open_access join for it.
        articleInfo.setOaInfo(OaUtils.getOpenAccessInfo(cursor));
        articleInfo.setSectionColor(cursor.getString(cursor.getColumnIndex("lancet_article_color")));
        int journalOaIdentifier = journalOaInfo.getOaIdentifier();
        // Null issue OA info means AiP: visibility then uses the journal and article identifiers
        // only; otherwise journal, issue and article identifiers all take part.
        articleInfo.setOAVisible(issueOaInfo == null
                ? OaUtils.isOpenAccessAip(journalOaIdentifier, articleInfo.getOaInfo().getOaIdentifier())
                : OaUtils.isOpenAccessArticle(journalOaIdentifier, issueOaInfo.getOaIdentifier(),
                articleInfo.getOaInfo().getOaIdentifier()));
        articleInfo.setAuthors(cursor.getString(cursor.getColumnIndex("author")));
        articleInfo.setPageRange(cursor.getString(cursor.getColumnIndex("page_range")));
        articleInfo.setSubType(cursor.getString(cursor.getColumnIndex("article_sub_type")));
        // The type is set only when lancet_article_type is selected. The Lancet type is used when
        // it equals the journal_type_lancet string resource, ignoring case, and the type column
        // otherwise; getAllArticlesForAnIssueFromDbForToc sets the type again afterwards.
        if (cursor.getColumnIndex("lancet_article_type") != -1) {
            String lancetArticleType = cursor.getString(cursor.getColumnIndex("lancet_article_type"));
            if (StringUtils.isNotBlank(lancetArticleType)
                    && lancetArticleType.equalsIgnoreCase(context.getString(R.string.journal_type_lancet))) {
                articleInfo.setType(cursor.getString(cursor.getColumnIndex("lancet_article_type")));
            } else if (cursor.getColumnIndex("type") != -1) {
                articleInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
            }
        }
        if (cursor.getColumnIndex("has_tables") != -1) {
            articleInfo.setHasTable(cursor.getInt(cursor.getColumnIndex("has_tables")));
        }
        if (cursor.getColumnIndex("has_figures") != -1) {
            articleInfo.setHasFigure(cursor.getInt(cursor.getColumnIndex("has_figures")));
        }
        if (cursor.getColumnIndex("has_abstract_image") != -1) {
            articleInfo.setHasAbstractImage(cursor.getInt(cursor.getColumnIndex("has_abstract_image")));
        }
        if (cursor.getColumnIndex("has_videos") != -1) {
            articleInfo.setHasVideo(cursor.getInt(cursor.getColumnIndex("has_videos")));
        }
        if (cursor.getColumnIndex("has_audios") != -1) {
            articleInfo.setHasAudio(cursor.getInt(cursor.getColumnIndex("has_audios")));
        }
        if (cursor.getColumnIndex("date_of_release") != -1) {
            articleInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));
        }
        if (cursor.getColumnIndex("has_documents") != -1) {
            articleInfo.setHasOtherFiles(cursor.getInt(cursor.getColumnIndex("has_documents")));
        }
        if (cursor.getColumnIndex("citation_text") != -1) {
            articleInfo.setCitationText(cursor.getString(cursor.getColumnIndex("citation_text")));
        }
        // article_in_press counts as AiP only for the value 1; any other number leaves the flag
        // false.
        if (cursor.getColumnIndex("article_in_press") != -1) {
            articleInfo.setAip(cursor.getInt(cursor.getColumnIndex("article_in_press")) == 1);
        }
        // is_supplement_downloaded feeds two fields: a boolean that is true only for the value 1,
        // and the raw integer status.
        if (cursor.getColumnIndex("is_supplement_downloaded") != -1) {
            articleInfo.setSupplementDownloaded(cursor.getInt(cursor.getColumnIndex("is_supplement_downloaded")) == 1);
            articleInfo.setSupplementStatus(cursor.getInt(cursor.getColumnIndex("is_supplement_downloaded")));
        }
        if (cursor.getColumnIndex("lancet_article_color_name") != -1) {
            articleInfo.setLancetArticleColorName(cursor.getString(cursor.getColumnIndex("lancet_article_color_name")));
        }
        if (cursor.getColumnIndex("is_cme_article") != -1) {
            articleInfo.setCmeArticle(1 == cursor.getInt(cursor.getColumnIndex("is_cme_article")));
        }
        if (cursor.getColumnIndex("doi_link") != -1) {
            articleInfo.setDoiLink(cursor.getString(cursor.getColumnIndex("doi_link")));
        }
        if (cursor.getColumnIndex("doi") != -1) {
            articleInfo.setDoi(cursor.getString(cursor.getColumnIndex("doi")));
        }
        if (cursor.getColumnIndex("copyright_information") != -1) {
            articleInfo.setCopyrightInformation(cursor.getString(cursor.getColumnIndex("copyright_information")));
        }
        if (cursor.getColumnIndex("is_article_abstract_downloaded") != -1) {
            articleInfo.setIsAbstractDownloaded(cursor.getInt(cursor.getColumnIndex("is_article_abstract_downloaded")));
        }
        if (cursor.getColumnIndex("has_abs_supplement") != -1) {
            articleInfo.setAbsSupplPresent(cursor.getInt(cursor.getColumnIndex("has_abs_supplement")));
        }
        // article_was_aip is only selected by getQueryForArticles, so issue lists are the ones
        // that carry this flag back.
        if (cursor.getColumnIndex("article_was_aip") != -1) {
            articleInfo.setWasAip(cursor.getInt(cursor.getColumnIndex("article_was_aip")) == 1);
        }
        return articleInfo;
    }

    /**
     * Older reader taking a top-article flag. It returns an empty ArticleInfo for a null, closed
     * or empty cursor, reads issue_pii and journal_id without column checks, and sets visibility
     * through isOpenAccessIndividualArticle, so issueOaInfo must not be null. It reads no type,
     * sub type, lancet_article_color or article_was_aip, and does not default a blank issue_pii to
     * "0".
     */
    @Deprecated
    public ArticleInfo getArticleInfoDetailsFromCursor(Cursor cursor, String journalIssn, OAInfo journalOaInfo,
                                                       OAInfo issueOaInfo, boolean isTopArticle) {
        ArticleInfo articleInfo = new ArticleInfo();
        if (cursor != null && !cursor.isClosed() && cursor.getCount() >= 1) {
            articleInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            articleInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
            articleInfo.setArticleId(cursor.getString(cursor.getColumnIndex("_id")));
            articleInfo.setIsAbstractPresent(cursor.getInt(cursor.getColumnIndex("is_abstract_present")));
            String isBookmarked = cursor.getString(cursor.getColumnIndex("is_bookmarked"));
            articleInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
            articleInfo.setIssuePII(cursor.getString(cursor.getColumnIndex("issue_pii")));
            articleInfo.setJournalId(cursor.getString(cursor.getColumnIndex("journal_id")));
            articleInfo.setJournalISSN(journalIssn);
            if (cursor.getColumnIndex(VIDEO_COUNT) != -1) {
                articleInfo.setVideoCount(cursor.getString(cursor.getColumnIndex(VIDEO_COUNT)));
            }
            if (cursor.getColumnIndex(AUDIO_COUNT) != -1) {
                articleInfo.setAudioCount(cursor.getString(cursor.getColumnIndex(AUDIO_COUNT)));
            }
            if (cursor.getColumnIndex(NOTES_COUNT) != -1) {
                articleInfo.setNotesCount(cursor.getInt(cursor.getColumnIndex(NOTES_COUNT)));
            }
            articleInfo.setArticleBookmarked(isBookmarked);
            articleInfo.setOaInfo(OaUtils.getOpenAccessInfo(cursor));
            articleInfo.setTopArticle(isTopArticle);
            articleInfo.setOAVisible(OaUtils.isOpenAccessIndividualArticle(journalOaInfo.getOaIdentifier(), issueOaInfo.getOaIdentifier(),
                    articleInfo.getOaInfo().getOaIdentifier(), isTopArticle));
            articleInfo.setAuthors(cursor.getString(cursor.getColumnIndex("author")));
            articleInfo.setPageRange(cursor.getString(cursor.getColumnIndex("page_range")));
            if (cursor.getColumnIndex("has_tables") != -1) {
                articleInfo.setHasTable(cursor.getInt(cursor.getColumnIndex("has_tables")));
            }
            if (cursor.getColumnIndex("has_figures") != -1) {
                articleInfo.setHasFigure(cursor.getInt(cursor.getColumnIndex("has_figures")));
            }
            if (cursor.getColumnIndex("has_abstract_image") != -1) {
                articleInfo.setHasAbstractImage(cursor.getInt(cursor.getColumnIndex("has_abstract_image")));
            }
            if (cursor.getColumnIndex("has_videos") != -1) {
                articleInfo.setHasVideo(cursor.getInt(cursor.getColumnIndex("has_videos")));
            }
            if (cursor.getColumnIndex("has_audios") != -1) {
                articleInfo.setHasAudio(cursor.getInt(cursor.getColumnIndex("has_audios")));
            }
            if (cursor.getColumnIndex("date_of_release") != -1) {
                articleInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));
            }
            if (cursor.getColumnIndex("has_documents") != -1) {
                articleInfo.setHasOtherFiles(cursor.getInt(cursor.getColumnIndex("has_documents")));
            }
            if (cursor.getColumnIndex("citation_text") != -1) {
                articleInfo.setCitationText(cursor.getString(cursor.getColumnIndex("citation_text")));
            }
            if (cursor.getColumnIndex("article_in_press") != -1) {
                articleInfo.setAip(cursor.getInt(cursor.getColumnIndex("article_in_press")) == 1);
            }
            if (cursor.getColumnIndex("is_supplement_downloaded") != -1) {
                articleInfo.setSupplementDownloaded(cursor.getInt(cursor.getColumnIndex("is_supplement_downloaded")) == 1);
                articleInfo.setSupplementStatus(cursor.getInt(cursor.getColumnIndex("is_supplement_downloaded")));
            }
            if (cursor.getColumnIndex("lancet_article_color_name") != -1) {
                articleInfo.setLancetArticleColorName(cursor.getString(cursor.getColumnIndex("lancet_article_color_name")));
            }
            if (cursor.getColumnIndex("is_cme_article") != -1) {
                articleInfo.setCmeArticle(1 == cursor.getInt(cursor.getColumnIndex("is_cme_article")));
            }
            if (cursor.getColumnIndex("doi_link") != -1) {
                articleInfo.setDoiLink(cursor.getString(cursor.getColumnIndex("doi_link")));
            }
            if (cursor.getColumnIndex("doi") != -1) {
                articleInfo.setDoi(cursor.getString(cursor.getColumnIndex("doi")));
            }
            if (cursor.getColumnIndex("copyright_information") != -1) {
                articleInfo.setCopyrightInformation(cursor.getString(cursor.getColumnIndex("copyright_information")));
            }
            if (cursor.getColumnIndex("is_article_abstract_downloaded") != -1) {
                articleInfo.setIsAbstractDownloaded(cursor.getInt(cursor.getColumnIndex("is_article_abstract_downloaded")));
            }
            if (cursor.getColumnIndex("has_abs_supplement") != -1) {
                articleInfo.setAbsSupplPresent(cursor.getInt(cursor.getColumnIndex("has_abs_supplement")));
            }
        }
        return articleInfo;
    }

    /**
     * Get count of AiP articles of the selected journal
     *
     * @param context   Application Context
     * @param journalId Selected Journal Id
     * @return Count of AiP articles
     */
    public int getAipTotalArticlesCountFromDb(Context context, int journalId) {
        // The count comes from cursor.getCount() over article_info_id for every AiP row of the
        // journal.
        Cursor cursor = DBHelper.getInstance(context)
                .getReadableDatabase()
                .query(
                        "article",
                        new String[]{"article_info_id"},
                        "article_in_press=1 AND journal_id=?",
                        new String[]{String.valueOf(journalId)}, null, null, null);
        // A null cursor counts as zero articles.
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get count of most read articles of the selected journal
     *
     * @param context   Application Context
     * @param journalId Selected Journal Id
     * @return Count of most read articles
     */
    public int getMostReadTotalArticlesCountFromDb(Context context, int journalId) {
        // Counts top_articles rows of the journal, so an article listed twice is counted twice.
        Cursor cursor = DBHelper.getInstance(context)
                .getReadableDatabase()
                .query(
                        "top_articles",
                        new String[]{"article_info_id"},
                        "journal_id=?",
                        new String[]{String.valueOf(journalId)}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get Size of all downloaded articles and supplement from given article info ids
     *
     * @param context        Application Context
     * @param articleInfoIds Total Downloaded Article Ids
     * @return File size of all downloaded articles supplement and pdf
     */
    public String getDownloadedArticlesFileSize(Context context, List<String> articleInfoIds) {
        int totalDownloadedFullTextSize = 0;
        int index = 0;
        // One query per clause from DatabaseQueries.getInClause; index tells getInClauseParams
        // which part of the id array belongs to that clause.
        for (String articleClause : DatabaseQueries.getInClause(articleInfoIds, "article_info_id")) {
            String[] selectionArgs = DatabaseQueries.getInClauseParams(articleInfoIds.toArray(new String[articleInfoIds.size()]), index);
            // The three unzipped sizes are added in SQL per row and summed here as an int number
            // of bytes before AppUtils.convertBytesToString formats them. Example: rows of
            // 1000+2000+500 and 300+0+0 give 3800.
            Cursor cursor = DBHelper.getInstance(context)
                    .getReadableDatabase()
                    .query(
                            "file_size",
                            new String[]{"unzipped_supplement_size+unzipped_fulltext_article_size+unzipped_pdf_filesize AS column_size_fulltext_with_supplement"},
                            articleClause,
                            selectionArgs,
                            null, null, null);
            // index advances before the null check so a skipped clause does not shift the
            // arguments paired with the next one.
            index++;
            if (cursor == null) {
                continue;
            }

            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    totalDownloadedFullTextSize += cursor.getInt(cursor.getColumnIndex("column_size_fulltext_with_supplement"));
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return AppUtils.convertBytesToString(totalDownloadedFullTextSize);
    }

    /**
     * Get supplement downloaded and total count of an issue
     *
     * @param context  Application Context
     * @param issuePii Respective Issue PII of which total and downloaded count need to be fetched
     * @return Count Of articles and supplements of an Issue
     */
    public ArticlesSupplementsDownloadModel getIssueArticleSupplementDownloadedAndTotalCountInfo(Context context, String issuePii) {
        // The four counts come from the first row of DatabaseQueries.getDownloadCount; an empty or
        // null result returns a model built with the no-argument constructor.
        Cursor cursor = DBHelper.getInstance(context)
                .getReadableDatabase()
                .rawQuery(DatabaseQueries.getDownloadCount(issuePii), null);

        try {
            if (cursor == null || cursor.getCount() < 1) {
                return new ArticlesSupplementsDownloadModel();
            }
            cursor.moveToFirst();
            int totalArticleCount = cursor.getInt(cursor.getColumnIndex("total_article"));
            int totalDownloadedArticles = cursor.getInt(cursor.getColumnIndex("downloaded_article"));
            int totalSupplementsCount = cursor.getInt(cursor.getColumnIndex("total_supplement"));
            // The column is spelled downloaded_supplemets, and the lookup must match that alias
            // exactly.
            int totalDownloadedSupplementsCount = cursor.getInt(cursor.getColumnIndex("downloaded_supplemets"));
            ArticlesSupplementsDownloadModel downloadModel = new ArticlesSupplementsDownloadModel(totalArticleCount, totalDownloadedArticles, totalSupplementsCount, totalDownloadedSupplementsCount);
            return downloadModel;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get note object from database based on notesId which is the primary key in database
     *
     * @param context    Application Context
     * @param noteId     single notesId which is the primary key in database
     * @param articlePii Article PII of the note
     * @return single note object for ui
     */
    public NotesBean getNoteBeanBasedOnNoteId(Context context, String noteId, String articlePii) {
        // The note id is expected to exist in highlight_object; the first row supplies the
        // selected text and the note body, and the article pii only goes into the NotesBean
        // constructor.
        SQLiteDatabase readableDatabase = DBHelper.getInstance(context).getReadableDatabase();
        String noteRawQuery = "select note,select_text from highlight_object where _id = ?";

        NotesBean notesBean = new NotesBean(articlePii);
        // String.valueOf sends a null noteId as the text "null" rather than failing the argument
        // binding.
        Cursor cursor = readableDatabase.rawQuery(noteRawQuery, new String[]{String.valueOf(noteId)});
        try {
            cursor.moveToFirst();
            notesBean.setNotesId(noteId);
            notesBean.setSelectedText(cursor.getString(cursor.getColumnIndex("select_text")));
            notesBean.setNoteText(cursor.getString(cursor.getColumnIndex("note")));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return notesBean;
    }

    /**
     * Use this to get complete article details with journal and issue data for the article detail screen
     *
     * @param context ApplicationContext
     * @param cursor  Cursor object that needs to be parsed
     * @return All Articles of the cursor
     */
    private List<Object> getArticleDetailScreenListFromCursor(Context context, Cursor cursor) {
        // Turns every row of a joined article, issue and journal cursor into an ArticleInfo,
        // moving the cursor from the first row itself. Article columns are read without checks and
        // must be selected; journal and issue columns fall back to an empty string when absent. OA
        // info is filled afterwards in one lookup for all ids.
        List<Object> articleDetailScreenList = new ArrayList<>();
        List<String> articleInfoIds = new ArrayList<>(cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ArticleInfo articleInfo = new ArticleInfo();
            // List type 3 aliases a._id as article_id because highlight_object also has an _id;
            // when that alias is absent the plain _id column is used.
            String articleIdColumn = "article_id";
            if (cursor.getColumnIndex("article_id") == -1) {
                articleIdColumn = "_id";
            }
            articleInfo.setArticleId(cursor.getString(cursor.getColumnIndex(articleIdColumn)));

            articleInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
            articleInfoIds.add(articleInfo.getArticleInfoId());
            articleInfo.setIssuePII(cursor.getString(cursor.getColumnIndex("issue_pii")));
            articleInfo.setJournalId(cursor.getString(cursor.getColumnIndex("journal_id")));
            articleInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
            articleInfo.setSubType(cursor.getString(cursor.getColumnIndex("article_sub_type")));
            articleInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            articleInfo.setAuthors(cursor.getString(cursor.getColumnIndex("author")));
            articleInfo.setPageRange(cursor.getString(cursor.getColumnIndex("page_range")));
            String isBookmarked = cursor.getString(cursor.getColumnIndex("is_bookmarked"));
            articleInfo.setArticleBookmarked(isBookmarked);
            String bookMarkDate = cursor.getString(cursor.getColumnIndex("bookmark_created_date"));
            articleInfo.setBookmarkDate(bookMarkDate);
            articleInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));
            articleInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
            // Any positive has_supplements value counts as having supplements.
            int hasSupplement = cursor.getInt(cursor.getColumnIndex("has_supplements"));
            articleInfo.setHasSuppliments(hasSupplement > 0);
            articleInfo.setArticleDownloaded(cursor.getInt(cursor.getColumnIndex("is_article_downloaded")) > 0);
            articleInfo.setHasFigure(cursor.getInt(cursor.getColumnIndex("has_figures")));
            articleInfo.setHasVideo(cursor.getInt(cursor.getColumnIndex("has_videos")));
            articleInfo.setHasAudio(cursor.getInt(cursor.getColumnIndex("has_audios")));
            articleInfo.setHasOtherFiles(cursor.getInt(cursor.getColumnIndex("has_documents")));
            articleInfo.setCitationText(cursor.getString(cursor.getColumnIndex("citation_text")));
            if (cursor.getColumnIndex("has_tables") != -1) {
                articleInfo.setHasTable(cursor.getInt(cursor.getColumnIndex("has_tables")));
            }
            articleInfo.setAip(cursor.getInt(cursor.getColumnIndex("article_in_press")) == 1);
            articleInfo.setSupplementDownloaded(cursor.getInt(cursor.getColumnIndex("is_supplement_downloaded")) == 1);
            articleInfo.setLancetArticleColorName(cursor.getString(cursor.getColumnIndex("lancet_article_color_name")));
            articleInfo.setSupplementStatus(cursor.getInt(cursor.getColumnIndex("is_supplement_downloaded")));
            int isCmeArticleColumn = cursor.getColumnIndex("is_cme_article");
            // The column index is not checked, so is_cme_article must be selected by every query
            // passed here.
            articleInfo.setCmeArticle(1 == cursor.getInt(isCmeArticleColumn));
            articleInfo.setDoi(cursor.getString(cursor.getColumnIndex("doi")));
            articleInfo.setDoiLink(cursor.getString(cursor.getColumnIndex("doi_link")));
            articleInfo.setCopyrightInformation(cursor.getString(cursor.getColumnIndex("copyright_information")));
            articleInfo.setIssuePII(cursor.getString(cursor.getColumnIndex("issue_pii")));
            articleInfo.setIsAbstractDownloaded(cursor.getInt(cursor.getColumnIndex("is_article_abstract_downloaded")));
            articleInfo.setAbsSupplDownloaded(cursor.getInt(cursor.getColumnIndex("is_abs_supplement_downloaded")));
            articleInfo.setAbsSupplPresent(cursor.getInt(cursor.getColumnIndex("has_abs_supplement")));
            articleInfo.setUpdated(cursor.getInt(cursor.getColumnIndex("Is_Updated")) == 1);
            int journalIssnIndex = cursor.getColumnIndex("issn");
            // The journal columns come from the journal join; an absent column gives an empty
            // string instead of throwing.
            articleInfo.setJournalISSN(journalIssnIndex != -1 ? cursor.getString(journalIssnIndex) : "");
            int journalNameIndex = cursor.getColumnIndex("name");
            articleInfo.setJournalName(journalNameIndex != -1 ? cursor.getString(journalNameIndex) : "");
            int journalTypeIndex = cursor.getColumnIndex("journal_type");
            articleInfo.setJournalType(journalTypeIndex != -1 ? cursor.getString(journalTypeIndex) : "");
            int journalAccessIndex = cursor.getColumnIndex("acess_type");
            articleInfo.setAccessType(journalAccessIndex != -1 ? cursor.getString(journalAccessIndex) : "");
            int journalAdIPhoneIndex = cursor.getColumnIndex("banner_portrait_ad_iPhone");
            articleInfo.setAdIdPhone(journalAdIPhoneIndex != -1 ? cursor.getString(journalAdIPhoneIndex) : "");
            int adIPadColIndex = cursor.getColumnIndex("banner_portrait_ad_ipad");
            articleInfo.setAdIdTablet(adIPadColIndex != -1 ? cursor.getString(adIPadColIndex) : "");
            int journalskyScraperAdIndex = cursor.getColumnIndex("sky_crapper_portrait_ad_ipad");
            articleInfo.setSkyScraperAdId(journalskyScraperAdIndex != -1 ? cursor.getString(journalskyScraperAdIndex) : "");
            int issueNoIndex = cursor.getColumnIndex("issue_no");
            articleInfo.setIssueNo(issueNoIndex != -1 ? cursor.getString(issueNoIndex) : "");
            int issueVolColIndex = cursor.getColumnIndex("vol_no");
            articleInfo.setIssueVol(issueVolColIndex != -1 ? cursor.getString(issueVolColIndex) : "");
            int issueDateIndex = cursor.getColumnIndex("date");
            articleInfo.setIssueDate(issueDateIndex != -1 ? cursor.getString(issueDateIndex) : "");
            int issueReleaseDisplayIndex = cursor.getColumnIndex("release_date_display");
            String issueReleaseDisplay = issueReleaseDisplayIndex != -1 ? cursor.getString(issueReleaseDisplayIndex) : "";
            int abbrItemIndex = cursor.getColumnIndex("release_date_abbr_display");
            String abbrDateText = abbrItemIndex != -1 ? cursor.getString(abbrItemIndex) : "";
            // AiP articles take the journal's aip_title as their action bar title; others get the
            // formatted issue date, which also becomes the release date display. AiP rows get no
            // release date display here.
            if (articleInfo.isAip()) {
                int aipIndex = cursor.getColumnIndex("aip_title");
                String aipName = aipIndex != -1 ? cursor.getString(aipIndex) : "";
                articleInfo.setActionBarTitle(aipName);
            } else {
                String issueDateDisplay = AppUtils.getIssueDate(AppUtils.isTablet(context.getApplicationContext()), abbrDateText, issueReleaseDisplay);
                articleInfo.setActionBarTitle(issueDateDisplay);
                articleInfo.setReleaseDateDisplay(issueDateDisplay);
            }
            articleDetailScreenList.add(articleInfo);
            cursor.moveToNext();
        }
        // One OA lookup covers every id of the cursor, and articles without an entry keep whatever
        // OA info ArticleInfo was created with. The map and id list are cleared afterwards; both
        // are local to this call.
        Map<String, OAInfo> oaInfoMap = OaUtils.getOaInfoWithDefault(context.getApplicationContext(), articleInfoIds);
        // OA assignment
        Stream.of(articleDetailScreenList)
                .map(o -> (ArticleInfo) o)
                .filter((Predicate<ArticleInfo>) item -> oaInfoMap.containsKey(item.getArticleInfoId()))
                .forEach(item -> item.setOaInfo(oaInfoMap.get(item.getArticleInfoId())));
        oaInfoMap.clear();
        articleInfoIds.clear();
        return articleDetailScreenList;
    }

    /**
     * Gets article PIIs of AiP articles of a Journal
     *
     * @param context   Application Context
     * @param journalId Primary key of Journal in Database
     * @return Set of AiP article PIIs
     */
    private Set<String> getArticlePiiSetOfAip(Context context, int journalId) {
        Set<String> articleInfoIds = new HashSet<>();
        // A null context or a journalId of 0 or less gives an empty, mutable set without a query.
        if (context == null || journalId <= 0) {
            return articleInfoIds;
        }
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleTable.CONTENT_URI,
                        new String[]{"article_info_id"},
                        "journal_id = ? AND article_in_press =?",
                        new String[]{Integer.toString(journalId), Integer.toString(1)},
                        null);
        if (cursor == null) {
            return articleInfoIds;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Only ids with article_in_press equal to 1 are collected, the same test
                // getAipTotalArticlesCountFromDb uses.
                articleInfoIds.add(cursor.getString(cursor.getColumnIndex("article_info_id")));
                cursor.moveToNext();
            }
            return articleInfoIds;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gets article PIIs of an issue, or of all articles if no issue is given
     *
     * @param context  Application Context
     * @param issuePii PII of Issue for which articles need to be fetched from database
     * @return Set of article PIIs
     */
    public Set<String> getArticlePiiSetOfIssue(Context context, String issuePii) {
        // A null context returns an immutable empty set.
        if (context == null) {
            return Collections.emptySet();
        }
        Cursor cursor;
        // A blank issuePii selects article_info_id of every article row, which
        // insertOrUpdateArticles then treats as the set of existing articles.
        if (StringUtils.isBlank(issuePii)) {
            cursor = context.getContentResolver()
                    .query(JBSMContract.ArticleTable.CONTENT_URI,
                            new String[]{"article_info_id"},
                            null, null, null);
        } else {
            cursor = context.getContentResolver()
                    .query(JBSMContract.ArticleTable.CONTENT_URI,
                            new String[]{"article_info_id"},
                            "issue_pii = ?",
                            new String[]{issuePii},
                            null);
        }
        if (cursor == null) {
            return Collections.emptySet();
        }
        try {
            Set<String> articleInfoIds = new HashSet<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                articleInfoIds.add(cursor.getString(0));
                cursor.moveToNext();
            }
            return articleInfoIds;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get the given article info ids which are already stored as articles
     *
     * @param context        Application Context
     * @param articleInfoIds List of article PIIs
     * @return Existing article PIIs
     */
    private Collection<String> getArticlesPiiInDb(Context context, Collection<String> articleInfoIds) {
        Collection<String> existingArticleInfoIds = new LinkedHashSet<>();
        // Returns only the given ids that already have an article row, in the order the rows come
        // back, clause by clause; an empty input gives an empty set without a query.
        if (articleInfoIds.size() < 1) {
            return existingArticleInfoIds;
        }

        Cursor cursor;
        int index = 0;
        for (String articleClause : DatabaseQueries.getInClause(articleInfoIds, "article_info_id")) {
            cursor = context.getContentResolver()
                    .query(JBSMContract.ArticleTable.CONTENT_URI,
                            new String[]{"article_info_id"},
                            articleClause,
                            DatabaseQueries.getInClauseParams(articleInfoIds.toArray(new String[articleInfoIds.size()]), index),
                            null);
            // index advances before the null check so a skipped clause does not shift the
            // arguments of the next one.
            index++;
            if (cursor == null) {
                continue;
            }
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    existingArticleInfoIds.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return existingArticleInfoIds;
    }

    /**
     * Checks whether the article exists in database
     *
     * @param context       Application Context
     * @param articleInfoId Article PII
     * @return True if article exist in database
     */
    public boolean isArticleExist(Context context, String articleInfoId) {
        // True when at least one article row has the id; a null cursor counts as absent.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleTable.CONTENT_URI,
                        new String[]{"article_info_id"},
                        "article_info_id = ?",
                        new String[]{articleInfoId},
                        null);
        boolean isExist;
        try {
            isExist = cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Checks whether any article of the issue is present in database
     *
     * @param context  Application Context
     * @param issuePii Issue PII
     * @return True if articles of the issue exist in database
     */
    public boolean isArticleExistsInIssue(Context context, String issuePii) {
        // Selects every column of the matching rows only to count them; a null cursor counts as no
        // articles.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleTable.CONTENT_URI,
                        null,
                        "issue_pii = ?",
                        new String[]{issuePii},
                        null);
        boolean isExist;
        try {
            isExist = cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Checks whether the top article is already present in database
     *
     * @param context       Application Context
     * @param articleInfoId Article PII
     * @return True if this top article exist in database
     */
    public boolean isTopArticleExist(Context context, String articleInfoId) {
        // Checks top_articles across all journals, since only the article id is compared.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.TopArticleTable.CONTENT_URI,
                        new String[]{"article_info_id"},
                        "article_info_id=?",
                        new String[]{articleInfoId},
                        null);
        boolean isExist;
        try {
            isExist = cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Checks whether the article is an AiP article
     *
     * @param context       Application Context
     * @param articleInfoId Article PII
     * @return True if the article is in press
     */
    public boolean isAipArticle(Context context, String articleInfoId) {
        // True only when the article row exists and has article_in_press equal to 1.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleTable.CONTENT_URI,
                        new String[]{"article_in_press"},
                        "article_info_id = ? AND article_in_press = ?",
                        new String[]{articleInfoId, "1"},
                        null);
        boolean isAip;
        try {
            isAip = cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isAip;
    }

    /**
     * Checks whether all the given articles have open access data
     *
     * @param context        Application Context
     * @param articleInfoIds Article PIIs
     * @return True if every article has an open access entry
     */
    public boolean isAllOpenAccessArticles(Context context, Collection<String> articleInfoIds) {
        // Returns false for a null context or no ids. Otherwise it gathers which ids have a
        // key_value row in open_access and compares counts: for ids a, b, c with rows for a and c,
        // 2 differs from 3 and the result is false. Repeated key rows count once because they are
        // gathered in a set.
        if (context == null || articleInfoIds.size() == 0) {
            return false;
        }
        Collection<String> openAccessKeys = new LinkedHashSet<>();
        int index = 0;
        for (String keyClause : DatabaseQueries.getInClause(articleInfoIds, "key_value")) {
            String[] selectionArgs = DatabaseQueries.getInClauseParams(articleInfoIds.toArray(new String[articleInfoIds.size()]), index);
            Cursor cursor = DBHelper.getInstance(context)
                    .getReadableDatabase()
                    .query("open_access", new String[]{"key_value"}, keyClause, selectionArgs, null, null, null);
            index++;
            if (cursor == null) {
                continue;
            }
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    openAccessKeys.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return articleInfoIds.size() == openAccessKeys.size();
    }

    /**
     * Gets top article PIIs of a journal
     *
     * @param context      Application Context
     * @param selectedIssn Selected Journal Id to get the Top Article list
     * @return Set of top PII from the respective journal
     */
    public Set<String> getTopArticlePiiSet(Context context, int selectedIssn) {
        // selectedIssn is compared with journal_id, so it takes the journal's primary key, as
        // insertOrUpdateArticles passes it; 0 or less returns an empty set without a query.
        Set<String> topArticlePiiSet = new HashSet<>();
        if (context == null || selectedIssn <= 0) {
            return topArticlePiiSet;
        }
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.TopArticleTable.CONTENT_URI,
                        new String[]{"article_info_id"},
                        "journal_id = ?",
                        new String[]{Integer.toString(selectedIssn)},
                        null);
        if (cursor == null) {
            return topArticlePiiSet;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                topArticlePiiSet.add(cursor.getString(0));
                cursor.moveToNext();
            }
            return topArticlePiiSet;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gets bookmark status of the given articles
     *
     * @param context        Application Context
     * @param articleInfoIds Article PIIs
     * @return Article info with bookmark status keyed by article PII
     */
    public Map<String, ArticleInfo> getArticlesBookmarkCountUpdates(Context context, List<String> articleInfoIds) {
        Map<String, ArticleInfo> articleUpdates = new HashMap<>();
        int index = 0;
        // One query per clause with the running index, as in the other chunked readers; ids with
        // no article row are simply absent from the map.
        for (String articleClause : DatabaseQueries.getInClause(articleInfoIds, "article_info_id")) {
            Cursor cursor = context.getContentResolver()
                    .query(JBSMContract.ArticleTable.CONTENT_URI,
                            new String[]{"article_info_id", "is_bookmarked"},
                            articleClause,
                            DatabaseQueries.getInClauseParams(articleInfoIds.toArray(new String[articleInfoIds.size()]), index),
                            null);
            index++;
            if (cursor == null) {
                continue;
            }
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String articleInfoId = cursor.getString(cursor.getColumnIndex("article_info_id"));
                    String bookmarkValue = cursor.getString(cursor.getColumnIndex("is_bookmarked"));
                    // Only the text "1", in any case, counts as bookmarked; null, blank or any
                    // other value gives false.
                    boolean isBookmarked = StringUtils.isNotBlank(bookmarkValue) && bookmarkValue.equalsIgnoreCase("1");
                    articleUpdates.put(articleInfoId, new ArticleInfo(articleInfoId, isBookmarked));
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return articleUpdates;
    }

    /**
     * Gets download status, bookmark status and notes count of the given articles
     *
     * @param context        Application Context
     * @param articleInfoIds Article PIIs
     * @return Article info keyed by article PII
     */
    public Map<String, ArticleInfo> getArticlesDownloadStatusNotesAndBookmarkCountUpdates(Context context,
                                                                                         List<String> articleInfoIds) {
        Map<String, ArticleInfo> articleUpdates = new HashMap<>();
        int index = 0;
        for (String articleClause : DatabaseQueries.getInClause(articleInfoIds, "article_info_id")) {
            Cursor cursor = context.getContentResolver()
                    .query(JBSMContract.ArticleTable.CONTENT_URI,
                            new String[]{"article_info_id", "download_status", "is_bookmarked",
                                    "(SELECT  count ( highlight_object._id) FROM highlight_object WHERE highlight_object.selected_article_info_id = article.article_info_id) as notes_count"},
                            articleClause,
                            DatabaseQueries.getInClauseParams(articleInfoIds.toArray(new String[articleInfoIds.size()]), index),
                            null);
            index++;
            if (cursor == null) {
                continue;
            }
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String articleInfoId = cursor.getString(cursor.getColumnIndex("article_info_id"));
                    String bookmarkValue = cursor.getString(cursor.getColumnIndex("is_bookmarked"));
                    boolean isBookmarked = StringUtils.isNotBlank(bookmarkValue) && bookmarkValue.equalsIgnoreCase("1");
                    int downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                    // A repeated article id in the result keeps the last row read, since put
                    // replaces the earlier entry.
                    articleUpdates.put(articleInfoId,
                            new ArticleInfo(articleInfoId, isBookmarked, downloadStatus, cursor.getInt(cursor.getColumnIndex(NOTES_COUNT))));
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return articleUpdates;
    }

    /**
     * Gets notes count of the given articles
     *
     * @param context        Application Context
     * @param articleInfoIds Article PIIs
     * @return Article info with notes count keyed by article PII
     */
    public Map<String, ArticleInfo> getArticlesNotesCountUpdates(Context context, List<String> articleInfoIds) {
        Map<String, ArticleInfo> articleUpdates = new HashMap<>();
        int index = 0;
        for (String articleClause : DatabaseQueries.getInClause(articleInfoIds, "article_info_id")) {
            Cursor cursor = context.getContentResolver()
                    .query(JBSMContract.ArticleTable.CONTENT_URI,
                            new String[]{"article_info_id",
                                    "(SELECT  count ( highlight_object._id) FROM highlight_object WHERE highlight_object.selected_article_info_id = article.article_info_id) as notes_count"},
                            articleClause,
                            DatabaseQueries.getInClauseParams(articleInfoIds.toArray(new String[articleInfoIds.size()]), index),
                            null);
            index++;
            if (cursor == null) {
                continue;
            }
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String articleInfoId = cursor.getString(cursor.getColumnIndex("article_info_id"));
                    // Each entry holds only the id and notes count; other fields of ArticleInfo
                    // keep their defaults.
                    articleUpdates.put(articleInfoId, new ArticleInfo(articleInfoId, cursor.getInt(cursor.getColumnIndex(NOTES_COUNT))));
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return articleUpdates;
    }

    /**
     * Gets release dates of the given articles
     *
     * @param context        Application Context
     * @param articleInfoIds Article PIIs
     * @return Release dates of the articles
     */
    public Collection<String> getReleaseDatesForArticles(Context context, Collection<String> articleInfoIds) {
        // Dates are gathered in a LinkedHashSet, so articles sharing a release date add one entry
        // and the result can be shorter than the id list.
        Collection<String> releaseDates = new LinkedHashSet<>();
        int index = 0;
        for (String articleClause : DatabaseQueries.getInClause(articleInfoIds, "article_info_id")) {
            String[] selectionArgs = DatabaseQueries.getInClauseParams(articleInfoIds.toArray(new String[articleInfoIds.size()]), index);
            Cursor cursor = DBHelper.getInstance(context)
                    .getReadableDatabase()
                    .query("article", new String[]{"date_of_release"}, articleClause, selectionArgs, null, null, null);
            index++;
            if (cursor == null) {
                continue;
            }
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    releaseDates.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return releaseDates;
    }

    /**
     * Gets count of articles of an issue which are still being downloaded
     *
     * @param context  Application Context
     * @param issuePii Issue PII
     * @return Count of articles in progress
     */
    public int getRemainingIssueArticlesInProgress(Context context, String issuePii) {
        // Counts the issue's rows whose download_status is 43 or 42; a null cursor or no row gives
        // 0.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleTable.CONTENT_URI,
                        new String[]{"count(*)"},
                        "issue_pii=? AND (download_status=? OR download_status=?)",
                        new String[]{issuePii, "43", "42"},
                        null);
        if (cursor == null) {
            return 0;
        }
        try {
            if (!cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gets count of articles of an issue
     *
     * @param context  Application Context
     * @param issuePii Issue PII
     * @return Count of articles in the issue
     */
    public int getTotalArticlesInIssue(Context context, String issuePii) {
        // count(article_info_id) skips rows whose article_info_id is null.
        Cursor cursor = DBHelper.getInstance(context)
                .getReadableDatabase()
                .query("article", new String[]{"count(article_info_id)"}, "issue_pii=?", new String[]{issuePii},
                        null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            if (!cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * SQLiteQueryBuilder places the tables string right after FROM, so the WHERE clause rides
     * inside setTables and buildQuery gets no selection. For journalId 7 and limit "10" the
     * statement reads SELECT DISTINCT <columns> FROM article LEFT JOIN open_access a_oa ... WHERE
     * article.article_in_press = 1 AND article.journal_id = 7 ORDER BY article.date_of_release
     * DESC LIMIT 10. A non-blank articleInfoId adds an escaped equality test for that one article.
     */
    public String getQueryForArticleInPress(int journalId, String articleInfoId, String limitedNumber) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        try {
            builder.setDistinct(true);
            builder.setTables(new StringBuilder()
                    .append("article LEFT JOIN open_access a_oa ON a_oa.key_value = article.article_info_id WHERE article.article_in_press = 1 AND article.journal_id = ")
                    .append(journalId)
                    .append(StringUtils.isBlank(articleInfoId) ? "" : " AND article.article_info_id = " + DatabaseUtils.sqlEscapeString(articleInfoId))
                    .toString());
            // The projection is a single entry holding every column as one comma-joined string,
            // including three correlated count subqueries aliased audio_count, video_count and
            // notes_count; buildQuery copies it into the SELECT list as written.
            return builder.buildQuery(new String[]{"article_info_id , has_figures, has_documents, has_videos, has_audios, citation_text, article_in_press, is_supplement_downloaded, is_cme_article, doi_link, copyright_information, doi, lancet_article_color, lancet_article_type, lancet_article_color_name, is_article_downloaded, download_status, is_abstract_present, a_oa.oa_info_html, a_oa.oa_display_sponsor_name, a_oa.oa_identifier, a_oa.oa_since_date, a_oa.oa_status_archive, a_oa.oa_status_display, a_oa.oa_display_license, has_abs_supplement, is_abs_supplement_downloaded, has_abstract_image, is_article_abstract_downloaded, _id, issue_id, article_sub_type, author, page_range, is_bookmarked, bookmark_created_date, date_of_release, has_supplements, journal_id, type, title, (SELECT  count (article_media_type.media_type_id)  FROM article_media_type WHERE article_media_type.media_type_id = 'Audio' AND article_media_type.article_info_id = article.article_info_id ) as audio_count, (SELECT  count (article_media_type.media_type_id)  FROM article_media_type WHERE article_media_type.media_type_id = 'Video' AND article_media_type.article_info_id = article.article_info_id ) as video_count, (SELECT  count ( highlight_object._id) FROM highlight_object WHERE highlight_object.selected_article_info_id = article.article_info_id) as notes_count"},
                    null, null, null, "article.date_of_release DESC", limitedNumber);
        } catch (Exception e) {
            // Any exception is printed and null is returned in place of SQL.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same shape for one issue, ordered by sequence_no. String.valueOf turns a null issuePii into
     * 'null' before escaping. Unlike the AiP query it selects issue_pii and article_was_aip but
     * not has_videos, has_audios, has_documents, citation_text, article_in_press or
     * lancet_article_color_name, so the checked reads in getArticleInfoDetailsFromCursor leave
     * those fields unset on a raw query.
     */
    public String getQueryForArticles(String issuePii, String articleInfoId, String limitedNumber) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setDistinct(true);
        builder.setTables(new StringBuilder()
                .append("article LEFT JOIN open_access a_oa ON a_oa.key_value = article.article_info_id WHERE article.issue_pii = ")
                .append(DatabaseUtils.sqlEscapeString(String.valueOf(issuePii)))
                .append(StringUtils.isBlank(articleInfoId) ? "" : " AND article.article_info_id = " + DatabaseUtils.sqlEscapeString(articleInfoId))
                .toString());
        return builder.buildQuery(new String[]{"article_info_id , issue_pii , article_was_aip , is_article_downloaded , has_figures, download_status, is_abstract_present, a_oa.oa_info_html, copyright_information, a_oa.oa_display_sponsor_name, a_oa.oa_identifier, doi_link, a_oa.oa_since_date, a_oa.oa_status_archive, doi, lancet_article_color, lancet_article_type, has_abs_supplement, is_abs_supplement_downloaded, a_oa.oa_status_display, a_oa.oa_display_license, has_abstract_image, is_article_abstract_downloaded, _id, article_sub_type, author, page_range, is_bookmarked, bookmark_created_date, date_of_release, has_supplements, journal_id, type, title, (SELECT  count (article_media_type.media_type_id)  FROM article_media_type WHERE article_media_type.media_type_id = 'Audio' AND article_media_type.article_info_id = article.article_info_id ) as audio_count, (SELECT  count (article_media_type.media_type_id)  FROM article_media_type WHERE article_media_type.media_type_id = 'Video' AND article_media_type.article_info_id = article.article_info_id ) as video_count, (SELECT  count ( highlight_object._id) FROM highlight_object WHERE highlight_object.selected_article_info_id = article.article_info_id) as notes_count"},
                null, null, null, "article.sequence_no ASC", limitedNumber);
    }

    /**
     * The journal filter sits in the ON clause of the INNER JOIN, and issue i supplies the date
     * and number columns used for the release date display. journalId is concatenated as an int,
     * and rows follow top_articles.id ascending.
     */
    public String getQueryForMostReadArticles(int journalId, String limitedNumber) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setDistinct(true);
        builder.setTables("article,top_articles INNER JOIN top_articles AS tp ON (top_articles.journal_id=" + journalId
                + " AND article.article_info_id=top_articles.article_info_id) LEFT JOIN issue i on article.issue_pii= i.issue_pii LEFT JOIN open_access a_oa ON a_oa.key_value = top_articles.article_info_id");
        return builder.buildQuery(new String[]{"article.article_info_id, article.issue_pii, has_figures, has_documents, has_videos, has_audios, citation_text, article_in_press, is_supplement_downloaded, is_cme_article, doi_link, copyright_information, is_article_abstract_downloaded, is_abs_supplement_downloaded, Is_Updated, is_article_downloaded, article.download_status, is_abstract_present, a_oa.oa_info_html, a_oa.oa_display_sponsor_name, a_oa.oa_identifier, doi_link, a_oa.oa_since_date, a_oa.oa_status_archive, doi, lancet_article_color, lancet_article_type, lancet_article_color_name, i.date, i.vol_no, i.release_date_display, i.release_date_abbr_display, i.issue_no, has_abs_supplement, a_oa.oa_status_display, a_oa.oa_display_license, has_abstract_image, is_article_abstract_downloaded, _id, article.issue_id, article_sub_type, author, article.page_range, is_bookmarked, bookmark_created_date, date_of_release, has_supplements, article.journal_id, type, title, (SELECT  count (article_media_type.media_type_id)  FROM article_media_type WHERE article_media_type.media_type_id = 'Audio' AND article_media_type.article_info_id = article.article_info_id ) as audio_count, (SELECT  count (article_media_type.media_type_id)  FROM article_media_type WHERE article_media_type.media_type_id = 'Video' AND article_media_type.article_info_id = article.article_info_id ) as video_count, (SELECT  count ( highlight_object._id) FROM highlight_object WHERE highlight_object.selected_article_info_id = article.article_info_id) as notes_count"},
                null, null, null, "top_articles.id ASC", limitedNumber);
    }

    /**
     * Gets all articles of an issue for the table of contents
     *
     * @param context            Application Context
     * @param journalIssn        Issn of the journal
     * @param currentIssuePii    Issue PII
     * @param journalType        Type of the journal
     * @param bookMarkedArticles True to get bookmarked articles only
     * @param articlesWithNotes  True to get articles with notes only
     * @param journalOAInfo      OA details of journal
     * @param articleOAInfo      OA details of issue
     * @return Articles of the issue
     */
    public List<ArticleInfo> getAllArticlesForAnIssueFromDbForToc(Context context, String journalIssn,
                                                                  String currentIssuePii, String journalType, boolean bookMarkedArticles,
                                                                  boolean articlesWithNotes, OAInfo journalOAInfo, OAInfo articleOAInfo) {
        // With neither filter the plain issue query runs with no limit; any filter goes to
        // DatabaseQueries.getQueryForIssueTocBookmarkNotesArticles with the two flags.
        String noArticleFilter = null;
        String queryForArticles;
        if (bookMarkedArticles && articlesWithNotes) {
            queryForArticles = DatabaseQueries.getQueryForIssueTocBookmarkNotesArticles(currentIssuePii, true, true);
        } else if (articlesWithNotes) {
            queryForArticles = DatabaseQueries.getQueryForIssueTocBookmarkNotesArticles(currentIssuePii, false, true);
        } else if (bookMarkedArticles) {
            queryForArticles = DatabaseQueries.getQueryForIssueTocBookmarkNotesArticles(currentIssuePii, true, false);
        } else {
            queryForArticles = getQueryForArticles(currentIssuePii, null, noArticleFilter);
        }
        // As with the selected-id list, the whole statement is passed as the selection of
        // ARTICLES_JOIN_MEDIA_URI with no projection or arguments.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleTable.ARTICLES_JOIN_MEDIA_URI, null, queryForArticles, null, null);
        if (cursor == null) {
            return new ArrayList<>(1);
        }
        try {
            List<ArticleInfo> articleInfos = new ArrayList<>(cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // articleOAInfo is passed in the issue OA position, so a null value switches the
                // reader to the AiP visibility rule.
                ArticleInfo articleInfo = getArticleInfoDetailsFromCursor(context, cursor, journalIssn, journalOAInfo, articleOAInfo);
                String type;
                // After the shared reader the type is set again from the journal type rather than
                // the article's own Lancet value: Lancet journals show lancet_article_type, others
                // type.
                if (StringUtils.isNotBlank(journalType) && journalType.equalsIgnoreCase(context.getString(R.string.journal_type_lancet))) {
                    type = cursor.getString(cursor.getColumnIndex("lancet_article_type"));
                } else {
                    type = cursor.getString(cursor.getColumnIndex("type"));
                }
                articleInfo.setType(type);
                articleInfos.add(articleInfo);
                cursor.moveToNext();
            }
            return articleInfos;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * ArticleImageModel which contains caption and shareable for a given image thumbnailName
     *
     * @param context            Application Context
     * @param interceptViewModel Old intercepted view model for reference
     * @param articleInfoId      Article PII common for all media
     * @param thumbnailName      current image thumb. name
     * @return The updated view model
     */
    public InterceptImageViewModel getArticleImageViewModelForPng(Context context, InterceptImageViewModel interceptViewModel, String articleInfoId, String thumbnailName) {
        // Looks up the media row whose thumbnail name matches; only the first match is used. When
        // nothing matches only availability is set to false, and the caption and shareable flag
        // keep the model's previous values.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                        new String[]{"shareable", "media_caption"},
                        "article_info_id=? AND media_thumb_image_name=?",
                        new String[]{String.valueOf(articleInfoId), String.valueOf(thumbnailName)}, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                interceptViewModel.setAvailable(true);
                String mediaCaption = cursor.getString(cursor.getColumnIndex("media_caption"));
                interceptViewModel.setMediaCaption(mediaCaption);
                // Only a shareable value of 1 makes the image shareable.
                boolean shareable = cursor.getInt(cursor.getColumnIndex("shareable")) == 1;
                interceptViewModel.setShareable(shareable);
            } else {
                interceptViewModel.setAvailable(false);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return interceptViewModel;
    }

    /**
     * ArticleImageModel which contains caption and shareable for a given image thumbnailName
     *
     * @param context            Application Context
     * @param interceptViewModel Old intercepted view model for reference
     * @param articleInfoId      Article PII common for all media
     * @param thumbnailName      current image thumb. name
     * @return The updated view model
     */
    public InterceptImageViewModel getArticleImageViewModelForGif(Context context, InterceptImageViewModel interceptViewModel, String articleInfoId, String thumbnailName) {
        // Same lookup and result as the PNG variant; availability is set after the caption and
        // shareable fields.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                        new String[]{"shareable", "media_caption"},
                        "article_info_id=? AND media_thumb_image_name=?",
                        new String[]{String.valueOf(articleInfoId), String.valueOf(thumbnailName)}, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String mediaCaption = cursor.getString(cursor.getColumnIndex("media_caption"));
                interceptViewModel.setMediaCaption(mediaCaption);
                boolean shareable = cursor.getInt(cursor.getColumnIndex("shareable")) == 1;
                interceptViewModel.setShareable(shareable);
                interceptViewModel.setAvailable(true);
            } else {
                interceptViewModel.setAvailable(false);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return interceptViewModel;
    }

    /**
     * Gets the table html file name that contains the intercepted image
     *
     * @param context       Application Context
     * @param viewModel     Old View Model used for handing the intercepted requests
     * @param articleInfoId Article PII common for all media
     * @param issuePii      Folder key used to open the file from the storage
     * @return Returns the view model used for handling further operations
     */
    public InterceptTableViewModel getArticleTableViewModel(Context context, InterceptTableViewModel viewModel, String articleInfoId, String issuePii) {
        // Table media rows name the table's HTML file in media_title. Each file is read from the
        // article's full-text folder for issuePii and searched for "image" + File.separator + the
        // image file name, which is image/fig1.png for an image named fig1.png.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                        null,
                        "article_info_id=? AND media_type_id='Table'",
                        new String[]{String.valueOf(articleInfoId)}, null);

        // No table rows: the model is marked unavailable and returned after closing the cursor
        // here, because the try and finally below are not reached.
        if (cursor == null || cursor.getCount() == 0) {
            viewModel.setAvailable(false);
            if (cursor != null) {
                cursor.close();
            }
            return viewModel;
        }
        String fileName = "";
        try {
            File htmlFilePath;
            int tableListCount = cursor.getCount();
            for (int itemPosition = 0; itemPosition < tableListCount; itemPosition++) {
                cursor.moveToPosition(itemPosition);
                htmlFilePath = DownloadUtils.getPathFolderArticleFullText(context, issuePii, articleInfoId);
                fileName = cursor.getString(cursor.getColumnIndex("media_title"));
                // Every table file is read whole into memory as UTF-8 until one matches.
                String htmlTableText = FileUtils.readFileToString(new File(htmlFilePath, fileName), Charset.forName("UTF-8"));
                // The first table mentioning the image stops the loop with availability set.
                // Availability is never set to false here, so when no table matches it keeps the
                // value the caller gave the model.
                if (StringUtils.isNotBlank(htmlTableText) && htmlTableText.contains("image" + File.separator + viewModel.getImageFileName())) {
                    viewModel.setAvailable(true);
                    break;
                }
            }
            // Without a match the table name is the last row's file name. A read failure such as a
            // missing HTML file jumps to the catch before this line, leaving the table name
            // unchanged.
            viewModel.setTableName(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return viewModel;
    }

    /**
     * Use to fetch media for Table Tab
     *
     * @param context       Application Context
     * @param articleInfoId Article PII common for all media
     * @return All Table media from database
     */
    public List<TableBean> fetchMediaForArticleDetailTableSection(Context context, String articleInfoId) {
        // Table captions and file names for one article, ordered by _id, which follows the list
        // order in which the media were last stored.
        List<TableBean> tableMediaBeanList = new ArrayList<>();
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                        new String[]{"media_caption", "media_title"},
                        "article_info_id=? AND media_type_id=?",
                        new String[]{articleInfoId, context.getString(R.string.media_type_table)},
                        "_id");
        if (cursor == null) {
            return tableMediaBeanList;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TableBean mediaBean = new TableBean();
                String caption = cursor.getString(cursor.getColumnIndex("media_caption"));
                // A caption that is empty once its HTML is stripped gets a fixed placeholder;
                // others are wrapped in an HTML page that links ./style.css.
                if (TextUtils.isEmpty(AppUtils.fromHtml(caption).toString())) {
                    mediaBean.setTableCaption("Caption not available for table");
                } else {
                    mediaBean.setTableCaption("<html><link rel=\"stylesheet\" href=\"./style.css\" type=\"text/css\"></head><body style='padding-top: 5px;'>"
                            + caption + "</body></html>");
                }
                mediaBean.setFileName(cursor.getString(cursor.getColumnIndex("media_title")));
                tableMediaBeanList.add(mediaBean);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tableMediaBeanList;
    }

    /**
     * Use to fetch media for Image Tab
     *
     * @param context       Application Context
     * @param articleInfoId Article PII common for all media
     * @return All Image media stored in database
     */
    public ArrayList<ImageBean> fetchMediaForArticleDetailFigureSection(Context context, String articleInfoId) {
        ArrayList<ImageBean> imageMediaBeanList = new ArrayList<>();

        // Figure rows are ordered by media_seq; _id is selected but not used.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                        new String[]{"media_caption", "media_thumb_image_name", "_id", "shareable"},
                        "article_info_id=? AND media_type_id=?",
                        new String[]{String.valueOf(articleInfoId), context.getString(R.string.media_type_image)},
                        "media_seq");

        if (cursor == null) {
            return imageMediaBeanList;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ImageBean imageMediaBean = new ImageBean();
                // Each caption is wrapped in an HTML page that links style.css and sets white
                // text; a null caption appears inside it as the text null.
                String mediaCaption = "<html><head><link rel=\"stylesheet\" href=\"style.css\" type=\"text/css\"></link></head><body><font color=\"#ffffff\">"
                        + cursor.getString(cursor.getColumnIndex("media_caption")) + "</font></body></html>";
                imageMediaBean.setmImageName(cursor.getString(cursor.getColumnIndex("media_thumb_image_name")));
                imageMediaBean.setImageDescription(mediaCaption);
                // The raw shareable integer is passed on unchanged.
                imageMediaBean.setmImageSharable(cursor.getInt(cursor.getColumnIndex("shareable")));
                imageMediaBeanList.add(imageMediaBean);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageMediaBeanList;
    }

    /**
     * Use to fetch media for Video Tab
     *
     * @param context       Application Context
     * @param articleInfoId Article PII common for all media
     * @param issuePii      Folder key used to open the file from the storage
     * @return All Video media list from database
     */
    public List<MediaDetailsBean> fetchMediaForArticleDetailVideoSection(Context context, String articleInfoId, String issuePii) {
        // Video rows for one article in media_seq order, each given a playable URL below.
        List<MediaDetailsBean> videoMediaBeanList = new ArrayList<>();
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                        null,
                        "article_info_id=? AND media_type_id=?",
                        new String[]{articleInfoId, context.getString(R.string.media_type_video)},
                        "media_seq ASC");
        if (cursor == null) {
            return videoMediaBeanList;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MediaDetailsBean mediaDetailsBean = new MediaDetailsBean();
                mediaDetailsBean.setMediaTypeId(cursor.getString(cursor.getColumnIndex("media_type_id")));
                // The stored media_url is only a first value; the URL is replaced below.
                mediaDetailsBean.setMediaUrl(cursor.getString(cursor.getColumnIndex("media_url")));
                mediaDetailsBean.setMediaThumbImageName(cursor.getString(cursor.getColumnIndex("media_thumb_image_name")));
                mediaDetailsBean.setMediaCaption(cursor.getString(cursor.getColumnIndex("media_caption")));
                mediaDetailsBean.setMediaTitle(cursor.getString(cursor.getColumnIndex("media_title")));
                mediaDetailsBean.setMediaText(cursor.getString(cursor.getColumnIndex("media_text")));
                mediaDetailsBean.setMediaFileDuration(cursor.getString(cursor.getColumnIndex("media_file_duration")));
                mediaDetailsBean.setMediaFileSize(cursor.getInt(cursor.getColumnIndex("media_file_size")));
                mediaDetailsBean.setIsFullTextAsset(cursor.getInt(cursor.getColumnIndex("is_fulltext_asset")));
                // Method to fetch and compare the download status of media file
                mediaDetailsBean.setIsMediaDownloaded(DatabaseQueries.getMediaFileDownloadStatus(context, mediaDetailsBean.getMediaTitle(), articleInfoId));
                String mediaUrl;
                // A status of 1 selects the local URL from ContentDownloadHelper; anything else
                // streams through AppURLs.createMediaStreamUrl, whose last argument is true when
                // the item is not a full-text asset.
                if (mediaDetailsBean.getIsMediaDownloaded() == 1) {
                    mediaUrl = ContentDownloadHelper.getInstance().createMediaDownloadUrl(context, mediaDetailsBean.getMediaTitle(), issuePii, articleInfoId);
                } else {
                    mediaUrl = AppURLs.createMediaStreamUrl(context, issuePii, articleInfoId, mediaDetailsBean.getMediaTitle(), mediaDetailsBean.getIsFullTextAsset() != 1);
                }
                mediaDetailsBean.setMediaUrl(mediaUrl);
                videoMediaBeanList.add(mediaDetailsBean);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoMediaBeanList;
    }

    /**
     * Use to fetch media for Audio Tab
     *
     * @param context       Application Context
     * @param articleInfoId Article PII common for all media
     * @param issuePii      Folder key used to open the file from the storage
     * @return All Audio media list from database
     */
    public List<MediaDetailsBean> fetchMediaForArticleDetailAudioSection(Context context, String articleInfoId, String issuePii) {
        // Audio rows go through the same steps as video rows, only the media type differs.
        List<MediaDetailsBean> audioMediaBeanList = new ArrayList<>();
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                        null,
                        "article_info_id=? AND media_type_id=?",
                        new String[]{articleInfoId, context.getString(R.string.media_type_audio)},
                        "media_seq ASC");
        if (cursor == null) {
            return audioMediaBeanList;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MediaDetailsBean mediaDetailsBean = new MediaDetailsBean();
                mediaDetailsBean.setMediaTypeId(cursor.getString(cursor.getColumnIndex("media_type_id")));
                mediaDetailsBean.setMediaUrl(cursor.getString(cursor.getColumnIndex("media_url")));
                mediaDetailsBean.setMediaThumbImageName(cursor.getString(cursor.getColumnIndex("media_thumb_image_name")));
                mediaDetailsBean.setMediaCaption(cursor.getString(cursor.getColumnIndex("media_caption")));
                mediaDetailsBean.setMediaTitle(cursor.getString(cursor.getColumnIndex("media_title")));
                mediaDetailsBean.setMediaText(cursor.getString(cursor.getColumnIndex("media_text")));
                mediaDetailsBean.setMediaFileDuration(cursor.getString(cursor.getColumnIndex("media_file_duration")));
                mediaDetailsBean.setIsFullTextAsset(cursor.getInt(cursor.getColumnIndex("is_fulltext_asset")));
                mediaDetailsBean.setMediaFileSize(cursor.getInt(cursor.getColumnIndex("media_file_size")));
                mediaDetailsBean.setIsMediaDownloaded(DatabaseQueries.getMediaFileDownloadStatus(context, mediaDetailsBean.getMediaTitle(), articleInfoId));
                String mediaUrl;
                if (mediaDetailsBean.getIsMediaDownloaded() == 1) {
                    mediaUrl = ContentDownloadHelper.getInstance().createMediaDownloadUrl(context, mediaDetailsBean.getMediaTitle(), issuePii, articleInfoId);
                } else {
                    mediaUrl = AppURLs.createMediaStreamUrl(context, issuePii, articleInfoId, mediaDetailsBean.getMediaTitle(), mediaDetailsBean.getIsFullTextAsset() != 1);
                }
                mediaDetailsBean.setMediaUrl(mediaUrl);
                audioMediaBeanList.add(mediaDetailsBean);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return audioMediaBeanList;
    }

    /**
     * Use to fetch media for Other files section
     *
     * @param context       Application Context
     * @param articleInfoId Article PII to fetch media
     * @return All other type media non audio, video, image, table media list
     */
    public List<MediaDetailsBean> fetchMediaForArticleDetailOtherFilesSection(Context context, String articleInfoId) {
        List<MediaDetailsBean> documentsMediaBeanList = new ArrayList<>();
        // Every type except Table, Image, Audio, Video and OtherImage counts as another file; no
        // URL is built for these.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                        null,
                        "article_info_id=? AND media_type_id NOT IN ('Table', 'Image', 'Audio', 'Video', 'OtherImage')",
                        new String[]{articleInfoId},
                        "media_seq ASC");
        if (cursor == null) {
            return documentsMediaBeanList;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MediaDetailsBean mediaDetailsBean = new MediaDetailsBean();
                mediaDetailsBean.setMediaTypeId(cursor.getString(cursor.getColumnIndex("media_type_id")));
                mediaDetailsBean.setMediaUrl(cursor.getString(cursor.getColumnIndex("media_url")));
                mediaDetailsBean.setMediaThumbImageName(cursor.getString(cursor.getColumnIndex("media_thumb_image_name")));
                mediaDetailsBean.setMediaCaption(cursor.getString(cursor.getColumnIndex("media_caption")));
                mediaDetailsBean.setMediaTitle(cursor.getString(cursor.getColumnIndex("media_title")));
                mediaDetailsBean.setIsFullTextAsset(cursor.getInt(cursor.getColumnIndex("is_fulltext_asset")));
                documentsMediaBeanList.add(mediaDetailsBean);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return documentsMediaBeanList;
    }

    /**
     * Gets File names of all audio and video media of selected article
     *
     * @param context       Application Context
     * @param articleInfoId Article PII to fetch media
     * @return All audio video file names
     */
    public List<String> getArticleMediaFileNamesList(Context context, String articleInfoId) {
        // A blank id returns an immutable empty list without a query.
        if (StringUtils.isBlank(articleInfoId)) {
            return Collections.emptyList();
        }
        // Titles of audio and video media in media_seq order; the two type values come from string
        // resources.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                        new String[]{"media_title"},
                        "article_info_id = ?  AND media_type_id IN (?,?)",
                        new String[]{articleInfoId, context.getString(R.string.media_type_audio), context.getString(R.string.media_type_video)},
                        "media_seq ASC");
        if (cursor == null) {
            return Collections.emptyList();
        }
        try {
            List<String> mediaFileNamesList = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mediaFileNamesList.add(cursor.getString(cursor.getColumnIndex("media_title")));
                cursor.moveToNext();
            }
            return mediaFileNamesList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gets media model list for Article Detail and Media Screen
     *
     * @param context             Application Context
     * @param articleInfoId       Article PII
     * @param journalIssn         Folder key used to look for downloaded media in storage
     * @param isArticleDownloaded True to include media files present in storage
     * @return Media Model List for displaying
     */
    public List<ArticleDetailMediaModel> getArticleMediaModelList(Context context, String articleInfoId, String journalIssn, boolean isArticleDownloaded) {
        // Files found in storage come first, marked DOWNLOADED; the article's audio and video rows
        // follow with is_downloaded as their status. A row is skipped when mediaModelList.contains
        // finds an equal model, as decided by ArticleDetailMediaModel.equals; a null array from
        // storage just means no stored files.
        List<ArticleDetailMediaModel> mediaModelList = new ArrayList<>();
        if (isArticleDownloaded) { // check for downloaded media files in storage
            // journalIssn is the folder key AppUtils.checkArticleMediaFileIfPresentInStorage
            // searches for this article's files.
            String[] downloadedMediaFileNames = AppUtils.checkArticleMediaFileIfPresentInStorage(context, journalIssn, articleInfoId);
            if (downloadedMediaFileNames != null) {
                for (String currentFileName : downloadedMediaFileNames) {
                    ArticleDetailMediaModel mediaModel = new ArticleDetailMediaModel();
                    mediaModel.setMediaFileName(currentFileName);
                    mediaModel.setDownloadStatus(DownloadConstants.DOWNLOADED);
                    mediaModelList.add(mediaModel);
                }
            }
        }
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                        null,
                        "article_info_id=?  AND media_type_id IN (?,?)",
                        new String[]{articleInfoId, context.getString(R.string.media_type_audio), context.getString(R.string.media_type_video)},
                        "media_seq ASC");
        if (cursor == null) {
            return mediaModelList;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ArticleDetailMediaModel mediaModel = new ArticleDetailMediaModel();
                mediaModel.setMediaFileName(cursor.getString(cursor.getColumnIndex("media_title")));
                mediaModel.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("is_downloaded")));
                if (!mediaModelList.isEmpty() && mediaModelList.contains(mediaModel)) {
                    cursor.moveToNext();
                    continue;
                }
                mediaModelList.add(mediaModel);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mediaModelList;
    }

    /**
     * Gets the outline (sub sections) of an article
     *
     * @param context       Application Context
     * @param articleInfoId Article PII
     * @return Outline of the article
     */
    public List<ArticleOutlineModel> getArticleOutlineList(Context context, String articleInfoId) {
        List<ArticleOutlineModel> outlineList = new ArrayList<>();
        // Only rows flagged as sub sections become outline entries of section id and title, in _id
        // order, which is the server reference id.
        Cursor cursor = context.getContentResolver()
                .query(JBSMContract.ArticleReferenceTable.CONTENT_URI,
                        null,
                        "article_info_id= ? AND is_this_sub_section = 1",
                        new String[]{articleInfoId},
                        "_id");
        if (cursor == null) {
            return Collections.emptyList();
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                outlineList.add(new ArticleOutlineModel(cursor.getString(cursor.getColumnIndex("section_id")),
                        cursor.getString(cursor.getColumnIndex("section_title"))));
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return outlineList;
    }

    /**
     * Set Media File Downloaded Status of all audio and video media of an article
     *
     * @param context        Application Context
     * @param articleInfoId  Article PII which is used to download the media
     * @param downloadStatus 1 means downloaded, 0 means streaming, -1 means Downloading
     * @return number of updated rows
     */
    public int setArticleMediaDownloadedStatus(Context context, String articleInfoId, int downloadStatus) {
        // The arguments list the article id first and then the media types in the same set order
        // used to build the clauses, so the placeholders of "article_info_id = ? AND <clause>"
        // line up; rowsUpdated adds the update count of every clause.
        ContentValues cv = new ContentValues();
        cv.put("is_downloaded", downloadStatus);
        Collection<String> mediaTypes = new HashSet<>();
        mediaTypes.add(context.getString(R.string.media_type_audio));
        mediaTypes.add(context.getString(R.string.media_type_video));
        Collection<String> articleAndMediaType = new ArrayList<>();
        articleAndMediaType.add(articleInfoId);
        articleAndMediaType.addAll(mediaTypes);
        int rowsUpdated = 0;
        int index = 0;
        // index advances once per clause, in step with getInClauseParams.
        for (String mediaTypeClause : DatabaseQueries.getInClause(mediaTypes, "media_type_id")) {
            rowsUpdated += context.getContentResolver()
                    .update(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                            cv,
                            "article_info_id = ? AND " + mediaTypeClause,
                            DatabaseQueries.getInClauseParams(articleAndMediaType.toArray(new String[articleAndMediaType.size()]), index));
            index++;
        }
        return rowsUpdated;
    }

    /**
     * Sets the downloading status of the given media files
     *
     * @param context        Application Context
     * @param articleInfoId  Article PII which is used to download the media
     * @param mediaFileNames File Names of all media
     * @param isDownloaded   1 means downloaded, 0 means streaming, -1 means Downloading
     */
    public void setSingleArticleMediaDownloadStatus(Context context, String articleInfoId, List<String> mediaFileNames, int isDownloaded) {
        ContentValues cv = new ContentValues();
        cv.put("is_downloaded", isDownloaded);
        // One update per file name; the counts are not returned, and an empty list changes
        // nothing.
        for (String fileName : mediaFileNames) {
            context.getContentResolver()
                    .update(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                            cv,
                            "article_info_id = ? AND media_title = ? ",
                            new String[]{articleInfoId, fileName});
        }
    }

    // ****************************************************************************************
    // ************************************** DB DELETES **************************************
    // ****************************************************************************************

    /**
     * Deletes the content of the downloaded articles and resets their download data
     *
     * @param context                      Application Context
     * @param journalIssn                  Issn of Journal for which articles need to be deleted
     * @param allDownloadedArticlesInfoIds All downloaded articles info ids
     * @return True if articles successfully updated
     */
    private boolean deleteAllDownloadedArticlesContent(Context context, String journalIssn, Set<String> allDownloadedArticlesInfoIds) {
        // Stops with false when AppUtils.isSDCardPresent() is false or the set is empty. Otherwise
        // it removes the articles' AuthenticationTbl rows, zeroes their download flags and
        // unzipped sizes, resets media status to 0 and deletes their supplements, full-text and
        // PDF folders under journalIssn. It returns true without checking how many rows changed.
        if (!AppUtils.isSDCardPresent()) {
            return false;
        }
        if (allDownloadedArticlesInfoIds.isEmpty()) {
            return false;
        }
        deleteDownloadedArticlesContentFromAuthenticationTable(context, allDownloadedArticlesInfoIds);
        setDefaultValuesForDeletedArticles(context, allDownloadedArticlesInfoIds);  // Setting default values to removed articles
        setDefaultValuesForDeletedArticlesFileSize(context, allDownloadedArticlesInfoIds);  // Setting default values to removed articles file size
        // Folder deletion runs after all database resets, article by article.
        for (String articleInfoId : allDownloadedArticlesInfoIds) {
            setArticleMediaDownloadedStatus(context.getApplicationContext(), articleInfoId, 0);
            AppUtils.deleteDirectory(DownloadUtils.getPathFolderArticleSupplements(context.getApplicationContext(), journalIssn, articleInfoId));
            AppUtils.deleteDirectory(DownloadUtils.getPathFolderArticleFullText(context.getApplicationContext(), journalIssn, articleInfoId));
            AppUtils.deleteDirectory(DownloadUtils.getPathFolderArticlePdf(context.getApplicationContext(), journalIssn, articleInfoId));
        }
        return true;
    }

    private void deleteDownloadedArticlesContentFromAuthenticationTable(Context context, Set<String> articleInfoIds) {
        int index = 0;
        // Rows are deleted clause by clause with the same running index pattern as the chunked
        // queries.
        for (String articleClause : DatabaseQueries.getInClause(articleInfoIds, "article_info_id")) {
            DBHelper.getInstance(context).getWritableDatabase()
                    .delete("AuthenticationTbl", articleClause,
                            DatabaseQueries.getInClauseParams(articleInfoIds.toArray(new String[articleInfoIds.size()]), index));
            index++;
        }
    }

    /**
     * Zeroes the five download flags of every given article, clause by clause.
     */
    private void setDefaultValuesForDeletedArticles(Context context, Set<String> articleInfoIds) {
        ContentValues cv = new ContentValues();
        int index = 0;
        Integer defaultValue = 0;
        cv.put("is_supplement_downloaded", defaultValue);
        cv.put("is_abs_supplement_downloaded", defaultValue);
        cv.put("is_single_supplement_downloaded", defaultValue);
        cv.put("download_status", defaultValue);
        cv.put("is_article_downloaded", defaultValue);
        for (String articleClause : DatabaseQueries.getInClause(articleInfoIds, "article_info_id")) {
            DBHelper.getInstance(context).getWritableDatabase()
                    .update("article", cv, articleClause,
                            DatabaseQueries.getInClauseParams(articleInfoIds.toArray(new String[articleInfoIds.size()]), index));
            index++;
        }
    }

    /**
     * Zeroes the three unzipped sizes, so getDownloadedArticlesFileSize no longer counts these
     * articles.
     */
    private void setDefaultValuesForDeletedArticlesFileSize(Context context, Set<String> articleInfoIds) {
        ContentValues cv = new ContentValues();
        int index = 0;
        Integer defaultValue = 0;
        cv.put("unzipped_supplement_size", defaultValue);
        cv.put("unzipped_fulltext_article_size", defaultValue);
        cv.put("unzipped_pdf_filesize", defaultValue);
        for (String articleClause : DatabaseQueries.getInClause(articleInfoIds, "article_info_id")) {
            DBHelper.getInstance(context).getWritableDatabase()
                    .update("file_size", cv, articleClause,
                            DatabaseQueries.getInClauseParams(articleInfoIds.toArray(new String[articleInfoIds.size()]), index));
            index++;
        }
    }

    /**
     * Returns the number of article rows reset; deleteArticleContent treats 0 as failure.
     */
    private int setDefaultValuesForDeletedArticle(Context context, String articleInfoId) {
        ContentValues cv = new ContentValues();
        Integer defaultValue = 0;
        cv.put("download_status", defaultValue);
        cv.put("is_supplement_downloaded", defaultValue);
        cv.put("is_abs_supplement_downloaded", defaultValue);
        cv.put("is_article_downloaded", defaultValue);
        cv.put("is_single_supplement_downloaded", defaultValue);
        return DBHelper.getInstance(context).getWritableDatabase()
                .update("article", cv, "article_info_id=?", new String[]{articleInfoId});
    }

    private int setDefaultValuesForDeletedArticleInFileSizeTable(Context context, String articleInfoId) {
        ContentValues cv = new ContentValues();
        Integer defaultValue = 0;
        cv.put("unzipped_fulltext_article_size", defaultValue);
        cv.put("unzipped_supplement_size", defaultValue);
        cv.put("unzipped_pdf_filesize", defaultValue);
        return DBHelper.getInstance(context).getWritableDatabase()
                .update("file_size", cv, "article_info_id=?", new String[]{articleInfoId});
    }

    /**
     * Clears is_all_article_downloaded and download_status of the issue; returns the rows changed.
     */
    private int setDefaultValuesForDeletedArticleInIssueTable(Context context, String issuePii) {
        ContentValues cv = new ContentValues();
        Integer defaultValue = 0;
        cv.put("is_all_article_downloaded", defaultValue);
        cv.put("download_status", defaultValue);
        return DBHelper.getInstance(context).getWritableDatabase()
                .update("issue", cv, "issue_pii=?", new String[]{issuePii});
    }

    /**
     * Deletes the downloaded content of a single article
     *
     * @param context     Application Context
     * @param articleInfo Article to be deleted
     * @return True if the article content was deleted
     */
    public boolean deleteArticleContent(Context context, ArticleInfo articleInfo) {
        // Each reset must change at least one row or the method returns false at that step,
        // keeping the resets already made. AiP articles skip the issue reset. Folders are deleted
        // only after all resets succeed, using the article's journal ISSN as the folder key.
        if (!AppUtils.isSDCardPresent()) {
            return false;
        }
        if (setDefaultValuesForDeletedArticle(context, articleInfo.getArticleInfoId()) < 1) {
            return false;
        }
        if (!articleInfo.isAip() && setDefaultValuesForDeletedArticleInIssueTable(context, articleInfo.getIssuePII()) < 1) {
            return false;
        }
        if (setDefaultValuesForDeletedArticleInFileSizeTable(context, articleInfo.getArticleInfoId()) < 1) {
            return false;
        }
        // Media status goes back to 0 for the article's audio and video rows before the files are
        // removed.
        setArticleMediaDownloadedStatus(context, articleInfo.getArticleInfoId(), 0);
        AppUtils.deleteDirectory(DownloadUtils.getPathFolderArticleFullText(context, articleInfo.getJournalISSN(),
                articleInfo.getArticleInfoId()));
        AppUtils.deleteDirectory(DownloadUtils.getPathFolderArticleSupplements(context, articleInfo.getJournalISSN(),
                articleInfo.getArticleInfoId()));
        AppUtils.deleteDirectory(DownloadUtils.getPathFolderArticlePdf(context, articleInfo.getJournalISSN(),
                articleInfo.getArticleInfoId()));
        return true;
    }

    /**
     * Deletes the downloaded articles of an issue which are neither bookmarked nor have notes
     *
     * @param context     Application Context
     * @param journalIssn Issn of the journal
     * @param issuePii    Issue PII
     * @return True if the content was deleted and the issue was reset
     */
    public boolean deleteIssueDownloadedArticlesContent(Context context, String journalIssn, String issuePii) {
        // Only articles that are not bookmarked, have no note and have status DOWNLOADED are
        // removed. The issue row is reset through IssueHelper only when content deletion returned
        // true, so an issue with no qualifying article returns false and is left as it was.
        List<ArticleInfo> issueArticles = new ArticleHelper().getIssueArticlesFromDb(context, journalIssn, issuePii, null);
        if (issueArticles.isEmpty()) {
            return false;
        }
        Set<String> downloadedArticleInfoIds = new HashSet<>();
        Set<String> issuePiis = new HashSet<>();
        issuePiis.add(issuePii);
        for (ArticleInfo info : issueArticles) {
            if (!info.isArticleBookmarked() && !info.isNoteAdded() && info.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                downloadedArticleInfoIds.add(info.getArticleInfoId());
            }
        }
        return deleteAllDownloadedArticlesContent(context, journalIssn, downloadedArticleInfoIds)
                && new IssueHelper().setDefaultValueToDeletedIssuesContentsInIssueTable(context, issuePiis);
    }

    /**
     * Same filter as for an issue, across issues. The ISSN of the first article in the list is
     * used for every folder, so the list is expected to come from one journal; the issues of the
     * removed articles are reset only after content deletion returns true.
     */
    public boolean deleteAllMostReadDownloadedArticlesContent(Context context, List<ArticleInfo> allDownloadedArticles) {
        if (allDownloadedArticles.isEmpty()) {
            return false;
        }

        Set<String> allDownloadedArticlesInfoIds = new HashSet<>();
        Set<String> allDownloadedIssuePiis = new HashSet<>();

        for (ArticleInfo info : allDownloadedArticles) {
            if (!info.isArticleBookmarked() && !info.isNoteAdded() &&
                    (info.getDownloadStatus() == DownloadConstants.DOWNLOADED)) {
                allDownloadedArticlesInfoIds.add(info.getArticleInfoId());
                if (StringUtils.isNotBlank(info.getIssuePII())) {
                    allDownloadedIssuePiis.add(info.getIssuePII());
                }
            }
        }
        return (deleteAllDownloadedArticlesContent(context, allDownloadedArticles.get(0).getJournalISSN(), allDownloadedArticlesInfoIds)
                && new IssueHelper().setDefaultValueToDeletedIssuesContentsInIssueTable(context, allDownloadedIssuePiis));
    }

    /**
     * AiP variant of the same filter; no issue rows are reset, and the first article's ISSN is
     * used for every folder.
     */
    public boolean deleteAllAipDownloadedArticlesContent(Context context, List<ArticleInfo> allAipDownloadedArticles) {
        if (allAipDownloadedArticles.isEmpty()) {
            return false;
        }

        Set<String> allAipDownloadedArticlesInfoIds = new HashSet<>();
        for (ArticleInfo info : allAipDownloadedArticles) {
            if (!info.isArticleBookmarked() && !info.isNoteAdded()
                    && (info.getDownloadStatus() == DownloadConstants.DOWNLOADED)) {
                allAipDownloadedArticlesInfoIds.add(info.getArticleInfoId());
            }
        }
        return deleteAllDownloadedArticlesContent(context, allAipDownloadedArticles.get(0).getJournalISSN(), allAipDownloadedArticlesInfoIds);
    }

    /**
     * Collects the article info ids of the given articles
     *
     * @param articles Articles
     * @return Set of article info ids
     */
    public Set<String> getIssuePiiSetFromArticlesList(List<ArticleInfo> articles) {
        // Collects getArticleInfoId() of each article, dropping duplicates; an empty list returns
        // an immutable empty set.
        if (articles.isEmpty()) {
            return Collections.emptySet();
        }
        Set<String> articleInfoIds = new HashSet<>();
        for (ArticleInfo info : articles) {
            articleInfoIds.add(info.getArticleInfoId());
        }
        return articleInfoIds;
    }

    /**
     * Gets total article count and the articles which were AiP for an issue
     *
     * @param context  Application Context
     * @param issuePii Issue PII
     * @return Article count with the set of former AiP articles
     */
    public ArticleAipIssueCountBean getIssueArticleCountWithAipSetFromDb(Context context, String issuePii) {
        // Total is the number of the issue's article rows; rows whose article_was_aip is 1, as
        // written by insertOrUpdateArticles, go into the AiP list. With no rows the bean keeps a
        // count of 0 and no AiP list is assigned.
        Cursor cursor = DBHelper.getInstance(context)
                .getWritableDatabase()
                .query(
                        "article", new String[]{"article_info_id", "article_was_aip"},
                        "issue_pii=?", new String[]{issuePii},
                        null, null, null);
        try {
            ArticleAipIssueCountBean articleAipIssueCountBean = new ArticleAipIssueCountBean(0);
            if (cursor != null && cursor.moveToFirst()) {
                articleAipIssueCountBean.setTotalArticleCount(cursor.getCount());
                ArrayList<String> aipArticleList = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int wasAip = cursor.getInt(cursor.getColumnIndex("article_was_aip"));
                    // Only the value 1 counts; other values leave the article out of the AiP list.
                    if (wasAip == 1) {
                        aipArticleList.add(cursor.getString(cursor.getColumnIndex("article_info_id")));
                    }
                    cursor.moveToNext();
                }
                articleAipIssueCountBean.setAipArticleSet(aipArticleList);
            }
            return articleAipIssueCountBean;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
