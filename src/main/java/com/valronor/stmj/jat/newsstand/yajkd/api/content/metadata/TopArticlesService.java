package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.List;

/**
 * Service class responsible for fetching the top articles of journal
 */
public interface TopArticlesService {

    /**
     * Deep link variant that returns nothing. topArticleCount is a String, as in the Single
     * variant below, and the callback variant takes no count at all.
     */
    void processForDeepLink(Context context,
                            int journalId,
                            String issn,
                            final String topArticleCount);
    /**
     * API to fetch the top articles of journal
     */
    void process(SingleObserver<List<ArticleInfo>> observer,
                 Context context,
                 int journalId,
                 String issn,
                 Completable afterComplete);

    /**
     * API to fetch the top articles of journal
     */
    Single<List<ArticleInfo>> process(Context context,
                               int journalId,
                               String issn,
                               final String topArticleCount);

}
