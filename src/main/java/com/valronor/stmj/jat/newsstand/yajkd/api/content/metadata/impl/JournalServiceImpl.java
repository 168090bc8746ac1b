/*
 * Fetches a journal's metadata for a deep link, using the society name from AppUtils, and stores
 * it in the local database through JournalHelper.insertOrUpdateJournals as a one-element list.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.JournalService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.SerialExecutor;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

public class JournalServiceImpl implements JournalService {



    private final JournalHelper mJournalHelper = new JournalHelper();


    /**
     * Wraps the single journal in a one-element list because insertOrUpdateJournals takes a list.
     */
    private void transformNetworkModelToArticleInfoListAndInsertOrUpdate(final Context context,
                                               final JournalBean journalBean) {

        List<JournalBean> journalBeanList = new LinkedList<>();
        journalBeanList.add(journalBean);

        mJournalHelper.insertOrUpdateJournals(context, journalBeanList);
    }


    /**
     * Blocks the caller until the journal request completes; blockingGet returns a fetch error
     * rather than throwing it, and that value is ignored here.
     */
    @Override
    public void processForDeepLink(final Context context, final String journalIssn) {
        String societyName = AppUtils.getSocietyName(context);
        ContentServiceUtils.getClient(context)
                .getJournal(journalIssn, societyName, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .flatMapCompletable(journal -> {
                    // The write is subscribed separately on the article executor and is not
                    // returned, so the outer blockingGet waits only for the fetch, and the journal
                    // may still be unwritten when processForDeepLink returns.
                    Completable.fromAction(() -> transformNetworkModelToArticleInfoListAndInsertOrUpdate(
                                    context, journal))
                    .subscribeOn(Schedulers.from(SerialExecutor.getSingleExecutorServiceForArticle()))
                    .subscribe(AppUtils.getEmptyObserver());

                    return Completable.complete();
                }).blockingGet();
    }
}
