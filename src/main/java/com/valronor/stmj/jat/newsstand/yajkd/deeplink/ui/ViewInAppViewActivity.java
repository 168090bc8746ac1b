/*
 * Shows one article reached from a deep link inside a WebView, choosing between a locally stored
 * abstract, a generated placeholder page and the downloaded full text. onCreate reads the required
 * deep-link extra and applies the journal theme. Then setupArticle resolves the journal id,
 * processIssueContent reads the issue release date, processArticleContent loads the article
 * record, and callAccessControlForArticleDisplay runs an access check whose result decides what is
 * loaded and whether a login dialog or a full-text download starts. Database and access work runs
 * as RxJava Singles on background schedulers, returns to the main thread, and is held in
 * mCompositeDisposable until onDestroy. mParams holds the latest access result and is shared with
 * the download receiver, the file observer and the WebView client, which reload the page as
 * downloads finish.
 */
package com.valronor.stmj.jat.newsstand.yajkd.deeplink.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.FileObserver;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.AppURLs;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.utils.DeepLinkUtilities;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.ArticleDownloadReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Must be started with a DeepLinkInfoModel parcelable under EXTRA_DEEP_LINK_INFO; without it
 * onCreate finishes at once and none of the loading chain runs.
 */
public class ViewInAppViewActivity extends AppBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.webview_view_in_app)
    WebView mWvViewInApp;
    @BindView(R.id.progress_view_in_app)
    ProgressBar mProgressBarWebViewLoader;
    @BindView(R.id.content)
    RelativeLayout mRlContent;
    @BindView(R.id.article_detail_article_download_content_container)
    View mArticleDownloadContentContainer;
    @BindView(R.id.article_detail_article_download_progress_bar)
    ProgressBar mProgressArticleDownload;
    @BindView(R.id.article_detail_article_download_imageButton)
    ImageButton ibArticleDetailArticleDownload;
    @BindView(R.id.btn_view_article_in_issue)
    Button mBtnViewArticleInIssue;
    @BindView(R.id.toolbar_image)
    ImageView mIvBrandingImage;

    /**
     * Set once in onCreate from the intent; every later step reads the journal ISSN, issue PII and
     * article id from it.
     */
    private DeepLinkInfoModel mDeepLinkInfoModel;
    private ThemeModel mThemeModel = new ThemeModel();
    /**
     * Either copied from the deep link or, when the deep link carries 0, read from the database in
     * setupArticle; callAccessControlForArticleDisplay turns it into the string journal id for the
     * access check.
     */
    private int mJournalID;
    /**
     * Starts as an empty record so that onPageFinished and loadNoAbstractHtml can read it before
     * the database load in processArticleContent replaces it.
     */
    private ArticleInfo mArticleInfo = new ArticleInfo();
    /**
     * Filled by processIssueContent; a blank or null value makes the navigation button fall back
     * to its generic label.
     */
    private String mIssueReleaseDate;
    /**
     * Suppresses the login dialog on the first access result that needs login, so the user first
     * sees the abstract; later results, such as a rerun after login, show it.
     */
    private boolean isFirstTime = true;

    private WebViewReferenceClient mWebViewReferenceClient = new WebViewReferenceClient();
    private ArticleDownloadReceiver mDownloadBroadcastReceiver;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Latest access result, assigned in openAbstract and openFullText; the download listener, the
     * file observer and onPageFinished all read it, so it must be set before any of them fires.
     */
    private AccessParameters mParams;
    private MyFileObserver mFileObserver;
    /**
     * Static so that the static OnServiceCallbackComplete can reach it; it is assigned only when
     * the local article lookup fails and a web-service fetch is started.
     */
    private static OnCallAccessControl mOnCallAccessControl;
    /**
     * Runs for each download-status broadcast: the download controls always update, and only a
     * finished full-text download switches the page to the full text, and only once an access
     * result exists in mParams.
     */
    private ArticleDownloadReceiver.OnDownloadStatusChangeListener mArticleDownloadStatusChangeListener = info -> {
        showArticleDownloadOptions(info.getDownloadStatus());
        if (info.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_FULL_TEXT) {
            if (info.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                if (mParams != null) {
                    mParams.articleDownloadStatus = info.getDownloadStatus();
                    openFullText(mParams);
                }
            }
        }
    };

    /**
     * Only the existing-member button reacts: it opens LoginActivity with the journal ISSN and
     * picks the request code from the dialog type, so type 1 returns as REQUEST_LOGIN and any
     * other type as REQUEST_LOGIN_FOR_SUPPLEMENT.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (dialog, buttonId) -> {
        if (buttonId == R.id.d_iao_button_existing_member) {
            Intent loginIntent = new Intent(ViewInAppViewActivity.this, LoginActivity.class);
            loginIntent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
            startActivityForResult(loginIntent, dialog.getDialogType() == 1 ?
                    getResources().getInteger(R.integer.REQUEST_LOGIN) :
                    getResources().getInteger(R.integer.REQUEST_LOGIN_FOR_SUPPLEMENT));
        }
    };

    /**
     * The transition is applied after finish so the closing animation slides this screen out to
     * the right.
     */
    private void closeAndFinish() {
        finish();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_right);
    }

    /**
     * Deferred access check for an article that has no issue yet; the callable only runs once
     * callAccessControlForArticleDisplay subscribes on the io scheduler.
     */
    private Single<AccessParameters> getAipArticleAccessController(Context context, final String journalId, final String articleId) {
        return Single.fromCallable(() -> AccessController.checkAccessForAipArticle(context, journalId, articleId));
    }

    /**
     * Returns the main-thread handler for an access result. It first refreshes the issue title
     * without restarting the article load, then branches on the download status.
     */
    private Consumer<AccessParameters> getArticleAccessControllerObserver(Context context) {
        return (parameters -> {
            // Passing false keeps processIssueContent from calling processArticleContent again,
            // which would loop back into this access check.
            processIssueContent(parameters.issuePii, false);
            switch (parameters.articleDownloadStatus) {
                // Status 0 and a failed download show the abstract and then fall through to the
                // network and login handling, which may start a new download.
                case 0:
                case DownloadConstants.DOWNLOAD_FAILED:
                    openAbstract(parameters);
                    break;
                // A download already under way or queued needs no new request, so only the
                // abstract is shown and handling stops here.
                case DownloadConstants.DOWNLOADING:
                case DownloadConstants.DOWNLOAD_QUEUE:
                    openAbstract(parameters);
                    return;
                // Already downloaded: the full text is shown, the toolbar badge is refreshed, and
                // the network and login steps are skipped.
                case DownloadConstants.DOWNLOADED:
                    openFullText(parameters);
                    handleDownloadBadge();
                    return;
                // Any other status shows nothing here and goes straight to the network check.
                default:
                    break;
            }
            // Without a network neither the login dialog nor a download is started; whatever page
            // was loaded above stays.
            if (!AppUtils.checkNetwork(context)) {
                return;
            }
            // With login required the abstract stays visible, and the dialog appears only from the
            // second such result onward, because isFirstTime is cleared after the first.
            if (parameters.isLoginNeeded) {
                openAbstract(parameters);
                if (!isFirstTime) {
                    CustomDialog dialog = new CustomDialog(this, parameters);
                    dialog.setThemeModel(mThemeModel);
                    dialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
                    dialog.showDialog(1, "", "");
                }
                isFirstTime = false;
            } else {
                // The download controls are updated before the request is queued, so the user gets
                // feedback while the download helper starts.
                mParams.articleDownloadStatus=42;
                showArticleDownloadOptions(mParams.articleDownloadStatus);
                // parseInt throws NumberFormatException on a non-numeric journal id; in this flow
                // the id comes from String.valueOf(mJournalID), so it is numeric.
                ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(getApplicationContext(),
                        Integer.parseInt(parameters.journalId), parameters.journalISSN, parameters.issuePii, parameters.articleInfoId);
                handleDownloadBadge();
            }
        });
    }

    /**
     * Deferred access check for an article inside an issue; it differs from the AIP variant only
     * by also passing the issue PII.
     */
    private Single<AccessParameters> getIssueArticleAccessController(Context context, final String journalId, final String issuePii, final String articleId) {
        return Single.fromCallable(() -> AccessController.checkAccessForIssueArticle(context, journalId, issuePii, articleId));
    }

    /**
     * Returns the resolution-dependent issue release date, which processIssueContent stores in
     * mIssueReleaseDate for the navigation button label.
     */
    private String getIssueTitleFromDb(String issuePii)  {
        return new IssueHelper().getIssueReleaseDateBasedOnResolution(getApplicationContext(), issuePii);
    }

    /**
     * Loads a generated page in place of the missing abstract, marking it as in progress when the
     * abstract exists remotely but is neither stored nor downloading.
     */
    private void loadNoAbstractHtml(AccessParameters params) {
        boolean isDownloadInProgress = false;
        // In progress means: an abstract exists, it is not yet stored, and no download is already
        // running; only then is a file watch set up.
        if (params.isAbstractPresent && !params.isAbstractDownloaded
                && params.articleDownloadStatus != DownloadConstants.DOWNLOADING) {
            isDownloadInProgress = true;
            // The watch is added only when login is needed, the case where no full-text download
            // replaces the page; the observer later reopens the abstract once the file is written.
            if (params.isLoginNeeded) {
                File abstractPath = DownloadUtils.getPathFolderArticleAbstract(this,
                        params.journalISSN, params.articleInfoId);
                File file = new File(abstractPath.getAbsolutePath(),
                        getString(R.string.file_name_abs_html));
                setFileObserver(file);
            }
        }
        // Both values fall back to an empty string so the page builder always receives non-null
        // text.
        String lancetArticleColor = mArticleInfo == null ? "" : mArticleInfo.getLancetArticleColorName();

        String articleOaInfoHtml = (mArticleInfo != null && mArticleInfo.getOaInfo() != null &&
                mArticleInfo.getOaInfo().getOaInfoHtml() != null) ? mArticleInfo.getOaInfo().getOaInfoHtml() : "";
        // This passes mParams rather than the params argument; the two are the same object because
        // openAbstract assigns mParams before calling here.
        File fileAbsMessage = AppUtils.getNoAbstractHtml(this, lancetArticleColor,
                mParams, isDownloadInProgress, articleOaInfoHtml);
        mWvViewInApp.loadUrl(AppUtils.getUrlForView(fileAbsMessage));
    }

    /**
     * Loads in the WebView only URLs ending in the abstract or full-text file name; any other
     * link, including a blank one, opens the deep-link navigation dialog instead.
     */
    private void loadUrlInView(WebView viewInApp, String url) {
        if (StringUtils.isNotBlank(url) && (url.endsWith(getString(R.string.file_name_abs_html))
                || url.endsWith(getString(R.string.file_name_fulltext_html)))) {
            viewInApp.loadUrl(url);
        } else {
            DeepLinkUtilities.getInstance().showViewInAppNavigationDialog(this, mDeepLinkInfoModel);
        }
    }

    /**
     * Prefers the stored abstract file and falls back to the placeholder page when it is missing;
     * it also records params as the current access result.
     */
    private void openAbstract(AccessParameters params) {
        mParams = params;
        // Marks the parameters as coming from a reference link before any page builder reads them.
        mParams.isReferenceLink = true;
        mWvViewInApp.setVisibility(View.VISIBLE);

        File abstractPath = DownloadUtils.getPathFolderArticleAbstract(this,
                params.journalISSN, params.articleInfoId);
        File file = new File(abstractPath.getAbsolutePath(), getString(R.string.file_name_abs_html));
        // When the file exists it is loaded directly and no watch or placeholder is created.
        if (file.exists()) {
            mWvViewInApp.loadUrl(AppUtils.getUrlForView(file));
            return;
        }
        loadNoAbstractHtml(mParams);
    }

    /**
     * Loads the stored full-text HTML named by params.html; if the file is missing nothing is
     * loaded and the previous page stays.
     */
    private void openFullText(AccessParameters params) {
        mParams = params;
        mParams.isReferenceLink = true;
        mWvViewInApp.setVisibility(View.VISIBLE);
        File fullTextPath = DownloadUtils.getPathFolderArticleFullText(getApplicationContext(),
                params.journalISSN, params.articleInfoId);
        File file = new File(fullTextPath, params.html);
        if (file.exists()) {
            mWvViewInApp.loadUrl(AppUtils.getUrlForView(file));
            // The JavaScript calls run 2000 ms after loadUrl, on the main thread, so they reach
            // the page just loaded rather than fire at once; the timer is in mCompositeDisposable,
            // so onDestroy cancels it.
            mCompositeDisposable.add(Completable.timer(2000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        // Guards against touching the WebView if the timer fires after the
                        // activity is destroyed but before disposal.
                        if (isDestroyed()) {
                            return;
                        }
                        String REFERRED_URL_PATH = AppURLs.getCrossReferenceUrl(this,
                                params.journalISSN, params.articleInfoId);
                        // Builds a javascript: URL that passes the cross-reference URL and content
                        // consumer id to the page's handleReferenceLinks function as two quoted
                        // string arguments.
                        String referredUrl = "javascript:handleReferenceLinks('" + REFERRED_URL_PATH + "','"
                                +getString(R.string.content_consumer_id) +"');";
                        mWvViewInApp.loadUrl(referredUrl);
                        // attachTableEvents is a page-side function; it is called after the
                        // reference links are set up.
                        mWvViewInApp.loadUrl("javascript: attachTableEvents();");
                    }));
        }
    }

    private void processAnalytics() {
        AnalyticsManager.getInstance().tagReferenceLinkB(getApplicationContext(), mArticleInfo);
    }

    /**
     * Reads the article record from the database with open-access info for the journal, issue and
     * article, plus the top-article flag, all on the io scheduler.
     */
    private void processArticleContent() {
        mCompositeDisposable.add(Single.fromCallable(() -> new ArticleHelper().getArticleInfoDetails(this, mDeepLinkInfoModel.getArticleInfoId(),
                mDeepLinkInfoModel.getJournalIssn(), OaUtils.getOaInfoWithDefault(getApplicationContext(), mDeepLinkInfoModel.getJournalIssn()),
                OaUtils.getOaInfoWithDefault(getApplicationContext(), mDeepLinkInfoModel.getIssuePii()),
                OaUtils.getOaInfoWithDefault(getApplicationContext(), mDeepLinkInfoModel.getArticleInfoId()),
                new ArticleHelper().isTopArticleExist(getApplicationContext(), mDeepLinkInfoModel.getArticleInfoId())))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(articleInfo -> {
                    // A blank article id means the article is not stored locally, so a web-service
                    // fetch starts and the access check waits for OnServiceCallbackComplete.
                    if (StringUtils.isBlank(articleInfo.getArticleInfoId())) {
                        mOnCallAccessControl = new OnCallAccessControl();
                        DeepLinkUtilities.getInstance().handleDeepLinkSectionWsCall(getApplicationContext(),
                                mDeepLinkInfoModel, new OnServiceCallbackComplete());
                        return;
                    }
                    // With a local record the download controls reflect its stored status before
                    // the access check decides what to show.
                    mArticleInfo = articleInfo;
                    showArticleDownloadOptions(mArticleInfo.getDownloadStatus());
                    processAnalytics();
                    callAccessControlForArticleDisplay();
                }, throwable -> {
                        Log.e(ViewInAppViewActivity.class.getName(), "RxError on processArticleContent Call: " + throwable.getMessage(), throwable);
                        // A database error takes the same web-service path as a missing record.
                        mOnCallAccessControl = new OnCallAccessControl();
                        DeepLinkUtilities.getInstance().handleDeepLinkSectionWsCall(getApplicationContext(),
                                mDeepLinkInfoModel, new OnServiceCallbackComplete());
                }));
    }

    /**
     * Used after the web-service fetch: it reloads the article's open-access info into
     * mArticleInfo and then runs the access check, which also happens on the error path only
     * through logging.
     */
    private void processArticleOaInfoFromDb(String articleId) {
        mCompositeDisposable.add(Single.fromCallable(() -> OaUtils.getOaInfoWithDefault(ViewInAppViewActivity.this, articleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(oaInfo -> {
                    mArticleInfo.setOaInfo(oaInfo);
                    callAccessControlForArticleDisplay();
                }, throwable -> {
                Log.e(ViewInAppViewActivity.class.getName(), "RxError on processArticleOaInfoFromDb Call: " + throwable.getMessage(), throwable);
            }));
    }

    /**
     * The download-status listener and button label depend on mIssueReleaseDate; showLoader true
     * continues to the article load, false only refreshes the label.
     */
    private void processIssueContent(String issuePii, boolean showLoader) {
        mCompositeDisposable.add(Single.fromCallable(() -> getIssueTitleFromDb(issuePii))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(issueReleaseDate -> {
                    mIssueReleaseDate = issueReleaseDate;
                    setupTitleAndNavigationButton();
                    if (showLoader) {
                        processArticleContent();
                    }
                }, throwable -> {
                    // On error the label is still set, falling back to the generic text if no date
                    // was stored earlier, and the chain continues so a failed date lookup does not
                    // stop the article load.
                    setupTitleAndNavigationButton();
                    if (showLoader) {
                        processArticleContent();
                    }
                    Log.e(ViewInAppViewActivity.class.getName(), "RxError on processIssueContent Call: " + throwable.getMessage(), throwable);
                }));
    }

    /**
     * true builds a fresh receiver for the article-status action and registers it; false
     * unregisters the last one built, so the calls must alternate as onResume and onPause do.
     */
    private void registerUnregisterDownloadReceiver(boolean registerOrUnregister) {
        if (registerOrUnregister) {
            IntentFilter intentFilter = new IntentFilter("com.valronor.stmj.jat.newsstand.yajkd.intent.action.GET_DOWNLOADED_ARTICLE_STATUS");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            mDownloadBroadcastReceiver = new ArticleDownloadReceiver();
            mDownloadBroadcastReceiver.setDownloadStatusChangeListener(mArticleDownloadStatusChangeListener);
            LocalBroadcastManager.getInstance(this).registerReceiver(mDownloadBroadcastReceiver, intentFilter);
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mDownloadBroadcastReceiver);
        }
    }

    /**
     * Called on the main thread by the file observer once the abstract file is written; it stops
     * the watch, marks the abstract as stored and reloads, so openAbstract now finds the file.
     */
    private void setAbstractFileDownloaded() {
        if (mFileObserver.isWatching) {
            mFileObserver.stopWatching();
        }
        mParams.isAbstractDownloaded = true;
        openAbstract(mParams);
    }

    /**
     * Passes the journal ISSN and the toolbar menu-item colour to the base activity, which uses
     * them for the download badge.
     */
    private void setAppBaseActivityData() {
        setAppBaseActivityDataToDisplayDownloadBadge(mDeepLinkInfoModel.getJournalIssn(),
                mThemeModel.getColorToolBarMenuItem());
    }

    /**
     * Reuses the current observer when it already watches a file with the same name, otherwise
     * replaces it; the parent directory is created first so there is a directory to watch.
     */
    private void setFileObserver(File file) {
        if(mFileObserver==null || !mFileObserver.getFileName().equals(file.getName())) {
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            mFileObserver = new MyFileObserver(file.getParent(), file.getName());
        }
        // Safe to call repeatedly, since MyFileObserver.startWatching registers only when not
        // already watching.
        mFileObserver.startWatching();
    }

    /**
     * JavaScript is required for the page functions called from openFullText and onPageFinished;
     * LOAD_NO_CACHE makes each load read the file again rather than a cached copy.
     */
    private void setWebViewData() {
        mWvViewInApp.getSettings().setJavaScriptEnabled(true);
        mWvViewInApp.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWvViewInApp.setWebViewClient(mWebViewReferenceClient);
        mWvViewInApp.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Resolves the journal id, reading it from the database when the deep link carries 0, then
     * hides the WebView, shows partial progress and starts the issue lookup with article loading
     * enabled.
     */
    private void setupArticle() {
        if (mDeepLinkInfoModel.getJournalId() == 0) {
            mCompositeDisposable.add(Single.fromCallable(() -> new JournalHelper().getJournalId(ViewInAppViewActivity.this, mDeepLinkInfoModel.getJournalIssn()))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(journalId -> {
                                mJournalID = journalId;
                                mDeepLinkInfoModel.setJournalId(mJournalID);
                                mWvViewInApp.setVisibility(View.GONE);
                                mProgressBarWebViewLoader.setProgress(20);
                                processIssueContent(mDeepLinkInfoModel.getIssuePii(), true);
                            }, throwable -> {
                                Log.e(ViewInAppViewActivity.class.getName(), "RxError on setupArticle get journal id from db Call: " + throwable.getMessage(), throwable);
                            }));
        } else {
            mJournalID = mDeepLinkInfoModel.getJournalId();
            mWvViewInApp.setVisibility(View.GONE);
            mProgressBarWebViewLoader.setProgress(20);
            processIssueContent(mDeepLinkInfoModel.getIssuePii(), true);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so the
     * theme model must hold valid colour strings.
     */
    private void setupThemeBasedOnJournal() {
        mProgressBarWebViewLoader.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()),
                PorterDuff.Mode.MULTIPLY);

        mBtnViewArticleInIssue.setBackgroundColor(Color.parseColor(mThemeModel.getColorAccent()));

        // mutate() gives each drawable its own state so the tint does not spread to other views
        // sharing the same resource.
        DrawableCompat.setTint(ibArticleDetailArticleDownload.getDrawable().mutate(), (Color.parseColor(mThemeModel.getColorAccent())));
        DrawableCompat.setTint(mArticleDownloadContentContainer.getBackground().mutate(), Color.WHITE);
        DrawableCompat.setTint(mProgressArticleDownload.getIndeterminateDrawable().mutate(),
                Color.parseColor(mThemeModel.getColorAccent()));

        UIUtils.setStatusBarColor(ViewInAppViewActivity.this, Color.parseColor(mThemeModel.getColorPrimaryDark()));
        // The toolbar background needs the action bar; without one only the status bar colour and
        // widget tints are applied.
        if (getSupportActionBar() == null) {
            return;
        }
        UIUtils.setToolBarBackground(getSupportActionBar(), this, Color.parseColor(mThemeModel.getColorToolBar()));
    }

    /**
     * A blank ISSN uses the app-wide theme; otherwise the theme registered for that journal.
     */
    private void setupThemeModel() {
        mThemeModel = StringUtils.isBlank(mDeepLinkInfoModel.getJournalIssn()) ?
                ThemeHelper.getInstance().getAppThemeModel() : ThemeHelper.getInstance().getThemeModel(mDeepLinkInfoModel.getJournalIssn());
    }

    /**
     * With a stored release date the button label is formatted with it; otherwise the plain title
     * is used.
     */
    private void setupTitleAndNavigationButton() {
        if (StringUtils.isBlank(mIssueReleaseDate)) {
            mBtnViewArticleInIssue.setText(R.string.title_go_to_view);
            return;
        }
        mBtnViewArticleInIssue.setText(getString(R.string.title_go_to_view_with_title, mIssueReleaseDate));
    }

    /**
     * DOWNLOADED fades the download container out over 10 ms and then removes it from layout;
     * DOWNLOADING shows the spinner in place of the download button; every other status shows the
     * button.
     */
    private void showArticleDownloadOptions(int downloadStatus) {
        switch (downloadStatus) {
            case DownloadConstants.DOWNLOADED:
                mArticleDownloadContentContainer.animate().alpha(0.0f).setDuration(10).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Setting GONE after the fade frees the container's space in the layout,
                        // which alpha 0 alone would not.
                        mArticleDownloadContentContainer.setVisibility(View.GONE);
                    }
                });
                break;
            case DownloadConstants.DOWNLOADING:
                mArticleDownloadContentContainer.setVisibility(View.VISIBLE);
                mProgressArticleDownload.setVisibility(View.VISIBLE);
                ibArticleDetailArticleDownload.setVisibility(View.GONE);
                break;
            default:
                mArticleDownloadContentContainer.setVisibility(View.VISIBLE);
                mProgressArticleDownload.setVisibility(View.GONE);
                ibArticleDetailArticleDownload.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Picks the AIP or issue access check from mArticleInfo.isAip() and runs it on the io
     * scheduler; the result goes to the handler from getArticleAccessControllerObserver, and
     * errors are only logged.
     */
    public void callAccessControlForArticleDisplay() {
        String journalId = String.valueOf(mJournalID);
        String articleId = mDeepLinkInfoModel.getArticleInfoId();
        String issuePii = mDeepLinkInfoModel.getIssuePii();
        Single<AccessParameters> single = mArticleInfo.isAip() ?
                getAipArticleAccessController(getApplicationContext(), journalId, articleId) :
                getIssueArticleAccessController(getApplicationContext(), journalId, issuePii, articleId);

        mCompositeDisposable.add(single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getArticleAccessControllerObserver(getApplicationContext()), throwable -> {
                    Log.e(ViewInAppViewActivity.class.getName(), "RxError on callAccessControlForArticleDisplay Call: " + throwable.getMessage(), throwable);
                }));
    }

    /**
     * Articles without a journal ISSN show the app branding image; otherwise the journal's image.
     */
    public void configureBrandingLogoInToolBar(ImageView imageView) {

        if (StringUtils.isBlank(mDeepLinkInfoModel.getJournalIssn())) {
            UIUtils.setAppBrandingImageInToolBar(getApplicationContext(), imageView);
        } else {
            UIUtils.setBrandingImageInToolBar(getApplicationContext(), imageView, mDeepLinkInfoModel.getJournalIssn());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login for the plain article request reruns the access check; the
        // supplement request code is not handled here.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
            callAccessControlForArticleDisplay();
        }

        // Runs for every returned result, so the badge data is refreshed even when login did not
        // succeed.
        setAppBaseActivityData();


    }

    @Override
    public void onBackPressed() {
        // Closing uses the same slide-out transition as closeAndFinish instead of the default back
        // behaviour.
        closeAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_view_in_app);
        // Views must be bound before any theme or WebView setup below touches them.
        ButterKnife.bind(ViewInAppViewActivity.this);
        AppUtils.setPortraitMode(this);
        // Created before the extra check so onDestroy always finds a disposable, even when the
        // activity finishes early.
        mCompositeDisposable = new CompositeDisposable();
        setSupportActionBar(mToolbar);
        if(getSupportActionBar()!= null) {
            getSupportActionBar().setTitle("");
        }
        // A missing deep-link extra ends the activity before any field that later code needs is
        // set.
        if (getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO)) == null) {
            finish();
            return;
        }
        mDeepLinkInfoModel = getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO));
        // Order matters: the theme model must exist before colours, branding and badge data are
        // applied, and the WebView client must be set before setupArticle starts any load.
        setupThemeModel();
        setupThemeBasedOnJournal();
        configureBrandingLogoInToolBar(mIvBrandingImage);
        setAppBaseActivityData();
        setWebViewData();
        setupArticle();
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending database, access and timer callbacks, so none of them updates
        // views after destruction.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        registerUnregisterDownloadReceiver(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver only listens while the activity is in the foreground; broadcasts sent while
        // paused are missed, and the status is read again from the access check.
        registerUnregisterDownloadReceiver(true);
    }

    /**
     * Click handler for the view-in-issue button; it opens the same navigation dialog that
     * non-article links trigger.
     */
    public void onViewArticleInIssueClick(View view) {
        DeepLinkUtilities.getInstance().showViewInAppNavigationDialog(this, mDeepLinkInfoModel);
    }

    /**
     * Watches one file name in a directory for MODIFY events and reloads the abstract on the main
     * thread when that file changes; isWatching keeps watch registration single.
     */
    private class MyFileObserver extends FileObserver {
        private String mFileName;
        private boolean isWatching;

        MyFileObserver(String path, String fileName) {
            super(path, FileObserver.MODIFY);
            mFileName = fileName;
        }

        private String getFileName() {
            return mFileName;
        }

        @Override
        public void onEvent(int event, @Nullable String path) {
            // The directory watch reports events for every file in it, so the name check limits
            // the reload to the abstract file.
            if ((event == FileObserver.MODIFY) && (mFileName.equals(path))) {
                // FileObserver delivers events on a background thread, so the reload is posted to
                // the UI thread.
                runOnUiThread(() -> setAbstractFileDownloaded());
            }
        }

        @Override
        public void startWatching() {
            if(!isWatching) {
                super.startWatching();
                isWatching= true;
            }
        }

        @Override
        public void stopWatching() {
            super.stopWatching();
            isWatching = false;
        }
    }

    /**
     * Resumes the display chain after a web-service fetch triggered because the article was not
     * found locally.
     */
    private class OnCallAccessControl {
        void onCallAccessControl() {
            processAnalytics();
            // Tags analytics first, then reloads open-access info, which in turn runs the access
            // check.
            processArticleOaInfoFromDb(mDeepLinkInfoModel.getArticleInfoId());
        }

        void onCallSetupIssueTitle() {
            // The label is refreshed only when a release date is already known.
            if (StringUtils.isNotBlank(mIssueReleaseDate)) {
                setupTitleAndNavigationButton();
            }
        }

    }

    private static class OnServiceCallbackComplete implements IDeepLinkNotificationCallBack {
        @Override
        public void onComplete(Context context, DeepLinkInfoModel deepLinkInfoModel) {
            // Does nothing unless processArticleContent has set the static helper; the title is
            // refreshed before the access check is started.
            if (mOnCallAccessControl != null) {
                mOnCallAccessControl.onCallSetupIssueTitle();
                mOnCallAccessControl.onCallAccessControl();
            }
        }
    }

    private class WebViewReferenceClient extends WebViewClient {
        /**
         * Set on the first page start so that later loads keep the content visible and no longer
         * show the loading bar.
         */
        private boolean alreadyLoaded = false;
        @Override
        public boolean shouldOverrideUrlLoading(WebView viewInApp, String url) {
            // A non-blank URL goes through loadUrlInView's file-name filter; a blank one opens the
            // navigation dialog directly.
            if (StringUtils.isNotBlank(url)) {
                loadUrlInView(viewInApp, url);
            } else {
                DeepLinkUtilities.getInstance().showViewInAppNavigationDialog(ViewInAppViewActivity.this,
                        mDeepLinkInfoModel);
            }
            // Returning true stops the WebView from navigating on its own; only loadUrlInView
            // decides what is loaded.
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView viewInApp, WebResourceRequest request) {
            // Newer WebView versions call this overload; it applies the same filter to the request
            // URL and also consumes every navigation.
            if (request.getUrl()!= null) {
                loadUrlInView(viewInApp, request.getUrl().toString());
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only the first page start shows the loading bar and hides the content, so later
            // loads do not flash the screen.
            if(alreadyLoaded){
                return;
            }
            super.onPageStarted(view, url, favicon);
            mProgressBarWebViewLoader.setVisibility(View.VISIBLE);
            mRlContent.setVisibility(View.GONE);
            alreadyLoaded=true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBarWebViewLoader.setVisibility(View.GONE);
            mRlContent.setVisibility(View.VISIBLE);
            // The theme script is injected after each page load, so every loaded page gets the
            // journal's primary and secondary colours.
            String script = AppUtils.scriptToApplyNewJsChanges(mThemeModel.getColorPrimary(), mThemeModel.getColorSecondary());
            AppUtils.handleInlineScript(script, mWvViewInApp);
            // The open-access HTML is escaped for a JavaScript string literal, so a value such as
            // a"b becomes a\"b and cannot end the quoted argument early; the third argument is
            // true while the full text is not downloaded.
            view.loadUrl("javascript:populateArticleInfoHtmlForAndroid(\"" +
                    StringEscapeUtils.escapeEcmaScript(mArticleInfo.getOaInfo() != null && mArticleInfo.getOaInfo().getOaInfoHtml() != null ?
                            mArticleInfo.getOaInfo().getOaInfoHtml() : "") + "\"," + mArticleInfo.isUpdated() + ","
                    + (mParams.articleDownloadStatus!=DownloadConstants.DOWNLOADED) + ")");
            // The navigation button stays hidden until the first page has finished loading.
            mBtnViewArticleInIssue.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return false;
        }
    }
}
