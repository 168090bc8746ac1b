/*
 * Shows a short preview list of a journal's most-read articles, with a header that leads to the
 * full list. Creation binds views, applies the journal theme, builds an empty adapter and asks the
 * presenter for articles. The list observer then loads the total count from the database and fills
 * the adapter and header, or switches to an empty or error view. Row actions (open, download,
 * delete) go through the presenter and come back to RxJava SingleObservers, which update each
 * article's download status in the adapter or show snackbars. Every subscription goes into one
 * CompositeDisposable that is created in onCreate and disposed in onDestroy, and the download
 * listener is registered only between onResume and onPause.
 */
package com.valronor.stmj.jat.newsstand.yajkd.mostread.view;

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
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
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
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalFragment;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.adapter.MostReadRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.callback.IMostReadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.model.MostReadArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.model.MostReadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.presenter.MostReadPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This is the Most Read fragment for preview screen.
 * This fragment shows MostRead articles with less number of articles and user can see all articles from detailed screen.
 */
public class MostReadPreviewFragment extends JournalBaseFragment {

    /**
     * Bundle key that newInstance writes the navigation model under and onCreate reads it back
     * from, so both must use this same constant.
     */
    private static final String ARG_PARAM_MOST_READ_MODEL = "arg_param_most_read_model";
    /**
     * getAndSetMostReadArticlesCountFromDb makes this preview header visible and hides the
     * detail-screen header card declared below it.
     */
    CardView mCvPreviewScreenHeader;
    TextView mTvArticlesCount;
    CardView mCvDetailScreenHeader;
    TextView mTvViewAll;
    ImageView mIvViewAll;
    RecyclerView mRvMostRead;

    /*Layout for states*/
    RelativeLayout mRlEmptyView;
    TextView mTvEmptyView;
    ImageView mIvEmptyView;
    ProgressBar mPbMostReadView;
    LinearLayout mLlContentView;
    /**
     * Single-column grid, created in initAdapter and created again in onConfigurationChanged.
     */
    private GridLayoutManager mGridLayoutManager;
    private MostReadRecyclerAdapter mMostReadRecyclerAdapter;
    private MostReadPresenter mMostReadPresenter;
    /**
     * Created in onCreate, so no observer below may subscribe before that; all of them add their
     * Disposable here so onDestroy can cancel pending work.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Observer that receive data from the repository and fetches articles, articlesCount from database
     * and displays in the UI.
     */
    private SingleObserver<List<ArticleInfo>> mArticlesListObserver = new SingleObserver<List<ArticleInfo>>() {
        @Override
        public void onSubscribe(Disposable d) {
            // Registering here lets onDestroy cancel a database load that is still pending after
            // the fragment is gone.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<ArticleInfo> articleInfoList) {
            // An empty result is routed to the error path, so the user sees the empty-state view
            // with a "no articles" message built from the Most Read tab title instead of a blank
            // list.
            if (articleInfoList.isEmpty()) {
                onDataError(getString(R.string.text_no_articles_available,
                        getString(R.string.text_tab_most_read)));
            } else {
                onDataAvailable(articleInfoList);
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(this.getClass().getName(), "RxError on mArticlesListObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            // The message comes from ErrorHelper, but onDataError replaces it with the connection
            // message when the device is offline.
            onDataError(ErrorHelper.getApiErrorMessage(getActivity(), e));
        }
    };

    /**
     * Observer that receive data from the repository and inform to UI when download status changes.
     * This will update status of article like in-queue,progress etc..
     */
    private SingleObserver<ArticleInfo> mDownloadObserver = new SingleObserver<ArticleInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleInfo articleInfo) {
            // Without an id the adapter has no row to match, so blank-id events are dropped.
            if (StringUtils.isBlank(articleInfo.getArticleInfoId())) {
                return;
            }
            // The adapter finds the row by article id and sets its new download status, for
            // example queued or in progress.
            mMostReadRecyclerAdapter.updateArticleDownloadStatus(articleInfo.getArticleInfoId(), articleInfo.getDownloadStatus());
        }

        @Override
        public void onError(Throwable e) {
            // Failures are only logged, under the TocFragment class tag; the list is left
            // unchanged.
            Log.e(TocFragment.class.getSimpleName(), "Rx error on ArticleDownloadObserver.", e);
        }
    };

