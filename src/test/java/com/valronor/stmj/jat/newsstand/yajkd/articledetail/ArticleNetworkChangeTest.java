/*
 * Simulates the connection dropping and returning while an article is open. The test swaps the
 * shadow connectivity manager's active network and sends a sticky connectivity broadcast each
 * time. The article's interactive-content container must hide when offline and show again when
 * online. The starting network is captured first so that the same object can be restored.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ContentServer;
import stubs.host.Host;

/** The connection lost and found again while an article is open, as NetworkChangeReceiver sees it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleNetworkChangeTest {

    @Test
    public void goingOfflineAndBackOnlineHidesAndShowsTheArticlesInteractiveContent() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = connectivity.getActiveNetworkInfo();
            connectivityChanged(online); // the system's sticky broadcast, which the receiver gets when the app registers it
            ArticleDetailActivity article = ArticleWalk.openLatestIssueArticle(2);
            View interactiveContent = article.findViewById(R.id.llArticleContentInnovationContainer);
            assertEquals(View.VISIBLE, interactiveContent.getVisibility());

            // A null active network, together with the no-connectivity extra set to true, is how
            // the broadcast reports being offline.
            connectivityChanged(null);
            Host.run(1000);
            assertEquals(View.GONE, interactiveContent.getVisibility());

            connectivityChanged(online);
            Host.run(1000);
            assertEquals(View.VISIBLE, interactiveContent.getVisibility());
        } finally {
            server.stop();
        }
    }

    /** The device's connection changes, and the system says so to the receivers of CONNECTIVITY_ACTION. */
    private static void connectivityChanged(NetworkInfo active) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
        // The broadcast is sticky, so a receiver registered after this call still gets the last
        // state when it registers. The extra is true only when no network is active.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, active == null));
        // Lets the main looper deliver the broadcast before the caller checks the view.
        Host.idle();
    }
}
