/*
 * Lists medical alert RSS entries, each with a themed title, an HTML-stripped description and a
 * relative time. The list may start null and can be replaced by swapAdapter or extended by
 * updateAdapter, which tells the RecyclerView the exact inserted range. Clicks reach each holder's
 * onClick through its ButterKnife binding, and the holder passes the entry and its current
 * position to OnRssFeedInteractionListener.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertRssEntriesModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DateUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RssFeedRecyclerAdapter extends RecyclerView.Adapter<RssFeedRecyclerAdapter.RssFeedViewHolder> {
  private List<MedicalAlertRssEntriesModel> items;
  private ThemeModel mThemeModel;
  private OnRssFeedInteractionListener mListener;

  public RssFeedRecyclerAdapter(List<MedicalAlertRssEntriesModel> items, ThemeModel themeModel,
      OnRssFeedInteractionListener listener) {
    this.items = items;
    this.mThemeModel = themeModel;
    mListener = listener;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so the adapter can be created before any entries arrive.
    return items == null ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(final RssFeedViewHolder holder, final int position) {
    final MedicalAlertRssEntriesModel currentRssFeedItem = items.get(position);


    holder.tvRssFeedTitle.setText(currentRssFeedItem.getTitle());
    holder.tvRssFeedTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
    if (!StringUtils.isBlank(currentRssFeedItem.getContent())) {
      holder.tvRssFeedDescription.setText(AppUtils.stripHtml(currentRssFeedItem.getContent()));
    } else {
      holder.tvRssFeedDescription.setText("");
    }

    holder.tvRssFeedTime.setText(DateUtils.getTimeAgo(currentRssFeedItem.getDate()));
  }

  @Override
  public RssFeedViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.rss_feed_item, parent, false);
    return new RssFeedViewHolder(v);
  }

  /**
   * Non-static so that onClick can read the adapter's items and mListener.
   */
  class RssFeedViewHolder extends RecyclerView.ViewHolder {
    TextView tvRssFeedTitle;
    TextView tvRssFeedDescription;
    TextView tvRssFeedTime;

    RssFeedViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void onClick(View view) {
      // The position is read at click time rather than captured at bind, so it follows items
      // inserted since the row was bound.
      MedicalAlertRssEntriesModel selectedModel = items.get(getAdapterPosition());
      mListener.onRssFeedViewed(getAdapterPosition(), selectedModel);
    }
  }

  public void swapAdapter(final List<MedicalAlertRssEntriesModel> rssFeedsList) {
    items = rssFeedsList;
    notifyDataSetChanged();
  }

  public interface OnRssFeedInteractionListener {
    void onRssFeedViewed(int position, MedicalAlertRssEntriesModel model);
  }

  /**
   * A non-empty list is extended in place. For example, 10 items plus 5 new ones announce an
   * insert of 5 at position 10. Otherwise the new list replaces the old one and its whole range
   * from 0 is announced.
   */
  public void updateAdapter(List<MedicalAlertRssEntriesModel> entriesModels) {
    if (items != null && !items.isEmpty()) {
      // new entries are appended after the current last item
      int index = items.size();
      if (index <= 0) {
        index = 0;
      }
      items.addAll(entriesModels);
      notifyItemRangeInserted(index, entriesModels.size());
    } else {
      this.items = entriesModels;
      notifyItemRangeInserted(0, items.size());
    }
  }
}
