/*
 * Retrofit declarations for the content service. Each method maps to one HTTP endpoint relative to
 * the base URL the client is built with, and each returns a Single that emits the parsed result
 * once. Coverage spans app, journal, issue and article metadata, announcements, open-access lists
 * and licenses, support info, segmentation tags and feeds. Every call takes a header map per
 * request, so callers must pass the common headers themselves. Incremental endpoints take a
 * last-modified or last-run value so the server can return only data newer than that point.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content;

import com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.impl.oalicense.OaLicenseResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.AipArticleResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.AipSectionResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.AnnouncementResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.AppDataResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.IssueArticleResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.IssueResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.SupportInfoResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.TopArticlesResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertRssModel;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ContentClient {

    @GET("metadata/app/{appshortcode}")
    Single<AppDataResponseBean> getAppData(
            @Path("appshortcode") String appshortcode,
            @HeaderMap Map<String, String> headers);

    @GET("metadata/journal/{issn}/{appshortcode}")
    Single<JournalBean> getJournal(
            @Path(value = "issn") String issn,
            @Path(value = "appshortcode") String appId,
            @HeaderMap Map<String, String> headers);

    /**
     * Streaming with a raw Response lets the caller read the status and headers and consume the
     * body without it first being buffered in memory; the caller is then responsible for reading
     * or closing the body.
     */
    @GET("metadata/issue/list/{issn}")
    @Streaming
    Single<Response<ResponseBody>> getIssueList(
            @Path("issn") String issn,
            @Query("lastmodified") String lastModified,
            @HeaderMap Map<String, String> headers);

    @GET("metadata/issue/{issn}/{issuepii}")
    Single<IssueResponseBean> getArticlesListWithIssue(
            @Path("issn") String issn,
            @Path("issuepii") String issuepii,
            @HeaderMap Map<String, String> headers);

    /**
     * Builds the path from issn and the file name, both path-encoded by Retrofit, so a slash
     * inside fileName is escaped rather than treated as a separator.
     */
    @GET("download/article/{issn}/{fileName}")
    @Streaming
    Single<ResponseBody> downloadFile(
            @Path("issn") String issn,
            @Path("fileName") String fileName,
            @HeaderMap Map<String, String> headers);

    /**
     * encoded = true inserts the value as-is, so a relative path such as a/b/c.pdf keeps its
     * slashes and resolves under the base URL; this overload differs from the one above only in
     * its parameter count.
     */
    @GET("{fileName}")
    @Streaming
    Single<ResponseBody> downloadFile(
            @Path(value = "fileName", encoded = true) String url,
            @HeaderMap Map<String, String> headers);

    /**
     * Shares the metadata/article prefix with getAipArticle; the extra issuepii segment is what
     * distinguishes the two routes.
     */
    @GET("metadata/article/{issn}/{issuepii}/{articlepii}")
    Single<IssueArticleResponseBean> getIssueArticle(
            @Path("issn") String issn,
            @Path("issuepii") String issuepii,
            @Path("articlepii") String articlepii,
            @HeaderMap Map<String, String> headers);

    @GET("metadata/article/{issn}/{articlepii}")
    Single<AipArticleResponseBean> getAipArticle(
            @Path("issn") String issn,
            @Path("articlepii") String articlepii,
            @HeaderMap Map<String, String> headers);

    @GET("metadata/article/list/{issn}")
    Single<AipSectionResponseBean> getAipArticlesList(
            @Path("issn") String issn,
            @Query("lastmodified") String lastModified,
            @HeaderMap Map<String, String> headers);

    @GET("metadata/article/list/mostread/{issn}")
    Single<TopArticlesResponseBean> getTopArticleList(
            @Path("issn") String issn,
            @HeaderMap Map<String, String> headers);

    @GET("announcement/list/{appshortcode}")
    Single<AnnouncementResponseBean> getAnnouncement(
            @Path("appshortcode") String appshortcode,
            @Query("lastruntime") String lastruntime,
            @HeaderMap Map<String, String> headers);

    @GET("openaccess/list/{appshortcode}")
    @Streaming
    Single<Response<ResponseBody>> getOAListResponse(@Path("appshortcode") String appShortcode,
            @Query("lastruntime") String lastruntime,
            @HeaderMap Map<String, String> headerMap);

    @GET("openaccess/license/list")
    Single<OaLicenseResponseBean> getOALicense(
            @Query("lastruntime") String lastruntime,
            @HeaderMap Map<String, String> headerMap);

    @GET("support/info/{appshortcode}/android")
    Single<SupportInfoResponseBean> getSupportInfo(@Path("appshortcode") String appshortcode,
            @Query("lastruntime") String lastruntime,
            @HeaderMap Map<String, String> headerMap);

    /**
     * The three fixed headers are added to every setTags request alongside the entries of
     * headerMap, and the tags payload travels in the request body rather than in the path.
     */
    @Headers({ "Content-Type: application/json", "CONNECT_TIMEOUT:10000", "READ_TIMEOUT:10000" })
    @POST("segmentation/tags/{appId}")
    Single<Response<ResponseBody>> setTags(@Path("appId") String appId, @Body String tags, @HeaderMap Map<String, String> headerMap);

    @GET("feed/app/{appshortcode}")
    Single<MedicalAlertResponseBean> getAppMedicalAlerts(
            @Path("appshortcode") String appshortcode,
            @Query("lastruntime") String lastRunTime,
            @HeaderMap Map<String, String> headerMap);

    @GET("feed/journal/{issn}")
    Single<MedicalAlertResponseBean> getJournalMedicalAlerts(
            @Path("issn") String issn,
            @Query("lastruntime") String lastruntime,
            @HeaderMap Map<String, String> headerMap);

    /**
     * Pages through one feed with limit and offset, while getRssEntriesWithoutLimit hits the same
     * path but asks only for entries after latestinsertedtime.
     */
    @GET("feed/entries/{feedId}")
    Single<MedicalAlertRssModel> getRssEntriesWithLimit(@Path("feedId") long feedId,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @HeaderMap Map<String, String> headerMap);

    @GET("feed/entries/{feedId}")
    Single<MedicalAlertRssModel> getRssEntriesWithoutLimit(@Path("feedId") long feedId,
            @Query("latestinsertedtime") long latestinsertedtime,
            @HeaderMap Map<String, String> headerMap);
}
