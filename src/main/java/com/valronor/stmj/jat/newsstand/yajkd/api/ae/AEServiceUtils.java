/*
 * Builds the AE Retrofit client against the login base URL, plus the common header map that every
 * AE call starts from.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.AppURLs;
import com.valronor.stmj.jat.newsstand.yajkd.api.retrofit.RestClientFactory;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class AEServiceUtils {

	public static AEClient getClient(Context context) {
		return RestClientFactory.buildClient(AEClient.class,
				AppURLs.getLoginBaseUrl(context), context.getApplicationContext());
	}

	public static Map<String, String> getHeaders(Context context) {
		// A new mutable map on each call, so callers can add session or idp headers without
		// affecting other requests; it is sized for the three entries below.
		Map<String, String> headerMap = new HashMap<>(3);
		headerMap.put("User-Agent", AppUtils.getAppTagForLog(context.getApplicationContext()));

		headerMap.put("consumerid", context.getString(R.string.ae_consumer_id));
		headerMap.put("appid", AppUtils.getSocietyName(context));
		return headerMap;
	}
}
