/*
 * Runs text search over articles stored in the app's SQLite database and keeps a small search
 * history there, reaching the database through the DBHelper singleton. A search takes two queries.
 * The first collects matching article ids from titles, full text, abstracts, authors, highlight
 * notes and section titles, optionally narrowed to one journal or one issue. The second loads
 * display rows for those ids, joined with issue, journal, media counts, note counts and
 * open-access rows. Each row becomes an ArticleInfo whose open-access info is resolved at article
 * level first, then issue, then journal. History methods read the ten newest titles, clear the
 * table, or record a search text on a background thread.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchHistoryModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DateUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Has no fields; each method gets its own cursor or database handle from DBHelper.getInstance, so
 * every instance behaves the same.
 */
public class SearchHelper {
    /**
     * Returns matching articles, newest release first, or an empty list when nothing matches.
     * journalId and issuePii narrow only the id query. journalId is also used here to look up the
     * journal ISSN for the journal-level open-access fallback.
     */
    public List <ArticleInfo> getSearchDataFromDb(Context context, String input,int journalId,String issuePii) {
        //gettting list of article id that contains searched input
        List <String> articleList = getArticlePiiListForSearch(context, input,journalId,issuePii);
        // This early return means getSearchInfoQuery always receives at least one id, so the
        // character it trims is always the comma after the last id.
        if (articleList.isEmpty())
            return Collections.emptyList();

        List <ArticleInfo> result;
        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(getSearchInfoQuery(articleList), null);
        try {
            // A null cursor or one with no rows gives an immutable empty list, the same result as
            // no matching ids.
            if (cursor != null && cursor.getCount() >= 1) {
                result = new ArrayList <>(cursor.getCount());
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ArticleInfo articleInfo = getArticleInfoForSearch(context, cursor);
                    OAInfo issueOa = OaUtils.getOaInfoWithDefault(context,articleInfo.getIssuePII());
                    articleInfo.setIssueOaIdentifier(issueOa.getOaIdentifier());
                    // The ISSN comes from the caller's journalId rather than from the row's own
                    // journal columns, so it is the same for every row in the loop.
                    OAInfo journalOa = OaUtils.getOaInfoWithDefault(context,new JournalHelper().getJournalIssnFromJournalId(context,journalId));
                    articleInfo.setJournalOaIdentifier(journalOa.getOaIdentifier());
                    //Set OAInfo based on article-level; otherwise, based on issue-level first;
                    //then journal-level
                    OAInfo articleOa = OaUtils.getOaInfoWithDefault(context,articleInfo.getArticleInfoId());
                    // The order of preference is article, then issue, then journal. For example,
                    // an article identifier of 0 with an issue identifier of 3 takes the issue
                    // info; if both are 0, the journal info is used even when its identifier is
                    // also 0. This replaces the OA info that getArticleInfoForSearch read from the
                    // a_oa columns, but the OA visibility flag it computed is not recalculated.
                    if (articleOa.getOaIdentifier()==0) {
                        if (issueOa.getOaIdentifier()==0) {
                            articleInfo.setOaInfo(journalOa);
                        } else {
                            articleInfo.setOaInfo(issueOa);
                        }
                    } else {
                        articleInfo.setOaInfo(articleOa);
                    }
                    result.add(articleInfo);
                    cursor.moveToNext();
                }
            } else {
                result = Collections.emptyList();
            }
        } finally {
            // The cursor is closed in finally, so it is released even if building an ArticleInfo
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Copies the current cursor row into a new ArticleInfo by column name. The cursor must come
     * from the query built by getSearchInfoQuery. getColumnIndex returns -1 for a missing column,
     * and the unguarded reads here expect every column they name to be selected. Only the three
     * abstract-related columns below are checked before reading.
     */
    private ArticleInfo getArticleInfoForSearch(Context context,Cursor cursor) {
        ArticleInfo articleInfo = new ArticleInfo();

        articleInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
        articleInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        articleInfo.setAuthors(cursor.getString(cursor.getColumnIndex("author")));
        String releaseDateDisplay = cursor.getString(cursor.getColumnIndex("release_date_display"));
        String releaseDateDisplayYear = cursor.getString(cursor.getColumnIndex("release_date_abbr_display"));
        // The shown date is chosen by AppUtils.getIssueDate from the device type plus the
        // abbreviated and full release strings of the issue.
        articleInfo.setReleaseDateDisplay(AppUtils.getIssueDate(AppUtils.isTablet(context),releaseDateDisplayYear,releaseDateDisplay));
        articleInfo.setIssueDate(cursor.getString(cursor.getColumnIndex("date")));
        articleInfo.setIssueNo(cursor.getString(cursor.getColumnIndex("issue_no")));
        articleInfo.setIssueVol(cursor.getString(cursor.getColumnIndex("vol_no")));
        articleInfo.setJournalName(cursor.getString(cursor.getColumnIndex("name")));
        articleInfo.setArticleBookmarked(cursor.getString(cursor.getColumnIndex("is_bookmarked")));
        articleInfo.setIssuePII(cursor.getString(cursor.getColumnIndex("issue_pii")));
        // Integer flag: any value above zero counts as true.
        articleInfo.setAip(cursor.getInt(cursor.getColumnIndex("article_in_press")) > 0);
        articleInfo.setVideoCount(cursor.getString(cursor.getColumnIndex("video_count")));
        articleInfo.setArticleDownloaded(cursor.getInt(cursor.getColumnIndex
                ("is_article_downloaded")) > 0);
        articleInfo.setAudioCount(cursor.getString(cursor.getColumnIndex("audio_count")));
        articleInfo.setNotesCount(cursor.getInt(cursor.getColumnIndex("notes_count")));
        articleInfo.setJournalId(cursor.getString(cursor.getColumnIndex("_id")));
        articleInfo.setJournalISSN(cursor.getString(cursor.getColumnIndex("issn")));
        articleInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
        articleInfo.setIsAbstractPresent(cursor.getInt(cursor.getColumnIndex("is_abstract_present")));
        articleInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));
        articleInfo.setPageRange(cursor.getString(cursor.getColumnIndex("page_range")));

