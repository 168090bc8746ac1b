/*
 * Shows a list of strings as clickable text rows in a RecyclerView and passes each click to a
 * listener with the row position and text. The row matching the "read article" option gets a
 * different content description for screen readers. swapAdapterContent replaces the whole list and
 * redraws every row.
 */
package com.valronor.stmj.jat.newsstand.yajkd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.callback.IAccessibilityItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the article accessibility item list
 */
public class ArticleAccessibilityViewAdapter extends RecyclerView.Adapter<ArticleAccessibilityViewAdapter.ArticleAccessibilityViewHolder> {

    /**
     * The constructor replaces this list with the caller's reference, which may be null;
     * getItemCount then reports zero.
     */
    private List<String> mAccessibilityItemList = new ArrayList<>();
    private IAccessibilityItemClickListener mAccessibilityItemClickListener;

    public ArticleAccessibilityViewAdapter(List<String> items, IAccessibilityItemClickListener listener) {
        mAccessibilityItemList = items;
        mAccessibilityItemClickListener = listener;
    }

    //Binding data to particular item
    @Override
    public void onBindViewHolder(ArticleAccessibilityViewHolder holder, int position) {

        holder.tvItem.setText(mAccessibilityItemList.get(position));

        // Matched against the localized option string, so it works in any app language.
        if (mAccessibilityItemList.get(position).equals(holder.tvItem.getContext().getResources().getString(R.string.accessibility_frag_article_nav_option_read_article))) {
            holder.tvItem.setContentDescription(holder.tvItem.getContext().getString(R.string.accessibility_frag_open_accessibility_menu));
        }

        holder.tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time, so it follows later moves but can be
                // RecyclerView.NO_POSITION if the row was removed.
                if (mAccessibilityItemClickListener != null)
                    mAccessibilityItemClickListener.onItemClicked(holder.getAdapterPosition(),holder.tvItem.getText().toString());
            }
        });
    }

    // Creating new views for item
    @Override
    public ArticleAccessibilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_article_accessibility_list_item, parent, false);

        return new ArticleAccessibilityViewHolder(itemView);
    }

    //Providing total item count
    @Override
    public int getItemCount() {
        return mAccessibilityItemList != null ? mAccessibilityItemList.size() : 0;
    }

    public void swapAdapterContent(List<String> newItemList) {
        // Keeps the caller's list by reference, and notifyDataSetChanged rebinds every visible
        // row.
        mAccessibilityItemList = newItemList;
        notifyDataSetChanged();
    }

    //view holder
    public static class ArticleAccessibilityViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItem;

        public ArticleAccessibilityViewHolder(View view) {
            super(view);
            tvItem = view.findViewById(R.id.tvAccessibilityItem);
        }
    }
}
