/*
 * Fetches a journal's top-articles list from the content service, records the response's
 * last-modified value for that journal, stores the returned issues and articles, and converts each
 * article bean into an ArticleInfo enriched with OA data, locally stored download, notes and
 * bookmark state, and audio and video counts. Each public entry point requests on the io scheduler
 * and runs the conversion and database work on the computation scheduler. The Single-returning
 * process writes synchronously and then reads the most-read list back from the database. The
 * deprecated observer variant returns the freshly converted list while the article write runs on a
 * serial executor. processForDeepLink blocks its caller until the conversion finishes.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl;

import android.content.ContentValues;
import android.content.Context;

import com.annimon.stream.Stream;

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

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TopArticlesServiceImpl implements TopArticlesService {

    private final IssueHelper mIssueHelper = new IssueHelper();
    private final ArticleHelper mArticleHelper = new ArticleHelper();

    /**
     * Fetches the OA map and the stored-state map once for the whole response, so each article
     * needs only map lookups; the result keeps the response's article order, one ArticleInfo per
     * bean.
     */
    private List<ArticleInfo> convertArticleResponseToArticleInfoList(Context context, String issn,
                                                                      TopArticlesResponseBean topArticlesResponseBean) {
        List<String> articlePiiList = getArticlePIIs(topArticlesResponseBean.getArticles());
        Map<String, OAInfo> oaInfoMap = OaUtils.getOaInfo(context, articlePiiList);
        List<String> latestArticlePIIs = getIssuePIIs(topArticlesResponseBean.getArticles());

        Map<String, ArticleInfo> downloadStatusAndNotesCount = DatabaseQueries.
                getArticleDownloadStatusNotesAndBookmarkCountUpdates(context, latestArticlePIIs);

        return Stream.of(topArticlesResponseBean.getArticles()).map(articleModel -> {
            ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.setJournalISSN(issn);
            articleInfo.setTopArticle(true);
            articleInfo.setArticleBean(articleModel);
            handleOA(oaInfoMap, articleModel, articleInfo);
            // A blank section-specific type falls back to the generic article type and leaves the
            // section color unset; a non-blank one supplies both the type and the color.
            if (StringUtils.isBlank(articleModel.getLancetArticleType())) {
                articleInfo.setType(articleModel.getArticleType());
            } else {
                articleInfo.setSectionColor(articleModel.getLancetArticleColor());
                articleInfo.setType(articleModel.getLancetArticleType());
            }
            articleInfo.setSubType(mArticleHelper.parseAndGetArticleSubType(articleModel));

            // Stored state is copied only when the map holds a non-null entry for this article's
            // PII; otherwise download status, notes count and bookmark flag keep their ArticleInfo
            // defaults.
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

            // Counts are computed only when a flag says audio or video is present, so otherwise
            // they stay unset. Media types are matched case-insensitively and any other type is
            // ignored: media "Audio", "video", "Image" give audio "1" and video "1".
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
        }).toList();
    }

    private List<String> getArticlePIIs(List<ArticleBean> articleList) {
        return Stream.of(articleList).map(ArticleBean::getArticlePii).toList();
    }


    /**
     * Yields one issue PII per article in order, so several articles from one issue repeat the
     * same value.
     */
    private List<String> getIssuePIIs(List<ArticleBean> articleList) {
        return Stream.of(articleList).map(ArticleBean::getIssuePii).toList();
    }


    /**
     * Key presence alone decides visibility: a missing PII gets a new empty OAInfo and hidden OA,
     * and a present one gets the mapped value and visible OA.
     */
    private void handleOA(Map<String, OAInfo> oaInfoMap, ArticleBean article, ArticleInfo tempAi) {
        if (!oaInfoMap.containsKey(article.getArticlePii())) {
            tempAi.setOaInfo(new OAInfo());
            tempAi.setOAVisible(false);
        } else {
            tempAi.setOAVisible(true);
            tempAi.setOaInfo(oaInfoMap.get(article.getArticlePii()));
        }
    }


    /**
     * Called first by both transform methods, so the last-modified value is stored even when the
     * response then turns out to hold no issues or articles.
     */
    private void topArticleLastModifiedDate(Context context, TopArticlesResponseBean topArticlesResponseBean, int journalId) {
        ContentValues cv = new ContentValues();
        cv.put("journal_id", journalId);
        cv.put("top_article_date", topArticlesResponseBean.getLastModified());
        DatabaseQueries.insertOrUpdateLastServiceCallDateData(context, cv);
    }

    @Deprecated
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdate(Context context,
                                                                                      TopArticlesResponseBean topArticlesResponseBean,
                                                                                      int journalId, String issn, Completable completableObserver) {
        topArticleLastModifiedDate(context, topArticlesResponseBean, journalId);
        // Issues are stored before articles are checked, so a response with issues but no articles
        // still updates issues and then returns an empty list.
        if (topArticlesResponseBean.getIssues() == null || topArticlesResponseBean.getIssues().size() < 1) {
            return new ArrayList<>(1);
        }
        mIssueHelper.insertOrUpdateIssues(context, journalId, topArticlesResponseBean.getIssues());

        if (topArticlesResponseBean.getArticles() == null || topArticlesResponseBean.getArticles().size() < 1) {
            return new ArrayList<>(1);
        }

        final List<ArticleInfo> articlesInfo = convertArticleResponseToArticleInfoList(context, issn, topArticlesResponseBean);
        // The article write is queued on a serial executor and not awaited, so the returned list
        // can reach the caller before its rows exist; completableObserver is subscribed only after
        // the insert, letting a caller run work once the write is done.
        Completable.fromAction(() -> {
            mArticleHelper.insertOrUpdateArticles(context, "", articlesInfo, journalId, true);
            if (completableObserver != null)
                completableObserver.subscribe(AppUtils.getEmptyObserver());
        }).subscribeOn(Schedulers.from(SerialExecutor.getSingleExecutorServiceForArticle())).subscribe(AppUtils.getEmptyObserver());
        return articlesInfo;
    }


    /**
     * Unlike the deprecated variant, the write happens on the calling thread before the read, and
     * the result always comes from the database for this issn, journal and active issue, even when
     * the response carried no issues or articles.
     */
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
    public Single<List<ArticleInfo>> process(Context context, int journalId, String issn,
                                        String activeIssuePii) {
        // The transform runs inside flatMap on the computation thread, so the subscriber gets
        // either the database list or the request's error.
        return ContentServiceUtils.getClient(context).getTopArticleList(issn, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(topArticlesResponseBean -> Single.just(
                        transformNetworkModelToArticleInfoListAndInsertOrUpdateAndRetrieveDbArticleList(context, topArticlesResponseBean,
                                journalId, issn, activeIssuePii)));
    }

    @Override
    @Deprecated
    public void process(SingleObserver<List<ArticleInfo>> observer, Context context, int journalId, String issn, Completable completableObserver) {
        // Same pipeline as the deprecated transform, with the result delivered to the observer on
        // the main thread.
        ContentServiceUtils.getClient(context).getTopArticleList(issn, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(topArticlesResponseBean -> Single.just(
                        transformNetworkModelToArticleInfoListAndInsertOrUpdate(context, topArticlesResponseBean, journalId, issn, completableObserver)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void processForDeepLink(Context context, int journalId, String issn, String activeIssuePii) {
        // Blocks the calling thread until the request and conversion complete; the article insert
        // inside the transform is still queued on the serial executor, so it may finish after this
        // method returns.
        ContentServiceUtils.getClient(context).getTopArticleList(issn, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMapCompletable(topArticlesResponseBean -> {
                    transformNetworkModelToArticleInfoListAndInsertOrUpdate(context, topArticlesResponseBean, journalId, issn, null);
                    return Completable.complete();
                })
                .blockingGet();
    }
}
