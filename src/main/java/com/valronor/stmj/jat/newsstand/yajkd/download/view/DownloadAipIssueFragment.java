/*
 * Shows the list of issue downloads, complete and in progress, in a one-column RecyclerView with
 * progress and empty states. onCreate creates the presenter and the CompositeDisposable and passes
 * the argument model on. onCreateView binds the views, themes them, creates the adapter and starts
 * loadData, which fetches the list from the presenter and renders it on the main thread. While the
 * fragment is resumed, download updates arrive through mDownloadObserver; each one is merged into
 * the adapter's list by the presenter and followed by a check for an empty list. All subscriptions
 * share one CompositeDisposable, which is disposed in onDestroy.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.download.adapter.DownloadAipIssueRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.download.callback.IContentDownloadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.AipIssueDownloadsModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ContentDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.presenter.DownloadAipIssuePresenter;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds downloaded (Complete and Processing downloads) list of AIP.
 */
public class DownloadAipIssueFragment extends ContentDownloadsBaseFragment {

    private DownloadAipIssuePresenter mDownloadAipIssuePresenter;
    private DownloadAipIssueRecyclerAdapter mDownloadAipIssueRecyclerAdapter;
    /**
     * Bundle key shared by newInstance, which writes the model, and onCreate, which reads it back.
     */
    private static final String ARG_PARAM_CONTENT_DOWNLOAD_NAVIGATION_MODEL= "arg_param_content_download_navigation_model";
    /**
     * Collects every Rx subscription made here, including the update observer's. It is created in
     * onCreate, before any view work, and disposed only in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * This field and the other views below are filled by ButterKnife.bind in onCreateView through
     * DownloadAipIssueFragment_ViewBinding.
     */
    LinearLayout mLlContentView;

    TextView mTvDownloadTitle;

    RelativeLayout mRlEmptyView;

    ImageView mIvEmptyView;

    TextView mTvEmptyView;

    ProgressBar mPbDownloadView;

    RecyclerView mRvDownloads;

    /**
     * Handed to the adapter. A cancel goes straight to the presenter, and a row tap may open the
     * article downloads.
     */
    IContentDownloadItemInteractionListener iContentDownloadItemInteractionListener= new IContentDownloadItemInteractionListener() {
        @Override
        public void onDownloadCancel(DownloadInfo downloadInfo, int position) {
            mDownloadAipIssuePresenter.handleCancelDownloadOperation(downloadInfo);
        }

        @Override
        public void onDownloadItemSelected(int position, View view, String aipTitle, String aipId) {
            // Opens the articles only when the host listener held by the base class is set and the
            // presenter's isAipDownload returns false for this id.
            if(mListener!=null && !mDownloadAipIssuePresenter.isAipDownload(aipId)){
                mListener.onOpenDownloadArticlesFragment(view,
                        mDownloadAipIssuePresenter.getArticlesDownloadNavigationModel(aipId, aipTitle));
            }
        }
    };

