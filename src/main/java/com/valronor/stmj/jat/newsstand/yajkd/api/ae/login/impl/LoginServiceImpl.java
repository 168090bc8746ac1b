/*
 * Performs the login request and turns its reply into a LoginModel, storing the user row on the
 * way. Both entry points build the shared header map, add credential headers and call doLogin on
 * the io scheduler. They then handle the reply on the computation scheduler through
 * transformNetworkModelToLoginModelList, which writes the user table before building the model.
 * Interactive logins encrypt plain credentials and let errors reach the subscriber, while
 * background logins reuse encrypted ones and turn any error into a LoginModel.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.login.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.ServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.login.LoginService;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginModel;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.Map;

public class LoginServiceImpl implements LoginService {

    @Override
    public Single<LoginModel> processLogin(Context context, String userName, String userPassword, int loginType, String encryptKey) {
        Map<String, String> headers = AEServiceUtils.getHeaders(context);
        headers.put("Accept", "application/json");
        // Both credentials are encrypted with the ae_api_key string resource and trimmed of
        // surrounding whitespace before being sent as headers.
        headers.put("name", ServiceUtils.encryptString(userName, context.getString(R.string.ae_api_key)).trim());
        headers.put("cred", ServiceUtils.encryptString(userPassword, context.getString(R.string.ae_api_key)).trim());
        return AEServiceUtils.getClient(context).doLogin(loginType, headers).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .flatMap(loginResponseBean -> Single.just(transformNetworkModelToLoginModelList(context, loginResponseBean, loginType, encryptKey, userPassword, userName)));
    }

    @Override
    public Single<LoginModel> processBackgroundLogin(Context context, String encryptName, String encryptCred,
                                                String session, String idp,
                                                int loginType, String encryptKey, String unusedVal) {
        Map<String, String> headers = AEServiceUtils.getHeaders(context);
        headers.put("Accept", "application/json");
        headers.put("name", encryptName.trim());
        headers.put("cred", encryptCred.trim());
        headers.put("session", session);
        headers.put("idp", idp);
        // On success the encrypted values are decrypted with the same key, so the model and the
        // stored row get the plain name and password, as in processLogin. onErrorReturn catches a
        // failed request, a failed decrypt or a failed database write alike and emits a LoginModel
        // holding the encrypted name and the error instead.
        return AEServiceUtils.getClient(context).doLogin(loginType, headers).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .flatMap(loginResponseBean -> Single.just(transformNetworkModelToLoginModelList(context, loginResponseBean, loginType,
                        encryptKey, ServiceUtils.decryptString(encryptCred, context.getString(R.string.ae_api_key)).trim(),
                        ServiceUtils.decryptString(encryptName, context.getString(R.string.ae_api_key)).trim())))
                .onErrorReturn(throwable -> new LoginModel(encryptName, throwable, loginType));
    }

    private LoginModel transformNetworkModelToLoginModelList(Context context,
                                                             LoginResponseBean loginResponseBean, int loginType,
                                                             String encryptKey, String password, String name) {
        // The database write runs first, on the computation thread, so a failure there stops the
        // model from being built.
        LoginHelper loginHelper = new LoginHelper();
        loginHelper.insertOrUpdateLoginEntryInUserTable(context, loginResponseBean, loginType, encryptKey, password, name);
        Map<String, String> analytics = loginResponseBean.getAnalytics();
        // The model takes the name passed in, not a name field from the reply, and the reply's
        // email is not carried over.
        return new LoginModel(loginResponseBean.getUserId(), loginResponseBean.getLogin(),
                loginResponseBean.getSession(), name,
                loginResponseBean.getFirstName(), loginResponseBean.getLastName(), loginResponseBean.getTitleId(),
                loginResponseBean.getAnonymity(), loginResponseBean.getAuthToken(), loginResponseBean.getAuthUsageInfo(),
                loginResponseBean.getIpAddress(), loginResponseBean.getOrganizationName(), loginResponseBean.getBannerText(),
                loginResponseBean.getIdp(), analytics, loginType, encryptKey, password);
    }
}
