/*
 * Fills the two view fields of CentralMedicalAlertRecyclerAdapter.MediaHeaderViewHolder from its
 * item view, and clears them on unbind. The constructor looks up the icon and title by resource id
 * and expected type. Unbind works only once: it drops the target reference first, so a second call
 * finds null and throws.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class CentralMedicalAlertRecyclerAdapter$MediaHeaderViewHolder_ViewBinding implements Unbinder {
  private CentralMedicalAlertRecyclerAdapter.MediaHeaderViewHolder target;

  public CentralMedicalAlertRecyclerAdapter$MediaHeaderViewHolder_ViewBinding(
      CentralMedicalAlertRecyclerAdapter.MediaHeaderViewHolder target, View source) {
    this.target = target;

    target.ivMediaFeedIcon = Utils.findRequiredViewAsType(source, R.id.media_feed_icon, "field 'ivMediaFeedIcon'", ImageView.class);
    target.tvMediaFeedTitle = Utils.findRequiredViewAsType(source, R.id.media_feed_title, "field 'tvMediaFeedTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CentralMedicalAlertRecyclerAdapter.MediaHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMediaFeedIcon = null;
    target.tvMediaFeedTitle = null;
  }
}
