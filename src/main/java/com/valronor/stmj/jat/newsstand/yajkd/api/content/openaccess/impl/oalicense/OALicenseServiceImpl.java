/*
 * Fetches open-access license records changed since a stored timestamp and writes them into the
 * license table through the content resolver. process reads the saved timestamp, or a fallback,
 * starts the request on the IO scheduler and hands the result to an observer on the computation
 * scheduler. On a success status the observer first saves the response's new timestamp. It then
 * loads the license names already stored and turns each incoming license into an update, when the
 * name is already present, or an insert. All operations go to the database as one batch, and the
 * observer disposes itself after success or error.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.impl.oalicense;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import com.valronor.stmj.jat.newsstand.yajkd.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.OALicenseService;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;

import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/*
 * This class is implementation class for OALicenseService interface
 * for fetching information about OA licenses.
 */

public class OALicenseServiceImpl implements OALicenseService {

    // Constants
    private static final String DEFAULT_LAST_RUN_DATE = "1970-01-01T00:00:00Z";

    /**
     * Returns as soon as the request is subscribed, and the work then runs on RxJava schedulers. A
     * missing stored date falls back to the default constant, so a first run asks for everything
     * since that point.
     */
    @Override
    public void process(Context context) {
        // Get last run date from shared preference otherwise set default date
        String lastRunDate = JBSMSharedPreference.INSTANCE.getOALicenseApiDate(context);
        // isBlank treats null, empty and whitespace-only alike, so any of them takes the default
        // date.
        if (StringUtils.isBlank(lastRunDate)) {
            lastRunDate = DEFAULT_LAST_RUN_DATE;
        }

        // Instantiate a Retrofit service-client, prep parameters and build Observable Call
        ContentServiceUtils.getClient(context)
                .getOALicense(lastRunDate, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(observer(context));

    }

    // Generates observer/subscriber for handling response
    private DisposableSingleObserver<OaLicenseResponseBean> observer(final Context context) {
        // Each call builds a fresh observer bound to the given context, and it handles exactly one
        // Single result.
        return new DisposableSingleObserver<OaLicenseResponseBean>() {
            @Override
            public void onSuccess(OaLicenseResponseBean responseBean) {
                try {
                    Log.d("SKS", "OaLicenseResponseBean:" + responseBean);

                    // A non-success status ends processing without touching the saved date or the
                    // table, and the finally block still disposes.
                    if (!ErrorHelper.isSuccess(responseBean.getStatusCode())) {
                        return;
                    }

                    // Storing last run date to application
                    String lastRunTime = responseBean.getLastRunDate();
                    // The date is saved before the licenses are written, so a response with an
                    // empty license list still moves the next request's start point forward.
                    if (StringUtils.isNotBlank(lastRunTime)) {
                        JBSMSharedPreference.INSTANCE.saveOALicenseApiDate(context, lastRunTime);
                    }

                    // Store license information to database
                    if (responseBean.getOaLicenses() == null
                            || responseBean.getOaLicenses().size() == 0) {
                        return;
                    }

                    // This is a snapshot of the rows as they are now. OaLicenseBean equality and
                    // hash use only the name, so the contains check below matches on name whatever
                    // the html is.
                    Set<OaLicenseBean> dbLicenseInfo = getOaLicenseNames(context);

                    // Example: if the table holds {A} and the response is [A, B], A becomes an
                    // update selected by license_name and B an insert. Two entries with the same
                    // new name in one response both become inserts, because the snapshot is not
                    // refreshed while mapping.
                    ArrayList<ContentProviderOperation> cpo =
                            Stream.of(responseBean.getOaLicenses())
                                    .map(
                                            oaLicenses -> {
                                                // Prepare key values for insertion to database
                                                ContentValues oaLicenseValues = getContentValuesForOaLicense(oaLicenses);

                                                // Check type of operation - insert or update
                                                boolean isUpdateOperation = dbLicenseInfo.contains(oaLicenses);

                                                // Assemble operation along with if it is insert/update operation.
                                                return handleOaLicenseContentOperations(isUpdateOperation, oaLicenseValues).build();
                                            })
                                    .collect(Collectors.toCollection(ArrayList::new));

                    // The whole list is handed over as a single batch rather than one call per
                    // license.
                    DatabaseQueries.performRelevantDbOperations(context, cpo);
                } finally {
                    // Dispose the observer whether or not the block above completes
                    dispose();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Logging error
                Log.e(getClass().getName(), "RxError on OA License Call: " + throwable.getMessage(), throwable);

                // No retry is attempted, so the stored date stays unchanged until the next process
                // call.
                dispose();
            }
        };
    }

    // Preparing content values for OA license
    private ContentValues getContentValuesForOaLicense(OaLicenseBean bean) {
        // These keys match the columns read back in getOaLicenseNames, so the update selection on
        // license_name finds rows written here.
        ContentValues values = new ContentValues();
        values.put("license_name", bean.getLicenseName());
        values.put("html_content", bean.getHtml());
        return values;
    }

    //Retrieve license names from database
    private Set<OaLicenseBean> getOaLicenseNames(Context context) {
        Set<OaLicenseBean> licenseInfo = new HashSet<>();
        String[] columnKeys =
                new String[] {"license_name", "html_content"};
        // try-with-resources closes the cursor on every exit path. If the query returns null there
        // is nothing to close and the close is skipped.
        try (Cursor cursor =
                     context
                             .getContentResolver()
                             .query(JBSMContract.LicenseTable.CONTENT_URI, columnKeys, null, null, null)) {
            // A null cursor or an empty table yields an empty set, which makes every incoming
            // license an insert.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OaLicenseBean licenseBean = new OaLicenseBean();
                    licenseBean.setLicenseName(cursor.getString(0));
                    licenseBean.setHtml(cursor.getString(1));
                    licenseInfo.add(licenseBean);
                    cursor.moveToNext();
                }
            }

            return licenseInfo;
        }
    }

    // Handler for license OA insertion/updation
    private ContentProviderOperation.Builder handleOaLicenseContentOperations(
            final boolean isUpdateOperation, final ContentValues oaLicenseValues) {
        final ContentProviderOperation.Builder builder;
        // An update rewrites both columns of the rows whose license_name equals the incoming name,
        // while an insert adds a new row.
        if (isUpdateOperation) {
            builder =
                    ContentProviderOperation.newUpdate(JBSMContract.LicenseTable.CONTENT_URI)
                            .withValues(oaLicenseValues)
                            .withSelection(
                                    "license_name = ? ",
                                    new String[] {oaLicenseValues.getAsString("license_name")});
        } else {
            builder =
                    ContentProviderOperation.newInsert(JBSMContract.LicenseTable.CONTENT_URI)
                            .withValues(oaLicenseValues);
        }
        // Allowing yield points lets a long batch release the database between operations.
        builder.withYieldAllowed(true);
        return builder;
    }
}
