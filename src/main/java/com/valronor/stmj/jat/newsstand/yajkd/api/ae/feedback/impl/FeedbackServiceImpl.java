/*
 * Sends feedback by passing the three text fields and the shared AE request headers to the AE
 * client, with the request subscribed on the IO scheduler.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.feedback.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.feedback.FeedbackService;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class FeedbackServiceImpl implements FeedbackService {
    @Override
    public Single<String> sendFeedback(Context context, String useremailId, String feedbackType, String feedbackMessage) {
        // subscribeOn(Schedulers.io()) runs the subscription, and so the client call's work, on
        // the IO pool rather than the subscriber's thread.
        return AEServiceUtils.getClient(context)
                .sendFeedback(useremailId, feedbackType, feedbackMessage, AEServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io());
    }
}
