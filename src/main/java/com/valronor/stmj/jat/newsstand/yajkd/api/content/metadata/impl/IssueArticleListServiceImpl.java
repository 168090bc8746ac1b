/*
 * Fetches an issue with its articles from the content service, converts the response into a sorted
 * ArticleInfo list, and stores the issue and its articles in the local database. Every public
 * entry point makes the same request, with the network call on the io scheduler and the conversion
 * on a computation thread. Each then hands the response to one of the private transform methods,
 * and all of them write through performDatabaseInsertsOrUpdates, which stores the issue row before
 * its articles. The variants differ in when the write happens and what they return. The deprecated
 * callback paths return the network list and write in the background, the deep-link path waits for
 * the write, and the table-of-contents and latest-issue paths write first and then return articles
 * re-read from the database. A conversion failure inside a transform is logged and becomes an
 * empty list rather than an error.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.IssueArticleListService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.IssueResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.SerialExecutor;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IssueArticleListServiceImpl implements IssueArticleListService {

    private final IssueHelper mIssueHelper = new IssueHelper();
    private final ArticleHelper mArticleHelper = new ArticleHelper();

    /**
     * Writes the issue first and its articles second, and stops as soon as a level is missing: a
     * response without an issue writes nothing, and an issue whose article list is null writes
     * only the issue row. The articles stored are the already converted articleInfoList, not the
     * raw response beans, so callers convert before calling.
     */
    private void performDatabaseInsertsOrUpdates(final Context context,
                                                 IssueResponseBean issueResponseBean,
                                                 final int journalId,
                                                 final List<ArticleInfo> articleInfoList) {
        if (issueResponseBean.getIssue() == null)
            return;

        mIssueHelper.insertOrUpdateAnIssueForJournal(context, issueResponseBean.getIssue(),
                journalId);

        if (issueResponseBean.getIssue().getArticles() == null)
            return;

        mArticleHelper.insertOrUpdateArticles(context, issueResponseBean.getIssue().getIssuePii(),
                articleInfoList, journalId, false);
    }

    /**
     * Converts and sorts on the calling thread and returns at once; the database write is only
     * queued on the article executor and may finish after the caller already has the list.
     * completableWithIssueCallback is subscribed inside that queued action after the write, so it
     * fires only once the data is stored; a null callback is skipped.
     */
    @Deprecated
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdate(
            final Context context,
            final IssueResponseBean issueResponseBean,
            final int journalId, final String journalIssn,
            Completable completableWithIssueCallback) {

        try {
            ArticleHelper helper = mArticleHelper;

            List<ArticleInfo> articleInfoList = helper.convertArticleResponseToArticleInfoList(context,
                            issueResponseBean.getIssue(), journalIssn);

            // Uses ArticleInfo's natural ordering, and sorts before the list is shared with the
            // write, so the caller and the database get the same order.
            Collections.sort(articleInfoList);

            // The write runs on the executor from
            // SerialExecutor.getSingleExecutorServiceForArticle, which the deep-link path here and
            // the other services also use.
            Completable.fromAction(() -> {

                performDatabaseInsertsOrUpdates(context, issueResponseBean, journalId, articleInfoList);

                if (completableWithIssueCallback != null) {
                    completableWithIssueCallback.subscribe(AppUtils.getEmptyObserver());
                }

            }).subscribeOn(Schedulers.from(SerialExecutor.getSingleExecutorServiceForArticle()))
            .subscribe(AppUtils.getEmptyObserver());

            // Errors raised inside the queued write go to AppUtils.getEmptyObserver() and never
            // reach this catch, so only conversion and sorting failures produce the empty list
            // below.
            return articleInfoList;

        } catch (Exception e) {
            Log.e(IssueArticleListServiceImpl.class.getName(), e.getMessage(), e);
            return new ArrayList<>(1);
        }
    }

    /**
     * Writes synchronously on the current thread, then re-reads the issue's articles with
     * getIssueArticlesFromDb filtered by journalType. The result therefore reflects every stored
     * article for that issue PII, not only those in this response. The converted list itself is
     * returned only on failure, after it has been reset to an empty list.
     */
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdate(
            final Context context,
            final IssueResponseBean issueResponseBean, final int journalId,
            final String journalIssn,
            String journalType) {

        List<ArticleInfo> articleInfoList;
        try {
            articleInfoList = mArticleHelper.convertArticleResponseToArticleInfoList(context,
                    issueResponseBean.getIssue(), journalIssn);

            Collections.sort(articleInfoList);

            performDatabaseInsertsOrUpdates(context, issueResponseBean, journalId, articleInfoList);

            // If the response has no issue, performDatabaseInsertsOrUpdates writes nothing, and
            // the getIssuePii call here throws at the latest, which the catch turns into an empty
            // list.
            List<ArticleInfo> allArticleInfoList = new ArticleHelper()
                    .getIssueArticlesFromDb(context, journalIssn,
                            issueResponseBean.getIssue().getIssuePii(), journalType);
            return allArticleInfoList;


        } catch (Exception e) {
            Log.e(IssueArticleListServiceImpl.class.getName(), e.getMessage(), e);
            articleInfoList = new ArrayList<>(1);
        }


        return articleInfoList;
    }

    /**
     * Unlike the callback variants, this blocks the calling thread with blockingGet until the
     * queued write on the article executor has finished, so the data is stored when it returns.
     * Completable.blockingGet returns a write error instead of throwing it, and that value is
     * ignored here, so only conversion or sort failures reach the catch.
     */
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdateForDeepLink(
            final Context context,
            final IssueResponseBean issueResponseBean, final int journalId,
            final String journalIssn) {

        try {
            List<ArticleInfo> articleInfoList = mArticleHelper.convertArticleResponseToArticleInfoList(context,
                    issueResponseBean.getIssue(), journalIssn);

            Collections.sort(articleInfoList);

            Completable.fromAction(() -> {

                performDatabaseInsertsOrUpdates(context, issueResponseBean, journalId, articleInfoList);


            }).subscribeOn(Schedulers.from(SerialExecutor.getSingleExecutorServiceForArticle())).blockingGet();

            return articleInfoList;

        } catch (Exception e) {
            Log.e(IssueArticleListServiceImpl.class.getName(), e.getMessage(), e);
            return new ArrayList<>(1);
        }
    }

    /**
     * Same flow as the deprecated transform above, except the background write and the callback
     * run on a new thread from Schedulers.newThread() rather than on the shared article executor.
     */
    @Deprecated
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdateForIssueToc(
            final Context context,
            final IssueResponseBean issueResponseBean, final int journalId,
            final String journalIssn,
            Completable completableWithIssueCallback) {

        try {
            List<ArticleInfo> articleInfoList = mArticleHelper.convertArticleResponseToArticleInfoList(context,
                    issueResponseBean.getIssue(), journalIssn);

            Collections.sort(articleInfoList);

            Completable.fromAction(() -> {

                performDatabaseInsertsOrUpdates(context, issueResponseBean, journalId, articleInfoList);

                if (completableWithIssueCallback != null)
                    completableWithIssueCallback.subscribe(AppUtils.getEmptyObserver());

            }).subscribeOn(Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());

            return articleInfoList;

        } catch (Exception e) {
            Log.e(IssueArticleListServiceImpl.class.getName(), e.getMessage(), e);
            return new ArrayList<>(1);
        }
    }

    /**
     * Writes synchronously, then looks up open-access info for the journal by ISSN and for the
     * issue by PII. It passes both, with the bookmark and note filters, to
     * getAllArticlesForAnIssueFromDbForToc, and returns that database query rather than the
     * converted list.
     */
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdateForIssueToc(
            final Context context,
            final IssueResponseBean issueResponseBean, final int journalId,
            final String journalIssn, final String journalType, boolean bookmarksFilter, boolean notesFilter) {

        List<ArticleInfo> articleInfoList;
        try {
            articleInfoList = mArticleHelper.convertArticleResponseToArticleInfoList(context,
                    issueResponseBean.getIssue(), journalIssn);

            Collections.sort(articleInfoList);

            performDatabaseInsertsOrUpdates(context, issueResponseBean, journalId, articleInfoList);

            OAInfo journalOAInfo =  OaUtils.getOaInfoWithDefault(context,journalIssn);

            OAInfo issueOAInfo =  OaUtils.getOaInfoWithDefault(context,issueResponseBean.getIssue().getIssuePii());

            List<ArticleInfo> allArticleInfoForToc = new ArticleHelper().getAllArticlesForAnIssueFromDbForToc(context,
                    journalIssn, issueResponseBean.getIssue().getIssuePii(), journalType,bookmarksFilter,notesFilter, journalOAInfo, issueOAInfo);

            return allArticleInfoForToc;

        } catch (Exception e) {
            Log.e(IssueArticleListServiceImpl.class.getName(), e.getMessage(), e);
            articleInfoList = new ArrayList<>(1);
        }

        return articleInfoList;
    }

    /**
     * Observer t receives the list on the Android main thread, after the conversion has run on a
     * computation thread. completeCallback is subscribed only after the background write, so it
     * can fire after t has already received the list.
     */
    @Override
    public void process(SingleObserver<List<ArticleInfo>> t, final Context context, final int journalId, final String journalIssn,
                        final String journalType,
                        final Completable completeCallback) {
        ContentServiceUtils.getClient(context)
                .getArticlesListWithIssue(journalIssn, journalType,
                        ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).flatMap(new Function<IssueResponseBean, SingleSource<List<ArticleInfo>>>() {
            @Override
            public SingleSource<List<ArticleInfo>> apply(IssueResponseBean issueResponseBean)
                    throws Exception {
                // Single.just wraps a list that has already been computed, so the transform runs
                // here on the computation thread as soon as the response arrives.
                return Single.just(transformNetworkModelToArticleInfoListAndInsertOrUpdate(
                        context, issueResponseBean, journalId, journalIssn, completeCallback));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(t);

    }

    /**
     * Blocks the calling thread until the fetch, conversion and write are done, and discards the
     * converted list. blockingGet returns a fetch error instead of throwing it, and that value is
     * not used.
     */
    @Override
    public void processForDeepLink(final Context context, final int journalId,
                                   final String journalIssn,
                                   final String journalType) {

        ContentServiceUtils.getClient(context)
                .getArticlesListWithIssue(journalIssn, journalType,
                        ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .flatMapCompletable(issueResponseBean -> {

                    transformNetworkModelToArticleInfoListAndInsertOrUpdateForDeepLink(context,
                            issueResponseBean, journalId, journalIssn);

                    return Completable.complete();
                }).blockingGet();

    }


    /**
     * Has no observeOn to the main thread, so subscribers receive the filtered database list on a
     * computation thread unless they switch threads themselves.
     */
    @Override
    public Single<List<ArticleInfo>> processForIssueToc(final Context context, final int journalId,
                                                   final String journalIssn,
                                                   final String journalType,
                                                   String issuePII, boolean bookmarksOnly, boolean notesOnly) {

        return ContentServiceUtils.getClient(context)
                .getArticlesListWithIssue(journalIssn, issuePII,
                        ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(new Function<IssueResponseBean, SingleSource<List<ArticleInfo>>>() {
                    @Override
                    public SingleSource<List<ArticleInfo>> apply(IssueResponseBean issueResponseBean)
                            throws Exception {
                        return Single.just(
                                transformNetworkModelToArticleInfoListAndInsertOrUpdateForIssueToc(
                                        context, issueResponseBean, journalId, journalIssn, journalType, bookmarksOnly,
                                        notesOnly));
                    }
                });
    }

    /**
     * Callback variant of the table-of-contents load that goes through the deprecated transform. t
     * gets the network list on the main thread, while the write and completeCallback run later on
     * a new thread.
     */
    @Override
    public void processForIssueToc(final SingleObserver<List<ArticleInfo>> t, final Context context, final int journalId, final String journalIssn,
                        final String issuePII,
                        final Completable completeCallback) {
        ContentServiceUtils.getClient(context)
                .getArticlesListWithIssue(journalIssn, issuePII,
                        ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()).flatMap(new Function<IssueResponseBean, SingleSource<List<ArticleInfo>>>() {
            @Override
            public SingleSource<List<ArticleInfo>> apply(IssueResponseBean issueResponseBean)
                    throws Exception {
                return Single.just(
                        transformNetworkModelToArticleInfoListAndInsertOrUpdateForIssueToc(
                                context, issueResponseBean, journalId, journalIssn, completeCallback));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(t);

    }

    /**
     * Same write-then-reread flow as the Single version of processForIssueToc, but unfiltered
     * through getIssueArticlesFromDb, and it moves to the main thread before emitting.
     */
    @Override
    public Single<List<ArticleInfo>> processForLatestIssueArticles(final Context context,
                                                              final int journalId,
                                                              final String journalIssn,
                                                              final String issuePii, final String journalType) {
        return ContentServiceUtils.getClient(context)
                .getArticlesListWithIssue(journalIssn, issuePii,
                        ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(new Function<IssueResponseBean, SingleSource<List<ArticleInfo>>>() {
                    @Override
                    public SingleSource<List<ArticleInfo>> apply(IssueResponseBean issueResponseBean)
                            throws Exception {
                        return Single.just(
                                transformNetworkModelToArticleInfoListAndInsertOrUpdate(
                                        context, issueResponseBean, journalId, journalIssn, journalType));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

}
