/*
 * Lists journals with their stored data size, one row per JournalSizeBean, and reports a tap on
 * any row to UsageJournalListener along with that row's bean. Rows are inflated from
 * usage_journal_item and bound through ButterKnife in UsageViewHolder. On each bind, the row gets
 * its click listener, the theme accent colour and its text. swapAdapter replaces the list and
 * redraws all rows.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.usage.model.JournalSizeBean;

import java.util.List;

public class UsageRecyclerAdapter extends RecyclerView.Adapter<UsageRecyclerAdapter.UsageViewHolder> {
    private Context mContext;
    private List<JournalSizeBean> mJournalSizeBeanList;
    private String mJournalIssn;
    private UsageJournalListener mListener;
    private ThemeModel mThemeModel;

    public UsageRecyclerAdapter(Context context, List<JournalSizeBean> journalSizeBeanList,
                                String journalIssn, UsageJournalListener listener,
                                ThemeModel themeModel) {
        mContext = context;
        mJournalSizeBeanList = journalSizeBeanList;
        mJournalIssn = journalIssn;
        mListener = listener;
        mThemeModel = themeModel;
    }

    @Override
    public int getItemCount() {
        return mJournalSizeBeanList.size();
    }

    @Override
    public void onBindViewHolder(UsageViewHolder holder, int position) {
        JournalSizeBean bean = mJournalSizeBeanList.get(position);

        // The listener is set again on every bind, so a recycled row reports the bean it now
        // shows, which the lambda captures, and not the one it showed before.
        holder.mView.setOnClickListener(view ->
                mListener.onJournalSelected(view, bean));

        // Color.parseColor throws IllegalArgumentException if the theme accent is not a colour
        // string it can read.
        holder.tvJournalTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        holder.tvJournalTitle.setText(bean.getJournalName());
        holder.tvJournalDataSize.setText(bean.getSize());
    }

    @Override
    public UsageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.usage_journal_item, parent, false);
        return new UsageViewHolder(view);
    }

    static class UsageViewHolder extends RecyclerView.ViewHolder {
        private View mView;

        TextView tvJournalTitle;

        TextView tvJournalDataSize;

        UsageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // mView keeps the whole row so onBindViewHolder can make the entire item clickable,
            // not just its text.
            mView = itemView;
        }
    }

    /**
     * The list is not copied, so later changes to it only appear after another notify call on this
     * adapter.
     */
    public void swapAdapter(List<JournalSizeBean> mJournalSizeBeanList) {
        this.mJournalSizeBeanList = mJournalSizeBeanList;
        notifyDataSetChanged();
    }

    public interface UsageJournalListener {
        void onJournalSelected(View view, JournalSizeBean journalSizeBean);
    }
}
