package com.valronor.stmj.jat.newsstand.yajkd.api.ae.feedback.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.feedback.FeedbackService;

import io.reactivex.g0.b_2;
import io.reactivex.w;

public class FeedbackServiceImpl implements FeedbackService {
    @Override
    public w<String> sendFeedback(Context context, String useremailId, String feedbackType, String feedbackMessage) {
        return AEServiceUtils.getClient(context)
                .sendFeedback(useremailId, feedbackType, feedbackMessage, AEServiceUtils.getHeaders(context))
                .b(b_2.b());
    }
}
