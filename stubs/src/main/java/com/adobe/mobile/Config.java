// Stand-in for the Adobe Mobile SDK (adobeMobileLibrary, not served by any registry): collects nothing.
package com.adobe.mobile;

import android.content.Context;

import java.io.InputStream;

public final class Config {

    private Config() {
    }

    public static void setContext(Context context) {
    }

    public static void overrideConfigStream(InputStream configStream) {
    }

    public static void collectLifecycleData() {
    }

    public static void pauseCollectingLifecycleData() {
    }
}
