/*
 * Connects the fragment's rvOtherFiles field to the other_files_list view in the inflated layout,
 * throwing if it is absent or not a RecyclerView, and sets it back to null on unbind. A second
 * unbind throws IllegalStateException, because the first call drops the target reference.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleDetailsOtherFilesFragment_ViewBinding implements Unbinder {
  private ArticleDetailsOtherFilesFragment target;

  public ArticleDetailsOtherFilesFragment_ViewBinding(ArticleDetailsOtherFilesFragment target,
          View source) {
    this.target = target;

    target.rvOtherFiles = Utils.findRequiredViewAsType(source, R.id.other_files_list, "field 'rvOtherFiles'", 
            RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailsOtherFilesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOtherFiles = null;
  }
}
