/*
 * Shows the user's notes for one journal, identified by the ISSN and name passed to newInstance,
 * and opens the article detail screen when a note is tapped. newInstance stores both values in the
 * arguments bundle, and onCreate reads them back and sends analytics. onCreateView binds the
 * views, applies that journal's theme and title, builds the adapter and starts the fetch that
 * mNotesListener receives. The first fetch and later reloads register in mCompositeDisposable,
 * which onDestroy disposes. onCreate must precede onCreateView, because the ISSN, the presenter
 * and the container it sets are all used there.
 */
package com.valronor.stmj.jat.newsstand.yajkd.notes.view;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.yajkd.notes.adapter.NotesRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.notes.presenter.NotesPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment class of Single Journal Notes screen.
 */

public class SingleJournalNotesFragment extends GenericBaseFragment {

    /**
     * These fields are package-private so the binding class in the same package can assign them
     * during ButterKnife.bind and clear them on unbind.
     */
    ProgressBar progressBarNotes;
    RecyclerView rvSingleJournalNotes;
    View rlEmptyNotesContainer;
    TextView tvTitle;
    ImageView ivInspireNotes;
    TextView tvEmptyNotes;
    private NotesRecyclerAdapter mNotesRecyclerAdapter;
    GridLayoutManager mGridLayoutManager;
    private NotesPresenter mPresenter;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Read from the arguments in onCreate. The ISSN selects the theme, the fetch and the reload;
     * the name fills the title; both are sent with analytics.
     */
    private String mJournalIssn, mJournalName;

