/*
 * Builds and sends a forgot-password request. It encrypts the user's email with an API key from
 * app resources and looks up stored idp and session values for that user. It then adds these to
 * the shared headers and calls the client with the newsstand index on the IO scheduler.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.forgotpassword.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.ServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.forgotpassword.ForgotPasswordService;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ForgotPasswordServiceImpl implements ForgotPasswordService {
    @Override
    public Single<String> processForgotPassword(Context context, String userEmail, String userId, int newsstandIndex) {
        // The trimmed ciphertext serves both as the lookup key in the database query below and as
        // the name header.
        final String encryptName = ServiceUtils
                .encryptString(userEmail, context.getString(R.string.ae_api_key)).trim();
        // The returned map is read by the keys "session" and "idp", so it must not be null.
        final Map<String, String> mapIdpAndSessionValue = new LoginHelper()
                .getIdpAndSessionForUserFromDb(context, userId, encryptName, newsstandIndex);

        Map<String, String> headers = AEServiceUtils.getHeaders(context);
        // Accept and name are put after the shared headers, so they override same-named entries;
        // getHeaders must therefore return a mutable map.
        headers.put("Accept", "application/json");
        headers.put("name", encryptName);
        // Blank or absent values are left out rather than sent as empty headers.
        if (StringUtils.isNotBlank(mapIdpAndSessionValue.get("session"))) {
            headers.put("session", mapIdpAndSessionValue.get("session"));
        }
        if (StringUtils.isNotBlank(mapIdpAndSessionValue.get("idp"))) {
            headers.put("idp", mapIdpAndSessionValue.get("idp"));
        }

        return AEServiceUtils.getClient(context).processForgotPassword(newsstandIndex, headers)
                .subscribeOn(Schedulers.io());
    }
}
