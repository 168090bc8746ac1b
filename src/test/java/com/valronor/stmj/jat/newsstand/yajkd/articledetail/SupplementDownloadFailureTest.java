/*
 * Checks the error path of a single audio download. After the article has been opened with its
 * supplements, the server's article metadata is replaced with a copy whose audio file name the
 * server cannot serve. Then the download is started from the audio list. The test expects a new
 * alert carrying the network-issue text, the item's progress bar hidden and its download button
 * back, and no audio file written where a successful download would put it.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail;

import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.SupplementsTest.openArticleWithSupplements;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.SupplementsTest.openKind;
import static com.valronor.stmj.jat.newsstand.yajkd.articledetail.SupplementsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.host.ContentServer;
import stubs.host.Host;

/** The supplements' error path: the publisher withdrew the audio file (the server no longer has it) after the app synced the article. */
@RunWith(RobolectricTestRunner.class)
public class SupplementDownloadFailureTest {

    @Test
    public void aSupplementTheServerNoLongerHasFailsToDownloadWithTheCodesMessage() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            ArticleDetailActivity article = openArticleWithSupplements();
            // Read from the working directory's stub data, so the test must run from the folder
            // that holds stubs/.
            String articles = new String(Files.readAllBytes(Paths.get("stubs/host/data/stubdata/articles/1111-0001.json")), StandardCharsets.UTF_8);
            // Only the quoted JSON value "mmc1.mp3" is renamed, so the rest of the metadata the
            // app synced stays the same.
            server.put("articles/1111-0001.json", articles.replace("\"mmc1.mp3\"", "\"mmc1-withdrawn.mp3\""));
            Activity audio = openKind(article, 2);
            RecyclerView audios = audio.findViewById(R.id.audio_list);
            Host.clickItem(audios, 0);
            audios.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_download).performClick();
            // 1500 ms, as in the successful path, for the download offer to appear.
            Host.run(1500);
            Dialog offer = ShadowDialog.getLatestDialog();
            offer.findViewById(R.id.d_download_media_options_btn_single_media).performClick();
            Host.run(3000);
            Dialog alert = ShadowDialog.getLatestDialog();
            // The latest dialog must be a new one: a still-showing offer would mean no error was
            // raised.
            assertTrue(alert != offer && alert.isShowing());
            // The full dialog text is the message, so a different alert shows what it said.
            assertTrue(texts(alert.getWindow().getDecorView()), texts(alert.getWindow().getDecorView()).startsWith("Alert|" + audio.getString(R.string.text_network_issue_on_download) + "|"));
            View item = audios.findViewHolderForAdapterPosition(0).itemView;
            // Progress hidden and the download button visible again mean the item went back to its
            // not-downloaded state.
            assertEquals(View.GONE, item.findViewById(R.id.progressBarDownload).getVisibility());
            assertEquals(View.VISIBLE, item.findViewById(R.id.button_download).getVisibility());
            // No partial file may be left where a successful single download stores the audio.
            assertFalse(new File(audio.getExternalCacheDir().getParentFile(), "Android/data/" + audio.getPackageName()
                    + "/.11110001/supplements/" + ArticleWalk.OPEN_ACCESS_ARTICLE + "/_suppl/mmc1.mp3").exists());
        } finally {
            server.stop();
        }
    }
}
