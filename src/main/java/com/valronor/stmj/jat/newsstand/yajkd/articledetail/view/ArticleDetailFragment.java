/*
 * Shows one article inside an ArticleWebView. The article's access parameters decide what it
 * loads: full text, the abstract, or a download. All decisions and stored state go through one
 * ArticleDetailFragmentPresenter, which holds the current article, the last access parameters, the
 * note text and the notes-dialog-open flag. Reactive results come back through SingleObserver
 * fields whose subscriptions are kept in a CompositeDisposable. That CompositeDisposable is
 * created in onAttach and disposed in onDetach, except PDF downloads, which are tracked by the
 * host activity. Links tapped in the page go through handleInterceptedHyperLink, and page scripts
 * call back through MyJavaScriptInterface. Views must be bound in onCreateView before
 * prepareAndLoadData configures the WebView and starts the first load.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.activities.LicensePopUpActivity;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.AppURLs;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.callback.OnArticleDetailFragmentInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleIpBanner;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticlePageNameAndType;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.InterceptImageViewModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.InterceptTableViewModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.presenter.ArticleDetailFragmentPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.DeepLinkManager;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.ui.ViewInAppViewActivity;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.utils.DeepLinkUtilities;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.utils.ReferenceLinkFactory;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.dialogfragment.WebViewDialogFragment;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ArticleZoomImageModel;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.view.ArticleZoomImageActivity;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.referencelinking.ReferenceLinkViewActivity;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.ArticleWebView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.io.File;
import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The host activity must implement OnArticleDetailFragmentInteractionListener, and several
 * callbacks also cast it to ArticleDetailActivity.
 */
