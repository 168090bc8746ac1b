package com.valronor.stmj.jat.newsstand.yajkd.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.explore.ExplorePagesTest;
import com.valronor.stmj.jat.newsstand.yajkd.explore.ServerPerTest;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.view.MedicalAlertsRssWebViewActivity;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.MedicalAlertMediaListFragment;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.RssFeedFragment;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.RssWebViewActivity;
import com.valronor.stmj.jat.newsstand.yajkd.rss.view.SingleJournalRssFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import stubs.host.Host;

/** Medical alerts / RSS feed central, feed entries and their pages, from Explore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MedicalAlertFeedsTest extends ServerPerTest {


    private static RecyclerView laidOut(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The texts of the list's rows, laid out as on a phone screen. */
    private static List<String> rowTexts(Activity activity, int listId) {
        List<String> texts = new ArrayList<>();
        collectTexts(laidOut(activity, listId), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View shownFragmentView(Activity activity, Class<?> fragmentClass) {
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(fragmentClass.getSimpleName());
        assertTrue(fragment.isVisible());
        return fragment.getView();
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(Activity activity, int listId, String text) throws InterruptedException {
        RecyclerView list = laidOut(activity, listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                list.getChildAt(i).performClick();
                Host.run(2000);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static TextView entryTitle(RecyclerView entries, int position) {
        return entries.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rss_feed_title);
    }

    @Test
    public void appFeedCentralOpensAFeedPagedByOffsetItsEntryPageAndTheMediaList() throws Exception {
        Activity home = ExplorePagesTest.launchToExplore();
        ExplorePagesTest.tapExploreButton(home, home.getString(R.string.explore_button_rss)); // the app's title for it
        List<String> central = rowTexts(home, R.id.multi_journal_rss_recycler_view);
        assertTrue(central.toString(), central.containsAll(List.of("Society news", "Conference updates",
                "Practice guidelines", "Podcasts", "Lectures")));

        tapRow(home, R.id.multi_journal_rss_recycler_view, "Society news");
        RecyclerView entries = laidOut(home, R.id.rss_feed_recycler_view);
        assertEquals(25, entries.getAdapter().getItemCount());
        assertEquals("Society news item 30", entryTitle(entries, 0).getText().toString());
        screenshot(home, "rss-feed-entries");
        entries.scrollToPosition(24); // near the end: the next page is asked for from offset 25
        laidOut(home, R.id.rss_feed_recycler_view).scrollBy(0, 10);
        Host.run(2000);
        assertEquals(30, entries.getAdapter().getItemCount());
        entries.scrollToPosition(29);
        assertEquals("Society news item 1", entryTitle(laidOut(home, R.id.rss_feed_recycler_view), 29).getText().toString());

        entries.scrollToPosition(0);
        Host.clickItem(laidOut(home, R.id.rss_feed_recycler_view), 0);
        Activity entryPage = Host.startNext(home);
        assertTrue(entryPage instanceof RssWebViewActivity);
        screenshot(entryPage, "rss-entry-page");
        assertEquals("Society news item 30", ((TextView) entryPage.findViewById(R.id.rss_web_view_tv_title)).getText().toString());
        assertEquals("https://society.example.org/news/30", shadowOf((WebView) entryPage.findViewById(R.id.rss_web_view_webview)).getLastLoadedUrl());

        home.onBackPressed();
        Host.run(500);
        tapRow(home, R.id.multi_journal_rss_recycler_view, "Podcasts");
        shownFragmentView(home, MedicalAlertMediaListFragment.class);
        assertTrue(Host.visibleTexts(home).contains("Society podcast: stub screening"));
    }

    /**
     * Opens the Explore button's page and goes back to Explore (the home checks its app feeds then), then the Journals
     * tab and Explore again: the badge of the RSS button of that new Explore page, drawn from the home's badge state.
     */
    private static int rssBadgeAfterVisiting(Activity home, String button) throws InterruptedException {
        ExplorePagesTest.tapExploreButton(home, button);
        home.onBackPressed();
        Host.run(1500);
        Host.clickItem(home.findViewById(R.id.layout_bottom_nav_holder_rv_options), 0);
        Host.run(500);
        ExplorePagesTest.openExplore(home);
        return ExplorePagesTest.badge(home, home.getString(R.string.explore_button_rss));
    }

    @Test
    public void aNewAppFeedBadgesTheMultiJournalExploreUntilTheFeedCentralIsVisited() throws Exception {
        Activity home = ExplorePagesTest.launchToExplore();
        String rss = home.getString(R.string.explore_button_rss);
        assertEquals(0, rssBadgeAfterVisiting(home, rss)); // the feeds the home found at its start, read

        String feeds = new String(Files.readAllBytes(Paths.get("stubs/host/data/stubdata/feeds.json")), StandardCharsets.UTF_8);
        server.put("feeds.json", feeds.replace("{\"feeds\": [", "{\"feeds\": [{\"app\": \"JBSM\", \"id\": 706, \"title\": "
                + "\"Member alerts\", \"url\": \"https://society.example.org/alerts\", \"type\": \"URL\", \"rssFeedId\": 0, "
                + "\"subCategory\": \"\", \"deleted\": false, \"lastModified\": \"" + Instant.now() + "\"},"));
        assertEquals(1, rssBadgeAfterVisiting(home, home.getString(R.string.explore_button_announcements))); // the new feed
        assertEquals(0, rssBadgeAfterVisiting(home, rss));
    }

    @Test
    public void journalFeedCentralIsTitledByTheJournalOpensAUrlFeedAndVisitingItClearsTheNewFeedsBadge() throws Exception {
        Activity journal = ExplorePagesTest.launchToJournalExplore(1);
        assertEquals(1, ExplorePagesTest.badge(journal, "Safety alerts")); // medicalAlertsSectionTitle of 1111-0002

        ExplorePagesTest.tapExploreButton(journal, "Safety alerts");
        shownFragmentView(journal, SingleJournalRssFragment.class);
        screenshot(journal, "rss-journal-feed-central");
        List<String> central = rowTexts(journal, R.id.single_journal_rss_recycler_view);
        assertTrue(central.toString(), central.containsAll(List.of("Surgery alerts", "Techniques", "Surgical guidelines")));
        tapRow(journal, R.id.single_journal_rss_recycler_view, "Surgical guidelines");
        Activity page = Host.startNext(journal);
        assertTrue(page instanceof MedicalAlertsRssWebViewActivity);
        assertEquals("https://ssr.example.org/guidelines", shadowOf((WebView) page.findViewById(R.id.rss_web_view_webview)).getLastLoadedUrl());

        journal.onBackPressed();
        Host.run(1500);
        assertEquals(0, ExplorePagesTest.badge(journal, "Safety alerts"));
    }

    @Test
    public void aFeedWithNoEntriesShowsNoneAndAnUnreachableServerShowsTheEmptyText() throws Exception {
        Activity home = ExplorePagesTest.launchToExplore();
        ExplorePagesTest.tapExploreButton(home, home.getString(R.string.explore_button_rss));
        tapRow(home, R.id.multi_journal_rss_recycler_view, "Conference updates");
        View feed = shownFragmentView(home, RssFeedFragment.class);
        assertEquals("Conference updates", ((TextView) feed.findViewById(R.id.rss_feed_header)).getText().toString());
        assertEquals(0, laidOut(home, R.id.rss_feed_recycler_view).getAdapter().getItemCount());
        home.onBackPressed();
        Host.run(500);

        server.stop();
        tapRow(home, R.id.multi_journal_rss_recycler_view, "Society news");
        assertTrue(Host.visibleTexts(home).contains(home.getString(R.string.text_no_feeds_configured)));
    }

    @Test
    public void leavingTheFeedCentralBeforeItsFeedsArriveLeavesTheAppRunning() throws Exception {
        FragmentActivity home = (FragmentActivity) ExplorePagesTest.launchToExplore();
        List<Throwable> crashes = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // where a crash on the main thread goes
        try {
            ExplorePagesTest.exploreButton(home, home.getString(R.string.explore_button_rss)).findViewById(R.id.exploreButton).performClick();
            home.getSupportFragmentManager().executePendingTransactions(); // the feed central asks the server for its feeds
            home.onBackPressed(); // and is left before they arrive
            Host.run(2000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
