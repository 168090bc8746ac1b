/*
 * Shows the feed central of one journal: a list of RSS feeds, links and audio or video sections
 * loaded by MedicalAlertPresenter. onCreateView starts the list with an empty adapter and asks the
 * presenter for data. The presenter answers through onMedicalAlertDataAvailable, which fills the
 * list, or onMedicalAlertDataUnavailable, which retries or shows the empty message. RSS rows and
 * media headings are passed to the listener inherited from the base fragment, together with the
 * tapped row's view; link rows open through the presenter. The analytics session resumes in
 * onCreate and pauses in onDestroy.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.adapter.MedicalAlertCentralRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.callback.OnMedicalAlertHeadingInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.presenter.MedicalAlertPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Feed central of a single journal: its RSS feeds, URLs and audio/video sections
 */
public class SingleJournalRssFragment extends GenericBaseFragment implements OnMedicalAlertHeadingInteractionListener {

    private static final String ARG_JOURNAL_ID = "arg_param_journal_id";
    private static final String ARG_JOURNAL_ISSN = "arg_param_journal_issn";
    private static final String ARG_JOURNAL_NAME = "arg_param_journal_name";
    private static final String ARG_SECTION_TITLE = "arg_param_section_title";
    // feed type of the journal feed central in MedicalAlertPresenter
    private static final int FEED_TYPE_JOURNAL = 1;

    @BindView(R.id.rss_feed_header)
    TextView tvRssFeedHeader;
    @BindView(R.id.single_journal_rss_recycler_view)
    RecyclerView rvRssFeeds;
    @BindView(R.id.no_feeds_configured)
    TextView tvNoFeedsConfigured;

    private MedicalAlertPresenter mPresenter;
    private MedicalAlertCentralRecyclerAdapter mAdapter;
    /**
     * This layout manager is kept so getItemView can look up the on-screen row for a tapped
     * position.
     */
    private LinearLayoutManager mLayoutManager;
    private int mJournalId;
    private String mJournalIssn;
    private String mSectionTitle;

    public static SingleJournalRssFragment newInstance(int journalId, String issn, String journalTitle, String sectionTitle) {
        SingleJournalRssFragment fragment = new SingleJournalRssFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_JOURNAL_ID, journalId);
        args.putString(ARG_JOURNAL_ISSN, issn);
        args.putString(ARG_JOURNAL_NAME, journalTitle);
        args.putString(ARG_SECTION_TITLE, sectionTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mJournalId = getArguments().getInt(ARG_JOURNAL_ID);
            mJournalIssn = getArguments().getString(ARG_JOURNAL_ISSN);
            mSectionTitle = getArguments().getString(ARG_SECTION_TITLE);
        }
        // The presenter is created after the arguments are read so it receives the ISSN. Without
        // arguments, the ISSN is null and the journal id stays 0.
        mPresenter = new MedicalAlertPresenter(getContext(), this);
        mPresenter.setJournalIssn(mJournalIssn);
        AnalyticsManager.getInstance().onResume();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_journal_rss, container, false);
        ButterKnife.bind(this, view);
        // A blank or missing section title falls back to the generic RSS label from resources.
        tvRssFeedHeader.setText(StringUtils.isBlank(mSectionTitle) ? getString(R.string.explore_button_rss) : mSectionTitle);
        mLayoutManager = new LinearLayoutManager(getContext());
        rvRssFeeds.setLayoutManager(mLayoutManager);
        rvRssFeeds.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The list starts empty; rows arrive later through swapAdapter once the presenter reports
        // data.
        mAdapter = new MedicalAlertCentralRecyclerAdapter(getContext(), new ArrayList<>(), this);
        rvRssFeeds.setAdapter(mAdapter);
        // This first request passes true; the second request, made from
        // onMedicalAlertDataUnavailable, passes false.
        mPresenter.fetchCentralMedicalAlerts(FEED_TYPE_JOURNAL, mJournalId, mJournalIssn, true);
        onSendAnalyticsForScreen();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsManager.getInstance().onPause();
    }

    @Override
    public void onSendAnalyticsForScreen() {
        mPresenter.sendPageAnalytics(getContext(), false);
    }

    private View getItemView(int position) {
        // findViewByPosition returns null for rows that are not laid out, for example after they
        // scroll off screen. In that case the whole list stands in, so the listener always gets a
        // non-null view.
        View itemView = mLayoutManager.findViewByPosition(position);
        return itemView != null ? itemView : rvRssFeeds;
    }

    @Override
    public void onMedicalAlertHeadingSelected(int mediaPosition, MedicalAlertType type, MedicalAlertCentralModel model) {
        ArrayList<MedicalAlertMediaModel> mediaList;
        // Only video and audio headings open a media list, filtered by this journal's ISSN and the
        // heading's subcategory. Any other type returns without notifying the listener, and
        // nothing is sent when no listener is attached.
        if (type == MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO) {
            mediaList = mPresenter.getJournalMedicalAlertListForVideoType(mJournalIssn, model.getSubCategory());
        } else if (type == MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO) {
            mediaList = mPresenter.getJournalMedicalAlertListForAudioType(mJournalIssn, model.getSubCategory());
        } else {
            return;
        }
        if (mListener != null) {
            mListener.onMediaFeedSelected(getItemView(mediaPosition), mediaList, model.getSubCategory(), type);
        }
    }

    @Override
    public void onMedicalAlertDataAvailable(List<MedicalAlertCentralModel> medicalAlertCentralModelList, boolean isAlreadyRefreshingAds) {
        // Presenter callbacks can arrive after the fragment has left its activity; returning early
        // keeps them from touching views that may be gone.
        if (!isAdded()) {
            return;
        }
        rvRssFeeds.setVisibility(View.VISIBLE);
        tvNoFeedsConfigured.setVisibility(View.GONE);
        // The presenter regroups the raw list by type before the adapter replaces its rows. The
        // empty message is hidden in case an earlier callback showed it.
        mAdapter.swapAdapter(mPresenter.parseMedicalAlertListForTypes(medicalAlertCentralModelList));
    }

    @Override
    public void onMedicalAlertDataUnavailable(boolean isAlreadyRefreshingAds) {
        if (!isAdded()) {
            return;
        }
        if (isAlreadyRefreshingAds) {
            // nothing came from the network: show the feeds saved earlier
            mPresenter.fetchCentralMedicalAlerts(FEED_TYPE_JOURNAL, mJournalId, mJournalIssn, false);
        } else {
            // When the flag is false, the list gives way to the no-feeds text; a later
            // onMedicalAlertDataAvailable reverses this.
            rvRssFeeds.setVisibility(View.GONE);
            tvNoFeedsConfigured.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMedicalAlertItemSelected(int mediaPosition, MedicalAlertCentralModel model) {
        // RSS rows pass only a feed id and a title to the listener, and URL rows open through the
        // presenter. Rows of any other type are ignored.
        if (model.getType() == MedicalAlertType.MEDICAL_ALERT_TYPE_RSS) {
            if (mListener != null) {
                RssFeedInfo rssFeedInfo = new RssFeedInfo();
                rssFeedInfo.setFeedId(model.getRssFeedId());
                rssFeedInfo.setRssFeedTitle(model.getTitle());
                mListener.onRssFeedSelected(getItemView(mediaPosition), rssFeedInfo);
            }
        } else if (model.getType() == MedicalAlertType.MEDICAL_ALERT_TYPE_URL) {
            mPresenter.showMedicalAlertHtmlInWebView(getContext(), model);
        }
    }
}
