/*
 * Contract for loading the entries of one feed with a limit and offset, with results pushed to the
 * given observer.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.feed;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertRssEntriesModel;

import io.reactivex.MaybeObserver;

import java.util.List;

public interface FeedEntriesService {

    void process(MaybeObserver<List<MedicalAlertRssEntriesModel>> observer, Context activity, long feedId,
                 int dataLimit, int dataOffset);
}
