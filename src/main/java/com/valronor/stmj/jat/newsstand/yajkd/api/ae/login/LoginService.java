/*
 * Declares the two login calls, each emitting a LoginModel asynchronously: an interactive login
 * from plain credentials and a background login from already-encrypted credentials plus a session
 * and idp.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.login;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginModel;

import io.reactivex.Single;

public interface LoginService {
    Single<LoginModel> processLogin(Context context, String userName, String userPassword, int loginType, String encryptKey);
    Single<LoginModel> processBackgroundLogin(Context context, String encryptName, String encryptCred,
                                         String session, String idp,
                                         int loginType, String encryptKey, String unusedVal);
}
