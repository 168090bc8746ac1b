/*
 * Supplies the Retrofit ContentClient and the common request headers that its callers pass on
 * every call.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.retrofit.RestClientFactory;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class ContentServiceUtils {

    /**
     * Built against the application context so the client does not hold onto an activity; the base
     * URL is looked up from ContentDownloadHelper on each call.
     */
    public static ContentClient getClient(Context context) {
        return RestClientFactory.buildClient(ContentClient.class,
                ContentDownloadHelper.getInstance().getJbsmContentServicesBaseUrl(context),
                context.getApplicationContext());
    }

    public static Map<String, String> getHeaders(Context context) {
        // Sized for the three headers put below; a new HashMap is returned each time, so callers
        // may add their own entries to it.
        Map<String, String> headers = new HashMap<>(3);
        headers.put("User-Agent", AppUtils.getAppTagForLog(context.getApplicationContext()));
        headers.put("consumerid", context.getString(R.string.content_consumer_id));
        headers.put("appid", AppUtils.getSocietyName(context));
        return headers;
    }

}
