/*
 * Shows a mixed list in which String entries become section headers and IssueSizeBean entries
 * become issue rows with a release date, a downloaded size and a delete icon. getItemViewType
 * picks the row kind from each item's class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it in. A tap on the delete icon reaches IssueViewHolder.onClick. That
 * method builds an IssueInfo from the bean and passes it to the OnIssueContentDeletedListener.
 * swapAdapter replaces the whole list and redraws every row.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.usage.model.IssueSizeBean;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.util.List;

public class IssuesUsageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Headers and issues are held in display order; an item of any other type gets view type -1.
     */
    private List<Object> items;
    private OnIssueContentDeletedListener mListener;
    private ThemeModel mThemeModel;

    /**
     * These serve as switch case labels, which only compiles because both are final and set from
     * constants.
     */
    private final int HEADER = 0;
    private final int ISSUE = 1;

    public IssuesUsageRecyclerAdapter(List<Object> items, ThemeModel themeModel, OnIssueContentDeletedListener listener) {
        this.items = items;
        this.mThemeModel = themeModel;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the item's runtime class is checked. For example, a String title followed by a bean
        // gives HEADER and then ISSUE.
        if (items.get(position) instanceof String) {
            return HEADER;
        } else if (items.get(position) instanceof IssueSizeBean) {
            return ISSUE;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's own view type was fixed when it was created for an item of the same type,
        // so the casts below match.
        switch (viewHolder.getItemViewType()) {
            case HEADER:
                HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
                String headerTitle = items.get(position).toString();
                holder.tvHeaderTitle.setText(headerTitle);
                break;
            case ISSUE:
                IssueViewHolder holder1 = (IssueViewHolder) viewHolder;
                IssueSizeBean bean = (IssueSizeBean) items.get(position);

                // A plain ISSUE shows just its release date; any other type label is added in
                // parentheses, so date X with type SUPPLEMENT shows as "X (SUPPLEMENT)".
                String dateDisplay = bean.getIssueTypeDisplay().equals("ISSUE") ?
                        bean.getIssueDisplayReleaseDate() :
                        bean.getIssueDisplayReleaseDate() + " ("+bean.getIssueTypeDisplay()+")";

                holder1.tvIssueDate.setText(dateDisplay);
                // Color.parseColor throws IllegalArgumentException if the theme accent is not a
                // colour string it can read, such as #RRGGBB.
                holder1.tvIssueDate.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

                // The size comes in as a string; parseLong throws NumberFormatException on empty
                // or non-numeric text.
                long sizeStr = Long.parseLong(bean.getIssueSize());
                // When nothing is stored, there is nothing to delete, so the icon is hidden. It is
                // set visible in the other branch because a recycled holder keeps the previous
                // row's visibility.
                if(sizeStr == 0) {
                    holder1.ivDeleteIssue.setVisibility(View.GONE);
                } else {
                    holder1.ivDeleteIssue.setVisibility(View.VISIBLE);
                }
                // Positive sizes go through AppUtils.convertBytesToString; zero and negative
                // values show the fixed text "0.00 KB".
                holder1.tvIssueSize.setText(sizeStr > 0 ? AppUtils.convertBytesToString(Long.parseLong(bean.getIssueSize())) : "0.00 KB");
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        // Header rows use issues_usage_list_header and issue rows use issues_usage_list_item; the
        // default case handles type -1 with the platform's simple_list_item_1 layout.
        switch (viewType) {
            case HEADER:
                view = inflater.inflate(R.layout.issues_usage_list_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;

            case ISSUE:
                view = inflater.inflate(R.layout.issues_usage_list_item, parent, false);
                viewHolder = new IssueViewHolder(view);
                break;

            default:
                view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                viewHolder = new IssueViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * This class is static because it needs nothing from the adapter.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeaderTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This class is non-static so onClick can read the adapter's items and mListener.
     */
    class IssueViewHolder extends RecyclerView.ViewHolder {
        TextView tvIssueDate;

        TextView tvIssueSize;

        ImageView ivDeleteIssue;

        IssueViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The binding's delete-icon listener calls this. getAdapterPosition gives the row's
         * current index in items at tap time, and the instanceof check ignores an item that is not
         * an issue.
         */
        public void onClick(View v) {
            Object object = items.get(getAdapterPosition());

            if (object instanceof IssueSizeBean) {
                IssueSizeBean bean = (IssueSizeBean) object;
                // Only the getIssuePII value, ISSN, download status and size go into a new
                // IssueInfo; the listener never sees the bean itself.
                IssueInfo issueInfo = new IssueInfo(bean.getIssuePII());
                issueInfo.setJournalIssn(bean.getJournalIssn());
                issueInfo.setDownloadStatus(bean.getIssueDownloadStatus());
                issueInfo.setTotalSize(bean.getIssueSize());

                mListener.onIssueContentDeleted(v, issueInfo);
            }
        }
    }

    /**
     * This swaps in the new list reference and redraws every row, since notifyDataSetChanged says
     * nothing about which items changed.
     */
    public void swapAdapter(List<Object> mIssuesList) {
        items = mIssuesList;
        notifyDataSetChanged();
    }

    public interface OnIssueContentDeletedListener {
        void onIssueContentDeleted(View view, IssueInfo selectedIssue);
    }
}
