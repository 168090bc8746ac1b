/*
 * Connects RssFeedFragment's header, feed list, empty-state view and progress view to the views
 * with matching ids under the given root, and detaches them again in unbind. The empty and
 * progress views are typed as plain View, so any widget type satisfies them.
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

public class RssFeedFragment_ViewBinding implements Unbinder {
  private RssFeedFragment target;

  @UiThread
  public RssFeedFragment_ViewBinding(RssFeedFragment target, View source) {
    this.target = target;

    target.tvRssFeedHeader = Utils.findRequiredViewAsType(source, R.id.rss_feed_header, "field 'tvRssFeedHeader'", TextView.class);
    target.rvRssFeeds = Utils.findRequiredViewAsType(source, R.id.rss_feed_recycler_view, "field 'rvRssFeeds'", RecyclerView.class);
    // Plain View lookups skip the type cast but still fail when the id is missing from the layout.
    target.mRssFeedEmpty = Utils.findRequiredView(source, R.id.rss_feed_empty, "field 'mRssFeedEmpty'");
    target.mRssFeedProgress = Utils.findRequiredView(source, R.id.rss_feed_progress, "field 'mRssFeedProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RssFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null here makes any later unbind call throw above.
    this.target = null;

    target.tvRssFeedHeader = null;
    target.rvRssFeeds = null;
    target.mRssFeedEmpty = null;
    target.mRssFeedProgress = null;
  }
}
