/*
 * Connects a content-innovation view holder to its image and title views. The constructor finds
 * both views by id and assigns them, and unbind clears both fields so the holder no longer points
 * at the views.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleContentInnovationRecyclerView$ArticleContentInnovationViewHolder_ViewBinding implements Unbinder {
  private ArticleContentInnovationRecyclerView.ArticleContentInnovationViewHolder target;

  @UiThread
  public ArticleContentInnovationRecyclerView$ArticleContentInnovationViewHolder_ViewBinding(
      ArticleContentInnovationRecyclerView.ArticleContentInnovationViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that message.
    target.ivArticleCiImage = Utils.findRequiredViewAsType(source, R.id.ivArticleCiImage, "field 'ivArticleCiImage'", ImageView.class);
    target.tvArticleCiTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleCiTitle, "field 'tvArticleCiTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleContentInnovationRecyclerView.ArticleContentInnovationViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArticleCiImage = null;
    target.tvArticleCiTitle = null;
  }
}
