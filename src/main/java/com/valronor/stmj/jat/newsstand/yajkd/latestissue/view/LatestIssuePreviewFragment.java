/*
 * Shows a preview of a journal's latest issue: the issue's header details and a short list of its
 * articles in a RecyclerView, along with download and delete controls for the issue and for each
 * article. onCreate builds the presenter and a CompositeDisposable, onCreateView applies the
 * theme, creates the adapter and starts two independent loads (issue info and articles), and
 * onResume/onPause register and unregister download-status events. Item taps reach the presenter
 * through iLatestIssueItemInteractionListener, and each request passes one of the SingleObserver
 * fields, whose callbacks update the adapter, show snackbars and send analytics. The adapter holds
 * the shared UI state (article list and IssueInfo) that most callbacks read back. When a download
 * needs login, a dialog launches LoginActivity and onActivityResult repeats the access check for
 * the article or the whole issue.
 */
package com.valronor.stmj.jat.newsstand.yajkd.latestissue.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalFragment;
import com.valronor.stmj.jat.newsstand.yajkd.latestissue.adapter.LatestIssuePreviewRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.latestissue.callback.ILatestIssueItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.latestissue.model.LatestIssueArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.latestissue.model.LatestIssuePreviewModel;
import com.valronor.stmj.jat.newsstand.yajkd.latestissue.presenter.LatestIssuePreviewPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment which displays article titles of the latest issue in journal.
 * <p>
 * Use the {@link LatestIssuePreviewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LatestIssuePreviewFragment extends JournalBaseFragment {

    /**
     * Bundle key used by newInstance to store the preview model and by onCreate to read it back,
     * so both sides must use this constant.
     */
    private static final String ARG_PARAM_LATEST_ISSUE_PREVIEW_MODEL = "arg_param_latest_issue_preview_model";

    CardView mCvHeader;
    TextView mTvHeaderTotalArticlesCount;
    TextView mTvViewAll;
    RecyclerView mRvLatestIssue;
    CoordinatorLayout mClContentView;
    RelativeLayout mRlEmptyView;
    ImageView mIvEmptyView;
    TextView mTvEmptyView;
    ProgressBar mPbLatestIssueView;
    LinearLayout mLlContentView;
    /**
     * Holds every Rx subscription made by the observers and loaders below; it is created in
     * onCreate and disposed in onDestroy, and RxJava disposes anything added to it after disposal
     * straight away.
     */
    private io.reactivex.disposables.CompositeDisposable mCompositeDisposable;
    /**
     * Holds both the article rows and the issue's IssueInfo; most callbacks read this state back
     * through getIssueInfo and getArticlesList instead of keeping their own copies.
     */
    private LatestIssuePreviewRecyclerAdapter mLatestIssuePreviewRecyclerAdapter;
    /**
     * Single-column grid, built in initAdapter and rebuilt on each configuration change.
     */
    private GridLayoutManager mGridLayoutManager;
    /**
     * Created in onCreate and set to null in onDestroy; getIssueNo and getIssueVol check for null
     * because they can be called outside that window.
     */
    private LatestIssuePreviewPresenter mLatestIssuePreviewPresenter;
    /**
     * Observer to handle RxJava response with the latest issue's articles list.
     * <p>
     * It is used to display the articles or an empty view if none are available.
     */
    private SingleObserver<List<ArticleInfo>> mArticlesListObserver = new SingleObserver<List<ArticleInfo>>() {
        @Override
        public void onSubscribe(Disposable d) {
            // Registering the subscription lets onDestroy cancel a load that is still pending.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<ArticleInfo> articleInfoList) {
            // An empty result goes to the same error view as a failure, with a message that names
            // the latest issue tab.
            if (articleInfoList.isEmpty()) {
                onDataError(getString(R.string.text_no_articles_available, getString(R.string.text_tab_latest_issue)));
                return;
            }

            onDataAvailable(articleInfoList);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticlesListObserver in "
                    + getClass().getSimpleName() + " : " + e.getMessage(), e);
            // ErrorHelper turns the throwable into a display message, but onDataError still shows
            // the offline text instead when there is no network.
            onDataError(ErrorHelper.getApiErrorMessage(getActivity(), e));
        }
    };
    /**
     * Observer to handle RxJava calls for downloading single article.
     * <p>
     * It is used to display and update download status of article.
     */
    private io.reactivex.SingleObserver<ArticleInfo> mArticleDownloadObserver = new io.reactivex.SingleObserver<ArticleInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleInfo articleInfo) {
            // Without an id the event cannot be matched to a row, so it is dropped and the issue
            // header is not refreshed either.
            if (StringUtils.isBlank(articleInfo.getArticleInfoId())) {
                return;
            }

            // Updates only the matching row; the following handleIssueDownloadView reloads the
            // issue header, so issue-level state follows each article change.
            mLatestIssuePreviewRecyclerAdapter.updateArticleDownloadStatus(articleInfo.getArticleInfoId(),
                    articleInfo.getDownloadStatus());

            handleIssueDownloadView();
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only logged, so the row keeps whatever status it showed before.
            Log.e(TocFragment.class.getSimpleName(), "Rx error on ArticleDownloadObserver.", e);
        }
    };
    /**
     * Observer to handle RxJava response for UI update after removing article from DB.
     * <p>
     * It is used to update UI for article delete.
     */
    private io.reactivex.SingleObserver<LatestIssueArticleDeleteModel> mArticleDeleteObserver = new io.reactivex.SingleObserver<LatestIssueArticleDeleteModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(LatestIssueArticleDeleteModel latestIssueArticleDeleteModel) {
            // Result values other than 1 and 2 match no case and leave the UI unchanged.
            switch (latestIssueArticleDeleteModel.getResult()) {
                case 1:
                    // Resets the row to status 0 at the position recorded when deletion was
                    // requested, so that position must still point at the same article.
                    mLatestIssuePreviewRecyclerAdapter.updateArticleDownloadStatus(
                            latestIssueArticleDeleteModel.getArticleInfo(),
                            0,
                            latestIssueArticleDeleteModel.getArticlePosition());

                    handleIssueDownloadView();

                    // Lets a JournalFragment parent refresh its other screens so they reflect the
                    // deletion.
                    updateChildFragments();

                    UIUtils.showSnackBar(getActivity(), mLlContentView,
                            getString(R.string.message_article_delete_success),
                            -1,
                            mLatestIssuePreviewPresenter.getThemeModel().getColorPrimary());

                    // Analytics are sent only for the result-1 branch, after the UI has been
                    // updated.
                    mLatestIssuePreviewPresenter.sendAnalyticsForArticleDelete(getContext(), latestIssueArticleDeleteModel.getArticleInfo());
                    break;
                case 2:
                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_wrong_on_content_deletion),
                            -1,
                            mLatestIssuePreviewPresenter.getThemeModel().getColorPrimary());
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticleDeleteObserver in "
                    + getClass().getSimpleName() + " : " + e.getMessage(), e);
            // This failure snackbar is called without the theme colour argument that the success
            // branches pass.
            UIUtils.showSnackBar(getActivity(), mLlContentView,
                    getString(R.string.text_error_article_deletion), -1);
        }
    };
    /**
     * Observer to handle RxJava response for UI update for successful deletion of issue.
     * <p>
     * It is used to update UI for issue delete.
     */
    private io.reactivex.SingleObserver<IssueDeleteModel> mIssueDeleteObserver = new io.reactivex.SingleObserver<IssueDeleteModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(IssueDeleteModel issueDeleteModel) {
            // Same result handling as the article delete observer, but it applies to every article
            // in the issue.
            switch (issueDeleteModel.getResult()) {
                case 1:
                    // Every row is reset to status 0 in one call, because the whole issue was
                    // deleted.
                    mLatestIssuePreviewRecyclerAdapter.updateAllArticleDownloadStatus(
                            0);

                    handleIssueDownloadView();

                    updateChildFragments();

                    UIUtils.showSnackBar(getActivity(), mLlContentView,
                            getString(R.string.text_message_all_article_delete_success),
                            -1,
                            mLatestIssuePreviewPresenter.getThemeModel().getColorPrimary());

                    // Speaks a confirmation for accessibility users in addition to the visual
                    // snackbar.
                    AppUtils.textToSpeech(getContext(), getContext().getString(R.string.accessibility_issue_deleted));

                    mLatestIssuePreviewPresenter.sendAnalyticsForIssueDelete(getContext());
                    break;
                case 2:
                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_wrong_on_content_deletion),
                            -1,
                            mLatestIssuePreviewPresenter.getThemeModel().getColorPrimary());
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticleDeleteObserver in "
                    + getClass().getSimpleName() + " : " + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), mLlContentView,
                    getString(R.string.text_error_article_deletion), -1);
        }
    };
    /**
     * Callback for handling button click interactions in RecyclerView Item.
     */
    private ILatestIssueItemInteractionListener iLatestIssueItemInteractionListener = new ILatestIssueItemInteractionListener() {
        @Override
        public void onArticleSelected(int adapterPosition, View view, ArticleInfo articleInfo) {
            // Opening an article needs the inherited mListener; without it the tap does nothing.
            if (mListener != null) {
                // Loads the PII list of all the issue's articles from the database so the detail
                // screen gets the full set; if the list is empty, nothing opens.
                mCompositeDisposable.add(mLatestIssuePreviewPresenter.getIssueAllArticlesPiiList()
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(piiListFromDb -> {
                            if (piiListFromDb.isEmpty()) {
                                return;
                            }

                            mListener.onOpenArticleDetail(view,
                                    1,
                                    mLatestIssuePreviewPresenter.getLatestIssuePreviewModel().getIssueDisplayDate(),
                                    articleInfo, piiListFromDb);
                        }, e -> Log.e(TocFragment.class.getSimpleName(), "Rx Error on onArticleSelected", e)));
            }
        }

        @Override
        public void onArticleDeleteRequested(ArticleInfo articleInfo, int adapterPosition) {
            // An article with notes or a bookmark is refused before the presenter is called, and
            // the user sees why in a snackbar.
            if (articleInfo.getNotesCount() > 0 || articleInfo.isArticleBookmarked()) {
                UIUtils.showSnackBar(getActivity(), mLlContentView,
                        getString(R.string.issue_delete_on_bookmarked_noted_articles_pending),
                        -1,
                        mLatestIssuePreviewPresenter.getThemeModel().getColorPrimary());
                return;
            }

            // The adapter position goes through the presenter so that mArticleDeleteObserver can
            // update the same row afterwards.
            mLatestIssuePreviewPresenter.handleArticleDeleteOperation(articleInfo,
                    mArticleDeleteObserver, adapterPosition);
        }

        @Override
        public void onIssueCancelButtonClick(View view) {
            mLatestIssuePreviewPresenter.cancelIssueDownload();
        }

        @Override
        public void onIssueDeleteButtonClick(View view) {
            // Issue deletion is refused when the downloaded count equals bookmarks plus notes. For
            // example, 5 downloaded with 3 bookmarks and 2 notes gives 5 == 5 and is refused,
            // while 6 downloaded proceeds. Only exact equality blocks it.
            if (mLatestIssuePreviewRecyclerAdapter.getIssueInfo().getTotalDownloadArticle() ==
                    mLatestIssuePreviewRecyclerAdapter.getIssueInfo().getBookmarkCount() +
                            mLatestIssuePreviewRecyclerAdapter.getIssueInfo().getTotalNotes()) {
                UIUtils.showSnackBar(getActivity(), mLlContentView,
                        getString(R.string.issue_delete_on_bookmarked_noted_articles_pending),
                        -1,
                        mLatestIssuePreviewPresenter.getThemeModel().getColorPrimary());
                return;
            }

            mLatestIssuePreviewPresenter.handleIssueDeleteOperation(mIssueDeleteObserver);
        }

        @Override
        public void onIssueDownloadButtonClick(View view) {
            // The access-check result arrives in mIssueAccessControlObserver, which decides
            // whether to start the download, ask for login or only refresh the status.
            mLatestIssuePreviewPresenter.handleIssueDownloadOperation(mLlContentView, mIssueAccessControlObserver);
        }

        @Override
        public void onViewAllFooterItemClick(View view) {
            onViewAllClick(view);
        }

        @Override
        public void onIssueNotesButtonClick(View view, IssueInfo issueInfo) {
            if (mListener != null) {
                // The transition name is set on the tapped view before handing it to the listener,
                // so the table-of-contents screen can run a shared-element transition from it.
                ViewCompat.setTransitionName(view, getString(R.string.transition_string_issue_toc));
                // Notes, bookmark and view-all taps open the same table of contents and differ
                // only in the two boolean flags: (false, true) here, (true, false) for bookmarks,
                // (false, false) for view all.
                mListener.onOpenTocFragment(view, issueInfo, false, true);
            }
        }

        @Override
        public void onIssueBookmarkButtonClick(View view, IssueInfo issueInfo) {
            if (mListener != null) {
                ViewCompat.setTransitionName(view, getString(R.string.transition_string_issue_toc));
                mListener.onOpenTocFragment(view, issueInfo, true, false);
            }
        }

        @Override
        public void onArticleDownloadRequested(ArticleInfo articleInfo) {
            // The access-check result arrives in mArticleAccessControlObserver with the issue PII
            // and article id carried in AccessParameters.
            mLatestIssuePreviewPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, articleInfo.getIssuePII(),
                    articleInfo.getArticleInfoId(), mArticleAccessControlObserver);
        }

        @Override
        public void onIssueCoverImageClick(View view, IssueInfo issueInfo) {
            // Cover taps are ignored without a listener, because the presenter needs it to open
            // the image.
            if (mListener == null) {
                return;
            }

            ViewCompat.setTransitionName(view, getString(R.string.transition_string_zoomable_image));

            mLatestIssuePreviewPresenter.onIssueCoverImageClick(view, mListener, issueInfo);
        }
    };
    /**
     * Only the existing-member button is handled here; other button ids fall through with no
     * action.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (dialog, buttonId) -> {
        switch (buttonId) {
            case R.id.d_iao_button_existing_member:
                Intent loginIntent = new Intent(getActivity(),
                        LoginActivity.class);

                // The journal ISSN from the dialog's access parameters is passed to the login
                // screen in a LoginNavigationModel.
                loginIntent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL),
                        new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
                // The request code comes from resources, and onActivityResult compares against the
                // same resource to recognise the login result.
                startActivityForResult(loginIntent, getResources().getInteger(R.integer.REQUEST_LOGIN));
                break;
        }
    };
    /**
     * Observer to handle RxJava calls for article download from button click.
     *
     * <p>
     * It is used to start downloading process if application has access to article.
     */
    private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters parameters) {
            // If the article is already downloading, queued or downloaded, the adapter only shows
            // that status. Any other status goes through the network check, then the login check,
            // then starts a download.
            switch (parameters.articleDownloadStatus) {
                case DownloadConstants.DOWNLOADING:
                case DownloadConstants.DOWNLOAD_QUEUE:
                case DownloadConstants.DOWNLOADED:
                    // The issue's download details are updated before the row, so the header and
                    // the row show the same status.
                    mLatestIssuePreviewRecyclerAdapter.updateIssueInfoWithDownloadDetails(
                            parameters.articleDownloadStatus);

                    mLatestIssuePreviewRecyclerAdapter.updateArticleDownloadStatus(parameters.articleInfoId,
                            parameters.articleDownloadStatus);
                    break;
                default:
                    // When offline, a snackbar is shown and the row status is left as it was.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mRvLatestIssue,
                                R.string.error_check_your_connection,
                                -1);
                        return;
                    }

                    // Shows the login dialog; the final false here, against true in the issue
                    // observer, is the only difference between the two calls.
                    if (parameters.isLoginNeeded) {
                        mLatestIssuePreviewPresenter.displayLoginDialog(getActivity(),
                                mRvLatestIssue, parameters, onDialogButtonClickListener, false);
                        return;
                    }

                    // The status is set to 42 on the parameters and the adapter before
                    // downloadArticle runs, so the row changes at once instead of waiting for
                    // download events from mArticleDownloadObserver.
                    parameters.articleDownloadStatus = 42;

                    mLatestIssuePreviewRecyclerAdapter.updateArticleDownloadStatus(parameters.articleInfoId,
                            parameters.articleDownloadStatus);

                    mLatestIssuePreviewRecyclerAdapter.updateIssueInfoWithDownloadDetails(
                            parameters.articleDownloadStatus);

                    mLatestIssuePreviewPresenter.downloadArticle(parameters.issuePii, parameters.articleInfoId);
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }
    };
    /**
     * Observer to handle RxJava calls for download issue from button click.
     *
     * <p>
     * It is used to start downloading process if application has access to issue.
     */
    private SingleObserver<AccessParameters> mIssueAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters parameters) {
            // The same three statuses as in the article observer only refresh the UI: the header
            // is reloaded, and the rows in the presenter's download list get the article status
            // carried in parameters.
            switch (parameters.issueDownloadStatus) {
                case DownloadConstants.DOWNLOADING:
                case DownloadConstants.DOWNLOAD_QUEUE:
                case DownloadConstants.DOWNLOADED:
                    // Update issue download status in RecyclerView Item.
                    handleIssueDownloadView();

                    // Update article download status in RecyclerView Items.
                    mLatestIssuePreviewRecyclerAdapter.updateArticleDownloadStatusBasedOnList(
                            mLatestIssuePreviewPresenter.getDownloadArticlesList(
                                    mLatestIssuePreviewRecyclerAdapter.getArticlesList()
                            ), parameters.articleDownloadStatus
                    );
                    break;
                default:

                    // When offline, a snackbar is shown and nothing starts.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mRvLatestIssue,
                                R.string.error_check_your_connection,
                                -1);
                        return;
                    }

                    if (parameters.isLoginNeeded) {
                        mLatestIssuePreviewPresenter.displayLoginDialog(getActivity(),
                                mRvLatestIssue, parameters, onDialogButtonClickListener, true);
                        return;
                    }

                    // From here the order is: start the download, set the click flag, write 42
                    // into the adapter's IssueInfo, refresh the header, then set the listed rows
                    // to 42.
                    parameters.issueDownloadStatus = 42;

                    mLatestIssuePreviewPresenter.downloadIssue(mLlContentView);

                    // handleIssueDownloadView later reads this flag and passes it to the adapter
                    // with each header refresh.
                    mLatestIssuePreviewPresenter.setIssueDownloadClick(true);

                    // Update issue download status in RecyclerView Item.
                    mLatestIssuePreviewRecyclerAdapter.getIssueInfo().setDownloadStatus(
                            42
                    );

                    mLatestIssuePreviewRecyclerAdapter.updateIssueInfoWithDownloadDetails(
                            mLatestIssuePreviewRecyclerAdapter.getIssueInfo(),
                            true
                    );

                    // Update article download status in RecyclerView Items.
                    mLatestIssuePreviewRecyclerAdapter.updateArticleDownloadStatusBasedOnList(
                            mLatestIssuePreviewPresenter.getDownloadArticlesList(
                                    mLatestIssuePreviewRecyclerAdapter.getArticlesList()
                            ), 42
                    );

                    // Analytics for the issue download are sent only after the UI has been
                    // updated.
                    mLatestIssuePreviewPresenter.sendAnalyticsForIssueDownload(getContext(), parameters.issuePii);
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }
    };

    /**
     * Arguments must go through newInstance, because they are passed in a Bundle that survives
     * when the fragment is recreated.
     */
    public LatestIssuePreviewFragment() {
        // Required empty public constructor
    }

    /**
     * Loads the issue's total article count and its AIP set, then fills the header. For example,
     * 10 displayed articles out of 37 in total shows 10 in the header count and 37 on the view-all
     * label, because the header uses articlesList.size() and the label uses the database total.
     */
    private void getAndSetIssueArticlesCountFromDb(List<ArticleInfo> articlesList) {
        mCompositeDisposable.add(mLatestIssuePreviewPresenter.getTotalIssueArticleWithAipListCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articleAipIssueCountBean -> {
                    mTvHeaderTotalArticlesCount.setText(getString(R.string.text_header_total_articles_count, articlesList.size()));
                    mTvViewAll.setText(getString(R.string.text_header_total_article_count_with_section_name,
                            getString(R.string.text_view_all),
                            articleAipIssueCountBean.getTotalArticleCount()));

                    // The adapter also receives the database total, not just the number of rows it
                    // holds.
                    mLatestIssuePreviewRecyclerAdapter.setTotalIssueArticles(articleAipIssueCountBean.getTotalArticleCount());

                    // All of the code below runs only when mListener is set, including putting the
                    // articles into the adapter and hiding the progress view.
                    if (mListener != null) {
                        if (articleAipIssueCountBean.getAipArticleSet() != null
                                && !articleAipIssueCountBean.getAipArticleSet().isEmpty()) {
                            // The nested reload needs the IssueInfo set by loadIssueData, which
                            // runs independently; if that has not arrived yet, the notes and
                            // bookmark refresh is skipped.
                            if (getActivity() != null && mLatestIssuePreviewRecyclerAdapter != null &&
                                    mLatestIssuePreviewRecyclerAdapter.getIssueInfo() != null) {
                                mCompositeDisposable.add(mLatestIssuePreviewPresenter.getIssueInfoForNotesAndBookmark(getActivity(),
                                        mLatestIssuePreviewRecyclerAdapter.getIssueInfo()).subscribe(issueInfo1 -> {
                                            // Replaces the adapter's IssueInfo with one that
                                            // carries notes and bookmark counts, which
                                            // onIssueDeleteButtonClick later compares.
                                            mLatestIssuePreviewRecyclerAdapter.updateIssueInfo(issueInfo1);
                                            mListener.refreshAipList(articleAipIssueCountBean.getAipArticleSet());
                                        }, e -> {
                                            Log.e(LatestIssuePreviewFragment.class.getSimpleName(),
                                                    "Rx error on retrieving bookmark and notes count, " + e.getMessage(), e);
                                        }));
                                // refreshAipList is called here right away and again in the
                                // success callback above when the IssueInfo reload completes.
                                mListener.refreshAipList(articleAipIssueCountBean.getAipArticleSet());
                            }
                        }

                        // Rows appear only at this point, after the counts are loaded, followed by
                        // hiding the progress view and replaying the entry animation.
                        mLatestIssuePreviewRecyclerAdapter.swapAdapter(articlesList);

                        UIUtils.showProgress(false, getActivity(), mLlContentView,
                                mRlEmptyView, mPbLatestIssueView);

                        UIUtils.setRecyclerViewItemAnimation(mRvLatestIssue, R.anim.layout_animation_from_bottom);
                    }
                }));
    }

    /**
     * Method to get updated issueInfo and update RecyclerView Items.
     */
    private void handleIssueDownloadView() {
        // The adapter's IssueInfo is null until loadIssueData succeeds, so calls made before then
        // do nothing.
        IssueInfo localIssueInfo = mLatestIssuePreviewRecyclerAdapter.getIssueInfo();

        if (localIssueInfo == null) {
            return;
        }

        // The success lambda passes localIssueInfo, the object read before the call, to the
        // adapter, not the emitted issueInfo value.
        mCompositeDisposable.add(mLatestIssuePreviewPresenter.getUpdatedIssueInfo(localIssueInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(issueInfo -> {
                    // The adapter is checked again because the result arrives asynchronously.
                    if (mLatestIssuePreviewRecyclerAdapter == null) {
                        return;
                    }

                    mLatestIssuePreviewRecyclerAdapter.updateIssueInfoWithDownloadDetails(
                            localIssueInfo, mLatestIssuePreviewPresenter.isIssueDownloadClick()
                    );
                }, e -> Log.e(LatestIssuePreviewFragment.class.getName(), "RxError on getUpdatedIssueInfo in " + LatestIssuePreviewFragment.class.getSimpleName() + " : " + e.getMessage(), e)));
    }

    /**
     * Method to initialize Adapter for RecyclerView.
     */
    private void initAdapter() {
        // A single column, the same layout that onConfigurationChanged restores.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvLatestIssue.setLayoutManager(mGridLayoutManager);
        // Not a fixed size, because rows are added and replaced after layout.
        mRvLatestIssue.setHasFixedSize(false);

        UIUtils.setRecyclerViewItemAnimation(mRvLatestIssue, R.anim.layout_animation_from_bottom);


        // The adapter starts with an empty list, which swapAdapter fills later. It needs the
        // presenter's theme, so it must run after onCreate has created the presenter.
        mLatestIssuePreviewRecyclerAdapter = new LatestIssuePreviewRecyclerAdapter(new
                ArrayList<>(), iLatestIssueItemInteractionListener,
                mLatestIssuePreviewPresenter.getThemeModel());

        mRvLatestIssue.setAdapter(mLatestIssuePreviewRecyclerAdapter);
    }

    /**
     * Method to load latest issue and its article information from db.
     */
    private void loadData() {
        // The progress view is shown before the two loads start; showProgress(false) or showError
        // later replaces it.
        UIUtils.showProgress(true, getContext(),
                mLlContentView, mRlEmptyView, mPbLatestIssueView);

        // The issue info load and the article load below run at the same time and can finish in
        // either order, which is why the adapter's IssueInfo is checked for null wherever it is
        // read.
        loadIssueData();

        // The article results are delivered to mArticlesListObserver.
        mLatestIssuePreviewPresenter
                .getIssueArticlesForJournal(mArticlesListObserver, "10");
    }

    private void loadIssueData() {
        mCompositeDisposable.add(mLatestIssuePreviewPresenter
                .getLatestIssueInfoFromDb()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(issueInfo -> {
                    // Issue number and volume are kept on the presenter so getIssueNo and
                    // getIssueVol can return them.
                    mLatestIssuePreviewPresenter.setIssueNo(issueInfo.getIssueNo());
                    mLatestIssuePreviewPresenter.setIssueVol(issueInfo.getVol());
                    mLatestIssuePreviewRecyclerAdapter.setIssueInfo(issueInfo);
                }, e -> {
                    Log.e(LatestIssuePreviewFragment.class.getName(), "RxError on loadIssueData in "
                            + LatestIssuePreviewFragment.class.getSimpleName() + " : " + e.getMessage(), e);
                    // If the issue info cannot be loaded, the whole screen shows the error view,
                    // even if the article load succeeds.
                    onDataError(getString(R.string.text_no_issue_data_available));
                }));
    }

    /**
     * Stores the model in the Bundle; onCreate passes it to the presenter only if it is not null.
     */
    public static LatestIssuePreviewFragment newInstance(LatestIssuePreviewModel latestIssuePreviewModel) {
        LatestIssuePreviewFragment fragment = new LatestIssuePreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_LATEST_ISSUE_PREVIEW_MODEL, latestIssuePreviewModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Method to handle data available from RxJava call.
     */
    private void onDataAvailable(List<ArticleInfo> articleInfoList) {
        // Abstract downloads start before the count query, so they run whether or not the list is
        // later shown.
        mLatestIssuePreviewPresenter.startDownloadArticlesAbstract();

        getAndSetIssueArticlesCountFromDb(articleInfoList);
    }

    /**
     * Method to handle error from RxJava call.
     */
    private void onDataError(String errorMessage) {
        // Hides the header and view-all label and shows the empty view. The offline message and
        // icon take priority over errorMessage whenever there is no network.
        mCvHeader.setVisibility(View.GONE);
        mTvViewAll.setVisibility(View.GONE);

        mRlEmptyView.setVisibility(View.VISIBLE);
        if (!AppUtils.checkNetwork(getActivity().getApplicationContext())) {
            mTvEmptyView.setText(getString(R.string.error_check_your_connection));
            mIvEmptyView.setImageResource(R.drawable.ic_offline_72dp);
        } else {
            mTvEmptyView.setText(errorMessage);
            mIvEmptyView.setImageResource(R.drawable.ic_latest_issue_72dp);
        }

        // The drawable is mutated before tinting so that other users of the same resource keep
        // their colour; the tint is applied again here because the image resource was just
        // replaced.
        androidx.core.graphics.drawable.DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        UIUtils.showError(true, getActivity(), mLlContentView,
                mRlEmptyView, mPbLatestIssueView);
    }

    /**
     * Method to update UI according to journals theme from db.
     */
    private void setupViewsBasedOnJournalTheme() {
        // Theme colours are strings, and Color.parseColor throws IllegalArgumentException for text
        // it cannot parse.
        ThemeModel localThemeModel = mLatestIssuePreviewPresenter.getThemeModel();

        // MULTIPLY tints the spinner with the accent colour.
        mPbLatestIssueView.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(localThemeModel.getColorAccent()),
                        android.graphics.PorterDuff.Mode.MULTIPLY);

        mCvHeader.setBackgroundColor(Color.parseColor(localThemeModel.getColorPrimary()));
        // Gives the empty-view icon the generic text colour from the start, matching what
        // onDataError applies later.
        androidx.core.graphics.drawable.DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorGenericText));
    }

    /**
     * Does nothing unless the parent is a JournalFragment, which is then asked to refresh its
     * screens after a deletion.
     */
    private void updateChildFragments() {
        if (getParentFragment() == null) {
            return;
        }

        if (getParentFragment() instanceof JournalFragment) {
            ((JournalFragment) getParentFragment()).updateJournalScreenFragments();
        }
    }

    /**
     * Used as the error consumer in updateLatestIssueScreen; the throws clause matches RxJava's
     * Consumer signature, but the method only logs.
     */
    public void logUpdateLatestIssueScreenError(Throwable throwable) throws Exception {
        Log.e(LatestIssuePreviewFragment.class.getName(), "RxError on updateLatestIssueScreen in "
                + LatestIssuePreviewFragment.class.getSimpleName() + " : " + throwable.getMessage(), throwable);
    }

    /**
     * Returns an empty string before onCreate or after onDestroy, when there is no presenter.
     */
    public String getIssueNo() {
        if (mLatestIssuePreviewPresenter == null) {
            return "";
        }

        return mLatestIssuePreviewPresenter.getIssueNo();
    }

    public String getIssueVol() {
        if (mLatestIssuePreviewPresenter == null) {
            return "";
        }

        return mLatestIssuePreviewPresenter.getIssueVol();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login with this fragment's request code retries a download; isAdded
        // stops the retry if the fragment has been detached in the meantime.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN)
                && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
            if (!isAdded()) {
                return;
            }

            // A blank selected article PII means the pending request was for the whole issue;
            // otherwise that one article's access check is repeated.
            if (StringUtils.isBlank(
                    mLatestIssuePreviewPresenter.getSelectedArticlePiiForDownload())) {
                mLatestIssuePreviewPresenter.requestIssueDownloadWithAccessCheck(mLlContentView,
                        mIssueAccessControlObserver);
                return;
            }

            mLatestIssuePreviewPresenter.requestArticleDownloadWithAccessCheck(mLlContentView,
                    mLatestIssuePreviewPresenter.getLatestIssuePreviewModel().getIssuePii(),
                    mLatestIssuePreviewPresenter.getSelectedArticlePiiForDownload(), mArticleAccessControlObserver);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Replaces the layout manager and then refreshes rows and header from the database for the
        // new configuration.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvLatestIssue.setLayoutManager(mGridLayoutManager);

        updateLatestIssueScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onCreateView starts any subscription that adds to it.
        mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        mLatestIssuePreviewPresenter = new LatestIssuePreviewPresenter(getActivity());

        if (getArguments() != null) {
            LatestIssuePreviewModel localLatestIssuePreviewModel =
                    getArguments().getParcelable(ARG_PARAM_LATEST_ISSUE_PREVIEW_MODEL);
            if (localLatestIssuePreviewModel != null) {
                mLatestIssuePreviewPresenter.setLatestIssuePreviewModel(localLatestIssuePreviewModel);
            }
        }

        // The true flag here is paired with false in onDestroy.
        mLatestIssuePreviewPresenter.sendAnalyticsForLatestIssuePreview(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_latest_issue_preview, container, false);
        // Binding runs before theming, adapter setup and loading, because all three use the view
        // fields.
        ButterKnife.bind(this, rootView);

        setupViewsBasedOnJournalTheme();

        initAdapter();

        // Loading comes last because its callbacks write into the adapter created just above.
        loadData();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mLatestIssuePreviewPresenter.sendAnalyticsForLatestIssuePreview(false);

        // Cancels every pending load and observer subscription added to the composite.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }

        // After this point, getIssueNo and getIssueVol return empty strings.
        mLatestIssuePreviewPresenter = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with onResume, so download-status events reach mArticleDownloadObserver only
        // while the fragment is resumed.
        mLatestIssuePreviewPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        mLatestIssuePreviewPresenter.registerDownloadActionChangeListener(mArticleDownloadObserver);
    }

    /**
     * Also called by the footer item's callback; it opens the table of contents with the adapter's
     * current IssueInfo and both flags false.
     */
    public void onViewAllClick(View view) {
        if (mListener == null) {
            return;
        }

        ViewCompat.setTransitionName(view, getString(R.string.transition_string_issue_toc));

        mListener.onOpenTocFragment(view, mLatestIssuePreviewRecyclerAdapter.getIssueInfo(),
                false, false);
    }

    /**
     * Method to get updated data from db according to previous data(non-updated)
     * and update recyclerview item.
     */
    public void updateLatestIssueScreen() {
        // There is nothing to refresh until the articles have been loaded into the adapter.
        if (mLatestIssuePreviewRecyclerAdapter == null
                || mLatestIssuePreviewRecyclerAdapter.getArticlesList().isEmpty()) {
            return;
        }

        // The header is refreshed first, separately from the row refresh below.
        handleIssueDownloadView();

        // The presenter checks the current rows against the database and returns a map of article
        // data; an empty map leaves the rows unchanged.
        mCompositeDisposable.add(
                mLatestIssuePreviewPresenter
                        .updateLatestIssueScreen(mLatestIssuePreviewRecyclerAdapter.getArticlesList())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(articleInfoMap -> {
                            if (mLatestIssuePreviewRecyclerAdapter == null
                                    || articleInfoMap.isEmpty()) {
                                return;
                            }

                            mLatestIssuePreviewRecyclerAdapter.updateArticleInfo(articleInfoMap);
                        }, this::logUpdateLatestIssueScreenError)
        );
    }
}
