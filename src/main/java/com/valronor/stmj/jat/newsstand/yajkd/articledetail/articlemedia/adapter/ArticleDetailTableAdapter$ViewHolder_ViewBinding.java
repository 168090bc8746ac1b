/*
 * Attaches a table row's ViewHolder to its single WebViewInScroll, found by id in the row view.
 * unbind clears that field and throws if called a second time.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.WebViewInScroll;

public class ArticleDetailTableAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailTableAdapter.ViewHolder target;

  public ArticleDetailTableAdapter$ViewHolder_ViewBinding(
      ArticleDetailTableAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws an exception naming wvArticleTable if the row lacks this id or holds a view of
    // another type.
    target.wvArticleTable = Utils.findRequiredViewAsType(source, R.id.wvArticleTable, "field 'wvArticleTable'", WebViewInScroll.class);
  }

  @Override
  public void unbind() {
    ArticleDetailTableAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvArticleTable = null;
  }
}
