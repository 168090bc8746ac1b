/*
 * Shows the article downloads for one issue as a one-column list and keeps it in step with
 * download progress. onCreate makes the presenter and the disposable container and hands the
 * presenter the navigation model from the arguments. onCreateView binds the views, themes them,
 * builds an empty adapter, sets the title and starts the list load. Between onResume and onPause
 * the presenter feeds download updates to mDownloadObserver; each update goes to the adapter, then
 * the list size is checked and the fragment is popped off the back stack once no download remains.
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

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.adapter.DownloadArticlesRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.download.callback.IContentDownloadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ArticlesDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.presenter.DownloadArticlesPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DownloadArticlesFragment extends Fragment {

  /**
   * Bundle key that newInstance writes the navigation model under and onCreate reads it back from.
   */
  private static final String ARG_PARAM_ARTICLES_DOWNLOAD_NAVIGATION_MODEL =
      "arg_param_articles_download_navigation_model";
  /**
   * The bound views stay null until ButterKnife.bind runs in onCreateView.
   */
  @BindView(R.id.fragment_downloads_ll_content)
  LinearLayout mLlContentView;
  @BindView(R.id.fragment_downloads_tv_title)
  TextView mTvDownloadTitle;
  @BindView(R.id.fragment_downloads_rl_empty_view)
  RelativeLayout mRlEmptyView;
  @BindView(R.id.fragment_downloads_iv_empty_view)
  ImageView mIvEmptyView;
  @BindView(R.id.fragment_downloads_tv_empty_view)
  TextView mTvEmptyView;
  @BindView(R.id.fragment_downloads_progressbar)
  ProgressBar mPbDownloadView;
  @BindView(R.id.fragment_downloads_recycler_view)
  RecyclerView mRvDownloads;
  private DownloadArticlesPresenter mDownloadArticlesPresenter;
  /**
   * Holds the subscriptions from loadData, checkDownloadListEmpty and mDownloadObserver. It is
   * created in onCreate and disposed in onDestroy, and a disposed container cannot take new
   * subscriptions.
   */
  private CompositeDisposable mCompositeDisposable;
  private DownloadArticlesRecyclerAdapter mDownloadArticlesRecyclerAdapter;
  /**
   * Given to the adapter: selecting an item does nothing, and a cancel is passed to the presenter.
   */
  IContentDownloadItemInteractionListener iContentDownloadItemInteractionListener =
      new IContentDownloadItemInteractionListener() {
        @Override public void onDownloadItemSelected(int viewId, final View view, String URL,
            String contentKey) {

        }

        @Override public void onDownloadCancel(DownloadInfo downloadInfo, int adapterPosition) {

          mDownloadArticlesPresenter.handleCancelDownloadOperation(downloadInfo);

        }
      };
  /**
   * Registered with the presenter in onResume; its subscription goes into mCompositeDisposable, so
   * onDestroy cancels it.
   */
  private SingleObserver<DownloadInfo> mDownloadObserver = new SingleObserver<DownloadInfo>() {

    @Override public void onSubscribe(Disposable disposable) {
      mCompositeDisposable.add(disposable);
    }

    @Override public void onSuccess(DownloadInfo downloadInfo) {

      // updates can arrive while the fragment is no longer visible; they are ignored then
      if (!isVisible()) {
        return;
      }

      handleDataOnDownloadUpdate(downloadInfo);
    }

    @Override public void onError(Throwable e) {
      Log.e(TocFragment.class.getSimpleName(), "Rx error on mDownloadObserver.", e);
    }
  };

  /**
   * Asks the presenter for the size of the adapter's current list and reads the answer on the main
   * thread; a count below 1 pops this fragment. For example, cancelling the last download gives a
   * count of 0 and closes the screen.
   */
  private void checkDownloadListEmpty() {

    mCompositeDisposable.add(
        mDownloadArticlesPresenter.getDownloadsListSize(
            mDownloadArticlesRecyclerAdapter.getArticlesDownloadsList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(downloadCount -> {
                  if (downloadCount < 1) {
                    mDownloadArticlesPresenter.popBackStackFragment(
                        getActivity().getSupportFragmentManager());
                  }
                },
                throwable -> Log.e(DownloadArticlesFragment.class.getName(),
                    "RxError on checkDownloadListEmpty in " + DownloadArticlesFragment.class
                .getSimpleName() + " : "
                        + throwable.getMessage(), throwable)));
  }

  private void handleDataOnDownloadUpdate(DownloadInfo updatedData) {
    // Updates are applied only once the adapter holds at least one entry. Updates that arrive
    // before loadData fills the list, or after the no-downloads state, are dropped.
    if (mDownloadArticlesRecyclerAdapter != null
        && mDownloadArticlesRecyclerAdapter.getArticlesDownloadsList() != null && mDownloadArticlesRecyclerAdapter
        .getArticlesDownloadsList()
        .size() >= 1) {
      mDownloadArticlesRecyclerAdapter.updateDownloadContent(updatedData);
      checkDownloadListEmpty();
    }
  }

  private void initAdapter() {

    // A span count of 1 makes the grid a single-column list.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);

    mRvDownloads.setLayoutManager(gridLayoutManager);
    mRvDownloads.setHasFixedSize(false);

    UIUtils.removeItemAnimatorOfRecyclerView(mRvDownloads);

    // The adapter starts with an empty list that onDataAvailable swaps for the loaded one. The
    // presenter must already exist, so this relies on onCreate having run.
    mDownloadArticlesRecyclerAdapter =
        new DownloadArticlesRecyclerAdapter(new ArrayList<>(), iContentDownloadItemInteractionListener,
            mDownloadArticlesPresenter.getThemeModel());

    mRvDownloads.setAdapter(mDownloadArticlesRecyclerAdapter);
  }

  private void loadData() {

    // The progress view stays up until onDataAvailable hides it on success; on failure onDataError
    // shows the error state.
    UIUtils.showProgress(true, getActivity().getApplicationContext(), mLlContentView,
        mRlEmptyView, mPbDownloadView);

    mCompositeDisposable.add(
        mDownloadArticlesPresenter.getDownloadsList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onDataAvailable, throwable -> {
              Log.e(DownloadArticlesFragment.class.getName(),
                  "RxError on loadData in " + DownloadArticlesFragment.class.getSimpleName() + " : "
                      + throwable.getMessage(), throwable);
              // The message from ErrorHelper can still be replaced in onDataError by the offline
              // message.
              onDataError(ErrorHelper.getApiErrorMessage(getActivity(), throwable));
            }));
  }

  /**
   * Use this factory method to create a new instance of this fragment using the provided
   * parameters.
   *
   * @return A new instance of fragment DownloadArticlesFragment.
   */
  public static DownloadArticlesFragment newInstance(
      ArticlesDownloadNavigationModel articlesDownloadNavigationModel) {
    DownloadArticlesFragment fragment = new DownloadArticlesFragment();
    Bundle args = new Bundle();
    // Stored as a parcelable argument so it is still there when the fragment is recreated, and
    // onCreate reads it back.
    args.putParcelable(ARG_PARAM_ARTICLES_DOWNLOAD_NAVIGATION_MODEL,
        articlesDownloadNavigationModel);
    fragment.setArguments(args);
    return fragment;
  }

  private void onDataAvailable(List<DownloadInfo> downloadList) {
    // An empty result is shown as the error state with a no-downloads message. The adapter keeps
    // its initial empty list, so later updates are ignored.
    if (downloadList.isEmpty()) {
      onDataError(getString(R.string.text_no_downloads_available));
    } else {
      mDownloadArticlesRecyclerAdapter.swapAdapter(downloadList);
      UIUtils.showProgress(false, getActivity().getApplicationContext(), mLlContentView,
          mRlEmptyView, mPbDownloadView);
      UIUtils.setRecyclerViewItemAnimation(mRvDownloads, R.anim.layout_animation_from_bottom);
    }
  }

  private void onDataError(String error) {

    mRlEmptyView.setVisibility(View.VISIBLE);

    // When there is no network, the offline text and icon take the place of the given message.
    if (!AppUtils.checkNetwork(getActivity().getApplicationContext())) {

      mTvEmptyView.setText(getString(R.string.error_check_your_connection));
      mIvEmptyView.setImageResource(R.drawable.ic_offline_72dp);
    } else {
      mTvEmptyView.setText(error);
      mIvEmptyView.setImageResource(R.drawable.ic_download_24dp);
    }
    // The tint is set again because setImageResource has just replaced the drawable that
    // setupViewsBasedOnJournalTheme tinted.
    DrawableCompat.setTint(mIvEmptyView.getDrawable(),
        ContextCompat.getColor(getActivity(), R.color.colorGenericText));

    UIUtils.showError(true, getActivity(), mLlContentView, mRlEmptyView, mPbDownloadView);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mCompositeDisposable = new CompositeDisposable();
    mDownloadArticlesPresenter = new DownloadArticlesPresenter(getActivity());

    // The model goes to the presenter only when both the arguments and the parcelable are present.
    if (getArguments() != null) {
      ArticlesDownloadNavigationModel articlesDownloadNavigationModel = getArguments().getParcelable(
          ARG_PARAM_ARTICLES_DOWNLOAD_NAVIGATION_MODEL);
      if (articlesDownloadNavigationModel != null) {
        mDownloadArticlesPresenter.setArticlesDownloadNavigationModel(articlesDownloadNavigationModel);
      }
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_content_download, container, false);
    // Binding must come first, because each call below reads the bound views. initAdapter must
    // also run before loadData, since onDataAvailable swaps data into the adapter.
    ButterKnife.bind(this, view);


    setupViewsBasedOnJournalTheme();
    initAdapter();
    setTitle();
    loadData();

    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    mDownloadArticlesPresenter = null;

    // Disposing cancels any pending list load, size check and observer subscription still held.
    if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
      mCompositeDisposable.dispose();
    }
  }

  @Override public void onPause() {
    // Unregistering here pairs with the register call in onResume, so download updates arrive only
    // while the fragment is resumed.
    super.onPause();
    // un-register download complete listener
    mDownloadArticlesPresenter.unregisterDownloadActionChangeListener(
        getActivity().getApplicationContext());
  }

  private void setTitle() {
    mTvDownloadTitle.setText(
        mDownloadArticlesPresenter.getArticlesDownloadNavigationModel().getIssueTitle());
  }

  /**
   * The progress spinner is tinted with the theme's accent color, parsed from a string by
   * Color.parseColor. The empty-state text and icon use the generic text color.
   */
  private void setupViewsBasedOnJournalTheme() {

    ThemeModel currentTheme = mDownloadArticlesPresenter.getThemeModel();

    //progress bar color
    mPbDownloadView.getIndeterminateDrawable()
        .setColorFilter(Color.parseColor(currentTheme.getColorAccent()), PorterDuff.Mode.MULTIPLY);
    mTvEmptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGenericText));
    DrawableCompat.setTint(mIvEmptyView.getDrawable(),
        ContextCompat.getColor(getActivity(), R.color.colorGenericText));
  }

  @Override public void onResume() {
    super.onResume();
    // Runs on every resume, and onPause undoes it.
    mDownloadArticlesPresenter.registerDownloadActionChangeListener(mDownloadObserver);
  }
}
