/*
 * Reads and writes the single-row application settings kept in the local SQLite "config" table,
 * reached through the shared DBHelper instance. Each read method opens a readable database,
 * queries the whole table, uses only the first row and closes its cursor in a finally block, so
 * the cursor is released even if a column read throws. When the table is empty, each getter falls
 * back to a fixed default instead of failing. The one writer runs on a background thread and does
 * not wait for the write to finish.
 */
package com.valronor.stmj.jat.newsstand.yajkd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valronor.stmj.jat.newsstand.yajkd.app.AppConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds no state, so a new instance per call site behaves the same as a shared one.
 */
public class ConfigHelper {

    public ConfigHelper() {
    }

    public AppConfigModel getAppConfigData(Context context) {
        AppConfigModel appConfigModel;
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = DBHelper.getInstance(context).getReadableDatabase();
        try {
            String tableName = "config";
            cursor = sqLiteDatabase.query(tableName, null, null, null, null,
                    null, null);
            // Any row count from one up is accepted, but only the first row is read, so extra rows
            // are ignored.
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                // Values are passed in the constructor's positional order, so adding or reordering
                // a column here must match the AppConfigModel constructor exactly. Integer flags
                // become booleans by testing for a value above zero, so 1 or 2 gives true and 0
                // gives false.
                appConfigModel = new AppConfigModel(cursor.getString(cursor.getColumnIndex("update_title")),
                        cursor.getString(cursor.getColumnIndex("update_link")),
                        cursor.getString(cursor.getColumnIndex("update_description")),
                        cursor.getString(cursor.getColumnIndex("update_version")),
                        cursor.getString(cursor.getColumnIndex("facebook_url")),
                        cursor.getString(cursor.getColumnIndex("twitter_url")),
                        cursor.getString(cursor.getColumnIndex("app_banner_portrait_splash_screen_ad_iphone")),
                        cursor.getString(cursor.getColumnIndex("app_banner_portrait_splash_screen_ad_ipad")),
                        cursor.getString(cursor.getColumnIndex("mj_banner_portrait_ad_iphone")),
                        cursor.getString(cursor.getColumnIndex("mj_banner_portrait_ad_ipad")),
                        cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_iphone4")),
                        cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_iphone5")),
                        cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_ipad")),
                        cursor.getString(cursor.getColumnIndex("mj_full_page_landscape_ad_ipad")),
                        cursor.getInt(cursor.getColumnIndex("is_society_info_available")) > 0,
                        cursor.getInt(cursor.getColumnIndex("local_timer_interval")),
                        cursor.getInt(cursor.getColumnIndex("ip_timeout_interval")),
                        cursor.getInt(cursor.getColumnIndex("login_timeout_interval")));
            } else {
                // With no config row, the caller still gets a non-null model built by the
                // no-argument constructor.
                appConfigModel = new AppConfigModel();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return appConfigModel;
    }

    public long getIpTimeOutInterval(Context context) {
        Cursor cursor = null;
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();
        try {
            cursor = db.query("config", new String[]{"ip_timeout_interval"}, null, null, null, null, null);
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                // The column is read as an int and widened to long, so stored values beyond the
                // int range cannot come back intact.
                return (long)cursor.getInt(cursor.getColumnIndex("ip_timeout_interval"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Default used only when the table has no rows.
        return 7200L;
    }

    public long getLocalTimerInterval(Context context) {
        Cursor cursor = null;
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();
        try {
            cursor = db.query("config", new String[]{"local_timer_interval"}, null, null, null, null, null);
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                return (long)cursor.getInt(cursor.getColumnIndex("local_timer_interval"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Default of 30, used only when the table has no rows; checkAccessOnInterval treats this
        // value as seconds.
        return 30L;
    }

    public long getLoginTimeOutInterval(Context context) {
        Cursor cursor = null;
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();
        try {
            cursor = db.query("config", new String[]{"login_timeout_interval"}, null, null, null, null, null);
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                return (long)cursor.getInt(cursor.getColumnIndex("login_timeout_interval"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Default used only when the table has no rows.
        return 7200L;
    }

    public boolean isRssEntriesAvailable(Context context) {
        // Starts as false, so an empty table reports that no RSS entries are available.
        boolean isAvailable = false;
        Cursor cursor = null;
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();
        try {
            cursor = db.query("config", new String[]{"is_rss_entries_available"}, null, null, null, null, null);
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                isAvailable = cursor.getInt(cursor.getColumnIndex("is_rss_entries_available")) > 0;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isAvailable;
    }

    /**
     * Returns at once; the update runs later on a new thread, so a read right after this call may
     * still see the old value.
     */
    public void updateRssEntriesInDb(Context context, boolean isRssEntriesAvailable) {

        Completable.fromAction(() -> {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_rss_entries_available", isRssEntriesAvailable);
            SQLiteDatabase sqLiteDatabase = DBHelper.getInstance(context).getWritableDatabase();
            String tableName = "config";
            // The null where clause updates every row in the table, not just the first one that
            // the getters read.
            sqLiteDatabase.update(tableName, contentValues, null, null);
        }).subscribeOn(Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());
    }
}
