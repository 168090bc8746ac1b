/*
 * Shows one journal's push-notification preferences and saves them as tags to a remote server.
 * onCreate reads the arguments and creates the disposable container. onCreateView binds the views,
 * builds the presenter, sets the title and app-level switch visibility, and creates the segment
 * adapter. onViewCreated then loads segment data through the presenter on the main thread and
 * fills the adapter. Any toggle enables the save button, which serves as the unsaved-changes
 * marker. Saving sends the enabled sections and ends in mTagsApiObserver. While changes are
 * unsaved, a back press or navigation opens a leave/stay dialog, and "leave" replays the original
 * navigation.
 */
package com.valronor.stmj.jat.newsstand.yajkd.pushnotification.view;

import android.content.Context;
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

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.PushSectionBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.PushSegmentBean;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.adapter.PushNotificationSegmentsRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.adapter.PushNotificationsSectionsRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.presenter.SingleJournalPushNotificationPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.PushNotificationUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class SingleJournalPushNotificationsFragment extends JournalBaseFragment implements MultiJournalHomeScreenActivity.OnBackPressedListener {
    /**
     * Screen-trigger codes stored in the save dialog and read back by dismissDialog; codes 3 to 7
     * map to bottom-nav indexes 0 to 4, e.g. BOTTOM_NAV_BUTTON_EXPLORE (5) leads to
     * onItemSelected(2).
     */
    public static final int BACK_PRESS = 1;
    public static final int BOTTOM_NAV_BUTTON_JOURNAL = 3;
    public static final int BOTTOM_NAV_BUTTON_SEARCH = 4;
    public static final int BOTTOM_NAV_BUTTON_EXPLORE = 5;
    public static final int BOTTOM_NAV_BUTTON_NOTES = 6;
    public static final int BOTTOM_NAV_BUTTON_BOOKMARKS = 7;
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String IS_FROM_MULTI_JOURNAL = "isMultiJournal";
    private static final String JOURNAL_NAME = "journalName";
    private static final String JOURNAL_ISSN = "journalIssn";
    /**
     * Created in onCreateView, so it is null before the view exists; nearly every UI path goes
     * through it.
     */
    public SingleJournalPushNotificationPresenter mPresenter;
    TextView mTvPushNotificationsScreenTitle;
    RecyclerView mRvSegmentsPushPreferences;
    LinearLayout mLlSegmentsContainer;
    Button mBtnSaveJournalPreferences;
    ProgressBar mPbJournalPreferences;
    LinearLayout mAppLevelSettings;
    SwitchCompat mAppPushAlertsSwitch;
    SwitchCompat mAutoDownloadsWifiSwitch;
    TextView mAutoDownloadsWifiLabel;
    TextView mAutoDownloadSwitchInfoLabel;
    RelativeLayout mRlMainView;
    /**
     * Receives the result of the tag push started in onSaveButtonClicked. Every path hides the
     * overlay and the progress bar. On failure the save button is re-enabled so the user can
     * retry. On success it is disabled because nothing is left unsaved.
     */
    SingleObserver<Response<ResponseBody>> mTagsApiObserver = new SingleObserver<Response<ResponseBody>>() {
        @Override
        public void onError(Throwable e) {
            // Network or conversion failures land here with the same UI reset as an unsuccessful
            // HTTP response.
            Log.e(getClass().getName(), "RxError on mTagsApiObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            //remove the progress view
            mPresenter.hideSaveOverlay();
            mPresenter.showProgress(false, mPbJournalPreferences);
            mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, true);
            UIUtils.showSnackBar(SingleJournalPushNotificationsFragment.this.getContext(), mRlMainView, SingleJournalPushNotificationsFragment.this.getString(R.string.error_exception_Segmentation), -1, mPresenter.getThemeModel().getColorAccent());
            // clear() disposes the tracked subscriptions but keeps the container usable, unlike
            // dispose(), so later loads and saves can still add to it.
            if (!mCompositeDisposable.isDisposed())
                mCompositeDisposable.clear();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Tracked so that clear() on completion, or disposal of the container, can cancel the
            // request.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Response<ResponseBody> value) {
            try {
                // A completed call with a non-success HTTP status counts as a failure.
                if (!value.isSuccessful()) {
                    mPresenter.hideSaveOverlay();
                    mPresenter.showProgress(false, mPbJournalPreferences);
                    mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, true);
                    // After detach getContext() is null, so the snackbar is skipped rather than
                    // failing on getString.
                    if (getContext() != null)
                        UIUtils.showSnackBar(SingleJournalPushNotificationsFragment.this.getContext(), mRlMainView, SingleJournalPushNotificationsFragment.this.getString(R.string.error_exception_Segmentation), -1, mPresenter.getThemeModel().getColorAccent());
                    return;
                }
                //Success case: store the updated segmentation info locally and show the success message as Snackbar
                if (getContext() == null)
                    return;
                // Persists the adapter's current segment data, matching what positiveTags was
                // computed from, so local state mirrors what the server now holds.
                PushNotificationUtils.getInstance().storeUpdatedTagsInDatabase(getContext(), mAdapter.getSegmentData());
                mPresenter.hideSaveOverlay();
                mPresenter.showProgress(false, mPbJournalPreferences);
                //disable save button
                mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, false);
                UIUtils.showSnackBar(SingleJournalPushNotificationsFragment.this.getContext(), mBtnSaveJournalPreferences, R.string.save_push_settings_saved_confirmation, -1, mPresenter.getThemeModel().getColorAccent());
            } finally {
                if (!mCompositeDisposable.isDisposed())
                    mCompositeDisposable.clear();
            }
        }
    };
    /**
     * Stays null if initAdapter ran without a context.
     */
    private PushNotificationSegmentsRecyclerAdapter mAdapter;
    /**
     * Captured in onAttach and handed to the presenter and to the progress helper.
     */
    private Context mContext;
    private boolean isFromMultiJournal;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Set only in dismissDialog; once true, onBackPressed stops prompting, and nothing here resets
     * it.
     */
    private boolean isDialogDismissed;
    private String mJournalName;
    private String mJournalIssn;
    /**
     * Any section toggle counts as an unsaved change and enables saving.
     */
    private PushNotificationsSectionsRecyclerAdapter.IPushNotificationsSectionsItemInteractionListener mListener = new PushNotificationsSectionsRecyclerAdapter.IPushNotificationsSectionsItemInteractionListener() {
        @Override
        public void onSectionSwitchToggled(PushSectionBean pushSectionBean, boolean isChecked) {
            mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, true);
        }
    };
    /**
     * "Leave" closes the dialog and replays the navigation that opened it. "Stay" only closes it,
     * so the edits and the enabled save button are kept.
     */
    public CustomDialog.OnDialogButtonClickListener mDialogButtonListener = (customDialog, buttonId) -> {
        switch (buttonId) {
            case R.id.d_save_push_settings_leave:
                customDialog.dismissDialog();
                //navigate according to the screen that triggered the dialog
                dismissDialog(customDialog.getScreenTrigger());
                break;
            case R.id.d_save_push_settings_stay:
                customDialog.dismissDialog();
        }
    };
    /**
     * Passed with the progress bar to UIUtils.showProgress while segment data loads.
     */
    LinearLayout mLlJournalPushPreferences;

    /**
     * Sets the flag and disables save before re-issuing the navigation, so a resulting
     * onBackPressed call returns true instead of reopening the dialog.
     */
    private void dismissDialog(int callingScreeen) {
        isDialogDismissed = true;
        mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, false);
        switch (callingScreeen) {
            case BACK_PRESS:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case BOTTOM_NAV_BUTTON_JOURNAL:
                if (getActivity() == null)
                    return;
                // Only the two known host activity types receive the tab switch; any other host
                // leaves the screen unchanged.
                if (getActivity() instanceof MultiJournalHomeScreenActivity) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(0);
                } else if (getActivity() instanceof JournalHomeScreenActivity) {
                    ((JournalHomeScreenActivity) getActivity()).mOnJournalBottomNavItemSelectedListener.onItemSelected(0);
                }
                break;
            case BOTTOM_NAV_BUTTON_SEARCH:
                if (getActivity() == null)
                    return;
                if (getActivity() instanceof MultiJournalHomeScreenActivity) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(1);
                } else if (getActivity() instanceof JournalHomeScreenActivity) {
                    ((JournalHomeScreenActivity) getActivity()).mOnJournalBottomNavItemSelectedListener.onItemSelected(1);
                }
                break;
            case BOTTOM_NAV_BUTTON_EXPLORE:
                if (getActivity() == null)
                    return;
                if (getActivity() instanceof MultiJournalHomeScreenActivity) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(2);
                } else if (getActivity() instanceof JournalHomeScreenActivity) {
                    ((JournalHomeScreenActivity) getActivity()).mOnJournalBottomNavItemSelectedListener.onItemSelected(2);
                }
                break;
            case BOTTOM_NAV_BUTTON_NOTES:
                if (getActivity() == null)
                    return;
                if (getActivity() instanceof MultiJournalHomeScreenActivity) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(3);
                } else if (getActivity() instanceof JournalHomeScreenActivity) {
                    ((JournalHomeScreenActivity) getActivity()).mOnJournalBottomNavItemSelectedListener.onItemSelected(3);
                }
                break;
            case BOTTOM_NAV_BUTTON_BOOKMARKS:
                if (getActivity() == null)
                    return;
                if (getActivity() instanceof MultiJournalHomeScreenActivity) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(4);
                } else if (getActivity() instanceof JournalHomeScreenActivity) {
                    ((JournalHomeScreenActivity) getActivity()).mOnJournalBottomNavItemSelectedListener.onItemSelected(4);
                }
                break;

        }
    }

    private void initAdapter() {
        // A span count of 1 lays the segments out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvSegmentsPushPreferences.setLayoutManager(gridLayoutManager);
        mRvSegmentsPushPreferences.setHasFixedSize(false);
        UIUtils.removeItemAnimatorOfRecyclerView(mRvSegmentsPushPreferences); // Removing item animations
        // Without a context the adapter is not created, and setAdapter receives null.
        if (getContext() != null) {
            mAdapter = new PushNotificationSegmentsRecyclerAdapter(mPresenter.getThemeModel(), mListener, JBSMSharedPreference.INSTANCE.getAlertStatus(getContext()));
        }
        mRvSegmentsPushPreferences.setAdapter(mAdapter);
    }

    private void loadData() {
        // Restores the switch states, hides save until data arrives and shows progress, then
        // subscribes. Results are observed on the main thread because both handlers touch views,
        // and the subscription joins mCompositeDisposable so a clear cancels it.
        mPresenter.handleAppAlertSwitchState(mAppPushAlertsSwitch);
        mPresenter.handleDownloadWifiOnlySwitchState(mAutoDownloadsWifiSwitch, mAutoDownloadSwitchInfoLabel);
        mPresenter.handleSaveButtonVisibility(false, mBtnSaveJournalPreferences);
        UIUtils.showProgress(true, mContext, mLlJournalPushPreferences, mPbJournalPreferences);
        mCompositeDisposable.add(mPresenter.getSegmentAndSectionData(mJournalIssn).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(pushSegmentBeans -> onDataAvailable(pushSegmentBeans), th -> {
            Log.e(SingleJournalPushNotificationsFragment.class.getName(), "RxError on loadData in " + SingleJournalPushNotificationsFragment.class.getSimpleName() + " : " + th.getMessage(), th);
            onError();
        }));
    }

    /**
     * Values travel as fragment arguments, so they are available again in onCreate when the system
     * recreates the fragment.
     */
    public static SingleJournalPushNotificationsFragment newInstance(boolean isFromMultiJournal, String journalName, String journalIssn) {
        SingleJournalPushNotificationsFragment fragment = new SingleJournalPushNotificationsFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_FROM_MULTI_JOURNAL, isFromMultiJournal);
        args.putString(JOURNAL_NAME, journalName);
        args.putString(JOURNAL_ISSN, journalIssn);
        fragment.setArguments(args);
        return fragment;
    }

    private void onDataAvailable(List<PushSegmentBean> segmentData) {
        // Save is shown only when segments exist, and starts disabled because freshly loaded data
        // has no edits.
        mPresenter.handleSaveButtonVisibility(segmentData != null && !segmentData.isEmpty(), mBtnSaveJournalPreferences);
        mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, false);
        UIUtils.showProgress(false, mContext, mLlJournalPushPreferences, mPbJournalPreferences);
        if (segmentData != null && !segmentData.isEmpty()) {
            mLlSegmentsContainer.setVisibility(View.VISIBLE);
            mAdapter.swapAdapter(segmentData);
        } else {
            mLlSegmentsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A load failure only hides the progress; no message is shown and the segment container keeps
     * its visibility.
     */
    private void onError() {
        UIUtils.showProgress(false, mContext, mLlJournalPushPreferences, mPbJournalPreferences);
    }

    /**
     * The journal-name title applies when opened from multi-journal or when more than one journal
     * is stored, and it hides app-level switches. For example, isFromMultiJournal false with a
     * count of 1 gives the generic title and themed, visible switches.
     */
    private void setupViewsBasedOnTheme() {
        mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, false);
        if (isFromMultiJournal || JBSMSharedPreference.INSTANCE.getJournalCount(getContext()) > 1) {
            mTvPushNotificationsScreenTitle.setText(mJournalName);
            mAppLevelSettings.setVisibility(View.GONE);
        } else {
            mTvPushNotificationsScreenTitle.setText(R.string.title_push_notifications);
            mAppLevelSettings.setVisibility(View.VISIBLE);
            mPresenter.setThemeForSwitchComponent(mAppPushAlertsSwitch);
            mPresenter.setThemeForSwitchComponent(mAutoDownloadsWifiSwitch);
        }
    }

    /**
     * screenBundle is stored in the dialog and returned by getScreenTrigger, which lets
     * dismissDialog know where to navigate.
     */
    public void displaySaveDialog(int screenBundle, CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        CustomDialog saveDialog = new CustomDialog(getContext(), screenBundle);
        saveDialog.setThemeModel(mPresenter.getThemeModel());
        saveDialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
        saveDialog.showDialog(10, null, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when it opens the save dialog instead of leaving. Returns true when
        // nothing is unsaved or the user already chose to leave.
        if (mPresenter.isSaveButtonEnabled() && !isDialogDismissed) {
            displaySaveDialog(BACK_PRESS, mDialogButtonListener);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Marks the screen dirty; the presenter then adjusts the Wi-Fi switch and its label to the new
     * alert state.
     */
    void onCheckedChangeOfAppPushNotificationSwitch(SwitchCompat view, boolean isChecked) {
        mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, true);
        mPresenter.handleStateOfAppPushNotificationSwitchOnUserInteraction(isChecked, mAutoDownloadsWifiSwitch, mAutoDownloadsWifiLabel);
    }

    /**
     * Marks the screen dirty and lets the presenter update the info label for the Wi-Fi-only
     * choice.
     */
    void onCheckedChangeOfAutoDownloadWifiOnlySwitch(SwitchCompat view, boolean isChecked) {
        mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, true);
        mPresenter.handleStateOfDownloadWifiOnlySwitchOnUserInteraction(isChecked, mAutoDownloadSwitchInfoLabel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, false and null.
        if (getArguments() != null) {
            isFromMultiJournal = getArguments().getBoolean(IS_FROM_MULTI_JOURNAL);
            mJournalName = getArguments().getString(JOURNAL_NAME);
            mJournalIssn = getArguments().getString(JOURNAL_ISSN);
        }
        // May be replaced in onSaveButtonClicked if it has been disposed.
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_journal_push_notifications, container, false);
        ButterKnife.bind(this, view);
        // A multi-journal launch gives the presenter a null ISSN. The presenter must exist before
        // the next two calls, which both use it.
        mPresenter = new SingleJournalPushNotificationPresenter(mContext, isFromMultiJournal ? null : mJournalIssn);
        setupViewsBasedOnTheme();
        initAdapter();
        return view;
    }

    void onSaveButtonClicked() {
        // Ignores taps when nothing is unsaved or the fragment is detached.
        if (!mPresenter.isSaveButtonEnabled() || getContext() == null || getActivity() == null)
            return;
        // When offline, it shows a snackbar and sends no request, so the edits stay unsaved.
        if (!AppUtils.checkNetwork(getActivity())) {
            UIUtils.showSnackBar(getActivity(), mBtnSaveJournalPreferences, R.string.error_check_your_connection, -1, mPresenter.getThemeModel().getColorAccent());
            return;
        }
        // A disposed container silently disposes anything added to it, so a fresh one is needed
        // for the observer's subscription.
        if (mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        //make an API call with the updated positive tags
        List<String> positiveTags = mPresenter.fetchEnabledSectionsList(mAdapter.getSegmentData());
        mPresenter.showProgress(true, mPbJournalPreferences);
        mPresenter.showSaveOverlay(getContext());
        // Moves the progress bar to the top of its parent's drawing order, so it stays visible
        // above sibling views.
        mPbJournalPreferences.bringToFront();
        // The outcome arrives asynchronously in mTagsApiObserver.
        PushNotificationUtils.getInstance().callApiToPushTagsOnUAServer(getContext(), positiveTags, mTagsApiObserver, true);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the bound views exist, because loadData writes to them.
        loadData();
    }

    public void reloadPushNotificationScreen() {
        // Reloads only when attached and on screen, so the bound views and context are available.
        if (isAdded() && isVisible()) {
            loadData();
        }
    }
}
