package com.valronor.stmj.jat.newsstand.yajkd.api.pushnotification.segmentation.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.PushNotificationHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.pushnotification.PushNotificationServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.pushnotification.segmentation.TagsService;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.urbanairship.UAirship;

import io.reactivex.g0.b_2;
import io.reactivex.w;

import java.util.List;
import java.util.Map;

import okhttp3.b0;

import retrofit2.Response;

/**
 * Implements tags service interface for push notification segmentation
 */
public class TagsServiceImpl implements TagsService {

  @Override
  public w<Response<b0>> setTags(final Context context, final List<String> tags) {
    // Set headers
    Map<String, String> headers = ContentServiceUtils.getHeaders(context.getApplicationContext());
    headers.put("channelid", UAirship.shared().getPushManager().getChannelId());
    headers.put("os", "ANDROID");

    return PushNotificationServiceUtils.getClient(context.getApplicationContext())
        .setTags(AppUtils.getSocietyName(context), PushNotificationHelper.getJsonForTagsApiBody(tags),
            headers).b(b_2.b());
  }
}
