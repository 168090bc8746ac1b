package com.valronor.stmj.jat.newsstand.yajkd.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.valronor.stmj.jat.newsstand.yajkd.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DatabaseQueries {

    private static String quoteSql(String value) {
        return StringUtils.replace(value, "'", "''");
    }

    public static String getQueryForNotes(String journal_id) {
        String query = "SELECT a._id, a.note, a.select_text, a.saved_on_date, a.selected_article_info_id," +
                "b.date, b.release_date_display, b.release_date_abbr_display, b.issue_no, b.vol_no," +
                "c.doi_link, c.title, c.author, c.article_in_press, a_oa.oa_info_html, a_oa.oa_display_sponsor_name, a_oa.oa_identifier," +
                " a_oa.oa_since_date, a_oa.oa_status_archive, a_oa.oa_status_display, a_oa.oa_display_license, i_oa.oa_identifier as issue_oa_identifier " +
                "FROM highlight_object a left join issue b on a.issue_pii = b.issue_pii left join article c on a.selected_article_info_id=c.article_info_id " +
                " LEFT JOIN open_access a_oa ON a_oa.key_value = a.selected_article_info_id" +
                " LEFT JOIN open_access i_oa ON i_oa.key_value = a.issue_pii" +
                " where a.journal_id='" + quoteSql(journal_id) + "'" +
                " order by a._id DESC";
        return query;
    }

    public static String getQueryForNotesOfAnArticle(String journal_id, String selected_article_info_id) {
        return "SELECT a._id, a.note, a.select_text, a.saved_on_date, a.selected_article_info_id," +
                "b.date, b.issue_no, b.vol_no," +
                "c.doi_link, c.title, c.copyright_information, c.citation_text, c.author " +
                "FROM highlight_object a left join issue b on a.issue_pii = b.issue_pii left join article c on a.selected_article_info_id=c.article_info_id where a.journal_id='" + quoteSql(journal_id) + "' AND a.selected_article_info_id='" + quoteSql(selected_article_info_id) + "' order by a._id DESC";

    }

    @Deprecated
    public static String getQueryForTopArticles(int journalId) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setDistinct(true);
        queryBuilder.setTables("article,top_articles"
                + " INNER JOIN top_articles AS tp ON ("
                + "top_articles.journal_id=" + journalId
                + " AND article.article_info_id=top_articles.article_info_id)"
                + " LEFT JOIN open_access a_oa ON a_oa.key_value = top_articles.article_info_id");
        return queryBuilder.buildQuery(new String[]{"article.article_info_id, issue_pii, "
                + "has_figures, "
                + "has_documents, "
                + "has_videos, "
                + "has_audios, "
                + "citation_text, "
                + "article_in_press, "
                + "is_supplement_downloaded, "
                + "is_cme_article, "
                + "doi_link, "
                + "copyright_information, "
                + "is_article_abstract_downloaded, "
                + "is_abs_supplement_downloaded, "
                + "Is_Updated, "
                + "is_article_downloaded, "
                + "download_status, "
                + "is_abstract_present, "
                + "a_oa.oa_info_html, a_oa.oa_display_sponsor_name, a_oa.oa_identifier, doi_link, a_oa.oa_since_date, a_oa.oa_status_archive, " +
                "doi, lancet_article_color, lancet_article_type, lancet_article_color_name" +
                ", has_abs_supplement, a_oa.oa_status_display, a_oa.oa_display_license, has_abstract_image, is_article_abstract_downloaded, " + "_id, "
                + "issue_id, "
                + "article_sub_type, "
                + "author, "
                + "page_range, "
                + "is_bookmarked, "
                + "bookmark_created_date, "
                + "date_of_release, "
                + "has_supplements, "
                + "article.journal_id, "
                + "type, "
                + "title"
                + ", (SELECT  count (article_media_type.media_type_id)  FROM article_media_type WHERE article_media_type.media_type_id = 'Audio' AND article_media_type.article_info_id = article.article_info_id ) as audio_count"
                + ", (SELECT  count (article_media_type.media_type_id)  FROM article_media_type WHERE article_media_type.media_type_id = 'Video' AND article_media_type.article_info_id = article.article_info_id ) as video_count"
                + ", (SELECT  count ( highlight_object._id) FROM highlight_object WHERE highlight_object.selected_article_info_id = article.article_info_id) as notes_count"}, null, null, null, "top_articles.id ASC", "10");
    }

    public static String getQueryTopArticleToDownloadNoMultimedia(boolean isFirstQuery, String articleInfoId) {
        StringBuilder searchQuery = new StringBuilder();
        if (isFirstQuery) {
            searchQuery.append("select article.article_info_id,article.has_abs_supplement,article.download_status,article.title,article.date_of_release,article.is_abs_supplement_downloaded,article.has_supplements,article.is_supplement_downloaded,article.has_figures,file_size.supplement_size from article LEFT OUTER  JOIN file_size ON article.article_info_id = file_size.article_info_id" +
                    " LEFT OUTER  JOIN top_articles ON article.article_info_id = top_articles.article_info_id where article.article_info_id = '");
        } else {
            searchQuery.append("article_info_id='");
        }
        return searchQuery.append(quoteSql(articleInfoId))
                .append("'")
                .toString();
    }

    public static List<Object> getReadingListArticlesDataForArticleDetailScreen(Context context, String article_info_ids) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_MEDIA_URI, null,
                getSearchInfoQueryArticleDetail(article_info_ids, context.getResources().getInteger(R.integer.EXTRA_ARTICLE_READING_LIST), context), null, null)) {
            if (cursor == null) {
                return Collections.emptyList();
            }
            return getArticlesListBasedOnScreenForArticleDetailScreen(context, cursor);
        }
    }

    @Deprecated
    public static Collection<String> getReleaseDatesForArticles(Context context, Collection<String> article_info_ids) {
        Collection<String> article_relase_dates = new LinkedHashSet<>();
        int selectionCount = 0;
        for (String selection : getInClause(article_info_ids, "article_info_id")) {
            String[] selectionArgs = getInClauseParams(article_info_ids.toArray(new String[article_info_ids.size()]), selectionCount);
            selectionCount++;
            try (Cursor artInfoCursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, new String[]{"date_of_release"}, selection, selectionArgs, null)) {

                if (artInfoCursor == null) {
                    continue;
                }

                artInfoCursor.moveToFirst();
                while (!artInfoCursor.isAfterLast()) {
                    String date_of_relase = artInfoCursor.getString(0);
                    article_relase_dates.add(date_of_relase);
                    artInfoCursor.moveToNext();
                }
            }
        }
        return article_relase_dates;
    }

    @Deprecated
    public static List<Object> getSearchArticlesDataForArticleDetailScreen(Context context, String article_info_ids) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_MEDIA_URI, null,
                getSearchInfoQueryArticleDetail(article_info_ids, context.getResources().getInteger(R.integer.EXTRA_ARTICLE_SEARCH), context), null, null)) {
            if (cursor == null) {
                return Collections.emptyList();
            }
            return getArticlesListBasedOnScreenForArticleDetailScreen(context, cursor);
        }
    }

    public static String getSearchIdQuery(String searchText, String journal_id, String issuePii) {
        // Single quotes are doubled so the search text stays inside the SQL string literals
        searchText = StringUtils.replace(searchText, "'", "''");
        String query = "Select article_info_id FROM article where (" +
                "title LIKE '%"
                + searchText + "%' OR "
                + "author LIKE '%"
                + searchText + "%'";
        StringBuilder searchQuery = new StringBuilder(query);
        searchQuery.append(" OR ")
                .append("article_info_id")
                .append(" IN (select ")
                .append("selected_article_info_id")
                .append(" from ").append("highlight_object")
                .append(" where ")
                .append("note").append(" like '%").append(searchText)
                .append("%' OR ").append("select_text").append(" like '%").append(searchText).append("%')")
                .append(" OR ").append("article_info_id").append(" IN (select ")
                .append("article_info_id")
                .append(" FROM ").append("section")
                .append(" WHERE ").append("section_title").append(" LIKE '%").append(searchText).append("%'))");
        if (StringUtils.isNotBlank(journal_id)) {
            searchQuery.append(" AND ").append("journal_id").append("='").append(quoteSql(journal_id)).append("'");
        } else if (StringUtils.isNotBlank(issuePii)) {
            searchQuery.append(" AND ").append("issue_pii").append("='").append(quoteSql(issuePii)).append("'");
        }
        searchQuery.append(" order by ").append("date_of_release")
                .append(" desc;");
        return searchQuery.toString();
    }

    public static String getSearchInfoQuery(List<String> article_info_ids) {
        StringBuilder searchQuery = new StringBuilder("Select a_oa.oa_info_html, a_oa.oa_display_sponsor_name, a_oa.oa_identifier, a_oa.oa_since_date, a_oa.oa_status_archive, " +
                "a_oa.oa_status_display, a_oa.oa_display_license, a.article_info_id, a.is_article_downloaded, a._id, a.title, a.author, a.is_bookmarked, a.article_in_press, " +
                "a.issue_pii, a.has_abs_supplement, a.is_abs_supplement_downloaded, a.download_status, a.date_of_release, b.date, b.vol_no, b.release_date_display, b.release_date_abbr_display," +
                " b.issue_no, i_oa.oa_identifier as issue_oa_identifier, j_oa.oa_identifier as journal_oa_identifier," +
                " c.name, c._id, c.issn, audio_count, video_count, notes_count " +
                "FROM article a left join issue b on a.issue_pii= b.issue_pii " +
                "left join journal c on a.journal_id= c._id left join " +
                "(select distinct article_info_id, (select  count (*)  from article_media_type a " +
                "where media_type_id='Audio' AND  a.article_info_id=b.article_info_id ) as audio_count, " +
                "(select  count (*)  from article_media_type a where media_type_id='Video' AND a.article_info_id=b.article_info_id ) " +
                "as video_count from article_media_type b) t on a.article_info_id=t.article_info_id " +
                "left join (select selected_article_info_id,  " +
                "(select count (*) from highlight_object a where a.selected_article_info_id=b.selected_article_info_id ) as notes_count " +
                "from highlight_object b) k on  a.article_info_id=k.selected_article_info_id  LEFT JOIN open_access a_oa ON a_oa.key_value = a.article_info_id" +
                " LEFT JOIN open_access i_oa ON i_oa.key_value = b.issue_pii" +
                " LEFT JOIN open_access j_oa ON j_oa.key_value = c.issn" +
                " where a.article_info_id IN( ");
        for (String article_info_id : article_info_ids) {
            searchQuery.append("'").append(quoteSql(article_info_id)).append("',");
        }
        searchQuery.deleteCharAt(searchQuery.length() - 1);
        searchQuery.append(" ) order by ").append("date_of_release")
                .append(" desc;");
        return searchQuery.toString();
    }

    private static String getSearchInfoQueryArticleDetail(String article_info_ids, int screentype, Context mContext) {

        StringBuilder searchQuery = new StringBuilder("Select *, a.download_status, a.date_of_release, b.vol_no, b.date, b.release_date_abbr_display, b.release_date_display," +
                " b.issue_no, c.aip_title, c.issn, c.name, c.acess_type, c.banner_portrait_ad_ipad, c.banner_portrait_ad_iPhone, c.journal_type, " +
                "c.sky_crapper_portrait_ad_ipad " +
                "FROM article a left join issue b on a.issue_pii= b.issue_pii" +
                " left join journal c on a.journal_id= c._id");
        if (screentype == mContext.getResources().getInteger(R.integer.EXTRA_ARTICLE_NOTES)) {
            searchQuery.append(" left join highlight_object h on h.selected_article_info_id = a.article_info_id ");
        }

        searchQuery.append(" where a.article_info_id IN ");
        String iNString = quoteSql(article_info_ids.replace("[", "").replace("]", ""));
        searchQuery.append("('").append(iNString.replaceAll(", ", "', '")).append("')");

        if (screentype == mContext.getResources().getInteger(R.integer.EXTRA_ARTICLE_SEARCH)) {
            searchQuery.append(" order by ").append("date_of_release")
                    .append(" desc;");
        } else if (screentype == mContext.getResources().getInteger(R.integer.EXTRA_ARTICLE_READING_LIST)) {
            searchQuery.append(" order by a.").append("bookmark_created_date")
                    .append(" desc;");
        } else if (screentype == mContext.getResources().getInteger(R.integer.EXTRA_ARTICLE_NOTES)) {
            searchQuery.append(" AND h.issue_pii = a.issue_pii ");
            searchQuery.append(" order by h._id DESC");
        }
        return searchQuery.toString();
    }

    public static int getSelectedSingleMediaFileSize(Context context, String folderName, String article_info_id) {
        if (context == null || StringUtils.isBlank(folderName) || StringUtils.isBlank(article_info_id)) {
            return 0;
        }
        try (Cursor articleMediaTypeCursor = context.getContentResolver().query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, new String[]{"media_file_size"},
                "article_info_id = ? AND media_title = ?", new String[]{article_info_id, folderName}, null)) {
            if (articleMediaTypeCursor == null) {
                return 0;
            }
            articleMediaTypeCursor.moveToFirst();
            if (!articleMediaTypeCursor.isAfterLast()) {
                return articleMediaTypeCursor.getInt(articleMediaTypeCursor.getColumnIndex("media_file_size"));
            }
            return 0;
        }
    }

    public static String getSelectedSingleMediaFileText(Context context, String key, String article_info_id) {
        if (context == null || StringUtils.isBlank(key) || StringUtils.isBlank(article_info_id)) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, new String[]{"media_text"},
                "article_info_id = ? AND media_title = ?",
                new String[]{article_info_id, key}, null)) {
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    public static List<Object> getTopArticlesDataForArticleDetailScreen(Context context, int journal_id) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_MEDIA_URI, null, getQueryForTopArticles(journal_id), null, null)) {
            if (cursor == null) {
                return Collections.emptyList();
            }

            return getArticlesListBasedOnScreenForArticleDetailScreen(context, cursor);
        }
    }

    /**
     * Creates a {@link ContentProviderOperation.Builder} for an insert or delete operation on {@link JBSMContract.AnnouncementTable}.<br>
     * If {@code announcementContent} is null then null is returned.
     *
     * @param isDelete            {@code true} for delete operation; {@code false} for insert operation.
     * @param announcementContent {@link ContentValues} instance with the announcement id, title, date and text.
     * @return The Builder.
     */
    public static ContentProviderOperation.Builder handleAnnouncementContentOperations(boolean isDelete, ContentValues announcementContent) {
        if (announcementContent == null) {
            return null;
        }
        int aKey = announcementContent.getAsInteger("announcement_id");
        ContentProviderOperation.Builder announcementInsert;
        if (isDelete) {
            announcementInsert = ContentProviderOperation.newDelete(JBSMContract.AnnouncementTable.CONTENT_URI).withSelection("announcement_id = ?", new String[]{Integer.toString(aKey)});
        } else {
            announcementInsert = ContentProviderOperation.newInsert(JBSMContract.AnnouncementTable.CONTENT_URI);
            announcementInsert.withValue("announcement_id", aKey);
            announcementInsert.withValue("announcement_title", announcementContent.getAsString("announcement_title"));
            announcementInsert.withValue("announcement_date", announcementContent.getAsLong("announcement_date"));
            announcementInsert.withValue("announcement_text", announcementContent.getAsString("announcement_text"));
        }
        announcementInsert.withYieldAllowed(true);
        return announcementInsert;
    }

    public static ContentProviderOperation.Builder handleOaInfoContentOperations(boolean isUpdate, ContentValues contentValues) {
        ContentProviderOperation.Builder announcementInsert;
        if (isUpdate) {
            int key_type = contentValues.getAsInteger("key_type");
            String key_value = contentValues.getAsString("key_value");
            announcementInsert = ContentProviderOperation.newUpdate(JBSMContract.OpenAccessTable.CONTENT_URI).withValues(contentValues).withSelection("key_type = ? AND key_value = ?", new String[]{Integer.toString(key_type), key_value});
        } else {
            announcementInsert = ContentProviderOperation.newInsert(JBSMContract.OpenAccessTable.CONTENT_URI).withValues(contentValues);
        }
        announcementInsert.withYieldAllowed(true);
        return announcementInsert;
    }

    private static Uri insertIssueData(Context context, ContentValues issuesContent) {
        return context.getContentResolver().insert(JBSMContract.IssueTable.CONTENT_URI, issuesContent);
    }

    public static ContentProviderResult[] insertJournalLinksData(Context context, ArrayList<ContentProviderOperation> contentOperationList) {
        if (contentOperationList == null || context == null) {
            return null;
        }

        try {
            return context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", contentOperationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ContentProviderResult[] insertOrUpdateAimsAndScopeData(Context context, ArrayList<ContentProviderOperation> contentOperationList) {
        if (contentOperationList == null || context == null) {
            return null;
        }

        try {
            return context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", contentOperationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ContentProviderResult[] insertOrUpdateAipCountData(Context context, ArrayList<ContentProviderOperation> contentOperationList) {
        if (contentOperationList == null || context == null) {
            return null;
        }

        try {
            return context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", contentOperationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean insertOrUpdateAppConfigData(Context context, ContentValues contentValues) {
        int appId = contentValues.getAsInteger("app_id");
        if (isAppIdExistInConfigTable(context, JBSMContract.ConfigTable.CONTENT_URI, "app_id", appId)) {
            int updatedRowid = context.getContentResolver().update(JBSMContract.ConfigTable.CONTENT_URI,
                    contentValues, "app_id = ?", new String[]{Integer.toString(appId)});

            return (updatedRowid > 0);
        } else {
            Uri inserted = context.getContentResolver().insert(JBSMContract.ConfigTable.CONTENT_URI, contentValues);
            return ContentUris.parseId(inserted) != -1;
        }
    }

    public static ContentProviderResult[] insertOrUpdateEditorsData(Context context, ArrayList<ContentProviderOperation> contentOperationList) {
        if (contentOperationList == null || context == null) {
            return null;
        }

        try {
            return context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", contentOperationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean insertOrUpdateIssueData(Context context, ContentValues issuesContent) {
        if (isIssueExist(context, issuesContent.getAsString("issue_pii"))) {
            return (updateIssueData(context, issuesContent) > 0);
        } else {
            Uri lastInsertedRowId = insertIssueData(context, issuesContent);
            return !(ContentUris.parseId(lastInsertedRowId) == -1);
        }
    }

    public static ContentProviderResult[] insertOrUpdateJournalData(Context context, ArrayList<ContentProviderOperation> contentOperationList) {
        if (contentOperationList == null || context == null) {
            return null;
        }

        try {
            return context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", contentOperationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean insertOrUpdateLastServiceCallDateData(Context context, ContentValues contentValues) {
        int journalId = contentValues.getAsInteger("journal_id");
        if (isJournalIdExistInDatesTable(context, journalId)) {
            int updatedRowid = context.getContentResolver().update(JBSMContract.DatesTable.CONTENT_URI,
                    contentValues, "journal_id = ?", new String[]{contentValues.getAsString("journal_id")});

            return (updatedRowid > 0);
        } else {
            Uri inserted = context.getContentResolver().insert(JBSMContract.DatesTable.CONTENT_URI, contentValues);
            return ContentUris.parseId(inserted) != -1;
        }
    }



}
