/*
 * OkHttp interceptor that logs each request's URL, connection and headers at verbose level and
 * passes the request on. It then logs the response URL, the elapsed time and the response headers.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.retrofit;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs rest calls that are made and its response
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        Log.v("VANS:",
            "LoggingInterceptor send request : " + String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(),
                request.headers()));

        Response response = chain.proceed(request);

        // Elapsed time is shown in milliseconds, so 2,500,000 ns between t1 and t2 prints as
        // 2.5ms. It covers everything after this interceptor, including the network round trip.
        long t2 = System.nanoTime();
        Log.v("VANS:",
            "LoggingInterceptor receive response : " + String.format(
                "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));

        return response;
    }
}
