package com.valronor.stmj.jat.newsstand.yajkd.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteQueryBuilder;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.ServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.exception.NoResultsFoundException;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Static database query helpers for downloads, issues, journals and ads configuration.
 */
public class DatabaseQueries {

    public static String getIssueReleaseDate(Context context, String issuePii) {
        Cursor c = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"date"}, "issue_pii = ?", new String[]{issuePii}, null);

        try {
            if (c == null) {
                return null;
            }

            c.moveToFirst();

            if (!c.isAfterLast()) {
                return c.getString(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return null;
    }

    @Deprecated
    public static int getIssueId(Context context, String issuePii) {
        Cursor c = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"issue_id"}, "issue_pii = ?", new String[]{issuePii}, null);

        try {
            if (c == null) {
                return 0;
            }

            c.moveToFirst();

            if (!c.isAfterLast()) {
                return c.getInt(0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    public static JournalAdsConfigModel getJournalAdsConfigModel(Context context, String journalName) {
        JournalAdsConfigModel journalAdsConfigModel = null;

        final Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"full_page_landscape_ad_ipad", "full_page_portrait_ad_ipad",
                        "full_page_portrait_ad_iphone5", "full_page_portrait_ad_iphone4", "sky_crapper_portrait_ad_ipad",
                        "banner_portrait_ad_ipad", "banner_portrait_ad_iPhone"},
                "issn=?", new String[]{journalName}, null);

        try {
            if (cursor == null || cursor.getCount() < 1) {
                throw new NoResultsFoundException("No App config found");
            }

            cursor.moveToFirst();
            journalAdsConfigModel = getJournalAdsConfigModelFromCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return journalAdsConfigModel;
    }

    private static JournalAdsConfigModel getJournalAdsConfigModelFromCursor(Cursor cursor) {
        JournalAdsConfigModel journalAdsConfigModel = new JournalAdsConfigModel();
        journalAdsConfigModel.setFullPagePortraitSmall(cursor.getString(cursor.getColumnIndex("full_page_portrait_ad_iphone4")));
        journalAdsConfigModel.setFullPagePortraitLarge(cursor.getString(cursor.getColumnIndex("full_page_portrait_ad_iphone5")));
        journalAdsConfigModel.setFullPagePortraitTablet(cursor.getString(cursor.getColumnIndex("full_page_portrait_ad_ipad")));
        journalAdsConfigModel.setFullPageLandscapeTablet(cursor.getString(cursor.getColumnIndex("full_page_landscape_ad_ipad")));
        journalAdsConfigModel.setBannerPhone(cursor.getString(cursor.getColumnIndex("banner_portrait_ad_iPhone")));
        journalAdsConfigModel.setBannerTablet(cursor.getString(cursor.getColumnIndex("banner_portrait_ad_ipad")));
        journalAdsConfigModel.setSkyScrapperTablet(cursor.getString(cursor.getColumnIndex("sky_crapper_portrait_ad_ipad")));
        return journalAdsConfigModel;
    }

    public static String getDownloadCount(String issuePii) {
        String quotedIssuePii = DatabaseUtils.sqlEscapeString(String.valueOf(issuePii));
        StringBuilder downloadCountQuery = new StringBuilder();
        downloadCountQuery.append("Select  distinct (SELECT COUNT(article_info_id) FROM article WHERE issue_pii = " + quotedIssuePii + ") as total_article, " +
                " ( SELECT COUNT(article_info_id)  FROM article WHERE issue_pii = " + quotedIssuePii + " and download_status = 44) as downloaded_article, " +
                "(SELECT COUNT(article_info_id)  FROM article WHERE issue_pii = " + quotedIssuePii + " and has_supplements =1) as total_supplement, " +
                "(SELECT COUNT(article_info_id)  FROM article WHERE issue_pii = " + quotedIssuePii + " and is_supplement_downloaded =1) as downloaded_supplemets FROM article");
        return downloadCountQuery.toString();
    }

    @Deprecated
    public static List<DownloadInfo> getDownloadInfoListOfArticlesForIssue(Context context, String issuePii, boolean downloadAbstract, String journalIssn) {
        DownloadInfo downloadInfo;
        List<DownloadInfo> downloadInfoList;
        Cursor articleCrsr = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, null, "issue_pii = ?",
                new String[]{issuePii}, "sequence_no ASC");
        boolean isAbstractPresent;
        boolean isAbstractDownloaded;

        try {
            downloadInfoList = new ArrayList<>();
            if (articleCrsr == null || articleCrsr.getCount() == 0) {
                return downloadInfoList;
            }
            articleCrsr.moveToFirst();

            while (!articleCrsr.isAfterLast()) {

                if (downloadAbstract) {
                    isAbstractPresent = articleCrsr.getInt(articleCrsr.getColumnIndex("is_abstract_present")) > 0;
                    isAbstractDownloaded = articleCrsr.getInt(articleCrsr.getColumnIndex("is_article_abstract_downloaded")) > 0;
                    if (isAbstractPresent && !isAbstractDownloaded) {
                        downloadInfo = DownloadUtils.getAbstractDownloadInfoData(context, articleCrsr, journalIssn);
                        downloadInfoList.add(downloadInfo);
                    }
                } else {
                    // 44 marks an already downloaded article
                    if (articleCrsr.getInt(articleCrsr.getColumnIndex("download_status")) != 44) {
                        downloadInfo = DownloadUtils.getFullTextDownloadInfoData(context, articleCrsr, journalIssn);
                        downloadInfoList.add(downloadInfo);
                    }
                }
                articleCrsr.moveToNext();
            }
        } finally {
            if (articleCrsr != null) {
                articleCrsr.close();
            }
        }

        return downloadInfoList;
    }

    public static List<Object> getIssueArticlesDataForArticleDetailScreen(Context context, String issuePii) {
        final Cursor cursorArticle = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, null,
                "issue_pii=?", new String[]{issuePii}, "sequence_no ASC");

        try {
            if (cursorArticle == null) {
                return Collections.emptyList();
            }
            return getArticlesListBasedOnScreenForArticleDetailScreen(context, cursorArticle);

        } finally {
            if (cursorArticle != null) {
                cursorArticle.close();
            }
        }
    }

    @Deprecated
    public static int getJournalId(Context context, String journalIssn) {
        Cursor c = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"_id"}, "issn = ?",
                new String[]{journalIssn}, null);

        try {
            if (c == null) {
                return 0;
            }

            c.moveToFirst();

            if (!c.isAfterLast()) {
                return c.getInt(0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    public static String getJournalIssn(Context context, int journalId) {
        Cursor c = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"issn"}, "_id = ?", new String[]{Integer.toString(journalId)}, null);

        try {
            if (c == null) {
                return "";
            }

            c.moveToFirst();

            if (!c.isAfterLast()) {
                return c.getString(0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return "";
    }

    public static ContentValues getEditorsContentValues(int journalId, String htmlString) {
        ContentValues values = new ContentValues();
        values.put("journal_id", journalId);
        values.put("html_txt", htmlString);
        return values;
    }

    /**
     * Builds "column IN (?,?,...)" clauses, each holding at most 900 placeholders.
     */
    public static List<String> getInClause(Collection<String> values, String columnName) {
        ArrayList<String> inClauses = new ArrayList<>();
        int size = values.size();
        StringBuilder builder = null;
        int placeholderCount = 0;
        for (int index = 0; index < size; index++) {
            if (builder == null) {
                builder = new StringBuilder(columnName);
                builder.append(" IN (");
            }
            placeholderCount++;
            builder = builder.append("?");
            if (placeholderCount == 900) {
                inClauses.add(builder.append(")").toString());
                builder = new StringBuilder(columnName);
                builder.append(" IN (");
                placeholderCount = 0;
            }
            if (index == size - 1) {
                builder.append(")");
                if (placeholderCount > 0) {
                    inClauses.add(builder.toString());
                }
            } else if (placeholderCount != 0) {
                builder.append(",");
            }
        }
        return inClauses;
    }

    public static String getInClauseFromList(List<String> values, String columnName) {
        StringBuilder builder = new StringBuilder(columnName + " IN (");
        for (String value : values) {
            builder.append(value);
            builder.append(",");
        }
        return builder.substring(0, builder.length() - 1) + ")";
    }

    /**
     * Returns the 900-element chunk of params with the given index.
     */
    public static <T> T[] getInClauseParams(T[] params, int chunkIndex) {
        return Arrays.copyOfRange(params, Math.min(chunkIndex * 900, params.length), Math.min((chunkIndex + 1) * 900, params.length));
    }

    @Deprecated
    public static String getIssueReleaseDateBasedOnResolution(Context context, String issuePii) {
        Cursor c = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"release_date_abbr_display", "release_date_display"}, "issue_pii = ?", new String[]{issuePii}, null);

        try {
            if (c == null) {
                return null;
            }

            c.moveToFirst();

            if (!c.isAfterLast()) {//Return the value from releaseDateDisplay from displayed resolution
                return AppUtils.getIssueDate(AppUtils.isTablet(context),
                        c.getString(c.getColumnIndex("release_date_abbr_display")),
                        c.getString(c.getColumnIndex("release_date_display")));
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return null;
    }

    public static ArrayList<String> getJournalIssnListOfApp(Context context, boolean withHyphen) {

        Cursor c = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"issn"}, null, null, null);

        try {
            ArrayList<String> issnList = new ArrayList<>();
            if (c == null) {
                return issnList;
            }
            c.moveToFirst();

            while (!c.isAfterLast()) {
                issnList.add(withHyphen ? ServiceUtils.addHyphenInJournalISSN(c.getString(0)) : c.getString(0));
                c.moveToNext();
            }
            return issnList;

        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static Intent getIntentWithJournalAndIssueData(Context context, DeepLinkInfoModel deepLinkInfoModel) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("journal LEFT JOIN issue ON " +
                (StringUtils.isBlank(deepLinkInfoModel.getIssuePii()) ? "journal.current_issue_pii = issue.issue_pii" :
                        "issue.issue_pii = " + DatabaseUtils.sqlEscapeString(deepLinkInfoModel.getIssuePii())) +
                " LEFT JOIN dates ON journal.issn = dates.journal_id" +
                " LEFT JOIN open_access oa ON oa.key_value = journal.issn" +
                " WHERE journal.issn = " + DatabaseUtils.sqlEscapeString(String.valueOf(deepLinkInfoModel.getJournalIssn())) +
                " group by journal._id ORDER BY journal.j_sequence ASC");
        Cursor c = qb.query(DBHelper.getInstance(context).getWritableDatabase(), new String[]{
                        "issue_type_display, " +
                        "issue_label_display, " +
                        "issue_pii, " +
                        "_id, " +
                        "issue_id, " +
                        "date, " +
                        "issue_no, " +
                        "vol_no, " +
                        "journal_type, " +
                        "color_code, " +
                        "cover_image, " +
                        "issn, " +
                        "release_date_display, " +
                        "release_date_abbr_display, " +
                        "acess_type, " +
                        "society_type, " +
                        "name, " +
                        "aip_title, " +
                        "css_date, " +
                        "oa.oa_status_display, " +
                        "oa.oa_since_date, " +
                        "oa.oa_status_archive, " +
                        "oa.oa_display_sponsor_name, " +
                        "oa.oa_identifier"
                },
                null, null, null, null, null);

        try {
            if (c == null) {
                return null;
            }

            c.moveToFirst();

            if (!c.isAfterLast()) {

                Intent intent = new Intent();
                String journalName = c.getString(c.getColumnIndex("name"));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_JOURNAL_NAME), journalName);
                intent.putExtra(context.getResources().getString(R.string.EXTRA_JOURNAL_ID), c.getString(c.getColumnIndex("_id")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_JOURNAL_ISSN), c.getString(c.getColumnIndex("issn")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ISSUE_ID), c.getString(c.getColumnIndex("issue_id")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ISSUE_PII), c.getString(c.getColumnIndex("issue_pii")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ISSUE_NUMBER), c.getString(c.getColumnIndex("issue_no")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ISSUE_DATE), c.getString(c.getColumnIndex("date")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ISSUE_VOLUME), c.getString(c.getColumnIndex("vol_no")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_JOURNAL_TYPE), c.getString(c.getColumnIndex("journal_type")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_JOURNAL_COLOR_CODE), c.getString(c.getColumnIndex("color_code")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_JOURNAL_CSS_DATE), c.getString(c.getColumnIndex("css_date")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ACCESS_TYPE), c.getString(c.getColumnIndex("acess_type")));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_ISSUE_COVER_URL), c.getString(c.getColumnIndex("cover_image")));
                String releaseDateAbbr = c.getString(c.getColumnIndex("release_date_abbr_display"));
                String releaseDate = c.getString(c.getColumnIndex("release_date_display"));
                intent.putExtra(context.getResources().getString(R.string.EXTRA_RELEASE_DATE_DISPLAY), releaseDate);
                intent.putExtra(context.getResources().getString(R.string.EXTRA_RELEASE_DATE_ABBR_DISPLAY), releaseDateAbbr);
                intent.putExtra(context.getResources().getString(R.string.EXTRA_SUB_TITLE), journalName);

                if(deepLinkInfoModel.getDeepLinkScreenId().getValue() == DeepLinkScreenId.AIP_ARTICLE.getValue()) {
                    intent.putExtra(context.getResources().getString(R.string.EXTRA_TITLE), c.getString(c.getColumnIndex("aip_title")));
                }else {
                    intent.putExtra(context.getResources().getString(R.string.EXTRA_TITLE), AppUtils.getIssueDate(AppUtils.isTablet(context), releaseDateAbbr, releaseDate));
                }
                return intent;
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return null;
    }

    public static int getDownloadedAllSingleMediaFileSize(Context context, String articleInfoId) {
        int totalSize = 0;

        if (context == null || StringUtils.isBlank(articleInfoId)) {
            return totalSize;
        }

        final Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                new String[]{"SUM(media_file_size)"},
                "article_info_id = ? " +
                " AND is_downloaded = ?",
                new String[]{articleInfoId, Integer.toString(44) }, null);

        try {
            if (cursor == null) {
                return totalSize;
            }
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                // SUM yields null when no downloaded media rows match
                String sum = cursor.getString(0);
                if (sum != null) {
                    totalSize = Integer.parseInt(sum);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalSize;
    }
}
