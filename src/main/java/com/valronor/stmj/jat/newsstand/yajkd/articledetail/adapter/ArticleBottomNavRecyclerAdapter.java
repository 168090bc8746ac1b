/*
 * Shows the article-detail bottom options as a row of icons, one per option model. Binding picks
 * the selected or unselected icon and tints it. Bookmark options are tinted by their selected
 * state and all other options by their availability. Taps on available options are reported to the
 * listener by position. The mutators change the held models and notify only the rows that changed,
 * or the whole list after a swap.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailBottomNavOptionModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.util.List;

public class ArticleBottomNavRecyclerAdapter extends RecyclerView.Adapter<ArticleBottomNavRecyclerAdapter.ArticleBottomNavViewHolder> {
    /**
     * The caller's list itself, not a copy; the mutators below write into these models.
     */
    private List<ArticleDetailBottomNavOptionModel> mItemList;
    private OnArticleBottomNavItemSelectedListener mListener;

    public ArticleBottomNavRecyclerAdapter(List<ArticleDetailBottomNavOptionModel> itemList,
                                           OnArticleBottomNavItemSelectedListener listener) {
        mItemList = itemList;
        mListener = listener;
    }

    @NonNull
    @Override
    public ArticleBottomNavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_article_detail_bottom_nav, parent, false);
        // On phones each item is at least an equal share of the parent's measured width: a 1080 px
        // parent with 5 options gives a minimum of 216 px per item. Tablets keep the layout's own
        // width.
        if (!AppUtils.isTablet(itemView.getContext())) {
            itemView.setMinimumWidth(parent.getMeasuredWidth() / mItemList.size());
        }
        return new ArticleBottomNavViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleBottomNavViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ArticleDetailBottomNavOptionModel itemModel = mItemList.get(position);
        final Drawable drawable;
        holder.ivArticleDetailNavOptionItem.setImageResource(itemModel.isSelected() ?
                itemModel.getSelectedDrawableIconId() : itemModel.getUnselectedDrawableIconId());
        // A bookmark that is not selected gets the inactive color even when it is available. Any
        // other option that is unavailable gets the inactive color even when it is selected.
        if (itemModel.isBookmark()) {
            drawable = holder.ivArticleDetailNavOptionItem.getDrawable().mutate();
            DrawableCompat.setTint(drawable, !itemModel.isSelected() ? itemModel.getInactiveColor() : itemModel.getActiveColor());
        } else {
            drawable = holder.ivArticleDetailNavOptionItem.getDrawable().mutate();
            DrawableCompat.setTint(drawable, !itemModel.isAvailable() ? itemModel.getInactiveColor() : itemModel.getActiveColor());
        }
        holder.ivArticleDetailNavOptionItem.setContentDescription(itemModel.getContentDescription());

        // Unavailable options ignore taps. The position is read at click time, so it follows any
        // change in row order since binding.
        holder.mView.setOnClickListener(v -> {
            if (itemModel.isAvailable())
                mListener.onItemSelected(holder.getAdapterPosition ());
        });
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * Changes the model's availability and rebinds that row, which updates both its tint and
     * whether it reacts to taps.
     */
    public void toggleItemAvailableState(int selectedIndex, boolean isAvailable) {
        mItemList.get(selectedIndex).setAvailable(isAvailable);
        notifyItemChanged(selectedIndex);
    }

    /**
     * Replaces the held list with the caller's list and rebinds every row.
     */
    public void swapAdapter(List<ArticleDetailBottomNavOptionModel> newList) {
        mItemList = newList;
        notifyDataSetChanged();
    }

    /**
     * Sets the description first, then the selected flag, then rebinds one row so the new icon,
     * tint and description all appear together.
     */
    public void updateBookmark(int position, boolean isSelected, String contentDescription) {
        mItemList.get(position).setContentDescription(contentDescription);

        mItemList.get(position).setSelected(isSelected);
        notifyItemChanged(position);
    }

    public interface OnArticleBottomNavItemSelectedListener {
        void onItemSelected(int selectedIndex);
    }

    static class ArticleBottomNavViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivArticleDetailNavOptionItem)
        ImageView ivArticleDetailNavOptionItem;
        /**
         * The row's root view, which takes the click listener.
         */
        private View mView;

        ArticleBottomNavViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mView = itemView;
        }
    }
}
