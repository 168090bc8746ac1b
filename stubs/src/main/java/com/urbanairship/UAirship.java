// Stand-in for the Urban Airship SDK (urbanairship-core, not served by any registry): lets the app's code
// run; take-off gives a channel id, but no push is ever sent.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static final UAirship INSTANCE = new UAirship();

    private final PushManager pushManager = new PushManager();

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback readyCallback) {
        INSTANCE.pushManager.createChannel();
        if (readyCallback != null) {
            readyCallback.onAirshipReady(INSTANCE);
        }
    }

    public static UAirship shared() {
        return INSTANCE;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
