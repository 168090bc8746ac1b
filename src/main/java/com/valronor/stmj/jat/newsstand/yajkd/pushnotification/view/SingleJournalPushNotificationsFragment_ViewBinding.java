/*
 * Binds a fragment's push-notification settings screen to its views and wires their callbacks. The
 * constructor looks up each required view in the given root, stores it in the fragment's fields,
 * and attaches listeners. The two switches forward their checked state to the fragment, and the
 * save button forwards clicks. The three views that get listeners are also kept here, so that
 * unbind can detach those listeners. After unbind, the fragment's view fields are null and this
 * object cannot be used again.
 */
package com.valronor.stmj.jat.newsstand.yajkd.pushnotification.view;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class SingleJournalPushNotificationsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled and whose handler methods are called; unbind sets it back
   * to null, and that null is how a second unbind is detected.
   */
  private SingleJournalPushNotificationsFragment target;

  /**
   * The app push alerts switch, kept only so unbind can remove its checked-change listener.
   */
  private View view7f0901eb;

  /**
   * The Wi-Fi-only auto-download switch, kept for the same reason.
   */
  private View view7f0901ec;

  /**
   * The save button, kept so unbind can remove its click listener.
   */
  private View view7f0901e3;

  public SingleJournalPushNotificationsFragment_ViewBinding(
      final SingleJournalPushNotificationsFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has another type;
    // the quoted field name goes into that error message.
    target.mRlMainView =
        Utils.findRequiredViewAsType(source, R.id.fragment_single_journal_push_notifications_rl_main, "field 'mRlMainView'", RelativeLayout.class);
    target.mTvPushNotificationsScreenTitle = Utils.findRequiredViewAsType(source,
        R.id.fragment_single_journal_push_notifications_tv_title,
        "field 'mTvPushNotificationsScreenTitle'", TextView.class);
    target.mAppLevelSettings = Utils.findRequiredViewAsType(source, R.id.app_level_settings, "field 'mAppLevelSettings'", LinearLayout.class);
    // The view is found untyped first because the same reference is cast for the field, stored for
    // unbind and given a listener.
    View view =
        Utils.findRequiredView(source, R.id.fragment_single_journal_push_notifications_sc_alerts, "field 'mAppPushAlertsSwitch' and method 'onCheckedChangeOfAppPushNotificationSwitch'");
    target.mAppPushAlertsSwitch = Utils.castView(view,
        R.id.fragment_single_journal_push_notifications_sc_alerts,"field 'mAppPushAlertsSwitch'", SwitchCompat.class);
    view7f0901eb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // castParam casts the listener's CompoundButton to SwitchCompat before calling the
            // fragment's handler, and the checked flag is passed through unchanged.
            target.onCheckedChangeOfAppPushNotificationSwitch(
                Utils.castParam(button, "onCheckedChanged",
                    0, "onCheckedChangeOfAppPushNotificationSwitch", 0, SwitchCompat.class),
                isChecked);
          }
        });

    view =
        Utils.findRequiredView(source, R.id.fragment_single_journal_push_notifications_sc_auto_downloads_wifi, "field 'mAutoDownloadsWifiSwitch' and method 'onCheckedChangeOfAutoDownloadWifiOnlySwitch'");
    // Bound the same way as the alerts switch, but its changes go to the Wi-Fi-only handler.
    target.mAutoDownloadsWifiSwitch = Utils.castView(view,
        R.id.fragment_single_journal_push_notifications_sc_auto_downloads_wifi,
        "field 'mAutoDownloadsWifiSwitch'", SwitchCompat.class);
    view7f0901ec = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            target.onCheckedChangeOfAutoDownloadWifiOnlySwitch(
                Utils.castParam(button, "onCheckedChanged",
                    0, "onCheckedChangeOfAutoDownloadWifiOnlySwitch", 0, SwitchCompat.class),
                isChecked);
          }
        });

    target.mAutoDownloadsWifiLabel = Utils.findRequiredViewAsType(source, R.id.fragment_single_journal_push_notifications_tv_auto_downloads_wifi, "field 'mAutoDownloadsWifiLabel'", TextView.class);
    target.mAutoDownloadSwitchInfoLabel = Utils.findRequiredViewAsType(source, R.id.fragment_single_journal_push_notifications_tv_auto_downloads_wifi_switch_info, "field 'mAutoDownloadSwitchInfoLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_single_journal_push_notifications_btn_save, "field 'mBtnSaveJournalPreferences' and method 'onSaveButtonClicked'");
    target.mBtnSaveJournalPreferences = Utils.castView(view, R.id.fragment_single_journal_push_notifications_btn_save, "field 'mBtnSaveJournalPreferences'", Button.class);
    view7f0901e3 = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // fast double tap calls onSaveButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveButtonClicked();
      }
    });
    // The remaining views take no listeners, so they are only assigned and are not kept in this
    // class.
    target.mRvSegmentsPushPreferences =
        Utils.findRequiredViewAsType(source, R.id.fragment_single_journal_push_notifications_rv_segments, "field 'mRvSegmentsPushPreferences'", RecyclerView.class);
    target.mLlJournalPushPreferences = Utils.findRequiredViewAsType(source, R.id.fragment_single_journal_push_notifications_ll_segments_push_preferences, "field 'mLlJournalPushPreferences'", LinearLayout.class);
    target.mPbJournalPreferences =
        Utils.findRequiredViewAsType(source, R.id.fragment_single_journal_push_notifications_progressbar, "field 'mPbJournalPreferences'", ProgressBar.class);
    target.mLlSegmentsContainer = Utils.findRequiredViewAsType(source,
        R.id.fragment_single_journal_push_notifications_ll_segments_container,
        "field 'mLlSegmentsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, because the field is cleared before the fragment's
    // fields are nulled.
    SingleJournalPushNotificationsFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before any other step means a second call throws instead of touching views
    // that were already released.
    this.target = null;

    // Nulling the view fields means the fragment holds no references to views from a destroyed
    // layout.
    target.mRlMainView = null;
    target.mTvPushNotificationsScreenTitle = null;
    target.mAppLevelSettings = null;
    target.mAppPushAlertsSwitch = null;
    target.mAutoDownloadsWifiSwitch = null;
    target.mAutoDownloadsWifiLabel = null;
    target.mAutoDownloadSwitchInfoLabel = null;
    target.mBtnSaveJournalPreferences = null;
    target.mRvSegmentsPushPreferences = null;
    target.mLlJournalPushPreferences = null;
    target.mPbJournalPreferences = null;
    target.mLlSegmentsContainer = null;

    ((CompoundButton) view7f0901eb).setOnCheckedChangeListener(null);
    view7f0901eb = null;
    ((CompoundButton) view7f0901ec).setOnCheckedChangeListener(null);
    view7f0901ec = null;
    // Each listener is detached before its reference is dropped, so the view no longer calls back
    // into the fragment.
    view7f0901e3.setOnClickListener(null);
    view7f0901e3 = null;
  }
}
