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
import com.valronor.stmj.jat.newsstand.yajkd.usage.view.SingleJournalUsageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.Host;

/** Job 14: a journal's stored content in Explore > Usage, and its deletion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsageDeletionTest extends ServerPerTest {

    private static String shown(FragmentActivity journal, int id) {
        return ((TextView) onTop(journal, id)).getText().toString();
    }

    @Test
    public void deletingTheJournalsIssueContentDropsItsSizes() throws Exception {
        FragmentActivity journal = DownloadJobsTest.openFreeIssue();
        RecyclerView toc = onTop(journal, R.id.rvTocArticles);
        Host.clickItem(toc, 1);
        toc.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ibArticleDownload).performClick(); // the article alone
        Host.run(5000);
        assertEquals(DownloadConstants.DOWNLOADED, query("SELECT download_status FROM article WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));

        ExplorePagesTest.openExplore(journal);
        ExplorePagesTest.tapExploreButton(journal, journal.getString(R.string.explore_button_usage));
        Host.clickItem(onTop(journal, R.id.usage_journals_list), 0); // J Stub Med
        Host.run(1500);
        assertTrue(DownloadJobsTest.current(journal) instanceof SingleJournalUsageFragment);
        assertEquals("0.59 KB", shown(journal, R.id.label_overall_article_and_multimedia_data_size));
        assertEquals("0.59 KB", shown(journal, R.id.label_issues_article_and_multimedia_data_size));
        screenshot(journal, "usage-single-journal");

        onTop(journal, R.id.close_button_issues_articles_and_multimedia).performClick();
        Host.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(2000);
        assertTrue(Host.visibleTexts(journal).contains(journal.getString(R.string.issue_deleted_successfully)));
        assertEquals(journal.getString(R.string.ZERO_KB_STR), shown(journal, R.id.label_overall_article_and_multimedia_data_size));
        assertEquals(journal.getString(R.string.ZERO_KB_STR), shown(journal, R.id.label_issues_article_and_multimedia_data_size));
        assertEquals(0, query("SELECT download_status FROM article WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));
        assertEquals(0, query("SELECT unzipped_fulltext_article_size FROM file_size WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));
        assertFalse(fullTextStored(FREE_ISSUE_ARTICLE));
    }
}
