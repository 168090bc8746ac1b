/*
 * Builds Retrofit service clients and keeps them in a small cache keyed by interface and base URL.
 * buildClient first lets Google Play services update the security provider when
 * AppUtils.isVersionCodeBelowLollipop is true. It then normalises the URL and checks the cache. On
 * a miss, createClient wires a new OkHttpClient with 60 second timeouts, the logging and timeout
 * interceptors, the RxJava 2 adapter, and scalar then Jackson converters.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.retrofit;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.TlsVersion;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds reusable retrofitClients
 * <p>
 * Assure encapsulation: retrofit won't be accessible to any other layer but this "api".
 */
public abstract class RestClientFactory {

    /**
     * Bounded to ten clients. Guava evicts entries as the limit is reached, and an evicted client
     * is rebuilt on its next request.
     */
    private static final Cache<String, Object> cache =
        CacheBuilder.newBuilder().maximumSize(10).build();

    /**
     * Retrofit client creation with default connect timeout of 60 seconds and read timeout of 60
     * seconds. (Dynamic timeout can be override by passing explicit value to headers -
     * CONNECT_TIMEOUT and READ_TIMEOUT)
     */
    public static <T> T buildClient(final Class<T> clientIntf, final String baseUrl, final
    Context context) {
        // These timeouts are in seconds, while the per-request headers read by TimeOutInterceptor
        // are in milliseconds.
        return buildClient(clientIntf, baseUrl, context, 60, 60);
    }

    private static <T> T buildClient(final Class<T> clientIntf, final String baseUrl,
                                     final Context context, final
    int connectTimeoutInSec, final int readTimeoutInSec) {
        if (context != null) {
            initializeSSLContext(context);
        }

        final String newBaseUrl;
        // Retrofit rejects a base URL without a trailing slash, so one is appended. A base ending
        // in /api becomes /api/, and both forms map to one cache key.
        if (baseUrl.endsWith("/")) {
            newBaseUrl = baseUrl;
        } else {
            newBaseUrl = baseUrl + "/";
        }
        try {
            // Guava runs the loader at most once per key while other callers for that key wait.
            // The key leaves out the timeouts, which the only caller fixes at 60 and 60.
            return (T) cache.get(clientIntf.getName() + newBaseUrl, new Callable<Object>() {
                @Override
                public T call() {
                    return createClient(clientIntf, newBaseUrl, connectTimeoutInSec,
                        readTimeoutInSec);
                }
            });
        } catch (ExecutionException e) {
            // If loading fails, a client is still built and returned, just without being cached.
            e.printStackTrace();
            return createClient(clientIntf, newBaseUrl, connectTimeoutInSec, readTimeoutInSec);
        }
    }

    private static <T> T createClient(final Class<T> clientIntf, final String baseUrl, final
            int connectTimeoutInSec, final int readTimeoutInSec) {
        // Retrofit tries converter factories in the order added. String and primitive bodies go
        // through the scalars converter, and other types fall through to Jackson.
        return new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(getClient(connectTimeoutInSec, readTimeoutInSec))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(clientIntf);
    }

    private static OkHttpClient getClient(
        int connectTimeoutInSec, int readTimoutInSec) {
        // Each call yields a new OkHttpClient, so every cached Retrofit client has its own
        // connection pool and dispatcher.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        builder.connectTimeout(connectTimeoutInSec, TimeUnit.SECONDS);               //CONNECT_TIMEOUT
        builder.readTimeout(readTimoutInSec, TimeUnit.SECONDS);                //READ_TIMEOUT

        builder.addInterceptor(new LoggingInterceptor());
        builder.addInterceptor(new TimeOutInterceptor());

        return builder.build();
    }

    private static void initializeSSLContext(Context context) {
        // Returns at once unless AppUtils.isVersionCodeBelowLollipop is true.
        if (!AppUtils.isVersionCodeBelowLollipop()) {
            return;
        }
        try {
            // Throws NoSuchAlgorithmException if no TLS 1.2 implementation exists, which skips
            // installIfNeeded. The returned context is not kept.
            SSLContext.getInstance(TlsVersion.TLS_1_2.javaName());
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            //Prompt user to update their device's Google Play services app
            GoogleApiAvailability.getInstance()
                .showErrorNotification(context, e.getConnectionStatusCode());
        } catch (GooglePlayServicesNotAvailableException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
