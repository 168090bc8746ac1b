/*
 * Signs in and out against the content server, which each test starts itself and stops in a
 * finally block, since this class does not extend ServerPerTest. The first test reaches login
 * through the dialog raised by downloading a subscribed article, then checks the stored user,
 * AccessController's answers, the resumed download and logout from Explore. The second walks the
 * login screen's refusals, both forgot-password paths, a sign-in with the server down, and a valid
 * user the server does not entitle. Helpers open Explore and the login screen, fill and submit
 * credentials, and read single numbers from the app's database.
 */
package com.valronor.stmj.jat.newsstand.yajkd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.view.ForgotPasswordActivity;
import com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.view.SocietyForgotPasswordActivity;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import stubs.host.ContentServer;
import stubs.host.Host;

/** Sign in (from an article's download, from Explore) with a user of the server's data set, logout; the login screen's error paths. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The latest issue of the first journal and its first article, by the ids the app stores; the
     * access checks pass them with the journal id "11".
     */
    private static final String ISSUE = "S1111-0001(26)X0011-0";
    private static final String SUBSCRIBED_ARTICLE = "S1111-0001(26)00101-1";

    /** Journal home of the journal at this place in the list, on its Explore tab. */
    private static Activity openExplore(int position) throws Exception {
        // Unlike ExplorePagesTest's launch, this goes home, taps the journal at the position,
        // follows the started activity, then taps bottom navigation position 2, the Explore tab.
        Activity home = Host.launchToHome();
        Host.clickItem(home.findViewById(R.id.rvMultiJournal), position);
        Activity journal = Host.startNext(home);
        Host.run(1000);
        Host.clickItem(journal.findViewById(R.id.layout_bottom_nav_holder_rv_options), 2);
        Host.run(1000);
        return journal;
    }

    /** Explore's sign-in button, then the partner list from the server. */
    private static LoginActivity openLogin(Activity journal) throws Exception {
        // The sign-in button lives on the Explore page, so openExplore must come first; startNext
        // follows the activity the click started.
        journal.findViewById(R.id.exploreSignInButton).performClick();
        LoginActivity login = (LoginActivity) Host.startNext(journal);
        Host.run(1500);
        return login;
    }

    /**
     * The 2000 ms run after the tap lets the sign-in request finish before the caller checks the
     * outcome.
     */
    private static void signIn(LoginActivity login, String name, String password) throws Exception {
        ((EditText) login.findViewById(R.id.activity_login_et_username)).setText(name);
        ((EditText) login.findViewById(R.id.activity_login_et_password)).setText(password);
        login.findViewById(R.id.activity_login_btn_signin).performClick();
        Host.run(2000);
    }

    private static int count(String sql) {
        Application app = RuntimeEnvironment.getApplication();
        try (Cursor c = DBHelper.getInstance(app).getReadableDatabase().rawQuery(sql, null)) {
            // The query must return one row with a numeric first column, such as a COUNT(*);
            // moveToFirst's result is not checked.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static boolean loginNeededForSubscribedArticle() {
        // Asks AccessController directly rather than through the screen; its answer follows the
        // users and journal_user rows stored at that moment.
        return AccessController.checkAccessForIssueArticle(RuntimeEnvironment.getApplication(), "11", ISSUE,
                SUBSCRIBED_ARTICLE).isLoginNeeded;
    }

    private static boolean loginNeededForLatestIssue() {
        return AccessController.checkAccessForIssue(RuntimeEnvironment.getApplication(), "11", ISSUE).isLoginNeeded;
    }

    @Test
    public void signInFromAnArticleThatNeedsLoginThenLogoutFromExplore() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            // The server is told to entitle this user to the first journal before the app
            // launches, so the later sign-in grants access.
            server.entitleUser("reader@stub.example", "1111-0001");
            Activity home = Host.launchToHome();
            Host.clickItem(home.findViewById(R.id.rvMultiJournal), 0);
            Activity journal = Host.startNext(home);
            Host.run(2000);

            // the latest issue's first article: its download asks the gate, which asks for a login
            RecyclerView latestIssue = journal.findViewById(R.id.fragment_latest_issue_preview_recycler_view);
            // Measuring and laying out at phone size binds the list's view holders, so position 1
            // can be looked up.
            latestIssue.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            latestIssue.layout(0, 0, 1080, 1920);
            // Position 1 is expected to be the latest issue's first article; tapping its download
            // button runs the access check that raises the login-needed dialog.
            View article = latestIssue.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Stub therapy in adults", ((TextView) article.findViewById(R.id.tvArticleTitle)).getText().toString());
            article.findViewById(R.id.ibArticleDownload).performClick();
            Host.run(1000);
            assertTrue(loginNeededForSubscribedArticle());
            Dialog loginNeeded = ShadowDialog.getLatestDialog();
            assertTrue(loginNeeded.isShowing());
            // The existing-member button of that dialog starts LoginActivity from the journal.
            loginNeeded.findViewById(R.id.d_iao_button_existing_member).performClick();
            LoginActivity login = (LoginActivity) Host.startNext(journal);
            Host.run(1500);
            assertTrue(Host.visibleTexts(login).contains("Sign in with your Stub Society credentials"));
            Host.screenshot(login, new File("target/login-screen.png").getAbsoluteFile());

            signIn(login, "reader@stub.example", "stub-reader-1");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the button's and the reveal's animations

            // A successful sign-in finishes the login activity with the LOGIN_SUCCESSFUL resource
            // integer as its result code.
            assertTrue(login.isFinishing());
            int loginSuccessful = login.getResources().getInteger(R.integer.LOGIN_SUCCESSFUL);
            assertEquals(loginSuccessful, shadowOf(login).getResultCode());
            // One user row for the partner and one authorized journal_user row for the first
            // journal, after which both access checks no longer ask for a login.
            assertEquals(1, count("SELECT COUNT(*) FROM users WHERE partner_id = 101"));
            assertEquals(1, count("SELECT COUNT(*) FROM journal_user WHERE journal_issn = '11110001' AND is_authorized = 1"));
            assertFalse(loginNeededForSubscribedArticle());
            assertFalse(loginNeededForLatestIssue());

            // back on the list, the gate now lets the download go on
            shadowOf(journal).receiveResult(login.getIntent(), loginSuccessful, null);
            Host.run(1000);
            // Either downloading or downloaded counts as the download having gone on after the
            // login.
            int status = count("SELECT download_status FROM article WHERE article_info_id = '" + SUBSCRIBED_ARTICLE + "'");
            assertTrue(status == DownloadConstants.DOWNLOADING || status == DownloadConstants.DOWNLOADED);

            // Back on Explore, the signed-in user's name shows and the button reads log out.
            Host.clickItem(journal.findViewById(R.id.layout_bottom_nav_holder_rv_options), 2);
            Host.run(1000);
            Button signInOut = journal.findViewById(R.id.exploreSignInButton);
            assertTrue(Host.visibleTexts(journal).contains("reader@stub.example"));
            assertEquals(journal.getString(R.string.explore_button_log_out), signInOut.getText().toString());

            signInOut.performClick();
            Host.run(1000);

            // Logout empties both users and journal_user, the button reads log in again, and a
            // dialog shows the logged-out message.
            assertEquals(0, count("SELECT COUNT(*) FROM users"));
            assertEquals(0, count("SELECT COUNT(*) FROM journal_user"));
            assertTrue(loginNeededForLatestIssue()); // (the article now counts as downloading)
            assertEquals(journal.getString(R.string.explore_button_log_in), signInOut.getText().toString());
            AlertDialog loggedOut = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(loggedOut.isShowing());
            assertEquals(journal.getString(R.string.text_message_logged_out),
                    ((TextView) loggedOut.findViewById(android.R.id.message)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void errorPathsForgotPasswordAndASignInWithoutEntitlement() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            Activity journal = openExplore(1); // 1111-0002: two partners
            LoginActivity login = openLogin(journal);
            // The second journal has two partners, so the login screen asks to choose an account.
            assertTrue(Host.visibleTexts(login).contains(login.getString(R.string.login_choose_account)));

            // An empty password is refused with the enter-password text.
            signIn(login, "reader@stub.example", "");
            assertTrue(Host.visibleTexts(login).contains(login.getString(R.string.text_message_enter_password)));

            signIn(login, "reader@stub.example", "not-the-password");
            // A wrong password shows the invalid-credentials text, keeps the screen open and
            // stores no user; try again brings the form back.
            assertTrue(Host.visibleTexts(login).contains(login.getString(R.string.error_invalid_credentials)));
            assertFalse(login.isFinishing());
            assertEquals(0, count("SELECT COUNT(*) FROM users"));
            login.findViewById(R.id.activity_login_btn_try_again).performClick();
            Host.idle();

            // Forgot password for the first partner opens ForgotPasswordActivity, and submitting
            // the e-mail shows a message naming it.
            login.findViewById(R.id.activity_login_btn_forgot_password).performClick();
            ForgotPasswordActivity forgot = (ForgotPasswordActivity) Host.startNext(login);
            ((EditText) forgot.findViewById(R.id.activity_forgot_password_et_email)).setText("reader@stub.example");
            forgot.findViewById(R.id.activity_forgot_password_btn_submit).performClick();
            Host.run(1500);
            assertTrue(Host.visibleTexts(forgot).contains(
                    "An email with instructions to reset your password has been sent to reader@stub.example."));

            ((Spinner) login.findViewById(R.id.activity_login_choose_account_spinner)).setSelection(1);
            Host.run(500);
            // Choosing the second partner changes the prompt, and its forgot password opens a web
            // view on that partner's own password page.
            assertTrue(Host.visibleTexts(login).contains("Sign in with your Root Association credentials"));
            login.findViewById(R.id.activity_login_btn_forgot_password).performClick();
            SocietyForgotPasswordActivity society = (SocietyForgotPasswordActivity) Host.startNext(login);
            Host.run(1000);
            assertEquals("https://members.root-association.example.org/password",
                    ((WebView) society.findViewById(R.id.activity_society_forgot_password_webview)).getUrl());

            // With the server stopped, a sign-in shows the connection error and stores no user.
            server.stop();
            signIn(login, "root.member", "root-member-2");
            assertTrue(Host.visibleTexts(login).contains(login.getString(R.string.error_check_your_connection)));
            assertEquals(0, count("SELECT COUNT(*) FROM users"));

            // the server again, and a right user that it does not entitle to the journal
            server = ContentServer.start(Host.serverPort());
            login.findViewById(R.id.activity_login_btn_try_again).performClick();
            Host.idle();
            // Correct credentials without entitlement still finish with LOGIN_SUCCESSFUL, but the
            // journal_user row has is_authorized 0, so the second journal's issue still needs a
            // login.
            signIn(login, "root.member", "root-member-2");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            int loginSuccessful = login.getResources().getInteger(R.integer.LOGIN_SUCCESSFUL);
            assertEquals(loginSuccessful, shadowOf(login).getResultCode());
            assertEquals(1, count("SELECT COUNT(*) FROM journal_user WHERE journal_issn = '11110002' AND is_authorized = 0"));
            assertTrue(AccessController.checkAccessForIssue(RuntimeEnvironment.getApplication(), "12",
                    "S1111-0002(26)X0004-2").isLoginNeeded);

            // Given that result, the journal shows the not-entitled dialog.
            shadowOf(journal).receiveResult(login.getIntent(), loginSuccessful, null);
            Host.run(1000);
            AlertDialog notEntitled = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(journal.getString(R.string.text_message_not_entitled_journal_with_credential),
                    ((TextView) notEntitled.findViewById(android.R.id.message)).getText().toString());
        } finally {
            // The local variable was reassigned when the server restarted, so this stops the
            // server started last.
            server.stop();
        }
    }
}
