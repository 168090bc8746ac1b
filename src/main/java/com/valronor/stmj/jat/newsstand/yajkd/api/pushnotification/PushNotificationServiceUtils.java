/*
 * Supplies a cached ContentClient from RestClientFactory on the same content services base URL the
 * download client uses. Also builds a new header map carrying the consumer id, the push channel id
 * and the fixed OS value.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.pushnotification;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentClient;
import com.valronor.stmj.jat.newsstand.yajkd.api.retrofit.RestClientFactory;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.urbanairship.UAirship;

import java.util.HashMap;
import java.util.Map;

public abstract class PushNotificationServiceUtils {

  public static ContentClient getClient(final Context context) {
    return RestClientFactory.buildClient(ContentClient.class,
        ContentDownloadHelper.getInstance().getJbsmContentServicesBaseUrl(context),
        context.getApplicationContext());
  }

  public static Map<String, String> getHeaders(final Context context) {
    Map<String, String> headers = new HashMap<>();
    headers.put("consumerid", context.getString(R.string.content_consumer_id));
    // Read from the push manager on every call rather than stored, so each map carries the channel
    // id current at that moment.
    headers.put("channelid", UAirship.shared().getPushManager().getChannelId());
    headers.put("os", "ANDROID");
    return headers;
  }
}
