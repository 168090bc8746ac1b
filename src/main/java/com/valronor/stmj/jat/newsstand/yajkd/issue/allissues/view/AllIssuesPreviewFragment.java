/*
 * Shows a short vertical preview of a journal's issues with their counts. From each row the user
 * can open an issue's table of contents, bookmarks or notes, download, cancel or delete an issue,
 * or open the full issue list. Issue data comes from the presenter, from the network when
 * connected and otherwise from local storage, and the presenter turns it into adapter items. Each
 * row action goes through the presenter and returns on an RxJava observer, which updates the row
 * and shows snackbars. Every subscription joins one CompositeDisposable, which is created in
 * onAttach and disposed in onDetach, and download updates are listened to only between onResume
 * and onPause.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.adapter.AllIssuesVerticalListAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.callback.OnIssueItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.AllIssuesVerticalItem;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.presenter.AllIssuesPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalFragment;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class AllIssuesPreviewFragment extends JournalBaseFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM_JOURNAL_ISSN = "arg_param_journal_issn";
    private static final String ARG_PARAM_JOURNAL_ID = "arg_param_journal_id";
    private static final String ARG_PARAM_JOURNAL_ACCESS_TYPE = "arg_param_journal_access_type";

    /**
     * Filled by ButterKnife.bind in onCreateView; anything running before that call must not touch
     * these views.
     */
    TextView tvAllIssuesCount;
    RecyclerView mRvAllIssues;
    View rlAllIssuesPreviewInfoContainer;

    TextView tvAllIssuesViewAll;

    TextView tvAllIssuesFooter;

    View rlNoIssues;

    ProgressBar pbIssueProgress;

    ImageView mIvEmptyView;
    View mContentContainer;


    /**
     * Collects every subscription started by this fragment, since each observer's onSubscribe adds
     * to it; it is recreated on every attach.
     */
    private CompositeDisposable mCompositeDisposable;
    private AllIssuesVerticalListAdapter mAdapter;

    /**
     * Created in onCreate; holds the journal id, ISSN, access type, theme and issue data that the
     * callbacks below read.
     */
    private AllIssuesPresenter mPresenter;


    /**
     * Puts journal id, ISSN and access type in the arguments bundle, so they are restored when the
     * system recreates the fragment through the empty constructor.
     */
    public static AllIssuesPreviewFragment newInstance(int journalId, String journalIssn, String journalAccessType) {
        AllIssuesPreviewFragment fragment = new AllIssuesPreviewFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM_JOURNAL_ISSN, journalIssn);
        args.putInt(ARG_PARAM_JOURNAL_ID, journalId);
        args.putString(ARG_PARAM_JOURNAL_ACCESS_TYPE, journalAccessType);

        fragment.setArguments(args);

        return fragment;
    }

    public AllIssuesPreviewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each attach needs a fresh instance because onDetach disposes the previous one, and a
        // disposed CompositeDisposable immediately disposes anything added to it.
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new AllIssuesPresenter();
        // Without arguments none of the presenter setters run.
        if (getArguments() != null) {
            mPresenter.setIssn(getArguments().getString(ARG_PARAM_JOURNAL_ISSN));
            mPresenter.setJournalId(getArguments().getInt(ARG_PARAM_JOURNAL_ID));
            mPresenter.setAccessType(getArguments().getString(ARG_PARAM_JOURNAL_ACCESS_TYPE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding must come before initAdapter and setupThemeBasedOnJournal, which use the bound
        // views; loadData runs last so the adapter exists when results arrive.
        View view = inflater.inflate(R.layout.fragment_allissues_preview, container, false);
        ButterKnife.bind(this, view);
        initAdapter();
        setupThemeBasedOnJournal();
        loadData();
        return view;
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRvAllIssues.setLayoutManager(linearLayoutManager);
        mRvAllIssues.setItemAnimator(new DefaultItemAnimator());
        mRvAllIssues.setHasFixedSize(false);

        // The row listener passed here is a field, already set because field initializers run
        // before any lifecycle method.
        mAdapter = new AllIssuesVerticalListAdapter(mPresenter.getTheme(), onAdapterItemInteractionListener,true);

        mRvAllIssues.setAdapter(mAdapter);
    }

    /**
     * Receives the issue map requested by loadData. On success it builds preview items, gives them
     * to the adapter and fills the three count texts; on error it switches the content area to the
     * error state.
     */
    private SingleObserver<Map<String, List<IssueInfo>>> mIssueInteractionObserver = new SingleObserver<Map<String, List<IssueInfo>>>() {
        @Override
        public void onError(Throwable e) {
            UIUtils.showError(true, getContext(), mContentContainer, rlNoIssues, pbIssueProgress);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Map<String, List<IssueInfo>> issueInfoList) {
            List<AllIssuesVerticalItem> allIssuesVerticalItemList = mPresenter.getAllIssuesVerticalItemListForPreviewScreen(issueInfoList);

            setupAllIssuesAdapter(allIssuesVerticalItemList);

            // The header count is the size of the first item's issue list, while both view-all
            // texts use the presenter's total issue count.
            tvAllIssuesCount.setText(getString(R.string.text_all_issues_count_value, mAdapter.getAllIssuesVerticalItemList()
                    .get(0).getIssueInfoList().size()));
            tvAllIssuesViewAll.setText(getString(R.string.text_all_issues_view_all_count, mPresenter.getIssueCount()));
            tvAllIssuesFooter.setText(getString(R.string.text_all_issues_view_all_count, mPresenter.getIssueCount()));

        }
    };

    private void loadData() {
        // Shows the progress bar before the request; setupAllIssuesAdapter hides it again on
        // success.
        UIUtils.showProgress(true, getContext(), mContentContainer, rlNoIssues, pbIssueProgress);
        Single<Map<String, List<IssueInfo>>> issueResponse = null;
        // Online it calls the metadata API; offline it reads the issues stored for this journal
        // id, ISSN and access type.
        if (AppUtils.checkNetwork(getContext())) {
            issueResponse = mPresenter.callAllIssuesMetadataApi(getActivity().getApplicationContext());
        } else {
            issueResponse = mPresenter.fetchAllIssuesFromDb(getActivity().getApplicationContext(),mPresenter.getJournalId(), mPresenter.getIssn(), mPresenter.getAccessType());
        }
        // Results are delivered on the main thread because the observer writes to views.
        issueResponse.observeOn(AndroidSchedulers.mainThread())
                .subscribe(mIssueInteractionObserver);
    }

    /**
     * Routes adapter row actions. Open, bookmark and notes all go to the table of contents with
     * different flags, while download, cancel and delete go through the presenter.
     */
    private OnIssueItemInteractionListener onAdapterItemInteractionListener = new OnIssueItemInteractionListener() {
        @Override
        public void onIssueClicked(int allIssuesItemPos, int issueItemPos, View anchorView, IssueInfo issueInfo) {
            openIssueToc(anchorView, issueInfo, false, false);
        }

        @Override
        public void onDownloadIssueClicked(int allIssuesItemPos, int issueItemPos, View anchorView, IssueInfo issueInfo) {
            mPresenter.handleIssueDownloadOperation(getActivity(), anchorView, issueInfo, mIssueAccessParametersObserver);
        }

        @Override
        public void onCancelIssueDownload(int allIssuesItemPos, int issueItemPos, View anchorView, IssueInfo issueInfo) {
            mPresenter.cancelIssueDownload(getActivity(), issueInfo, mAdapter);
        }

        @Override
        public void onBookmarkClicked(int allIssuesItemPos, int issueItemPos, View anchorView, IssueInfo issueInfo) {
            openIssueToc(anchorView, issueInfo, true, false);
        }

        @Override
        public void onNotesClicked(int allIssuesItemPos, int issueItemPos, View anchorView, IssueInfo issueInfo) {
            openIssueToc(anchorView, issueInfo, false, true);
        }

        @Override
        public void onDeleteArticlesInIssue(int allIssuesItemPos, int issueItemPos, IssueInfo issueInfo) {
            // When every downloaded article is bookmarked or noted, nothing can be deleted and
            // only a snackbar is shown; for example, 5 downloaded with 3 bookmarks and 2 notes
            // gives 5 == 5.
            if (issueInfo.getTotalDownloadArticle() == (issueInfo.getBookmarkCount() + issueInfo.getTotalNotes())) {
                UIUtils.showSnackBar(getActivity(), mContentContainer, getString(R.string.issue_delete_on_bookmarked_noted_articles_pending),
                        Snackbar.LENGTH_SHORT, mPresenter.getTheme().getColorPrimary());
            } else {
                // The model carries both adapter positions, INVALID_POSITION in its third slot,
                // and the issue through to mIssueDeleteObserver.
                IssueDeleteModel issueDeleteModel =
                        new IssueDeleteModel(allIssuesItemPos, issueItemPos, AdapterView.INVALID_POSITION, issueInfo);
                mPresenter.handleIssueDeleteOperation(getActivity(), issueDeleteModel,
                        mIssueDeleteObserver);
            }
        }

        @Override
        public void onOpenAllIssues(String journalIssn, View v) {

            // With no listener set, the click is ignored.
            if(mListener == null)
                return;
            // Names the clicked view for the all-issues transition before handing it to the
            // listener.
            ViewCompat.setTransitionName(v, getString(R.string.transition_string_all_issues));
            mListener.onOpenAllIssuesFragment(journalIssn, v);
        }
    };

    /**
     * Passes the two flags through unchanged; the row handlers above set at most one of them, and
     * the click is dropped when no listener is set.
     */
    private void openIssueToc(View anchorView, IssueInfo issueInfo, boolean openBookmark, boolean openNotes) {
        if (mListener == null)
            return;
        ViewCompat.setTransitionName(anchorView, getString(R.string.transition_string_issue_toc));
        mListener.onOpenTocFragment(anchorView, issueInfo, openBookmark, openNotes);
    }

    /**
     * Handles access parameters for a download request. Issues already queued, downloading or
     * downloaded only get their row refreshed. Any other status needs a network connection and
     * then leads either to a login dialog or to an immediate download.
     */
    private SingleObserver<AccessParameters> mIssueAccessParametersObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            // The issue is looked up by its PII; if the presenter no longer knows it, nothing
            // changes.
            IssueInfo issueInfo = mPresenter.getIssueInfo(accessParameters.issuePii);
            if (issueInfo == null) {
                return;
            }
            switch (accessParameters.issueDownloadStatus) {
                // download already started or in progress
                case DownloadConstants.DOWNLOADING:
                case DownloadConstants.DOWNLOAD_QUEUE:
                case DownloadConstants.DOWNLOADED:
                    // Refreshes the issue's stored details and its row, in addition to copying the
                    // status below.
                    handleIssueDownloadView(accessParameters.issuePii);
                    issueInfo.setDownloadStatus(accessParameters.issueDownloadStatus);
                    mAdapter.updateItemAtPosition(issueInfo);
                    break;
                default:
                    // When offline, no download is attempted and only a snackbar is shown.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mContentContainer, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
                        return;
                    }

                    if (accessParameters.isLoginNeeded) {
                        // Remembered so onActivityResult can retry this issue after a successful
                        // login.
                        mPresenter.setIssueInfoForDownload(issueInfo);
                        mPresenter.displayLoginDialog(getActivity(), mRvAllIssues, accessParameters, onDialogButtonClickListener);
                    } else {
                        // The status is set to 42 and copied onto the issue so its row is redrawn
                        // as soon as the download is requested.
                        accessParameters.issueDownloadStatus = 42;
                        mPresenter.downloadIssue(getActivity(), mRvAllIssues, accessParameters.issuePii);
                        issueInfo.setDownloadStatus(accessParameters.issueDownloadStatus);
                        mAdapter.updateItemAtPosition(issueInfo);
                    }
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(AllIssuesPreviewFragment.class.getSimpleName(), "Rx error on Issue Access Observer, " + e.getMessage(), e);
        }
    };

    /**
     * Only the existing-member button acts: it starts the login screen with the journal ISSN from
     * the dialog's access parameters. The outcome comes back in onActivityResult.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (dialog, clickedId) -> {
        if (clickedId == R.id.d_iao_button_existing_member) {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            loginIntent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
            startActivityForResult(loginIntent, getResources().getInteger(R.integer.REQUEST_LOGIN));
        }
    };

    private SingleObserver<IssueDeleteModel> mIssueDeleteObserver = new SingleObserver<IssueDeleteModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(IssueDeleteModel issueDeleteModel) {
            // Result 1 updates the row, asks a parent journal screen to refresh and sends delete
            // analytics. Result 2 shows a failure snackbar, and any other value is ignored.
            switch (issueDeleteModel.getResult()) {
                case 1:
                    UIUtils.showSnackBar(getActivity(), mContentContainer, R.string.issue_deleted_successfully,
                            Snackbar.LENGTH_SHORT);
                    mAdapter.updateItemAtPosition(issueDeleteModel.getIssueInfo());
                    updateChildFragments();
                    mPresenter.sendAnalyticsForIssueDelete(getContext(),issueDeleteModel.getIssueInfo().getIssuePII());
                    break;
                case 2:
                    UIUtils.showSnackBar(getActivity(), mContentContainer, R.string.message_wrong_on_content_deletion,
                            Snackbar.LENGTH_SHORT);
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            UIUtils.showSnackBar(getActivity(), mContentContainer, "Error on issue deletion.",
                    Snackbar.LENGTH_SHORT);
        }
    };

    /**
     * Opens the full issue list with an empty ISSN, unlike the row callback, which passes the
     * journal ISSN.
     */
    public void onIssueClicked(View v) {
        if(mListener == null)
            return;
        ViewCompat.setTransitionName(v, getString(R.string.transition_string_all_issues));
        mListener.onOpenAllIssuesFragment("",v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so download updates reach the adapter only while the fragment is
        // resumed.
        mPresenter.registerDownloadActionChangeListener(getActivity().getApplicationContext(), mIssueArticleDownloadObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
    }

    private void setupThemeBasedOnJournal() {
        // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
        // parsed.
        rlAllIssuesPreviewInfoContainer.setBackgroundColor(Color.parseColor(mPresenter.getTheme().getColorPrimary()));
        // mutate keeps the tint from spreading to other users of the same drawable state.
        DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        tvAllIssuesFooter.setTextColor(Color.parseColor(mPresenter.getTheme().getColorAccent()));
    }

    private void setupAllIssuesAdapter(List<AllIssuesVerticalItem> allIssuesVerticalItemList) {
        mAdapter.setData(allIssuesVerticalItemList);
        // Hides the progress bar shown by loadData once the data is in place.
        UIUtils.showProgress(false, getContext(), mContentContainer, rlNoIssues, pbIssueProgress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for a successful result of the login request. The isAdded check stops the
        // retry if the fragment has left its activity, and fresh access parameters arrive at
        // mIssueAccessParametersObserver.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) &&
                resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
            //user login successful
            if (!isAdded()) return;
            //check for fresh access parameters
            mPresenter.requestIssueDownloadWithAccessCheck(getActivity(), mRvAllIssues, mPresenter.getIssueInfoForDownload(), mIssueAccessParametersObserver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing cancels pending presenter work so no callback reaches views after detach.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }

    }

    /**
     * Fetches updated details for the issue and refreshes its row on the main thread, unless the
     * adapter is null by then; errors are only logged.
     */
    private void handleIssueDownloadView(String issuePii) {
        IssueInfo issueInfo = mPresenter.getIssueInfo(issuePii);
        if (issueInfo == null) {
            return;
        }
        mCompositeDisposable.add(
                mPresenter.getUpdatedIssueInfo(getContext().getApplicationContext(), issueInfo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(issueInfo1 -> {
                            if (mAdapter == null) {
                                return;
                            }
                            mAdapter.updateItemAtPosition(issueInfo);
                        }, th -> Log.e(AllIssuesPreviewFragment.class.getName(), "RxError on getUpdatedIssueInfo in " + AllIssuesPreviewFragment.class.getSimpleName() + " : " + th.getMessage(), th))
        );
    }

    /**
     * Only a JournalFragment parent is told to refresh its screens; other parents, or none, are
     * skipped.
     */
    private void updateChildFragments() {
        if (getParentFragment() != null && getParentFragment() instanceof JournalFragment) {
            ((JournalFragment) getParentFragment()).updateJournalScreenFragments();
        }
    }

    /**
     * Registered with the presenter in onResume. Each update refreshes the issue's row and sends
     * download analytics, and errors are dropped.
     */
    private SingleObserver<IssueInfo> mIssueArticleDownloadObserver = new SingleObserver<IssueInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(IssueInfo issueInfo) {
            mAdapter.updateItemAtPosition(issueInfo);
            mPresenter.sendAnalyticsForIssueDownload(getContext(),issueInfo.getIssuePII());
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    /**
     * Asks the presenter to recompute the adapter's current items and applies the result on the
     * main thread; nothing happens when the fragment is not attached.
     */
    public void updateAllIssuesPreviewScreen() {
        if (isAdded() && getActivity() != null) {
            mCompositeDisposable.add(mPresenter.updateAllIssuesScreen(getActivity(),
                    mAdapter.getAllIssuesVerticalItemList())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::refreshAdapter, this::onAllIssuesUpdateError));
        }
    }

    private void refreshAdapter(List<IssueInfo> allIssuesVerticalItemList) {
        // A null or empty result leaves the adapter unchanged.
        if (mAdapter != null && allIssuesVerticalItemList != null && !allIssuesVerticalItemList.isEmpty()) {
            mAdapter.updateAllIssueItems(allIssuesVerticalItemList);
        }
    }

    /**
     * Only logs the error, so the list keeps its last state.
     */
    public void onAllIssuesUpdateError(Throwable e) throws Exception {
        Log.e(AllIssuesPreviewFragment.class.getName(), "RxError on updateAllIssuesPreviewScreen in "
                + AllIssuesPreviewFragment.class.getSimpleName() + " : " + e.getMessage(), e);
    }
}
