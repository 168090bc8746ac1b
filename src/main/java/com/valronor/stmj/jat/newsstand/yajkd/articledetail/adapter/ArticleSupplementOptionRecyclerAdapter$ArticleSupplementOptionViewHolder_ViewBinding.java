package com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.c_2;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleSupplementOptionRecyclerAdapter$ArticleSupplementOptionViewHolder_ViewBinding implements Unbinder {
  private ArticleSupplementOptionRecyclerAdapter.ArticleSupplementOptionViewHolder target;

  public ArticleSupplementOptionRecyclerAdapter$ArticleSupplementOptionViewHolder_ViewBinding(
      ArticleSupplementOptionRecyclerAdapter.ArticleSupplementOptionViewHolder target,
      View source) {
    this.target = target;

    target.ivArticleOption = c_2.b(source, R.id.ivArticleOption, "field 'ivArticleOption'", ImageView.class);
    target.tvArticleOption = c_2.b(source, R.id.tvArticleOption, "field 'tvArticleOption'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleSupplementOptionRecyclerAdapter.ArticleSupplementOptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArticleOption = null;
    target.tvArticleOption = null;
  }
}
