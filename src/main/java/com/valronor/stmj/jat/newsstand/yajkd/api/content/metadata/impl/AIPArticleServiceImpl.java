/*
 * Fetches one ahead-of-print article by ISSN and PII and converts it into a single-element
 * ArticleInfo list. The ArticleInfo carries open-access data, a display type, local
 * download/notes/bookmark state and media counts, and is then written through ArticleHelper. In
 * processForDeepLink the request runs on the IO scheduler, conversion on the computation scheduler
 * and the write on the single-threaded article executor, with the caller blocked until all of it
 * ends. Unlike the list service, it reads and stores no last-service date.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.AIPArticleService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleMediaBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.AipArticleResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.SerialExecutor;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Service class responsible for fetching new articles of journal
 */
public class AIPArticleServiceImpl implements AIPArticleService {

    /**
     * Used for sub-type parsing and persistence; one instance per service.
     */
    private final ArticleHelper mArticleHelper;

    public AIPArticleServiceImpl() {
        this.mArticleHelper = new ArticleHelper();
    }

    /**
     * Helper method to convert an {@link ArticleBean} into a list holding its {@link ArticleInfo}
     */
    private List<ArticleInfo> convertArticleResponseToArticleInfoList(final Context context,
                                                                      final ArticleBean response,
                                                                      final String issn) {
        // A one-entry set fits the bulk OA lookup's signature; the returned map may still lack the
        // PII, in which case an empty OAInfo is used below.
        final Collection<String> collection = new LinkedHashSet<>();
        collection.add(response.getArticlePii());
        final Map<String, OAInfo> oaInfoList = OaUtils.getOaInfoWithDefault(
                context, collection);
        // Snapshot of locally stored download status, notes count and bookmark flag, matched to
        // this article by PII below.
        Map<String, ArticleInfo> articleDownloadStatusUpdates = DatabaseQueries
                .getArticleDownloadStatusNotesAndBookmarkCountUpdates(context, "");
        final OAInfo journalOaInfo = OaUtils.getOaInfoWithDefault(context, issn);
        final OAInfo defaultOaInfo = new OAInfo();
        final List<ArticleInfo> finalResponse = new ArrayList<>();
        final ArticleInfo articleInfo = new ArticleInfo();
        final ArticleBean articleBean = response;
        articleInfo.setArticleBean(articleBean);
        articleInfo.setOaInfo(oaInfoList.containsKey(articleBean.getArticlePii()) ? oaInfoList
                .get(articleBean.getArticlePii()) : new OAInfo());
        articleInfo.setOAVisible(
                OaUtils.isOpenAccessArticle(journalOaInfo.getOaIdentifier(), defaultOaInfo
                        .getOaIdentifier(), articleInfo.getOaInfo().getOaIdentifier()));
        final String type;
        // A non-blank Lancet type takes precedence and sets the section colour; otherwise the
        // plain article type is used and the colour stays unset.
        if (StringUtils.isBlank(articleBean.getLancetArticleType())) {
            type = articleBean.getArticleType();
        } else {
            articleInfo.setSectionColor(articleBean.getLancetArticleColor());
            type = articleBean.getLancetArticleType();
        }
        articleInfo.setType(type);
        articleInfo.setSubType(mArticleHelper.parseAndGetArticleSubType(articleBean));
        if (null != articleDownloadStatusUpdates && !articleDownloadStatusUpdates.isEmpty() && articleDownloadStatusUpdates
                .containsKey(articleBean.getArticlePii())) {
            ArticleInfo updateArticle = articleDownloadStatusUpdates.get(articleBean.getArticlePii());

            if (null != updateArticle) {
                articleInfo.setDownloadStatus(updateArticle.getDownloadStatus());
                articleInfo.setNotesCount(updateArticle.getNotesCount());
                articleInfo.setArticleBookmarked(updateArticle.isArticleBookmarked());
            }
        }
        // Media is counted only when a flag is set: each entry typed "Audio" or "Video" ignoring
        // case adds one and others are ignored, so Video, VIDEO, Image give audio "0" and video
        // "2".
        if (articleBean.isHasAudio() || articleBean.isHasVideo()) {
            int audioCount = 0;
            int videoCount = 0;
            for (ArticleMediaBean mediaBean : articleBean.getMedias()) {
                if (mediaBean.getMediaType().equalsIgnoreCase("Audio")) {
                    audioCount++;
                } else if (mediaBean.getMediaType().equalsIgnoreCase("Video")) {
                    videoCount++;
                }
            }
            articleInfo.setAudioCount(String.valueOf(audioCount));
            articleInfo.setVideoCount(String.valueOf(videoCount));

        }

        finalResponse.add(articleInfo);

        return finalResponse;
    }

    /**
     * Helper method to perform the inserts or update operation for articles
     */
    private void performAsyncDatabaseInsertsOrUpdates(final Context context,
                                                      final int journalId,
                                                      final List<ArticleInfo> articles) {
        // Runs synchronously on whatever thread invokes it; here that is the serial article
        // executor.
        mArticleHelper.insertOrUpdateArticles(context, null, articles, journalId,
                false);
    }


    /**
     * Helper method to transform {@link AipArticleResponseBean} into the List<{@link ArticleInfo}> and perform the database updates or inserts
     */
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdate(final Context context,
                                                                                      final AipArticleResponseBean aipArticleResponseBean,
                                                                                      final int journalId,
                                                                                      final String issn) {

        // Exceptions thrown during conversion are logged and turned into an empty list, so the
        // deep-link chain still completes normally.
        try {
            //Convert to article info response
            final List<ArticleInfo> articleInfoList = convertArticleResponseToArticleInfoList(context,
                    aipArticleResponseBean.getArticle(), issn);
            Collections.sort(articleInfoList);

            // The write moves to the shared single-threaded article executor, which serialises it
            // with other article writes submitted there, and blockingGet waits for it. blockingGet
            // returns a write error rather than throwing it and that value is not checked, so the
            // converted list is returned either way.
            Completable
                    .fromAction(() -> performAsyncDatabaseInsertsOrUpdates(context, journalId, articleInfoList))
                    .subscribeOn(Schedulers.from(SerialExecutor.getSingleExecutorServiceForArticle())).blockingGet();

            return articleInfoList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>(1);
    }

    @Override
    public void processForDeepLink(final Context context,
                                   final int journalId,
                                   final String issn,
                                   final String articlePii) {
        // blockingGet holds the caller until the request, conversion and write finish; a request
        // error is returned by blockingGet rather than thrown and is discarded here.
        ContentServiceUtils.getClient(context).getAipArticle(issn, articlePii, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMapCompletable(aipArticleResponseBean -> {
                    transformNetworkModelToArticleInfoListAndInsertOrUpdate(context,
                            aipArticleResponseBean, journalId, issn);
                    return Completable.complete();
                }).blockingGet();
    }
}
