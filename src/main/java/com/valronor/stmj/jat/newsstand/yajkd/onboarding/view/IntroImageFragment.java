/*
 * Shows one full-screen intro slide image. newInstance stores an IntroImageNavigationModel in the
 * fragment arguments. onCreate hands that model to a new IntroImagePresenter, and onCreateView
 * inflates the layout, binds the ImageView with ButterKnife and asks the presenter to load the
 * image. Because the model is kept in the arguments, it survives when the framework recreates the
 * fragment.
 */
package com.valronor.stmj.jat.newsstand.yajkd.onboarding.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.onboarding.model.IntroImageNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.onboarding.presenter.IntroImagePresenter;

public class IntroImageFragment extends Fragment {

    private static final String ARG_PARAM_INTRO_IMAGE_NAVIGATION_MODEL = "arg_param_intro_image_navigation_model";

    private IntroImagePresenter mIntroImagePresenter;

    // bound by IntroImageFragment_ViewBinding
    ImageView mIvIntroView;

    public static IntroImageFragment newInstance(IntroImageNavigationModel introImageNavigationModel) {
        IntroImageFragment fragment = new IntroImageFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_INTRO_IMAGE_NAVIGATION_MODEL, introImageNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    public void loadData() {
        mIntroImagePresenter.loadImageInView(mIvIntroView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity is Glide's context. If the arguments hold no model, the presenter
        // keeps its default model.
        mIntroImagePresenter = new IntroImagePresenter(getActivity());
        if (getArguments() != null) {
            IntroImageNavigationModel introImageNavigationModel = getArguments().getParcelable(ARG_PARAM_INTRO_IMAGE_NAVIGATION_MODEL);
            if (introImageNavigationModel != null) {
                mIntroImagePresenter.setIntroImageNavigationModel(introImageNavigationModel);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_image, container, false);
        ButterKnife.bind(this, view);
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the presenter also drops its reference to the activity context.
        mIntroImagePresenter = null;
    }
}