        // The -1 check leaves the field at its default when a column is absent, instead of reading
        // a missing index.
        if (cursor.getColumnIndex("is_article_abstract_downloaded") != -1) {
            articleInfo.setIsAbstractDownloaded(cursor.getInt(cursor.getColumnIndex("is_article_abstract_downloaded")));
        }
        if (cursor.getColumnIndex("has_abs_supplement") != -1) {
            articleInfo.setAbsSupplPresent(cursor.getInt(cursor.getColumnIndex("has_abs_supplement")));
        }
        if (cursor.getColumnIndex("has_abstract_image") != -1) {
            articleInfo.setHasAbstractImage(cursor.getInt(cursor.getColumnIndex("has_abstract_image")));
        }
        //OA info
        articleInfo.setOaInfo(OaUtils.getOpenAccessInfo(cursor));
        int issueOaIdentifier = cursor.getInt(cursor.getColumnIndex("issue_oa_identifier"));
        int journalOaIdentifier = cursor.getInt(cursor.getColumnIndex("journal_oa_identifier"));
        // For an article in press, visibility depends only on the journal and article identifiers;
        // otherwise the issue identifier also counts. The issue and journal values come from the
        // i_oa and j_oa aliases in the query.
        articleInfo.setOAVisible(articleInfo.isAip() ?
                OaUtils.isOpenAccessAip(journalOaIdentifier, articleInfo.getOaInfo().getOaIdentifier()) :
                OaUtils.isOpenAccessArticle(journalOaIdentifier, issueOaIdentifier, articleInfo.getOaInfo().getOaIdentifier()));

