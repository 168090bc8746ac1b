/*
 * Shows bookmarked articles from all journals in a one-column list, with a progress bar while
 * loading and an empty-state container when there are none. onAttach stores the Context and
 * onCreate builds the presenter and the disposable container. onCreateView then binds the views,
 * applies theme colours, creates an empty adapter and starts the load, in that order, because each
 * step reads what the previous one set up. Results arrive through mBookmarkListener on the main
 * thread. Tapping a row opens article detail with every row's Pii, and deleting a row clears its
 * bookmark flag through the presenter, whose callback removes the row.
 */
package com.valronor.stmj.jat.newsstand.yajkd.readinglist.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.BookmarkBean;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.readinglist.adapter.ReadingListRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.readinglist.presenter.ReadingListPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

public class MultiJournalReadingListFragment extends GenericBaseFragment {

  // Dependencies
  private ReadingListRecyclerAdapter mReadingListRecyclerAdapter;
  /**
   * Set in setupViewsBasedOnTheme; its primary colour also tints the snackbar shown after a
   * deletion.
   */
  private ThemeModel mThemeModel;
  /**
   * Holds the disposables from the first load and from refreshes so onDestroy can cancel them
   * together; it must exist before loadData subscribes.
   */
  private CompositeDisposable mCompositeDisposable;
  /**
   * Valid only between onAttach and onDetach, when it is nulled.
   */
  private Context mContext;
  private ReadingListPresenter mPresenter;

  // Reading List UI
  ProgressBar progressBarReadingList;

  RecyclerView rvMultiJournalReadingList;

  /**
   * Shown by UIUtils.showError in place of the list when there are no bookmarks.
   */
  View rlEmptyReadingListContainer;

  TextView tvEmptyReadingList;

  TextView tvEmptyReadingListDesc;

  TextView tvEmptyReadingListDescArticles;

  /**
   * Rebuilt on configuration change with the same span count of 1, so the list stays
   * single-column.
   */
  GridLayoutManager mGridLayoutManager;

  public MultiJournalReadingListFragment() {
    // Required empty public constructor
  }

  /**
   * The progress bar stays visible until mBookmarkListener gets a non-empty list or switches to
   * the empty state.
   */
  private void loadData() {

    // Show loading progress
    UIUtils.showProgress(true, mContext.getApplicationContext(), rvMultiJournalReadingList,
        rlEmptyReadingListContainer, progressBarReadingList);

    mPresenter.fetchReadingListForMultiJournal(mContext, mBookmarkListener);
  }

  public static MultiJournalReadingListFragment newInstance() {
    MultiJournalReadingListFragment fragment = new MultiJournalReadingListFragment();
    return fragment;
  }

  private void setupAdapter() {

    // Initialising GridLayoutManager
    mGridLayoutManager = new GridLayoutManager(mContext, 1);
    rvMultiJournalReadingList.setLayoutManager(mGridLayoutManager);
    rvMultiJournalReadingList.setHasFixedSize(false);

    // Starts with no rows; the loaded list replaces them through swapAdapter.
    mReadingListRecyclerAdapter = new ReadingListRecyclerAdapter(new ArrayList<BookmarkBean>(),
        mIReadingListItemListener, false);
    rvMultiJournalReadingList.setAdapter(mReadingListRecyclerAdapter);
    // Adding itemAnimator to the recycler
    rvMultiJournalReadingList.setItemAnimator(new DefaultItemAnimator());
  }

