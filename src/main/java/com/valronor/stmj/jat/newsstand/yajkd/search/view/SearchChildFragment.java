/*
 * Shows the results of one search tab. On view creation it themes the views, builds a
 * single-column list adapter and, if the search text is not blank, reads the presenter's database
 * stream; it then shows either the result rows with a count header or an empty-state message. Item
 * callbacks send download, delete, select and bookmark actions to the presenter, and the
 * SingleObserver fields receive the results and update the adapter rows in place. Every
 * subscription goes into one CompositeDisposable, which is created in onCreate and disposed in
 * onDestroy, so onCreate must run before any observer or loadData is used. Download-status changes
 * are listened to only between onResume and onPause.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.search.adapter.SearchChildRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.search.callback.ISearchChildItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchChildNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.search.presenter.SearchChildPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchChildFragment extends SearchBaseFragment {

  /**
   * Bundle key for the navigation model. newInstance writes it and onCreate reads it back.
   */
  private static final String ARG_PARAM_SEARCH_CHILD_NAVIGATION_MODEL = "arg_param_search_child_navigation_model";
  /**
   * ButterKnife.bind in onCreateView assigns these view fields and unbind sets them to null, so
   * they are null before the view is bound.
   */
  @BindView(R.id.fragment_search_child_ll_content)
  LinearLayout mLlContentView;
  @BindView(R.id.fragment_search_child_cv_header)
  CardView mCvScreenHeader;
  @BindView(R.id.fragment_search_child_rl_empty_view)
  RelativeLayout mRlEmptyView;
  @BindView(R.id.fragment_search_child_iv_empty_view)
  ImageView mIvEmptyView;
  @BindView(R.id.fragment_search_child_tv_empty_view)
  TextView mTvEmptyView;
  @BindView(R.id.fragment_search_child_progressbar)
  ProgressBar mPbSearchIssueView;
  @BindView(R.id.fragment_search_child_tv_articles_count)
  TextView mTvArticlesCount;
  @BindView(R.id.fragment_search_child_recycler_view)
  RecyclerView mRvSearchIssue;
  /**
   * Recreated on every configuration change with a span count of 1, so the list stays a single
   * column.
   */
  private GridLayoutManager mGridLayoutManager;
  private SearchChildRecyclerAdapter mSearchChildRecyclerAdapter;
  private SearchChildPresenter mSearchChildPresenter;
  /**
   * Created in onCreate. Each observer's onSubscribe and each stream started by loadData or
   * updateSearchChildFragment adds to it, and onDestroy disposes them all at once.
   */
  private CompositeDisposable mCompositeDisposable;
  /**
   * Receives download-status changes only while it is registered between onResume and onPause, and
   * updates the row whose article id matches.
   */
  private SingleObserver<ArticleInfo> mDownloadObserver = new SingleObserver<ArticleInfo>() {
    @Override
    public void onSubscribe(Disposable d) {
      mCompositeDisposable.add(d);
    }

    @Override
    public void onSuccess(ArticleInfo articleInfo) {
      // A result with a blank article id cannot be matched to a row, so it is dropped.
      if (StringUtils.isBlank(articleInfo.getArticleInfoId())) {
        return;
      }
      mSearchChildRecyclerAdapter.updateArticleDownloadStatus(articleInfo.getArticleInfoId(), articleInfo.getDownloadStatus());
    }

    @Override
    public void onError(Throwable e) {
      Log.e(TocFragment.class.getSimpleName(), "Rx error on ArticleDownloadObserver.", e);
    }
  };
  /**
   * Receives the presenter's delete outcome, together with the article it applies to.
   */
  private SingleObserver<SearchArticleDeleteModel> mArticleDeleteObserver = new SingleObserver<SearchArticleDeleteModel>() {
    @Override
    public void onSubscribe(Disposable d) {
      mCompositeDisposable.add(d);
    }

    @Override
    public void onSuccess(SearchArticleDeleteModel articleDeleteModel) {

      // Result 1 resets the download status to 0, informs the parent listener, refreshes the row,
      // shows a success snackbar and logs analytics. Result 2 only shows an error snackbar. Any
      // other value does nothing.
      switch (articleDeleteModel.getResult()) {

        case 1:
          // The status is set before the same ArticleInfo goes to the parent listener and the
          // adapter, so both see the reset value.
          articleDeleteModel.getArticleInfo().setDownloadStatus(0);
          if(mOnSearchFragmentInteractionListener != null) {
            mOnSearchFragmentInteractionListener.onUpdateArticleInfo(articleDeleteModel.getArticleInfo());
          }
          mSearchChildRecyclerAdapter.updateArticleInfo(articleDeleteModel.getArticleInfo());
          UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_article_delete_success), Snackbar.LENGTH_SHORT,
              mSearchChildPresenter.getThemeModel().getColorPrimary());
          mSearchChildPresenter.sendAnalyticsArticleDelete(getContext(), articleDeleteModel.getArticleInfo());
          break;

        case 2:
          UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_wrong_on_content_deletion), Snackbar.LENGTH_SHORT,
              mSearchChildPresenter.getThemeModel().getColorPrimary());
          break;
      }
    }

    @Override
    public void onError(Throwable e) {
      Log.e(this.getClass().getName(),"RxError on mArticleDeleteObserver in " + this.getClass().getSimpleName() + " : " + e.getMessage(), e);
      UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_error_article_deletion), Snackbar.LENGTH_SHORT);
    }
  };
  /**
   * Only the existing-member button leads to login. The activity is started with REQUEST_LOGIN,
   * and onActivityResult then retries the access check for the stored selection.
   */
  private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (dialog, buttonId) -> {
    if (buttonId == R.id.d_iao_button_existing_member) {
      Intent intent = new Intent(getActivity(), LoginActivity.class);
      intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
      startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_LOGIN));
    }
  };
  /**
   * Receives the access-check outcome for a requested article and decides whether to refresh the
   * row, ask for login or start the download.
   */
  private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {

    @Override
    public void onSubscribe(Disposable d) {
      mCompositeDisposable.add(d);
    }


    @Override
    public void onSuccess(AccessParameters accessParameters) {

      // Articles that are downloading, queued or already downloaded only get their row refreshed.
      // Every other status goes through the network and login checks below.
      switch (accessParameters.articleDownloadStatus) {
        // These download states only refresh the list item
        case DownloadConstants.DOWNLOADING:
        case DownloadConstants.DOWNLOAD_QUEUE:
        case DownloadConstants.DOWNLOADED:
          mSearchChildRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
          break;
        default:

          if (AppUtils.checkNetwork(getActivity())) {
            // When login is needed, the selected ids stay on the presenter so that
            // onActivityResult can use them after a successful login.
            if (accessParameters.isLoginNeeded) {
              mSearchChildPresenter.displayLoginDialog(getActivity(), mRvSearchIssue, accessParameters, onDialogButtonClickListener);
            } else {
              // The row is marked with status 42 before the download starts, so it changes at
              // once. journalId goes through Integer.parseInt, so a non-numeric id throws
              // NumberFormatException inside onSuccess.
              accessParameters.articleDownloadStatus = 42;
              mSearchChildRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
              mSearchChildPresenter
                  .downloadArticle(accessParameters.journalISSN, Integer.parseInt(accessParameters.journalId), accessParameters.issuePii,
                      accessParameters.articleInfoId);
              // The selection is cleared once the download has started. onActivityResult reads
              // these same values for its retry.
              mSearchChildPresenter.setSelectedArticleInfoId("");
              mSearchChildPresenter.setSelectedArticleIssuePii("");
            }
          } else {
            // Without a network the article's status is not changed. Only a snackbar is shown.
            UIUtils.showSnackBar(getActivity(), mRvSearchIssue, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
          }
      }
    }

    @Override
    public void onError(Throwable e) {
      Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
    }
  };
  /**
   * Callbacks from the adapter's rows. Each one hands the work to the presenter or to a parent
   * listener.
   */
  private ISearchChildItemInteractionListener iSearchChildItemInteractionListener = new ISearchChildItemInteractionListener() {
    @Override
    public void onArticleDownloadRequested(ArticleInfo articleInfo) {
      // The journal id is stored on the presenter before the access check runs. The check's result
      // arrives in mArticleAccessControlObserver.
      mSearchChildPresenter.setSelectedJournalId(articleInfo.getJournalId());
      mSearchChildPresenter
          .requestArticleDownloadWithAccessCheck(mLlContentView, articleInfo.getIssuePII(), articleInfo.getArticleInfoId(),
              mArticleAccessControlObserver);
    }

    @Override
    public void onArticleDeleteRequested(ArticleInfo articleInfo, int position) {
      mSearchChildPresenter.handleArticleDeleteOperation(articleInfo, mArticleDeleteObserver, position);
    }

    @Override
    public void onArticleSelected(int position, View view, ArticleInfo articleInfo) {
      mSearchChildPresenter.sendAnalyticsSearchItemClicked(getActivity(), position, articleInfo);
      // mListener takes precedence over mMultiJournalInteractionListener. If both are null, only
      // the analytics event is sent. Either listener receives the PII list of all current rows.
      if (mListener != null) {
        mListener.onOpenArticleDetail(view, 8, getString(R.string.search_title), articleInfo,
            mSearchChildPresenter.getAllArticlesPiiList(mSearchChildRecyclerAdapter.getArticlesList()));
      } else if (mMultiJournalInteractionListener != null) {
        mMultiJournalInteractionListener
            .onOpenArticleDetail(view, 2, getString(R.string.search_title), articleInfo,
                mSearchChildPresenter.getAllArticlesPiiList(mSearchChildRecyclerAdapter.getArticlesList()));
      }
    }

    @Override
    public void onArticleBookmarked(ArticleInfo articleInfo) {
      if(mOnSearchFragmentInteractionListener != null) {
        mOnSearchFragmentInteractionListener.onUpdateArticleInfo(articleInfo);
      }
    }
  };

  /**
   * Used when the search text is blank: both the header and the content are hidden, and no query
   * is made.
   */
  private void hideViewOnBlankSearchText() {
    mCvScreenHeader.setVisibility(View.GONE);
    mLlContentView.setVisibility(View.GONE);
  }

  /**
   * Method to initialize adapter for Search Screen's recycler view
   */
  private void initAdapter() {
    // A span count of 1 makes the grid a single-column list.
    mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
    mRvSearchIssue.setLayoutManager(mGridLayoutManager);
    mRvSearchIssue.setHasFixedSize(false);
    UIUtils.setRecyclerViewItemAnimation(mRvSearchIssue, R.anim.layout_animation_from_bottom);

    // The adapter starts with an empty list. onDataAvailable later fills it through swapAdapter,
    // and it reads the tab id from the navigation model set in onCreate.
    mSearchChildRecyclerAdapter = new SearchChildRecyclerAdapter(new ArrayList<ArticleInfo>(), iSearchChildItemInteractionListener,
        mSearchChildPresenter.getThemeModel(), mSearchChildPresenter.getSearchChildNavigationModel().getTabId(), false);
    mRvSearchIssue.setAdapter(mSearchChildRecyclerAdapter);
  }

  /**
   * Local method to load articles data from db to recycler view
   */
  private void loadData() {
    // A blank or null search text returns before any progress indicator or database query.
    if (StringUtils.isBlank(mSearchChildPresenter.getSearchChildNavigationModel().getSearchText())) {
      hideViewOnBlankSearchText();
      return;
    }
    UIUtils.showProgress(true, getContext(), mLlContentView, mRlEmptyView, mPbSearchIssueView);
    // Results are observed on the main thread because the handlers change views. The analytics
    // event is sent with the result count, including zero.
    mCompositeDisposable.add(mSearchChildPresenter.getSearchDataFromDb().observeOn(AndroidSchedulers.mainThread()).subscribe(articleInfoList -> {
      mSearchChildPresenter.sendAnalyticsSearchOccurred(getActivity(), mSearchChildPresenter.getSearchChildNavigationModel().getSearchText(),
          articleInfoList.size());
      // An empty list and a stream error both end in the same no-results message.
      if (articleInfoList.isEmpty()) {
        onDataError(getString(R.string.text_no_results_available));
      } else {
        onDataAvailable(articleInfoList);
      }
    }, e -> {
      Log.e(SearchChildFragment.class.getName(),"RxError on loadData in " + SearchChildFragment.class.getSimpleName() + " : " + e.getMessage(), e);
      onDataError(getString(R.string.text_no_results_available));
    }));
  }

  /**
   * Method to create a new instance of SearchChildFragment passing the parameters
   *
   * @param searchChildNavigationModel SearchChildNavigationModel instance.
   * @return return instance of SearchChildFragment.
   */
  public static SearchChildFragment newInstance(SearchChildNavigationModel searchChildNavigationModel) {
    // The model goes into the arguments bundle because the framework restores arguments when it
    // recreates the fragment.
    SearchChildFragment searchChildFragment = new SearchChildFragment();

    Bundle args = new Bundle();
    args.putParcelable(ARG_PARAM_SEARCH_CHILD_NAVIGATION_MODEL, searchChildNavigationModel);
    searchChildFragment.setArguments(args);
    return searchChildFragment;
  }

  private void onDataAvailable(List<ArticleInfo> articleInfoList) {
    // Abstract downloads start only for a non-empty list.
    if(!articleInfoList.isEmpty()) {
      mSearchChildPresenter.startDownloadArticlesAbstract(articleInfoList);
    }
    // Replaces all rows. The header count comes from the list size; for example, 12 results format
    // the count string with 12.
    mSearchChildRecyclerAdapter.swapAdapter(articleInfoList);
    mCvScreenHeader.setVisibility(View.VISIBLE);
    mTvArticlesCount.setVisibility(View.VISIBLE);
    mTvArticlesCount.setText(getString(R.string.text_header_total_articles_count, articleInfoList.size()));
    UIUtils.showProgress(false, getActivity(), mLlContentView, mRlEmptyView, mPbSearchIssueView);
    // The layout animation is set again so that the new rows animate in.
    UIUtils.setRecyclerViewItemAnimation(mRvSearchIssue, R.anim.layout_animation_from_bottom);
  }

  /**
   * Shows the empty state with the given message and hides the header and the count.
   */
  private void onDataError(String message) {
    mCvScreenHeader.setVisibility(View.GONE);
    mTvArticlesCount.setVisibility(View.GONE);
    mRlEmptyView.setVisibility(View.VISIBLE);
    mTvEmptyView.setText(message);
    Drawable drawable = mIvEmptyView.getDrawable();
    // mutate gives this view its own drawable state, so the tint does not reach other users of the
    // same drawable resource.
    drawable = drawable.mutate();
    DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), R.color.colorGenericText));
    UIUtils.showError(true, getActivity(), mLlContentView, mRlEmptyView, mPbSearchIssueView);
  }

  private void setupViewsBasedOnJournalTheme() {
    ThemeModel themeModel = mSearchChildPresenter.getThemeModel();
    // The theme colours are strings parsed with Color.parseColor, which throws
    // IllegalArgumentException on a value it cannot parse.
    mPbSearchIssueView.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
    mTvEmptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGenericText));
    Drawable drawable = mIvEmptyView.getDrawable();
    drawable = drawable.mutate();
    DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), R.color.colorGenericText));
    mCvScreenHeader.setBackgroundColor(Color.parseColor(themeModel.getColorPrimary()));
  }

  /**
   * Error handler for updateSearchChildFragment. It only logs the error, so the rows keep their
   * previous values.
   */
  public void onUpdateSearchChildError(Throwable e) throws Exception {
    Log.e(SearchChildFragment.class.getName(), "RxError on updateSearchChildFragment in " + SearchChildFragment.class.getSimpleName() + " : " + e.getMessage(), e);
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a successful login result triggers the retry. The isAdded check skips the work when the
    // fragment is no longer attached.
    if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
      if (!isAdded()) {
        return;
      }
      mSearchChildPresenter
          .requestArticleDownloadWithAccessCheck(mLlContentView, mSearchChildPresenter.getSelectedArticleIssuePii(),
              mSearchChildPresenter.getSelectedArticleInfoId(), mArticleAccessControlObserver);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The layout manager is rebuilt, then the rows already shown are refreshed from the presenter.
    mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
    mRvSearchIssue.setLayoutManager(mGridLayoutManager);
    updateSearchChildFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mCompositeDisposable = new CompositeDisposable();
    // The presenter is created here. It receives the navigation model only when the arguments
    // carry one.
    mSearchChildPresenter = new SearchChildPresenter(getActivity());
    if (getArguments() != null) {
      SearchChildNavigationModel searchChildNavigationModel = getArguments().getParcelable(ARG_PARAM_SEARCH_CHILD_NAVIGATION_MODEL);
      if (searchChildNavigationModel != null) {
        mSearchChildPresenter.setSearchChildNavigationModel(searchChildNavigationModel);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_search_child, container, false);
    // Views must be bound before theming. The adapter must exist before loadData, because loadData
    // fills it.
    ButterKnife.bind(this, view);
    setupViewsBasedOnJournalTheme();
    initAdapter();
    loadData();
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposing cancels pending callbacks so they cannot touch views or the presenter after
    // destruction. The presenter is then nulled, so
    // updateSearchChildNavigationModelAndPerformSearch returns early.
    if (!mCompositeDisposable.isDisposed()) {
      mCompositeDisposable.dispose();
    }
    mSearchChildPresenter = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with the registration in onResume, so the download observer is active only while the
    // fragment is resumed.
    mSearchChildPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
  }

  @Override
  public void onResume() {
    super.onResume();
    mSearchChildPresenter.registerDownloadActionChangeListener(mDownloadObserver);
  }

  /**
   * Method to update article info of 1 article in adapter list.
   *
   * @param articleInfo ArticleInfo instance
   */
  public void updateArticleInfoInList(ArticleInfo articleInfo) {
    // Before onCreateView there is no adapter, and the update is ignored.
    if (mSearchChildRecyclerAdapter == null) {
      return;
    }
    mSearchChildRecyclerAdapter.updateArticleInfo(articleInfo);
  }

  /**
   * Method to refresh the article info of the articles listed on the search screen.
   */
  public void updateSearchChildFragment() {
    // Skipped when there is no adapter or no rows to refresh.
    if (mSearchChildRecyclerAdapter == null || mSearchChildRecyclerAdapter.getArticlesList().isEmpty()) {
      return;
    }
    mCompositeDisposable.add(mSearchChildPresenter.updateSearchChildScreen(mSearchChildRecyclerAdapter.getArticlesList())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(updateMap -> {
          // The adapter is checked again because the result arrives asynchronously. An empty map
          // leaves the rows unchanged.
          if (mSearchChildRecyclerAdapter != null && !updateMap.isEmpty()) {
            mSearchChildRecyclerAdapter.updateArticleInfo(updateMap);
          }
        }, this::onUpdateSearchChildError));
  }

  /**
   * Method to update search text on tab container and perform a fresh search query
   *
   * @param searchText String of search text
   */
  public void updateSearchChildNavigationModelAndPerformSearch(String searchText) {
    // Returns after onDestroy, when the presenter has been set to null.
    if (mSearchChildPresenter == null) {
      return;
    }
    // The new text is stored on the navigation model before loadData reads it. A blank text hides
    // the content instead of searching.
    mSearchChildPresenter.getSearchChildNavigationModel().setSearchText(searchText);
    loadData();
  }
}
