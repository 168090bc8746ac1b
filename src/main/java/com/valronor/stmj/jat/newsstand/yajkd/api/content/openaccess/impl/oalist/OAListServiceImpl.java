/*
 * Requests the open-access status list for the app's society, changed since a stored timestamp. It
 * streams the raw response body into OAListHelper, which parses the journal, issue and article
 * entries and writes them. process picks the stored date or a fallback and runs the call on the IO
 * scheduler. The result goes to an observer on the computation scheduler, which disposes itself
 * after a successful read or an error.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.impl.oalist;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.OAListService;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

/*
 * This class is implementation class for OAListService
 * for fetching OA information about articles, issues, and journals.
 */

public class OAListServiceImpl implements OAListService {
    // Constants
    private static final String DEFAULT_LAST_RUN_DATE = "1970-01-01T00:00:00Z";

    /**
     * Returns once subscribed. Saving the new timestamp is left to OAListHelper after it has read
     * the whole stream.
     */
    @Override
    public void process(Context context) {
        // Get last run date from shared preference otherwise set default date
        String lastRunDate = JBSMSharedPreference.INSTANCE.getOAStatusListApiDate(context);
        if (StringUtils.isBlank(lastRunDate)) {
            lastRunDate = DEFAULT_LAST_RUN_DATE;
        }

        // Fetching society name
        String societyName = AppUtils.getSocietyName(context);

        // Instantiate a Retrofit service-client, prep parameters and build Observable Call
        ContentServiceUtils.getClient(context)
                .getOAListResponse(societyName, lastRunDate, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(handleOnNext(context));
    }

    /**
     * Builds one observer per call and captures the context so the helper can use it.
     */
    private DisposableSingleObserver<Response<ResponseBody>> handleOnNext(final Context context) {
        return new DisposableSingleObserver<Response<ResponseBody>>() {

            @Override
            public void onSuccess(Response<ResponseBody> response) {
                // An unsuccessful response or a missing body is ignored, and the stored date is
                // left unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    // Once the helper returns, try-with-resources closes the stream, and the
                    // finally block then closes the body itself.
                    try (InputStream inputStream = response.body().byteStream()) {
                        if (inputStream != null) {
                            OAListHelper oaListHelper = new OAListHelper();
                            oaListHelper.processOAClientResponse(context, inputStream);
                        } else if (response.errorBody() != null) {
                            Log.e(
                                    getClass().getName(),
                                    ("Error: " + response.errorBody().string()));
                            response.errorBody().close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        response.body().close();
                        dispose();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // Network and conversion failures end here. Nothing is stored, so the next run
                // repeats the request with the same date.
                Log.e(
                        getClass().getName(), "RxError on OA Call: " + t.getMessage(), t);
                dispose();
            }
        };
    }
}
