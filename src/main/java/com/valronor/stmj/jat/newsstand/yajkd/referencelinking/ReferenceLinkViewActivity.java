package com.valronor.stmj.jat.newsstand.yajkd.referencelinking;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.AnalyticsHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.DeepLinkManager;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.utils.DeepLinkUtilities;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows a reference link in a WebView. Article links are resolved to locally stored abstract or
 * full-text HTML after an access check; every other type loads its URL directly.
 */
public class ReferenceLinkViewActivity extends Activity implements DialogInterface.OnKeyListener, CustomDialog.OnDialogButtonClickListener,
        IDeepLinkNotificationCallBack {


    ProgressBar mProgressBarWebViewLoader;

    WebView webViewReferenceLink;

    TextView mTvTitle;

    private ReferenceLink mReferenceLink;
    /**
     * One client instance handles every navigation, so all page loads pass through loadUrlInView.
     */
    private WebViewReferenceClient mWebViewReferenceClient = new WebViewReferenceClient();
    private int mJournalID;
    private ThemeModel mThemeModel = new ThemeModel();
    private AccessParameters mParams;
    private boolean isSameIssue;
    private boolean isArticleReferenceLink;
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_reference_link_view);
        // Binding must happen before setDataBasedOnReferenceLinkType, which uses the title view,
        // progress bar and WebView.
        ButterKnife.bind(this);
        AppUtils.setPortraitMode(this);
        // Created before setDataBasedOnReferenceLinkType, because processReferenceLink adds its
        // subscriptions to it.
        mCompositeDisposable = new CompositeDisposable();
        setDataBasedOnReferenceLinkType();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending journal, article and access lookups so their callbacks do not
        // touch views after destroy.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * @function setDataBasedOnReferenceLinkType
     * <p>
     * This method decide actions and ui based on reference link type.
     * The main goal to pass reference link object and get all other details from it.
     */
    private void setDataBasedOnReferenceLinkType() {

        if (!getIntent().hasExtra(getString(R.string.EXTRA_REFERENCE_LINK))) {
            closeAndFinish();
        }

        // The theme extra is required: setupThemeBasedOnJournal and onPageFinished read its
        // colours.
        mThemeModel = (ThemeModel) getIntent().getSerializableExtra(getString(R.string.EXTRA_THEME_MODEL));
        mReferenceLink = (ReferenceLink) getIntent().getSerializableExtra(getString(R.string.EXTRA_REFERENCE_LINK));
        isSameIssue = getIntent().getBooleanExtra(getString(R.string.EXTRA_REFERENCE_LINK_SAME_ISSUE), false);

        // Nothing below may run without a link, because every branch reads mReferenceLink.
        if (mReferenceLink == null) {
            closeAndFinish();
            return;
        }

        // Theme colours are applied before the type switch and before any page load starts.
        setupThemeBasedOnJournal();

        switch (mReferenceLink.getReferenceLinkType()) {
            case REFERENCE_LINK_TYPE_ARTICLE:
                // Only article links take the local lookup and access-check path in
                // setWebviewData.
                isArticleReferenceLink = true;
                mTvTitle.setText(getString(R.string.title_activity_reference_link_view));
                break;

            case REFERENCE_LINK_TYPE_CROSSMARK:
                mTvTitle.setText(getString(R.string.title_activity_crossmark_link_view));
                break;

            case REFERENCE_LINK_TYPE_URL:
                mTvTitle.setText(getString(R.string.title_activity_reference_link_view));
                // tag Reference link to Analytics
                AnalyticsHelper.getInstance().analyticsTagAction(getApplicationContext(),
                        AnalyticsHelper.ContentAction.CONTENT_ACTION_REFERENCE_LINK_B, null);
                break;
            case REFERENCE_LINK_TYPE_CROSSREF_SCOPUS_PUBMED:
                mTvTitle.setText(mReferenceLink.getTitle());
                // tag Reference link and its URL to Analytics
                AnalyticsManager.getInstance().tagExternalLink(getApplicationContext(),
                        mReferenceLink.getJournalIssn(), mReferenceLink.getTitle(),
                        mReferenceLink.getReferenceLinkUrl());
                break;

            default:
                break;
        }

        // Must run after the switch, because it reads isArticleReferenceLink.
        setWebviewData();
    }

    /**
     * @function uriInterceptForFullToc
     * <p>
     * Intercept full TOC link and navigate to DeepLink
     */
    private void uriInterceptForFullToc() {
        // Create DeepLinkInfoModel to navigate to Deep Link
        DeepLinkInfoModel deepLinkInfoModel = new DeepLinkInfoModel();
        // Issue, journal and article ids are all normalised with the same helper before
        // navigation.
        deepLinkInfoModel.setIssuePii(AppUtils.getFormattedIssnIssueAndArticlePii(mReferenceLink.getIssuePii()));
        deepLinkInfoModel.setJournalIssn(AppUtils.getFormattedIssnIssueAndArticlePii(mReferenceLink.getJournalIssn()));
        deepLinkInfoModel.setArticleInfoId(AppUtils.getFormattedIssnIssueAndArticlePii(mReferenceLink.getArticlePii()));
        deepLinkInfoModel.setDeepLinkScreenId(DeepLinkScreenId.ISSUE_TOC.getValue());
        // The TOC is opened without starting a download.
        deepLinkInfoModel.setDownload(false);
        // open Full Toc Screen in DeepLink model
        DeepLinkManager.getInstance().navigateToDestination(this, deepLinkInfoModel);
    }


    /**
     * @param ctx   Application context
     * @param model Deeplink Information model
     */
    @Override
    public void onComplete(Context ctx, DeepLinkInfoModel model) {
        // handle deeplink related action end things
        callAccessControlForArticleDisplay();
    }


    // Configures the web view and loads the reference link
    private void setWebviewData() {
        // Settings and clients are set before the first load so that load already uses them.
        webViewReferenceLink.getSettings().setJavaScriptEnabled(true);
        webViewReferenceLink.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The client returns true from shouldOverrideUrlLoading, so in-page navigation never loads
        // directly and always goes through loadUrlInView.
        webViewReferenceLink.setWebViewClient(mWebViewReferenceClient);
        webViewReferenceLink.setWebChromeClient(new WebChromeClient());

        // if user follow article link/reference link to open in WebView only.
        if (isArticleReferenceLink) {
            processReferenceLink();

        } else {
            loadUrlInView(webViewReferenceLink, mReferenceLink.getReferenceLinkUrl());
        }
    }

    /**
     * @param view to load url
     * @param url  string url
     *             <p>
     *             The main intend of this method to avoid multi call and chaotic web loading function call
     */
    private void loadUrlInView(WebView view, String url) {
        // intercept for full TOC

        if (url.endsWith(getString(R.string.uri_full_toc))) {
            // A URL ending with the full TOC suffix is never loaded in the WebView. It opens the
            // issue TOC screen instead.
            uriInterceptForFullToc();
        } else {
            // A link type with no case here loads nothing.
            switch (mReferenceLink.getReferenceLinkType()) {
                case REFERENCE_LINK_TYPE_ARTICLE:
                case REFERENCE_LINK_TYPE_URL:
                    view.loadUrl(url);
                    break;

                case REFERENCE_LINK_TYPE_CROSSREF_SCOPUS_PUBMED:
                case REFERENCE_LINK_TYPE_CROSSMARK:
                    // Send consumer ID header for Crossmark, Crossref, Scopus and PubMed links.
                    Map<String, String> extraHeaders = new HashMap<>();
                    // Only Crossref/Scopus/PubMed and Crossmark requests carry this header.
                    // Article and plain URL links load without extra headers.
                    extraHeaders.put("consumerid",
                            getString(R.string.content_consumer_id));
                    view.loadUrl(url, extraHeaders);
                    break;
            }
        }
    }

    /**
     * @function processReferenceLink
     * <p>
     * This method start actions related to reference link on article reference link
     */
    private void processReferenceLink() {
        // The journal id lookup runs off the main thread. callAccessControlForArticleDisplay later
        // sends mJournalID as a string, e.g. 42 becomes "42".
        mCompositeDisposable.add(Single.fromCallable(() -> new JournalHelper().getJournalId(this, mReferenceLink.getJournalIssn()))
                .subscribeOn(Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(journalID -> {
                    mJournalID = journalID;
                    // The WebView stays hidden until openAbstract or openFullText chooses the
                    // content and makes it visible.
                    webViewReferenceLink.setVisibility(View.GONE);
                    checkArticleExistInDbAndProcessReferenceLink();
                }, throwable -> {
                    String err = ReferenceLinkViewActivity.class.getName();
                    Log.e(err, "RxError on processReferenceLink in "
                            + ReferenceLinkViewActivity.class.getSimpleName() + " : " + throwable.getMessage(), throwable);
                })
        );
    }


    /**
     * @function checkArticleExistInDbAndProcessReferenceLink
     * <p>
     * Checks if any article already exists in local db when clicked on reference link in main article
     * if exists open the article from db else download from backend
     */
    private void checkArticleExistInDbAndProcessReferenceLink() {
        // Runs only after mJournalID is set, because both outcomes end in the access check that
        // uses it.
        mCompositeDisposable.add(Single.fromCallable(() ->
                new ArticleHelper().isArticleExist(ReferenceLinkViewActivity.this, mReferenceLink.getArticlePii()))
                .subscribeOn(Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(isArticleExist -> {
                        if (isArticleExist) {
                            // The article is stored locally, so the deep-link fetch is skipped.
                            callAccessControlForArticleDisplay();
                        } else {
                            // For AIP or Article matching
                            DeepLinkScreenId deepLinkScreenId = StringUtils.isBlank(mReferenceLink.getArticlePii())
                                    ? DeepLinkScreenId.AIP_ARTICLE
                                    : DeepLinkScreenId.ISSUE_ARTICLE;
                            // A blank article PII selects AIP_ARTICLE, otherwise ISSUE_ARTICLE.
                            // This activity is the callback, so onComplete runs the access check
                            // when the fetch ends.
                            DeepLinkInfoModel deepLinkInfoModel = DeepLinkUtilities.getInstance().fetchInfo(mReferenceLink, deepLinkScreenId);
                            DeepLinkUtilities.getInstance().handleDeepLinkSectionWsCall(getApplicationContext(), deepLinkInfoModel, ReferenceLinkViewActivity.this);

                        }
                },
                throwable -> Log.e(ReferenceLinkViewActivity.class.getName(),
                        "RxError on checkArticleExistInDbAndProcessReferenceLink in "
                                + ReferenceLinkViewActivity.class.getSimpleName() + " : " + throwable.getMessage(), throwable))
        );
    }


    /**
     * @function callAccessControlForArticleDisplay
     * <p>
     * This method ends with rx chain for Access control related service call to download and show info
     */
    private void callAccessControlForArticleDisplay() {
        Single<AccessParameters> accParam = null;
        // A blank issue PII uses the AIP access check. Otherwise the issue-article check takes
        // both the issue and article PII.
        if (StringUtils.isBlank(mReferenceLink.getIssuePii())) {
            accParam = getAipArticleAccessController(getApplicationContext(), String.valueOf(mJournalID), mReferenceLink.getArticlePii());
        } else {
            accParam = getIssueArticleAccessController(getApplicationContext(),
                    String.valueOf(mJournalID),
                    mReferenceLink.getIssuePii(),
                    mReferenceLink.getArticlePii());
        }

        // The subscription is added to mCompositeDisposable through the observer's onSubscribe, so
        // onDestroy cancels it.
        accParam.subscribeOn(Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(getArticleAccessControllerObserver(getApplicationContext()))
        ;
    }

    /**
     * @param context Application context
     * @param jID     Journal ID
     * @param iss     Issue Pii
     * @param pii     Article Pii
     * @function getIssueArticleAccessController
     * <p>
     * Calling access controller for issue articles
     */
    private Single<AccessParameters> getIssueArticleAccessController(Context context, String jID, String iss, String pii) {
        return Single.fromCallable(() -> AccessController.checkAccessForIssueArticle(context, jID, iss, pii));
    }

    /**
     * @param context Application context
     * @param jID     Journal ID
     * @param pii     Article Pii
     * @function getAipArticleAccessController
     * <p>
     * Calling access controller for aip articles
     */
    private Single<AccessParameters> getAipArticleAccessController(Context context, String jID, String pii) {
        return Single.fromCallable(() -> AccessController.checkAccessForAipArticle(context, jID, pii));
    }

    /**
     * @param context Application context
     * @function getArticleAccessControllerObserver
     * <p>
     * Checks the access controller response for login for both issue and aip articles,
     * depending on the access permissions, either shows abstract or full text
     */
    private SingleObserver<AccessParameters> getArticleAccessControllerObserver(Context context) {
        return new SingleObserver<AccessParameters>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(AccessParameters params) {
                // DOWNLOADING and DOWNLOAD_QUEUE change nothing. DOWNLOADED shows full text.
                // DOWNLOAD_FAILED and 0 show the abstract and continue only when login is needed.
                // Any other status falls through to the network check.
                int status = params.articleDownloadStatus;
                switch (status) {
                    case DownloadConstants.DOWNLOADING:
                    case DownloadConstants.DOWNLOAD_QUEUE:
                        return;
                    case DownloadConstants.DOWNLOAD_FAILED:
                    case 0:
                        openAbstract(params);
                        if (!params.isLoginNeeded) {
                            return;
                        }
                        break;
                    case DownloadConstants.DOWNLOADED:
                        openFullText(params);
                        return;
                }

                // If network not available
                if (!AppUtils.checkNetwork(context)) {
                    return;
                }

                // If not downloaded, server login is required for current pii
                // Login dialog box to reference link host page
                if (params.isLoginNeeded) {
                    // Login is offered only online and only when the access check asks for it.
                    startLogin(params);
                } else {
                    openAbstractNoHtml(params);
                }
            }

            @Override
            public void onError(Throwable e) {
                String err = getClass().getName();
                Log.e(err, "RxError on AccessObserver Call: " + e.getMessage(), e);
            }
        };
    }

    private void openAbstractNoHtml(AccessParameters params) {
        this.mParams = params;
        // mParams and params are the same object, so the flag is also visible to whoever holds
        // params.
        this.mParams.isReferenceLink = true;

        loadNoAbstractHtml(this.mParams);
    }


    /**
     * @param params Access parameter to check if abstract is present
     * @function openAbstract
     * <p>
     * Check if abstract html is present in local storage,
     * if present shows the abstract html else shows the no-abstract html
     */
    private void openAbstract(AccessParameters params) {
        this.mParams = params;
        this.mParams.isReferenceLink = true;

        // Visible again after processReferenceLink hid it.
        webViewReferenceLink.setVisibility(View.VISIBLE);
        File referencedArticleAbstract =
                DownloadUtils.getPathFolderArticleAbstract(getApplicationContext(), mParams.journalISSN, mParams.articleInfoId);
        // The abstract entry page is always named main_abs.html inside the article's abstract
        // folder.
        File abstractMainHMTLFile = new File(referencedArticleAbstract, "main_abs.html");
        if (abstractMainHMTLFile.exists()) {
            webViewReferenceLink.loadUrl(AppUtils.getUrlForView(abstractMainHMTLFile));
        } else {
            loadNoAbstractHtml(this.mParams);
            // The footer script waits 1000 ms so the no-abstract page has time to load first.
            new Handler().postDelayed(() ->
                    webViewReferenceLink.loadUrl(AppUtils.applyJavaScriptForFooterLayout(this.mParams)), 1000);
        }
    }

    /**
     * @param params Access parameter to check the abstract state
     * @function loadNoAbstractHtml
     * <p>
     * Loads the no-abstract html into the web view
     */
    private void loadNoAbstractHtml(AccessParameters params) {

        // Download is offered only when an abstract exists but is not yet stored locally.
        boolean isDownloadAbstract = params.isAbstractPresent && !params.isAbstractDownloaded;
        File abstractHTMLFile =
                AppUtils.getNoAbstractHtml(this, "", this.mParams, isDownloadAbstract, null);
        webViewReferenceLink.loadUrl(AppUtils.getUrlForView(abstractHTMLFile));
    }

    /**
     * @param params Access parameter to check if full text is present
     * @function openFullText
     * <p>
     * Check if full text html is present in local storage,
     * if present shows the full text html else starts the full text download for the same issue and shows the abstract
     */
    @SuppressWarnings("WeakerAccess")
    public void openFullText(AccessParameters params) {
        this.mParams = params;
        this.mParams.isReferenceLink = true;

        File referencedArticleFullText =
                DownloadUtils.getPathFolderArticleFullText(getApplicationContext(), mParams.journalISSN, mParams.articleInfoId);
        webViewReferenceLink.setVisibility(View.VISIBLE);
        // The full-text entry file name comes from the access parameters, not a fixed name.
        File fullTextMainHMTLFile = new File(referencedArticleFullText, mParams.html);
        if (fullTextMainHMTLFile.exists()) {
            try {
                // The footer script is applied 1000 ms after the full-text page starts loading.
                webViewReferenceLink.loadUrl(fullTextMainHMTLFile.toURI().toURL().toExternalForm());
                new Handler().postDelayed(() ->
                        webViewReferenceLink.loadUrl(AppUtils.applyJavaScriptForFooterLayout(this.mParams)), 1000);

            } catch (MalformedURLException mue) {
                String err = ReferenceLinkViewActivity.class.getName();
                Log.e(err, mue.getMessage(), mue);
            }
        } else {
            // A full-text download starts only for a link in the same issue. In either case the
            // abstract is shown meanwhile.
            if (isSameIssue)
                ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(this,
                        mParams.journalISSN, mParams.issuePii, mParams.articleInfoId);
            openAbstract(params);
        }
    }

    /**
     * @param params Access parameter to start Login dialog if article is accessible in login
     * @function startLogin
     * <p>
     * Starts the login dialog box and appropriate functions for article display
     */
    private void startLogin(AccessParameters params) {
        this.mParams = params;
        this.mParams.isReferenceLink = true;

        // Login needed
        CustomDialog myDialog = new CustomDialog(this, params);
        myDialog.setOnDialogButtonClickListener(this);
        myDialog.showDialog(1, "9.99", "111.00");
    }

    /**
     * @function setupThemeBasedOnJournal
     * <p>
     * This method use for customize UI theme color part on its journal theme color.
     */
    private void setupThemeBasedOnJournal() {
        // Theme colours must be strings Color.parseColor accepts, such as "#RRGGBB". Anything else
        // throws IllegalArgumentException.
        mProgressBarWebViewLoader.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        UIUtils.setStatusBarColor(this, Color.parseColor(mThemeModel.getColorPrimaryDark()));
    }

    private void closeAndFinish() {
        this.finish();
        // Called after finish so the exit uses these slide animations.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_right);
    }

    /**
     * @param dialog instance of CustomDialog
     * @param button type of button
     *               <p>
     *               Dialog button clicks are not handled here
     */
    @Override
    public void onDialogButtonClicked(CustomDialog dialog, int button) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key on a dialog uses the same WebView-history-first handling as the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history before leaving the screen.
        if (webViewReferenceLink.canGoBack()) {
            webViewReferenceLink.goBack();
        } else {
            closeAndFinish();
            super.onBackPressed();
        }
    }

    private class WebViewReferenceClient extends WebViewClient {

        /**
         * Used on API 21 and above. The String overload below serves older versions.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Always returns true, so the WebView never navigates by itself. Null or blank URLs
            // are dropped.
            if (request.getUrl() != null) {
                String url = request.getUrl().toString();
                if (StringUtils.isNotBlank(url)) {
                    loadUrlInView(view, url);
                }
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (StringUtils.isNotBlank(url)) {
                loadUrlInView(view, url);
            }

            return true;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // Returns false in both branches, so the WebView still receives the key after
            // onBackPressed runs.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return false;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBarWebViewLoader.setVisibility(View.VISIBLE);
            // The WebView is hidden while a page loads, and onPageFinished reverses this.
            view.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBarWebViewLoader.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            // Apply inline script with the journal theme colors
            AppUtils.handleInlineScript(
                    AppUtils.scriptToApplyNewJsChanges(mThemeModel.getColorPrimary(), mThemeModel.getColorSecondary()),
                    webViewReferenceLink);
        }

    }
}
