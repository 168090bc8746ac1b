/*
 * Sets up process-wide services once at startup: Firebase with ids from string resources, the
 * database, crash reporting when enabled, activity lifecycle tracking, text-to-speech, push
 * notifications and analytics. It also keeps a static instance so getContext can be used anywhere
 * after onCreate has run. A listener on the shared ApplicationLifecycleHandler registers the
 * network receiver when the app comes to the foreground and unregisters it when the app goes to
 * the background. On foreground, and only if storage permission is granted, it runs the foreground
 * API calls and asks the metadata service when metadata was last fetched; the returned time
 * decides whether a new fetch starts. The class also holds the journal list and broadcasts network
 * state locally.
 */
package com.valronor.stmj.jat.newsstand.yajkd.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.AppDataResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.constants.Constants;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.NetworkChangeReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.utils.ApiUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import io.fabric.sdk.android.Fabric;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class JBSMApplication extends Application {

  /**
   * 120 * 60 = 7200 seconds (two hours), compared with the seconds elapsed since the last metadata
   * call.
   */
  private static final long MIN_APP_METADATA_REFRESH_TIME_SEC = 120 * 60;
  /**
   * Assigned in onCreate and cleared in onTerminate; getContext dereferences it, so calling
   * getContext before onCreate throws NullPointerException.
   */
  private static JBSMApplication INSTANCE;
  public static String updateVersion = "", updateTitle = "", updateDescription = "";
  private List<JournalBean> journalBeans = new ArrayList<>();
  private TextToSpeech mTextToSpeech;
  private AccessibilityManager accessManager;
  private OnActivityForegroundEventListener mActivityForegroundListener;
  /**
   * Foreground registers the network receiver and background unregisters it, so the two calls
   * alternate with the app's visibility.
   */
  private ApplicationLifecycleHandler.Listener applicationLifecycleHandlerListener = new ApplicationLifecycleHandler.Listener() {
    @Override
    public void onBecameBackground() {
      unregisterNetworkReceiver();
    }

    @Override
    public void onBecameForeground() {
      registerNetworkReceiver();
      // Without storage permission the flag is saved as true and the method returns early,
      // skipping the API calls, the metadata check and the foreground callback.
      if (!AppUtils.isPermissionGrantedForExternalStorage(JBSMApplication.this)) {
        JBSMSharedPreference.INSTANCE.setRequiredToDoForegroundApiCallAppLaunch(JBSMApplication.this, true);
        return;
      } else {
        JBSMSharedPreference.INSTANCE.setRequiredToDoForegroundApiCallAppLaunch(JBSMApplication.this, false);
      }
      ApiUtils.callAppForegroundApis(JBSMApplication.this);
      // The service reports the last call time to the observer, which starts a new fetch only once
      // the refresh interval has passed.
      ContentServiceFactory.getAppMetadataService().checkIfRefreshNeeded(JBSMApplication.this, getLastAppMetadataCallDateObserver());
      if (mActivityForegroundListener != null) {
        mActivityForegroundListener.onForeground();
      }
    }
  };

  /**
   * The fetched data is not used here; the observer only disposes itself on success or error.
   */
  private SingleObserver<AppDataResponseBean> getAppMetadataApiObserver() {
    return new DisposableSingleObserver<AppDataResponseBean>() {
      @Override
      public void onSuccess(AppDataResponseBean appDataResultBean) {
        dispose();
      }

      @Override
      public void onError(Throwable e) {
        dispose();
      }
    };
  }

  public static Context getContext() {
    return INSTANCE.getApplicationContext();
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs before onCreate, so classes in secondary dex files can be loaded during onCreate.
    androidx.multidex.MultiDex.install(this);
  }

  public List<JournalBean> getJournalBeans() {
    return journalBeans;
  }

  /**
   * Example: a last call 90 minutes ago gives 5,400,000 ms, or 5400 s, which is under 7200 s, so
   * it returns without fetching; 3 hours ago gives 10800 s, so process runs and its result arrives
   * on the main thread.
   */
  private DisposableSingleObserver<Long> getLastAppMetadataCallDateObserver() {
    return new DisposableSingleObserver<Long>() {
      @Override
      public void onSuccess(Long lastCallTime) {
        try {
          long diff = System.currentTimeMillis() - lastCallTime;
          long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diff);
          if (diffInSec < MIN_APP_METADATA_REFRESH_TIME_SEC) {
            return;
          }
          ContentServiceFactory.getAppMetadataService().process(getApplicationContext()).observeOn(AndroidSchedulers.mainThread()).subscribe(getAppMetadataApiObserver());
        } finally {
          // In the finally block so the observer is also disposed on the early return.
          dispose();
        }
      }

      @Override
      public void onError(Throwable e) {
        dispose();
      }
    };
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Assigned first so getContext works for the initialization calls that follow.
    INSTANCE = this;
    FirebaseOptions options = new FirebaseOptions.Builder().setGcmSenderId(getString(R.string.fcm_sender_id)).setApplicationId(getString(R.string.fcm_application_id)).build();
    FirebaseApp.initializeApp(this, options);
    DBHelper.getInstance(getApplicationContext()).getReadableDatabase();
    registerFabric();
    setApplicationLifecycleHandler();
    accessManager = (AccessibilityManager) this.getSystemService(Context.ACCESSIBILITY_SERVICE);
    // Created once here and shared by both speak helpers; the init status is ignored.
    mTextToSpeech = new TextToSpeech(getApplicationContext(), status -> {
    });
    registerUrbanAirship();
    AnalyticsManager.getInstance().initialize(this);
  }

  @Override
  public void onTerminate() {
    INSTANCE = null;
    super.onTerminate();
  }

  private void registerFabric() {
    // When crash reporting is disabled, Fabric is never set up.
    if (!Constants.isCrashlyticsEnabled(this)) {
      return;
    }
    Fabric.Builder builder = new Fabric.Builder(this);
    builder.kits(new com.crashlytics.android.Crashlytics());
    builder.appIdentifier("com.valronor.stmj.jat.newsstand.yajkd");
    Fabric build = builder.build();
    io.fabric.sdk.android.Fabric.with(build);
    // Tags crash reports with the app_mode string under the environment key.
    com.crashlytics.android.Crashlytics.setString(getString(R.string.fabric_custom_key_environment), getString(R.string.app_mode));
  }

  public void setJournalBeans(List<JournalBean> journalBeans) {
    this.journalBeans = journalBeans;
  }

  /**
   * Stores nothing; it only sends a local broadcast with the GET_NETWORK_INFO action and the
   * boolean in an extra for registered receivers.
   */
  public void setNetworkAvailable(boolean networkAvailable) {
    Intent intent = new Intent();
    intent.setAction(getString(R.string.GET_NETWORK_INFO));
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra(getString(R.string.KEY_NETWORK_INFO_STATE), networkAvailable);
    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  /**
   * Holds only one listener; a new call replaces the previous one, and null clears it.
   */
  public void setOnActivityForegroundEventListener(OnActivityForegroundEventListener listener) {
    mActivityForegroundListener = listener;
  }

  private void setApplicationLifecycleHandler() {
    ApplicationLifecycleHandler applicationLifecycleHandler = ApplicationLifecycleHandler.INSTANCE;
    registerActivityLifecycleCallbacks(applicationLifecycleHandler);
    registerComponentCallbacks(applicationLifecycleHandler);
    applicationLifecycleHandler.addListener(applicationLifecycleHandlerListener);
  }

  private void registerUrbanAirship() {
    // Production keys and the INFO log level apply only when app_mode equals "PROD", ignoring
    // case; any other value selects the development keys and VERBOSE logging. Only the FCM
    // transport is allowed, and the callback enables channel tag registration and user
    // notifications.
    UAirship.takeOff(this, new AirshipConfigOptions.Builder()
    .setDevelopmentAppKey(getResources().getString(R.string.urban_airship_development_app_key))
    .setDevelopmentAppSecret(getResources().getString(R.string.urban_airship_development_app_secret))
    .setProductionAppKey(getResources().getString(R.string.urban_airship_production_app_key))
    .setProductionAppSecret(getResources().getString(R.string.urban_airship_production_app_secret))
    .setInProduction(getResources().getString(R.string.app_mode).equalsIgnoreCase("PROD"))
    .setFcmSenderId(getString(R.string.fcm_sender_id))
    .setAllowedTransports(new String[] {
      "FCM"
    })
    .setDevelopmentLogLevel(Log.VERBOSE).setProductionLogLevel(Log.INFO).build(), airship -> {
      PushManager pushManager = airship.getPushManager();
      pushManager.setChannelTagRegistrationEnabled(true);
      pushManager.setUserNotificationsEnabled(true);
      pushManager.setNotificationFactory(null);
    });
  }

  /**
   * Speaks only when accessibility is enabled and touch exploration is on; otherwise it does
   * nothing. QUEUE_FLUSH drops anything still queued.
   */
  public void textToSpeechSuccess(String text) {

    if (accessManager != null) {
      if (accessManager.isEnabled()) {
        if (accessManager.isTouchExplorationEnabled()) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ttsGreater21(text);
          } else {
            ttsUnder20(text);
          }
        }
      }
    }
  }

  @SuppressWarnings("deprecation")
  private void ttsUnder20(String text) {
    HashMap<String, String> map = new HashMap<>();
    map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
    mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, map);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void ttsGreater21(String text) {
    // Built from this object's hashCode, so every utterance gets the same id.
    String utteranceId = this.hashCode() + "";
    mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
  }

  private void registerNetworkReceiver() {
    NetworkChangeReceiver networkChangeReceiver = NetworkChangeReceiver.getInstance();
    networkChangeReceiver.setBroadcastRegisterEvent(true);
    registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  private void unregisterNetworkReceiver() {
    NetworkChangeReceiver networkChangeReceiver = NetworkChangeReceiver.getInstance();
    // Relies on an earlier registerNetworkReceiver; the platform throws IllegalArgumentException
    // for a receiver that is not registered.
    unregisterReceiver(networkChangeReceiver);
  }

  /**
   * Called at the end of onBecameForeground, and only when storage permission was granted.
   */
  public interface OnActivityForegroundEventListener {
    void onForeground();
  }


}
