package com.valronor.stmj.jat.newsstand.yajkd.imageprocess.presenter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.UniversalImageLoaderUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.io.File;

public class ZoomableImagePresenter {

    /**
     * Starts as an empty instance, so the presenter holds a model even if none is ever set.
     */
    private ZoomableImageNavigationModel mZoomableImageNavigationModel = new ZoomableImageNavigationModel();

    public ZoomableImageNavigationModel getZoomableImageNavigationModel() {
        return mZoomableImageNavigationModel;
    }

    public void loadImage(final Context context, final ImageView imageView){
        // The same resource serves as the placeholder, the error image and the failed-load
        // background in every branch.
        final int errorDrawable = getZoomableImageNavigationModel().getmErrorResourceId();
        // Connectivity is checked once per call. The result picks between the two network branches
        // and the local file branch.
        if (AppUtils.checkNetwork(context.getApplicationContext())) {
            RequestBuilder<Drawable> builder;
            if (getZoomableImageNavigationModel().getImageUrl()
                    .contains("file:///")) {
                // Memory and disk caching are both off, so each call decodes the image again, and
                // the file the listener saves is the only copy kept. RGB_565 uses two bytes per
                // pixel instead of four, for example about 2 MB rather than 4 MB for a 1000 by
                // 1000 figure.
                builder = Glide.with(context)
                        .load(getZoomableImageNavigationModel()
                                .getImageUrl())
                        .error(errorDrawable)
                        .placeholder(errorDrawable)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .format(DecodeFormat.PREFER_RGB_565);

                RequestListener<Drawable> drawableRequestListener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                com.bumptech.glide.request.target.Target<Drawable> target,
                                                boolean isFirstResource) {
                        // Returning false lets Glide still apply the error drawable to the image.
                        // The background set here shows behind it.
                        imageView.setBackgroundResource(errorDrawable);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   com.bumptech.glide.request.target.Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Only drawables backed by a bitmap are written out. Others, such as
                        // animated GIFs, are shown but not stored.
                        if (!(resource instanceof BitmapDrawable)) {
                            return false;
                        }
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                        if (bitmapDrawable.getBitmap() == null) {
                            return false;
                        }
                        // Writes the decoded bitmap to the model's folder and file name, which is
                        // the same location the offline branch reads.
                        new UniversalImageLoaderUtils().storeImageBitmapInToFile(
                                new File(getZoomableImageNavigationModel()
                                        .getImageFolderPath()),
                                getZoomableImageNavigationModel()
                                        .getFileName(),
                                bitmapDrawable.getBitmap());
                        // Returning false lets Glide go on to set the drawable into the view.
                        // Returning true would leave the view without it.
                        return false;
                    }
                };

                builder.listener(drawableRequestListener);
                builder.into(imageView);
            } else {
                // Remote images carry the consumer id string resource as a consumerid header. The
                // LazyHeaders are built into the GlideUrl so that Glide sends them with the
                // request.
                String requestUrl = getZoomableImageNavigationModel()
                        .getImageUrl();
                LazyHeaders.Builder headersBuilder = new LazyHeaders
                        .Builder()
                        .addHeader("consumerid", context.getString(R.string.content_consumer_id));
                LazyHeaders headers = headersBuilder.build();
                com.bumptech.glide.load.model.GlideUrl glideURL = new com.bumptech.glide.load.model.GlideUrl
                        (requestUrl, headers);
                builder = Glide.with(context)
                        .load(glideURL)
                        .error(errorDrawable)
                        .placeholder(errorDrawable)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .format(DecodeFormat.PREFER_RGB_565);

                RequestListener<Drawable> drawableRequestListener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                com.bumptech.glide.request.target.Target<Drawable> target,
                                                boolean isFirstResource) {
                        imageView.setBackgroundResource(errorDrawable);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   com.bumptech.glide.request.target.Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (!(resource instanceof BitmapDrawable)) {
                            return false;
                        }
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                        if (bitmapDrawable.getBitmap() == null) {
                            return false;
                        }
                        new UniversalImageLoaderUtils().storeImageBitmapInToFile(
                                new File(getZoomableImageNavigationModel()
                                        .getImageFolderPath()),
                                getZoomableImageNavigationModel()
                                        .getFileName(),
                                bitmapDrawable.getBitmap());
                        return false;
                    }
                };

                builder.listener(drawableRequestListener);
                builder.into(imageView);
            }
        } else {
            // Offline, the image comes only from the folder path joined with the file name. There
            // is no listener here, so nothing is written back, and a missing file shows the error
            // drawable.
            String basePath = getZoomableImageNavigationModel().getImageFolderPath();
            String fileName = getZoomableImageNavigationModel().getFileName();
            Glide.with(context)
                    .load(new File(basePath, fileName))
                    .error(errorDrawable)
                    .placeholder(errorDrawable)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(imageView);
        }
    }

    public void setZoomableImageNavigationModel(
            ZoomableImageNavigationModel zoomableImageNavigationModel) {
        mZoomableImageNavigationModel = zoomableImageNavigationModel;
    }
}
