/*
 * Binds RssFeedRecyclerAdapter.RssFeedViewHolder: the constructor fills its title, description and
 * time TextViews and routes clicks on the rss_feed view to the holder's onClick, and unbind undoes
 * both.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class RssFeedRecyclerAdapter$RssFeedViewHolder_ViewBinding implements Unbinder {
  private RssFeedRecyclerAdapter.RssFeedViewHolder target;

  private View rssFeedView;

  public RssFeedRecyclerAdapter$RssFeedViewHolder_ViewBinding(
      final RssFeedRecyclerAdapter.RssFeedViewHolder target, View source) {
    this.target = target;

    target.tvRssFeedTitle = Utils.findRequiredViewAsType(source, R.id.rss_feed_title, "field 'tvRssFeedTitle'", TextView.class);
    target.tvRssFeedDescription = Utils.findRequiredViewAsType(source, R.id.rss_feed_description, "field 'tvRssFeedDescription'", TextView.class);
    target.tvRssFeedTime = Utils.findRequiredViewAsType(source, R.id.rss_feed_time, "field 'tvRssFeedTime'", TextView.class);
    View view;
    // The click view is kept in a field so that unbind can detach the listener, which holds the
    // target, from the view.
    view = Utils.findRequiredView(source, R.id.rss_feed, "method 'onClick'");
    rssFeedView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RssFeedRecyclerAdapter.RssFeedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRssFeedTitle = null;
    target.tvRssFeedDescription = null;
    target.tvRssFeedTime = null;

    rssFeedView.setOnClickListener(null);
    rssFeedView = null;
  }
}
