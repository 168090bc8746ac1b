package com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentClient;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.FeedEntriesService;
import com.valronor.stmj.jat.newsstand.yajkd.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertRssEntriesModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertRssModel;

import io.reactivex.a0.b.a_2;
import io.reactivex.c0.o;
import io.reactivex.g0.b_2;
import io.reactivex.i;
import io.reactivex.k;
import io.reactivex.l;
import io.reactivex.w;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FeedEntriesServiceImpl implements FeedEntriesService {

    @Override
    public void process(final k<List<MedicalAlertRssEntriesModel>> observer, final Context context, final long feedId, final int dataLimit, final int dataOffset) {
        long lastInsertDate = FeedServiceHelper.getMaxLastInsertedDateForFeedEntry(context);
        lastInsertDate = lastInsertDate == -1 ? System.currentTimeMillis() : lastInsertDate;
        Map<String, String> header = ContentServiceUtils.getHeaders(context);
        header.put("Accept", "application/json");

        ContentClient client = ContentServiceUtils.getClient(context);
        w<MedicalAlertRssModel> singleRssModel = null;
        o<MedicalAlertRssModel, l<List<MedicalAlertRssEntriesModel>>> transformerFunction = null;

        if (dataLimit < 0) {
            singleRssModel = client.getRssEntriesWithoutLimit(feedId, lastInsertDate, header)
                    .b(b_2.b())
                    .a(b_2.a());
            transformerFunction = new o<MedicalAlertRssModel, l<List<MedicalAlertRssEntriesModel>>>() {
                @Override
                public l<List<MedicalAlertRssEntriesModel>> apply(MedicalAlertRssModel medicalAlertRssModel) throws Exception {
                    return i.a(handleRssResponseData(context, feedId, medicalAlertRssModel));
                }
            };
        } else {
            singleRssModel = client.getRssEntriesWithLimit(feedId, dataLimit, dataOffset, header)
                    .b(b_2.b())
                    .a(b_2.a());
            transformerFunction = new o<MedicalAlertRssModel, l<List<MedicalAlertRssEntriesModel>>>() {
                @Override
                public l<List<MedicalAlertRssEntriesModel>> apply(MedicalAlertRssModel medicalAlertRssModel) throws Exception {
                    return i.a(handleRssResponseData(context, feedId, medicalAlertRssModel));
                }
            };
        }

        singleRssModel.c(transformerFunction)
                .a(a_2.a())
                .a(observer);
    }

    private List<MedicalAlertRssEntriesModel> handleRssResponseData(Context context, long feedId, MedicalAlertRssModel medicalAlertRssModel) {
        List<MedicalAlertRssEntriesModel> rssEntriesModels = medicalAlertRssModel.getEntries();
        FeedServiceHelper.insertUpdateFeedEntries(context, feedId, rssEntriesModels);
        Collections.sort(rssEntriesModels, (o1, o2) -> (int) (o2.getFeedId() - o1.getFeedId()));
        return rssEntriesModels;
    }
}
