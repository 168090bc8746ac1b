package com.valronor.stmj.jat.newsstand.yajkd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.yajkd.app.ApplicationLifecycleHandler;
import com.valronor.stmj.jat.newsstand.yajkd.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IpUtils;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

/**
 * A single shared instance, so the register-event flag set through setBroadcastRegisterEvent
 * applies to the same object that receives the broadcasts.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
  private static volatile NetworkChangeReceiver ourInstance = null;
  private boolean isBroadcastRegisterEvent = false;

  /**
   * This is a constructor Avoid being accessed directly from outside.
   */
  private NetworkChangeReceiver() {
    // Prevent from the reflection api.
    if (ourInstance != null) {
      throw new RuntimeException(
          "Use getInstance() method to get the single instance of this class.");
    }
  }

  /**
   * this method is used to get instance of this class
   * @return NetworkChangeReceiver instance
   */
  public static NetworkChangeReceiver getInstance() {
    // Double check for blocked thread at precheck also.
    if (ourInstance == null) {
      synchronized (NetworkChangeReceiver.class) {
        if (ourInstance == null) {
          // The volatile field keeps other threads from seeing a partly constructed instance under
          // double-checked locking.
          ourInstance = new NetworkChangeReceiver();
        }
      }
    }
    return ourInstance;
  }

  private boolean isBroadcastRegisterEvent() {
    return isBroadcastRegisterEvent;
  }

  private void performOperationsBasedOnNetworkAvailability(Context context) {
    // The application context must be a JBSMApplication, or this cast throws.
    final JBSMApplication jbsmApplication = (JBSMApplication) context.getApplicationContext();

    if (!AppUtils.checkNetwork(context.getApplicationContext())) {
      JBSMSharedPreference.INSTANCE.setRequiredToDisplayNetworkDialogOnDownload(context, true);
      jbsmApplication.setNetworkAvailable(false);
      return;
    } else {
      JBSMSharedPreference.INSTANCE.setRequiredToDisplayNetworkDialogOnDownload(context, false);
      jbsmApplication.setNetworkAvailable(true);
    }

    //storage permission check
    if (!AppUtils.isPermissionGrantedForExternalStorage(context.getApplicationContext())) {
      // Without storage permission, IP auth and pending operations are skipped, though the network
      // state above is already recorded.
      return;
    }
    // ip auth in background
    IpUtils ipUtils = new IpUtils();
    ipUtils.performIpAuthInBackground(context.getApplicationContext(), null);
    // handle pending network operations
    AppUtils.handleNetworkOperations(context.getApplicationContext());
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // check network availability unless this is the register event
    if (intent.getExtras() != null && !isBroadcastRegisterEvent() && ApplicationLifecycleHandler.INSTANCE.isAppInForeground()) {
      performOperationsBasedOnNetworkAvailability(context);
    } else {
      // Skipped broadcasts (register event, no extras, or app in background) all clear the flag,
      // so a register event suppresses exactly one delivery.
      setBroadcastRegisterEvent(false);
    }
  }

  public void setBroadcastRegisterEvent(boolean broadcastRegisterEvent) {
    isBroadcastRegisterEvent = broadcastRegisterEvent;
  }

}
