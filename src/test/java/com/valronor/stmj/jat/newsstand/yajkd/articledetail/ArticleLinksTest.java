/*
 * Checks where each kind of link in the open-access article's full text leads, with a local stub
 * content server running throughout. The test opens the article through ArticleWalk and waits for
 * its full text. It parses that page's HTML with Jsoup to find each link's href, then passes it to
 * the article web view's client as a tap would. Each tap must start one particular screen, and for
 * most of them the test starts that screen from the intent and checks what it loads or shows. The
 * server is stopped in a finally block, so it is stopped even when an assertion fails.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ArticleWalk.LOGIN_ARTICLE;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ArticleWalk.OPEN_ACCESS_ARTICLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.activities.LicensePopUpActivity;
import com.valronor.stmj.jat.newsstand.yajkd.api.AppURLs;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.ui.ViewInAppViewActivity;
import com.valronor.stmj.jat.newsstand.yajkd.referencelinking.ReferenceLinkViewActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.host.ContentServer;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ArticleLinksTest {

    @Test
    public void referenceCrossrefCrossmarkViewInAppAndLicenceLinksOpenTheirScreens() throws Exception {
        // The server has to be up before the walk starts, because the app fetches the issue and
        // the article's files while the article is being opened.
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            // Position 2 of the latest-issue list is OPEN_ACCESS_ARTICLE; position 1 is the login
            // article.
            ArticleDetailActivity article = ArticleWalk.openLatestIssueArticle(2);
            // The full text arrives after the screen opens, so this polls for up to 20 seconds.
            // runUntil returns quietly on timeout, and the assertions below then fail instead.
            ArticleWalk.runUntil(20_000, () -> ArticleWalk.showsFullText(article, OPEN_ACCESS_ARTICLE));
            // This is the page URL noted by PageNotingWebView, not a script the app loaded after
            // it, so its path is a file on disk that Jsoup can read.
            String page = ArticleWalk.shownUrl(article, OPEN_ACCESS_ARTICLE);
            Document html = Jsoup.parse(new File(Uri.parse(page).getPath()), "UTF-8");

            // a:contains matches links whose text contains the phrase. attr returns the href of
            // the first match, or an empty string when nothing matches.
            Intent reference = tapReferenceLink(article, page, html.select("a:contains(Full text)").attr("href"));
            // For a full-text reference, the link the screen receives carries the href's address
            // unchanged.
            assertEquals("https://jsm.example.org/papers/stub-therapy", link(article, reference).getReferenceLinkUrl());

            // Crossref: the page of the cited article, found by its DOI
            Intent crossref = tapReferenceLink(article, page, html.select("a:contains(Crossref)").attr("href"));
            // The Crossref screen's title comes from the app's string resources, so the expected
            // value is read from there too.
            assertEquals(article.getString(R.string.title_reference_linking_cross_ref), link(article, crossref).getTitle());
            // loadedPage asks the stub server for the web view's URL with the app's headers, and
            // returns the HTML the cited article's page would show.
            Document cited = Jsoup.parse(loadedPage(crossref));
            assertEquals("Stub therapy in adults", cited.select("h1").text());
            assertTrue(cited.text().contains("A. Stub, B. Root Journal of Stub Medicine, Volume 12, Issue 11"));

            // Crossmark: the record of this article
            Intent crossmark = tapReferenceLink(article, page, html.select("a:contains(Check for updates)").attr("href"));
            // The expected address is the local server's crossmark path, then the journal's number
            // as the app's paths write it, then the article id built with Uri.encode.
            assertEquals("http://localhost:" + Host.serverPort() + "/crossmark/11110001/" + Uri.encode(OPEN_ACCESS_ARTICLE),
                    link(article, crossmark).getReferenceLinkUrl());
            Document record = Jsoup.parse(loadedPage(crossmark));
            assertEquals("Open questions in stub medicine", record.select("h1").text());
            // The first argument prints the record's whole text when the check fails.
            assertTrue(record.text(), record.text().contains("DOI: 10.9999/" + OPEN_ACCESS_ARTICLE + " Journal of Stub Medicine Published: 2026-11-01"));

            // the address the app gives the page's reference script for this article
            String references = AppURLs.getCrossReferenceUrl(article, "11110001", OPEN_ACCESS_ARTICLE);
            try (InputStream in = new URL(references).openStream()) {
                assertEquals("Open questions in stub medicine", Jsoup.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).select("h1").text());
            }

            // The return value of tapLink is not checked here; the started intent is what shows
            // that the app handled the tap.
            ArticleWalk.tapLink(article, OPEN_ACCESS_ARTICLE, page, html.select("a:contains(Stub therapy in adults)").attr("href"));
            // getNextStartedActivity removes the intent it returns, so each tap's intent is used
            // up before the next tap.
            Intent viewInApp = shadowOf(article).getNextStartedActivity();
            assertEquals(ViewInAppViewActivity.class.getName(), viewInApp.getComponent().getClassName());
            Activity linked = Host.start(viewInApp);
            Host.run(1000);
            String linkedUrl = shadowOf((WebView) linked.findViewById(R.id.activity_view_in_app_web_view)).getLastLoadedUrl();
            // The view-in-app link points at the login article, so the screen loads that article's
            // abstract.
            assertTrue(linkedUrl, linkedUrl.endsWith("/abstract/" + LOGIN_ARTICLE + "_abs/abs.html"));

            ArticleWalk.tapLink(article, OPEN_ACCESS_ARTICLE, page, html.select("a:contains(CC BY 4.0)").attr("href"));
            Intent licence = shadowOf(article).getNextStartedActivity();
            assertEquals(LicensePopUpActivity.class.getName(), licence.getComponent().getClassName());
            Activity licencePopUp = Host.start(licence);
            Host.run(1000);
            assertTrue(Host.visibleTexts(licencePopUp).contains("CC-BY-4.0")); // the link's last segment, the licence's stored name
            // The licence text reaches the popup's web view through loadDataWithBaseURL, not as a
            // URL.
            assertEquals("<p>Creative Commons Attribution 4.0 International.</p>",
                    shadowOf((WebView) licencePopUp.findViewById(R.id.f_webview)).getLastLoadDataWithBaseURL().data);
        } finally {
            server.stop();
        }
    }

    /**
     * Requires the app to report the tap as handled, and requires the next started screen to be
     * the reference link screen. Returns that intent so the caller can read its link or start the
     * screen.
     */
    private static Intent tapReferenceLink(ArticleDetailActivity article, String page, String href) {
        assertTrue(ArticleWalk.tapLink(article, OPEN_ACCESS_ARTICLE, page, href));
        Intent next = shadowOf(article).getNextStartedActivity();
        assertEquals(ReferenceLinkViewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static ReferenceLink link(ArticleDetailActivity article, Intent intent) {
        // The ReferenceLink travels as a Serializable extra under a key taken from string
        // resources. A different key gives null, and the callers' next call then fails.
        return (ReferenceLink) intent.getSerializableExtra(article.getString(R.string.EXTRA_REFERENCE_LINK));
    }

    /** Starts the reference screen from the app's intent; what the server answers for the page its web view loads, with the headers it sends. */
    private static String loadedPage(Intent intent) throws Exception {
        Activity screen = Host.start(intent);
        // Gives the screen half a second to load its web view.
        Host.run(500);
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.activity_reference_link_view_webview));
        HttpURLConnection request = (HttpURLConnection) new URL(web.getLastLoadedUrl()).openConnection();
        // Copies the headers the app gave with the URL, so the stub server receives the request
        // the web view would have made.
        web.getLastAdditionalHttpHeaders().forEach(request::setRequestProperty);
        // Only a 200 answer passes; any other status fails the test before the body is read.
        assertEquals(200, request.getResponseCode());
        try (InputStream in = request.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            // The screen is finished in finally, so each call leaves no reference screen running,
            // even when reading fails.
            screen.finish();
        }
    }
}
