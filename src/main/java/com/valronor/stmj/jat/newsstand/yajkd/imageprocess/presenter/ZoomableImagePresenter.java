package com.valronor.stmj.jat.newsstand.yajkd.imageprocess.presenter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.load.j.j;
import com.bumptech.glide.request.e;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.UniversalImageLoaderUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.io.File;

public class ZoomableImagePresenter {

    private ZoomableImageNavigationModel mZoomableImageNavigationModel = new ZoomableImageNavigationModel();

    public ZoomableImageNavigationModel getZoomableImageNavigationModel() {
        return mZoomableImageNavigationModel;
    }

    public void loadImage(final Context context, final ImageView imageView){
        final int errorDrawable = getZoomableImageNavigationModel().getmErrorResourceId();
        if (AppUtils.checkNetwork(context.getApplicationContext())) {
            g<Drawable> builder;
            if (getZoomableImageNavigationModel().getImageUrl()
                    .contains("file:///")) {
                builder = c_2.e(context)
                        .a(getZoomableImageNavigationModel()
                                .getImageUrl())
                        .a(errorDrawable)
                        .b(errorDrawable)
                        .a(true)
                        .a(h.c)
                        .a(DecodeFormat.PREFER_RGB_565);

                e<Drawable> drawableRequestListener = new e<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                com.bumptech.glide.request.i.h<Drawable> target,
                                                boolean isFirstResource) {
                        imageView.setBackgroundResource(errorDrawable);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   com.bumptech.glide.request.i.h<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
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

                builder.b(drawableRequestListener);
                builder.a(imageView);
            } else {
                String requestUrl = getZoomableImageNavigationModel()
                        .getImageUrl();
                j.a_2 headersBuilder = new j
                        .a_2()
                        .a("consumerid", context.getString(R.string.content_consumer_id));
                j headers = headersBuilder.a();
                com.bumptech.glide.load.j.g glideURL = new com.bumptech.glide.load.j.g
                        (requestUrl, headers);
                builder = c_2.e(context)
                        .a(glideURL)
                        .a(errorDrawable)
                        .b(errorDrawable)
                        .a(true)
                        .a(h.c)
                        .a(DecodeFormat.PREFER_RGB_565);

                e<Drawable> drawableRequestListener = new e<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                com.bumptech.glide.request.i.h<Drawable> target,
                                                boolean isFirstResource) {
                        imageView.setBackgroundResource(errorDrawable);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   com.bumptech.glide.request.i.h<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {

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

                builder.b(drawableRequestListener);
                builder.a(imageView);
            }
        } else {
            String basePath = getZoomableImageNavigationModel().getImageFolderPath();
            String fileName = getZoomableImageNavigationModel().getFileName();
            String requestUrl = Uri.decode(Uri.fromFile(new File(basePath, fileName)).toString());
            j.a_2 headersBuilder = new j.a_2()
                    .a("consumerid", context.getString(R.string.content_consumer_id));
            j headers = headersBuilder.a();

            com.bumptech.glide.load.j.g glideURL = new com.bumptech.glide.load.j.g(requestUrl, headers);
            c_2.e(context)
                    .a(glideURL)
                    .a(errorDrawable)
                    .b(errorDrawable)
                    .a(true)
                    .a(h.c)
                    .a(DecodeFormat.PREFER_RGB_565)
                    .a(imageView);
        }
    }

    public void setZoomableImageNavigationModel(
            ZoomableImageNavigationModel zoomableImageNavigationModel) {
        mZoomableImageNavigationModel = zoomableImageNavigationModel;
    }
}
