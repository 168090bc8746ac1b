/*
 * Shows one journal issue's table of contents: a header with the cover, OA labels and badges,
 * bookmark and notes filter cards, issue download controls, and an expandable article list.
 * onCreate builds a TocPresenter from the parcelled TocTransferModel. onCreateView binds the
 * views, applies the journal theme, creates the adapter and asks the presenter to load the issue;
 * that result flows through mIssueInfoSingleObserver into the article load and then into
 * mArticleListObserver, which fills the list. Downloads, deletions, cancels and access checks each
 * report back through their own SingleObserver field, and each of those fields registers its
 * Disposable in the CompositeDisposable that onAttach creates and onDetach disposes. Returning
 * from login or article details, being shown again, or a configuration change rebuilds the state
 * from the database through refreshContent and processIssueAndArticleOnReturn.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.ArticleBean;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.adapter.ArticleExpandableRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.issue.adapter.BaseExpandableAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.callback.TocArticleItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model.ArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model.ArticleDownloadedMapModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model.TocTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.presenter.TocPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.CircleProgressBar;
import com.valronor.stmj.jat.newsstand.yajkd.view.anim.ResizeAnimation;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment that keeps only view wiring here and sends data loading, counting, filtering,
 * downloading and analytics to mPresenter. Most callbacks reach the views through getActivity() or
 * getContext(), so they assume the fragment is still attached when they run.
 */
public class TocFragment extends GenericBaseFragment {

    /**
     * Bundle key under which newInstance stores the TocTransferModel and onCreate reads it back.
     */
    private static final String ARG_PARAM_TOC_TRANSFER = "arg_param_toc_transfer";
    @BindView(R.id.iv_issue_cover_img)
    ImageView     mIvIssueCover;
    @BindView(R.id.tv_toc_oa)
    TextView      mTvIssueOaLabel;
    @BindView(R.id.tv_toc_oa_since)
    TextView      mTvIssueOaSince;
    @BindView(R.id.tv_toc_oa_funded_by)
    TextView      mTvIssueFundedBy;
    @BindView(R.id.tv_toc_issue_type)
    TextView      mTvIssueType;
    @BindView(R.id.tv_toc_issue_details)
    TextView      mTvIssueDetail;
    @BindView(R.id.tv_toc_issue_description)
    TextView      mTvIssueDesc;
    @BindView(R.id.tv_toc_issue_released_date)
    TextView      mTvIssueDate;
    @BindView(R.id.iv_new_issue_badge)
    ImageView     mIvNewIssueBadge;
    @BindView(R.id.iv_issue_free_badge)
    ImageView     mIvFreeBadge;
    @BindView(R.id.card_bookmark)
    CardView      mBookmarkCard;
    @BindView(R.id.tv_filter_text)
    TextView      mTvBookmark;
    @BindView(R.id.card_note)
    CardView      mNotesCard;
    @BindView(R.id.tv_notes)
    TextView      mTvNotes;
    /**
     * The header view, its empty-state container and this progress block are always passed
     * together to UIUtils.showProgress or showError, which switch between loading, content and
     * error for the header area.
     */
    @BindView(R.id.rlTocIssueHeaderProgress)
    View          mIssueHeaderViewProgress;
    @BindView(R.id.pb_issue_header_progress)
    ProgressBar   mProgressBarIssueHeader;
    @BindView(R.id.pb_articles_progress)
    ProgressBar   mProgressBarArticles;
    /**
     * Circular indicator of issue download progress; its value is the percentage of articles
     * already downloaded, computed in handleIssueDownloadButtonBasedOnDownloadStatus.
     */
    @BindView(R.id.pb_issue_downloading)
    CircleProgressBar pbIssueDownloading;
    @BindView(R.id.rl_issue_details)
    View          mIssueHeaderView;
    @BindView(R.id.rl_no_issue_information_container)
    View          mIssueDetailsEmpty;
    @BindView(R.id.rl_toc_progress_bar)
    View          rlProgressBar;
    @BindView(R.id.tv_no_issue_info_available)
    TextView      tvNoIssueInformationView;
    @BindView(R.id.iv_no_issue_information_icon)
    ImageView     ivNoIssueInformationArticles;
    @BindView(R.id.rl_no_articles_container)
    View          rlNoArticlesAvailable;
    @BindView(R.id.tv_no_articles_info_available)
    TextView      tvNoArticlesAvailable;
    @BindView(R.id.iv_no_articles_information)
    ImageView     ivNoArticlesAvailable;
    @BindView(R.id.rl_article_info_bar)
    View          rlArticleInfoBar;
    /**
     * The expand-all and collapse-all layouts act as a pair: the click handlers and
     * mExpandCollapseListener always make one visible and hide the other.
     */
    @BindView(R.id.toc_articles_expand_all)
    View mArticleExpandAllLayout;
    @BindView(R.id.article_collapse_all_container)
    View mArticleCollapseAllLayout;
    @BindView(R.id.iv_issue_bookmark_button)
    ImageView     ivIssueBookmarkButton;
    @BindView(R.id.iv_issue_notes_button)
    ImageView     ivIssueNotesButton;
    @BindView(R.id.tv_issue_download_state)
    TextView      tvArticlesDownloadDetails;
    @BindView(R.id.tv_articles_downloaded_file_size)
    TextView      tvArticlesDownloadedFileSize;
    @BindView(R.id.iv_issue_download)
    ImageView     ivDownloadIssue;
    @BindView(R.id.iv_issue_delete)
    ImageView     ivDeleteIssue;
    @BindView(R.id.cv_delete_issue)
    View          cvDeleteIssue;
    @BindView(R.id.iv_cancel_issue_download)
    ImageView     ivCancelIssueDownload;
    @BindView(R.id.rv_toc_articles)
    RecyclerView  rvTocArticles;
    @BindView(R.id.rl_toc_issue_cover_container)
    View          rlIssueImageContainer;
    @BindView(R.id.tv_total_article_count)
    TextView      tvArticleCount;
    @BindView(R.id.cv_issue_detail_container)
    CardView      cvIssueCard;
    @BindView(R.id.rl_toc_issue_details_container)
    View          cvIssueDetailContainer;

