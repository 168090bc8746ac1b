package com.valronor.stmj.jat.newsstand.yajkd.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class DatabaseQueries {

    public static ContentProviderResult[] insertSocietyLinks(final Context context, final ArrayList<ContentProviderOperation> contentProviderOperations) {
        if (contentProviderOperations == null || context == null) {
            return null;
        }
        try {
            String JBSM_CONTENT_AUTHORITY = "com.valronor.stmj.jat.newsstand.yajkd.database.provider";
            final ContentProviderResult[] result = context.getContentResolver().applyBatch(JBSM_CONTENT_AUTHORITY, contentProviderOperations);
            return result;
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static boolean isAbstractSingleSupplement(final Context context, final String mediaTile, final String articleInfoId) {
        if (context == null || StringUtils.isBlank(mediaTile) || StringUtils.isBlank(articleInfoId)) {
            return false;
        }
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "article_info_id = ? AND media_title = ?";
        final String[] projection = {"is_fulltext_asset"};
        final String[] selectionArgs = new String[]{articleInfoId, mediaTile};
        try (Cursor cursor = contentResolver.query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            if (cursor == null) {
                return false;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // true when the first record is not a fulltext asset.
                return 0 == cursor.getInt(0);
            }
        }
        return false;
    }

    @Deprecated
    public static boolean isAipArticle(final Context context, final String articleInfoId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "article_info_id = ? AND article_in_press = ?";
        final String[] projection = {"article_in_press"};
        final String[] selectionArgs = new String[]{articleInfoId, "1"};
        try (Cursor cursor = contentResolver.query(JBSMContract.ArticleTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    @Deprecated
    public static boolean isAllOpenAccessArticles(final Context context, final Collection<String> articleInfoIds) {
        if (context == null || articleInfoIds.size() == 0) {
            return false;
        }
        int i = 0;
        final ContentResolver contentResolver = context.getContentResolver();
        final String selectionColName = "key_value";
        final String[] projection = {selectionColName};
        final Collection<String> distinctIds = new LinkedHashSet<>();
        for (final String selection : getInClause(articleInfoIds, selectionColName)) {
            final String[] selection_args = getInClauseParams(articleInfoIds.toArray(new String[articleInfoIds.size()]), i);
            i++;
            try (Cursor cursor = contentResolver.query(JBSMContract.OpenAccessTable.CONTENT_URI, projection, selection, selection_args, null)) {
                if (cursor == null) {
                    continue;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    distinctIds.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
        }
        return articleInfoIds.size() == distinctIds.size();
    }

    private static boolean isAppIdExistInConfigTable(final Context context, final Uri contentUri, final String columnName, final int journalId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = columnName + " = ?";
        final String[] projection = {columnName};
        final String[] selectionArgs = new String[]{Integer.toString(journalId)};
        try (Cursor cursor = contentResolver.query(
                contentUri,
                projection,
                selection,
                selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    @Deprecated
    public static boolean isArticleExist(final Context context, final String articleInfoId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "article_info_id = ?";
        final String[] projection = {"article_info_id"};
        final String[] selectionArgs = new String[]{articleInfoId};
        try (Cursor cursor = contentResolver.query(JBSMContract.ArticleTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    @Deprecated
    public static boolean isArticleExistsInIssue(final Context context, final String issuePii) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "issue_pii = ?";
        final String[] projection = null;
        final String[] selectionArgs = new String[]{issuePii};
        try (Cursor cursor = contentResolver.query(JBSMContract.ArticleTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    public static boolean isBookmarkAvailableForArticle(final Context context, final String articleInfoId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "article_info_id = ? AND is_bookmarked = ? ";
        final String[] projection = {"is_bookmarked"};
        final String[] selectionArgs = new String[]{articleInfoId, "1"};
        try (Cursor cursor = contentResolver.query(JBSMContract.ArticleTable.CONTENT_URI, projection, selection, selectionArgs, null, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    public static boolean isDisplayTopArticlesSection(final Context context, final String currentISSN) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "issn = ? AND isTopArticlesAvailable = ? ";
        final String[] projection = {"isTopArticlesAvailable"};
        final String[] selectionArgs = new String[]{currentISSN, "1"};
        try (Cursor cursor = contentResolver.query(JBSMContract.JournalsTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    @Deprecated
    public static boolean isIssueExist(final Context context, final String issuePii) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "issue_pii = ?";
        final String[] projection = {"issue_pii"};
        final String[] selectionArgs = new String[]{issuePii};
        try (Cursor cursor = contentResolver.query(JBSMContract.IssueTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    public static boolean isIssueFree(final Context context, final int journalId, final String issuePii) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "j_id = ? AND issue_pii = ? AND is_free_issue = ?";
        final String[] projection = {"is_free_issue"};
        final String[] selectionArgs = new String[]{String.valueOf(journalId), issuePii, "1"};
        try (Cursor cursor = contentResolver.query(JBSMContract.IssueTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    public static boolean isJournalIdExistInDatabaseTable(final Context context, final Uri contentUri, final String columnName, final int journalId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = columnName + " = ?";
        final String[] projection = {columnName};
        final String[] selectionArgs = new String[]{Integer.toString(journalId)};
        try (Cursor cursor = contentResolver.query(
                contentUri,
                projection,
                selection,
                selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    private static boolean isJournalIdExistInDatesTable(final Context context, final int journalId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "journal_id = ?";
        final String[] projection = null;
        final String[] selectionArgs = new String[]{Integer.toString(journalId)};
        try (Cursor cursor = contentResolver.query(JBSMContract.DatesTable.CONTENT_URI, projection, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    @Deprecated
    public static boolean isMultiJournalApp(final Context context) {
        try (Cursor cursor = context.getContentResolver().query(
                JBSMContract.JournalsTable.CONTENT_URI,
                null,
                null,
                null,
                null)) {
            if (cursor == null || cursor.getCount() <= 1)
                return false;
            return true;
        }
    }

    @Deprecated
    public static boolean isTopArticleExist(final Context context, final String articleInfoId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "article_info_id=?";
        final String[] projection = {"article_info_id"};
        final String[] selectionArgs = new String[]{articleInfoId};
        try (Cursor cursor = contentResolver.query(
                JBSMContract.TopArticleTable.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    public static boolean isTopArticlesExist(final Context context, final int journalId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String selection = "journal_id = ?";
        final String[] projection = {"article_info_id"};
        final String[] selectionArgs = new String[]{Integer.toString(journalId)};

        try (Cursor cursor = contentResolver.query(
                JBSMContract.TopArticleTable.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }

    public static AccessParameters loadArticleMetadata(final Context context, final String journalId, final AccessParameters accessParameters, final String articleInfoId) {
        if (context == null || StringUtils.isBlank(journalId) || StringUtils.isBlank(articleInfoId)) {
            return accessParameters;
        }
        final String query = getQueryForAccessParams(journalId, articleInfoId);
        Cursor cursor = context.getContentResolver().query(JBSMContract.ACCESS_CONTROLLER_URI, null, query, null, null);
        if (cursor == null) {
            return accessParameters;
        }
        try {
            Set<String> topArticlesIdSet = new ArticleHelper().getTopArticlePiiSet(context, Integer.parseInt(journalId));
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                accessParameters.html = cursor.getString(cursor.getColumnIndex("html"));
                accessParameters.articleDownloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                accessParameters.articleInfoId = cursor.getString(cursor.getColumnIndex("article_info_id"));
                accessParameters.journalISSN = cursor.getString(cursor.getColumnIndex("issn"));
                accessParameters.title = cursor.getString(cursor.getColumnIndex("title"));
                accessParameters.fullTextSize = cursor.getInt(cursor.getColumnIndex("fulltext_size"));
                accessParameters.authors = cursor.getString(cursor.getColumnIndex("author"));
                accessParameters.supplementSize = cursor.getInt(cursor.getColumnIndex("supplement_size"));
                accessParameters.articleId = cursor.getString(cursor.getColumnIndex("_id"));
                accessParameters.issuePii = cursor.getString(cursor.getColumnIndex("issue_pii"));
                accessParameters.accessType = cursor.getString(cursor.getColumnIndex("acess_type"));
                accessParameters.journalId = journalId;
                accessParameters.isAIP = 1 == cursor.getInt(cursor.getColumnIndex("article_in_press"));
                accessParameters.isAbstractDownloaded = 1 == cursor.getInt(cursor.getColumnIndex("is_article_abstract_downloaded"));
                accessParameters.hasSupplement = 1 == cursor.getInt(cursor.getColumnIndex("has_supplements"));
                accessParameters.isAbstractPresent = "1".equals(cursor.getString(cursor.getColumnIndex("is_abstract_present")));
                accessParameters.isSupplementDownloaded = cursor.getInt(cursor.getColumnIndex("is_supplement_downloaded"));
                accessParameters.hasVideo = 1 == cursor.getInt(cursor.getColumnIndex("has_videos"));
                accessParameters.hasAudio = 1 == cursor.getInt(cursor.getColumnIndex("has_audios"));
                accessParameters.hasFigures = 1 == cursor.getInt(cursor.getColumnIndex("has_figures"));
                accessParameters.hasAbstractImage = 1 == cursor.getInt(cursor.getColumnIndex("has_abstract_image"));
                accessParameters.pdfSize = cursor.getInt(cursor.getColumnIndex("pdf_size"));
                accessParameters.articleOAIdentifier = cursor.getInt(cursor.getColumnIndex("column_article_oa_identifier"));
                accessParameters.journalOAIdentifier = cursor.getInt(cursor.getColumnIndex("column_journal_oa_identifier"));
                accessParameters.hasAbstractSupplement = cursor.getInt(cursor.getColumnIndex("has_abs_supplement"));
                accessParameters.isAbstractSupplementDownlaoded = cursor.getInt(cursor.getColumnIndex("is_abs_supplement_downloaded"));
                accessParameters.abstractSupplementSize = cursor.getInt(cursor.getColumnIndex("abstract_supplement_size"));
                accessParameters.articleReleaseDate = cursor.getString(cursor.getColumnIndex("date_of_release"));
                accessParameters.supplementSize = accessParameters.supplementSize + accessParameters.abstractSupplementSize - cursor.getInt(cursor.getColumnIndex("unzipped_supplement_size"));
                accessParameters.articleFullTextSize = accessParameters.fullTextSize;
                accessParameters.articleSupplementSize = accessParameters.supplementSize;
                accessParameters.isMostRead = (topArticlesIdSet != null && !topArticlesIdSet.isEmpty() && topArticlesIdSet.contains(accessParameters.articleInfoId));
                String temp = cursor.getString(cursor.getColumnIndex("is_bookmarked"));
                accessParameters.isArticleBookmarked = StringUtils.isNotBlank(temp) && (temp.equals("1"));
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accessParameters;
    }

    public static AccessParameters loadIssueMetadata(final Context context, final String issue, final AccessParameters accessParameters, final String pii) {
        accessParameters.issuePii = pii;
        final String query = getQueryForIssueDownloadStatus(pii);
        Cursor cursor = context.getContentResolver().query(JBSMContract.ACCESS_CONTROLLER_URI, null, query, null, null);
        if (cursor == null) {
            return accessParameters;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                accessParameters.issueDownloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                accessParameters.fullTextSize = cursor.getInt(cursor.getColumnIndex("fulltext_size")) - cursor.getInt(cursor.getColumnIndex("unzipped_fulltext_size"));
                accessParameters.supplementSize = cursor.getInt(cursor.getColumnIndex("supplement_size")) + cursor.getInt(cursor.getColumnIndex("abstract_supplement_size")) - cursor.getInt(cursor.getColumnIndex("unzipped_supplement_size"));
                accessParameters.releaseDateAbbrDisplay = cursor.getString(cursor.getColumnIndex("release_date_abbr_display"));
                accessParameters.releaseDateDisplay = cursor.getString(cursor.getColumnIndex("release_date_display"));
                accessParameters.issueDate = cursor.getString(cursor.getColumnIndex("date"));
                accessParameters.issueNo = cursor.getString(cursor.getColumnIndex("issue_no"));
                accessParameters.issueVol = cursor.getString(cursor.getColumnIndex("vol_no"));
                accessParameters.issueOAIdentifier = cursor.getInt(cursor.getColumnIndex("oa_identifier"));
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accessParameters;
    }

}
