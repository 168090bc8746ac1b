/*
 * Shows the app-level medical alert feeds (RSS, URL, audio and video entries) in a RecyclerView
 * and routes taps on them. When the view is created it sets the header, builds an empty adapter
 * and asks the presenter for the central feed list through mRssFeedServiceObserver. That observer
 * turns each model into an RssFeedInfo with a tinted icon. On an empty list with network, or on an
 * error, it falls back to fetchAppLevelMedicalAlertFeeds, which mRssFeedObserver answers. Taps go
 * through mRssFeedListener: RSS entries go to the interaction listener, URL entries open a web
 * view, and audio or video headers start a presenter fetch whose observers pass the result on.
 * Subscriptions are gathered in mCompositeDisposable, which onCreate creates, so every observer
 * relies on onCreate having run first.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.view;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.rss.adapter.CentralMedicalAlertRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.MediaHeaderItem;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.MedicalAlertMediaFeedModel;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.yajkd.rss.presenter.RssFeedPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;

import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableMaybeObserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * setRetainInstance in onCreate keeps this instance across configuration changes, so the presenter
 * and disposable container outlive a recreated view while the bound views are rebound in each
 * onCreateView.
 */
public class MultiJournalRssFragment extends GenericBaseFragment {
    /**
     * Bound by ButterKnife in onCreateView and null before that; the observers below toggle these
     * four views between list, no-feeds text and check-network container.
     */
    @BindView(R.id.rss_feed_header)
    TextView tvRssFeedHeader;
    @BindView(R.id.multi_journal_rss_recycler_view)
    RecyclerView rvRssFeeds;
    @BindView(R.id.check_network_container)
    RelativeLayout rlCheckNetwork;
    @BindView(R.id.no_feeds_configured)
    TextView tvNoFeedsConfigured;
    /**
     * Created in onCreate and set to null in onDestroy; the service observer's onError checks for
     * that null before using it.
     */
    private RssFeedPresenter mPresenter;
    /**
     * Receives each observer's Disposable in onSubscribe plus the service observer itself;
     * disposed once in onDestroy, and a disposed CompositeDisposable immediately disposes anything
     * added afterwards.
     */
    private CompositeDisposable mCompositeDisposable;
    private CentralMedicalAlertRecyclerAdapter mAdapter;
    /**
     * Passed to startActivityForResult for URL entries and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_VIEW_URL = 1;
    /**
     * Receives the result of getAppLevelVideoList and forwards the media list and section title
     * tagged as video; errors are ignored, so a failed fetch leaves the screen as it was.
     */
    private SingleObserver<MedicalAlertMediaFeedModel> mVideoListObserver = new SingleObserver<MedicalAlertMediaFeedModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(MedicalAlertMediaFeedModel mediaFeedModel) {
            // The interaction listener may be absent, in which case a fetched list is silently
            // dropped.
            if (mMultiJournalInteractionListener == null) {
                return;
            }
            mMultiJournalInteractionListener.onMediaFeedSelected(mediaFeedModel.getMedicalAlertMediaModelList(),
                    mediaFeedModel.getSectionTitle(), MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO);
        }

