/*
 * Shows the support page, a local HTML file, in a WebView coloured with either the app theme or
 * one journal's theme. onCreate reads the optional ISSN and journal name. onCreateView binds the
 * view, wires Back to the WebView history and installs a client that recolours finished pages and
 * hands links to AppUtils instead of following them. It then loads the file and tags the screen. A
 * blank ISSN, including the no-argument factory case, selects the app-wide theme and the
 * multi-journal analytics tag.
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
 * Use the {@link SupportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SupportFragment extends Fragment {

    /**
     * Package-visible keys; newInstance writes and onCreate reads these exact names.
     */
    static final String ARG_PARAM_JOURNAL_ISSN = "arg_param_journal_issn";
    static final String ARG_PARAM_JOURNAL_NAME = "arg_param_journal_name";

    WebView mWebView;

    String mJournalIssn;
    String mJournalName;

    /**
     * Requires mWebView to be bound already; if the file is absent, a long toast is shown and the
     * WebView stays empty.
     */
    private void loadData() {
        File supportFile = getHtmlFile();
        if (supportFile.exists()) {
            String urlForView = AppUtils.getUrlForView(supportFile);
            mWebView.loadUrl(urlForView);
        } else {
            Toast.makeText(getContext().getApplicationContext(), getResources().getString(
                R.string.support_page_not_found), Toast.LENGTH_LONG).show();
        }
    }

    public SupportFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment without journal arguments.
     *
     * @return A new instance of fragment SupportFragment.
     */
    public static SupportFragment newInstance() {
        // No arguments bundle is set, so getArguments() returns null in onCreate and both journal
        // fields stay null.
        return new SupportFragment();
    }

    public static SupportFragment newInstance(String journalIssn, String journalName) {
        SupportFragment fragment = new SupportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_JOURNAL_ISSN, journalIssn);
        args.putString(ARG_PARAM_JOURNAL_NAME, journalName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * loadData takes the file only from this method and checks that it exists before loading it.
     */
    File getHtmlFile() {
        return AppUtils.getSupportHtmlFilePath(getContext());
    }

    /**
     * Tags the support screen once for each view creation, because onCreateView calls it.
     */
    void sendAnalytics() {
        if (StringUtils.isBlank(mJournalIssn)) {
            AnalyticsManager.getInstance().tagMultiJournalSupportScreen(getActivity());
        } else {
            AnalyticsManager.getInstance().tagSingleJournalSupportScreen(getActivity(), mJournalIssn, mJournalName);
        }
    }

    private void sendAnalytics(boolean isResume) {
        if (isResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mJournalIssn = getArguments().getString(ARG_PARAM_JOURNAL_ISSN);
            mJournalName = getArguments().getString(ARG_PARAM_JOURNAL_NAME);
        }
        sendAnalytics(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_support, container, false);
        ButterKnife.bind(this, view);
        // Back is consumed only on key-up and only when the WebView has history; otherwise false
        // lets the activity handle Back.
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
            }
            return false;
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ThemeModel currentThemeModel;
                if (StringUtils.isBlank(mJournalIssn)) { // Support page is not for a specific journal
                    currentThemeModel = ThemeHelper.getInstance().getAppThemeModel();
                } else {
                    currentThemeModel = ThemeHelper.getInstance().getThemeModel(mJournalIssn);
                }
                AppUtils.handleInlineScript(AppUtils.scriptToApplyNewJsChanges(currentThemeModel.getColorPrimary(), currentThemeModel.getColorSecondary()), mWebView);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Each key event on a page with a non-blank current URL is passed to AppUtils, and
                // false keeps normal key handling in the WebView.
                if (StringUtils.isNotBlank(view.getUrl())) {
                    AppUtils.handleWebViewEvent(getActivity(), view.getUrl());
                }
                return false;
            }

            // Overload used on API 21 and later; the String overload below covers earlier devices
            // and gives the same result.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request.getUrl() != null) {
                    String url = request.getUrl().toString();
                    if (StringUtils.isNotBlank(url)) {
                        AppUtils.handleWebViewEvent(getActivity(), url);
                    }
                }
                // Returning true cancels the WebView's own navigation, so links never open inside
                // this view and only AppUtils handles them; a null or blank URL is simply dropped.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (StringUtils.isNotBlank(url)) {
                    AppUtils.handleWebViewEvent(getActivity(), url);
                }
                return true;
            }
        });
        // Runs after the client is set, so the first page's finish callback already recolours it.
        loadData();
        sendAnalytics();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendAnalytics(false);
    }

}
