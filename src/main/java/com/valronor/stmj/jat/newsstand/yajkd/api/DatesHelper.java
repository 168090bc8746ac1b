/*
 * Wraps the "dates" table through the content resolver. It reads the branding image date for one
 * journal, or for all journals as a map keyed by journal id. Writes are delegated to
 * DatabaseQueries.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes the last service call dates kept per journal in the "dates" table.
 */
public class DatesHelper {

    /**
     * Returns "" when no row exists for the journal or its date is null; only the first matching
     * row is used.
     */
    public String getJournalBrandingImageDate(Context context, int journalId) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.DatesTable.CONTENT_URI,
                new String[]{JBSMContract.DatesTable.JOURNAL_BRANDING_IMAGE_DATE}, "journal_id = ?",
                new String[]{String.valueOf(journalId)}, null)) {
            if (cursor == null || !cursor.moveToFirst() || cursor.isNull(0)) {
                return "";
            }
            return cursor.getString(0);
        }
    }

    public Map<Integer, String> getBrandingImagesDatesMapBasedOnJournalId(Context context) {
        Map<Integer, String> datesMap = new HashMap<>();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.DatesTable.CONTENT_URI,
                new String[]{JBSMContract.DatesTable.JOURNAL_ID, JBSMContract.DatesTable.JOURNAL_BRANDING_IMAGE_DATE},
                null, null, null)) {
            // Rows with a null date are skipped; if a journal id appears twice, the later row
            // overwrites the earlier one in the map.
            while (cursor != null && cursor.moveToNext()) {
                if (!cursor.isNull(1)) {
                    datesMap.put(cursor.getInt(0), cursor.getString(1));
                }
            }
        }
        return datesMap;
    }

    /**
     * Result is whatever DatabaseQueries reports for the insert-or-update.
     */
    public boolean insertOrUpdateLastServiceCallDateData(Context context, ContentValues contentValues) {
        return DatabaseQueries.insertOrUpdateLastServiceCallDateData(context, contentValues);
    }
}
