/*
 * With the system's accessibility service switched on, the test opens the article at position 1 of
 * the latest issue, and the app brings up its accessibility action menu as a dialog. The test lays
 * out the menu's list and reads each row's label. It checks that the read, next-article and
 * other-option actions are present, then taps the next-article action and expects the screen to
 * show the second of two articles.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.fragment.ArticleAccessibilityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.host.ContentServer;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ArticleAccessibilityTest {

    @Test
    public void withAccessibilityOnTheArticleOpensItsActionMenuAndItsNextArticleAction() throws Exception {
        // Turned on before the app starts, so the article screen finds accessibility enabled when
        // it opens.
        shadowOf((AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            ArticleDetailActivity article = ArticleWalk.openLatestIssueArticle(1);

            DialogFragment menu = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag(ArticleAccessibilityFragment.class.getName());
            RecyclerView actions = menu.getDialog().findViewById(R.id.recyclerViewAccessibilityList);
            // The dialog's list is not drawn here, so it is measured and laid out at 1080 by 1920.
            // This creates the view holders; without it, findViewHolderForAdapterPosition has no
            // holders to return.
            actions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            actions.layout(0, 0, 1080, 1920);
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < actions.getAdapter().getItemCount(); i++) {
                labels.add(((TextView) actions.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvAccessibilityItem)).getText().toString());
            }
            assertTrue(labels.toString(), labels.containsAll(Arrays.asList(article.getString(R.string.accessibility_frag_article_nav_option_read_article),
                    article.getString(R.string.accessibility_frag_article_nav_option_next_article),
                    article.getString(R.string.accessibility_frag_article_nav_option_other_option))));

            // The index is looked up by label rather than assumed, so the order of the menu's
            // actions can change without breaking the tap.
            int next = labels.indexOf(article.getString(R.string.accessibility_frag_article_nav_option_next_article));
            actions.findViewHolderForAdapterPosition(next).itemView.findViewById(R.id.tvAccessibilityItem).performClick();
            Host.run(3000);
            // The next-article action must move the screen to the last of the issue's two
            // articles.
            assertTrue(Host.visibleTexts(article).contains("2 of 2"));
        } finally {
            server.stop();
        }
    }
}
