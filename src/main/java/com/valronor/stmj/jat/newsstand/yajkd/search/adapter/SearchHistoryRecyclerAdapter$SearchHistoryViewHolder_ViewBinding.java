/*
 * Connects the title text view of a search-history row to SearchHistoryViewHolder. Taps on both
 * the title and the row card go to onSearchHistoryItemClick. unbind clears the title field and
 * both listeners, and it can run only once.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class SearchHistoryRecyclerAdapter$SearchHistoryViewHolder_ViewBinding implements Unbinder {
  private SearchHistoryRecyclerAdapter.SearchHistoryViewHolder target;

  private View view7f09028d;

  private View view7f09028c;

  public SearchHistoryRecyclerAdapter$SearchHistoryViewHolder_ViewBinding(
      SearchHistoryRecyclerAdapter.SearchHistoryViewHolder target, View source) {
    this.target = target;

    View view;
    // The title is bound both as a field and as a tap target.
    view = Utils.findRequiredView(source, R.id.layout_item_search_history_tv_title, "field 'tvSearchTitle' and method 'onSearchHistoryItemClick'");
    target.tvSearchTitle = Utils.castView(view, R.id.layout_item_search_history_tv_title, "field 'tvSearchTitle'", TextView.class);
    view7f09028d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchHistoryItemClick(p0);
      }
    });
    // The card is bound only for its click, so the holder has no field for it; either view passes
    // itself as the clicked view.
    view = Utils.findRequiredView(source, R.id.layout_item_search_history_cv_item, "method 'onSearchHistoryItemClick'");
    view7f09028c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchHistoryItemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchHistoryRecyclerAdapter.SearchHistoryViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchTitle = null;

    // Clearing listeners breaks the path from the views back to the holder.
    view7f09028d.setOnClickListener(null);
    view7f09028d = null;
    view7f09028c.setOnClickListener(null);
    view7f09028c = null;
  }
}
