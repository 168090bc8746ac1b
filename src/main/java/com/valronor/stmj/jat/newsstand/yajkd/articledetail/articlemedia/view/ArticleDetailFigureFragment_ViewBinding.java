/*
 * Links rvFigures to the figure_list view when constructed and clears it on unbind.
 * findRequiredViewAsType fails if the view is missing or is not a RecyclerView.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleDetailFigureFragment_ViewBinding implements Unbinder {
  private ArticleDetailFigureFragment target;

  @UiThread
  public ArticleDetailFigureFragment_ViewBinding(ArticleDetailFigureFragment target,
      View source) {
    this.target = target;

    target.rvFigures = Utils.findRequiredViewAsType(source, R.id.figure_list, "field 'rvFigures'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailFigureFragment target = this.target;
    // Clearing target makes any later unbind call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFigures = null;
  }
}