        @Override
        public void onError(Throwable e) {

        }
    };
    /**
     * Same flow as the video observer, but for getAppLevelAudioList results, tagged as audio.
     */
    private SingleObserver<MedicalAlertMediaFeedModel> mAudioListObserver = new SingleObserver<MedicalAlertMediaFeedModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(MedicalAlertMediaFeedModel mediaFeedModel) {
            if (mMultiJournalInteractionListener == null) {
                return;
            }
            mMultiJournalInteractionListener.onMediaFeedSelected(mediaFeedModel.getMedicalAlertMediaModelList(),
                    mediaFeedModel.getSectionTitle(), MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO);
        }

        @Override
        public void onError(Throwable e) {

        }
    };
    /**
     * Adapter callbacks: media headers and feed rows arrive through separate methods, each
     * dispatching on the item's alert type.
     */
    private CentralMedicalAlertRecyclerAdapter.RssFeedListener mRssFeedListener = new CentralMedicalAlertRecyclerAdapter
            .RssFeedListener() {

        @Override
        public void onMediaFeedSelected(View view, MediaHeaderItem mediaFeedItem) {
            // Only video and audio headers start a fetch, keyed by the feed model's sub-category;
            // RSS, URL and unknown types do nothing here.
            switch (mediaFeedItem.getAlertType()) {
                case MEDICAL_ALERT_TYPE_VIDEO:
                    mPresenter.getAppLevelVideoList(getContext(), mediaFeedItem.getFeedModel().getSubCategory(),
                            mVideoListObserver);
                    break;
                case MEDICAL_ALERT_TYPE_AUDIO:
                    mPresenter.getAppLevelAudioList(getContext(), mediaFeedItem.getFeedModel().getSubCategory(),
                            mAudioListObserver);
                    break;
                case MEDICAL_ALERT_TYPE_RSS:
                case MEDICAL_ALERT_TYPE_URL:
                default:
                    break;
            }

        }

        @Override
        public void onRssFeedSelected(View view, RssFeedInfo feedModel) {
            // RSS rows are handed to the interaction listener, URL rows open in a presenter-built
            // web view, and audio, video or unknown types are ignored.
            switch (feedModel.getRssFeedType()) {
                case MEDICAL_ALERT_TYPE_RSS:
                    if (mMultiJournalInteractionListener == null) {
                        return;
                    }
                    mMultiJournalInteractionListener.onRssFeedSelected(view, feedModel);
                    break;
                case MEDICAL_ALERT_TYPE_URL:
                    Intent intent = mPresenter.showMedicalAlertRssInWebView(getContext(), rvRssFeeds,
                            feedModel.getRssFeedTitle(), feedModel.getRssFeedUrl(), feedModel.getRssFeedDescription());
                    // A null intent means the presenter produced nothing to open, so no activity
                    // is started.
                    if (intent != null) {
                        startActivityForResult(intent, REQUEST_CODE_VIEW_URL);
                    }
                    break;
                case MEDICAL_ALERT_TYPE_AUDIO:
                case MEDICAL_ALERT_TYPE_VIDEO:
                default:
                    break;
            }

        }
    };

    /**
     * Answers the fallback fetchAppLevelMedicalAlertFeeds call made by the service observer on an
     * empty list or an error.
     */
    private SingleObserver<List<RssFeedInfo>> mRssFeedObserver = new SingleObserver<List<RssFeedInfo>>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<RssFeedInfo> rssFeedInfoList) {
            rvRssFeeds.setVisibility(View.VISIBLE);
            tvNoFeedsConfigured.setVisibility(View.GONE);
            rlCheckNetwork.setVisibility(View.GONE);
            // The presenter groups the raw list by type before the adapter replaces its contents.
            mAdapter.swapAdapter(mPresenter.parseMedicalAlertListForTypes(rssFeedInfoList));
        }

        @Override
        public void onError(Throwable e) {
            // With no context, or with network present, the else branch shows the no-feeds text;
            // only a confirmed lack of network shows the snackbar and the check-network container.
            rvRssFeeds.setVisibility(View.GONE);
            if (getContext() != null && !AppUtils.checkNetwork(getContext())) {
                UIUtils.showSnackBar(getContext(), rvRssFeeds, getString(R.string.error_check_your_connection),
                        -1, mPresenter.getThemeModel(getContext(), mPresenter.getJournalIssn())
                                .getColorPrimary());
                tvNoFeedsConfigured.setVisibility(View.GONE);
                rlCheckNetwork.setVisibility(View.VISIBLE);
            } else {
                tvNoFeedsConfigured.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Answers callAppLevelRssFeedService; being a DisposableMaybeObserver it is itself a
     * Disposable, which lets fetchData add it to the composite and lets each callback dispose it.
     */
    private MaybeObserver<List<MedicalAlertCentralModel>> mRssFeedServiceObserver = new DisposableMaybeObserver<List<MedicalAlertCentralModel>>() {
        @Override
        public void onSuccess(List<MedicalAlertCentralModel> medicalAlertCentralModels) {
            try {
                rvRssFeeds.setVisibility(View.VISIBLE);
                rlCheckNetwork.setVisibility(View.GONE);
                // An empty central list is not shown as empty: with network it triggers the
                // fallback fetch, without network it hides the list and shows the check-network
                // container.
                if (medicalAlertCentralModels.isEmpty()) {
                    if (AppUtils.checkNetwork(getActivity())) {
                        mPresenter.fetchAppLevelMedicalAlertFeeds(getContext(), mRssFeedObserver);
                    } else {
                        UIUtils.showSnackBar(getContext(), rvRssFeeds,
                                getString(R.string.error_check_your_connection), -1,
                                mPresenter.getThemeModel(getContext(), mPresenter.getJournalIssn())
                                        .getColorPrimary());
                        rvRssFeeds.setVisibility(View.GONE);
                        rlCheckNetwork.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Builds one RssFeedInfo per central model in the same order, copying title,
                    // type, sub-category, URI, feed id and description.
                    List<RssFeedInfo> rssFeedInfos = new ArrayList<>();
                    for (int i = 0; i < medicalAlertCentralModels.size(); i++) {
                        MedicalAlertCentralModel medicalAlertCentralModel = medicalAlertCentralModels.get(i);
                        RssFeedInfo rssFeedInfo = new RssFeedInfo();
                        rssFeedInfo.setRssFeedTitle(medicalAlertCentralModel.getTitle());

                        MedicalAlertType rssItemType = medicalAlertCentralModel.getType();
                        rssFeedInfo.setRssFeedType(rssItemType);
                        rssFeedInfo.setSubCategory(medicalAlertCentralModel.getSubCategory());
                        rssFeedInfo.setRssFeedUrl(medicalAlertCentralModel.getUri());
                        rssFeedInfo.setFeedId(medicalAlertCentralModel.getRssFeedId());
                        rssFeedInfo.setRssFeedDescription(medicalAlertCentralModel.getDescription());
                        Drawable iconImage = null;
                        // Each type gets its own icon and any other type reuses the RSS icon;
                        // every icon is tinted colorGenericIcon with SRC_ATOP, which keeps the
                        // drawable's shape but replaces its colours.
                        switch (rssItemType) {
                            case MEDICAL_ALERT_TYPE_AUDIO:
                                iconImage = ContextCompat.getDrawable(getContext(), R.drawable
                                        .ic_medical_alert_audio_24dp);
                                iconImage.setColorFilter(ContextCompat.getColor(getContext(),
                                        R.color.colorGenericIcon), PorterDuff.Mode.SRC_ATOP);
                                break;
                            case MEDICAL_ALERT_TYPE_VIDEO:
                                iconImage = ContextCompat.getDrawable(getContext(), R.drawable
                                        .ic_medical_alert_video_24dp);
                                iconImage.setColorFilter(ContextCompat.getColor(getContext(),
                                        R.color.colorGenericIcon), PorterDuff.Mode.SRC_ATOP);
                                break;
                            case MEDICAL_ALERT_TYPE_URL:
                                iconImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_medical_alert_url_24dp);
                                iconImage.setColorFilter(ContextCompat.getColor(getContext(),
                                        R.color.colorGenericIcon), PorterDuff.Mode.SRC_ATOP);
                                break;
                            case MEDICAL_ALERT_TYPE_RSS:
                                iconImage = ContextCompat.getDrawable(getContext(), R.drawable
                                        .ic_medical_alert_rss_24dp);
                                iconImage.setColorFilter(ContextCompat.getColor(getContext(),
                                        R.color.colorGenericIcon), PorterDuff.Mode.SRC_ATOP);
                                break;
                            default:
                                iconImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_medical_alert_rss_24dp);
                                iconImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGenericIcon),
                                        PorterDuff.Mode.SRC_ATOP);
                                break;
                        }
                        rssFeedInfo.setRssFeedIcon(iconImage);
                        rssFeedInfos.add(rssFeedInfo);
                    }
                    // As in mRssFeedObserver, the converted list is grouped by type before it
                    // reaches the adapter.
                    mAdapter.swapAdapter(mPresenter.parseMedicalAlertListForTypes(rssFeedInfos));
                }
            } finally {
                // In a finally block, so the observer is disposed after a success even if the
                // conversion throws.
                dispose();
            }
        }

        @Override
        public void onError(Throwable e) {
            try {
                // After onDestroy the presenter is null, so the error is dropped; the finally
                // block still disposes the observer.
                if (mPresenter == null) {
                    return;
                }
                // A failed central request falls back to the app-level feeds, whose outcome
                // mRssFeedObserver handles.
                mPresenter.fetchAppLevelMedicalAlertFeeds(getContext(), mRssFeedObserver);
            } finally {
                dispose();
            }
        }

        @Override
        public void onComplete() {
            // An empty Maybe completes without a value; nothing is displayed and the observer is
            // disposed.
            dispose();
        }
    };

    /**
     * Takes no arguments, so no Bundle is attached; all data comes from the presenter and shared
     * preferences.
     */
    public static MultiJournalRssFragment newInstance() {
        return new MultiJournalRssFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps presenter, adapter observers and pending subscriptions alive across configuration
        // changes.
        setRetainInstance(true);
        mPresenter = new RssFeedPresenter();
        mCompositeDisposable = new CompositeDisposable();
        // Analytics flag true here is paired with false in onDestroy, bracketing the fragment's
        // lifetime.
        mPresenter.sendAnalyticsForRss(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_journal_rss, container, false);
        ButterKnife.bind(this, view);
        setUpViews();
        setUpAdapter();
        // Runs after setUpAdapter so mAdapter exists when results arrive and swapAdapter is
        // called.
        fetchData();
        // The Activity overload of sendAnalyticsForRss, also used by onSendAnalyticsForScreen.
        mPresenter.sendAnalyticsForRss(getActivity());
        return view;
    }

    /**
     * StringUtils.isBlank treats null, empty and whitespace-only titles alike, so any of them
     * shows the default label.
     */
    private void setUpViews() {
        // Use the configured feed central title, falling back to the default label
        String tabName = (StringUtils.isBlank(JBSMSharedPreference.INSTANCE.getAppFeedCentralTitle
                (getActivity())) ? getActivity().getString(R.string.explore_button_rss) : JBSMSharedPreference
                .INSTANCE.getAppFeedCentralTitle(getActivity()));
        tvRssFeedHeader.setText(tabName);
    }

    private void setUpAdapter() {
        // A vertical linear list with dividers; the adapter starts with an empty list and is
        // filled only through swapAdapter.
        rvRssFeeds.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        rvRssFeeds.addItemDecoration(dividerItemDecoration);
        // The adapter also receives the app theme model from ThemeHelper at construction time.
        mAdapter = new CentralMedicalAlertRecyclerAdapter(new ArrayList(), mRssFeedListener, ThemeHelper.getInstance().getAppThemeModel());
        rvRssFeeds.setAdapter(mAdapter);
    }

    private void fetchData() {
        // Resets visibility before each load so a previous check-network state does not stay on
        // screen.
        rvRssFeeds.setVisibility(View.VISIBLE);
        rlCheckNetwork.setVisibility(View.GONE);
        mPresenter.callAppLevelRssFeedService(getContext(), mRssFeedServiceObserver, getString(R.string.society_name));
        // The cast holds because the field is a DisposableMaybeObserver; adding it lets onDestroy
        // cancel a still-pending request.
        mCompositeDisposable.add((Disposable) mRssFeedServiceObserver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-send the screen analytics after returning from the URL view
        if (requestCode == REQUEST_CODE_VIEW_URL) {
            // Returning from the URL web view counts as coming back to this screen, so screen
            // analytics are sent again.
            onSendAnalyticsForScreen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the closing analytics flag while the presenter still exists, then releases it.
        mPresenter.sendAnalyticsForRss(false);
        mPresenter = null;
        // The isDisposed check skips a second dispose call on a retained instance whose container
        // was already disposed.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onSendAnalyticsForScreen() {
        // Overrides the base fragment's screen-analytics hook and delegates to the presenter with
        // the current activity.
        mPresenter.sendAnalyticsForRss(getActivity());
    }
}
