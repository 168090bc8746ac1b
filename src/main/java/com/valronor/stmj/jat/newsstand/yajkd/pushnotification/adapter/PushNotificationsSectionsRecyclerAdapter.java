/*
 * Lists the sections of one segment, each as a name and an on/off switch, for nesting inside a
 * segment row. swapAdapter installs the section list, and onBindViewHolder sets each row's name,
 * colors and switch state from its section bean. When the user flips a switch, the adapter reports
 * the new value through the listener, stores it in the bean and rebinds that row. The all-alerts
 * status given at construction decides for every row whether the switch can be used and which text
 * color the name gets.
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
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.PushSectionBean;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import java.util.List;

public class PushNotificationsSectionsRecyclerAdapter extends RecyclerView.Adapter<PushNotificationsSectionsRecyclerAdapter.PushNotificationSectionViewHolder> {

    private List<PushSectionBean> mSectionsData;
    private ThemeModel mThemeModel;
    private IPushNotificationsSectionsItemInteractionListener mListener;

    /**
     * Fixed at construction; when false, every name is drawn in the light line color and every
     * switch is disabled.
     */
    private boolean allAlertsSwitchStatus;


    /**
     * Called on each user toggle with the section and the switch's new checked state, before the
     * bean itself is updated.
     */
    public interface IPushNotificationsSectionsItemInteractionListener {
        void onSectionSwitchToggled(PushSectionBean sectionsBean, boolean sectionActiveStatus);
    }

    public PushNotificationsSectionsRecyclerAdapter(ThemeModel themeModel, IPushNotificationsSectionsItemInteractionListener listener, boolean areAllAlertsSwitchOn) {
        this.mThemeModel = themeModel;
        this.mListener = listener;
        allAlertsSwitchStatus = areAllAlertsSwitchOn;
    }

    @Override
    public int getItemCount() {
        // The data is null until the first swapAdapter call, and that case counts as an empty
        // list.
        return (mSectionsData == null) ? 0 : mSectionsData.size();
    }

    @Override
    public void onBindViewHolder(PushNotificationSectionViewHolder holder, int position) {
        final PushSectionBean sectionsBean = mSectionsData.get(position);

        holder.mTvSectionName.setText(sectionsBean.getSectionName());
        holder.mTvSectionName.setTextColor((allAlertsSwitchStatus) ? ContextCompat.getColor(holder.itemView.getContext(), R.color.colorGenericTextDarkGrey) : ContextCompat.getColor(holder.itemView.getContext(), R.color.settings_light_line));
        // The third entry of each array comes from the theme's color strings; Color.parseColor
        // throws IllegalArgumentException if a string is not a recognised color.
        int[] thumbUncheckedColor = new int[]{Color.LTGRAY, Color.GRAY, Color.parseColor(mThemeModel.getColorAccent())};
        int[] thumbCheckedColor = new int[]{Color.WHITE, Color.LTGRAY, Color.parseColor(mThemeModel.getColorSecondary())};

        UIUtils.setUpThemeForSwitchUiComponent(thumbUncheckedColor, thumbCheckedColor, holder.mScSection);

        // a recycled holder still carries the listener of its previous item
        holder.mScSection.setOnCheckedChangeListener(null);
        // Because the listener was cleared just above, restoring the bean's state here does not
        // report a toggle.
        holder.mScSection.setChecked(sectionsBean.isEnabled());
        // A disabled switch cannot be flipped by the user, so no callback comes from it.
        holder.mScSection.setEnabled(allAlertsSwitchStatus);

        // The lambda captures this row's bean and position as they were at bind time.
        holder.mScSection.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mListener.onSectionSwitchToggled(sectionsBean, isChecked);
            sectionsBean.setEnabled(isChecked);
            // Rebinding re-runs onBindViewHolder, which reapplies colors and attaches a fresh
            // listener. For example, turning a switch on calls the listener with true, sets the
            // bean to enabled, then redraws the row as checked.
            notifyItemChanged(position);
        });
    }

    @Override
    public PushNotificationSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_push_section, parent, false);

        return new PushNotificationSectionViewHolder(view);
    }

    public void swapAdapter(List<PushSectionBean> alertSectionsBeans) {
        // Keeps the caller's list, so later toggles write into its beans through setEnabled and
        // the caller sees those changes.
        this.mSectionsData = alertSectionsBeans;
        notifyDataSetChanged();
    }

    class PushNotificationSectionViewHolder extends RecyclerView.ViewHolder {
        TextView mTvSectionName;

        SwitchCompat mScSection;

        PushNotificationSectionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
