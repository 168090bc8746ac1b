/*
 * Shows how much storage each downloaded issue of one journal uses and lets the user delete an
 * issue's content. onCreate reads the journal arguments set by newInstance and builds the
 * presenter, the theme and the disposable container. onCreateView binds the views, sets up an
 * empty list and asks the presenter for issue sizes, which mIssuesSizeObserver either swaps into
 * the adapter or turns into the no-issues text. The fragment is the adapter's delete listener: a
 * delete tap either warns that there is nothing to delete or goes to the presenter's confirmation,
 * and a successful deletion reloads the sizes. Both observers register their subscriptions in
 * mCompositeDisposable, which onDestroy clears.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.usage.adapter.IssuesUsageRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.usage.model.JournalSizeBean;
import com.valronor.stmj.jat.newsstand.yajkd.usage.presenter.UsagePresenter;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class IssuesUsageFragment extends Fragment implements IssuesUsageRecyclerAdapter.OnIssueContentDeletedListener {

    /**
     * Bundle keys shared by newInstance and onCreate; renaming one side alone silently loses that
     * argument.
     */
    private static final String JOURNAL_ID = "journalId";
    private static final String JOURNAL_NAME = "journalName";
    private static final String JOURNAL_ISSN = "journalIssn";

    @BindView(R.id.usage_title)
    TextView tvIssuesUsageScreenHeader;
    @BindView(R.id.usage_issues_list)
    RecyclerView rvIssueUsageList;
    @BindView(R.id.no_issues_found)
    TextView tvNoIssuesDownloaded;

    /**
     * Host activity, required in onAttach and cleared again in onDetach.
     */
    private OnIssueUsageScreenOpenedListener mListener;
    private UsagePresenter mPresenter;
    private CompositeDisposable mCompositeDisposable;
    private ThemeModel mThemeModel;
    private IssuesUsageRecyclerAdapter mAdapter;

    private String mJournalId;
    private String mJournalName;
    private String mJournalIssn;

    /**
     * Receives the row list for this journal's issues; success always shows the list, even an
     * empty one, while an error hides it and shows the no-issues text.
     */
    private SingleObserver<List<Object>> mIssuesSizeObserver = new SingleObserver<List<Object>>() {
       @Override
       public void onSubscribe(Disposable disposable) {
           // Kept so onDestroy can clear it; mCompositeDisposable must already exist when a fetch
           // starts, which onCreate guarantees before onCreateView runs.
           mCompositeDisposable.add(disposable);
       }

       @Override
       public void onSuccess(List<Object> adapterArrayList) {
           tvNoIssuesDownloaded.setVisibility(View.GONE);
           rvIssueUsageList.setVisibility(View.VISIBLE);
           mAdapter.swapAdapter(adapterArrayList);
       }

       @Override
       public void onError(Throwable error) {
           rvIssueUsageList.setVisibility(View.GONE);
           tvNoIssuesDownloaded.setVisibility(View.VISIBLE);
       }
    };

    /**
     * Receives the result of the presenter's deletion confirmation; an error changes nothing on
     * screen.
     */
    private SingleObserver<Boolean> mIssueDeletionObserver = new SingleObserver<Boolean>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(Boolean success) {
            AnalyticsManager.getInstance().tagGenericDelete(getActivity());

            // Reloads the sizes through the same observer as the first load, so the list reflects
            // the freed space.
            mPresenter.fetchIndividualIssuesFileSizeInfo(getContext(), mJournalId,
                    mIssuesSizeObserver);
            UIUtils.showSnackBar(getContext(), getView(), getString(R.string.issue_deleted_successfully)
                    , Snackbar.LENGTH_SHORT, mThemeModel.getColorPrimary());
        }

        @Override
        public void onError(Throwable error) {

        }
    };

    public IssuesUsageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static IssuesUsageFragment newInstance(String journalId, String journalName, String journalIssn) {
        IssuesUsageFragment fragment = new IssuesUsageFragment();
        Bundle args = new Bundle();
        args.putString(JOURNAL_ID, journalId);
        args.putString(JOURNAL_NAME, journalName);
        args.putString(JOURNAL_ISSN, journalIssn);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter starts empty and gets its rows later through swapAdapter; it needs mThemeModel,
     * so this can only run after onCreate.
     */
    private void setUpAdapter() {
        rvIssueUsageList.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.list_divider_line));
        rvIssueUsageList.addItemDecoration(dividerItemDecoration);
        mAdapter = new IssuesUsageRecyclerAdapter(new ArrayList<Object>(), mThemeModel,
                this);
        rvIssueUsageList.setAdapter(mAdapter);
    }

    private void setUpViews() {
        tvIssuesUsageScreenHeader.setText(mJournalName);
    }

    /**
     * Fails fast with a RuntimeException when the host activity does not implement
     * OnIssueUsageScreenOpenedListener.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnIssueUsageScreenOpenedListener) {
            mListener = (OnIssueUsageScreenOpenedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three journal fields stay null and the presenter calls below
        // receive null.
        if (getArguments() != null) {
            mJournalId = getArguments().getString(JOURNAL_ID);
            mJournalName = getArguments().getString(JOURNAL_NAME);
            mJournalIssn = getArguments().getString(JOURNAL_ISSN);
        }
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new UsagePresenter();
        // The theme is looked up by ISSN, so it depends on the arguments read just above.
        mThemeModel = mPresenter.getThemeModel(getContext(), mJournalIssn);
        mPresenter.sendAnalytics(true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_issues_usage, container, false);
        ButterKnife.bind(this, v);
        // Order matters: setUpViews needs mJournalName, and setUpAdapter must run before the fetch
        // because the observer calls mAdapter.swapAdapter.
        setUpViews();
        setUpAdapter();
        mPresenter.fetchIndividualIssuesFileSizeInfo(getContext(), mJournalId,
                mIssuesSizeObserver);
        mPresenter.sendAnalytics(getActivity(), mJournalIssn, mJournalName, true);
        return v;
    }

    @Override public void onDestroy() {
        // clear disposes the pending fetch and deletion subscriptions but leaves the container
        // usable; it runs before super.onDestroy.
        mCompositeDisposable.clear();
        super.onDestroy();
        mPresenter.sendAnalytics(false);
    }

    @Override public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override public void onIssueContentDeleted(View view, IssueInfo viewItem) {
        // A null or non-numeric size throws NumberFormatException. For example, "0" shows the
        // nothing-to-delete snackbar, while "2048" opens the deletion confirmation.
        Long totalSize = Long.parseLong(viewItem.getTotalSize());
        if (totalSize == 0) {
            UIUtils.showSnackBar(getContext(), view, getString(R.string.alert_nothing_to_delete),
                    Snackbar.LENGTH_SHORT, mThemeModel.getColorAccent());
        } else {
            mPresenter.showIssueDeletionConfirmation(getContext(), mJournalId, viewItem,
                    mThemeModel.getColorAccent(), mIssueDeletionObserver);
        }
    }

    /**
     * Implemented by the activity hosting this fragment; onAttach enforces it.
     */
    public interface OnIssueUsageScreenOpenedListener {
        void onIssueUsageScreenOpened(View view, JournalSizeBean viewItem);
    }
}
