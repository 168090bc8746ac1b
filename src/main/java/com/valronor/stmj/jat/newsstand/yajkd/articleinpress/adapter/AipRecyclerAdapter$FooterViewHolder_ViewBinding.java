/*
 * Binds the footer row's single text view into FooterViewHolder and clears it again on unbind().
 * The lookup throws if the id is missing or the view is not a TextView. unbind() throws if it is
 * called a second time.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articleinpress.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class AipRecyclerAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private AipRecyclerAdapter.FooterViewHolder target;

  public AipRecyclerAdapter$FooterViewHolder_ViewBinding(AipRecyclerAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.tvViewAllFooterView = Utils.findRequiredViewAsType(source, R.id.layout_footer_articles_list_tv_footer, "field 'tvViewAllFooterView'", TextView.class);
  }

  @Override
  public void unbind() {
    AipRecyclerAdapter.FooterViewHolder target = this.target;
    // A null target means the binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewAllFooterView = null;
  }
}
