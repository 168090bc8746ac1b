/*
 * Binds MedicalAlertMediaListFragment's header text and media list to their views by id when it is
 * constructed, and clears both fields again on unbind.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class MedicalAlertMediaListFragment_ViewBinding implements Unbinder {
  private MedicalAlertMediaListFragment target;

  @UiThread
  public MedicalAlertMediaListFragment_ViewBinding(MedicalAlertMediaListFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view has another type, rather
    // than leaving the field null.
    target.tvMediaHeader = Utils.findRequiredViewAsType(source, R.id.rss_feed_header, "field 'tvMediaHeader'", TextView.class);
    target.rvMediaList = Utils.findRequiredViewAsType(source, R.id.medical_alert_media_recycler_view, "field 'rvMediaList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicalAlertMediaListFragment target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMediaHeader = null;
    target.rvMediaList = null;
  }
}
