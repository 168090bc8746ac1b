/*
 * Looks up the supplement option row's icon and label by id, assigns them to its view holder, and
 * clears both on unbind. Construction binds both views at once. Unbind works only once, since it
 * nulls the stored holder and a second call throws.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleSupplementOptionRecyclerAdapter$ArticleSupplementOptionViewHolder_ViewBinding implements Unbinder {
  private ArticleSupplementOptionRecyclerAdapter.ArticleSupplementOptionViewHolder target;

  public ArticleSupplementOptionRecyclerAdapter$ArticleSupplementOptionViewHolder_ViewBinding(
      ArticleSupplementOptionRecyclerAdapter.ArticleSupplementOptionViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes construction fail with
    // an exception naming the field.
    target.ivArticleOption = Utils.findRequiredViewAsType(source, R.id.ivArticleOption, "field 'ivArticleOption'", ImageView.class);
    target.tvArticleOption = Utils.findRequiredViewAsType(source, R.id.tvArticleOption, "field 'tvArticleOption'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleSupplementOptionRecyclerAdapter.ArticleSupplementOptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind call throw instead of clearing twice.
    this.target = null;

    target.ivArticleOption = null;
    target.tvArticleOption = null;
  }
}
