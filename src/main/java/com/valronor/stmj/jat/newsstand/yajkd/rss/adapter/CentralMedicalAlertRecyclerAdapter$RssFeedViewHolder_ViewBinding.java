/*
 * Binds CentralMedicalAlertRecyclerAdapter.RssFeedViewHolder in the same way: the constructor
 * assigns its icon ImageView and title TextView from the item view, and unbind nulls both after
 * clearing the target, so a repeated unbind throws.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class CentralMedicalAlertRecyclerAdapter$RssFeedViewHolder_ViewBinding implements Unbinder {
  private CentralMedicalAlertRecyclerAdapter.RssFeedViewHolder target;

  public CentralMedicalAlertRecyclerAdapter$RssFeedViewHolder_ViewBinding(
      CentralMedicalAlertRecyclerAdapter.RssFeedViewHolder target, View source) {
    this.target = target;

    // The text passed with each lookup labels the field in the error raised when the id is absent
    // or the view has another type.
    target.ivRssFeedIcon = Utils.findRequiredViewAsType(source, R.id.rss_feed_icon, "field 'ivRssFeedIcon'", ImageView.class);
    target.tvRssFeedTitle = Utils.findRequiredViewAsType(source, R.id.rss_feed_title, "field 'tvRssFeedTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CentralMedicalAlertRecyclerAdapter.RssFeedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRssFeedIcon = null;
    target.tvRssFeedTitle = null;
  }
}
