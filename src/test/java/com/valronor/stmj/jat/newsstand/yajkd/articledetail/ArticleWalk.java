package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailFragment;

import java.net.URI;
import java.util.function.BooleanSupplier;

import stubs.host.Host;

/** The way to an article a user takes, and what its screen shows, for the article tests. */
final class ArticleWalk {

    /** The latest issue of journal 1111-0001: article 1 needs a login, article 2 is open access. */
    static final String LOGIN_ARTICLE = "S1111-0001(26)00101-1";
    static final String OPEN_ACCESS_ARTICLE = "S1111-0001(26)00102-3";

    private ArticleWalk() {
    }

    /** First run, journal 0 on the multi-journal home, then the article at the position of the Journal tab's latest-issue list. */
    static ArticleDetailActivity openLatestIssueArticle(int position) throws Exception {
        Activity home = Host.launchToHome();
        Host.run(2000);
        Host.clickItem(home.findViewById(R.id.rvMultiJournal), 0);
        Activity journal = Host.startNext(home);
        Host.run(4000);
        RecyclerView latestIssue = journal.findViewById(R.id.fragment_latest_issue_preview_recycler_view);
        Host.clickItem(latestIssue, position);
        latestIssue.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rlArticleMainView).performClick();
        Host.run(2000);
        ArticleDetailActivity article = (ArticleDetailActivity) Host.startNext(journal);
        Host.run(6000);
        return article;
    }

    static ArticleDetailFragment page(ArticleDetailActivity activity, String articlePii) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleDetailFragment && articlePii.equals(((ArticleDetailFragment) f).getCurrentArticleInfoId())) {
                return (ArticleDetailFragment) f;
            }
        }
        throw new AssertionError("no page for " + articlePii);
    }

    /** Runs the app until the condition holds, at most for the time given (a loaded machine is slow). */
    static void runUntil(long maxMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.run(250);
        }
    }

    static boolean showsFullText(ArticleDetailActivity activity, String articlePii) {
        return String.valueOf(shownUrl(activity, articlePii)).endsWith("/fulltext/" + articlePii + "/fulltext.html");
    }

    /** The page (not script) that the article's web view loaded last, or null. */
    static String shownUrl(ArticleDetailActivity activity, String articlePii) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleDetailFragment && articlePii.equals(((ArticleDetailFragment) f).getCurrentArticleInfoId())) {
                return PageNotingWebView.page(((ArticleDetailFragment) f).webViewArticleDetail);
            }
        }
        return null;
    }

    /** What the app gave its web view last, scripts included. */
    static String lastLoaded(ArticleDetailActivity activity, String articlePii) {
        return shadowOf(page(activity, articlePii).webViewArticleDetail).getLastLoadedUrl();
    }

    /** A tap on a link of the page: the link as the page's HTML has it, resolved against the page. */
    static boolean tapLink(ArticleDetailActivity activity, String articlePii, String pageUrl, String href) {
        WebView web = page(activity, articlePii).webViewArticleDetail;
        String url = pageUrl == null ? href : URI.create(pageUrl.replace(" ", "%20")).resolve(href.replace(" ", "%20")).toString();
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    static void tapBottomNav(ArticleDetailActivity activity, int item) {
        Host.clickItem(activity.findViewById(R.id.layout_bottom_nav_holder_rv_options), item);
    }
}
