/*
 * Attaches the footer holder's TextView from the inflated footer layout and detaches it again, as
 * the ButterKnife Unbinder paired with FooterViewHolder.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class SearchChildRecyclerAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private SearchChildRecyclerAdapter.FooterViewHolder target;

  public SearchChildRecyclerAdapter$FooterViewHolder_ViewBinding(
      SearchChildRecyclerAdapter.FooterViewHolder target, View source) {
    this.target = target;

    target.tvViewAllFooterView = Utils.findRequiredViewAsType(source, 
        R.id.layout_footer_articles_list_tv_footer, "field 'tvViewAllFooterView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchChildRecyclerAdapter.FooterViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewAllFooterView = null;
  }
}
