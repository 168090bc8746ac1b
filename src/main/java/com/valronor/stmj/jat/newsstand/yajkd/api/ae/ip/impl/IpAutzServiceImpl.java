/*
 * Requests per-journal IP authorization for the ISSN list built by AuthorizationHelper and merges
 * each returned entitlement into the IPAuthManager singleton's journal map. A blank ISSN list
 * returns the current singleton with no network call. The auth token is read from the singleton
 * when processIpAutz is called, so it carries whatever authentication stored before that point.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.AuthorizationHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.IpAutzService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.EntitledBean;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IPAuthManager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IpAutzServiceImpl implements IpAutzService {
    private final AuthorizationHelper mAuthorizationHelper = new AuthorizationHelper();
    private IPAuthManager transformNetworkModelToIpAutzList(IpAutzListResponseBean netResponse) {
        IPAuthManager mIpAuthInstance = IPAuthManager.getInstance();
        final List<IpAutzListResponseEntitledBean> entitledList = netResponse.getIpAutzResponseEntitledBeanList();
        // A null or empty list leaves the existing entitlements untouched.
        if (entitledList == null || entitledList.isEmpty()) {
            return mIpAuthInstance;
        }
        // Entries are put into the map returned here. This method removes nothing, and a repeated
        // ISSN overwrites the earlier entry.
        HashMap<String, EntitledBean> journalEntitledHash = mIpAuthInstance.getJournalEntitledHash();
        for (IpAutzListResponseEntitledBean entitled : entitledList) {
            if (entitled == null) {
                continue;
            }
            // entitlements are keyed by the ISSN without dashes
            EntitledBean entitledBean = new EntitledBean();
            // Dashes are removed, so 1234-567X is stored as 1234567X.
            entitledBean.setIssn(entitled.getJournalIssn().replaceAll("-", ""));
            entitledBean.setEntitled(entitled.isEntitled());
            entitledBean.setSubDate(entitled.getSubDate());
            entitledBean.setCompDate(entitled.getCompDate());
            // The reply's description is stored as the usage info.
            entitledBean.setUsageInfo(entitled.getDescription());

            journalEntitledHash.put(entitledBean.getIssn(), entitledBean);

        }
        return mIpAuthInstance;
    }
    @Override
    public Single<IPAuthManager> processIpAutz(Context context) {
        String issn = mAuthorizationHelper.getListOfJournalIssnForApiBody(context);
        if (StringUtils.isBlank(issn)) {
            // Emitted right away on the subscriber's thread, with no scheduler switch.
            return Single.just(IPAuthManager.getInstance());
        }
        // The token and the ISSN list go as separate arguments, not in the header map; the
        // transform then runs on the computation pool.
        return AEServiceUtils.getClient(context).doIpAuthorization(
                IPAuthManager.getInstance().getAuthToken(),
                issn,
                AEServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(ipAutzResponse -> Single.just(transformNetworkModelToIpAutzList(ipAutzResponse)));
    }
}
