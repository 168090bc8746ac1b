package com.valronor.stmj.jat.newsstand.yajkd.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import c.a.a.b_2;
import c.a.a.d_2;
import com.valronor.stmj.jat.newsstand.yajkd.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.AnnouncementBean;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkIntentModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.exception.NoResultsFoundException;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DatabaseQueries {

    private static AppAdsConfigModel getAppAdsConfigModelFromCursor(Cursor cursor) {
        AppAdsConfigModel appAdsConfigModel = new AppAdsConfigModel();
        appAdsConfigModel.setBannerPortraitSplashScreenAdIpad(cursor.getString(cursor.getColumnIndex("app_banner_portrait_splash_screen_ad_ipad")));
        appAdsConfigModel.setBannerPortraitSplashScreenAdIphone(cursor.getString(cursor.getColumnIndex("app_banner_portrait_splash_screen_ad_iphone")));
        appAdsConfigModel.setMultiJournalFullPagePortraitAdIphone4(cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_iphone4")));
        appAdsConfigModel.setMultiJournalFullPagePortraitAdIphone5(cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_iphone5")));
        appAdsConfigModel.setMultiJournalFullPagePortraitAdIpad(cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_ipad")));
        appAdsConfigModel.setMultiJournalFullPageLandscapeAdIpad(cursor.getString(cursor.getColumnIndex("mj_full_page_landscape_ad_ipad")));
        appAdsConfigModel.setMultiJournalBannerPortraitAdIphone(cursor.getString(cursor.getColumnIndex("mj_banner_portrait_ad_iphone")));
        appAdsConfigModel.setMultiJournalBannerPortraitAdIpad(cursor.getString(cursor.getColumnIndex("mj_banner_portrait_ad_ipad")));
        return appAdsConfigModel;
    }

    public static AppAdsConfigModel getAppAdsConfigModelList(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] projectionColumns = {
                "app_banner_portrait_splash_screen_ad_ipad",
                "app_banner_portrait_splash_screen_ad_iphone",
                "mj_full_page_portrait_ad_iphone4",
                "mj_full_page_portrait_ad_iphone5",
                "mj_full_page_portrait_ad_ipad",
                "mj_full_page_landscape_ad_ipad",
                "mj_banner_portrait_ad_iphone",
                "mj_banner_portrait_ad_ipad"
        };
        try (Cursor cursor = contentResolver.query(
                JBSMContract.ConfigTable.CONTENT_URI,
                projectionColumns,
                null,
                null,
                null)) {
            if (cursor == null || cursor.getCount() < 1) {
                throw new NoResultsFoundException("No App config found");
            }
            cursor.moveToFirst();
            return getAppAdsConfigModelFromCursor(cursor);
        }
    }

    public static int getArticleDownloadStatus(Context context, String articleInfoId) {
        ContentResolver contentResolver = context.getContentResolver();
        int downloadStatus = 0;
        String[] projectionColumns = {"download_status"};
        String queryCondition = "article_info_id = ?";
        String[] queryArgs = {articleInfoId};
        try (Cursor cursor = contentResolver.query(
                JBSMContract.ArticleTable.CONTENT_URI,
                projectionColumns,
                queryCondition,
                queryArgs,
                null)) {
            if (null == cursor) {
                return downloadStatus;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                break;
            }
        }
        return downloadStatus;
    }

    public static Map<String, ArticleInfo> getArticleDownloadStatusNotesAndBookmarkCountUpdates(Context context, String issuePii) {
        if (StringUtils.isBlank(issuePii)) {
            return Collections.emptyMap();
        }
        ContentResolver contentResolver = context.getContentResolver();
        Map<String, ArticleInfo> articleDownloadStatusMap = null;
        String[] projectionColumns = {"article_info_id", "title", "download_status",
                "is_bookmarked",
                "(SELECT  count ( highlight_object._id) FROM highlight_object WHERE highlight_object.selected_article_info_id = article.article_info_id) as notes_count"};
        try (Cursor cursor = contentResolver.query(
                JBSMContract.ArticleTable.CONTENT_URI,
                projectionColumns,
                "issue_pii = ?", new String[]{issuePii}, null)) {
            if (null == cursor) {
                return Collections.emptyMap();
            }
            articleDownloadStatusMap = new HashMap<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String articleInfoId = cursor.getString(cursor.getColumnIndex("article_info_id"));
                final String isBookmarked = cursor.getString(cursor.getColumnIndex("is_bookmarked"));
                final boolean isArticleBookmarked = StringUtils.isNotBlank(isBookmarked)
                        && isBookmarked.equalsIgnoreCase("1");
                final int downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                final int notesCount = cursor.getInt(cursor.getColumnIndex("notes_count"));
                articleDownloadStatusMap.put(articleInfoId,
                        new ArticleInfo(articleInfoId, isArticleBookmarked, downloadStatus, notesCount));
                cursor.moveToNext();
            }

        }
        return articleDownloadStatusMap;
    }

    public static Map<String, ArticleInfo> getArticleDownloadStatusNotesAndBookmarkCountUpdates(Context context, List<String> issuePiiList) {
        ContentResolver contentResolver = context.getContentResolver();
        Map<String, ArticleInfo> articleDownloadStatusMap = new HashMap<>();
        String[] projectionColumns = {"article_info_id",
                "download_status", "is_bookmarked",
                "(SELECT  count ( highlight_object._id) FROM highlight_object WHERE highlight_object.selected_article_info_id = article.article_info_id) as notes_count"};
        int i = 0;
        for (String issuePii : getInClause(issuePiiList, "issue_pii")) {
            try (Cursor cursor = contentResolver.query(
                    JBSMContract.ArticleTable.CONTENT_URI,
                    projectionColumns,
                    issuePii, getInClauseParams(issuePiiList.toArray(new String[issuePiiList.size()]), i++), null)) {
                if (null == cursor) {
                    continue;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String articleInfoId = cursor.getString(cursor.getColumnIndex("article_info_id"));
                    final String isBookmarked = cursor.getString(cursor.getColumnIndex("is_bookmarked"));
                    final boolean isArticleBookmarked = StringUtils.isNotBlank(isBookmarked)
                            && isBookmarked.equalsIgnoreCase("1");
                    final int downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                    final int notesCount = cursor.getInt(cursor.getColumnIndex("notes_count"));
                    articleDownloadStatusMap.put(articleInfoId,
                            new ArticleInfo(articleInfoId, isArticleBookmarked, downloadStatus, notesCount));
                    cursor.moveToNext();
                }

            }
        }
        return articleDownloadStatusMap;
    }

    public static int[] getArticleSupplementDownloadedCount(Context context, String issuePii) {
        ContentResolver contentResolver = context.getContentResolver();
        int[] counts = new int[4];

        try (Cursor cursor = contentResolver.query(JBSMContract.ArticleTable.ARTICLES_JOIN_ISSUE_CONTENT_URI,
                null,
                getDownloadCount(issuePii),
                null,
                null)) {
            if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    counts[0] = cursor.getInt(0);
                    counts[1] = cursor.getInt(1);
                    counts[2] = cursor.getInt(2);
                    counts[3] = cursor.getInt(3);
                    break;
                }
            }
        }
        return counts;
    }

    public static ArrayList<ContentProviderOperation> getArticlesDownloadStatusUpdationList(List<DownloadInfo> articlesDownloadInfoList, final int status) {
        return d_2.a(articlesDownloadInfoList)
                .b(downloadInfo -> {
                    ContentValues values = new ContentValues();
                    values.put("download_status", status);
                    return ContentProviderOperation.newUpdate(JBSMContract.ArticleTable.CONTENT_URI)
                            .withValues(values)
                            .withSelection("article_info_id = ?",
                                    new String[]{downloadInfo.getArticleInfoId()})
                            .withYieldAllowed(true).build();
                })
                .a(b_2.a(ArrayList::new));
    }

    @Deprecated
    private static List<Object> getArticlesListBasedOnScreenForArticleDetailScreen(Context context, Cursor articlesCursor) {
        List<Object> articlesObjectsList = new ArrayList<>();
        List<String> allArticleInfoIds = new ArrayList<>(articlesCursor.getCount());
        for (articlesCursor.moveToFirst(); !articlesCursor.isAfterLast(); articlesCursor.moveToNext()) {
            // Fall back to _id when the cursor has no article_id column
            String articleColumn = "article_id";
            if (articlesCursor.getColumnIndex("article_id") == -1) {
                articleColumn = "_id";
            }
            ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.setArticleId(articlesCursor.getString(articlesCursor.getColumnIndex(articleColumn)));
            articleInfo.setArticleInfoId(articlesCursor.getString(articlesCursor.getColumnIndex("article_info_id")));
            allArticleInfoIds.add(articleInfo.getArticleInfoId());
            articleInfo.setIssuePII(articlesCursor.getString(articlesCursor.getColumnIndex("issue_pii")));
            articleInfo.setJournalId(articlesCursor.getString(articlesCursor.getColumnIndex("journal_id")));
            articleInfo.setType(articlesCursor.getString(articlesCursor.getColumnIndex("type")));
            articleInfo.setSubType(articlesCursor.getString(articlesCursor.getColumnIndex("article_sub_type")));
            articleInfo.setTitle(articlesCursor.getString(articlesCursor.getColumnIndex("title")));
            articleInfo.setAuthors(articlesCursor.getString(articlesCursor.getColumnIndex("author")));
            articleInfo.setPageRange(articlesCursor.getString(articlesCursor.getColumnIndex("page_range")));
            articleInfo.setArticleBookmarked(articlesCursor.getString(articlesCursor.getColumnIndex("is_bookmarked")));
            articleInfo.setBookmarkDate(articlesCursor.getString(articlesCursor.getColumnIndex("bookmark_created_date")));
            articleInfo.setReleaseDate(articlesCursor.getString(articlesCursor.getColumnIndex("date_of_release")));
            articleInfo.setDownloadStatus(articlesCursor.getInt(articlesCursor.getColumnIndex("download_status")));
            articleInfo.setHasSuppliments(articlesCursor.getInt(articlesCursor.getColumnIndex("has_supplements")) > 0);
            articleInfo.setArticleDownloaded(articlesCursor.getInt(articlesCursor.getColumnIndex("is_article_downloaded")) > 0);
            articleInfo.setHasFigure(articlesCursor.getInt(articlesCursor.getColumnIndex("has_figures")));
            articleInfo.setHasVideo(articlesCursor.getInt(articlesCursor.getColumnIndex("has_videos")));
            articleInfo.setHasAudio(articlesCursor.getInt(articlesCursor.getColumnIndex("has_audios")));
            articleInfo.setHasOtherFiles(articlesCursor.getInt(articlesCursor.getColumnIndex("has_documents")));
            articleInfo.setCitationText(articlesCursor.getString(articlesCursor.getColumnIndex("citation_text")));
            if (articlesCursor.getColumnIndex("has_tables") != -1) {
                articleInfo.setHasTable(articlesCursor.getInt(articlesCursor.getColumnIndex("has_tables")));
            }
            articleInfo.setAip(articlesCursor.getInt(articlesCursor.getColumnIndex("article_in_press")) == 1);
            articleInfo.setSupplementDownloaded(articlesCursor.getInt(articlesCursor.getColumnIndex("is_supplement_downloaded")) == 1);
            articleInfo.setLancetArticleColorName(articlesCursor.getString(articlesCursor.getColumnIndex("lancet_article_color_name")));
            articleInfo.setSupplementStatus(articlesCursor.getInt(articlesCursor.getColumnIndex("is_supplement_downloaded")));
            articleInfo.setCmeArticle(1 == articlesCursor.getInt(articlesCursor.getColumnIndex("is_cme_article")));
            articleInfo.setDoi(articlesCursor.getString(articlesCursor.getColumnIndex("doi")));
            articleInfo.setDoiLink(articlesCursor.getString(articlesCursor.getColumnIndex("doi_link")));
            articleInfo.setCopyrightInformation(articlesCursor.getString(articlesCursor.getColumnIndex("copyright_information")));
            articleInfo.setIssuePII(articlesCursor.getString(articlesCursor.getColumnIndex("issue_pii")));
            articleInfo.setIsAbstractDownloaded(articlesCursor.getInt(articlesCursor.getColumnIndex("is_article_abstract_downloaded")));
            articleInfo.setAbsSupplDownloaded(articlesCursor.getInt(articlesCursor.getColumnIndex("is_abs_supplement_downloaded")));
            articleInfo.setAbsSupplPresent(articlesCursor.getInt(articlesCursor.getColumnIndex("has_abs_supplement")));
            articleInfo.setUpdated(articlesCursor.getInt(articlesCursor.getColumnIndex("Is_Updated")) == 1);
            articleInfo.setJournalISSN(articlesCursor.getColumnIndex("issn") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("issn")) : "");
            articleInfo.setJournalName(articlesCursor.getColumnIndex("name") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("name")) : "");
            articleInfo.setJournalType(articlesCursor.getColumnIndex("journal_type") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("journal_type")) : "");
            articleInfo.setAccessType(articlesCursor.getColumnIndex("acess_type") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("acess_type")) : "");
            articleInfo.setAdIdPhone(articlesCursor.getColumnIndex("banner_portrait_ad_iPhone") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("banner_portrait_ad_iPhone")) : "");
            articleInfo.setAdIdTablet(articlesCursor.getColumnIndex("banner_portrait_ad_ipad") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("banner_portrait_ad_ipad")) : "");
            articleInfo.setSkyScraperAdId(articlesCursor.getColumnIndex("sky_crapper_portrait_ad_ipad") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("sky_crapper_portrait_ad_ipad")) : "");
            articleInfo.setIssueNo(articlesCursor.getColumnIndex("issue_no") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("issue_no")) : "");
            articleInfo.setIssueVol(articlesCursor.getColumnIndex("vol_no") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("vol_no")) : "");
            articleInfo.setIssueDate(articlesCursor.getColumnIndex("date") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("date")) : "");
            String releaseDateDisplay = (articlesCursor.getColumnIndex("release_date_display") != -1) ? articlesCursor.getString(articlesCursor.getColumnIndex("release_date_display")) : "";
            String releaseDateAbbrDisplay = articlesCursor.getColumnIndex("release_date_abbr_display") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("release_date_abbr_display")) : "";
            if (articleInfo.isAip()) {
                articleInfo.setActionBarTitle(articlesCursor.getColumnIndex("release_date_display") != -1 ? articlesCursor.getString(articlesCursor.getColumnIndex("aip_title")) : "");
            } else {
                String issueDate = AppUtils.getIssueDate(AppUtils.isTablet(context.getApplicationContext()), releaseDateAbbrDisplay, releaseDateDisplay);
                articleInfo.setActionBarTitle(issueDate);
                articleInfo.setReleaseDateDisplay(issueDate);
            }
            articlesObjectsList.add(articleInfo);
        }
        Map<String, OAInfo> oaInfoWithDefault = OaUtils.getOaInfoWithDefault(context.getApplicationContext(),
                allArticleInfoIds);
        d_2.a(articlesObjectsList)
                .b(o -> (ArticleInfo) o)
                .a((c.a.a.e.d_2<ArticleInfo>) articleInfo -> oaInfoWithDefault.containsKey(articleInfo.getArticleInfoId()))
                .a(articleInfo -> {
                    articleInfo.setOaInfo(oaInfoWithDefault.get(articleInfo.getArticleInfoId()));
                });
        oaInfoWithDefault.clear();
        allArticleInfoIds.clear();
        return articlesObjectsList;
    }


    public static ContentValues getContentValuesForAnnouncement(AnnouncementBean announcement) {
        ContentValues values = new ContentValues();
        values.put("announcement_id", announcement.getAnnouncementId());
        values.put("announcement_text", announcement.getAnnouncementText());
        values.put("announcement_title", announcement.getAnnouncementTitle());
        values.put("announcement_date", announcement.getAnnouncementDate());
        return values;
    }

    public static ContentValues getContentValuesForOaInfo(int keyType, String keyValue, String oaStatusDisplay, String oaSinceDate,
            String oaStatusArchive, String oaDisplaySponsorName, int oaIdentifier, String oaDisplayLicense, String oaInfoHtml) {
        ContentValues values = new ContentValues();
        values.put("key_type", keyType);
        values.put("key_value", keyValue);
        values.put("oa_status_display", oaStatusDisplay);
        values.put("oa_status_archive", oaStatusArchive);
        values.put("oa_since_date", oaSinceDate);
        values.put("oa_display_sponsor_name", oaDisplaySponsorName);
        values.put("oa_identifier", oaIdentifier);
        if (StringUtils.isNotBlank(oaDisplayLicense)) {
            values.put("oa_display_license", oaDisplayLicense);
        }
        if (StringUtils.isNotBlank(oaInfoHtml)) {
            values.put("oa_info_html", oaInfoHtml);
        }
        return values;
    }

    public static DeepLinkIntentModel getDeepLinkIntentModelWithJournalAndIssueData(Context context, DeepLinkInfoModel model) {
        String sqlQuery =
                "journal LEFT JOIN issue ON " +
                        (StringUtils.isBlank(model.getIssuePii()) ?
                                "journal.current_issue_pii = issue.issue_pii" :
                                ("issue.issue_pii = " + android.database.DatabaseUtils.sqlEscapeString(model.getIssuePii())))
                        + " LEFT JOIN dates ON journal.issn = dates.journal_id"
                        + " LEFT JOIN open_access oa ON oa.key_value = journal.issn";

        String whereClouse = "journal.issn = " +
                android.database.DatabaseUtils.sqlEscapeString(String.valueOf(model.getJournalIssn()))
                + " group by journal._id ORDER BY journal.j_sequence ASC";
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(sqlQuery + " WHERE " + whereClouse);
        try (Cursor cursor = queryBuilder.query(DBHelper.getInstance(context).getWritableDatabase(),
                new String[]{"issue_type_display, issue_label_display, issue_pii, _id, issue_id, date, issue_no, vol_no, journal_type, color_code, cover_image, issn, release_date_display, release_date_abbr_display, acess_type, society_type, name, aip_title, css_date, oa.oa_status_display, oa.oa_since_date, oa.oa_status_archive, oa.oa_display_sponsor_name, oa.oa_identifier"},
                null, null, null, null, null)) {
            if (cursor == null || cursor.getCount() < 1) {
                return null;
            }
            DeepLinkIntentModel intentModel = new DeepLinkIntentModel();
            cursor.moveToFirst();
            intentModel.setJournalName(cursor.getString(cursor.getColumnIndex("name")));
            intentModel.setJournalId(cursor.getInt(cursor.getColumnIndex("_id")));
            intentModel.setJournalIssn(cursor.getString(cursor.getColumnIndex("issn")));
            intentModel.setIssueId(cursor.getInt(cursor.getColumnIndex("issue_id")));
            intentModel.setIssuePii(cursor.getString(cursor.getColumnIndex("issue_pii")));
            intentModel.setIssueNo(cursor.getString(cursor.getColumnIndex("issue_no")));
            intentModel.setIssueDate(cursor.getString(cursor.getColumnIndex("date")));
            intentModel.setIssueVolNo(cursor.getString(cursor.getColumnIndex("vol_no")));
            intentModel.setJournalType(cursor.getString(cursor.getColumnIndex("journal_type")));
            intentModel.setJournalColorCode(cursor.getString(cursor.getColumnIndex("color_code")));
            intentModel.setJournalCssDate(cursor.getString(cursor.getColumnIndex("css_date")));
            intentModel.setJournalAccessType(cursor.getString(cursor.getColumnIndex("acess_type")));
            intentModel.setIssueCoverImage(cursor.getString(cursor.getColumnIndex("cover_image")));
            intentModel.setReleaseDateAbbrDisplay(cursor.getString(cursor.getColumnIndex("release_date_abbr_display")));
            intentModel.setReleaseDateDisplay(cursor.getString(cursor.getColumnIndex("release_date_display")));
            intentModel.setAipTitle(cursor.getString(cursor.getColumnIndex("aip_title")));
            intentModel.setIssueDisplayDate(AppUtils.getIssueDate(AppUtils.isTablet(context),
                    intentModel.getReleaseDateAbbrDisplay(), intentModel.getReleaseDateDisplay()));
            return intentModel;
        }
    }
}
