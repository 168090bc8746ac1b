/*
 * Reports an article view to the usage endpoint when the article is entitled by IP, without
 * blocking the caller. sendUsageTracking checks entitlement and then, on a new thread, calls
 * getUsageTrackingBean. That method reads the stored authentication row for the article from the
 * content provider, or else takes the current IP authentication from IPAuthManager for open-access
 * beans. The resulting token, usage info and IP address go out through the client's reportUsage
 * call on the io scheduler, and the reply or error is only logged.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.impl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip.UsageTrackingService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.UsageTrackingBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;

import java.net.URLEncoder;
import java.util.Map;

public class UsageTrackingServiceImpl implements UsageTrackingService {

    /**
     * Builds a new bean from the ISSN, article id and format, then fills token, usage info and IP
     * address from whichever source applies; when neither applies, those three stay as the
     * constructor left them.
     */
    private UsageTrackingBean getUsageTrackingBean(Context context, final String journalIssn, final String articleInfoId,
                                                   final String format) {
        final UsageTrackingBean bean = new UsageTrackingBean(journalIssn, articleInfoId, format);

        Cursor cursor = context.getContentResolver().query(JBSMContract.AuthenticationTable.CONTENT_URI,
                new String[]{
                        "primary_usage_info",
                        "auth_token",
                        "authenticated_ip_address"
                },
                "article_info_id = ?", new String[]{articleInfoId}, null);

        try {
            // Only the first matching row is read, and every column looked up by name is in the
            // projection.
            if (cursor != null && cursor.moveToFirst()) {
                bean.setPrimaryUsageInfo(cursor.getString(
                        cursor.getColumnIndex("primary_usage_info")));
                bean.setAuthToken(cursor.getString(
                        cursor.getColumnIndex("auth_token")));
                bean.setIpAddress(cursor.getString(
                        cursor.getColumnIndex("authenticated_ip_address")));
            } else {
                // No stored authentication for this article: fall back to the current IP authentication
                final IPAuthManager ipAuthManager = IPAuthManager.getInstance();
                // The fallback needs both a live IP authentication and an open-access bean; a
                // stored row, when present, wins even if IP authentication also holds.
                if (ipAuthManager.isIPAuthenticated() && bean.isOpenAccess()) {
                    bean.setAuthToken(ipAuthManager.getAuthToken());
                    bean.setIpAddress(ipAuthManager.getAuthenticatedIpAddress());
                    bean.setPrimaryUsageInfo(ipAuthManager.getPrimaryUsageInfo());
                }
            }
        } finally {
            // The finally block closes the cursor even when a getter throws, and a null cursor
            // skips both the read and the close.
            if (cursor != null) {
                cursor.close();
            }
        }

        return bean;
    }

    @Override
    public void sendUsageTracking(final Context context, final UsageTrackingBean bean) {
        // Articles not entitled by IP for this ISSN and publish date produce no request, and the
        // caller is not told.
        if (!AppUtils.isEntitledByIpForArticle(bean.getJournalIssn(), bean.getArticlePublishedDate())) {
            return;
        }

        // From the passed bean only the ISSN, article id, format and publish date are used;
        // everything else sent is re-read inside the action, off the calling thread.
        Completable.fromAction(() -> {
            UsageTrackingBean usageTrackingBean = getUsageTrackingBean(context, bean.getJournalIssn(),
                    bean.getArticleInfoId(), bean.getFormat());
            String dateForIPUsage = AppUtils.getDateForIPUsage(bean.getArticlePublishedDate());
            Map<String, String> headers = AEServiceUtils.getHeaders(context);
            // A null primary usage info makes URLEncoder.encode throw before the request is built,
            // which ends the action and reaches the outer error logger.
            AEServiceUtils.getClient(context)
                    .reportUsage(usageTrackingBean.getArticleInfoId(), usageTrackingBean.getJournalIssn(),
                            usageTrackingBean.getAuthToken(),
                            URLEncoder.encode(usageTrackingBean.getPrimaryUsageInfo(), "UTF-8"),
                            usageTrackingBean.getFormat(), dateForIPUsage, usageTrackingBean.getIpAddress(), headers)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onError(Throwable throwable) {
                            Log.e(UsageTrackingService.class.getSimpleName(),
                                    "Rx error on UsageTracking, " + throwable.getMessage(), throwable);
                            // The observer disposes itself after either callback, so the
                            // subscription is released once the single result has arrived.
                            dispose();
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                Log.v(UsageTrackingService.class.getSimpleName(),
                                        "Usage Tracking response: " + response);
                            } finally {
                                // The finally block still disposes the observer if logging throws.
                                dispose();
                            }
                        }
                    });
        })
                .subscribeOn(Schedulers.newThread())
                .subscribe(() -> { }, throwable -> Log.e(UsageTrackingService.class.getSimpleName(),
                        "Rx error on UsageTracking, " + throwable.getMessage(), throwable));
    }
}