  private void setupViewsBasedOnTheme() {
    mThemeModel = ThemeHelper.getInstance().getAppThemeModel();
    // Color.parseColor throws IllegalArgumentException if the theme's accent string cannot be
    // parsed.
    progressBarReadingList.getIndeterminateDrawable()
        .setColorFilter(Color.parseColor(mThemeModel.getColorAccent()),
            PorterDuff.Mode.MULTIPLY);
    tvEmptyReadingList
        .setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.colorGenericText));
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.mContext = context;
  }

  /**
   * Rebuilds the layout manager and rereads the rows so the list redraws under the new
   * configuration.
   */
  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Update grid layout manager
    mGridLayoutManager = new GridLayoutManager(mContext, 1);
    rvMultiJournalReadingList.setLayoutManager(mGridLayoutManager);

    // Update adapter
    updateReadingListFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mCompositeDisposable = new CompositeDisposable();
    mPresenter = new ReadingListPresenter();
    // Sends the resume event here; onDestroy sends the matching pause.
    mPresenter.sendAnalyticsForReadingList(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_multi_journal_reading_list, container, false);

    // Binding has to come first, because the theme, adapter and loading steps all use the bound
    // views.
    ButterKnife.bind(this, view);
    setupViewsBasedOnTheme();
    setupAdapter();
    loadData();
    mPresenter.sendAnalyticsForMultiJournalReadingList(mContext);

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mPresenter.sendAnalyticsForReadingList(false);
    mPresenter = null;
    // Disposing the composite cancels pending loads and refreshes, and any disposable added after
    // this point is disposed at once.
    if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
      mCompositeDisposable.dispose();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    this.mContext = null;
  }

  @Override
  public void onSendAnalyticsForScreen() {
    mPresenter.sendAnalyticsForMultiJournalReadingList(mContext);
  }

  /**
   * Refreshes only when the adapter already holds rows; with an empty adapter nothing happens, so
   * the empty state stays. An empty refresh result switches to the empty state, and otherwise the
   * rows are replaced. The screen analytics event is sent after subscribing.
   */
  public void updateReadingListFragment() {
    if (mReadingListRecyclerAdapter != null
        && !mReadingListRecyclerAdapter.getReadingListModelList().isEmpty()) {
      mCompositeDisposable.add(mPresenter.updateMultiJournalReadingListScreen(mContext)
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(bookmarkBeanList -> {
            if (bookmarkBeanList.isEmpty()) {
              // Show no bookmark message
              UIUtils.showError(true, mContext.getApplicationContext(),
                  rvMultiJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
            } else {
              mReadingListRecyclerAdapter.swapAdapter(bookmarkBeanList);
            }
          }, error -> Log.e(MultiJournalReadingListFragment.class.getSimpleName(),
              "Rx Error on multi journal reading list observer", error)));
      onSendAnalyticsForScreen();
    }
  }

  /**
   * onSubscribe adds the load's disposable to the composite, which ties the initial fetch to the
   * fragment's lifetime.
   */
  private SingleObserver<List<BookmarkBean>> mBookmarkListener = new SingleObserver<List<BookmarkBean>>() {
    @Override
    public void onSubscribe(Disposable disposable) {
      mCompositeDisposable.add(disposable);
    }

    @Override
    public void onSuccess(List<BookmarkBean> bookmarkBeanList) {
      // An empty list shows the empty state. Otherwise the rows are swapped in, the entry
      // animation is set and the progress bar is hidden. Errors are only logged.
      if (bookmarkBeanList.isEmpty()) {
        // Show no bookmark message
        UIUtils.showError(true, mContext.getApplicationContext(),
            rvMultiJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
      } else {
        mReadingListRecyclerAdapter.swapAdapter(bookmarkBeanList);
        UIUtils.setRecyclerViewItemAnimation(rvMultiJournalReadingList,
            R.anim.layout_animation_from_bottom);
        UIUtils.showProgress(false, mContext.getApplicationContext(),
            rvMultiJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
      }
    }

    @Override
    public void onError(Throwable error) {
      Log.e(MultiJournalReadingListFragment.class.getSimpleName(),
          "Rx Error on multi journal reading list observer", error);
    }
  };

  /**
   * Receives the deleteBookmark result on the main thread.
   */
  private ReadingListPresenter.IReadingListInteractionListener mIReadingListInteractionListener
      = new ReadingListPresenter.IReadingListInteractionListener() {
    @Override
    public void onBookmarkDeleted(int position) {
      UIUtils.showSnackBar(getContext(), rvMultiJournalReadingList,
          getString(R.string.text_message_removed_from_reading_list), -1,
          mThemeModel.getColorPrimary());
      // Removes the row at the position given to deleteBookmark; if that was the last row, the
      // empty state replaces the list.
      mReadingListRecyclerAdapter.deleteBookmarkFromList(position);
      if (mReadingListRecyclerAdapter.getItemCount() == 0) {
        UIUtils.showError(true, mContext.getApplicationContext(),
            rvMultiJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
      }
    }

    // On failure the row stays in the list, since it is removed only on success.
    @Override
    public void onBookmarkDeletionFailed() {
      // Do nothing here
    }
  };

  private ReadingListRecyclerAdapter.IBookmarkItemListener mIReadingListItemListener
      = new ReadingListRecyclerAdapter.IBookmarkItemListener() {
    @Override
    public void onBookmarkSelected(View view, BookmarkBean bookmarkBean) {

      // Taps are ignored when no interaction listener is set.
      if (mMultiJournalInteractionListener == null) {
        return;
      }

      ArticleInfo articleInfo = new ArticleInfo(bookmarkBean.getArticlePii());
      articleInfo.setIssuePII(bookmarkBean.getIssuePii());
      articleInfo.setJournalISSN(bookmarkBean.getJournalIssn());

      // Passes the tapped article together with the Pii of every current row, in adapter order.
      mMultiJournalInteractionListener.onOpenArticleDetail(view, 4,
          getString(R.string.reading_list_title), articleInfo,
          mPresenter.getArticlesPiiList(mReadingListRecyclerAdapter.getReadingListModelList()));
    }

    @Override
    public void onBookmarkDeleted(BookmarkBean bookmarkBean, int position) {
      ContentValues bookmarkValues = new ContentValues();
      // Setting is_bookmarked to 0 is the only change written to the article row; the row leaves
      // the list only after the update reports a changed row.
      bookmarkValues.put("is_bookmarked", 0);
      mPresenter.deleteBookmark(getContext(), position, bookmarkValues,
          bookmarkBean.getArticlePii(), mIReadingListInteractionListener);

      // The analytics event is sent right after the delete request, before the database result is
      // known.
      ArticleInfo articleInfo = new ArticleInfo(bookmarkBean.getArticlePii());
      articleInfo.setIssuePII(bookmarkBean.getIssuePii());
      articleInfo.setJournalISSN(bookmarkBean.getJournalIssn());
      mPresenter.sendAnalyticsForRemoveArticleBookmark(getContext(), articleInfo);

      CustomDialog customDialog = new CustomDialog(getContext(),
          getContext().getResources().getInteger(R.integer.READING_LIST_REMOVE),
          false,
          rlEmptyReadingListContainer);
      customDialog.showDialog(5, null, null);
    }
  };
}
