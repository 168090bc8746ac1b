/*
 * Lists storage usage per journal and forwards a journal tap to the host activity. onCreate reads
 * the ISSN argument and creates the presenter and disposable container. onCreateView binds the
 * list, builds the adapter with the presenter's theme and requests sizes, which
 * mJournalSizeListener swaps into the adapter. Showing the fragment again after it was hidden
 * repeats that request, and onDestroy disposes all subscriptions and drops the presenter.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.usage.adapter.UsageRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.usage.model.JournalSizeBean;
import com.valronor.stmj.jat.newsstand.yajkd.usage.presenter.UsagePresenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MultiJournalUsageFragment extends Fragment implements
        IssuesUsageFragment.OnIssueUsageScreenOpenedListener {

    private static final String JOURNAL_ISSN = "journalIssn";

    @BindView(R.id.usage_journals_list)
    RecyclerView rvUsageJournals;

    private OnJournalUsageScreenOpenedListener mListener;
    private UsagePresenter mPresenter;
    private CompositeDisposable mCompositeDisposable;
    private UsageRecyclerAdapter mAdapter;

    private String mJournalIssn;

    /**
     * Errors are only logged, so the list keeps whatever rows it had before.
     */
    private SingleObserver<List<JournalSizeBean>> mJournalSizeListener = new SingleObserver<List<JournalSizeBean>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(List<JournalSizeBean> adapterArrayList) {
            mAdapter.swapAdapter(adapterArrayList);
        }

        @Override
        public void onError(Throwable error) {
            Log.e(MultiJournalUsageFragment.class.getSimpleName(),
                    "Rx Error on multi journal content size observer", error);
        }
    };

    /**
     * Sets the shared transition name on the tapped row before passing it to the host, so the host
     * receives a view already named for a transition.
     */
    private UsageRecyclerAdapter.UsageJournalListener mJournalListener
            = new UsageRecyclerAdapter.UsageJournalListener() {
        @Override public void onJournalSelected(View view, JournalSizeBean viewItem) {
            ViewCompat.setTransitionName(view,
                    getString(R.string.transition_string_single_journal_usage));
            mListener.onJournalUsageScreenOpened(view, viewItem);
        }
    };

    public MultiJournalUsageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static MultiJournalUsageFragment newInstance(String journalIssn) {
        MultiJournalUsageFragment fragment = new MultiJournalUsageFragment();
        Bundle args = new Bundle();
        args.putString(JOURNAL_ISSN, journalIssn);
        fragment.setArguments(args);
        return fragment;
    }

    private void setUpAdapter() {
        rvUsageJournals.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        rvUsageJournals.addItemDecoration(dividerItemDecoration);
        // The adapter starts empty and is themed for mJournalIssn; mPresenter must already exist,
        // so this runs only after onCreate.
        mAdapter = new UsageRecyclerAdapter(getContext(), new ArrayList<JournalSizeBean>(),
                mJournalIssn, mJournalListener,
                mPresenter.getThemeModel(getContext(), mJournalIssn));
        rvUsageJournals.setAdapter(mAdapter);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Rethrows the cast failure with a message naming the interface the host activity must
        // implement.
        try {
            mListener = (OnJournalUsageScreenOpenedListener) context;
        } catch (ClassCastException exception) {
            throw new ClassCastException(context.toString()
                    + " must implement OnJournalUsageScreenOpenedListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mJournalIssn = getArguments().getString(JOURNAL_ISSN);
        }
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new UsagePresenter();
        mPresenter.sendAnalytics(true);
    }

    @Override public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_multi_journal_usage, container, false);
        ButterKnife.bind(this, v);
        setUpAdapter();
        mPresenter.fetchJournalFilesizeInfo(getContext(), mJournalSizeListener);
        // Passes no ISSN or name and false, while the per-issue screen passes its journal's values
        // and true.
        mPresenter.sendAnalytics(getActivity(), null, null, false);
        return v;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        mPresenter.sendAnalytics(false);
        // Unlike clear, dispose makes the container reject later additions, so a subscription
        // started after this is disposed immediately.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        // With the presenter nulled, onHiddenChanged skips fetching once the fragment is
        // destroyed.
        mPresenter = null;
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Sizes are refetched only on becoming visible, never on being hidden.
        if (!isHidden()) {
            if (mPresenter != null) {
                mPresenter.fetchJournalFilesizeInfo(getContext(), mJournalSizeListener);
            }
        }
    }

    /**
     * Required by the implemented interface; it does nothing here.
     */
    @Override public void onIssueUsageScreenOpened(View view, JournalSizeBean viewItem) {
    }

    public interface OnJournalUsageScreenOpenedListener {
        void onJournalUsageScreenOpened(View view, JournalSizeBean viewItem);
    }
}
