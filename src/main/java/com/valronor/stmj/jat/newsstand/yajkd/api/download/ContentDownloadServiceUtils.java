/*
 * Supplies what a content download call needs: a cached Retrofit client for ContentDownloadClient
 * from RestClientFactory, based on the content services URL, and a new header map built from app
 * resources and AppUtils.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.download;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.retrofit.RestClientFactory;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class ContentDownloadServiceUtils {

  /**
   * Calls with the same base URL get the same cached client instance back.
   */
  public static ContentDownloadClient getClient(final Context context) {
    return RestClientFactory.buildClient(ContentDownloadClient.class,
        ContentDownloadHelper.getInstance().getJbsmContentServicesBaseUrl(context),
        context.getApplicationContext());
  }

  public static Map<String, String> getHeaders(final Context context) {
    // Sized for the three headers added below. Each call returns a new mutable map that callers
    // may extend.
    Map<String, String> headers = new HashMap<>(3);
    headers.put("User-Agent", AppUtils.getAppTagForLog(context.getApplicationContext()));
    headers.put("consumerid", context.getString(R.string.content_consumer_id));
    headers.put("appid", AppUtils.getSocietyName(context));
    return headers;
  }
}
