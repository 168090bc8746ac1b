/*
 * Backs a settings screen for push notifications of one journal, or of the app theme when no ISSN
 * is given. It loads the push segments and their sections for one ISSN on a new thread. It
 * collects the ids of enabled sections and styles the save button and a switch from the chosen
 * theme. The alert and Wi-Fi-only preference handling works the same as in the multi-journal
 * presenter. The save overlay must be shown before hideSaveOverlay has a dialog to dismiss.
 */
package com.valronor.stmj.jat.newsstand.yajkd.pushnotification.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.PushNotificationHelper;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.PushSectionBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.PushSegmentBean;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * This class will be used as a presenter for single journal push notification settings.
 */
public class SingleJournalPushNotificationPresenter {

  private Context mContext;
  private boolean isSaveButtonEnabled;
  private ThemeModel mThemeModel = new ThemeModel();
  private CustomDialog mSaveOverlay;

  /**
   * A null ISSN picks the app-wide theme, and any other value asks ThemeHelper for that journal's
   * theme.
   */
  public SingleJournalPushNotificationPresenter(Context mContext, String bundisIssnNumber) {
    this.mContext = mContext;

    final ThemeHelper themeHelperInstance = ThemeHelper.getInstance();
    setThemeModel(bundisIssnNumber == null ? themeHelperInstance.getAppThemeModel() : themeHelperInstance.getThemeModel(bundisIssnNumber));

  }

  public boolean isSaveButtonEnabled() {
    return isSaveButtonEnabled;
  }

  /**
   * This setter is public, so callers can change the flag without restyling.
   * enableOrDisableSaveButton updates both the flag and the button.
   */
  public void setSaveButtonEnabled(boolean isSaveButtonEnabled) {
    this.isSaveButtonEnabled = isSaveButtonEnabled;
  }

  /**
   * Enabled uses white text on the parsed theme accent. Disabled uses the header-text colour on
   * light gray.
   */
  public void enableOrDisableSaveButton(Button saveButton, boolean isEnable) {
    int textColor;
    setSaveButtonEnabled(isEnable);
    if (isEnable) {
      textColor = Color.WHITE;
      saveButton.setBackgroundColor(Color.parseColor(mThemeModel.getColorAccent()));
    } else {
      textColor = ContextCompat.getColor(mContext, R.color.colorGenericSectionHeaderText);
      saveButton.setBackgroundColor(Color.LTGRAY);
    }

    saveButton.setTextColor(textColor);
  }

  /**
   * This method returns list of selected sections from push segment list.
   *
   * @return list of section ids
   */
  public List<String> fetchEnabledSectionsList(List<PushSegmentBean> segmentBeanList) {
    // Ids are collected in segment order, then section order, and duplicates are kept. An empty
    // segment list gives an empty result.
    List<String> enabledSections = new ArrayList<>();

    for (PushSegmentBean pushSegmentBean : segmentBeanList) {
      List<PushSectionBean> pushSectionList = pushSegmentBean.getSections();
      for (PushSectionBean pushSectionBean : pushSectionList) {
        if (pushSectionBean.isEnabled()) {
          enabledSections.add(pushSectionBean.getSectionId());
        }
      }
    }

    return enabledSections;
  }

  /**
   * This method returns a collection {@link PushSegmentBean}.
   *
   * @return a collection {@link PushSegmentBean}
   */
  public Single<List<PushSegmentBean>> getSegmentAndSectionData(String issnNumber) {
    // The query runs lazily on a fresh thread when something subscribes. Results arrive on that
    // thread, so view updates need a switch to the main thread.
    return Single.fromCallable(
        () -> PushNotificationHelper.getSegmentAndSectionData(mContext, issnNumber))
        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
  }

  public ThemeModel getThemeModel() {
    return mThemeModel;
  }

  /**
   * This method sets theme model.
   *
   * @param themeModel {@link ThemeModel}
   */
  public void setThemeModel(ThemeModel themeModel) {
    mThemeModel = themeModel;
  }

