/*
 * Shows a journal's list of articles in press as a one-column list and manages downloading and
 * deleting those articles, one at a time or all at once. Work goes through AipPresenter, which
 * returns Rx results to the SingleObserver fields and lambdas here. Those callbacks update
 * AipRecyclerAdapter rows and then refresh the header card's download summary and total file size.
 * Every subscription is collected in one CompositeDisposable that is disposed in onDestroy.
 * Download progress events arrive only between onResume and onPause, and a login started from the
 * access check resumes the download in onActivityResult.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articleinpress.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.adapter.AipRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.callback.IAipItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model.AipArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model.AipDownloadStatusModel;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.presenter.AipPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.CircleProgressBar;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment whose views are bound with ButterKnife in onCreateView, so the bound fields are usable
 * only after that call. It relies on the presenter created in onCreate and on the navigation model
 * passed through newInstance.
 */
public class ArticleInPressFragment extends GenericBaseFragment {

    /**
     * Bundle key under which newInstance stores the navigation model and onCreate reads it back.
     */
    private static final String ARG_PARAM_AIP_MODEL = "arg_param_aip_model";

    @BindView(R.id.aip_cv_article_download)
    CardView mCvDownloadView;
    @BindView(R.id.aip_rv_articles_list)
    RecyclerView mRvAip;
    @BindView(R.id.aip_tv_total_articles_count_with_title)
    TextView mTvTotalArticlesCountWithTitle;
    @BindView(R.id.aip_tv_articles_downloading_details)
    TextView mTvArticlesDownloadingDetails;
    @BindView(R.id.aip_tv_articles_downloaded_size)
    TextView mTvArticlesDownloadedSize;
    @BindView(R.id.aip_iv_download_all_articles)
    ImageView mIvDownloadAllArticles;
    @BindView(R.id.aip_iv_delete_all_articles)
    ImageView mIvDeleteAllArticles;
    @BindView(R.id.aip_iv_cancel_articles_download)
    ImageView mIvCancelArticlesDownload;
    @BindView(R.id.aip_pb_aip_view)
    ProgressBar mPbAipView;
    @BindView(R.id.aip_pb_download_articles)
    CircleProgressBar mPbDownloadArticles;
    @BindView(R.id.aip_ll_content_view)
    LinearLayout mLlContentView;
    @BindView(R.id.aip_rl_empty_view)
    RelativeLayout mRlEmptyView;
    @BindView(R.id.aip_iv_empty_view)
    ImageView mIvEmptyView;
    @BindView(R.id.aip_tv_empty_view)
    TextView mTvEmptyView;
    @BindView(R.id.aip_cv_delete_articles)
    CardView mCvDeleteView;
    @BindView(R.id.aip_tv_articles_count)
    TextView mTvArticlesCount;
    @BindView(R.id.aip_cv_screen_header_preview_view)
    CardView mCvPreviewScreenHeader;
    @BindView(R.id.aip_cv_screen_header_detail_view)
    CardView mCvDetailScreenHeader;
    @BindView(R.id.aip_tv_view_all)
    TextView mTvViewAll;

    /**
     * Created in onCreate and set to null in onDestroy; onSendAnalyticsForScreen checks for that
     * null before using it.
     */
    private AipPresenter mAipPresenter;
    /**
     * Replaced with a new single-column manager on every configuration change.
     */
    private GridLayoutManager mGridLayoutManager;
    /**
     * Holds every disposable from the observers and subscriptions below so that onDestroy can
     * cancel them together; under RxJava rules, anything added after it is disposed is disposed at
     * once.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Owns the displayed article list, which is the source for every bulk download, delete and
     * status query sent to the presenter.
     */
    private AipRecyclerAdapter mAipRecyclerAdapter;

