/*
 * Shows a journal's aims-and-scope HTML in a WebView, recolours the page with the current theme
 * once it finishes loading, and adds a journal-level banner ad when the network is up. The journal
 * id travels in the arguments Bundle from newInstance to onCreate. onCreate also builds the
 * presenter and the CompositeDisposable that onCreateView and both observers rely on. onCreateView
 * binds the views, installs the theming WebViewClient and starts the fetch; on success the HTML
 * observer chains the ad-config request into the second observer. Both observers add their
 * subscriptions to the shared CompositeDisposable, which onDetach disposes.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view;

import android.content.Context;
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
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.presenter.AimsAndScopePresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

public class AimsAndScopeFragment extends Fragment {
    /**
     * Bundle key shared by newInstance and onCreate; if the argument is missing, getInt returns 0
     * and that id is fetched.
     */
    private static final String JOURNAL_ID = "journalId";
    private int mJournalId;

    /**
     * Package-private rather than private so AimsAndScopeFragment_ViewBinding in this package can
     * assign it during ButterKnife.bind.
     */
    WebView mWebView;

    LinearLayout llAdView;

    private AimsAndScopePresenter mPresenter;
    private CompositeDisposable mCompositeDisposable;


    public AimsAndScopeFragment() {
    }

    public static AimsAndScopeFragment newInstance(int journalId) {
        AimsAndScopeFragment fragment = new AimsAndScopeFragment();
        Bundle args = new Bundle();
        args.putInt(JOURNAL_ID, journalId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs mPresenter from onCreate and bound views, because the observer writes into mWebView
     * and llAdView.
     */
    void loadData() {
        mPresenter.getAimsAndScopeData(getContext(), mJournalId, mAimsAndScopeObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mJournalId = getArguments().getInt(JOURNAL_ID);
        }
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new AimsAndScopePresenter();
        // Paired with sendAnalytics(false) in onDestroy, so the two calls bracket the fragment's
        // lifetime.
        mPresenter.sendAnalytics(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aims_and_scope, container, false);
        ButterKnife.bind(this, view);
        // The theme script is injected in onPageFinished so it acts on the loaded document. The
        // theme is read on every finish, so each reload uses the presenter's current colours.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ThemeModel themeModel = mPresenter.getThemeModel();
                AppUtils.handleInlineScript(
                        AppUtils.scriptToApplyNewJsChanges(themeModel.getColorPrimary(),
                                themeModel.getColorSecondary()), mWebView);
            }
        });
        // Runs after setWebViewClient so the first page loaded already triggers the theme script.
        loadData();
        mPresenter.sendAnalytics(getActivity(), mJournalId);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.sendAnalytics(false);
    }

    @Override
    public void onDetach() {
        // Cancels any HTML or ad request still pending, so no observer callback fires after the
        // fragment leaves its host.
        mCompositeDisposable.dispose();
        super.onDetach();
    }


    private SingleObserver<String> mAimsAndScopeObserver = new SingleObserver<String>() {

        @Override
        public void onSubscribe(Disposable d) {
            // Registering the Disposable here ties this request to the dispose call in onDetach.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(String s) {
            // When offline, the ad container is hidden and no ad config is requested; when online,
            // the ad chain starts. In both cases the HTML is then loaded.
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
            // Errors are only logged, and the WebView keeps whatever it showed before.
            Log.e(AimsAndScopeFragment.class.getSimpleName(),
                    "Rx Error on aims and scope observer", e);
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
