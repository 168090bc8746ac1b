/*
 * Connects a segment row holder to its views. The constructor looks up the row's label text and
 * nested list by id inside the inflated row and stores them in the holder's fields. Unbind clears
 * those fields so the holder no longer references the views.
 */
package com.valronor.stmj.jat.newsstand.yajkd.pushnotification.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class PushNotificationSegmentsRecyclerAdapter$PushNotificationJournalsViewHolder_ViewBinding implements Unbinder {
  private PushNotificationSegmentsRecyclerAdapter.PushNotificationJournalsViewHolder target;

  public PushNotificationSegmentsRecyclerAdapter$PushNotificationJournalsViewHolder_ViewBinding(
      PushNotificationSegmentsRecyclerAdapter.PushNotificationJournalsViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception that names the field if the row layout lacks this id or the view has
    // a different type, so a layout mismatch shows up when the first row is created.
    target.mSegmentLabel = Utils.findRequiredViewAsType(source, R.id.layout_item_push_segments_label, "field 'mSegmentLabel'", TextView.class);
    target.mRvSections = Utils.findRequiredViewAsType(source, R.id.layout_item_push_segments_sections_recycler_view, "field 'mRvSections'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PushNotificationSegmentsRecyclerAdapter.PushNotificationJournalsViewHolder target = this.target;
    // Unbind works only once; a second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSegmentLabel = null;
    target.mRvSections = null;
  }
}
