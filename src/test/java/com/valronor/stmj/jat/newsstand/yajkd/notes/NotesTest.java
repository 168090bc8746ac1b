/*
 * Checks on a fresh install that the Notes tab of the multi-journal home and the one of a
 * journal's home both come up with the empty text. It also checks that the notes script file is
 * already in the notes folder after launch. External storage is marked as mounted before the
 * launch, and the stub server is stopped in finally.
 */
package com.valronor.stmj.jat.newsstand.yajkd.notes;

import static org.junit.Assert.assertTrue;
import static com.valronor.stmj.jat.newsstand.yajkd.search.SearchSteps.openJournal;
import static com.valronor.stmj.jat.newsstand.yajkd.search.SearchSteps.tapBottomNav;

import android.app.Activity;
import android.os.Environment;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.notes.view.MultiJournalNotesFragment;
import com.valronor.stmj.jat.newsstand.yajkd.notes.view.SingleJournalNotesFragment;
import com.valronor.stmj.jat.newsstand.yajkd.search.SearchSteps;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import stubs.host.ContentServer;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Rule
    public final SearchSteps.FreshInstall freshInstall = new SearchSteps.FreshInstall();

    @Test
    public void notesOfBothHomesShowTheEmptyTextWithoutNotesAndTheirScriptIsInPlace() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device whose storage is there
        try {
            Activity home = Host.launchToHome();
            // splash copies the notes script that downloaded article pages load
            assertTrue(new File(DownloadUtils.getPathFolderNotes(home), "android.selection.js").isFile());
            // Tab 3 is Notes in both homes.
            tapBottomNav(home, 3);
            // The multi-journal home puts its notes fragment in a container found by id, while the
            // journal's home adds its own under the class's simple name as the tag.
            assertTrue(((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.containerMultiJournal)
                    instanceof MultiJournalNotesFragment);
            assertTrue(Host.visibleTexts(home).contains(home.getString(R.string.text_empty_notes)));
            Host.screenshot(home, new File("target/notes-empty.png"));

            // Goes back to tab 0 first, because openJournal clicks a row of the journal list shown
            // there.
            tapBottomNav(home, 0);
            Activity journal = openJournal(home, 0);
            tapBottomNav(journal, 3);
            assertTrue(((FragmentActivity) journal).getSupportFragmentManager()
                    .findFragmentByTag(SingleJournalNotesFragment.class.getSimpleName()) instanceof SingleJournalNotesFragment);
            List<String> texts = Host.visibleTexts(journal);
            // The journal's notes title is formatted with the journal's name.
            assertTrue(texts.contains(journal.getString(R.string.text_single_journal_notes, "J Stub Med")));
            assertTrue(texts.contains(journal.getString(R.string.text_empty_notes)));
        } finally {
            server.stop();
        }
    }
}
