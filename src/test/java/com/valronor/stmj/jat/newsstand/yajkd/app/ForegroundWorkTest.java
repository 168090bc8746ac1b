/*
 * Drives the app through three background-and-foreground round trips against the stub server. The
 * first lets the app note its metadata call date. The second falls inside the refresh window: it
 * must call the announcement and open access lists but must not pick up a newly listed journal.
 * The third comes after the stored date is pushed back 121 minutes: it must add that journal and
 * rewrite a changed aims-and-scope page.
 */
package com.valronor.stmj.jat.newsstand.yajkd.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.database.Cursor;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import stubs.host.ContentServer;
import stubs.host.Host;

/** The app coming back to the foreground calls its foreground APIs, and refreshes its metadata once the last sync is older than 120 minutes. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundWorkTest {

    @Test
    public void aForegroundAfterTheRefreshIntervalBringsANewJournalIntoTheDatabase() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            Activity home = Host.launchToHome();
            Host.run(2000);
            JBSMApplication app = (JBSMApplication) RuntimeEnvironment.getApplication();
            backgroundAndForeground(app, home); // the first run's sync left no call date: this foreground syncs and notes it

            // A third journal is built from the second's file by swapping its ISSN digits, id and
            // title, then listed in the app config. It should stay out of the database until a
            // metadata refresh runs.
            server.put("journal/1111-0003.json", data("journal/1111-0002.json").replace("11110002", "11110003")
                    .replace("\"journalId\": 12", "\"journalId\": 13").replace("Stub Surgery Reports", "Stub Nursing Notes"));
            server.put("app/JBSM.json", data("app/JBSM.json").replace("\"1111-0002\"]", "\"1111-0002\", \"1111-0003\"]"));
            long announcementCalls = requests(server, "GET /announcement/list/JBSM");
            long openAccessCalls = requests(server, "GET /openaccess/list/JBSM");
            backgroundAndForeground(app, home);
            // A result of 0 means the journal has no row yet, because this foreground fell inside
            // the refresh window.
            assertEquals(0, new JournalHelper().getJournalId(app, "11110003"));
            assertEquals(announcementCalls + 1, requests(server, "GET /announcement/list/JBSM")); // the foreground APIs run each time
            assertEquals(openAccessCalls + 1, requests(server, "GET /openaccess/list/JBSM"));

            server.put("journal/1111-0001.json", data("journal/1111-0001.json").replace("stub medicine", "stub surgery"));
            // 121 minutes is one past the 120-minute interval, so the next foreground finds the
            // sync stale. The value is written straight into the config table in milliseconds.
            long twoHoursAgo = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(121);
            DBHelper.getInstance(app).getWritableDatabase().execSQL("UPDATE config SET last_app_metadata_call_date = " + twoHoursAgo);
            backgroundAndForeground(app, home);
            assertTrue(new JournalHelper().getJournalId(app, "11110003") > 0);
            try (Cursor aimsAndScope = DBHelper.getInstance(app).getReadableDatabase().rawQuery("SELECT html_txt FROM aim_and_scope WHERE journal_id = "
                    + new JournalHelper().getJournalId(app, "11110001"), null)) { // the stored page follows the server's change
                assertTrue(aimsAndScope.moveToFirst() && aimsAndScope.getString(0).contains("stub surgery"));
            }
        } finally {
            server.stop();
        }
    }

    /** The user leaves the app (the system reports its UI hidden) and comes back to the screen. */
    private static void backgroundAndForeground(JBSMApplication app, Activity screen) throws InterruptedException {
        // The screen pauses before the trim signal and resumes after it, which mirrors leaving and
        // returning. Host.run then gives the foreground calls three seconds to reach the server.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        Host.run(3000);
    }

    private static long requests(ContentServer server, String request) {
        // Counts the logged requests whose method-and-path text equals the given one.
        return server.requests.stream().filter(request::equals).count();
    }

    private static String data(String name) throws Exception {
        // Reads the unmodified stub resource, so each put starts from the file as shipped rather
        // than from an earlier edit.
        try (InputStream in = ContentServer.class.getResourceAsStream("/stubdata/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