    /**
     * Observer that receive data from the repository and inform to UI when article delete operation get triggered.
     */
    private SingleObserver<MostReadArticleDeleteModel> mArticleDeleteObserver = new SingleObserver<MostReadArticleDeleteModel>() {

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(MostReadArticleDeleteModel mostReadArticleDeleteModel) {
            // Result 1 resets the row's status to 0 at the stored position, refreshes sibling
            // screens, shows a success snackbar and sends analytics. Result 2 shows a failure
            // snackbar. Any other value does nothing.
            switch (mostReadArticleDeleteModel.getResult()) {
                case 1:
                    // Uses the adapter position captured when the delete was requested, so the
                    // same row is updated in place.
                    mMostReadRecyclerAdapter.updateArticleDownloadStatus(mostReadArticleDeleteModel.getArticleInfo(),
                            0, mostReadArticleDeleteModel.getArticlePosition());
                    //Call parent journal screen to update other screen fragments like bookmark , saved etc..
                    updateChildFragments();
                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_article_delete_success), Snackbar.LENGTH_SHORT,
                            mMostReadPresenter.getThemeModel().getColorPrimary());
                    // Analytics is sent only after the UI and sibling screens have been updated.
                    mMostReadPresenter.sendAnalyticsForArticleDelete(getContext(), mostReadArticleDeleteModel.getArticleInfo());
                    break;
                case 2:
                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_wrong_on_content_deletion), Snackbar.LENGTH_SHORT,
                            mMostReadPresenter.getThemeModel().getColorPrimary());
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(this.getClass().getName(), "RxError on mArticleDeleteObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            // Stream errors show their own deletion-error message, separate from result 2's
            // message.
            UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_error_article_deletion), Snackbar.LENGTH_SHORT,
                    mMostReadPresenter.getThemeModel().getColorPrimary());
        }
    };

    /**
     * User warned dialog button click listener.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (iaoCustomDialog, buttonClickId) -> {
        // Only the existing-member button is handled; other button ids do nothing here.
        switch (buttonClickId) {
            case R.id.d_iao_button_existing_member:
                //Move to the login page with navigation model to update the content after successful login.
                Intent existingMemberLoginIntent = new Intent(getActivity(), LoginActivity.class);
                // The login screen receives the journal ISSN from the dialog's access parameters,
                // so it knows which journal's content to update after login.
                existingMemberLoginIntent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), new LoginNavigationModel(iaoCustomDialog.getAccessParameters().journalISSN));
                // The result comes back through onActivityResult, which checks this same integer
                // resource.
                startActivityForResult(existingMemberLoginIntent, getResources().getInteger(R.integer.REQUEST_LOGIN));
                break;
        }
    };

    /**
     * Observer to receive the article access control result data from the repository and displays in the UI.
     */
    private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            // If the article is already downloading, queued or downloaded, only the row is updated
            // and no new download is started.
            switch (accessParameters.articleDownloadStatus) {
                case DownloadConstants.DOWNLOADING:
                case DownloadConstants.DOWNLOAD_QUEUE:
                case DownloadConstants.DOWNLOADED:
                    mMostReadRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                    break;
                default:
                    // Otherwise the checks run in order: connectivity first, then whether login is
                    // needed, and only then the download itself.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mRvMostRead, R.string.error_check_your_connection,
                                Snackbar.LENGTH_SHORT, mMostReadPresenter.getThemeModel().getColorPrimary());
                    } else if (accessParameters.isLoginNeeded) {
                        mMostReadPresenter.displayLoginDialog(getActivity(), mRvMostRead, accessParameters, onDialogButtonClickListener);
                    } else {
                        // The value 42 is written into the parameters and pushed to the adapter
                        // before the download request, so the row changes at once rather than
                        // waiting for the download listener.
                        accessParameters.articleDownloadStatus = 42;
                        mMostReadRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                        // The download is keyed by the issue PII and the article id taken from the
                        // access-check result.
                        mMostReadPresenter.downloadArticle(accessParameters.issuePii, accessParameters.articleInfoId);
                    }
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            // Access-check failures are only logged, so the row keeps its previous status.
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }
    };

    /**
     * This is the listener registered with Recycle adapter to get callback from UI to perform required operations like
     * viewing an article on selection, downloading an article on download icon click etc..
     */
    private IMostReadItemInteractionListener iMostReadItemInteractionListener = new IMostReadItemInteractionListener() {
        @Override
        public void onArticleSelected(int adapterPosition, View cardViewContainer, ArticleInfo articleInfo) {
            // mListener comes from the base fragment; when it is null, a tap on an article is
            // ignored.
            if (mListener != null) {
                // Passes the value 5, the Most Read label, the tapped article and the PII list of
                // every article now in the adapter, in adapter order.
                mListener.onOpenArticleDetail(cardViewContainer, 5,
                        getString(R.string.most_read), articleInfo, mMostReadPresenter.
                                getAllArticlesPiiList(mMostReadRecyclerAdapter.getArticlesList()));
            }
        }

        @Override
        public void onViewAllFooterItemClick(View cardViewContainer) {
            // The footer reuses whatever click handling the header's view-all text has, so both
            // entry points behave the same.
            mTvViewAll.performClick();
        }

        @Override
        public void onArticleDownloadRequested(ArticleInfo articleInfo) {
            // Download requests always pass through the access check first;
            // mArticleAccessControlObserver then decides whether to download, prompt login or
            // report offline.
            mMostReadPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, articleInfo.getIssuePII(),
                    articleInfo.getArticleInfoId(), mArticleAccessControlObserver);
        }

        @Override
        public void onArticleDeleteRequested(ArticleInfo articleInfo, int adapterPosition) {
            // Articles with notes or a bookmark are not deleted. For example, notesCount 2 with no
            // bookmark shows the pending snackbar and never reaches the presenter.
            if (articleInfo.getNotesCount() > 0 || articleInfo.isArticleBookmarked()) {
                UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.issue_delete_on_bookmarked_noted_articles_pending), Snackbar.LENGTH_SHORT,
                        mMostReadPresenter.getThemeModel().getColorPrimary());
            } else {
                // The adapter position travels with the request, so the delete observer can update
                // that exact row.
                mMostReadPresenter.handleArticleDeleteOperation(articleInfo, mArticleDeleteObserver, adapterPosition);
            }
        }
    };

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MostReadPreviewFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param mMostReadNavigationModel parameters incoming that contains the issue object, journal etc..
     * @return A new instance of fragment MostReadFragment.
     */
    public static MostReadPreviewFragment newInstance(MostReadNavigationModel mMostReadNavigationModel) {
        // The model is placed in the arguments Bundle because the framework restores arguments
        // when it rebuilds the fragment through the empty constructor.
        MostReadPreviewFragment mostReadFragment = new MostReadPreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_MOST_READ_MODEL, mMostReadNavigationModel);
        mostReadFragment.setArguments(args);
        return mostReadFragment;
    }

    /**
     * Receives data from presenter and update UI with required fields , start article abstract download
     *
     * @param articleInfoList article Info on success loaded from database
     */
    private void onDataAvailable(List<ArticleInfo> articleInfoList) {
        //Initiate article abstract download.
        mMostReadPresenter.startDownloadArticlesAbstract();
        // The abstract download is started first; the list and header are filled only once the
        // total count arrives.
        getAndSetMostReadArticlesCountFromDb(articleInfoList);
    }

    /**
     * Fetches the total most read articles count from database, then shows the articles list
     * along with the header counts.
     */
    private void getAndSetMostReadArticlesCountFromDb(List<ArticleInfo> articleInfoList) {
        // Observed on the main thread because the callback changes views and the adapter.
        mCompositeDisposable.add(mMostReadPresenter.getTotalMostReadArticlesCount()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(mostReadArticlesCount -> {
                    // The total is the database count, which can be larger than the preview list,
                    // so it is set on the adapter separately from the rows.
                    mMostReadRecyclerAdapter.setTotalArticles(mostReadArticlesCount);
                    mMostReadRecyclerAdapter.swapAdapter(articleInfoList);
                    //Show article list view
                    if (getActivity() != null) {
                        UIUtils.showProgress(false, getActivity(), mLlContentView, mRlEmptyView, mPbMostReadView);
                    }
                    UIUtils.setRecyclerViewItemAnimation(mRvMostRead,
                            R.anim.layout_animation_from_bottom);
                    mCvPreviewScreenHeader.setVisibility(View.VISIBLE);
                    mCvDetailScreenHeader.setVisibility(View.GONE);
                    // The header shows the loaded list size, while view-all shows the database
                    // total. For example, 10 loaded out of 37 gives 10 in the header and 37 in the
                    // view-all label.
                    mTvArticlesCount.setText(getString(R.string.text_header_total_articles_count,
                            articleInfoList.size()));
                    mTvViewAll.setText(getString(R.string.text_header_total_article_count_with_section_name,
                            getString(R.string.text_view_all), mostReadArticlesCount));
                }));
    }

    /**
     * This method will modify views based on the journal theme info
     */
    private void setupViewsBasedOnJournalTheme() {
        ThemeModel journalThemeModel = mMostReadPresenter.getThemeModel();
        // Color.parseColor throws IllegalArgumentException for an unparsable theme string;
        // MULTIPLY tints the spinner with the accent colour.
        mPbMostReadView.getIndeterminateDrawable().setColorFilter(Color.parseColor(journalThemeModel.getColorAccent()),
                PorterDuff.Mode.MULTIPLY);
        mTvEmptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        mCvPreviewScreenHeader.setBackgroundColor(Color.parseColor(journalThemeModel.getColorPrimary()));
        // mutate() lets the tint apply to this ImageView's drawable without changing other users
        // of the same drawable resource.
        DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(), ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        DrawableCompat.setTint(mIvViewAll.getDrawable().mutate(), Color.WHITE);
    }

    /**
     * This will inform the journal fragment to update other screens like bookmark , saved ,download etc..
     */
    private void updateChildFragments() {
        // Sibling screens are refreshed only when the parent is a JournalFragment; under any other
        // parent nothing happens.
        if (getParentFragment() != null && getParentFragment() instanceof JournalFragment) {
            JournalFragment journalFragment = (JournalFragment) getParentFragment();
            journalFragment.updateJournalScreenFragments();
        }
    }

    /**
     * Initialise recycler view adapter and set required adapters to it.
     */
    private void initAdapter() {
        // A span count of 1 gives a single-column list.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvMostRead.setLayoutManager(mGridLayoutManager);
        mRvMostRead.setHasFixedSize(false);
        UIUtils.setRecyclerViewItemAnimation(mRvMostRead, R.anim.layout_animation_from_bottom);
        // The adapter starts with an empty list and receives its rows later through swapAdapter in
        // the count callback.
        mMostReadRecyclerAdapter = new MostReadRecyclerAdapter(new ArrayList<>(),
                iMostReadItemInteractionListener,
                mMostReadPresenter.getThemeModel(),
                mMostReadPresenter.getMostReadNavigationModel().getJournalName(), true);
        mRvMostRead.setAdapter(mMostReadRecyclerAdapter);
    }

    /**
     * Loads data from database and update the UI
     */
    private void loadData() {
        // The progress view is shown before the asynchronous load; the count callback or
        // onDataError replaces it.
        UIUtils.showProgress(true, getContext(), mLlContentView, mRlEmptyView, mPbMostReadView);
        // The string "10" is passed to the presenter together with the observer, and the results
        // arrive in mArticlesListObserver.
        mMostReadPresenter.getAllMostReadArticlesForJournal(mArticlesListObserver, "10");
    }

    /**
     * Method displays specific message to user based on whether there is no data or some other error occurs.
     *
     * @param errorMessage message that has to be shown to user.
     */
    private void onDataError(String errorMessage) {
        // The count and view-all header texts are hidden so no stale numbers stay visible in the
        // error state.
        mTvArticlesCount.setVisibility(View.GONE);
        mTvViewAll.setVisibility(View.GONE);
        mRlEmptyView.setVisibility(View.VISIBLE);
        // When there is no network, the connection message and offline icon replace whatever
        // message was passed in.
        if (!AppUtils.checkNetwork(getActivity().getApplicationContext())) {
            mTvEmptyView.setText(getString(R.string.error_check_your_connection));
            mIvEmptyView.setImageResource(R.drawable.ic_offline_72dp);
        } else {
            mTvEmptyView.setText(errorMessage);
            mIvEmptyView.setImageResource(R.drawable.ic_most_read_72dp);
        }
        // The icon is tinted again here because a new image resource was just set.
        DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(), ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        UIUtils.showError(true, getActivity(), mLlContentView, mRlEmptyView, mPbMostReadView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new single-column manager is attached before the rows are refreshed from the
        // presenter.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvMostRead.setLayoutManager(mGridLayoutManager);
        updateMostReadScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The disposable container is created before the presenter and views, so every observer
        // has somewhere to register.
        mCompositeDisposable = new CompositeDisposable();
        mMostReadPresenter = new MostReadPresenter(getActivity());
        if (getArguments() != null) {
            MostReadNavigationModel mostReadNavigationModel = getArguments().getParcelable(ARG_PARAM_MOST_READ_MODEL);
            if (mostReadNavigationModel != null) {
                mMostReadPresenter.setMostReadNavigationModel(mostReadNavigationModel);
                // Paired with sendAnalyticsForMostRead(false) in onDestroy; the true call is
                // skipped when no navigation model was supplied.
                mMostReadPresenter.sendAnalyticsForMostRead(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_most_read, container, false);
        // Binding must come before the next calls, since theming, adapter setup and loading all
        // use the bound views.
        ButterKnife.bind(this, view);
        setupViewsBasedOnJournalTheme();
        // The adapter is created before loadData, because the observers filled by the load write
        // into it.
        initAdapter();
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The final analytics call runs before the presenter reference is cleared at the end of
        // this method.
        mMostReadPresenter.sendAnalyticsForMostRead(false);
        // Disposing cancels every pending load, access check, delete and refresh added to the
        // container.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mMostReadPresenter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so download events update rows only while the
        // fragment is resumed.
        mMostReadPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        mMostReadPresenter.registerDownloadActionChangeListener(mDownloadObserver);
    }

    /**
     * Opens the detailed most read fragment screen with cards screen.
     *
     * @param headerText header text on view clicked, should be passed to support screen change animation.
     */
    public void onViewAllClick(View headerText) {
        if (mListener != null) {
            // The transition name is set just before navigation so the detail screen's
            // shared-element transition can match this header view.
            ViewCompat.setTransitionName(headerText, getString(R.string.transition_string_most_read));
            mListener.onOpenMostReadDetailFragment(headerText, mMostReadPresenter.getMostReadNavigationModel());
        }
    }

    public void updateMostReadScreen() {
        // Nothing is refreshed before the adapter exists or while it has no articles.
        if (mMostReadRecyclerAdapter == null || mMostReadRecyclerAdapter.getArticlesList().isEmpty())
            return;
        // The presenter builds a map of refreshed article info for the current rows, and the
        // adapter applies it on the main thread.
        mCompositeDisposable.add(mMostReadPresenter.updateMostReadScreen(mMostReadRecyclerAdapter.getArticlesList()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(articleInfoMap -> {
                    // The adapter is checked again because the result arrives asynchronously; an
                    // empty map leaves the rows untouched.
                    if (mMostReadRecyclerAdapter != null && !articleInfoMap.isEmpty()) {
                        mMostReadRecyclerAdapter.updateArticleInfo(articleInfoMap);
                    }
                }, throwable -> {
                    Log.e(MostReadPreviewFragment.class.getName(), "RxError on updateMostReadScreen in " +
                            MostReadPreviewFragment.class.getSimpleName() + " : " + throwable.getMessage(), throwable);
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here after the superclass call.
        if (requestCode != getResources().getInteger(R.integer.REQUEST_LOGIN)) {
            return;
        }
        if (resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
            // The result can arrive after the fragment is detached, so the retry runs only while
            // it is added.
            if (!isAdded()) return;
            // After a successful login, the access check is run again for the article the
            // presenter stored as selected, so the download can go ahead without another tap.
            mMostReadPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, mMostReadPresenter.getSelectedArticleIssuePii(),
                    mMostReadPresenter.getSelectedArticleInfoId(), mArticleAccessControlObserver);
        }
    }
}
