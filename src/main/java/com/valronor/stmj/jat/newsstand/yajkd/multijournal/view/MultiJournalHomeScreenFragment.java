/*
 * Shows the journals on the multi-journal home screen and lets the user switch between all
 * journals and only the bookmarked ones through a toolbar item with a count badge. onCreateView
 * binds the views, tints the progress bar, starts a background database load and creates the
 * adapter. Each load hands its list to updateUiWithModelList on the main thread, which fills the
 * adapter, stores the bookmark count in the presenter and invalidates the menu.
 * onPrepareOptionsMenu then redraws the badge from that count. Subscriptions are gathered in one
 * CompositeDisposable that onDestroy disposes.
 */
package com.valronor.stmj.jat.newsstand.yajkd.multijournal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.adapter.MultiJournalRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.model.JournalUiModel;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.presenter.MultiJournalPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MultiJournalHomeScreenFragment extends JournalBaseFragment {
    /**
     * True while only bookmarked journals are shown. It is flipped only by
     * updateFilteredListOption.
     */
    private boolean filteredList;
    private MultiJournalRecyclerAdapter mAdapter;
    private io.reactivex.disposables.CompositeDisposable mCompositeDisposable;
    private MultiJournalPresenter mPresenter;

    ProgressBar mPbMultiJournal;

    RecyclerView rvMultiJournal;

    View rlMultiJournalEmptyContainer;

    /**
     * Adapter callbacks: a favourite toggle recounts the bookmarks, and a journal tap is passed on
     * through mMultiJournalInteractionListener when one is set.
     */
    private MultiJournalRecyclerAdapter.IMultiJournalItemInteractionListener mMultiJournalItemInteractionListener = new MultiJournalRecyclerAdapter.IMultiJournalItemInteractionListener() {

        @Override
        public void onFavoriteJournalClick() {
            final List<JournalUiModel> journalModelList = mAdapter.getJournalModelList();
            if (mAdapter != null && journalModelList != null) {
                int bookmarkCount = fetchFavoriteJournals(journalModelList).size();
                mPresenter.setBookmarkedJournalCount(bookmarkCount);
                // Removing the last bookmark while the filtered view is shown switches back to all
                // journals by running updateFilteredListOption on the main thread. For example,
                // unbookmarking the only bookmarked journal gives bookmarkCount 0 and triggers the
                // switch.
                if (bookmarkCount < 1 && isFilteredList()) {
                    io.reactivex.Completable.fromAction(() -> updateFilteredListOption()).delay(2000L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(AppUtils.getEmptyObserver());
                } else {
                    // Otherwise redrawing the menu is enough to refresh the badge.
                    invalidateOptionMenu();
                }
            } else {
                invalidateOptionMenu();
            }
        }

        @Override
        public void onJournalSelected(int position, View view, String publicationName) {
            if (mMultiJournalInteractionListener == null) {
                return;
            }
            mMultiJournalInteractionListener.onJournalSelected(view, publicationName);
        }
    };

    /**
     * Loads the map from getJournalIssnWithNewIssueFlag on a new thread and applies it to the
     * adapter on the main thread. The caller must keep the returned Disposable, as
     * updateMultiJournalFragment does.
     */
    public Disposable refreshNewIssueFlag() {
        return Single.fromCallable(() -> new JournalHelper().getJournalIssnWithNewIssueFlag(getActivity().getApplicationContext()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<Map>) issnMap -> mAdapter.updateAdapterForIssueNewFlag(issnMap));
    }

    /**
     * Redraws the bookmark item from the presenter's count. With a count of 0 the item is hidden.
     * Otherwise it shows the count badge and a pulse animation. The icon is the selected one while
     * filtered and a toolbar-tinted one when not.
     */
    private void displayFavoriteMenuOption(MenuItem menuItem) {
        if (mPresenter == null) {
            return;
        }
        FrameLayout actionView = (FrameLayout) menuItem.getActionView();
        TextView badgeCount = actionView.findViewById(R.id.layout_menu_favorite_tv_favorite_count);
        badgeCount.setText(String.valueOf(mPresenter.getBookmarkedJournalCount()));
        badgeCount.setVisibility(mPresenter.getBookmarkedJournalCount() > 0 ? View.VISIBLE : View.GONE);
        UIUtils.setMenuItemBadgeStrokeColor(badgeCount, Color.parseColor(mPresenter.getAppThemeModel().getColorToolBarMenuItem()),
                1);

        final ImageView favoriteBookmark = actionView.findViewById(R.id.layout_menu_favorite_iv_favorite);

        favoriteBookmark.setVisibility(mPresenter.getBookmarkedJournalCount() > 0 ? View.VISIBLE : View.GONE);
        favoriteBookmark.setImageResource(isFilteredList() ? R.drawable.ic_multi_journal_favorite_selected_24dp : R.drawable.ic_multi_journal_menu_favorite_24dp);
        favoriteBookmark.setContentDescription(getString(isFilteredList() ? R.string.accessibility_show_all_journals : R.string.accessibility_show_favorite_journals));
        if (!isFilteredList()) {
            Drawable drawable = favoriteBookmark.getDrawable();
            // mutate() keeps this tint from reaching other users of the same drawable resource.
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable.mutate(), Color.parseColor(mPresenter.getAppThemeModel().getColorToolBarMenuItem()));
        }
        menuItem.setVisible(mPresenter.getBookmarkedJournalCount() > 0);
        if (mPresenter.getBookmarkedJournalCount() > 0) {
            Animation pulsAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);
            menuItem.getActionView().setAnimation(pulsAnimation);
        }
    }

    /**
     * The adapter starts empty. Rows arrive through swapAdapter once the database load finishes.
     */
    private void initAdapter() {
        rvMultiJournal.setHasFixedSize(true);
        rvMultiJournal.setBackgroundResource(R.color.bg_grey_200);
        mAdapter = new MultiJournalRecyclerAdapter(getActivity(), new ArrayList<>(0), mMultiJournalItemInteractionListener, isFilteredList());
        rvMultiJournal.setAdapter(mAdapter);
        UIUtils.setRecyclerViewItemAnimation(rvMultiJournal, R.anim.grid_layout_animation_from_bottom);
    }

    private void invalidateOptionMenu() {
        // getActivity() is null once the fragment is detached, and callbacks can still arrive
        // then.
        if (getActivity() == null) {
            return;
        }
        getActivity().invalidateOptionsMenu();
    }

    private boolean isFilteredList() {
        return filteredList;
    }

    private void loadData() {
        UIUtils.showProgress(true, getActivity().getApplicationContext(), rvMultiJournal, rlMultiJournalEmptyContainer, mPbMultiJournal);
        mCompositeDisposable.add(fetchJournalsFromDb(getActivity()));
    }

    public static MultiJournalHomeScreenFragment newInstance() {
        return new MultiJournalHomeScreenFragment();
    }

    private void setFilteredList(boolean filteredList) {
        this.filteredList = filteredList;
    }

    private void setupAppTheme() {
        mPbMultiJournal.getIndeterminateDrawable().setColorFilter(Color.parseColor(mPresenter.getAppThemeModel().getColorAccent()), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Flips the flag, then acts on its old value. Leaving the filtered view reloads every journal
     * from the database. Entering it shows the bookmarked items already held by the adapter. In
     * both cases sendJournalFavorite receives the new state.
     */
    private void updateFilteredListOption() {
        boolean filteredList = isFilteredList();
        setFilteredList(!filteredList);
        if (filteredList) {
            mCompositeDisposable.add(fetchJournalsFromDb(getContext()));
            this.mPresenter.sendJournalFavorite(getActivity(), false);
        } else {
            // With nothing loaded yet, a reload starts, and its result reaches
            // updateUiWithModelList later with the flag already set. Meanwhile the next line gets
            // an empty favourite list, so the empty state shows until the reload arrives.
            if (mAdapter.getJournalModelList() == null || mAdapter.getJournalModelList().isEmpty()) {
                mCompositeDisposable.add(fetchJournalsFromDb(getContext()));
            }
            updateUiWithModelList(fetchFavoriteJournals(mAdapter.getJournalModelList()));
            this.mPresenter.sendJournalFavorite(getActivity(), true);
        }

    }

    /**
     * In filtered mode the list size becomes the bookmark count, and an empty list shows the empty
     * container and returns before the adapter is touched. Otherwise the count is recomputed from
     * the favourites in the list. For example, 5 journals with 2 bookmarked give a count of 2.
     */
    private void updateUiWithModelList(List<JournalUiModel> updatedList) {
        if (isFilteredList()) {
            mPresenter.setBookmarkedJournalCount(updatedList.size());
            if (updatedList.isEmpty()) {
                invalidateOptionMenu();
                UIUtils.showError(true, getActivity().getApplicationContext(), rvMultiJournal, mPbMultiJournal, rlMultiJournalEmptyContainer);
                return;
            }
        }
        mAdapter.swapAdapter(updatedList, isFilteredList());
        mPresenter.setBookmarkedJournalCount(fetchFavoriteJournals(updatedList).size());
        invalidateOptionMenu();
        UIUtils.showProgress(false, getActivity().getApplicationContext(), rvMultiJournal, rlMultiJournalEmptyContainer, mPbMultiJournal);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the options menu callbacks below are not invoked.
        setHasOptionsMenu(true);
        mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        // The presenter is created here so it already exists when onCreateView calls
        // setupAppTheme.
        mPresenter = new MultiJournalPresenter(getActivity());
        mPresenter.sendMultiJournalScreenAnalytics(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_multi_journal_home, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_journal_home_screen, container, false);
        ButterKnife.bind(this, view);
        setupAppTheme();
        loadData();
        // loadData runs first, but its result is delivered on the main thread after this method
        // returns, so mAdapter is set by the time updateUiWithModelList uses it.
        initAdapter();
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        // Nulling these makes the null checks in the menu and refresh paths skip work after
        // destroy.
        this.mAdapter = null;
        this.mPresenter = null;
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.mCompositeDisposable;
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            this.mCompositeDisposable.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_menu_bookmarked_journals_section) {
            return super.onOptionsItemSelected(item);
        }
        updateFilteredListOption();
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu != null) {
            MenuItem favoriteMenuOption = menu.findItem(R.id.action_menu_bookmarked_journals_section);
            // A custom action view does not pass its taps to onOptionsItemSelected, so the click
            // is forwarded by hand.
            favoriteMenuOption.getActionView().setOnClickListener(view -> onOptionsItemSelected(favoriteMenuOption));
            if (mPresenter == null) {
                return;
            }
            displayFavoriteMenuOption(favoriteMenuOption);
        }
    }

    /**
     * Refreshes only the new-issue flags, not the list. It does nothing until a non-empty list has
     * been loaded.
     */
    public void updateMultiJournalFragment() {
        if (mAdapter != null && mAdapter.getJournalModelList() != null && !mAdapter.getJournalModelList().isEmpty()) {
            mCompositeDisposable.add(refreshNewIssueFlag());
            if (mPresenter != null) {
                mPresenter.sendMultiJournalScreenAnalytics(getActivity());
            }
        }
    }

    public Disposable fetchJournalsFromDb(Context context) {
        // The tablet check runs on the calling thread and sets the displayTwoColumns argument of
        // the load. A failed load shows the empty container and logs the throwable.
        boolean displayTwoColumns = AppUtils.isTablet(context);
        return Single.fromCallable(() -> new JournalHelper().getJournalUiModelList(context, displayTwoColumns)).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((List<JournalUiModel> journalModels) -> updateUiWithModelList(journalModels),
                (Throwable throwable) -> {
                    UIUtils.showError(true, getActivity().getApplicationContext(), rvMultiJournal,
                            mPbMultiJournal, rlMultiJournalEmptyContainer);
                    Log.e("ERROR", throwable.getMessage(), throwable);
                });
    }

    /**
     * Keeps, in order, the entries whose isFavorite() is true. For example, three journals with
     * only the second bookmarked yield a one-item list.
     */
    public List<JournalUiModel> fetchFavoriteJournals(List<JournalUiModel> journalUiModels) {
        List<JournalUiModel> favoriteJournals = com.annimon.stream.Stream.of(journalUiModels).filter((com.annimon.stream.function.Predicate<JournalUiModel>) (JournalUiModel journal) -> journal.isFavorite()).toList();
        return favoriteJournals;
    }

}
