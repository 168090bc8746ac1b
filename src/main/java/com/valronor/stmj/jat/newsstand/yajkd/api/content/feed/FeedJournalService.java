/*
 * Contract for fetching medical alert lists for one journal, identified by an id and a second
 * string, returned as a Maybe or delivered to a supplied MaybeObserver.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.feed;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;

import java.util.List;

public interface FeedJournalService {

    /**
     * Marked deprecated; the Maybe overload takes the same journal arguments.
     */
    @Deprecated
    void process(MaybeObserver<List<MedicalAlertCentralModel>> observer, Context activity, int journalId,
                 String journalIssn);

    Maybe<List<MedicalAlertCentralModel>> process(Context activity, int journalId,
                                              String journalIssn);

    void processForDeepLink(Context context, int journalId, String journalISSN,
                            MaybeObserver<List<MedicalAlertCentralModel>> observer);

}
