/*
 * Sends push segmentation tags to the content services API. It builds the headers, takes the
 * cached ContentClient and returns its setTags call, scheduled on the RxJava IO scheduler.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.pushnotification.segmentation.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.PushNotificationHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.pushnotification.PushNotificationServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.pushnotification.segmentation.TagsService;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.urbanairship.UAirship;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Implements tags service interface for push notification segmentation
 */
public class TagsServiceImpl implements TagsService {

  @Override
  public Single<Response<ResponseBody>> setTags(final Context context, final List<String> tags) {
    // Set headers
    Map<String, String> headers = ContentServiceUtils.getHeaders(context.getApplicationContext());
    // The map returned by ContentServiceUtils.getHeaders is extended in place with the same
    // channelid and os values that PushNotificationServiceUtils.getHeaders sets.
    headers.put("channelid", UAirship.shared().getPushManager().getChannelId());
    headers.put("os", "ANDROID");

    // Nothing is sent until the Single is subscribed. subscribeOn moves that subscription, and
    // with it the network call, onto an IO thread.
    return PushNotificationServiceUtils.getClient(context.getApplicationContext())
        .setTags(AppUtils.getSocietyName(context), PushNotificationHelper.getJsonForTagsApiBody(tags),
            headers).subscribeOn(Schedulers.io());
  }
}
