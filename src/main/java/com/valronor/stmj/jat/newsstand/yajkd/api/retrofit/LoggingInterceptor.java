package com.valronor.stmj.jat.newsstand.yajkd.api.retrofit;

import android.util.Log;

import java.io.IOException;

import okhttp3.a0;
import okhttp3.t;
import okhttp3.y;

/**
 * Logs rest calls that are made and its response
 */
public class LoggingInterceptor implements t {

    @Override
    public a0 intercept(t.a_2 chain) throws IOException {
        y request = chain.request();

        long t1 = System.nanoTime();
        Log.v("VANS:",
            "LoggingInterceptor send request : " + String.format("Sending request %s on %s%n%s",
                request.g(), chain.c(),
                request.c()));

        a0 response = chain.a(request);

        long t2 = System.nanoTime();
        Log.v("VANS:",
            "LoggingInterceptor receive response : " + String.format(
                "Received response for %s in %.1fms%n%s",
                response.t().g(), (t2 - t1) / 1e6d, response.n()));

        return response;
    }
}
