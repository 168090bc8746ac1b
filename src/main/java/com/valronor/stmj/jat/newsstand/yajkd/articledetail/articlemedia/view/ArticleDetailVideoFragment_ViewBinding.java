/*
 * Binds the fragment's rvVideos field to the video_list view when constructed, failing if that
 * view is missing or of another type, and clears the field on unbind. A second unbind throws
 * because the first call drops the target reference.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleDetailVideoFragment_ViewBinding implements Unbinder {
  private ArticleDetailVideoFragment target;

  public ArticleDetailVideoFragment_ViewBinding(ArticleDetailVideoFragment target, View source) {
    this.target = target;

    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'rvVideos'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideos = null;
  }
}
