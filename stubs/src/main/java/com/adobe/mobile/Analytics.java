// Stand-in for the Adobe Mobile SDK (adobeMobileLibrary, not served by any registry): sends no tracking call.
package com.adobe.mobile;

import java.util.Map;

public final class Analytics {

    private Analytics() {
    }

    public static void trackState(String state, Map<String, Object> contextData) {
    }

    public static void trackAction(String action, Map<String, Object> contextData) {
    }

    public static void trackTimedActionStart(String action, Map<String, Object> contextData) {
    }
}
