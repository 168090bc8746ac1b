/*
 * Assigns a journal row's name TextView and switch to its view holder's fields by layout id, and
 * sets them to null again on unbind.
 */
package com.valronor.stmj.jat.newsstand.yajkd.pushnotification.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class PushNotificationJournalsRecyclerAdapter$PushNotificationJournalViewHolder_ViewBinding implements Unbinder {
  private PushNotificationJournalsRecyclerAdapter.PushNotificationJournalViewHolder target;

  public PushNotificationJournalsRecyclerAdapter$PushNotificationJournalViewHolder_ViewBinding(
      PushNotificationJournalsRecyclerAdapter.PushNotificationJournalViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout lacks the id or the view is not of the given
    // type, naming the field in the message.
    target.mTvJournalName = Utils.findRequiredViewAsType(source, R.id.tv_section_name, "field 'mTvJournalName'", TextView.class);
    target.mScJournal = Utils.findRequiredViewAsType(source, R.id.switch_section, "field 'mScJournal'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    PushNotificationJournalsRecyclerAdapter.PushNotificationJournalViewHolder target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvJournalName = null;
    target.mScJournal = null;
  }
}
