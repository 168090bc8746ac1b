/*
 * Supplies SupportFragment with the FAQ page's file and with FAQ screen analytics. The file comes
 * from the shared support, terms and FAQ directory, under a name taken from string resources.
 * Arguments are stored under the parent's keys.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view;

import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the downloaded FAQ page; the support page's screen with another file and other analytics.
 */
public class FaqFragment extends SupportFragment {

    public static FaqFragment newInstance(String journalIssn, String journalName) {
        FaqFragment fragment = new FaqFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_JOURNAL_ISSN, journalIssn);
        args.putString(ARG_PARAM_JOURNAL_NAME, journalName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    File getHtmlFile() {
        return new File(AppUtils.getSupTncFaqHtmlDirectory(getContext()), getString(R.string.file_name_faq));
    }

    @Override
    void sendAnalytics() {
        // A blank ISSN is tagged as the multi-journal FAQ screen; otherwise the journal's ISSN and
        // name are sent with the single-journal tag.
        if (StringUtils.isBlank(mJournalIssn)) {
            AnalyticsManager.getInstance().tagMultiJournalFaqScreen(getActivity());
        } else {
            AnalyticsManager.getInstance().tagSingleJournalFaqScreen(getActivity(), mJournalIssn, mJournalName);
        }
    }
}
