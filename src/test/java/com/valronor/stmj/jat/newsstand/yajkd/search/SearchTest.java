/*
 * Robolectric tests of the app's search screen against the local ContentServer. Each test starts
 * the server on Host.serverPort(), drives the app through the SearchSteps helpers and stops the
 * server in a finally block. Results are read from the adapter of each tab's RecyclerView, and the
 * search history is read straight from the search_history table through DBHelper. The first test
 * searches from a journal's screen, which has three scoped tabs, and opens a result. The second
 * test searches from the home screen, which has only the all-journals tab, and covers a blank
 * query, an author match, no results, rerunning a search from the history and clearing the
 * history.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valronor.stmj.jat.newsstand.yajkd.search.SearchSteps.openJournal;
import static com.valronor.stmj.jat.newsstand.yajkd.search.SearchSteps.results;
import static com.valronor.stmj.jat.newsstand.yajkd.search.SearchSteps.search;
import static com.valronor.stmj.jat.newsstand.yajkd.search.SearchSteps.tap;
import static com.valronor.stmj.jat.newsstand.yajkd.search.SearchSteps.tapBottomNav;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.search.adapter.SearchChildRecyclerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import stubs.host.ContentServer;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final SearchSteps.FreshInstall freshInstall = new SearchSteps.FreshInstall();

    /**
     * Takes the list straight from the adapter of the tab's result RecyclerView, so the cast
     * throws ClassCastException if that tab holds another kind of adapter.
     */
    private static List<ArticleInfo> found(Activity home, int tab) {
        return ((SearchChildRecyclerAdapter) results(home, tab).getAdapter()).getArticlesList();
    }

    /** The journal's ISSN without its hyphen, in whichever form the data set and the app keep it. */
    private static String issnDigits(ArticleInfo article) {
        // For example, "1111-0002" gives "11110002", and a value without a hyphen passes
        // unchanged, so both forms compare equal.
        return article.getJournalISSN().replace("-", "");
    }

    private static List<String> ids(List<ArticleInfo> articles) {
        return distinct(articles, ArticleInfo::getArticleInfoId);
    }

    private static List<String> distinct(List<ArticleInfo> articles, Function<ArticleInfo, String> key) {
        // Stream.distinct on this ordered stream keeps the first occurrence of each key, so keys
        // A, B, A give [A, B] and the result can be compared to a List with assertEquals.
        return articles.stream().map(key).distinct().collect(Collectors.toList());
    }

    private static List<String> history() {
        List<String> titles = new ArrayList<>();
        // Newest first, so index 0 is the latest search; try-with-resources closes the cursor even
        // if reading throws.
        try (Cursor c = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select title from search_history order by date desc", null)) {
            while (c.moveToNext()) titles.add(c.getString(0));
        }
        return titles;
    }

    @Test
    public void searchInTheJournalHomeListsMatchesPerTabAndOpensTheArticle() throws Exception {
        // The finally block stops the server even when an assertion fails, and stop() also clears
        // the static data-set overrides that put() made, so they do not carry into later tests.
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            Activity home = Host.launchToHome();
            openJournal(home, 0);
            Activity journal = openJournal(home, 1);
            // Index 1 of the bottom navigation leads to search, as the second test shows by
            // finding the search view pager right after the same tap.
            tapBottomNav(journal, 1);
            search(journal, "stub");

            assertTrue(Host.visibleTexts(journal).containsAll(List.of(journal.getString(R.string.text_search_tab_issue),
                    journal.getString(R.string.text_search_tab_journal), journal.getString(R.string.text_search_tab_all_journals))));
            // each tab's scope: the latest issue of 1111-0002, the whole journal, all journals
            List<ArticleInfo> issue = found(journal, 0);
            List<ArticleInfo> journalWide = found(journal, 1);
            List<ArticleInfo> all = found(journal, 2);
            // All issue-tab results share the one issue PII, and the single-element list also
            // proves the tab is not empty.
            assertEquals(List.of("S1111-0002(26)X0004-2"), distinct(issue, ArticleInfo::getIssuePII));
            assertEquals(List.of("11110002"), distinct(journalWide, SearchTest::issnDigits));
            // A Set, because the test does not check the order of journals in the all-journals
            // tab.
            assertEquals(Set.of("11110001", "11110002"), Set.copyOf(distinct(all, SearchTest::issnDigits)));
            // Checks that the scopes nest: each narrower tab's ids appear in the wider one;
            // containsAll alone would also pass on an empty list, which the check above rules out.
            assertTrue(ids(journalWide).containsAll(ids(issue)) && ids(all).containsAll(ids(journalWide)));
            // The query just run is the newest history row.
            assertEquals("stub", history().get(0));
            Host.screenshot(journal, new File("target/search-results.png"));

            tap(results(journal, 0), 0, R.id.rlArticleMainView);
            // Robolectric removes the intent from the queue of started activities, so a second
            // call would return the next one, or null.
            Intent article = shadowOf(journal).getNextStartedActivity();
            assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
            // The extra's key is itself a string resource, so it is read through getString.
            ArticleDetailTransferModel model = article.getParcelableExtra(journal.getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL));
            assertEquals(issue.get(0).getArticleInfoId(), model.getSelectedArticleInfoId());
            // The detail screen gets the issue tab's ids in list order; ids() drops duplicates, so
            // the list the screen gets must have none.
            assertEquals(ids(issue), model.getArticleInfoIdList());
        } finally {
            server.stop();
        }
    }

    @Test
    public void allJournalsSearchMatchesAuthorsKeepsTheHistoryAndRunsItAgain() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            Activity home = Host.launchToHome();
            openJournal(home, 1);
            // The bottom-navigation tap is on home, not on the journal just opened, so the search
            // reached here shows only the all-journals page.
            tapBottomNav(home, 1);
            ViewPager pager = home.findViewById(R.id.fragment_search_view_pager);
            assertEquals(1, pager.getAdapter().getCount());
            assertEquals(home.getString(R.string.text_search_tab_all_journals), pager.getAdapter().getPageTitle(0));

            // A query of only a space shows the enter-input prompt and is not stored in the
            // history.
            search(home, " ");
            assertTrue(Host.visibleTexts(home).contains(home.getString(R.string.text_enter_search_input)));
            assertFalse(history().contains(" "));

            for (String noteId : List.of("note-1", "note-2")) { // two notes on the article found below
                // Each note has its own _id, so the two inserts give two rows linked to one
                // article by selected_article_info_id.
                ContentValues note = new ContentValues();
                note.put("_id", noteId);
                note.put("selected_article_info_id", "S1111-0002(26)00042-9");
                note.put("note", noteId);
                home.getContentResolver().insert(JBSMContract.HighLightObjectTable.CONTENT_URI, note);
            }
            search(home, "Suture");
            // by the author of "Two stubs joined", listed once although it has two notes
            assertEquals(List.of("S1111-0002(26)00042-9"), found(home, 0).stream().map(ArticleInfo::getArticleInfoId).collect(Collectors.toList()));
            search(home, "zzz");
            assertTrue(Host.visibleTexts(home).contains(home.getString(R.string.text_no_results_available)));
            // Newest first, zzz then Suture, with no blank entry between them; subList throws if
            // fewer than two rows exist.
            assertEquals(List.of("zzz", "Suture"), history().subList(0, 2));

            home.findViewById(R.id.fragment_search_iv_search_clear_input).performClick();
            Host.run(1500);
            RecyclerView history = home.findViewById(R.id.fragment_search_rv_search_history);
            // Item 1 is Suture because item 0 is the newer zzz, and the next check confirms that
            // the search field now holds that text.
            Host.clickItem(history, 1);
            Host.run(1000);
            assertEquals("Suture", ((EditText) home.findViewById(R.id.fragment_search_et_search)).getText().toString());
            assertEquals(List.of("S1111-0002(26)00042-9"), ids(found(home, 0)));

            home.findViewById(R.id.fragment_search_iv_search_clear_input).performClick();
            Host.run(1500);
            home.findViewById(R.id.fragment_search_btn_clear_search_history).performClick();
            Host.run(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the button's result state and the reveal
            Host.run(1000);
            // An empty list, so the clear button removed every row of search_history.
            assertEquals(List.of(), history());
            assertTrue(Host.visibleTexts(home).contains(home.getString(R.string.text_no_search_history_available)));
        } finally {
            server.stop();
        }
    }
}