    /**
     * Receives download updates once onResume registers it with the presenter; its disposable
     * joins mCompositeDisposable so onDestroy ends it.
     */
    private SingleObserver<DownloadInfo> mDownloadObserver = new SingleObserver<DownloadInfo>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only logged, so the list keeps its last state.
            Log.e(TocFragment.class.getSimpleName(), "Rx error on mDownloadObserver.", e);
        }

        @Override
        public void onSuccess(DownloadInfo downloadInfo) {
            // Updates are dropped while the fragment is not visible; onHiddenChanged reloads the
            // whole list when it is shown again.
            if (!isVisible()) {
                return;
            }

            handleDataOnDownloadUpdate(downloadInfo);
        }
    };

    /**
     * The presenter counts the adapter's list asynchronously; a count below 1, such as 0, switches
     * to the empty view, while any larger count leaves the list as it is.
     */
    private void checkDownloadListEmpty() {
        mCompositeDisposable.add(mDownloadAipIssuePresenter.getDownloadsListSize(mDownloadAipIssueRecyclerAdapter.getAipIssueDownloadsList())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if(integer<1){
                        onDataError(getString(R.string.text_no_downloads_available));
                    }
                }, throwable -> {
                    Log.e(DownloadAipIssueFragment.class.getName(),"RxError on checkDownloadListEmpty in "+
                            DownloadAipIssueFragment.class.getSimpleName()+" : "+ throwable.getMessage(), throwable);
                }));
    }

    private void handleDataOnDownloadUpdate(DownloadInfo downloadInfo) {
        // An update is applied only when the adapter already has at least one row, so with a null
        // or empty list it is ignored.
        if (mDownloadAipIssueRecyclerAdapter != null
                && mDownloadAipIssueRecyclerAdapter.getAipIssueDownloadsList() != null
                && mDownloadAipIssueRecyclerAdapter.getAipIssueDownloadsList().size() >= 1) {
            // The presenter builds the changed row model from the download info and the current
            // list. The adapter applies it, and the list is then checked in case it is now empty.
            mCompositeDisposable.add(mDownloadAipIssuePresenter.getUpdatedAipIssueDownloadModel(downloadInfo, mDownloadAipIssueRecyclerAdapter.getAipIssueDownloadsList())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(aipIssueDownloadsModel -> {
                        mDownloadAipIssueRecyclerAdapter.updateDownloadContent(aipIssueDownloadsModel);
                        checkDownloadListEmpty();
                    }, throwable -> {
                        Log.e(DownloadAipIssueFragment.class.getName(),"RxError on handleDataOnDownloadUpdate in "+
                                DownloadAipIssueFragment.class.getSimpleName()+" : "+ throwable.getMessage(), throwable);
                    }));
        }
    }

    private void initAdapter() {
        // A span count of 1 makes the grid a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        mRvDownloads.setLayoutManager(layoutManager);
        mRvDownloads.setHasFixedSize(false);
        UIUtils.removeItemAnimatorOfRecyclerView(mRvDownloads);
        // Starts with an empty list; onDataAvailable later swaps in the loaded rows, using the
        // theme the presenter supplied.
        mDownloadAipIssueRecyclerAdapter = new DownloadAipIssueRecyclerAdapter(new ArrayList<>(),
                iContentDownloadItemInteractionListener, mDownloadAipIssuePresenter.getThemeModel());
        mRvDownloads.setAdapter(mDownloadAipIssueRecyclerAdapter);
    }

    private void loadData() {
        // The spinner is shown before the request; onDataAvailable hides it for a non-empty list
        // and onDataError replaces it with the error view otherwise.
        UIUtils.showProgress(true, getActivity().getApplicationContext(), mLlContentView, mRlEmptyView, mPbDownloadView);
        // Each call adds a new subscription, and onHiddenChanged calls this again each time the
        // fragment is shown.
        mCompositeDisposable.add(mDownloadAipIssuePresenter.getDownloadsList()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onDataAvailable, throwable -> {
                    Log.e(DownloadAipIssueFragment.class.getName(),"RxError on loadData in "+
                            DownloadAipIssueFragment.class.getSimpleName()+" : "+throwable.getMessage(), throwable);

                    // A failed load shows the same message as an empty result, or the offline
                    // message when there is no network.
                    onDataError(getString(R.string.text_no_downloads_available));
                }));
    }

    /**
     * Stores the model in the fragment arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static DownloadAipIssueFragment newInstance(ContentDownloadNavigationModel contentDownloadNavigationModel) {
        DownloadAipIssueFragment fragment = new DownloadAipIssueFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_CONTENT_DOWNLOAD_NAVIGATION_MODEL, contentDownloadNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    private void onDataAvailable(List<AipIssueDownloadsModel> downloadsModelList) {
        // An empty list goes to the empty view; otherwise the rows are swapped in, the spinner is
        // hidden and the rows animate in from the bottom.
        if (downloadsModelList.isEmpty()) {
            onDataError(getString(R.string.text_no_downloads_available));
        } else {
            mDownloadAipIssueRecyclerAdapter.swapAdapter(downloadsModelList);
            UIUtils.showProgress(false, getActivity().getApplicationContext(), mLlContentView, mRlEmptyView, mPbDownloadView);
            UIUtils.setRecyclerViewItemAnimation(mRvDownloads, R.anim.layout_animation_from_bottom);
        }
    }

    private void onDataError(String emptyViewText) {
        mRlEmptyView.setVisibility(View.VISIBLE);
        // A missing network takes priority: the connection message and offline icon replace the
        // given text and the download icon.
        if (!AppUtils.checkNetwork(getActivity().getApplicationContext())) {
            mTvEmptyView.setText(getString(R.string.error_check_your_connection));
            mIvEmptyView.setImageResource(R.drawable.ic_offline_72dp);
        } else {
            mTvEmptyView.setText(emptyViewText);
            mIvEmptyView.setImageResource(R.drawable.ic_download_24dp);
        }
        // setImageResource loads a new drawable without the earlier tint, so it is tinted again;
        // mutate() keeps the tint from changing other users of the same drawable resource.
        androidx.core.graphics.drawable.DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        UIUtils.showError(true, getActivity(), mLlContentView, mRlEmptyView, mPbDownloadView);
    }

    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel= mDownloadAipIssuePresenter.getThemeModel();

        // Tints the spinner with the theme's accent colour using MULTIPLY; Color.parseColor throws
        // on a colour string it cannot read.
        mPbDownloadView.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        mTvEmptyView.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(),R.color.colorGenericText));
        androidx.core.graphics.drawable.DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorGenericText));
    }

    public DownloadAipIssueFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so it outlives any re-creation of the view and
        // is ended only in onDestroy.
        mCompositeDisposable= new CompositeDisposable();
        mDownloadAipIssuePresenter= new DownloadAipIssuePresenter(getActivity());

        // Missing arguments or a missing model leave the presenter's own model in place.
        if (getArguments() != null) {
            ContentDownloadNavigationModel downloadDataModel= getArguments()
                    .getParcelable(ARG_PARAM_CONTENT_DOWNLOAD_NAVIGATION_MODEL);

            if (downloadDataModel != null) {
                mDownloadAipIssuePresenter.setContentDownloadNavigationModel(downloadDataModel);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_content_download, container, false);
        // Order matters: theming needs the bound views, initAdapter needs the RecyclerView and the
        // presenter's theme, and loadData needs the adapter.
        ButterKnife.bind(this, view);
        setupViewsBasedOnJournalTheme();
        initAdapter();
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDownloadAipIssuePresenter= null;
        // Disposing the subscriptions stops pending results and updates from reaching the views
        // after destruction.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed())
            mCompositeDisposable.dispose();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment is shown again, because updates that arrived while it was
        // hidden were skipped.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume means updates arrive only while the
        // fragment is resumed.
        mDownloadAipIssuePresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the same observer instance each time the fragment resumes.
        mDownloadAipIssuePresenter.registerDownloadActionChangeListener(mDownloadObserver);
    }
}
