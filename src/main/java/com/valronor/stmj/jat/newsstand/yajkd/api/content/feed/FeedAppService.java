/*
 * Contract for fetching app-level medical alert lists, either as a Maybe the caller subscribes to
 * or by pushing the result into a supplied MaybeObserver.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.feed;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;

import java.util.List;

public interface FeedAppService {

    /**
     * Marked deprecated; the Maybe overload below needs no observer.
     */
    @Deprecated
    void process(MaybeObserver<List<MedicalAlertCentralModel>> observer, Context activity,
                 String societyName);

    Maybe<List<MedicalAlertCentralModel>> process(Context activity);

    void processForDeepLink(Context context,
                            String medicalAlertsTag,
                            MaybeObserver<List<MedicalAlertCentralModel>> observer);
}
