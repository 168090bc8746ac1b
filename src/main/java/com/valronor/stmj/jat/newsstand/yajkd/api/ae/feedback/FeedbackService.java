/*
 * Declares the asynchronous feedback call, which takes an email, a feedback type and a message and
 * returns a Single emitting the server's string reply.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.feedback;

import android.content.Context;

import io.reactivex.Single;

public interface FeedbackService {
    Single<String> sendFeedback(Context context, String useremailId, String feedbackType, String feedbackMessage);
}
