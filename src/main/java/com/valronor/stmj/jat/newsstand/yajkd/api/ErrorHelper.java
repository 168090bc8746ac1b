/*
 * Classifies API responses: a status-range check, and a mapping from a failure to one of three
 * user messages.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.R;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns api failures into messages for the user.
 */
public abstract class ErrorHelper {

    /**
     * Accepts only 2xx; for example, 204 gives true while 304 and 199 give false.
     */
    public static boolean isSuccess(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

    public static String getApiErrorMessage(Context context, Throwable throwable) {
        // Checked first: any IOException, such as a network failure, gives the connection message,
        // whatever else holds.
        if (throwable instanceof IOException) {
            return context.getString(R.string.error_check_your_connection);
        }
        // Only an HTTP 401 gives the credentials message; any other status, and any other
        // Throwable, falls through to the generic one.
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
            return context.getString(R.string.error_invalid_credentials);
        }
        return context.getString(R.string.error_went_wrong);
    }
}
