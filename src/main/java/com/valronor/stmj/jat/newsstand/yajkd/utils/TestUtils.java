/*
 * Debug helpers that log whether the caller runs on the main thread and how many milliseconds pass
 * between calls under one label. startTimer must be called before logTimer for a label.
 */
package com.valronor.stmj.jat.newsstand.yajkd.utils;

import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TestUtils {

    private static Map<String, Long> timerMap = new HashMap<String, Long>();
    private static long timer;

    public static boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void logIsOnMainThread(String msg) {
        String threadStr = isOnMainThread() ? "This is running on the main thread" : "This is running on a background thread";
        Log.d(msg, threadStr);
    }

    public static void logTimer(String start, String end) {
        // A label never passed to startTimer logs nothing.
        if (timerMap.get(start) == null) {
            return;
        }
        Log.d(start, end);
        Log.d(start, "Took: " + (System.currentTimeMillis() - timerMap.get(start)) + "ms");
        // Restarting here makes each logTimer measure from the previous one. For example, start at
        // 1000 ms, then logTimer at 1250 logs 250ms and resets the mark to 1250.
        startTimer(start);
    }

    public static void startTimer(String start) {
        timerMap.put(start, System.currentTimeMillis());
    }
}
