/*
 * Checks a view-in-app link to an article of an issue the app has not synced. The app must fetch
 * that article, then open it on top of the journal's home and the journal list. The test rewrites
 * the stub server's content file so that the open-access article's page ends with such a link. It
 * then opens that article, taps the link, and runs the content service by hand, because
 * Robolectric records service starts without running them. Going on from the view-in-app screen
 * starts three activities. The test starts each of them in turn to check every screen the back
 * stack would show.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ArticleWalk.LOGIN_ARTICLE;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ArticleWalk.OPEN_ACCESS_ARTICLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.api.DeepLinkContentService;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.ui.ViewInAppViewActivity;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.splash.view.SplashActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stubs.host.ContentServer;
import stubs.host.Host;

/** A "view in app" link in an article, to content the app has not synced. */
@RunWith(RobolectricTestRunner.class)
public class ViewInAppDeepLinkTest {

    /** An article of the journal's 2025 issue: opening the journal syncs only the latest issue's articles. */
    private static final String UNSYNCED_ISSUE = "S1111-0001(25)X0012-3";
    /**
     * This article belongs to UNSYNCED_ISSUE, which opening the journal does not sync.
     */
    private static final String UNSYNCED_ARTICLE = "S1111-0001(25)00121-7";

    @Test
    public void viewInAppLinkToAnUnsyncedArticleFetchesItAndEndsOnItWithTheStackUnderIt() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            // This has to be served before the walk, because opening the journal syncs the article
            // content that now carries the added link.
            server.put("content/1111-0001.json", contentLinkingTo(UNSYNCED_ISSUE, UNSYNCED_ARTICLE, "An older stub trial"));
            ArticleDetailActivity article = ArticleWalk.openLatestIssueArticle(2);
            // The link's text is the article title given to contentLinkingTo.
            Activity viewInApp = tapViewInAppLink(article, "An older stub trial");
            // runServices gives the app 4 seconds and reports whether DeepLinkContentService was
            // started at all; the fetched abstract is checked next.
            assertTrue(runServices(4000));
            String shown = shadowOf((WebView) viewInApp.findViewById(R.id.activity_view_in_app_web_view)).getLastLoadedUrl();
            assertTrue(shown, shown.endsWith("/abstract/" + UNSYNCED_ARTICLE + "_abs/abs.html"));
            Host.screenshot(viewInApp, new File("target/view-in-app.png"));
            // The go-to button's text is the app's format string filled with the issue's date, Dec
            // 2025.
            assertTrue(Host.visibleTexts(viewInApp).toString(), Host.visibleTexts(viewInApp).contains(viewInApp.getString(R.string.title_go_to_view_with_title, "Dec 2025")));

            viewInApp.findViewById(R.id.activity_view_in_app_btn_go_to_view).performClick();
            // The go-to button asks for confirmation first, and continueInDialog accepts it.
            continueInDialog();
            // The three intents are expected as the article screen, the journal's home, then the
            // journal list; the article is the one the user ends on.
            Intent top = shadowOf(viewInApp).getNextStartedActivity();
            Intent journalHome = shadowOf(viewInApp).getNextStartedActivity();
            Intent multiJournalHome = shadowOf(viewInApp).getNextStartedActivity();
            assertEquals(ArticleDetailActivity.class.getName(), top.getComponent().getClassName());
            assertEquals(JournalHomeScreenActivity.class.getName(), journalHome.getComponent().getClassName());
            assertEquals(MultiJournalHomeScreenActivity.class.getName(), multiJournalHome.getComponent().getClassName());
            // No fourth screen is started.
            assertNull(shadowOf(viewInApp).getNextStartedActivity());

            // Starting the top intent must show the same fetched abstract, now in the article
            // screen.
            ArticleDetailActivity linked = (ArticleDetailActivity) Host.start(top);
            Host.run(4000);
            String page = ArticleWalk.shownUrl(linked, UNSYNCED_ARTICLE);
            assertTrue(page, page.endsWith("/abstract/" + UNSYNCED_ARTICLE + "_abs/abs.html"));

            // back walks the stack: the journal's home open on the article's issue (Explore, all issues, its contents), then the journal list
            Activity journal = Host.start(journalHome);
            Host.run(3000);
            assertTrue(Host.visibleTexts(journal).toString(), Host.visibleTexts(journal).containsAll(Arrays.asList("Dec 2025", "A year of stub research")));
            Host.screenshot(journal, new File("target/deep-link-issue.png"));
            Activity journals = Host.start(multiJournalHome);
            Host.run(2000);
            // The journal list shows both journals the stub server offers.
            assertEquals(2, ((RecyclerView) journals.findViewById(R.id.rvMultiJournal)).getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    /** Taps the article page's link with this text, and opens the screen it asks for. */
    static Activity tapViewInAppLink(ArticleDetailActivity article, String text) throws Exception {
        String page = ArticleWalk.shownUrl(article, OPEN_ACCESS_ARTICLE);
        Document html = Jsoup.parse(new File(Uri.parse(page).getPath()), "UTF-8");
        ArticleWalk.tapLink(article, OPEN_ACCESS_ARTICLE, page, html.select("a:contains(" + text + ")").attr("href"));
        Activity viewInApp = Host.startNext(article);
        assertEquals(ViewInAppViewActivity.class, viewInApp.getClass());
        return viewInApp;
    }

    /**
     * Checks that the latest dialog's positive button reads the app's continue text before
     * clicking it, so any other dialog fails the test. The idle after the click lets the
     * activities it triggers be started.
     */
    static void continueInDialog() {
        Host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_deeplink_navigate_continue),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /** Runs the app, and the content service it starts as the system would: an IntentService on its own worker. Was it started? */
    static boolean runServices(long millis) throws InterruptedException {
        boolean started = false;
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Host.idle();
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service.getComponent().getClassName().equals(DeepLinkContentService.class.getName())) {
                    Robolectric.buildIntentService(DeepLinkContentService.class, service).create().startCommand(0, 1);
                    started = true;
                }
            }
            Thread.sleep(50);
        }
        Host.idle();
        return started;
    }

    /** The journal's article content, the open-access article's page ending with a view-in-app link to the article. */
    static String contentLinkingTo(String issuePii, String articlePii, String title) throws Exception {
        String json;
        // Reads the stub content for journal 1111-0001 whole, as UTF-8.
        try (InputStream in = ContentServer.class.getResourceAsStream("/stubdata/content/1111-0001.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // String.replace inserts the new paragraph after every "in this issue.</p>", and leaves
        // the JSON unchanged if that text is absent. Each \\\" in the Java source becomes \" in
        // the JSON, which is a quote once the string is decoded. The &amp; entities keep the
        // query's ampersands valid in the HTML.
        return json.replace("in this issue.</p>", "in this issue.</p><p>See <a href=\\\"https://jsm.example.org/viewinapp?issn=11110001&amp;issuepii="
                + issuePii + "&amp;articlepii=" + articlePii + "\\\">" + title + "</a>.</p>");
    }
}
