/*
 * Downloads the supplement bundle of an open-access article from the journal's latest issue, then
 * deletes only the issues' multimedia from the journal's Usage screen. Before the deletion it
 * checks that the sizes and the supplement folder are present. After it, the folder and the
 * supplement size are gone, while the full text's size and files stay the same.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download;

import static com.valronor.stmj.jat.newsstand.yajkd.download.DownloadJobsTest.fullTextStored;
import static com.valronor.stmj.jat.newsstand.yajkd.download.DownloadJobsTest.onTop;
import static com.valronor.stmj.jat.newsstand.yajkd.download.DownloadJobsTest.query;
import static com.valronor.stmj.jat.newsstand.yajkd.download.UsageDeletionTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.SupplementsTest;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.explore.ExplorePagesTest;
import com.valronor.stmj.jat.newsstand.yajkd.explore.ServerPerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.host.Host;

/** Usage's "media only" choice: the open-access article's supplement bundle downloaded, then only the issues' multimedia deleted in Usage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaDeletionTest extends ServerPerTest {

    private static final String OPEN_ACCESS_ARTICLE = "S1111-0001(26)00102-3";

    @Test
    public void deletingOnlyTheIssuesMultimediaKeepsTheirFullTexts() throws Exception {
        FragmentActivity journal = DownloadJobsTest.openJournal();
        RecyclerView latestIssue = journal.findViewById(R.id.fragment_latest_issue_preview_recycler_view);
        Host.clickItem(latestIssue, 2);
        latestIssue.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rlArticleMainView).performClick();
        Host.run(2000);
        ArticleDetailActivity article = (ArticleDetailActivity) Host.startNext(journal);
        Host.run(6000);
        // The supplement button must be visible before openKind can reach the kinds of supplement.
        assertEquals(View.VISIBLE, article.findViewById(R.id.fabArticleSupplement).getVisibility());
        SupplementsTest.openKind(article, 4); // other files: the app offers the supplement bundle
        // Accepts the bundle offer through the download dialog's OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.d_da_button_ok).performClick();
        Host.run(4000);
        // Closes the article so the journal activity is on top again for the Usage steps.
        article.finish();
        // The full text's size is saved here so the final check can show that deleting the media
        // left it unchanged.
        long fullText = query("SELECT unzipped_fulltext_article_size FROM file_size WHERE article_info_id = ?", OPEN_ACCESS_ARTICLE);
        // Any positive size shows that the bundle was unpacked and recorded.
        assertTrue(query("SELECT unzipped_supplement_size FROM file_size WHERE article_info_id = ?", OPEN_ACCESS_ARTICLE) > 0);

        ExplorePagesTest.openExplore(journal);
        ExplorePagesTest.tapExploreButton(journal, journal.getString(R.string.explore_button_usage));
        Host.clickItem(onTop(journal, R.id.usage_journals_list), 0);
        Host.run(1500);
        // Multimedia and the combined total are shown separately. After the deletion below, the
        // combined label falls back to 0.59 KB, which is the full text's share.
        assertEquals("15.56 KB", shown(journal, R.id.label_issues_multimedia_data_size));
        assertEquals("16.14 KB", shown(journal, R.id.label_issues_article_and_multimedia_data_size));
        // The supplement folder's path is built from the parent of the external cache directory.
        File media = new File(journal.getExternalCacheDir().getParentFile(),
                "Android/data/" + journal.getPackageName() + "/.11110001/supplements/" + OPEN_ACCESS_ARTICLE + "_suppl");
        assertTrue(media.isDirectory());

        // The multimedia delete button brings up the same confirmation text as the other
        // deletions, which confirmDeletion checks.
        UsageDeletionTest.confirmDeletion(journal, R.id.close_button_issues_multimedia);
        assertEquals(journal.getString(R.string.ZERO_KB_STR), shown(journal, R.id.label_issues_multimedia_data_size));
        assertEquals("0.59 KB", shown(journal, R.id.label_issues_article_and_multimedia_data_size));
        assertFalse(media.exists());
        assertEquals(0, query("SELECT unzipped_supplement_size FROM file_size WHERE article_info_id = ?", OPEN_ACCESS_ARTICLE));
        // The full-text size must equal the value saved before the deletion, not just be positive.
        assertEquals(fullText, query("SELECT unzipped_fulltext_article_size FROM file_size WHERE article_info_id = ?", OPEN_ACCESS_ARTICLE));
        assertTrue(fullTextStored(OPEN_ACCESS_ARTICLE));
    }
}
