/*
 * Draws bottom navigation options as a row of icon, title and badge, colored by each option's
 * selected state. A tap only reports its position to the listener; the selected state changes only
 * when setItemSelected is called, which then redraws every row.
 */
package com.valronor.stmj.jat.newsstand.yajkd.journal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.model.MultiJournalBottomNavOptionModel;

import java.util.ArrayList;

public class JournalBottomNavRecyclerAdapter extends RecyclerView.Adapter<JournalBottomNavRecyclerAdapter.BottomNavViewHolder> {
    private ArrayList<MultiJournalBottomNavOptionModel> mItemList;
    private OnJournalBottomNavItemSelectedListener mListener;

    public JournalBottomNavRecyclerAdapter(ArrayList<MultiJournalBottomNavOptionModel> itemList,
                                           OnJournalBottomNavItemSelectedListener listener) {
        mItemList = itemList;
        mListener = listener;
    }

    @NonNull
    @Override
    public BottomNavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_bottom_nav_option, parent, false);
        // Each row is at least an equal share of the parent's measured width: 1080 pixels over
        // four options gives 270.
        itemView.setMinimumWidth(parent.getMeasuredWidth() / mItemList.size());
        return new BottomNavViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomNavViewHolder holder, int position) {
        MultiJournalBottomNavOptionModel itemModel = mItemList.get(position);
        int color = itemModel.isSelected() ? itemModel.getActiveColor() : itemModel.getInActiveColor();
        holder.ivIcon.setImageResource(itemModel.getResourceId());
        // mutate gives this ImageView its own drawable state, so tinting it does not change the
        // same resource shown in other rows.
        DrawableCompat.setTint(holder.ivIcon.getDrawable().mutate(), color);
        holder.tvTitle.setText(itemModel.getTitle());
        holder.tvTitle.setTextColor(color);
        // The title doubles as the row's accessibility description.
        holder.itemView.setContentDescription(itemModel.getTitle());
        holder.vBadge.setVisibility(itemModel.isDisplayBadge() ? View.VISIBLE : View.GONE);
        // The position is read at tap time; onItemSelect ignores the -1 that a holder no longer in
        // the list reports.
        holder.itemView.setOnClickListener(v -> onItemSelect(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public void onItemSelect(int position) {
        if (mListener != null && position >= 0) {
            mListener.onItemSelected(position);
        }
    }

    public void setItemSelected(int position) {
        for (int i = 0; i < mItemList.size(); i++) {
            // Marks only the given position as selected and clears the rest; a position outside
            // the list leaves none selected.
            mItemList.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    public void updateBadge(int position, boolean displayBadge) {
        mItemList.get(position).setDisplayBadge(displayBadge);
        // Only that row is redrawn; the position must lie inside the list.
        notifyItemChanged(position);
    }

    public interface OnJournalBottomNavItemSelectedListener {
        void onItemSelected(int position);
    }

    static class BottomNavViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        View vBadge;

        BottomNavViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.layout_item_bottom_nav_option_iv_icon);
            tvTitle = itemView.findViewById(R.id.layout_item_bottom_nav_option_tv_title);
            vBadge = itemView.findViewById(R.id.layout_item_bottom_nav_option_badge);
        }
    }
}
