/*
 * Fetches a journal's ahead-of-print (AIP) articles from the content service and turns each
 * returned ArticleBean into an ArticleInfo. Each ArticleInfo gets open-access data, a display
 * type, local download/notes/bookmark state and media counts, and the list is then sorted and
 * written through ArticleHelper. Each entry point first reads the journal's AIP last-service date
 * and sends it with the ISSN in the request, and each transform stores the response's
 * last-modified value as aip_date before converting. The reactive process returns a database
 * read-back capped by a fetch limit. The deprecated variant pushes the converted list to an
 * observer while persisting in the background, and processForDeepLink blocks until persistence
 * ends.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl;

import android.content.ContentValues;
import android.content.Context;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.AIPArticleListService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.LastServiceDate;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleMediaBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.AipSectionResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.SerialExecutor;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Service class responsible for fetching new articles of journal
 */
public class AIPArticleListServiceImpl implements AIPArticleListService {

    /**
     * Shared by every method for sub-type parsing, article persistence and the limited database
     * read-back; created once per service instance.
     */
    private final ArticleHelper mArticleHelper;

    public AIPArticleListServiceImpl() {
        this.mArticleHelper = new ArticleHelper();
    }

    /**
     * Helper method to convert a list of {@link ArticleBean} into a list of {@link ArticleInfo}
     */
    private List<ArticleInfo> convertArticleResponseToArticleInfoList(final Context context,
                                                                      final List<ArticleBean> response,
                                                                      final String issn) {
        // PIIs are collected into a LinkedHashSet, so a PII repeated in the response is looked up
        // once and first-seen order is kept; the resulting map may lack some PIIs, which is
        // handled per article below.
        final Map<String, OAInfo> oaInfoList = OaUtils.getOaInfoWithDefault(
                context,
                Stream.of(response).map(ArticleBean::getArticlePii).collect(Collectors.<String, LinkedHashSet<String>>toCollection(LinkedHashSet::new)));
        // Loaded once before the loop, so every article is matched against the same snapshot of
        // local download status, notes count and bookmark flag instead of querying per article.
        Map<String, ArticleInfo> articleDownloadStatusUpdates = DatabaseQueries
                .getArticleDownloadStatusNotesAndBookmarkCountUpdates(context, "");
        final OAInfo journalOaInfo = OaUtils.getOaInfoWithDefault(context, issn);
        // A fresh OAInfo supplies the default identifier passed as the middle argument to
        // isOpenAccessArticle for every article.
        final OAInfo defaultOaInfo = new OAInfo();
        final List<ArticleInfo> finalResponse = new ArrayList<>();
        for (final ArticleBean articleBean : response) {
            final ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.setArticleBean(articleBean);
            // An article whose PII is not a key in the OA map gets a new empty OAInfo instead of a
            // lookup result.
            articleInfo.setOaInfo(oaInfoList.containsKey(articleBean.getArticlePii()) ? oaInfoList
                    .get(articleBean.getArticlePii()) : new OAInfo());
            articleInfo.setOAVisible(
                    OaUtils.isOpenAccessArticle(journalOaInfo.getOaIdentifier(), defaultOaInfo
                            .getOaIdentifier(), articleInfo.getOaInfo().getOaIdentifier()));
            final String type;
            // A non-blank Lancet type wins and also brings its section colour; otherwise the plain
            // article type is used and the section colour is left unset, e.g. a blank Lancet type
            // with article type "Editorial" gives type "Editorial".
            if (StringUtils.isBlank(articleBean.getLancetArticleType())) {
                type = articleBean.getArticleType();
            } else {
                articleInfo.setSectionColor(articleBean.getLancetArticleColor());
                type = articleBean.getLancetArticleType();
            }
            articleInfo.setType(type);
            articleInfo.setSubType(mArticleHelper.parseAndGetArticleSubType(articleBean));
            // Local state is copied only when the map is non-null, non-empty and holds this PII
            // with a non-null entry; otherwise the new ArticleInfo keeps its defaults.
            if (null != articleDownloadStatusUpdates && !articleDownloadStatusUpdates.isEmpty() && articleDownloadStatusUpdates
                    .containsKey(articleBean.getArticlePii())) {
                ArticleInfo updateArticle = articleDownloadStatusUpdates.get(articleBean.getArticlePii());

                if (null != updateArticle) {
                    articleInfo.setDownloadStatus(updateArticle.getDownloadStatus());
                    articleInfo.setNotesCount(updateArticle.getNotesCount());
                    articleInfo.setArticleBookmarked(updateArticle.isArticleBookmarked());
                }
            }
            // Counts are computed only when the bean flags audio or video. Each media entry whose
            // type equals "Audio" or "Video" ignoring case adds one and others are skipped, so
            // types Audio, video, Image give "1" and "1". Without either flag the counts stay
            // unset.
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
        }

        return finalResponse;
    }

