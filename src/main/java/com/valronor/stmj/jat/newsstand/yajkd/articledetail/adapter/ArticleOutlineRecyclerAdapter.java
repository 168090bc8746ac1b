package com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.callback.ArticleOutlineReferenceCallback;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleOutlineModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class renders the article sections (outline).
 */
public class ArticleOutlineRecyclerAdapter extends RecyclerView.Adapter<ArticleOutlineRecyclerAdapter.ArticleOutlineViewHolder> {

    private List<ArticleOutlineModel> mArticleOutlineItems = new ArrayList<>();
    private ArticleOutlineReferenceCallback mArticleOutlineReferenceCallback;
    private String mThemeColor;


    /**
     * Keeps the given list itself, not a copy, so later changes to it need a notify call or
     * swapAdapterItems.
     */
    public ArticleOutlineRecyclerAdapter(List<ArticleOutlineModel> articleOutlineItems,
                                         ArticleOutlineReferenceCallback articleOutlineCallback,
                                         String mThemeColor) {
        mArticleOutlineItems = articleOutlineItems;
        mArticleOutlineReferenceCallback = articleOutlineCallback;
        this.mThemeColor = mThemeColor;
    }

    @Override
    public int getItemCount() {
        return mArticleOutlineItems.size();
    }

    @Override
    public void onBindViewHolder(ArticleOutlineViewHolder holder, int position) {
        ArticleOutlineModel outlineModel = mArticleOutlineItems.get(position);
        // Items are numbered from 1, so position 0 is shown as item 1 and position 4 as item 5.
        holder.tvArticleOutlineItem.setText(holder.itemView.getContext().getString(R.string.text_article_detail_option_outline_item,
                position + 1, outlineModel.getTitle()));

        // The model is captured when the row is bound, but the index is read when it is clicked,
        // so it reflects any moves since binding. Rebinding replaces this listener.
        holder.mView.setOnClickListener(view ->
                mArticleOutlineReferenceCallback.onArticleOutlineSelected(holder.getAdapterPosition(), outlineModel));

        // mThemeColor must be a string Color.parseColor accepts, such as "#1A2B3C"; otherwise
        // binding throws.
        holder.tvArticleOutlineItem.setTextColor(Color.parseColor(mThemeColor));
    }

    @Override
    public ArticleOutlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View booksView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_article_outline, parent, false);
        return new ArticleOutlineViewHolder(booksView);
    }

    /**
     * Let the list of new items which are submitted be set for the adapter
     * @param articleOutlineItems New list of items that are set to the adapter
     */
    public void swapAdapterItems(List<ArticleOutlineModel> articleOutlineItems) {
        mArticleOutlineItems = articleOutlineItems;
        notifyDataSetChanged();
    }

    /**
     * If the theme of the application has changed to a new theme we update the existing view ie
     * content of the adapter for it to be applied for new theme as well
     *
     * @param newThemeColor New theme color
     */
    public void updateThemeForItems(String newThemeColor) {
        // update theme
        mThemeColor = newThemeColor;
        // A full notify is needed because every row's text color depends on the theme.
        notifyDataSetChanged();
    }

    /**
     * mView is the row's root view and serves as the click target for the whole row.
     */
    static class ArticleOutlineViewHolder extends RecyclerView.ViewHolder {

        TextView tvArticleOutlineItem;

        private View mView;

        ArticleOutlineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mView = itemView;
        }
    }
}
