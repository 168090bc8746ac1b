/*
 * Tests the push preference screens of the multi-journal home and of a journal's home against the
 * server the base class provides; its tagsReceived list keeps, in order, each tag list the app
 * posted. laidOut gives the window a phone-sized layout pass so that lists have rows to find, tap
 * clicks and waits, and switchAndSave flips the first switch, saves, and checks that exactly one
 * more post arrived with tags that match the switch's new state. Since that state depends on what
 * came before, the expected tags are read from the switch after the tap instead of being assumed.
 */
package com.valronor.stmj.jat.newsstand.yajkd.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.explore.ExplorePagesTest;
import com.valronor.stmj.jat.newsstand.yajkd.explore.ServerPerTest;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.view.SingleJournalPushNotificationsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import stubs.host.Host;

/** Push-notification preferences, sent as tags with POST segmentation/tags/{appId}. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushPreferencesTest extends ServerPerTest {

    /**
     * The one tag sent when the first section's switch is on; when it is off, an empty list is
     * sent.
     */
    private static final List<String> NEWS_SECTION = Collections.singletonList("jsm-news-issues");


    /** Lays the window out as a phone screen would, so that every list has its rows, and finds the view. */
    private static View laidOut(Activity activity, int id) {
        // Measures and lays out the whole window at 1080 by 1920. Without a layout pass a
        // RecyclerView creates no rows, so a view inside a row would not be found.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root.findViewById(id);
    }

    private static void tap(Activity activity, int id) throws InterruptedException {
        laidOut(activity, id).performClick();
        Host.run(1500);
    }

    private List<String> lastTags() {
        // The most recent post; an empty list of posts throws IndexOutOfBoundsException.
        return server.tagsReceived.get(server.tagsReceived.size() - 1);
    }

    /** Switches the first journal's or section's alerts (whichever state an earlier test left) and saves. */
    private void switchAndSave(Activity activity, int saveButtonId) throws InterruptedException {
        tap(activity, R.id.switch_section);
        // Read after the tap: checked expects NEWS_SECTION and unchecked expects an empty list.
        boolean on = ((CompoundButton) laidOut(activity, R.id.switch_section)).isChecked();
        // Counted before saving, so each save has to add exactly one post.
        int sent = server.tagsReceived.size();
        tap(activity, saveButtonId);
        assertEquals(sent + 1, server.tagsReceived.size());
        assertEquals(on ? NEWS_SECTION : Collections.emptyList(), lastTags());
        assertTrue(Host.visibleTexts(activity).contains(activity.getString(R.string.save_push_settings_saved_confirmation)));
    }

    @Test
    public void multiJournalPreferencesSendTheJournalsTagsAndAskBeforeLeavingUnsaved() throws Exception {
        Activity home = ExplorePagesTest.launchToExplore();
        // Later saves are counted on top of this first post.
        assertEquals(1, server.tagsReceived.size()); // sent with the channel id once the metadata was synced

        ExplorePagesTest.tapExploreButton(home, home.getString(R.string.explore_button_push_notifications));
        assertTrue(Host.visibleTexts(home).contains("J Stub Med"));
        screenshot(home, "push-multi-journal");
        CompoundButton wifiOnly = (CompoundButton) laidOut(home, R.id.fragment_multi_journal_push_notifications_sc_auto_downloads_wifi);
        assertEquals(home.getString(R.string.text_wifi_only_label), wifiOnly.getText().toString());
        // The Wi-Fi switch writes its preference at once, with no save, as the next assertion
        // shows.
        tap(home, R.id.fragment_multi_journal_push_notifications_sc_auto_downloads_wifi);
        assertTrue(JBSMSharedPreference.INSTANCE.getAutoDownloadWifiOnly(home));
        assertTrue(Host.visibleTexts(home).contains(home.getString(R.string.text_wifi_only_label_enabled)));

        // Leaves a change unsaved so that Back asks first. Staying keeps the change, and
        // switchAndSave then flips the switch back: for example off, then on here, then off again,
        // so an empty list is sent.
        tap(home, R.id.switch_section);
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.d_save_push_settings_stay).performClick();
        Host.run(500);
        switchAndSave(home, R.id.fragment_multi_journal_push_notifications_btn_save);
    }

    @Test
    public void singleJournalSectionSwitchIsSentAsTags() throws Exception {
        Activity journal = ExplorePagesTest.launchToJournalExplore(0);
        ExplorePagesTest.tapExploreButton(journal, journal.getString(R.string.explore_button_push_notifications));
        List<String> texts = Host.visibleTexts(journal);
        assertTrue(texts.toString(), texts.contains("News") && texts.contains("New issues"));
        screenshot(journal, "push-single-journal");

        // Two flips in a row send one on state and one off state, whatever the starting state.
        switchAndSave(journal, R.id.fragment_single_journal_push_notifications_btn_save);
        switchAndSave(journal, R.id.fragment_single_journal_push_notifications_btn_save);

        // a metadata sync after the saves reloads the screen
        ((SingleJournalPushNotificationsFragment) ((JournalHomeScreenActivity) journal).getLastStackedFragment()).reloadPushNotificationScreen();
        Host.run(1500);
        assertTrue(Host.visibleTexts(journal).contains("News"));
    }
}
