/*
 * Shows article supplement options as rows, each with a black-tinted icon and a black label. A tap
 * on a row is reported to a listener with the row's current position and its option.
 * onCreateViewHolder inflates rows, and ButterKnife binding fills the holder's views.
 * onBindViewHolder fills each row from the list. swapAdapterContent replaces the whole list and
 * redraws every row.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleSupplementOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders the supplement options of an article
 */
public class ArticleSupplementOptionRecyclerAdapter extends RecyclerView.Adapter<ArticleSupplementOptionRecyclerAdapter.ArticleSupplementOptionViewHolder> {

    /**
     * The constructor replaces this default with the given list by plain assignment, so the
     * adapter shares the caller's list. Later changes to that list appear after the next redraw.
     */
    private List<ArticleSupplementOption> mArticleSupplementOptionList = new ArrayList<>();
    /**
     * Used only inside each row's click lambda, so it must be set before any row is tapped.
     */
    private OnItemClickListener mOnItemClickListener;

    public ArticleSupplementOptionRecyclerAdapter(List<ArticleSupplementOption> supplementOptionList,
                                                  OnItemClickListener listener) {
        mArticleSupplementOptionList = supplementOptionList;
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mArticleSupplementOptionList.size();
    }

    @Override
    public void onBindViewHolder(ArticleSupplementOptionViewHolder holder, int position) {
        ArticleSupplementOption articleSupplementOption = mArticleSupplementOptionList.get(position);
        holder.tvArticleOption.setText(articleSupplementOption.getArticleOptionName());
        holder.tvArticleOption.setTextColor(Color.BLACK);
        holder.ivArticleOption
                .setImageResource(articleSupplementOption.getArticleOptionImageId());

        // mutate gives this row's drawable its own state, so tinting it black does not recolor
        // other views that use the same image resource.
        Drawable imageDrawable = holder.ivArticleOption.getDrawable().mutate();
        DrawableCompat.setTint(imageDrawable, Color.BLACK);

        // The lambda reads getAdapterPosition at click time, so the index reflects moves since
        // binding. The option object, however, is the one captured at bind time. The position can
        // be RecyclerView.NO_POSITION (-1) if the row was removed.
        holder.mView.setOnClickListener(
                v -> mOnItemClickListener.onClick(holder.getAdapterPosition(), articleSupplementOption));
    }

    @Override
    public ArticleSupplementOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View booksView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_article_detail_option, parent, false);
        return new ArticleSupplementOptionViewHolder(booksView);
    }

    /**
     * Let the list of items that are submitted for being set in the adapter
     * @param articleSupplementOptionData New list of items that are set to the adapter
     */
    public void swapAdapterContent(List<ArticleSupplementOption> articleSupplementOptionData) {
        // Replaces only the reference, with no diffing. notifyDataSetChanged then rebinds every
        // visible row.
        mArticleSupplementOptionList = articleSupplementOptionData;
        notifyDataSetChanged();
    }

    /**
     * Listener for clicks on the adapter items
     */
    public interface OnItemClickListener {

        /**
         * On click of item in the adapter
         * @param position Index of the clicked item
         * @param articleSupplementOption Values associated with the selected item
         */
        void onClick(int position, ArticleSupplementOption articleSupplementOption);
    }

    static class ArticleSupplementOptionViewHolder extends RecyclerView.ViewHolder {
        ImageView ivArticleOption;
        TextView tvArticleOption;

        private View mView;

        ArticleSupplementOptionViewHolder(View itemView) {
            super(itemView);
            // bind fills ivArticleOption and tvArticleOption from itemView by their ids before
            // mView is kept for the click handler.
            ButterKnife.bind(this, itemView);
            mView = itemView;
        }
    }
}
