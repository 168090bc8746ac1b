/*
 * Robolectric tests of the splash screen's first start. With ContentServer running, the splash
 * leads to IntroActivity, and the journals table then holds the data set's two journals. With no
 * server started, no next activity comes within the wait, and the splash shows its error text.
 */
package com.valronor.stmj.jat.newsstand.yajkd.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.onboarding.view.IntroActivity;
import com.valronor.stmj.jat.newsstand.yajkd.splash.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ContentServer;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void firstStartSyncsTheJournalsAndOpensTheIntro() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            SplashActivity splash = Host.startSplash();
            // Returns the next started activity's intent, or null if none starts within the wait,
            // as the second test expects.
            Intent next = Host.runUntilNextActivity(splash, 30_000);

            assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
            try (Cursor journals = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(JBSMContract.JournalsTable.CONTENT_URI, null, null, null, null)) {
                // Two rows, one for each journal the server's data set lists.
                assertEquals(2, journals.getCount());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableServerAndNoJournalShowsTheError() throws Exception {
        // No ContentServer is started here, so the app's requests to the server port get no
        // answer.
        SplashActivity splash = Host.startSplash();

        assertNull(Host.runUntilNextActivity(splash, 8_000));
        assertTrue(Host.visibleTexts(splash).contains(splash.getString(R.string.error_splash_something_went_wrong)));
    }
}
