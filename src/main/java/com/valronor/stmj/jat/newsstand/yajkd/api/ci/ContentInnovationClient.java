/*
 * Retrofit interface for the content innovation widget list. It sends a GET with issn and
 * articlepii query parameters, adds the caller's headers to the fixed JSON Accept and Content-Type
 * headers, and delivers the parsed body as a Single.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ci;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.ContentInnovationResponseBean;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ContentInnovationClient {
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("/ci/v1/widget/list")
    Single<ContentInnovationResponseBean> getCiWidgetList(@Query("issn") String pIssn,
                                                     @Query("articlepii") String pArticlePii,
                                                     @HeaderMap Map<String, String> pHeaders);
}
