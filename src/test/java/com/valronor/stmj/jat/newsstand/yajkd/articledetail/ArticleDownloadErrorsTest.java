package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ArticleWalk.OPEN_ACCESS_ARTICLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.ContentServer;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ArticleDownloadErrorsTest {

    @Test
    public void fullTextThatFailsToDownloadLeavesTheAbstractAndOffersTheDownload() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            ArticleDetailActivity article = ArticleWalk.openLatestIssueArticle(2, server::stop);
            View download = article.findViewById(R.id.ibArticleDetailArticleDownload);
            ArticleWalk.runUntil(article, 20_000, () -> download.getVisibility() == View.VISIBLE);

            String shown = ArticleWalk.shownUrl(article, OPEN_ACCESS_ARTICLE);
            assertTrue(shown, shown.endsWith("/abstract/" + OPEN_ACCESS_ARTICLE + "_abs/abs.html"));
            assertEquals(View.VISIBLE, download.getVisibility());
            assertEquals(View.GONE, article.findViewById(R.id.progressBarArticleDownload).getVisibility());
        } finally {
            server.stop();
        }
    }
}
