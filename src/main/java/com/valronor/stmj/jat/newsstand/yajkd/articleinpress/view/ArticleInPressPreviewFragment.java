/*
 * Shows a short preview list of one journal's articles-in-press, with a header count and a
 * view-all link that opens a fuller screen. onCreate builds the presenter from the navigation
 * model in the arguments. onCreateView themes the views, builds the adapter and starts the load,
 * and the list observer then fetches a stored total count before filling the adapter. Row events
 * go through the interaction listener to the presenter, whose access checks, downloads and deletes
 * report back through single-shot observers that update per-article status in the adapter. Every
 * subscription goes into one composite disposable that onDestroy disposes, and download updates
 * are registered only between onResume and onPause.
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

import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.adapter.AipRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.callback.IAipItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model.AipArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.presenter.AipPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalFragment;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ArticleInPressPreviewFragment extends JournalBaseFragment {
    /**
     * Key under which newInstance stores the navigation model and from which onCreate reads it
     * back.
     */
    private static final String ARG_PARAM_AIP_MODEL = "arg_param_aip_model";

    /**
     * Views for the list, the header, the progress state and the empty state, which the observers
     * and handlers below update.
     */
    RelativeLayout mRlEmptyView;
    TextView mTvEmptyView;
    ProgressBar mPbAipView;
    RecyclerView mRvAip;
    TextView mTvArticlesCount;
    TextView mTvViewAll;
    LinearLayout mLlContentView;
    ImageView mIvEmptyView;
    ImageView mIvViewAll;
    CardView mCvPreviewScreenHeader;

    /**
     * Holds every subscription made by the observer fields and the inline subscribes. It is
     * created in onCreate, so it exists before any observer's onSubscribe adds to it, and
     * onDestroy disposes it.
     */
    private CompositeDisposable mCompositeDisposable;
    private AipPresenter mAipPresenter;
    private AipRecyclerAdapter mAipRecyclerAdapter;
    private GridLayoutManager mGridLayoutManager;

    /**
     * Receives the article list requested by loadData. An empty list is shown as the no-articles
     * message with the AIP title, not as an empty grid. A failure is logged and turned into a
     * message by ErrorHelper for the same empty view.
     */
    private SingleObserver<List<ArticleInfo>> mArticlesListObserver = new SingleObserver<List<ArticleInfo>>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<ArticleInfo> articleInfoList) {
            if (!articleInfoList.isEmpty()) {
                onDataAvailable(articleInfoList);
            } else {
                onDataError(getString(R.string.text_no_articles_available, mAipPresenter.getAipNavigationModel().getAipTitle()));
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticlesListObserver in " + getClass().getSimpleName()
                    + " : " + e.getMessage(), e);
            onDataError(ErrorHelper.getApiErrorMessage(getActivity(), e));
        }
    };

    /**
     * Receives download-state changes while registered in onResume. Updates whose article id is
     * blank are dropped, so the adapter is only asked to update a non-blank id.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver = new SingleObserver<ArticleInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleInfo articleInfo) {
            if (StringUtils.isBlank(articleInfo.getArticleInfoId())) {
                return;
            }
            mAipRecyclerAdapter.updateArticleDownloadStatus(articleInfo.getArticleInfoId(),
                    articleInfo.getDownloadStatus());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx error on ArticleDownloadObserver.", e);
        }
    };

    /**
     * Handles the outcome of a delete started by onArticleDeleteRequested. Result 1 sets the
     * article's status to 0 at its known row position, refreshes the parent's other fragments,
     * shows the success snackbar and sends delete analytics. Result 2 shows the failure snackbar,
     * and any other result does nothing.
     */
    private SingleObserver<AipArticleDeleteModel> mArticleDeleteObserver = new SingleObserver<AipArticleDeleteModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AipArticleDeleteModel articleDeleteModel) {
            switch (articleDeleteModel.getResult()) {
                case 1:
                    mAipRecyclerAdapter.updateArticleDownloadStatus(
                            articleDeleteModel.getArticleInfo(),
                            0,
                            articleDeleteModel.getArticlePosition());
                    // Lets the parent JournalFragment refresh its other screens after the change
                    // to this article.
                    updateChildFragments();
                    UIUtils.showSnackBar(getActivity(), mLlContentView,
                            getString(R.string.message_article_delete_success), -1,
                            mAipPresenter.getThemeModel().getColorPrimary());
                    mAipPresenter.sendAnalyticsForArticleDelete(getContext(),
                            articleDeleteModel.getArticleInfo());
                    break;
                case 2:
                    UIUtils.showSnackBar(getActivity(), mLlContentView,
                            getString(R.string.message_wrong_on_content_deletion), -1,
                            mAipPresenter.getThemeModel().getColorPrimary());
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticleDeleteObserver in "
                    + getClass().getSimpleName() + " : " + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), mLlContentView,
                    getString(R.string.text_error_article_deletion), -1,
                    mAipPresenter.getThemeModel().getColorPrimary());
        }
    };

    /**
     * Passed to the login dialog shown by the access-control observer. Only the existing-member
     * button is handled: it opens LoginActivity with the journal ISSN from the dialog's access
     * parameters, and the result comes back to onActivityResult under REQUEST_LOGIN.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (customDialog, buttonId) -> {
        switch (buttonId) {
            case R.id.d_iao_button_existing_member:
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL),
                        new LoginNavigationModel(customDialog.getAccessParameters().journalISSN));
                startActivityForResult(loginIntent,
                        getResources().getInteger(R.integer.REQUEST_LOGIN));
                break;
        }
    };

    /**
     * Decides what happens after the presenter checks access for a requested article. Articles
     * that are downloading, queued or downloaded only have their row status refreshed. In every
     * other case, being offline shows a connection snackbar. When online, isLoginNeeded shows the
     * login dialog, and otherwise the row is marked and the download starts.
     */
    private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParams) {
            switch (accessParams.articleDownloadStatus) {
                case DownloadConstants.DOWNLOADING:
                case DownloadConstants.DOWNLOAD_QUEUE:
                case DownloadConstants.DOWNLOADED:
                    mAipRecyclerAdapter.updateArticleDownloadStatus(accessParams.articleInfoId,
                            accessParams.articleDownloadStatus);
                    break;
                default:
                    if (AppUtils.checkNetwork(getActivity())) {
                        if (accessParams.isLoginNeeded) {
                            mAipPresenter.displayLoginDialog(getActivity(), mRvAip,
                                    accessParams, onDialogButtonClickListener);
                        } else {
                            // The status is written and pushed to the adapter before
                            // downloadArticle is called, so the row changes at once instead of
                            // waiting for the first update through mDownloadObserver.
                            accessParams.articleDownloadStatus = 42;
                            mAipRecyclerAdapter.updateArticleDownloadStatus(
                                    accessParams.articleInfoId, accessParams.articleDownloadStatus);
                            mAipPresenter.downloadArticle(accessParams.articleInfoId);
                        }
                    } else {
                        UIUtils.showSnackBar(getActivity(), mRvAip,
                                R.string.error_check_your_connection, -1,
                                mAipPresenter.getThemeModel().getColorPrimary());
                    }
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }
    };

    /**
     * @param aipNavigationModel AipNavigationModel - object containing parameters need for
     *                           navigation to AIP screen.
     * @return A new instance of fragment {@link ArticleInPressPreviewFragment}.
     */
    public static ArticleInPressPreviewFragment newInstance(AipNavigationModel aipNavigationModel) {
        // Packs the navigation model into the arguments bundle, so it is still there when the
        // framework re-creates the fragment through the empty constructor.
        ArticleInPressPreviewFragment fragment = new ArticleInPressPreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_AIP_MODEL, aipNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onCreateView after theming and needs the presenter from onCreate, because the
     * adapter takes its theme and journal name. It starts with an empty list in a one-column grid,
     * and the real list is swapped in once the total count arrives.
     */
    private void initAdapter() {
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvAip.setLayoutManager(mGridLayoutManager);
        mRvAip.setHasFixedSize(false);
        UIUtils.setRecyclerViewItemAnimation(mRvAip, R.anim.layout_animation_from_bottom);
        mAipRecyclerAdapter = new AipRecyclerAdapter(new ArrayList<>(),
                iAipItemInteractionListener, mAipPresenter.getThemeModel(),
                mAipPresenter.getAipNavigationModel().getJournalName(), true);
        mRvAip.setAdapter(mAipRecyclerAdapter);
    }

    /**
     * Passes row events to the presenter and uses the observer fields above, so each result comes
     * back to the matching handler.
     */
    private IAipItemInteractionListener iAipItemInteractionListener = new IAipItemInteractionListener() {
        @Override
        public void onArticleDownloadRequested(ArticleInfo articleInfo) {
            mAipPresenter.requestArticleDownloadWithAccessCheck(mLlContentView,
                    articleInfo.getArticleInfoId(), mArticleAccessControlObserver);
        }

        @Override
        public void onArticleSelected(int position, View itemView, ArticleInfo selectedArticle) {
            // mListener comes from the base fragment, and article taps are ignored when it is not
            // set. The selected article goes along with the PII list of every article now in the
            // adapter.
            if (mListener != null) {
                mListener.onOpenArticleDetail(itemView, 6,
                        mAipPresenter.getAipNavigationModel().getAipTitle(),
                        selectedArticle, mAipPresenter.getAllArticlesPiiList(mAipRecyclerAdapter.getArticlesList()));
            }
        }

        @Override
        public void onArticleDeleteRequested(ArticleInfo articleInfo, int articlePosition) {
            // An article can be deleted only when its notes count is zero or below and it is not
            // bookmarked. Otherwise a snackbar explains that the delete is refused.
            if (articleInfo.getNotesCount() <= 0
                    && !articleInfo.isArticleBookmarked()) {
                mAipPresenter.handleArticleDeleteOperation(
                        articleInfo, mArticleDeleteObserver, articlePosition);
            } else {
                UIUtils.showSnackBar(getActivity(), mLlContentView,
                        getString(R.string.issue_delete_on_bookmarked_noted_articles_pending), -1,
                        mAipPresenter.getThemeModel().getColorPrimary());
            }
        }

        @Override
        public void onViewAllFooterItemClick(View itemView) {
            // The footer row reuses the header link's click handling, so both ways of reaching
            // view-all behave the same.
            mTvViewAll.performClick();
        }
    };

    /**
     * Empty public constructor the framework uses to re-create the fragment; its data comes
     * through the arguments set by newInstance.
     */
    public ArticleInPressPreviewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        mAipPresenter = new AipPresenter(getActivity());
        // With no arguments or a null model, the presenter gets no navigation model here, although
        // later calls such as getAipTitle and getJournalName read it.
        if (getArguments() != null) {
            AipNavigationModel aipNavigationModel = getArguments().getParcelable(ARG_PARAM_AIP_MODEL);
            if (aipNavigationModel != null) {
                mAipPresenter.setAipNavigationModel(aipNavigationModel);
            }
        }
        // Opens an analytics pairing that onDestroy closes with sendAnalytics(false).
        mAipPresenter.sendAnalytics(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_in_press, container, false);
        // Views are bound first because theming uses them. The adapter is built before loadData
        // because the list observer writes into the adapter.
        ButterKnife.bind(this, view);
        setupViewsBasedOnJournalTheme();
        initAdapter();
        loadData();
        return view;
    }

    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel = mAipPresenter.getThemeModel();
        // Tints the spinner with the theme's accent colour. Color.parseColor throws
        // IllegalArgumentException for text it cannot parse.
        mPbAipView.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        mTvEmptyView.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        mCvPreviewScreenHeader.setBackgroundColor(Color.parseColor(themeModel.getColorPrimary()));
        // mutate() gives this view its own drawable copy, so the tint does not spread to other
        // users of the same resource.
        androidx.core.graphics.drawable.DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        androidx.core.graphics.drawable.DrawableCompat.setTint(mIvViewAll.getDrawable().mutate(), -1);
    }

    private void loadData() {
        // Shows progress before the request. Only the count subscriber or the error path hides it
        // again.
        UIUtils.showProgress(true, getContext(), mLlContentView, mRlEmptyView, mPbAipView);
        // Results arrive on mArticlesListObserver.
        mAipPresenter.getAllAipArticlesForJournal(mArticlesListObserver, "10");
    }

    private void onDataAvailable(List<ArticleInfo> aipArticles) {
        // Abstract downloads start first, then the count lookup decides when the list is shown.
        mAipPresenter.startDownloadArticlesAbstract();
        getAndSetAipArticlesCountFromDb(aipArticles);
    }

    /**
     * Shows the list only after the presenter returns the total count, so the header texts, the
     * adapter total and the rows change together. The header shows the size of the fetched list
     * and the view-all link shows the stored total, for example 4 articles shown and view-all 25.
     * The total is saved in the presenter so removeAipArticlesFromList can adjust it later.
     */
    private void getAndSetAipArticlesCountFromDb(List<ArticleInfo> aipArticles) {
        mCompositeDisposable.add(mAipPresenter.getTotalAipArticlesCount()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<Integer>) totalArticleCount -> {
                    mAipPresenter.setStoredTotalCount(totalArticleCount);
                    mTvArticlesCount.setText(getString(R.string.text_header_total_articles_count,
                            aipArticles.size()));
                    mTvViewAll.setText(getString(R.string.text_header_total_article_count_with_section_name,
                            getString(R.string.text_view_all), totalArticleCount));
                    mAipRecyclerAdapter.setTotalArticles(totalArticleCount);
                    mAipRecyclerAdapter.swapAdapter(aipArticles);
                    UIUtils.showProgress(false, getActivity(), mLlContentView, mRlEmptyView, mPbAipView);
                    UIUtils.setRecyclerViewItemAnimation(mRvAip, R.anim.layout_animation_from_bottom);
                }));
    }

    /**
     * Hides both header texts and shows the empty view. With no network, the connection message
     * and offline icon replace the given message whatever the cause of the error.
     */
    private void onDataError(String errorMessage) {
        mTvArticlesCount.setVisibility(View.GONE);
        mTvViewAll.setVisibility(View.GONE);
        mRlEmptyView.setVisibility(View.VISIBLE);
        if (!AppUtils.checkNetwork(getActivity().getApplicationContext())) {
            mTvEmptyView.setText(getString(R.string.error_check_your_connection));
            mIvEmptyView.setImageResource(R.drawable.ic_offline_72dp);
        } else {
            mTvEmptyView.setText(errorMessage);
            mIvEmptyView.setImageResource(R.drawable.ic_aip_72dp);
        }
        // The icon is tinted again after each setImageResource, because the new drawable does not
        // carry the earlier tint.
        androidx.core.graphics.drawable.DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        UIUtils.showError(true, getActivity(), mLlContentView, mRlEmptyView, mPbAipView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing ends every pending subscription, and an RxJava CompositeDisposable disposes
        // anything added to it afterwards straight away.
        if (!mCompositeDisposable.isDisposed())
            mCompositeDisposable.dispose();
        mAipPresenter.sendAnalytics(false);
        // The presenter is cleared only after the closing analytics call, which still needs it.
        mAipPresenter = null;
    }

    /**
     * Sets the shared element's transition name before passing the navigation model to the
     * listener. Nothing happens when no listener is set.
     */
    public void onViewAllClick(View sharedElementView) {
        if (mListener != null) {
            ViewCompat.setTransitionName(sharedElementView, getString(R.string.transition_string_aip));
            mListener.onOpenAipDetailFragment(sharedElementView, mAipPresenter.getAipNavigationModel());
        }
    }

    /**
     * <p>Update AIP screen with updated Articles info from DB</p>
     */
    public void updateAipScreen() {
        // Does nothing until the adapter exists and holds articles. Otherwise the presenter
        // reloads info for the current list, and the result is applied on the main thread.
        if (mAipRecyclerAdapter != null && !mAipRecyclerAdapter.getArticlesList().isEmpty()) {
            mCompositeDisposable.add(mAipPresenter.updateAipScreen(
                    mAipRecyclerAdapter.getArticlesList())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(updatedArticlesList -> {
                        // The adapter is checked again because this callback runs later, and an
                        // empty result leaves the rows as they are.
                        if (mAipRecyclerAdapter != null && !updatedArticlesList.isEmpty()) {
                            mAipRecyclerAdapter.updateArticleInfo(updatedArticlesList);
                        }
                    }, e -> Log.e(ArticleInPressPreviewFragment.class.getName(),
                            "RxError on updateAipScreen in "
                                    + ArticleInPressPreviewFragment.class.getSimpleName() + " : "
                                    + e.getMessage(), e)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pairs with the unregister in onPause, so download changes reach the adapter only while
        // the fragment is resumed.
        mAipPresenter.registerDownloadActionChangeListener(mDownloadObserver);
    }

    @Override
    public void onPause() {
        super.onPause();

        mAipPresenter.unregisterDownloadActionChangeListener(
                getActivity().getApplicationContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful login result counts. If the fragment is still attached, the access
        // check runs again for the article id the presenter remembered, so the download continues
        // through mArticleAccessControlObserver.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN)
                && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
            if (!isAdded()) {
                return;
            }
            mAipPresenter.requestArticleDownloadWithAccessCheck(mLlContentView,
                    mAipPresenter.getSelectedArticleInfoId(), mArticleAccessControlObserver);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new one-column manager is set after the configuration change, then the rows are
        // refreshed from the presenter.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvAip.setLayoutManager(mGridLayoutManager);
        updateAipScreen();
    }

    /**
     * @param aipArticlePiiList List<String> - list containing Pii of AIP article that needs to be
     *                          removed from RV list.
     */
    public void removeAipArticlesFromList(List<String> aipArticlePiiList) {
        // Runs only when the adapter and the PII list both hold items. The presenter returns the
        // current articles without the given PIIs, and if none remain the no-articles message is
        // shown. Otherwise the stored total drops by the number of rows removed: stored 25,
        // adapter 5 and filtered 3 gives 25 - (5 - 3) = 23.
        if (mAipRecyclerAdapter != null && !mAipRecyclerAdapter.getArticlesList().isEmpty() && !aipArticlePiiList.isEmpty()) {
            mCompositeDisposable.add(mAipPresenter.getFilteredArticleInfoList(
                    mAipRecyclerAdapter.getArticlesList(), aipArticlePiiList)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(filteredArticleList -> {
                        if (filteredArticleList.isEmpty()) {
                            onDataError(getString(R.string.text_no_articles_available, mAipPresenter.getAipNavigationModel().getAipTitle()));
                        } else {
                            int updatedDbCount = mAipPresenter.getStoredTotalCount()
                                    - (mAipRecyclerAdapter.getArticlesList().size() - filteredArticleList.size());
                            mAipPresenter.setStoredTotalCount(updatedDbCount);
                            mTvViewAll.setText(getString(R.string.text_header_total_article_count_with_section_name,
                                    getString(R.string.text_view_all), updatedDbCount));
                            mTvArticlesCount.setText(getString(R.string.text_header_total_articles_count, filteredArticleList.size()));
                            mAipRecyclerAdapter.setTotalArticles(updatedDbCount);
                            mAipRecyclerAdapter.swapAdapter(filteredArticleList);
                        }
                    }, e -> Log.e(ArticleInPressPreviewFragment.class.getSimpleName(),
                            "Rx error on removeAipArticlesFromList from list. " + e.getMessage(), e)));
        }
    }

    private void updateChildFragments() {
        // Refreshes sibling screens only when this fragment is hosted inside a JournalFragment.
        if (getParentFragment() != null && getParentFragment() instanceof JournalFragment) {
            ((JournalFragment) getParentFragment()).updateJournalScreenFragments();
        }
    }
}
