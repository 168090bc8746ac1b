/*
 * Shows the videos attached to one article in a RecyclerView and lets the user play them or
 * download them. The arguments carry a transfer model into a presenter created in onAttach.
 * onCreateView builds the adapter from that model and asks the presenter for the video list, which
 * arrives through an observer that swaps it into the adapter. A download tap stores the chosen
 * item and its position on the presenter and requests access parameters. It then opens a download
 * dialog whose button listener starts a single, all-items, AIP or issue download and marks
 * progress on the adapter. Both observers put their subscriptions into one CompositeDisposable,
 * which onDetach disposes.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter.ArticleDetailVideoAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This class serves the purpose of displaying the list of videos
 * associated with an article. This also provides
 * the user an option to either stream/download the video.
 */
public class ArticleDetailVideoFragment extends Fragment {

  /**
   * Bundle key that newInstance writes and onCreate reads back, so both sides must use this same
   * constant.
   */
  private static final String ARG_PARAM_ARTICLE_MEDIA_TRANSFER_MODEL =
          "arg_param_article_media_transfer_model";


  /**
   * Filled in by the generated view binding when onCreateView calls ButterKnife.bind, so it is
   * null before that point; it is also the anchor view for every network snackbar.
   */
  RecyclerView rvVideos;

  /**
   * Created in onAttach and disposed in onDetach; each observer below adds its Disposable here in
   * onSubscribe.
   */
  private CompositeDisposable mCompositeDisposable;
  /**
   * Keeps the transfer model, the selected item, its position and the access parameters between
   * the download tap, the access request and the dialog button press; it is set to null in
   * onDetach.
   */
  private ArticleDetailMediaPresenter mPresenter;
  private ArticleDetailVideoAdapter mAdapter;


  /**
   * Receives the video list requested in onCreateView and replaces the adapter's contents with it;
   * the adapter already exists because setUpAdapter runs before the fetch.
   */
  private SingleObserver<List<MediaDetailsBean>> mVideosObserver = new SingleObserver<List<MediaDetailsBean>>() {
    @Override
    public void onSubscribe(Disposable d) {
      mCompositeDisposable.add(d);
    }

    @Override
    public void onSuccess(List<MediaDetailsBean> videoMediaList) {
      mAdapter.swapAdapter(videoMediaList);
    }

    @Override
    public void onError(Throwable e) {

    }
  };


  public ArticleDetailVideoFragment() {
    // Required empty public constructor
  }

