package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.JournalService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.SerialExecutor;

import io.reactivex.a_2;
import io.reactivex.g0.b_2;

import java.util.LinkedList;
import java.util.List;

public class JournalServiceImpl implements JournalService {



    private final JournalHelper mJournalHelper = new JournalHelper();


    private void transformNetworkModelToArticleInfoListAndInsertOrUpdate(final Context context,
                                               final JournalBean journalBean) {

        List<JournalBean> journalBeanList = new LinkedList<>();
        journalBeanList.add(journalBean);

        mJournalHelper.insertOrUpdateJournals(context, journalBeanList);
    }


    @Override
    public void processForDeepLink(final Context context, final String journalIssn) {
        String societyName = AppUtils.getSocietyName(context);
        ContentServiceUtils.getClient(context)
                .getJournal(journalIssn, societyName, ContentServiceUtils.getHeaders(context))
                .b(b_2.b()).a(b_2.a())
                .b(journal -> {
                    a_2.c(() -> transformNetworkModelToArticleInfoListAndInsertOrUpdate(
                                    context, journal))
                    .b(b_2.a(SerialExecutor.getSingleExecutorServiceForArticle()))
                    .a(AppUtils.getEmptyObserver());

                    return a_2.d();
                }).b();
    }
}
