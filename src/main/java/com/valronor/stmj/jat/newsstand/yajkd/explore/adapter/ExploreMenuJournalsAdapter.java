/*
 * Binds a list of ButtonInfo entries to grid cells inflated from one shared layout, each showing a
 * title, an icon, an optional badge and an accessibility description. Clicks go to the caller's
 * IExploreMenuButtonListener with the entry's button id, not its position. The list is held by
 * reference, so updateRssBadge changes the caller's entry in place and then redraws the whole
 * grid, where handleBadge turns the stored count into a badge.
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
 * This class is used to add journal menu buttons with grid layout
 */
public class ExploreMenuJournalsAdapter extends RecyclerView.Adapter<ExploreMenuJournalsAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount reports zero when it is null.
     */
    private List<ButtonInfo> mButtonInfoList;
    /**
     * Used for drawable and string lookups while binding, while inflation uses the parent's own
     * context.
     */
    private Context mContext;
    private IExploreMenuButtonListener mListener;


    public interface IExploreMenuButtonListener {
        void onButtonClicked(View view, int buttonId);
    }

    public ExploreMenuJournalsAdapter(Context context, final List<ButtonInfo> buttonInfoList, IExploreMenuButtonListener listener) {
        this.mContext = context;
        this.mButtonInfoList = buttonInfoList;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // On phones each cell gets at least a quarter of the parent's measured width and half its
        // height, so a 1080 by 600 parent gives cells of at least 270 by 300 pixels; on tablets
        // the layout's own size is kept.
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
        // The id rather than the adapter position is captured for the click lambda, so the
        // listener gets the button's identifier.
        final int id = exploreInfo.getButtonId();
        holder.mTextView.setText(exploreInfo.getTitle());
        holder.mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, exploreInfo.getIconResId()));

        //handle badge count
        handleBadge(exploreInfo, holder);

        holder.mExploreButton.setContentDescription(mContext.getString(R.string.accessibility_explore_button, exploreInfo.getTitle()));
        holder.mExploreButton.setOnClickListener((view) -> mListener.onButtonClicked(view, id));
    }

    /**
     * Every branch sets visibility because holders are recycled, and a badge left visible by an
     * earlier item would otherwise stay on screen. Button 6 shows an empty badge for any positive
     * count. Other buttons hide the badge at zero or below, show the number up to 99 and "99+"
     * from 100, so 42 shows "42" and 150 shows "99+".
     */
    private void handleBadge(ButtonInfo button, ViewHolder viewHolder) {
        // button 6 shows the badge without a count
        if (button.getButtonId() == 6) {
            if (button.getBadgeNotificationCount() > 0) {
                viewHolder.mNotificationBadge.setVisibility(View.VISIBLE);
                viewHolder.mNotificationBadge.setText("");
            } else {
                viewHolder.mNotificationBadge.setVisibility(View.GONE);
            }
        } else {
            if (button.getBadgeNotificationCount() <= 0) {
                viewHolder.mNotificationBadge.setVisibility(View.GONE);
            } else {
                viewHolder.mNotificationBadge.setVisibility(View.VISIBLE);
                viewHolder.mNotificationBadge.setText((button.getBadgeNotificationCount() < 100) ? String.valueOf(button.getBadgeNotificationCount()) : "99+");
            }
        }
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

        public ViewHolder(View view) {
            super(view);
            mExploreButton = view.findViewById(R.id.exploreButton);
            mImageView = view.findViewById(R.id.exploreButtonIcon);
            mTextView = view.findViewById(R.id.exploreButtonText);
            mNotificationBadge = view.findViewById(R.id.notification_badge);
        }
    }


    /**
     * This method update the RSS Badge if articles are available
     */
    public void updateRssBadge(int id, boolean isArticlesAvailable) {
        if (mButtonInfoList == null || getItemCount() < 1) {
            return;
        }
        // List.indexOf compares with ButtonInfo.equals, so this probe carrying only the id finds
        // the stored entry only as far as that equals matches on it.
        ButtonInfo button= new ButtonInfo(id);
        int index = mButtonInfoList.indexOf(button);
        if ((index == -1) || (index > mButtonInfoList.size())) {
            return;
        }
        // A count of 1 shows the badge and -1 hides it, since handleBadge treats zero or below as
        // no badge for every id.
        mButtonInfoList.get(index).setBadgeNotificationCount(isArticlesAvailable ? 1 : -1);
        notifyDataSetChanged();

    }
}
