/*
 * Tests three download paths that all start from the free issue's table of contents: a server that
 * answers every download with an error, an issue download held open and cancelled from the
 * download manager screen, and the supplement bundle of a free article. The first two finish by
 * checking that the article left no row flags, sizes, queued entries or unpacked files. They use
 * the helpers shared from DownloadJobsTest. Because the class sorts its tests by name, the failure
 * test starts with "f" and runs first, ahead of the "i" and "t" tests.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download;

import static com.valronor.stmj.jat.newsstand.yajkd.download.DownloadJobsTest.FREE_ISSUE_ARTICLE;
import static com.valronor.stmj.jat.newsstand.yajkd.download.DownloadJobsTest.fullTextStored;
import static com.valronor.stmj.jat.newsstand.yajkd.download.DownloadJobsTest.onTop;
import static com.valronor.stmj.jat.newsstand.yajkd.download.DownloadJobsTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.SupplementsTest;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.download.view.ContentDownloadActivity;
import com.valronor.stmj.jat.newsstand.yajkd.download.view.DownloadArticlesFragment;
import com.valronor.stmj.jat.newsstand.yajkd.explore.ServerPerTest;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubs.host.Host;

/**
 * The downloads' branches: downloads the server fails, and a download cancelled from the download manager. Each leaves the
 * issue not downloaded; the failures run first, on the fresh database, before any abstract is stored. Then the
 * supplement of the free issue's article (not open access), which needs no login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DownloadBranchesTest extends ServerPerTest {

    /**
     * Runs after every test, even one that failed before reaching its own countDown. A latch of
     * count 1 reaches zero on its first countDown, so any thread still waiting on it is released
     * and the next test never starts with a download left hanging.
     */
    @After
    public void releaseDownloads() {
        if (server.downloadsHeld != null) server.downloadsHeld.countDown();
    }

    /**
     * Each query returns -1 when no row matches, so these zeros also require the article and
     * file_size rows to exist. The flags must be reset, the sizes zero, no sequential_download
     * entry may remain, and no unpacked full text may be on disk.
     */
    private static void assertNothingStored() {
        assertEquals(0, query("SELECT download_status FROM article WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));
        assertEquals(0, query("SELECT unzipped_fulltext_article_size FROM file_size WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));
        assertEquals(0, query("SELECT count(*) FROM sequential_download WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));
        assertFalse(fullTextStored(FREE_ISSUE_ARTICLE));
    }

    @Test
    public void issueDownloadInFlightIsCountedListedAndCancelledFromTheDownloadManager() throws Exception {
        FragmentActivity journal = DownloadJobsTest.openFreeIssue();
        // A fresh latch with count 1, set before the click, keeps the issue download open so it
        // can be counted and cancelled while still in flight.
        server.downloadsHeld = new CountDownLatch(1);
        onTop(journal, R.id.layout_download_action_view_iv_download).performClick();
        Host.run(1500);
        assertTrue(Host.visibleTexts(journal).contains("Downloading 0 of 1 articles"));

        // The menu is rebuilt here because its download badge only reads the current count when
        // the menu is drawn again.
        journal.invalidateOptionsMenu();
        Host.run(500);
        assertEquals("1", ((TextView) journal.findViewById(R.id.layout_menu_download_tv_download_count)).getText().toString());
        journal.findViewById(R.id.action_menu_download_section).performClick();
        Activity downloads = Host.startNext(journal);
        Host.run(1500);
        assertTrue(downloads instanceof ContentDownloadActivity);
        List<String> texts = Host.visibleTexts(downloads);
        assertTrue(texts.toString(), texts.contains("Oct 2026 Volume 12, Issue 10"));
        assertTrue(texts.contains("0 of 1 articles"));
        screenshot(downloads, "downloads-in-flight");

        RecyclerView list = downloads.findViewById(R.id.fragment_downloads_recycler_view);
        // Position 0 is the in-flight issue's card, and tapping it opens that issue's article
        // list.
        Host.clickItem(list, 0); // the issue's articles
        Host.run(1000);
        assertTrue(DownloadJobsTest.current((FragmentActivity) downloads) instanceof DownloadArticlesFragment);
        assertTrue(Host.visibleTexts(downloads).contains("A year of stubs"));
        downloads.onBackPressed();
        Host.run(500);
        // The cancel button is taken from the card's view holder after going back, because going
        // back rebuilds the list that was shown before the article list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item_download_card_ib_cancel).performClick();
        Host.idle();
        AlertDialog cancel = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(downloads.getString(R.string.text_message_cancel_issue),
                ((TextView) cancel.findViewById(android.R.id.message)).getText().toString());
        cancel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(1000);
        // The held download is released only after the cancel has been confirmed. The checks below
        // then show that a request finishing after the cancel still stores nothing and leaves the
        // list empty.
        server.downloadsHeld.countDown();
        Host.run(3000);
        assertTrue(Host.visibleTexts(downloads).contains(downloads.getString(R.string.text_no_downloads_available)));
        assertNothingStored();
        // The issue row's own download status must also drop to 0, not just the article's.
        assertEquals(0, query("SELECT download_status FROM issue WHERE issue_pii = ?", "S1111-0001(26)X0010-9"));
    }

    @Test
    public void failedDownloadsOfAnAbstractAndAnArticleRecordNothing() throws Exception {
        server.downloadsFailWith = 500; // from the start: the abstracts fetched for the journal's home fail too
        FragmentActivity journal = DownloadJobsTest.openFreeIssue();
        // The abstract zip is fetched while the journal's home loads, which is why the failure
        // status has to be set before openFreeIssue.
        assertTrue(server.failedDownloads.contains(FREE_ISSUE_ARTICLE + "_abs.zip"));
        assertEquals(0, query("SELECT is_article_abstract_downloaded FROM article WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));

        RecyclerView toc = onTop(journal, R.id.rvTocArticles);
        Host.clickItem(toc, 1);
        // The row at position 1 is the article that the checks below query as FREE_ISSUE_ARTICLE,
        // and its own download button starts a single-article download.
        toc.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ibArticleDownload).performClick();
        Host.run(5000);
        assertTrue(server.failedDownloads.contains(FREE_ISSUE_ARTICLE + ".zip"));
        assertNothingStored();
        List<String> texts = Host.visibleTexts(journal);
        // The table of contents still reads 0 of 1 after the failure rather than showing a partial
        // count.
        assertTrue(texts.toString(), texts.contains("0 of 1 articles downloaded"));
    }

    @Test
    public void theSupplementOfAFreeIssuesArticleDownloadsWithoutALogin() throws Exception {
        FragmentActivity journal = DownloadJobsTest.openFreeIssue();
        RecyclerView toc = onTop(journal, R.id.rvTocArticles);
        Host.clickItem(toc, 1);
        toc.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlArticleMainView).performClick();
        Host.run(1000);
        // Opening the article downloads its full text, which the assertion after the 6000 ms wait
        // confirms.
        ArticleDetailActivity article = (ArticleDetailActivity) Host.startNext(journal);
        Host.run(6000);
        assertTrue(fullTextStored(FREE_ISSUE_ARTICLE));

        // other files: the app offers the supplement bundle (not the sign-in), downloads it and lists its file
        SupplementsTest.openKind(article, 0);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // Only the supplement's download dialog has this OK button, so a null lookup shows the
        // sign-in dialog appeared instead.
        assertNotNull("the supplement's download dialog, not the sign-in one", offer.findViewById(R.id.d_da_button_ok));
        offer.findViewById(R.id.d_da_button_ok).performClick();
        Host.run(4000);
        // The unpacked bundle measures 34 bytes. The list below shows it as 34 / 1024 ≈ 0.033,
        // rounded to two places as 0.03 KB.
        assertEquals(34, query("SELECT unzipped_supplement_size FROM file_size WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));
        Activity other = SupplementsTest.openKind(article, 0);
        // The second openKind call returns the screen that lists the downloaded bundle, and its
        // visible texts must match this list exactly and in order.
        assertEquals(Arrays.asList("Other files", "mmc1.txt", "A. Stub", "File size: 0.03 KB"), Host.visibleTexts(other));
    }
}
