/*
 * Declares the IP authentication call, emitting the IPAuthManager that holds the result.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IPAuthManager;

import io.reactivex.Single;

public interface IpAuthService {
    Single<IPAuthManager> processIpAuthentication(Context context);
}
