package com.valronor.stmj.jat.newsstand.yajkd.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.bean.LastServiceDate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds SQL query strings and reads counts and values from content resolver cursors for
 * articles, issues, notes, media files and open access data.
 */
public class DatabaseQueries {

  public static String getLastServiceCallDate(final Context context, final LastServiceDate lastServiceDate) {

    String selectionColumn;

    switch (lastServiceDate.getLastServiceDateType()) {

      case LAST_SERVICE_DATE_TYPE_ISSUE:
        selectionColumn = "issue_date";
        break;

      case LAST_SERVICE_DATE_TYPE_AIP:
        selectionColumn = "aip_date";
        break;

      case LAST_SERVICE_DATE_TYPE_CSS:
        selectionColumn = "css_date";
        break;

      case LAST_SERVICE_DATE_TYPE_TOP_ARTICLES:
        selectionColumn = "top_article_date";
        break;
      case LAST_SERVICE_DATE_TYPE_JOURNAL_FEED_CENTRAL:
        selectionColumn = "journal_feed_central_date";
        break;
      default:
        selectionColumn = null;
        break;
    }

    String returnValue = "";
    try (Cursor cursor = context.getContentResolver().query(JBSMContract.DatesTable.CONTENT_URI,
                                                            new String[]{selectionColumn},
                                                            "journal_id = ?",
                                                            new String[]{Integer.toString(lastServiceDate.getJournalID())},
                                                            null)) {
      if (null == cursor) {
        return returnValue;
      }

      cursor.moveToFirst();
      if (!cursor.isAfterLast()) {
        returnValue = cursor.getString(0);
      }
    }


    return returnValue;
  }


