/*
 * Hosts one full-page ad, taking its ad level, theme and journal ISSN from arguments built in
 * newInstance and handing them to the presenter in onCreate. The host context must implement
 * OnArticleAdFragmentInteractionListener; onAttach stores the context, creates the subscription
 * container and passes the host to the presenter as listener. When the page is resumed while
 * visible and its ad container is still empty, the presenter gets two observers, one per ad config
 * source, along with the views. A config arriving in either observer is stored and triggers the ad
 * load. onDetach disposes pending subscriptions and drops the context and listener.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.presenter.ArticleFullPageAdPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import io.reactivex.SingleObserver;

public class ArticleFullPageAdFragment extends Fragment {

    // The ad level denotes whether the fragment requires to show App or Journal level Ads.
    public static final int AD_LEVEL_APP = 1;
    /**
     * These values are passed as adLevel to newInstance; getInt yields 0 if the argument is
     * absent, which matches neither level.
     */
    public static final int AD_LEVEL_JOURNAL = 2;

    private static final String ARG_PARAM_AD_LEVEL = "arg_param_ad_level";
    private static final String ARG_PARAM_JOURNAL_ISSN = "arg_param_journal_issn";
    private static final String ARG_PARAM_THEME = "arg_param_theme";

    LinearLayout llArticleFullPageAdContent;
    View rlArticleFullPageAdNotAvailable;
    View rlArticleFullPageAdProgress;
    TextView tvArticleFullPageAdNotAvailable;
    ImageView ivArticleFullPageAdNotAvailable;

    private ArticleFullPageAdPresenter mPresenter = new ArticleFullPageAdPresenter();

    private Context mContext; // Context is required to construct the Full page AdView.
    /**
     * Created in onAttach and disposed in onDetach. Both observers add their subscriptions here,
     * so they must not be subscribed before attach.
     */
    private io.reactivex.disposables.CompositeDisposable mCompositeDisposable;

    /**
     * Observer provided when subscribing for App Ads config item.
     */
    private SingleObserver<AppAdsConfigModel> mAppAdsConfigSingleObserver = new SingleObserver<AppAdsConfigModel>() {
        @Override
        public void onError(Throwable e) {
            // Errors are only logged, and no ad load is attempted for this config.
            Log.e(ArticleFullPageAdFragment.class.getSimpleName(), "Rx Error on mAppAdsConfigSingleObserver. " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(AppAdsConfigModel appAdsConfigModel) {
            mPresenter.setAppAdsConfigModel(appAdsConfigModel);

            // Skips loading after detach, when mContext is null; the config is still stored in the
            // presenter.
            if (isAdded()) {
                mPresenter.loadFullPageAd(mContext);
            }
        }
    };

    /**
     * Observer provided when subscribing for Journal Ads config item.
     */
    private SingleObserver<JournalAdsConfigModel> mJournalAdsConfigSingleObserver = new SingleObserver<JournalAdsConfigModel>() {
        @Override
        public void onError(Throwable e) {
            Log.e(ArticleFullPageAdFragment.class.getSimpleName(), "Rx Error on mJournalAdsConfigSingleObserver. " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(JournalAdsConfigModel journalAdsConfigModel) {
            mPresenter.setJournalAdsConfigModel(journalAdsConfigModel);

            if (isAdded()) {
                mPresenter.loadFullPageAd(mContext);
            }
        }
    };

    /**
     * Use this factory method to create a new instance of the {@link ArticleFullPageAdFragment} using the provided parameters.
     *
     * @param adLevel           Use the {@link ArticleFullPageAdFragment#AD_LEVEL_APP} and {@link ArticleFullPageAdFragment#AD_LEVEL_JOURNAL} attribute values.
     * @param currentThemeModel This will be used to set the color scheme for this fragment.
     * @param currentJournalIssn Journal ISSN.
     * @return A new instance of fragment {@link ArticleFullPageAdFragment}.
     */
    public static ArticleFullPageAdFragment newInstance(int adLevel, ThemeModel currentThemeModel, String currentJournalIssn) {
        ArticleFullPageAdFragment fragment = new ArticleFullPageAdFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_AD_LEVEL, adLevel);
        // Keeping the theme in the arguments bundle lets the fragment read it again after being
        // recreated.
        args.putSerializable(ARG_PARAM_THEME, currentThemeModel);
        args.putString(ARG_PARAM_JOURNAL_ISSN, currentJournalIssn);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the listener fails at attach time with a
        // RuntimeException.
        if (context instanceof OnArticleAdFragmentInteractionListener) {
            mContext = context;
            mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();

            mPresenter.setListener((OnArticleAdFragmentInteractionListener) context);
        } else {
            throw new RuntimeException("Please implement ArticleFullPageAdFragment#OnArticleAdFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments exist only when the fragment was built through newInstance; otherwise no
        // presenter setter is called.
        if (getArguments() != null) {
            mPresenter.setAdLevel(getArguments().getInt(ARG_PARAM_AD_LEVEL));
            mPresenter.setThemeModel((ThemeModel) getArguments().getSerializable(ARG_PARAM_THEME));
            mPresenter.setJournalIssn(getArguments().getString(ARG_PARAM_JOURNAL_ISSN));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_article_full_page_ad, container, false);
        // Binding after inflation fills the view fields that onResume hands to the presenter.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Disposing cancels pending config requests so their observers stop reaching the presenter
        // after detach. onAttach creates a fresh container next time, because a disposed one
        // disposes anything added to it.
        mContext = null;
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mPresenter.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ad setup runs only when the page is visible, bound and empty. For example, a page
        // resumed offscreen has a false hint and is skipped. When it becomes visible,
        // setUserVisibleHint calls back here and setup runs. Once the container holds any child,
        // later resumes skip setup.
        if (getUserVisibleHint() && llArticleFullPageAdContent != null && llArticleFullPageAdContent.getChildCount() <= 0) {
            mPresenter.setup(mContext.getApplicationContext(), mAppAdsConfigSingleObserver, mJournalAdsConfigSingleObserver);
            mPresenter.setupViews(mContext, llArticleFullPageAdContent, rlArticleFullPageAdProgress,
                    rlArticleFullPageAdNotAvailable, tvArticleFullPageAdNotAvailable, ivArticleFullPageAdNotAvailable);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager pages can be resumed before they are shown, so becoming visible while already
        // resumed re-enters onResume to start ad setup.
        if (isVisibleToUser && this.isResumed()) {
            onResume();
        }
    }

    public interface OnArticleAdFragmentInteractionListener {
        void onAdFailedToLoad();
    }
}
