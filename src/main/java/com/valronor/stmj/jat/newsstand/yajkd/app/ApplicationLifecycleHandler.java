/*
 * Single instance that tracks foreground state and the resumed activity. An activity resume after
 * a background state flips to foreground and tells every listener. A TRIM_MEMORY_UI_HIDDEN
 * callback flips to background and tells them again. Each listener call happens once per
 * transition, not once per event. It only receives events once registered for both callback
 * interfaces.
 */
package com.valronor.stmj.jat.newsstand.yajkd.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities: tells its listeners when the app comes to the foreground (an activity
 * resumes after the UI was hidden) and goes to the background (the system reports the UI hidden), and
 * keeps the activity on screen.
 */
public enum ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    INSTANCE;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * A copy-on-write list lets listeners be added while a notification loop is running; the same
     * listener added twice is notified twice.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Held weakly so a finished activity can be collected even if it is never reported as
     * destroyed.
     */
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);
    /**
     * Starts true, so the first activity resume counts as coming to the foreground.
     */
    private boolean mInBackground = true;

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity.get();
    }

    public boolean isAppInForeground() {
        return !mInBackground;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The current activity is updated on every resume, but listeners hear only about the
        // background-to-foreground change.
        mCurrentActivity = new WeakReference<>(activity);
        if (mInBackground) {
            mInBackground = false;
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Other trim levels are ignored, and the flag check stops a repeated UI-hidden callback
        // from notifying twice.
        if (level == TRIM_MEMORY_UI_HIDDEN && !mInBackground) {
            mInBackground = true;
            for (Listener listener : mListeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the current one; destroying an older
        // activity after a newer one resumed keeps the newer reference.
        if (mCurrentActivity.get() == activity) {
            mCurrentActivity.clear();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