public class ArticleDetailFragment extends Fragment {
  /*Variables*/
  private static final String ARG_PARAM_ARTICLE_INFO = "arg_param_article_info";
  /**
   * Read with getInt in onCreate; newInstance stores only the article, so the position read there
   * is 0 unless a caller adds this key itself.
   */
  private static final String ARG_PARAM_ARTICLE_POSITION = "arg_param_article_position";
  /**
   * Request code used when the reference-link screen is started from uriInterceptForReferenceLink.
   */
  private static final int REQUEST_ACTIVITY_REFERENCE_LINK = 9;
  /**
   * Request code for the view-in-app screen; that screen is started through the activity, so its
   * result reaches the activity rather than this fragment.
   */
  private static final int REQUEST_ACTIVITY_VIEW_IN_APP = 10;
  /*Injected UI Views*/
  @BindView(R.id.tv_article_detail_no_result)
  TextView tvArticleDetailEmpty;
  /**
   * Spinner tinted with the theme colours in prepareAndLoadData.
   */
  @BindView(R.id.pb_article_detail_loading)
  ProgressBar progressBarArticleDetail;
  @BindView(R.id.iv_article_detail_no_result)
  ImageView ivArticleDetailEmpty;
  /**
   * Filled by ButterKnife.bind in onCreateView, so it is null until the view exists; every script
   * injection and snackbar in this class goes through it.
   */
  @BindView(R.id.webview_article_detail)
  public ArticleWebView webViewArticleDetail;
  /**
   * This view, the empty-state view and the article container are handed to
   * presenter.setupViewHandlers in prepareAndLoadData.
   */
  @BindView(R.id.rl_article_detail_progress)
  View rlArticleDetailProgress;
  @BindView(R.id.rl_article_detail_no_result)
  View rlArticleDetailEmpty;
  @BindView(R.id.ll_fragment_article_webview)
  View llArticleDetailContainer;
  /*Class Instances*/
  private final ArticleDetailFragmentPresenter
      mPresenter =
      new ArticleDetailFragmentPresenter();
  /*Subscriables*/
  private CompositeDisposable mCompositeDisposable;
  /*Reactive Observers*/
  private SingleObserver<AccessParameters>
      mArticleAccessParameterObserver =
      new SingleObserver<AccessParameters>() {
        // Any failure while resolving access parameters only shows a long generic error snackbar;
        // the page keeps its current content.
        @Override
        public void onError(Throwable e) {
          UIUtils.showSnackBar(
              getActivity(),
              webViewArticleDetail,
              R.string.error_went_wrong,
              Snackbar.LENGTH_LONG);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
          // Requires onAttach to have created the CompositeDisposable first, otherwise this add
          // would fail on a null field.
          mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
          // The download badge is refreshed only while an activity is attached, and the cast
          // assumes that activity is an ArticleDetailActivity.
          if (getActivity() != null) {
            ((ArticleDetailActivity) getActivity()).handleDownloadBadge();
          }
          // Passes the new parameters on to displayArticleBasedOnAccessParameters, which stores
          // them in the presenter and chooses full text, abstract or download.
          displayArticleBasedOnAccessParameters(getActivity().getApplicationContext(),
                                                webViewArticleDetail, accessParameters);
        }
      };
  /**
   * Holds whichever note dialog was shown last, the add dialog or the edit dialog; it is replaced
   * each time, and the button listeners dismiss through this field.
   */
  private AlertDialog mNoteDialog;
  /*UI Components*/
  private TextInputEditText mNotesEditText;
  /*Reactive Observers*/
  private SingleObserver<ArticleIpBanner>
      mIpBannerCheckObserver =
      new SingleObserver<ArticleIpBanner>() {
        // IP banner failures are only logged, so any banner already shown stays as it is.
        @Override
        public void onError(Throwable e) {
          Log.e(ArticleDetailFragmentPresenter.class.getSimpleName(),
                "Rx error on IP Disposable single observer", e);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
          mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(ArticleIpBanner articleIpBanner) {
          // The in-page IP info box is closed first in every case, before the native banner is
          // shown or hidden by the activity.
          webViewArticleDetail.loadUrl("javascript:closeIPInfoWithoutTitleAndroid();");
          if (articleIpBanner.isShowBanner()) {
            mPresenter.getArticleActivityListener()
                .showIpBanner(articleIpBanner.getBannerText());
          } else {
            mPresenter.getArticleActivityListener().hideIpBanner();
          }
        }
      };
  /**
   * Receives the result of presenter.uriInterceptImages; handleInterceptedHyperLink builds the
   * model with type 1 for .jpg/.png links and type 2 for .gif links.
   */
  private SingleObserver<InterceptImageViewModel>
      mImageRetrievingObserver =
      new SingleObserver<InterceptImageViewModel>() {
        @Override
        public void onError(Throwable e) {
          UIUtils.showSnackBar(getActivity(), webViewArticleDetail,
                               getString(R.string.error_went_wrong), -1,
                               mPresenter.getThemeModel().getColorPrimary());
        }

        @Override
        public void onSubscribe(Disposable disposable) {
          mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(InterceptImageViewModel interceptImageViewModel) {
          switch (interceptImageViewModel.getType()) {
            // Type 1 always opens the zoom screen with the journal ISSN, the PDF-share email body,
            // the caption, the URL and the shareable flag.
            case 1:
              startActivity(ArticleZoomImageActivity.createArticleZoomImageIntent(getActivity(),
                             new ArticleZoomImageModel(getCurrentArticleInfo().getJournalISSN(),
                                                       mPresenter.getEmailBodyContentForPdfShare(),
                                                       interceptImageViewModel.getMediaCaption(),
                                                       interceptImageViewModel.getUrl(),
                                                       interceptImageViewModel.isShareable())));
              break;
            case 2:
              // A .gif image opens the zoom screen only when the presenter reported it available.
              if (interceptImageViewModel.isAvailable()) {
                startActivity(
                    ArticleZoomImageActivity.createArticleZoomImageIntent(getActivity(),
                         new ArticleZoomImageModel(getCurrentArticleInfo().getJournalISSN(),
                             mPresenter.getEmailBodyContentForPdfShare(),
                             interceptImageViewModel.getMediaCaption(),
                             interceptImageViewModel.getUrl(),
                             interceptImageViewModel.isShareable())));
              } else {
                // When the .gif is not available, it is looked up as a table named by
                // AppUtils.getSmallFileName of its URL, and the answer goes to
                // mSingleTableObserver.
                final InterceptTableViewModel
                    interceptTableViewModel =
                    new InterceptTableViewModel(
                        AppUtils.getSmallFileName(interceptImageViewModel.getUrl()));
                mPresenter.uriInterceptSingleTable(
                    getActivity().getApplicationContext(),
                    interceptTableViewModel,
                    mSingleTableObserver);
              }
              break;

            // Any other type is ignored without feedback.
            default:
              break;
          }
        }
      };
  /**
   * Second step of the .gif path; it opens the table screen by name or reports an error.
   */
  private SingleObserver<InterceptTableViewModel>
      mSingleTableObserver =
      new SingleObserver<InterceptTableViewModel>() {
        @Override
        public void onError(Throwable e) {
          UIUtils.showSnackBar(getActivity(), webViewArticleDetail,
                               getString(R.string.error_went_wrong), -1,
                               mPresenter.getThemeModel().getColorPrimary());
        }

        @Override
        public void onSubscribe(Disposable disposable) {
          mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(InterceptTableViewModel interceptTableViewModel) {
          // An available table opens through the presenter by its table name; a missing one shows
          // the generic error snackbar.
          if (interceptTableViewModel.isAvailable()) {
            mPresenter.openSingleTableScreen(interceptTableViewModel.getTableName());
          } else {
            UIUtils.showSnackBar(getContext(), webViewArticleDetail,
                                 getString(R.string.error_went_wrong), -1,
                                 mPresenter.getThemeModel().getColorPrimary());
          }
        }
      };
  /**
   * Its subscription is added to the activity's PDF disposable, not to this fragment's composite,
   * so onDetach does not cancel it; the download can finish after detach, which is why both
   * callbacks check isAdded.
   */
  private SingleObserver<File> mArticlePdfModelObserver =
      new SingleObserver<File>() {
        @Override
        public void onError(Throwable e) {
          if (isAdded()) {
            // The activity is told the download failed before the error message is shown.
            mPresenter.getArticleActivityListener().pdfDownloaded(false);
            Log.e("ERROR-STACKTRACE", e.getMessage(), e);
            // The snackbar text is the exception message followed by the generic error string.
            UIUtils.showSnackBar(getActivity(), webViewArticleDetail,
                                 e.getMessage() + " " + getString(R.string.error_went_wrong),
                                 -1,
                                 mPresenter.getThemeModel().getColorPrimary());
          }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
          // Kept by the activity, so the activity, not this fragment, decides when a running PDF
          // download is cancelled.
          mPresenter.getArticleActivityListener().getArticlePdfCompositeDisposable().add(disposable);
        }

        @Override
        public void onSuccess(File file) {
          if (isAdded()) {
            // Analytics are sent and the activity is told of success before the file is opened.
            mPresenter.sendAnalyticsForPdfDownload(getActivity(), getCurrentArticleInfo());
            mPresenter.getArticleActivityListener().pdfDownloaded(true);
            UIUtils.showSnackBar(getContext(), webViewArticleDetail,
                                 getString(R.string.text_article_detail_option_opening_pdf), -1,
                                 mPresenter.getThemeModel().getColorPrimary());
            // Opening waits 1000 ms on the main looper after the "opening PDF" snackbar;
            // openArticlePdfViaIntent checks isAdded again because the fragment may detach during
            // that second.
            new Handler(Looper.getMainLooper()).postDelayed(
                () -> openArticlePdfViaIntent(file), 1000);
          }
        }
      };
  /**
   * Completes when the presenter's abstract-file watch reports the file; the Boolean value itself
   * is not inspected.
   */
  private SingleObserver<Boolean>
      mArticleAbstractFileObserver =
      new SingleObserver<Boolean>() {
        @Override
        public void onError(Throwable throwable) {
          // Errors are only logged, so the abstract stays marked not downloaded.
          Log.e(ArticleDetailFragment.class.getSimpleName(),
              "Rx error on ArticleAbstractFileObserver: " + throwable.getMessage(), throwable);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
          mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(Boolean fileLoadStatus) {
          // Guarded because the callback can arrive after the fragment has left its activity.
          if (isAdded()) {
            setAbstractFileDownloaded(getActivity().getApplicationContext(), webViewArticleDetail);
          }
        }
      };
  /**
   * Receives the stored note fetched in prepareEditNote and opens the edit dialog with it.
   */
  private SingleObserver<NotesBean>
      mNotesBeanSingleObserver =
      new SingleObserver<NotesBean>() {
        @Override
        public void onError(Throwable e) {
          // A failed note lookup only logs, so tapping a highlight shows nothing.
          Log.e(ArticleDetailFragment.class.getSimpleName(), "Rx error on Notes Bean Observer" + ", " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
          mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(NotesBean notesBean) {
          // Runs showEditNoteDialog, which sets the notes-dialog-open flag again.
          showEditNoteDialog(notesBean);
        }
      };

  /*Listeners*/
  private CustomDialog.OnDialogButtonClickListener
      onDialogButtonClickListener =
      (dialog, btnConsumeType) -> {
        // Registered with the presenter in onCreate; btnConsumeType is the id of the dialog button
        // that was tapped, and ids without a case are ignored.
        switch (btnConsumeType) {
          // Both the "all multimedia" button and the OK button download every supplement.
          case R.id.d_download_media_options_btn_all_multimedia:
          case R.id.d_da_button_ok:
            // Before the first access parameters arrive there is nothing to download, so the click
            // is dropped.
            if (mPresenter.getAccessParameters() == null) {
              return;
            }

            if (AppUtils.checkNetwork(getContext())) {
              // isAIP selects the AIP supplement download instead of the issue supplement
              // download.
              if (mPresenter.getAccessParameters().isAIP) {
                mPresenter.downloadAipSupplements(getActivity().getApplicationContext());
              } else {
                mPresenter.downloadIssueSupplements(getActivity().getApplicationContext());
              }

              // The full-text supplement flag is set before the progress script is injected;
              // isFullTextSupplementDownload reads this flag.
              setFullTextSupplementDownload(true);
              mPresenter.displayProgressBarScriptForArticleAllMedia(getActivity(),
                                                                    webViewArticleDetail);
              UIUtils.showSnackBar(getContext(), webViewArticleDetail,
                                   getString(R.string.supplement_downloading), -1,
                                   mPresenter.getThemeModel().getColorPrimary());
            } else {
              UIUtils.showSnackBar(getContext(), webViewArticleDetail,
                                   getString(R.string.msg_network_error), -1,
                                   mPresenter.getThemeModel().getColorPrimary());
            }
            break;

          // Downloads only the media file chosen earlier, and only when online.
          case R.id.d_download_media_options_btn_single_media:
            if (mPresenter.getAccessParameters() == null) {
              return;
            }
            if (AppUtils.checkNetwork(getContext())) {
              mPresenter.downloadSingleMediaFile(
                  getActivity(),
                  webViewArticleDetail);
            } else {
              UIUtils.showSnackBar(getContext(), webViewArticleDetail,
                                   getString(R.string.msg_network_error), -1,
                                   mPresenter.getThemeModel().getColorPrimary());
            }
            break;

          // Opens login for the dialog's journal. Dialog type 1 uses REQUEST_LOGIN, which reloads
          // the article in onActivityResult. Any other type uses REQUEST_LOGIN_FOR_SUPPLEMENT,
          // which reopens the single-media dialog.
          case R.id.d_iao_button_existing_member: {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra(
                    getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL),
                    new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
            startActivityForResult(
                    intent,
                    dialog.getDialogType() == 1
                            ? getResources().getInteger(R.integer.REQUEST_LOGIN)
                            : getResources().getInteger(R.integer.REQUEST_LOGIN_FOR_SUPPLEMENT));
            break;
          }
        }
      };
  /**
   * Installed on the WebView and, from API 23, on the activity as well, so text selection started
   * from either place passes through here.
   */
  private ArticleWebView.NoteEventListener
      mNoteEventListener =
      new ArticleWebView.NoteEventListener() {

        @Override
        public String endSelection() {
          // Paging is turned back on when selection ends; the returned id tells the caller which
          // article the selection belonged to.
          mPresenter.getArticleActivityListener().setPagingEnabled(true);
          return mPresenter.getCurrentArticleInfo().getArticleInfoId();
        }

        @Override
        public String startSelection() {
          // Paging is turned off while text is being selected and stays off until endSelection or
          // a saved note turns it back on.
          mPresenter.getArticleActivityListener().setPagingEnabled(false);
          return mPresenter.getCurrentArticleInfo().getArticleInfoId();
        }

        @Override
        public void showSaveNoteDialog(ActionMode actionMode) {
          // Opens the add-note dialog; the ActionMode is finished only when a note is saved.
          createNotesDialog(actionMode);
        }
      };

  /**
   * Forwards WebView gestures to the activity so it can show or hide its reading UI.
   */
  private ArticleWebView.GestureListener
      mArticleWebViewGestureListener =
      new ArticleWebView.GestureListener() {
        @Override
        public void showViews(boolean isShow) {
          // The listener is cleared in onDetach, so a gesture after detach is ignored.
          if (mPresenter.getArticleActivityListener() != null) {
            mPresenter.getArticleActivityListener().prepareUiForReadingArticle(isShow);
          }
        }
      };

  /**
   * Instantiates a new instance of this fragment using the provided parameters.
   *
   * @param param1 Article in parameter.
   * @return A new instance of fragment ArticleDetailFragment.
   */
  public static ArticleDetailFragment newInstance(ArticleInfo param1) {
    final ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();
    final Bundle args = new Bundle();
    // putSerializable needs ArticleInfo to be Serializable; it is read back with the same key in
    // onCreate.
    args.putSerializable(ARG_PARAM_ARTICLE_INFO, param1);
    articleDetailFragment.setArguments(args);
    return articleDetailFragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // The attached context must implement the listener interface, otherwise attaching fails with a
    // RuntimeException.
    if (context instanceof OnArticleDetailFragmentInteractionListener) {
      mPresenter.setArticleActivityListener((OnArticleDetailFragmentInteractionListener) context);
    } else {
      throw new RuntimeException(
          "Activity must attach OnArticleDetailFragmentInteractionListener");
    }
    // A fresh composite is made on every attach because the one disposed in onDetach would
    // immediately dispose anything added to it later.
    mCompositeDisposable = new CompositeDisposable();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cancels every subscription added through the fragment's own observers; PDF downloads are
    // tracked elsewhere and keep running.
    if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
      mCompositeDisposable.dispose();
    }
    // Clearing the listener stops the presenter from keeping the activity; the gesture listener
    // checks for this null.
    mPresenter.setArticleActivityListener(null);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments the presenter gets no current article and no login-dialog listener, and
    // later calls that read the article cannot work.
    if (getArguments() != null) {
      // The article is stored before setArticleTitle runs, and that order is kept.
      mPresenter.setCurrentArticleInfo(
          (ArticleInfo) getArguments().getSerializable(ARG_PARAM_ARTICLE_INFO));
      // Bundle.getInt returns 0 when the key was never put.
      mPresenter.setCurrentArticlePosition(getArguments().getInt(ARG_PARAM_ARTICLE_POSITION));
      mPresenter.setArticleTitle();
      mPresenter.setLoginDialogClickListener(onDialogButtonClickListener);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    final View contentView =
        inflater.inflate(R.layout.fragment_article_detail, container, false);
    ButterKnife.bind(this, contentView);
    return contentView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Loads here only when the fragment is visible and the activity reports this article as its
    // current one; otherwise the public prepareAndLoadData must be called later.
    if (getUserVisibleHint() &&
        mPresenter.getArticleActivityListener()
            .isSameArticle(mPresenter.getCurrentArticleInfo().getArticleInfoId())) {
      prepareAndLoadData();
    }
  }

  /**
   * The PDF result goes to mArticlePdfModelObserver, which reports to the activity and opens the
   * file.
   */
  public void downloadPdf() {
    mPresenter.viewArticlePdf(getActivity().getApplicationContext(), mArticlePdfModelObserver);
  }

  /**
   * Worked cases. DOWNLOADED shows full text and returns with no download. Status 0 or
   * DOWNLOAD_FAILED shows the abstract, then falls through so the full download starts if the
   * device is online and no login is needed. DOWNLOADING or DOWNLOAD_QUEUE restarts only when the
   * issue is also busy, then returns. Any other status goes straight to the download steps.
   */
  public void displayArticleBasedOnAccessParameters(Context context, ArticleWebView articleWebView,
                                                    AccessParameters accessParameters) {
    // Results arriving after detach change nothing, not even the stored parameters.
    if (!isAdded()) {
      return;
    }

    // Stored before the switch so every presenter call below sees the new values.
    mPresenter.updateAccessParameters(accessParameters);
    switch (accessParameters.articleDownloadStatus) {
      case DownloadConstants.DOWNLOADING:
      case DownloadConstants.DOWNLOAD_QUEUE:
        // The article download is restarted only when the whole issue is also downloading or
        // queued; either way the status view and the banner ad follow.
        if (accessParameters.issueDownloadStatus == DownloadConstants.DOWNLOADING || accessParameters.issueDownloadStatus == DownloadConstants.DOWNLOAD_QUEUE) {
          mPresenter.startArticleDownload(context, articleWebView, accessParameters);
        }
        mPresenter.showError(context, articleWebView, accessParameters);
        mPresenter.displayBannerAd(true, mPresenter.getCurrentArticleInfo());
        return;

      case DownloadConstants.DOWNLOADED:
        // Full text goes with banner ad false, while the abstract and in-progress cases pass true.
        mPresenter.openFullText(context, articleWebView, accessParameters);
        mPresenter.displayBannerAd(false, mPresenter.getCurrentArticleInfo());
        mPresenter.sendAnalytics(context, new ArticlePageNameAndType(2));
        return;

      case 0:
      case DownloadConstants.DOWNLOAD_FAILED:
        // The abstract observer marks the abstract as downloaded once its file shows up.
        mPresenter.openAbstract(context, articleWebView, accessParameters, mArticleAbstractFileObserver);
        mPresenter.displayBannerAd(true, mPresenter.getCurrentArticleInfo());
        mPresenter.sendAnalytics(context, new ArticlePageNameAndType(1));
        break;

      default:
        break;
    }

    // Any other state continues with starting the article download
    if (!AppUtils.checkNetwork(context)) {
      // When offline, the snackbar appears but the download status is left unchanged.
      UIUtils.showSnackBar(context, articleWebView, R.string.msg_network_error, Snackbar.LENGTH_LONG);
      return;
    }

    // When login is needed, the presenter records it and no download starts.
    if (accessParameters.isLoginNeeded) {
      mPresenter.setLoginRequired(true);
      return;
    }

    // The status becomes DOWNLOADING before the download begins, so later reads see the download
    // already in progress.
    mPresenter.setArticleDownloadStatus(DownloadConstants.DOWNLOADING);
    mPresenter.startArticleDownload(context, articleWebView, accessParameters);
  }

  /**
   * Fetch and return the current article's access parameters.
   *
   * @return the access parameters of the current article.
   */
  public AccessParameters getAccessParameters() {
    // Null until the first access-parameter result has been stored.
    return mPresenter.getAccessParameters();
  }

  /**
   * Returns the citation text of the current article.
   *
   * @return Article citation text.
   */
  public String getArticleCitation() {
    return mPresenter.getCurrentArticleInfo().getCitationText();
  }

  public ArticleInfo getCurrentArticleInfo() {
    return mPresenter.getCurrentArticleInfo();
  }

  /**
   * fetch this fragment's current article Info Id.
   *
   * @return article Info Id.
   */
  public String getCurrentArticleInfoId() {
    return mPresenter.getCurrentArticleInfo().getArticleInfoId();
  }

  public String getEmailBodyContentForPdfShare() {
    return mPresenter.getEmailBodyContentForPdfShare();
  }

  /**
   * Reads the last stored parameters, so it is meaningful only after a load has delivered them.
   */
  public int getPdfSize() {
    return mPresenter.getAccessParameters().pdfSize;
  }

  /**
   * Adds offsetLeft and offsetTop along the offsetParent chain to get the element's page position,
   * then scrolls there. Example: an element at offsetTop 120 inside a parent at offsetTop 300
   * scrolls to y = 420. When no element has that id, the loop never runs and the page scrolls to
   * 0,0.
   */
  public void goToOutlineItem(String outlineRef) {
    webViewArticleDetail.loadUrl(
        "javascript: ( function () { " +
            "var elem = document.getElementById(\"" + outlineRef + "\");" +
            "var x = 0;" +
            "var y = 0;" +
            "while (elem != null) {" +
            "x += elem.offsetLeft;" +
            "y += elem.offsetTop;" +
            "elem = elem.offsetParent;" +
            "}" +
            "window.scrollTo(x,y); } ) ()");
  }

  public boolean handleBookmark(View view) {
    return mPresenter.handleBookmark(getActivity(), view);
  }

  public boolean isFullTextAvailable() {
    return mPresenter.isFullTextAvailable();
  }

  public boolean isFullTextSupplementDownload() {
    return mPresenter.isFullTextSupplementDownloadRequested();
  }

  /**
   * A PDF counts as available only when its size is above zero; 0 or a negative size means none.
   */
  public boolean isPdfAvailableForArticle() {
    return mPresenter.getAccessParameters().pdfSize > 0;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A successful login for the article reloads it through the same observers as the first load;
    // a result that arrives after detach is ignored.
    if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
      if (!isAdded()) {
        return;
      }

      mPresenter.loadArticle(getActivity().getApplicationContext(),
          webViewArticleDetail, mArticleAccessParameterObserver, mIpBannerCheckObserver);
    } else if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN_FOR_SUPPLEMENT) && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
      // A successful login started from the supplement dialog reopens the single-media download
      // dialog; any other result code is ignored.
      mPresenter.openSingleMediaFileDownloadingDialog(getActivity());
    }
  }

  /**
   * Used both after a fresh PDF download and by openPdf; it does nothing once the fragment has
   * left its activity.
   */
  public void openArticlePdfViaIntent(File pdfFile) {
    if (isAdded()) {
      mPresenter.getArticleActivityListener()
          .reportUsageAnalytics(getString(R.string.FORMAT_PDF), getCurrentArticleInfo(),
              mPresenter.getAccessParameters());
      mPresenter.sendAnalyticsPdf(getContext(), new ArticlePageNameAndType(2));
      final Intent intent = new Intent(Intent.ACTION_VIEW);
      // setFlags replaces all flags, so it must come before addFlags; the other order would drop
      // the read-URI grant that lets the viewer app open the private file.
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // FileProvider throws IllegalArgumentException if the file lies outside the paths configured
      // for this authority.
      final Uri
          uri =
          FileProvider.getUriForFile(
              getActivity(), "com.valronor.stmj.jat.newsstand.yajkd.provider", pdfFile);
      intent.setDataAndType(uri, "application/pdf");
      if (uri != null) {
        // The same content URI is also sent as a stream extra for apps that read EXTRA_STREAM.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
      }
      startActivity(Intent.createChooser(intent, "Open in"));
    }
  }

  public void openPdf(File file) {
    openArticlePdfViaIntent(file);
  }

  /**
   * Order matters: WebView settings, the JavaScript interface and the client are installed before
   * the load, so page callbacks and scripts are ready. It needs the bound views and an attached
   * activity.
   */
  public void prepareAndLoadData() {
    setupArticleDetailWebViewSetting();
    mPresenter.setupViewHandlers(llArticleDetailContainer, rlArticleDetailEmpty,
        rlArticleDetailProgress);
    mPresenter.setThemeColorsForCommonViews(progressBarArticleDetail, tvArticleDetailEmpty,
        ivArticleDetailEmpty);
    mPresenter.loadArticle(getActivity().getApplicationContext(), webViewArticleDetail, mArticleAccessParameterObserver, mIpBannerCheckObserver);
  }

  /**
   * Copies the download flags of the given ArticleInfo into the stored parameters, then reloads.
   * Example: an isAbstractDownloaded value of 1 becomes true and any other value false. It returns
   * early when detached or before the first parameters exist.
   */
  public void reloadArticlePage(ArticleInfo articleInfo) {
    if (!isAdded() || mPresenter.getAccessParameters() == null) {
      return;
    }

    mPresenter.getAccessParameters().articleDownloadStatus = articleInfo.getDownloadStatus();
    mPresenter.getAccessParameters().isSupplementDownloaded = articleInfo.getSupplementStatus();
    mPresenter.getAccessParameters().isAbstractDownloaded = articleInfo.isAbstractDownloaded() == 1;
    mPresenter.getAccessParameters().isAbstractSupplementDownlaoded = articleInfo.isAbsSupplDownloaded();

    mPresenter.loadArticle(getActivity().getApplicationContext(), webViewArticleDetail, mArticleAccessParameterObserver, mIpBannerCheckObserver);
  }

  /**
   * When online, the presenter's download interception runs with the usual observers; when
   * offline, only the connection snackbar is shown.
   */
  public void requestArticleDownload() {
    if (AppUtils.checkNetwork(getActivity().getApplicationContext())) {
      mPresenter.uriInterceptForDownload(getActivity(), webViewArticleDetail,
          mArticleAccessParameterObserver, mIpBannerCheckObserver);
    } else {
      UIUtils.showSnackBar(getActivity(), webViewArticleDetail,
          getActivity().getString(R.string.error_check_your_connection), Snackbar.LENGTH_LONG,
          mPresenter.getThemeModel().getColorPrimary());
    }
  }

  public void setFullTextSupplementDownload(boolean fullTextSupplementDownloadRequested) {
    mPresenter.setFullTextSupplementDownloadRequested(fullTextSupplementDownloadRequested);
  }

  @SuppressLint("SetJavaScriptEnabled")
  public void setupArticleDetailWebViewSetting() {
    // The activity receives the note listener only on API 23 and above; the WebView gets it on
    // every version below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      mPresenter.getArticleActivityListener().setArticleNoteEventListener(mNoteEventListener);
    }

    final WebSettings settings = webViewArticleDetail.getSettings();
    // JavaScript must be on for every injected javascript: URL and for the interface callbacks
    // used in this class.
    settings.setJavaScriptEnabled(true);
    // LOAD_NO_CACHE makes the WebView ignore its cache and load from the source each time.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    // Pages loaded from file URLs may not read other file URLs or content from other origins.
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    AppUtils.setWebViewDebugging(getActivity());
    webViewArticleDetail.setNoteEventListener(mNoteEventListener);
    // Page scripts reach the inner MyJavaScriptInterface under the name MyJavaScriptInterface;
    // only its @JavascriptInterface methods are callable, and they run on a WebView background
    // thread.
    webViewArticleDetail.addJavascriptInterface(new MyJavaScriptInterface(),
        "MyJavaScriptInterface");
    // Link interception and page-finished scripting all go through this client.
    webViewArticleDetail.setWebViewClient(new ArticleWebViewClient(this));
    webViewArticleDetail.registerCustomGestureListener(getActivity(), webViewArticleDetail, mArticleWebViewGestureListener);

    // In accessibility mode the WebView becomes focusable, and a long press opens the activity's
    // accessibility dialog; returning true consumes the press.
    if (mPresenter.getArticleActivityListener().isInAccessibilityMode()) {
      webViewArticleDetail.setFocusable(true);
      setLongClickable(true);
      webViewArticleDetail.setOnLongClickListener(view -> {
        mPresenter.getArticleActivityListener().showAccessibilityDialog();
        return true;
      });
    }
  }

  public void shareArticle(ArticleInfo articleInfo) {
    // Changes the caller's ArticleInfo type to the HTML format string before tagging analytics and
    // building the share intent.
    articleInfo.setType(getString(R.string.content_value_format_html));
    AnalyticsManager.getInstance().tagShareArticle(getContext(), articleInfo);
    startActivity(mPresenter.getArticleShareIntent(getActivity(), articleInfo));
  }

  public void showSaveNoteDialog(ActionMode actionMode) {
    // Notes need the full text; while only the abstract is shown, a snackbar explains that the
    // article must be downloaded first.
    if (isFullTextAvailable()) {
      mNoteEventListener.showSaveNoteDialog(actionMode);
    } else {
      UIUtils.showSnackBar(getActivity(), webViewArticleDetail, getString(R.string.text_error_download_to_add_note), Snackbar.LENGTH_LONG, mPresenter.getThemeModel().getColorPrimary());
    }
  }

  public void showSupplementaryDialog() {
    mPresenter.showSupplementaryDialog(getActivity());
  }

  public void startSelection() {
    if (isFullTextAvailable()) {
      mNoteEventListener.startSelection();
    } else {
      UIUtils.showSnackBar(getActivity(), webViewArticleDetail,
          getString(R.string.text_error_download_to_add_note), Snackbar.LENGTH_LONG,
          mPresenter.getThemeModel().getColorPrimary());
    }
  }

  public void updateArticleFontSize(int size) {
    // The size is passed as a bare integer argument to the page's zoomIn function.
    webViewArticleDetail.loadUrl("javascript:zoomIn(" + size + ");");
  }

  public void endSelection() {
    if (isFullTextAvailable()) {
      mNoteEventListener.endSelection();
    } else {
      UIUtils.showSnackBar(getActivity(), webViewArticleDetail,
          getString(R.string.text_error_download_to_add_note), Snackbar.LENGTH_LONG,
          mPresenter.getThemeModel().getColorPrimary());
    }
  }

  private void setAbstractFileDownloaded(Context context, ArticleWebView articleWebView) {
    // Stops the presenter's file watch before marking the abstract downloaded.
    mPresenter.stopFileObserver();
    mPresenter.getAccessParameters().isAbstractDownloaded = true;

    // Because isAbstractDownloaded was just set to true, the first test depends only on
    // isAbstractPresent; otherwise the abstract file is looked up on disk. Either one starts the
    // CI widget and media script.
    if ((mPresenter.getAccessParameters().isAbstractPresent &&
        mPresenter.getAccessParameters().isAbstractDownloaded) ||
        DownloadUtils
            .isArticleAbstractFileAvailable(context,
                mPresenter.getAccessParameters().journalISSN,
                mPresenter.getAccessParameters().articleInfoId)) {

      mPresenter.performCIWidgetCallAndArticleMediaInScript(context, articleWebView, mPresenter.getAccessParameters());
    }
  }

  private void setLongClickable(boolean isLongClickable) {
    webViewArticleDetail.setLongClickable(isLongClickable);
  }

  /**
   * Always returns true, so the WebView never loads the CI URL itself; content innovation opens
   * only when the URL carries a non-blank title parameter.
   */
  private boolean uriInterceptCI(String request) {
    if (StringUtils.isBlank(request)) {
      return true;
    }

    final String
        title =
        AppUtils.getParamsFromUrl(request, getString(R.string.KEY_ESLIDE_CI_TITLE));

    if (!StringUtils.isBlank(title)) {
      mPresenter.getArticleActivityListener().showContentInnovation(title, request);
    }

    return true;
  }

  /**
   * Does nothing for a blank URL. Otherwise the URL is parsed into a ReferenceLink, and the link
   * type decides the extras, the analytics and the title that is later read aloud for
   * accessibility.
   */
  private void uriInterceptForReferenceLink(String referenceLinkUrl, ReferenceLinkFactory.ReferenceLinkType referenceLinkType) {
    if (StringUtils.isNotBlank(referenceLinkUrl)) {
      final Uri uri = Uri.parse(referenceLinkUrl);
      final Intent intent = new Intent(getActivity(), ReferenceLinkViewActivity.class);
      intent.putExtra(getString(R.string.EXTRA_THEME_MODEL), mPresenter.getThemeModel());
      final ReferenceLink referenceLink = DeepLinkManager.getInstance().parseReferenceLink(getActivity(), uri, referenceLinkType);
      String title = null;

      switch (referenceLinkType) {
        // External URLs are tagged with the link's title and URL before the screen opens.
        case REFERENCE_LINK_TYPE_URL:
          AnalyticsManager.getInstance().tagExternalLink(getContext(), getCurrentArticleInfo().getJournalISSN(),
                  referenceLink.getTitle(), referenceLink.getReferenceLinkUrl());
          intent.putExtra(getString(R.string.EXTRA_REFERENCE_LINK), referenceLink);
          title = getString(R.string.title_activity_reference_link_view);
        break;

        case REFERENCE_LINK_TYPE_ARTICLE:
          intent.putExtra(getString(R.string.EXTRA_REFERENCE_LINK), referenceLink);
          // The same-issue extra is true when the current issue PII equals the link's issue PII,
          // ignoring case.
          intent.putExtra(getString(R.string.EXTRA_REFERENCE_LINK_SAME_ISSUE),
                          mPresenter.getCurrentArticleInfo().getIssuePII().equalsIgnoreCase(referenceLink.getIssuePii()));
          AnalyticsManager.getInstance().tagReferenceLinkB(getContext(), getCurrentArticleInfo());
          title = getString(R.string.title_activity_reference_link_view);
        break;

        case REFERENCE_LINK_TYPE_CROSSREF_SCOPUS_PUBMED:
          intent.putExtra(getString(R.string.EXTRA_REFERENCE_LINK), referenceLink);
          // For these links the screen title comes from the parsed link itself.
          title = referenceLink.getTitle();
        break;

        case REFERENCE_LINK_TYPE_CROSSMARK:
          // Analytics are tagged with a URL built from the parsed PII, before that PII falls back
          // to the current article's id when it is blank.
          AnalyticsManager.getInstance().tagExternalLink(getContext(), getCurrentArticleInfo().getJournalISSN(),
                  getString(R.string.title_activity_crossmark_link_view), AppURLs.getCrossmarkLinkUrl(getActivity(), mPresenter.getCurrentArticleInfo().getJournalISSN(), referenceLink.getArticlePii()));
          referenceLink.setArticlePii(StringUtils.isBlank(referenceLink.getArticlePii()) ? mPresenter.getCurrentArticleInfo().getArticleInfoId() : referenceLink.getArticlePii());
          referenceLink.setJournalIssn(mPresenter.getCurrentArticleInfo().getJournalISSN());
          referenceLink.setReferenceLinkUrl(AppURLs.getCrossmarkLinkUrl(getActivity(), mPresenter.getCurrentArticleInfo().getJournalISSN(), referenceLink.getArticlePii()));
          // On tablets the crossmark page opens in a dialog fragment, and the method returns
          // without starting an activity or making an announcement.
          if (AppUtils.isTablet(getActivity())) {
            WebViewDialogFragment.newInstance(referenceLink.getReferenceLinkUrl(), getString(R.string.title_activity_crossmark_link_view), mPresenter.getThemeModel())
                    .show(getActivity().getSupportFragmentManager(), getActivity().getClass().getSimpleName());
            return;
          }
          intent.putExtra(getString(R.string.EXTRA_REFERENCE_LINK), referenceLink);
          title = getString(R.string.title_activity_crossmark_link_view);
        break;

        // Any other type starts the screen without a link extra and with a null title.
        default:
        break;
      }

      startActivityForResult(intent, REQUEST_ACTIVITY_REFERENCE_LINK);
      // getIdentifier returns 0 when the platform has no action_bar_container id, and the
      // announcement is then skipped.
      final int actionbarContainerId = Resources.getSystem().getIdentifier("action_bar_container", "id", "android");

      if(actionbarContainerId > 0) {
        final View actionBarContainer = getActivity().findViewById(actionbarContainerId);
        if(actionBarContainer != null) {
          AppUtils.announceForAccessibility(actionBarContainer, title + " " + JBSMSharedPreference.INSTANCE.getSelectedJournalName(getActivity()));
        }
      }

      // The slide transition is applied only while attached, because getActivity would otherwise
      // be null.
      if (isAdded()) {
        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
      }
    }
  }

  private void uriInterceptForViewInApp(String viewInAppUrl) {
    if (StringUtils.isNotBlank(viewInAppUrl)) {
      final Uri uri = Uri.parse(viewInAppUrl);
      final DeepLinkInfoModel deepLinkInfoModel = DeepLinkUtilities.getInstance().parseDeepLink(getContext(), uri);
      final Intent intent = new Intent(getActivity(), ViewInAppViewActivity.class);
      intent.putExtra(getString(R.string.EXTRA_DEEP_LINK_INFO), deepLinkInfoModel);
      intent.putExtra(getString(R.string.EXTRA_THEME_MODEL), mPresenter.getThemeModel());

      final String transitionName = getString(R.string.text_view_in_app);
      // The WebView is the shared element of the scene transition, using the view-in-app
      // transition name.
      final androidx.core.app.ActivityOptionsCompat options = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), webViewArticleDetail, transitionName);

      // Started through ActivityCompat on the activity, so the result is delivered to the
      // activity's onActivityResult, not this fragment's.
      androidx.core.app.ActivityCompat.startActivityForResult(getActivity(), intent, REQUEST_ACTIVITY_VIEW_IN_APP, options.toBundle());
    }
  }

