package com.valronor.stmj.jat.newsstand.yajkd.api.ci;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.AppURLs;
import com.valronor.stmj.jat.newsstand.yajkd.api.retrofit.RestClientFactory;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for content innovation service calls.
 */
public abstract class ContentInnovationServiceUtils {

    /**
     * This method return the ContentInnovationClient.
     * @param pContext
     * @return ContentInnovationClient
     */
    public static ContentInnovationClient getContentInnovationClient(final Context pContext) {
        // A client is built on every call, against the base URL resolved from the given context.
        return RestClientFactory.buildClient(ContentInnovationClient.class, AppURLs.getJbsmServicesBaseUrl(pContext),
                pContext);
    }

    /**
     * This method returns the headers required to make content innovation service call.
     * @param pContext
     * @return Map<String, String> header
     */
    public static Map<String, String> getHeaders(final Context pContext) {
        // The capacity of 3 matches the three headers put below.
        final Map<String, String> headerMap = new HashMap<>(3);

        // The application context is passed here, while the other two values are read from the
        // given context.
        headerMap.put("User-Agent", AppUtils.getAppTagForLog(pContext.getApplicationContext()));
        headerMap.put("consumerid", pContext.getString(R.string.content_consumer_id));
        // The app id sent is the society name.
        headerMap.put("appid", AppUtils.getSocietyName(pContext));

        return headerMap;
    }
}
