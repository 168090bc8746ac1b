/*
 * Runs one long supplement scenario against the local content server, reusing SupplementsTest's
 * openArticleWithSupplements, openKind and texts. The steps rely on the order of kinds in the
 * media sheet: 0 figures, 2 audio, 4 other files. State carries from step to step. Downloading the
 * audio alone changes what the player receives. The bundle fetched for other files then adds to
 * the same unzipped total that the file_size row is checked against at the end.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.ArticleWalk.OPEN_ACCESS_ARTICLE;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.SupplementsTest.openArticleWithSupplements;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.SupplementsTest.openKind;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.SupplementsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.activities.MediaPlayerActivity;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.view.ZoomableImageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import stubs.host.ContentServer;
import stubs.host.Host;

/** The supplements' branches: a figure's zoom and share; the player on the stream, then on the downloaded file; other files after the bundle's download, opened by their intent; file_size. A class of its own: the app keeps its storage paths from the first test of a JVM. */
@RunWith(RobolectricTestRunner.class)
public class SupplementBranchesTest {

    @Test
    public void figureZoomAndShareThePlayerOnTheStreamThenOnTheDownloadedFileAndOtherFilesAfterTheBundle() throws Exception {
        // Every step, including the direct stream read, needs this server; it is stopped in the
        // finally block whatever fails.
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            ArticleDetailActivity article = openArticleWithSupplements();

            // a figure opens the pager, which shares it through the FileProvider and zooms it on a tap
            AppCompatActivity figures = (AppCompatActivity) openKind(article, 0);
            RecyclerView grid = figures.findViewById(R.id.figure_list);
            // Position 1 is the second figure, which is why the pager later reads "Figure 2 of 2".
            Host.clickItem(grid, 1);
            grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.figures_img).performClick();
            Host.run(1000);
            assertTrue(Host.visibleTexts(figures).contains("Figure 2 of 2"));
            shadowOf(figures).clickMenuItem(R.id.action_share);
            Intent chooser = shadowOf(figures).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/png", send.getType());
            // A content scheme means the PNG is shared through a provider URI, not a file path.
            Uri shared = send.getClipData().getItemAt(0).getUri();
            assertEquals("content", shared.getScheme());
            ViewPager pager = figures.findViewById(R.id.view_pager);
            // Tapping the image in the pager's first attached page is what opens the zoom view.
            pager.getChildAt(0).findViewById(R.id.figure_image).performClick();
            Host.run(1000);
            Fragment top = figures.getSupportFragmentManager().findFragmentById(R.id.content);
            // The fragment is the assertion message, so a failure names what is on top instead.
            assertTrue(String.valueOf(top), top instanceof ZoomableImageFragment);
            figures.finish();

            // audio not on the device: the player gets the stream URL, which the server serves
            Activity audio = openKind(article, 2);
            RecyclerView audios = audio.findViewById(R.id.audio_list);
            Host.clickItem(audios, 0);
            audios.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_play_pause).performClick();
            Host.run(500);
            Intent play = shadowOf(audio).getNextStartedActivity();
            assertEquals(MediaPlayerActivity.class.getName(), play.getComponent().getClassName());
            String stream = play.getStringExtra(audio.getString(R.string.key_media_path));
            // Not downloaded yet, so the player gets the server's stream URL built from the host
            // port, the journal folder and the article's _suppl name.
            assertEquals("http://localhost:" + Host.serverPort() + "/stream/article/supplement/11110001/" + OPEN_ACCESS_ARTICLE + "_suppl/mmc1.mp3", stream);
            try (InputStream in = new URL(stream).openStream()) {
                byte[] mp3 = in.readAllBytes();
                // A leading 0xFF byte matches an MPEG audio frame sync, so the server returns
                // audio and not an error page.
                assertEquals(0xFF, mp3[0] & 0xFF);
                // 15846 bytes is the audio's size; the downloaded file and the file_size total are
                // checked against this same number.
                assertEquals(15846, mp3.length);
            }
            Activity player = Host.start(play);
            Host.run(500);
            // The player hands the same stream URL to its VideoView.
            assertEquals(stream, shadowOf((VideoView) player.findViewById(R.id.s_media_player_video_view)).getVideoURIString());
            Host.screenshot(player, new File("target/supplements-player.png").getAbsoluteFile());
            player.finish();

            // downloaded alone (the dialog offers this audio or all multimedia, with their sizes): the player gets the file on the device
            audios.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_download).performClick();
            Host.run(1500);
            Dialog offer = ShadowDialog.getLatestDialog();
            // Sizes are bytes divided by 1024 and rounded to two places: 15846/1024 ≈ 15.47 for
            // this audio, and the bundle's 15930/1024 ≈ 15.56 for all multimedia.
            assertTrue(texts(offer.getWindow().getDecorView()).startsWith("Download multimedia|This audio - 15.47 KB|All multimedia for this article - 15.56 KB|"));
            offer.findViewById(R.id.d_download_media_options_btn_single_media).performClick();
            Host.run(4000);
            File downloaded = new File(audio.getExternalCacheDir().getParentFile(),
                    "Android/data/" + audio.getPackageName() + "/.11110001/supplements/" + OPEN_ACCESS_ARTICLE + "/_suppl/mmc1.mp3");
            assertEquals(15846, downloaded.length());
            audios.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_play_pause).performClick();
            Host.run(500);
            // Once the file exists, play passes its local path instead of the stream URL.
            assertEquals(downloaded.getPath(), shadowOf(audio).getNextStartedActivity().getStringExtra(audio.getString(R.string.key_media_path)));
            audio.finish();
            Host.run(300);

            // other files: the app offers the supplement bundle, then lists its files with their sizes
            openKind(article, 4);
            ShadowDialog.getLatestDialog().findViewById(R.id.d_da_button_ok).performClick();
            Host.run(4000);
            // Opened again after the bundle is stored, the screen now lists the files.
            Activity other = openKind(article, 4);
            assertEquals(Arrays.asList("Other files", "mmc3.txt", "C. Leaf", "File size: 0.05 KB"), Host.visibleTexts(other));
            RecyclerView files = other.findViewById(R.id.other_files_list);
            Host.clickItem(files, 0);
            files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.other_file).performClick();
            Host.run(500);
            Dialog options = ShadowDialog.getLatestDialog();
            // texts joins every TextView of the dialog with "|", so this also pins the order of
            // title, options and Cancel.
            assertEquals("File|View file|Share file|Cancel|", texts(options.getWindow().getDecorView()));
            options.findViewById(R.id.d_pdf_options_button_view_pdf).performClick();
            Host.run(500);
            Intent open = shadowOf(other).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, open.getAction());
            Intent view = open.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("text/plain", view.getType());
            // The viewer gets a content URI with the text/plain type, not a file path.
            assertEquals("content", view.getData().getScheme());

            // file_size: the bundle's size from the metadata, and what was stored unzipped (the single audio, then the bundle)
            try (Cursor c = DBHelper.getInstance(other).getReadableDatabase().rawQuery(
                    "SELECT supplement_size, unzipped_supplement_size FROM file_size WHERE article_info_id=?", new String[]{OPEN_ACCESS_ARTICLE})) {
                assertTrue(c.moveToFirst());
                // 15930 is the bundle size from the metadata: 15846 for the audio plus 32 and 52
                // for the other entries.
                assertEquals(15930, c.getLong(0));
                // The audio is counted twice, once stored alone and once inside the bundle: 15846
                // + 15930 = 31776.
                assertEquals(15846 + 15846 + 32 + 52, c.getLong(1));
            }
        } finally {
            server.stop();
        }
    }
}
