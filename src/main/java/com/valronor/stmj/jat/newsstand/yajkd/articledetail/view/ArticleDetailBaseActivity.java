package com.valronor.stmj.jat.newsstand.yajkd.articledetail.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

/**
 * Base for article detail screens. It locks phones to portrait, reports connectivity changes
 * through onNetworkAvailable and onNetworkNotAvailable, and forwards pause and resume to
 * analytics.
 */
public abstract class ArticleDetailBaseActivity extends AppBaseActivity {

    private NetworkInfoBroadcastReceiver mNetworkInfoBroadcastReceiver;

    private ConnectionStateMonitor mConnectionStateMonitor;

    private AccessibilityManager getAccessibilityManager() {
        return (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Sets the Publisher/Journal logo in the Toolbar.
     */
    public void configureBrandingLogoInToolBar(ImageView ivBrandingImage, String journalIssn) {
        UIUtils.setBrandingImageInToolBar(getApplicationContext(), ivBrandingImage, journalIssn);
    }

    /**
     * Disables the network monitoring mechanism.
     */
    public void disableNetworkMonitoring() {
        // Only valid on API 24+ after onCreate, because mConnectionStateMonitor is created only on
        // that branch. On older versions the field stays null.
        mConnectionStateMonitor.disable(getApplicationContext());
    }

    /**
     * Enables the network monitoring mechanism.
     */
    public void enableNetworkMonitoring() {
        // Same precondition as disableNetworkMonitoring: mConnectionStateMonitor must already
        // exist, so this runs only on API 24+ after the monitor is created.
        mConnectionStateMonitor.enable(getApplicationContext());
    }

    /**
     * @return true if the Accessibility services is enabled. It could be an audio service or text-to-speech or other accessibility services are enabled.
     */
    public boolean isAccessibilityEnabled() {
        return getAccessibilityManager().isEnabled();
    }

    /*
     * Method to be called after the device network becomes available.
     */
    public abstract void onNetworkAvailable();

    /*
     * Method to be called when the device network is not available.
     */
    public abstract void onNetworkNotAvailable();

    /**
     * Locks the orientation to portrait in smartphones and registers for device network information.
     *
     * @param savedInstanceState Bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lock orientation to portrait mode only in smartphones.
        if (!AppUtils.isTablet(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // From API 24 onwards a network callback is used; older versions listen to the network info broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The monitor must be assigned before enableNetworkMonitoring, which dereferences it.
            mConnectionStateMonitor = new ConnectionStateMonitor();
            enableNetworkMonitoring();
        } else {
            registerNetworkReceiver();
        }
    }

    /**
     * Unregisters the network callbacks registered in {@link #onCreate(Bundle)}.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must use the same SDK check as onCreate so the mechanism that was registered is the one
        // that gets unregistered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            disableNetworkMonitoring();
        } else {
            unregisterNetworkReceiver();
        }
    }

    /**
     * Notifies the analytics manager that the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().onPause();
    }

    /**
     * Notifies the analytics manager that the activity is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().onResume();
    }

    /**
     * Register the network broadcast receiver.
     * <p>{@link BroadcastReceiver} will receive intents under the {@code R.string.GET_NETWORK_INFO} action name.</p>
     */
    public void registerNetworkReceiver() {
        // Only broadcasts sent through LocalBroadcastManager with this action and the default
        // category reach the receiver. System-wide broadcasts are not delivered here.
        IntentFilter Filter = new IntentFilter(getString(R.string.GET_NETWORK_INFO));
        Filter.addCategory(Intent.CATEGORY_DEFAULT);
        mNetworkInfoBroadcastReceiver = new NetworkInfoBroadcastReceiver();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(mNetworkInfoBroadcastReceiver, Filter);
    }

    /**
     * Unregister the network broadcast receiver.
     */
    public void unregisterNetworkReceiver() {
        // Unregisters the instance created in registerNetworkReceiver, so that method must have
        // run first.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(mNetworkInfoBroadcastReceiver);
    }

    /**
     * Use this {@link BroadcastReceiver} to get the device network connection status.
     */
    public class NetworkInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state extra defaults to true, so a broadcast without it counts as "network
            // available".
            if (intent.getBooleanExtra(getString(R.string.KEY_NETWORK_INFO_STATE), true)) {
                onNetworkAvailable();
            } else {
                onNetworkNotAvailable();
            }
        }
    }

    /**
     * Use this {@link ConnectivityManager} to get the device network connection status from API 24 onwards.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private class ConnectionStateMonitor extends ConnectivityManager.NetworkCallback {

        /**
         * Matches a network that has either cellular or Wi-Fi transport. Networks with only other
         * transports do not trigger these callbacks.
         */
        final NetworkRequest networkRequest = new NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build();

        /**
         * Disables this network callback monitoring mechanism.
         */
        private void disable(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(this);
        }

        /**
         * Enables this network callback monitoring mechanism.
         *
         * @param context Context.
         */
        private void enable(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
            connectivityManager.registerNetworkCallback(networkRequest, this);
        }

        @Override
        public void onAvailable(Network network) {
            // Fires once for every matching network that connects, so subclasses may get repeated
            // calls. Callbacks do not arrive on the main thread.
            onNetworkAvailable();
        }

        @Override
        public void onLost(Network network) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService
                (Context.CONNECTIVITY_SERVICE);
            // Losing one network does not mean the device is offline. Report it only when nothing
            // is active or the lost network is still the active one. Example: Wi-Fi drops while
            // cellular is active, so no call is made.
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null || activeNetwork.equals(network)) {
                onNetworkNotAvailable();
            }
        }

        @Override
        public void onUnavailable() {
            // Treated the same as losing the network.
            onNetworkNotAvailable();
        }
    }
}
