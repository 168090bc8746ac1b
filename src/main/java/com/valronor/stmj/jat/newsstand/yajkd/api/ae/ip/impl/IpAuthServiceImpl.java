/*
 * Runs IP authentication. It sends the shared headers, plus any saved auth token, to the client.
 * On the computation scheduler it then copies the reply into the IPAuthManager singleton and saves
 * the new token and the call time. The singleton is flushed before the fields are copied in, and
 * the Single emits that same instance.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.IpAuthService;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class IpAuthServiceImpl implements IpAuthService {
    /**
     * Returns the shared singleton, not a copy, so other holders of IPAuthManager.getInstance()
     * see the same updated object.
     */
    private IPAuthManager transformNetworkModelToIpAuthManager(Context context, IpAuthResponseBean ipResponse) {
        IPAuthManager mIpAuthInstance = IPAuthManager.getInstance();
        // make sure you are authentication from start
        mIpAuthInstance.flushAuthenticatedData();

        mIpAuthInstance.setUserid(ipResponse.getUserId());
        mIpAuthInstance.setLogin(ipResponse.getLogin());
        mIpAuthInstance.setSession(ipResponse.getSession());
        mIpAuthInstance.setEmail(ipResponse.getEmail());
        mIpAuthInstance.setFirstname(ipResponse.getFirstName());
        mIpAuthInstance.setLastname(ipResponse.getLastName());
        mIpAuthInstance.setTitleId(ipResponse.getTitleId());
        mIpAuthInstance.setAuthToken(ipResponse.getAuthToken());
        mIpAuthInstance.setPrimaryUsageInfo(ipResponse.getAuthUsageInfo());
        mIpAuthInstance.setAuthenticatedIpAddress(ipResponse.getIpAddress());
        mIpAuthInstance.setOrganizationName(ipResponse.getOrganizationName());
        mIpAuthInstance.setBannerText(ipResponse.getBannerText());
        mIpAuthInstance.setAnonymity(ipResponse.getAnonymity());

        // only anonymous IP access counts as IP authenticated
        if (StringUtils.isNotBlank(mIpAuthInstance.getAnonymity())
                && mIpAuthInstance.getAnonymity().equals("ANON_IP")) {
            mIpAuthInstance.setIPAuthenticated(true);
            // Analytics info is set only in the ANON_IP case and only when the analytics object is
            // present; getMap builds a fresh map on each of its three calls here.
            if (ipResponse.getAnalytics() != null && ipResponse.getAnalytics().getMap() != null
                    && !ipResponse.getAnalytics().getMap().isEmpty()) {
                IPAuthManager.getInstance().setIpAnalyticsInfo(
                        AppUtils.transformMapToString(ipResponse.getAnalytics().getMap()));
            }
        } else {
            mIpAuthInstance.setIPAuthenticated(false);
        }

        // Runs on every reply, whichever anonymity branch was taken, so the stored timestamp is
        // the latest response time in milliseconds.
        JBSMSharedPreference.INSTANCE.saveIpAuthToken(context, ipResponse.getAuthToken());
        JBSMSharedPreference.INSTANCE.setIpAuthApiTimestamp(context, System.currentTimeMillis());

        return mIpAuthInstance;
    }

    @Override
    public Single<IPAuthManager> processIpAuthentication(Context context) {
        Map<String, String> headers = AEServiceUtils.getHeaders(context);

        // A saved token is reused as the authtoken header; when none is stored, the header is left
        // out.
        String strAuthToken = JBSMSharedPreference.INSTANCE.getKeyIpAuthToken(context);
        if (StringUtils.isNotBlank(strAuthToken)) {
            headers.put("authtoken", strAuthToken);
        }

        // Network work runs on the IO pool. The transform, which writes to the singleton and to
        // preferences, then runs on the computation pool, and the result is emitted there as well.
        return AEServiceUtils.getClient(context).doIpAuthentication(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(ipAuthResponseBean ->
                        Single.just(transformNetworkModelToIpAuthManager(context, ipAuthResponseBean)));
    }
}
