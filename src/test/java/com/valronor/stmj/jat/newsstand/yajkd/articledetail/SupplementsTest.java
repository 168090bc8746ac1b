package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ArticleWalk.LOGIN_ARTICLE;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ArticleWalk.OPEN_ACCESS_ARTICLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view.ArticleDetailMediaActivity;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.host.ContentServer;
import stubs.host.Host;

/** An article's supplements (figures, tables, audio, video, other files), image zoom and share, the media player; the media of each article of an issue synced. */
@RunWith(RobolectricTestRunner.class)
public class SupplementsTest {

    static String texts(View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The open-access article of the latest issue, its full text downloaded: the media button shows. */
    static ArticleDetailActivity openArticleWithSupplements() throws Exception {
        ArticleDetailActivity article = ArticleWalk.openLatestIssueArticle(2);
        Host.run(4000);
        assertEquals(View.VISIBLE, article.findViewById(R.id.fabArticleSupplement).getVisibility());
        return article;
    }

    /** Taps the media button, then the kind in the article's bottom sheet; the screen the app starts. */
    public static Activity openKind(ArticleDetailActivity article, int option) throws Exception {
        article.findViewById(R.id.fabArticleSupplement).performClick();
        Host.run(500);
        Host.clickItem(article.findViewById(R.id.rvArticleSupplementOptions), option);
        Host.run(500);
        Activity media = Host.startNext(article);
        Host.run(2000);
        return media;
    }

    private static File fullTextFolder(Activity activity) {
        return new File(activity.getExternalCacheDir().getParentFile(),
                "Android/data/" + activity.getPackageName() + "/.11110001/fulltext/" + OPEN_ACCESS_ARTICLE);
    }

    /** The media file names the app stored for the article, in their order. */
    private static List<String> storedMedia(Activity activity, String articlePii) {
        List<String> names = new ArrayList<>();
        try (Cursor c = DBHelper.getInstance(activity).getReadableDatabase().rawQuery(
                "SELECT media_title FROM article_media_type WHERE article_info_id = ? ORDER BY media_seq", new String[]{articlePii})) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    @Test
    public void theMediaButtonOpensTheMediaScreenOfEachKindTheArticleHas() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            ArticleDetailActivity article = openArticleWithSupplements();
            // the issue's two articles with media, synced together (their rows' ids from the same clock): each keeps its own
            assertEquals(Arrays.asList("mmc1.txt", "mmc2.txt", "mmc3.txt"), storedMedia(article, LOGIN_ARTICLE));
            assertEquals(Arrays.asList("gr1.png", "gr2.png", "tbl1.html", "mmc1.mp3", "mmc2.mp4", "mmc3.txt"), storedMedia(article, OPEN_ACCESS_ARTICLE));
            List<String> shown = Host.visibleTexts(article);
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Figure", "Table", "Audio", "Video", "Other files")));

            // figures: the images bundle downloaded with the full text, each figure with its caption
            Activity figures = openKind(article, 0);
            assertTrue(figures instanceof ArticleDetailMediaActivity);
            assertEquals(Arrays.asList("Figure", "Figure 1", "Figure 2"), Host.visibleTexts(figures));
            assertTrue(new File(fullTextFolder(figures), "image/gr1.png").isFile());
            Host.screenshot(figures, new File("target/supplements-figures.png").getAbsoluteFile());
            figures.finish();

            // tables: the table's page from the same bundle
            Activity tables = openKind(article, 1);
            RecyclerView tableList = (RecyclerView) ((android.view.ViewGroup) tables.findViewById(R.id.content)).getChildAt(0);
            Host.clickItem(tableList, 0);
            WebView table = tableList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wvArticleTable);
            assertEquals(Uri.fromFile(new File(fullTextFolder(tables), "tbl1.html")).toString(), shadowOf(table).getLastLoadedUrl());
            tables.finish();

            // audio and video: each listed with its caption and duration
            Activity audio = openKind(article, 2);
            assertEquals(Arrays.asList("Audio", "Author interview.", "00:00:01"), Host.visibleTexts(audio));
            audio.finish();
            Activity video = openKind(article, 3);
            assertEquals(Arrays.asList("Video", "A stub at work.", "00:00:01"), Host.visibleTexts(video));
            video.finish();

            // other files come with the supplement bundle, which the app first offers to download, with its size
            assertEquals(null, openKind(article, 4));
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            assertEquals("Download supplementary material| Article - 15.56 KB|OK|Cancel|", texts(offer.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }
}
