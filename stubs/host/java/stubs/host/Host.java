// The host's part of starting the app under Robolectric, as a device would do it: the app
// (JBSMApplication) is created by Robolectric, then the launcher activity SplashActivity is
// started, the storage permission is granted when the app asks, and the main looper runs
// until splash has moved on. Used by the start command (AppStart) and the tests.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.splash.view.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Host {

    private Host() {
    }

    /** The port of the app's own content-server setting (R.string.app_mode's base URL). */
    public static int serverPort() {
        Application app = RuntimeEnvironment.getApplication();
        return Uri.parse(ContentDownloadHelper.getInstance().getJbsmContentServicesBaseUrl(app)).getPort();
    }

    /** Starts SplashActivity, answers its permission dialog with Allow, and grants the permission. */
    public static SplashActivity startSplash() {
        mountFreeExternalStorage(); // the device's storage, with room to spare
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.btnPermissionAllow).performClick();
            idle();
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            shadowOf(splash).getNextStartedActivity(); // the system's permission screen: answered here
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Android passes back the request code the app used; here it is always 1.
            splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        return splash;
    }

    /** Runs the main looper until the activity starts another one, or the time is up (null then). */
    public static Intent runUntilNextActivity(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Starts the activity an intent names, the way the system would. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** A first run as a user makes it: splash, then Skip on the intro slides. Returns the home screen it opens. */
    public static Activity launchToHome() throws Exception {
        Activity intro = start(runUntilNextActivity(startSplash(), 60_000));
        ArrayList<View> skip = new ArrayList<>();
        intro.getWindow().getDecorView().findViewsWithText(skip, intro.getString(R.string.accessibility_button_skip),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        skip.get(0).performClick();
        return startNext(intro);
    }

    /** The first run to the multi-journal home, then a tap on the journal at the position: its home screen, filled. */
    public static Activity launchToJournal(int position) throws Exception {
        Activity home = launchToHome();
        run(1000);
        clickItem(home.findViewById(R.id.rvMultiJournal), position);
        Activity journal = startNext(home);
        run(4000);
        return journal;
    }

    /** Starts the activity that the given one asked for last, the way the system would. */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Runs the main looper for a while, so that what the app does on its worker threads reaches the screen. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    /** Lays out a list as a phone screen would and taps its item at the position. */
    public static void clickItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of every visible text view in the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Mounts the external storage with free space, as on a phone (Robolectric reports none): the app's downloads check it. */
    public static void mountFreeExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the shadow's 4096-byte blocks this is 1 GiB in all and free; a phone reports its
        // real space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262_144, 262_144, 262_144);
    }
}
