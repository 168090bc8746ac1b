/*
 * Shows an article's audio items in a RecyclerView and handles play and download taps through an
 * ArticleDetailMediaPresenter. onCreate gives the presenter the transfer model from the fragment
 * arguments. onCreateView starts the audio-list fetch and builds the adapter, and
 * mAudioListObserver later fills it. A download tap stores the chosen item and position in the
 * presenter, requests access parameters, and opens a download dialog; mOnDialogButtonClickListener
 * then starts a login or a download. Both observers add their subscriptions to
 * mCompositeDisposable, which onDetach disposes while also dropping the presenter.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter.ArticleDetailAudioAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ArticleDetailAudioFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ArticleDetailAudioFragment extends Fragment {
    /**
     * Assigned by ArticleDetailAudioFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, so it is unset before then.
     */
    @BindView(R.id.audio_list)
    RecyclerView rvAudioList;
    /**
     * newInstance writes the transfer model under this key and onCreate reads it back, so both
     * must use the same string.
     */
    private static final String ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL = "arg_param_media_transfer_model";
    /**
     * Made in onAttach, replaced in onCreate, and set to null in onDetach.
     */
    private ArticleDetailMediaPresenter mPresenter;
    /**
     * Receives the Disposable from each observer's onSubscribe, so disposing it in onDetach
     * cancels pending list and access requests.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Starts empty in setUpAdapter and receives the fetched list in mAudioListObserver.onSuccess.
     */
    private ArticleDetailAudioAdapter mAdapter;

    public ArticleDetailAudioFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment ArticleDetailAudioFragment.
     */
    public static ArticleDetailAudioFragment newInstance(final ArticleMediaTransferModel transferModel) {
        // The model goes into the arguments Bundle rather than a field, so it is still there when
        // the system recreates the fragment through the empty constructor.
        final ArticleDetailAudioFragment fragment = new ArticleDetailAudioFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL, transferModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        mPresenter = new ArticleDetailMediaPresenter();
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces the presenter made in onAttach, so the instance that holds the transfer
        // model is the one the rest of the fragment uses.
        mPresenter = new ArticleDetailMediaPresenter();
        // Without arguments the presenter has no transfer model, yet setUpAdapter and the click
        // listeners read getTransferModel().
        if (getArguments() != null) {
            mPresenter.setArticleMediaTransferModel((ArticleMediaTransferModel) getArguments().
                    getParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View root = inflater.inflate(R.layout.fragment_article_detail_audio, container, false);
        // Must run before setUpAdapter, which uses rvAudioList.
        ButterKnife.bind(this, root);
        // The result arrives in mAudioListObserver, whose onSuccess writes into mAdapter, so
        // setUpAdapter must have run before the list is delivered.
        mPresenter.fetchAudioMediaList(getContext(), mAudioListObserver);
        setUpAdapter();
        return root;
    }

    /**
     * Makes an adapter with an empty list plus the article id and ISSN from the transfer model. It
     * uses two grid columns on a tablet and one otherwise.
     */
    private void setUpAdapter() {
        mAdapter = new ArticleDetailAudioAdapter(new ArrayList<>(), mPresenter.getTransferModel().getArticleInfoId(),
                mPresenter.getTransferModel().getJournalIssn(), mMediaOptionClickListener);
        final boolean isTablet = AppUtils.isTablet(getContext());
        final GridLayoutManager manager = new GridLayoutManager(getContext(), isTablet ? 2 : 1);
        rvAudioList.setLayoutManager(manager);
        rvAudioList.setAdapter(mAdapter);
    }

    /**
     * Given to the adapter, which calls it from each row's play and download controls.
     */
    private ArticleDetailMediaActivity.OnMediaOptionClickListener mMediaOptionClickListener =
            new ArticleDetailMediaActivity.OnMediaOptionClickListener() {

                @Override
                public void onPlayClicked(final int position, final String mediaTitle, final String mediaUrl,
                                          final String articleInfoId) {
                    // Records the play with the presenter first, then opens the player with the
                    // row's URL and title and the journal ISSN.
                    mPresenter.sendAnalyticsForContentPlay(getContext(), true, articleInfoId, mediaUrl);
                    AppUtils.startMediaPlayerActivity(getActivity(), mediaUrl, mediaTitle,
                            mPresenter.getTransferModel().getJournalIssn());
                }

                @Override
                public void onDownloadClicked(final int position, final MediaDetailsBean mediaDetailsBean) {
                    // When offline, only a snackbar in the theme's primary colour appears and no
                    // presenter state changes.
                    if (AppUtils.checkNetwork(getContext())) {
                        // The item and its position stay in the presenter so the dialog, the
                        // single-media download and the row status update can use them once access
                        // parameters arrive.
                        mPresenter.setMediaDetailsBean(mediaDetailsBean);
                        mPresenter.setSelectedMediaDetailBeanPosition(position);
                        // The access result goes to mArticleMediaAccessParam, which opens the
                        // download dialog.
                        mPresenter.requestArticleDownloadWithAccessCheck(getActivity(), rvAudioList,
                                mArticleMediaAccessParam);
                    } else {
                        UIUtils.showSnackBar(getContext(), rvAudioList, getString(R.string.msg_network_error),
                                Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
                    }
                }
            };

    private SingleObserver<List<MediaDetailsBean>> mAudioListObserver = new SingleObserver<List<MediaDetailsBean>>() {
        @Override
        public void onSubscribe(final Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(final List<MediaDetailsBean> mediaDetailsBeansList) {
            // Replaces the adapter's rows with the fetched list. An error leaves the list empty.
            mAdapter.swapAdapter(mediaDetailsBeansList);
        }

        @Override
        public void onError(final Throwable e) {

        }
    };

    private SingleObserver<AccessParameters> mArticleMediaAccessParam = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(final Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(final AccessParameters accessParameters) {
            // Stored first because the dialog's button handler and onActivityResult read the
            // parameters back from the presenter.
            mPresenter.setAccessParameters(accessParameters);
            AppUtils.openSingleMediaFileDownloadDialog(getActivity(), mPresenter.getAccessParameters(),
                    mOnDialogButtonClickListener, mPresenter.getMediaDetailsBean(), true, mPresenter.getThemeModel());
        }

        @Override
        public void onError(final Throwable e) {
            // On failure the error is only logged and no dialog opens.
            Log.e(ArticleDetailVideoFragment.class.getSimpleName(), "Rx error on Access Params " + e.getMessage(), e);
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // After this the presenter is gone, which is why onActivityResult checks isAdded before
        // using it.
        mPresenter = null;
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Dispatches on the id of the tapped dialog button.
     */
    private CustomDialog.OnDialogButtonClickListener mOnDialogButtonClickListener =
            (dialog, viewID) -> {
                switch (viewID) {
                    case R.id.d_iao_button_existing_member:
                        final Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // The login screen gets the journal ISSN from the dialog's access
                        // parameters, and its result comes back in onActivityResult under
                        // REQUEST_LOGIN.
                        final LoginNavigationModel loginNavigationModel = new LoginNavigationModel(dialog.getAccessParameters().journalISSN);
                        intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), loginNavigationModel);
                        startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_LOGIN));
                        break;
                    // OK and all-multimedia share one path: every title in the adapter is
                    // downloaded, as an AIP or an issue supplement depending on the isAIP flag.
                    case R.id.d_da_button_ok:
                    case R.id.d_download_media_options_btn_all_multimedia:
                        // Without access parameters the tap does nothing.
                        if (mPresenter.getAccessParameters() == null) break;
                        if (AppUtils.checkNetwork(getContext())) {
                            if (mPresenter.getAccessParameters().isAIP) {
                                mPresenter.downloadAipSupplement(getActivity(), mAdapter.getMediaTitleList());
                            } else {
                                mPresenter.downloadIssueSupplement(getActivity(), mAdapter.getMediaTitleList());
                            }
                            // After the download starts, every row is set to the same status
                            // value.
                            mAdapter.updateDownloadStatus(42);
                        } else {
                            UIUtils.showSnackBar(getContext(), rvAudioList, getString(R.string.msg_network_error),
                                    Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
                        }
                        break;
                    // Downloads only the title stored by onDownloadClicked and updates that stored
                    // row position.
                    case R.id.d_download_media_options_btn_single_media:
                        if (mPresenter.getAccessParameters() == null) break;
                        if (AppUtils.checkNetwork(getContext())) {
                            mPresenter.downloadSingleMediaSupplement(getActivity(),
                                    mPresenter.getMediaDetailsBean().getMediaTitle());
                            mAdapter.updateDownloadStatusAtPosition(mPresenter.getSelectedMediaDetailBeanPosition(),
                                    42);
                        } else {
                            UIUtils.showSnackBar(getContext(), rvAudioList, getString(R.string.msg_network_error),
                                    Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
                        }
                        break;
                    default:
                        break;
                }
            };

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, the same dialog reopens using the access parameters and media
        // item stored before the login started.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN)) {
            if (resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {

                // After onDetach the presenter is null, so it stops here if the fragment is no
                // longer attached.
                if (!isAdded()) return;
                AppUtils.openSingleMediaFileDownloadDialog(getActivity(), mPresenter.getAccessParameters(),
                        mOnDialogButtonClickListener, mPresenter.getMediaDetailsBean(), true, mPresenter.getThemeModel());
            }
        }
    }

    /**
     * Called from outside this fragment to refresh download status. A blank or whitespace title,
     * such as "  ", updates every row, and any other title updates only the matching rows. It is
     * ignored before onCreateView has made the adapter.
     */
    public void updateDownloadedItem(final String mediaTitle, final int downloadStatus) {
        if (mAdapter == null) return;
        if (StringUtils.isBlank(mediaTitle)) {
            mAdapter.updateDownloadStatus(downloadStatus);
        } else {
            mAdapter.updateDownloadStatusBasedOnMediaTitle(mediaTitle, downloadStatus);
        }
    }
}
