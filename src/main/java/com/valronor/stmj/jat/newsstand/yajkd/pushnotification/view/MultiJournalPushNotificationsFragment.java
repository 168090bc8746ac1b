/*
 * Shows and edits push-notification preferences for several journals: an app-wide alerts switch, a
 * Wi-Fi-only auto-download switch, and a list of journals, each with its own switch. View-state
 * decisions, data loading and persistence go through a presenter created in onAttach, which
 * onCreate already needs. loadData keeps the raw section list in mSegmentAndSectionData and hands
 * the adapter a per-journal list built from it. Toggling a journal switch flips the enabled flag
 * on that journal's sections and enables Save, and Save sends the enabled section ids through
 * PushNotificationUtils. Leaving with unsaved changes shows a dialog whose "leave" choice resumes
 * the interrupted navigation by trigger code.
 */
package com.valronor.stmj.jat.newsstand.yajkd.pushnotification.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.adapter.PushNotificationJournalsRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.model.PushNotificationJournalsPreferencesModel;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.model.PushNotificationSectionModel;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.presenter.MultiJournalPushNotificationPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.PushNotificationUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * UI Fragment to handle the push notification options on Multi journal ( containing all journal names ).
 **/
public class MultiJournalPushNotificationsFragment extends JournalBaseFragment implements MultiJournalHomeScreenActivity.OnBackPressedListener {

    /**
     * Trigger codes given to displaySaveDialog and read back from the dialog's getScreenTrigger,
     * so dismissDialog knows which navigation to resume once the user chooses to leave. Codes 3 to
     * 7 map to bottom navigation indices 0 to 4, the code minus three.
     */
    public static final int BACK_PRESS = 1;
    public static final int JOURNAL_TAP = 2;
    public static final int BOTTOM_NAV_BUTTON_JOURNAL = 3;
    public static final int BOTTOM_NAV_BUTTON_SEARCH = 4;
    public static final int BOTTOM_NAV_BUTTON_EXPLORE = 5;
    public static final int BOTTOM_NAV_BUTTON_NOTES = 6;
    public static final int BOTTOM_NAV_BUTTON_BOOKMARKS = 7;
    /**
     * Assigned in onAttach; every later lifecycle callback and listener in this class dereferences
     * it without a null check.
     */
    public MultiJournalPushNotificationPresenter mPresenter;
    /**
     * Whether the user already chose to leave from the save dialog; suppresses the dialog on further back presses.
     */
    private boolean isDialogDismissed;
    /**
     * UI elements bound to the View
     */
    @BindView(R.id.rl_main_view)
    RelativeLayout mRlMainView;

    /**
     * Push notifications switch
     */
    @BindView(R.id.switch_app_push_notifications)
    SwitchCompat mAppPushAlertsSwitch;

    /**
     * Wifi only switch
     */
    @BindView(R.id.switch_auto_downloads_via_wifi_only)
    SwitchCompat mAutoDownloadsWifiSwitch;

    /**
     * Auto downloads wifi only text label
     */
    @BindView(R.id.tv_auto_downloads_via_wifi_only)
    TextView mAutoDownloadsWifiLabel;

    /**
     * Auto downloads wifi only info text label
     */
    @BindView(R.id.tv_auto_download_wifi_only_info)
    TextView mAutoDownloadSwitchInfoLabel;

    /**
     * LinearLayout for journal names and switches corresponding to each journal
     */
    @BindView(R.id.ll_journal_push_preferences)
    LinearLayout mLlJournalPushPreferences;

    /**
     * Progress Bar
     */
    @BindView(R.id.pb_journal_preferences)
    ProgressBar mPbJournalPreferences;

    /**
     * Rows come from the presenter's processPushSectionModels output, set on the adapter in
     * onDataAvailable.
     */
    @BindView(R.id.rv_journal_push_notification_preferences)
    RecyclerView mRvJournalPushPreferences;