  /**
   * A blank popup name shows the generic error snackbar instead of opening the popup.
   */
  private void launchLicensePopUpActivity(String licensePopUpName) {
    if (StringUtils.isNotBlank(licensePopUpName)) {
      final Intent intent = new Intent(getActivity(), LicensePopUpActivity.class);
      intent.putExtra(getResources().getString(R.string.EXTRA_LICENSE_POPUP_NAME), licensePopUpName);
      intent.putExtra(getString(R.string.EXTRA_THEME_MODEL), mPresenter.getThemeModel());

      // The journal ISSN is added only when a current article exists.
      if (mPresenter.getCurrentArticleInfo() != null) {
        intent.putExtra(getString(R.string.EXTRA_JOURNAL_ISSN), mPresenter.getCurrentArticleInfo().getJournalISSN());
      }
      startActivity(intent);
    } else {
      UIUtils.showSnackBar(getActivity(), webViewArticleDetail, getString(R.string.error_went_wrong), Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
    }
  }

  /**
   * Checks the URL against an ordered chain where the first match wins. Every handled URL, and any
   * URL that matches nothing, returns true, so the WebView never navigates by itself. Only a
   * caught exception returns false, after an error snackbar, and the WebView then loads the URL.
   */
  private boolean handleInterceptedHyperLink(Context context, WebView view, String requestUrl) {
    try {
      // A URL ending with the start-downloading marker starts the purchase/download interception,
      // or shows the connection snackbar when offline.
      if (requestUrl.endsWith(context.getString(R.string.uri_end_start_downloading))) {
        //Purchasing
        if (AppUtils.checkNetwork(context)) {
          mPresenter.uriInterceptForDownload(context, webViewArticleDetail, mArticleAccessParameterObserver, mIpBannerCheckObserver);
        } else {
          UIUtils.showSnackBar(context, view,
                  context.getString(R.string.error_check_your_connection), Snackbar.LENGTH_LONG,
                  mPresenter.getThemeModel().getColorPrimary());
        }
        return true;
      } else if (requestUrl.endsWith(context.getString(R.string.uri_end_open_access_downloading))) {
        //Open Access
        if (AppUtils.checkNetwork(context)) {
          // The open-access marker reloads the article through the normal load path.
          mPresenter.loadArticle(context.getApplicationContext(), webViewArticleDetail, mArticleAccessParameterObserver, mIpBannerCheckObserver);
        } else {
          UIUtils.showSnackBar(context, view, context.getString(R.string.error_check_your_connection), Snackbar.LENGTH_LONG, mPresenter.getThemeModel().getColorPrimary());
        }
        return true;
      } else if (AppURLs.isReferenceLinkUrl(context, requestUrl)) {
        if (AppUtils.checkNetwork(context)) {
          uriInterceptForReferenceLink(requestUrl, ReferenceLinkFactory.ReferenceLinkType.REFERENCE_LINK_TYPE_URL);
        } else {
          UIUtils.showSnackBar(context, view, context.getString(R.string.error_check_your_connection), Snackbar.LENGTH_LONG, mPresenter.getThemeModel().getColorPrimary());
        }
        return true;
      } else if (AppURLs.isViewInArticleLinkUrl(context, requestUrl)) {
        if (AppUtils.checkNetwork(context)) {
          uriInterceptForViewInApp(requestUrl);
        } else {
          UIUtils.showSnackBar(context, view,
                  context.getString(R.string.error_check_your_connection), Snackbar.LENGTH_LONG,
                  mPresenter.getThemeModel().getColorPrimary());
        }
        return true;
      } else if (AppURLs.isCrossReferenceUrl(context, requestUrl) ||
              AppURLs.isScopusUrl(context, requestUrl) ||
              AppURLs.isPubmedUrl(context, requestUrl)) {
        if (AppUtils.checkNetwork(context)) {
          uriInterceptForReferenceLink(requestUrl, ReferenceLinkFactory.ReferenceLinkType.REFERENCE_LINK_TYPE_CROSSREF_SCOPUS_PUBMED);
        } else {
          UIUtils.showSnackBar(context, view, context.getString(R.string.error_check_your_connection), Snackbar.LENGTH_LONG, mPresenter.getThemeModel().getColorPrimary());
        }
        return true;
      } else if (AppURLs.isCrossmarkLinkUrl(context, requestUrl)) {
        if (AppUtils.checkNetwork(context)) {
          uriInterceptForReferenceLink(requestUrl, ReferenceLinkFactory.ReferenceLinkType.REFERENCE_LINK_TYPE_CROSSMARK);
        } else {
          UIUtils.showSnackBar(context, view, context.getString(R.string.error_check_your_connection), Snackbar.LENGTH_LONG, mPresenter.getThemeModel().getColorPrimary());
        }
        return true;
      } else if (requestUrl.contains("/show/") && !requestUrl.toLowerCase().startsWith(context.getString(R.string.scheme_http)) && !requestUrl.toLowerCase().startsWith("www.")) {
        launchLicensePopUpActivity(requestUrl.substring(requestUrl.lastIndexOf("/") + 1));
        return true;
      } else if (requestUrl.contains(context.getString(R.string.scheme_http))) {
        final Uri uriRequest = Uri.parse(requestUrl);
        if (uriRequest != null && StringUtils.isNotBlank(uriRequest.getPath()) && uriRequest.getPath().equals(context.getString(R.string.uri_ci_path))) {
          return uriInterceptCI(requestUrl);
        }
        AppUtils.openBrowser(getActivity(), requestUrl);
        return true;
      } else if (requestUrl.contains("@") && requestUrl.startsWith(context.getString(R.string.uri_mail))) {
        // The mail prefix is removed and the rest trimmed to get the address; the branch needs an
        // '@' as well as the prefix.
        String emailAddress = requestUrl.replace(context.getString(R.string.uri_mail), "").trim();
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        emailIntent.setType("message/rfc822");
        startActivity(emailIntent);
        return true;
      } else if (requestUrl.startsWith(context.getString(R.string.uri_telephone))) {
        // Telephone links open the dialer with the number and do not place a call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(requestUrl)));
        return true;
      } else if (requestUrl.endsWith(context.getString(R.string.media_extension_jpg)) || requestUrl.endsWith(context.getString(R.string.media_extension_png))) {
        final InterceptImageViewModel interceptImageViewModel = new InterceptImageViewModel(1, requestUrl);
        mPresenter.uriInterceptImages(getActivity().getApplicationContext(), interceptImageViewModel, mImageRetrievingObserver);
        return true;
      } else if (requestUrl.endsWith(context.getString(R.string.media_extension_gif))) {
        final InterceptImageViewModel interceptImageViewModel = new InterceptImageViewModel(2, requestUrl);
        mPresenter.uriInterceptImages(getActivity().getApplicationContext(), interceptImageViewModel, mImageRetrievingObserver);
        return true;
      } else if (StringUtils.isNotBlank(requestUrl) && (requestUrl.contains(mPresenter.getAccessParameters().articleInfoId +
              context.getString(R.string.ext_supplements)) || requestUrl.contains(
              mPresenter.getAccessParameters().articleInfoId +
                      context.getString(R.string.ext_abs_supplements)))) {
        final Uri uri = Uri.parse(requestUrl);
        // The last path segment names the media item, and the file is looked for under the
        // journal's supplement folder, article id and supplements folder.
        final String mediaFolderName = uri.getLastPathSegment();
        final File mediaFolderJournal = DownloadUtils.getPathFolderJournalSupplements(context, mPresenter.getAccessParameters().journalISSN);
        final String mediaFolderPath =
            mPresenter.getAccessParameters().articleInfoId + "/" + context.getString(R.string.ext_supplements) + "/" + mediaFolderName;
        final File mediaFolder = new File(mediaFolderJournal, mediaFolderPath);
        // The "request" query parameter chooses stream, download or any other handling; when it is
        // missing or blank, the file goes to handleOtherFiles.
        final String actionType = uri.getQueryParameter("request");
        if (StringUtils.isNotBlank(actionType)) {
          if (actionType.equalsIgnoreCase(context.getString(R.string.media_action_type_stream))) {
            mPresenter.handleStreamDownloadMedia(getActivity(), mediaFolderName, mediaFolder, true);
          } else if (actionType.equalsIgnoreCase(context.getString(R.string.media_action_type_download))) {
            mPresenter.handleStreamDownloadMedia(getActivity(), mediaFolderName, mediaFolder, false);
          } else {
            mPresenter.handleOtherFiles(getActivity(), mediaFolder.getAbsolutePath(), mediaFolderName);
          }
        } else {
          mPresenter.handleOtherFiles(getActivity(), mediaFolder.getAbsolutePath(), mediaFolderName);
        }
        return true;
      } else if (requestUrl.contains(context.getString(R.string.uri_highlight))) {
        // The note id is what is left after "highlight:" is removed; a second edit dialog is not
        // opened while a notes dialog is already showing.
        String noteId = requestUrl.replace("highlight:", "");
        if(!mPresenter.isNotesDialogOpen()) {
          prepareEditNote(noteId);
        }
        return true;
      }
      // Any other link is consumed without further handling
      return true;
    } catch (Exception e) {
      // Any exception in the chain is logged and shown as a short error snackbar, and the method
      // then falls through to return false.
      Log.e(ArticleDetailFragmentPresenter.class.getSimpleName(), e.getMessage(), e);
      UIUtils
          .showSnackBar(context, view, context.getString(R.string.error_went_wrong),
                        Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
    }

    return false;
  }

  public void clearNotesSelection() {
    // Calls the page's clearSelection script.
    webViewArticleDetail.loadUrl("javascript:clearSelection();");
  }

  /**
   * Sets the notes-dialog-open flag, and every way of dismissing resets it. Email stays disabled
   * until the trimmed text is non-empty; for example "  " trims to length 0 and keeps it disabled.
   * The keyboard and analytics run only when an activity is present.
   */
  public void createNotesDialog(final ActionMode actionMode) {
    if (getActivity() != null) {
      UIUtils.showKeyboard(getActivity());
      mPresenter.sendAnalytics(getActivity(), new ArticlePageNameAndType(9));
    }
    mPresenter.setNotesDialogOpen(true);
    final AlertDialog.Builder decision = new AlertDialog.Builder(getActivity(), R.style.AppThemeAlertDialog);
    decision.setCancelable(false);
    decision.setTitle(R.string.text_article_add_notes);
    decision.setIcon(R.drawable.ic_action_create_notes_on_focus);
    final View notesView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_article_notes_dialog, null);
    mNotesEditText = (TextInputEditText) notesView.findViewById(R.id.etArticleNote);
    mNotesEditText.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
    TextInputLayout articleNoteTextInputLayout = (TextInputLayout) notesView.findViewById(R.id.tilArticleNote);
    UIUtils.setTextInputAndInputEditTextLayoutTheme(articleNoteTextInputLayout, mNotesEditText, mPresenter.getThemeModel().getColorPrimary(), getActivity().getTheme());
    final Button buttonCancel = (Button) notesView.findViewById(R.id.buttonCancel);
    buttonCancel.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
    final Button buttonEmail = (Button) notesView.findViewById(R.id.buttonEmail);
    final Button buttonSave = (Button) notesView.findViewById(R.id.buttonSave);
    buttonSave.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
    buttonEmail.setEnabled(false);
    buttonEmail.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorSecondary()));

    mNotesEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mNotesEditText.getText().toString().trim().length() > 0) {
          buttonEmail.setEnabled(true);
          buttonEmail.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
        } else {
          buttonEmail.setEnabled(false);
          buttonEmail.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorSecondary()));
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    decision.setView(notesView);
    // The dialog is created and shown before the button listeners are set; the buttons belong to
    // the inflated view, so the listeners still work.
    mNoteDialog = decision.create();
    mNoteDialog.show();

    buttonCancel.setOnClickListener(view -> {
      UIUtils.hideKeyboard(mNotesEditText);
      mNoteDialog.dismiss();
    });

    // Cancel, Email and Save all dismiss, so this single listener is what clears the
    // notes-dialog-open flag.
    mNoteDialog.setOnDismissListener(dialog -> mPresenter.setNotesDialogOpen(false));

    // Stores the trimmed note, then asks the page for the selected text; the email itself is built
    // when the page calls selectedText on the JavaScript interface.
    buttonEmail.setOnClickListener(view -> {
      UIUtils.hideKeyboard(mNotesEditText);

      final ArticleInfo articleInfo = mPresenter.getCurrentArticleInfo();
      articleInfo.setArticleDownloaded(mPresenter.getAccessParameters().articleDownloadStatus == DownloadConstants.DOWNLOADED);
      AnalyticsManager.getInstance().tagEmailNote(getContext(), articleInfo);
      mPresenter.setNoteString(mNotesEditText.getText().toString().trim());

      if (!buttonEmail.isEnabled()) {
        return;
      }

      if (StringUtils.isNotBlank(mPresenter.getNoteString())) {
        mNoteDialog.dismiss();
        webViewArticleDetail.loadUrl("javascript:getSelectedText();");
      } else {
        Toast.makeText(getActivity(), R.string.text_article_add_some_text, Toast.LENGTH_SHORT).show();
      }
    });

    // A non-blank note hides the keyboard, highlights the selection in the page, turns paging back
    // on and finishes the selection ActionMode; a blank note only shows a toast.
    buttonSave.setOnClickListener(view -> {
      AnalyticsManager.getInstance().tagAddNote(getActivity(), getCurrentArticleInfo());
      mPresenter.setNoteString(mNotesEditText.getText().toString().trim());

      if (StringUtils.isNotBlank(mPresenter.getNoteString())) {
        UIUtils.hideKeyboard(mNotesEditText);
        highLightText();
        mNoteDialog.dismiss();

        mPresenter.getArticleActivityListener().setPagingEnabled(true);
        actionMode.finish();
      } else {
        Toast.makeText(getActivity(), R.string.text_article_nothing_to_save, Toast.LENGTH_SHORT)
            .show();
      }
    });
  }

  /**
   * Removes the note from the presenter's store and its tag from the page, then sends the page's
   * whole HTML back through writeHtmlToSdCard, which saves it and reloads the WebView.
   */
  public void deleteNote(String notesId) {
    mPresenter.deleteNote(getContext().getApplicationContext(), notesId);
    webViewArticleDetail.loadUrl("javascript:deleteTagValue(" + notesId + ");");
    webViewArticleDetail.loadUrl(
        "javascript:window.MyJavaScriptInterface.writeHtmlToSdCard('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    UIUtils.showSnackBar(getContext(), webViewArticleDetail, getString(R.string.text_article_note_deleted),
                         Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
  }

  private void highLightText() {
    // Highlighting runs first, then the notes are wrapped and given their icon, in that order.
    webViewArticleDetail.loadUrl("javascript:highlightsText();");
    webViewArticleDetail.loadUrl("javascript:wrapNotesAndAddNotesIcon();");
  }

  public void prepareEditNote(String notesId) {
    // Subscribes right away; the note arrives in mNotesBeanSingleObserver, which opens the edit
    // dialog.
    mPresenter.getNote(getActivity().getApplicationContext(), notesId).subscribe(mNotesBeanSingleObserver);
  }

  /**
   * Edit version of the note dialog with Update and Delete. Like the add dialog, it sets the
   * notes-dialog-open flag and clears it on dismiss.
   */
  public void showEditNoteDialog(NotesBean note) {
    mPresenter.sendAnalytics(getActivity(), new ArticlePageNameAndType(9));
    mPresenter.setNotesDialogOpen(true);
    AlertDialog.Builder decision = new AlertDialog.Builder(getActivity(), R.style.AppThemeAlertDialog);
    decision.setCancelable(false);
    decision.setTitle(R.string.text_article_edit_notes);
    decision.setIcon(R.drawable.ic_action_create_notes_on_focus);
    final View notesView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_article_notes_edit_dialog, null);
    mNotesEditText = (TextInputEditText) notesView.findViewById(R.id.etArticleNote);
    mNotesEditText.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
    mNotesEditText.setHint(R.string.text_article_edit_notes);
    TextInputLayout articleNoteTextInputLayout = (TextInputLayout) notesView.findViewById(R.id.tilArticleNote);
    UIUtils.setTextInputAndInputEditTextLayoutTheme(articleNoteTextInputLayout, mNotesEditText, mPresenter.getThemeModel().getColorPrimary(), getActivity().getTheme());
    final Button buttonCancel = (Button) notesView.findViewById(R.id.buttonCancel);
    buttonCancel.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
    final Button buttonEmail = (Button) notesView.findViewById(R.id.buttonEmail);
    buttonEmail.setEnabled(false);
    buttonEmail.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorSecondary()));
    final Button buttonUpdate = (Button) notesView.findViewById(R.id.buttonUpdate);
    buttonUpdate.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
    final Button buttonDelete = (Button) notesView.findViewById(R.id.buttonDelete);
    buttonDelete.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
    mNotesEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mNotesEditText.getText().toString().trim().length() > 0) {
          buttonEmail.setEnabled(true);
          buttonEmail.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
        } else {
          buttonEmail.setEnabled(false);
          buttonEmail.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorSecondary()));
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    // The text is set after the TextWatcher is attached, so a non-empty saved note enables the
    // Email button at once.
    mNotesEditText.setText(note.getNoteText());
    decision.setView(notesView);
    // show() on the builder both creates and displays the dialog, and the result is kept for the
    // button listeners.
    mNoteDialog = decision.show();

    buttonCancel.setOnClickListener(view -> mNoteDialog.dismiss());
    mNoteDialog.setOnDismissListener(dialog -> mPresenter.setNotesDialogOpen(false));

    buttonEmail.setOnClickListener(view -> {
      final ArticleInfo articleInfo = mPresenter.getCurrentArticleInfo();
      articleInfo.setArticleDownloaded(mPresenter.getAccessParameters().articleDownloadStatus == DownloadConstants.DOWNLOADED);
      AnalyticsManager.getInstance().tagEmailNote(getContext(), articleInfo);
      mPresenter.setNoteString(mNotesEditText.getText().toString().trim());

      if (!buttonEmail.isEnabled()) {
        return;
      }

      if (StringUtils.isNotBlank(mPresenter.getNoteString())) {
        mNoteDialog.dismiss();
        // The email intent is built from the stored note; when the presenter returns null, a toast
        // says the note cannot be sent.
        Intent emailIntent = mPresenter.shareCurrentSelectedText(note);
        if (emailIntent != null) {
          startActivity(emailIntent);
        } else {
          Toast.makeText(getActivity(), R.string.text_error_unable_to_send_note,
                         Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(getActivity(), R.string.text_article_add_some_text, Toast.LENGTH_SHORT).show();
      }
    });

    buttonDelete.setOnClickListener(view -> {
      AnalyticsManager.getInstance().tagDeleteNote(getContext(), getCurrentArticleInfo());
      // After deleting, the activity refreshes its notes section for this journal and article,
      // then the dialog closes.
      deleteNote(note.getNotesId());
      mPresenter.getArticleActivityListener().updateNoteBottomNavSection(getCurrentArticleInfo().getJournalISSN(), getCurrentArticleInfo().getArticleInfoId());
      mNoteDialog.dismiss();
    });


    buttonUpdate.setOnClickListener(view -> {
      AnalyticsManager.getInstance().tagAddNote(getContext(), getCurrentArticleInfo());
      mPresenter.setNoteString(mNotesEditText.getText().toString().trim());

      if (StringUtils.isNotBlank(mPresenter.getNoteString())) {
        mNoteDialog.dismiss();
        highLightText();
        // Saves again under the existing note id with its original selected text, after the page
        // highlight has been refreshed.
        mPresenter.saveNotes(getContext(), note.getNotesId(), note.getSelectedText());
        mPresenter.getArticleActivityListener().setPagingEnabled(true);
      } else {
        Toast.makeText(getActivity(), R.string.text_article_nothing_to_save, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * The JavaScript interface for the webView used to communicate with the webView's javaScript.
   */
  private class MyJavaScriptInterface {

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void invalidSelection() {
      // Called from page script when a selection cannot take a note; it shows a short snackbar.
      UIUtils.showSnackBar(getActivity(), webViewArticleDetail, "Invalid Selection", -1, mPresenter.getThemeModel().getColorPrimary());
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onCloseBanner(String bannerId) {
      // Marks this banner id as closed, with false, in the IPAuthManager session map.
      IPAuthManager.getInstance().getBannerSessionHash().put(bannerId, false);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onRefPopupClose() {
      // Long press is allowed again once the reference popup closes, and blocked while it is open.
      setLongClickable(true);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onRefPopupOpen() {
      setLongClickable(false);
    }

    @JavascriptInterface
    public void onTableClickedDown() {
      // Table touches switch paging: down enables it and up disables it.
      mPresenter.getArticleActivityListener().setPagingEnabled(true);
    }

    @JavascriptInterface
    public void onTableClickedUp() {
      mPresenter.getArticleActivityListener().setPagingEnabled(false);
    }

    /**
     * Resets the OA info of the current article; the passed flag is not used.
     *
     * @param isUpdated the updated flag
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void resetOAInfoUpdateFlag(boolean isUpdated) {
      mPresenter.resetOaInfo(getActivity().getApplicationContext());
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void saveNoteId(String notesId, String selectedText, String noteText) {
      // Only the id and the selected text reach presenter.saveNotes; noteText is not forwarded.
      mPresenter.saveNotes(getActivity().getApplicationContext(), notesId, selectedText);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void selectedText(String selectedText) {
      // Combines the note stored by the Email button with the page's selected text; blank content
      // sends nothing.
      final String emailBodyContent = mPresenter.createEmailContent(mPresenter.getNoteString(), selectedText);

      if (StringUtils.isNotBlank(emailBodyContent)) {
        // The subject is "My Notes from: " followed by the article title converted from HTML.
        final String subject = "My Notes from: " + AppUtils
            .fromHtml(mPresenter.getCurrentArticleInfo().getTitle());
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(emailBodyContent));
        startActivity(Intent.createChooser(emailIntent, "Email:"));
      }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void writeHtmlToSdCard(String htmlString) {
      mPresenter.writeHtmlToSdCard(getActivity().getApplicationContext(), htmlString);
      // Interface calls run on a WebView background thread, so the reload is posted to the UI
      // thread after the HTML is saved.
      getActivity().runOnUiThread(() -> webViewArticleDetail.reload());
    }
  }

  private class ArticleWebViewClient extends WebViewClient {
    /*Class Variables*/
    private final WeakReference<ArticleDetailFragment> mWeakReference;

    /*---------------------------------
     **
     ** Initialisation Methods Start
     **
     **----------------------------------
     */
    ArticleWebViewClient(ArticleDetailFragment articleDetailFragment) {
      // Each callback gets the activity from this reference before using it.
      mWeakReference = new WeakReference<>(articleDetailFragment);
    }

    @SuppressWarnings("all")
    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // After the page loads, sets up IP banner checks for full text, open-access info, tab
      // colour, font size, theme scripts and the content scroll style.
      final Context context = mWeakReference.get().getActivity();
      String oaInfoHtml = StringUtils.EMPTY;
      boolean isAbstractView = true;

      // Downloaded articles are not shown as the abstract; they check the IP banner and allow long
      // press.
      if (mPresenter.getAccessParameters().articleDownloadStatus == DownloadConstants.DOWNLOADED) {
        isAbstractView = false;
        if (context != null) {
          mPresenter.showIPAccessBanner(context.getApplicationContext(),
                                        mIpBannerCheckObserver);
        }
        setLongClickable(true);
      }

      // Open-access HTML is passed to the page only when it exists and is not blank; otherwise the
      // empty string is used.
      if (mPresenter.getCurrentArticleInfo().getOaInfo() != null &&
          StringUtils.isNotBlank(
              mPresenter.getCurrentArticleInfo().getOaInfo().getOaInfoHtml())) {

        oaInfoHtml = mPresenter.getCurrentArticleInfo().getOaInfo().getOaInfoHtml();
      }

      // The tab-colour script runs only when the article has a non-blank colour name.
      if (StringUtils.isNotBlank(mPresenter.getCurrentArticleInfo().getLancetArticleColorName())) {
        AppUtils
            .handleInlineScript(AppUtils.scriptToApplyTabColor(mPresenter.getCurrentArticleInfo()
                                                                   .getLancetArticleColorName()),
                                webViewArticleDetail);
      }

      mPresenter.refreshFontSize();

      // escapeEcmaScript turns quotes and newlines into escapes so the HTML stays one valid
      // JavaScript string. Example: a downloaded, updated article calls
      // populateArticleInfoHtmlForAndroid("…",true,false).
      String
          inlineScript =
          "javascript:populateArticleInfoHtmlForAndroid(\""
              + StringEscapeUtils.escapeEcmaScript(oaInfoHtml)
              + "\","
              + mPresenter.getCurrentArticleInfo().isUpdated()
              + "," + isAbstractView + ")";

      AppUtils.handleInlineScript(inlineScript, webViewArticleDetail);
      AppUtils
          .handleInlineScript(AppUtils.scriptToApplyNewJsChanges(mPresenter.getThemeModel().getColorPrimary(),
                                                                 mPresenter.getThemeModel().getColorSecondary()),
                              webViewArticleDetail);

      // Runs only with an attached ArticleDetailActivity; it resizes the app bar and lets the
      // content-body element scroll vertically.
      if (context != null) {
        ((ArticleDetailActivity) context).setAppBarLayoutHeight();
        webViewArticleDetail.loadUrl("javascript:(function() { " +
            "var element = document.getElementById('content-body');" +
            "element.style['overflow-y']=\"scroll\"" +
            "})()");
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      // The request URL and error description are logged only on API 23 and above; older versions
      // log a generic message.
      Log.e(ArticleDetailFragmentPresenter.class.getSimpleName(),
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                "URL - " + request.getUrl() + " Error:" + error.getDescription() :
                "Error in loading page.");
    }

    /**
     * API 21+ overload; both overloads pass the URL to handleInterceptedHyperLink, and return
     * false when no activity is attached, so the WebView then loads the URL itself.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      final Context context = mWeakReference.get().getActivity();
      if (context != null) {
        return handleInterceptedHyperLink(context, view, request.getUrl().toString());
      }

      return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // String overload used by older WebView versions; it behaves the same as the request
      // overload.
      final Context context = mWeakReference.get().getActivity();
      if (context != null) {
        return handleInterceptedHyperLink(context, view, url);
      }

      return false;
    }
  }
}
