package com.valronor.stmj.jat.newsstand.yajkd.explore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Duration;

import stubs.host.ContentServer;
import stubs.host.Host;

/**
 * Starts the stand-in content server before each test of the subclass, and stops it after. The subclasses run
 * with native graphics (@GraphicsMode NATIVE), so that Host.screenshot draws their screens.
 */
public abstract class ServerPerTest {

    protected ContentServer server;

    @Before
    public void startServer() {
        // Drawing one bitmap here starts the native graphics on the test thread before the server
        // and the activities.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // native graphics start on this thread
        // A 1x1 ARGB_8888 bitmap holds 1 × 1 × 4 = 4 bytes, so a 4-byte buffer is exactly large
        // enough.
        bitmap.copyPixelsToBuffer(ByteBuffer.allocate(4));
        server = ContentServer.start(Host.serverPort());
    }

    @After
    public void stopServer() {
        // Stops whatever server the field holds now, which may be a restarted one that a test put
        // back.
        server.stop();
    }

    /** Lets a frame pass, so that the window lays out what changed since, and draws it into target/{name}.png. */
    public static void screenshot(Activity activity, String name) throws IOException {
        // This only idles the main looper, for 50 ms of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Host.screenshot(activity, new File("target/" + name + ".png"));
    }
}
