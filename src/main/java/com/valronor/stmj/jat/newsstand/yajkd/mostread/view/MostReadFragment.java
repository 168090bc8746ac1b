/*
 * Shows a journal's most-read articles in a one-column RecyclerView and manages downloading and
 * deleting them, one at a time or all together. onCreate builds the presenter and the shared
 * CompositeDisposable from the navigation model in the arguments. onCreateView binds the views,
 * themes them, builds an empty adapter and asks the presenter for the list, which arrives in
 * mArticlesListObserver. Access checks, deletes and download status updates come back through
 * SingleObserver fields or inline subscriptions, and every disposable goes into the
 * CompositeDisposable that onDestroy disposes. After any change to the adapter's download states
 * the fragment asks again for the overall status and the total downloaded size, which drive the
 * header's download, delete, cancel and progress views. When a download needs a login,
 * LoginActivity opens, and onActivityResult resumes either the single-article or the all-articles
 * access check.
 */
package com.valronor.stmj.jat.newsstand.yajkd.mostread.view;

import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.adapter.MostReadRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.callback.IMostReadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.model.MostReadArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.model.MostReadDownloadStatusModel;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.model.MostReadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.presenter.MostReadPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.CircleProgressBar;
import com.valronor.stmj.jat.newsstand.yajkd.view.base.GenericBaseFragment;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MostReadFragment extends GenericBaseFragment {

    /**
     * Bundle key that newInstance writes the navigation model under and onCreate reads it back
     * from.
     */
    private static final String ARG_PARAM_MOST_READ_MODEL = "arg_param_most_read_model";


    /**
     * Views bound by ButterKnife in onCreateView, so they can be used only after that bind call.
     * onDataAvailable hides the preview header card and shows this detail header card.
     */
    @BindView(R.id.cv_detail_screen_header)
    CardView mCvDetailScreenHeader;

    @BindView(R.id.cv_preview_screen_header)
    CardView mCvPreviewScreenHeader;

    /**
     * This count and the "view all" text below are hidden by onDataError and never shown again in
     * this class.
     */
    @BindView(R.id.tv_articles_count)
    TextView mTvArticlesCount;

    @BindView(R.id.tv_view_all)
    TextView mTvViewAll;

    @BindView(R.id.pb_most_read)
    ProgressBar mPbMostReadView;

    @BindView(R.id.rv_most_read)
    RecyclerView mRvMostRead;

    @BindView(R.id.ll_content_view)
    LinearLayout mLlContentView;

    @BindView(R.id.rl_empty_view)
    RelativeLayout mRlEmptyView;

    @BindView(R.id.tv_empty_view)
    TextView mTvEmptyView;

    @BindView(R.id.iv_no_data)
    ImageView mIvEmptyView;

    /**
     * Set to the most-read tab title once the list has loaded.
     */
    @BindView(R.id.tv_total_articles_with_title)
    TextView mTvTotalArticlesCountWithTitle;

    /**
     * The download and delete cards are made transparent with zero elevation in
     * setupViewsBasedOnJournalTheme.
     */
    @BindView(R.id.cv_download_view)
    CardView mCvDownloadView;

    @BindView(R.id.cv_delete_view)
    CardView mCvDeleteView;

    /**
     * Holds the downloading, downloaded or download-state count text that
     * displayViewOnDownloadStatus picks.
     */
    @BindView(R.id.tv_articles_downloading_details)
    TextView mTvArticlesDownloadingDetails;

    /**
     * Filled by getAndSetDownloadedArticlesFileSize with the size string the presenter computes.
     */
    @BindView(R.id.tv_articles_downloaded_size)
    TextView mTvArticlesDownloadedSize;

    /**
     * The download, delete and cancel icons are shown and hidden as a set by
     * displayViewOnDownloadStatus, depending on the overall download status.
     */
    @BindView(R.id.iv_download_all_articles)
    ImageView mIvDownloadAllArticles;

    @BindView(R.id.iv_delete_all_articles)
    ImageView mIvDeleteAllArticles;

    @BindView(R.id.iv_cancel_articles_download)
    ImageView mIvCancelArticlesDownload;

    /**
     * Circular progress bar that takes a percentage from 0 to 100 of downloaded articles while a
     * bulk download runs.
     */
    @BindView(R.id.pb_bar_download_articles)
    CircleProgressBar mPbDownloadArticles;

    /**
     * Created in onCreate and set to null in onDestroy; onSendAnalyticsForScreen is the only
     * method here that checks it for null first.
     */
    private MostReadPresenter mMostReadPresenter;

    /**
     * Always one column; onConfigurationChanged replaces it with a fresh one-column manager.
     */
    private GridLayoutManager mGridLayoutManager;

    /**
     * Holds the list shown on screen. Most presenter calls take getArticlesList() from it as their
     * input, so every status, size and download computation works on what the adapter currently
     * holds.
     */
    private MostReadRecyclerAdapter mMostReadRecyclerAdapter;

    /**
     * Created in onCreate, before anything can subscribe. Each observer's onSubscribe and each
     * inline subscription adds its Disposable here, and onDestroy disposes them all at once.
     */
    private CompositeDisposable mCompositeDisposable;

    /*
     * An Observer for Most Read Articles List.
     */
    private SingleObserver<List<ArticleInfo>> mArticlesListObserver = new SingleObserver<List<ArticleInfo>>() {

        @Override
        public void onSubscribe(@NonNull Disposable disposable) {
            // Registering the disposable lets onDestroy cancel a list load that is still pending.
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onError(@NonNull Throwable e) {

            Log.e(getClass().getName(), "RxError on mArticlesListObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            // ErrorHelper turns the throwable into a user message, but onDataError shows the
            // connection message instead when there is no network.
            onDataError(ErrorHelper.getApiErrorMessage(getActivity(), e));

        }

        @Override
        public void onSuccess(@NonNull List<ArticleInfo> articlesList) {

            // An empty result is handled like an error, so the empty view with the "no articles
            // available" text shows instead of a blank list.
            if (articlesList.isEmpty()) {
                onDataError(getString(R.string.text_no_articles_available, getString(R.string.text_tab_most_read)));
                return;
            }

            onDataAvailable(articlesList);
        }
    };

    /*
     * IMostReadItemInteractionListener to listen interaction events from adapter:
     *
     * @onArticleSelected --> Article Selected and to open detail view.
     * @onViewAllFooterItemClick --> No operation.
     * @onArticleDownloadRequested --> Article download with access check.
     * @onArticleDeleteRequested --> Article delete unless bookmarked or noted.
     */
    private IMostReadItemInteractionListener iMostReadItemInteractionListener = new IMostReadItemInteractionListener() {


        @Override
        public void onArticleSelected(int articlePosition, View articleView, ArticleInfo selectedArticle) {

            if (mListener != null) {
                // Nothing happens when no listener is attached. Otherwise it passes the tapped
                // view, the tab title, the article and the PII list the presenter builds from
                // every article now in the adapter.
                mListener.onOpenArticleDetail(articleView, 5, getString(R.string.text_tab_most_read), selectedArticle, mMostReadPresenter.getAllArticlesPiiList(mMostReadRecyclerAdapter.getArticlesList()));
            }

        }

        @Override
        public void onViewAllFooterItemClick(View footerView) {
            // no-op
        }

        @Override
        public void onArticleDownloadRequested(ArticleInfo selectedArticleInfo) {

            // The access-check result goes to mArticleAccessControlObserver, which either reflects
            // an existing status, asks for login, or starts the download.
            mMostReadPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, selectedArticleInfo.getIssuePII(), selectedArticleInfo.getArticleInfoId(), mArticleAccessControlObserver);
        }

        @Override
        public void onArticleDeleteRequested(ArticleInfo selectedArticleInfo, int selectedArticlePosition) {

            // Articles with at least one note or a bookmark are kept: a snackbar explains this and
            // no delete request is sent. For example, an article with zero notes that is
            // bookmarked is still blocked.
            if (selectedArticleInfo.getNotesCount() > 0 || selectedArticleInfo.isArticleBookmarked()) {
                UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.issue_delete_on_bookmarked_noted_articles_pending), Snackbar.LENGTH_SHORT, mMostReadPresenter.getThemeModel().getColorPrimary());
                return;
            }

            // The position travels with the request so the delete result can update that exact
            // adapter row.
            mMostReadPresenter.handleArticleDeleteOperation(selectedArticleInfo, mArticleDeleteObserver, selectedArticlePosition);
        }
    };

    /*
     * A Rx Observer for ArticleInfo download status updates.
     *
     * @onSuccess --> Handles the data results to update the download status.
     * @onError --> Handles the Rx Error.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver = new SingleObserver<ArticleInfo>() {

        @Override
        public void onSubscribe(@NonNull Disposable disposable) {
            // Kept in the shared composite so onDestroy can cancel it.
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(@NonNull ArticleInfo updatedArticleItem) {

            // An update with a blank id can't be matched to an adapter row, so it is dropped
            // before any UI work.
            if (StringUtils.isBlank(updatedArticleItem.getArticleInfoId())) {
                return;
            }

            // Updated issue should be available in Adapter List and get the position to notify.
            mMostReadRecyclerAdapter.updateArticleDownloadStatus(updatedArticleItem.getArticleInfoId(), updatedArticleItem.getDownloadStatus());

            // One row's status changed, so the overall status and the downloaded size are computed
            // again from the whole adapter list.
            handleDownloadStatusForAllArticles();

            getAndSetDownloadedArticlesFileSize();
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx error on ArticleDownloadObserver.", e);
        }
    };


    /*
     * A SingleObserver for Article Deletion.
     */
    private SingleObserver<MostReadArticleDeleteModel> mArticleDeleteObserver = new SingleObserver<MostReadArticleDeleteModel>() {

        @Override
        public void onError(@NonNull Throwable e) {

            Log.e(getClass().getName(), "RxError on mArticleDeleteObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_error_article_deletion), Snackbar.LENGTH_SHORT);

        }

        @Override
        public void onSubscribe(@NonNull Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(@NonNull MostReadArticleDeleteModel mostReadArticleDeleteModel) {

            // The result code picks the UI reaction; any result other than 1 or 2 changes nothing
            // on screen.
            switch (mostReadArticleDeleteModel.getResult()) {

                case 2:
                    // Result 2 only shows the generic "something went wrong" snackbar and leaves
                    // the row unchanged.
                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_wrong_on_content_deletion), Snackbar.LENGTH_SHORT, mMostReadPresenter.getThemeModel().getColorPrimary());
                    break;

                case 1:

                    // Result 1 resets that row's status to 0 at the stored position. Then the
                    // header status and size are refreshed, a success snackbar shows and a delete
                    // analytics event is sent.
                    mMostReadRecyclerAdapter.updateArticleDownloadStatus(mostReadArticleDeleteModel.getArticleInfo(), 0, mostReadArticleDeleteModel.getArticlePosition());

                    handleDownloadStatusForAllArticles();

                    getAndSetDownloadedArticlesFileSize();

                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_article_delete_success), Snackbar.LENGTH_SHORT, mMostReadPresenter.getThemeModel().getColorPrimary());

                    // Send analytics for the article delete success event
                    mMostReadPresenter.sendAnalyticsForArticleDelete(getContext(), mostReadArticleDeleteModel.getArticleInfo());

                    break;
            }


        }
    };

    /*
     * An Observer for All Articles Deletion For Journal.
     */
    private SingleObserver<MostReadArticleDeleteModel> mAllArticleDeleteObserver = new SingleObserver<MostReadArticleDeleteModel>() {

        @Override
        public void onError(@NonNull Throwable e) {

            // Same error handling as the single-article delete observer: log, then a generic
            // deletion-error snackbar.
            Log.e(getClass().getName(), "RxError on mArticleDeleteObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_error_article_deletion), Snackbar.LENGTH_SHORT);

        }

        @Override
        public void onSubscribe(@NonNull Disposable disposable) {
            // Kept in the shared composite so onDestroy can cancel it.
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(@NonNull MostReadArticleDeleteModel mostReadArticleDeleteModel) {

            switch (mostReadArticleDeleteModel.getResult()) {

                case 2:

                    // For a bulk delete with result 2, if the adapter list has any bookmarked or
                    // noted article, the snackbar says those were kept. Otherwise it shows the
                    // generic failure text.
                    if (mMostReadPresenter.getBookmarkedOrNotedArticlesFromList(mMostReadRecyclerAdapter.getArticlesList()) > 0) {
                        UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.issue_delete_on_bookmarked_noted_articles_pending), Snackbar.LENGTH_SHORT, mMostReadPresenter.getThemeModel().getColorPrimary());
                    } else {
                        UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_wrong_on_content_deletion), Snackbar.LENGTH_SHORT, mMostReadPresenter.getThemeModel().getColorPrimary());
                    }

                    break;

                case 1:

                    // Result 1 sets every row's status to 0, then refreshes the header status and
                    // size, as the single delete does.
                    mMostReadRecyclerAdapter.updateAllArticleDownloadStatus(0);

                    handleDownloadStatusForAllArticles();

                    getAndSetDownloadedArticlesFileSize();

                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_message_all_article_delete_success), Snackbar.LENGTH_SHORT, mMostReadPresenter.getThemeModel().getColorPrimary());

                    break;
            }
        }
    };

    /*
     * A Dialog Button click listener for handling login dialog button actions.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (customDialog, buttonId) -> {

        // Only the existing-member button opens login; any other button id does nothing here. The
        // REQUEST_LOGIN request code is what lets onActivityResult recognise the returning login.
        if (buttonId == R.id.d_iao_button_existing_member) {
            Intent loginActivity = new Intent(getActivity(), LoginActivity.class);
            // The login screen gets the journal ISSN carried in the dialog's access parameters.
            loginActivity.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), new LoginNavigationModel(customDialog.getAccessParameters().journalISSN));
            startActivityForResult(loginActivity, getResources().getInteger(R.integer.REQUEST_LOGIN));
        }
    };


    /*
     * A Rx Observer for Article Access Control Verification.
     */
    private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(@NonNull Disposable disposable) {
            // Kept in the shared composite so onDestroy can cancel it.
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }

        @Override
        public void onSuccess(@io.reactivex.annotations.NonNull AccessParameters accessParameters) {

            // The current download status decides whether a new download is needed at all.
            switch (accessParameters.articleDownloadStatus) {

                // The article is already queued, downloading or downloaded, so only its row is
                // refreshed and no new download starts.
                case DownloadConstants.DOWNLOADING:
                case DownloadConstants.DOWNLOAD_QUEUE:
                case DownloadConstants.DOWNLOADED:
                    // Status already set; reflect it in the adapter.
                    mMostReadRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                    break;
                default:

                    // The network check comes before the login check, so with no network the user
                    // sees the connection snackbar and never the login dialog.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mRvMostRead, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
                        return;
                    }

                    // The presenter shows the login dialog, and a later successful login comes
                    // back through onActivityResult, which runs the access check again.
                    if (accessParameters.isLoginNeeded) {

                        mMostReadPresenter.displayLoginDialog(getActivity(), mRvMostRead, accessParameters, onDialogButtonClickListener);
                        return;
                    }

                    // Status 42 goes into the parameters and the row before the presenter's
                    // download call, so the row changes right away.
                    accessParameters.articleDownloadStatus = 42;

                    mMostReadRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);

                    mMostReadPresenter.downloadArticle(accessParameters.issuePii, accessParameters.articleInfoId);

                    // The overall header status is computed again to include the new row status.
                    handleDownloadStatusForAllArticles();

                    // Clearing the selection means a later login result takes the all-articles
                    // path in onActivityResult, unless the presenter stores a new selection first.
                    mMostReadPresenter.setSelectedArticleInfoId(StringUtils.EMPTY);
                    mMostReadPresenter.setSelectedArticleIssuePii(StringUtils.EMPTY);
                    break;
            }
        }

    };

    /*
     * A Rx Observer for All Articles Access Control Verification.
     */
    private SingleObserver<AccessParameters> mAllArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(@NonNull Disposable disposable) {
            // Kept in the shared composite so onDestroy can cancel it.
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }

        @Override
        public void onSuccess(@io.reactivex.annotations.NonNull AccessParameters accessParameters) {

            switch (accessParameters.articleDownloadStatus) {

                case DownloadConstants.DOWNLOADING:
                case DownloadConstants.DOWNLOAD_QUEUE:
                case DownloadConstants.DOWNLOADED:

                    // Status already set; reflect it in the adapter.
                    handleDownloadStatusForAllArticles();
                    // Every article in the presenter's download list gets the existing status. The
                    // header refresh is started before this row update.
                    mMostReadRecyclerAdapter.updateArticleDownloadStatusBasedOnList(mMostReadPresenter.getDownloadArticlesList(mMostReadRecyclerAdapter.getArticlesList()), accessParameters.articleDownloadStatus);
                    break;
                default:
                    // Same order as the single-article case: network first, then login.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mRvMostRead, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
                        return;
                    }

                    if (accessParameters.isLoginNeeded) {
                        mMostReadPresenter.displayLoginDialog(getActivity(), mRvMostRead, accessParameters, onDialogButtonClickListener);
                        return;
                    }

                    // The same status value is later applied to every article in the presenter's
                    // download list. Unlike the single-article path, the remembered selection is
                    // not cleared here.
                    accessParameters.articleDownloadStatus = 42;


                    // The bulk download takes the whole adapter list. Picking which articles
                    // actually need downloading is left to the presenter.
                    mMostReadPresenter.downloadAllArticles(mMostReadRecyclerAdapter.getArticlesList());

                    handleDownloadStatusForAllArticles();

                    // Update the download status of the articles to download in the adapter.
                    mMostReadRecyclerAdapter.updateArticleDownloadStatusBasedOnList(mMostReadPresenter.getDownloadArticlesList(mMostReadRecyclerAdapter.getArticlesList()), accessParameters.articleDownloadStatus);
                    break;
            }
        }
    };

    /**
     * Empty public constructor so the framework can recreate the fragment; callers should use
     * newInstance so the arguments are set.
     */
    public MostReadFragment() {
    }

    /**
     * Puts the navigation model into the arguments Bundle, which onCreate reads back.
     */
    public static MostReadFragment newInstance(MostReadNavigationModel mostReadNavigationModel) {

        MostReadFragment mostReadFragment = new MostReadFragment();
        Bundle args = new Bundle();

        args.putParcelable(ARG_PARAM_MOST_READ_MODEL, mostReadNavigationModel);
        mostReadFragment.setArguments(args);

        return mostReadFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Screen analytics are sent again for every activity result, before the request code is
        // checked.
        onSendAnalyticsForScreen();

        // Only a result that matches both the login request code and the login-success result code
        // resumes a download.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {

            // Return immediately if the fragment is not added.

            if (!isAdded()) {
                return;
            }

            // A blank selected id leads to the bulk access check on the presenter's download list.
            // Otherwise the single article is checked again with the stored issue PII and id.
            if (StringUtils.isBlank(mMostReadPresenter.getSelectedArticleInfoId())) {

                mMostReadPresenter.requestAllArticlesDownloadWithAccessCheck(mLlContentView, mMostReadPresenter.getDownloadArticlesList(mMostReadRecyclerAdapter.getArticlesList()), mAllArticleAccessControlObserver);

                return;
            }

            mMostReadPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, mMostReadPresenter.getSelectedArticleIssuePii(), mMostReadPresenter.getSelectedArticleInfoId(), mArticleAccessControlObserver);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before any observer can subscribe, since every onSubscribe adds to it.
        mCompositeDisposable = new CompositeDisposable();

        mMostReadPresenter = new MostReadPresenter(getActivity());

        // With no arguments, or a null model, the presenter keeps whatever navigation model it
        // already has. initAdapter later reads the journal name from it.
        if (getArguments() != null) {

            MostReadNavigationModel mReceivedMostReadNavigationModel = getArguments().getParcelable(ARG_PARAM_MOST_READ_MODEL);

            if (mReceivedMostReadNavigationModel != null) {
                mMostReadPresenter.setMostReadNavigationModel(mReceivedMostReadNavigationModel);
            }
        }

        // Notify the analytics tracking state.
        mMostReadPresenter.sendAnalyticsForMostRead(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = layoutInflater.inflate(R.layout.fragment_most_read, container, false);

        // The bind must run before setupViewsBasedOnJournalTheme, initAdapter and loadData,
        // because they all touch bound views.
        ButterKnife.bind(this, view);

        // Apply the journal theme colors to the views.
        setupViewsBasedOnJournalTheme();

        // The adapter must exist before loadData, because the list result is swapped into it.
        initAdapter();

        loadData();

        // Send Analytics for this screen.
        mMostReadPresenter.sendAnalyticsForMostRead(getContext());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing cancels pending loads and status queries. In RxJava, a disposable added to an
        // already disposed composite is disposed at once.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }

        // Notify the analytics tracking state.
        mMostReadPresenter.sendAnalyticsForMostRead(false);

        // Destroy presenter
        mMostReadPresenter = null;
    }

    /*
     * Applies the Journal Theme colors to the views.
     */
    private void setupViewsBasedOnJournalTheme() {

        // Theme colors are strings passed to Color.parseColor, which throws
        // IllegalArgumentException on a malformed value.
        ThemeModel themeModel = mMostReadPresenter.getThemeModel();

        // The MULTIPLY filter tints the indeterminate loading spinner with the accent color.
        mPbMostReadView.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);

        mPbDownloadArticles.setColor(Color.parseColor(themeModel.getColorAccent()));

        mTvEmptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGenericText));

        mTvArticlesDownloadingDetails.setTextColor(Color.parseColor(themeModel.getColorAccent()));

        mCvDownloadView.setBackgroundColor(Color.TRANSPARENT);
        mCvDownloadView.setCardElevation(0);

        mCvDeleteView.setBackgroundColor(Color.TRANSPARENT);
        mCvDeleteView.setCardElevation(0);

        // Tint the empty view image with the generic text color.
        Drawable emptyViewDrawable = mIvEmptyView.getDrawable().mutate();
        DrawableCompat.setTint(emptyViewDrawable, ContextCompat.getColor(getActivity(), R.color.colorGenericText));

        Drawable downloadAllDrawable = mIvDownloadAllArticles.getDrawable().mutate();
        DrawableCompat.setTintList(downloadAllDrawable, ColorStateList.valueOf(Color.parseColor(themeModel.getColorAccent())));

        Drawable deleteAllDrawable = mIvDeleteAllArticles.getDrawable().mutate();
        DrawableCompat.setTintList(deleteAllDrawable, ColorStateList.valueOf(Color.parseColor(themeModel.getColorAccent())));

        Drawable cancelAllDrawable = mIvCancelArticlesDownload.getDrawable().mutate();
        DrawableCompat.setTintList(cancelAllDrawable, ColorStateList.valueOf(Color.parseColor(themeModel.getColorAccent())));
    }

    private void initAdapter() {

        // A span count of 1 makes the grid behave as a single-column list.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvMostRead.setLayoutManager(mGridLayoutManager);

        // The item count changes as the list loads and updates, so the RecyclerView size is not
        // fixed.
        mRvMostRead.setHasFixedSize(false);
        UIUtils.setRecyclerViewItemAnimation(mRvMostRead, R.anim.layout_animation_from_bottom);

        // Starts with an empty list; onDataAvailable later fills it with swapAdapter. The theme
        // and journal name come from the presenter.
        mMostReadRecyclerAdapter = new MostReadRecyclerAdapter(new ArrayList<>(), iMostReadItemInteractionListener,
                mMostReadPresenter.getThemeModel(), mMostReadPresenter.getMostReadNavigationModel().getJournalName(), false);

        mRvMostRead.setAdapter(mMostReadRecyclerAdapter);
    }

    /*
     * Loads the most read articles via presenter through ArticlesListObserver.
     */
    private void loadData() {

        // Shows the progress bar in place of the content and empty views until the list observer
        // answers.
        UIUtils.showProgress(true, getContext(), mLlContentView, mRlEmptyView, mPbMostReadView);

        // The result comes back through mArticlesListObserver, either to onDataAvailable or to
        // onDataError.
        mMostReadPresenter.getAllMostReadArticlesForJournal(mArticlesListObserver, null);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The layout manager is rebuilt for the new configuration, then the list data is refreshed
        // from the presenter.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvMostRead.setLayoutManager(mGridLayoutManager);

        updateMostReadScreen();

    }

    @Override
    public void onSendAnalyticsForScreen() {

        // Guarded because onActivityResult can call this after onDestroy has set the presenter to
        // null.
        if (mMostReadPresenter != null) {
            // Send Analytics for this screen.
            mMostReadPresenter.sendAnalyticsForMostRead(getActivity());
        }
    }

    /*
     * A method to handle the successful articles list and update the UI.
     *
     * @param articlesList -> Most Read Articles List.
     */
    private void onDataAvailable(List<ArticleInfo> articlesList) {

        // Fetching article abstracts starts as soon as a non-empty list arrives.
        mMostReadPresenter.startDownloadArticlesAbstract();

        mTvTotalArticlesCountWithTitle.setText(getString(R.string.text_tab_most_read));

        // The list is swapped in first, because the status and size calls below read it back from
        // the adapter.
        mMostReadRecyclerAdapter.swapAdapter(articlesList);

        handleDownloadStatusForAllArticles();

        getAndSetDownloadedArticlesFileSize();

        // Hides the progress bar and shows the content now that rows exist.
        UIUtils.showProgress(false, getActivity(), mLlContentView, mRlEmptyView, mPbMostReadView);

        // Sets the entry animation again so the newly loaded rows animate in.
        UIUtils.setRecyclerViewItemAnimation(mRvMostRead, R.anim.layout_animation_from_bottom);

        mCvPreviewScreenHeader.setVisibility(View.GONE);

        mCvDetailScreenHeader.setVisibility(View.VISIBLE);

    }

    /*
     * A method to handle the error for working with Most Read articles and update the error UI.
     *
     * @param errorMessage -> Error message from API or based on connection error.
     */
    private void onDataError(String errorMessage) {

        // The count and "view all" texts are hidden, and the empty view is made visible before its
        // text and icon are chosen.
        mTvArticlesCount.setVisibility(View.GONE);

        mTvViewAll.setVisibility(View.GONE);

        mRlEmptyView.setVisibility(View.VISIBLE);

        // The network is checked again here, so no connection overrides the given message. For
        // example, an API error while offline still shows the connection text with the offline
        // icon.
        if (!AppUtils.checkNetwork(getActivity().getApplicationContext())) {
            mTvEmptyView.setText(getString(R.string.error_check_your_connection));
            mIvEmptyView.setImageResource(R.drawable.ic_offline_72dp);
        } else {
            mTvEmptyView.setText(errorMessage);

            mIvEmptyView.setImageResource(R.drawable.ic_most_read_72dp);
        }

        // The tint is applied again because setImageResource just replaced the drawable that was
        // tinted in setupViewsBasedOnJournalTheme.
        Drawable emptyViewDrawable = mIvEmptyView.getDrawable().mutate();
        DrawableCompat.setTint(emptyViewDrawable, ContextCompat.getColor(getActivity(), R.color.colorGenericText));

        // Switches the layout to the error state, hiding the content and progress views.
        UIUtils.showError(true, getActivity(), mLlContentView, mRlEmptyView, mPbMostReadView);

    }

    /*
     * An assist method to update the Most Read Screen on configuration changes or when the fragment
     * becomes visible again.
     */
    public void updateMostReadScreen() {


        // Nothing to refresh before the first successful load, or if the adapter doesn't exist
        // yet.
        if (mMostReadRecyclerAdapter == null || mMostReadRecyclerAdapter.getArticlesList().isEmpty()) {
            return;
        }

        // The presenter recomputes the current list off the adapter's contents, and the result is
        // moved to the main thread because it updates views.
        mCompositeDisposable.add(mMostReadPresenter.updateMostReadScreen(mMostReadRecyclerAdapter.getArticlesList()).observeOn(AndroidSchedulers.mainThread()).subscribe(updatedArticlesList -> {

            // The adapter is checked again when the result arrives, and an empty result leaves the
            // rows as they are.
            if (mMostReadRecyclerAdapter == null || updatedArticlesList.isEmpty()) {
                return;
            }

            // The refreshed article info is applied to the adapter before the header status and
            // size are computed from it.
            mMostReadRecyclerAdapter.updateArticleInfo(updatedArticlesList);

            handleDownloadStatusForAllArticles();

            getAndSetDownloadedArticlesFileSize();

        }, throwable -> {
            // Errors are only logged, so the screen keeps its previous state.
            Log.e(MostReadFragment.class.getName(), "RxError on updateMostReadScreen in " + MostReadFragment.class.getSimpleName() + " : " + throwable.getMessage(), throwable);

        }));

    }

    /*
     * An Assist method to handle the status of the download tab UI visibility based on the articles
     * download status retrieved from the presenter.
     */
    private void handleDownloadStatusForAllArticles() {
        // Each call adds a new subscription. The presenter builds a status model from the adapter
        // list, and it is applied on the main thread.
        mCompositeDisposable.add(mMostReadPresenter.getAllMostReadArticlesDownloadStatus(mMostReadRecyclerAdapter.getArticlesList()).observeOn(AndroidSchedulers.mainThread()).subscribe(downloadStatusModel -> {
            displayViewOnDownloadStatus(downloadStatusModel);
        }, throwable -> Log.e(MostReadFragment.class.getName(), "RxError on handleDownloadStatusForAllArticles in " + MostReadFragment.class.getSimpleName() + " : " + throwable.getMessage(), throwable)));
    }

    /*
     * A method to update the UI based on the DownloadStatusModel:
     *
     * => Downloading / Partial Download -> Circular Progress Bar and cancel option visible with downloading status details.
     * => Downloaded -> A Delete option will be visible along with Downloaded status details.
     * => Otherwise -> A Download option will be visible; Delete option visible when any article is downloaded.
     */
    private void displayViewOnDownloadStatus(MostReadDownloadStatusModel downloadStatusModel) {
        switch (downloadStatusModel.getAllArticlesDownloadStatus()) {

            case DownloadConstants.DOWNLOADING:
            case DownloadConstants.DOWNLOAD_QUEUE:

                // Zero downloaded resets the bar without animation. Otherwise the integer
                // percentage is rounded down, for example 3 of 10 gives 30 and 1 of 3 gives 33.
                if (downloadStatusModel.getDownloadedArticles() == 0) {
                    mPbDownloadArticles.setProgress(0);
                } else {
                    // Percentage of downloaded articles; Math.max prevents division by zero.
                    mPbDownloadArticles.setProgressWithAnimation((downloadStatusModel.getDownloadedArticles() * 100) / Math.max(1, downloadStatusModel.getTotalArticles()));
                }

                // Shows the downloaded count against the total, then hides download and delete and
                // shows progress and cancel.
                mTvArticlesDownloadingDetails.setText(getString(R.string.text_articles_downloading_state, downloadStatusModel.getDownloadedArticles(), downloadStatusModel.getTotalArticles()));
                mTvArticlesDownloadingDetails.setVisibility(View.VISIBLE);

                mIvDownloadAllArticles.setVisibility(View.GONE);

                mIvDeleteAllArticles.setVisibility(View.GONE);

                mPbDownloadArticles.setVisibility(View.VISIBLE);

                mIvCancelArticlesDownload.setVisibility(View.VISIBLE);

                // This branch returns early, so the cancel-hiding line after the switch is skipped
                // while downloading or queued.
                return;

            // When everything is downloaded, only the delete option stays, and the progress bar is
            // reset and hidden.
            case DownloadConstants.DOWNLOADED:

                mPbDownloadArticles.setProgress(0);

                mTvArticlesDownloadingDetails.setText(getString(R.string.text_articles_downloaded_state, downloadStatusModel.getTotalArticles()));
                mTvArticlesDownloadingDetails.setVisibility(View.VISIBLE);

                mIvDownloadAllArticles.setVisibility(View.GONE);

                mIvDeleteAllArticles.setVisibility(View.VISIBLE);

                mPbDownloadArticles.setVisibility(View.GONE);

                break;

            // Any other status offers download. Delete also shows when at least one article is
            // downloaded, for example 2 of 10.
            default:

                mTvArticlesDownloadingDetails.setText(getString(R.string.text_articles_download_state, downloadStatusModel.getDownloadedArticles(), downloadStatusModel.getTotalArticles()));

                mIvDownloadAllArticles.setVisibility(View.VISIBLE);

                mPbDownloadArticles.setVisibility(View.GONE);

                mTvArticlesDownloadingDetails.setVisibility(View.VISIBLE);

                mIvDeleteAllArticles.setVisibility(downloadStatusModel.getDownloadedArticles() > 0 ? View.VISIBLE : View.GONE);
                break;
        }

        // The cancel option is only shown while downloading.
        mIvCancelArticlesDownload.setVisibility(View.GONE);
    }


    /*
     * A method to get the total downloaded articles file size through the presenter and show it.
     */
    private void getAndSetDownloadedArticlesFileSize() {

        // The presenter totals the size over the adapter list, and the result is formatted into
        // the size string on the main thread. Errors are only logged.
        mCompositeDisposable.add(mMostReadPresenter.getTotalDownloadedArticlesSize(mMostReadRecyclerAdapter.getArticlesList()).observeOn(AndroidSchedulers.mainThread()).subscribe(fileSize -> mTvArticlesDownloadedSize.setText(getString(R.string.text_articles_downloaded_file_size, fileSize)), throwable -> Log.e(MostReadFragment.class.getName(), "RxError on getAndSetDownloadedArticlesFileSize in " + MostReadFragment.class.getSimpleName() + " : " + throwable.getMessage(), throwable)));

    }

    /*
     * An On-Click method for downloading all articles for a journal.
     */
    @OnClick(R.id.iv_download_all_articles)
    public void onAllArticlesDownloadButtonClick() {

        // The presenter routes this through an access check whose result arrives in
        // mAllArticleAccessControlObserver.
        mMostReadPresenter.handleAllArticlesDownloadOperation(mLlContentView, mMostReadRecyclerAdapter.getArticlesList(), mAllArticleAccessControlObserver);
    }

    /*
     * An On-Click method for deleting all articles for a journal.
     */
    @OnClick(R.id.iv_delete_all_articles)
    public void onAllArticlesDeleteButtonClick() {

        // The result arrives in mAllArticleDeleteObserver, which reports either success or
        // bookmarked/noted articles kept.
        mMostReadPresenter.handleAllArticleDeleteOperation(mMostReadRecyclerAdapter.getArticlesList(), mAllArticleDeleteObserver);
    }

    /*
     * An On-Click method for cancelling in progress articles downloads for a journal.
     */
    @OnClick(R.id.iv_cancel_articles_download)
    public void onCancelArticlesDownloadButtonClick() {

        // No observer is passed, so this fragment gets no direct result from the cancel call.
        mMostReadPresenter.handleCancelArticlesDownloadOperation(mMostReadRecyclerAdapter.getArticlesList());
    }


    @Override
    public void onPause() {
        super.onPause();

        // Unregister the download action change listener.
        mMostReadPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers the observer.
        mMostReadPresenter.registerDownloadActionChangeListener(mDownloadObserver);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Refreshes only when the fragment becomes visible; being hidden does nothing.
        if (!isHidden()) {
            updateMostReadScreen();
        }
    }


}
