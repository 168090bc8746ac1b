/*
 * Drives the Explore tab under Robolectric against the content server that ServerPerTest starts
 * before each test, covering the multi-journal Explore page, a single journal's Explore page and
 * the feedback form. Static helpers launch to a home, switch its bottom navigation to Explore,
 * find a grid button by its shown title across every section grid in the window, tap it, and read
 * its badge or the content a web view was given. After each tap, Host.run lets the app's pending
 * work go on before anything is checked. Each opened screen is closed with onBackPressed, so the
 * next tap starts from the Explore page again.
 */
package com.valronor.stmj.jat.newsstand.yajkd.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.view.ArticleInPressFragment;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.view.AllIssuesFragment;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.view.MostReadFragment;
import com.valronor.stmj.jat.newsstand.yajkd.onboarding.view.IntroActivity;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view.SingleAnnouncementFragment;
import com.valronor.stmj.jat.newsstand.yajkd.usage.view.MultiJournalUsageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.host.Host;

/** The Explore pages, from the home's Explore tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExplorePagesTest extends ServerPerTest {

    /**
     * Adapter position of the Explore entry in the bottom navigation list, as Host.clickItem takes
     * it; HomeJobsTest's tab loop also expects ExploreMultiJournalFragment at position 2.
     */
    static final int TAB_EXPLORE = 2;

    @Before
    public void markForegroundApisDue() {
        // the app of an earlier test in this JVM left the lifecycle singleton in the foreground, so this app gets no
        // foreground event: mark what that event marks on a first run, for splash to call the foreground APIs
        JBSMSharedPreference.INSTANCE.setRequiredToDoForegroundApiCallAppLaunch(RuntimeEnvironment.getApplication(), true);
    }

    /** The first run to the multi-journal home, then its Explore tab. */
    public static Activity launchToExplore() throws Exception {
        // The 2000 ms run gives the new home time for its pending work before the tab is tapped.
        Activity home = Host.launchToHome();
        Host.run(2000);
        openExplore(home);
        return home;
    }

    /** Opens the Explore tab of a home screen. */
    /** The first run to the multi-journal home, then the journal at the position, then its Explore tab. */
    public static Activity launchToJournalExplore(int position) throws Exception {
        // Unlike launchToExplore, no run comes between the journal launch and the tab tap;
        // openExplore's own 1500 ms run is the only wait.
        Activity journal = Host.launchToJournal(position);
        openExplore(journal);
        return journal;
    }

    /**
     * Clicks the Explore position of the bottom navigation list, then runs 1500 ms so the Explore
     * fragment is shown and filled before the caller reads it; works on any activity holding that
     * list, a multi-journal home or a journal's home.
     */
    public static void openExplore(Activity home) throws InterruptedException {
        Host.clickItem(home.findViewById(R.id.layout_bottom_nav_holder_rv_options), TAB_EXPLORE);
        Host.run(1500);
    }

    /** The Explore grid item titled so (the grids of every Explore page shown), laid out as on a phone. */
    public static View exploreButton(Activity activity, String title) {
        // Every view with the Explore sections id is gathered first, so a page with several
        // section grids is searched as a whole, in view-tree order, and the first item whose text
        // matches is returned.
        List<View> grids = new ArrayList<>();
        collectGrids(activity.getWindow().getDecorView(), grids);
        for (View grid : grids) {
        // The cast takes every view carrying that id to be a RecyclerView.
        RecyclerView list = (RecyclerView) grid;
        // An exact 1080 x 1920 measure and layout makes the grid bind view holders as on a phone;
        // each position must then fall inside that area, because a position with no laid-out
        // holder gives null from findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The match is on the exact text of exploreButtonText, so callers pass the displayed
        // string, usually from getString of the button's resource.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) item.findViewById(R.id.exploreButtonText)).getText().toString())) {
                return item;
            }
        }
        }
        // Reached when no grid holds an item with that text, including when the window has no grid
        // at all.
        throw new AssertionError("no Explore button " + title);
    }

    /**
     * Depth-first walk from the decor view; a view with the grid id is added without descending
     * into it, so a grid nested inside another grid is not collected separately.
     */
    private static void collectGrids(View view, List<View> grids) {
        if (view.getId() == R.id.fragment_explore_rv_sections) {
        grids.add(view);
        } else if (view instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            collectGrids(((ViewGroup) view).getChildAt(i), grids);
        }
        }
    }

    /**
     * The click goes to the exploreButton child inside the found item, not to the item itself; the
     * 1500 ms run lets the opened screen or activity start before the caller checks it.
     */
    public static void tapExploreButton(Activity activity, String title) throws InterruptedException {
        exploreButton(activity, title).findViewById(R.id.exploreButton).performClick();
        Host.run(1500);
    }

    /** The count on an Explore button's badge: 0 when it shows none, 1 for a badge without a count. */
    public static int badge(Activity activity, String title) {
        // Example: a hidden badge gives 0, a visible badge with empty text gives 1, and a visible
        // badge reading "3" gives 3; any other non-numeric text makes parseInt throw
        // NumberFormatException.
        TextView badge = exploreButton(activity, title).findViewById(R.id.notification_badge);
        if (badge.getVisibility() != View.VISIBLE) {
            return 0;
        }
        return badge.getText().length() == 0 ? 1 : Integer.parseInt(badge.getText().toString());
    }

    /**
     * Reads the data string last passed to loadDataWithBaseURL on that web view, as Robolectric's
     * shadow records it; the screen must have loaded its content that way rather than through
     * loadUrl.
     */
    private static String webViewData(Activity activity, int webViewId) {
        WebView webView = activity.findViewById(webViewId);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the Explore button, and reads the downloaded page that its web view shows; then goes back. */
    private static String downloadedPageOf(Activity activity, int titleId, int webViewId) throws Exception {
        // After the tap, the URL the screen last gave loadUrl is read back through the shadow; it
        // has to be a file URI, because it is turned into a local path below.
        tapExploreButton(activity, activity.getString(titleId));
        String url = shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
        // Going back before the file is read leaves Explore showing for the next call; the read
        // itself needs only the URL, not the open screen.
        activity.onBackPressed();
        Host.run(500);
        // Paths.get accepts only a file URI here, any other scheme makes it throw; the stored
        // page's bytes are decoded as UTF-8.
        return new String(Files.readAllBytes(Paths.get(URI.create(url))), StandardCharsets.UTF_8);
    }

    /**
     * Checks the multi-journal page's info texts, its social and society links as started intents,
     * that reading one announcement lowers its badge by one, and the support, terms and FAQ pages
     * as downloaded files.
     */
    @Test
    public void multiJournalExploreShowsTheAppInfoAndLinksItsPagesAndReadingAnAnnouncementDropsItsBadge() throws Exception {
        Activity home = launchToExplore();

        screenshot(home, "explore-multi-journal");
        List<String> texts = Host.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Journals of the Stub Society of Medicine."));
        assertTrue(texts.toString(), texts.contains("Society home") && texts.contains("Membership"));
        // getNextStartedActivity takes the intent off the shadow's queue, so each link check sees
        // the activity started by the click just before it.
        home.findViewById(R.id.fb_image).performClick();
        assertEquals("https://www.facebook.com/stubsociety", shadowOf(home).getNextStartedActivity().getDataString());
        ArrayList<View> link = new ArrayList<>();
        // The link is found by its visible text, and only the first view with that text is
        // clicked.
        home.getWindow().getDecorView().findViewsWithText(link, "Membership", View.FIND_VIEWS_WITH_TEXT);
        link.get(0).performClick();
        assertEquals("https://society.example.org/join", shadowOf(home).getNextStartedActivity().getDataString());
        // The count is kept so the badge can later be required to drop by exactly one; the
        // server's data must hold at least one unread announcement.
        int unread = badge(home, home.getString(R.string.explore_button_announcements));
        assertTrue(unread > 0);

        tapExploreButton(home, home.getString(R.string.explore_button_announcements));
        // Opens the first announcement of the list; the fragment is then looked up by a tag equal
        // to its simple class name.
        Host.clickItem(home.findViewById(R.id.announcements_list), 0);
        Host.run(1000);
        SingleAnnouncementFragment opened = (SingleAnnouncementFragment) ((FragmentActivity) home)
                .getSupportFragmentManager().findFragmentByTag(SingleAnnouncementFragment.class.getSimpleName());
        assertEquals("New issue out", ((TextView) opened.getView().findViewById(R.id.announcement_title)).getText().toString());
        assertTrue(webViewData(home, R.id.announcement_webview).contains("The November issue of J Stub Med is out."));
        screenshot(home, "explore-announcement");

        // The first back leaves the announcement, the second the announcement list, returning to
        // Explore; the longer 1500 ms run lets the page show the updated badge before it is read
        // again.
        home.onBackPressed();
        Host.run(500);
        home.onBackPressed();
        Host.run(1500);
        assertEquals(unread - 1, badge(home, home.getString(R.string.explore_button_announcements)));

        // Support and FAQ are both read from support_webview, while terms has its own web view id.
        assertTrue(downloadedPageOf(home, R.string.explore_button_support, R.id.support_webview)
                .contains("Write to support@society.example.org."));
        assertTrue(downloadedPageOf(home, R.string.title_support_terms, R.id.terms_webview)
                .contains("Placeholder terms and conditions."));
        assertTrue(downloadedPageOf(home, R.string.title_support_faq, R.id.support_webview)
                .contains("How do I download an issue?"));
    }

    /**
     * The journal buttons are checked only for the screen each one opens, Getting started for the
     * IntroActivity intent, and aims and scope and the editorial board for their web view data,
     * the board a second time with no network.
     */
    @Test
    public void singleJournalExploreShowsTheJournalInfoOpensItsScreensAimsAndScopeAndEditorialBoard() throws Exception {
        Activity journal = launchToJournalExplore(0);

        screenshot(journal, "explore-single-journal");
        List<String> texts = Host.visibleTexts(journal);
        assertTrue(texts.toString(), texts.contains("Monthly journal of the Stub Society."));
        assertTrue(texts.toString(), texts.contains("Author guidelines"));

        // buttons and screens are parallel arrays: the button at index i must open the fragment
        // class at the same index; "Articles in press" is a literal, not a resource string.
        String[] buttons = {journal.getString(R.string.text_tab_latest_issue), journal.getString(R.string.text_tab_most_read),
                journal.getString(R.string.text_tab_all_issues), "Articles in press", journal.getString(R.string.explore_button_usage)};
        Class<?>[] screens = {TocFragment.class, MostReadFragment.class, AllIssuesFragment.class, ArticleInPressFragment.class,
                MultiJournalUsageFragment.class}; // usage of all journals: the app has two
        for (int i = 0; i < buttons.length; i++) { // the screens of other jobs: only that the button opens them
            tapExploreButton(journal, buttons[i]);
            List<Fragment> shown = ((FragmentActivity) journal).getSupportFragmentManager().getFragments();
            // The last fragment in the support manager's list is taken as the one the tap put on
            // top.
            assertEquals(screens[i], shown.get(shown.size() - 1).getClass());
            journal.onBackPressed();
            Host.run(500);
        }
        tapExploreButton(journal, journal.getString(R.string.explore_button_getting_started));
        // Getting started starts an activity rather than adding a fragment, so no back press
        // follows it before the next tap.
        assertEquals(IntroActivity.class.getName(), shadowOf(journal).getNextStartedActivity().getComponent().getClassName());

        tapExploreButton(journal, journal.getString(R.string.explore_button_aims_and_scope));
        assertTrue(webViewData(journal, R.id.aims_and_scope_webview).contains("The journal publishes research on stub medicine."));
        journal.onBackPressed();
        Host.run(500);
        tapExploreButton(journal, journal.getString(R.string.explore_button_editorial_board));
        assertTrue(webViewData(journal, R.id.editorial_board_webview).contains("Editor: Dr A. Stub"));
        journal.onBackPressed();
        Host.run(500);

        // offline, the stored board still shows
        shadowOf((ConnectivityManager) journal.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapExploreButton(journal, journal.getString(R.string.explore_button_editorial_board));
        assertTrue(webViewData(journal, R.id.editorial_board_webview).contains("Editor: Dr A. Stub"));
    }

    /**
     * The message must appear among the activity's visible texts after the send tap and a 1500 ms
     * run.
     */
    private static void sendFeedbackShows(Activity home, int messageId) throws InterruptedException {
        home.findViewById(R.id.feedback_btn_send).performClick();
        Host.run(1500);
        assertTrue(Host.visibleTexts(home).contains(home.getString(messageId)));
    }

    @Test
    public void feedbackIsRefusedWithAnEmptyOrMalformedFieldAndSentWhenFilled() throws Exception {
        Activity home = launchToExplore();
        tapExploreButton(home, home.getString(R.string.title_support_feedback));
        EditText email = home.findViewById(R.id.feedback_et_email);

        sendFeedbackShows(home, R.string.text_message_enter_email);
        email.setText("reader@example");
        sendFeedbackShows(home, R.string.text_message_enter_valid_email);
        email.setText("reader@example.org");
        sendFeedbackShows(home, R.string.text_message_enter_feedback);
        // feedbackReceived holds what the server got; empty here shows that none of the three
        // refusals posted anything.
        assertTrue(server.feedbackReceived.isEmpty());

        ((EditText) home.findViewById(R.id.feedback_et_name)).setText("A. Reader");
        ((EditText) home.findViewById(R.id.feedback_et_message)).setText("The app is useful.");
        sendFeedbackShows(home, R.string.text_feedback_sent);
        screenshot(home, "explore-feedback");
        // Exactly one entry: the refused attempts sent nothing and the accepted send posted once,
        // with each form field stored under its name.
        assertEquals(1, server.feedbackReceived.size());
        Map<String, String> sent = server.feedbackReceived.get(0);
        assertEquals("A. Reader", sent.get("name"));
        assertEquals("reader@example.org", sent.get("email"));
        assertEquals("The app is useful.", sent.get("message"));
    }
}
