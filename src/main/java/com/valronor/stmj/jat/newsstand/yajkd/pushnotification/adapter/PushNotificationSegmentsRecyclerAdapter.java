/*
 * Shows notification segments as a vertical list in which each row carries a segment name and its
 * own nested list of section switches. swapAdapter installs the segment list and refreshes the
 * view. onCreateViewHolder inflates a row whose holder builds a nested sections adapter once, and
 * onBindViewHolder hands that adapter the bound segment's sections. The theme, toggle listener and
 * all-alerts flag given to this adapter's constructor pass unchanged to every nested adapter, so
 * switch toggles in any segment reach the same listener.
 */
package com.valronor.stmj.jat.newsstand.yajkd.pushnotification.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.PushSegmentBean;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationSegmentsRecyclerAdapter extends RecyclerView.Adapter<PushNotificationSegmentsRecyclerAdapter.PushNotificationJournalsViewHolder> {

    private List<PushSegmentBean> mSegmentData;
    private ThemeModel mThemeModel;
    private PushNotificationsSectionsRecyclerAdapter.IPushNotificationsSectionsItemInteractionListener mListener;
    /**
     * Read only when a row holder is created; each nested adapter keeps the value it got at that
     * moment.
     */
    private boolean isAllAlertsSwitchEnabled;

    public PushNotificationSegmentsRecyclerAdapter(ThemeModel themeModel, PushNotificationsSectionsRecyclerAdapter.IPushNotificationsSectionsItemInteractionListener mListener, boolean isAllAlertsSwitchEnabled) {
        this.mThemeModel = themeModel;
        this.mListener = mListener;
        // Starts empty so getItemCount returns 0 before the first swapAdapter call.
        this.mSegmentData = new ArrayList<>();
        this.isAllAlertsSwitchEnabled = isAllAlertsSwitchEnabled;
    }

    @Override
    public int getItemCount() {
        return mSegmentData.size();
    }

    /**
     * Returns the live list, not a copy; after swapAdapter it is the same list the caller passed
     * in.
     */
    public List<PushSegmentBean> getSegmentData() {
        return mSegmentData;
    }

    @Override
    public void onBindViewHolder(PushNotificationJournalsViewHolder holder, int position) {
        PushSegmentBean pushSegmentBean = mSegmentData.get(position);
        holder.mSegmentLabel.setText(pushSegmentBean.getSegmentName());
        // The holder's nested adapter is reused across rebinds, and replacing its data here makes
        // a recycled row show the new segment's sections.
        holder.mSectionsAdapter.swapAdapter(pushSegmentBean.getSections());
    }

    @Override
    public PushNotificationJournalsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_push_segments, parent, false);
        return new PushNotificationJournalsViewHolder(view, isAllAlertsSwitchEnabled);
    }

    public void swapAdapter(List<PushSegmentBean> alertSegmentBeanList) {
        // Keeps the reference as given, so the list must not be null because getItemCount calls
        // size on it.
        this.mSegmentData = alertSegmentBeanList;
        notifyDataSetChanged();
    }

    /**
     * Not static, so it can read the outer adapter's mThemeModel and mListener when it builds its
     * nested adapter.
     */
    class PushNotificationJournalsViewHolder extends RecyclerView.ViewHolder {

        TextView mSegmentLabel;

        RecyclerView mRvSections;

        private PushNotificationsSectionsRecyclerAdapter mSectionsAdapter;

        PushNotificationJournalsViewHolder(View itemView, boolean isAlertAtomicSwitchEnabled) {
            super(itemView);
            // Must run before the lines below, because they use mRvSections, which the binding
            // assigns.
            ButterKnife.bind(this, itemView);
            // Tells the nested list that its size can change with its contents, since each segment
            // can hold a different number of sections.
            mRvSections.setHasFixedSize(false);
            UIUtils.removeItemAnimatorOfRecyclerView(mRvSections);

            mRvSections.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.VERTICAL, false));

            // vertical divider between section rows
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(itemView.getContext(),
                    1);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(itemView.getContext(),
                    R.drawable.list_divider_line));
            mRvSections.addItemDecoration(dividerItemDecoration);

            // Created once per holder, so the all-alerts flag stays fixed for the holder's
            // lifetime even as the holder is rebound to other segments.
            mSectionsAdapter = new PushNotificationsSectionsRecyclerAdapter(mThemeModel, mListener, isAlertAtomicSwitchEnabled);
            mRvSections.setAdapter(mSectionsAdapter);
        }
    }
}
