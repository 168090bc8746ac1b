/*
 * Hands out the push tag service. Each call builds a new TagsServiceImpl, so no instance is shared
 * between callers.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.pushnotification;

import com.valronor.stmj.jat.newsstand.yajkd.api.pushnotification.segmentation.TagsService;
import com.valronor.stmj.jat.newsstand.yajkd.api.pushnotification.segmentation.impl.TagsServiceImpl;

/**
 * Push notification service factory
 */
public abstract class PushNotificationServiceFactory {

  public static TagsService getTagsService() {
    return new TagsServiceImpl();
  }
}
