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

import io.reactivex.a0.b.a_2;
import io.reactivex.c0.g;
import io.reactivex.disposables.b_2;
import io.reactivex.w;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MultiJournalHomeScreenFragment extends JournalBaseFragment {
    private boolean filteredList;
    private MultiJournalRecyclerAdapter mAdapter;
    private io.reactivex.disposables.a_2 mCompositeDisposable;
    private MultiJournalPresenter mPresenter;

    ProgressBar mPbMultiJournal;

    RecyclerView rvMultiJournal;

    View rlMultiJournalEmptyContainer;

    private MultiJournalRecyclerAdapter.IMultiJournalItemInteractionListener mMultiJournalItemInteractionListener = new MultiJournalRecyclerAdapter.IMultiJournalItemInteractionListener() {

        @Override
        public void onFavoriteJournalClick() {
            final List<JournalUiModel> journalModelList = mAdapter.getJournalModelList();
            if (mAdapter != null && journalModelList != null) {
                int bookmarkCount = fetchFavoriteJournals(journalModelList).size();
                mPresenter.setBookmarkedJournalCount(bookmarkCount);
                if (bookmarkCount < 1 && isFilteredList()) {
                    io.reactivex.a_2.c(() -> updateFilteredListOption()).a(2000L, TimeUnit.MILLISECONDS).b(io.reactivex.a0.b.a_2.a()).a(io.reactivex.a0.b.a_2.a()).a(AppUtils.getEmptyObserver());
                } else {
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

    public b_2 refreshNewIssueFlag() {
        return w.a(() -> new JournalHelper().getJournalIssnWithNewIssueFlag(getActivity().getApplicationContext()))
                .b(io.reactivex.g0.b_2.c()).a(io.reactivex.a0.b.a_2.a())
                .a((g<Map>) issnMap -> mAdapter.updateAdapterForIssueNewFlag(issnMap));
    }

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
            androidx.core.graphics.drawable.a_2.b(drawable.mutate(), Color.parseColor(mPresenter.getAppThemeModel().getColorToolBarMenuItem()));
        }
        menuItem.setVisible(mPresenter.getBookmarkedJournalCount() > 0);
        if (mPresenter.getBookmarkedJournalCount() > 0) {
            Animation pulsAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);
            menuItem.getActionView().setAnimation(pulsAnimation);
        }
    }

    private void initAdapter() {
        rvMultiJournal.setHasFixedSize(true);
        rvMultiJournal.setBackgroundResource(R.color.bg_grey_200);
        mAdapter = new MultiJournalRecyclerAdapter(getActivity(), new ArrayList<>(0), mMultiJournalItemInteractionListener, isFilteredList());
        rvMultiJournal.setAdapter(mAdapter);
        UIUtils.setRecyclerViewItemAnimation(rvMultiJournal, R.anim.grid_layout_animation_from_bottom);
    }

    private void invalidateOptionMenu() {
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
        mCompositeDisposable.b(fetchJournalsFromDb(getActivity()));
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

    private void updateFilteredListOption() {
        boolean filteredList = isFilteredList();
        setFilteredList(!filteredList);
        if (filteredList) {
            fetchJournalsFromDb(getContext());
            this.mPresenter.sendJournalFavorite(getActivity(), false);
        } else {
            if (mAdapter.getJournalModelList() == null || mAdapter.getJournalModelList().isEmpty()) {
                fetchJournalsFromDb(getContext());
            }
            updateUiWithModelList(fetchFavoriteJournals(mAdapter.getJournalModelList()));
            this.mPresenter.sendJournalFavorite(getActivity(), true);
        }

    }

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
        setHasOptionsMenu(true);
        mCompositeDisposable = new io.reactivex.disposables.a_2();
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
        ButterKnife.a(this, view);
        setupAppTheme();
        loadData();
        initAdapter();
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        this.mAdapter = null;
        this.mPresenter = null;
        io.reactivex.disposables.a_2 compositeDisposable = this.mCompositeDisposable;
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
            favoriteMenuOption.getActionView().setOnClickListener(view -> onOptionsItemSelected(favoriteMenuOption));
            if (mPresenter == null) {
                return;
            }
            displayFavoriteMenuOption(favoriteMenuOption);
        }
    }

    public void updateMultiJournalFragment() {
        if (mAdapter != null && mAdapter.getJournalModelList() != null && !mAdapter.getJournalModelList().isEmpty()) {
            mCompositeDisposable.b(refreshNewIssueFlag());
            if (mPresenter != null) {
                mPresenter.sendMultiJournalScreenAnalytics(getActivity());
            }
        }
    }

    public b_2 fetchJournalsFromDb(Context context) {
        boolean displayTwoColumns = AppUtils.isTablet(context);
        return w.a(() -> new JournalHelper().getJournalUiModelList(context, displayTwoColumns)).b(io.reactivex.g0.b_2.c()).a(io.reactivex.a0.b.a_2.a()).a((List<JournalUiModel> journalModels) -> updateUiWithModelList(journalModels),
                (Throwable throwable) -> {
                    UIUtils.showError(true, getActivity().getApplicationContext(), rvMultiJournal,
                            mPbMultiJournal, rlMultiJournalEmptyContainer);
                    Log.e("ERROR", throwable.getMessage(), throwable);
                });
    }

    public List<JournalUiModel> fetchFavoriteJournals(List<JournalUiModel> journalUiModels) {
        List<JournalUiModel> favoriteJournals = c.a.a.d_2.a(journalUiModels).a((c.a.a.e.d_2<JournalUiModel>) (JournalUiModel journal) -> journal.isFavorite()).l();
        return favoriteJournals;
    }

}
