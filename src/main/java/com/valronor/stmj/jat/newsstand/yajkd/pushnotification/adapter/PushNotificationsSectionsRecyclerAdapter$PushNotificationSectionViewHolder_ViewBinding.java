/*
 * Connects a section row holder to its views. The constructor finds the section name text and the
 * on/off switch by id in the inflated row and stores them in the holder. Unbind clears both
 * fields.
 */
package com.valronor.stmj.jat.newsstand.yajkd.pushnotification.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class PushNotificationsSectionsRecyclerAdapter$PushNotificationSectionViewHolder_ViewBinding implements Unbinder {
  private PushNotificationsSectionsRecyclerAdapter.PushNotificationSectionViewHolder target;

  public PushNotificationsSectionsRecyclerAdapter$PushNotificationSectionViewHolder_ViewBinding(
      PushNotificationsSectionsRecyclerAdapter.PushNotificationSectionViewHolder target,
      View source) {
    this.target = target;

    target.mTvSectionName = Utils.findRequiredViewAsType(source, R.id.tv_section_name, "field 'mTvSectionName'", TextView.class);
    // The view must be a SwitchCompat; a missing id or a different type throws and names the field
    // in the message.
    target.mScSection = Utils.findRequiredViewAsType(source, R.id.switch_section, "field 'mScSection'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    PushNotificationsSectionsRecyclerAdapter.PushNotificationSectionViewHolder target = this.target;
    // Unbind is allowed once; the first call clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSectionName = null;
    target.mScSection = null;
  }
}
