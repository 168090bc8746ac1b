// Stand-in for Crashlytics (com.crashlytics.sdk.android, not served by any registry): sends no crash report.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void setString(String key, String value) {
    }
}
