package com.valronor.stmj.jat.newsstand.yajkd.explore.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.valronor.stmj.jat.newsstand.yajkd.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.exception.NoResultsFoundException;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.AboutInfo;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.LoginInfo;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.RelatedLinksInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads explore data from the content provider and the database. Each query method closes its
 * cursor in a finally block, so the cursor is released even when NoResultsFoundException is
 * thrown.
 */
public class ExploreHelper {

    /**
     * Builds About info from the first config row only; any further rows are ignored. Throws
     * NoResultsFoundException when there is no cursor or no row, so a returned value is never
     * null.
     */
    public AboutInfo getAboutInfoObject(Context context) {
        Cursor cursor = context.getContentResolver().query(JBSMContract.ConfigTable.CONTENT_URI,
                null, null, null, null);
        AboutInfo aboutInfo = null;
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                String description =
                        cursor.getString(cursor.getColumnIndex("description"));
                String fbUrl =
                        cursor.getString(cursor.getColumnIndex("facebook_url"));
                String twitterUrl =
                        cursor.getString(cursor.getColumnIndex("twitter_url"));
                aboutInfo = new AboutInfo(description, fbUrl, twitterUrl);
            } else {
                throw new NoResultsFoundException("No About info exists");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return aboutInfo;
    }

    /**
     * Counts announcements whose read flag is 0. Returns 0, not null, when the provider gives no
     * cursor or no row.
     */
    public Integer getAnnouncementCountFromCursor(Context context) {
        Cursor cursor = context.getContentResolver().query(JBSMContract.AnnouncementTable.CONTENT_URI, new String[]{"count(1) AS count"},
                "read = 0",
                null, null);

        Integer count = 0;
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                // Column 0 is the single count(1) value named in the projection.
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Same shape as getAboutInfoObject, but limited to the journal whose issn matches. The issn is
     * bound as an argument, not spliced into the SQL text.
     */
    public AboutInfo getJournalLevelAboutInfoObject(Context context, final String issn) {
        Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"description",
                        "facebook_url",
                        "twitter_url"}, "issn=?",
                new String[]{issn}, null);
        AboutInfo aboutInfo = null;
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                String description =
                        cursor.getString(cursor.getColumnIndex("description"));
                String fbUrl =
                        cursor.getString(cursor.getColumnIndex("facebook_url"));
                String twitterUrl =
                        cursor.getString(cursor.getColumnIndex("twitter_url"));
                aboutInfo = new AboutInfo(description, fbUrl, twitterUrl);
            } else {
                throw new NoResultsFoundException("No About Info exists");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return aboutInfo;
    }

    /**
     * Collects every link row whose _id equals journalId, in cursor order. It either throws
     * NoResultsFoundException or returns a list with at least one element.
     */
    public List<RelatedLinksInfo> getJournalLevelRelatedLinksInfo(Context context,
            final String journalId) {
        Cursor cursor = context.getContentResolver().query(JBSMContract.JournalLinkTable.CONTENT_URI,
                null, "_id=?",
                new String[]{journalId}, null);
        List<RelatedLinksInfo> relatedLinksInfoList = null;
        try {
            if (cursor != null && cursor.getCount() != 0) {
                relatedLinksInfoList = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String title =
                            cursor.getString(cursor.getColumnIndex("title"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    relatedLinksInfoList.add(new RelatedLinksInfo(title, url));
                    cursor.moveToNext();
                }
            } else {
                throw new NoResultsFoundException("No Related info exists");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return relatedLinksInfoList;
    }

    /**
     * The existence check runs before the data read. NoResultsFoundException is thrown unless the
     * journal has an entry in the journal user table.
     */
    public LoginInfo getLoginInfoObject(Context context, String selectedJournalIssn) {
        LoginHelper loginHelper = new LoginHelper();
        boolean journalEntryExistInJournalUserTable =
                loginHelper.isJournalEntryExistInJournalUserTable(context, selectedJournalIssn);
        if (journalEntryExistInJournalUserTable) {
            return loginHelper.getLoggedInUserDataForSelectedJournalFromDb(context,
                    selectedJournalIssn);
        } else {
            throw new NoResultsFoundException("No login info exists");
        }
    }

    /**
     * Society-wide links with no filter, read from the society_link_ columns. Empty results are
     * handled the same way as in getJournalLevelRelatedLinksInfo.
     */
    public List<RelatedLinksInfo> getRelatedLinksInfo(Context context) {
        Cursor cursor =
                context.getContentResolver().query(JBSMContract.SocietyLinkTable.CONTENT_URI, null,
                        null, null, null);
        List<RelatedLinksInfo> relatedLinksInfoList = null;
        try {
            if (cursor != null && cursor.getCount() != 0) {
                relatedLinksInfoList = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String title = cursor.getString(
                            cursor.getColumnIndex("society_link_title"));
                    String url = cursor.getString(
                            cursor.getColumnIndex("society_link_url"));
                    relatedLinksInfoList.add(new RelatedLinksInfo(title, url));
                    cursor.moveToNext();
                }
            } else {
                throw new NoResultsFoundException("No Related info exists");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return relatedLinksInfoList;
    }

    /**
     * Queries the database directly, not through the content resolver. Returns true only when at
     * least one push segment row exists for the issn.
     */
    public Boolean shouldDisplayPushNotificationsButton(Context context, String selectedJournalIssn) {
        // The LEFT JOIN keeps segments that have no section, so such a segment still counts as one
        // row. A segment with two sections counts as two.
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        // join push segment and push section tables
        sqLiteQueryBuilder.setTables("push_segment LEFT JOIN push_section ON "
                + "push_section.segment_reference_id = push_segment.segment_id");

        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        final String whereClause = "push_segment.issn=?";

        String[] projection = new String[]{"COUNT(*)"};
        String[] selectionArgs = new String[]{selectedJournalIssn};

        Cursor cursor = sqLiteQueryBuilder.query(sqLiteDatabase, projection, whereClause, selectionArgs, null, null, null);

        // COUNT(*) returns one row even when nothing matches, so a count of 0 is what yields
        // false. False is also returned when no cursor comes back.
        Boolean hasValues = false;
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                if (count <= 0) {
                    hasValues = false;
                } else {
                    hasValues = true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasValues;
    }
}
