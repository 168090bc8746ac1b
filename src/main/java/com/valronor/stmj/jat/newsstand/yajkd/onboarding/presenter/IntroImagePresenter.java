package com.valronor.stmj.jat.newsstand.yajkd.onboarding.presenter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.h;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.onboarding.model.IntroImageNavigationModel;

public class IntroImagePresenter {

    private Context mContext;

    private IntroImageNavigationModel mIntroImageNavigationModel = new IntroImageNavigationModel();

    public IntroImagePresenter(Context context) {
        setContext(context);
    }

    public Context getContext() {
        return mContext;
    }

    public IntroImageNavigationModel getIntroImageNavigationModel() {
        return mIntroImageNavigationModel;
    }

    public void loadImageInView(ImageView imageView) {
        c_2.e(mContext)
                .a(Integer.valueOf(mIntroImageNavigationModel.getResourceId()))
                .a(R.drawable.ic_loading)
                .a(true)
                .a(h.b)
                .a(DecodeFormat.PREFER_RGB_565)
                .a(imageView);
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setIntroImageNavigationModel(IntroImageNavigationModel introImageNavigationModel) {
        this.mIntroImageNavigationModel = introImageNavigationModel;
    }
}
