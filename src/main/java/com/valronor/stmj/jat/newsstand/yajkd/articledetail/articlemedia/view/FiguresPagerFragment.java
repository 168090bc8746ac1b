/*
 * Shows an article's figures one per page in a ViewPager, starting at the selected figure, with a
 * current-of-total title, a share action and a tap that opens the figure in a zoomable view. The
 * figure list, start position and article transfer model arrive as arguments in onCreate.
 * onCreateView binds the views and calls loadData, which pops the fragment off the back stack when
 * there are no figures. Otherwise loadData stores the ISSN and article id and builds the pager.
 * Those two ids give the article's full-text folder, which is passed as a path to both the pager
 * adapter and the share action.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter.FiguresViewPagerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model.FiguresPagerTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

public class FiguresPagerFragment extends ArticleMediaBaseFragment {

  private static final String ARG_PARAM_FIGURE_PAGER_TRANSFER_MODEL =
          "arg_param_figure_pager_transfer_model";

  /**
   * Bound by ButterKnife in onCreateView together with mTvTitleWithPageInfo; loadData needs both
   * to be set.
   */
  ViewPager figuresViewPager;

  TextView mTvTitleWithPageInfo;

  private ArticleDetailMediaPresenter mPresenter;
  /**
   * Set to a new instance in the constructor and replaced in onCreate by the argument value.
   */
  private FiguresPagerTransferModel mFiguresPagerTransferModel;
  /**
   * Copied from the transfer model in loadData along with mArticleInfoId and read later by the
   * figure tap and the share action; both stay null if loadData returned early.
   */
  private String mJournalIssn;

  private String mArticleInfoId;


  public FiguresPagerFragment() {
    // Required empty public constructor
    mFiguresPagerTransferModel = new FiguresPagerTransferModel();
  }

  public static FiguresPagerFragment newInstance(
          FiguresPagerTransferModel figuresPagerTransferModel) {
    FiguresPagerFragment fragment = new FiguresPagerFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARG_PARAM_FIGURE_PAGER_TRANSFER_MODEL, figuresPagerTransferModel);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Set Screen title for the number of images
   *
   * @param imagePosition position of current image
   */
  private void setTitleWithPageDetail(int imagePosition) {
    // Positions are zero-based, so one is added for display: position 0 out of 5 figures gives the
    // format values 1 and 5.
    String title = getString(R.string.figures_page_details, imagePosition + 1,
            mFiguresPagerTransferModel.getImageBeanList().size());

    mTvTitleWithPageInfo.setText(title);
  }

  /**
   * The title for the start position is already set in loadData, so the page listener only needs
   * to follow later page changes.
   */
  private void setUpAdapter() {

    FiguresViewPagerAdapter adapter =
            new FiguresViewPagerAdapter(mFiguresPagerTransferModel.getImageBeanList(),
                    DownloadUtils.getPathFolderArticleFullText(getActivity(),
                            mJournalIssn, this.mArticleInfoId).getPath(),
                    mFigureListener);
    // Set adapter to viewpager
    figuresViewPager.setAdapter(adapter);
    // set page change listener
    figuresViewPager.addOnPageChangeListener(mOnPageChangeListener);
    // Show image specific to current position
    figuresViewPager.setCurrentItem(mFiguresPagerTransferModel.getSelectedImagePosition());
  }

  private void loadData() {

    // With no figures there is nothing to page through, so the fragment removes itself; the pop is
    // skipped once state is saved, because the fragment manager throws on back-stack changes at
    // that point.
    if (mFiguresPagerTransferModel.getImageBeanList() == null || mFiguresPagerTransferModel
            .getImageBeanList().isEmpty()) {
      if (!getFragmentManager().isStateSaved()) {
        getFragmentManager().popBackStack();
      }
      return;
    }

    // The ids must be stored before setUpAdapter, which uses them to build the full-text folder
    // path.
    mJournalIssn = mPresenter.getTransferModel().getJournalIssn();
    mArticleInfoId = mPresenter.getTransferModel().getArticleInfoId();

    setTitleWithPageDetail(mFiguresPagerTransferModel.getSelectedImagePosition());
    setUpAdapter();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mPresenter = new ArticleDetailMediaPresenter();

    // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
    setHasOptionsMenu(true);

    if (getArguments() != null) {
      mFiguresPagerTransferModel =
              getArguments().getParcelable(ARG_PARAM_FIGURE_PAGER_TRANSFER_MODEL);
      if (mFiguresPagerTransferModel != null) {
        mPresenter.setArticleMediaTransferModel(
                mFiguresPagerTransferModel.getArticleMediaTransferModel());
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View root = inflater.inflate(R.layout.fragment_figures_pager, container, false);
    ButterKnife.bind(this, root);

    loadData();

    return root;
  }


  ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
      // Update the image title with current page
      setTitleWithPageDetail(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  };


  /**
   * Builds a zoomable-image navigation model from the tapped figure's name and the stored ids, and
   * passes it on only when both the model and mListener are non-null.
   */
  private OnFigureViewPagerClickedListener mFigureListener = new OnFigureViewPagerClickedListener() {
    @Override
    public void onFigureClicked(ImageBean imageBean) {

      ZoomableImageNavigationModel zoomableImageNavigationModel =
              UIUtils.getZoomableImageNavigationModelForFigures(
              getActivity().getApplicationContext(),
              imageBean.getmImageName(), mJournalIssn, mArticleInfoId);

      if (mListener != null && zoomableImageNavigationModel != null) {
        mListener.onOpenZoomableImageFragment(zoomableImageNavigationModel);
      }
    }
  };


  /**
   * Callback contract through which the pager adapter reports a tapped figure to this fragment.
   */
  public interface OnFigureViewPagerClickedListener {
    void onFigureClicked(ImageBean imageBean);
  }


  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_share_only, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Share uses the figure at the pager's current position, so it matches the page on screen; a
    // missing or empty list returns false and leaves the event unconsumed.
    if (item.getItemId() == R.id.action_share
            && mFiguresPagerTransferModel != null
            && mPresenter != null) {


      if (mFiguresPagerTransferModel.getImageBeanList() == null
              || mFiguresPagerTransferModel.getImageBeanList().isEmpty()) {
        return false;
      }

      ImageBean imageBean = mFiguresPagerTransferModel.getImageBeanList().get(figuresViewPager
              .getCurrentItem());

      mPresenter.showImageShareSheet(getActivity(), imageBean.getmImageName(),
              DownloadUtils.getPathFolderArticleFullText(getActivity(),
                      mJournalIssn, this.mArticleInfoId).getPath());

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    final MenuItem tintItem = menu.findItem(R.id.action_share);
    // Tint the share icon with the theme colour
    if (mPresenter != null && tintItem != null) {
      // The icon drawable is mutated before tinting so the theme colour applies to this item's
      // drawable alone and not to others sharing the same drawable state.
      DrawableCompat.setTint(tintItem.getIcon().mutate(), Color.parseColor(mPresenter.getThemeModel()
                      .getColorToolBarMenuItem()));
    }
    super.onPrepareOptionsMenu(menu);
  }
}
