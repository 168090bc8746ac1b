/*
 * Loads one intro slide's drawable into an ImageView with Glide, using the resource id in its
 * IntroImageNavigationModel. The context comes from the constructor, and the model must be set
 * before loadImageInView runs; otherwise the default model's id of 0 is requested.
 */
package com.valronor.stmj.jat.newsstand.yajkd.onboarding.presenter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, and skipping the memory cache keeps slide
     * bitmaps out of Glide's in-memory cache. DATA caches only the unmodified source on disk, and
     * ic_loading is shown if the load fails.
     */
    public void loadImageInView(ImageView imageView) {
        Glide.with(mContext)
                .load(Integer.valueOf(mIntroImageNavigationModel.getResourceId()))
                .error(R.drawable.ic_loading)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(imageView);
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setIntroImageNavigationModel(IntroImageNavigationModel introImageNavigationModel) {
        this.mIntroImageNavigationModel = introImageNavigationModel;
    }
}
