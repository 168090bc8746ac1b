/*
 * Connects an attachment row's ViewHolder to its views. The constructor finds the type icon,
 * title, expandable author text, expand/collapse button and file size views in the row, assigns
 * them to the holder, then routes clicks on the row container to the holder's onClick. unbind
 * nulls those fields and removes the listener. A second call throws because target is already
 * cleared.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

public class ArticleDetailOtherFilesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailOtherFilesAdapter.ViewHolder target;

  /**
   * Only the clicked container is kept, since its listener is the one unbind must remove. The
   * expand/collapse button gets no listener in this class.
   */
  private View otherFileView;

  public ArticleDetailOtherFilesAdapter$ViewHolder_ViewBinding(
      final ArticleDetailOtherFilesAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivFileIcon = Utils.findRequiredViewAsType(source, R.id.image_other_type, "field 'ivFileIcon'", ImageView.class);
    target.tvFileTitle = Utils.findRequiredViewAsType(source, R.id.text_other_title, "field 'tvFileTitle'", TextView.class);
    // The author view must be an ExpandableTextView. findRequiredViewAsType throws an exception
    // naming the field if the id is missing or the view has another type.
    target.tvFileAuthors = Utils.findRequiredViewAsType(source, R.id.text_other_author, "field 'tvFileAuthors'", ExpandableTextView.class);
    target.ibExpandCollapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'ibExpandCollapse'", ImageButton.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.text_other_file_size, "field 'tvFileSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.other_file, "method 'onClick'");
    otherFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleDetailOtherFilesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFileIcon = null;
    target.tvFileTitle = null;
    target.tvFileAuthors = null;
    target.ibExpandCollapse = null;
    target.tvFileSize = null;

    otherFileView.setOnClickListener(null);
    otherFileView = null;
  }
}
