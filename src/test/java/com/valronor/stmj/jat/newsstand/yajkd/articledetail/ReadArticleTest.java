/*
 * Walks one reading session through the latest issue's two articles. It starts on the login-only
 * abstract, swipes to the open-access full text, then uses the bottom navigation's outline, font
 * size, bookmark, share, citation and PDF items, and finally swipes back. Each step is checked
 * against the app's own state: the file the web view shows, the last URL or script given to it,
 * the shared preference, the article table row, and the started intents. The steps build on one
 * another, so their order matters. The font size set on the second article is read after returning
 * to the first, and the PDF step stops and restarts the server.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ArticleWalk.LOGIN_ARTICLE;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ArticleWalk.OPEN_ACCESS_ARTICLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubs.host.ContentServer;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ReadArticleTest {

    @Test
    public void abstractWithLoginPromptThenSwipeToTheOpenAccessFullTextWithOutlineFontSizeAndBookmark() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            // Position 1 opens LOGIN_ARTICLE, whose abstract is shown first.
            ArticleDetailActivity article = ArticleWalk.openLatestIssueArticle(1);

            // needs login: the abstract the server zipped, and its link asks for a login
            String abstractUrl = ArticleWalk.shownUrl(article, LOGIN_ARTICLE);
            assertTrue(abstractUrl, abstractUrl.endsWith("/abstract/" + LOGIN_ARTICLE + "_abs/abs.html"));
            Document abs = Jsoup.parse(new File(Uri.parse(abstractUrl).getPath()), "UTF-8");
            assertTrue(abs.text().contains("We treated 120 adults"));
            // The abstract has no headings whose id starts with sec-, unlike the full text checked
            // below.
            assertTrue(abs.select("h2[id^=sec-]").isEmpty());
            // The abstract's last link is the one that asks for a login, and the app must report
            // the tap as handled.
            assertTrue(ArticleWalk.tapLink(article, LOGIN_ARTICLE, abstractUrl, abs.select("a").last().attr("href")));
            // Idling lets the login dialog be shown before it is read.
            Host.idle();
            Dialog login = ShadowDialog.getLatestDialog();
            assertTrue(login.isShowing());
            // The login dialog is recognised by its existing-member button.
            assertNotNull(login.findViewById(R.id.d_iao_button_existing_member));
            // The dialog is closed before the swipe, so it does not stay over the article.
            login.dismiss();

            // swipe to the next article: open access, so its full text is downloaded and shown
            article.findViewById(R.id.ivArticleSwipeRight).performClick();
            // The full text downloads after the swipe, so this polls for up to 20 seconds.
            ArticleWalk.runUntil(20_000, () -> ArticleWalk.showsFullText(article, OPEN_ACCESS_ARTICLE));
            // "2 of 2" is the article's position shown in the issue.
            assertTrue(Host.visibleTexts(article).contains("2 of 2"));
            String fullTextUrl = ArticleWalk.shownUrl(article, OPEN_ACCESS_ARTICLE);
            assertTrue(fullTextUrl, fullTextUrl.endsWith("/fulltext/" + OPEN_ACCESS_ARTICLE + "/fulltext.html"));
            Document full = Jsoup.parse(new File(Uri.parse(fullTextUrl).getPath()), "UTF-8");
            assertEquals("Background", full.getElementById("sec-background").text());

            // the outline lists the headings and jumps to one
            ArticleWalk.tapBottomNav(article, 4);
            RecyclerView outline = article.findViewById(R.id.rvArticleOutline);
            // The adapter can still be null while the outline loads, so it is checked before its
            // count.
            ArticleWalk.runUntil(10_000, () -> outline.getAdapter() != null && outline.getAdapter().getItemCount() == 3);
            assertEquals(3, outline.getAdapter().getItemCount());
            Host.run(2500);
            Host.clickItem(outline, 1);
            // The jump is a script given to the web view that names the heading's id; entry 1 is
            // the heading with id sec-questions.
            assertTrue(ArticleWalk.lastLoaded(article, OPEN_ACCESS_ARTICLE).contains("getElementById(\"sec-questions\")"));

            // font size: applied to the page and kept for the next article
            ArticleWalk.tapBottomNav(article, 1);
            SeekBar fontSize = article.findViewById(R.id.seekBarArticleFontSize);
            // Progress 3 must both reach the page as zoomIn(3) and be stored as zoom level 3.
            fontSize.setProgress(3);
            assertEquals("javascript:zoomIn(3);", ArticleWalk.lastLoaded(article, OPEN_ACCESS_ARTICLE));
            assertEquals(3, JBSMSharedPreference.INSTANCE.getZoomLevel(article));

            // bookmark
            ArticleWalk.tapBottomNav(article, 6);
            Host.run(500);
            // Reads the article's is_bookmarked flag from the app's article table, where 1 means
            // bookmarked. try-with-resources closes the cursor.
            try (Cursor c = article.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, new String[]{"is_bookmarked"},
                    "article_info_id=?", new String[]{OPEN_ACCESS_ARTICLE}, null)) {
                assertTrue(c.moveToFirst());
                assertEquals(1, c.getInt(0));
            }

            // share and citation
            ArticleWalk.tapBottomNav(article, 2);
            // Sharing starts a chooser whose wrapped intent carries the subject line.
            Intent share = shadowOf(article).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, share.getAction());
            assertEquals("Article from J Stub Med",
                    ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
            ArticleWalk.tapBottomNav(article, 3);
            assertEquals("C. Leaf. Open questions in stub medicine.",
                    ((TextView) article.findViewById(R.id.tvArticleCitationContent)).getText().toString().trim());

            // PDF: offline its download fails with the error; online it is downloaded from the server, then opened
            server.stop();
            downloadPdf(article);
            assertNull(shadowOf(article).getNextStartedActivity());
            assertTrue(Host.visibleTexts(article).stream().anyMatch(t -> t.endsWith(article.getString(R.string.error_went_wrong))));
            // A new server is started on the same port and assigned to server, so the finally
            // block stops this new one.
            server = ContentServer.start(Host.serverPort());
            downloadPdf(article);
            Intent open = shadowOf(article).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, open.getAction());
            Intent view = open.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("application/pdf", view.getType());
            // This is where the app stores the PDF, under the folder named with the journal's
            // number.
            File pdf = new File(article.getExternalCacheDir().getParentFile(),
                    "Android/data/" + article.getPackageName() + "/.11110001/pdf/" + OPEN_ACCESS_ARTICLE + "_pdf/article.pdf");
            // The file must begin with the %PDF- signature that PDF files start with.
            assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-"));

            // back to the first article: the font size chosen is kept
            article.findViewById(R.id.ivArticleSwipeLeft).performClick();
            Host.run(2000);
            ArticleWalk.tapBottomNav(article, 1);
            assertEquals(3, fontSize.getProgress());
        } finally {
            server.stop();
        }
    }

    /** PDF in the bottom navigation, View PDF in its sheet, and Download in the dialog it asks with. */
    private static void downloadPdf(ArticleDetailActivity article) throws InterruptedException {
        // Each call opens the PDF item, taps View PDF, and confirms the download with the dialog's
        // positive button.
        ArticleWalk.tapBottomNav(article, 0);
        article.findViewById(R.id.btnArticleViewPdf).performClick();
        Host.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app opens the PDF a second after its download
    }
}
