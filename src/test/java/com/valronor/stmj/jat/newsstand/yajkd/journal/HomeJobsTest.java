/*
 * Drives the app under Robolectric against a stub content server, held in the `server` field
 * inherited from ServerPerTest, and checks where each launch lands and what the screens show.
 * These include the multi-journal home, a single journal's home and its Journal tab, the
 * favourites filter, the bottom-nav tabs and the upgrade dialog. Some tests first rewrite the
 * app's JBSM.json on the server by plain text replacement, so the launch reads a changed config.
 * Host starts activities and runs the app for fixed times. The assertions then read visible texts,
 * views, intents or the local database through `count`.
 */
package com.valronor.stmj.jat.newsstand.yajkd.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.explore.ServerPerTest;
import com.valronor.stmj.jat.newsstand.yajkd.explore.view.ExploreMultiJournalFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenFragment;
import com.valronor.stmj.jat.newsstand.yajkd.notes.view.MultiJournalNotesFragment;
import com.valronor.stmj.jat.newsstand.yajkd.readinglist.view.MultiJournalReadingListFragment;
import com.valronor.stmj.jat.newsstand.yajkd.search.view.SearchFragment;
import com.valronor.stmj.jat.newsstand.yajkd.splash.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import stubs.host.ContentServer;
import stubs.host.Host;

