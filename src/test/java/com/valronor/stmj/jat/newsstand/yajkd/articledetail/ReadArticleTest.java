package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ArticleWalk.LOGIN_ARTICLE;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ArticleWalk.OPEN_ACCESS_ARTICLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.host.ContentServer;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ReadArticleTest {

    @Test
    public void abstractWithLoginPromptThenSwipeToTheOpenAccessFullTextWithOutlineFontSizeAndBookmark() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            ArticleDetailActivity article = ArticleWalk.openLatestIssueArticle(1);

            // needs login: the abstract the server zipped, and its link asks for a login
            String abstractUrl = ArticleWalk.shownUrl(article, LOGIN_ARTICLE);
            assertTrue(abstractUrl, abstractUrl.endsWith("/abstract/" + LOGIN_ARTICLE + "_abs/abs.html"));
            Document abs = Jsoup.parse(new File(Uri.parse(abstractUrl).getPath()), "UTF-8");
            assertTrue(abs.text().contains("We treated 120 adults"));
            assertTrue(abs.select("h2[id^=sec-]").isEmpty());
            assertTrue(ArticleWalk.tapLink(article, LOGIN_ARTICLE, abstractUrl, abs.select("a").last().attr("href")));
            Host.idle();
            Dialog login = ShadowDialog.getLatestDialog();
            assertTrue(login.isShowing());
            assertNotNull(login.findViewById(R.id.d_iao_button_existing_member));
            login.dismiss();

            // swipe to the next article: open access, so its full text is downloaded and shown
            article.findViewById(R.id.ivArticleSwipeRight).performClick();
            Host.run(8000);
            assertTrue(Host.visibleTexts(article).contains("2 of 2"));
            String fullTextUrl = ArticleWalk.shownUrl(article, OPEN_ACCESS_ARTICLE);
            assertTrue(fullTextUrl, fullTextUrl.endsWith("/fulltext/" + OPEN_ACCESS_ARTICLE + "/fulltext.html"));
            Document full = Jsoup.parse(new File(Uri.parse(fullTextUrl).getPath()), "UTF-8");
            assertEquals("Background", full.getElementById("sec-background").text());

            // the outline lists the headings and jumps to one
            ArticleWalk.tapBottomNav(article, 4);
            RecyclerView outline = article.findViewById(R.id.rvArticleOutline);
            assertEquals(3, outline.getAdapter().getItemCount());
            Host.clickItem(outline, 1);
            assertTrue(ArticleWalk.shownUrl(article, OPEN_ACCESS_ARTICLE).contains("getElementById(\"sec-questions\")"));

            // font size: applied to the page and kept for the next article
            ArticleWalk.tapBottomNav(article, 1);
            SeekBar fontSize = article.findViewById(R.id.seekBarArticleFontSize);
            fontSize.setProgress(3);
            assertEquals("javascript:zoomIn(3);", ArticleWalk.shownUrl(article, OPEN_ACCESS_ARTICLE));
            assertEquals(3, JBSMSharedPreference.INSTANCE.getZoomLevel(article));

            // bookmark
            ArticleWalk.tapBottomNav(article, 6);
            Host.run(500);
            try (Cursor c = article.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, new String[]{"is_bookmarked"},
                    "article_info_id=?", new String[]{OPEN_ACCESS_ARTICLE}, null)) {
                assertTrue(c.moveToFirst());
                assertEquals(1, c.getInt(0));
            }
        } finally {
            server.stop();
        }
    }
}
