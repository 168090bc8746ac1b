package com.valronor.stmj.jat.newsstand.yajkd.api.retrofit;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.a0;
import okhttp3.t;
import okhttp3.y;

import org.apache.commons.lang3.StringUtils;

/**
 * Allows to set CONNECT and READ timeouts for the call at run time
 */
public class TimeOutInterceptor implements t {

    private static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    private static final String READ_TIMEOUT = "READ_TIMEOUT";

    @Override
    public a0 intercept(t.a_2 chain) throws IOException {
        y request = chain.request();
        int connectTimeoutMillis = chain.d();
        if (!StringUtils.isEmpty(request.a(CONNECT_TIMEOUT))) {
            connectTimeoutMillis = Integer.valueOf(request.a(CONNECT_TIMEOUT));
        }
        int readTimeoutMillis = chain.a();
        if (!StringUtils.isEmpty(request.a(READ_TIMEOUT))) {
            readTimeoutMillis = Integer.valueOf(request.a(READ_TIMEOUT));
        }

        return chain.a(connectTimeoutMillis, TimeUnit.MILLISECONDS)
            .b(readTimeoutMillis, TimeUnit.MILLISECONDS)
            .a(request);
    }
}
