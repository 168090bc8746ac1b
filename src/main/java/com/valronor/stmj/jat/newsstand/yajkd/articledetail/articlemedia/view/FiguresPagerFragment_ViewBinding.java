/*
 * Finds the fragment's pager and title views in the given root view and assigns them to the
 * fragment's fields, then sets those fields back to null on unbind.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class FiguresPagerFragment_ViewBinding implements Unbinder {
  private FiguresPagerFragment target;

  public FiguresPagerFragment_ViewBinding(FiguresPagerFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view has another type, so
    // the layout must contain both ids.
    target.figuresViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'figuresViewPager'", ViewPager.class);
    target.mTvTitleWithPageInfo = Utils.findRequiredViewAsType(source, R.id.activity_figure_view_pager_tv_title_with_page_info, "field 'mTvTitleWithPageInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    FiguresPagerFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.figuresViewPager = null;
    target.mTvTitleWithPageInfo = null;
  }
}