    /**
     * Helper method to perform the inserts or update operation for articles
     */
    private void performAsyncDatabaseInsertsOrUpdates(final Context context,
                                                      final int journalId,
                                                      final List<ArticleInfo> articles) {
        // Runs synchronously on the caller's thread; any asynchrony comes from how the caller
        // schedules it.
        mArticleHelper.insertOrUpdateArticles(context, null, articles, journalId,
                false);
    }

    /**
     * Helper method to transform {@link AipSectionResponseBean} into the List<{@link ArticleInfo}> and perform the database updates or inserts
     */
    @Deprecated
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdate(final Context context,
                                                                          final AipSectionResponseBean aipSectionResponseBean,
                                                                          final int journalId,
                                                                          final String issn,
                                                                          final Completable afterComplete) {

        // The last-modified value is stored before conversion, so it is saved even if conversion
        // or the later background write fails.
        final ContentValues values = new ContentValues();
        values.put("journal_id", journalId);
        values.put("aip_date", aipSectionResponseBean.getLastModified());
        DatabaseQueries.insertOrUpdateLastServiceCallDateData(context, values);

        //Convert to article info response
        final List<ArticleInfo> articleInfoList = convertArticleResponseToArticleInfoList(context,
                aipSectionResponseBean.getAips(), issn);
        // Sorted in place by ArticleInfo's natural ordering before persisting, so the observer and
        // the writes see the same order.
        Collections.sort(articleInfoList);

        //Persist the data to database
        Completable.fromAction(() -> {
            // This block runs later on the single-threaded article executor, so the list is
            // returned, and may reach the observer, before these writes finish.
            performAsyncDatabaseInsertsOrUpdates(context, journalId, articleInfoList);
            // afterComplete is subscribed only after the writes, giving callers a hook that runs
            // once the articles are stored; a null value skips it.
            if (null != afterComplete) {
                afterComplete.subscribe(AppUtils.getEmptyObserver());
            }
        }).subscribeOn(Schedulers.from(SerialExecutor.getSingleExecutorServiceForArticle()))
                .subscribe(AppUtils.getEmptyObserver());

        return articleInfoList;
    }

    /**
     * Helper method to transform {@link AipSectionResponseBean} into the List<{@link ArticleInfo}> and perform the database updates or inserts
     */
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdate(final Context context,
                                                                                      final AipSectionResponseBean aipSectionResponseBean,
                                                                                      final int journalId,
                                                                                      final String issn,
                                                                                      final String aipArticlesFetchLimit) {

        final ContentValues values = new ContentValues();
        values.put("journal_id", journalId);
        values.put("aip_date", aipSectionResponseBean.getLastModified());
        DatabaseQueries.insertOrUpdateLastServiceCallDateData(context, values);

        //Convert to article info response
        final List<ArticleInfo> articleInfoList = convertArticleResponseToArticleInfoList(context,
                aipSectionResponseBean.getAips(), issn);
        // Sorting and then writing synchronously on the current thread ensures the read-back below
        // runs only after the inserts or updates complete.
        Collections.sort(articleInfoList);

        //Persist the data to database
        mArticleHelper.insertOrUpdateArticles(context, null, articleInfoList, journalId,
                false);

        // Returns what ArticleHelper reads back from storage for this journal, bounded by
        // aipArticlesFetchLimit, rather than the converted list itself.
        return mArticleHelper.getAipArticlesFromDb(context, issn, journalId, aipArticlesFetchLimit);
    }



