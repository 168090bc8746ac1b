/*
 * Supplies the theme and analytics for the push-notification settings screen and drives its two
 * switches. setUpSwitchLogic reads the saved alert and wifi-only preferences and sets the switches
 * and labels to match. It then keeps the preferences and widgets in step as the user toggles them,
 * and the wifi-only switch can be used only while alerts are on. The ISSN and name given through
 * the setters decide the theme and whether single-journal or multi-journal analytics are sent.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.presenter;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import org.apache.commons.lang3.StringUtils;

public class PushNotificationsPresenter {

    private String mJournalIssn;
    private String mJournalName;

    public String getJournalIssn() {
        return mJournalIssn;
    }

    public String getJournalName() {
        return mJournalName;
    }

    /**
     * A blank or null ISSN selects the app theme, and any other selects the journal's theme.
     */
    public ThemeModel getThemeModel() {
        return StringUtils.isBlank(mJournalIssn) ? ThemeHelper.getInstance()
                .getAppThemeModel() : ThemeHelper.getInstance().getThemeModel(getJournalIssn());
    }


    public void sendAnalyticsForPushNotification(Context context) {

        if (StringUtils.isBlank(getJournalIssn())) {
            AnalyticsManager.getInstance().tagMultiJournalPushNotification(context);
        } else {
            AnalyticsManager.getInstance().tagSingleJournalPushNotification(context,
                    getJournalName(), getJournalIssn());
        }

    }


    public void sendAnalyticsForPushNotification(boolean sendForeGroundEvent) {

        if (sendForeGroundEvent) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }

    }


    public void setJournalName(String journalName) {
        mJournalName = journalName;
    }

    public void setJournalIssn(String journalIssn) {
        mJournalIssn = journalIssn;
    }


    public void setUpSwitchLogic(Context context, SwitchCompat alertSwitch,
                                 SwitchCompat wifiOnlySwitch, TextView alertLabelTextView, TextView
                                         textViewWifiLabel) {

        boolean pushNotificationStatus = JBSMSharedPreference.INSTANCE
                .getAlertStatus(context);
        boolean wifiOnlyPreferenceForCurrentJournal = JBSMSharedPreference.INSTANCE
                .getAutoDownloadWifiOnly(context);

        // With alerts off, the wifi-only switch is unchecked and disabled and the alert label is
        // greyed, whatever the wifi-only preference says.
        if (pushNotificationStatus) {
            alertSwitch.setChecked(true);
            wifiOnlySwitch.setEnabled(true);
            wifiOnlySwitch.setChecked(wifiOnlyPreferenceForCurrentJournal);
        } else {
            wifiOnlySwitch.setChecked(false);
            wifiOnlySwitch.setEnabled(false);
            alertLabelTextView.setTextColor(ContextCompat.getColor(context,
                    R.color.settings_light_line));
        }

        // The label follows the stored wifi-only preference, not the switch, so with alerts off
        // and the preference true it still shows the enabled text.
        textViewWifiLabel.setText(wifiOnlyPreferenceForCurrentJournal ? R.string
                .text_wifi_only_label_enabled :
                R.string.text_wifi_only_label_disabled);


        // The listeners are attached only after the initial state is set, so the setup writes no
        // preference.
        alertSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                JBSMSharedPreference.INSTANCE.saveAlertStatus(context, true);
                wifiOnlySwitch.setEnabled(true);
                alertLabelTextView.setTextColor(ContextCompat.getColor(context,
                        R.color.figure_caption_color_gray));
            } else {
                // Turning alerts off also clears the wifi-only preference. If the wifi switch was
                // on, setChecked(false) fires its listener too, which saves false again and shows
                // the disabled label.
                JBSMSharedPreference.INSTANCE.saveAlertStatus(context, false);
                JBSMSharedPreference.INSTANCE.saveAutoDownloadWifiOnly(context, false);
                wifiOnlySwitch.setChecked(false);
                wifiOnlySwitch.setEnabled(false);
                alertLabelTextView.setTextColor(ContextCompat.getColor(context,
                        R.color.settings_light_line));
            }


        });

        // Each toggle saves the new value and updates the label, and this also runs when the alert
        // listener unchecks the switch.
        wifiOnlySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                JBSMSharedPreference.INSTANCE.saveAutoDownloadWifiOnly(context, true);
                textViewWifiLabel.setText(R.string.text_wifi_only_label_enabled);

            } else {
                JBSMSharedPreference.INSTANCE.saveAutoDownloadWifiOnly(context, false);
                textViewWifiLabel.setText(R.string.text_wifi_only_label_disabled);
            }


        });


    }

}
