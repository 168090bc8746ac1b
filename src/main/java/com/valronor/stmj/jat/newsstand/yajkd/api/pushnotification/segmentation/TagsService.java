/*
 * Declares the one operation for sending push segmentation tags, returning the raw HTTP response
 * inside an RxJava Single.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.pushnotification.segmentation;

import android.content.Context;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Tags service interface
 */
public interface TagsService{

  Single<Response<ResponseBody>> setTags(Context context, List<String> tags);
}
