/*
 * Builds the reading list of bookmarked articles. Two methods return SQL text that selects
 * articles with is_bookmarked = 1, joins their issue, journal and open-access rows, and adds
 * per-article counts of audio media, video media and notes. One query covers all journals and the
 * other covers a single ISSN. Both order newest bookmark first. getReadingListBeanFromCursor then
 * maps and closes the resulting cursor, reading columns by the same names and aliases the queries
 * produce.
 */
package com.valronor.stmj.jat.newsstand.yajkd.database;

import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.BookmarkBean;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ReadingListHelper {

    /**
     * The three count aliases are shared between the SQL text and the cursor reads, so changing
     * one value keeps both sides in step.
     */
    private static final String AUDIO_COUNT = "audio_count";
    private static final String VIDEO_COUNT = "video_count";
    private static final String NOTES_COUNT = "notes_count";

    /**
     * Walks the cursor from its first row to its last, building one BookmarkBean per row, then
     * closes it. An empty cursor yields an empty list.
     */
    public static List<BookmarkBean> getReadingListBeanFromCursor(Cursor cursor, boolean isTablet) {
        List<BookmarkBean> readingListBean = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            BookmarkBean bean = new BookmarkBean();
            bean.setArticlePii(cursor.getString(cursor.getColumnIndex("article_info_id")));
            bean.setSavedDate(cursor.getString(cursor.getColumnIndex("bookmark_created_date")));
            bean.setJournalName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setJournalIssn(cursor.getString(cursor.getColumnIndex("issn")));
            bean.setArticleAuthor(cursor.getString(cursor.getColumnIndex("author")));
            bean.setArticleTitle(cursor.getString(cursor.getColumnIndex("title")));
            bean.setArticlePageRange(cursor.getString(cursor.getColumnIndex("page_range")));
            bean.setAip(cursor.getInt(cursor.getColumnIndex("article_in_press")) == 1);
            // Articles in press have no issue yet
            if (!bean.isAip()) {
                // Tablets take the abbreviated release date and phones take the full display form.
                String issueDate = isTablet ? cursor.getString(cursor.getColumnIndex("release_date_abbr_display"))
                        : cursor.getString(cursor.getColumnIndex("release_date_display"));
                bean.setIssueDate(issueDate);
                bean.setIssueVolume(cursor.getString(cursor.getColumnIndex("vol_no")));
                bean.setIssuePii(cursor.getString(cursor.getColumnIndex("issue_pii")));
                bean.setIssueNumber(cursor.getString(cursor.getColumnIndex("issue_no")));
            }
            // Each optional column is read only if the cursor has it; -1 means absent, and the
            // bean field is then left unset. Both queries here select all four columns.
            if (cursor.getColumnIndex("date_of_release") != -1) {
                bean.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));

            }

            if (cursor.getColumnIndex(VIDEO_COUNT) != -1) {
                bean.setVideoCount(cursor.getString(cursor.getColumnIndex(VIDEO_COUNT)));

            }
            if (cursor.getColumnIndex(AUDIO_COUNT) != -1) {
                bean.setAudioCount(cursor.getString(cursor.getColumnIndex(AUDIO_COUNT)));

            }

            if (cursor.getColumnIndex(NOTES_COUNT) != -1){
                // The notes count is read as an int, while the audio and video counts above are
                // kept as strings.
                bean.setNotesCount(cursor.getInt(cursor.getColumnIndex(NOTES_COUNT)));
            }
            OAInfo oaInfo = OaUtils.getOpenAccessInfo(cursor);
            bean.setOaInfo(oaInfo);
            // The badge is visible only when the open-access status text is non-blank.
            bean.setOaVisible(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()));
            readingListBean.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return readingListBean;

    }

    public static String getQueryForMultiJournalReadingList() {
        // Each correlated subquery counts the rows for the current article. For example, an
        // article with two 'Video' rows in article_media_type and three highlight_object rows gets
        // video_count 2 and notes_count 3. The left joins keep bookmarked articles that lack an
        // issue, journal or open-access row, with those columns null.
        return "select  DISTINCT a._id, a.download_status, a_oa.oa_info_html, a_oa.oa_display_sponsor_name, a_oa.oa_identifier, a_oa.oa_since_date, a_oa.oa_status_archive, a_oa.oa_status_display, a_oa.oa_display_license, a.issue_id, a.issue_pii, a.journal_id, a.title, a.author, j.name,j.issn, a.date_of_release, a.type, a.article_in_press, a.page_range, a.article_info_id, a.doi_link, a.doi, a.article_sub_type, a.version, a.is_bookmarked, a.is_article_downloaded, a.is_article_abstract_downloaded, a.sequence_no, a.is_supplement_downloaded,  a.bookmark_created_date, a.citation_text, a.has_supplements , a.is_abstract_present,a.copyright_information,a.is_cme_article,b.j_id, b.issue_no, b.release_date_display,b.release_date_abbr_display, b.vol_no, b.date,b.product_id,b.is_free_issue,"
                + "(select  count (media_type_id)  from article_media_type t where media_type_id='Audio' AND  t.article_info_id=a.article_info_id ) as " + AUDIO_COUNT
                + ", (select  count (media_type_id)  from article_media_type t where media_type_id='Video' AND  t.article_info_id=a.article_info_id ) as " + VIDEO_COUNT
                + ", (select  count (_id)  from highlight_object t where  t.selected_article_info_id=a.article_info_id) as " + NOTES_COUNT
                + " from article a LEFT JOIN issue b  on a.issue_pii = b.issue_pii "
                + " LEFT JOIN open_access a_oa ON a_oa.key_value = a.article_info_id"
                + " LEFT JOIN journal j  ON a.journal_id = j._id where a.is_bookmarked = 1 order by a.bookmark_created_date desc";
    }

    public static String getQueryForSingleJournalReadingList(String issn) {
        // Same query as the multi-journal one plus an ISSN filter. The ISSN has its single quotes
        // doubled so it stays a single SQL literal; for example, ab'c becomes 'ab''c'.
        return "select  DISTINCT a._id, a.download_status, a_oa.oa_info_html, a_oa.oa_display_sponsor_name, a_oa.oa_identifier, a_oa.oa_since_date, a_oa.oa_status_archive, a_oa.oa_status_display, a_oa.oa_display_license, a.issue_id, a.issue_pii, a.journal_id, a.title, a.author, j.name,j.issn, a.date_of_release, a.type, a.article_in_press, a.page_range, a.article_info_id, a.doi_link, a.doi, a.article_sub_type, a.version, a.is_bookmarked, a.is_article_downloaded, a.is_article_abstract_downloaded, a.sequence_no, a.is_supplement_downloaded,  a.bookmark_created_date, a.citation_text, a.has_supplements , a.is_abstract_present,a.copyright_information,a.is_cme_article,b.j_id, b.issue_no, b.release_date_display,b.release_date_abbr_display, b.vol_no, b.date,b.product_id,b.is_free_issue,"
                + "(select  count (media_type_id)  from article_media_type t where media_type_id='Audio' AND  t.article_info_id=a.article_info_id ) as " + AUDIO_COUNT
                + ", (select  count (media_type_id)  from article_media_type t where media_type_id='Video' AND  t.article_info_id=a.article_info_id ) as " + VIDEO_COUNT
                + ", (select  count (_id)  from highlight_object t where  t.selected_article_info_id=a.article_info_id) as " + NOTES_COUNT
                + " from article a LEFT JOIN issue b  on a.issue_pii = b.issue_pii "
                + " LEFT JOIN open_access a_oa ON a_oa.key_value = a.article_info_id"
                + " LEFT JOIN journal j  ON a.journal_id = j._id where a.is_bookmarked = 1"
                + " AND j.issn = '" + StringUtils.replace(issn, "'", "''") + "' order by a.bookmark_created_date desc";
    }

}
