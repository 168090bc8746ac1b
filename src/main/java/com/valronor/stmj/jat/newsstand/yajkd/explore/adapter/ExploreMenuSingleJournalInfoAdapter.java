/*
 * Fills the info menu grid from ButtonInfo entries with the same cell layout and phone sizing as
 * the explore adapters, and reports clicks with the entry's button id through
 * IExploreMenuInfoButtonListener. How a badge looks depends only on the count, not on the button
 * id: a negative count gives an empty badge, zero gives none, and a positive count gives a number.
 * updateAnnouncementBadgeCount writes a new count into the matching entry of the caller's list and
 * then redraws the whole grid under those rules.
 */
package com.valronor.stmj.jat.newsstand.yajkd.explore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.ButtonInfo;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.util.List;

/**
 * This class is used to add info menu menu buttons
 */
public class ExploreMenuSingleJournalInfoAdapter extends RecyclerView.Adapter<ExploreMenuSingleJournalInfoAdapter.ViewHolder> {
    /**
     * Held by reference, so count updates change the caller's entries; getItemCount reports zero
     * when it is null.
     */
    private List<ButtonInfo> mButtonInfoList;
    private Context mContext;
    private IExploreMenuInfoButtonListener mListener;


    public interface IExploreMenuInfoButtonListener {
        void onButtonClicked(View view, int buttonId);
    }

    public ExploreMenuSingleJournalInfoAdapter(Context context, final List<ButtonInfo> buttonInfoList, IExploreMenuInfoButtonListener listener) {
        this.mContext = context;
        this.mButtonInfoList = buttonInfoList;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // On phones each cell is at least a quarter of the parent's measured width and half its
        // height, so a 1080 by 600 parent gives at least 270 by 300 pixels.
        int colValue = 4;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_explore_grid, parent, false);
        if (!AppUtils.isTablet(view.getContext())) {
            int widthRecyclerView = parent.getMeasuredWidth() / colValue;
            int heightRecyclerView = parent.getMeasuredHeight() / 2;
            view.setMinimumHeight(heightRecyclerView);
            view.setMinimumWidth(widthRecyclerView);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ButtonInfo exploreInfo = mButtonInfoList.get(position);
        // The id, not the position, is captured so the listener receives the button's identifier.
        final int id = exploreInfo.getButtonId();
        holder.mTextView.setText(exploreInfo.getTitle());
        holder.mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, exploreInfo.getIconResId()));

        //handle badge count
        if (exploreInfo.getBadgeNotificationCount() < 0) {
            holder.mNotificationBadge.setVisibility(View.VISIBLE);
            holder.mNotificationBadge.setText("");
        } else if (exploreInfo.getBadgeNotificationCount() == 0) {
            holder.mNotificationBadge.setVisibility(View.GONE);
        } else {
            // Counts from 1 to 99 show as written, and any count of 100 or more shows "99", so 7
            // shows "7" and 250 shows "99".
            if (exploreInfo.getBadgeNotificationCount() < 100) {
                holder.mNotificationBadge.setVisibility(View.VISIBLE);
                holder.mNotificationBadge.setText(String.valueOf(exploreInfo.getBadgeNotificationCount()));
            } else {
                holder.mNotificationBadge.setVisibility(View.VISIBLE);
                holder.mNotificationBadge.setText("99");
            }
        }
        holder.mExploreButton.setContentDescription(mContext.getString(R.string.accessibility_explore_button, exploreInfo.getTitle()));
        holder.mExploreButton.setOnClickListener((view) -> mListener.onButtonClicked(view, id));
    }

    @Override
    public int getItemCount() {
        return mButtonInfoList == null ? 0 : mButtonInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mExploreButton;
        private ImageView mImageView;
        private TextView mTextView;
        private TextView mNotificationBadge;

        public ViewHolder(final View view) {
            super(view);
            this.mExploreButton = view.findViewById(R.id.exploreButton);
            this.mImageView = view.findViewById(R.id.exploreButtonIcon);
            this.mTextView = view.findViewById(R.id.exploreButtonText);
            this.mNotificationBadge = view.findViewById(R.id.notification_badge);
        }
    }

    /**
     * This method updates the announcement badge count of the given button
     */
    public void updateAnnouncementBadgeCount(final int id, int count) {
        if (mButtonInfoList == null || getItemCount() < 1) {
            return;
        }

        // List.indexOf matches this probe through ButtonInfo.equals, and the probe carries only
        // the id.
        ButtonInfo button= new ButtonInfo(id);
        int index = mButtonInfoList.indexOf(button);
        if ((index == -1) || (index > mButtonInfoList.size())) {
            return;
        }
        // The count is stored as given, so a negative value later shows an empty badge and zero
        // hides it.
        mButtonInfoList.get(index).setBadgeNotificationCount(count);
        // Redraws every cell, so onBindViewHolder applies the new count on the next layout.
        notifyDataSetChanged();
    }
}
