package com.valronor.stmj.jat.newsstand.yajkd.api.ae.feedback;

import android.content.Context;

import io.reactivex.w;

public interface FeedbackService {
    w<String> sendFeedback(Context context, String useremailId, String feedbackType, String feedbackMessage);
}
