/*
 * Turns saved notes from the local SQLite database into NotesBean objects. Three static builders
 * return SQL text that joins highlight_object rows to their journal, article and issue rows, and
 * two of them also join open-access rows. The column aliases in that SQL are the names the cursor
 * mappers read back. The static mapper walks and closes a whole cursor.
 * getSingleNotesBeanFromCursor maps only the current row and is driven by getNotesBeanList, which
 * runs the per-article query on an RxJava IO thread. A column renamed in any query must be renamed
 * in both mappers.
 */
package com.valronor.stmj.jat.newsstand.yajkd.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.valronor.stmj.jat.newsstand.yajkd.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NotesHelper {

    /**
     * Reads every row from the first to the last into one NotesBean each, then closes the cursor,
     * so the caller must not use it afterwards. An empty cursor reports isAfterLast at once, so
     * the result is an empty list.
     */
    public static List<NotesBean> getNotesBeanFromCursor(Cursor cursor, boolean isTablet) {
        List<NotesBean> notesList = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            NotesBean bean = new NotesBean();
            bean.setJournalName(cursor.getString(cursor.getColumnIndex("journal_name")));
            bean.setJournalIssn(cursor.getString(cursor.getColumnIndex("issn")));
            // Tablets show the abbreviated release date and phones show the full display form.
            // Both columns are selected by every query here.
            String issueDate = isTablet ? cursor.getString(cursor.getColumnIndex("release_date_abbr_display"))
                    : cursor.getString(cursor.getColumnIndex("release_date_display"));
            bean.setIssueDate(issueDate);
            bean.setIssueVolume(cursor.getString(cursor.getColumnIndex("vol_no")));
            bean.setIssuePii(cursor.getString(cursor.getColumnIndex("issue_pii")));
            bean.setIssueNumber(cursor.getString(cursor.getColumnIndex("issue_no")));
            bean.setArtcileAuthor(cursor.getString(cursor.getColumnIndex("author")));
            bean.setArticleTitle(cursor.getString(cursor.getColumnIndex("title")));
            bean.setArticlePageRange(cursor.getString(cursor.getColumnIndex("page_range")));
            // The flag is stored as an integer. Only 1 gives true; 0 or any other value gives
            // false.
            bean.setAip(cursor.getInt(cursor.getColumnIndex("article_in_press")) == 1);
            // getQueryForNotesOfAnArticle does not select date_of_release. Checking for index -1
            // lets this mapper read cursors from either kind of query without touching an absent
            // column.
            if (cursor.getColumnIndex("date_of_release") != -1) {
                bean.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));

            }
            bean.setArticlePii(cursor.getString(cursor.getColumnIndex("selected_article_info_id")));
            bean.setSelectedText(cursor.getString(cursor.getColumnIndex("select_text")));
            bean.setNoteText(cursor.getString(cursor.getColumnIndex("note_text")));
            bean.setSavedDate(cursor.getString(cursor.getColumnIndex("saved_on_date")));
            bean.setNotesId(cursor.getString(cursor.getColumnIndex("_id")));
            OAInfo oaInfo = OaUtils.getOpenAccessInfo(cursor);
            bean.setOaInfo(oaInfo);
            // The open-access badge is shown only when the status display text has non-whitespace
            // content. Null, "" or "  " hides it.
            bean.setOaVisible(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()));
            notesList.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return notesList;

    }

    /**
     * Selects every note, newest first. The left joins keep a note even when its journal, article,
     * issue or open-access row is missing, and those fields then come back null. "notes.note as
     * note_text" and "journal.name as journal_name" supply the names the mappers read.
     */
    public static String getQueryForMultiJournalNotes() {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String tables = "highlight_object as notes " +
                "left join journal as journal on notes.journal_id=journal._id " +
                " left join article as article on notes.selected_article_info_id=article.article_info_id" +
                " left join issue as issue on notes.issue_pii=issue.issue_pii" +
                " left join open_access as oa on oa.key_value=article.article_info_id";
        queryBuilder.setTables(tables);
        String[] columns = new String[]{
                "oa.oa_info_html",
                "oa.oa_display_sponsor_name",
                "oa.oa_identifier",
                "oa.oa_since_date",
                "oa.oa_status_archive",
                "oa.oa_status_display",
                "oa.oa_display_license",
                "notes._id",
                "notes.selected_article_info_id",
                "notes.note as note_text",
                "notes.select_text",
                "notes.saved_on_date",
                "notes.issue_pii",
                "journal.name as journal_name",
                "journal.issn",
                "issue.vol_no",
                "issue.release_date_display",
                "issue.release_date_abbr_display",
                "issue.issue_no",
                "article.date_of_release",
                "article.title",
                "article.author",
                "article.page_range",
                "article.article_in_press"
        };
        // The arguments are, in order: columns, no WHERE clause (so all notes), no GROUP BY, no
        // HAVING, order by descending note id, and no LIMIT.
        return queryBuilder.buildQuery(columns, null, null, null,
                "notes._id DESC", null);

    }

    /**
     * Selects the notes for one article in one journal. It has no open-access join, no
     * date_of_release column and no ORDER BY, so the row order is whatever SQLite returns.
     */
    public static String getQueryForNotesOfAnArticle(String issn, String articleId) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String tables = "highlight_object as notes " +
                "left join journal as journal on notes.journal_id=journal._id " +
                " left join article as article on notes.selected_article_info_id=article.article_info_id" +
                " left join issue as issue on notes.issue_pii=issue.issue_pii";

        queryBuilder.setTables(tables);
        String[] columns = new String[]{
                "notes._id",
                "notes.selected_article_info_id",
                "notes.note as note_text",
                "notes.select_text",
                "notes.saved_on_date",
                "notes.issue_pii",
                "journal.name as journal_name",
                "journal.issn",
                "issue.vol_no",
                "issue.release_date_display",
                "issue.release_date_abbr_display",
                "issue.issue_no",
                "article.title",
                "article.author",
                "article.page_range",
                "article.article_in_press"
        };
        // Each single quote is doubled so a value stays inside its SQL string literal; for
        // example, ab'c becomes 'ab''c'. Because the WHERE clause tests journal and article
        // columns, notes without a matching journal or article row are dropped even though the
        // joins are left joins.
        return queryBuilder.buildQuery(columns, "journal.issn = '" + StringUtils.replace(issn, "'", "''") + "' AND "
+"article.article_info_id = '" + StringUtils.replace(articleId, "'", "''")+"'", null, null,
                null,
                null);

    }


    /**
     * Same columns, joins and newest-first order as the multi-journal query, restricted to one
     * journal's ISSN. Notes with no matching journal row fail the filter and are dropped.
     */
    public static String getQueryForSingleJournalNotes(String issn) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String tables = "highlight_object as notes " +
                "left join journal as journal on notes.journal_id=journal._id " +
                " left join article as article on notes.selected_article_info_id=article.article_info_id" +
                " left join issue as issue on notes.issue_pii=issue.issue_pii" +
                " left join open_access as oa on oa.key_value=article.article_info_id";
        queryBuilder.setTables(tables);
        String[] columns = new String[]{
                "oa.oa_info_html",
                "oa.oa_display_sponsor_name",
                "oa.oa_identifier",
                "oa.oa_since_date",
                "oa.oa_status_archive",
                "oa.oa_status_display",
                "oa.oa_display_license",
                "notes._id",
                "notes.selected_article_info_id",
                "notes.note as note_text",
                "notes.select_text",
                "notes.saved_on_date",
                "notes.issue_pii",
                "journal.name as journal_name",
                "journal.issn",
                "issue.vol_no",
                "issue.release_date_display",
                "issue.release_date_abbr_display",
                "issue.issue_no",
                "article.date_of_release",
                "article.title",
                "article.author",
                "article.page_range",
                "article.article_in_press"
        };
        return queryBuilder.buildQuery(columns, "journal.issn = '" + StringUtils.replace(issn, "'", "''") + "'", null, null,
                "notes._id DESC", null);

    }

    /**
     * Nothing runs until a subscriber subscribes. The database work then happens on the IO
     * scheduler and the list is delivered on the Android main thread. The result is never null: a
     * null or empty cursor yields an empty list.
     */
    public Single<List<NotesBean>> getNotesBeanList(Context context, String issn, String articleId) {

        return Single.fromCallable(() -> {
           List<NotesBean> notesList = new ArrayList<>();
            boolean isTablet = AppUtils.isTablet(context);
            DBHelper dbHelper = DBHelper.getInstance(context);
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            String query = NotesHelper.getQueryForNotesOfAnArticle(issn,articleId);
            // try-with-resources closes the cursor even if mapping throws. Because of that, the
            // loop uses the non-closing per-row mapper instead of the static one, which closes the
            // cursor itself.
            try (Cursor cursor = database.rawQuery(query, null)) {
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        notesList.add(getSingleNotesBeanFromCursor(cursor, isTablet));
                        cursor.moveToNext();
                    }
                } else {
                    notesList = new ArrayList<>();
                }
            }
            return notesList;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Maps only the row the cursor is positioned on. It does not move or close the cursor, so the
     * caller owns iteration and cleanup. The field mapping matches getNotesBeanFromCursor line for
     * line.
     */
    public NotesBean getSingleNotesBeanFromCursor(Cursor cursor, boolean isTablet) {
        NotesBean bean = new NotesBean();
        bean.setJournalName(cursor.getString(cursor.getColumnIndex("journal_name")));
        bean.setJournalIssn(cursor.getString(cursor.getColumnIndex("issn")));
        String issueDate = isTablet ? cursor.getString(cursor.getColumnIndex("release_date_abbr_display"))
                : cursor.getString(cursor.getColumnIndex("release_date_display"));
        bean.setIssueDate(issueDate);
        bean.setIssueVolume(cursor.getString(cursor.getColumnIndex("vol_no")));
        bean.setIssuePii(cursor.getString(cursor.getColumnIndex("issue_pii")));
        bean.setIssueNumber(cursor.getString(cursor.getColumnIndex("issue_no")));
        bean.setArtcileAuthor(cursor.getString(cursor.getColumnIndex("author")));
        bean.setArticleTitle(cursor.getString(cursor.getColumnIndex("title")));
        bean.setArticlePageRange(cursor.getString(cursor.getColumnIndex("page_range")));
        bean.setAip(cursor.getInt(cursor.getColumnIndex("article_in_press")) == 1);
        if (cursor.getColumnIndex("date_of_release") != -1) {
            bean.setReleaseDate(cursor.getString(cursor.getColumnIndex("date_of_release")));

        }
        bean.setArticlePii(cursor.getString(cursor.getColumnIndex("selected_article_info_id")));
        bean.setSelectedText(cursor.getString(cursor.getColumnIndex("select_text")));
        bean.setNoteText(cursor.getString(cursor.getColumnIndex("note_text")));
        bean.setSavedDate(cursor.getString(cursor.getColumnIndex("saved_on_date")));
        bean.setNotesId(cursor.getString(cursor.getColumnIndex("_id")));
        OAInfo oaInfo = OaUtils.getOpenAccessInfo(cursor);
        bean.setOaInfo(oaInfo);
        bean.setOaVisible(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()));
        return bean;
    }
}
