package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.List;

/**
 * Service class responsible for fetching the articles of specific journal, volume and issue
 */
public interface IssueArticleListService {

    /**
     * Deep link variant. It takes a volume but no issue, unlike the issue based variants below.
     */
    void processForDeepLink(Context context,
                            int journalId,
                            String issn,
                            String volume);

    /**
     * topArticleCount is passed as a String, like the other count and limit parameters in these
     * services.
     */
    Single<List<ArticleInfo>> processForLatestIssueArticles(Context context,
                                     int journalId,
                                     String issn,
                                     String volume,
                                     String topArticleCount);
    /**
     * API to fetch the articles of specific journal, volume and issue asynchronously
     * @param resolveAllArticles if sections are fetched then resolve all articles
     * @param fetchFrontMatter if sections are fetched then resolve front matter articles
     */
    Single<List<ArticleInfo>> processForIssueToc(Context context,
                                          int journalId,
                                          String issn,
                                          String volume,
                                          String issue,
                                          boolean resolveAllArticles,
                                          boolean fetchFrontMatter);


    /**
     * Older callback variant. It has no issue, resolveAllArticles or fetchFrontMatter parameters,
     * so it cannot select what the newer processForIssueToc resolves.
     */
    @Deprecated
    void processForIssueToc(SingleObserver<List<ArticleInfo>> observer,
                 Context context,
                 int journalId,
                 String issn,
                 String volume,
                 Completable afterComplete);

    /**
     * API to fetch the articles of specific journal, volume and issue
     */
    void process(SingleObserver<List<ArticleInfo>> observer,
                 Context context,
                 int journalId,
                 String issn,
                 String volume,
                 Completable afterComplete);

}
