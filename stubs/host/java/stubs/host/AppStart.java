// The start command's launcher (README, "Start"): starts the stand-in content server on the
// app's server setting, launches the app in Robolectric as a device would, then prints the
// activity showing and its text, and writes a screenshot. Run with: mvn test -Dtest=AppStart
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Native graphics must first run on this thread: its JNI lookups fail on a worker thread.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsToBuffer(ByteBuffer.allocate(4));
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            Activity shown = Host.startSplash();
            Intent next = Host.runUntilNextActivity(shown, 60_000);
            if (next != null) {
                shown = Host.start(next);
                Host.run(2000); // its first frames: the images that load after layout
            }
            File png = new File("target/start-screen.png").getAbsoluteFile();
            Host.screenshot(shown, png);
            System.out.println("Showing: " + shown.getClass().getName());
            for (String text : Host.visibleTexts(shown)) {
                System.out.println("  " + text);
            }
            System.out.println("Screenshot: " + png);
        } finally {
            server.stop();
        }
    }
}
