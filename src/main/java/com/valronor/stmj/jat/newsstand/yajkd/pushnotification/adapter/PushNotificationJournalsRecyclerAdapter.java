/*
 * Shows one row per journal with its name and a switch for that journal's push alerts. The adapter
 * keeps the caller's list by reference: toggling a switch writes the new state into that list's
 * model before telling the listener, and getJournalSwitchModels returns the same list. Each model
 * has two flags: enable is the switch position, while active decides whether the switch can be
 * touched and whether the name is drawn dark grey or light.
 */
package com.valronor.stmj.jat.newsstand.yajkd.pushnotification.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.model.PushNotificationJournalsPreferencesModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import java.util.List;

public class PushNotificationJournalsRecyclerAdapter extends RecyclerView.Adapter<PushNotificationJournalsRecyclerAdapter.PushNotificationJournalViewHolder> {

    private List<PushNotificationJournalsPreferencesModel> mJournalSwitchModels;
    private ThemeModel mThemeModel;
    /**
     * Receives every switch change and row tap; it must not be null, because both handlers call it
     * without a check.
     */
    private IMultiJournalPushNotificationItemInteractionListener mListener;

    public interface IMultiJournalPushNotificationItemInteractionListener {
        void onCheckedChanged(PushNotificationJournalsPreferencesModel journalsItem, boolean isChecked);

        void onJournalSelected(View view, int position);
    }

    public PushNotificationJournalsRecyclerAdapter(List<PushNotificationJournalsPreferencesModel> journalSwitchModels, ThemeModel themeModel,
                                                   IMultiJournalPushNotificationItemInteractionListener listener, boolean areAllAlertsSwitchOn) {
        this.mJournalSwitchModels = journalSwitchModels;
        this.mThemeModel = themeModel;
        this.mListener = listener;
    }

    /**
     * Changes only each model's active flag, which locks and greys the switches; their on/off
     * positions stay as they were.
     */
    public void enableOrDisableAllSwitches(boolean isEnable) {
        for (PushNotificationJournalsPreferencesModel journalsItem : mJournalSwitchModels) {
            journalsItem.setActive(isEnable);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mJournalSwitchModels.size();
    }

    public List<PushNotificationJournalsPreferencesModel> getJournalSwitchModels() {
        return mJournalSwitchModels;
    }

    @Override
    public void onBindViewHolder(PushNotificationJournalViewHolder holder, int position) {
        final PushNotificationJournalsPreferencesModel journalsItem = mJournalSwitchModels.get(position);

        holder.mTvJournalName.setText(journalsItem.getJournalName());
        holder.mTvJournalName.setTextColor((journalsItem.isActive()) ? ContextCompat.getColor(holder.itemView.getContext(), R.color.colorGenericTextDarkGrey) : ContextCompat.getColor(holder.itemView.getContext(), R.color.settings_light_line));
        // Color.parseColor throws IllegalArgumentException if the theme's accent or secondary
        // color is not a valid color string, so a bad theme fails on the first bind.
        int[] thumbUncheckedColor = new int[]{Color.LTGRAY, Color.GRAY, Color.parseColor(mThemeModel.getColorAccent())};
        int[] thumbCheckedColor = new int[]{Color.WHITE, Color.LTGRAY, Color.parseColor(mThemeModel.getColorSecondary())};

        UIUtils.setUpThemeForSwitchUiComponent(thumbUncheckedColor, thumbCheckedColor, holder.mScJournal);

        // a recycled holder still carries the listener of its previous item
        holder.mScJournal.setOnCheckedChangeListener(null);
        // Setting the state while the listener is detached keeps the bind from firing
        // onCheckedChanged or writing into another item's model.
        holder.mScJournal.setChecked(journalsItem.isEnable());
        holder.mScJournal.setEnabled(journalsItem.isActive());

        holder.mScJournal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The model is updated first, so the listener already sees the new value when it reads
            // the item.
            journalsItem.setEnable(isChecked);
            mListener.onCheckedChanged(journalsItem, isChecked);
        });
        // The position is read at tap time rather than captured here, so it stays right after the
        // list shifts; it is RecyclerView.NO_POSITION if the holder has left the adapter.
        holder.itemView.setOnClickListener(v -> mListener.onJournalSelected(v, holder.getAdapterPosition()));
    }

    @Override
    public PushNotificationJournalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_push_section, parent, false);

        return new PushNotificationJournalViewHolder(view);
    }

    /**
     * Replaces the list reference and redraws every row; later toggles write into the new list.
     */
    public void swapAdapter(List<PushNotificationJournalsPreferencesModel> journalSwitchModels) {
        this.mJournalSwitchModels = journalSwitchModels;
        notifyDataSetChanged();
    }

    /**
     * Fields are package-private so the binding class can assign them; ButterKnife.bind fills them
     * from tv_section_name and switch_section.
     */
    class PushNotificationJournalViewHolder extends RecyclerView.ViewHolder {
        TextView mTvJournalName;

        SwitchCompat mScJournal;

        PushNotificationJournalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