    /**
     * Kept as a field because the scroll listener queries it for the first completely visible
     * item.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Read from the fragment arguments in onCreate; it stays null when no arguments were given,
     * and onCreateView then shows the error state.
     */
    private TocTransferModel mTocTransferModel;
    /**
     * Holds the shared state for the screen: issue info, bookmark and notes counts and filter
     * flags, the theme model, and whether the pending login was for an issue or an article
     * download.
     */
    private TocPresenter mPresenter;
    private ArticleExpandableRecyclerAdapter mAdapter;
    /**
     * Set only when the issue load succeeds; mArticleListObserver reads its OA info, so articles
     * are only requested after this is assigned.
     */
    private IssueInfo mIssueInfo;
    /**
     * Created in onAttach; every observer adds its Disposable here, so one dispose in onDetach
     * cancels all outstanding work.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Reacts only to expand or collapse events triggered by expand-all or collapse-all, so
     * expanding a single row never swaps the two buttons.
     */
    private BaseExpandableAdapter.ExpandCollapseListener mExpandCollapseListener
            = new BaseExpandableAdapter.ExpandCollapseListener() {
        @Override
        public void onListItemExpanded(int position, boolean fromExpandAll) {
            if (fromExpandAll) {
                mArticleExpandAllLayout.setVisibility(View.GONE);
                mArticleCollapseAllLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onListItemCollapsed(int position, boolean fromExpandAll) {
            if (fromExpandAll) {
                mArticleCollapseAllLayout.setVisibility(View.GONE);
                mArticleExpandAllLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Receives the issue loaded in onCreateView and starts the article load.
     */
    private SingleObserver<IssueInfo> mIssueInfoSingleObserver
            = new SingleObserver<IssueInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(IssueInfo issueInfo) {

            // The issue is stored in the presenter before articles are requested, because article
            // handling and later download-view redraws read it back through
            // mPresenter.getIssueInfo().
            mIssueInfo = issueInfo;
            mPresenter.setIssueInfo(mIssueInfo);
            mPresenter.handleArticlesDataBasedOnNetworkOrDb(getActivity()
                            .getApplicationContext(), mArticleListObserver);
            setUpIssueDataInView(mIssueInfo);
            // Switches the article area to its spinner; mArticleListObserver later hides it again
            // or shows the empty state.
            UIUtils.showProgress(true, getActivity(), rvTocArticles, rlNoArticlesAvailable, rlProgressBar);
            mPresenter.sendAnalyticsForToc(getContext());
        }

        // Shows a connection snackbar only when offline, but always puts the header area into its
        // error state.
        @Override
        public void onError(Throwable oError) {
            if (!AppUtils.checkNetwork(getContext())) {
                UIUtils.showSnackBar(getActivity(), rvTocArticles,
                        getActivity().getString(R.string.error_check_your_connection),
                        Snackbar.LENGTH_LONG,
                        mPresenter.getThemeModel().getColorPrimary());
            }
            UIUtils.showError(true, getActivity().getApplicationContext(),
                    mIssueHeaderView, mIssueDetailsEmpty, mProgressBarIssueHeader);
        }
    };
    /**
     * Single target for the first article load and for every later reload, whether from bookmark
     * or notes filtering or a database refresh, so each of them passes through the same count,
     * badge and deep-link handling.
     */
    private SingleObserver<List<Object>> mArticleListObserver
            = new SingleObserver<List<Object>>() {
        @Override
        public void onSuccess(List<Object> objectList) {

            // An empty result, including a filter that matches nothing, shows the "no articles"
            // container instead of the list.
            if (objectList.size() <= 0) {
                if (!AppUtils.checkNetwork(getContext())) {
                    UIUtils.showSnackBar(getActivity(), rvTocArticles,
                            getActivity().getString(R.string.error_check_your_connection),
                            Snackbar.LENGTH_LONG,
                            mPresenter.getThemeModel().getColorPrimary());
                }
                UIUtils.showError(true, getActivity().getApplicationContext(),
                        rvTocArticles, rlNoArticlesAvailable, rlProgressBar);
            } else {
                int count = mPresenter.getTotalArticleCount();
                tvArticleCount.setText(getString(R.string.text_toc_article_count_value, count));
                // Picks which filter counters to redraw from the selection: with neither filter
                // selected both are redrawn; with only notes selected only the notes counter; with
                // only bookmarks selected only the bookmark counter; with both selected the last
                // branch redraws both.
                if (!mPresenter.isNotesSelected()) {
                    updateBookmarkCountInView();
                }
                if (!mPresenter.isBookmarkSelected()) {
                    updateNotesTotalCountInView();
                }

                if (mPresenter.isNotesSelected() && mPresenter.isBookmarkSelected()) {
                    updateNotesTotalCountInView();
                    updateBookmarkCountInView();
                }
                // The presenter's first-launch flag is set in onCreate; on the first non-empty
                // load the presenter applies any bookmark or notes state to the filter cards, and
                // the flag is then cleared so later reloads skip it and the "downloaded"
                // announcement is no longer suppressed.
                if (mPresenter.isFirstTimeLaunch()) {
                    mPresenter.updateArticleBookmarkAndNotes(
                            getActivity().getApplicationContext(),
                            mBookmarkCard, ivIssueBookmarkButton,
                            mNotesCard, ivIssueNotesButton, mTvBookmark, mTvNotes);
                    mPresenter.setFirstTImeLaunch(false);
                }

                // The issue total is updated from the presenter count, so the download-state text
                // below shows the right denominator.
                mPresenter.getIssueInfo().setTotalArticleCount(count);
                // Redraws the issue download controls right away, with no delay.
                handleIssueDownloadView(0);
                // The adapter takes the journal and issue OA identifiers alongside the rows; both
                // OA objects are read without a null check here.
                mAdapter.updateData(objectList, mIssueInfo.getJournalOaInfo().getOaIdentifier(),
                        mIssueInfo.getIssueOaInfo().getOaIdentifier());
                UIUtils.showProgress(false, getActivity().getApplicationContext(),
                        rvTocArticles, rlNoArticlesAvailable, rlProgressBar);

                // When the activity was opened from a deep link to this issue's TOC with the
                // download flag set, the issue download is started once the list exists;
                // mIssueAccessControlObserver then clears the deep-link extras so the download
                // does not repeat on the next reload.
                if (getActivity() != null && getActivity().getIntent() != null) {
                    DeepLinkInfoModel deepLinkInfoModel = getActivity().getIntent()
                            .getParcelableExtra(getContext().getString(R.string.EXTRA_DEEP_LINK_INFO));
                    if (deepLinkInfoModel != null
                            && deepLinkInfoModel.getDeepLinkScreenId() == DeepLinkScreenId.ISSUE_TOC
                            && deepLinkInfoModel.isDownload()) {
                        mPresenter.requestIssueDownloadWithAccessCheck(getContext().getApplicationContext(),
                                rvTocArticles,
                                mIssueAccessControlObserver);
                    }
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onError(Throwable e) {

            if (!AppUtils.checkNetwork(getContext())) {
                UIUtils.showSnackBar(getActivity(), rvTocArticles,
                        getActivity().getString(R.string.error_check_your_connection),
                        Snackbar.LENGTH_LONG,
                        mPresenter.getThemeModel().getColorPrimary());
            }
            UIUtils.showError(true, getActivity().getApplicationContext(), rvTocArticles,
                    rlNoArticlesAvailable, rlProgressBar);
        }
    };
    /**
     * Receives download events from the listener registered in onResume, one article at a time.
     */
    private SingleObserver<ArticleInfo> mArticleDownloadObserver = new SingleObserver<ArticleInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleInfo issueArticleModel) {
            // A null event is ignored.
            if (issueArticleModel == null) {
                return;
            }
            mAdapter.updateArticleDownloadStatus(issueArticleModel.getArticleInfoId(),
                    issueArticleModel.getDownloadStatus());
            // The header redraw is delayed by 2000 ms through delaySubscription in
            // handleIssueDownloadView.
            handleIssueDownloadView(2000);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx error on ArticleDownloadObserver.", e);
        }
    };

    /**
     * Result of the article delete confirmed through the presenter's dialog.
     */
    private SingleObserver<ArticleDeleteModel> mArticleDeleteObserver = new SingleObserver<ArticleDeleteModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleDeleteModel articleDeleteModel) {
            // Download status 0 is written back for the deleted article so its row shows as not
            // downloaded.
            mAdapter.updateArticleDownloadStatus(articleDeleteModel.getArticleInfo().getArticleInfoId(), 0);
            handleIssueDownloadView(0);
            mPresenter.sendAnalyticsForDeleteArticle(getContext(), articleDeleteModel.getArticleInfo());
        }

        @Override
        public void onError(Throwable e) {
            UIUtils.showSnackBar(getContext(), rvTocArticles, R.string.text_delete_article_failed,
                    Snackbar.LENGTH_SHORT);
        }
    };
    /**
     * Only the "existing member" button is handled: it opens LoginActivity for the journal ISSN
     * carried by the dialog, and the login result comes back in onActivityResult, which resumes
     * the pending download.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener
            = (customDialog, buttonId) -> {
        if (buttonId == R.id.d_iao_button_existing_member) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL),
                    new LoginNavigationModel(customDialog.getAccessParameters().journalISSN));
            startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_LOGIN));
        }
    };

    /**
     * Handles the access check for a single article download and decides whether to show progress,
     * ask for login or start the download.
     */
    private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {

            // An article that is already downloading, queued or downloaded only has its status
            // copied to the issue and its row; no new download is requested.
            switch (accessParameters.articleDownloadStatus) {
                case DownloadConstants.DOWNLOADING:
                case DownloadConstants.DOWNLOAD_QUEUE:
                case DownloadConstants.DOWNLOADED:
                    mPresenter.getIssueInfo().setDownloadStatus(accessParameters.articleDownloadStatus);
                    mAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                    return;

                // Java matches case labels by value, so every status not listed above lands here
                // whatever its position.
                default:
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), rvTocArticles, R.string.error_check_your_connection,
                                Snackbar.LENGTH_SHORT);
                        return;
                    }

                    // The request flag is set to false so that a successful login in
                    // onActivityResult resumes this article, found through
                    // getSelectedArticleInfoId, rather than the whole issue.
                    if (accessParameters.isLoginNeeded) {
                        mPresenter.setIssueDownloadRequest(false);
                        mPresenter.displayLoginDialog(
                                getActivity(),
                                rvTocArticles,
                                accessParameters, onDialogButtonClickListener);
                        return;
                    }

                    // Status 42 is written into the parameters and then pushed to both the adapter
                    // row and the issue before the download request goes out, so the UI changes
                    // before any download event arrives.
                    accessParameters.articleDownloadStatus = 42;
                    AppUtils.textToSpeech(getContext(), getString(R.string.accessibility_issue_downloading));
                    mAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                    mPresenter.getIssueInfo().setDownloadStatus(accessParameters.articleDownloadStatus);
                    // The download itself is started through the presenter; progress then arrives
                    // through mArticleDownloadObserver.
                    mPresenter.downloadArticle(getActivity().getApplicationContext(), accessParameters.articleInfoId);
                    handleIssueDownloadButtonBasedOnDownloadStatus(mPresenter.getIssueInfo());
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }
    };

