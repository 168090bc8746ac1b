/*
 * Shows an article's figures in a RecyclerView grid. Each row loads an image file from the
 * article's downloaded full-text folder and shows a caption built from the image description.
 * Tapping the image hands the whole list and the tapped position to the listener from the media
 * screen. The list is held by reference and replaced through swapAdapter, which redraws every row.
 * ViewHolder is an inner class so its click handler reads the adapter's current list and listener.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view.ArticleDetailMediaActivity;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class ArticleDetailFigureAdapter extends RecyclerView.Adapter<ArticleDetailFigureAdapter.ViewHolder> {

    private ArrayList<ImageBean> mItems;
    private String articleFullTextPath = "";
    private ArticleDetailMediaActivity.OnFigureClickListener mListener;
    /**
     * -1 means no minimum width. Any other value becomes the minimum width, in pixels, of every
     * row inflated afterwards.
     */
    private int gridItemWidth = -1;

    public ArticleDetailFigureAdapter(ArrayList<ImageBean> presentationArrayList,
                                      String articleFullTextPath, ArticleDetailMediaActivity.OnFigureClickListener listener,
                                      int width) {
        this.mItems = presentationArrayList;
        this.articleFullTextPath = articleFullTextPath;
        mListener = listener;
        gridItemWidth = width;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.figure_grid_item, parent, false);
        if (gridItemWidth != -1){
            view.setMinimumWidth(gridItemWidth);
        }
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageBean imageBean = mItems.get(position);

        Context context = holder.itemView.getContext();
        JBSMApplication jbsmApplication = (JBSMApplication) context.getApplicationContext();

        // Figure files sit in an image subfolder of the article path. For example, path /a/b and
        // image name f1.jpg give /a/b/image/f1.jpg.
        File file = new File(articleFullTextPath, "image/" + imageBean.getmImageName());

        String figurePath = AppUtils.getUrlForView(file);

        // A null description, or one of two characters or fewer, gives an empty caption. A longer
        // one is trimmed and then reduced by AppUtils.getImageNameFromCaption, and a blank result
        // is also shown as empty. Both branches set the text, so a recycled holder never keeps an
        // old caption.
        if (imageBean.getImageDescription() != null && imageBean.getImageDescription().length() > 2) {
            String imageDesc = imageBean.getImageDescription().trim();
            imageDesc = AppUtils.getImageNameFromCaption(imageDesc);
            imageDesc = StringUtils.isBlank(imageDesc) ? "" : imageDesc;
            holder.tvFigureCaption.setText(imageDesc);
        } else {
            holder.tvFigureCaption.setText("");
        }

        // url with the consumer id header; the image itself is loaded by its plain url
        new GlideUrl(figurePath, new LazyHeaders.Builder()
                .addHeader("consumerid", context.getString(R.string.content_consumer_id)).build());

        // Memory and disk caching are both off, so each bind decodes the file again.
        // PREFER_RGB_565 asks for two bytes per pixel instead of four, which halves the bitmap
        // memory of each figure.
        Glide.with(context)
                .load(figurePath)
                .error(0)
                .placeholder(0)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(holder.ivFigureImage);

        // Every row gets the same spoken description for accessibility services.
        holder.mView.setContentDescription("Figure, double tap to enlarge figure.");
    }

    @Override public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivFigureImage;

        TextView tvFigureCaption;

        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mView = itemView;
        }

        public void onImageClicked() {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is detached
            // or the data is being refreshed, and the listener receives that value as given.
            mListener.onFigureClicked(mItems, getAdapterPosition());
        }
    }

    /**
     * Stores the new list reference without copying it. notifyDataSetChanged rebinds all visible
     * rows because no finer change events are reported.
     */
    public void swapAdapter(ArrayList<ImageBean> presentationArrayList) {
        this.mItems = presentationArrayList;
        notifyDataSetChanged();
    }
}
