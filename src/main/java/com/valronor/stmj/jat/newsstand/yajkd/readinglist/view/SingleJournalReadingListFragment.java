/*
 * Shows the bookmarked articles of one journal in a single-column RecyclerView, with a progress
 * spinner while loading and an empty-state container when no bookmarks remain. onCreate reads the
 * journal ISSN and name from the arguments and creates the presenter and the disposable container.
 * onCreateView binds views, applies the journal theme, builds an empty adapter, then asks the
 * presenter for bookmarks, which arrive through mBookmarkListener. Taps and deletions come back
 * from the adapter through mIReadingListItemListener, and the presenter reports a deletion's
 * result through mIReadingListInteractionListener. mContext is valid only between onAttach and
 * onDetach, and mCompositeDisposable collects subscriptions until onDestroy disposes them.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SingleJournalReadingListFragment extends GenericBaseFragment {

    private ReadingListRecyclerAdapter mReadingListRecyclerAdapter;
    private ReadingListPresenter mPresenter;
    private Context mContext;
    private String mJournalIssn;
    /**
     * Journal ISSN and name come from the arguments set by newInstance; the ISSN selects both the
     * bookmarks and the theme.
     */
    private String mJournalName;

    /**
     * View fields assigned by the view binding class in onCreateView; they are package-visible so
     * it can reach them, and are null before binding and after unbind.
     */
    ProgressBar progressBarReadingList;
    RecyclerView rvSingleJournalReadingList;
    View rlEmptyReadingListContainer;
    TextView tvJournalName;
    ImageView ivEmptyReadingListIcon;
    TextView tvEmptyReadingList;
    TextView tvEmptyReadingListDesc;
    TextView tvEmptyReadingListDescArticles;

    private GridLayoutManager mGridLayoutManager;
    private ThemeModel mThemeModel;
    /**
     * Holds every subscription this fragment makes so onDestroy can cancel them together.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void onSendAnalyticsForScreen() {
        // Skipped while detached, because mContext is null outside onAttach to onDetach.
        if (mContext == null) {
            return;
        }
        mPresenter.sendAnalyticsForMultiJournalReadingList(mContext);
    }

    /**
     * Receives the presenter's result for a deletion requested by the item listener below.
     */
    private ReadingListPresenter.IReadingListInteractionListener
            mIReadingListInteractionListener = new ReadingListPresenter.IReadingListInteractionListener() {
        @Override
        public void onBookmarkDeleted(int position) {
            UIUtils.showSnackBar(mContext, rvSingleJournalReadingList, getString(R.string.text_message_removed_from_reading_list),
                    -1, mThemeModel.getColorPrimary());
            // The adapter row is removed only after the presenter reports success, at the position
            // the adapter supplied when the deletion was requested.
            mReadingListRecyclerAdapter.deleteBookmarkFromList(position);

            // When the last row is gone, the empty-state container replaces the list; for example,
            // deleting the only bookmark takes the count from 1 to 0.
            if (mReadingListRecyclerAdapter.getItemCount() == 0) {
                UIUtils.showError(true, mContext.getApplicationContext(),
                        rvSingleJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
            }
        }

        @Override
        public void onBookmarkDeletionFailed() {
            //no action needed
        }
    };

    /**
     * Receives the one-shot bookmark query started by loadData.
     */
    private SingleObserver<List<BookmarkBean>> mBookmarkListener = new SingleObserver<List<BookmarkBean>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            // Registering the disposable lets onDestroy cancel a query that is still running.
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(List<BookmarkBean> bookmarkBeans) {
            // An empty result shows the empty state and skips the adapter swap and animation.
            if (bookmarkBeans.isEmpty()) {
                UIUtils.showError(true, mContext.getApplicationContext(),
                        rvSingleJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
                return;
            }
            mReadingListRecyclerAdapter.swapAdapter(bookmarkBeans);
            UIUtils.setRecyclerViewItemAnimation(rvSingleJournalReadingList, R.anim.layout_animation_from_bottom);

            // Hides the spinner and reveals the list once the rows are in the adapter.
            UIUtils.showProgress(false, mContext.getApplicationContext(),
                    rvSingleJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only logged; no view state is changed here.
            Log.e(SingleJournalReadingListFragment.class.getSimpleName(), "Rx Error on single journal reading list observer", e);
        }
    };

    private ReadingListRecyclerAdapter.IBookmarkItemListener mIReadingListItemListener = new ReadingListRecyclerAdapter.IBookmarkItemListener() {
        @Override
        public void onBookmarkSelected(View view, BookmarkBean readingListModel) {
            // mListener comes from the base fragment; without it there is nowhere to open the
            // article, so the tap is ignored.
            if (mListener == null) {
                return;
            }

            ArticleInfo articleInfo = new ArticleInfo(readingListModel.getArticlePii());
            articleInfo.setIssuePII(readingListModel.getIssuePii());
            articleInfo.setJournalISSN(readingListModel.getJournalIssn());

            // The PII of every row currently in the adapter is passed with the selected article,
            // so the receiver gets the whole current list in adapter order.
            final List<String> mArticlesPiiList = mPresenter.getArticlesPiiList(mReadingListRecyclerAdapter.getReadingListModelList());
            mListener.onOpenArticleDetail(view, 4, getString(R.string.reading_list_title),
                    articleInfo, mArticlesPiiList);
        }

        @Override
        public void onBookmarkDeleted(BookmarkBean readingListModel, int position) {
            // Marks the article as no longer bookmarked; the presenter applies these values and
            // reports back through mIReadingListInteractionListener, which removes the row.
            ContentValues updateValues = new ContentValues();
            updateValues.put("is_bookmarked", 0);
            mPresenter.deleteBookmark(mContext, position, updateValues, readingListModel.getArticlePii(), mIReadingListInteractionListener);
            ArticleInfo articleInfo = new ArticleInfo(readingListModel.getArticlePii());
            articleInfo.setIssuePII(readingListModel.getIssuePii());
            articleInfo.setJournalISSN(readingListModel.getJournalIssn());
            mPresenter.sendAnalyticsForRemoveArticleBookmark(mContext, articleInfo);
            // The dialog is shown right after the request, without waiting for the deletion
            // result.
            new CustomDialog(mContext, mContext.getResources().getInteger(R.integer.READING_LIST_REMOVE), false,
                    rlEmptyReadingListContainer)
                    .showDialog(5, null, null);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for presenter and UI calls and cleared again in onDetach.
        mContext = context;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new single-column layout manager is installed after a configuration change, then the
        // data is refreshed.
        mGridLayoutManager = new GridLayoutManager(mContext, 1);
        rvSingleJournalReadingList.setLayoutManager(mGridLayoutManager);
        updateReadingListFragment();
    }

    public void updateReadingListFragment(){
        // Refreshes only when the adapter exists and already holds rows; a list that is empty or
        // not yet created is left to loadData and the empty state.
        if(mReadingListRecyclerAdapter != null && !mReadingListRecyclerAdapter.getReadingListModelList().isEmpty()) {
            // Results are observed on the main thread because the handler touches views, and the
            // subscription joins mCompositeDisposable so onDestroy can cancel it.
            mCompositeDisposable.add(mPresenter.updateSingleJournalReadingListScreen(mContext, mJournalIssn)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bookmarkBeanList -> {
                        if (bookmarkBeanList.isEmpty()) {
                            UIUtils.showError(true, mContext.getApplicationContext(),
                                    rvSingleJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
                        } else {
                            mReadingListRecyclerAdapter.swapAdapter(bookmarkBeanList);
                        }
                    }, throwable -> Log.e(SingleJournalReadingListFragment.class.getSimpleName(), "Rx Error on single journal reading list observer", throwable)));
            // Analytics are sent when the refresh starts, not when it completes.
            onSendAnalyticsForScreen();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views must be bound before theming and adapter setup use them, and the
        // adapter must exist before the result of loadData can be swapped into it.
        View view = inflater.inflate(R.layout.fragment_single_journal_reading_list, container, false);
        ButterKnife.bind(this, view);
        setupViewsBasedOnTheme();
        setupAdapter();
        loadData();
        mPresenter.sendAnalyticsForSingleJournalReadingList(mContext, mJournalName, mJournalIssn);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.sendAnalyticsForReadingList(false);
        // The presenter is released after its last analytics call, and pending subscriptions are
        // then disposed so none calls back into this fragment.
        mPresenter = null;
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new ReadingListPresenter();
        // Arguments are read here, so the fragment must be created through newInstance or be given
        // a Bundle with the same keys.
        mJournalIssn = getArguments().getString("journalIssn");
        mJournalName = getArguments().getString("journalName");
        mPresenter.sendAnalyticsForReadingList(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the ISSN and name under the keys onCreate reads back; keeping them in the arguments
     * Bundle preserves them when the system recreates the fragment.
     */
    public static SingleJournalReadingListFragment newInstance(String journalIssn, String journalName) {
        SingleJournalReadingListFragment singleJournalReadingListFragment = new SingleJournalReadingListFragment();
        Bundle args = new Bundle();
        args.putString("journalIssn", journalIssn);
        args.putString("journalName", journalName);
        singleJournalReadingListFragment.setArguments(args);
        return singleJournalReadingListFragment;
    }

    private void setupAdapter() {
        mGridLayoutManager = new GridLayoutManager(mContext, 1);
        rvSingleJournalReadingList.setLayoutManager(mGridLayoutManager);
        rvSingleJournalReadingList.setHasFixedSize(false);
        // Starts with an empty list; rows are swapped in when the bookmark query succeeds.
        mReadingListRecyclerAdapter = new ReadingListRecyclerAdapter(new ArrayList<>(), mIReadingListItemListener, true);
        rvSingleJournalReadingList.setAdapter(mReadingListRecyclerAdapter);
        UIUtils.removeItemAnimatorOfRecyclerView(rvSingleJournalReadingList);
    }

    private void setupViewsBasedOnTheme() {
        // The theme is looked up by journal ISSN; its accent color tints the spinner and its
        // primary color is used for the deletion snackbar.
        mThemeModel = ThemeHelper.getInstance().getThemeModel(mJournalIssn);

        progressBarReadingList.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        tvEmptyReadingList.setTextColor(ContextCompat.getColor(mContext, R.color.colorGenericText));
        // mutate() gives this ImageView its own drawable state, so the tint does not spread to
        // other users of the same resource.
        DrawableCompat.setTint(ivEmptyReadingListIcon.getDrawable().mutate(),
                ContextCompat.getColor(mContext, R.color.colorGenericText));

        // The title keeps its layout text when the name is null, empty or whitespace.
        if (StringUtils.isNotBlank(mJournalName)) {
            tvJournalName.setText(getResources().getString(R.string.text_single_journal_reading_list_title, mJournalName));
        }
    }

    private void loadData() {
        // The spinner is shown before the query; mBookmarkListener later hides it or shows the
        // empty state.
        UIUtils.showProgress(true, mContext.getApplicationContext(),
                rvSingleJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
        mPresenter.fetchReadingListForSingleJournal(mContext, mBookmarkListener, mJournalIssn);
    }

}
