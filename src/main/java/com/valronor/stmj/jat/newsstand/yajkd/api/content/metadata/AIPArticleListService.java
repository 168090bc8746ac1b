package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.List;

/**
 * Service class responsible for fetching new articles of journal
 */
public interface AIPArticleListService {

    /**
     * API to get the ahead of print articles and store them in the database for later use
     */
    void processForDeepLink(Context context,
                            int journalId,
                            String issn);

    /**
     * API to get the ahead of print articles list
     */
    Single<List<ArticleInfo>> process(Context context,
                               int journalId,
                               String issn,
                                        final String aipArticlesFetchLimit);


    /**
     * Older callback variant. It takes no fetch limit, and afterComplete is an extra step the
     * implementation runs once the background database write has finished.
     */
    @Deprecated
    void process(SingleObserver<List<ArticleInfo>> observer,
                 Context context,
                 int journalId,
                 String issn,
                 Completable afterComplete);

}
