package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

import io.reactivex.a_2;
import io.reactivex.w;
import io.reactivex.y;

import java.util.List;

/**
 * Service class responsible for fetching the articles of specific journal, volume and issue
 */
public interface IssueArticleListService {

    void processForDeepLink(Context context,
                            int journalId,
                            String issn,
                            String volume);

    w<List<ArticleInfo>> processForLatestIssueArticles(Context context,
                                     int journalId,
                                     String issn,
                                     String volume,
                                     String topArticleCount);
    /**
     * API to fetch the articles of specific journal, volume and issue asynchronously
     * @param resolveAllArticles if sections are fetched then resolve all articles
     * @param fetchFrontMatter if sections are fetched then resolve front matter articles
     */
    w<List<ArticleInfo>> processForIssueToc(Context context,
                                          int journalId,
                                          String issn,
                                          String volume,
                                          String issue,
                                          boolean resolveAllArticles,
                                          boolean fetchFrontMatter);


    @Deprecated
    void processForIssueToc(y<List<ArticleInfo>> observer,
                 Context context,
                 int journalId,
                 String issn,
                 String volume,
                 a_2 afterComplete);

    /**
     * API to fetch the articles of specific journal, volume and issue
     */
    void process(y<List<ArticleInfo>> observer,
                 Context context,
                 int journalId,
                 String issn,
                 String volume,
                 a_2 afterComplete);

}