  /**
   * Uses the same colour arrays as the multi-journal presenter, drawn from this presenter's theme
   * model. That model may be a journal-specific theme.
   */
  public void setThemeForSwitchComponent(SwitchCompat appFeaturesSubscribeToggle) {
    UIUtils.setUpThemeForSwitchUiComponent(
        new int[]{Color.LTGRAY, Color.GRAY, Color.parseColor(getThemeModel().getColorAccent())},
        new int[]{Color.WHITE, Color.LTGRAY, Color.parseColor(getThemeModel().getColorSecondary())},
        appFeaturesSubscribeToggle);
  }


  public void handleAppAlertSwitchState(SwitchCompat appAlertsSwitch) {
    appAlertsSwitch.setChecked(JBSMSharedPreference.INSTANCE.getAlertStatus(mContext));
  }

  public void handleDownloadWifiOnlySwitchState(SwitchCompat downloadWifiOnlySwitch, TextView wiFiLabel) {

    boolean isWifiOnlyEnabled = JBSMSharedPreference.INSTANCE.getAutoDownloadWifiOnly(mContext);
    int textResourceId = isWifiOnlyEnabled ? R.string.text_wifi_only_label_enabled : R.string.text_wifi_only_label_disabled;
    wiFiLabel.setText(textResourceId);

    // The Wi-Fi-only switch can only be used while the stored alert status is on.
    downloadWifiOnlySwitch.setEnabled(JBSMSharedPreference.INSTANCE.getAlertStatus(mContext));
    downloadWifiOnlySwitch.setChecked(isWifiOnlyEnabled);
  }

  public void handleSaveButtonVisibility(boolean isVisible, View saveButton) {
    saveButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }


  public void handleStateOfAppPushNotificationSwitchOnUserInteraction(
      boolean checked,
      SwitchCompat downloadWifiOnlySwitch,
      TextView wiFiLabel) {
    // The alert status is saved first, and the dependent switch and label colour are then updated
    // from the same value.
    JBSMSharedPreference.INSTANCE.saveAlertStatus(mContext, checked);

    downloadWifiOnlySwitch.setEnabled(checked);
    int colorId = checked ? R.color.figure_caption_color_gray : R.color.settings_light_line;
    wiFiLabel.setTextColor(ContextCompat.getColor(mContext, colorId));

    // Switching alerts off also saves Wi-Fi-only as false and unchecks its switch.
    if (!checked) {
      JBSMSharedPreference.INSTANCE.saveAutoDownloadWifiOnly(mContext, false);
      downloadWifiOnlySwitch.setChecked(false);
    }
  }

  public void handleStateOfDownloadWifiOnlySwitchOnUserInteraction(
      boolean checked, TextView wiFiLabel) {
    // Only the Wi-Fi-only preference and its label text change here, and the alert status is
    // untouched.
    JBSMSharedPreference.INSTANCE.saveAutoDownloadWifiOnly(mContext, checked);

    int textId = checked ? R.string.text_wifi_only_label_enabled
        : R.string.text_wifi_only_label_disabled;
    wiFiLabel.setText(textId);
  }

  public void hideSaveOverlay() {
    // Stays null until showSaveOverlay has run.
    if (mSaveOverlay != null) {
      mSaveOverlay.dismissDialog();
    }
  }

  public void showSaveOverlay(Context appActivity) {
    this.mSaveOverlay = UIUtils.createSaveOverlayDialog(appActivity);
  }

  public void showProgress(final boolean show, final ProgressBar prgSaveSettings) {
    // The fade length is the platform's medium animation time, and the listener reapplies the
    // final visibility when the fade ends.
    int shortAnimTime = mContext.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    prgSaveSettings.setVisibility(show ? View.VISIBLE : View.GONE);
    prgSaveSettings.animate().setDuration(shortAnimTime).alpha(
        show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        prgSaveSettings.setVisibility(show ? View.VISIBLE : View.GONE);
      }
    });
  }

}
