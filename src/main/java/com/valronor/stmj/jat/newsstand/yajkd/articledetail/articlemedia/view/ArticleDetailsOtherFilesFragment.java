/*
 * Lists an article's other supplementary files in a vertical RecyclerView and passes a tapped file
 * to the presenter, which shows a dialog of document options. onCreate builds the presenter from
 * the transfer model in the arguments and reads the author names from it. onCreateView binds the
 * views and builds the adapter with the local supplements folder for this journal ISSN and
 * article. It then requests the file list, which arrives through an observer that swaps it into
 * the adapter. The observer's subscription goes into one CompositeDisposable created in onCreate.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter.ArticleDetailOtherFilesAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple {@link Fragment} subclass.
 */
public class ArticleDetailsOtherFilesFragment extends Fragment {

  /**
   * Bundle key that newInstance writes and onCreate reads, so both sides must use this same
   * constant.
   */
  private static final String ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL =
          "arg_param_media_transfer_model";

  RecyclerView rvOtherFiles;

  /**
   * Author names copied from the transfer model in onCreate and passed to the adapter; it stays
   * null when the fragment has no arguments.
   */
  private String mAuthorNames;

  private CompositeDisposable mCompositeDisposable;
  private ArticleDetailMediaPresenter mPresenter;
  private ArticleDetailOtherFilesAdapter mAdapter;


  public ArticleDetailsOtherFilesFragment() {
    // Required empty public constructor
  }

  /**
   * {@link ArticleDetailsOtherFilesFragment} instance to be created by passing the needed transfer
   * model containing information on the article.
   *
   * @param articleMediaTransferModel A transfer model containing the necessary information for
   *                                  listing other files related to an article.
   *
   * @return a new instance of {@link ArticleDetailsOtherFilesFragment}.
   */
  public static ArticleDetailsOtherFilesFragment newInstance(
          ArticleMediaTransferModel articleMediaTransferModel) {
    ArticleDetailsOtherFilesFragment fragment = new ArticleDetailsOtherFilesFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL, articleMediaTransferModel);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The supplements folder path is derived from the ISSN and article id and given to the adapter
   * as a reference directory; the list starts empty until otherFilesListObserver fills it.
   */
  private void setUpAdapter() {
    String filePathReferenceDir = DownloadUtils.getPathFolderArticleSupplements(getContext(),
            mPresenter.getTransferModel().getJournalIssn(),
            mPresenter.getTransferModel().getArticleInfoId()).getPath();
    mAdapter = new ArticleDetailOtherFilesAdapter(new ArrayList<>(), filePathReferenceDir,
            mAuthorNames, mListener);
    rvOtherFiles.setLayoutManager(new LinearLayoutManager(getContext()));
    rvOtherFiles.setAdapter(mAdapter);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Presenter and disposable container are created here because onCreateView and the observer's
    // onSubscribe both use them.
    mPresenter = new ArticleDetailMediaPresenter();
    if (getArguments() != null) {
      mPresenter.setArticleMediaTransferModel(
              getArguments().getParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL));
      mAuthorNames = mPresenter.getTransferModel().getAuthors();
    }
    mCompositeDisposable = new CompositeDisposable();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    View root = inflater.inflate(R.layout.fragment_article_details_other_files, container, false);
    ButterKnife.bind(this, root);
    setUpAdapter();
    // Requested after setUpAdapter so that swapAdapter has an adapter to fill; only the article id
    // is passed, unlike the video fetch, which also takes the ISSN.
    mPresenter.fetchOtherFilesMediaList(getContext(),
            mPresenter.getTransferModel().getArticleInfoId(), otherFilesListObserver);
    return root;
  }

  /**
   * onSubscribe adds to mCompositeDisposable, so the container has to exist before the fetch,
   * which onCreate ensures.
   */
  private SingleObserver<List<MediaDetailsBean>> otherFilesListObserver =
          new SingleObserver<List<MediaDetailsBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
              mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(List<MediaDetailsBean> otherFilesList) {
              mAdapter.swapAdapter(otherFilesList);
            }

            @Override
            public void onError(Throwable e) {

            }
          };

  /**
   * Given to the adapter so that tapping a file row sends its title and URL to the presenter's
   * options dialog.
   */
  private OnOtherFileClickedListener mListener = new OnOtherFileClickedListener() {
    @Override
    public void onOtherFileClicked(String mediaTitle, String mediaUrl) {
      mPresenter.displayDocumentOptionsDialog(getContext(), mediaTitle, mediaUrl);
    }
  };

  /**
   * Callback contract through which the adapter reports a tapped file to this fragment.
   */
  public interface OnOtherFileClickedListener {
    void onOtherFileClicked(String mediaTitle, String mediaUrl);
  }
}
