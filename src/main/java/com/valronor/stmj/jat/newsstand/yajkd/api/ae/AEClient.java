/*
 * Declares the Retrofit endpoints of the AE service, each returning an RxJava Single that emits
 * the parsed response once or fails. Callers pass a header map, usually from
 * AEServiceUtils.getHeaders plus per-call values, which Retrofit merges with the fixed Accept and
 * Content-Type headers declared on each method.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae;

import com.valronor.stmj.jat.newsstand.yajkd.api.ae.autz.impl.UserAutzListResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.impl.IpAuthResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.impl.IpAutzListResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.login.impl.LoginResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.partnerlist.impl.PartnerListObjectResponseBean;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AEClient {

	/**
	 * partnerId fills the {partnerId} path segment, so one method serves any partner by its
	 * numeric id.
	 */
	@Headers("Accept: application/json")
	@GET("ae/auth/user/{partnerId}")
	Single<LoginResponseBean> doLogin(@Path("partnerId") int partnerId, @HeaderMap Map<String, String> httpHeaders);

	@Headers("Accept: application/json")
	@GET("ae/auth/st/ip")
	Single<IpAuthResponseBean> doIpAuthentication(@HeaderMap Map<String, String> httpHeaders);

	@Headers({"Accept: application/json","Content-Type: application/json"})
	@POST("ae/autz/product")
	Single<UserAutzListResponseBean> doUserAuthorization(@Body String requestBody, @HeaderMap Map<String, String> httpHeaders);

	/**
	 * The token travels as the authtoken query parameter rather than as a header, and the body is
	 * a raw JSON string the caller builds.
	 */
	@Headers({"Accept: application/json","Content-Type: application/json"})
	@POST("ae/autz/st/product/")
	Single<IpAutzListResponseBean> doIpAuthorization(@Query("authtoken") String tokenValue, @Body String requestBody, @HeaderMap Map<String, String> httpHeaders);

	@Headers({"Accept: application/json","Content-Type: application/json"})
	@POST("ae/partner/list")
	Single<PartnerListObjectResponseBean> getPartnerList(@Body String requestBody, @HeaderMap Map<String, String> httpHeaders);

	/**
	 * The leading slash makes Retrofit resolve this path from the host root, not beneath any path
	 * in the base URL; primaryusageinfo is marked encoded = true, so its value is sent as given
	 * and must already be percent-encoded.
	 */
	@Headers("Content-Type: text/plain")
	@GET("/ae/autz/st/usage/logging/pii/{articleInfoId}")
	Single<String> reportUsage(
			@Path("articleInfoId") String articleInfoIdValue,
			@Query("issn") String journalIssnValue,
			@Query("authtoken") String tokenValue,
			@Query(value = "primaryusageinfo", encoded = true) String usageInfoValue,
			@Query("fmt") String formatValues,
			@Query("pubdate") String publicationDate,
			@Query("ip") String ip,
			@HeaderMap Map<String, String> httpHeaders);

	/**
	 * Also starts with a slash, so it resolves from the host root; the reply is read as a plain
	 * String.
	 */
	@Headers({"Accept: application/json","Content-Type: text/plain"})
	@GET("/ae/auth/forgotpwd/{partnerId}")
	Single<String> processForgotPassword(@Path("partnerId") int partnerId,
			@HeaderMap Map<String, String> httpHeaders);

	/**
	 * name and email go out as separate headers, while the feedback text is the plain-text body.
	 */
	@Headers({"Accept: text/plain","Content-Type: text/plain"})
	@POST("ae/feedback/email")
	Single<String> sendFeedback(@Header("name") String nameValue, @Header("email") String emailValue,
			@Body String feedbackMessage, @HeaderMap Map<String, String> httpHeaders);
}
