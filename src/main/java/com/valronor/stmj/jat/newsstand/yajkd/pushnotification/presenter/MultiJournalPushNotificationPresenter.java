/*
 * Backs a settings screen for push notifications across several journals. It keeps the app-wide
 * alert flag and the Wi-Fi-only download flag in JBSMSharedPreference and updates the given
 * switches and labels to match. It styles the save button and the switch from the app theme model.
 * It loads per-section preferences on a new thread and folds them into one entry per journal, and
 * it writes edited sections back through PushNotificationHelper in the background. The save
 * overlay must be created by showSaveOverlay before hideSaveOverlay has anything to dismiss.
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
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.PushNotificationHelper;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.PushSectionBean;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.model.PushNotificationJournalsPreferencesModel;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.model.PushNotificationSectionModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiJournalPushNotificationPresenter {

  private Context mContext;
  /**
   * Holds the state last applied by enableOrDisableSaveButton. The setter is private, so the flag
   * cannot change without the button being restyled too.
   */
  private boolean isSaveButtonEnabled;
  /**
   * This default is replaced in the constructor by the app theme model, so it only matters if the
   * theme helper returns null.
   */
  private ThemeModel mThemeModel = new ThemeModel();
  /**
   * Stays null until showSaveOverlay runs. hideSaveOverlay checks for that, so calling it first
   * does nothing.
   */
  private CustomDialog mSaveOverlay;

  public MultiJournalPushNotificationPresenter(Context mContext) {
    this.mContext = mContext;
    setThemeModel(ThemeHelper.getInstance().getAppThemeModel());
  }

  private void setSaveButtonEnabled(boolean isSaveButtonEnabled) {
    this.isSaveButtonEnabled = isSaveButtonEnabled;
  }

  public boolean isSaveButtonEnabled() {
    return isSaveButtonEnabled;
  }

  /**
   * Records the flag first, so isSaveButtonEnabled agrees with the look. The enabled colour comes
   * from Color.parseColor on the theme accent, which throws IllegalArgumentException if the string
   * cannot be parsed.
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
   * This method returns sections preferences for all available journals.
   * <p>
   * The query is subscribed on a worker scheduler.
   *
   * @return list of sections with preferences.
   */
  public Single<List<PushNotificationSectionModel>> getJournalsWithPushNotificationsPreferencesData() {
    // fromCallable defers the query until something subscribes, and subscribeOn puts it on a fresh
    // thread. There is no observeOn, so the subscriber must switch to the main thread before it
    // touches any views.
    return Single.fromCallable(() -> PushNotificationHelper.getJournalsWithPushNotificationsPreferencesData(
            mContext.getApplicationContext()))
            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
  }

  public ThemeModel getThemeModel() {
    return mThemeModel;
  }

  public void handleAppAlertSwitchState(SwitchCompat appAlertsSwitch) {
    appAlertsSwitch.setChecked(JBSMSharedPreference.INSTANCE.getAlertStatus(mContext));
  }

  public void handleDownloadWifiOnlySwitchState(SwitchCompat downloadWifiOnlySwitch, TextView wiFiLabel) {

    boolean isWifiOnlyEnabled = JBSMSharedPreference.INSTANCE.getAutoDownloadWifiOnly(mContext);
    int textResourceId = isWifiOnlyEnabled ? R.string.text_wifi_only_label_enabled : R.string.text_wifi_only_label_disabled;
    wiFiLabel.setText(textResourceId);

    // The Wi-Fi-only switch can only be used while alerts are on. This matches the rule in
    // handleStateOfAppPushNotificationSwitchOnUserInteraction.
    downloadWifiOnlySwitch.setEnabled(JBSMSharedPreference.INSTANCE.getAlertStatus(mContext));
    downloadWifiOnlySwitch.setChecked(isWifiOnlyEnabled);
  }

  public void handleSaveButtonVisibility(boolean isVisible, View saveButton) {
    saveButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  public void sendAnalyticsForMultiJournalPushNotification() {
    AnalyticsManager.getInstance().tagMultiJournalPushNotification(mContext.getApplicationContext());
  }

  /**
   * True forwards a resume to the analytics manager and false forwards a pause, so callers pair
   * this with their own lifecycle callbacks.
   */
  public void sendAnalyticsForPushNotification(boolean onResume) {
    if (onResume) {
      AnalyticsManager.getInstance().onResume();
    } else {
      AnalyticsManager.getInstance().onPause();
    }
  }

  public void handleStateOfAppPushNotificationSwitchOnUserInteraction(
      boolean checked,
      SwitchCompat downloadWifiOnlySwitch,
      TextView wiFiLabel) {
    // The alert status is saved before the UI changes, so the stored value follows the switch even
    // if a later step throws.
    JBSMSharedPreference.INSTANCE.saveAlertStatus(mContext, checked);

    downloadWifiOnlySwitch.setEnabled(checked);
    int colorId = checked ? R.color.figure_caption_color_gray : R.color.settings_light_line;
    wiFiLabel.setTextColor(ContextCompat.getColor(mContext, colorId));

    // Turning alerts off also clears Wi-Fi-only, both in preferences and on the switch. Turning
    // them back on leaves Wi-Fi-only at whatever is stored, which is false after an earlier
    // switch-off.
    if (!checked) {
      JBSMSharedPreference.INSTANCE.saveAutoDownloadWifiOnly(mContext, false);
      downloadWifiOnlySwitch.setChecked(false);
    }
  }

  public void handleStateOfDownloadWifiOnlySwitchOnUserInteraction(
      boolean checked, TextView wiFiLabel) {
    JBSMSharedPreference.INSTANCE.saveAutoDownloadWifiOnly(mContext, checked);

    int textId = checked ? R.string.text_wifi_only_label_enabled
        : R.string.text_wifi_only_label_disabled;
    wiFiLabel.setText(textId);
  }

  public void hideSaveOverlay() {
    if (mSaveOverlay != null) {
      mSaveOverlay.dismissDialog();
    }
  }

  /**
   * This method groups push section models by journal ISSN to support the journals-toggle use-case.
   * A journal is enabled if any of its sections is enabled.
   *
   * @param pushSegments list of {@link PushNotificationSectionModel}
   * @param enable active state set on every journal model
   * @return processed list of journal preferences models
   */
  public List<PushNotificationJournalsPreferencesModel> processPushSectionModels(
      List<PushNotificationSectionModel> pushSegments,
      boolean enable) {
    // Journals appear in the order their ISSN first shows up. The map keeps, for each ISSN, an OR
    // of the enabled flags of all its sections. An empty input gives an empty list.
    List<PushNotificationJournalsPreferencesModel> pushNotificationJournalsPreferencesModels = new ArrayList<>();
    Map<String, Boolean> stringBooleanMap = new HashMap<>();
    for (PushNotificationSectionModel pushSection : pushSegments) {
      // The first section seen for a journal creates its model. Active is set to the enable
      // argument for every journal, whatever its sections say.
      if (!stringBooleanMap.containsKey(pushSection.getJournalIssn())) {

        PushNotificationJournalsPreferencesModel pushNotificationJournalsPreferencesModel = new PushNotificationJournalsPreferencesModel();
        pushNotificationJournalsPreferencesModel.setJournalName(pushSection.getJournalName());
        pushNotificationJournalsPreferencesModel.setJournalIssn(pushSection.getJournalIssn());
        pushNotificationJournalsPreferencesModel.setActive(enable);

        pushNotificationJournalsPreferencesModels.add(pushNotificationJournalsPreferencesModel);

        stringBooleanMap.put(pushSection.getJournalIssn(), pushSection.isEnabled());

      } else {
        // Later sections can only raise the flag from false to true. For example, sections of one
        // ISSN with false, true, false give false, then true, then true again, so the journal ends
        // up enabled.
        if (!stringBooleanMap.get(pushSection.getJournalIssn()) && pushSection.isEnabled()) {

          stringBooleanMap.put(pushSection.getJournalIssn(), true);
        }
      }
    }

    // This second pass copies the OR result into each model. Each model's ISSN was put in the map
    // when the model was created.
    for (PushNotificationJournalsPreferencesModel pushNotificationJournalsPreferencesModel : pushNotificationJournalsPreferencesModels) {
      if (stringBooleanMap.containsKey(pushNotificationJournalsPreferencesModel.getJournalIssn())) {
        pushNotificationJournalsPreferencesModel.setEnable(
            stringBooleanMap.get(pushNotificationJournalsPreferencesModel.getJournalIssn()));

      }
    }

    return pushNotificationJournalsPreferencesModels;

  }

  /**
   * Three colours go in each array: two fixed grays or white, then the theme accent or secondary
   * colour. Both theme strings go through Color.parseColor.
   */
  public void setThemeForSwitchComponent(SwitchCompat downloadWifiOnlySwitch) {
    UIUtils.setUpThemeForSwitchUiComponent(
        new int[]{Color.LTGRAY, Color.GRAY, Color.parseColor(getThemeModel().getColorAccent())},
        new int[]{Color.WHITE, Color.LTGRAY, Color.parseColor(getThemeModel().getColorSecondary())},
        downloadWifiOnlySwitch);
  }

  /**
   * This method sets theme model.
   *
   * @param themeModel {@link ThemeModel}
   */
  public void setThemeModel(ThemeModel themeModel) {
    mThemeModel = themeModel;
  }


  public void showProgress(final boolean show, final ProgressBar prgSaveSettings) {
    // The fade duration is the platform's medium animation time read from resources.
    int shortAnimTime = mContext.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    // Visibility is set before the fade and again when it ends, so the bar finishes in the
    // requested state.
    prgSaveSettings.setVisibility(show ? View.VISIBLE : View.GONE);
    prgSaveSettings.animate().setDuration(shortAnimTime).alpha(
        show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        prgSaveSettings.setVisibility(show ? View.VISIBLE : View.GONE);
      }
    });
  }

  /**
   * Each call replaces the stored reference, so hideSaveOverlay only dismisses the dialog made
   * last.
   */
  public void showSaveOverlay(Context appActivity) {
    this.mSaveOverlay = UIUtils.createSaveOverlayDialog(appActivity);
  }

  /**
   * Only the section id and enabled flag are copied into the beans, and no other model fields are
   * written. The write runs on a new thread and its result is thrown away. Errors are only
   * printed, and the method returns before the write finishes.
   */
  public void storeUpdatedSectionsInDatabase(List<PushNotificationSectionModel> sectionModelsList) {
    List<PushSectionBean> pushSectionBeanList = new ArrayList<>();
    for (PushNotificationSectionModel sectionModel : sectionModelsList) {
      PushSectionBean pushSectionBean = new PushSectionBean();
      pushSectionBean.setSectionId(sectionModel.getSectionId());
      pushSectionBean.setEnabled(sectionModel.isEnabled());
      pushSectionBeanList.add(pushSectionBean);
    }
    Single.fromCallable(() -> PushNotificationHelper.insertOrUpdatePushSegments(mContext,
        PushNotificationHelper.generateContentProviderOperationsFromSectionList(pushSectionBeanList)))
        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(result -> { }, Throwable::printStackTrace);
  }

}
