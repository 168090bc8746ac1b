/*
 * Builds JournalAnalyticsBean objects from journal data stored on the device. Two overloads look
 * the journal up through JournalHelper, by numeric id or by ISSN, and copy only its ISSN and
 * title, leaving issue and volume blank. The third overload runs a raw SQL query from
 * DatabaseQueries against the readable database of the DBHelper instance, and fills name, issue
 * and volume from the first row. Each call creates a new bean, so calls share no state beyond the
 * database.
 */
package com.valronor.stmj.jat.newsstand.yajkd.analytics.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean.JournalAnalyticsBean;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;

/**
 * This class builds journal analytics beans
 * from journal data stored in the database
 *
 */
public class NewAnalyticsHelper {

    /**
     * For use when only the journal is known and not a particular issue; issue and volume are set
     * blank rather than left null.
     */
    public JournalAnalyticsBean getJournalAnalyticsBean(Context context, int pubId) {
        JournalBean journal = new JournalHelper().getJournalDataFromDb(context, pubId);
        JournalAnalyticsBean journalInfoBean = new JournalAnalyticsBean();
        journalInfoBean.setJournalIssn(journal.getJournalIssn());
        journalInfoBean.setJournalName(journal.getJournalTitle());
        journalInfoBean.setIssueNo("");
        journalInfoBean.setVolumeNo("");

        return journalInfoBean;
    }

    /**
     * Same as the id-based overload, but the lookup is keyed by ISSN.
     */
    public JournalAnalyticsBean getJournalAnalyticsBean(Context context, String journalIssn) {
        JournalBean journal = new JournalHelper().getJournalDataFromDb(context, journalIssn);
        JournalAnalyticsBean journalInfoBean = new JournalAnalyticsBean();
        journalInfoBean.setJournalIssn(journal.getJournalIssn());
        journalInfoBean.setJournalName(journal.getJournalTitle());
        journalInfoBean.setIssueNo("");
        journalInfoBean.setVolumeNo("");

        return journalInfoBean;
    }

    /**
     * Returns a bean with all fields null when the query yields no rows. Otherwise it reads only
     * the first row and takes the ISSN from the argument, not from the database.
     */
    public JournalAnalyticsBean getJournalAnalyticsBean(Context context, String journalIssn, String publicationId) {
        JournalAnalyticsBean journalInfoBean = new JournalAnalyticsBean();
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();
        String query = DatabaseQueries.getQueryForJournalIssueBasicDetailsAnalytics(journalIssn, publicationId);

        // try-with-resources closes the cursor on every exit, including the early return for zero
        // rows.
        try (Cursor cursor = db.rawQuery(query, null)) {

            if (cursor != null) {
                if (cursor.getCount() == 0)
                    return journalInfoBean;

                if (cursor.moveToFirst()) {
                    journalInfoBean.setJournalIssn(journalIssn);
                    // Columns are found by name on each read, so the query must select columns
                    // named name, issue_no and vol_no.
                    journalInfoBean.setJournalName(cursor.getString(cursor.getColumnIndex("name")));
                    journalInfoBean.setIssueNo(cursor.getString(cursor.getColumnIndex("issue_no")));
                    journalInfoBean.setVolumeNo(cursor.getString(cursor.getColumnIndex("vol_no")));
                }
            }
        }

        return journalInfoBean;
    }

}
