/*
 * Drives a full issue download from the free issue's table of contents, then reads the article
 * offline and checks its size in Explore > Usage. It also holds the static helpers the other
 * download tests import: navigation to the journal and the free issue, lookup of the top
 * fragment's views, single-value database queries, and a file search for unpacked full texts.
 * Navigation helpers start from the app's first run and wait with Host.run between steps so each
 * screen can load before its views are read.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailFragment;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.explore.ExplorePagesTest;
import com.valronor.stmj.jat.newsstand.yajkd.explore.ServerPerTest;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.yajkd.splash.view.SplashActivity;
import com.valronor.stmj.jat.newsstand.yajkd.usage.view.IssuesUsageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import stubs.host.ContentServer;
import stubs.host.Host;

/** Downloads through the app's download manager, from the free issue's table of contents; read offline, listed in Usage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadJobsTest extends ServerPerTest {

    /**
     * The article that every free-issue test downloads, queries and looks for on disk.
     */
    static final String FREE_ISSUE_ARTICLE = "S1111-0001(26)00091-5";

    /** From the first run to the table of contents of the journal's free issue (All issues, 2026, the second issue). */
    static FragmentActivity openFreeIssue() throws Exception {
        FragmentActivity journal = openJournal();
        journal.findViewById(R.id.tvAllIssuesViewAll).performClick();
        Host.run(2500);
        RecyclerView years = journal.findViewById(R.id.fragment_all_issues_rv_year_issues_list);
        // Position 0 of the years list is the first year group, and the issue grid nested in its
        // row is a separate RecyclerView.
        RecyclerView issues2026 = years.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item_all_issues_year_rv_issues);
        // Scrolling first makes sure the second issue has a bound view holder, because
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        issues2026.scrollToPosition(1);
        Host.clickItem(issues2026, 1);
        issues2026.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_issue_item_row).performClick();
        Host.run(3000);
        // The fragment list is the failure message, so a wrong screen shows what was on the stack.
        assertTrue(journal.getSupportFragmentManager().getFragments().toString(), current(journal) instanceof TocFragment);
        return journal;
    }

    /** From the first run to the first journal's home (J Stub Med, its Journal tab). */
    static FragmentActivity openJournal() throws Exception {
        FragmentActivity home = (FragmentActivity) Host.launchToHome();
        Host.run(1000);
        // The first journal in the multi-journal list opens in a new activity, which startNext
        // picks up from home.
        Host.clickItem(home.findViewById(R.id.rvMultiJournal), 0);
        FragmentActivity journal = (FragmentActivity) Host.startNext(home);
        Host.run(4000);
        return journal;
    }

    /**
     * Takes the last fragment the support manager lists as the one on top. An activity with no
     * fragments makes get(size - 1) throw IndexOutOfBoundsException.
     */
    static Fragment current(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** A view of the screen on top (the journal's earlier screens hold views with the same ids). */
    static <T extends View> T onTop(FragmentActivity activity, int id) {
        // Searches only the top fragment's view, so getView() must not be null, meaning the
        // fragment must be created and attached.
        return current(activity).getView().findViewById(id);
    }

    /**
     * Binds pii as the only argument, so the SQL must hold exactly one placeholder. It reads
     * column 0 of the first row and returns -1 when there is no row. try-with-resources closes the
     * cursor on every path.
     */
    static long query(String sql, String pii) {
        try (Cursor c = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery(sql, new String[]{pii})) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** The article's unpacked full text in the app's download folder, if there. */
    static boolean fullTextStored(String pii) {
        // The match needs "fulltext" followed by the pii at the end of a path, for example
        // ".../fulltext/S1111-0001(26)00091-5", anywhere under external storage.
        return find(Environment.getExternalStorageDirectory(), "fulltext" + File.separator + pii);
    }

    /**
     * A depth-first search that returns on the first path ending in the given text.
     */
    private static boolean find(File dir, String ending) {
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file or a directory that cannot be read, which stops
        // the recursion there.
        if (files == null) return false;
        for (File f : files) {
            if (f.getPath().endsWith(ending) || find(f, ending)) return true;
        }
        return false;
    }

    @Test
    public void anIssueDownloadedFromItsTableOfContentsIsListedInUsage() throws Exception {
        FragmentActivity journal = openFreeIssue();
        assertTrue(Host.visibleTexts(journal).contains("0 of 1 articles downloaded"));
        // a push announced this issue (what saves it on a push is not in this app): its download's end posts the notification
        journal.getSharedPreferences("JBSM_SHARED_PREF", 0).edit().putString("push_msg", "Issue 10 is out")
                .putString("pushed_issue_pii", "S1111-0001(26)X0010-9").apply();

        // The issue-level download button of the table of contents, found on the top screen.
        onTop(journal, R.id.layout_download_action_view_iv_download).performClick();
        Host.run(6000);
        // Only the first posted notification is read, so it must be the one this download posted.
        Notification posted = shadowOf(journal.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Issue 10 is out", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        List<String> texts = Host.visibleTexts(journal);
        assertTrue(texts.toString(), texts.contains("All 1 articles downloaded"));
        // The 600 bytes of unpacked full text shown in kilobytes: 600 / 1024 ≈ 0.586, rounded to
        // 0.59 KB.
        assertTrue(texts.contains("Size: 0.59 KB"));
        assertEquals(DownloadConstants.DOWNLOADED, query("SELECT download_status FROM article WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));
        assertEquals(600, query("SELECT unzipped_fulltext_article_size FROM file_size WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));
        // A finished download leaves no entry in the sequential queue.
        assertEquals(0, query("SELECT count(*) FROM sequential_download WHERE article_info_id = ?", FREE_ISSUE_ARTICLE));
        assertTrue(fullTextStored(FREE_ISSUE_ARTICLE));

        server.stop(); // the downloaded article opens from its files, the server gone
        RecyclerView toc = onTop(journal, R.id.rvTocArticles);
        Host.clickItem(toc, 1);
        toc.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlArticleMainView).performClick();
        Host.run(1000);
        ArticleDetailActivity article = (ArticleDetailActivity) Host.startNext(journal);
        String shown = null;
        // Polls for 4 seconds in 20 ms steps and keeps the last URL that is not a javascript:
        // call, since script calls made through the web view would otherwise hide the page that
        // was loaded.
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            Host.idle();
            String url = shadowOf(((ArticleDetailFragment) current(article)).webViewArticleDetail).getLastLoadedUrl();
            if (url != null && !url.startsWith("javascript:")) shown = url;
        }
        assertTrue(shown, shown.endsWith("/fulltext/" + FREE_ISSUE_ARTICLE + "/fulltext.html"));
        // A new server on the same port, so the Explore and Usage steps below can load again.
        server = ContentServer.start(Host.serverPort());

        ExplorePagesTest.openExplore(journal);
        ExplorePagesTest.tapExploreButton(journal, journal.getString(R.string.explore_button_usage));
        texts = Host.visibleTexts(journal);
        // Each journal's size is the visible text right after its name. The second journal
        // downloaded nothing, so it shows 0.00 KB.
        assertEquals("0.59 KB", texts.get(texts.indexOf("J Stub Med") + 1));
        assertEquals("0.00 KB", texts.get(texts.indexOf("Stub Surg Rep") + 1));
        Host.clickItem(onTop(journal, R.id.usage_journals_list), 0);
        Host.run(1500);
        onTop(journal, R.id.individual_issues).performClick();
        Host.run(1500);
        assertTrue(current(journal) instanceof IssuesUsageFragment);
        texts = Host.visibleTexts(journal);
        // The issue list shows the same 0.59 KB on the row after the issue's label.
        assertEquals("0.59 KB", texts.get(texts.indexOf("Oct 2026 (Regular issue)") + 1));
        screenshot(journal, "usage-issues");
    }
}
