/*
 * Shows a mixed list of media headers and RSS feeds, each kind with its own layout and holder.
 * getItemViewType maps an item's class to a type constant, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then branches on the holder's class, casts the item at that
 * position, and sets icon, title, accent colour, content description and click handling. Row
 * clicks go to the RssFeedListener together with the bound item, and swapAdapter replaces the
 * whole list.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.MediaHeaderItem;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import java.util.List;

public class CentralMedicalAlertRecyclerAdapter
    extends RecyclerView.Adapter<CentralMedicalAlertRecyclerAdapter.MedicalAlertViewHolder> {
  private static final int TYPE_MEDIA_HEADER = 1;
  private static final int TYPE_FEED = 2;
  private RssFeedListener mListener;

  private List<Object> mRssFeedsList;

  private ThemeModel mThemeModel;

  public CentralMedicalAlertRecyclerAdapter(final List<Object> rssFeedsList,
      final RssFeedListener listener, final ThemeModel themeModel) {
    mRssFeedsList = rssFeedsList;
    mListener = listener;
    mThemeModel = themeModel;
  }

  @Override
  public int getItemCount() {
    return mRssFeedsList.size();
  }

  @Override
  public int getItemViewType(final int position) {
    // Classes are checked in this order, and anything that is neither type gets -1, for which
    // onCreateViewHolder has no case.
    if (mRssFeedsList.get(position) instanceof MediaHeaderItem) {
      return TYPE_MEDIA_HEADER;
    }
    if (mRssFeedsList.get(position) instanceof RssFeedInfo) {
      return TYPE_FEED;
    }
    return -1;
  }

  @Override
  public void onBindViewHolder(final MedicalAlertViewHolder holder, int position) {
    final Context context = holder.itemView.getContext();
    // Branching on the holder's class works because the holder was created from getItemViewType
    // for this position, so holder kind and item kind match and the casts below hold.
    if (holder instanceof RssFeedViewHolder) {

      RssFeedViewHolder rssFeedViewHolder = (RssFeedViewHolder) holder;
      RssFeedInfo rssFeedInfo = (RssFeedInfo) mRssFeedsList.get(position);
      // A fresh listener is set on every bind, so a recycled row reports the item it now shows
      // rather than the one it showed before.
      rssFeedViewHolder.mView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
              mListener.onRssFeedSelected(v, rssFeedInfo);
            }
          });

      // Screen readers hear the feed title and type through the same string resource the media
      // header uses.
      rssFeedViewHolder.mView.setContentDescription(
          context.getString(R.string.accessibility_medical_alert_feed,
              rssFeedInfo.getRssFeedTitle(), rssFeedInfo.getTypeString())
      );

      rssFeedViewHolder.ivRssFeedIcon.setImageDrawable(rssFeedInfo.getRssFeedIcon());
      rssFeedViewHolder.tvRssFeedTitle.setText(rssFeedInfo.getRssFeedTitle());
      // Color.parseColor throws IllegalArgumentException if the theme's accent string is not a
      // colour format it accepts.
      rssFeedViewHolder.tvRssFeedTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

    } else if (holder instanceof MediaHeaderViewHolder) {
      MediaHeaderViewHolder mediaHeaderHolder = (MediaHeaderViewHolder) holder;
      MediaHeaderItem mediaFeedModel = (MediaHeaderItem) mRssFeedsList.get(position);

      mediaHeaderHolder.mView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
              mListener.onMediaFeedSelected(v, mediaFeedModel);
            }
          });

      mediaHeaderHolder.mView.setContentDescription(
          context.getString(R.string.accessibility_medical_alert_feed,
              mediaFeedModel.getTitle(), mediaFeedModel.getAlertType().getType())
      );
      mediaHeaderHolder.ivMediaFeedIcon.setImageDrawable(
          mediaFeedModel.getFeedModel().getRssFeedIcon());
      // The visible title is the feed model's sub-category, while the content description above
      // uses the header's own title.
      mediaHeaderHolder.tvMediaFeedTitle.setText(mediaFeedModel.getFeedModel().getSubCategory());
      mediaHeaderHolder.tvMediaFeedTitle.setTextColor(
          Color.parseColor(mThemeModel.getColorAccent()));
    }
  }

  @Override
  public MedicalAlertViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    View view;
    // Each case matches a constant from getItemViewType, and any other view type falls through to
    // null.
    switch (viewType) {
      case TYPE_MEDIA_HEADER:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.medical_alert_media_item, parent, false);
        return new MediaHeaderViewHolder(view);
      case TYPE_FEED:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.medical_alert_feed_item, parent, false);
        return new RssFeedViewHolder(view);
    }
    return null;
  }

  static class MedicalAlertViewHolder extends RecyclerView.ViewHolder {

    MedicalAlertViewHolder(View itemView) {
      super(itemView);
    }
  }

  static class RssFeedViewHolder extends MedicalAlertViewHolder {

    ImageView ivRssFeedIcon;

    TextView tvRssFeedTitle;
    private View mView;

    RssFeedViewHolder(View itemView) {
      super(itemView);
      // ButterKnife.bind assigns ivRssFeedIcon and tvRssFeedTitle through the matching ViewBinding
      // class, which is why those fields are not private.
      ButterKnife.bind(this, itemView);
      this.mView = itemView;
    }
  }

  static class MediaHeaderViewHolder extends MedicalAlertViewHolder {

    ImageView ivMediaFeedIcon;
    TextView tvMediaFeedTitle;
    private View mView;

    MediaHeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.mView = itemView;
    }
  }

  /**
   * Replaces the list reference and redraws every row, because notifyDataSetChanged gives no hint
   * about which items changed.
   */
  public void swapAdapter(final List<Object> rssFeedsList) {
    mRssFeedsList = rssFeedsList;
    notifyDataSetChanged();
  }

  public interface RssFeedListener {
    void onRssFeedSelected(View itemView, RssFeedInfo item);
    void onMediaFeedSelected(View itemView, MediaHeaderItem item);
  }
}
