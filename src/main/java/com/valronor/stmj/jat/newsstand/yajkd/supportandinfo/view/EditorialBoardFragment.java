/*
 * Shows a journal's editorial-board HTML in a WebView, themed after each load, plus a journal
 * banner ad when online; the flow matches AimsAndScopeFragment apart from the presenter call. The
 * presenter and CompositeDisposable are built in onAttach rather than onCreate, because onCreate
 * already calls the presenter for analytics. onCreateView binds the views, enables WebView
 * debugging only for debuggable builds, installs the theming WebViewClient and starts the fetch. A
 * successful fetch chains the ad-config request, and onDetach closes analytics and disposes every
 * subscription.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.presenter.EditorialBoardPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

public class EditorialBoardFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate; if the argument is missing, getInt yields 0.
     */
    private static final String JOURNAL_ID = "journalId";
    /**
     * Package-private so a binding class in this package can assign it during ButterKnife.bind.
     */
    WebView mWebView;

    LinearLayout llAdView;

    private int mJournalId;
    private EditorialBoardPresenter mPresenter;
    private CompositeDisposable mCompositeDisposable;


    public static EditorialBoardFragment newInstance(int journalId) {
        EditorialBoardFragment fragment = new EditorialBoardFragment();
        Bundle args = new Bundle();
        args.putInt(JOURNAL_ID, journalId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreateView after binding, because the observer writes into mWebView and
     * llAdView.
     */
    void loadData() {
        mPresenter.getEditorialBoardData(getContext(), mJournalId, mObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built here because onCreate, which runs next, calls mPresenter.sendAnalytics; creating
        // them any later would leave mPresenter null at that call.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new EditorialBoardPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mJournalId = getArguments().getInt(JOURNAL_ID);

        }
        mPresenter.sendAnalytics(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editorial_board, container, false);
        ButterKnife.bind(this, view);
        // Remote inspection of WebView content is enabled only when the application's
        // FLAG_DEBUGGABLE bit is set; the setting is static and so applies to every WebView in the
        // app.
        WebView.setWebContentsDebuggingEnabled(
                (inflater.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The theme is read on every page finish, so each reload uses the presenter's
                // current colours.
                ThemeModel themeModel = mPresenter.getThemeModel();
                AppUtils.handleInlineScript(
                        AppUtils.scriptToApplyNewJsChanges(themeModel.getColorPrimary(),
                                themeModel.getColorSecondary()), mWebView);
            }
        });
        loadData();
        mPresenter.sendAnalytics(getActivity(), mJournalId);
        return view;
    }

    @Override
    public void onDetach() {
        // Analytics are closed and subscriptions cancelled on detach rather than on destroy.
        mPresenter.sendAnalytics(false);
        mCompositeDisposable.dispose();
        super.onDetach();
    }

    private SingleObserver<String> mObserver = new SingleObserver<String>() {

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(String s) {
            // When offline, the ad container is hidden and no ad config is requested; the HTML is
            // loaded either way.
            if (!AppUtils.checkNetwork(getActivity())) {
                llAdView.setVisibility(View.GONE);
            } else {
                mPresenter.setUpJournalAds(getContext(), mJournalAdsConfigModelSingleObserver);
            }
            // With a null base URL, s is loaded as an inline UTF-8 HTML document.
            mWebView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only logged; the WebView keeps its previous content.
            Log.e(EditorialBoardFragment.class.getSimpleName(),
                    "Rx Error on editorial board observer", e);
        }
    };

    private SingleObserver<JournalAdsConfigModel> mJournalAdsConfigModelSingleObserver = new SingleObserver<JournalAdsConfigModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(JournalAdsConfigModel journalAdsConfigModel) {
            // Each success builds a new ad view and places it in llAdView with the phone and
            // tablet banner units from the config.
            PublisherAdView publisherAdview = AppUtils.getPublisherAdview(getActivity());
            AppUtils.displayBannerAdView(getActivity(), llAdView, publisherAdview,
                    AdDetail.AdLevel.AD_LEVEL_JOURNAL,
                    journalAdsConfigModel.getBannerPhone(),
                    journalAdsConfigModel.getBannerTablet());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(EditorialBoardFragment.class.getSimpleName(),
                    "Rx error in mJournalAdsConfigModelSingleObserver, " + e.getMessage(), e);
        }
    };
}
