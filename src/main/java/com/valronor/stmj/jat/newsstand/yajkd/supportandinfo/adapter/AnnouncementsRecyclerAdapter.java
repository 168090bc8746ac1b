/*
 * Shows a list of AnnouncementBean items as rows with a title and a formatted date, colouring the
 * title with the theme's primary color and making it bold while the item is unread.
 * onCreateViewHolder inflates a row and binds its views, and onBindViewHolder fills the row and
 * wires clicks to the AnnouncementsItemListener. removeItem and swapAdapter change the backing
 * list and notify the RecyclerView so the rows stay in step with it.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.AnnouncementBean;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class AnnouncementsRecyclerAdapter extends RecyclerView.Adapter<AnnouncementsRecyclerAdapter.AnnouncementViewHolder> {

    /**
     * Held by reference, not copied, so removeItem also removes from the list the caller passed
     * in.
     */
    private List<AnnouncementBean> mAnnouncementsList;
    private AnnouncementsItemListener mListener;
    private ThemeModel mThemeModel;

    public AnnouncementsRecyclerAdapter(List<AnnouncementBean> announcementsList,
                                        AnnouncementsItemListener listener, ThemeModel themeModel) {
        this.mAnnouncementsList = announcementsList;
        this.mListener = listener;
        this.mThemeModel = themeModel;
    }


    public AnnouncementBean getAnnouncement(int position) {
        return mAnnouncementsList.get(position);
    }


    @Override
    public int getItemCount() {
        return mAnnouncementsList.size();
    }

    @Override
    public void onBindViewHolder(AnnouncementViewHolder holder, int position) {
        final AnnouncementBean clickedAnnouncement = mAnnouncementsList.get(position);
        // The click handler is set again on every bind because rows are recycled; the captured
        // item makes a reused row report the announcement it now shows.
        holder.mView.setOnClickListener(view -> mListener.onAnnouncementSelected(view,
                clickedAnnouncement));
        holder.tvAnnouncementTitle.setText(clickedAnnouncement.getAnnouncementTitle());
        // The color string must be one Color.parseColor accepts, such as "#RRGGBB", or binding
        // throws.
        holder.tvAnnouncementTitle.setTextColor(Color.parseColor(mThemeModel.getColorPrimary()));
        // Both branches set a typeface so that a recycled row that was bold for an unread item
        // turns normal again for a read one.
        if (clickedAnnouncement.isRead()) {
            holder.tvAnnouncementTitle.setTypeface(null, Typeface.NORMAL);
        } else {
            holder.tvAnnouncementTitle.setTypeface(holder.tvAnnouncementTitle.getTypeface(),
                    Typeface.BOLD);
        }

        // new Date(long) takes the stored date as milliseconds since the epoch.
        String announcementDate = DateUtils.INSTANCE.getFormatWithMonths()
                .format(new Date(clickedAnnouncement.getAnnouncementDate()));

        holder.tvAnnouncementDate.setText(announcementDate);

    }

    @Override
    public AnnouncementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.announcement_item,
                parent, false);
        return new AnnouncementViewHolder(view);
    }

    /**
     * Removing before notifying keeps getItemCount in step: with three items, removing position 1
     * leaves two, and the old item 2 moves to position 1.
     */
    public void removeItem(int position) {
        mAnnouncementsList.remove(position);
        notifyItemRemoved(position);
    }

    public void swapAdapter(List<AnnouncementBean> data) {
        mAnnouncementsList = data;
        notifyDataSetChanged();
    }

    public interface AnnouncementsItemListener {
        void onAnnouncementSelected(View view, AnnouncementBean announcementBean);
    }

    static class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        TextView tvAnnouncementTitle;
        TextView tvAnnouncementDate;
        private View mView;

        AnnouncementViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.mView = view;
        }
    }
}
