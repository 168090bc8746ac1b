/*
 * Prepares and stores product authorisation for the logged-in user. One method turns every journal
 * ISSN in the local "journal" table into the JSON request body. The other takes the per-journal
 * entitlement results and builds one ContentProviderOperation per journal. It checks the
 * journal_user table for an existing row and lets LoginHelper shape the operation and apply the
 * whole batch.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.authorization.model.UserAutzModel;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginAuthorizationModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the product authorization request and stores its result for the logged in user.
 */
public class AuthorizationHelper {

    /**
     * @return JSON body {"issn":["xxxx-xxxx",...]} with every journal of the app, or "" when there is none
     */
    public String getListOfJournalIssnForApiBody(Context context) {
        // Every ISSN read from the table goes through ServiceUtils.addHyphenInJournalISSN before
        // being added.
        JSONArray issnArray = new JSONArray();
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().query("journal",
                new String[]{"issn"}, null, null, null, null, null)) {
            // A null cursor is treated like an empty table.
            while (cursor != null && cursor.moveToNext()) {
                issnArray.put(ServiceUtils.addHyphenInJournalISSN(cursor.getString(0)));
            }
        }
        // An empty string, rather than {"issn":[]}, tells the caller there is no body to send.
        if (issnArray.length() == 0) {
            return "";
        }
        try {
            return new JSONObject().put("issn", issnArray).toString();
        } catch (JSONException e) {
            // A JSON failure also yields "", the same result as an empty table.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes the user's entitlement to each journal in the journal_user table.
     */
    public void handleProductAuthorization(Context context, List<UserAutzModel> userAutzModels,
                                           LoginAuthorizationModel loginAuthorizationModel) {
        LoginHelper loginHelper = new LoginHelper();
        // The user name is trimmed, encrypted with the ae_api_key resource and trimmed again. This
        // encrypted value is stored as user_email and is also what isJournalUserExist looks up, so
        // the two must stay in step.
        String userEmail = ServiceUtils.encryptString(loginAuthorizationModel.getUserName().trim(),
                context.getString(R.string.ae_api_key)).trim();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Each existence check reads the table as it stood before this batch, because the
        // operations are applied only after the loop.
        for (UserAutzModel userAutzModel : userAutzModels) {
            LoginAuthorizationModel journalUser = new LoginAuthorizationModel(userAutzModel.getJournalIssn(),
                    loginAuthorizationModel.getPartnerId(), userEmail);
            // LoginHelper receives the existence flag and the content values carrying the
            // entitlement, and builds the operation from them.
            operations.add(loginHelper.handleJournalUsersAutzContentOperations(
                    isJournalUserExist(context, journalUser),
                    loginHelper.getContentValuesForJournalUsersAutz(journalUser, userAutzModel.isEntitled())).build());
        }
        // All operations are handed over in one call once the loop ends.
        loginHelper.performRelevantDbOperations(context, operations);
    }

    private boolean isJournalUserExist(Context context, LoginAuthorizationModel journalUser) {
        // A row matches only if ISSN, partner id (as text) and encrypted user email are all equal.
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().query("journal_user", new String[]{"id"},
                "journal_issn = ? AND partner_id = ? AND user_email = ?", new String[]{journalUser.getJournalIssn(),
                        String.valueOf(journalUser.getPartnerId()), journalUser.getUserName()}, null, null, null)) {
            // Any number of matching rows, even more than one, counts as existing.
            return cursor != null && cursor.getCount() > 0;
        }
    }
}
