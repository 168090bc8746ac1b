/*
 * Attaches SingleJournalRssFragment's header, feed list and no-feeds text to the views with
 * matching ids under the given root, and sets them back to null in unbind. Each field needs its
 * view in the layout with the declared type, or construction fails.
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

public class SingleJournalRssFragment_ViewBinding implements Unbinder {
  private SingleJournalRssFragment target;

  @UiThread
  public SingleJournalRssFragment_ViewBinding(SingleJournalRssFragment target, View source) {
    this.target = target;

    target.tvRssFeedHeader = Utils.findRequiredViewAsType(source, R.id.rss_feed_header, "field 'tvRssFeedHeader'", TextView.class);
    target.rvRssFeeds = Utils.findRequiredViewAsType(source, R.id.single_journal_rss_recycler_view, "field 'rvRssFeeds'", RecyclerView.class);
    target.tvNoFeedsConfigured = Utils.findRequiredViewAsType(source, R.id.no_feeds_configured, "field 'tvNoFeedsConfigured'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind can run only once per binding; a second call throws because target has already been
    // cleared.
    SingleJournalRssFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRssFeedHeader = null;
    target.rvRssFeeds = null;
    target.tvNoFeedsConfigured = null;
  }
}
