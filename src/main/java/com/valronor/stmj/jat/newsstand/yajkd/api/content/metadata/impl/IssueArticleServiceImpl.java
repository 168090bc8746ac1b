/*
 * Loads a single article of an issue for a deep link and stores the issue and that article in the
 * local database. processForDeepLink fetches the issue-article response and reshapes it into the
 * issue-with-article-list form the transform expects. It then blocks until the transform has
 * written the issue row and the article rows on the article executor. Conversion failures are
 * printed and yield an empty list, which the caller discards.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.IssueArticleService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.IssueArticleBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.IssueArticlesBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.IssueResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.utils.ReflectionUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.SerialExecutor;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class IssueArticleServiceImpl implements IssueArticleService {

    private final IssueHelper mIssueHelper = new IssueHelper();
    private final ArticleHelper mArticleHelper = new ArticleHelper();

    /**
     * The issue write and the article write each block on the article executor, so the issue row
     * is stored before its articles are converted and written. Articles are inserted with an empty
     * issue PII and the flag true, whereas the list service passes the issue PII and false.
     * Returns the converted list, or an empty list when there is no issue, no article, or the
     * conversion throws.
     */
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdate(
            final Context context,
            final IssueResponseBean issueResponseBean,
            final int journalId, final String journalIssn) {

        if (issueResponseBean.getIssue() == null) {
            return new ArrayList<>(1);
        }

        try {

            Completable.fromAction(() -> mIssueHelper
                   .insertOrUpdateAnIssueForJournal(context, issueResponseBean.getIssue(), journalId))
                   .subscribeOn(Schedulers.from(SerialExecutor.getSingleExecutorServiceForArticle()))
                   .blockingGet();

            if (issueResponseBean.getIssue().getArticles() != null &&
                    issueResponseBean.getIssue().getArticles().size() >= 1) {
                ArticleHelper helper = mArticleHelper;
                List<ArticleInfo> articleInfoList =
                        helper.convertArticleResponseToArticleInfoList(context,
                                issueResponseBean.getIssue(), journalIssn);


                Completable.fromAction(() -> mArticleHelper.insertOrUpdateArticles(context,
                "", articleInfoList, journalId, true))
                .subscribeOn(Schedulers.from(SerialExecutor.getSingleExecutorServiceForArticle()))
                .blockingGet();

                return articleInfoList;

            } else {
                return new ArrayList<>(1);
            }

        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>(1);
        }
    }

    @Override
    public void processForDeepLink(Context context, final int journalId, final String journalIssn,
                                   String issuePii, String articlePii) {
        ContentServiceUtils.getClient(context)
                .getIssueArticle(journalIssn, issuePii, articlePii,
                        ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .map(iar -> {

                    // Rebuilds the response as an IssueResponseBean so the issue-plus-article-list
                    // transform can be reused; the status code and message are carried over.
                    IssueResponseBean ir = new IssueResponseBean();
                    ir.setStatusCode(iar.getStatusCode());
                    ir.setMessage(iar.getMessage());

                    IssueArticlesBean iab = new IssueArticlesBean();
                    iab.setArticles(new ArrayList<>(1));

                    ir.setIssue(iab);

                    IssueArticleBean issueArticleBean = iar.getIssue();
                    // Returning here still leaves the empty iab in ir, so the transform's
                    // null-issue check passes and only the article step is skipped, because the
                    // list is empty.
                    if (issueArticleBean == null) {
                        return ir;
                    }

                    // Copies the issue fields from the single-article response onto iab. The
                    // article list is set after the copy in both branches, so it ends up holding
                    // zero or one article.
                    ReflectionUtils.copy(iab, issueArticleBean, false);

                    if (issueArticleBean.getArticle() == null) {
                        iab.setArticles(new ArrayList<>(1));
                    } else {
                        List<ArticleBean> articleList = new LinkedList<>();
                        articleList.add(issueArticleBean.getArticle());

                        iab.setArticles(articleList);
                    }

                    return ir;

                })
                .flatMapCompletable(issueResponseBean -> {
                    // Blocks the caller until the fetch and both writes finish; blockingGet
                    // returns a fetch error rather than throwing it, and that value is not used.
                    transformNetworkModelToArticleInfoListAndInsertOrUpdate(
                            context, issueResponseBean, journalId, journalIssn);

                    return Completable.complete();
                }).blockingGet();

    }
}
