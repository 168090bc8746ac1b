/*
 * Checks that the open-access article lists its content-innovation widgets and that tapping one
 * opens the widget screen on that widget's address for the article. The stub content server runs
 * throughout and is stopped in finally.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailContentInnovationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.ContentServer;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ContentInnovationTest {

    @Test
    public void widgetsListedForTheArticleOpenInTheirScreen() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            ArticleDetailActivity article = ArticleWalk.openLatestIssueArticle(2);

            // The container becomes visible only after the article's data has loaded, so the test
            // polls for up to 20 seconds, then asserts so that a timeout fails clearly.
            View button = article.findViewById(R.id.llArticleContentInnovationContainer);
            ArticleWalk.runUntil(20_000, () -> button.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            Host.run(500);
            RecyclerView widgets = article.findViewById(R.id.rvArticleDetailCiContent);
            // There are two items, but three texts are checked: the heading and the two widget
            // names, each found anywhere on the screen.
            assertEquals(2, widgets.getAdapter().getItemCount());
            assertTrue(Host.visibleTexts(article).containsAll(java.util.Arrays.asList("Interactive content", "Question map", "Trial timeline")));

            // Position 1 is the second widget, whose address ends with the article id.
            Host.clickItem(widgets, 1);
            Activity widget = Host.startNext(article);
            Host.run(500);
            assertTrue(widget instanceof ArticleDetailContentInnovationActivity);
            assertEquals("https://widgets.example.org/jsm/trial-timeline/" + ArticleWalk.OPEN_ACCESS_ARTICLE,
                    shadowOf((android.webkit.WebView) widget.findViewById(R.id.articleDetailContentInnovationWebview)).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }
}
