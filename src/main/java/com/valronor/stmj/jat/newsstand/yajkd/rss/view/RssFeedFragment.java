/*
 * Shows the entries of one RSS feed, identified by a feed id that newInstance stores as arguments
 * together with the journal ISSN, the journal name and the header title. onCreate copies those
 * arguments into fields and into the presenter. onCreateView binds the views, registers them with
 * the presenter and loads page 0 when online or the offline entries otherwise, in both cases
 * through an observer the presenter builds around the adapter. Scrolling asks for later pages
 * through the same presenter call. Tapping an entry opens a presenter-built intent for result, and
 * returning from it re-sends the screen analytics.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.adapter.PaginatedRecyclerViewScrollListener;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertRssEntriesModel;
import com.valronor.stmj.jat.newsstand.yajkd.rss.adapter.RssFeedRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.rss.presenter.RssFeedPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;

import java.util.ArrayList;

/**
 * To show RSS Feeds for a Particular Feed source
 */

public class RssFeedFragment extends GenericBaseFragment implements RssFeedRecyclerAdapter.OnRssFeedInteractionListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use these same
     * constants.
     */
    private static final String ARG_FEED_ID = "feedId";
    private static final String ARG_JOURNAL_ISSN = "arg_param_journal_issn";
    private static final String ARG_JOURNAL_NAME = "arg_param_journal_name";
    private static final String ARG_FEED_TITLE = "arg_param_feed_title";
    private static final int REQUEST_CODE_VIEW_URL = 1;

    @BindView(R.id.rss_feed_header)
    TextView tvRssFeedHeader;
    @BindView(R.id.rss_feed_recycler_view)
    RecyclerView rvRssFeeds;
    @BindView(R.id.rss_feed_empty)
    View mRssFeedEmpty;
    @BindView(R.id.rss_feed_progress)
    View mRssFeedProgress;

    private RssFeedPresenter mPresenter;
    private long mFeedId;
    private RssFeedRecyclerAdapter mAdapter;
    private String mFeedTitle;

    /**
     * The values travel in a Bundle, so they come back when the framework recreates the fragment,
     * which plain constructor parameters would not.
     */
    public static RssFeedFragment newInstance(long feedId, String issn, String name, String feedTitle) {
        RssFeedFragment fragment = new RssFeedFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_FEED_ID, feedId);
        args.putString(ARG_JOURNAL_ISSN, issn);
        args.putString(ARG_JOURNAL_NAME, name);
        args.putString(ARG_FEED_TITLE, feedTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new RssFeedPresenter();
        // Without arguments, mFeedId stays 0 and mFeedTitle stays null, and the presenter gets no
        // journal ISSN or name.
        if (getArguments() != null) {
            mFeedId = getArguments().getLong(ARG_FEED_ID);
            mPresenter.setJournalIssn(getArguments().getString(ARG_JOURNAL_ISSN));
            mPresenter.setJournalName(getArguments().getString(ARG_JOURNAL_NAME));
            mFeedTitle = getArguments().getString(ARG_FEED_TITLE);
        }

        mPresenter.sendAnalyticsForRss(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rss_feed, container, false);
        ButterKnife.bind(this, view);
        tvRssFeedHeader.setText(mFeedTitle);
        setUpAdapter();
        // The presenter receives the list, empty and progress views before any fetch starts.
        mPresenter.setupViews(rvRssFeeds, mRssFeedEmpty, mRssFeedProgress);
        // Online, the progress view is shown and page 0 is requested. Offline, the offline fetch
        // is used instead and no progress view is shown here.
        if (AppUtils.checkNetwork(getContext())) {
            UIUtils.showProgress(true, rvRssFeeds, mRssFeedEmpty, mRssFeedProgress);
            mPresenter.fetchRssFeeds(getContext(), mPresenter.getRssFeedsObserver(getActivity(), mAdapter),
                    mFeedId, 0);
        } else {
            mPresenter.fetchOfflineRssFeeds(getActivity(), mPresenter.getRssFeedsObserver(getActivity(), mAdapter),
                    mFeedId);
        }
        mPresenter.sendAnalyticsForRssFeed(getContext());
        return view;
    }

    private void setUpAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvRssFeeds.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        rvRssFeeds.addItemDecoration(dividerItemDecoration);
        // The theme comes from the presenter, looked up by the journal ISSN set in onCreate, and
        // this fragment receives the entry tap callbacks.
        mAdapter = new RssFeedRecyclerAdapter(new ArrayList(),
                mPresenter.getThemeModel(getContext(), mPresenter.getJournalIssn()), this);
        rvRssFeeds.setAdapter(mAdapter);
        // The listener calls onLoadMore with its current page number; each call requests that page
        // with a fresh observer from the presenter, wrapped around the same adapter.
        rvRssFeeds.addOnScrollListener(new PaginatedRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                mPresenter.fetchRssFeeds(getContext(), mPresenter.getRssFeedsObserver(getActivity(), mAdapter),
                        mFeedId, page);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-send the screen analytics after returning from the URL view
        if (requestCode == REQUEST_CODE_VIEW_URL) {
            onSendAnalyticsForScreen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with sendAnalyticsForRss(true) in onCreate.
        mPresenter.sendAnalyticsForRss(false);
    }

    @Override
    public void onRssFeedViewed(int position, final MedicalAlertRssEntriesModel entity) {
        Intent intent = mPresenter.showMedicalAlertRssInWebView(getContext(), rvRssFeeds, entity.getTitle(),
                entity.getUrl(), entity.getContent());
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_VIEW_URL);
        }

    }

    @Override
    public void onSendAnalyticsForScreen() {
        mPresenter.sendAnalyticsForRssFeed(getContext());
    }
}
