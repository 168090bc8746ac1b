// Stand-in for the Adobe Mobile SDK (adobeMobileLibrary, not served by any registry): tracks no media.
package com.adobe.mobile;

public final class Media {

    private Media() {
    }

    /**
     * Records nothing, unlike the Adobe SDK, which tracks the media.
     */
    public static void play(String name, double offset) {
    }

    public static void complete(String name, double offset) {
    }

    public static void close(String name) {
    }
}
