/*
 * Binds a figure row's ViewHolder to its views: the constructor finds the image and caption views
 * in the row, stores them in the holder's fields and sends clicks on the image to the holder's
 * onImageClicked. unbind undoes all of this and may run only once per binding.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleDetailFigureAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null target marks a binding that was already released, and a
   * second unbind throws.
   */
  private ArticleDetailFigureAdapter.ViewHolder target;

  /**
   * Kept only so that unbind can detach the click listener set below.
   */
  private View figuresImgView;

  public ArticleDetailFigureAdapter$ViewHolder_ViewBinding(
      final ArticleDetailFigureAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.figures_img, "field 'ivFigureImage' and method 'onImageClicked'");
    target.ivFigureImage = Utils.castView(view, R.id.figures_img, "field 'ivFigureImage'", ImageView.class);
    figuresImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked();
      }
    });
    target.tvFigureCaption = Utils.findRequiredViewAsType(source, R.id.figure_name, "field 'tvFigureCaption'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailFigureAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFigureImage = null;
    target.tvFigureCaption = null;

    figuresImgView.setOnClickListener(null);
    figuresImgView = null;
  }
}
