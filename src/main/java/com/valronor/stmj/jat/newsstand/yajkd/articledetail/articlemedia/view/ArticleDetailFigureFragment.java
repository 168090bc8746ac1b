/*
 * Shows an article's figures as a grid of images and passes figure taps and the share action on to
 * other components. onCreate gives a new presenter the transfer model from the arguments and
 * creates the disposable container. onCreateView binds the views, builds the adapter, and then
 * fetches the figures, so the adapter already exists when mImagesObserver receives the list. Taps
 * go to mListener, inherited from ArticleMediaBaseFragment. The share menu item uses the
 * presenter's current media item and theme colour.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter.ArticleDetailFigureAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 * Use the {@link ArticleDetailFigureFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ArticleDetailFigureFragment extends ArticleMediaBaseFragment {

    /**
     * Assigned by ArticleDetailFigureFragment_ViewBinding during ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.figure_list)
    RecyclerView rvFigures;

    /**
     * newInstance and onCreate must use this same key for the transfer model.
     */
    private static final String ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL = "arg_param_media_transfer_model";

    private ArticleDetailMediaPresenter mPresenter;
    private CompositeDisposable mCompositeDisposable;
    private ArticleDetailFigureAdapter mAdapter;

    public ArticleDetailFigureFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment ArticleDetailFigureFragment.
     */

    public static ArticleDetailFigureFragment newInstance(final ArticleMediaTransferModel transferModel) {
        // Keeping the model in the arguments lets it survive recreation through the empty
        // constructor.
        final ArticleDetailFigureFragment fragment = new ArticleDetailFigureFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL, transferModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ArticleDetailMediaPresenter();
        if (getArguments() != null) {
            mPresenter.setArticleMediaTransferModel((ArticleMediaTransferModel) getArguments().
                    getParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL));
        }
        // Must exist before the fetch in onCreateView, because mImagesObserver.onSubscribe adds to
        // it.
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View root = inflater.inflate(R.layout.fragment_article_detail_figure, container, false);
        ButterKnife.bind(this, root);

        setUpAdapter();
        mPresenter.fetchFiguresMediaList(getContext(), mPresenter.getTransferModel().getArticleInfoId(),
                mImagesObserver);
        return root;
    }

    private void setUpAdapter() {
        // The presenter supplies both the grid layout and the item width, and the width is
        // computed from rvFigures, which must already be bound.
        rvFigures.setLayoutManager(mPresenter.getGridLayoutManager(getActivity()));
        rvFigures.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the folder path that DownloadUtils gives for this journal ISSN and
        // article, along with the figure listener.
        mAdapter = new ArticleDetailFigureAdapter(new ArrayList<>(),
                DownloadUtils.getPathFolderArticleFullText(getContext(), mPresenter.getTransferModel().getJournalIssn(),
                        mPresenter.getTransferModel().getArticleInfoId()).getPath(), mFigureListener,
                mPresenter.getGridItemWidth(getActivity(), rvFigures));
        rvFigures.setAdapter(mAdapter);
    }

    private ArticleDetailMediaActivity.OnFigureClickListener mFigureListener =
            (imageBeansList, position) -> {
                // With no listener set, a tap does nothing.
                if (mListener == null) {
                    return;
                }
                mListener.onOpenFigurePagerFragment(imageBeansList, position);
            };

    private SingleObserver<ArrayList<ImageBean>> mImagesObserver = new SingleObserver<ArrayList<ImageBean>>() {

        @Override
        public void onSubscribe(final Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(final ArrayList<ImageBean> imageBeansList) {
            // The grid is filled first and then given the bottom entry animation. An error leaves
            // it empty.
            mAdapter.swapAdapter(imageBeansList);
            UIUtils.setRecyclerViewItemAnimation(rvFigures, R.anim.layout_animation_from_bottom);
        }

        @Override
        public void onError(final Throwable e) {

        }

    };

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Sharing runs only when the presenter and a media item both exist; any other case goes to
        // the default handling.
        if (item.getItemId() == R.id.action_share && mPresenter != null && mPresenter.getMediaDetailsBean() != null) {
            mPresenter.showMediaShareSheet(getActivity(), mPresenter.getMediaDetailsBean().getMediaTitle(),
                    mPresenter.getMediaDetailsBean().getMediaUrl());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        final MenuItem item = menu.findItem(R.id.action_share);
        if (mPresenter != null && item != null) {
            // mutate() keeps the tint on this icon from changing other users of the same drawable,
            // and Color.parseColor reads the theme's colour string.
            DrawableCompat.setTint(item.getIcon().mutate(),
                    Color.parseColor(mPresenter.getThemeModel().getColorToolBarMenuItem()));
        }
        super.onPrepareOptionsMenu(menu);
    }
}
