package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl;

import android.content.ContentValues;
import android.content.Context;

import c.a.a.d_2;

import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.TopArticlesService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleMediaBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.TopArticlesResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.SerialExecutor;

import io.reactivex.a_2;
import io.reactivex.g0.b_2;
import io.reactivex.w;
import io.reactivex.y;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TopArticlesServiceImpl implements TopArticlesService {

    private final IssueHelper mIssueHelper = new IssueHelper();
    private final ArticleHelper mArticleHelper = new ArticleHelper();

    private List<ArticleInfo> convertArticleResponseToArticleInfoList(Context context, String issn,
                                                                      TopArticlesResponseBean topArticlesResponseBean) {
        List<String> articlePiiList = getArticlePIIs(topArticlesResponseBean.getArticles());
        Map<String, OAInfo> oaInfoMap = OaUtils.getOaInfo(context, articlePiiList);
        List<String> latestArticlePIIs = getIssuePIIs(topArticlesResponseBean.getArticles());

        Map<String, ArticleInfo> downloadStatusAndNotesCount = DatabaseQueries.
                getArticleDownloadStatusNotesAndBookmarkCountUpdates(context, latestArticlePIIs);

        return d_2.a(topArticlesResponseBean.getArticles()).b(articleModel -> {
            ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.setJournalISSN(issn);
            articleInfo.setTopArticle(true);
            articleInfo.setArticleBean(articleModel);
            handleOA(oaInfoMap, articleModel, articleInfo);
            if (StringUtils.isBlank(articleModel.getLancetArticleType())) {
                articleInfo.setType(articleModel.getArticleType());
            } else {
                articleInfo.setSectionColor(articleModel.getLancetArticleColor());
                articleInfo.setType(articleModel.getLancetArticleType());
            }
            articleInfo.setSubType(mArticleHelper.parseAndGetArticleSubType(articleModel));

            if (downloadStatusAndNotesCount != null && !downloadStatusAndNotesCount.isEmpty()) {
                if (downloadStatusAndNotesCount.containsKey(articleModel.getArticlePii())) {
                    ArticleInfo tempArtInfo = downloadStatusAndNotesCount.get(articleModel.getArticlePii());
                    if (tempArtInfo != null) {
                        articleInfo.setDownloadStatus(tempArtInfo.getDownloadStatus());
                        articleInfo.setNotesCount(tempArtInfo.getNotesCount());
                        articleInfo.setArticleBookmarked(tempArtInfo.isArticleBookmarked());
                    }
                }
            }

            if (articleModel.isHasAudio() || articleModel.isHasVideo()) {
                int audioCount = 0;
                int videoCount = 0;
                for (ArticleMediaBean mediaInfo : articleModel.getMedias()) {
                    if ("Audio".equalsIgnoreCase(mediaInfo.getMediaType())) {
                        audioCount++;
                    } else if ("Video".equalsIgnoreCase(mediaInfo.getMediaType())) {
                        videoCount++;
                    }
                }
                articleInfo.setAudioCount(String.valueOf(audioCount));
                articleInfo.setVideoCount(String.valueOf(videoCount));
            }
            return articleInfo;
        }).l();
    }

    private List<String> getArticlePIIs(List<ArticleBean> articleList) {
        return d_2.a(articleList).b(ArticleBean::getArticlePii).l();
    }


    private List<String> getIssuePIIs(List<ArticleBean> articleList) {
        return d_2.a(articleList).b(ArticleBean::getIssuePii).l();
    }


    private void handleOA(Map<String, OAInfo> oaInfoMap, ArticleBean article, ArticleInfo tempAi) {
        if (!oaInfoMap.containsKey(article.getArticlePii())) {
            tempAi.setOaInfo(new OAInfo());
            tempAi.setOAVisible(false);
        } else {
            tempAi.setOAVisible(true);
            tempAi.setOaInfo(oaInfoMap.get(article.getArticlePii()));
        }
    }


    private void topArticleLastModifiedDate(Context context, TopArticlesResponseBean topArticlesResponseBean, int journalId) {
        ContentValues cv = new ContentValues();
        cv.put("journal_id", journalId);
        cv.put("top_article_date", topArticlesResponseBean.getLastModified());
        DatabaseQueries.insertOrUpdateLastServiceCallDateData(context, cv);
    }

    @Deprecated
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdate(Context context,
                                                                                      TopArticlesResponseBean topArticlesResponseBean,
                                                                                      int journalId, String issn, a_2 completableObserver) {
        topArticleLastModifiedDate(context, topArticlesResponseBean, journalId);
        if (topArticlesResponseBean.getIssues() == null || topArticlesResponseBean.getIssues().size() < 1) {
            return new ArrayList<>(1);
        }
        mIssueHelper.insertOrUpdateIssues(context, journalId, topArticlesResponseBean.getIssues());

        if (topArticlesResponseBean.getArticles() == null || topArticlesResponseBean.getArticles().size() < 1) {
            return new ArrayList<>(1);
        }

        final List<ArticleInfo> articlesInfo = convertArticleResponseToArticleInfoList(context, issn, topArticlesResponseBean);
        a_2.c(() -> {
            mArticleHelper.insertOrUpdateArticles(context, "", articlesInfo, journalId, true);
            if (completableObserver != null)
                completableObserver.a(AppUtils.getEmptyObserver());
        }).b(b_2.a(SerialExecutor.getSingleExecutorServiceForArticle())).a(AppUtils.getEmptyObserver());
        return articlesInfo;
    }


    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdateAndRetrieveDbArticleList(Context context,
                                                                                                              TopArticlesResponseBean topArticlesResponseBean,
                                                                                                              int journalId, String issn,
                                                                                                              String activeIssuePii) {
        topArticleLastModifiedDate(context, topArticlesResponseBean, journalId);
        if (topArticlesResponseBean.getIssues() != null && topArticlesResponseBean.getIssues().size() >= 1) {
            mIssueHelper.insertOrUpdateIssues(context, journalId, topArticlesResponseBean.getIssues());

            if (!(topArticlesResponseBean.getArticles() == null || topArticlesResponseBean.getArticles().size() < 1)) {
                final List<ArticleInfo> articlesInfo = convertArticleResponseToArticleInfoList(context, issn, topArticlesResponseBean);
                mArticleHelper.insertOrUpdateArticles(context, "", articlesInfo, journalId, true);
            }
        }

        return mArticleHelper.getMostReadArticlesFromDb(context, issn, journalId, activeIssuePii);
    }

    @Override
    public w<List<ArticleInfo>> process(Context context, int journalId, String issn,
                                        String activeIssuePii) {
        return ContentServiceUtils.getClient(context).getTopArticleList(issn, ContentServiceUtils.getHeaders(context))
                .b(b_2.b())
                .a(b_2.a())
                .a(topArticlesResponseBean -> w.a(
                        transformNetworkModelToArticleInfoListAndInsertOrUpdateAndRetrieveDbArticleList(context, topArticlesResponseBean,
                                journalId, issn, activeIssuePii)));
    }

    @Override
    @Deprecated
    public void process(y<List<ArticleInfo>> observer, Context context, int journalId, String issn, a_2 completableObserver) {
        ContentServiceUtils.getClient(context).getTopArticleList(issn, ContentServiceUtils.getHeaders(context))
                .b(b_2.b())
                .a(b_2.a())
                .a(topArticlesResponseBean -> w.a(
                        transformNetworkModelToArticleInfoListAndInsertOrUpdate(context, topArticlesResponseBean, journalId, issn, completableObserver)))
                .a(io.reactivex.a0.b.a_2.a())
                .a(observer);
    }

    @Override
    public void processForDeepLink(Context context, int journalId, String issn, String activeIssuePii) {
        ContentServiceUtils.getClient(context).getTopArticleList(issn, ContentServiceUtils.getHeaders(context))
                .b(b_2.b())
                .a(b_2.a())
                .b(topArticlesResponseBean -> {
                    transformNetworkModelToArticleInfoListAndInsertOrUpdate(context, topArticlesResponseBean, journalId, issn, null);
                    return a_2.d();
                })
                .b();
    }
}