  public static int getMediaFileDownloadStatus(final Context context,
                                               final String mediaTitle,
                                               final String articleInfoId) {

    // Missing context or blank arguments return -1
    if (null == context || StringUtils.isBlank(mediaTitle) || StringUtils.isBlank(articleInfoId)) {
      return -1;
    }

    int returnValue = -1;
    try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                                                            new String[]{"is_downloaded"},
                                                            "article_info_id = ? AND " +
                                                            "media_title = ?",
                                                            new String[]{articleInfoId, mediaTitle},
                                                            null)) {

      if (null == cursor) {
        return returnValue;
      }

      cursor.moveToFirst();
      if (!cursor.isAfterLast()) {
        returnValue = cursor.getInt(0);
      }

      return returnValue;
    }


  }


  public static int getNewAipCount(final Context context,
                                   int journalId,
                                   int noOfAIPPerJournal,
                                   int maxAipSize) {


    int returValue = noOfAIPPerJournal;
    try (Cursor cursor = context.getContentResolver().query(JBSMContract.NewAIPCountTable.CONTENT_URI,
                                                            new String[]{"aipcount"},
                                                            "journal_id = ?",
                                                            new String[]{Integer.toString(journalId)},
                                                            null)) {

      if (null != cursor && cursor.moveToFirst()) {
        returValue = returValue + cursor.getInt(0);
      }
    }


    // check max count
    if (returValue > maxAipSize) {
      returValue = maxAipSize;
    }

    return returValue;
  }

  /**
   * This method returns the total number of media files for an article
   *
   * @param context
   * @param articleInfoId - If blank then the method will return 0
   *
   * @return the total no of media files for an article
   */
  public static int getNoOfArticleMediaFiles(final Context context, final String articleInfoId, int isFulltextAsset) {

    if (null != context && !StringUtils.isBlank(articleInfoId)) {
      try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                                                              new String[]{"article_info_id"},
                                                              "article_info_id = ? AND " +
                                                              "is_fulltext_asset = ? AND " +
                                                              "media_type_id!= ?",
                                                              new String[]{articleInfoId, Integer.toString(isFulltextAsset),context.getString(R.string.media_type_image)},
                                                              null)) {

        if (null == cursor) {
          return 0;
        }

        return cursor.getCount();
      }
    }
    return 0;
  }


  public static int getNoOfArticleOtherFiles(final Context context, final String articleInfoId) {


    if (StringUtils.isBlank(articleInfoId)) {
      return 0;
    }

    Set<String> mediaTypeSet = new HashSet<>();
    mediaTypeSet.add(context.getString(R.string.media_type_image));
    mediaTypeSet.add(context.getString(R.string.media_type_audio));
    mediaTypeSet.add(context.getString(R.string.media_type_video));
    mediaTypeSet.add(context.getString(R.string.media_type_table));


    List<String> argList = new ArrayList<>();
    argList.add(articleInfoId);
    argList.addAll(mediaTypeSet);


    try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                                                            new String[]{"article_info_id"},
                                                            "article_info_id = ? AND " +
                                                            getNotInClause(mediaTypeSet, "media_type_id"),
                                                            argList.toArray(new String[argList.size()]),
                                                            null)) {

      if (null != cursor && cursor.getCount() > 0) {
        return cursor.getCount();
      }
    }


    return 0;
  }


  /**
   * This method will return the total no of available articles for an issue
   *
   * @param context
   * @param issuePii
   */
  public static int getNoOfAvailableArticlesInIssue(final Context context, final String issuePii) {


    try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                                                            new String[]{"article_info_id"},
                                                            "issue_pii = ?",
                                                            new String[]{issuePii},
                                                            null)) {

      if (null == cursor) {
        return 0;
      }
      return cursor.getCount();
    }
  }


  /**
   * Builds a "column NOT IN (?, ...)" clause with one placeholder per value, split into
   * chained NOT IN groups of at most 900 placeholders each
   *
   * @param valuesList
   * @param columnName
   */
  private static String getNotInClause(Collection<String> valuesList, String columnName) {

    StringBuilder notInclause = new StringBuilder(columnName);
    notInclause.append(" NOT IN (");

    int size = valuesList.size();
    int count = 0;

    for (int i = 0; i < size; i++) {
      count++;
      notInclause.append("?");

      if (count == 900) {
        if (i != size - 1) {
          // More values to come
          notInclause.append(") AND ");
          notInclause.append(columnName);
          notInclause.append(" NOT IN (");
        }
        count = 0;
      }

      // if last one then enclose with end else add ,
      notInclause.append(i == size - 1 ? ")" : (count == 0 ? "" : ","));

    }

    return notInclause.toString();
  }


  public static int getNoteCountForArticle(final Context context, final String selectedArticle, final String issuePii) {

    String whereClause = getQueryForNotesOfAnArticle(selectedArticle, issuePii);

    try (Cursor cursor = context.getContentResolver().query(JBSMContract.HighLightObjectTable.NOTES_URI,
                                                            null,
                                                            whereClause,
                                                            null,
                                                            null)) {

      if (null == cursor) {
        return 0;
      }
      return cursor.getCount();
    }
  }


  /**
   * Returns the notes data for the article detail screen; the list is always empty
   *
   * @param context
   * @param articleIds
   */
  public static List<Object> getNotesArticlesDataForArticleDetailScreen(final Context context, final Set<String> articleIds) {

    List<Object> returnValue = new ArrayList<>(1);


    return returnValue;
  }

  /**
   * Get the query for notes data in article details
   *
   * @param articleList
   */
  public static String getNotesDataArticleDetailQuery(List<String> articleList) {

    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

    queryBuilder.setTables("highlight_object h_obj LEFT JOIN article a on h_obj.selected_article_info_id = a.article_info_id" +
                           " LEFT JOIN journal j on a.journal_id = j._id" +
                           " LEFT JOIN issue i on a.issue_pii = i.issue_pii");

    // Quotes inside the ids are doubled so they stay inside the SQL literals
    List<String> escapedArticleList = new ArrayList<>();
    if (articleList != null) {
      for (String articleId : articleList) {
        escapedArticleList.add(StringUtils.replace(articleId, "'", "''"));
      }
    }

    return queryBuilder.buildQuery(new String[]{"a.*, h_obj.*,a._id article_id, a." +
                                                "download_status, a.date_of_release, i.vol_no, i.date, i.release_date_abbr_display, i.release_date_display" +
                                                ", i.issue_no, j.aip_title, j.issn, j.name, j.acess_type" +
                                                ", j.banner_portrait_ad_ipad, j.banner_portrait_ad_iPhone" +
                                                ", j.journal_type, j.sky_crapper_portrait_ad_ipad "}, "a.article_info_id IN " + "('" + StringUtils.join(escapedArticleList, "','") + "')",
                                   "h_obj.selected_article_info_id", null, "h_obj._id DESC",
                                   null);

  }


  /**
   * Returns the open access key values stored for the given key type
   *
   * @param context
   * @param keyType - If 0 then an empty set is returned
   */
  public static Collection<String> getOAKeyValuesListBasedOnKeyType(final Context context, int keyType) {

    if (null == context || keyType == 0) {
      return Collections.emptySet();
    }

    try (Cursor cursor = context.getContentResolver().query(JBSMContract.OpenAccessTable.CONTENT_URI,
                                                            new String[]{"key_value"},
                                                            "key_type = ?",
                                                            new String[]{Integer.toString(keyType)},
                                                            null)) {

      if (null == cursor) {
        return Collections.emptySet();
      }

      Collection<String> keyValues = new LinkedHashSet<>();
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        keyValues.add(cursor.getString(0));
        cursor.moveToNext();
      }
      return keyValues;
    }
  }


  /**
   * This query return the article download status, journal access type and issue pii
   *
   * @param journalId
   * @param articleInfoId
   */
  private static String getQueryForAccessParams(final String journalId, final String articleInfoId) {

    final String escapedArticleInfoId = StringUtils.replace(articleInfoId, "'", "''");

    return "SELECT a.title" +
           ", a.has_videos" +
           ", a.has_figures" +
           ", a.has_abstract_image" +
           ", a_oa.oa_identifier as column_article_oa_identifier" +
           ", a.has_audios" +
           ", a.is_supplement_downloaded" +
           ",a.is_bookmarked" +
           ", a.author" +
           ", a.is_article_abstract_downloaded" +
           ", a.download_status" +
           ", a.has_supplements" +
           ", a._id" +
           ", a.journal_id" +
           ", a.article_info_id" +
           ", a.article_in_press" +
           ", a.issue_pii" +
           " , a.is_abstract_present" +
           ", a.has_abs_supplement" +
           ", a.is_abs_supplement_downloaded" +
           ", a.html" +
           ",  a.date_of_release" +
           ", b.issn" +
           ", b.acess_type" +
           ", j_oa.oa_identifier as column_journal_oa_identifier" +
           ", f.fulltext_article_size as fulltext_size" +
           ", f.supplement_size as supplement_size" +
           ", f.filesize_abs_suppl as abstract_supplement_size" +
           ", f.pdf_filesize as pdf_size" +
           ", f.unzipped_supplement_size as unzipped_supplement_size" +
           " FROM article a, journal b" +
           ", file_size f " +
           " LEFT JOIN open_access a_oa ON a_oa.key_value = a.article_info_id" +
           " LEFT JOIN open_access j_oa ON j_oa.key_value = b.issn" +
           " where " +
           "a.article_info_id = '" + escapedArticleInfoId + "'" +
           " and b._id=" + journalId +
           " and a.journal_id = " + journalId +
           " and f.article_info_id = '" + escapedArticleInfoId + "'";

  }

  /**
   * This query returns the journal issn, access type, open access identifier and file sizes
   *
   * @param journalId
   */
  private static String getQueryForAccessParamsJournal(final String journalId) {

    return "SELECT issn" +
           ", acess_type" +
           ", j_oa.oa_identifier" +
           ", sum(fulltext_article_size) as fulltext_size" +
           ", sum(supplement_size) as supplement_size" +
           " FROM journal" +
           " LEFT JOIN file_size" +
           " LEFT JOIN open_access j_oa ON j_oa.key_value = journal.issn" +
           " where " +
           "_id=" + journalId +
           " and journal_id = " + journalId;

  }

  public static String getQueryForAllAnnouncements() {

    SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();


    sqLiteQueryBuilder.setTables("announcements");
    return sqLiteQueryBuilder.buildQuery(null,
                                         null,
                                         null,
                                         null,
                                         "announcement_id DESC",
                                         null
    );

  }


  @Deprecated
  public static String getQueryForArticleInPress(final int journalId, final String articleInfoId) {

    SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
    try {

      sqLiteQueryBuilder.setDistinct(true);
      sqLiteQueryBuilder.setTables("article LEFT JOIN open_access a_oa ON a_oa."
                                   + "key_value = article"
                                   + ".article_info_id WHERE "
                                   + "article.article_in_press"
                                   + " = 1 AND article.journal_id = "
                                   + journalId + (StringUtils.isBlank(articleInfoId) ?
                                                  "" :
                                                  " AND article.article_info_id"
                                                  + " = '" + StringUtils.replace(articleInfoId, "'", "''") + "'"));

      return sqLiteQueryBuilder.buildQuery(new String[]{"article_info_id , " +
                                                        "has_figures, " +
                                                        "has_documents, " +
                                                        "has_videos, " +
                                                        "has_audios, " +
                                                        "citation_text, " +
                                                        "article_in_press, " +
                                                        "is_supplement_downloaded, " +
                                                        "is_cme_article, " +
                                                        "doi_link, " +
                                                        "copyright_information, " +
                                                        "doi, " +
                                                        "lancet_article_color, " +
                                                        "lancet_article_type, " +
                                                        "lancet_article_color_name, " +
                                                        "is_article_downloaded, " +
                                                        "download_status, " +
                                                        "is_abstract_present, " +
                                                        "a_oa.oa_info_html, " +
                                                        "a_oa.oa_display_sponsor_name, " +
                                                        "a_oa.oa_identifier, " +
                                                        "a_oa.oa_since_date, " +
                                                        "a_oa.oa_status_archive, " +
                                                        "a_oa.oa_status_display, " +
                                                        "a_oa.oa_display_license, " +
                                                        "has_abs_supplement, " +
                                                        "is_abs_supplement_downloaded, " +
                                                        "has_abstract_image, " +
                                                        "is_article_abstract_downloaded, " +
                                                        "_id, " +
                                                        "issue_id, " +
                                                        "article_sub_type, " +
                                                        "author, " +
                                                        "page_range, " +
                                                        "is_bookmarked, " +
                                                        "bookmark_created_date, " +
                                                        "date_of_release, " +
                                                        "has_supplements, " +
                                                        "journal_id, " +
                                                        "type, " +
                                                        "title, " +
                                                        "(SELECT  count (article_media_type.media_type_id)  " +
                                                        "FROM article_media_type WHERE " +
                                                        "article_media_type.media_type_id = 'Audio' AND " +
                                                        "article_media_type.article_info_id = article.article_info_id ) as audio_count, " +
                                                        "(SELECT  count (article_media_type.media_type_id)  " +
                                                        "FROM article_media_type WHERE " +
                                                        "article_media_type.media_type_id = 'Video' AND " +
                                                        "article_media_type.article_info_id = article.article_info_id ) as video_count, " +
                                                        "(SELECT  count ( highlight_object._id) " +
                                                        "FROM highlight_object WHERE " +
                                                        "highlight_object.selected_article_info_id = article.article_info_id) as notes_count"
      }, null, null, null, "article.date_of_release DESC",
                                           null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  public static String getQueryForArticleJoinJournal(final int journalId) {

    return "Select * from article LEFT JOIN journal on article.journal_id=journal._id WHERE " +
           "article.article_in_press> 0 AND " +
           "article.journal_id=" + journalId;
  }


  @Deprecated
  public static String getQueryForArticles(final String issuePii,
                                           final String articleInfoId,
                                           final String calculateWithCommonLimit) {


    SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

    sqLiteQueryBuilder.setDistinct(true);
    sqLiteQueryBuilder.setTables("article LEFT JOIN open_access a_oa ON a_oa."
                                 + "key_value = article"
                                 + ".article_info_id WHERE "
                                 + "article.issue_pii = '" + StringUtils.replace(issuePii, "'", "''")
                                 + "'" + (StringUtils.isBlank(articleInfoId) ?
                                          "" :
                                          " AND article.article_info_id"
                                          + " = '" + StringUtils.replace(articleInfoId, "'", "''") + "'"));

    return sqLiteQueryBuilder.buildQuery(new String[]

                                             {"article_info_id , " +
                                              "issue_pii , " +
                                              "is_article_downloaded , " +
                                              "has_figures, " +
                                              "download_status, " +
                                              "is_abstract_present, " +
                                              "a_oa.oa_info_html, " +
                                              "copyright_information, " +
                                              "a_oa.oa_display_sponsor_name, " +
                                              "a_oa.oa_identifier, " +
                                              "doi_link, " +
                                              "a_oa.oa_since_date, " +
                                              "a_oa.oa_status_archive, " +
                                              "doi, " +
                                              "lancet_article_color, " +
                                              "lancet_article_type, " +
                                              "has_abs_supplement, " +
                                              "is_abs_supplement_downloaded, " +
                                              "a_oa.oa_status_display, " +
                                              "a_oa.oa_display_license, " +
                                              "has_abstract_image, " +
                                              "is_article_abstract_downloaded, " +
                                              "_id, "
                                              +
                                              "article_sub_type, " +
                                              "author, " +
                                              "page_range, " +
                                              "is_bookmarked, " +
                                              "bookmark_created_date, " +
                                              "date_of_release, " +
                                              "has_supplements, " +
                                              "journal_id, " +
                                              "type, " +
                                              "title, " +
                                              "(SELECT  count (article_media_type.media_type_id)  " +
                                              "FROM article_media_type WHERE " +
                                              "article_media_type.media_type_id = 'Audio' AND " +
                                              "article_media_type.article_info_id = article.article_info_id ) as audio_count, " +
                                              "(SELECT  count (article_media_type.media_type_id)  " +
                                              "FROM article_media_type WHERE " +
                                              "article_media_type.media_type_id = 'Video' AND " +
                                              "article_media_type.article_info_id = article.article_info_id ) as video_count, " +
                                              "(SELECT  count ( highlight_object._id) " +
                                              "FROM highlight_object WHERE " +
                                              "highlight_object.selected_article_info_id = article.article_info_id) as notes_count"
                                             },

                                         // Selection/Values
                                         null, null, null,
                                         // Sort by sequence no  ascending
                                         "article.sequence_no ASC",
                                         // Articles limit
                                         calculateWithCommonLimit);
  }


  public static String getQueryForArticlesJoinFileSizeToDownload(final String issuePii, final String articleInfoId, final String orderByColumn) {
    final String articleQuery = "select " +
                                "article.article_info_id," +
                                "article.has_abs_supplement," +
                                "article.download_status," +
                                "article.title," +
                                "article.date_of_release," +
                                "article.is_abs_supplement_downloaded," +
                                "article.has_supplements," +
                                "article.is_supplement_downloaded," +
                                "article.has_figures," +
                                "file_size.supplement_size" +
                                " from article" +
                                " LEFT OUTER  JOIN file_size" +
                                " ON article.article_info_id = file_size.article_info_id" +
                                " where " +
                                "article.issue_pii = '" + StringUtils.replace(issuePii, "'", "''") + "' AND " +
                                "article.download_status = 0";

    StringBuilder stringBuilder = new StringBuilder(articleQuery);

    if (StringUtils.isNotBlank(articleInfoId)) {
      // Query for particular article if provided
      stringBuilder.append(" AND ").append("article").append(".").append("article_info_id").append(" = '").append(StringUtils.replace(articleInfoId, "'", "''")).append("'");
    }

    // Any non blank value sorts by sequence number
    if (StringUtils.isNotBlank(orderByColumn)) {
      stringBuilder.append(" ORDER BY ").append("article").append(".").append("sequence_no").append(" ASC");
    }

    return stringBuilder.toString();

  }


  public static String getQueryForArticlesJoinFileSizeWithConditionToDownload(final String issuePii) {


    final String articleQuery = "select " +
                                "article.article_info_id," +
                                "article.has_abs_supplement," +
                                "article.download_status," +
                                "article.title," +
                                "article.date_of_release," +
                                "article.is_abs_supplement_downloaded," +
                                "article.has_supplements," +
                                "article.is_supplement_downloaded," +
                                "article.has_figures," +
                                "file_size.supplement_size" +
                                " from article" +
                                " LEFT OUTER  JOIN file_size" +
                                " ON article.article_info_id = file_size.article_info_id" +
                                " where " +
                                "article.issue_pii = '" + StringUtils.replace(issuePii, "'", "''") + "' AND ((article.download_status = 0)" +
                                " OR (is_supplement_downloaded = 0 AND has_supplements = 1 ))" +
                                " ORDER BY article.sequence_no ASC";

    return articleQuery;

  }

  private static String getQueryForIssueDownloadStatus(final String issuePii) {

    return "SELECT i.download_status" +
           ", i.date" +
           ", i_oa.oa_identifier" +
           ", i.release_date_display" +
           ", i.release_date_abbr_display" +
           ", i.vol_no" +
           ", i.issue_no" +
           ", sum(unzipped_fulltext_article_size) as unzipped_fulltext_size" +
           ", sum(fulltext_article_size) as fulltext_size" +
           ", sum(unzipped_supplement_size) as unzipped_supplement_size" +
           ", sum(supplement_size) as supplement_size" +
           ", sum(filesize_abs_suppl) as abstract_supplement_size" +
           " FROM issue i LEFT JOIN file_size f " +
           " ON f.issue_pii=i.issue_pii" +
           " LEFT JOIN open_access i_oa ON i_oa.key_value = i.issue_pii" +
           " where i.issue_pii = '" + StringUtils.replace(issuePii, "'", "''") + "'";
  }


  public static String getQueryForIssueTocBookmarkNotesArticles(final String issuePii, boolean bookmarkedOnly, boolean highlightsNotesOnly) {

    SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
    sqLiteQueryBuilder.setDistinct(true);

    String bookmarkQuery = null;

    if (bookmarkedOnly && highlightsNotesOnly) {
      bookmarkQuery = " AND (is_bookmarked > 0 OR " +
                      "notes_count > 0" + ")";
    } else if (bookmarkedOnly) {
      bookmarkQuery = " AND is_bookmarked > 0";
    } else if (highlightsNotesOnly) {
      bookmarkQuery = " AND notes_count > 0";
    }


    sqLiteQueryBuilder.setTables("article LEFT JOIN open_access a_oa ON a_oa."
                                 + "key_value = article"
                                 + ".article_info_id WHERE "
                                 + "article.issue_pii = '" + StringUtils.replace(issuePii, "'", "''")
                                 + "' " + (StringUtils.isBlank(bookmarkQuery) ? "" : " " + bookmarkQuery));

    return sqLiteQueryBuilder.buildQuery(new String[]

                                             {"article_info_id , " +
                                              "issue_pii , " +
                                              "is_article_downloaded, " +
                                              "download_status, " +
                                              "is_abstract_present, " +
                                              "a_oa.oa_info_html, " +
                                              "copyright_information, " +
                                              "a_oa.oa_display_sponsor_name, " +
                                              "a_oa.oa_identifier, " +
                                              "doi_link, " +
                                              "a_oa.oa_since_date, " +
                                              "a_oa.oa_status_archive, " +
                                              "doi, " +
                                              "lancet_article_color, " +
                                              "lancet_article_type, " +
                                              "has_abs_supplement, " +
                                              "is_abs_supplement_downloaded, " +
                                              "a_oa.oa_status_display, " +
                                              "a_oa.oa_display_license, " +
                                              "has_abstract_image, " +
                                              "is_article_abstract_downloaded, " +
                                              "_id, "
                                              +
                                              "article_sub_type, " +
                                              "author, " +
                                              "page_range, " +
                                              "is_bookmarked, " +
                                              "bookmark_created_date, " +
                                              "date_of_release, " +
                                              "has_supplements, " +
                                              "journal_id, " +
                                              "type, " +
                                              "title, " +
                                              "(SELECT  count (article_media_type.media_type_id)  " +
                                              "FROM article_media_type WHERE " +
                                              "article_media_type.media_type_id = 'Audio' AND " +
                                              "article_media_type.article_info_id = article.article_info_id ) as audio_count, " +
                                              "(SELECT  count (article_media_type.media_type_id)  " +
                                              "FROM article_media_type WHERE " +
                                              "article_media_type.media_type_id = 'Video' AND " +
                                              "article_media_type.article_info_id = article.article_info_id ) as video_count, " +
                                              "(SELECT  count ( highlight_object._id) " +
                                              "FROM highlight_object WHERE " +
                                              "highlight_object.selected_article_info_id = article.article_info_id) as notes_count"
                                             },

                                         // Selection/Values
                                         null, null, null,
                                         // Sort by sequence no  ascending
                                         "article.sequence_no ASC",
                                         // Articles limit
                                         null);
  }

  public static String getQueryForJournalIssueBasicDetailsAnalytics(String issn, String issuePii) {

    String strQuery = "SELECT " +

                      "journal.issn" +
                      ", journal.name" +


                      ", issue.issue_pii" +
                      ", issue.vol_no" +
                      ", issue.issue_no" +

                      " FROM "
                      + "journal LEFT JOIN issue"
                      + " ON journal._id"
                      + "=issue.j_id"
                      + " WHERE journal.issn='" + StringUtils.replace(issn, "'", "''")
                      + "' AND issue.issue_pii"
                      + " = '" + StringUtils.replace(issuePii, "'", "''") + "'";

    return strQuery;
  }

  /**
   * Returns the query for all journals joined with their current issue, dates and
   * open access data, ordered by journal sequence.
   *
   * @return String
   */
  static String getQueryForJournalIssueJoin() {

    return "select is_new_issue" +
           ", is_issue_read" +
           ", issue_type_display" +
           ", issue_label_display" +
           ", issue_pii" +
           ", j_sequence" +
           ",_id" +
           ", issue_id" +
           ", date" +
           ", issue_no" +
           ", vol_no" +
           ", journal_type" +
           ", color_code" +
           ", cover_image" +
           ", issn" +
           ", release_date_display" +
           ", release_date_abbr_display" +
           ", acess_type" +
           ", society_type" +
           ",name" +
           ",current_issue_pii" +
           ",is_journal_bookmarked" +
           ",date" +
           ",css_date" +
           ", j_oa.oa_status_display" +
           ", j_oa.oa_since_date" +
           ", j_oa.oa_status_archive" +
           ", j_oa.oa_display_sponsor_name" +
           ", j_oa.oa_identifier" +
           " from journal" +
           " j left join issue" +
           " i ON j.current_issue_pii= i.issue_pii" +
           " left join dates k" +
           " ON j._id = k.journal_id" +
           " LEFT JOIN open_access j_oa ON j_oa.key_value = j.issn" +
           " group by " +
           "j._id" +
           " order by " +
           "j.j_sequence ASC";

  }
}