    /**
     * Hidden when the loaded section list is null or empty, shown otherwise.
     */
    @BindView(R.id.ll_journal_content)
    LinearLayout mLlJournalContent;

    /**
     * Recycler Adapter for RecyclerView
     */
    private PushNotificationJournalsRecyclerAdapter mPushNotificationJournalsRecyclerAdapter;

    /**
     * Its enabled state, as reported by mPresenter.isSaveButtonEnabled, is what the back-press,
     * journal-tap and save paths treat as "there are unsaved changes".
     */
    @BindView(R.id.btn_save_journal_preferences)
    Button mBtnSaveJournalPreferences;

    /**
     * CompositeDisposable for RxAndroid disposal
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Section data
     */
    private List<PushNotificationSectionModel> mSegmentAndSectionData;

    /**
     * Button listener to decide the action to be performed when the user taps any one of the two options shown on the Exit Dialog
     */
    public CustomDialog.OnDialogButtonClickListener mDialogButtonListener = (dialog, buttonId) -> {
        // Used for BACK_PRESS dialogs. "Stay" only closes the dialog; "leave" also replays the
        // trigger with no view or item, which only the JOURNAL_TAP branch of dismissDialog would
        // need.
        switch (buttonId) {
            case R.id.d_save_push_settings_stay:
                dialog.dismissDialog();
                break;
            case R.id.d_save_push_settings_leave:
                dialog.dismissDialog();
                dismissDialog(dialog.getScreenTrigger(), null, null);
                break;
            default:
                break;
        }
    };

    /**
     * Listener used for handling interactions on Journal Item in the RecyclerView ( Click listener and Checked Change listener of Switch corresponding to that Journal item )
     */
    PushNotificationJournalsRecyclerAdapter.IMultiJournalPushNotificationItemInteractionListener iMultiJournalPushNotificationItemInteractionListener = new PushNotificationJournalsRecyclerAdapter.IMultiJournalPushNotificationItemInteractionListener() {

        // Any toggle counts as an unsaved change, so Save is enabled first. The flag is then set
        // on every section whose ISSN equals the toggled journal's, so one row switch covers all
        // of that journal's sections. For example, a journal with sections A and B switched off
        // marks both disabled. Nothing is sent or stored until Save.
        @Override
        public void onCheckedChanged(PushNotificationJournalsPreferencesModel journalsItem, boolean isChecked) {
            mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, true);
            Stream.of(mSegmentAndSectionData)
                    .filter(pushNotificationSectionModels -> pushNotificationSectionModels.getJournalIssn().equals(journalsItem.getJournalIssn()))
                    .forEach(pushNotificationSectionModels -> pushNotificationSectionModels.setEnabled(isChecked));
        }

