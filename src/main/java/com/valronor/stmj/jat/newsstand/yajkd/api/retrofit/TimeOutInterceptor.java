/*
 * OkHttp interceptor that lets a single request override the client's connect and read timeouts
 * through CONNECT_TIMEOUT and READ_TIMEOUT headers. When a header is absent or empty, the client's
 * own values are kept.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.retrofit;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * Allows to set CONNECT and READ timeouts for the call at run time
 */
public class TimeOutInterceptor implements Interceptor {

    private static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    private static final String READ_TIMEOUT = "READ_TIMEOUT";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        int connectTimeoutMillis = chain.connectTimeoutMillis();
        if (!StringUtils.isEmpty(request.header(CONNECT_TIMEOUT))) {
            // Header values are milliseconds, so "5000" gives a 5 second timeout. A non-numeric
            // value makes Integer.valueOf throw NumberFormatException.
            connectTimeoutMillis = Integer.valueOf(request.header(CONNECT_TIMEOUT));
        }
        int readTimeoutMillis = chain.readTimeoutMillis();
        if (!StringUtils.isEmpty(request.header(READ_TIMEOUT))) {
            readTimeoutMillis = Integer.valueOf(request.header(READ_TIMEOUT));
        }

        // The request goes on unchanged, so the timeout headers are still sent to the server.
        return chain.withConnectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
            .proceed(request);
    }
}
