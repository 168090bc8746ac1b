/*
 * Declares the asynchronous forgot-password call for a user and newsstand index, returning a
 * Single with the server's string reply.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.forgotpassword;

import android.content.Context;

import io.reactivex.Single;

public interface ForgotPasswordService {
    Single<String> processForgotPassword(Context context, String userEmail, String userId, int newsstandIndex);
}
