/*
 * Shows one announcement as a title in a TextView and an HTML body in a WebView, then recolours
 * the page with theme colours once it loads. newInstance packs title, body, journal name and ISSN
 * into the arguments bundle, onCreate copies them into fields, and onCreateView binds the views,
 * installs the recolouring client, loads the HTML and tags an opened event. Whether an ISSN is
 * present selects both the theme and the analytics tag.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Use the {@link SingleAnnouncementFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SingleAnnouncementFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate; changing only one side leaves the matching
     * field null.
     */
    private final static String ARG_PARAM_TITLE = "arg_param_announcement_title";
    private final static String ARG_PARAM_TEXT = "arg_param_announcement_text";
    private final static String ARG_PARAM_JOURNAL_NAME = "arg_param_journal_name";
    private final static String ARG_PARAM_JOURNAL_ISSN = "arg_param_journal_issn";

    private String mAnnouncementTitle;
    private String mAnnouncementText;
    private String mJournalName;
    private String mJournalIssn;

    /**
     * Package-visible so the binding class in the same package can assign them; both are null
     * until onCreateView binds the layout.
     */
    WebView mWebView;
    TextView mTitle;

    public SingleAnnouncementFragment() {
        // Required empty public constructor
    }

    /**
     * Any argument may be null; a null or empty ISSN makes the announcement count as not tied to
     * one journal.
     */
    public static SingleAnnouncementFragment newInstance(String announcementTitle, String announcementText, String journalName, String journalIssn) {
        SingleAnnouncementFragment fragment = new SingleAnnouncementFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_TITLE, announcementTitle);
        args.putString(ARG_PARAM_TEXT, announcementText);
        args.putString(ARG_PARAM_JOURNAL_NAME, journalName);
        args.putString(ARG_PARAM_JOURNAL_ISSN, journalIssn);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * true sends resume and false sends pause; onCreate and onDestroy call it, so the two calls
     * bracket the fragment's life.
     */
    private void sendAnalyticsForAnnouncement(boolean isResume) {
        if (isResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without arguments keeps all four fields null, so the title shows empty
        // and the general theme is used.
        if (getArguments() != null) {
            mAnnouncementTitle = getArguments().getString(ARG_PARAM_TITLE);
            mAnnouncementText = getArguments().getString(ARG_PARAM_TEXT);
            mJournalName = getArguments().getString(ARG_PARAM_JOURNAL_NAME);
            mJournalIssn = getArguments().getString(ARG_PARAM_JOURNAL_ISSN);
        }
        sendAnalyticsForAnnouncement(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_announcement, container, false);
        // Must run before mTitle or mWebView is touched, because the binding class fills both
        // fields here.
        ButterKnife.bind(this, view);
        mTitle.setText(mAnnouncementTitle);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ThemeModel currentThemeModel;
                if (StringUtils.isEmpty(mJournalIssn)) { // Announcement is not from a specific journal
                    currentThemeModel = new ThemeModel(getActivity());
                } else {
                    currentThemeModel = ThemeHelper.getInstance().getThemeModel(mJournalIssn);
                }
                // Runs after every finished load, so the colours are applied again whenever the
                // page reloads.
                AppUtils.handleInlineScript(AppUtils.scriptToApplyNewJsChanges(currentThemeModel.getColorPrimary(), currentThemeModel.getColorSecondary()), mWebView);
            }
        });
        // The body is passed as an HTML string rather than a URL, and with no base URL the page is
        // not tied to any site.
        mWebView.loadDataWithBaseURL(null, mAnnouncementText, "text/html", "UTF-8", null);

        if (StringUtils.isBlank(mJournalIssn)) {
            AnalyticsManager.getInstance().tagMultiJournalAnnouncementOpened(getActivity());
        } else {
            AnalyticsManager.getInstance().tagSingleJournalAnnouncementOpened(getActivity(), mJournalName, mJournalIssn);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendAnalyticsForAnnouncement(false);
    }
}
