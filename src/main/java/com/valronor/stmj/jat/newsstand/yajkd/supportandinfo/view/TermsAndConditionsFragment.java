/*
 * Shows the terms and conditions from a local HTML file in a WebView, themed by the app or by one
 * journal's colours. onCreate reads the optional ISSN and name and sets firstTimeOpen.
 * onCreateView binds the view, then loadData installs Back history navigation and a client and
 * loads the file, and the screen is tagged. The client recolours every finished page and sends
 * links to AppUtils instead of following them. From the second finished page on, it also tags an
 * external-link event. If the file is missing, only a toast is shown and no listener or client is
 * set.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * Use the {@link TermsAndConditionsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TermsAndConditionsFragment extends Fragment {

    private static final String ARG_PARAM_JOURNAL_ISSN = "arg_param_journal_issn";
    private static final String ARG_PARAM_JOURNAL_NAME = "arg_param_journal_name";

    WebView mWebView;

    private String mJournalIssn;
    private String mJournalName;
    /**
     * true until the first page finishes; only onCreate sets it and onPageFinished clears it, so a
     * view recreated in the same instance starts with it false.
     */
    private boolean firstTimeOpen;

    /**
     * Everything WebView-related here runs only when the file exists, so a missing file leaves the
     * view with no key listener and no client.
     */
    private void loadData() {
        File termsFile = AppUtils.getTermHtmlFilePath(getContext());
        if (termsFile.exists()) {
            // Consumes Back only on key-up and only when there is history to go back to.
            mWebView.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            });
            String urlForView = AppUtils.getUrlForView(termsFile);
            mWebView.loadUrl(urlForView);
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Example: the terms page finishing right after onCreate is skipped; any later
                    // finished page reports its URL as both the link and its text.
                    if(!isFirstTimeOpen()) {
                        sendAnalyticsForLinkClick(url, url);
                    }
                    // Cleared on every finish, so only the first page after onCreate is exempt
                    // from link tagging.
                    setFirstTimeOpen(false);
                    ThemeModel currentThemeModel;
                    if (StringUtils.isBlank(mJournalIssn)) { // Terms and conditions are not from a specific journal
                        currentThemeModel = ThemeHelper.getInstance().getAppThemeModel();
                    } else {
                        currentThemeModel = ThemeHelper.getInstance().getThemeModel(mJournalIssn);
                    }
                    AppUtils.handleInlineScript(AppUtils.scriptToApplyNewJsChanges(currentThemeModel.getColorPrimary(), currentThemeModel.getColorSecondary()), mWebView);
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    if (StringUtils.isNotBlank(view.getUrl())) {
                        AppUtils.handleWebViewEvent(getActivity(), view.getUrl());
                    }
                    return false;
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (request.getUrl() != null) {
                        String url = request.getUrl().toString();
                        if (StringUtils.isNotBlank(url)) {
                            AppUtils.handleWebViewEvent(getActivity(), url);
                        }
                    }
                    // true stops the WebView from opening the link itself; AppUtils receives
                    // non-blank URLs, and blank ones are dropped.
                    return true;
                }

                // Pre-API 21 counterpart of the request-based overload above, with the same
                // result.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (StringUtils.isNotBlank(url)) {
                        AppUtils.handleWebViewEvent(getActivity(), url);
                    }
                    return true;
                }
            });
        } else {
            // Uses the same not-found message as the support screen.
            Toast.makeText(getContext().getApplicationContext(), getResources().getString(
                R.string.support_page_not_found), Toast.LENGTH_LONG).show();
        }
    }

    public TermsAndConditionsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment without journal arguments.
     *
     * @return A new instance of fragment TermsAndConditionsFragment.
     */
    public static TermsAndConditionsFragment newInstance() {
        // Without arguments both journal fields stay null, which gives the app theme and the
        // multi-journal tags.
        return new TermsAndConditionsFragment();
    }

    public static TermsAndConditionsFragment newInstance(String journalIssn, String journalName) {
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_JOURNAL_ISSN, journalIssn);
        args.putString(ARG_PARAM_JOURNAL_NAME, journalName);
        fragment.setArguments(args);
        return fragment;
    }

    private void sendAnalytics() {
        if (StringUtils.isBlank(mJournalIssn)) {
            AnalyticsManager.getInstance().tagMultiJournalTermsAndConditionScreen(getActivity());
        } else {
            AnalyticsManager.getInstance().tagSingleJournalTermsAndConditionScreen(getActivity(), mJournalIssn, mJournalName);
        }
    }

    private void sendAnalytics(boolean isResume) {
        if (isResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    /**
     * The ISSN passed is null when the fragment has no journal arguments.
     */
    private void sendAnalyticsForLinkClick(String url, String text) {
        AnalyticsManager.getInstance().tagExternalLink(getContext(), mJournalIssn, url, text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mJournalIssn = getArguments().getString(ARG_PARAM_JOURNAL_ISSN);
            mJournalName = getArguments().getString(ARG_PARAM_JOURNAL_NAME);
        }
        sendAnalytics(true);
        // Set after the arguments are read and before onCreateView calls loadData, so the first
        // onPageFinished sees true.
        setFirstTimeOpen(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        ButterKnife.bind(this, view);
        loadData();
        sendAnalytics();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendAnalytics(false);
    }

    public boolean isFirstTimeOpen() {
        return firstTimeOpen;
    }

    public void setFirstTimeOpen(boolean firstTimeOpen) {
        this.firstTimeOpen = firstTimeOpen;
    }
}