/** Jobs 2, 3 and 4: the intro, the multi-journal home and a journal's home with its Journal tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest extends ServerPerTest {

    /**
     * The first launch passes the intro and lands on the multi-journal home. A second start
     * through the splash must reach that home again within 30 s, which is how the intro being
     * shown on the first run only is checked.
     */
    @Test
    public void introSkipOpensTheMultiJournalHomeAndIsShownOnTheFirstRunOnly() throws Exception {
        Activity home = Host.launchToHome();
        Host.run(1500);

        assertTrue(home instanceof MultiJournalHomeScreenActivity);
        List<String> texts = Host.visibleTexts(home);
        assertTrue(texts.contains("J Stub Med"));
        assertTrue(texts.contains("Stub Surg Rep"));
        Host.screenshot(home, new File("target/multi-journal-home.png"));

        SplashActivity again = Host.startSplash();
        assertEquals(MultiJournalHomeScreenActivity.class.getName(),
                Host.runUntilNextActivity(again, 30_000).getComponent().getClassName());
        Host.run(1500); // the second start's work ends here, not in the next test
    }

    @Test
    public void oneJournalAppRoutesToThatJournalsHome() throws Exception {
        // The replacement matches the stub file's exact text, spacing included. If that text
        // changes, the config keeps both journals and the `instanceof` check below fails instead.
        String app = new String(java.nio.file.Files.readAllBytes(new File("stubs/host/data/stubdata/app/JBSM.json").toPath()), "UTF-8");
        server.put("app/JBSM.json", app.replace("\"journals\": [\"1111-0001\", \"1111-0002\"]", "\"journals\": [\"1111-0002\"]"));

        Activity home = Host.launchToHome();
        Host.run(1500);

        assertTrue(home instanceof JournalHomeScreenActivity);
        JournalNavigationModel model = home.getIntent().getParcelableExtra(home.getString(R.string.EXTRA_JOURNAL_NAVIGATION_MODEL));
        // The navigation model carries the ISSN without its hyphen: "1111-0002" in the config
        // arrives here as "11110002".
        assertEquals("11110002", model.getJournalIssn());
    }

    @Test
    @Config(qualifiers = "w320dp-h900dp") // tall enough to show the latest issue's first article below its header
    public void aJournalOpensOnItsJournalTabWithThePreviewsFilledFromTheServer() throws Exception {
        // Index 0 opens the first journal, whose ISSN the next assertion expects to be 11110001.
        Activity journal = Host.launchToJournal(0);

        JournalNavigationModel model = journal.getIntent().getParcelableExtra(journal.getString(R.string.EXTRA_JOURNAL_NAVIGATION_MODEL));
        assertEquals("11110001", model.getJournalIssn());
        List<String> texts = Host.visibleTexts(journal);
        assertTrue(texts.contains("Volume 12, Issue 11"));           // latest issue
        assertTrue(texts.contains("Stub therapy in adults"));
        assertTrue(texts.contains("Early results of stub screening")); // article in press
        assertTrue(texts.contains("View all issues (3)"));             // all issues
        assertTrue(((ImageView) journal.findViewById(R.id.layout_issue_detail_view_iv_image)).getDrawable()
                instanceof BitmapDrawable);                                // the latest issue's cover, from the server
        assertEquals("Open questions in stub medicine", // most read, in the server's order
                ((android.widget.TextView) ((RecyclerView) journal.findViewById(R.id.fragment_most_read_recycler_view))
                        .getChildAt(0).findViewById(R.id.tvArticleTitle)).getText().toString());
        // The issue table must hold exactly three rows with j_id 11, the same number as the "View
        // all issues (3)" text above.
        assertEquals(3, count("SELECT * FROM issue WHERE j_id = 11"));
        Host.screenshot(journal, new File("target/journal-home.png"));
    }

    @Test
    public void aJournalWithoutArticlesInPressShowsTheEmptyState() throws Exception {
        Activity journal = Host.launchToJournal(1);

        // The empty-state text is formatted with the section name, so a change to that string
        // resource or its argument changes what is searched for.
        assertTrue(Host.visibleTexts(journal).contains(
                journal.getString(R.string.text_no_articles_available, "Articles in press")));
    }

    @Test
    public void theServerGoneAfterTheSyncShowsTheTabsErrorText() throws Exception {
        Activity home = Host.launchToHome();
        // The order matters: the home runs for 1000 ms with the server up, the server is stopped,
        // and only then is the journal opened. The journal's tabs therefore fail to load after the
        // sync has already succeeded.
        Host.run(1000);
        server.stop();
        Host.clickItem(home.findViewById(R.id.rvMultiJournal), 0);
        Activity journal = Host.startNext(home);
        Host.run(3000);

        assertTrue(Host.visibleTexts(journal).contains(journal.getString(R.string.error_check_your_connection)));
        Host.screenshot(journal, new File("target/journal-home-offline.png"));
        // Starts a new server on the same port and stores it back in the inherited field, because
        // the one held there was stopped above.
        server = ContentServer.start(Host.serverPort());
    }

    @Test
    public void theFavouritesFilterShowsOnlyTheFavouriteJournalsAndBackAgain() throws Exception {
        Activity home = Host.launchToHome();
        Host.run(1500);
        RecyclerView list = home.findViewById(R.id.rvMultiJournal);
        // Item 1 is clicked before its favourite icon is tapped.
        // `findViewHolderForAdapterPosition(1)` needs that row laid out to return a holder.
        Host.clickItem(list, 1);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_item_multi_journal_iv_favorite).performClick();
        Host.run(500);
        View filter = ((Toolbar) home.findViewById(R.id.toolBar)).getMenu()
                .findItem(R.id.action_menu_bookmarked_journals_section).getActionView();

        // The filter's action view toggles: the first click leaves 1 of the 2 journals, the
        // favourite, and the second click below restores the count to 2.
        filter.performClick();
        Host.run(500);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(home).contains("Stub Surg Rep"));
        assertFalse(Host.visibleTexts(home).contains("J Stub Med"));

        filter.performClick();
        Host.run(1000);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void theBottomNavSwitchesBetweenTheHomesTabs() throws Exception {
        MultiJournalHomeScreenActivity home = (MultiJournalHomeScreenActivity) Host.launchToHome();
        Host.run(1000);
        Class<?>[] tabs = {MultiJournalHomeScreenFragment.class, SearchFragment.class, ExploreMultiJournalFragment.class,
                MultiJournalNotesFragment.class, MultiJournalReadingListFragment.class, MultiJournalHomeScreenFragment.class};
        // Each index is both the bottom-nav position tapped and the index into `tabs`, so `tabs`
        // must follow the bottom-nav order. Ending on 0 checks the way back to the home fragment.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            Host.clickItem(home.findViewById(R.id.layout_bottom_nav_holder_rv_options), i);
            Host.run(300);
            assertEquals(tabs[i], home.getLastStackedFragment().getClass());
        }
    }

    @Test
    public void anUpgradeAboveTheAppsVersionIsOffered() throws Exception {
        String app = new String(java.nio.file.Files.readAllBytes(new File("stubs/host/data/stubdata/app/JBSM.json").toPath()), "UTF-8");
        // An empty force-upgrade version is replaced with "999", which makes the server's required
        // version higher than the app's, so the dialog shows within 500 ms.
        server.put("app/JBSM.json", app.replace("\"androidForceUpgradeVersion\": \"\"", "\"androidForceUpgradeVersion\": \"999\""));

        Activity home = Host.launchToHome();
        Host.run(500);

        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // The positive button must start an activity whose data is the store URL built from this
        // app's package name.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }


    /**
     * Returns the number of rows the raw query yields on the app's database. The
     * try-with-resources closes the cursor even if `getCount` throws.
     */
    private static int count(String sql) {
        try (Cursor c = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null)) {
            return c.getCount();
        }
    }
}
