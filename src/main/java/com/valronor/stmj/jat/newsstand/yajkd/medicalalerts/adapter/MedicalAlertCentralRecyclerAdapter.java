/*
 * Shows a mixed RecyclerView list of section headers and alert rows held as plain Objects.
 * getItemViewType maps MedicalAlertHeaderType elements to TYPE_HEADER and MedicalAlertCentralModel
 * elements to TYPE_VIEW. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * chooses its branch by holder class, then casts the element at the same position. Both kinds get
 * a type icon from addIconForType and send taps to the listener. swapAdapter replaces the whole
 * list and redraws every row.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.callback.OnMedicalAlertHeadingInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertHeaderType;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.util.ArrayList;

public class MedicalAlertCentralRecyclerAdapter extends RecyclerView.Adapter<MedicalAlertCentralRecyclerAdapter.BaseMedicalAlertCentralViewHolder> {

  /**
   * View type ids; these two are the only values for which a holder is created.
   */
  private static final int TYPE_HEADER = 1;
  private static final int TYPE_VIEW = 2;

  private Context mContext;
  /**
   * The constructor stores the caller's list itself, so later outside changes show only after a
   * notify call.
   */
  private ArrayList<Object> mMedicalAlertCentralModelArrayList = new ArrayList<>();
  private OnMedicalAlertHeadingInteractionListener mListener;

  public MedicalAlertCentralRecyclerAdapter(
      Context mContext,
      ArrayList<Object> medicalAlertCentralModelArrayList,
      OnMedicalAlertHeadingInteractionListener listener) {
    this.mContext = mContext;
    this.mMedicalAlertCentralModelArrayList = medicalAlertCentralModelArrayList;
    this.mListener = listener;
  }

  @Override
  public int getItemCount() {
    return mMedicalAlertCentralModelArrayList.size();
  }

  @Override
  public int getItemViewType(int position) {

    // The list must hold only header and alert model objects; any other class maps to -1, which
    // neither layout handles.
    if (mMedicalAlertCentralModelArrayList.get(position) instanceof MedicalAlertHeaderType) {
      return TYPE_HEADER;
    } else if (mMedicalAlertCentralModelArrayList.get(position) instanceof MedicalAlertCentralModel) {
      return TYPE_VIEW;
    }
    return -1;
  }

  @Override
  public void onBindViewHolder(final BaseMedicalAlertCentralViewHolder holder, int position) {

    // The holder class follows from the view type of this position, so the cast below matches as
    // long as the list has not changed since the holder was created.
    if (holder instanceof MedicalAlertCentralHeaderViewHolder) {

      final MedicalAlertHeaderType item = (MedicalAlertHeaderType) mMedicalAlertCentralModelArrayList.get(position);
      MedicalAlertCentralHeaderViewHolder headerViewHolder = (MedicalAlertCentralHeaderViewHolder) holder;
      headerViewHolder.tvHeading.setText(item.getTitle());

      // A header's icon and read flag come from the model it wraps, not from the header itself.
      addIconForType(headerViewHolder.ivIcon, item.getType(), item.getModel().isRead());
      // The position is read at tap time, so it reflects moves made after binding; it can be
      // RecyclerView.NO_POSITION (-1) once the row is removed.
      headerViewHolder.mView.setOnClickListener(v -> mListener.onMedicalAlertHeadingSelected(holder.getAdapterPosition(), item.getType(), item.getModel()));

    } else if (holder instanceof MedicalAlertCentralViewHolder) {

      final MedicalAlertCentralModel item = (MedicalAlertCentralModel) mMedicalAlertCentralModelArrayList.get(position);
      MedicalAlertCentralViewHolder alertHolder = (MedicalAlertCentralViewHolder) holder;

      // Titles go through AppUtils.fromHtml, so markup in them is rendered rather than shown as
      // text.
      alertHolder.tvTitle.setText(AppUtils.fromHtml(item.getTitle()));
      addIconForType(alertHolder.ivIcon, item.getType(), item.isRead());
      alertHolder.mView.setOnClickListener(v -> mListener.onMedicalAlertItemSelected(alertHolder.getAdapterPosition(), item));
    }
  }

  @Override
  public BaseMedicalAlertCentralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


    switch (viewType) {
      case TYPE_HEADER: {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_medical_alert_heading, parent, false);
        return new MedicalAlertCentralHeaderViewHolder(headerView);
      }

      case TYPE_VIEW: {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_medical_alert, parent, false);
        return new MedicalAlertCentralViewHolder(view);
      }
    }
    return null;
  }

  /**
   * Picks the drawable for the four known types. On Lollipop and later it sets the image; before
   * Lollipop it sets a background drawable instead. Any other type leaves the view as it is, so a
   * recycled row keeps its previous icon.
   */
  private void addIconForType(ImageView alertIcon, MedicalAlertType mMedicalType, boolean read) {
    // TODO: consider notification dot
    if (mMedicalType == MedicalAlertType.MEDICAL_ALERT_TYPE_URL) {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        alertIcon.setImageResource(R.drawable.ic_medical_alert_url_24dp);
      }else {
        alertIcon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_action_medical_alert_url));
      }
    } else if (mMedicalType == MedicalAlertType.MEDICAL_ALERT_TYPE_RSS) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        alertIcon.setImageResource(R.drawable.ic_medical_alert_rss_24dp);
      }else {
        alertIcon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_action_medical_alert_rss));
      }
    } else if (mMedicalType == MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        alertIcon.setImageResource(R.drawable.ic_medical_alert_video_24dp);
      }else {
        alertIcon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_action_medical_alert_video));
      }
    } else if (mMedicalType == MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        alertIcon.setImageResource(R.drawable.ic_medical_alert_audio_24dp);
      }else {
        alertIcon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_action_medical_alert_audio));
      }
    }
  }


  private static class MedicalAlertCentralHeaderViewHolder extends BaseMedicalAlertCentralViewHolder {
    private TextView tvHeading;
    private ImageView ivIcon;
    private View mView;

    MedicalAlertCentralHeaderViewHolder(View mView) {
      super(mView);
      this.mView = mView;
      tvHeading = mView.findViewById(R.id.tvMedicalAlertHeading);
      ivIcon = mView.findViewById(R.id.ivMedicalAlertCount);
    }
  }

  private static class MedicalAlertCentralViewHolder extends BaseMedicalAlertCentralViewHolder {
    private TextView tvTitle;
    private ImageView ivIcon;
    private View mView;

    MedicalAlertCentralViewHolder(View mView) {
      super(mView);
      this.mView = mView;
      tvTitle = mView.findViewById(R.id.tvMedicalAlertTitle);
      ivIcon = mView.findViewById(R.id.ivMedicalAlertCount);
    }
  }

  // Common base for the header and item view holders
  static class BaseMedicalAlertCentralViewHolder extends RecyclerView.ViewHolder {

    BaseMedicalAlertCentralViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Matches onCreateViewHolder, but its int argument is compared with the type ids despite its
   * name: 1 gives a header holder, 2 an alert holder, and any other value gives null.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public BaseMedicalAlertCentralViewHolder setupViewHolder(ViewGroup viewGroup, int position) {

    switch (position) {
      case TYPE_HEADER: {
        View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_medical_alert_heading, viewGroup, false);
        return new MedicalAlertCentralHeaderViewHolder(headerView);
      }
      case TYPE_VIEW: {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_medical_alert, viewGroup, false);
        return new MedicalAlertCentralViewHolder(view);
      }
    }
    return null;
  }

  /**
   * Holds the new list by reference and redraws every row; no item-level change events are sent.
   */
  public void swapAdapter(ArrayList<Object> mIssuesList) {
    this.mMedicalAlertCentralModelArrayList = mIssuesList;
    notifyDataSetChanged();
  }

}
