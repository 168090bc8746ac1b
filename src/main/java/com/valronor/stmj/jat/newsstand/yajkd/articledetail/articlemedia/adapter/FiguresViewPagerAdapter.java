/*
 * Supplies ViewPager pages that each show one figure of an article: the image file from the
 * article's image folder and its caption. instantiateItem inflates a page, adds it to the
 * container and returns the view itself as the page key. That is why isViewFromObject compares by
 * identity and destroyItem removes that same view. Taps on the image report the figure to the
 * listener.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view.FiguresPagerFragment;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FiguresViewPagerAdapter extends PagerAdapter {

    private FiguresPagerFragment.OnFigureViewPagerClickedListener mListener;
    /**
     * Shared by reference with the caller; getCount and the click handler read it directly.
     */
    private List<ImageBean> mFiguresList = new ArrayList<>();
    /**
     * Base folder of the article's full text; figure files are looked up under its image
     * subfolder.
     */
    private String articleFullTextPath;

    public FiguresViewPagerAdapter(List<ImageBean> items, String articleFullTextPath, FiguresPagerFragment.OnFigureViewPagerClickedListener listener) {
        mFiguresList = items;
        this.articleFullTextPath = articleFullTextPath;
        mListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mFiguresList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Context viewContext = container.getContext();
        JBSMApplication context = (JBSMApplication) viewContext.getApplicationContext();
        ImageBean mFigureItem = mFiguresList.get(position);

        // For a figure named fig1.jpg, the file articleFullTextPath/image/fig1.jpg is passed
        // through AppUtils.getLargeFilePath before loading.
        File largeImagePath = AppUtils.getLargeFilePath(new File(articleFullTextPath, "image" + '/' + mFigureItem.getmImageName()));
        View itemView = LayoutInflater.from(viewContext).inflate(R.layout.figure_view_pager_item, container, false);
        ImageView figureImage = (ImageView) itemView.findViewById(R.id.figure_image);
        CardView figureDescCv = itemView.findViewById(R.id.figure_view_pager_item_cv_desc);
        TextView figureCaption = itemView.findViewById(R.id.figure_caption);


        String consId = viewContext.getString(R.string.content_consumer_id);

        LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
        headersBuilder.addHeader("consumerid", consId);
        LazyHeaders headers = headersBuilder.build();

        GlideUrl urlWithHeaders = new GlideUrl(AppUtils.getUrlForView(largeImagePath), headers);


        // Caching is off both in memory and on disk, so every page creation decodes the file
        // again. RGB_565 lowers the memory each large figure needs.
        Glide.with(viewContext)
                .load(AppUtils.getUrlForView(largeImagePath))
                .error(0)
                .placeholder(0)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(figureImage);

        // At tap time the listener gets the figure looked up by the captured position in the
        // current list.
        figureImage.setOnClickListener(view -> {
            mListener.onFigureClicked(mFiguresList.get(position));
        });

        // The HTML caption is reduced to plain text. If that text is blank, a fixed fallback
        // message rendered from HTML is shown instead.
        CharSequence captionHtml = AppUtils.fromHtml(mFigureItem.getImageDescription()).toString();
        captionHtml = (StringUtils.isNotBlank(captionHtml)) ? captionHtml : AppUtils.fromHtml("<font color=\"000000\">No figure caption available.</font>");
        figureCaption.setText(captionHtml);
        // The page must be added to the container here. The returned view is the key that the
        // pager later passes back to destroyItem.
        container.addView(itemView);
        return itemView;
    }
}
