/*
 * Tests the journal's Usage screen and its deletions: an issue article downloaded from the table
 * of contents, and an article in press downloaded under an IP entitlement. Each test downloads one
 * article, opens Explore > Usage > J Stub Med, checks the sizes shown, confirms one deletion, and
 * then checks that the flags, sizes and files are back to zero. The shown and confirmDeletion
 * helpers are also used by MediaDeletionTest.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download;

import static com.valronor.stmj.jat.newsstand.yajkd.download.DownloadJobsTest.FREE_ISSUE_ARTICLE;
import static com.valronor.stmj.jat.newsstand.yajkd.download.DownloadJobsTest.fullTextStored;
import static com.valronor.stmj.jat.newsstand.yajkd.download.DownloadJobsTest.onTop;
import static com.valronor.stmj.jat.newsstand.yajkd.download.DownloadJobsTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.explore.ExplorePagesTest;
import com.valronor.stmj.jat.newsstand.yajkd.explore.ServerPerTest;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.yajkd.usage.view.SingleJournalUsageFragment;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.Host;

/**
 * A journal's stored content in Explore > Usage, and its deletion: the articles in press, then an issue's. The
 * IP entitlement is asked at the app's first start, so the articles in press come first, on the fresh database.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsageDeletionTest extends ServerPerTest {

    /**
     * The article in press that the IP-entitled test downloads and deletes.
     */
    private static final String AIP_ARTICLE = "S1111-0001(26)00120-9";

    /**
     * Reads a label from the top screen. The view must be a TextView, or the cast throws
     * ClassCastException.
     */
    static String shown(FragmentActivity journal, int id) {
        return ((TextView) onTop(journal, id)).getText().toString();
    }

    /** Downloads the article at the position of the list, then opens Explore > Usage > J Stub Med. */
    private static void downloadThenOpenUsage(FragmentActivity journal, int list, int position) throws Exception {
        RecyclerView articles = onTop(journal, list);
        Host.clickItem(articles, position);
        // The download button inside the row at that position, tapped after the row has been
        // brought into view.
        articles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ibArticleDownload).performClick();
        Host.run(5000);

        ExplorePagesTest.openExplore(journal);
        ExplorePagesTest.tapExploreButton(journal, journal.getString(R.string.explore_button_usage));
        Host.clickItem(onTop(journal, R.id.usage_journals_list), 0);
        Host.run(1500);
        // Checks that the top screen is the single journal's Usage screen before the caller reads
        // its labels.
        assertTrue(DownloadJobsTest.current(journal) instanceof SingleJournalUsageFragment);
    }

    /**
     * Taps a delete button, checks the confirmation message, confirms, and waits for the success
     * text. The same confirmation string is expected for the issues, the articles in press, and
     * the multimedia.
     */
    static void confirmDeletion(FragmentActivity journal, int deleteButton) throws InterruptedException {
        onTop(journal, deleteButton).performClick();
        Host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(journal.getString(R.string.alert_delete_overall_articles_and_multimedia),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming is what triggers the deletion, and the wait gives it time to finish before
        // the success text is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(2000);
        assertTrue(Host.visibleTexts(journal).contains(journal.getString(R.string.issue_deleted_successfully)));
    }

    @Test
    public void deletingTheJournalsIssueContentDropsItsSizes() throws Exception {
        FragmentActivity journal = DownloadJobsTest.openFreeIssue();
        downloadThenOpenUsage(journal, R.id.rvTocArticles, 1); // the issue's article alone
        assertEquals(DownloadConstants.DOWNLOADED, query("SELECT download_status FROM article WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));
        // With one article stored, the overall total and the issues' total both show its 0.59 KB.
        assertEquals("0.59 KB", shown(journal, R.id.label_overall_article_and_multimedia_data_size));
        assertEquals("0.59 KB", shown(journal, R.id.label_issues_article_and_multimedia_data_size));
        screenshot(journal, "usage-single-journal");

        // Deletes the issues' articles together with their multimedia. The checks after this
        // expect the overall total to fall to zero as well.
        confirmDeletion(journal, R.id.close_button_issues_articles_and_multimedia);
        assertEquals(journal.getString(R.string.ZERO_KB_STR), shown(journal, R.id.label_overall_article_and_multimedia_data_size));
        assertEquals(journal.getString(R.string.ZERO_KB_STR), shown(journal, R.id.label_issues_article_and_multimedia_data_size));
        assertEquals(0, query("SELECT download_status FROM article WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));
        assertEquals(0, query("SELECT unzipped_fulltext_article_size FROM file_size WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));
        assertFalse(fullTextStored(FREE_ISSUE_ARTICLE));
    }

    @Test
    public void anArticleInPressDownloadedByIpAccessIsDeletedWithTheAipContent() throws Exception {
        // The class sorts tests by name, and "an..." runs before "deleting...", so this test
        // starts on the fresh database, as the class comment requires.
        server.recogniseIp("Stub University", "1111-0001"); // the test's own call: the institution's network is entitled
        try {
            FragmentActivity journal = DownloadJobsTest.openJournal();
            journal.findViewById(R.id.fragment_aip_tv_view_all).performClick();
            Host.run(2500);
            // Position 0 of the articles-in-press list is the entitled article queried as
            // AIP_ARTICLE below.
            downloadThenOpenUsage(journal, R.id.fragment_aip_recycler_view, 0);
            assertEquals(DownloadConstants.DOWNLOADED, query("SELECT download_status FROM article WHERE article_info_id = ?", AIP_ARTICLE));
            assertTrue(fullTextStored(AIP_ARTICLE));
            assertEquals("0.59 KB", shown(journal, R.id.label_aip_article_and_multimedia_data_size));

            confirmDeletion(journal, R.id.close_button_aip_articles_and_multimedia);
            assertEquals(journal.getString(R.string.ZERO_KB_STR), shown(journal, R.id.label_aip_article_and_multimedia_data_size));
            assertEquals(0, query("SELECT download_status FROM article WHERE article_info_id = ?", AIP_ARTICLE));
            assertEquals(0, query("SELECT unzipped_fulltext_article_size FROM file_size WHERE article_info_id = ?", AIP_ARTICLE));
            assertFalse(fullTextStored(AIP_ARTICLE));
        } finally {
            // The finally block makes the flush run even when an assertion above fails.
            IPAuthManager.getInstance().flushAuthenticatedData(); // the app's singleton outlives this test
        }
    }
}
