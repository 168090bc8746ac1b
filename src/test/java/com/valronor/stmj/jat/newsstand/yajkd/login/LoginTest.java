package com.valronor.stmj.jat.newsstand.yajkd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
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

/** Job 21: sign in from Explore with a user of the server's data set, logout; the error paths of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String ISSUE = "S1111-0001(26)X0011-0";
    private static final String SUBSCRIBED_ARTICLE = "S1111-0001(26)00101-1";

    /** Journal home of the journal at this place in the list, on its Explore tab. */
    private static Activity openExplore(int position) throws Exception {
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
        journal.findViewById(R.id.exploreSignInButton).performClick();
        LoginActivity login = (LoginActivity) Host.startNext(journal);
        Host.run(1500);
        return login;
    }

    private static void signIn(LoginActivity login, String name, String password) throws Exception {
        ((EditText) login.findViewById(R.id.activity_login_et_username)).setText(name);
        ((EditText) login.findViewById(R.id.activity_login_et_password)).setText(password);
        login.findViewById(R.id.activity_login_btn_signin).performClick();
        Host.run(2000);
    }

    private static int count(String sql) {
        Application app = RuntimeEnvironment.getApplication();
        try (Cursor c = DBHelper.getInstance(app).getReadableDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static boolean loginNeededForSubscribedArticle() {
        return AccessController.checkAccessForIssueArticle(RuntimeEnvironment.getApplication(), "11", ISSUE,
                SUBSCRIBED_ARTICLE).isLoginNeeded;
    }

    @Test
    public void signInFromExploreEntitlesTheJournalAndLogoutEndsIt() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            server.entitleUser("reader@stub.example", "1111-0001");
            Activity journal = openExplore(0);
            assertTrue(loginNeededForSubscribedArticle());
            LoginActivity login = openLogin(journal);
            assertTrue(Host.visibleTexts(login).contains("Sign in with your Stub Society credentials"));
            Host.screenshot(login, new File("target/login-screen.png").getAbsoluteFile());

            signIn(login, "reader@stub.example", "stub-reader-1");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the button's and the reveal's animations

            assertTrue(login.isFinishing());
            int loginSuccessful = login.getResources().getInteger(R.integer.LOGIN_SUCCESSFUL);
            assertEquals(loginSuccessful, shadowOf(login).getResultCode());
            assertEquals(1, count("SELECT COUNT(*) FROM users WHERE partner_id = 101"));
            assertEquals(1, count("SELECT COUNT(*) FROM journal_user WHERE journal_issn = '11110001' AND is_authorized = 1"));
            assertFalse(loginNeededForSubscribedArticle());

            shadowOf(journal).receiveResult(login.getIntent(), loginSuccessful, null);
            Host.run(1000);
            assertTrue(Host.visibleTexts(journal).contains("reader@stub.example"));
            assertEquals(journal.getString(R.string.explore_button_log_out),
                    ((android.widget.Button) journal.findViewById(R.id.exploreSignInButton)).getText().toString());

            journal.findViewById(R.id.exploreSignInButton).performClick();
            Host.run(1000);

            assertEquals(0, count("SELECT COUNT(*) FROM users"));
            assertEquals(0, count("SELECT COUNT(*) FROM journal_user"));
            assertTrue(loginNeededForSubscribedArticle());
            assertEquals(journal.getString(R.string.explore_button_log_in),
                    ((android.widget.Button) journal.findViewById(R.id.exploreSignInButton)).getText().toString());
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
            assertTrue(Host.visibleTexts(login).contains(login.getString(R.string.login_choose_account)));

            signIn(login, "reader@stub.example", "");
            assertTrue(Host.visibleTexts(login).contains(login.getString(R.string.text_message_enter_password)));

            signIn(login, "reader@stub.example", "not-the-password");
            assertTrue(Host.visibleTexts(login).contains(login.getString(R.string.error_invalid_credentials)));
            assertFalse(login.isFinishing());
            assertEquals(0, count("SELECT COUNT(*) FROM users"));
            login.findViewById(R.id.activity_login_btn_try_again).performClick();
            Host.idle();

            login.findViewById(R.id.activity_login_btn_forgot_password).performClick();
            ForgotPasswordActivity forgot = (ForgotPasswordActivity) Host.startNext(login);
            ((EditText) forgot.findViewById(R.id.activity_forgot_password_et_email)).setText("reader@stub.example");
            forgot.findViewById(R.id.activity_forgot_password_btn_submit).performClick();
            Host.run(1500);
            assertTrue(Host.visibleTexts(forgot).contains(
                    "An email with instructions to reset your password has been sent to reader@stub.example."));

            ((Spinner) login.findViewById(R.id.activity_login_choose_account_spinner)).setSelection(1);
            Host.run(500);
            assertTrue(Host.visibleTexts(login).contains("Sign in with your Root Association credentials"));
            login.findViewById(R.id.activity_login_btn_forgot_password).performClick();
            SocietyForgotPasswordActivity society = (SocietyForgotPasswordActivity) Host.startNext(login);
            Host.run(1000);
            assertEquals("https://members.root-association.example.org/password",
                    ((WebView) society.findViewById(R.id.activity_society_forgot_password_webview)).getUrl());

            server.stop();
            signIn(login, "root.member", "root-member-2");
            assertTrue(Host.visibleTexts(login).contains(login.getString(R.string.error_check_your_connection)));
            assertEquals(0, count("SELECT COUNT(*) FROM users"));

            // the server again, and a right user that it does not entitle to the journal
            server = ContentServer.start(Host.serverPort());
            login.findViewById(R.id.activity_login_btn_try_again).performClick();
            Host.idle();
            signIn(login, "root.member", "root-member-2");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            int loginSuccessful = login.getResources().getInteger(R.integer.LOGIN_SUCCESSFUL);
            assertEquals(loginSuccessful, shadowOf(login).getResultCode());
            assertEquals(1, count("SELECT COUNT(*) FROM journal_user WHERE journal_issn = '11110002' AND is_authorized = 0"));
            assertTrue(AccessController.checkAccessForIssue(RuntimeEnvironment.getApplication(), "12",
                    "S1111-0002(26)X0004-2").isLoginNeeded);

            shadowOf(journal).receiveResult(login.getIntent(), loginSuccessful, null);
            Host.run(1000);
            AlertDialog notEntitled = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(journal.getString(R.string.text_message_not_entitled_journal_with_credential),
                    ((TextView) notEntitled.findViewById(android.R.id.message)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
