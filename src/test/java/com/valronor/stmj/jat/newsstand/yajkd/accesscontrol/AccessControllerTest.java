package com.valronor.stmj.jat.newsstand.yajkd.accesscontrol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.app.ApplicationLifecycleHandler;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IPAuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stubs.host.ContentServer;
import stubs.host.Host;

/** The content gate's answers in the code's order, on the data the app synced; IP access on coming to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class AccessControllerTest {

    private static final String JOURNAL = "11";
    private static final String ISSUE = "S1111-0001(26)X0011-0";
    private static final String FREE_ISSUE = "S1111-0001(26)X0010-9";
    private static final String SUBSCRIBED_ARTICLE = "S1111-0001(26)00101-1";
    private static final String OPEN_ACCESS_ARTICLE = "S1111-0001(26)00102-3";

    /**
     * Asks each time, so every check sees the download status and IP state as they are at that
     * moment.
     */
    private static AccessParameters article(String pii) {
        return AccessController.checkAccessForIssueArticle(RuntimeEnvironment.getApplication(), JOURNAL, ISSUE, pii);
    }

    private static void setDownloadStatus(String pii, int status) {
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE article SET download_status = ? WHERE article_info_id = ?", new Object[]{status, pii});
    }

    /**
     * Robolectric keeps the enum's state from the tests run before in this JVM (the foreground flag and the listeners of
     * their Application objects); a device starts the app in a new process, in the background, with one listener: the
     * one this test's Application added last.
     */
    private static void newProcess() throws ReflectiveOperationException {
        // The fields are private, so reflection reaches them by name; renaming either field breaks
        // this with NoSuchFieldException.
        Field listeners = ApplicationLifecycleHandler.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        List<?> list = (List<?>) listeners.get(ApplicationLifecycleHandler.INSTANCE);
        // Keeps only the last listener. The list must hold at least one, because with none
        // subList(0, -1) throws.
        list.subList(0, list.size() - 1).clear();
        Field inBackground = ApplicationLifecycleHandler.class.getDeclaredField("mInBackground");
        inBackground.setAccessible(true);
        // Starting in the background makes the next resume count as coming to the foreground.
        inBackground.setBoolean(ApplicationLifecycleHandler.INSTANCE, true);
    }

    /** The app goes to the background and comes back: it asks for the open access list and IP access again. */
    private static void comeToForeground(Activity activity) throws InterruptedException {
        // UI hidden marks the app as in the background, so the pause and resume that follow count
        // as a return to the foreground.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        // Gives the foreground calls two seconds to be answered before the checks read their
        // results.
        Host.run(2000);
    }

    @Test
    public void downloadedThenOpenAccessThenFreeIssueThenIpThenLogin() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            // Runs before the launch, so the launch sees the state of a new process.
            newProcess();
            Activity home = Host.launchToHome();
            Host.clickItem(home.findViewById(R.id.rvMultiJournal), 0);
            Activity journal = Host.startNext(home);
            Host.run(2000);
            Application app = RuntimeEnvironment.getApplication();
            comeToForeground(journal); // open access list and IP access (not recognised yet)

            AccessParameters subscribed = article(SUBSCRIBED_ARTICLE);
            assertTrue(subscribed.isLoginNeeded);
            assertFalse(subscribed.isEntitledByIPAuth);

            // A downloaded article needs no login even without access. The status is then set to 0
            // for the checks below.
            setDownloadStatus(SUBSCRIBED_ARTICLE, DownloadConstants.DOWNLOADED);
            assertFalse(article(SUBSCRIBED_ARTICLE).isLoginNeeded);
            setDownloadStatus(SUBSCRIBED_ARTICLE, 0);

            AccessParameters openAccess = article(OPEN_ACCESS_ARTICLE);
            assertFalse(openAccess.isLoginNeeded);
            assertFalse(openAccess.isEntitledByIPAuth);

            // The issue itself is free, so it needs no login. Its sibling ISSUE does need one.
            AccessParameters freeIssue = AccessController.checkAccessForIssue(app, JOURNAL, FREE_ISSUE);
            assertTrue(freeIssue.hasOpenAccessIssue);
            assertFalse(freeIssue.isLoginNeeded);
            assertTrue(AccessController.checkAccessForIssue(app, JOURNAL, ISSUE).isLoginNeeded);

            // the institution's network is recognised; the app asks again when it comes back to the foreground
            server.recogniseIp("Stub University", "1111-0001");
            // Recognition takes effect only when the app asks again, that is, on a foreground.
            comeToForeground(journal);

            subscribed = article(SUBSCRIBED_ARTICLE);
            assertTrue(subscribed.isEntitledByIPAuth);
            assertFalse(subscribed.isLoginNeeded);
            // IP access was granted for one journal only, so this other journal still needs a
            // login.
            AccessParameters otherJournal = AccessController.checkAccessForIssue(app, "12", "S1111-0002(26)X0004-2");
            assertFalse(otherJournal.isEntitledByIPAuth);
            assertTrue(otherJournal.isLoginNeeded);
        } finally {
            server.stop();
            IPAuthManager.getInstance().flushAuthenticatedData(); // the app's singleton outlives this test
        }
    }
}