    /**
     * Same conversion and sort as the other transforms, but persists synchronously on the calling
     * thread and returns the converted list; used by processForDeepLink.
     */
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdateForDeepLink(final Context context,
                                                                                      final AipSectionResponseBean aipSectionResponseBean,
                                                                                      final int journalId,
                                                                                      final String issn) {

        final ContentValues values = new ContentValues();
        values.put("journal_id", journalId);
        values.put("aip_date", aipSectionResponseBean.getLastModified());
        DatabaseQueries.insertOrUpdateLastServiceCallDateData(context, values);

        //Convert to article info response
        final List<ArticleInfo> articleInfoList = convertArticleResponseToArticleInfoList(context,
                aipSectionResponseBean.getAips(), issn);
        Collections.sort(articleInfoList);

        //Persist the data to database
        performAsyncDatabaseInsertsOrUpdates(context, journalId, articleInfoList);

        return articleInfoList;
    }

    @Override
    public Single<List<ArticleInfo>> process(final Context context,
                                      final int journalId,
                                      final String issn,
                                      final String aipArticlesFetchLimit) {

        // The last-service date is read when process is called, not when the returned Single is
        // subscribed, so a late subscription still sends the date read at call time.
        final String lastDate = DatabaseQueries.getLastServiceCallDate(context, new
                LastServiceDate(journalId, LastServiceDate.LastServiceDateType.LAST_SERVICE_DATE_TYPE_AIP));
        // The network call runs on the IO scheduler; conversion, writes and the read-back run on
        // the computation scheduler. With no switch to the main thread, subscribers receive the
        // list on a computation thread unless they add their own observeOn.
        return ContentServiceUtils.getClient(context).getAipArticlesList(issn, lastDate, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(new Function<AipSectionResponseBean, SingleSource<List<ArticleInfo>>>() {

                    @Override
                    public SingleSource<List<ArticleInfo>> apply(AipSectionResponseBean aipSectionResponseBean)
                            throws Exception {
                        final List<ArticleInfo> articleInfoList =
                                transformNetworkModelToArticleInfoListAndInsertOrUpdate(context,
                                        aipSectionResponseBean, journalId, issn, aipArticlesFetchLimit);
                        return Single.just(articleInfoList);
                    }
                });
    }


    @Deprecated
    @Override
    public void process(final SingleObserver<List<ArticleInfo>> observer,
                        final Context context,
                        final int journalId,
                        final String issn,
                        final Completable afterComplete) {
        // The observer receives the converted, sorted list on the main thread, possibly before the
        // background writes and afterComplete have run; a network or conversion error goes to the
        // observer's onError.
        final String lastDate = DatabaseQueries.getLastServiceCallDate(context, new
                LastServiceDate(journalId, LastServiceDate.LastServiceDateType.LAST_SERVICE_DATE_TYPE_AIP));
        ContentServiceUtils.getClient(context).getAipArticlesList(issn, lastDate, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(new Function<AipSectionResponseBean, SingleSource<List<ArticleInfo>>>() {

                    @Override
                    public SingleSource<List<ArticleInfo>> apply(AipSectionResponseBean aipSectionResponseBean)
                            throws Exception {
                        final List<ArticleInfo> articleInfoList =
                                transformNetworkModelToArticleInfoListAndInsertOrUpdate(context,
                                        aipSectionResponseBean, journalId, issn, afterComplete);
                        return Single.just(articleInfoList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void processForDeepLink(Context context, int journalId, String issn) {
        final String lastDate = DatabaseQueries.getLastServiceCallDate(context, new
                LastServiceDate(journalId, LastServiceDate.LastServiceDateType.LAST_SERVICE_DATE_TYPE_AIP));
        // blockingGet holds the calling thread until the fetch and the synchronous writes finish;
        // RxJava's Completable.blockingGet returns an error rather than throwing it, and that
        // value is discarded, so a failed request does not raise here.
        ContentServiceUtils.getClient(context).getAipArticlesList(issn, lastDate, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMapCompletable(aipSectionResponseBean -> {
                    transformNetworkModelToArticleInfoListAndInsertOrUpdateForDeepLink(
                            context, aipSectionResponseBean, journalId, issn);
                    return Completable.complete();
                }).blockingGet();
    }
}
