/*
 * Loads the entries of one feed, stores them locally and delivers them, sorted, to an observer on
 * the main thread. The sign of dataLimit picks the request. A negative limit fetches by the newest
 * stored insert date; otherwise a page is fetched by limit and offset. Both paths share the same
 * handling step.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentClient;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.FeedEntriesService;
import com.valronor.stmj.jat.newsstand.yajkd.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertRssEntriesModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertRssModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FeedEntriesServiceImpl implements FeedEntriesService {

    @Override
    public void process(final MaybeObserver<List<MedicalAlertRssEntriesModel>> observer, final Context context, final long feedId, final int dataLimit, final int dataOffset) {
        long lastInsertDate = FeedServiceHelper.getMaxLastInsertedDateForFeedEntry(context);
        // -1 from the helper means no stored date, so the current time is used instead; this value
        // is sent only on the unlimited path.
        lastInsertDate = lastInsertDate == -1 ? System.currentTimeMillis() : lastInsertDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        header.put("Accept", "application/json");

        ContentClient client = ContentServiceUtils.getClient(context);
        // Both variables are assigned in each branch below before they are used.
        Single<MedicalAlertRssModel> singleRssModel = null;
        Function<MedicalAlertRssModel, MaybeSource<List<MedicalAlertRssEntriesModel>>> transformerFunction = null;

        // For example, dataLimit -1 calls getRssEntriesWithoutLimit with the date, while dataLimit
        // 20 with dataOffset 40 calls getRssEntriesWithLimit and ignores the date.
        if (dataLimit < 0) {
            singleRssModel = client.getRssEntriesWithoutLimit(feedId, lastInsertDate, header)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation());
            transformerFunction = new Function<MedicalAlertRssModel, MaybeSource<List<MedicalAlertRssEntriesModel>>>() {
                @Override
                public MaybeSource<List<MedicalAlertRssEntriesModel>> apply(MedicalAlertRssModel medicalAlertRssModel) throws Exception {
                    return Maybe.just(handleRssResponseData(context, feedId, medicalAlertRssModel));
                }
            };
        } else {
            singleRssModel = client.getRssEntriesWithLimit(feedId, dataLimit, dataOffset, header)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation());
            transformerFunction = new Function<MedicalAlertRssModel, MaybeSource<List<MedicalAlertRssEntriesModel>>>() {
                @Override
                public MaybeSource<List<MedicalAlertRssEntriesModel>> apply(MedicalAlertRssModel medicalAlertRssModel) throws Exception {
                    return Maybe.just(handleRssResponseData(context, feedId, medicalAlertRssModel));
                }
            };
        }

        // The Single from either branch is turned into a Maybe by the handler on computation, then
        // delivered on the main thread.
        singleRssModel.flatMapMaybe(transformerFunction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private List<MedicalAlertRssEntriesModel> handleRssResponseData(Context context, long feedId, MedicalAlertRssModel medicalAlertRssModel) {
        List<MedicalAlertRssEntriesModel> rssEntriesModels = medicalAlertRssModel.getEntries();
        // Entries are written in the order the response gave them; sorting happens afterwards.
        FeedServiceHelper.insertUpdateFeedEntries(context, feedId, rssEntriesModels);
        // Sorts the response's own list in place, with the larger getFeedId first, and returns
        // that same list object.
        Collections.sort(rssEntriesModels, (o1, o2) -> (int) (o2.getFeedId() - o1.getFeedId()));
        return rssEntriesModels;
    }
}
