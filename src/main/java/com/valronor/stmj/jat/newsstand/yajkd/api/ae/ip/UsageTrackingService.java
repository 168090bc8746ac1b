/*
 * Declares a fire-and-forget call that sends one usage-tracking bean.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.ip;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.bean.UsageTrackingBean;

public interface UsageTrackingService {
    void sendUsageTracking(Context context, UsageTrackingBean bean);
}
