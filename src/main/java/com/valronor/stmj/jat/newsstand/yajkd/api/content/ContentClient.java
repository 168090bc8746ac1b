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

import io.reactivex.w;

import java.util.Map;

import okhttp3.b0;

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
    w<AppDataResponseBean> getAppData(
            @Path("appshortcode") String appshortcode,
            @HeaderMap Map<String, String> headers);

    @GET("metadata/journal/{issn}/{appshortcode}")
    w<JournalBean> getJournal(
            @Path(value = "issn") String issn,
            @Path(value = "appshortcode") String appId,
            @HeaderMap Map<String, String> headers);

    @GET("metadata/issue/list/{issn}")
    @Streaming
    w<Response<b0>> getIssueList(
            @Path("issn") String issn,
            @Query("lastmodified") String lastModified,
            @HeaderMap Map<String, String> headers);

    @GET("metadata/issue/{issn}/{issuepii}")
    w<IssueResponseBean> getArticlesListWithIssue(
            @Path("issn") String issn,
            @Path("issuepii") String issuepii,
            @HeaderMap Map<String, String> headers);

    @GET("download/article/{issn}/{fileName}")
    @Streaming
    w<b0> downloadFile(
            @Path("issn") String issn,
            @Path("fileName") String fileName,
            @HeaderMap Map<String, String> headers);

    @GET("{fileName}")
    @Streaming
    w<b0> downloadFile(
            @Path(value = "fileName", encoded = true) String url,
            @HeaderMap Map<String, String> headers);

    @GET("metadata/article/{issn}/{issuepii}/{articlepii}")
    w<IssueArticleResponseBean> getIssueArticle(
            @Path("issn") String issn,
            @Path("issuepii") String issuepii,
            @Path("articlepii") String articlepii,
            @HeaderMap Map<String, String> headers);

    @GET("metadata/article/{issn}/{articlepii}")
    w<AipArticleResponseBean> getAipArticle(
            @Path("issn") String issn,
            @Path("articlepii") String articlepii,
            @HeaderMap Map<String, String> headers);

    @GET("metadata/article/list/{issn}")
    w<AipSectionResponseBean> getAipArticlesList(
            @Path("issn") String issn,
            @Query("lastmodified") String lastModified,
            @HeaderMap Map<String, String> headers);

    @GET("metadata/article/list/mostread/{issn}")
    w<TopArticlesResponseBean> getTopArticleList(
            @Path("issn") String issn,
            @HeaderMap Map<String, String> headers);

    @GET("announcement/list/{appshortcode}")
    w<AnnouncementResponseBean> getAnnouncement(
            @Path("appshortcode") String appshortcode,
            @Query("lastruntime") String lastruntime,
            @HeaderMap Map<String, String> headers);

    @GET("openaccess/list/{appshortcode}")
    @Streaming
    w<Response<b0>> getOAListResponse(@Path("appshortcode") String appShortcode,
            @Query("lastruntime") String lastruntime,
            @HeaderMap Map<String, String> headerMap);

    @GET("openaccess/license/list")
    w<OaLicenseResponseBean> getOALicense(
            @Query("lastruntime") String lastruntime,
            @HeaderMap Map<String, String> headerMap);

    @GET("support/info/{appshortcode}/android")
    w<SupportInfoResponseBean> getSupportInfo(@Path("appshortcode") String appshortcode,
            @Query("lastruntime") String lastruntime,
            @HeaderMap Map<String, String> headerMap);

    @Headers({ "Content-Type: application/json", "CONNECT_TIMEOUT:10000", "READ_TIMEOUT:10000" })
    @POST("segmentation/tags/{appId}")
    w<Response<b0>> setTags(@Path("appId") String appId, @Body String tags, @HeaderMap Map<String, String> headerMap);

    @GET("feed/app/{appshortcode}")
    w<MedicalAlertResponseBean> getAppMedicalAlerts(
            @Path("appshortcode") String appshortcode,
            @Query("lastruntime") String lastRunTime,
            @HeaderMap Map<String, String> headerMap);

    @GET("feed/journal/{issn}")
    w<MedicalAlertResponseBean> getJournalMedicalAlerts(
            @Path("issn") String issn,
            @Query("lastruntime") String lastruntime,
            @HeaderMap Map<String, String> headerMap);

    @GET("feed/entries/{feedId}")
    w<MedicalAlertRssModel> getRssEntriesWithLimit(@Path("feedId") long feedId,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @HeaderMap Map<String, String> headerMap);

    @GET("feed/entries/{feedId}")
    w<MedicalAlertRssModel> getRssEntriesWithoutLimit(@Path("feedId") long feedId,
            @Query("latestinsertedtime") long latestinsertedtime,
            @HeaderMap Map<String, String> headerMap);
}
