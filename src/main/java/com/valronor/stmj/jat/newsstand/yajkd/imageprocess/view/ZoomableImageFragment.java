/*
 * Shows one zoomable figure from a navigation model passed in the fragment arguments. newInstance
 * stores the model, onCreate hands it to a new ZoomableImagePresenter, and onCreateView binds the
 * PhotoView and asks the presenter to load into it. The presenter must therefore exist before the
 * view is created.
 */
package com.valronor.stmj.jat.newsstand.yajkd.imageprocess.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.presenter.ZoomableImagePresenter;
import com.valronor.stmj.jat.newsstand.yajkd.view.image.photoview.PhotoView;

public class ZoomableImageFragment extends Fragment {

    private static final String ARG_PARAM_ZOOMABLE_IMAGEVIEW_NAVIGATION_MODEL = "arg_param_zoomable_imageview_navigation_model";

    // Bound by ZoomableImageFragment_ViewBinding
    PhotoView mIvImage;

    private ZoomableImagePresenter mZoomableImagePresenter;
    private ZoomableImageNavigationModel mZoomableImageNavigationModel;

    /**
     * Passes the application context, so Glide ties the request to the application lifecycle
     * rather than to this fragment.
     */
    private void loadImageInToView(){
        mZoomableImagePresenter.loadImage(getContext()
                .getApplicationContext(), mIvImage);
    }

    public static ZoomableImageFragment newInstance(ZoomableImageNavigationModel zoomableImageNavigationModel) {
        ZoomableImageFragment fragment = new ZoomableImageFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_ZOOMABLE_IMAGEVIEW_NAVIGATION_MODEL, zoomableImageNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments nothing is created, and both fields stay null.
        if (getArguments() == null) {
            return;
        }

        mZoomableImagePresenter = new ZoomableImagePresenter();
        mZoomableImageNavigationModel = getArguments().getParcelable(ARG_PARAM_ZOOMABLE_IMAGEVIEW_NAVIGATION_MODEL);

        // A null parcel leaves the presenter with its own empty default model.
        if (mZoomableImageNavigationModel != null){
            mZoomableImagePresenter.setZoomableImageNavigationModel(mZoomableImageNavigationModel);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_zoomable_image, container, false);
        // Binding must come before the load so that mIvImage is set.
        ButterKnife.bind(this, view);

        loadImageInToView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both references are dropped on destroy; a new onCreate rebuilds them from the arguments.
        mZoomableImageNavigationModel = null;
        mZoomableImagePresenter = null;
    }
}