  /**
   * Puts the transfer model into the arguments Bundle rather than a constructor, because the
   * framework recreates fragments through the empty constructor and restores only the arguments.
   */
  public static ArticleDetailVideoFragment newInstance(
          ArticleMediaTransferModel articleMediaTransferModel) {
    ArticleDetailVideoFragment fragment = new ArticleDetailVideoFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARG_PARAM_ARTICLE_MEDIA_TRANSFER_MODEL, articleMediaTransferModel);
    fragment.setArguments(args);
    return fragment;
  }


  /**
   * The adapter starts with an empty list and is filled later by mVideosObserver; it reads the
   * presenter's transfer model, so onCreate must already have set it. Tablets get a two-column
   * grid and phones one column, e.g. isTablet true gives spanCount 2.
   */
  private void setUpAdapter() {
    mAdapter = new ArticleDetailVideoAdapter(new ArrayList<>(),
            mPresenter.getTransferModel().getArticleInfoId(),
            mPresenter.getTransferModel().getJournalIssn(),mMediaOptionClickListener);
    boolean isTablet = AppUtils.isTablet(getContext());
    int spanCount = isTablet ? 2 : 1;
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);

    rvVideos.setLayoutManager(layoutManager);
    rvVideos.setAdapter(mAdapter);
  }

  /**
   * When the login screen started from the dialog reports success, the download dialog is reopened
   * with the access parameters and item that were stored before login.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // After a successful login, reopen the download dialog
    if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) &&
            resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
      // The result can arrive after the fragment has left its activity, when getActivity gives no
      // host, so no dialog is opened.
      if (!isAdded()) {
        return;
      }
      AppUtils.openSingleMediaFileDownloadDialog(getActivity(), mPresenter.getAccessParameters(),
              mOnDialogButtonClickListener,
              mPresenter.getMediaDetailsBean(), true, mPresenter.getThemeModel());
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Presenter and disposable container are created here, before onCreate, because onCreate
    // already passes the arguments to the presenter.
    mCompositeDisposable = new CompositeDisposable();
    mPresenter = new ArticleDetailMediaPresenter();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments the presenter has no transfer model, yet setUpAdapter and the fetch in
    // onCreateView both read it.
    if (getArguments() != null) {
      mPresenter.setArticleMediaTransferModel(
              getArguments().getParcelable(ARG_PARAM_ARTICLE_MEDIA_TRANSFER_MODEL));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    View root = inflater.inflate(R.layout.fragment_article_detail_video, container, false);
    // Binding has to come before setUpAdapter, which uses rvVideos.
    ButterKnife.bind(this, root);

    setUpAdapter();

    // Issued after setUpAdapter so that mVideosObserver finds a built adapter when the result
    // arrives.
    mPresenter.fetchVideoMediaList(getContext(),
            mPresenter.getTransferModel().getArticleInfoId(),
            mPresenter.getTransferModel().getJournalIssn(),
            mVideosObserver);

    return root;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mPresenter = null;
    if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
      // Disposing stops both observers from receiving further results once the fragment is
      // detached.
      mCompositeDisposable.dispose();
    }
  }


  /**
   * A field initialised with the instance, so it exists before setUpAdapter hands it to the
   * adapter.
   */
  private ArticleDetailMediaActivity.OnMediaOptionClickListener mMediaOptionClickListener =
          new ArticleDetailMediaActivity.OnMediaOptionClickListener() {
    @Override
    public void onDownloadClicked(int mediaDetailPosition, MediaDetailsBean mediaDetailsBean) {


      // Without a network a snackbar is shown and the presenter's state is left untouched, so an
      // earlier selection stays in place.
      if (!AppUtils.checkNetwork(getContext())) {
        UIUtils.showSnackBar(getContext(), rvVideos,
                getString(R.string.msg_network_error), -1,
                mPresenter.getThemeModel().getColorPrimary());
        return;
      }

      // Item and position are stored before the access request because the dialog and the
      // single-media button read them back later.
      mPresenter.setMediaDetailsBean(mediaDetailsBean);
      mPresenter.setSelectedMediaDetailBeanPosition(mediaDetailPosition);

      // Get the information that will be used during the download process
      mPresenter.requestArticleDownloadWithAccessCheck(getActivity(), rvVideos,
              mArticleMediaAccessParam);
    }

    @Override
    public void onPlayClicked(int mediaDetailBeanPosition, String title, String url,
                              String journalISSN) {

      // Playback is logged before the player starts; analytics gets the ISSN passed by the
      // adapter, while the player gets the one from the transfer model.
      mPresenter.sendAnalyticsForContentPlay(getContext(), true, journalISSN, url);

      AppUtils.startMediaPlayerActivity(getActivity(), url, title, mPresenter.getTransferModel
              ().getJournalIssn());
    }
  };


  /**
   * Second step of the download flow: the access parameters arrive here, are saved on the
   * presenter, and the download dialog opens with its buttons routed to
   * mOnDialogButtonClickListener.
   */
  private SingleObserver<AccessParameters> mArticleMediaAccessParam
          = new SingleObserver<AccessParameters>() {
    @Override
    public void onSubscribe(Disposable d) {
      mCompositeDisposable.add(d);
    }

    @Override
    public void onSuccess(AccessParameters accessParameters) {
      mPresenter.setAccessParameters(accessParameters);

      // request download
      AppUtils.openSingleMediaFileDownloadDialog(getActivity(),
              mPresenter.getAccessParameters(),
              mOnDialogButtonClickListener,
              mPresenter.getMediaDetailsBean(), true,
              mPresenter.getThemeModel());
    }

    @Override
    public void onError(Throwable e) {

      // A failed access request is only logged, so no dialog appears.
      Log.e(ArticleDetailVideoFragment.class.getSimpleName(),
              "Rx error on Access Params " + e.getMessage(), e);

    }
  };


  /**
   * Custom user defined click listener for dialog
   */
  private CustomDialog.OnDialogButtonClickListener mOnDialogButtonClickListener
          = (dialog, dialogButton) -> {

    // Each download branch first needs access parameters saved by mArticleMediaAccessParam and
    // then a network connection; missing parameters return without any message, and no network
    // shows a snackbar.
    switch (dialogButton) {

      case R.id.d_da_button_ok:

        if (mPresenter.getAccessParameters() == null) return;

        // Download option
        // check for internet connectivity
        if (!AppUtils.checkNetwork(getContext())) {
          UIUtils.showSnackBar(getContext(), rvVideos,
                  getString(R.string.msg_network_error),
                  -1,
                  mPresenter.getThemeModel().getColorPrimary());
          return;
        }

        // The same list of titles from the adapter goes to either the AIP or the issue supplement
        // download, chosen by the isAIP flag.
        if (mPresenter.getAccessParameters().isAIP) {
          mPresenter.downloadAipSupplement(getActivity(),
                  mAdapter.getMediaTitleList());
        } else {
          mPresenter.downloadIssueSupplement(getActivity(),
                  mAdapter.getMediaTitleList());
        }

        // Now that the request for download is sent,
        // Update to the user that process has begun
        mAdapter.updateDownloadStatus(42);

        break;


      // Opens login with the journal ISSN taken from the dialog's access parameters;
      // onActivityResult reopens this dialog on success.
      case R.id.d_iao_button_existing_member:
        // User has requested to login to before download the present media item

        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        loginIntent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL),
                new LoginNavigationModel(dialog.getAccessParameters().journalISSN));

        startActivityForResult(loginIntent, getResources().getInteger(R.integer.REQUEST_LOGIN));

        break;


      // Follows the same path as the OK button, including the status update applied to the whole
      // list instead of one row.
      case R.id.d_download_media_options_btn_all_multimedia:

        if (mPresenter.getAccessParameters() == null) return;

        // Download option
        // check for internet connectivity
        if (!AppUtils.checkNetwork(getContext())) {
          UIUtils.showSnackBar(getContext(), rvVideos,
                  getString(R.string.msg_network_error),
                  -1,
                  mPresenter.getThemeModel().getColorPrimary());
          return;
        }
        if (mPresenter.getAccessParameters().isAIP) {
          mPresenter.downloadAipSupplement(getActivity(),
                  mAdapter.getMediaTitleList());
        } else {
          mPresenter.downloadIssueSupplement(getActivity(),
                  mAdapter.getMediaTitleList());
        }

        // Now that the request for download is sent,
        // Update to the user that process has begun
        mAdapter.updateDownloadStatus(42);

        break;


      // Downloads only the item stored at the download tap and updates just its row, using the
      // position saved along with it.
      case R.id.d_download_media_options_btn_single_media:

        if (mPresenter.getAccessParameters() == null) return;

        if (!AppUtils.checkNetwork(getContext())) {
          UIUtils.showSnackBar(getContext(), rvVideos,
                  getString(R.string.msg_network_error),
                  -1,
                  mPresenter.getThemeModel().getColorPrimary());
          return;
        }
        // Start downloading the file since we have the download information
        mPresenter.downloadSingleMediaSupplement(getActivity(),
                mPresenter.getMediaDetailsBean().getMediaTitle());

        // Now that the request for download is sent,
        // Update to the user that process has begun
        mAdapter.updateDownloadStatusAtPosition(
                mPresenter.getSelectedMediaDetailBeanPosition(),
                42);

        break;

      default:

        break;

    }


  };


  /**
   * Update downloaded status for the item via the name of the supplement
   *
   * @param mediaTitle     name of the supplement downloaded
   * @param downloadStatus final downloaded status
   */
  public void updateDownloadedItem(String mediaTitle, int downloadStatus) {
    // May be called before onCreateView has built the adapter, in which case there is nothing to
    // update.
    if (mAdapter == null) return;

    // Failsafe clause
    // When no specific media is provided
    // update all items in the list
    if (StringUtils.isBlank(mediaTitle)) {
      mAdapter.updateDownloadStatus(downloadStatus);
    } else {
      // update the download status based on title
      mAdapter.updateDownloadStatusBasedOnMediaTitle(mediaTitle, downloadStatus);
    }


  }


}
