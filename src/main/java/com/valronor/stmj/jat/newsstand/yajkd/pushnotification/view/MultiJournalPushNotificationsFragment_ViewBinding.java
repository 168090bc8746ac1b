/*
 * Connects the views of a multi-journal push-notification layout to fields of
 * MultiJournalPushNotificationsFragment and routes their events to its methods. The constructor
 * looks up each view by id in the supplied root. It also wires the two switches and the save
 * button to the fragment. unbind() undoes all of it. It must run after the constructor and only
 * once, because a second call finds the target already cleared and throws.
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

/**
 * Keeps the bound fragment and the views that carry listeners, so that unbind() can null the
 * fragment's fields and detach those listeners later.
 */
public class MultiJournalPushNotificationsFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set to null in unbind(), so a null value means the bindings have
     * already been cleared.
     */
    private MultiJournalPushNotificationsFragment target;

    /**
     * Holds the app alerts switch so unbind() can remove its checked-change listener.
     */
    private View view7f0901c6;

    /**
     * Holds the Wi-Fi-only auto-download switch so unbind() can remove its checked-change
     * listener.
     */
    private View view7f0901c7;

    /**
     * Holds the save button so unbind() can remove its click listener.
     */
    private View view7f0901be;

    /**
     * Every lookup is a required one, so the layout under source must contain each id with a view
     * of the expected type; the quoted description strings only identify the field or method in
     * the failure message.
     */
    public MultiJournalPushNotificationsFragment_ViewBinding(final MultiJournalPushNotificationsFragment target, View source) {
        this.target = target;

        target.mRlMainView = Utils.findRequiredViewAsType(source, R.id.fragment_multi_journal_push_notifications_rl_main, "field 'mRlMainView'", RelativeLayout.class);
        // A single lookup serves both the field and the listener, and the view is kept as a raw
        // View so the listener can be attached after the cast.
        View view = Utils.findRequiredView(source, R.id.fragment_multi_journal_push_notifications_sc_alerts, "field 'mAppPushAlertsSwitch' and method 'onCheckedChangeOfAppPushNotificationSwitch'");
        target.mAppPushAlertsSwitch = Utils.castView(view, R.id.fragment_multi_journal_push_notifications_sc_alerts, "field 'mAppPushAlertsSwitch'", SwitchCompat.class);
        view7f0901c6 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // Converts the CompoundButton delivered by Android into the SwitchCompat the
                // fragment method expects, and passes the new checked state through unchanged.
                target.onCheckedChangeOfAppPushNotificationSwitch(Utils.castParam(p0,
                        "onCheckedChanged", 0, "onCheckedChangeOfAppPushNotificationSwitch", 0, SwitchCompat.class), p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_multi_journal_push_notifications_sc_auto_downloads_wifi, "field 'mAutoDownloadsWifiSwitch' and method 'onCheckedChangeOfAutoDownloadWifiOnlySwitch'");
        target.mAutoDownloadsWifiSwitch = Utils.castView(view, R.id.fragment_multi_journal_push_notifications_sc_auto_downloads_wifi, "field 'mAutoDownloadsWifiSwitch'", SwitchCompat.class);
        view7f0901c7 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChangeOfAutoDownloadWifiOnlySwitch(Utils.castParam(p0,
                        "onCheckedChanged", 0, "onCheckedChangeOfAutoDownloadWifiOnlySwitch", 0, SwitchCompat.class), p1);
            }
        });
        target.mAutoDownloadsWifiLabel = Utils.findRequiredViewAsType(source, R.id.fragment_multi_journal_push_notifications_tv_auto_downloads_wifi, "field 'mAutoDownloadsWifiLabel'", TextView.class);
        target.mAutoDownloadSwitchInfoLabel = Utils.findRequiredViewAsType(source, R.id.fragment_multi_journal_push_notifications_tv_auto_downloads_wifi_switch_info, "field 'mAutoDownloadSwitchInfoLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_multi_journal_push_notifications_btn_save, "field 'mBtnSaveJournalPreferences' and method 'onSaveButtonClicked'");
        target.mBtnSaveJournalPreferences = Utils.castView(view, R.id.fragment_multi_journal_push_notifications_btn_save, "field 'mBtnSaveJournalPreferences'", Button.class);
        view7f0901be = view;
        // The debouncing listener collapses rapid repeated taps, so onSaveButtonClicked is not
        // fired several times by one burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveButtonClicked();
            }
        });
        target.mRvJournalPushPreferences = Utils.findRequiredViewAsType(source, R.id.fragment_multi_journal_push_notifications_rv_journals, "field 'mRvJournalPushPreferences'", RecyclerView.class);
        target.mLlJournalPushPreferences = Utils.findRequiredViewAsType(source, R.id.fragment_multi_journal_push_notifications_ll_journals_push_preferences, "field 'mLlJournalPushPreferences'", LinearLayout.class);
        target.mPbJournalPreferences = Utils.findRequiredViewAsType(source, R.id.fragment_multi_journal_push_notifications_progressbar, "field 'mPbJournalPreferences'", ProgressBar.class);
        target.mLlJournalContent = Utils.findRequiredViewAsType(source, R.id.fragment_multi_journal_push_notifications_journal_content, "field 'mLlJournalContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MultiJournalPushNotificationsFragment target = this.target;
        // Guards against a double unbind, since the listener views below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlMainView = null;
        target.mAppPushAlertsSwitch = null;
        target.mAutoDownloadsWifiSwitch = null;
        target.mAutoDownloadsWifiLabel = null;
        target.mAutoDownloadSwitchInfoLabel = null;
        target.mBtnSaveJournalPreferences = null;
        target.mRvJournalPushPreferences = null;
        target.mLlJournalPushPreferences = null;
        target.mPbJournalPreferences = null;
        target.mLlJournalContent = null;

        ((CompoundButton) view7f0901c6).setOnCheckedChangeListener(null);
        view7f0901c6 = null;
        ((CompoundButton) view7f0901c7).setOnCheckedChangeListener(null);
        view7f0901c7 = null;
        view7f0901be.setOnClickListener(null);
        view7f0901be = null;
    }
}
