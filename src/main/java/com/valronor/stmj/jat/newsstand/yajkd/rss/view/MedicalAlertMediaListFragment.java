/*
 * Shows a list of media items handed in through fragment arguments and opens the player for the
 * one the user taps. newInstance packs the media type, list, title and journal data into the
 * arguments. onCreate unpacks them into this fragment and a MedicalAlertMediaPresenter, which
 * keeps the type, ISSN and journal name for later analytics and read-state calls. onCreateView
 * builds the list with an adapter that calls back into onPlayVideo. Media-section analytics open
 * in onCreate and close in onDestroy; screen analytics are sent on every view creation and again
 * after returning from another activity.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.view;

import android.content.Intent;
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
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.adapter.MedicalAlertVideoRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.callback.OnMedicalAlertVideoInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.yajkd.rss.presenter.MedicalAlertMediaPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Lists the audio or video items of a feed central section and plays them
 */
public class MedicalAlertMediaListFragment extends GenericBaseFragment implements OnMedicalAlertVideoInteractionListener {

    /**
     * newInstance writes these five keys and onCreate reads them, so renaming a key means changing
     * both ends.
     */
    private static final String ARG_MEDIA_TYPE = "arg_param_media_type";
    private static final String ARG_MEDIA_LIST = "arg_param_media_list";
    private static final String ARG_TITLE = "arg_param_title";
    private static final String ARG_JOURNAL_ISSN = "arg_param_journal_issn";
    private static final String ARG_JOURNAL_NAME = "arg_param_journal_name";

    @BindView(R.id.rss_feed_header)
    TextView tvMediaHeader;
    @BindView(R.id.medical_alert_media_recycler_view)
    RecyclerView rvMediaList;

    private MedicalAlertMediaPresenter mPresenter;
    private MedicalAlertVideoRecyclerAdapter mAdapter;
    /**
     * Starts as an empty list so the adapter still gets a list when the fragment has no arguments
     * bundle.
     */
    private ArrayList<MedicalAlertMediaModel> mMediaList = new ArrayList<>();
    private String mTitle;

    /**
     * The list is an ArrayList because it travels through the Bundle as a Serializable, so its
     * items must serialize too when the arguments are saved.
     */
    public static MedicalAlertMediaListFragment newInstance(MedicalAlertType medicalAlertType,
                                                            ArrayList<MedicalAlertMediaModel> mediaList,
                                                            String title, String issn, String journalTitle) {
        MedicalAlertMediaListFragment fragment = new MedicalAlertMediaListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEDIA_TYPE, medicalAlertType);
        args.putSerializable(ARG_MEDIA_LIST, mediaList);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_JOURNAL_ISSN, issn);
        args.putString(ARG_JOURNAL_NAME, journalTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MedicalAlertMediaPresenter();
        if (getArguments() != null) {
            mPresenter.setMedicalAlertType((MedicalAlertType) getArguments().getSerializable(ARG_MEDIA_TYPE));
            // This cast is unchecked because the Bundle returns only a Serializable, and
            // newInstance only ever writes an ArrayList under this key.
            mMediaList = (ArrayList<MedicalAlertMediaModel>) getArguments().getSerializable(ARG_MEDIA_LIST);
            mTitle = getArguments().getString(ARG_TITLE);
            mPresenter.setJournalIssn(getArguments().getString(ARG_JOURNAL_ISSN));
            mPresenter.setJournalName(getArguments().getString(ARG_JOURNAL_NAME));
        }
        // This call is matched by sendMedicalAlertAnalytics(false) in onDestroy, so the open and
        // close reports bracket the fragment's lifetime.
        mPresenter.sendMedicalAlertAnalytics(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_alert_media_list, container, false);
        ButterKnife.bind(this, view);
        tvMediaHeader.setText(mTitle);
        rvMediaList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMediaList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // A blank ISSN selects the app-wide theme; otherwise the journal's own theme colours the
        // rows. The adapter reports taps back through this fragment's onPlayVideo.
        mAdapter = new MedicalAlertVideoRecyclerAdapter(getContext(), mMediaList, this,
                StringUtils.isBlank(mPresenter.getJournalIssn()) ? ThemeHelper.getInstance().getAppThemeModel()
                        : ThemeHelper.getInstance().getThemeModel(mPresenter.getJournalIssn()));
        rvMediaList.setAdapter(mAdapter);
        onSendAnalyticsForScreen();
        return view;
    }

    @Override
    public void onPlayVideo(int mediaPosition, MedicalAlertMediaModel medicalAlertMediaModel) {
        // The steps run in order: highlight the row, mark the item read in memory, store the read
        // state by feed id, send media analytics, then start the player with the item's URL and
        // title plus the journal ISSN.
        mAdapter.setItemSelected(mediaPosition);
        medicalAlertMediaModel.setRead(true);
        mPresenter.updateFeedRead(getContext(), medicalAlertMediaModel.getFeedId());
        mPresenter.sendMediaAnalytics(getContext(), medicalAlertMediaModel);
        AppUtils.startMediaPlayerActivity(getActivity(), medicalAlertMediaModel.getVideoUrl(),
                medicalAlertMediaModel.getTitle(), mPresenter.getJournalIssn());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-send the screen analytics after returning from the media player
        onSendAnalyticsForScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.sendMedicalAlertAnalytics(false);
    }

    @Override
    public void onSendAnalyticsForScreen() {
        mPresenter.sendMedicalAlertMediaAnalytics(getContext());
    }
}