    /**
     * Receives the initial article load started by loadData and shows either the list or the empty
     * or error view.
     */
    private SingleObserver<List<ArticleInfo>> mArticlesListObserver = new SingleObserver<List<ArticleInfo>>() {
        @Override
        public void onError(Throwable e) {
            Log.e(this.getClass().getName(), "RxError on " + "mArticlesListObserver" + " in " + this.getClass().getSimpleName() + " : " + e.getMessage(), e);
            // The API error is turned into a readable message; onDataError may replace it with the
            // connection message when the device is offline.
            onDataError(ErrorHelper.getApiErrorMessage(getActivity(), e));
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<ArticleInfo> articles) {
            // An empty result is not shown as an empty list: it goes to the error view with a
            // message built from the screen title.
            if (articles.isEmpty()) {
                onDataError(getString(R.string.text_no_articles_available, mAipPresenter.getAipNavigationModel().getAipTitle()));
                return;
            }
            onDataAvailable(articles);
        }
    };

    /**
     * Gets per-article download progress events while the fragment is resumed (registered in
     * onResume, unregistered in onPause). A blank article id is ignored. Any other event updates
     * that row, then recomputes the header summary and downloaded size from the adapter's list.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver = new SingleObserver<ArticleInfo>() {
        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx error on ArticleDownloadObserver." , e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleInfo articleInfo) {
            if (StringUtils.isBlank(articleInfo.getArticleInfoId())) {
                return;
            }
            mAipRecyclerAdapter.updateArticleDownloadStatus(articleInfo.getArticleInfoId(), articleInfo.getDownloadStatus());
            // Call if any of the article is downloading then display view respectively.
            handleDownloadStatusForAllArticles();
            // Update the downloaded articles file size.
            getAndSetDownloadedArticlesFileSize();
        }
    };

    /**
     * Handles the result of deleting one article. Result 1 resets the row at the reported position
     * to status 0, refreshes the header and size, shows the success message and sends analytics.
     * Result 2 only shows a message. Any other result does nothing.
     */
    private SingleObserver<AipArticleDeleteModel> mArticleDeleteObserver = new SingleObserver<AipArticleDeleteModel>() {

        @Override
        public void onError(Throwable e) {
            Log.e(this.getClass().getName(), "RxError on " + "mArticleDeleteObserver" + " in " + this.getClass().getSimpleName() + " : " + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_error_article_deletion), -1);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AipArticleDeleteModel model) {
            switch (model.getResult()) {
                case 1:
                    mAipRecyclerAdapter.updateArticleDownloadStatus(model.getArticleInfo(), 0, model.getArticlePosition());
                    // Update the downloading state of articles.
                    handleDownloadStatusForAllArticles();
                    // Update the downloaded articles file size.
                    getAndSetDownloadedArticlesFileSize();

                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_article_delete_success), -1, mAipPresenter.getThemeModel().getColorPrimary());
                    mAipPresenter.sendAnalyticsForArticleDelete(getContext(), model.getArticleInfo());
                    break;
                case 2:
                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_wrong_on_content_deletion), -1, mAipPresenter.getThemeModel().getColorPrimary());
                    break;
            }
        }
    };

    /**
     * Handles the result of a delete-all request. Result 1 sets every row's status to 0 and
     * refreshes the header and size. Result 2 picks its message by counting bookmarked or noted
     * articles in the list. Other results are ignored.
     */
    private SingleObserver<AipArticleDeleteModel> mAllArticleDeleteObserver = new SingleObserver<AipArticleDeleteModel>() {
        @Override
        public void onError(Throwable e) {
            Log.e(this.getClass().getName(), "RxError on " + "mAllArticleDeleteObserver" + " in " + this.getClass().getSimpleName() + " : " + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_error_article_deletion), -1);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AipArticleDeleteModel articleDeleteModel) {
            switch (articleDeleteModel.getResult()) {
                case 1:
                    mAipRecyclerAdapter.updateAllArticleDownloadStatus(0);
                    // Update the downloading state of articles.
                    handleDownloadStatusForAllArticles();
                    // Update the downloaded articles file size.
                    getAndSetDownloadedArticlesFileSize();

                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_message_all_article_delete_success), -1, mAipPresenter.getThemeModel().getColorPrimary());
                    break;
                case 2:
                    // Check for bookmarked and noted article.
                    if (mAipPresenter.getBookmarkedOrNotedArticlesFromList(mAipRecyclerAdapter.getArticlesList()) > 0) {
                        UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.issue_delete_on_bookmarked_noted_articles_pending), -1, mAipPresenter.getThemeModel().getColorPrimary());
                    } else {
                        UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_wrong_on_content_deletion), -1, mAipPresenter.getThemeModel().getColorPrimary());
                    }
                    break;
            }

        }
    };

    /**
     * Reacts only to the existing-member button of the login dialog. It opens LoginActivity for
     * REQUEST_LOGIN with the journal ISSN from the dialog's access parameters, and the result
     * comes back in onActivityResult.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (dialog, id) -> {
        if (id == R.id.d_iao_button_existing_member) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
            startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_LOGIN));
        }
    };

    /**
     * Result of the access check for one article. If the article is already downloading, queued or
     * downloaded, only its row is refreshed. Otherwise the download is refused when offline,
     * turned into a login dialog when login is needed, or else started.
     */
    private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            switch (accessParameters.articleDownloadStatus) {
                case DownloadConstants.DOWNLOADING:
                case DownloadConstants.DOWNLOAD_QUEUE:
                case DownloadConstants.DOWNLOADED:
                    // Update the adapter to change the view based on download status.
                    mAipRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                    break;
                default:
                    if (!AppUtils.checkNetwork(getActivity())) {
                        // No data connection
                        UIUtils.showSnackBar(getActivity(), mRvAip, R.string.error_check_your_connection, -1);
                        return;
                    }
                    if (accessParameters.isLoginNeeded) {
                        mAipPresenter.displayLoginDialog(getActivity(), mRvAip, accessParameters, onDialogButtonClickListener);
                        return;
                    }

                    // Pre-set the article icon to queue.
                    accessParameters.articleDownloadStatus = 42;
                    // Update the adapter to change the view based on download status.
                    mAipRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                    mAipPresenter.downloadArticle(accessParameters.articleInfoId);
                    // Call if any of the article is downloading then display view respectively.
                    handleDownloadStatusForAllArticles();
                    break;
            }
        }
    };

    /**
     * Same access-check flow as the single-article observer, but applied to the whole list. In
     * both branches the rows to refresh come from the presenter's getDownloadArticlesList, and
     * each of those rows is set to the status held in the access parameters.
     */
    private SingleObserver<AccessParameters> mAllArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            switch (accessParameters.articleDownloadStatus) {
                case DownloadConstants.DOWNLOADING:
                case DownloadConstants.DOWNLOAD_QUEUE:
                case DownloadConstants.DOWNLOADED:
                    // Call if any of the article is downloading then display view respectively.
                    handleDownloadStatusForAllArticles();
                    // Update the adapter to change the view based on download status.
                    mAipRecyclerAdapter.updateArticleDownloadStatusBasedOnList(mAipPresenter.getDownloadArticlesList(mAipRecyclerAdapter.getArticlesList()), accessParameters.articleDownloadStatus);
                    break;
                default:
                    if (!AppUtils.checkNetwork(getActivity())) {
                        // No data connection
                        UIUtils.showSnackBar(getActivity(), mRvAip, R.string.error_check_your_connection, -1);
                        return;
                    }
                    if (accessParameters.isLoginNeeded) {
                        mAipPresenter.displayLoginDialog(getActivity(), mRvAip, accessParameters, onDialogButtonClickListener);
                        return;
                    }

                    // Pre-set the article icon to queue.
                    accessParameters.articleDownloadStatus = 42;
                    mAipPresenter.downloadAllArticles(mAipRecyclerAdapter.getArticlesList());
                    // Call if any of the article is downloading then display view respectively.
                    handleDownloadStatusForAllArticles();
                    // Update the adapter to change the view based on download status.
                    mAipRecyclerAdapter.updateArticleDownloadStatusBasedOnList(mAipPresenter.getDownloadArticlesList(mAipRecyclerAdapter.getArticlesList()), accessParameters.articleDownloadStatus);
                    break;
            }
        }
    };

    /**
     * Callbacks from the adapter's rows; each one passes the row action on to the presenter or to
     * the hosting listener.
     */
    private IAipItemInteractionListener iAipItemInteractionListener = new IAipItemInteractionListener() {
        @Override
        public void onViewAllFooterItemClick(View view) {
        }

        @Override
        public void onArticleSelected(int clickedPosition, View view, ArticleInfo articleInfo) {
            // mListener is inherited from the base fragment and may be absent; the detail screen
            // gets the screen title, the tapped article and the PII list of every article in the
            // adapter.
            if (mListener != null) {
                mListener.onOpenArticleDetail(view, 6, mAipPresenter.getAipNavigationModel().getAipTitle(), articleInfo, mAipPresenter.getAllArticlesPiiList(mAipRecyclerAdapter.getArticlesList()));
            }
        }

        @Override
        public void onArticleDownloadRequested(ArticleInfo articleInfo) {
            // The download is not started directly: the access check runs first and its answer
            // goes to mArticleAccessControlObserver.
            mAipPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, articleInfo.getArticleInfoId(), mArticleAccessControlObserver);
        }

        @Override
        public void onArticleDeleteRequested(ArticleInfo articleInfo, int adapterPosition) {
            // Articles with any notes or a bookmark are refused here without calling the
            // presenter, so only unannotated articles reach handleArticleDeleteOperation.
            if (articleInfo.getNotesCount() > 0 || articleInfo.isArticleBookmarked()) {
                UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.issue_delete_on_bookmarked_noted_articles_pending), -1, mAipPresenter.getThemeModel().getColorPrimary());
            } else {
                mAipPresenter.handleArticleDeleteOperation(articleInfo, mArticleDeleteObserver, adapterPosition);
            }
        }
    };

    /**
     * Factory that puts the navigation model in the arguments so that it is restored with the
     * fragment; onCreate reads it back.
     */
    public static ArticleInPressFragment newInstance(AipNavigationModel aipNavigationModel) {
        ArticleInPressFragment fragment = new ArticleInPressFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_AIP_MODEL, aipNavigationModel);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCompositeDisposable = new CompositeDisposable();
        // The presenter is created before the arguments are read because the navigation model is
        // stored on it; without arguments that model is not set.
        mAipPresenter = new AipPresenter(getActivity());
        if (getArguments() != null) {
            mAipPresenter.setAipNavigationModel(getArguments().getParcelable(ARG_PARAM_AIP_MODEL));
        }

        mAipPresenter.sendAnalytics(true);
        mAipPresenter.sendAnalytics(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are themed first, then the adapter is created, and only then is
        // data loaded, because the load callbacks write to mAipRecyclerAdapter.
        View view = inflater.inflate(R.layout.fragment_article_in_press, container, false);
        ButterKnife.bind(this , view);

        setupViewsBasedOnJournalTheme();
        initAdapter();
        loadData();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so download events stop reaching
        // mDownloadObserver while the fragment is not in the foreground.
        mAipPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        mAipPresenter.registerDownloadActionChangeListener(mDownloadObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels all pending presenter work so that no callback touches views after destruction;
        // the presenter is then set to null.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }

        mAipPresenter.sendAnalytics(false);
        mAipPresenter = null;
    }

    /**
     * Rebuilds the single-column layout manager and re-syncs article state after rotation or any
     * other handled configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvAip.setLayoutManager(mGridLayoutManager);
        updateAipScreen();
    }

    @Override
    public void onSendAnalyticsForScreen() {
        if (mAipPresenter != null) {
            mAipPresenter.sendAnalytics(getActivity());
        }
    }

    /**
     * After a successful login started from the access dialog, the interrupted download is
     * retried. A blank selected article id means the bulk path is re-run with the presenter's
     * download list; otherwise only that one article is checked again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onSendAnalyticsForScreen();
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
            // The login result can arrive after the fragment was detached, when its views and
            // resources are no longer usable.
            if(!isAdded()){
                return;
            }
            if (StringUtils.isBlank(mAipPresenter.getSelectedArticleInfoId())) {
                mAipPresenter.requestAllArticlesDownloadWithAccessCheck(mLlContentView, mAipPresenter.getDownloadArticlesList(mAipRecyclerAdapter.getArticlesList()), mAllArticleAccessControlObserver);
            } else {
                mAipPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, mAipPresenter.getSelectedArticleInfoId(), mArticleAccessControlObserver);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refresh the articles when the fragment becomes visible again.
        if (!isHidden()) {
            updateAipScreen();
        }
    }

    @OnClick(R.id.aip_iv_download_all_articles)
    public void onAllArticlesDownloadButtonClick() {
        // Download-all goes through the presenter with the full list; its access answer arrives in
        // mAllArticleAccessControlObserver.
        mAipPresenter.handleAllArticlesDownloadOperation(mLlContentView, mAipRecyclerAdapter.getArticlesList(), mAllArticleAccessControlObserver);
    }

    @OnClick(R.id.aip_iv_delete_all_articles)
    public void onAllArticlesDeleteButtonClick() {
        // Delete-all result arrives in mAllArticleDeleteObserver, which chooses its message by the
        // result code.
        mAipPresenter.handleAllArticleDeleteOperation(mAipRecyclerAdapter.getArticlesList(), mAllArticleDeleteObserver);
    }

    @OnClick(R.id.aip_iv_cancel_articles_download)
    public void onCancelArticlesDownloadButtonClick() {
        // Cancelling has no callback here; the header changes when mDownloadObserver receives the
        // resulting status events.
        mAipPresenter.handleCancelArticlesDownloadOperation(mAipRecyclerAdapter.getArticlesList());
    }

    /**
     * Re-reads the state of the current articles through the presenter and merges it into the
     * adapter. It does nothing before the first successful load, because the list is still empty
     * then.
     */
    public void updateAipScreen() {
        if (mAipRecyclerAdapter == null || mAipRecyclerAdapter.getArticlesList().isEmpty()) {
            return;
        }

        mCompositeDisposable.add(mAipPresenter.updateAipScreen(mAipRecyclerAdapter.getArticlesList())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(updatedArticleInfoList -> {
                    // The adapter is checked again because the result arrives on the main thread
                    // later; an empty update leaves the rows and header as they are.
                    if (mAipRecyclerAdapter != null && !updatedArticleInfoList.isEmpty()) {
                        mAipRecyclerAdapter.updateArticleInfo(updatedArticleInfoList);
                        // Call if any of the article is downloading then display view respectively.
                        handleDownloadStatusForAllArticles();
                    }
                }, e -> Log.e(ArticleInPressFragment.class.getName(), "RxError on " + "updateAipScreen" + " in " + ArticleInPressFragment.class.getSimpleName() + " : " + e.getMessage(), e)));
    }

    /**
     * Shows the progress indicator in place of the content and empty views, then starts the
     * journal's article-in-press query; the answer goes to mArticlesListObserver.
     */
    private void loadData() {
        UIUtils.showProgress(true, getContext(), mLlContentView, mRlEmptyView, mPbAipView);
        mAipPresenter.getAllAipArticlesForJournal(mArticlesListObserver, null);
    }

    /**
     * Runs once the list is known to be non-empty. It fills the adapter before computing the
     * download summary and file size, since both are read from the adapter's list.
     */
    private void onDataAvailable(List<ArticleInfo> articleInfoList) {
        // Download the article abstract content.
        mAipPresenter.startDownloadArticlesAbstract();

        mTvTotalArticlesCountWithTitle.setText(mAipPresenter.getAipNavigationModel().getAipTitle());
        // Set the list to the adapter.
        mAipRecyclerAdapter.swapAdapter(articleInfoList);
        // Call if any of the article is downloading then display view respectively.
        handleDownloadStatusForAllArticles();
        // Update the downloaded articles file size.
        getAndSetDownloadedArticlesFileSize();

        UIUtils.showProgress(false, getActivity(), mLlContentView, mRlEmptyView, mPbAipView);
        UIUtils.setRecyclerViewItemAnimation(mRvAip, R.anim.layout_animation_from_bottom);

        // The preview header is hidden and the detail header shown, so this screen always uses the
        // detail-style header once data is shown.
        mCvPreviewScreenHeader.setVisibility(View.GONE);
        mCvDetailScreenHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the empty view in place of the list. When offline, the connection message and offline
     * icon replace the given message.
     */
    private void onDataError(String message) {
        mTvArticlesCount.setVisibility(View.GONE);
        mTvViewAll.setVisibility(View.GONE);
        mRlEmptyView.setVisibility(View.VISIBLE);

        if (!AppUtils.checkNetwork(getActivity().getApplicationContext())) {
            mTvEmptyView.setText(getString(R.string.error_check_your_connection));
            mIvEmptyView.setImageResource(R.drawable.ic_offline_72dp);
        } else {
            mTvEmptyView.setText(message);
            mIvEmptyView.setImageResource(R.drawable.ic_aip_72dp);
        }
        // setImageResource replaced the drawable, so the tint applied during setup is lost and has
        // to be applied again to the new image.
        androidx.core.graphics.drawable.DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(), androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorGenericText));

        UIUtils.showError(true, getActivity(), mLlContentView, mRlEmptyView, mPbAipView);
    }

    /**
     * One-column grid with an initially empty adapter; onDataAvailable later swaps in the loaded
     * list.
     */
    private void initAdapter() {
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvAip.setLayoutManager(mGridLayoutManager);
        mRvAip.setHasFixedSize(false);

        UIUtils.setRecyclerViewItemAnimation(mRvAip, R.anim.layout_animation_from_bottom);

        // Needs the navigation model set in onCreate for the journal name; the final false flag is
        // passed on to the adapter unchanged.
        mAipRecyclerAdapter = new AipRecyclerAdapter(new ArrayList<>(), iAipItemInteractionListener, mAipPresenter.getThemeModel(), mAipPresenter.getAipNavigationModel().getJournalName(), false);
        mRvAip.setAdapter(mAipRecyclerAdapter);
    }

    /**
     * Colors the loaders, text and action icons with the journal's accent. Color.parseColor throws
     * IllegalArgumentException if the theme string is not a valid color.
     */
    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel = mAipPresenter.getThemeModel();

        mPbAipView.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        mPbDownloadArticles.setColor(Color.parseColor(themeModel.getColorAccent()));
        mTvEmptyView.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        mTvArticlesDownloadingDetails.setTextColor(Color.parseColor(themeModel.getColorAccent()));
        // A color of 0 is fully transparent, and with zero elevation the two cards show no
        // background or shadow.
        mCvDownloadView.setBackgroundColor(0);
        mCvDownloadView.setCardElevation(0);
        mCvDeleteView.setBackgroundColor(0);
        mCvDeleteView.setCardElevation(0);
        androidx.core.graphics.drawable.DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(), androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        // mutate gives each icon its own drawable state, so the tint does not spread to other
        // users of the same drawable resource.
        androidx.core.graphics.drawable.DrawableCompat.setTint(mIvDownloadAllArticles.getDrawable().mutate(), Color.parseColor(themeModel.getColorAccent()));
        androidx.core.graphics.drawable.DrawableCompat.setTint(mIvDeleteAllArticles.getDrawable().mutate(), Color.parseColor(themeModel.getColorAccent()));
        androidx.core.graphics.drawable.DrawableCompat.setTint(mIvCancelArticlesDownload.getDrawable().mutate(), Color.parseColor(themeModel.getColorAccent()));
    }

    /**
     * Asks the presenter for a single summary of the list's download state and renders it on the
     * main thread. It is called after every status-changing event so the header stays in step with
     * the rows.
     */
    private void handleDownloadStatusForAllArticles() {
        mCompositeDisposable.add(
                mAipPresenter.getAllAipArticlesDownloadStatus(mAipRecyclerAdapter.getArticlesList())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe((Consumer<AipDownloadStatusModel>) this::displayViewOnDownloadStatus
                                , e -> Log.e(ArticleInPressFragment.class.getName(), "RxError on " + "handleDownloadStatusForAllArticles" + " in " + ArticleInPressFragment.class.getSimpleName() + " : " + e.getMessage(), e)));
    }

    /**
     * Switches the header among three layouts. While downloading or queued it shows progress and
     * cancel. When everything is downloaded it shows delete-all only. In any other state it shows
     * download-all, and also delete-all when at least one article is downloaded.
     */
    private void displayViewOnDownloadStatus(AipDownloadStatusModel statusModel) {
        switch (statusModel.getAllArticlesDownloadStatus()) {
            case DownloadConstants.DOWNLOADING:
            case DownloadConstants.DOWNLOAD_QUEUE:
                if (statusModel.getDownloadedArticles() == 0) {
                    mPbDownloadArticles.setProgress(0);
                } else {
                    // Integer percentage, for example 3 of 8 downloaded gives 300 / 8 = 37;
                    // Math.max keeps a total of 0 from dividing by zero.
                    mPbDownloadArticles.setProgressWithAnimation((statusModel.getDownloadedArticles() * 100) / Math.max(1, statusModel.getTotalArticles()));
                }
                mTvArticlesDownloadingDetails.setText(getString(R.string.text_articles_downloading_state, statusModel.getDownloadedArticles(), statusModel.getTotalArticles()));
                mTvArticlesDownloadingDetails.setVisibility(View.VISIBLE);
                mIvDownloadAllArticles.setVisibility(View.GONE);
                mIvDeleteAllArticles.setVisibility(View.GONE);
                mPbDownloadArticles.setVisibility(View.VISIBLE);
                mIvCancelArticlesDownload.setVisibility(View.VISIBLE);
                break;
            case DownloadConstants.DOWNLOADED:
                // The progress is reset so that a later download starts the animation from zero.
                mPbDownloadArticles.setProgress(0);
                mTvArticlesDownloadingDetails.setText(getString(R.string.text_articles_downloaded_state, statusModel.getTotalArticles()));
                mTvArticlesDownloadingDetails.setVisibility(View.VISIBLE);
                mIvDownloadAllArticles.setVisibility(View.GONE);
                mIvDeleteAllArticles.setVisibility(View.VISIBLE);
                mPbDownloadArticles.setVisibility(View.GONE);
                mIvCancelArticlesDownload.setVisibility(View.GONE);
                break;
            default:
                mTvArticlesDownloadingDetails.setText(getString(R.string.text_articles_download_state, statusModel.getDownloadedArticles(), statusModel.getTotalArticles()));
                mIvDownloadAllArticles.setVisibility(View.VISIBLE);
                mPbDownloadArticles.setVisibility(View.GONE);
                mTvArticlesDownloadingDetails.setVisibility(View.VISIBLE);
                mIvDeleteAllArticles.setVisibility(statusModel.getDownloadedArticles() > 0 ? View.VISIBLE : View.GONE);
                mIvCancelArticlesDownload.setVisibility(View.GONE);
                // The tint is applied again each time this state is shown, so the download-all
                // icon keeps the journal accent when it reappears.
                androidx.core.graphics.drawable.DrawableCompat.setTint(mIvDownloadAllArticles.getDrawable().mutate(), Color.parseColor(mAipPresenter.getThemeModel().getColorAccent()));
                break;
        }
    }

    /**
     * Helper method to get and sets the downloaded articles file size.
     */
    private void getAndSetDownloadedArticlesFileSize() {
        // The size is summed by the presenter over the adapter's current list and formatted into
        // the header text on the main thread.
        mCompositeDisposable.add(mAipPresenter.getTotalDownloadedArticlesSize(mAipRecyclerAdapter.getArticlesList())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        fileSize -> mTvArticlesDownloadedSize.setText(getString(R.string.text_articles_downloaded_file_size, fileSize))
                        , e -> Log.e(ArticleInPressFragment.class.getName(), "RxError on " + "getAndSetDownloadedArticlesFileSize" + " in " + ArticleInPressFragment.class.getSimpleName() + " : " + e.getMessage(), e)));
    }
}
