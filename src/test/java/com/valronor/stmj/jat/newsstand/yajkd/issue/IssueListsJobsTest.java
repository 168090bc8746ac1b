/*
 * Checks the four lists reached from a journal's home: the latest issue's table of contents, all
 * issues grouped by year, articles in press and most read. Before each test the first journal is
 * launched into the journal field; each test then taps the list's view-all control through open,
 * which also asserts the top fragment's class. Checks read visible texts, adapter counts and bound
 * view holders, and the article checks go on to the app's database or to the intent that starts
 * ArticleDetailActivity. Positions are bound with Host.clickItem before their view holders are
 * read.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.view.ArticleInPressFragment;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.explore.ServerPerTest;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.view.AllIssuesFragment;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.view.MostReadFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubs.host.Host;

/** Jobs 5 to 8: an issue's table of contents, all issues, articles in press and most read, from the journal's home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures: the lists' headers are laid out as on a phone
public class IssueListsJobsTest extends ServerPerTest {

    /**
     * The journal home of the current test, set anew before each one; typed as FragmentActivity so
     * the support fragment manager is reachable.
     */
    private FragmentActivity journal;

    /**
     * Runs after ServerPerTest.startServer, so the launch finds the server already up.
     */
    @Before
    public void openTheFirstJournal() throws Exception {
        journal = (FragmentActivity) Host.launchToJournal(0);
    }

    @Test
    public void theLatestIssuesTableOfContentsGroupsItsSectionsAndBookmarksAnArticle() throws Exception {
        open(R.id.fragment_latest_issue_preview_tv_view_all, TocFragment.class);
        RecyclerView toc = journal.findViewById(R.id.rvTocArticles);
        List<String> texts = Host.visibleTexts(journal);

        assertTrue(texts.contains("Volume 12, Issue 11"));
        assertTrue(texts.contains("Nov 2026"));
        assertTrue(texts.contains("Articles: 2"));
        assertEquals(4, toc.getAdapter().getItemCount()); // two sections, an article in each

        // Collapse all leaves only the two section headers, taking the count from 4 to 2; expand
        // all brings the two articles back.
        journal.findViewById(R.id.llArticleCollapseAll).performClick();
        Host.run(300);
        assertEquals(2, toc.getAdapter().getItemCount());
        journal.findViewById(R.id.llArticleExpandAll).performClick();
        Host.run(300);
        assertEquals(4, toc.getAdapter().getItemCount());

        // Position 1 is the first article, right after the first section header; it is bound by
        // clickItem before its bookmark button is tapped.
        Host.clickItem(toc, 1);
        toc.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ibArticleBookmark).performClick();
        Host.run(1000);
        // bookmarked reads is_bookmarked of that article row, so 1 means the tap stored it as
        // bookmarked; -1 would mean no such row.
        assertEquals(1, bookmarked("S1111-0001(26)00101-1"));
    }

    @Test
    public void allIssuesAreGroupedByYearFilteredAndOpenTheirTableOfContents() throws Exception {
        open(R.id.tvAllIssuesViewAll, AllIssuesFragment.class);
        RecyclerView years = journal.findViewById(R.id.fragment_all_issues_rv_year_issues_list);
        List<String> texts = Host.visibleTexts(journal);
        assertTrue(texts.contains("Issues: 3"));
        assertTrue(texts.contains("2026"));
        assertEquals(2, years.getAdapter().getItemCount()); // 2026 and 2025

        Spinner filter = journal.findViewById(R.id.spinnerAllIssuesFilter);
        filter.setSelection(1); // downloaded issues: none yet
        Host.run(1000);
        assertTrue(Host.visibleTexts(journal).contains(journal.getString(R.string.text_no_downloaded_issue)));
        // Going back to the first filter entry brings back the issue list before an issue of 2026
        // is opened.
        filter.setSelection(0);
        Host.run(1000);

        // Each year row holds its own nested issue list; year position 0 is 2026, and its first
        // issue is opened.
        RecyclerView issues2026 = years.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item_all_issues_year_rv_issues);
        Host.clickItem(issues2026, 0);
        issues2026.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_issue_item_row).performClick();
        // The longer 3000 ms run covers loading the chosen issue's table of contents before the
        // top fragment and an article title are checked.
        Host.run(3000);
        assertTrue(current() instanceof TocFragment);
        assertTrue(Host.visibleTexts(journal).contains("Stub therapy in adults"));
    }

    @Test
    public void articlesInPressListTheJournalsAipAndOpenAnArticle() throws Exception {
        // The header check depends on the native graphics text measures to give a one-line layout.
        open(R.id.fragment_aip_tv_view_all, ArticleInPressFragment.class);
        assertHeaderOnOneLine(R.id.fragment_aip_tv_total_articles_count_with_title, "Articles in press");

        assertTrue(Host.visibleTexts(journal).contains("Early results of stub screening"));
        assertOpensArticle(journal.findViewById(R.id.fragment_aip_recycler_view), "S1111-0001(26)00120-9");
    }

    @Test
    public void mostReadListsTheServersOrderAndOpensAnArticle() throws Exception {
        open(R.id.fragment_most_read_tv_view_all, MostReadFragment.class);
        assertHeaderOnOneLine(R.id.fragment_most_read_tv_total_articles_count_with_title, "Most read");
        RecyclerView list = journal.findViewById(R.id.fragment_most_read_recycler_view);

        // Positions 0 and 2 must match the server's order; title binds each position before
        // reading its text.
        assertEquals("Open questions in stub medicine", title(list, 0));
        assertEquals("Stub therapy in adults", title(list, 2));
        assertOpensArticle(list, "S1111-0001(26)00102-3");
    }

    /**
     * Taps a view-all control on the journal home and, after 2500 ms, requires the top fragment's
     * class to equal the given one exactly, a subclass would fail.
     */
    private void open(int viewAll, Class<? extends Fragment> screen) throws Exception {
        journal.findViewById(viewAll).performClick();
        Host.run(2500);
        assertEquals(screen, current().getClass());
    }

    /** The full list's title, laid out on one line above its download actions. */
    private void assertHeaderOnOneLine(int id, String title) {
        // The header is looked up in the current fragment's view, so this must run while that
        // fragment is on top; getLineCount gives 1 only if the title fit on one line in its last
        // layout.
        TextView header = current().getView().findViewById(id);
        assertEquals(title, header.getText().toString());
        assertEquals(1, header.getLineCount());
    }

    private Fragment current() {
        // The last entry of getFragments is taken as the shown screen; an empty list would throw
        // IndexOutOfBoundsException.
        List<Fragment> fragments = journal.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /**
     * Opens the first row's article and checks the started intent: ArticleDetailActivity, with a
     * transfer model whose selected article id equals the expected one.
     */
    private void assertOpensArticle(RecyclerView list, String pii) throws Exception {
        Host.clickItem(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlArticleMainView).performClick();
        Host.run(1000);
        Intent next = shadowOf(journal).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        ArticleDetailTransferModel model = next.getParcelableExtra(journal.getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL));
        assertEquals(pii, model.getSelectedArticleInfoId());
    }

    private static String title(RecyclerView list, int position) {
        Host.clickItem(list, position);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvArticleTitle)).getText().toString();
    }

    private static int bookmarked(String pii) {
        try (Cursor c = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT is_bookmarked FROM article WHERE article_info_id = ?", new String[]{pii})) {
            // Returns is_bookmarked of the row with that article_info_id, or -1 when no row
            // matches; the id is bound as a query argument.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
