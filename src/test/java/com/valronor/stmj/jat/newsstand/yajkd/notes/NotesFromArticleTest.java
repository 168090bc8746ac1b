/*
 * Follows a note end to end: open the first journal, open an article, swipe to the next one (open
 * access), and wait for its full text. The test then simulates selecting text and choosing Add
 * note, saves the note, and calls the page's JavaScript bridge itself as the notes script would.
 * It then checks the note in the database, in the Notes tab and in the reopened article, where
 * deleting it empties the list. The FreshInstall rule from SearchSteps wraps the test, while this
 * class starts its own stub server and stops it in `finally`.
 */
package com.valronor.stmj.jat.newsstand.yajkd.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valronor.stmj.jat.newsstand.yajkd.search.SearchSteps.openJournal;
import static com.valronor.stmj.jat.newsstand.yajkd.search.SearchSteps.tap;
import static com.valronor.stmj.jat.newsstand.yajkd.search.SearchSteps.tapBottomNav;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailFragment;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;

import com.valronor.stmj.jat.newsstand.yajkd.search.SearchSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import stubs.host.ContentServer;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class NotesFromArticleTest {

    @Rule
    public final SearchSteps.FreshInstall freshInstall = new SearchSteps.FreshInstall();

    private static final String ARTICLE = "S1111-0001(26)00102-3"; // open access: its full text is shown
    /**
     * The same id is passed to `saveNoteId`, looked up in highlight_object's `_id` column and sent
     * as the "highlight:" link, which ties the three steps together.
     */
    private static final String NOTE_ID = "1765400000000";

    /**
     * The fragment manager can hold pages for other articles, so the page is matched by article
     * id. If no match is found, an AssertionError fails the test.
     */
    private static ArticleDetailFragment fragment(ArticleDetailActivity article) {
        for (Fragment f : article.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleDetailFragment && ARTICLE.equals(((ArticleDetailFragment) f).getCurrentArticleInfoId())) {
                return (ArticleDetailFragment) f;
            }
        }
        throw new AssertionError("no page for " + ARTICLE);
    }

    private static WebView page(ArticleDetailActivity article) {
        return fragment(article).webViewArticleDetail;
    }

    /** Runs the app until the article's full text is there (downloaded in the background) and its page is wired, for at most 33 s. */
    private static void runUntilFullText(ArticleDetailActivity article) throws Exception {
        // Each pass looks the fragment up again and waits 250 ms, for at most 120 passes (30 s).
        // The 3000 ms below brings the limit to 33 s.
        for (int i = 0; i < 120 && !fragment(article).isFullTextAvailable(); i++) {
            Host.run(250);
        }
        Host.run(3000); // past the 2 s timer after which the full text's page gets its reference and table scripts
    }

    /**
     * `count(*)` always yields one row, so `moveToFirst` then `getInt(0)` gives 0 or 1 for
     * NOTE_ID.
     */
    private static int notes() {
        try (Cursor c = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select count(*) from highlight_object where _id = ?", new String[]{NOTE_ID})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void aNoteMadeInAnArticleIsListedOpensItsArticleAndIsDeleted() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            Activity home = Host.launchToHome();
            Activity journal = openJournal(home, 0);
            tap(journal.findViewById(R.id.fragment_latest_issue_preview_recycler_view), 1, R.id.rlArticleMainView);
            ArticleDetailActivity article = (ArticleDetailActivity) Host.startNext(journal);
            Host.run(6000);
            article.findViewById(R.id.ivArticleSwipeRight).performClick(); // the next article: open access
            runUntilFullText(article);

            // the user selects text, picks "Add note", types the note and saves it
            WebView web = page(article);
            // The callback adds no items. Add note is reached by its id on the menu of the action
            // mode the WebView returns.
            ActionMode selection = web.startActionMode(new ActionMode.Callback() {
                public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
                public void onDestroyActionMode(ActionMode mode) { }
            }, ActionMode.TYPE_FLOATING);
            selection.getMenu().performIdentifierAction(R.id.action_add_notes, 0);
            Host.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.etArticleNote)).setText("Check the dose");
            dialog.findViewById(R.id.buttonSave).performClick();
            Host.idle();
            // Saving only asks the page to run its notes script. Robolectric does not execute
            // JavaScript, so the test makes the bridge call itself.
            assertEquals("javascript:wrapNotesAndAddNotesIcon();", shadowOf(web).getLastLoadedUrl());
            // the page's notes script highlights the selection and hands the note to the bridge
            Object bridge = shadowOf(web).getJavascriptInterface("MyJavaScriptInterface");
            // `getMethod` finds the public method and `setAccessible` lets `invoke` run it even if
            // the bridge class itself is not public. The arguments are the note id, the selected
            // text and an empty third value.
            Method saveNoteId = bridge.getClass().getMethod("saveNoteId", String.class, String.class, String.class);
            saveNoteId.setAccessible(true);
            saveNoteId.invoke(bridge, NOTE_ID, "120 adults", "");
            Host.run(1500);
            assertEquals(1, notes());
            assertEquals(1, DatabaseQueries.getNoteCountForArticle(home, ARTICLE, "S1111-0001(26)X0011-0"));

            // the Notes item lists it with its article and journal, and opens the article at the note
            tapBottomNav(home, 3);
            List<String> texts = Host.visibleTexts(home);
            assertTrue(texts.containsAll(List.of("J Stub Med", "Open questions in stub medicine", "Check the dose", "120 adults")));
            Host.screenshot(home, new File("target/notes.png"));
            Host.clickItem(home.findViewById(R.id.rvMultiJournalNotes), 0);
            // Clicking the note only records the intent; `Host.start` below actually launches it.
            Intent open = shadowOf(home).getNextStartedActivity();
            ArticleDetailTransferModel model = open.getParcelableExtra(home.getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL));
            assertEquals(ARTICLE, model.getSelectedArticleInfoId());
            assertEquals(NOTE_ID, model.getNoteSectionId());

            // in the article, the note's icon opens the note, whose Delete removes it
            ArticleDetailActivity again = (ArticleDetailActivity) Host.start(open);
            runUntilFullText(again);
            WebView page = page(again);
            // The client must claim the "highlight:" link by returning true. After 1000 ms, the
            // latest dialog is the note's editor filled with its text.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "highlight:" + NOTE_ID));
            Host.run(1000);
            Dialog edit = ShadowDialog.getLatestDialog();
            assertEquals("Check the dose", ((EditText) edit.findViewById(R.id.etArticleNote)).getText().toString());
            edit.findViewById(R.id.buttonDelete).performClick();
            Host.run(1500);
            assertEquals(0, notes());
            // The result is delivered only after the delete, so the home reloads and shows the
            // empty-notes text.
            shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
            Host.run(1500);
            assertTrue(Host.visibleTexts(home).contains(home.getString(R.string.text_empty_notes)));
        } finally {
            // Stops the server even when an assertion fails, because this class starts its own
            // server rather than inheriting one.
            server.stop();
        }
    }
}
