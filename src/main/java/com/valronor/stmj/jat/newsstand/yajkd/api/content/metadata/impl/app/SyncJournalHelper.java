/*
 * Removes from the device each stored journal the server no longer lists. syncJournals reads every
 * stored journal's issn and id, checks both against the server's set, and for each stored journal
 * matching neither runs deleteJournalFromDevice. That deletion clears download entries, rows in
 * many content tables and the downloaded files. All members are static and keep no state between
 * calls.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl.app;

import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.yajkd.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadManager;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

abstract class SyncJournalHelper {

    /**
     * The folder is the default download directory plus "/." and the issn; when isSDCardPresent
     * returns false the files are left in place.
     */
    private static void deleteJournalContent(Context context, String issn) {
        final String downloadPath = DownloadConstants.getDefaultDownloadDirectory(context) + "/" + "." + issn;
        if (AppUtils.isSDCardPresent()) {
            AppUtils.deleteDirectory(new File(downloadPath));
        }
    }

    /**
     * Media and reference rows are found through the journal's article_info_id values, so they are
     * collected and deleted before the article rows they depend on.
     */
    private static void deleteJournalFromDevice(Context context, String localIssn, String jId) {
        ContentDownloadManager.getInstance().deleteDownloadEntriesForJournal(context, localIssn);
        context.getContentResolver().delete(JBSMContract.JournalsTable.CONTENT_URI,
                "_id" + "=? AND " +
                        "issn" + " = ? ",
                new String[]{jId, localIssn});
        context.getContentResolver().delete(JBSMContract.FileSizeTable.CONTENT_URI,
                "journal_id" + "=?",
                new String[]{jId});

        Cursor c = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"article_info_id"},
                "journal_id" + " = ?",
                new String[]{jId}, null);
        try {
            // Builds one placeholder per article: ids 11 and 12 give the clause "article_info_id =
            // ? OR article_info_id = ?" and args "11,12", which are split back into the array
            // ["11","12"].
            StringBuilder where = new StringBuilder("");
            StringBuilder whereArgs = new StringBuilder("");
            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped, both
            // builders stay empty and the guarded deletes do not run.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String articleInfoId = c.getString(c.getColumnIndex("article_info_id"));

                if (c.getPosition() == 0) {
                    where.append("article_info_id");
                    where.append(" = ?");
                } else {
                    where.append(" OR ");
                    where.append("article_info_id");
                    where.append(" = ?");
                    whereArgs.append(",");
                }
                whereArgs.append(articleInfoId);
                c.moveToNext();
            }
            if (where.length() > 0 && whereArgs.length() > 0) {
                context.getContentResolver().delete(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                        where.toString(),
                        whereArgs.toString().split(","));
                context.getContentResolver().delete(JBSMContract.ArticleReferenceTable.CONTENT_URI,
                        where.toString(),
                        whereArgs.toString().split(","));
            }
        } finally {
            if (c != null)
                c.close();
        }
        context.getContentResolver().delete(JBSMContract.ArticleTable.CONTENT_URI,
                "journal_id" + "=?",
                new String[]{jId});

        context.getContentResolver().delete(JBSMContract.IssueTable.CONTENT_URI,
                "j_id" + "=?",
                new String[]{jId});

        //deleting highlight and annotations for that Journal
        context.getContentResolver().delete(JBSMContract.HighLightObjectTable.CONTENT_URI,
                "journal_id" + "=?",
                new String[]{jId});

        //deleting Aims And Scope for that Journal
        context.getContentResolver().delete(JBSMContract.AimAndScopeTable.CONTENT_URI,
                "journal_id" + "=?",
                new String[]{jId});

        //deleting Article Dates for that Journal
        context.getContentResolver().delete(JBSMContract.ArticleDateTable.CONTENT_URI,
                "journal_id" + "=?",
                new String[]{jId});


         //deleting Dates for that Journal
        context.getContentResolver().delete(JBSMContract.DatesTable.CONTENT_URI,
                "journal_id" + "=?",
                new String[]{jId});

        //deleting Journal Link Info.
        context.getContentResolver().delete(JBSMContract.JournalLinkTable.CONTENT_URI,
                "_id" + "=?",
                new String[]{jId});

        //deleting Journal Users
        LoginHelper loginHelper = new LoginHelper();
        loginHelper.deleteUsersTableEntries(context);
        loginHelper.deleteJournalUserTableEntries(context);

        //delete editors
        context.getContentResolver().delete(JBSMContract.EditorsTable.CONTENT_URI,
                "journal_id" + "=?",
                new String[]{jId});

        //delete dates for theJournal.
        context.getContentResolver().delete(JBSMContract.DatesTable.CONTENT_URI,
                "journal_id" + "=?",
                new String[]{jId});

        //delete file Journal Content Data
        deleteJournalContent(context, localIssn);
    }

    /**
     * Issns and ids (as strings) share one set, so a stored journal is kept when either value
     * matches a server entry.
     */
    private static Set<String> initJournalListFromServer(List<JournalBean> journals) {
        Set<String> journalList = new LinkedHashSet<>();
        for (JournalBean journal : journals) {
            journalList.add(journal.getJournalIssn());
            journalList.add(Integer.toString(journal.getJournalId()));
        }
        return journalList;
    }

    public static void syncJournals(Context context, List<JournalBean> journals) {
        Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"issn", "_id"}, null, null, null);
        try {
            // With no stored journals there is nothing to compare, and the server list is never
            // read.
            if (cursor == null || cursor.getCount() == 0)
                return;
            Set<String> journalListFromServer = initJournalListFromServer(journals);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String issn = cursor.getString(cursor.getColumnIndex("issn"));
                String jId = cursor.getString(cursor.getColumnIndex("_id"));
                // Deletion needs both values to be absent: a stored journal with id 5 is kept when
                // the server lists id 5 under a different issn.
                if (!journalListFromServer.contains(issn) && !journalListFromServer.contains(jId)) {
                    deleteJournalFromDevice(context, issn, jId);
                }
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
