/*
 * Tests the reading list in two ways. Articles bookmarked from a journal home's search are listed
 * newest first, a card shows the day stored for its bookmark, and opening a row passes the whole
 * list to the article screen. Removing every bookmark from the all-journals list clears the stored
 * flag and shows the empty text. bookmarkFromSearch performs the bookmarking and returns the
 * article ids, and isBookmarked reads the flag straight from the article table.
 */
package com.valronor.stmj.jat.newsstand.yajkd.readinglist;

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
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.BookmarkBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.readinglist.adapter.ReadingListRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.search.adapter.SearchChildRecyclerAdapter;

import com.valronor.stmj.jat.newsstand.yajkd.search.SearchSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import stubs.host.ContentServer;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ReadingListTest {

    @Rule
    public final SearchSteps.FreshInstall freshInstall = new SearchSteps.FreshInstall();

    /** Bookmarks the first results of a search in the given home's Search tab; returns their ids. */
    private static List<String> bookmarkFromSearch(Activity home, String query, int count) throws Exception {
        // Tab 1 is Search.
        tapBottomNav(home, 1);
        search(home, query);
        List<String> bookmarked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Taps the bookmark icon of row i in the first results tab. The dialog that follows is
            // dismissed so the next tap reaches the list.
            tap(results(home, 0), i, R.id.ibArticleBookmark);
            ShadowDialog.getLatestDialog().dismiss();
            // The id is read from the adapter's list at the same position as the tapped row.
            bookmarked.add(((SearchChildRecyclerAdapter) results(home, 0).getAdapter()).getArticlesList().get(i).getArticleInfoId());
        }
        return bookmarked;
    }

    /**
     * False when no article row has that id, since moveToFirst fails; true only when is_bookmarked
     * is exactly 1.
     */
    private static boolean isBookmarked(String pii) {
        try (Cursor c = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select is_bookmarked from article where article_info_id = ?", new String[]{pii})) {
            return c.moveToFirst() && c.getInt(0) == 1;
        }
    }

    @Test
    public void articlesBookmarkedFromAListAreInTheJournalsReadingListAndOpen() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            Activity journal = openJournal(Host.launchToHome(), 0);
            List<String> bookmarked = bookmarkFromSearch(journal, "stub", 2); // two articles of the latest issue
            assertTrue(isBookmarked(bookmarked.get(0)) && isBookmarked(bookmarked.get(1)));
            // Overwrites the first bookmark's stored time with a fixed local-time instant, so its
            // card's day and month-year text is known in advance.
            long bookmarkedOn = new GregorianCalendar(2019, Calendar.MARCH, 13, 12, 0).getTimeInMillis(); // stored as the app stores it
            DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                    "update article set bookmark_created_date = ? where article_info_id = ?", new Object[]{bookmarkedOn, bookmarked.get(0)});

            // Tab 4 is the reading list.
            tapBottomNav(journal, 4);
            RecyclerView list = journal.findViewById(R.id.rvMultiJournalReadingList);
            List<BookmarkBean> bookmarks = ((ReadingListRecyclerAdapter) list.getAdapter()).getReadingListModelList();
            List<String> listed = new ArrayList<>();
            for (BookmarkBean bookmark : bookmarks) {
                listed.add(bookmark.getArticlePii());
            }
            assertEquals(bookmarked.get(1), listed.get(0)); // the last bookmarked first
            assertTrue(listed.contains(bookmarked.get(0)));
            List<String> texts = Host.visibleTexts(journal);
            assertTrue(texts.contains(journal.getString(R.string.text_single_journal_reading_list_title, "J Stub Med")));
            assertTrue(texts.contains(bookmarks.get(0).getArticleTitle()));
            Host.screenshot(journal, new File("target/reading-list.png"));

            // Clicking row 0 starts the article screen, and the layout it brings makes the holder
            // at position 1 available.
            Host.clickItem(list, 0); // laid out as on a phone
            // Newest first, so position 1 is the first article bookmarked and carries the
            // overwritten time.
            View card = list.findViewHolderForAdapterPosition(1).itemView; // the first bookmarked: the day it was bookmarked
            assertEquals("13", ((TextView) card.findViewById(R.id.tvBookmarkDayOfMonth)).getText().toString());
            assertEquals("Mar, 2019", ((TextView) card.findViewById(R.id.bookmarkMonthYear)).getText().toString());
            Intent article = shadowOf(journal).getNextStartedActivity();
            assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
            ArticleDetailTransferModel model = article.getParcelableExtra(journal.getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL));
            // The model carries every listed id in list order, with the clicked row's id as the
            // selected one.
            assertEquals(listed, model.getArticleInfoIdList());
            assertEquals(listed.get(0), model.getSelectedArticleInfoId());
            // Dashes are removed so that both forms of the ISSN compare equal.
            assertEquals("11110001", model.getJournalIssn().replace("-", "")); // the ISSN in the form the app keeps
        } finally {
            server.stop();
        }
    }

    @Test
    public void removingFromTheAllJournalsReadingListClearsTheBookmarkDownToTheEmptyText() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            Activity home = Host.launchToHome();
            // Opens the second journal, but the search and bookmarking that follow run in the
            // multi-journal home that was passed in.
            openJournal(home, 1);
            assertEquals(List.of("S1111-0002(26)00042-9"), bookmarkFromSearch(home, "Suture", 1));
            assertTrue(isBookmarked("S1111-0002(26)00042-9"));

            tapBottomNav(home, 4);
            RecyclerView list = home.findViewById(R.id.rvMultiJournalReadingList);
            assertTrue(Host.visibleTexts(home).contains("Two stubs joined"));
            // Deletes the top row until the adapter is empty, dismissing the dialog each delete
            // brings up.
            while (list.getAdapter().getItemCount() > 0) {
                tap(list, 0, R.id.ibDeleteBookmark);
                ShadowDialog.getLatestDialog().dismiss();
            }
            // Deleting from the list clears the flag in the database, not only the row on screen.
            assertFalse(isBookmarked("S1111-0002(26)00042-9"));
            assertTrue(Host.visibleTexts(home).contains(home.getString(R.string.text_empty_reading_list)));
        } finally {
            server.stop();
        }
    }
}