        return articleInfo;
    }

    /**
     * Builds the detail query. It takes article a and left-joins its issue b, its journal c,
     * per-article audio and video counts t, per-article note counts k, and three open_access rows
     * matched by article id, issue pii and ISSN. Only ids in articleList are kept, ordered by
     * date_of_release descending. Because every join is a left join, an article with no issue,
     * journal, media, notes or OA row still appears, with those columns NULL.
     */
    private String getSearchInfoQuery(List <String> articleList) {
        StringBuilder searchInfoQueryBuilder = new StringBuilder();
        searchInfoQueryBuilder.append("Select a.oa_info_html, a_oa.oa_display_sponsor_name, a_oa.oa_identifier, a_oa.oa_since_date, a_oa.oa_status_archive, a_oa.oa_status_display, a_oa.oa_display_license, a.article_info_id, a.is_article_downloaded, a._id, a.title, a.page_range, a.author, a.is_bookmarked, a.article_in_press, a.issue_pii, a.has_abstract_image, a.has_abs_supplement, a.is_abs_supplement_downloaded, a.is_abstract_present, a.is_article_abstract_downloaded, a.download_status, a.date_of_release, ")
                .append("b.date, b.vol_no, b.release_date_display, b.release_date_abbr_display, b.issue_no, i_oa.oa_identifier as issue_oa_identifier, j_oa.oa_identifier as journal_oa_identifier, ")
                .append("c.name, c._id, c.issn, ")
                .append("audio_count, video_count, notes_count ")
                .append("FROM ")
                .append("article").append(" a ")
                .append("left join ").append("issue").append(" b ").append("on a.").append("issue_pii")
                .append("= b.").append("issue_pii").append(" ")
                .append("left join ").append("journal").append(" c ")
                .append("on a.").append("journal_id").append("= c.").append("_id").append(" ")
                .append("left join (select distinct article_info_id, ")
                .append("(select ").append(" count (*) ").append(" from ").append("article_media_type").append(" a where ")
                .append("media_type_id").append("=").append("'Audio'").append(" AND ").append(" a.article_info_id")
                .append("=").append("b.").append("article_info_id").append(" ")
                .append(") as audio_count, (select ").append(" count (*) ").append(" from ")
                .append("article_media_type").append(" a where ").append("media_type_id").append("=").append("'Video'")
                .append(" AND a.").append("article_info_id").append("=").append("b.").append("article_info_id")
                .append(" ) as video_count").append(" from ").append("article_media_type").append(" b) t ")
                .append("on a.").append("article_info_id").append("=t.").append("article_info_id").append(" ")
                .append("left join (select distinct ").append("selected_article_info_id").append(", ")
                .append(" (select count (*) from ").append("highlight_object").append(" a where ").append("a.").append("selected_article_info_id").append("=")
                .append("b.").append("selected_article_info_id").append(" ) as notes_count from ").append("highlight_object").append(" b) k ")
                .append("on ").append(" a.").append("article_info_id").append("=k.").append("selected_article_info_id")
                .append("  LEFT JOIN open_access a_oa ON a_oa.").append("key_value")
                .append(" = a.").append("article_info_id")
                .append(" LEFT JOIN open_access i_oa ON i_oa.").append("key_value")
                .append(" = b.").append("issue_pii")
                .append(" LEFT JOIN open_access j_oa ON j_oa.").append("key_value")
                .append(" = c.").append("issn")
                .append(" where a.").append("article_info_id")
                .append(" IN( ");
        // Each id is quoted and followed by a comma. For example, ids A1 and B2 give 'A1','B2',
        // with a trailing comma.
        for (String str : articleList) {
            searchInfoQueryBuilder.append("'").append(str).append("'").append(",");
        }
        // Drops the comma after the last id, so the list closes as 'A1','B2' followed by " )".
        searchInfoQueryBuilder.deleteCharAt(searchInfoQueryBuilder.length() - 1);
        searchInfoQueryBuilder.append(" ) order by date_of_release desc;");
        return searchInfoQueryBuilder.toString();

    }

    /**
     * Runs the id query and returns article_info_id values in its order, newest release first. It
     * returns an immutable empty list when the cursor is null or has no rows.
     */
    private List <String> getArticlePiiListForSearch(Context context, String input,int journalId,String issuePii) {
        List <String> result;
        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(getArticlePiiListForSearchQuery(input,journalId,issuePii), null);
        try {
            if (cursor != null && cursor.getCount() >= 1) {
                result = new ArrayList <>(cursor.getCount());
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(cursor.getString(cursor.getColumnIndex("article_info_id")));
                    cursor.moveToNext();
                }
            } else {
                result = Collections.emptyList();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Builds the id query. An article matches when the input appears anywhere (LIKE '%input%') in
     * its title, full text, abstract, author, a highlight's note or selected text, or a section
     * title. SQLite's LIKE ignores case for ASCII letters by default. The whole OR group is
     * wrapped in parentheses, so the filter appended below applies to all of it. A null input
     * stays null and StringBuilder appends it as the text null.
     */
    private String getArticlePiiListForSearchQuery(String input,int journalId,String issuePii) {
        // single quotes are doubled so the text stays inside the SQL literals
        String escapedInput = input == null ? null : input.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("Select ").append("article_info_id")
                .append(" FROM ").append("article")
                .append(" where (").append("title LIKE '%").append(escapedInput).append("%' OR ")
                .append("fulltext_html_text LIKE '%").append(escapedInput).append("%' OR ")
                .append("abstract_html_text LIKE '%").append(escapedInput).append("%' OR ")
                .append("author LIKE '%").append(escapedInput).append("%'")
                .append(" OR ")
                .append("article_info_id").append(" IN ").append("(")
                .append("select selected_article_info_id").append(" from ").append("highlight_object")
                .append(" where note like ").append("'%").append(escapedInput).append("%'").append(" OR ")
                .append("select_text like ").append("'%").append(escapedInput).append("%'").append(")")
                .append(" OR ")
                .append("article_info_id").append(" IN ").append("(")
                .append("select ").append("article_info_id").append(" FROM ")
                .append("section").append(" WHERE ").append("section_title").
                append(" LIKE ").append("'%").append(escapedInput).append("%'").append(")").append(")");

        // At most one filter applies: a journalId above 1 wins, and issuePii is used only when
        // journalId is 1 or less. For example, journalId 5 with issuePii X filters on journal 5
        // only; journalId 0 with a blank issuePii adds no filter.
        if(journalId > 1){
            sb.append(" AND ").append("journal_id").append("=").append("'").append(journalId).append("'");
        }else if (StringUtils.isNotBlank(issuePii)) {
            // The issue pii gets the same quote doubling as the search text.
            sb.append(" AND ").append("issue_pii").append("=").append("'").append(issuePii.replace("'", "''")).append("'");
        }
        sb.append(" order by ").append("date_of_release").append(" desc").append(";");
        return sb.toString();
    }


    /**
     * Returns at most ten history titles (the "10" is the query limit), ordered by date
     * descending. Returns an immutable empty list when there are none.
     */
    public List <SearchHistoryModel> getSearchHistoryFromDb(Context context) {
        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().query("search_history", new String[]{"title"},
                null, null, null, null, "date" + " DESC", "10");
        List <SearchHistoryModel> result;

        try {
            if (cursor != null && cursor.getCount() >= 1) {
                result = new ArrayList <>(cursor.getCount());
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(new SearchHistoryModel(cursor.getString(cursor.getColumnIndex
                            ("title"))));
                    cursor.moveToNext();
                }
            } else {
                result = Collections.emptyList();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes every history row and returns true only if at least one row was removed, so an
     * already empty table gives false.
     */
    public boolean deleteSearchHistoryFromDb(Context context) {
        return DBHelper.getInstance(context).getWritableDatabase().delete("search_history", null, null) > 0;
    }

    /**
     * Reads all history titles, with no limit or order; insertOrUpdateSearchTextInDb uses it to
     * choose between insert and update.
     */
    private List <String> getSearchHistoryTitlesFromDb(Context context) {
        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().query("search_history", new String[]{"title"},
                null, null, null, null, null, null);
        List <String> result;
        try {
            if (cursor != null && cursor.getCount() >= 1) {
                result = new ArrayList <>(cursor.getCount());
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(cursor.getString(cursor.getColumnIndex("title")));
                    cursor.moveToNext();
                }
            } else {
                result = Collections.emptyList();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns at once; the read and write run on a new thread, and completion goes to
     * AppUtils.getEmptyObserver().
     */
    public void insertOrUpdateSearchTextInDb(Context context, String searchText) {
        Completable.fromAction(() -> {
            List <String> titles = getSearchHistoryTitlesFromDb(context);
            ContentValues values = new ContentValues();
            values.put("title", searchText);
            values.put("date", DateUtils.INSTANCE.getIso8601CurrentDateTime());
            // New text is inserted with the current time. Text already present is updated instead,
            // so its date is refreshed and it moves to the top of getSearchHistoryFromDb. For
            // example, searching heart twice leaves one row carrying the second search's time.
            // contains compares exactly, so Heart and heart are kept as separate rows.
            if (titles.isEmpty() || !titles.contains(searchText)) {
                DBHelper.getInstance(context).getWritableDatabase().insert("search_history", null, values);
            } else {
                DBHelper.getInstance(context).getWritableDatabase().update("search_history", values, "title" + "=?", new String[]{searchText});
            }
        }).subscribeOn(Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());
    }

}
