/*
 * Shows video alerts as themed rows, each with a cover image or placeholder, an accent-coloured
 * title with an unread dot, and an optional HTML description. At most one row is highlighted, the
 * one at mSelectedPosition. setItemSelected moves the highlight and redraws both the old and the
 * new row. A tap on a row passes its current position and item to onPlayVideo.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.callback.OnMedicalAlertVideoInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class MedicalAlertVideoRecyclerAdapter extends RecyclerView.Adapter<MedicalAlertVideoRecyclerAdapter
    .MedicalAlertVideoViewHolder> {

  /**
   * -1 means no row is highlighted; the value is only ever compared with bound positions.
   */
  private int mSelectedPosition = -1;
  private ThemeModel mThemeModel;
  private ArrayList<MedicalAlertMediaModel> mItemList = new ArrayList<>();
  private OnMedicalAlertVideoInteractionListener mListener;
  private Context mContext;

  public MedicalAlertVideoRecyclerAdapter(Context mContext, ArrayList<MedicalAlertMediaModel> mList,
      OnMedicalAlertVideoInteractionListener mListener, ThemeModel mThemeModel) {
    this.mContext = mContext;
    this.mItemList = mList;
    this.mListener = mListener;
    this.mThemeModel = mThemeModel;
  }

  @Override
  public int getItemCount() {
    return mItemList.size();
  }

  @Override
  public void onBindViewHolder(MedicalAlertVideoViewHolder holder, int position) {

    final MedicalAlertMediaModel item = mItemList.get(position);

    if (mSelectedPosition == position) {
      // Theme colours must be strings Color.parseColor accepts, such as "#RRGGBB", or binding
      // throws IllegalArgumentException.
      holder.mView.setBackgroundColor(Color.parseColor(mThemeModel.getColorSecondary()));
    } else {
      holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
    }
    // A blank cover URL gets a black background with the overlay drawable; otherwise Glide loads
    // the cover into the same view.
    if (StringUtils.isBlank(item.getCoverImage())) {
      holder.ivCoverImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
      holder.ivCoverImage.setImageResource(R.drawable.ic_video_overlay);
    } else {
      Glide.with(mContext).load(item.getCoverImage()).into(holder.ivCoverImage);
    }
    holder.tvMedicalAlertTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
    holder.tvMedicalAlertTitle.setText(item.getTitle());

    if (StringUtils.isNotBlank(item.getDescription())) {
      holder.tvMedicalAlertDescription.setVisibility(View.VISIBLE);
      holder.tvMedicalAlertDescription.setText(AppUtils.fromHtml(item.getDescription()));
    } else {
      // The description is hidden when blank, so rows without one do not leave an empty gap.
      holder.tvMedicalAlertDescription.setVisibility(View.GONE);
    }

    // The creation date is always hidden in this list.
    holder.tvMedicalAlertCreated.setVisibility(View.GONE);

    holder.mView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mListener.onPlayVideo(holder.getAdapterPosition(), item);
      }
    });
    // Both branches set the drawables so a recycled row drops a stale dot; the relative variant
    // places the dot at the end side in both LTR and RTL layouts.
    if (!item.isRead()) {
      holder.tvMedicalAlertTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
          ContextCompat.getDrawable(mContext, R.drawable.ic_notification_dot_24dp)
          , null);
    } else {
      holder.tvMedicalAlertTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
    }
  }

  @Override
  public MedicalAlertVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.layout_item_medical_alert_common, parent, false);
    return new MedicalAlertVideoViewHolder(view);
  }

  /**
   * The old row is redrawn first, then the new one; moving from 1 to 3 repaints row 1 white and
   * row 3 in the secondary colour.
   */
  public void setItemSelected(int position) {
    notifyItemChanged(mSelectedPosition);
    mSelectedPosition = position;
    notifyItemChanged(position);
  }

  static class MedicalAlertVideoViewHolder extends RecyclerView.ViewHolder {

    private ImageView ivCoverImage;
    private TextView tvMedicalAlertTitle;
    private TextView tvMedicalAlertDescription;
    private TextView tvMedicalAlertCreated;
    private View mView;

    MedicalAlertVideoViewHolder(View mView) {
      super(mView);
      this.mView = mView;
      // The cover image is bound to the ivAlertImage id of the shared common layout.
      this.ivCoverImage = mView.findViewById(R.id.ivAlertImage);
      this.tvMedicalAlertTitle = mView.findViewById(R.id.tvMedicalAlertTitle);
      this.tvMedicalAlertDescription = mView.findViewById(R.id.tvMedicalAlertDescription);
      this.tvMedicalAlertCreated = mView.findViewById(R.id.tvMedicalAlertCreated);
    }
  }
}
