/*
 * Binds the footer row's text view from its inflated layout through ButterKnife's required-view
 * lookup. On unbind it clears that field and the held target, so a second unbind call throws.
 */
package com.valronor.stmj.jat.newsstand.yajkd.mostread.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class MostReadRecyclerAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private MostReadRecyclerAdapter.FooterViewHolder target;

  public MostReadRecyclerAdapter$FooterViewHolder_ViewBinding(
      MostReadRecyclerAdapter.FooterViewHolder target, View source) {
    this.target = target;

    target.tvViewAllFooterView = Utils.findRequiredViewAsType(source, R.id.layout_footer_articles_list_tv_footer, "field 'tvViewAllFooterView'", TextView.class);
  }

  @Override
  public void unbind() {
    MostReadRecyclerAdapter.FooterViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails rather than clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewAllFooterView = null;
  }
}