    /**
     * Callbacks from article rows in the adapter, which receives this listener in
     * initArticleAdapter.
     */
    private TocArticleItemInteractionListener mTocArticleItemInteractionListener
            = new TocArticleItemInteractionListener() {
        @Override
        public void onViewArticleDetails(int position, View anchorView, ArticleInfo articleInfo) {
            // mListener belongs to the base fragment; without it there is nowhere to open the
            // article.
            if (mListener == null) {
                return;
            }
            mListener.onOpenArticleDetail(anchorView,
                    1,
                    mPresenter.getTocTransferModel().getIssueReleaseDate(),
                    articleInfo,
                    mPresenter.getArticleInfoSet());
        }

        @Override
        public void onDownloadArticle(int position, View anchorView, ArticleInfo articleInfo) {

            // The article id goes through an access check first; the outcome arrives in
            // mArticleAccessControlObserver.
            mPresenter.requestArticleDownloadWithAccessCheck(getActivity().getApplicationContext(),
                    anchorView,
                    articleInfo.getArticleInfoId(),
                    mArticleAccessControlObserver);
        }

        @Override
        public void onDeleteDownloadedArticle(int position, View anchorView, ArticleInfo articleInfo) {
            // The presenter shows the confirmation, and the actual result comes through
            // mArticleDeleteObserver; the header redraw on the next line runs straight away,
            // before the user answers.
            mPresenter.deleteArticleConfirmation(getActivity(), position, anchorView, articleInfo, mArticleDeleteObserver);
            handleIssueDownloadView(0);
        }

        @Override
        public void onArticleBookmarked(int position, boolean bookmarked) {

            // The changed row is redrawn first, then the presenter count is adjusted by one, and
            // the counter card and the filtered list are rebuilt so an active bookmark filter
            // drops or keeps the row.
            mAdapter.notifyItemChanged(position);
            if (bookmarked) {
                mPresenter.increaseBookmarkCount();
            } else {
                mPresenter.decreaseBookmarkCount();
            }
            updateBookmarkCountInView();
            mPresenter.processBookmarkFiltering(getActivity(), mArticleListObserver);
        }
    };
    /**
     * Handles the access check for a whole-issue download, started from the download button, a
     * deep link, or a reload after a deep link.
     */
    private SingleObserver<AccessParameters> mIssueAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            // When the issue is already downloading, queued or downloaded, only the deep-link
            // extras are cleared, so a deep-link request becomes a no-op.
            switch (accessParameters.issueDownloadStatus) {
                case DownloadConstants.DOWNLOADING:
                case DownloadConstants.DOWNLOAD_QUEUE:
                case DownloadConstants.DOWNLOADED:
                    // Clearing here stops mArticleListObserver from requesting the download again
                    // on the next list load.
                    AppUtils.clearDeepLinkIntentData(getContext(), getActivity().getIntent());
                    return;

                default:
                    if (!AppUtils.checkNetwork(getContext())) {
                        UIUtils.showSnackBar(getActivity(), rvTocArticles, R.string.error_check_your_connection,
                                Snackbar.LENGTH_SHORT);
                        return;
                    }
                    // A deep-link download that needs login is dropped without a dialog. A
                    // download started from the button sets the issue flag so that
                    // onActivityResult downloads the whole issue after login.
                    if (accessParameters.isLoginNeeded) {
                        DeepLinkInfoModel deepLinkInfoModel = getActivity().getIntent()
                                .getParcelableExtra(getContext().getString(R.string.EXTRA_DEEP_LINK_INFO));
                        if (deepLinkInfoModel != null && deepLinkInfoModel.isDownload()) {
                            AppUtils.clearDeepLinkIntentData(getContext(), getActivity().getIntent());
                            return;
                        }

                        mPresenter.setIssueDownloadRequest(true);
                        mPresenter.displayLoginDialog(getActivity(), rvTocArticles,
                                accessParameters, onDialogButtonClickListener);
                        return;
                    }
                    // The presenter's size check can stop the download here; when it returns true
                    // nothing below runs.
                    if (mPresenter.checkSizeOfContent(getActivity(), rvTocArticles, accessParameters.fullTextSize)) {
                        return;
                    }
                    // The IP-auth entitlement is stored before downloadIssue so the presenter can
                    // use it for this download; the adapter rows are then switched to their
                    // issue-download state.
                    mPresenter.setEntitledByIpAuth(accessParameters.isEntitledByIPAuth);
                    AppUtils.clearDeepLinkIntentData(getContext(), getActivity().getIntent());
                    mPresenter.downloadIssue();
                    mAdapter.updateArticleStatusForIssueDownload();
                    AppUtils.textToSpeech(getContext(), getString(R.string.accessibility_issue_downloading));
                    handleIssueDownloadButtonBasedOnDownloadStatus(mPresenter.getIssueInfo());
                    mPresenter.sendAnalyticsForIssueDownload(getContext(), mPresenter.getIssueInfo().getIssuePII());
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on AccessObserver Call: " + e.getMessage(), e);
        }
    };

    /**
     * Result of the issue delete started from the delete icon; the int result picks the message.
     */
    private SingleObserver<IssueDeleteModel> mIssueDeleteObserver = new SingleObserver<IssueDeleteModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(IssueDeleteModel issueDeleteModel) {
            // Result 1 resets every row to status 0 and shows a success message. Result 2 shows a
            // message that depends on whether bookmarked or noted articles exist. Any other value
            // does nothing.
            switch (issueDeleteModel.getResult()) {
                case 1:
                    mAdapter.updateArticleStatusForIssueDownload(0);
                    handleIssueDownloadView(0);
                    UIUtils.showSnackBar(getActivity(), rvTocArticles, getString(R.string.text_message_all_article_delete_success),
                            Snackbar.LENGTH_SHORT,
                            mPresenter.getThemeModel().getColorPrimary());
                    break;
                case 2:
                    // With bookmarks or notes present, the message says deletion is pending for
                    // those articles; otherwise the generic content-deletion message is shown.
                    if (mPresenter.getBookmarkCount() > 0 || mPresenter.getNotesCount() > 0) {
                        UIUtils.showSnackBar(getActivity(), rvTocArticles,
                                getString(R.string.issue_delete_on_bookmarked_noted_articles_pending),
                                Snackbar.LENGTH_SHORT,
                                mPresenter.getThemeModel().getColorPrimary());
                    } else {
                        UIUtils.showSnackBar(getActivity(), rvTocArticles, getString(R.string.message_wrong_on_content_deletion),
                                Snackbar.LENGTH_SHORT,
                                mPresenter.getThemeModel().getColorPrimary());
                    }

                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(),
                    "RxError on mArticleDeleteObserver in "
                            + getClass().getSimpleName() +
                            " : " + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), rvTocArticles,
                    getString(R.string.text_error_issue_deletion),
                    Snackbar.LENGTH_SHORT);
        }
    };

    /**
     * Result of cancelling the issue download; false and errors both show the same cancel-failed
     * snackbar.
     */
    private SingleObserver<Boolean> mIssueCancelObserver = new SingleObserver<Boolean>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Boolean isSuccess) {
            if (isSuccess) {
                handleIssueDownloadView(0);
                // After a successful cancel, the header is redrawn and article states are reloaded
                // from the database; the 2000 argument is handed to refreshContent.
                mPresenter.refreshContent(getContext(),
                        mArticleNotesBookmarkDownloadSingleObserver,
                        2000);
            } else {
                UIUtils.showSnackBar(getActivity(), rvTocArticles,
                        getString(R.string.text_error_cancel_download),
                        Snackbar.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(Throwable e) {

            Log.e(getClass().getName(),
                    "RxError on mArticleDeleteObserver in "
                            + getClass().getSimpleName() +
                            " : " + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), rvTocArticles,
                    getString(R.string.text_error_cancel_download),
                    Snackbar.LENGTH_SHORT);
        }
    };
    /**
     * Receives the database snapshot from refreshContent and applies it to the list and counters.
     */
    private SingleObserver<ArticleDownloadedMapModel> mArticleNotesBookmarkDownloadSingleObserver
            = new SingleObserver<ArticleDownloadedMapModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleDownloadedMapModel articleDownloadedMapModel) {
            processIssueAndArticleOnReturn(articleDownloadedMapModel);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(),
                    "RxError on mArticleNotesBookmarkDownloadSingleObserver in "
                            + getClass().getSimpleName() + " : " + e.getMessage(),
                    e);

            UIUtils.showSnackBar(getActivity(), rvTocArticles,
                    getString(R.string.error_went_wrong),
                    Snackbar.LENGTH_SHORT);

        }
    };

    /**
     * Redraws the download area from the issue's status. Downloading or queued shows progress and
     * cancel. Downloaded shows delete only. Any other status shows the download button, plus
     * delete when at least one article is already downloaded.
     */
    private void handleIssueDownloadButtonBasedOnDownloadStatus(IssueInfo issueInfo) {
        switch (issueInfo.getDownloadStatus()) {
            case DownloadConstants.DOWNLOADING:
            case DownloadConstants.DOWNLOAD_QUEUE:
                // With zero downloaded articles the bar is reset without animation.
                if (issueInfo.getTotalDownloadArticle() == 0) {
                    pbIssueDownloading.setProgress(0);
                } else {
                    // Percentage of downloaded articles, for example 3 of 12 gives 3 * 100 / 12 =
                    // 25; Math.max keeps a zero article count from dividing by zero.
                    pbIssueDownloading
                            .setProgressWithAnimation((issueInfo.getTotalDownloadArticle() * 100) / Math.max(1, issueInfo.getTotalArticleCount()));
                }
                tvArticlesDownloadDetails.setText(getString(R.string.text_articles_downloading_state,
                        issueInfo.getTotalDownloadArticle(),
                        issueInfo.getTotalArticleCount()));
                tvArticlesDownloadedFileSize.setText(getString(R.string.text_articles_downloaded_file_size,
                        StringUtils.isBlank(issueInfo.getTotalSize()) ? "" : issueInfo.getTotalSize()
                ));
                tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                ivDownloadIssue.setVisibility(View.GONE);
                cvDeleteIssue.setVisibility(View.GONE);
                ivDeleteIssue.setVisibility(View.GONE);
                pbIssueDownloading.setVisibility(View.VISIBLE);
                ivCancelIssueDownload.setVisibility(View.VISIBLE);
                break;
            // The default label sits before DOWNLOADED, but that does not change matching;
            // DOWNLOADED still reaches its own case.
            default:
                tvArticlesDownloadDetails.setText(getString(R.string.text_articles_download_state,
                        issueInfo.getTotalDownloadArticle(),
                        Math.max(1, issueInfo.getTotalArticleCount())));
                tvArticlesDownloadedFileSize.setText(getString(R.string.text_articles_downloaded_file_size,
                        StringUtils.isBlank(issueInfo.getTotalSize()) ? "" : issueInfo.getTotalSize()
                ));
                ivDownloadIssue.setVisibility(View.VISIBLE);
                ivCancelIssueDownload.setVisibility(View.GONE);
                pbIssueDownloading.setVisibility(View.GONE);
                tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                // Delete stays available while not downloaded if some articles were downloaded one
                // by one.
                cvDeleteIssue.setVisibility(issueInfo.getTotalDownloadArticle() > 0 ? View.VISIBLE : View.GONE);
                ivDeleteIssue.setVisibility(issueInfo.getTotalDownloadArticle() > 0 ? View.VISIBLE : View.GONE);
                break;
            case DownloadConstants.DOWNLOADED:
                // The spoken "downloaded" announcement is skipped during the first load, so
                // opening an already downloaded issue stays silent.
                if (!mPresenter.isFirstTimeLaunch())
                    AppUtils.textToSpeech(getContext(), getString(R.string.accessibility_issue_downloaded));
                pbIssueDownloading.setProgress(0);
                tvArticlesDownloadDetails.setText(getString(R.string.text_articles_downloaded_state,
                        issueInfo.getTotalArticleCount()));
                tvArticlesDownloadedFileSize.setText(getString(R.string.text_articles_downloaded_file_size,
                        StringUtils.isBlank(issueInfo.getTotalSize()) ? "" : issueInfo.getTotalSize()
                ));
                tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                ivDownloadIssue.setVisibility(View.GONE);
                cvDeleteIssue.setVisibility(View.VISIBLE);
                ivDeleteIssue.setVisibility(View.VISIBLE);
                pbIssueDownloading.setVisibility(View.GONE);
                ivCancelIssueDownload.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Asks the presenter for fresh issue info and, after delayTime milliseconds, redraws the
     * download area on the main thread and ends the header progress. A null presenter issue means
     * nothing has loaded yet, so the method returns.
     */
    private void handleIssueDownloadView(int delayTime) {

        IssueInfo mIssueInfoParam = mPresenter.getIssueInfo();
        if (mIssueInfoParam == null) {
            return;
        }

        // delaySubscription delays the start of the whole query, and observeOn puts the results on
        // the main thread; the subscription goes into the composite so it is cancelled in
        // onDetach.
        mCompositeDisposable.add(
                mPresenter
                        .getUpdatedIssueInfo(getContext().getApplicationContext(), mIssueInfoParam)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .delaySubscription(delayTime, TimeUnit.MILLISECONDS)
                        .subscribe(mIssueModel -> {
                                    // The emitted value is not used; the buttons are redrawn from
                                    // the issue object taken from the presenter before the call.
                                    if (mAdapter == null) {
                                        return;
                                    }
                                    handleIssueDownloadButtonBasedOnDownloadStatus(mIssueInfoParam);
                                    UIUtils.showProgress(false, getActivity().getApplicationContext(),
                                            mIssueHeaderView, mIssueDetailsEmpty, mProgressBarIssueHeader);
                                },
                                throwable -> {
                                    Log.e(TocFragment.class.getName(),
                                            "RxError on handleIssueDownloadView in "
                                                    + TocFragment.class.getSimpleName()
                                                    + " : "
                                                    + throwable.getMessage(),
                                            throwable);
                                    UIUtils.showProgress(false, getActivity().getApplicationContext(),
                                            mIssueHeaderView, mIssueDetailsEmpty, mProgressBarIssueHeader);
                                }
                        )
        );
    }

    /**
     * Builds the adapter with an empty list; data arrives later through updateData in
     * mArticleListObserver. The theme model must already be set, which onCreateView does first by
     * calling setupThemeBasedOnJournal.
     */
    private void initArticleAdapter() {
        mAdapter = new ArticleExpandableRecyclerAdapter(
                getActivity(),
                mTocArticleItemInteractionListener,
                mTocTransferModel.getJournalIssn(),
                mTocTransferModel.getIssuePii(),
                new ArrayList<>(), mPresenter.getThemeModel());
        mAdapter.setExpandCollapseListener(mExpandCollapseListener);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvTocArticles.setLayoutManager(mLayoutManager);
        // Fixed size is off because rows change height as parents expand and collapse.
        rvTocArticles.setHasFixedSize(false);
        rvTocArticles.setAdapter(mAdapter);
        UIUtils.addItemDividerDecorationToRecyclerView(rvTocArticles, mLayoutManager);
        // The scroll listener needs mLayoutManager, so it is attached only after the layout
        // manager is set.
        setupScrollChangeListenerForArticleRecyclerView();

    }

    /**
     * Factory that parcels the transfer model into the arguments, so it is restored along with the
     * fragment.
     */
    public static TocFragment newInstance(TocTransferModel tocTransferModel) {
        TocFragment fragment = new TocFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_TOC_TRANSFER, tocTransferModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Merges the database snapshot into the rows shown, recomputes the issue's download totals and
     * the bookmark and notes counts, refreshes the download controls and issue status, and finally
     * reloads the list with the filters that still apply.
     */
    private void processIssueAndArticleOnReturn(ArticleDownloadedMapModel articleDownloadedMapModel) {


        int totalArticlesDownloaded = 0;
        Map<String, ArticleInfo> articleInfoMap = articleDownloadedMapModel.getArticleInfoMap();
        // Only ArticleInfo items are rows that can be matched; other objects in the adapter list
        // are skipped.
        for (Object obj : mAdapter.getDataList()) {

            if (!(obj instanceof ArticleInfo)) {
                continue;
            }

            ArticleInfo articleInfo = (ArticleInfo) obj;
            ArticleBean articleBean = articleInfo.getArticleBean();

            // Rows are matched by article PII; articles missing from the map, or mapped to null,
            // keep their current state.
            if (!articleInfoMap.containsKey(articleBean.getArticlePii())) {
                continue;
            }

            ArticleInfo articleInfoModelFromDb = articleInfoMap.get(articleBean.getArticlePii());
            if (articleInfoModelFromDb == null) {
                continue;
            }

            articleInfo.setDownloadStatus(articleInfoModelFromDb.getDownloadStatus());
            // The downloaded count covers only rows currently in the adapter, so with a filter
            // active it can be lower than the issue total.
            if (articleInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                totalArticlesDownloaded++;
            }
            articleInfo.setNotesCount(articleInfoModelFromDb.getNotesCount());
            articleInfo.setArticleBookmarked(articleInfoModelFromDb.isArticleBookmarked());

            mPresenter.updateArticleDownloadStatusInArticlesDownloadMap(
                    articleInfo.getArticleInfoId(), articleInfo.getDownloadStatus()
            );
            mAdapter.notifyDataSetChanged();
        }

        // The issue totals are written before the redraw further down reads them.
        mPresenter.getIssueInfo().setTotalDownloadArticle(totalArticlesDownloaded);
        mPresenter.getIssueInfo().setTotalSize(articleDownloadedMapModel.getTotalArticlesDownloadedSize());
        // Counts are reset and rebuilt from every value in the map, not only the visible rows. For
        // example, two bookmarked entries and one entry with notes give counts of 2 and 1.
        mPresenter.resetBookmarkCount();
        mPresenter.resetNotesCount();
        Collection<ArticleInfo> articleInfoCollection = articleInfoMap.values();
        for (ArticleInfo articleInfo : articleInfoCollection) {

            if (articleInfo.isArticleBookmarked()) {
                mPresenter.increaseBookmarkCount();
            }

            if (articleInfo.getNotesCount() > 0) {
                mPresenter.increaseNotesCount();
            }
        }

        handleIssueDownloadButtonBasedOnDownloadStatus(mPresenter.getIssueInfo());
        // A one-off observer that disposes itself in both paths; it is not added to the composite.
        mPresenter.updateIssueDownloadStatusOnArticleDownloadInView(new io.reactivex.observers.DisposableSingleObserver<Integer>() {
            @Override
            public void onSuccess(Integer status) {

                try {
                    // The result can arrive after the fragment has left its activity, so the view
                    // work is skipped then.
                    if (!TocFragment.this.isAdded()) {
                        return;
                    }

                    // Status 0 means re-query the issue and redraw; any other value is stored on
                    // the issue before the controls are redrawn.
                    if (status == 0) {
                        handleIssueDownloadView(0);
                        return;
                    }

                    mPresenter.updateIssueDownloadStatus(status);
                    Log.v("Issue Downloaded:", "" + status);
                    handleIssueDownloadButtonBasedOnDownloadStatus(mPresenter.getIssueInfo());
                } finally {
                    this.dispose();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(getClass().getName(), "RxError on isIssueArticlesDownloaded Call: " + throwable.getMessage(), throwable);
                this.dispose();
            }
        });
        // A selected filter that still has matches is kept. Otherwise both filters are cleared, so
        // a filter whose last bookmark or note was removed does not leave an empty list.
        if ((mPresenter.isBookmarkSelected() && mPresenter.getBookmarkCount() > 0)
                || (mPresenter.isNotesSelected() && mPresenter.getNotesCount() > 0)) {
        } else {
            mPresenter.setBookmarkSelected(false);
            mPresenter.setNotesSelected(false);
        }

        // The reload goes through mArticleListObserver, which redraws the counters, the rows and
        // the article count.
        mPresenter.processIssueArticlesDataFromDb(
                getActivity().getApplicationContext(),
                mTocTransferModel.getJournalIssn(),
                mTocTransferModel.getIssuePii(),
                mTocTransferModel.getJournalAccessType(),
                mPresenter.isNotesSelected(),
                mPresenter.isBookmarkSelected(),
                mArticleListObserver);
    }

    /**
     * Fills the header from the loaded issue and then refreshes the counters and the download
     * area.
     */
    private void setUpIssueDataInView(IssueInfo issueModel) {

        mPresenter.setIssueTabPiiAndDateInPreference();

        TocTransferModel transferModel = mPresenter.getTocTransferModel();

        UIUtils.setIssueCoverImage(getContext().getApplicationContext(),
                mIvIssueCover,
                issueModel.getJournalIssn(),
                issueModel.getCoverImage());

        OAInfo oaInfo = issueModel.getIssueOaInfo();

        // On journals that need login to download, a non-free issue never shows the free badge.
        // Otherwise, an issue OA identifier of 0 shows it, and anything else, or missing OA info,
        // hides it.
        if (AccessController.isLoginNeededToDownload(transferModel.getJournalAccessType())
                && !issueModel.isFree()) {
            mIvFreeBadge.setVisibility(View.GONE);
        } else {
            if (oaInfo != null && oaInfo.getOaIdentifier() == 0) {
                mIvFreeBadge.setVisibility(View.VISIBLE);
            } else {
                mIvFreeBadge.setVisibility(View.GONE);
            }
        }

        mTvIssueDetail.setText(issueModel.getIssueLabelDisplay());
        mTvIssueDate.setText(issueModel.getDisplayDate());
        mTvIssueType.setText(issueModel.getType());

        if (StringUtils.isBlank(issueModel.getTitle())) {
            mTvIssueDesc.setVisibility(View.GONE);
        } else {
            mTvIssueDesc.setVisibility(View.VISIBLE);
            mTvIssueDesc.setText(issueModel.getTitle());
        }

        if (issueModel.getIssueOaInfo() != null && !StringUtils.isBlank(issueModel.getIssueOaInfo().getOaStatusDisplay())) {
            mTvIssueOaLabel.setVisibility(View.VISIBLE);
            mTvIssueOaLabel.setText(issueModel.getIssueOaInfo().getOaStatusDisplay());
        } else {
            mTvIssueOaLabel.setVisibility(View.GONE);
        }

        if (issueModel.getIssueOaInfo() != null && !StringUtils.isBlank(issueModel.getIssueOaInfo().getOaDisplaySponsorName())) {
            mTvIssueFundedBy.setVisibility(View.VISIBLE);
            mTvIssueFundedBy.setText(issueModel.getIssueOaInfo().getOaDisplaySponsorName());
        } else {
            mTvIssueFundedBy.setVisibility(View.GONE);
        }

        // The OA-since date is shown only when both OA objects exist and OaUtils accepts their
        // pair of identifiers.
        if (issueModel.getIssueOaInfo() != null && issueModel.getJournalOaInfo() != null
                && OaUtils.isDisplayOaSinceDate(issueModel.getJournalOaInfo().getOaIdentifier(), issueModel.getIssueOaInfo().getOaIdentifier())) {
            mTvIssueOaSince.setVisibility(View.VISIBLE);
            mTvIssueOaSince.setText(issueModel.getIssueOaInfo().getOaSinceDate());
        } else {
            mTvIssueOaSince.setVisibility(View.GONE);
        }

        // A journal OA identifier of 1, or an issue identifier of 1 or 7, hides the free badge
        // whatever the earlier branch chose.
        if (issueModel.getJournalOaInfo().getOaIdentifier() == 1
                || (issueModel.getIssueOaInfo() != null && (issueModel.getIssueOaInfo().getOaIdentifier() == 1 ||
                issueModel.getIssueOaInfo().getOaIdentifier() == 7))) {
            mIvFreeBadge.setVisibility(View.GONE);
        }

        // The content description for each filter card is the filter label only, set before the
        // count text is written.
        StringBuilder contentDesc = new StringBuilder();
        contentDesc.append(getString(R.string.reading_list_filter_lbl));
        mTvBookmark.setContentDescription(contentDesc);
        updateBookmarkCountInView();

        contentDesc = new StringBuilder();
        contentDesc.append(getString(R.string.note_filter_lbl));
        mTvNotes.setContentDescription(contentDesc);
        updateNotesTotalCountInView();
        // The new-issue badge needs the issue to be new and not yet read; onPause marks it read
        // through the presenter.
        handleIssueDownloadView(0);
        mIvNewIssueBadge.setVisibility(issueModel.isNewIssue()
                && !issueModel.isIssueRead() ? View.VISIBLE : View.GONE);

    }

    /**
     * Collapses the issue header when the list is scrolled down and expands it again when the
     * first row is fully visible.
     */
    private void setupScrollChangeListenerForArticleRecyclerView() {

        rvTocArticles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean scrollUp = false;
            boolean previousScrollUp = false;
            int completelyVisible = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Position of the first fully visible row; 0 means the list is at its top.
                completelyVisible = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                // A positive dy means the content moved up, that is the user scrolled down the
                // list.
                scrollUp = dy > 0 ? true : false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Acts only when scrolling settles or stops, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {

                    // Collapse the issue header when scrolling down the list, expand it again once the top is reached
                    if (previousScrollUp != scrollUp || (completelyVisible == 0 && rlIssueImageContainer.getVisibility() != View.VISIBLE)) {
                        previousScrollUp = scrollUp;
                        if (previousScrollUp) {
                            showTocToolbarOptions(false);
                        } else if (completelyVisible == 0) {
                            showTocToolbarOptions(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies the journal's primary and accent colours to the header views, icons and progress
     * bars. Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
     */
    private void setupThemeBasedOnJournal() {
        ThemeModel themeModel = ThemeHelper.getInstance().getThemeModel(mTocTransferModel.getJournalIssn());
        mPresenter.setThemeModel(themeModel);
        mTvIssueType.setTextColor(Color.parseColor(themeModel.getColorAccent()));
        rlArticleInfoBar.setBackgroundColor(Color.parseColor(themeModel.getColorPrimary()));
        // mutate() gives this view its own drawable state, so tinting does not change other users
        // of the same drawable resource.
        androidx.core.graphics.drawable.DrawableCompat.setTint(ivNoIssueInformationArticles.getDrawable().mutate(),
                Color.parseColor(themeModel.getColorAccent()));
        androidx.core.graphics.drawable.DrawableCompat.setTint(ivNoArticlesAvailable.getDrawable().mutate(),
                Color.parseColor(themeModel.getColorAccent()));
        mProgressBarIssueHeader.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        mProgressBarArticles.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        tvNoIssueInformationView.setTextColor(Color.parseColor(themeModel.getColorAccent()));
        tvNoArticlesAvailable.setTextColor(Color.parseColor(themeModel.getColorAccent()));
        androidx.core.graphics.drawable.DrawableCompat.setTint(ivIssueNotesButton.getDrawable().mutate(), Color.parseColor(themeModel.getColorAccent()));
        androidx.core.graphics.drawable.DrawableCompat.setTint(ivIssueBookmarkButton.getDrawable().mutate(), Color.parseColor(themeModel.getColorAccent()));
        tvArticlesDownloadDetails.setTextColor(Color.parseColor(themeModel.getColorAccent()));
        androidx.core.graphics.drawable.DrawableCompat.setTint(ivDownloadIssue.getDrawable().mutate(), Color.parseColor(themeModel.getColorAccent()));
        androidx.core.graphics.drawable.DrawableCompat.setTint(ivDeleteIssue.getDrawable().mutate(), Color.parseColor(themeModel.getColorAccent()));
        androidx.core.graphics.drawable.DrawableCompat.setTint(ivCancelIssueDownload.getDrawable().mutate(), Color.parseColor(themeModel.getColorAccent()));
        // Runs before initArticleAdapter because the adapter and the snackbar helpers read the
        // theme from the presenter.
        pbIssueDownloading.setColor(Color.parseColor(themeModel.getColorAccent()));

    }

    /**
     * Animates the header container between the cover-image height and the shrunk height, and
     * fades the cover in or out.
     */
    private void showTocToolbarOptions(boolean expandView) {

        int mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        final int medAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        final ResizeAnimation a = new ResizeAnimation(
                cvIssueDetailContainer
        );

        a.setDuration(mShortAnimationDuration);
        int top = (int) getResources().getDimension(R.dimen.journal_issue_cover_image_height);
        int bottom = (int) getResources().getDimension(R.dimen.toc_shrink_anim_height);

        // Collapsing goes from the cover height down to the shrunk height; expanding does the
        // reverse.
        if (!expandView) {
            bottom = (int) getResources().getDimension(R.dimen.toc_shrink_anim_height);
            top = (int) getResources().getDimension(R.dimen.journal_issue_cover_image_height);
        } else {
            bottom = (int) getResources().getDimension(R.dimen.journal_issue_cover_image_height);
            top = (int) getResources().getDimension(R.dimen.toc_shrink_anim_height);
        }

        a.setParams(top, bottom);
        // Expanding resizes first and fades the cover in after the resize ends; the container is
        // made visible only when the fade finishes.
        if (expandView) {
            cvIssueDetailContainer.startAnimation(a);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    rlIssueImageContainer.animate()
                            .alpha(1f)
                            .setDuration(medAnimTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    rlIssueImageContainer.setVisibility(View.VISIBLE);
                                }
                            });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {

            // Collapsing fades the cover out first; only then does the resize start and the cover
            // become GONE.
            rlIssueImageContainer.animate()
                    .alpha(0f)
                    .setDuration(medAnimTime)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cvIssueDetailContainer.startAnimation(a);
                            rlIssueImageContainer.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Shows the bookmark count and the card state. When the count drops below 1, the card is
     * disabled, and an active bookmark filter is turned off and the list reloaded unfiltered.
     */
    private void updateBookmarkCountInView() {
        int count = mPresenter.getBookmarkCount();
        StringBuilder descCount = new StringBuilder();
        descCount.append(count);

        mTvBookmark.setText(descCount.toString());
        // The last argument tells the presenter whether any bookmarks exist.
        mPresenter.setSelectedCardBackground(mPresenter.isBookmarkSelected(),
                mBookmarkCard,
                ivIssueBookmarkButton,
                mTvBookmark,
                mPresenter.getBookmarkCount() > 0);
        if (mPresenter.getBookmarkCount() < 1) {
            mPresenter.toggleFilterButtonEnabled(mTvBookmark, ivIssueBookmarkButton,
                    false,
                    mPresenter.isBookmarkSelected());
            // With no bookmarks and no active filter there is nothing more to reset.
            if (!mPresenter.isBookmarkSelected()) {
                return;
            } else {
                mPresenter.setBookmarkSelected(false);
                mPresenter.setSelectedCardBackground(mPresenter.isBookmarkSelected(),
                        mBookmarkCard,
                        ivIssueBookmarkButton,
                        mTvBookmark,
                        false);

                // Re-filtering with the flag now false brings back the full list through
                // mArticleListObserver.
                mPresenter.processBookmarkFiltering(getActivity(), mArticleListObserver);
            }
        } else {
            mPresenter.toggleFilterButtonEnabled(mTvBookmark, ivIssueBookmarkButton,
                    true,
                    mPresenter.isBookmarkSelected());
        }
    }

    /**
     * Same steps as updateBookmarkCountInView, applied to the notes count, the notes card and
     * notes filtering.
     */
    private void updateNotesTotalCountInView() {
        int count = mPresenter.getNotesCount();
        StringBuilder descCount = new StringBuilder();
        descCount.append(count);
        mTvNotes.setText(descCount.toString());
        mPresenter.setSelectedCardBackground(mPresenter.isNotesSelected(),
                mNotesCard,
                ivIssueNotesButton,
                mTvNotes,
                mPresenter.getNotesCount() > 0);

        if (mPresenter.getNotesCount() < 1) {
            mPresenter.toggleFilterButtonEnabled(mTvNotes, ivIssueNotesButton,
                    false, mPresenter.isNotesSelected());
            if (!mPresenter.isNotesSelected()) {
                return;
            } else {
                mPresenter.setNotesSelected(false);
                mPresenter.setSelectedCardBackground(mPresenter.isNotesSelected(), mNotesCard,
                        ivIssueNotesButton,
                        mTvNotes, false);

                mPresenter.processNotesFiltering(getActivity(), mArticleListObserver);
            }
        } else {
            mPresenter.toggleFilterButtonEnabled(mTvNotes, ivIssueNotesButton,
                    true, mPresenter.isNotesSelected());
        }
    }

    /**
     * Resumes work after LoginActivity or article details. Analytics are sent for any result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        onSendAnalyticsForScreen();

        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN)
                && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {

            // The result can come back after the fragment has been removed, when its views and
            // activity are gone.
            if (!isAdded()) {
                return;
            }

            // The presenter flag, set by whichever access observer opened the login dialog,
            // chooses between the whole issue and the single article whose id the presenter kept.
            if (mPresenter.isIssueDownloadRequest()) {
                mPresenter.downloadIssue();
                mAdapter.updateArticleStatusForIssueDownload();
            } else {
                mPresenter.requestArticleDownloadWithAccessCheck(getActivity().getApplicationContext(), rvTocArticles,
                        mPresenter.getSelectedArticleInfoId(),
                        mArticleAccessControlObserver);
            }

        } else if (requestCode == getResources().getInteger(R.integer.REQUEST_CODE_ARTICLE_DETAILS)) {
            // After article details, the header is redrawn and the rows reloaded from the
            // database, since bookmarks, notes or downloads may have changed there.
            handleIssueDownloadView(0);
            mPresenter.refreshContent(getContext(),
                    mArticleNotesBookmarkDownloadSingleObserver,
                    0);
        }
    }

    /**
     * The composite is created here, before any view or observer can subscribe.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Toggles the bookmark filter and reloads the list.
     */
    @OnClick(R.id.card_bookmark)
    public void onBookmarkButtonClickListener(View v) {
        int count = mPresenter.getBookmarkCount();

        // The count shown on the card is used when it is not blank, falling back to the presenter
        // count; below 1 the click is ignored. Integer.parseInt throws if the text is not a
        // number.
        if ((StringUtils.isNotBlank(mTvBookmark.getText()) ? Integer.parseInt(mTvBookmark.getText().toString()) : count) < 1) {
            return;
        }

        mPresenter.setBookmarkSelected(!mPresenter.isBookmarkSelected());
        mPresenter.setSelectedCardBackground(mPresenter.isBookmarkSelected(),
                mBookmarkCard,
                ivIssueBookmarkButton,
                mTvBookmark,
                true);
        mPresenter.processBookmarkFiltering(getActivity(), mArticleListObserver);
        mPresenter.sendAnalyticsForIssueBokmarkFilter(getActivity(), mPresenter.getIssueInfo().getIssuePII());
    }

    /**
     * Collapses every parent row and swaps the buttons by hand, then sends the expand/collapse
     * analytics event with false.
     */
    @OnClick(R.id.toc_articles_collapse_all)
    public void onCollapseAllClick(View view) {
        mAdapter.collapseAllParents();
        mArticleExpandAllLayout.setVisibility(View.VISIBLE);
        mArticleCollapseAllLayout.setVisibility(View.GONE);
        mPresenter.sendAnalyticsForExpandCollapse(getActivity(), false);
    }

    /**
     * A configuration change reloads article states from the database through updateTocScreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTocScreen();
    }

    /**
     * Reads the transfer model and creates the presenter even when the model is null; onCreateView
     * then shows the error state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTocTransferModel = getArguments().getParcelable(ARG_PARAM_TOC_TRANSFER);
        }

        mPresenter = new TocPresenter(mTocTransferModel);
        // Set here and cleared after the first non-empty article list, which changes the
        // first-load handling in mArticleListObserver and the download announcement.
        mPresenter.setFirstTImeLaunch(true);

        if (mTocTransferModel != null) {
            // The initial bookmark and notes filter requests from the caller are handed to the
            // presenter.
            mPresenter.setFirstTimeBookmarkFiltered(mTocTransferModel.isBookmarkFiltered());
            mPresenter.setFirstTimeNotesFiltered(mTocTransferModel.isNotesFiltered());
        }
        mPresenter.sendAnalyticsForToc(true);
    }

    /**
     * Binds the views, applies the theme, and either shows error states or starts the issue load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_toc, container, false);
        ButterKnife.bind(this, view);
        setupThemeBasedOnJournal();

        // Without a transfer model, both the header and the article area show their error state
        // and no adapter is created.
        if (mPresenter.getTocTransferModel() == null) {
            UIUtils.showError(true,
                    getActivity().getApplicationContext(),
                    mIssueHeaderView,
                    mIssueDetailsEmpty,
                    mProgressBarIssueHeader);

            UIUtils.showError(true, getActivity().getApplicationContext(),
                    rvTocArticles,
                    rlNoArticlesAvailable,
                    rlProgressBar);
            return view;
        }
        // The adapter must exist before loading starts, because mArticleListObserver calls
        // mAdapter.updateData.
        initArticleAdapter();
        mPresenter.loadIssueData(getActivity().getApplicationContext(),
                mIssueHeaderView,
                mIssueDetailsEmpty,
                mProgressBarIssueHeader,
                mIssueInfoSingleObserver);
        return view;
    }

    /**
     * The presenter can be null only if onCreate did not finish, so the end-of-screen analytics
     * call is guarded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter == null) {
            return;
        }
        mPresenter.sendAnalyticsForToc(false);
    }

    /**
     * Clears the presenter's article set and cancels all pending work; a disposable added to the
     * composite after this is disposed right away.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mPresenter.clearArticleSet();
        if (mCompositeDisposable != null
                && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Starts the issue download through an access check, whose result arrives in
     * mIssueAccessControlObserver.
     */
    @OnClick(R.id.iv_issue_download)
    public void onDownloadIssueClick(View view) {
        mPresenter.requestIssueDownloadWithAccessCheck(getContext().getApplicationContext(), view, mIssueAccessControlObserver);
    }

    /**
     * Expands every parent row and swaps the buttons; the analytics call passes the same false
     * value as collapse-all.
     */
    @OnClick(R.id.toc_articles_expand_all)
    public void onExpandAllClick(View view) {
        mAdapter.expandAllParents();
        mArticleExpandAllLayout.setVisibility(View.GONE);
        mArticleCollapseAllLayout.setVisibility(View.VISIBLE);
        mPresenter.sendAnalyticsForExpandCollapse(getActivity(), false);
    }

    /**
     * Becoming visible again reloads article states, for example after the issue was changed on
     * another screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTocScreen();
        }
        onSendAnalyticsForScreen();
    }

    /**
     * Asks the presenter to cancel the issue download; the result arrives in mIssueCancelObserver.
     */
    @OnClick(R.id.iv_cancel_issue_download)
    public void onIssueCancelDownloadClickListener(View v) {

        mPresenter.cancelIssueDownload(mIssueCancelObserver);
    }

    /**
     * Opens the cover in a zoomable view when a listener exists; the shared-element transition
     * name is set on the clicked view first.
     */
    @OnClick(R.id.iv_issue_cover_img)
    public void onIssueCoverImageClick(View v) {

        if (mListener != null) {
            ZoomableImageNavigationModel zoomableImageNavigationModel
                    = UIUtils.getZoomableImageNavigationModel(
                    getContext(),
                    mPresenter.getIssueInfo().getCoverImage(),
                    mPresenter.getTocTransferModel().getJournalIssn());

            // A null navigation model means there is no image to zoom, so nothing opens.
            if (zoomableImageNavigationModel == null) {
                return;
            }

            ViewCompat.setTransitionName(v, getString(R.string.transition_string_zoomable_image));
            mListener.onOpenZoomableImageFragment(v, zoomableImageNavigationModel);

        }
    }

    /**
     * The presenter handles confirmation and deletion; the result arrives in mIssueDeleteObserver.
     */
    @OnClick(R.id.iv_issue_delete)
    public void onIssueDeleteClickListener(View view) {

        mPresenter.handleIssueDeleteOperation(getActivity(), mIssueDeleteObserver);
    }

    /**
     * Same as the bookmark click, applied to the notes filter.
     */
    @OnClick(R.id.card_note)
    public void onNotesButtonClickListener(View v) {
        int count = mPresenter.getNotesCount();

        if ((StringUtils.isNotBlank(mTvNotes.getText()) ? Integer.parseInt(mTvNotes.getText().toString()) : count) < 1) {
            return;
        }

        mPresenter.setNotesSelected(!mPresenter.isNotesSelected());
        mPresenter.setSelectedCardBackground(mPresenter.isNotesSelected(),
                mNotesCard,
                ivIssueNotesButton,
                mTvNotes,
                true);
        mPresenter.processNotesFiltering(getActivity(), mArticleListObserver);
        mPresenter.sendAnalyticsForIssueNotesFilter(getActivity(), mPresenter.getIssueInfo().getIssuePII());
    }


    /**
     * Marks the issue as read and stops download events while the fragment is not in the
     * foreground; onResume registers again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mPresenter == null) {
            return;
        }
        mPresenter.setIssueRead(getActivity().getApplicationContext());
        mPresenter.unregisterArticleDownloadListener(getActivity().getApplicationContext());
    }

    /**
     * Each resume registers a new download listener, paired with the unregister in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        mPresenter.registerArticleDownloadListener(getActivity().getApplicationContext(), mArticleDownloadObserver);
    }

    /**
     * Screen analytics, sent only once a presenter exists.
     */
    @Override
    public void onSendAnalyticsForScreen() {

        if (mPresenter != null) {
            mPresenter.sendAnalyticsForToc(getActivity());
        }
    }

    /**
     * Public entry point that reloads article download, bookmark and notes state from the database
     * without delay.
     */
    public void updateTocScreen() {

        if (!isAdded()) {
            return;
        }
        // Guards against calls made before onCreate has built the presenter.
        if (mPresenter == null || mArticleNotesBookmarkDownloadSingleObserver == null) {
            return;
        }
        mPresenter.refreshContent(getContext(),
                mArticleNotesBookmarkDownloadSingleObserver, 0);
    }
}
