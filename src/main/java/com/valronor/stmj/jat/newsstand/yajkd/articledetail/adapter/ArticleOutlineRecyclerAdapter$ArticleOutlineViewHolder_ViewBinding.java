/*
 * Binds the outline row's text view from an item view onto its view holder and clears it again.
 * The constructor looks the view up by id and keeps the holder, and unbind can run only once
 * because a second call throws.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleOutlineRecyclerAdapter$ArticleOutlineViewHolder_ViewBinding implements Unbinder {
  private ArticleOutlineRecyclerAdapter.ArticleOutlineViewHolder target;

  public ArticleOutlineRecyclerAdapter$ArticleOutlineViewHolder_ViewBinding(
      ArticleOutlineRecyclerAdapter.ArticleOutlineViewHolder target, View source) {
    this.target = target;

    // The lookup is required: if the id is missing or the view is not a TextView, construction
    // fails with an exception naming this field.
    target.tvArticleOutlineItem = Utils.findRequiredViewAsType(source, R.id.tvArticleOutlineItem, "field 'tvArticleOutlineItem'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleOutlineRecyclerAdapter.ArticleOutlineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes any repeat unbind hit the null check above and throw.
    this.target = null;

    target.tvArticleOutlineItem = null;
  }
}
