/*
 * Collects a name, email address and message, checks them, and sends them through the AE feedback
 * service. onCreate reads the journal arguments, picks the theme and opens the analytics session.
 * onCreateView binds the views and tags the screen. A tap on the send button calls
 * onSendFeedbackClicked, which validates the input and subscribes to the send request. Pending
 * requests are held in a CompositeDisposable, which onDestroy disposes before closing the
 * analytics session.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.commons.lang3.StringUtils;

/**
 * Sends the user's feedback by email through the AE feedback service.
 */
public class FeedbackFragment extends Fragment {

    private static final String ARG_PARAM_JOURNAL_ISSN = "arg_param_journal_issn";
    private static final String ARG_PARAM_JOURNAL_NAME = "arg_param_journal_name";

    /**
     * These fields are package-visible so the view binder in this package can assign them, and
     * they stay null until onCreateView binds the layout.
     */
    View mLlContent;
    EditText mEtName;
    EditText mEtEmail;
    EditText mEtMessage;
    Button mBtnSend;
    ProgressBar mPbFeedback;

    private String mJournalIssn;
    private String mJournalName;
    private ThemeModel mThemeModel;
    private CompositeDisposable mCompositeDisposable;

    public FeedbackFragment() {
        // Required empty public constructor
    }

    public static FeedbackFragment newInstance(String journalIssn, String journalName) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_JOURNAL_ISSN, journalIssn);
        args.putString(ARG_PARAM_JOURNAL_NAME, journalName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This overload tags which feedback screen was shown, while the boolean overload below only
     * resumes or pauses the analytics session.
     */
    private void sendAnalytics() {
        if (StringUtils.isBlank(mJournalIssn)) {
            AnalyticsManager.getInstance().tagMultiJournalFeedbackScreen(getActivity());
        } else {
            AnalyticsManager.getInstance().tagSingleJournalFeedbackScreen(getActivity(), mJournalIssn, mJournalName);
        }
    }

    private void sendAnalytics(boolean isResume) {
        if (isResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    private void showMessage(int message) {
        UIUtils.showSnackBar(getContext(), mLlContent, getString(message), -1, mThemeModel.getColorPrimary());
    }

    /**
     * Disabling the button while a request runs stops a second send of the same feedback.
     */
    private void showProgress(boolean show) {
        mPbFeedback.setVisibility(show ? View.VISIBLE : View.GONE);
        mBtnSend.setEnabled(!show);
    }

    void onSendFeedbackClicked() {
        UIUtils.hideKeyboard(mEtMessage);
        String email = mEtEmail.getText().toString().trim();
        String message = mEtMessage.getText().toString().trim();
        if (StringUtils.isBlank(email)) {
            showMessage(R.string.text_message_enter_email);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showMessage(R.string.text_message_enter_valid_email);
        } else if (StringUtils.isBlank(message)) {
            showMessage(R.string.text_message_enter_feedback);
        } else if (!AppUtils.checkNetwork(getContext())) {
            showMessage(R.string.error_check_your_connection);
        } else {
            showProgress(true);
            mCompositeDisposable.add(AEServiceFactory.getFeedbackService()
                    .sendFeedback(getContext(), mEtName.getText().toString().trim(), email, message)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        showProgress(false);
                        // Only the message is cleared after success, so the name and email stay
                        // filled for another send. A blank ISSN selects the app-wide submit tag.
                        mEtMessage.setText("");
                        showMessage(R.string.text_feedback_sent);
                        if (StringUtils.isBlank(mJournalIssn)) {
                            AnalyticsManager.getInstance().tagSubmitFeedback(getActivity());
                        } else {
                            AnalyticsManager.getInstance().tagSubmitFeedback(getActivity(), mJournalIssn, mJournalName);
                        }
                    }, throwable -> {
                        Log.e(FeedbackFragment.class.getName(), "RxError on sendFeedback : " + throwable.getMessage(), throwable);
                        // On any error the button is enabled again so the user can retry.
                        showProgress(false);
                        showMessage(R.string.error_went_wrong);
                    }));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mJournalIssn = getArguments().getString(ARG_PARAM_JOURNAL_ISSN);
            mJournalName = getArguments().getString(ARG_PARAM_JOURNAL_NAME);
        }
        // The theme is chosen here, before onCreateView reads its accent colour for the send
        // button and showMessage reads its primary colour.
        mThemeModel = StringUtils.isBlank(mJournalIssn) ? ThemeHelper.getInstance().getAppThemeModel()
                : ThemeHelper.getInstance().getThemeModel(mJournalIssn);
        mCompositeDisposable = new CompositeDisposable();
        sendAnalytics(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        ButterKnife.bind(this, view);
        mBtnSend.setBackgroundColor(Color.parseColor(mThemeModel.getColorAccent()));
        sendAnalytics();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels any request still in flight, so its callbacks do not run against a
        // destroyed fragment.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        sendAnalytics(false);
    }
}
