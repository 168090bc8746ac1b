/*
 * Presents one article on a detail screen. It decides whether an ArticleWebView shows the full
 * text, the abstract or a generated placeholder page, runs access checks, and starts downloads of
 * full text, abstracts, supplements and single media files. Database, file and access work runs on
 * new RxJava threads, and results come back on the Android main thread, either to observers the
 * caller passes in or to the OnArticleDetailFragmentInteractionListener. Shared state lives in
 * fields: the current ArticleInfo, the latest AccessParameters, the theme, and the content, empty
 * and progress views. The article info must be set before setupViewHandlers, and the listener and
 * views must be set before loading, because many paths use them without null checks.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.presenter;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.FileObserver;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.AppURLs;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.callback.OnArticleDetailFragmentInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleIpBanner;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticlePageNameAndType;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.InterceptImageViewModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.InterceptTableViewModel;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.SingleMediaDownloadModel;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DateUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.LoginUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.ArticleWebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.CompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class ArticleDetailFragmentPresenter {
    /**
     * Watches the abstract folder while an abstract download runs; setFileObserver creates or
     * replaces it, and reuses it when the watched file name matches.
     */
    private MyFileObserver mFileObserver;
    /**
     * The article currently shown; most methods read it through getCurrentArticleInfo without a
     * null check.
     */
    private ArticleInfo mCurrentArticleInfo;
    /**
     * Recomputed from LoginUtils just before each dialog decision, so it holds the result of the
     * most recent check.
     */
    private boolean mLoginRequired;
    /**
     * Name of the media file chosen in handleStreamDownloadMedia; downloadSingleMediaFile and the
     * single-media dialog both read it.
     */
    private String mSelectedSingleMediaFileName;
    /**
     * Loaded in setupViewHandlers; snack bars and dialogs take their colours from it.
     */
    private ThemeModel mThemeModel ;
    /**
     * These three views go to UIUtils.showProgress to switch between content, empty and progress
     * states; only setupViewHandlers assigns them.
     */
    private View mContentView;
    private View mEmptyView;
    private View mProgressView;
    /**
     * Receives true when the watched abstract file changes. openAbstract stores it, and
     * openFullText passes it back into openAbstract when the full text is not downloaded yet.
     */
    private SingleObserver<Boolean> mArticleAbstractFileObserver;
    private boolean fullTextSupplementDownloadRequested;
    private OnArticleDetailFragmentInteractionListener mListener;
    /**
     * Only read and written through its getter and setter; nothing in this class derives it.
     */
    private int mArticleDownloadStatus;

    /**
     * Text of the note being edited; saveNotes and shareCurrentSelectedText read it, so
     * setNoteString must be called first.
     */
    private String mNoteString;

    private boolean mNotesDialogOpen;

    private int mCurrentArticlePosition;

    /**
     * Size read in openSingleMediaFileDownloadingDialog for the selected media file and copied
     * into the dialog model.
     */
    private int mSingleMediaFileSize;

    /**
     * Button listener attached to the login, supplement and media dialogs built here; the bookmark
     * confirmation dialog does not get it.
     */
    private CustomDialog.OnDialogButtonClickListener mOnDialogButtonClickListener;

    /**
     * Latest access check result. It stays null until updateAccessParameters or showError stores
     * one, and several methods return early while it is null.
     */
    private AccessParameters mAccessParameters;

    /**
     * Stored by loadArticle, which also subscribes it to the background access check.
     */
    private SingleObserver<AccessParameters> mAccessParametersSingleObserver;

    /**
     * Set to false whenever a login dialog is shown in place of a supplement or single-media
     * dialog.
     */
    private boolean mDisplaySingleMediaDownloadDialog ;

    private void setDisplaySingleMediaDownloadDialog(boolean mDisplaySingleMediaDownloadDialog) {
        this.mDisplaySingleMediaDownloadDialog = mDisplaySingleMediaDownloadDialog;
    }

    private boolean isDisplaySingleMediaDownloadDialog() {
        return mDisplaySingleMediaDownloadDialog;
    }

    public boolean isNotesDialogOpen() {
        return mNotesDialogOpen;
    }

    public void setNotesDialogOpen(boolean mNotesDialogOpen) {
        this.mNotesDialogOpen = mNotesDialogOpen;
    }

    public void setCurrentArticlePosition( int mCurrentArticlePosition) {
        this.mCurrentArticlePosition = mCurrentArticlePosition;
    }

    public ArticleInfo getCurrentArticleInfo() {
        return mCurrentArticleInfo;
    }

    public void setCurrentArticleInfo(ArticleInfo mCurrentArticleInfo) {
        this.mCurrentArticleInfo = mCurrentArticleInfo;
    }

    public void setArticleActivityListener(OnArticleDetailFragmentInteractionListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Forwards straight to the listener, which must already be set.
     */
    public void displayBannerAd(boolean showBannerAd, ArticleInfo articleInfo) {
        mListener.showBannerAd(showBannerAd, articleInfo);
    }

    /**
     * Resolves the supplements folder from the current article's ISSN and article id and returns
     * its absolute path.
     */
    public String getSupplementaryPath(Context context) {
        return DownloadUtils.getPathFolderArticleSupplements(context, getCurrentArticleInfo().getJournalISSN(), getCurrentArticleInfo().getArticleInfoId()).getAbsolutePath();
    }

    /**
     * Saves the HTML as the file named by mAccessParameters.html inside the article's full-text
     * folder, so access parameters must be set first. Write failures are logged, not rethrown.
     */
    public void writeHtmlToSdCard(Context context, String htmlContent) {
        String htmlContentToParse = htmlContent;
        // Strip the IP info block before saving the full text
        String tag = "<div id=\"ip_info\">";
        // Only the first "ip_info" div is found, and the cut ends at the first closing div tag
        // after it; replace then removes every identical copy of that block. Example:
        // "<p>A</p><div id=\"ip_info\">x</div><p>B</p>" becomes "<p>A</p><p>B</p>".
        int position = htmlContentToParse.indexOf(tag);
        if(position != -1) {
            int positionEnd = htmlContentToParse.indexOf("</div>",position);
            String strToRemove = htmlContentToParse.substring(position,positionEnd) + "</div>";
            htmlContentToParse = htmlContentToParse.replace(strToRemove,"");
        }
        File fullTextArticleFolder = DownloadUtils.getPathFolderArticleFullText(context,mAccessParameters.journalISSN,mAccessParameters.articleInfoId);
        File fullTextHtmlFile = new File(fullTextArticleFolder,mAccessParameters.html);
        try {
            // Commons IO creates any missing parent folders and overwrites an existing file.
            FileUtils.write(fullTextHtmlFile, htmlContentToParse, "UTF-8");
        } catch (IOException e) {
            Log.e("ERROR-STACKTRACE",e.getMessage(),e);
        }


    }

    /**
     * Opens a supplement file the user tapped, or offers to download it when it is not on disk. A
     * blank path does nothing; a blank file name does nothing only after the file is known to
     * exist.
     */
    public void handleOtherFiles(Context applicationContext,String modifiedFilePath, String fileName) {
        if(StringUtils.isBlank(modifiedFilePath))
            return;
        File supplementaryFile = new File(modifiedFilePath);
        if(!supplementaryFile.exists()){
            // A missing file leads to the supplement download dialog, which runs its own
            // access-parameter and login checks.
            showSupplementaryDownloadDialog(applicationContext);
        } else {
            if(StringUtils.isBlank(fileName))
                return;
            // Audio and video, matched by extension, go to the in-app player; every other type is
            // handed to an outside app chosen by the file's MIME type.
            if(fileName.endsWith(applicationContext.getString(R.string.media_extension_mp3)) || fileName.endsWith(applicationContext.getString(R.string.media_extension_mp4))){
                AppUtils.startMediaPlayerActivity(applicationContext, modifiedFilePath,getCurrentArticleInfo().getArticleInfoId(),null);
            } else {
                AppUtils.openSupplIn(applicationContext, Uri.fromFile(supplementaryFile), AppUtils.getMimeType(modifiedFilePath),"Open in");
            }
        }
    }

    private boolean isLoginRequired() {
        return mLoginRequired;
    }

    /**
     * Reads the status stored on the article info, which startArticleDownload sets to DOWNLOADING;
     * the access parameters keep their own copy of the status.
     */
    public boolean isFullTextAvailable(){
        return getCurrentArticleInfo().getDownloadStatus() == DownloadConstants.DOWNLOADED;
    }
    /**
     * Starts the download of the media file chosen earlier and marks it in the page. Without
     * access parameters or a selected file name nothing happens; offline, only a snack bar
     * appears.
     */
    public void downloadSingleMediaFile(final Context context, final ArticleWebView wvBeanWebView){
        if(getAccessParameters() == null ){
            return;
        }
        if(StringUtils.isBlank(getSelectedSingleMediaFileName())){
            return;
        }
        if(!AppUtils.checkNetwork(context.getApplicationContext())){
            UIUtils.showSnackBar(context, mContentView, context.getString(R.string.error_check_your_connection), -1, mThemeModel.getColorPrimary());
            return;
        } else {
            ContentDownloadHelper.getInstance().startDownloadSingleMedia(context,getSelectedSingleMediaFileName(),getAccessParameters());
            // The script runs on the main thread because WebView calls must run there; it sets the
            // selected file's media status to 1 in the page.
            io.reactivex.Completable.fromAction(() -> AppUtils.handleInlineScript(AppUtils.scriptToUpdateMediaStatus(getSelectedSingleMediaFileName(), 1), wvBeanWebView))
                    .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(AppUtils.getEmptyObserver());
        }

    }

    /**
     * Starts the issue supplement download, then writes 42 into isSupplementDownloaded on the
     * shared parameters object that the dialog methods read.
     */
    public void downloadIssueSupplements(Context context) {
        ContentDownloadHelper.getInstance().startIssueSupplementDownload(context,getAccessParameters());
        getAccessParameters().isSupplementDownloaded = 42;
    }

    /**
     * Same as downloadIssueSupplements, but uses the AIP supplement download path.
     */
    public void downloadAipSupplements(Context context) {
        ContentDownloadHelper.getInstance().startAipSupplementDownload(context,getAccessParameters());
        getAccessParameters().isSupplementDownloaded = 42;
    }

    /**
     * Plays a media file locally when the database records it as downloaded and it is present on
     * disk. Otherwise it streams the file or offers a download, depending on isStreamingClicked.
     */
    public void handleStreamDownloadMedia(final Context activityContext, final String modifiedFileName, final File fileToView, final boolean isStreamingClicked) {
        Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Both conditions must hold. A database row without the file, or a file without
                // the row, counts as not downloaded.
                boolean isSingleMediaDownloaded = DatabaseQueries.checkMediaFileDownloaded(activityContext.getApplicationContext(), modifiedFileName, getCurrentArticleInfo().getArticleInfoId()) && fileToView.exists();
                return isSingleMediaDownloaded;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                // Any exception from the database check ends here with a generic error snack bar.
                UIUtils.showSnackBar(activityContext, mContentView, activityContext.getString(R.string.error_went_wrong), -1, mThemeModel.getColorPrimary());
            }

            @Override
            public void onSuccess(Boolean isSingleMediaDownloaded) {

                if (isSingleMediaDownloaded) {
                    AppUtils.startMediaPlayerActivity(activityContext, fileToView.getAbsolutePath(),getCurrentArticleInfo().getArticleInfoId(),null);
                } else if (!isSingleMediaDownloaded) {
                    // Streaming and downloading both need the network, so when offline the user
                    // only sees a snack bar.
                    if (!AppUtils.checkNetwork(activityContext.getApplicationContext())) {
                        UIUtils.showSnackBar(activityContext, mContentView, activityContext.getString(R.string.error_check_your_connection), -1, mThemeModel.getColorPrimary());
                        return;
                    } else {
                        if (isStreamingClicked) {
                            if(getAccessParameters() == null ){
                                return;
                            }
                            // The stream URL depends on whether the file belongs to the abstract's
                            // supplements, looked up for this article id.
                            boolean isAbstractFile = DatabaseQueries.isAbstractSingleSupplement(activityContext,modifiedFileName,getAccessParameters().articleInfoId);
                            String mediaFileUrl = AppURLs.createMediaStreamUrl(activityContext,getAccessParameters().journalISSN, getAccessParameters().articleInfoId, modifiedFileName,isAbstractFile);
                            AppUtils.startMediaPlayerActivity(activityContext, mediaFileUrl, getCurrentArticleInfo().getArticleInfoId(),null);
                        } else {
                            // Keeping the name lets downloadSingleMediaFile start the right file
                            // once the user confirms the dialog.
                            mSelectedSingleMediaFileName = modifiedFileName;
                            openSingleMediaFileDownloadingDialog(activityContext);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the supplement download dialog with the size that fits the article's state, or a login
     * dialog when login is needed. It returns early without access parameters, or with a snack bar
     * while the matching supplement download runs.
     */
    public void showSupplementaryDialog(Context activityContext) {
        if (getAccessParameters() == null)
            return;
        // For a downloaded article, AIP articles use supplementSize and the others use
        // articleSupplementSize; any other status uses abstractSupplementSize. Example: a
        // downloaded non-AIP article with articleSupplementSize 2048 shows 2048 bytes formatted by
        // convertBytesToString.
        int supplementSize = 0;
        if (getAccessParameters().articleDownloadStatus == DownloadConstants.DOWNLOADED) {
            if (getAccessParameters().isSupplementDownloaded == DownloadConstants.DOWNLOADING) {
                UIUtils.showSnackBar(activityContext, mContentView, R.string.supplement_downloading, 0, mThemeModel.getColorPrimary());
                return;
            } else {
                if (getAccessParameters().isAIP) {
                    supplementSize = getAccessParameters().supplementSize;
                } else {
                    supplementSize = getAccessParameters().articleSupplementSize;
                }
            }
        } else {
            if (getAccessParameters().isAbstractSupplementDownlaoded == DownloadConstants.DOWNLOADING) {
                UIUtils.showSnackBar(activityContext, mContentView, R.string.supplement_downloading, 0, mThemeModel.getColorPrimary());
                return;
            } else {
                supplementSize = getAccessParameters().abstractSupplementSize;
            }
        }
        // The login check comes after the running-download checks, so an active download stops the
        // method before any login prompt.
        setLoginRequired(LoginUtils.isLoginRequired(activityContext, getAccessParameters()));
        if (isLoginRequired()) {
            setDisplaySingleMediaDownloadDialog(false);
            CustomDialog customDialog = new CustomDialog(activityContext, getAccessParameters());
            customDialog.setOnDialogButtonClickListener(mOnDialogButtonClickListener);
            customDialog.showDialog(8, "9.99", "111.00");
        } else {
            CustomDialog customDialog = new CustomDialog(activityContext, getAccessParameters());
            customDialog.setOnDialogButtonClickListener(mOnDialogButtonClickListener);
            customDialog.showDialog(6, AppUtils.convertBytesToString(supplementSize), "Article");
        }
    }

    /**
     * Runs the same size and login checks as showSupplementaryDialog. Here the snack text is
     * resolved to a string first, the dialogs receive the theme model, and the login case goes
     * through showCustomDialogForLogin with empty strings. handleOtherFiles calls it when a
     * supplement file is missing.
     */
    private void showSupplementaryDownloadDialog(Context activityContext) {
        if (getAccessParameters() == null)
            return;
        int supplementSize;
        if (getAccessParameters().articleDownloadStatus == DownloadConstants.DOWNLOADED) {
            if (getAccessParameters().isSupplementDownloaded == DownloadConstants.DOWNLOADING) {
                UIUtils.showSnackBar(activityContext, mContentView, activityContext.getString(R.string.supplement_downloading), -1, mThemeModel.getColorPrimary());
                return;
            } else {
                if (getAccessParameters().isAIP) {
                    supplementSize = getAccessParameters().supplementSize;
                } else {
                    supplementSize = getAccessParameters().articleSupplementSize;
                }
            }
        } else {
            if (getAccessParameters().isAbstractSupplementDownlaoded == DownloadConstants.DOWNLOADING) {
                UIUtils.showSnackBar(activityContext, mContentView, activityContext.getString(R.string.supplement_downloading), -1, mThemeModel.getColorPrimary());
                return;
            } else {
                supplementSize = getAccessParameters().abstractSupplementSize;
            }
        }
        setLoginRequired(LoginUtils.isLoginRequired(activityContext, getAccessParameters()));
        if (isLoginRequired()) {
            setDisplaySingleMediaDownloadDialog(false);
            showCustomDialogForLogin(activityContext, getAccessParameters(), 8);
        } else {
            CustomDialog customDialog = new CustomDialog(activityContext, getAccessParameters());
            customDialog.setThemeModel(getThemeModel());
            customDialog.setOnDialogButtonClickListener(mOnDialogButtonClickListener);
            customDialog.showDialog(6, AppUtils.convertBytesToString(supplementSize), "Article");
        }
    }

    /**
     * Marks every media file of the article in the page. File names come from the database on a
     * new thread; an empty list leaves the page unchanged.
     */
    public void displayProgressBarScriptForArticleAllMedia(final Context context, final ArticleWebView mWebView) {
        if(getAccessParameters() == null) {
            return;
        }
        Single.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                return new ArticleHelper().getArticleMediaFileNamesList(context.getApplicationContext(), getAccessParameters().articleInfoId);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).delaySubscription(1000, TimeUnit.MILLISECONDS).subscribe(new DisposableSingleObserver<List<String>>() {
            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(),"RxError on displayProgressBarScriptForArticleAllMedia in "+getClass().getSimpleName()+" : "+e.getMessage(),e);
                dispose();
            }

            @Override
            public void onSuccess(List<String> modifiedFileNames) {
                try {
                    if(modifiedFileNames.isEmpty()){
                        return;
                    }

                    // Files are visited from last to first, and each gets the status-1 script;
                    // dispose in finally releases the observer even if a script call throws.
                    for(int index = modifiedFileNames.size() - 1;index >= 0;index--){
                        AppUtils.handleInlineScript(AppUtils.scriptToUpdateMediaStatus(modifiedFileNames.get(index), 1), mWebView);
                    }
                } finally {
                    dispose();
                }
            }
        });
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public boolean isFullTextSupplementDownloadRequested() {
        return fullTextSupplementDownloadRequested;
    }

    public void setFullTextSupplementDownloadRequested(boolean fullTextSupplementDownloadRequested) {
        this.fullTextSupplementDownloadRequested = fullTextSupplementDownloadRequested;
    }

    /**
     * Shows what it can right away, then starts a fresh access check. If the stored parameters say
     * the full text is downloading, the abstract or placeholder page loads at once. The check runs
     * on a new thread, and its result reaches accessParametersSingleObserver on the main thread.
     * This method does not store that result; mAccessParameters changes only in
     * updateAccessParameters and showError.
     */
    public void loadArticle(Context context, ArticleWebView aftClWebView, SingleObserver<AccessParameters> accessParametersSingleObserver, SingleObserver<ArticleIpBanner> singleArticleIpBanner) {
        this.mAccessParametersSingleObserver = accessParametersSingleObserver;
        // Stays true unless a download is already running, and goes to showProgress below.
        boolean isArticleDownloadRequested = true;
        if (getAccessParameters() != null) {
            if (getAccessParameters().articleDownloadStatus == DownloadConstants.DOWNLOADING) {
                isArticleDownloadRequested = false;
                if (getAccessParameters().isAbstractPresent) {
                    loadAbstractHtml(context, aftClWebView, getAccessParameters());
                } else {
                    loadNoAbstractHtml(context, aftClWebView, getAccessParameters());
                }
            }
        }
        UIUtils.showProgress(isArticleDownloadRequested, context, mContentView, mEmptyView, mProgressView);
        if (mListener != null && getAccessParameters() != null) {
            mListener.showArticleDownloadOption(getAccessParameters().articleDownloadStatus);
        }
        // The ids are read into finals before the callables run on another thread, so the
        // background check uses the article that was current at call time.
        final String journalId = getCurrentArticleInfo().getJournalId();
        final String articleInfoId = getCurrentArticleInfo().getArticleInfoId();

        // Only an article that is already downloaded triggers the IP banner check and an HTML
        // usage report at this point.
        if (getAccessParameters() != null && getAccessParameters().articleDownloadStatus == DownloadConstants.DOWNLOADED) {
            checkIpBannerForClosing(context, singleArticleIpBanner);
            getArticleActivityListener().reportUsageAnalytics(context.getString(R.string.FORMAT_HTML), getCurrentArticleInfo(), getAccessParameters());
        }

        Single<AccessParameters> accessParameterFetchTask = null;
        // AIP articles are checked by journal and article id; issue articles also need the issue
        // PII.
        if (getCurrentArticleInfo().isAip()) {
            accessParameterFetchTask = Single.fromCallable(new Callable<AccessParameters>() {
                @Override
                public AccessParameters call() throws Exception {
                    return AccessController.checkAccessForAipArticle(context,
                            journalId,
                            articleInfoId);
                }
            });
        } else {
            final String issuePii = getCurrentArticleInfo().getIssuePII();

            accessParameterFetchTask = Single.fromCallable(new Callable<AccessParameters>() {
                @Override
                public AccessParameters call() throws Exception {
                    return AccessController.checkAccessForIssueArticle(context,
                            journalId,
                            issuePii,
                            articleInfoId);
                }
            });
        }

        // Nothing runs until this subscribe; exceptions from AccessController reach the observer's
        // onError.
        accessParameterFetchTask.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(accessParametersSingleObserver);


    }

    /**
     * Runs getArticleIpBanner on a new thread and delivers the result to the given observer on the
     * main thread.
     */
    private void checkIpBannerForClosing(Context context, SingleObserver<ArticleIpBanner> singleObserverArticleIpBannerDetail) {
        Single<ArticleIpBanner> ipBannerTask = Single.fromCallable(() -> getArticleIpBanner(context));
        ipBannerTask.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(singleObserverArticleIpBannerDetail);
    }

    /**
     * Builds the banner state from the current article's authentication row and the session map
     * kept by IPAuthManager. It queries the content resolver, so callers run it off the main
     * thread.
     */
    private ArticleIpBanner getArticleIpBanner(Context context) {
        ArticleIpBanner articleIpBanner = new ArticleIpBanner();

        Cursor cursor = context.getContentResolver().query(JBSMContract.AuthenticationTable.CONTENT_URI,
                new String[]{"banner_text", "authenticated_ip_address"}, "article_info_id = ?",
                new String[]{getAccessParameters().articleInfoId}, null);
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                // Column 1 is the IP address and column 0 is the banner text, following the
                // projection order above.
                String ipAddress = cursor.getString(1);
                Boolean isBannerClosedForSession = IPAuthManager.getInstance().getBannerSessionHash().get(ipAddress);

                articleIpBanner.setAuthIpAddress(ipAddress);
                // With a non-empty session map, the banner shows only when the map has an entry
                // for this IP; an empty map hides it.
                if(IPAuthManager.getInstance().getBannerSessionHash() != null && !IPAuthManager.getInstance().getBannerSessionHash().isEmpty()) {
                    boolean showIpBannerFlag = IPAuthManager.getInstance().getBannerSessionHash().containsKey(ipAddress);
                    articleIpBanner.setShowBanner(showIpBannerFlag);
                } else {
                    articleIpBanner.setShowBanner(false);
                }
                // An explicit false for this IP hides the banner and returns at once, skipping the
                // OA check below. Example: a map of {ip: false} gives no banner even when
                // articleOAIdentifier is 0.
                if (isBannerClosedForSession != null) {
                    if (!isBannerClosedForSession) {
                        articleIpBanner.setShowBanner(false);
                        return articleIpBanner;
                    }
                }
                // For OA identifier 0 or 7, the banner text comes from the row and the banner is
                // shown, overriding the map result. Example: a map with only another IP first
                // gives false, then identifier 7 turns the banner back on.
                if (getAccessParameters().articleOAIdentifier == 0 || getAccessParameters().articleOAIdentifier == 7) {
                    articleIpBanner.setBannerText(cursor.getString(0));
                    articleIpBanner.setShowBanner(true);
                }
            } else {
                articleIpBanner.setShowBanner(false);
            }
            return articleIpBanner;

        } finally {
            // The cursor is closed on every path, including the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Without a listener this does nothing.
     */
    public void refreshFontSize() {
        if (mListener == null) {
            return;
        }
        mListener.refreshFontSize();
    }

    private String getSelectedSingleMediaFileName() {
        return mSelectedSingleMediaFileName;
    }

    /**
     * Each dialog built here gets the theme and the shared button listener; both text arguments
     * are empty strings.
     */
    private void showCustomDialogForLogin(Context context, AccessParameters accessParameters, int dialogType) {

        CustomDialog customDialog = new CustomDialog(context, accessParameters);
        customDialog.setThemeModel(getThemeModel());
        customDialog.setOnDialogButtonClickListener(mOnDialogButtonClickListener);
        customDialog.showDialog(dialogType,"","");

    }

    /**
     * Builds a chooser whose initial entries cover every app that handles plain-text sends. Email
     * apps get the article subject and an HTML body from getEmailBodyContentForPdfShare. Other
     * apps get a send aimed at their exact activity that carries only the DOI link.
     */
    public Intent getArticleShareIntent(Context context,ArticleInfo articleInfo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject,articleInfo.getJournalName()));
        // The chooser's own intent uses the message MIME type; the extra entries built below come
        // from a plain-text query instead.
        intent
                .setType(context.getString(R.string.mime_type_message_rfc822));
        PackageManager pm = context.getPackageManager();
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType(context.getString(R.string.mime_type_text_plain));
        Intent openInChooser = Intent.createChooser(
                intent, context.getString(R.string.share_title));
        List<ResolveInfo> resInfo = pm.queryIntentActivities(mailIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Repackage each share target in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            // Email apps are recognised by a substring of the package name; those entries reuse
            // the shared intent after its package and body are set.
            if (packageName.contains("android.email")
                    || packageName.contains("com.google.android.gm")) {
                intent.setPackage(packageName);
                intent.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(getEmailBodyContentForPdfShare()));
                intent.putExtra(Intent.EXTRA_HTML_TEXT, getEmailBodyContentForPdfShare());
                intentList.add(new LabeledIntent(intent, packageName, ri
                        .loadLabel(pm), ri.icon));
            } else {
                // Each other target gets its own intent with an explicit component, so picking it
                // opens that activity directly.
                Intent sendIntent = new Intent();
                sendIntent.setComponent(new ComponentName(packageName,
                        ri.activityInfo.name));
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType(context.getString(R.string.mime_type_text_plain));

                sendIntent.putExtra(Intent.EXTRA_TEXT, articleInfo.getDoiLink());
                intentList.add(new LabeledIntent(sendIntent, packageName, ri
                        .loadLabel(pm), ri.icon));
            }
        }
        LabeledIntent[] extraIntents = intentList
                .toArray(new LabeledIntent[intentList.size()]);
        // EXTRA_INITIAL_INTENTS places these labeled intents at the top of the chooser list.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        return openInChooser;
    }

    /**
     * Writes the PDF format string into the current ArticleInfo itself before tagging, so later
     * readers of that object see the PDF format until it is changed.
     */
    public void sendAnalyticsPdf(Context context, ArticlePageNameAndType articlePageNameAndType) {
        ArticleInfo articleInfo = getCurrentArticleInfo();
        articleInfo.setType(context.getString(R.string.content_value_format_pdf));
        AnalyticsManager.getInstance().tagArticleContent(context, articlePageNameAndType, articleInfo);
    }

    /**
     * Same as sendAnalyticsPdf, but writes the HTML format string into the shared article info.
     */
    public void sendAnalytics(Context context,ArticlePageNameAndType articlePageNameAndType) {
        ArticleInfo articleInfo = getCurrentArticleInfo();
        articleInfo.setType(context.getString(R.string.content_value_format_html));
        AnalyticsManager.getInstance().tagArticleContent(context, articlePageNameAndType, articleInfo);
    }

    /**
     * Writes the PDF format into the given article info before tagging the download.
     */
    public void sendAnalyticsForPdfDownload(Context context,ArticleInfo articleInfo){
        articleInfo.setType(context.getString(R.string.content_value_format_pdf));
        AnalyticsManager.getInstance().tagArticleDownload(context, articleInfo);
    }

    /**
     * Toggles the reading-list state and returns the new state. Example: if the parameters say not
     * bookmarked, the database, the article info and the parameters are set to bookmarked, an add
     * tag is sent, the add dialog opens and true is returned.
     */
    public boolean handleBookmark(Context context,View view) {

        // The old state comes from the access parameters, which must be set; every update below
        // uses its negation.
        boolean isArticleBookmarked = getAccessParameters().isArticleBookmarked;

        int downloadStatus = getAccessParameters().articleDownloadStatus;
        new ArticleHelper().updateArticleBookmarkStatus(context.getApplicationContext(), !isArticleBookmarked, getCurrentArticleInfo().getArticleInfoId());

        getCurrentArticleInfo().setArticleBookmarked(!isArticleBookmarked);
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        ArticleInfo articleInfo = getCurrentArticleInfo();
        CustomDialog customDialog;
        if (!isArticleBookmarked) {
            analyticsManager.tagAddToReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_ADD), false, view,mThemeModel);
        } else {
            analyticsManager.tagRemoveFromReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_REMOVE), false, view,mThemeModel);
        }
        customDialog.setThemeModel(getThemeModel());
        customDialog.showDialog(5, null, null);

        // The parameters are updated last, so the next call reads the toggled value.
        getAccessParameters().isArticleBookmarked = !isArticleBookmarked;
        return !isArticleBookmarked;
    }

    /**
     * Needs a listener; callers reach it only after the listener has been set.
     */
    private void refreshBookmarkStatus(boolean bookmarkStatus) {
        mListener.refreshBookmarkStatus(bookmarkStatus);
    }


    public String getEmailBodyContentForPdfShare() {
        // Without a title or citation, the body starts from a single line break.
        String intentContent="<br>";
        if(StringUtils.isNotBlank(getCurrentArticleInfo().getTitle()) && StringUtils.isBlank(getCurrentArticleInfo().getCitationText())) {
            intentContent = "<b>Article Title </b><br>"+ getCurrentArticleInfo().getTitle() + "<br><br>";
        }

        if(StringUtils.isNotBlank(getCurrentArticleInfo().getCitationText())) {
            intentContent = intentContent +  "<b>Article Citation</b><br><br>";
            intentContent = intentContent +  getCurrentArticleInfo().getCitationText()+"<br>";
        }

        if(StringUtils.isNotBlank(getCurrentArticleInfo().getIssuePII())) {
            intentContent = "<br>" + "<b>"+intentContent + getCurrentArticleInfo().getReleaseDateDisplay() + " | Volume " +
                    getCurrentArticleInfo().getIssueVol() + " | Issue " + getCurrentArticleInfo().getIssueNo()+"</b><br>";
        }
        intentContent = intentContent + "<br><b>DOI: </b>"+ getCurrentArticleInfo().getDoiLink() + "<br><br>";
        intentContent = intentContent + getCurrentArticleInfo().getCopyrightInformation();
        return intentContent;
    }

    public OnArticleDetailFragmentInteractionListener getArticleActivityListener() {
        return mListener;
    }

    /**
     * Forwards to the listener together with the current article; the listener must be set.
     */
    public void openSingleTableScreen(String tableUrl) {
        mListener.openSingleTableActivity(tableUrl, getCurrentArticleInfo());
    }

    /**
     * Offline, the user gets a snack bar; online, the login dialog of type 1 opens with the given
     * parameters.
     */
    public void displayLoginDialog(Context context, View view, AccessParameters accessParameters, CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, view, R.string.error_check_your_connection, 0);
        } else {
            showCustomDialogForLogin(context, accessParameters, 1);

        }
    }

    /**
     * Loads a generated placeholder page for articles without a downloaded abstract. When an
     * abstract exists but is not downloaded, the page is built with isArticleDownloadRequested set
     * to true. If login is also needed, the abstract file is watched and its download started.
     */
    private void loadNoAbstractHtml(Context context, ArticleWebView aftClWebView, AccessParameters accessParameters) {
        boolean isArticleDownloadRequested = false;
        String mediaFileName;
        String journalIssn = accessParameters.journalISSN, articleId = accessParameters.articleInfoId;
        if (accessParameters.isAbstractPresent && (!accessParameters.isAbstractDownloaded)) {
            if (accessParameters.isLoginNeeded) {
                String absoluteFolder = DownloadUtils.getPathFolderArticleAbstract(context, journalIssn, articleId).getAbsolutePath();
                mediaFileName = context.getString(R.string.file_name_abs_html);
                // The watch starts before the download, so the file write that should trigger the
                // observer cannot happen before watching begins.
                setFileObserver(new File(absoluteFolder, mediaFileName));
                startAbstractDownload(context, accessParameters);
            }
            isArticleDownloadRequested = true;
        }


        // OA HTML already on the article info lets the page be built at once; otherwise
        // loadAbstractWithOaCall fetches it first.
        if (getCurrentArticleInfo().getOaInfo() != null && StringUtils.isNotBlank(getCurrentArticleInfo().getOaInfo().oaInfoHtml)) {
            File abstractHtmlFile = AppUtils.getNoAbstractHtml(context, getCurrentArticleInfo().getLancetArticleColorName(), accessParameters, isArticleDownloadRequested, getCurrentArticleInfo().getOaInfo().oaInfoHtml);
            aftClWebView.loadUrl(AppUtils.getUrlForView(abstractHtmlFile));
            UIUtils.showProgress(false, context, mContentView, mEmptyView, mProgressView);
            mListener.showAccessibilityDialog();

        } else {
            loadAbstractWithOaCall(context, aftClWebView, accessParameters, isArticleDownloadRequested);
        }
        // Bookmark state is pushed only while the listener still shows this article.
        if (mListener.isSameArticle(accessParameters.articleInfoId)) {
            refreshBookmarkStatus(accessParameters.isArticleBookmarked);
        }


    }

    /**
     * Reads OA info on a new thread, then on the main thread stores it on the current article and
     * builds the placeholder page from it. Errors are only logged, so the progress view stays as
     * it was.
     */
    private void loadAbstractWithOaCall(final Context context, final ArticleWebView aftClWebView, final AccessParameters accessParameters, final boolean isArticleDownloadRequested) {
        Single.fromCallable(new Callable<OAInfo>() {
            @Override
            public OAInfo call() throws Exception {
                OAInfo oaInfo = OaUtils.getOaInfoWithDefault(context,accessParameters.articleInfoId);

                return oaInfo;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<OAInfo>() {
            @Override
            public void onError(Throwable e) {
                Log.e(ArticleDetailFragmentPresenter.class.getSimpleName(),"Rx Error on retrieving OA info for html.", e);
                dispose();
            }

            @Override
            public void onSuccess(OAInfo s) {
                try {
                    // Storing the info lets a later loadNoAbstractHtml call skip this fetch, as
                    // long as oaInfoHtml is not blank.
                    getCurrentArticleInfo().setOaInfo(s);
                    File abstractHtmlFile = AppUtils.getNoAbstractHtml(context, getCurrentArticleInfo().getLancetArticleColorName(), accessParameters, isArticleDownloadRequested, getCurrentArticleInfo().getOaInfo().oaInfoHtml);
                    aftClWebView.loadUrl(AppUtils.getUrlForView(abstractHtmlFile));
                    UIUtils.showProgress(false, context, mContentView, mEmptyView, mProgressView);
                    if (mListener == null)
                        return;
                    mListener.showAccessibilityDialog();
                } finally {
                    dispose();
                }
            }
        });
    }

    /**
     * Inserts a highlight note row for the current article on a new thread, then shows a snack bar
     * and refreshes the notes section on the main thread. The note text comes from setNoteString,
     * and the date is stored already formatted for display.
     */
    public void saveNotes(final Context context, final String highlightObjectUuid, final String selectedText) {
        io.reactivex.Completable.fromAction(() -> {

            long currentTimeMillis = System.currentTimeMillis();

            String displaySavedDate = DateUtils.INSTANCE.getFormatWithMonths().format(new Date(currentTimeMillis));

            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", highlightObjectUuid);
            contentValues.put("note", getNoteString());
            contentValues.put("select_text", selectedText);
            contentValues.put("saved_on_date", displaySavedDate);
            contentValues.put("selected_article_info_id", getCurrentArticleInfo().getArticleInfoId());
            // Every note is saved at position "0".
            contentValues.put("note_position", "0");
            contentValues.put("journal_id", getCurrentArticleInfo().getJournalId());
            contentValues.put("issue_pii", getCurrentArticleInfo().getIssuePII());

            context.getContentResolver().insert(JBSMContract.HighLightObjectTable.CONTENT_URI, contentValues);
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
            UIUtils.showSnackBar(context, mContentView, context.getString(R.string.text_article_note_saved), -1, mThemeModel.getColorPrimary());
            getArticleActivityListener().updateNoteBottomNavSection(getCurrentArticleInfo().getJournalISSN(),getCurrentArticleInfo().getArticleInfoId());
        }).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Deletes the highlight row by id through the writable database on a new thread; success shows
     * a snack bar, and errors are logged. An id with no row deletes nothing and still counts as
     * success.
     */
    public void deleteNote(final Context context, final String currentHighlightObjectUuid) {
        io.reactivex.Completable.fromAction(() -> {
            final DBHelper dbHelper;

            dbHelper = DBHelper.getInstance(context);

            dbHelper.getWritableDatabase().delete("highlight_object",
                    "_id=?",
                    new String[]{currentHighlightObjectUuid});
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                () -> UIUtils.showSnackBar(context, mContentView, context.getString(R.string.text_article_note_deleted), -1, mThemeModel.getColorPrimary()),
                e -> Log.e(ArticleDetailFragmentPresenter.class.getSimpleName(), "Rx Error on deleting note.", e));
    }

    /**
     * Returns a cold Single. Nothing is read until the caller subscribes; the lookup then runs on
     * a new thread and the result arrives on the main thread.
     */
    public Single<NotesBean> getNote(final Context context, final String mCurrentHighlightObjectUuid) {
        return Single.fromCallable(new Callable<NotesBean>() {
            @Override
            public NotesBean call() throws Exception {
                NotesBean notesBean = new ArticleHelper().getNoteBeanBasedOnNoteId(context, mCurrentHighlightObjectUuid, getCurrentArticleInfo().getArticleInfoId());
                return notesBean;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the HTML share body in this order: citation, highlighted text, note, DOI link. The
     * citation runs straight into the highlighted-text label with no break between them.
     */
    public String createEmailContent(String noteText, String highlightedText) {
        String shareContent = "";
        shareContent = shareContent + "<BR><b>Article Citation</b><BR>";
        shareContent = shareContent + getCurrentArticleInfo().getCitationText();
        shareContent = shareContent + "<B>HighLighted Text: </B>" + highlightedText + "<BR><BR>";
        shareContent = shareContent + "<B>Note: </B>" + noteText + "<BR><BR>";
        shareContent = shareContent + "<B>DOI: </B><a href=\"" + getCurrentArticleInfo().getDoiLink() + "\">" + getCurrentArticleInfo().getDoiLink() + "</a><BR><BR>";
        return shareContent;
    }

    /**
     * Wraps the note email in a chooser. The subject strips HTML from the title through fromHtml,
     * and the body is the HTML from createEmailContent turned into styled text. The note text
     * comes from getNoteString, not from the bean.
     */
    public Intent shareCurrentSelectedText(NotesBean notesBean) {

        String html = createEmailContent(getNoteString(), notesBean.getSelectedText());
        if (StringUtils.isNotBlank(html)) {
            String subjectLine = "My Notes from: " + AppUtils.fromHtml(getCurrentArticleInfo().getTitle());
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/html");

            email.putExtra(Intent.EXTRA_SUBJECT, subjectLine);
            email.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(html));

            return Intent.createChooser(email, "Email:");
        }
        return null;
    }


    public void setLoginRequired(boolean mLoginRequired) {
        this.mLoginRequired = mLoginRequired;
    }

    /**
     * Sets Is_Updated to 0 on the current article's row on a new thread; errors go to the empty
     * observer.
     */
    public void resetOaInfo(final Context context) {
        io.reactivex.Completable.fromAction(() -> {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Is_Updated", 0);
            context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues, "article_info_id=?", new String[]{getCurrentArticleInfo().getArticleInfoId()});
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(AppUtils.getEmptyObserver());
    }

    public String getNoteString() {
        return mNoteString;
    }

    public void setNoteString(String mNoteString) {
        this.mNoteString = mNoteString;
    }

    public int getCurrentArticlePosition() {
        return mCurrentArticlePosition;
    }

    /**
     * Loads the downloaded abstract page straight from the article's abstract folder, pushes the
     * bookmark state while the listener still shows this article, hides the progress view and
     * shows the accessibility dialog. A listener is required.
     */
    public void loadAbstractHtml(final Context context, final ArticleWebView aftClWebView, AccessParameters accessParameters) {
        File articleAbstractFolder;
        String mediaFileName;


        articleAbstractFolder = DownloadUtils.getPathFolderArticleAbstract(context, accessParameters.journalISSN, accessParameters.articleInfoId);
        mediaFileName = context.getString(R.string.file_name_abs_html);
        aftClWebView.loadUrl(AppUtils.getUrlForView(new File(articleAbstractFolder, mediaFileName)));
        if (mListener.isSameArticle(accessParameters.articleInfoId)) {
            refreshBookmarkStatus(accessParameters.isArticleBookmarked);
        }
        UIUtils.showProgress(false, mContentView, mEmptyView, mProgressView);
        mListener.showAccessibilityDialog();
    }

    /**
     * Shows the abstract when it exists and is either flagged as downloaded or found on disk.
     * Otherwise it stores fileObserver for the abstract file watcher and loads the placeholder
     * page.
     */
    public void openAbstract(Context context, ArticleWebView aftClWebView, AccessParameters accessParameters, SingleObserver<Boolean> fileObserver) {


        if (mListener != null && getAccessParameters() != null) {
            mListener.showArticleDownloadOption(getAccessParameters().articleDownloadStatus);
        }
        if (accessParameters.isAbstractPresent) {
            // The disk check covers an abstract that has been written while its flag in the
            // parameters is still false.
            if (accessParameters.isAbstractDownloaded || DownloadUtils.isArticleAbstractFileAvailable(context,accessParameters.journalISSN,accessParameters.articleInfoId)) {
                performCIWidgetCallAndArticleMediaInScript(context, aftClWebView, accessParameters);
                return;
            }
        }
        // Stored before loadNoAbstractHtml so that the watcher started there has an observer to
        // notify.
        mArticleAbstractFileObserver = fileObserver;
        loadNoAbstractHtml(context, aftClWebView, accessParameters);
    }

    /**
     * Loads the downloaded full-text HTML and prepares the page. For any other status it falls
     * back to the abstract and shows a "will load shortly" snack bar.
     */
    public void openFullText(final Context appContext, final ArticleWebView webView, final AccessParameters params) {
        if (params.articleDownloadStatus != DownloadConstants.DOWNLOADED) {
            // Reuses the observer saved by an earlier openAbstract call, which may be null.
            openAbstract(appContext, webView, params, mArticleAbstractFileObserver);
            UIUtils.showSnackBar(appContext, webView, R.string.text_article_will_load_shortly, 0);
            return;
        }
        File articleFullTextFolder = DownloadUtils.getPathFolderArticleFullText(appContext, params.journalISSN, params.articleInfoId);
        webView.loadUrl(AppUtils.getUrlForView(new File(articleFullTextFolder, params.html)));
        // These listener calls need stored access parameters as well as a listener; the calls
        // after the timer use the listener without a check.
        if (mListener != null && getAccessParameters() != null) {
            mListener.showArticleDownloadOption(getAccessParameters().articleDownloadStatus);
            mListener.makeCiWidgetCall(params.journalISSN, params.articleInfoId, true);
            mListener.handleSupplementFab(getCurrentArticleInfo());
            mListener.refreshNotes();
            mListener.prepareArticleMediaInScript(getCurrentArticleInfo());
            mListener.reportUsageAnalytics(appContext.getString(R.string.FORMAT_HTML), getCurrentArticleInfo(), params);
        }
        // Give the page time to load before wiring up reference links and table events
        io.reactivex.Completable.timer(2000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onComplete() {
                // The cross-reference URL and the consumer id go to handleReferenceLinks as quoted
                // string arguments; attachTableEvents is then called in the page.
                String script = "javascript:handleReferenceLinks('"
                        + AppURLs.getCrossReferenceUrl(appContext, params.journalISSN, params.articleInfoId)
                        + "','" + appContext.getString(R.string.content_consumer_id) + "');";
                webView.loadUrl(script);
                webView.loadUrl("javascript: attachTableEvents();");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), "RxError on openFullText Call: " + e.getMessage(), e);
            }

            // The disposable is not kept, so once started the timer runs to completion.
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }
        });
        UIUtils.showProgress(false, appContext, mContentView, mEmptyView, mProgressView);
        if (mListener.isSameArticle(params.articleInfoId)) {
            refreshBookmarkStatus(params.isArticleBookmarked);
        }
        mListener.dismissAccessibilityDialog();
        mListener.showAccessibilityDialog();
    }

    /**
     * Without a listener nothing happens, not even the page load. Otherwise it requests the CI
     * widget for the abstract view, prepares the media script, and then loads the abstract page.
     */
    public void performCIWidgetCallAndArticleMediaInScript(Context context, ArticleWebView aftClWebView, AccessParameters accessParameters) {
        if (mListener == null)
            return;
        mListener.makeCiWidgetCall(accessParameters.journalISSN, accessParameters.articleInfoId, false);
        mListener.prepareArticleMediaInScript(getCurrentArticleInfo());
        loadAbstractHtml(context, aftClWebView, accessParameters);
    }

    public int getArticleDownloadStatus() {
        return mArticleDownloadStatus;
    }

    public void setArticleDownloadStatus(int articleDownloadStatus) {
        mArticleDownloadStatus = articleDownloadStatus;
    }

    /**
     * Stops the native watch only while it is active; setFileObserver must already have created a
     * watcher.
     */
    public void stopFileObserver() {
        if (mFileObserver.isWatching) {
            mFileObserver.stopWatching();
        }
    }

    /**
     * A new watcher is created only when none exists or the file name differs. The parent folder
     * is created first so the directory watch has something to attach to, and the isWatching flag
     * makes the start call idempotent.
     */
    private void setFileObserver(File file) {
        if (mFileObserver == null || !mFileObserver.getFileName().equals(file.getName())) {
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            mFileObserver = new MyFileObserver(file.getParent(), file.getName());
        }
        mFileObserver.startWatching();
    }

    private int getSingleMediaFileSize() {
        return mSingleMediaFileSize;
    }

    /**
     * Copies the access flags onto the article info as 1 or 0 before handing it to the download
     * helper. AIP articles use the list-based abstract download. Issue articles need journalId as
     * a decimal string, because Integer.parseInt throws NumberFormatException otherwise.
     */
    private void startAbstractDownload(Context context, AccessParameters parameters) {
        getCurrentArticleInfo().setIsAbstractDownloaded(parameters.isAbstractDownloaded ? 1 : 0);
        getCurrentArticleInfo().setIsAbstractPresent(parameters.isAbstractPresent ? 1 : 0);
        if (parameters.isAIP) {
            ArrayList<ArticleInfo> mAbstractDownloadArticles = new ArrayList<>();
            mAbstractDownloadArticles.add(getCurrentArticleInfo());
            ContentDownloadHelper.getInstance().startDownloadAbstractOfSelectedArticles(context, mAbstractDownloadArticles);
        } else {
            ContentDownloadHelper.getInstance().startAbstractDownloadForSingleIssueArticle(context, parameters.journalISSN, Integer.parseInt(parameters.journalId), parameters.issuePii, getCurrentArticleInfo());
        }
    }

    /**
     * Skips the banner when the access type maps to 1; otherwise runs getArticleIpBanner on a new
     * thread and delivers the result on the main thread. Access parameters must be set.
     */
    public void showIPAccessBanner(Context context, SingleObserver<ArticleIpBanner> articleIpBannerDetailSingle) {
        if(AccessController.getAccessType(getAccessParameters().accessType) == 1)
            return;
        Single<ArticleIpBanner> ipBannerSingle = Single.fromCallable(() -> getArticleIpBanner(context));
        ipBannerSingle.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(articleIpBannerDetailSingle);

    }

    public AccessParameters getAccessParameters() {
        return mAccessParameters;
    }

    /**
     * Replaces the parameters that the dialog, download, banner and table methods read.
     */
    public void updateAccessParameters(AccessParameters accessParameters) {
        mAccessParameters = accessParameters;
    }

    public void setLoginDialogClickListener(CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        mOnDialogButtonClickListener = onDialogButtonClickListener;
    }

    /**
     * Offline, it shows a snack bar. Online, it marks the article info as downloading, passes 42
     * to the listener's download option, starts the full-text download and updates the stored
     * download flags; journalId must parse as an int.
     */
    public void startArticleDownload(Context context, ArticleWebView aftClWebView, AccessParameters accessParameters) {
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, aftClWebView, context.getString(R.string.msg_network_error), 0, mThemeModel.getColorPrimary());
        } else {
            getCurrentArticleInfo().setDownloadStatus(DownloadConstants.DOWNLOADING);
            getArticleActivityListener().showArticleDownloadOption(42);
            ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(context, Integer.parseInt(accessParameters.journalId), accessParameters.journalISSN, accessParameters.issuePii, accessParameters.articleInfoId);
            new ArticleHelper().updateArticleDownloadStatus(context, accessParameters.articleInfoId, false, false);
        }
    }

    /**
     * Builds and shows the single-media download dialog, or the login dialog when login is needed.
     * It returns silently when offline and, like the supplement dialogs, stops with a snack bar
     * while the matching supplement download runs.
     */
    public void openSingleMediaFileDownloadingDialog(Context activityContext) {
        if(!AppUtils.checkNetwork(activityContext)){
            return;
        }
        int supplementSize = 0;
        if(getAccessParameters() != null) {
            // The selected file's size is read before the status checks, so it is stored even when
            // the method returns early.
            mSingleMediaFileSize = DatabaseQueries.getSelectedSingleMediaFileSize(activityContext,getSelectedSingleMediaFileName(),getAccessParameters().articleInfoId);
            if (getAccessParameters().articleDownloadStatus == DownloadConstants.DOWNLOADED) {
                if (getAccessParameters().isSupplementDownloaded == DownloadConstants.DOWNLOADING) {
                    UIUtils.showSnackBar(activityContext, mContentView, activityContext.getString(R.string.supplement_downloading), -1, mThemeModel.getColorPrimary());
                    return;
                } else {
                    if (getAccessParameters().isAIP) {
                        supplementSize = getAccessParameters().supplementSize;
                    } else {
                        supplementSize = getAccessParameters().articleSupplementSize;
                    }
                }
            } else {
                if (getAccessParameters().isAbstractSupplementDownlaoded == DownloadConstants.DOWNLOADING) {
                    UIUtils.showSnackBar(activityContext, mContentView, activityContext.getString(R.string.supplement_downloading), -1, mThemeModel.getColorPrimary());
                    return;
                } else {
                    supplementSize = getAccessParameters().abstractSupplementSize;
                }
            }
        }
        setLoginRequired(LoginUtils.isLoginRequired(activityContext, getAccessParameters()));
        if (isLoginRequired()) {
            setDisplaySingleMediaDownloadDialog(false);
            showCustomDialogForLogin(activityContext, getAccessParameters(), 8);
        } else {
            SingleMediaDownloadModel singleMediaDownloadModel = new SingleMediaDownloadModel();
            singleMediaDownloadModel.setDialogType(9);

            singleMediaDownloadModel.setAllMultiMediaSize(supplementSize);
            singleMediaDownloadModel.setSingleMediaSize(getSingleMediaFileSize());

            int noOfArticleMediaFiles = 0;
            // The count query gets flag 1 for a downloaded article and 0 otherwise, matching the
            // size source chosen above.
            if(getAccessParameters().articleDownloadStatus == DownloadConstants.DOWNLOADED) {
                noOfArticleMediaFiles = DatabaseQueries.getNoOfArticleMediaFiles(activityContext,getAccessParameters().articleInfoId,1);
            } else {
                noOfArticleMediaFiles = DatabaseQueries.getNoOfArticleMediaFiles(activityContext,getAccessParameters().articleInfoId,0);
            }
            singleMediaDownloadModel.setNoOfArticleMediaFiles(noOfArticleMediaFiles);
            // The media type follows the extension: mp3 gives 2, mp4 gives 1, and any other name
            // leaves the type unset.
            if(StringUtils.isNotBlank(getSelectedSingleMediaFileName())){
                if(getSelectedSingleMediaFileName().endsWith(activityContext.getString(R.string.media_extension_mp3))){
                    singleMediaDownloadModel.setMediaType(2);
                } else if(getSelectedSingleMediaFileName().endsWith(activityContext.getString(R.string.media_extension_mp4))){
                    singleMediaDownloadModel.setMediaType(1);
                }
            }

            CustomDialog customDialog = new CustomDialog(activityContext, getAccessParameters());
            customDialog.setThemeModel(getThemeModel());
            customDialog.setOnDialogButtonClickListener(mOnDialogButtonClickListener);
            customDialog.showDialog(singleMediaDownloadModel);
        }

    }

    /**
     * Colours the spinner and the text with the accent colour and the image with the secondary
     * colour. Theme strings must parse with Color.parseColor, which throws
     * IllegalArgumentException otherwise; mutate keeps the tint from reaching other views that
     * share the drawable.
     */
    public void setThemeColorsForCommonViews(ProgressBar progressBar, TextView textView, ImageView imageView) {
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        textView.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        androidx.core.graphics.drawable.DrawableCompat.setTintList(imageView.getDrawable().mutate(), ColorStateList.valueOf(Color.parseColor(mThemeModel.getColorSecondary())));
    }

    /**
     * Stores the views used for progress switching and loads the theme for the current article's
     * ISSN, so setCurrentArticleInfo must be called first.
     */
    public void setupViewHandlers(View contentView, View emptyView, View progressView) {
        mContentView = contentView;
        mEmptyView = emptyView;
        mProgressView = progressView;
        mThemeModel = ThemeHelper.getInstance().getThemeModel(getCurrentArticleInfo().getJournalISSN());
    }


    /**
     * Stores the given parameters and shows a page. The downloaded abstract loads when no
     * parameters were stored before, or when the old ones had a downloaded abstract; otherwise the
     * placeholder page loads. Null input does nothing.
     */
    public void showError(Context context, ArticleWebView mArticleWebView, AccessParameters accessParameters) {
        if (accessParameters == null)
            return;
        // && binds tighter than ||, so this reads "no stored parameters, or abstract present and
        // downloaded". Example: stored parameters with isAbstractPresent true and
        // isAbstractDownloaded false lead to loadNoAbstractHtml.
        if (getAccessParameters() == null || getAccessParameters().isAbstractPresent && getAccessParameters().isAbstractDownloaded) {
            mAccessParameters = accessParameters;
            loadAbstractHtml(context, mArticleWebView, accessParameters);
        } else {
            mAccessParameters = accessParameters;
            loadNoAbstractHtml(context, mArticleWebView, accessParameters);
        }
    }
    /**
     * When login is needed, a type 1 login dialog opens; otherwise the article reloads with the
     * application context, which restarts the access check.
     */
    public void uriInterceptForDownload(Context activityContext, ArticleWebView mArticleWebView, SingleObserver<AccessParameters> accessParametersSingleObserver, SingleObserver<ArticleIpBanner> singleObserverArticleIpBannerDetail) {
        mLoginRequired = LoginUtils.isLoginRequired(activityContext, getAccessParameters());
        if (mLoginRequired) {
            showCustomDialogForLogin(activityContext, getAccessParameters(), 1);
        } else {
            loadArticle(activityContext.getApplicationContext(), mArticleWebView, accessParametersSingleObserver, singleObserverArticleIpBannerDetail);
        }
    }

    /**
     * Looks up the table details on a new thread using the current article id and the ISSN from
     * the access parameters, then delivers the model on the main thread.
     */
    public void uriInterceptSingleTable(final Context context, final InterceptTableViewModel interceptTableViewModel, SingleObserver<InterceptTableViewModel> singleObserverArticleTableModel) {
        Single<InterceptTableViewModel> getSingleTableDetailObservable = Single.fromCallable(new Callable<InterceptTableViewModel>() {
            @Override
            public InterceptTableViewModel call() throws Exception {
                InterceptTableViewModel actualInterceptTableViewModel = new ArticleHelper().getArticleTableViewModel(context,interceptTableViewModel,getCurrentArticleInfo().getArticleInfoId(),getAccessParameters().journalISSN);
                return actualInterceptTableViewModel;
            }
        });

        getSingleTableDetailObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(singleObserverArticleTableModel);
    }

    /**
     * Resolves an intercepted image into a view model on a new thread. Type 2 images get their
     * name from AppUtils.getSmallFileName; other types take the last path segment with "_lrg"
     * removed and trimmed. Example: ".../fig3_lrg.png" gives "fig3.png".
     */
    public void uriInterceptImages(final Context context, final InterceptImageViewModel interceptImageViewModel, SingleObserver<InterceptImageViewModel> singleObserverArticleImageModel) {

        String uriStr = interceptImageViewModel.getUrl();

        Single<InterceptImageViewModel> getSingleImageDetailObservable ;
        if(interceptImageViewModel.getType()== 2){
            final String smallFileName = AppUtils.getSmallFileName(uriStr);
            getSingleImageDetailObservable = Single.fromCallable(new Callable<InterceptImageViewModel>() {
                @Override
                public InterceptImageViewModel call() throws Exception {
                    InterceptImageViewModel actualInterceptImageViewModel = new ArticleHelper().getArticleImageViewModelForGif(context, interceptImageViewModel, getCurrentArticleInfo().getArticleInfoId(),smallFileName);
                    return actualInterceptImageViewModel;
                }
            });
        } else {
            final String smallFileName = uriStr.substring(uriStr.lastIndexOf("/") + 1, uriStr.length()).replace("_lrg","").trim();
            getSingleImageDetailObservable = Single.fromCallable(new Callable<InterceptImageViewModel>() {
                @Override
                public InterceptImageViewModel call() throws Exception {
                    InterceptImageViewModel actualInterceptImageViewModel = new ArticleHelper().getArticleImageViewModelForPng(context, interceptImageViewModel, getCurrentArticleInfo().getArticleInfoId(),smallFileName);
                    return actualInterceptImageViewModel;
                }
            });
        }

        getSingleImageDetailObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(singleObserverArticleImageModel);
    }

    /**
     * Fetches the PDF through the content service into the download directory under ".<ISSN>/<pdf
     * folder>", passing the article info id as the id. Only observation moves to the main thread
     * here; no subscribeOn is applied. Offline, a snack bar appears instead.
     */
    public void viewArticlePdf(final Context context, SingleObserver<File> singleObserverPdfFile) {
        if (AppUtils.checkNetwork(context)) {
            File base_dir = DownloadConstants.getDefaultDownloadDirectory(context);
            String packageName = getAccessParameters().journalISSN;


            String issuePii = getCurrentArticleInfo().getArticleInfoId();
            String folder1 = "." + packageName + "/" + context.getString(R.string.folder_pdf);
            String pdfFolder = new File(base_dir, folder1).toString();


            Single<File> fileObservable = ContentServiceFactory.getDownloadArticlePdfService().process(context, packageName, issuePii, pdfFolder);
            fileObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(singleObserverPdfFile);

        } else {
            UIUtils.showSnackBar(context, mContentView, context.getString(R.string.msg_network_error), -1, getThemeModel().getColorPrimary());
        }
    }



    public String getAbstractGraphics(String imgSrc){
        Uri uri = Uri.parse(imgSrc);
        String graphicsFileName = uri.getLastPathSegment();
        if(graphicsFileName != null && graphicsFileName.contains("_lrg")){
            // Removing the scheme gives a filesystem path for the existence check.
            String lrgPath = imgSrc.replace("file://","");
            File imageFile = new File(lrgPath);

            if(!imageFile.exists()){
                String substring = imgSrc.substring(0, imgSrc.lastIndexOf("/"));

                graphicsFileName = graphicsFileName.replace("_lrg","");

                imgSrc = substring+"/"+graphicsFileName;
            }
        } else if( graphicsFileName != null) {
            // The name is split at dots and only the first two pieces are used; "fig1.jpg" yields
            // "fig1" and "jpg", which become "fig1_lrg.jpg".
            String fileName = graphicsFileName.split("\\.")[0];
            String ext = graphicsFileName.split("\\.")[1];


            fileName = fileName + "_lrg."+ext;
            graphicsFileName = fileName;

            String substring = imgSrc.substring(0, imgSrc.lastIndexOf("/"));
            String s = substring + "/" + graphicsFileName;

            String lrgPath = s.replace("file://","");
            File imageFile = new File(lrgPath);
            if(imageFile.exists()){
                imgSrc = "file://"+lrgPath;
            }
        }

        return imgSrc;
    }

    /**
     * Watches one directory for MODIFY events and reacts only to the target file name. Events
     * arrive on the FileObserver's own thread, so the result moves to the main thread before it
     * reaches the observer.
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
        public void onEvent(int event, final String path) {
            // The event path is relative to the watched directory, so it is compared with the bare
            // file name.
            if (event == FileObserver.MODIFY && mFileName.equals(path)) {
                // With no observer stored, watching stops at the first change.
                if (mArticleAbstractFileObserver == null) {
                    Log.v(ArticleDetailActivityPresenter.class.getSimpleName(), "File Observer is empty.");
                    stopFileObserver();
                    return;
                }
                // Each modify event emits true once, so several writes to the file notify the
                // observer several times.
                Single<Boolean> observable = Single.just(true);
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(mArticleAbstractFileObserver);

            }
        }

        @Override
        public void startWatching() {
            // The flag keeps repeated setFileObserver calls from restarting the native watch.
            if (!isWatching) {
                super.startWatching();
                isWatching = true;
            }
        }

        @Override
        public void stopWatching() {
            super.stopWatching();
            isWatching = false;
        }
    }

    /**
     * Returns quietly when there is no article; otherwise the listener sets up the title from it.
     */
    public void setArticleTitle() {
        if(getCurrentArticleInfo() == null)
            return;
        mListener.setupArticleTitle(getCurrentArticleInfo());
    }
}
