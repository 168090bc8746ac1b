/*
 * Shows one row per year item; each row holds a horizontal issue list adapter that is created with
 * the holder and refilled on every bind. Updates find an issue by equality across all rows,
 * replace the stored object, then refresh either the one row that held it or the whole list. The
 * theme, interaction listener and preview flag are passed on to every horizontal adapter.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.callback.OnIssueItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.AllIssuesVerticalItem;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per year: the year, then that year's issues in a horizontal list
 * ({@link AllIssuesHorizontalListAdapter}). A row without issues (preview screen) opens all issues of its year.
 */
public class AllIssuesVerticalListAdapter extends RecyclerView.Adapter<AllIssuesVerticalListAdapter.YearViewHolder> {
    /**
     * Starts empty so that getItemCount works before setData; setData keeps the given list itself.
     */
    private List<AllIssuesVerticalItem> mAllIssuesVerticalItemList = new ArrayList<>();
    private ThemeModel mThemeModel;
    private OnIssueItemInteractionListener mOnIssueItemInteractionListener;
    private boolean isForPreview;

    public AllIssuesVerticalListAdapter(ThemeModel themeModel, OnIssueItemInteractionListener listener,
                                        boolean isForPreview) {
        mThemeModel = themeModel;
        mOnIssueItemInteractionListener = listener;
        this.isForPreview = isForPreview;
    }

    @NonNull
    @Override
    public YearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_all_issues_year, parent, false);
        return new YearViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull YearViewHolder holder, int position) {
        AllIssuesVerticalItem item = mAllIssuesVerticalItemList.get(position);
        // A null or empty issue list hides the horizontal list, gives its adapter a fresh empty
        // list and makes the year text open all issues of that year. With issues present, the
        // click listener is set to null, because holders are recycled and may still carry the
        // listener from an earlier empty row.
        boolean hasIssues = item.getIssueInfoList() != null && !item.getIssueInfoList().isEmpty();
        holder.tvYear.setText(item.getIssueYear());
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        holder.tvYear.setTextColor(Color.parseColor(mThemeModel.getColorPrimary()));
        holder.rvIssues.setVisibility(hasIssues ? View.VISIBLE : View.GONE);
        holder.mAdapter.setRowIndex(position);
        holder.mAdapter.setData(hasIssues ? item.getIssueInfoList() : new ArrayList<>());
        holder.tvYear.setOnClickListener(hasIssues ? null : v -> {
            if (mOnIssueItemInteractionListener != null) {
                mOnIssueItemInteractionListener.onOpenAllIssues(item.getIssueYear(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAllIssuesVerticalItemList.size();
    }

    public void setData(List<AllIssuesVerticalItem> allIssuesVerticalItemList) {
        mAllIssuesVerticalItemList = allIssuesVerticalItemList;
        notifyDataSetChanged();
    }

    public List<AllIssuesVerticalItem> getAllIssuesVerticalItemList() {
        return mAllIssuesVerticalItemList;
    }

    public void updateAllIssueItems(List<IssueInfo> issueInfoList) {
        // Issues found in no row are skipped, and one full refresh follows all replacements.
        for (IssueInfo issueInfo : issueInfoList) {
            replaceIssue(issueInfo);
        }
        notifyDataSetChanged();
    }

    public void updateItemAtPosition(IssueInfo issueInfo) {
        int row = replaceIssue(issueInfo);
        // Only the row that held the issue is redrawn; an issue found nowhere changes nothing.
        if (row >= 0) {
            notifyItemChanged(row);
        }
    }

    /**
     * Finds the first row whose list contains an equal issue, using IssueInfo's equals through
     * indexOf, puts the given object in that slot and returns the row. For rows [a, b] and [c],
     * updating c returns 1. Rows with a null list are skipped, and -1 means no match.
     */
    private int replaceIssue(IssueInfo issueInfo) {
        for (int row = 0; row < mAllIssuesVerticalItemList.size(); row++) {
            List<IssueInfo> issues = mAllIssuesVerticalItemList.get(row).getIssueInfoList();
            int index = issues == null ? -1 : issues.indexOf(issueInfo);
            if (index >= 0) {
                issues.set(index, issueInfo);
                return row;
            }
        }
        return -1;
    }

    /**
     * Not static, so the constructor can read the outer adapter's theme, listener and preview flag
     * when it builds the inner adapter for this row.
     */
    class YearViewHolder extends RecyclerView.ViewHolder {
        TextView tvYear;
        RecyclerView rvIssues;
        AllIssuesHorizontalListAdapter mAdapter;

        YearViewHolder(View itemView) {
            super(itemView);
            tvYear = itemView.findViewById(R.id.section_header_year);
            rvIssues = itemView.findViewById(R.id.layout_item_all_issues_year_rv_issues);
            rvIssues.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            mAdapter = new AllIssuesHorizontalListAdapter(mThemeModel, mOnIssueItemInteractionListener, isForPreview);
            rvIssues.setAdapter(mAdapter);
        }
    }
}
