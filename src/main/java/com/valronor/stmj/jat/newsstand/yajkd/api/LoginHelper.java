/*
 * Keeps the device's record of signed-in users and their per-journal authorization in two SQLite
 * tables, "users" and "journal_user". Join queries link the two on user_email plus partner_id.
 * Logins are written by insertOrUpdateLoginEntryInUserTable on a background thread. That method
 * stores email and password encrypted under the ae_api_key string resource and trimmed, so any
 * caller that filters users by email must pass the same encrypted form. Authorization rows are
 * built as ContentValues, wrapped into insert or update operations, and applied together through
 * performRelevantDbOperations. Each read opens a cursor, maps the first row or all rows into a
 * model, and closes the cursor in a finally block, including when it throws.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.RemoteException;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.login.impl.LoginResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.exception.NoResultsFoundException;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.LoginInfo;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginAuthorizationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginHelper {

    /**
     * Serves both as the users column name and as the key in the map returned by
     * getIdpAndSessionForUserFromDb.
     */
    public static final String KEY_IDP = "idp";
    public static final String KEY_SESSION = "session";

    /**
     * Applies every operation as one batch against the provider authority. If the batch fails with
     * RemoteException or OperationApplicationException, the trace is printed and an empty array is
     * returned, so callers get no results instead of an exception.
     */
    public ContentProviderResult[] performRelevantDbOperations(Context pContext, ArrayList<ContentProviderOperation> operations) {
        try {
            return pContext.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operations);
        } catch (RemoteException | OperationApplicationException pE) {
            pE.printStackTrace();
            return new ContentProviderResult[0];
        }
    }

    /**
     * The user_email column is filled from getUserName. The boolean is stored by SQLite as 1 or 0,
     * which is what the "is_authorized = 1" and "is_authorized > 0" filters elsewhere test.
     */
    public ContentValues getContentValuesForJournalUsersAutz(LoginAuthorizationModel pModel, boolean pIsAuthorized) {
        ContentValues loValues = new ContentValues();
        loValues.put("journal_issn", pModel.getJournalIssn());
        loValues.put("partner_id", pModel.getPartnerId());
        loValues.put("user_email", pModel.getUserName());
        loValues.put("is_authorized", pIsAuthorized);
        return loValues;
    }

    /**
     * The cursor must carry every column read here; callers select users.* or all users columns.
     * partner_id is read as text and parsed, so a non-numeric value throws NumberFormatException.
     */
    private LoginModel getLoginModelFromCursor(Cursor pCursor) {
        LoginModel loLoginModel = new LoginModel();
        int liPartnerId = Integer.parseInt(pCursor.getString(pCursor.getColumnIndex("partner_id")));
        loLoginModel.setSession(pCursor.getString(pCursor.getColumnIndex("session")));
        loLoginModel.setPartnerId(liPartnerId);
        loLoginModel.setUserId(pCursor.getString(pCursor.getColumnIndex("user_id")));
        loLoginModel.setIdp(pCursor.getString(pCursor.getColumnIndex("idp")));
        loLoginModel.setPassword(pCursor.getString(pCursor.getColumnIndex("user_password")));
        loLoginModel.setUserName(pCursor.getString(pCursor.getColumnIndex("user_email")));
        loLoginModel.setPartnerName(pCursor.getString(pCursor.getColumnIndex("partner_name")));
        loLoginModel.setLoginUpdatedTimestamp(pCursor.getLong(pCursor.getColumnIndex
                ("user_login_updated_timestamp")));
        return loLoginModel;
    }

    /**
     * Returns the most recently created login that is authorized for the ISSN. For two matching
     * users created at 100 and 200, the DESC sort puts 200 first and moveToFirst picks it. With no
     * match, it throws NoResultsFoundException, and the finally block still closes the cursor.
     */
    public LoginInfo getLoggedInUserDataForSelectedJournalFromDb(Context context, String pStrissn) {
        SQLiteQueryBuilder loSqLiteQueryBuilder = new SQLiteQueryBuilder();
        loSqLiteQueryBuilder.setTables("users LEFT JOIN journal_user j_user ON j_user.user_email = users.user_email"
                + " AND j_user.partner_id = users.partner_id");
        // The projection is a single string holding a comma-separated column list, which the
        // builder places into the SELECT as written.
        Cursor loDbCursor = loSqLiteQueryBuilder.query(DBHelper.getInstance(context).getReadableDatabase(),
                new String[]{"partner_name , users.user_email , user_login_created_timestamp , j_user.is_authorized"},
                "journal_issn= ? AND is_authorized > 0", new String[]{String.valueOf(pStrissn)}, null, null,
                "user_login_created_timestamp DESC", null);
        try {
            if (null == loDbCursor || loDbCursor.getCount() < 1) {
                throw new NoResultsFoundException("No login info exists");
            }
            loDbCursor.moveToFirst();
            return getLoginInfoFromCursor(context, loDbCursor);
        } finally {
            if (null != loDbCursor) {
                loDbCursor.close();
            }
        }
    }

    /**
     * Reads every journal_user row whatever its is_authorized value. A null cursor yields an
     * immutable empty list.
     */
    public List<LoginAuthorizationModel> getJournalUsersAutzList(Context context) {
        Cursor loDbCursor = DBHelper.getInstance(context).getReadableDatabase().query("journal_user",
                new String[]{"partner_id", "journal_issn", "user_email"}, null, null, null, null, null);
        try {
            if (null == loDbCursor) {
                return Collections.emptyList();
            }
            final List<LoginAuthorizationModel> loUserAuthList = new ArrayList<>();
            // On an empty table moveToFirst finds nothing and isAfterLast is already true, so the
            // loop is skipped and an empty list comes back.
            loDbCursor.moveToFirst();
            while (!loDbCursor.isAfterLast()) {
                // Indexes follow the projection order (0 partner_id, 1 journal_issn, 2
                // user_email), so the constructor receives ISSN, partner id, then email.
                LoginAuthorizationModel loginAuthModel = new LoginAuthorizationModel(loDbCursor.getString(1),
                        loDbCursor.getInt(0), loDbCursor.getString(2));
                loUserAuthList.add
                        (loginAuthModel);
                loDbCursor.moveToNext();
            }
            return loUserAuthList;
        } finally {
            if (null != loDbCursor) {
                loDbCursor.close();
            }
        }
    }

    /**
     * Fetches a single authorized (is_authorized = 1) user row for the ISSN. With limit "1" and no
     * ORDER BY, SQLite decides which user is returned when several match. It throws
     * NoResultsFoundException when there is none.
     */
    public LoginModel getLoggedInUserDataFromDbForDeepLink(Context pContext, String strissn) {
        SQLiteQueryBuilder loQueryBuilder = new SQLiteQueryBuilder();
        loQueryBuilder.setTables("users LEFT JOIN journal_user j_user ON j_user.user_email = users.user_email"
                + " AND j_user.partner_id = users.partner_id");
        Cursor loDbCursor = loQueryBuilder.query(DBHelper.getInstance(pContext).getReadableDatabase(),
                new String[]{"users.*"}, "journal_issn= ? AND is_authorized = 1",
                new String[]{String.valueOf(strissn)}, null, null, null, "1");
        try {
            if (null == loDbCursor || loDbCursor.getCount() < 1) {
                throw new NoResultsFoundException("No logged in users found");
            }
            loDbCursor.moveToFirst();
            return getLoginModelFromCursor(loDbCursor);
        } finally {
            if (null != loDbCursor) {
                loDbCursor.close();
            }
        }
    }

    /**
     * The write runs on a new thread and the result goes to an empty observer, so this method
     * returns before the row is stored. An existing row for the encrypted email plus partner is
     * updated; a missing one is inserted with the created timestamp set.
     */
    public void insertOrUpdateLoginEntryInUserTable(final Context context, final LoginResponseBean poLoginResponse,
                                                    final int piPartnerId, final String pszPartnerName, final String
            pszPasswordEntered,
                                                    final String pszUsernameEntered) {
        Completable.fromAction(() -> {
            // Both the existence and the password check encrypt the username the same way the
            // stored column was written, so they hit the same row.
            if (isUserEmailAndPartnerIdExistInUserTable(context, piPartnerId, pszUsernameEntered)) {
                // Passed as the timestamp flag, so an update resets user_login_created_timestamp
                // only when the password differs from the stored one.
                boolean loIsPasswordChanged = !isSamePasswordExistInUserTable(context, piPartnerId,
                        pszUsernameEntered, pszPasswordEntered);
                DBHelper.getInstance(context).getWritableDatabase().update("users",
                        getContentValuesForUsers(context, poLoginResponse, piPartnerId,
                                pszPartnerName, pszPasswordEntered, pszUsernameEntered, loIsPasswordChanged),
                        "user_email=? AND partner_id=?",
                        new String[]{ServiceUtils.encryptString(pszUsernameEntered, context
                                .getString(R.string.ae_api_key)).trim(), String.valueOf
                                (piPartnerId)});
            } else {
                DBHelper.getInstance(context).getWritableDatabase().insert("users",
                        null,
                        getContentValuesForUsers(context, poLoginResponse, piPartnerId, pszPartnerName,
                                pszPasswordEntered, pszUsernameEntered, true));
            }
        }).subscribeOn(Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Only existence matters, so the query is limited to one row. The result is true when any
     * journal_user row for the ISSN has is_authorized = 1, whichever user it belongs to.
     */
    public boolean isJournalEntitledToAccessTheContent(Context context, String pszJournalIssn) {
        Cursor loCursor = DBHelper.getInstance(context).getReadableDatabase().query("journal_user",
                new String[]{"is_authorized"}, "journal_issn= ? AND is_authorized = 1",
                new String[]{String.valueOf(pszJournalIssn)}, null, null, null, "1");
        try {
            return null != loCursor && loCursor.getCount() > 0;
        } finally {
            if (null != loCursor) {
                loCursor.close();
            }
        }
    }

    /**
     * True when any journal_user row has this ISSN, authorized or not.
     */
    public boolean isJournalEntryExistInJournalUserTable(Context context, String pszJournalId) {
        Cursor loCursor = DBHelper.getInstance(context).getReadableDatabase().query("journal_user", null,
                "journal_issn =? ", new String[]{pszJournalId},
                null, null, null);
        try {
            return null != loCursor && loCursor.getCount() > 0;
        } finally {
            if (null != loCursor) {
                loCursor.close();
            }
        }
    }

    /**
     * Passing a null where clause removes every row in journal_user.
     */
    public void deleteJournalUserTableEntries(Context context) {
        DBHelper.getInstance(context).getWritableDatabase().delete("journal_user",
                null, null);
    }

    /**
     * Update targets the row matching ISSN, partner and email, all taken back out of the same
     * values. Otherwise a plain insert is built. Allowing a yield lets the provider yield its
     * transaction after this step during applyBatch.
     */
    public ContentProviderOperation.Builder handleJournalUsersAutzContentOperations(
            boolean isJournalEntryExistForJournalInUserTable, ContentValues pLoValues) {
        ContentProviderOperation.Builder loOperationBuilder;
        if (isJournalEntryExistForJournalInUserTable) {
            loOperationBuilder = ContentProviderOperation.newUpdate(JBSMContract.JournalUserTable.CONTENT_URI)
                    .withValues(pLoValues)
                    .withSelection("journal_issn = ? AND partner_id = ? AND user_email = ?",
                            new String[]{pLoValues.getAsString("journal_issn"),
                                    pLoValues.getAsString("partner_id"),
                                    pLoValues.getAsString("user_email")});
        } else {
            loOperationBuilder = ContentProviderOperation.newInsert(JBSMContract.JournalUserTable.CONTENT_URI)
                    .withValues(pLoValues);
        }
        return loOperationBuilder.withYieldAllowed(true);
    }

    // The created timestamp is only written when the flag is set (new entry or changed password).
    private ContentValues getContentValuesForUsers(Context context, LoginResponseBean poLoginResponse, int piPartnerId,
                                                   String pszPartnerName, String pszPasswordEntered, String
                                                           pszUsernameEntered, boolean pIsLoginAllowed) {
        // Email and password are encrypted with ae_api_key and trimmed, producing the same strings
        // the update's WHERE arguments and the lookup helpers compare against.
        ContentValues loContentValues = new ContentValues();
        loContentValues.put("partner_id", piPartnerId);
        loContentValues.put("partner_name", pszPartnerName);
        loContentValues.put("user_email", ServiceUtils.encryptString(pszUsernameEntered, context
                .getString(R.string.ae_api_key)).trim());
        loContentValues.put("user_password", ServiceUtils.encryptString(pszPasswordEntered, context
                .getString(R.string.ae_api_key)).trim());
        loContentValues.put(LoginHelper.KEY_SESSION, poLoginResponse.getSession());
        loContentValues.put("user_id", poLoginResponse.getUserId());
        loContentValues.put(LoginHelper.KEY_IDP, poLoginResponse.getIdp());
        loContentValues.put("analytics", poLoginResponse.getAnalyticsAsJsonString());
        // One clock reading feeds both timestamps, so a new entry has equal created and updated
        // times.
        final long liCurrentTimeInMillis = System.currentTimeMillis();
        if (pIsLoginAllowed) {
            loContentValues.put("user_login_created_timestamp", liCurrentTimeInMillis);
        }
        loContentValues.put("user_login_updated_timestamp", liCurrentTimeInMillis);
        return loContentValues;
    }

    /**
     * The email is only trimmed here, not encrypted, so the caller must pass it as stored. Only
     * the updated time changes, which leaves the created-time ordering used by the other queries
     * intact.
     */
    public void updateLoggedInUserTimestamp(Context pContext, String pszUserEmail, int piPartnerId) {
        ContentValues loValues = new ContentValues();
        loValues.put("user_login_updated_timestamp", System.currentTimeMillis());
        DBHelper.getInstance(pContext).getWritableDatabase().update("users", loValues,
                "user_email=? AND partner_id=?", new String[]{pszUserEmail
                        .trim(), String.valueOf(piPartnerId)});
    }

    /**
     * Analytics cleanup must run first because it reads the analytics column from users before the
     * users table is emptied.
     */
    public void deleteUsersAndJournalUserTableEntries(Context pContext) {
        deleteLoggedInUsersAnalyticsData(pContext);
        deleteJournalUserTableEntries(pContext);
        deleteUsersTableEntries(pContext);
    }

    public void deleteUsersTableEntries(Context context) {
        DBHelper.getInstance(context).getWritableDatabase().delete("users",
                null, null);
    }

    /**
     * Returns users oldest first by creation time. When there are none (or the cursor is null), it
     * also wipes analytics info, journal_user and users as a side effect, so journal_user holds no
     * rows once users is empty.
     */
    public List<LoginModel> getLoggedInUsersDataFromDb(Context context) {
        Cursor loDbCursor = DBHelper.getInstance(context).getReadableDatabase().query("users", null, null, null,
                null, null, "user_login_created_timestamp ASC");
        try {
            if (null == loDbCursor || loDbCursor.getCount() < 1) {
                deleteUsersAndJournalUserTableEntries(context);
                return Collections.emptyList();
            }
            List<LoginModel> loLoggedInUsersList = new ArrayList<>();
            for (int i = 0; i < loDbCursor.getCount(); i++) {
                loDbCursor.moveToPosition(i);
                loLoggedInUsersList.add(getLoginModelFromCursor(loDbCursor));
            }
            return loLoggedInUsersList;
        } finally {
            if (null != loDbCursor) {
                loDbCursor.close();
            }
        }
    }

    /**
     * Returns idp and session for one user on one journal, or an immutable empty map when nothing
     * matches. The email is compared against j_user.user_email. The int partner id is concatenated
     * into the SQL while the other two values are bound as arguments.
     */
    public Map<String, String> getIdpAndSessionForUserFromDb(Context pContext, String pszJournalIssn, String
            pszUserEmail, int piPartnerId) {
        SQLiteQueryBuilder loQueryBuilder = new SQLiteQueryBuilder();
        loQueryBuilder.setTables("users LEFT JOIN journal_user j_user ON j_user.user_email = users.user_email"
                + " AND j_user.partner_id = users.partner_id");
        Cursor loDbCursor = loQueryBuilder.query(DBHelper.getInstance(pContext).getReadableDatabase(),
                new String[]{"idp, session"},
                "journal_issn= ? AND j_user.user_email = ? AND j_user.partner_id = " + piPartnerId,
                new String[]{String.valueOf(pszJournalIssn), String.valueOf(pszUserEmail)},
                null, null, null, "1");
        try {
            if (null == loDbCursor || loDbCursor.getCount() < 1) {
                return Collections.emptyMap();
            }
            loDbCursor.moveToFirst();
            Map<String, String> loUserMap = new HashMap<>();
            loUserMap.put(KEY_IDP, loDbCursor.getString(loDbCursor.getColumnIndex("idp")));
            loUserMap.put(KEY_SESSION, loDbCursor.getString(loDbCursor.getColumnIndex("session")));
            return loUserMap;
        } finally {
            if (null != loDbCursor) {
                loDbCursor.close();
            }
        }
    }

    /**
     * Collects the analytics strings of every stored user and hands them to AnalyticsManager for
     * removal; it does nothing when there are none.
     */
    private void deleteLoggedInUsersAnalyticsData(Context pContext) {
        List<String> loLoggedInUsersAnalyticsList = getLoggedInUsersAnalyticsDataFromDb(pContext);
        if (loLoggedInUsersAnalyticsList.isEmpty())
            return;

        AnalyticsManager.getInstance().removeLoginAnalyticsInfo(loLoggedInUsersAnalyticsList);
    }

    /**
     * Uses the same ascending created-time order as getLoggedInUsersDataFromDb. A null cursor or
     * an empty table yields an immutable empty list.
     */
    private List<String> getLoggedInUsersAnalyticsDataFromDb(Context pContext) {
        Cursor loDbCursor = DBHelper.getInstance(pContext).getReadableDatabase().query("users",
                new String[]{"analytics"}, null, null, null,
                null, "user_login_created_timestamp ASC");
        try {
            if (null == loDbCursor || loDbCursor.getCount() < 1) {
                return Collections.emptyList();
            }
            List<String> loLoggedInUsersList = new ArrayList<>();
            for (int i = 0; i < loDbCursor.getCount(); i++) {
                loDbCursor.moveToPosition(i);
                loLoggedInUsersList.add(loDbCursor.getString(loDbCursor.getColumnIndex("analytics")));
            }
            return loLoggedInUsersList;
        } finally {
            if (null != loDbCursor) {
                loDbCursor.close();
            }
        }
    }

    /**
     * True when at least one row has the encrypted email and the partner id.
     */
    private boolean isUserEmailAndPartnerIdExistInUserTable(Context context, int piPartnerId, String
            pszUsernameEntered) {
        Cursor loCursor = DBHelper.getInstance(context).getReadableDatabase().query("users",
                null, "user_email=? AND partner_id=?",
                new String[]{ServiceUtils.encryptString(pszUsernameEntered, context.getString(R.string.ae_api_key)).trim(),
                        String.valueOf(piPartnerId)},
                null, null, null);
        try {
            return null != loCursor && loCursor.getCount() >= 1;
        } finally {
            if (null != loCursor) {
                loCursor.close();
            }
        }
    }

    /**
     * Returns false when no row exists. The match relies on encryptString giving the same text for
     * the same input and key, since the entered password is encrypted and compared to the stored
     * value, with both sides trimmed.
     */
    private boolean isSamePasswordExistInUserTable(Context context, int piPartnerId, String pszUserName, String
            pszPasswordEntered) {
        Cursor loCursor = DBHelper.getInstance(context).getReadableDatabase().query("users",
                new String[]{"user_password"}, "user_email=? AND partner_id=?", new String[]{ServiceUtils
                        .encryptString(pszUserName, context.getString(R.string.ae_api_key)).trim(),
                        String.valueOf(piPartnerId)}, null, null, null);
        try {
            if (null == loCursor || loCursor.getCount() < 1) {
                return false;
            }
            loCursor.moveToFirst();
            return ServiceUtils.encryptString(pszPasswordEntered, context
                    .getString(R.string.ae_api_key)).trim()
                    .equals(loCursor.getString(loCursor.getColumnIndex("user_password")).trim());
        } finally {
            if (null != loCursor) {
                loCursor.close();
            }
        }
    }

    /**
     * Sets is_authorized to 0 on every journal row for this partner and user but keeps the rows.
     * Arguments are bound as given, so the email must be in its stored form.
     */
    public void resetIsAuthorizedEntryInJournalUserTable(Context context, String pszPartnerId, String pszUserName) {
        ContentValues loValues = new ContentValues();
        loValues.put("is_authorized", 0);
        DBHelper.getInstance(context).getWritableDatabase().update("journal_user", loValues,
                "partner_id=? AND user_email=?",
                new String[]{String.valueOf(pszPartnerId), String.valueOf(pszUserName)});
    }

    /**
     * Decrypts the stored email back to plain text. It reads the columns projected by
     * getLoggedInUserDataForSelectedJournalFromDb.
     */
    private LoginInfo getLoginInfoFromCursor(Context context, Cursor loDbCursor) {
        return new LoginInfo(ServiceUtils.decryptString(loDbCursor.getString(loDbCursor.getColumnIndex
                ("user_email")), context.getString(R.string.ae_api_key)).trim(), loDbCursor
                .getString(loDbCursor.getColumnIndex
                        ("partner_name")), loDbCursor.getLong(loDbCursor
                .getColumnIndex("user_login_created_timestamp")));
    }
}
