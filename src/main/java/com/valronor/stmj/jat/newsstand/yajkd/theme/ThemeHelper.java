/*
 * Caches theme colors for the app as a whole and for each journal, keyed by ISSN, and stores them
 * in the SQLite tables app_theme and journal_themes. loadThemeData reads both tables on background
 * threads and puts the results into the singleton's fields on the Android main thread. Until those
 * loads finish, or when nothing is stored, the color getters fall back to a default ThemeModel.
 * Writes run synchronously on the caller's thread: insertAppThemeData replaces the single
 * app_theme row, and insertOrUpdateThemesData sends a batch to a content provider. Neither write
 * changes the in-memory cache, so loadThemeData has to run again for the new values to be picked
 * up.
 */
package com.valronor.stmj.jat.newsstand.yajkd.theme;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ThemeHelper {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ThemeHelper mThemeHelper = null;
    /**
     * Starts empty, so getThemeModel returns defaults until loadJournalsThemeData assigns the map
     * read from the database.
     */
    private Map<String, ThemeModel> mThemeIssnModelMap;
    /**
     * Starts as a default ThemeModel and is replaced by loadAppThemeData or by setAppThemeModel.
     */
    private ThemeModel mAppThemeModel;

    private ThemeHelper() {
        mThemeIssnModelMap = new HashMap<>();
        mAppThemeModel = new ThemeModel();
    }

    /**
     * A null where clause removes every row, which leaves room for the one row insertAppThemeData
     * adds next.
     */
    private void deleteThemeData(Context context) {
        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("app_theme", null, null);
    }

    /**
     * Runs synchronously on the calling thread; loadAppThemeData calls it off the main thread.
     */
    private ThemeModel getAppThemeModel(Context context) {
        ThemeModel themeModel;
        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try (Cursor cursor = db.query("app_theme",
                null,
                null,
                null,
                null, null, null)) {
            // Only the first row is read, so any extra rows in app_theme are ignored.
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                themeModel = new ThemeModel(
                        cursor.getString(cursor.getColumnIndex("color_primary")),
                        cursor.getString(cursor.getColumnIndex("color_primary_dark")),
                        cursor.getString(cursor.getColumnIndex("color_accent")),
                        cursor.getString(cursor.getColumnIndex("color_secondary")),
                        cursor.getString(cursor.getColumnIndex("color_toolbar")),
                        cursor.getString(cursor.getColumnIndex("color_toolbar_menu_item")));
            } else {
                // No stored app theme: fall back to the colors bundled as resources
                themeModel = new ThemeModel(context);
            }
        }

        return themeModel;
    }

    public static ThemeHelper getInstance() {
        if (null == mThemeHelper) {
            mThemeHelper = new ThemeHelper();
        }

        return mThemeHelper;
    }

    /**
     * Each row becomes one ThemeModel keyed by its journal_issn value. If two rows share an ISSN,
     * the later row replaces the earlier one in the map.
     */
    private Map<String, ThemeModel> getJournalsThemesIssnMapFromDb(Context context) {

        Map<String, ThemeModel> themeModelMap;
        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try (Cursor cursor = db.query("journal_themes", null, null, null,
                null, null, null)) {
            if (cursor != null && cursor.getCount() >= 1) {
                themeModelMap = new HashMap<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ThemeModel model = new ThemeModel(
                            cursor.getString(cursor.getColumnIndex("color_primary")),
                            cursor.getString(cursor.getColumnIndex("color_primary_dark")),
                            cursor.getString(cursor.getColumnIndex("color_accent")),
                            cursor.getString(cursor.getColumnIndex("color_secondary")),
                            cursor.getString(cursor.getColumnIndex("color_toolbar")),
                            cursor.getString(cursor.getColumnIndex("color_toolbar_menu_item"))
                    );

                    themeModelMap.put(cursor.getString(cursor.getColumnIndex("journal_issn")), model);
                    cursor.moveToNext();
                }
            } else {
                // With no rows the cache becomes an empty map, and every getThemeModel lookup then
                // returns defaults.
                themeModelMap = Collections.emptyMap();
            }
        }

        return themeModelMap;
    }

    /**
     * The query runs on a new thread and the result is delivered on the main thread. On error it
     * only logs at verbose level, so the previous app theme is kept.
     */
    private void loadAppThemeData(final Context context) {
        Single.fromCallable
                (() -> getAppThemeModel(context))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<ThemeModel>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Log.v(ThemeHelper.class.getSimpleName(), "Rx error on loadAppThemeData ", throwable);
                        dispose();
                    }

                    @Override
                    public void onSuccess(ThemeModel themeModel) {
                        try {
                            // Because dispose is in finally, the observer is released even if the
                            // setter throws.
                            setAppThemeModel(themeModel);
                        } finally {
                            dispose();
                        }
                    }
                });
    }

    /**
     * Follows the same threading as loadAppThemeData; on error the previous map stays in place.
     */
    private void loadJournalsThemeData(final Context context) {
        Single.fromCallable
                (() -> getJournalsThemesIssnMapFromDb(context))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Map<String, ThemeModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.v(ThemeHelper.class.getSimpleName(), "Rx error on loadJournalsThemeData ", e);
                        dispose();
                    }

                    @Override
                    public void onSuccess(Map<String, ThemeModel> themesMap) {
                        try {
                            // clear runs only when both maps hold entries. Either way the field is
                            // then pointed at the new map, so an empty database result wipes all
                            // cached journal themes.
                            if (!(mThemeIssnModelMap.isEmpty()) && !(themesMap.isEmpty())) {
                                mThemeIssnModelMap.clear();
                            }
                            mThemeIssnModelMap = themesMap;
                        } finally {
                            dispose();
                        }
                    }
                });
    }

    public ThemeModel getAppThemeModel() {
        // The null check covers a caller having passed null to setAppThemeModel.
        return (mAppThemeModel == null) ? new ThemeModel() : mAppThemeModel;
    }

    public int getColorAccent(String issn) {
        // Color.parseColor throws IllegalArgumentException if the stored string is not a color it
        // can parse, for example a null or malformed database value.
        return Color.parseColor(getThemeModel(issn).getColorAccent());
    }

    public String getColorAccentCode(String issn) {
        return getThemeModel(issn).getColorAccent();
    }

    public int getColorPrimary(String issn) {
        return Color.parseColor(getThemeModel(issn).getColorPrimary());
    }

    public String getColorPrimaryCode(String issn) {
        return getThemeModel(issn).getColorPrimary();
    }

    public int getColorPrimaryDark(String issn) {
        return Color.parseColor(getThemeModel(issn).getColorPrimaryDark());
    }

    public int getColorSecondary(String issn) {
        return Color.parseColor(getThemeModel(issn).getColorSecondary());
    }

    public int getColorToolBar(String issn) {
        return Color.parseColor(getThemeModel(issn).getColorToolBar());
    }

    public int getColorToolBarMenuItem(String issn) {
        return Color.parseColor(getThemeModel(issn).getColorToolBarMenuItem());
    }

    /**
     * GROUP BY journal_issn returns one row per distinct ISSN, which is read from column 0. The
     * query runs on the caller's thread, and an immutable empty set is returned when there are no
     * rows.
     */
    public Set<String> getIssnSetFromDb(Context context) {
        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try (Cursor cursor = db.query("journal_themes", new String[]{"journal_issn"}, null, null,
                "journal_issn", null, null)) {
            if (cursor != null && cursor.getCount() >= 1) {
                Set<String> issnSet = new HashSet<>(cursor.getCount());
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    issnSet.add(cursor.getString(0));
                    cursor.moveToNext();
                }
                return issnSet;
            } else {
                return Collections.emptySet();
            }
        }
    }

    public ThemeModel getThemeModel(String issn) {
        // An unknown ISSN, or one looked up before loading finishes, gets a new default instance
        // on each call; nothing is cached for it.
        if (!(mThemeIssnModelMap.isEmpty()) && mThemeIssnModelMap.containsKey(issn)) {
            return mThemeIssnModelMap.get(issn);
        } else {
            return new ThemeModel();
        }
    }

    public void insertAppThemeData(final Context context, final ThemeModel themeModel) {
        // Deleting first keeps app_theme at one row, which getAppThemeModel relies on when it
        // reads only the first row.
        deleteThemeData(context);

        final ContentValues values = new ContentValues();
        values.put("color_primary", themeModel.getColorPrimary());
        values.put("color_primary_dark", themeModel.getColorPrimaryDark());
        values.put("color_accent", themeModel.getColorAccent());
        values.put("color_secondary", themeModel.getColorSecondary());
        values.put("color_toolbar", themeModel.getColorToolBar());
        values.put("color_toolbar_menu_item", themeModel.getColorToolBarMenuItem());

        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only the database changes here; mAppThemeModel keeps its old value until
        // setAppThemeModel or loadThemeData runs.
        db.insert("app_theme", null, values);
    }

    public ContentProviderResult[] insertOrUpdateThemesData(Context context,
                                                            ArrayList<ContentProviderOperation> operations) {
        // null is returned both for missing arguments and when applyBatch throws, so callers
        // cannot tell those cases apart.
        if ((null == operations) || (null == context)) {
            return null;
        }

        // Passed to applyBatch as the content provider authority.
        final String packageName = "com.valronor.stmj.jat.newsstand.yajkd.database.provider";

        ContentProviderResult[] result = null;

        try {
            result = context.getContentResolver().applyBatch(packageName,
                    operations);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void loadThemeData(Context context) {


        // The two loads run independently and can finish in either order. Passing the application
        // context means the background callables do not hold the caller's context.
        loadAppThemeData(context.getApplicationContext());
        loadJournalsThemeData(context.getApplicationContext());
    }


    /**
     * loadAppThemeData's onSuccess also calls this on the main thread, so a later load overwrites
     * any value set here.
     */
    public void setAppThemeModel(ThemeModel AppThemeModel) {
        this.mAppThemeModel = AppThemeModel;
    }
}
