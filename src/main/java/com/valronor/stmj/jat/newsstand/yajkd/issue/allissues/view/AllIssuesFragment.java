/*
 * Shows a journal's issues as a vertical list grouped into items with an issue year, with a
 * spinner that filters them, and routes item taps, downloads and deletions through an
 * AllIssuesPresenter. onCreate builds the presenter and a CompositeDisposable from the fragment
 * arguments. onCreateView binds the views, builds the list adapter, opens a deep-linked table of
 * contents if there is one, tints the views, then loads the filter options and the issue list.
 * Presenter calls return Singles that are observed on the main thread by the observer fields
 * below. Each observer adds its Disposable to the shared CompositeDisposable, so onDestroy can
 * dispose all pending work. The download-action listener is registered only between onResume and
 * onPause.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.adapter.AllIssuesFilterAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.adapter.AllIssuesVerticalListAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.callback.OnIssueItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.AllIssuesTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.AllIssuesVerticalItem;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.presenter.AllIssuesPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AllIssuesFragment extends GenericBaseFragment {
    /**
     * Argument key under which newInstance stores the transfer model. onCreate reads it back
     * through the same literal string, so the literal and this constant must stay equal.
     */
    public static final String ARG_PARAM_ALL_ISSUES_TRANSFER_MODEL = "arg_param_all_issues_transfer_model";
    /**
     * Created in initAdapter. The observers and callbacks below dereference it without a check, so
     * they rely on onCreateView having run first.
     */
    private AllIssuesVerticalListAdapter mAdapter;
    /**
     * Created in onCreate and disposed once in onDestroy. Each observer's onSubscribe and each
     * lambda subscription adds its Disposable here.
     */
    private CompositeDisposable mCompositeDisposable;
    private AllIssuesPresenter mPresenter;
    /**
     * Filter spinner. The observers treat its last position specially: an empty result there shows
     * the no-downloaded-issues text, and a deletion while it is selected re-runs the filter.
     */
    Spinner spinnerAllIssuesFilter;
    TextView tvAllIssuesCount;
    /**
     * Callbacks handed to the list adapter. Each one forwards to the presenter or to openIssueToc.
     * The row and column arguments are only used on the delete path.
     */
    private OnIssueItemInteractionListener onAdapterItemInteractionListener = new OnIssueItemInteractionListener() {

        // Empty, so this callback has no effect from this list.
        @Override
        public void onOpenAllIssues(String journalIssn, View view) {
        }

        @Override
        public void onCancelIssueDownload(int verticalRow, int verticalCol, View view, IssueInfo issueInfo) {
            // The adapter reference is passed in, so the presenter updates the row after
            // cancelling.
            AllIssuesFragment.this.mPresenter.cancelIssueDownload(AllIssuesFragment.this.getActivity(), issueInfo, AllIssuesFragment.this.mAdapter);
        }

        @Override
        public void onDownloadIssueClicked(int verticalRow, int verticalCol, View view, IssueInfo issueInfo) {
            // The resolved access result arrives in mIssueAccessParametersObserver. That observer
            // chooses between starting the download, showing the login dialog, or refreshing the
            // row.
            AllIssuesFragment.this.mPresenter.handleIssueDownloadOperation(AllIssuesFragment.this.getActivity(), view, issueInfo, AllIssuesFragment.this.mIssueAccessParametersObserver);
        }

        @Override
        public void onBookmarkClicked(int verticalRow, int verticalCol, View view, IssueInfo issueInfo) {
            // The two flags pick the filter the table of contents opens with: (true, false) for
            // bookmarks here, (false, true) for notes, and (false, false) for no filter.
            AllIssuesFragment.this.openIssueToc(view, issueInfo, true, false);
        }

        @Override
        public void onIssueClicked(int verticalRow, int verticalCol, View view, IssueInfo issueInfo) {
            AllIssuesFragment.this.openIssueToc(view, issueInfo, false, false);
        }

        @Override
        public void onNotesClicked(int verticalRow, int verticalCol, View view, IssueInfo issueInfo) {
            AllIssuesFragment.this.openIssueToc(view, issueInfo, false, true);
        }

        @Override
        public void onDeleteArticlesInIssue(int verticalRow, int verticalCol, IssueInfo issueInfo) {
            // Deletion is refused when the downloaded-article count equals bookmarks plus notes.
            // For example, 5 downloaded, 3 bookmarked and 2 with notes gives 5 == 3 + 2, so only a
            // snackbar in the theme's primary colour is shown.
            if (issueInfo.getTotalDownloadArticle() == issueInfo.getBookmarkCount() + issueInfo.getTotalNotes()) {
                UIUtils.showSnackBar(AllIssuesFragment.this.getActivity(), AllIssuesFragment.this.mRvAllIssues, R.string.issue_delete_on_bookmarked_noted_articles_pending, 0, AllIssuesFragment.this.mPresenter.getTheme().getColorPrimary());
                return;
            }
            // The model carries the row, column and issue. mIssueDeleteObserver receives it back
            // with its result code set.
            AllIssuesFragment.this.mPresenter.handleIssueDeleteOperation(AllIssuesFragment.this.getActivity(), new IssueDeleteModel(verticalRow, verticalCol, -1, issueInfo), AllIssuesFragment.this.mIssueDeleteObserver);
        }
    };
    private SingleObserver<IssueDeleteModel> mIssueDeleteObserver = new SingleObserver<IssueDeleteModel>() {

        @Override
        public void onSubscribe(Disposable disposable) {
            AllIssuesFragment.this.mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(IssueDeleteModel issueDeleteModel) {
            // A result of 1 shows the deleted message and refreshes the row, and 2 shows the
            // wrong-on-deletion message. Any other value shows nothing.
            int result = issueDeleteModel.getResult();
            if (result == 1) {
                UIUtils.showSnackBar(AllIssuesFragment.this.getActivity(), AllIssuesFragment.this.mRvAllIssues, R.string.issue_deleted_successfully, -1);
                AllIssuesFragment.this.mAdapter.updateItemAtPosition(issueDeleteModel.getIssueInfo());
                // The single row is always updated. Only when the last filter is selected is the
                // whole filter re-queried, and the list is replaced through
                // mIssueInteractionObserver.
                if (AllIssuesFragment.this.spinnerAllIssuesFilter.getSelectedItemPosition() == AllIssuesFragment.this.spinnerAllIssuesFilter.getAdapter().getCount() - 1) {
                    AllIssuesFragment.this.mPresenter.filterIssuesBasedOnSelection(AllIssuesFragment.this.spinnerAllIssuesFilter.getSelectedItemPosition(), AllIssuesFragment.this.mIssueInteractionObserver);
                }
                AllIssuesFragment.this.mPresenter.sendAnalyticsForIssueDelete(AllIssuesFragment.this.getContext(), issueDeleteModel.getIssueInfo().getIssuePII());
            } else if (result == 2) {
                UIUtils.showSnackBar(AllIssuesFragment.this.getActivity(), AllIssuesFragment.this.mRvAllIssues, R.string.message_wrong_on_content_deletion, -1);
            }
        }

        @Override
        public void onError(Throwable th) {
            // Any error from the delete Single only shows a fixed message. The row is left as it
            // was.
            UIUtils.showSnackBar(AllIssuesFragment.this.getActivity(), AllIssuesFragment.this.mRvAllIssues, "Error on issue deletion.", -1);
        }
    };
    /**
     * Receives the issue lists, keyed by string, from both loadData and each filter change. The
     * presenter converts the map into the vertical items the adapter shows.
     */
    private SingleObserver<Map<String, List<IssueInfo>>> mIssueInteractionObserver = new SingleObserver<Map<String, List<IssueInfo>>>() {

        @Override
        public void onSubscribe(Disposable disposable) {
            AllIssuesFragment.this.mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(Map<String, List<IssueInfo>> map) {
            // The spinner becomes visible on every result, including an empty one.
            AllIssuesFragment.this.spinnerAllIssuesFilter.setVisibility(View.VISIBLE);
            if (map.isEmpty()) {
                // The empty text depends on the filter. The last position shows no downloaded
                // issues. With more than two filters, any other position shows no open-archive
                // issues. For example, with 3 filters position 2 gets the downloaded text and
                // position 1 the open-archive text. With 2 filters, position 0 keeps whatever text
                // was already set.
                if (AllIssuesFragment.this.spinnerAllIssuesFilter.getSelectedItemPosition() == AllIssuesFragment.this.spinnerAllIssuesFilter.getCount() - 1) {
                    AllIssuesFragment.this.mTvEmptyView.setText(AllIssuesFragment.this.getString(R.string.text_no_downloaded_issue));
                } else if (AllIssuesFragment.this.spinnerAllIssuesFilter.getCount() > 2 && AllIssuesFragment.this.spinnerAllIssuesFilter.getSelectedItemPosition() != AllIssuesFragment.this.spinnerAllIssuesFilter.getCount() - 1) {
                    AllIssuesFragment.this.mTvEmptyView.setText(AllIssuesFragment.this.getString(R.string.text_no_open_archive_issues));
                }
                UIUtils.showError(true, AllIssuesFragment.this.getContext(), AllIssuesFragment.this.mRvAllIssues, AllIssuesFragment.this.rlNoIssues, AllIssuesFragment.this.pbIssueProgress);
                return;
            }
            AllIssuesFragment.this.setupAllIssuesAdapter(AllIssuesFragment.this.mPresenter.getAllIssuesVerticalItemList(map));
            // The count comes from the presenter's getIssueCount, not from the size of the map.
            AllIssuesFragment.this.tvAllIssuesCount.setText(AllIssuesFragment.this.getString(R.string.text_all_issues_count_value, Integer.valueOf(AllIssuesFragment.this.mPresenter.getIssueCount())));
        }

        @Override
        public void onError(Throwable th) {
            // Progress is hidden and the error view is shown. The header falls back to the count
            // text without a number.
            UIUtils.showProgress(false, AllIssuesFragment.this.getContext(), AllIssuesFragment.this.mRvAllIssues, AllIssuesFragment.this.rlNoIssues, AllIssuesFragment.this.pbIssueProgress);
            UIUtils.showError(true, AllIssuesFragment.this.getContext(), AllIssuesFragment.this.mRvAllIssues, AllIssuesFragment.this.rlNoIssues, AllIssuesFragment.this.pbIssueProgress);
            AllIssuesFragment.this.tvAllIssuesCount.setText(R.string.text_all_issues_count);
        }
    };
    /**
     * Handed to the presenter's download-action listener in onResume. Each IssueInfo it emits
     * refreshes that issue's row and sends download analytics.
     */
    private SingleObserver<IssueInfo> mIssueArticleDownloadObserver = new SingleObserver<IssueInfo>() {

        @Override
        public void onSubscribe(Disposable disposable) {
            AllIssuesFragment.this.mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(IssueInfo issueInfo) {
            AllIssuesFragment.this.mAdapter.updateItemAtPosition(issueInfo);
            AllIssuesFragment.this.mPresenter.sendAnalyticsForIssueDownload(AllIssuesFragment.this.getContext(), issueInfo.getIssuePII());
        }

        @Override
        public void onError(Throwable th) {
            // Errors are only logged, and the row keeps its previous state.
            Log.e(getClass().getName(), "RxError on mIssueArticleDownloadObserver Call: " + th.getMessage(), th);
        }
    };
    /**
     * Receives whether the journal has open-archive issues. The presenter stores that flag before
     * getSpinnerItemFilters builds the spinner items.
     */
    private SingleObserver<Boolean> mFilterOptionObserver = new SingleObserver<Boolean>() {

        @Override
        public void onSubscribe(Disposable disposable) {
            AllIssuesFragment.this.mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(Boolean hasOpenArchiveIssues) {
            AllIssuesFragment.this.mPresenter.setJournalOpenArchive(hasOpenArchiveIssues);
            AllIssuesFragment.this.setupFilterAdapter();
        }

        @Override
        public void onError(Throwable th) {
            Log.e(getClass().getName(), "RxError on isJournalContainsOpenArchiveIssues Call: " + th.getMessage(), th);
            // On error the flag is left unchanged, but the spinner still gets an adapter, so
            // filtering remains available.
            AllIssuesFragment.this.setupFilterAdapter();
        }
    };
    /**
     * Decides what a download tap does once the presenter has resolved the access parameters for
     * that issue.
     */
    private SingleObserver<AccessParameters> mIssueAccessParametersObserver = new SingleObserver<AccessParameters>() {

        @Override
        public void onSubscribe(Disposable disposable) {
            AllIssuesFragment.this.mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            // The issue is looked up by PII in the presenter. If it is not found, nothing happens.
            IssueInfo issueInfo = AllIssuesFragment.this.mPresenter.getIssueInfo(accessParameters.issuePii);
            if (issueInfo != null) {
                int issueDownloadStatus = accessParameters.issueDownloadStatus;
                // Downloading, queued or already-downloaded issues skip the start path and refresh
                // their row instead.
                if (!(issueDownloadStatus == DownloadConstants.DOWNLOADING || issueDownloadStatus == DownloadConstants.DOWNLOAD_QUEUE
                        || issueDownloadStatus == DownloadConstants.DOWNLOADED)) {
                    // Without a network only a snackbar appears. If login is needed, the issue is
                    // remembered for onActivityResult and the login dialog is shown. Otherwise the
                    // download starts.
                    if (!AppUtils.checkNetwork(AllIssuesFragment.this.getActivity())) {
                        UIUtils.showSnackBar(AllIssuesFragment.this.getActivity(), AllIssuesFragment.this.mRvAllIssues, R.string.error_check_your_connection, -1);
                    } else if (accessParameters.isLoginNeeded) {
                        AllIssuesFragment.this.mPresenter.setIssueInfoForDownload(issueInfo);
                        AllIssuesFragment.this.mPresenter.displayLoginDialog(AllIssuesFragment.this.getActivity(), AllIssuesFragment.this.mRvAllIssues, accessParameters, AllIssuesFragment.this.onDialogButtonClickListener);
                    } else {
                        // The downloading status is set on both the access parameters and the
                        // IssueInfo before the adapter update. This lets the row show downloading
                        // at once, without waiting for the download listener.
                        accessParameters.issueDownloadStatus = DownloadConstants.DOWNLOADING;
                        AllIssuesFragment.this.mPresenter.downloadIssue(AllIssuesFragment.this.getActivity(), AllIssuesFragment.this.mRvAllIssues, accessParameters.issuePii);
                        issueInfo.setDownloadStatus(DownloadConstants.DOWNLOADING);
                        Log.v("Issue", "mIssueAccessParametersObserver IssuePii: " + issueInfo.getIssuePII() + " -- Download Status:" + issueInfo.getDownloadStatus());
                        AllIssuesFragment.this.mAdapter.updateItemAtPosition(issueInfo);
                    }
                } else {
                    // The row is refreshed twice. It is updated immediately with the status from
                    // the access parameters, and again when handleIssueDownloadView's asynchronous
                    // lookup completes.
                    AllIssuesFragment.this.handleIssueDownloadView(accessParameters.issuePii);
                    issueInfo.setDownloadStatus(accessParameters.issueDownloadStatus);
                    AllIssuesFragment.this.mAdapter.updateItemAtPosition(issueInfo);
                }
            }
        }

        @Override
        public void onError(Throwable th) {
            Log.e(AllIssuesPreviewFragment.class.getSimpleName(), "Rx error on Issue Access Observer, " + th.getMessage(), th);
        }
    };
    ImageView mIvEmptyView;
    RecyclerView mRvAllIssues;
    /**
     * Only the existing-member button reacts, by starting LoginActivity for the dialog's journal
     * ISSN. The request code here must match the one onActivityResult checks.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (customDialog, buttonId) -> {
        if (buttonId == R.id.d_iao_button_existing_member) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), new LoginNavigationModel(customDialog.getAccessParameters().journalISSN));
            startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_LOGIN));
        }
    };
    ProgressBar pbIssueProgress;
    RelativeLayout rlAllIssuesHeaderContainer;
    View rlNoIssues;
    TextView mTvEmptyView;

    /**
     * Colours views from the theme of the presenter's ISSN.
     */
    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel = ThemeHelper.getInstance().getThemeModel(this.mPresenter.getIssn());
        // The empty-view icon is mutated before tinting, so the tint does not reach other views
        // sharing the same drawable state.
        DrawableCompat.setTint(this.mIvEmptyView.getDrawable().mutate(), ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        // Color.parseColor throws IllegalArgumentException if the theme's accent string is not a
        // parseable colour.
        DrawableCompat.setTint(this.spinnerAllIssuesFilter.getBackground(), Color.parseColor(themeModel.getColorAccent()));
        this.spinnerAllIssuesFilter.getBackground().mutate();
    }

    /**
     * Sets up a vertical, non-reversed linear list. setHasFixedSize(false) lets content changes
     * re-measure the RecyclerView.
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        this.mRvAllIssues.setLayoutManager(linearLayoutManager);
        this.mRvAllIssues.setItemAnimator(new DefaultItemAnimator());
        this.mRvAllIssues.setHasFixedSize(false);
        this.mAdapter = new AllIssuesVerticalListAdapter(this.mPresenter.getTheme(), this.onAdapterItemInteractionListener, false);
        this.mRvAllIssues.setAdapter(this.mAdapter);
    }

    /**
     * Progress is shown first. It is hidden in setupAllIssuesAdapter, or through showError on the
     * empty and error paths.
     */
    private void loadData() {
        UIUtils.showProgress(true, getContext(), this.mRvAllIssues, this.rlNoIssues, this.pbIssueProgress);
        (AppUtils.checkNetwork(getContext()) ? this.mPresenter.callAllIssuesMetadataApi(getActivity().getApplicationContext()) : this.mPresenter.fetchAllIssuesFromDb(getActivity().getApplicationContext(), this.mPresenter.getJournalId(), this.mPresenter.getIssn(), this.mPresenter.getAccessType())).observeOn(AndroidSchedulers.mainThread()).subscribe(this.mIssueInteractionObserver);
    }

    /**
     * Replaces the list data. If the presenter holds a selected year, it scrolls to that year.
     */
    private void setupAllIssuesAdapter(List<AllIssuesVerticalItem> list) {
        this.mAdapter.setData(list);
        UIUtils.showProgress(false, getContext(), this.mRvAllIssues, this.rlNoIssues, this.pbIssueProgress);
        if (StringUtils.isNotBlank(this.mPresenter.getSelectedYear())) {
            // A probe item with only the year set is located with indexOf. It is found only if
            // AllIssuesVerticalItem.equals matches on the year. A result of -1 means no scroll.
            AllIssuesVerticalItem allIssuesVerticalItem = new AllIssuesVerticalItem();
            allIssuesVerticalItem.setIssueYear(this.mPresenter.getSelectedYear());
            int yearPosition = list.indexOf(allIssuesVerticalItem);
            if (yearPosition >= 0 && yearPosition <= list.size()) {
                this.mRvAllIssues.scrollToPosition(yearPosition);
            }
        }
    }

    private void setupFilterOption() {
        this.mPresenter.setupFilterOption(getContext(), this.mPresenter.getIssn()).observeOn(AndroidSchedulers.mainThread()).subscribe(this.mFilterOptionObserver);
    }

    private void setupFilterAdapter() {
        // The spinner gets a new adapter each time, built from the presenter's filter items and
        // the theme's secondary colour.
        this.spinnerAllIssuesFilter.setAdapter(new AllIssuesFilterAdapter(this.mPresenter.getSpinnerItemFilters(getActivity().getApplicationContext()), Color.parseColor(this.mPresenter.getTheme().getColorSecondary())));
    }

    /**
     * Stores the model in the fragment arguments, which Android restores when it recreates the
     * fragment.
     */
    public static AllIssuesFragment newInstance(AllIssuesTransferModel allIssuesTransferModel) {
        AllIssuesFragment allIssuesFragment = new AllIssuesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_param_all_issues_transfer_model", allIssuesTransferModel);
        allIssuesFragment.setArguments(bundle);
        return allIssuesFragment;
    }

    /**
     * Called with the newly selected filter position. It re-filters through
     * mIssueInteractionObserver and then refreshes the rows.
     */
    public void onIssueFilterItemSelected(Spinner spinner, int position) {
        this.mPresenter.filterIssuesBasedOnSelection(position, this.mIssueInteractionObserver);
        updateAllIssuesScreen();
        // onCreate sets the first-open flag. The first selection therefore only clears it, and
        // only later selections send filter analytics.
        if (!this.mPresenter.isFirstOpen()) {
            this.mPresenter.sendAnalyticsAllIssuesFilter(getContext());
        } else {
            this.mPresenter.setFirstOpen(false);
        }
    }

    public void updateAllIssuesScreen() {
        // The guard skips the refresh when the fragment is detached. This method is also reached
        // from onHiddenChanged and the filter callback.
        if (isAdded() && getActivity() != null) {
            this.mPresenter.clearDeepLinkData(getArguments());
            // The presenter receives the adapter's current items and returns an updated list. The
            // adapter is replaced only when that list is non-null and non-empty. Errors go to
            // handleUpdateError.
            this.mCompositeDisposable.add(this.mPresenter.updateAllIssuesScreen(getActivity(), this.mAdapter.getAllIssuesVerticalItemList()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                if (this.mAdapter != null && list != null && !list.isEmpty()) {
                    this.mAdapter.updateAllIssueItems(list);
                }
            }, this::handleUpdateError));
        }
    }

    /**
     * Asks the presenter for fresh data on a known issue and updates its row when the result
     * arrives. An unknown PII does nothing.
     */
    private void handleIssueDownloadView(String issuePii) {
        IssueInfo issueInfo = this.mPresenter.getIssueInfo(issuePii);
        if (issueInfo != null) {
            this.mCompositeDisposable.add(this.mPresenter.getUpdatedIssueInfo(getContext().getApplicationContext(), issueInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(updatedIssueInfo -> {
                if (this.mAdapter != null) {
                    this.mAdapter.updateItemAtPosition(updatedIssueInfo);
                }
            }, th -> Log.e(AllIssuesFragment.class.getName(), "RxError on getUpdatedIssueInfo in " + AllIssuesFragment.class.getSimpleName() + " : " + th.getMessage(), th)));
        }
    }

    /**
     * Does nothing when no host listener is set. The tapped view gets the table-of-contents
     * transition name before the listener is called, so the transition can use it as the shared
     * element.
     */
    private void openIssueToc(View view, IssueInfo issueInfo, boolean isBookmarkFiltered, boolean isHighlightFiltered) {
        if (this.mListener != null) {
            ViewCompat.setTransitionName(view, getString(R.string.transition_string_issue_toc));
            this.mListener.onOpenTocFragment(view, issueInfo, isBookmarkFiltered, isHighlightFiltered);
        }
    }

    /**
     * Declared to throw Exception so it fits as the Rx error Consumer method reference in
     * updateAllIssuesScreen.
     */
    public void handleUpdateError(Throwable th) throws Exception {
        Log.e(AllIssuesFragment.class.getName(), "RxError on updateAllIssuesScreen in " + AllIssuesFragment.class.getSimpleName() + " : " + th.getMessage(), th);
    }

    /**
     * The presenter is created and given the transfer model before anything else calls it. The
     * first-open flag set here pairs with onIssueFilterItemSelected.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mCompositeDisposable = new CompositeDisposable();
        this.mPresenter = new AllIssuesPresenter();
        if (getArguments() != null) {
            this.mPresenter.setAllIssuesTransferModel(getArguments().getParcelable("arg_param_all_issues_transfer_model"));
        }
        this.mPresenter.sendAnalytics(true);
        this.mPresenter.sendAnalytics(getContext());
        this.mPresenter.setFirstOpen(true);
    }

    /**
     * The order matters. initAdapter must run before setupFilterOption and loadData, because their
     * observers write to mAdapter. The tinting needs the bound views and the presenter's ISSN.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_allissues, viewGroup, false);
        ButterKnife.bind(this, view);
        initAdapter();
        handleDeepLink();
        setupViewsBasedOnJournalTheme();
        setupFilterOption();
        loadData();
        return view;
    }

    /**
     * When the screen was opened from a push-notification deep link, the table of contents opens
     * at once, with the list view as the transition anchor.
     */
    private void handleDeepLink() {
        if (this.mPresenter.isFromPushNotificationDeepLink() && this.mListener != null) {
            this.mListener.onOpenTocFragment(this.mRvAllIssues, this.mPresenter.getDeepLinkInfoModel().getTocTransferModel());
        }
    }

    /**
     * Disposes every pending subscription, so no observer touches the views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mPresenter.sendAnalytics(false);
        if (this.mCompositeDisposable != null && !this.mCompositeDisposable.isDisposed()) {
            this.mCompositeDisposable.dispose();
        }
    }

    /**
     * Unregisters the download-action listener with the same application context used in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.mPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
    }

    /**
     * Downloads that progress while paused are not delivered. Rows catch up through
     * updateAllIssuesScreen or the next listener event.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.mPresenter.registerDownloadActionChangeListener(getActivity().getApplicationContext(), this.mIssueArticleDownloadObserver);
    }

    /**
     * The null check covers calls that arrive before onCreate has created the presenter.
     */
    @Override
    public void onSendAnalyticsForScreen() {
        if (this.mPresenter != null) {
            this.mPresenter.sendAnalytics(getActivity());
        }
    }

    /**
     * Each time the fragment becomes visible again, its rows are refreshed from the presenter.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) {
            updateAllIssuesScreen();
        }
    }

    /**
     * Screen analytics are resent for every result. The download is retried only for a login
     * request that succeeded, with the fragment still attached and an issue remembered by the
     * login path in mIssueAccessParametersObserver.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onSendAnalyticsForScreen();
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL) && isAdded() && this.mPresenter.getIssueInfoForDownload() != null) {
            this.mPresenter.handleIssueDownloadOperation(getActivity(), this.mRvAllIssues, this.mPresenter.getIssueInfoForDownload(), this.mIssueAccessParametersObserver);
        }
    }
}
