/*
 * Covers the two view-in-app link cases that ViewInAppDeepLinkTest leaves out, using its helpers.
 * First, a link the page already carries points at LOGIN_ARTICLE, which the app holds, so the
 * abstract opens without DeepLinkContentService being started. Second, an injected link points at
 * an issue and article absent from the server's data: the service runs, the screen shows the
 * no-abstract page, and going on leads to the splash screen. The content JSON is put on the server
 * before the article opens, so the page includes the injected link.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ArticleWalk.LOGIN_ARTICLE;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ViewInAppDeepLinkTest.contentLinkingTo;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ViewInAppDeepLinkTest.continueInDialog;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ViewInAppDeepLinkTest.runServices;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ViewInAppDeepLinkTest.tapViewInAppLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.splash.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.ContentServer;
import stubs.host.Host;

/** The view-in-app links' branches: a view-in-app link to content the app holds, and one to content the server does not have. */
@RunWith(RobolectricTestRunner.class)
public class ViewInAppDeepLinkBranchesTest {

    /** Neither the issue nor the article is in the server's data set. */
    private static final String UNKNOWN_ISSUE = "S1111-0001(26)X0099-9";
    private static final String UNKNOWN_ARTICLE = "S1111-0001(26)00999-9";

    @Test
    public void contentAlreadyHeldOpensWithoutAFetchAndALinkTheServerCannotAnswerShowsNoAbstractAndLeadsToTheSplash() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            // Put before the article is opened, so the synced page contains the injected link.
            server.put("content/1111-0001.json", contentLinkingTo(UNKNOWN_ISSUE, UNKNOWN_ARTICLE, "A withdrawn stub trial"));
            ArticleDetailActivity article = ArticleWalk.openLatestIssueArticle(2);

            // "Stub therapy in adults" is a link already in the page, and it leads to
            // LOGIN_ARTICLE.
            Activity held = tapViewInAppLink(article, "Stub therapy in adults");
            // false means no content service was started: the held abstract is shown without a
            // fetch.
            assertFalse(runServices(2000));
            String shown = shadowOf((WebView) held.findViewById(R.id.activity_view_in_app_web_view)).getLastLoadedUrl();
            assertTrue(shown, shown.endsWith("/abstract/" + LOGIN_ARTICLE + "_abs/abs.html"));

            Activity unknown = tapViewInAppLink(article, "A withdrawn stub trial");
            // true means the service was started and ran; with no data for the article, the page
            // falls back to no_abstract.html.
            assertTrue(runServices(4000));
            String answer = shadowOf((WebView) unknown.findViewById(R.id.activity_view_in_app_web_view)).getLastLoadedUrl();
            assertTrue(answer, answer.endsWith("/noAbstract/no_abstract.html"));
            unknown.findViewById(R.id.activity_view_in_app_btn_go_to_view).performClick();
            continueInDialog();
            Intent splash = shadowOf(unknown).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
            // The splash is started with the from-push flag set.
            assertTrue(splash.getBooleanExtra(unknown.getString(R.string.key_is_splash_launch_from_push), false));
            // The splash is the only screen started; no article or home stack follows.
            assertNull(shadowOf(unknown).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

}
