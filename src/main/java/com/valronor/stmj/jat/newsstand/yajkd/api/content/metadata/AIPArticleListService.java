package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

import io.reactivex.a_2;
import io.reactivex.w;
import io.reactivex.y;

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
    w<List<ArticleInfo>> process(Context context,
                               int journalId,
                               String issn,
                                        final String aipArticlesFetchLimit);


    @Deprecated
    void process(y<List<ArticleInfo>> observer,
                 Context context,
                 int journalId,
                 String issn,
                 a_2 afterComplete);

}
