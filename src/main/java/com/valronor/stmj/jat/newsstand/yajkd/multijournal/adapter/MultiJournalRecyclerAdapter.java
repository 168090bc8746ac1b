/*
 * Adapter for the journal list of the multi-journal home screen; it binds each JournalUiModel to a
 * row and turns taps into list changes and callbacks. A favourite tap flips the model's flag,
 * stores it through JournalHelper and tags it in analytics. It then removes or redraws the row and
 * tells the listener. A row tap reports the position, cover view and ISSN to the listener. The
 * list is held by reference and changed in place, so callers that read it through
 * getJournalModelList see these edits.
 */
package com.valronor.stmj.jat.newsstand.yajkd.multijournal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.model.JournalUiModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import java.util.List;
import java.util.Map;

/**
 * Journals of the multi-journal home screen: cover of the latest issue, name, new/free labels and a
 * favourite toggle (saved in the journal table).
 */
public class MultiJournalRecyclerAdapter extends RecyclerView.Adapter<MultiJournalRecyclerAdapter.JournalViewHolder> {
    private Context mContext;
    private List<JournalUiModel> mJournalModelList;
    private IMultiJournalItemInteractionListener mListener;
    /**
     * When true, unfavouriting a journal removes its row instead of redrawing it.
     */
    private boolean isFilteredList;

    public MultiJournalRecyclerAdapter(Context context, List<JournalUiModel> journalModelList,
                                       IMultiJournalItemInteractionListener listener, boolean isFilteredList) {
        mContext = context;
        mJournalModelList = journalModelList;
        mListener = listener;
        this.isFilteredList = isFilteredList;
    }

    @NonNull
    @Override
    public JournalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JournalViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_multi_journal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull JournalViewHolder holder, int position) {
        JournalUiModel model = mJournalModelList.get(position);
        holder.tvJournalName.setText(model.getJournalName());
        holder.tvIssueTitle.setText(model.getIssueTitle());
        holder.ivNew.setVisibility(model.isNewLabel() ? View.VISIBLE : View.GONE);
        holder.ivFree.setVisibility(model.isFreeLabel() ? View.VISIBLE : View.GONE);
        holder.ivFavorite.setImageResource(model.isFavorite() ? R.drawable.ic_multi_journal_favorite_selected_24dp
                : R.drawable.ic_multi_journal_menu_favorite_24dp);
        UIUtils.setIssueCoverImage(mContext, holder.ivCover, model.getJournalIssn(), model.getCoverImage());
        // Positions are read at click time rather than bind time, because rows may have shifted
        // after removals. getAdapterPosition returns -1 while a row is being removed, and both
        // handlers ignore that value.
        holder.ivFavorite.setOnClickListener(v -> onFavoriteClick(holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null && holder.getAdapterPosition() >= 0) {
                mListener.onJournalSelected(holder.getAdapterPosition(), holder.ivCover,
                        mJournalModelList.get(holder.getAdapterPosition()).getJournalIssn());
            }
        });
    }

    private void onFavoriteClick(int position) {
        if (position < 0) return;
        JournalUiModel model = mJournalModelList.get(position);
        // The flag is flipped before it is persisted and tagged, so both receive the new value.
        model.setFavorite(!model.isFavorite());
        JournalHelper.updateJournalBookmark(mContext.getApplicationContext(), model.getJournalIssn(), model.isFavorite());
        AnalyticsManager.getInstance().tagFavoriteJournal(mContext, model.getJournalIssn(), model.getIssuePii(),
                model.getIssueVolNo(), model.getIssueNo(), model.isFavorite());
        // Example: in a filtered list of three, unfavouriting position 1 removes that row, and the
        // old position 2 becomes 1. In an unfiltered list the row stays and its icon switches to
        // the outline drawable.
        if (isFilteredList && !model.isFavorite()) {
            mJournalModelList.remove(position);
            notifyItemRemoved(position);
        } else {
            notifyItemChanged(position);
        }
        // Called on both paths, after the row change has been posted.
        if (mListener != null) {
            mListener.onFavoriteJournalClick();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return mJournalModelList == null ? 0 : mJournalModelList.size();
    }

    public List<JournalUiModel> getJournalModelList() {
        return mJournalModelList;
    }

    /**
     * Replaces the list reference and the filter mode together, then redraws every row.
     */
    public void swapAdapter(List<JournalUiModel> journalModelList, boolean isFilteredList) {
        mJournalModelList = journalModelList;
        this.isFilteredList = isFilteredList;
        notifyDataSetChanged();
    }

    public void updateAdapterForIssueNewFlag(Map<String, Boolean> issnWithNewIssueFlag) {
        for (JournalUiModel model : mJournalModelList) {
            // A journal whose ISSN is absent from the map, or maps to false or null, loses its new
            // label; for example, {A: true} shows the label on A only.
            Boolean isNew = issnWithNewIssueFlag.get(model.getJournalIssn());
            model.setNewLabel(isNew != null && isNew);
        }
        notifyDataSetChanged();
    }

    public interface IMultiJournalItemInteractionListener {
        void onFavoriteJournalClick();

        void onJournalSelected(int position, View view, String publicationName);
    }

    /**
     * Caches the row's child views once per holder, so binding does no view lookups.
     */
    static class JournalViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        ImageView ivNew;
        ImageView ivFree;
        ImageView ivFavorite;
        TextView tvJournalName;
        TextView tvIssueTitle;

        JournalViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.layout_item_multi_journal_iv_cover);
            ivNew = itemView.findViewById(R.id.iv_new_issue_badge);
            ivFree = itemView.findViewById(R.id.iv_issue_free_badge);
            ivFavorite = itemView.findViewById(R.id.layout_item_multi_journal_iv_favorite);
            tvJournalName = itemView.findViewById(R.id.layout_item_multi_journal_tv_name);
            tvIssueTitle = itemView.findViewById(R.id.layout_item_multi_journal_tv_issue);
        }
    }
}
