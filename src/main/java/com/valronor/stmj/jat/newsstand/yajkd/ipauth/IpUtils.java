/*
 * Runs IP-based authentication in the background. performIpAuthInBackground calls the
 * authentication service, and only when the returned IPAuthManager reports isIPAuthenticated does
 * it chain the authorization call in performIpAutzInBackground. When authorization succeeds, the
 * entitlement map held by the IPAuthManager singleton is turned into analytics entitlement beans
 * on a separate thread. An optional SingleObserver gets true only when both calls succeed, and
 * false on any error or when authentication reports the user as not authenticated.
 * handleIpOnExecutionOfTimerInterval runs the chain only after a stored timestamp is old enough,
 * and HTTP 401 or 500 failures of the authentication call clear the singleton's auth data.
 */
package com.valronor.stmj.jat.newsstand.yajkd.ipauth;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.ConfigHelper;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean.JournalEntitlementBean;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.bean.EntitledBean;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

public class IpUtils {

    /**
     * Only retrofit HttpException failures are acted on; other errors change no state. A 401
     * stores the current time as the last IP auth call, so the timestamp check waits a full
     * interval before the timer retries, and then clears auth data. A 500 only clears auth data,
     * and any other code does nothing. The work runs on a new thread, so it can finish after the
     * caller's observer has already been told false.
     */
    private void checkErrorCodeAndPerformOperation(Context pContext, Throwable pThrowable) {
        if (pThrowable instanceof HttpException) {
            Completable.fromAction(() -> {
                int errorCode = ((HttpException) pThrowable).code();
                if (errorCode == 401 || errorCode == 500) {
                    if (errorCode == 401) {

                        //refresh ip timestamp.
                        JBSMSharedPreference.INSTANCE.setIpAuthApiTimestamp(pContext, System.currentTimeMillis());
                    }

                    //removes auth data
                    IPAuthManager.getInstance().flushAuthenticatedData();
                }
            })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.computation())
                    .subscribe(AppUtils.getEmptyObserver());
        }
    }

    /**
     * This method is used to check whether Ip API call is required or not, based on API timeout interval requirement.
     *
     * @param pContext - current application context.
     * @return true if API call is required otherwise false.
     */
    private boolean isIpApiCallRequiredBasedOnTimeStamp(Context pContext) {
        // The interval is compared with whole seconds below, so the configured value is read as
        // seconds.
        long ipTimeoutInterval = new ConfigHelper().getIpTimeOutInterval(pContext);
        long currentTimestamp = System.currentTimeMillis();
        long previousTimestamp = JBSMSharedPreference.INSTANCE.getIpAuthApiTimestamp(pContext);

        long diffInMillis = currentTimestamp - previousTimestamp;
        // Example: a stored stamp of 1,000,000 ms and a current time of 1,061,000 ms differ by
        // 61,000 ms, which is 61 seconds. With an interval of 60 the call is required, while
        // exactly 60 seconds is not, because the test is strictly greater.
        long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(diffInMillis);

        return diffInSeconds > ipTimeoutInterval;
    }

    /**
     * Common method for performing IpAutz API interaction in background.
     *
     * @param pContext     current application context.
     * @param pObserverRef external observer reference.
     */
    private void performIpAutzInBackground(final Context pContext, final SingleObserver<Boolean> pObserverRef) {
        // Called only from performIpAuthInBackground after authentication succeeds; the
        // authorization result object is not inspected, and success alone counts.
        AEServiceFactory.getIpAutzService().processIpAutz(pContext)
                .observeOn(Schedulers.computation())
                .subscribe(new DisposableSingleObserver<IPAuthManager>() {
                    @Override
                    public void onSuccess(IPAuthManager pIPAuthManager) {
                        try {

                            //Saving data into HashMap for further use for analytics.
                            saveHashMapForIpAnalyticsInfo();

                            // The analytics map is built on its own thread, so the observer can be
                            // told true before setHashMapForIpAnalyticsInfo has run. A null
                            // observer means nobody is told the outcome.
                            if (pObserverRef == null) return;
                            Single
                                    .just(true)
                                    .subscribe(pObserverRef);

                        } finally {
                            // Runs even on the early return above, so the subscription is released
                            // on every success path.
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable pThrowable) {
                        Log.e(pContext.getClass().getName(), "RxError on performIpAutzInBackgroundForPush in " + pContext.getClass().getSimpleName() + " : " + pThrowable.getMessage(), pThrowable);

                        if (pObserverRef != null) {
                            Single
                                    .just(false)
                                    .subscribe(pObserverRef);
                        }

                        dispose();
                    }
                });
    }

    /**
     * This method is used to save hash map for analytics data.
     */
    private void saveHashMapForIpAnalyticsInfo() {
        Completable
                .fromAction(this::setHashMapForIpAnalyticsInfo)
                .subscribeOn(Schedulers.newThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Sets HashMap for IP Analytics Info
     */
    private void setHashMapForIpAnalyticsInfo() {
        // Reads the map that the authorization call left on the singleton. A null or empty map
        // leaves the analytics entitlement map untouched, so any earlier map stays in place.
        HashMap<String, EntitledBean> tempMap = IPAuthManager.getInstance().getJournalEntitledHash();

        if (tempMap != null && !tempMap.isEmpty()) {

            Iterator iterator = tempMap.entrySet().iterator();
            // The ipAnalyticsInfo string, not getPrimaryUsageInfo, is what gets converted into
            // each bean's usage map, and it is converted again for every entitled entry.
            String primaryUsageInfo = IPAuthManager.getInstance().getIpAnalyticsInfo();
            Map<String, JournalEntitlementBean> entitlementMap = new HashMap<>();

            while (iterator.hasNext()) {
                Map.Entry entitledBeanEntry = (Map.Entry) iterator.next();
                EntitledBean entitledBean = (EntitledBean) entitledBeanEntry.getValue();

                // Null beans and beans whose isEntitled is false are dropped, so only entitled
                // journals reach analytics.
                if (entitledBean == null || !entitledBean.isEntitled())
                    continue;

                JournalEntitlementBean journalEntitlementBean = new JournalEntitlementBean(entitledBean.getIssn(),
                        AppUtils.transformStringToMap(primaryUsageInfo),
                        entitledBean.isEntitled());

                // Keyed by ISSN rather than by the source map key. If two beans share an ISSN,
                // only the one iterated later is kept, and HashMap iteration order is unspecified.
                entitlementMap.put(entitledBean.getIssn(), journalEntitlementBean);
            }

            AnalyticsManager.getInstance().setIpEntitlementMap(entitlementMap);
        }
    }

    /**
     * Timer entry point: it skips the call while the stored timestamp is still within the
     * interval, and it runs the chain with no observer, so nothing is reported back.
     */
    public void handleIpOnExecutionOfTimerInterval(Context pContext) {

        //checking whether we need to call IP API call or not, based on API timeout interval requirement.
        if (!isIpApiCallRequiredBasedOnTimeStamp(pContext)) return;

        //performing API in background scheduler.
        performIpAuthInBackground(pContext, null);
    }

    /**
     * md perform IpAuth in background
     */
    public void performIpAuthInBackground(final Context pContext, final SingleObserver<Boolean> pObserverRef) {
        AEServiceFactory.getIpAuthService().processIpAuthentication(pContext)
                .observeOn(Schedulers.computation())
                .subscribe(new DisposableSingleObserver<IPAuthManager>() {
                    @Override
                    public void onError(Throwable pThrowable) {
                        Log.e(pContext.getClass().getName(), "RxError on performIpAuthInBackgroundForPush in " + pContext.getClass().getSimpleName() + " : " + pThrowable.getMessage(), pThrowable);

                        // Only errors from the authentication call reach the 401/500 handling;
                        // authorization errors in performIpAutzInBackground are just logged and
                        // reported as false.
                        checkErrorCodeAndPerformOperation(pContext, pThrowable);

                        if (pObserverRef != null) {
                            Single
                                    .just(false)
                                    .subscribe(pObserverRef);
                        }

                        dispose();
                    }

                    @Override
                    public void onSuccess(IPAuthManager pIPAuthManager) {
                        try {
                            // When authenticated, the observer is handed on without an answer yet,
                            // and performIpAutzInBackground decides whether it gets true or false.
                            if (pIPAuthManager.isIPAuthenticated()) {
                                performIpAutzInBackground(pContext, pObserverRef);
                            } else {
                                if (pObserverRef == null) return;
                                Single
                                        .just(false)
                                        .subscribe(pObserverRef);
                            }
                        } finally {
                            dispose();
                        }
                    }
                });
    }
}
