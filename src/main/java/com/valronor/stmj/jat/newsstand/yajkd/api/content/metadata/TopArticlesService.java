package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;

import io.reactivex.a_2;
import io.reactivex.w;
import io.reactivex.y;

import java.util.List;

/**
 * Service class responsible for fetching the top articles of journal
 */
public interface TopArticlesService {

    void processForDeepLink(Context context,
                            int journalId,
                            String issn,
                            final String topArticleCount);
    /**
     * API to fetch the top articles of journal
     */
    void process(y<List<ArticleInfo>> observer,
                 Context context,
                 int journalId,
                 String issn,
                 a_2 afterComplete);

    /**
     * API to fetch the top articles of journal
     */
    w<List<ArticleInfo>> process(Context context,
                               int journalId,
                               String issn,
                               final String topArticleCount);

}