        // Navigation happens only when an interaction listener exists and app alerts are on. With
        // unsaved changes, a JOURNAL_TAP dialog is shown whose own listener captures the tapped
        // view and row so "leave" can still open that journal. Otherwise the single-journal screen
        // opens directly with the row's name and ISSN.
        @Override
        public void onJournalSelected(View view, int position) {
            if (mMultiJournalInteractionListener != null && mAppPushAlertsSwitch.isChecked()) {
                if (mPresenter.isSaveButtonEnabled()) {
                    displaySaveDialog(JOURNAL_TAP, (dialog, buttonId) -> {
                        switch (buttonId) {
                            case R.id.d_save_push_settings_stay:
                                dialog.dismissDialog();
                                break;
                            case R.id.d_save_push_settings_leave:
                                dialog.dismissDialog();
                                dismissDialog(dialog.getScreenTrigger(), view, mPushNotificationJournalsRecyclerAdapter.getJournalSwitchModels().get(position));
                                break;
                            default:
                                break;
                        }
                    });
                } else {
                    mMultiJournalInteractionListener.onOpenSingleJournalPushNotificationsFragment(view,
                            mPushNotificationJournalsRecyclerAdapter.getJournalSwitchModels().get(position).getJournalName(),
                            mPushNotificationJournalsRecyclerAdapter.getJournalSwitchModels().get(position).getJournalIssn());
                }
            }
        }
    };

    /**
     * Observer to be added to CompositeDisposable and acted upon the response returned by the tags API
     */
    SingleObserver<retrofit2.Response<ResponseBody>> mTagsApiObserver = new SingleObserver<retrofit2.Response<ResponseBody>>() {

        // Adding the subscription lets onDestroy cancel a save request that is still in flight.
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        // The finally block disposes the composite after every outcome, including the early return
        // when detached. That is why loadData and onSaveButtonClicked recreate it when it is
        // already disposed.
        @Override
        public void onSuccess(retrofit2.Response<ResponseBody> network_response) {
            try {
                // Fragment no longer attached: skip all UI work; the finally block still runs.
                if (getContext() == null) {
                    return;
                }
                // Rejected response: local sections are not stored, the overlay and spinner are
                // cleared, and Save stays enabled so the user can retry.
                if (!(network_response.isSuccessful())) {
                    mPresenter.hideSaveOverlay();
                    mPresenter.showProgress(false, mPbJournalPreferences);
                    mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, true);
                    UIUtils.showSnackBar(getContext(), mRlMainView, getString(R.string.error_exception_Segmentation),
                            Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorAccent());
                    return;
                }
                // Sections are persisted only after the server accepted the tags. Save is then
                // disabled because nothing is pending.
                mPresenter.storeUpdatedSectionsInDatabase(mSegmentAndSectionData);
                mPresenter.hideSaveOverlay();
                mPresenter.showProgress(false, mPbJournalPreferences);
                mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, false);
                UIUtils.showSnackBar(getContext(), mBtnSaveJournalPreferences, R.string.save_push_settings_saved_confirmation,
                        Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorAccent());
            } finally {
                if (!mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.dispose();
                }
            }
        }

        // Same recovery as a rejected response: overlay and spinner hidden, Save re-enabled for a
        // retry, error snackbar shown. Then the composite is disposed, as in onSuccess.
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mTagsApiObserver in " + this.getClass().getSimpleName() + " : " + e.getMessage(), e);
            mPresenter.hideSaveOverlay();
            mPresenter.showProgress(false, mPbJournalPreferences);
            mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, true);
            UIUtils.showSnackBar(getContext(), mRlMainView, getString(R.string.error_exception_Segmentation),
                    Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorAccent());
            if (!mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
            }
        }
    };
    /**
     * Set in onAttach and cleared in onDetach; initAdapter, loadData and onDataAvailable pass it
     * to views and UIUtils.
     */
    private Context mContext;

    /**
     * Disables or enables all the switches of the journal names RecyclerView.
     * @param isEnable boolean to decide whether Switches should be enabled or disabled in case of push notifications switch enabled or disabled.
     **/
    private void enableOrDisableAllJournalSwitches(boolean isEnable) {
        // Called whenever the app alerts switch changes, so journal rows cannot be edited while
        // app-wide alerts are off.
        mPushNotificationJournalsRecyclerAdapter.enableOrDisableAllSwitches(isEnable);
    }

    /**
     * Initialises the RecyclerView Adapter
     **/
    private void initAdapter() {
        // A one-column grid lays the rows out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        mRvJournalPushPreferences.setLayoutManager(layoutManager);
        mRvJournalPushPreferences.setHasFixedSize(false);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.list_divider_line));
        mRvJournalPushPreferences.addItemDecoration(dividerItemDecoration);
        // Starts with no rows; onDataAvailable swaps in real data. The current alerts state is
        // passed so new rows begin enabled or disabled to match it.
        mPushNotificationJournalsRecyclerAdapter = new PushNotificationJournalsRecyclerAdapter(new ArrayList<>(), mPresenter.getThemeModel(),
                iMultiJournalPushNotificationItemInteractionListener, mAppPushAlertsSwitch.isChecked());
        mRvJournalPushPreferences.setAdapter(mPushNotificationJournalsRecyclerAdapter);
    }


    /**
     * Loads the data to populate the list of journal names ( with their corresponding switches for enabling or disabling push notifications functionality )
     * .
     * Observers: Rx is used to handle the threads and the data emitted to update the UI accordingly
     **/
    private void loadData() {
        // A disposed CompositeDisposable immediately disposes anything added to it. After a save
        // response has disposed it, a reload therefore needs a fresh one or the new subscription
        // would be cancelled at once.
        if (mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // Switch states are applied before the data request, so processPushSectionModels later
        // reads the current alerts state.
        mPresenter.handleAppAlertSwitchState(mAppPushAlertsSwitch);
        mPresenter.handleDownloadWifiOnlySwitchState(mAutoDownloadsWifiSwitch, mAutoDownloadSwitchInfoLabel);
        mPresenter.handleSaveButtonVisibility(false, mBtnSaveJournalPreferences);
        UIUtils.showProgress(true, mContext, mLlJournalPushPreferences, mPbJournalPreferences);

        // Results are observed on the main thread because onDataAvailable updates views. A failure
        // only hides the spinner.
        mCompositeDisposable.add(mPresenter.getJournalsWithPushNotificationsPreferencesData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataAvailable, e -> {
                    Log.e(MultiJournalPushNotificationsFragment.class.getName(), "RxError on loadData in " + MultiJournalPushNotificationsFragment.class.getSimpleName() + " : " + e.getMessage(), e);
                    onError();
                }));
    }

    public static MultiJournalPushNotificationsFragment newInstance() {
        return new MultiJournalPushNotificationsFragment();
    }

    /**
     * Deduces whether to display the list of journals or hide the journal content when there is no data to register push notifications for.
     *
     * @param journalPreferencesModels section data used to build the journal list.
     */
    private void onDataAvailable(List<PushNotificationSectionModel> journalPreferencesModels) {

        UIUtils.showProgress(false, mContext, mLlJournalPushPreferences, mPbJournalPreferences);
        // No sections: hide both the journal content and Save, since there is nothing to edit.
        if ((journalPreferencesModels == null) || (journalPreferencesModels.isEmpty())) {
            mPresenter.handleSaveButtonVisibility(false, mBtnSaveJournalPreferences);
            mLlJournalContent.setVisibility(View.GONE);
        } else {
            mPresenter.handleSaveButtonVisibility(true, mBtnSaveJournalPreferences);
            mLlJournalContent.setVisibility(View.VISIBLE);
            // Freshly loaded data has no pending changes, so Save starts disabled.
            mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, false);
            // Kept by reference: journal switch toggles mutate these objects, and Save and the
            // success path read them back.
            mSegmentAndSectionData = journalPreferencesModels;
            List<PushNotificationJournalsPreferencesModel> processedData = mPresenter.processPushSectionModels(journalPreferencesModels, mAppPushAlertsSwitch.isChecked());
            mPushNotificationJournalsRecyclerAdapter.swapAdapter(processedData);
        }
    }

    /**
     * Only the spinner is cleared. Save remains hidden as loadData left it, and the journal
     * content keeps its previous visibility.
     */
    private void onError() {
        UIUtils.showProgress(false, mContext, mLlJournalPushPreferences, mPbJournalPreferences);
    }


    /**
     * Action to be done when the user chooses to leave from the Save Dialog
     *
     * @param screenTrigger  number for the action to be performed , as there are multiple actions to be performed based on what triggered the shown alert dialog
     * @param view           tapped journal view, used for JOURNAL_TAP
     * @param pushNotifItem  tapped journal item, used for JOURNAL_TAP
     */
    private void dismissDialog(int screenTrigger, View view, PushNotificationJournalsPreferencesModel pushNotifItem) {
        // Makes the next onBackPressed call return true instead of showing the dialog again. The
        // BACK_PRESS branch below relies on this when it calls the activity's onBackPressed.
        isDialogDismissed = true;
        // Disabling Save drops the pending-changes signal that isSaveButtonEnabled reports, even
        // though the edits were not sent.
        mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, false);
        switch (screenTrigger) {
            case BACK_PRESS:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case JOURNAL_TAP:
                if ((view != null) && (pushNotifItem != null) && (mMultiJournalInteractionListener != null)) {
                    mMultiJournalInteractionListener.onOpenSingleJournalPushNotificationsFragment(view, pushNotifItem.getJournalName(), pushNotifItem.getJournalIssn());
                }
                break;
            // Each bottom navigation trigger calls the activity's listener with the code minus
            // three; for example, BOTTOM_NAV_BUTTON_SEARCH (4) selects item 1. A host that is not
            // MultiJournalHomeScreenActivity gets no navigation.
            case BOTTOM_NAV_BUTTON_JOURNAL:
                if ((getActivity() != null) && (getActivity() instanceof MultiJournalHomeScreenActivity)) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(0);
                }
                break;
            case BOTTOM_NAV_BUTTON_SEARCH:
                if ((getActivity() != null) && (getActivity() instanceof MultiJournalHomeScreenActivity)) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(1);
                }
                break;
            case BOTTOM_NAV_BUTTON_EXPLORE:
                if ((getActivity() != null) && (getActivity() instanceof MultiJournalHomeScreenActivity)) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(2);
                }
                break;
            case BOTTOM_NAV_BUTTON_NOTES:
                if ((getActivity() != null) && (getActivity() instanceof MultiJournalHomeScreenActivity)) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(3);
                }
                break;
            case BOTTOM_NAV_BUTTON_BOOKMARKS:
                if ((getActivity() != null) && (getActivity() instanceof MultiJournalHomeScreenActivity)) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(4);
                }
                break;
        }
    }

    /**
     * The presenter updates the Wi-Fi switch and its label for the new alerts state, and every
     * journal switch follows it on or off.
     */
    @OnCheckedChanged(R.id.switch_app_push_notifications)
    void onCheckedChangeOfAppPushNotificationSwitch(SwitchCompat switchCompat, boolean b) {
        mPresenter.handleStateOfAppPushNotificationSwitchOnUserInteraction(b, mAutoDownloadsWifiSwitch, mAutoDownloadsWifiLabel);
        enableOrDisableAllJournalSwitches(b);
    }

    /**
     * Only the info label below the Wi-Fi switch is updated through the presenter here.
     */
    @OnCheckedChanged(R.id.switch_auto_downloads_via_wifi_only)
    void onCheckedChangeOfAutoDownloadWifiOnlySwitch(SwitchCompat switchCompat, boolean b) {
        mPresenter.handleStateOfDownloadWifiOnlySwitchOnUserInteraction(b, mAutoDownloadSwitchInfoLabel);
    }

    /**
     * The presenter already exists here because onAttach runs before onCreate. The "opened"
     * analytics event is paired with the "closed" event sent in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        mPresenter.sendAnalyticsForPushNotification(true);
    }

    /**
     * Views must be bound before theming and adapter setup touch them. The adapter must exist
     * before onViewCreated calls loadData, whose onDataAvailable swaps data into it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_multi_journal_push_notifications, container, false);
        ButterKnife.bind(this, root);
        setupViewsBasedOnTheme();
        initAdapter();
        return root;
    }

    /**
     * Disposing cancels any load or save still running, so its callbacks do not reach a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.sendAnalyticsForPushNotification(false);
        if ((mCompositeDisposable != null) && (!mCompositeDisposable.isDisposed())) {
            mCompositeDisposable.dispose();
        }

    }

    /**
     * A new presenter is built on every attach, bound to the attaching context.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mPresenter = new MultiJournalPushNotificationPresenter(mContext);
    }

    /**
     * Implemented from MultiJournalHomeScreenActivity.OnBackPressedListener interface
     **/
    @Override
    public boolean onBackPressed() {
        // Returns false to keep the user here while the save dialog is open; true lets the host
        // carry on with the back navigation.
        if ((mPresenter.isSaveButtonEnabled() && (!isDialogDismissed))) {
            displaySaveDialog(BACK_PRESS, mDialogButtonListener);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clearing the context drops the reference kept for view setup once the fragment leaves its
     * host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Acts only when Save is enabled and the fragment has a context and activity. Without a
     * network it shows a snackbar and sends nothing. It collects the ids of enabled sections, e.g.
     * two of five sections enabled sends a two-item list, and shows the overlay and spinner until
     * mTagsApiObserver reports.
     */
    @OnClick(R.id.btn_save_journal_preferences)
    void onSaveButtonClicked() {
        if (mPresenter.isSaveButtonEnabled() && (getContext() != null) && getActivity() != null) {
            if (!AppUtils.checkNetwork(getActivity())) {
                UIUtils.showSnackBar(getActivity(), mBtnSaveJournalPreferences, R.string.error_check_your_connection,
                        Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorAccent());
                return;
            }
            // A previous save response disposes the composite, so a second save needs a fresh one.
            if (mCompositeDisposable.isDisposed()) {
                mCompositeDisposable = new CompositeDisposable();
            }
            List<String> enabledSectionIds = Stream.of(mSegmentAndSectionData)
                    .filter(PushNotificationSectionModel::isEnabled)
                    .map(PushNotificationSectionModel::getSectionId)
                    .collect(Collectors.toList());
            mPresenter.showProgress(true, mPbJournalPreferences);
            mPresenter.showSaveOverlay(getContext());
            // Brings the spinner in front of its sibling views so it stays visible while the save
            // overlay is shown.
            mPbJournalPreferences.bringToFront();
            PushNotificationUtils.getInstance().callApiToPushTagsOnUAServer(getContext(), enabledSectionIds, mTagsApiObserver, true);
        }
    }

    /**
     * Data loads each time the view is created, after onCreateView has bound views and created the
     * adapter.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
        mPresenter.sendAnalyticsForMultiJournalPushNotification();
    }

    /**
     * A fragment shown again after being hidden reloads. onDataAvailable then replaces the
     * sections and disables Save, discarding unsent toggles.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reloadPushNotificationScreen();
        }
    }

    /**
     * Public entry for reloading. It does nothing unless the fragment is added and visible, since
     * loadData touches views and the context.
     */
    public void reloadPushNotificationScreen() {
        if (isAdded() && isVisible()) {
            loadData();
        }
    }

    /**
     * Displays the alert dialog shown when user choses to leave without saving his push notification preferences / taps journal name / translates to different bottom menu item.
     */
    public void displaySaveDialog(int screenTrigger, CustomDialog.OnDialogButtonClickListener listener) {
        // The trigger is stored in the dialog and returned by getScreenTrigger to whichever
        // listener handles its buttons.
        CustomDialog dialog = new CustomDialog(getContext(), screenTrigger);
        dialog.setThemeModel(mPresenter.getThemeModel());
        dialog.setOnDialogButtonClickListener(listener);
        dialog.showDialog(10, null, null);
    }

    /**
     * The theme's accent colour string tints the spinner and the Save button; the presenter
     * applies the theme to both switches.
     */
    private void setupViewsBasedOnTheme() {
        ThemeModel themeModel = mPresenter.getThemeModel();
        mPbJournalPreferences.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        mPresenter.setThemeForSwitchComponent(mAppPushAlertsSwitch);
        mPresenter.setThemeForSwitchComponent(mAutoDownloadsWifiSwitch);
        mBtnSaveJournalPreferences.setBackgroundColor(Color.parseColor(themeModel.getColorAccent()));
    }
}
