/*
 * Lists RSS entries, each with an optional icon, a title, plain-text content, a relative date and
 * a load-more spinner. Paging relies on the isLoadMore flag of the last entry: while that flag is
 * set, the row shows a spinner. updateAdapter clears the flag and appends the next page, and
 * hideLoadMore clears it when nothing more will come. A tap marks the entry read, refreshes its
 * row, and reports it to the listener.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.callback.OnMedicalAlertRssInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertRssEntriesModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MedicalAlertRssEntriesRecyclerAdapter extends
    RecyclerView.Adapter<MedicalAlertRssEntriesRecyclerAdapter.MedicalAlertRssEntriesViewHolder> {

  private Context mContext;
  /**
   * Held by reference; updateAdapter appends to it, or replaces it when it is empty or null.
   */
  private List<MedicalAlertRssEntriesModel> mItems = new ArrayList<>();
  private OnMedicalAlertRssInteractionListener mListener;

  public MedicalAlertRssEntriesRecyclerAdapter(Context mContext,
      List<MedicalAlertRssEntriesModel> mItems, OnMedicalAlertRssInteractionListener listener) {
    this.mContext = mContext;
    this.mItems = mItems;
    this.mListener = listener;
  }

  @Override
  public MedicalAlertRssEntriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
    View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.layout_item_rss, viewGroup, false);
    return new MedicalAlertRssEntriesViewHolder(view);
  }

  @Override
  public void onBindViewHolder(MedicalAlertRssEntriesViewHolder holder, int position) {
    final MedicalAlertRssEntriesModel item = mItems.get(position);


    // Both branches set visibility because holders are recycled; a blank icon URL hides the whole
    // image frame.
    if (StringUtils.isNotBlank(item.getIconUrl())) {
      Glide.with(mContext).load(item.getIconUrl()).into(holder.ivCoverImage);
      holder.flRssImage.setVisibility(View.VISIBLE);
    } else {
      holder.flRssImage.setVisibility(View.GONE);
    }
    holder.tvMedicalAlertTitle.setText(item.getTitle());

    if (StringUtils.isNotBlank(item.getContent())) {
      holder.tvMedicalAlertDescription.setText(AppUtils.stripHtml(item.getContent()));
    } else {
      // Cleared explicitly so a recycled row does not keep the previous entry's text.
      holder.tvMedicalAlertDescription.setText("");
    }

    holder.tvMedicalAlertCreated.setText(DateUtils.getTimeAgo(item.getDate()));

    // TODO: notification dot

    holder.mView.setOnClickListener(view -> {

      // The entry is marked read before notifying, so the rebind triggered by notifyItemChanged
      // sees the new state.
      mItems.get(holder.getAdapterPosition()).setRead(true);
      notifyItemChanged(holder.getAdapterPosition());
      mListener.onViewRssDetails(holder.getAdapterPosition(), item);
    });

    holder.progressBarFeed.setVisibility(item.isLoadMore() ? View.VISIBLE : View.GONE);
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty rather than failing.
    return mItems != null && !mItems.isEmpty() ? mItems.size() : 0;
  }

  static class MedicalAlertRssEntriesViewHolder extends RecyclerView.ViewHolder {

    private TextView tvMedicalAlertTitle;
    private TextView tvMedicalAlertDescription;
    private TextView tvMedicalAlertCreated;
    private ImageView ivCoverImage;
    private View progressBarFeed;
    private View mView;
    private View flRssImage;

    MedicalAlertRssEntriesViewHolder(View mView) {
      super(mView);
      this.mView = mView;
      this.tvMedicalAlertTitle = mView.findViewById(R.id.tvMedicalAlertTitle);
      this.tvMedicalAlertDescription = mView.findViewById(R.id.tvMedicalAlertDescription);
      this.tvMedicalAlertCreated = mView.findViewById(R.id.tvMedicalAlertCreated);
      this.ivCoverImage = mView.findViewById(R.id.ivCoverImage);
      this.flRssImage = mView.findViewById(R.id.flRssImage);
      this.progressBarFeed = mView.findViewById(R.id.progressBarFeed);
    }
  }

  public void hideLoadMore() {
    // Requires at least two entries, since size - 1 > 0 fails for size 1; a one-entry list keeps
    // its spinner.
    if (mItems != null && !mItems.isEmpty() && mItems.size() - 1 > 0) {
      mItems.get(mItems.size() - 1).setLoadMore(false);
      notifyItemChanged(mItems.size() - 1);
    }
  }

  public void updateAdapter(List<MedicalAlertRssEntriesModel> items) {
    if (mItems != null && !mItems.isEmpty()) {
      // With 10 entries, index 9 loses its spinner, the new entries are appended, row 9 is
      // refreshed, and insertion is reported from index 10 for items.size() rows.
      int position = mItems.size() - 1;
      position = position <= 0 ? 0 : position;
      mItems.get(position).setLoadMore(false);
      mItems.addAll(items);
      notifyItemChanged(position);
      notifyItemRangeInserted(position + 1, items.size());
    } else {
      // An empty or null list is replaced by the given list itself, not copied into.
      mItems = items;
      notifyItemRangeInserted(0, mItems.size());
    }
  }
}