    private SingleObserver<List<NotesBean>> mNotesListener = new SingleObserver<List<NotesBean>>() {
        @Override
        public void onSubscribe(Disposable d) {
            // Registering the subscription lets onDestroy cancel a fetch still in flight. The
            // container must already exist from onCreate.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<NotesBean> notesBeanList) {
            // Success Callback on fetching notes for single journal data.
            if (notesBeanList.isEmpty()) {
                UIUtils.showError(true, getActivity().getApplicationContext(), rvSingleJournalNotes, rlEmptyNotesContainer, progressBarNotes);
            } else {
                mNotesRecyclerAdapter.swapAdapter(notesBeanList);
                UIUtils.setRecyclerViewItemAnimation(rvSingleJournalNotes, R.anim.layout_animation_from_bottom);
                UIUtils.showProgress(false, getActivity().getApplicationContext(), rvSingleJournalNotes, rlEmptyNotesContainer, progressBarNotes);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only logged, so the views stay as loadData left them.
            Log.e(SingleJournalNotesFragment.class.getSimpleName(), "Rx Error on single journal notes observer", e);
        }
    };

    private NotesRecyclerAdapter.INotesItemListener mINotesItemListener = (view, notesBean) -> {
        // mListener is inherited rather than declared here. When it is null, taps are ignored.
        if (mListener == null) {
            return;
        }
        // Sends the tapped note's identifiers together with the PII list the presenter builds from
        // every note currently held by the adapter.
        ArticleDetailTransferModel articleDetailTransferModel = new ArticleDetailTransferModel(2, 3, getString(R.string.notes_title), notesBean.getJournalIssn(), notesBean.getIssuePii(), notesBean.getArticlePii(), mPresenter.getArticlesPiiList(mNotesRecyclerAdapter.getNotesModelList()));

        articleDetailTransferModel.setNoteSectionId(notesBean.getNotesId());
        mListener.onOpenArticleDetail(view, articleDetailTransferModel);
    };

    private void loadData() {
        UIUtils.showProgress(true, getActivity().getApplicationContext(), rvSingleJournalNotes, rlEmptyNotesContainer, progressBarNotes);
        // Only notes for mJournalIssn are requested, and the progress bar stays up until a success
        // arrives.
        mPresenter.fetchNotesForSingleJournal(getContext(), mNotesListener, mJournalIssn);
    }

    /**
     * The values go into the arguments bundle, which survives the system recreating the fragment.
     * onCreate reads them with these same keys, so a fragment built any other way has no arguments
     * and fails there.
     */
    public static SingleJournalNotesFragment newInstance(String journalIssn, String journalName) {
        SingleJournalNotesFragment fragment = new SingleJournalNotesFragment();

        Bundle arg = new Bundle();
        arg.putString("journalIssn", journalIssn);
        arg.putString("journalName", journalName);
        fragment.setArguments(arg);

        return fragment;
    }

    /**
     * Set up the Recycler Adapter.
     */
    private void setupAdapter() {
        // A span count of 1 gives a single vertical column, and the divider follows that
        // orientation.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvSingleJournalNotes.setLayoutManager(mGridLayoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(rvSingleJournalNotes.getContext(), mGridLayoutManager.getOrientation());
        rvSingleJournalNotes.addItemDecoration(itemDecoration);
        rvSingleJournalNotes.setHasFixedSize(false);

        // Starts with an empty list that swapAdapter fills after a successful fetch.
        mNotesRecyclerAdapter = new NotesRecyclerAdapter(getActivity(), new ArrayList<>(), mINotesItemListener, true);
        rvSingleJournalNotes.setAdapter(mNotesRecyclerAdapter);
        UIUtils.removeItemAnimatorOfRecyclerView(rvSingleJournalNotes);
    }


    private void setupViewsBasedOnTheme() {
        // Single-journal Notes
        ThemeModel themeModel = ThemeHelper.getInstance().getThemeModel(mJournalIssn);
        progressBarNotes.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        // mutate() keeps the tint on this ImageView's own drawable state instead of the shared
        // resource.
        Drawable drawable = ivInspireNotes.getDrawable().mutate();
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        tvEmptyNotes.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        // Formats the journal name into R.string.text_single_journal_notes.
        tvTitle.setText(getString(R.string.text_single_journal_notes, mJournalName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_single_journal_notes, container, false);
        // Views must be bound before theme and adapter setup dereference them. The adapter must
        // exist before loadData's success callback swaps data into it.
        ButterKnife.bind(this, rootView);
        setupViewsBasedOnTheme();
        setupAdapter();
        loadData();
        return rootView;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change installs a fresh one-column layout manager and then reloads.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvSingleJournalNotes.setLayoutManager(mGridLayoutManager);
        updateNotesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new NotesPresenter();
        mJournalIssn = getArguments().getString("journalIssn");
        mJournalName = getArguments().getString("journalName");
        // The two empty strings fill the last two analytics parameters. onDestroy repeats this
        // call with false.
        mPresenter.sendAnalyticsForSingleJournalNotes(getContext(), true, mJournalName, mJournalIssn, "", "");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter becomes null right after this, so onSendAnalyticsForScreen and
        // updateNotesFragment must not run after onDestroy.
        mPresenter.sendAnalyticsForSingleJournalNotes(getContext(), false, mJournalName, mJournalIssn, "", "");
        mPresenter = null;
        // Disposing cancels pending work. Subscriptions added to an already disposed
        // CompositeDisposable are disposed immediately.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onSendAnalyticsForScreen() {
        mPresenter.sendAnalyticsForSingleJournalNotes(getContext(), true, mJournalName, mJournalIssn, "", "");
    }

    /**
     * Reloads the shown notes when the list is not empty and resends the screen analytics.
     */
    public void updateNotesFragment() {
        // Skipped until the adapter exists and holds notes, so an empty first fetch also blocks
        // reloads and the analytics resend.
        if (mNotesRecyclerAdapter != null && !mNotesRecyclerAdapter.getNotesModelList().isEmpty()) {
            // The result is observed on the main thread before it touches views. A success only
            // swaps the data, without animation or a progress change.
            mCompositeDisposable.add(mPresenter.updateSingleJournalNotesScreen(getContext(), mJournalIssn).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(notesBeanList -> {
                if (notesBeanList.isEmpty()) {
                    UIUtils.showError(true, getActivity().getApplicationContext(), rvSingleJournalNotes, rlEmptyNotesContainer, progressBarNotes);
                } else {
                    mNotesRecyclerAdapter.swapAdapter(notesBeanList);
                }
            }, e -> {
                Log.e(SingleJournalNotesFragment.class.getSimpleName(), "Rx Error on single journal notes observer", e);
            }));
            // Analytics are resent only when a reload was started.
            onSendAnalyticsForScreen();
        }
    }
}
