/*
 * Connects a bottom-nav view holder to its single icon view. The constructor finds the view by id
 * and assigns it, and unbind clears the field again.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleBottomNavRecyclerAdapter$ArticleBottomNavViewHolder_ViewBinding implements Unbinder {
  private ArticleBottomNavRecyclerAdapter.ArticleBottomNavViewHolder target;

  @UiThread
  public ArticleBottomNavRecyclerAdapter$ArticleBottomNavViewHolder_ViewBinding(
      ArticleBottomNavRecyclerAdapter.ArticleBottomNavViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id of type ImageView; the quoted text names the
    // field in that error.
    target.ivArticleDetailNavOptionItem = Utils.findRequiredViewAsType(source, R.id.ivArticleDetailNavOptionItem, "field 'ivArticleDetailNavOptionItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleBottomNavRecyclerAdapter.ArticleBottomNavViewHolder target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArticleDetailNavOptionItem = null;
  }
}
