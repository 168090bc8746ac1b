/*
 * Assigns seven view fields of ArticleDetailFragment from a given view tree: the detail container,
 * the progress views, the empty-state views and the article web view. It nulls them on unbind so
 * the fragment stops holding those views.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.ArticleWebView;

public class ArticleDetailFragment_ViewBinding implements Unbinder {
  private ArticleDetailFragment target;

  /**
   * The source is the root searched for each id, such as the fragment's inflated layout, and every
   * id listed must exist in it.
   */
  public ArticleDetailFragment_ViewBinding(ArticleDetailFragment target, View source) {
    this.target = target;

    // findRequiredView returns a plain View, while findRequiredViewAsType also checks the class.
    // So the progress bar, empty image, empty text and web view are type-checked, but the
    // container, progress and empty layouts are not.
    target.llArticleDetailContainer = Utils.findRequiredView(source, R.id.llArticleDetailContainer, "field 'llArticleDetailContainer'");
    target.rlArticleDetailProgress = Utils.findRequiredView(source, R.id.rlArticleDetailProgress, "field 'rlArticleDetailProgress'");
    target.progressBarArticleDetail = Utils.findRequiredViewAsType(source, R.id.progressBarArticleDetail, "field 'progressBarArticleDetail'", ProgressBar.class);
    target.ivArticleDetailEmpty = Utils.findRequiredViewAsType(source, R.id.ivArticleDetailEmpty, "field 'ivArticleDetailEmpty'", ImageView.class);
    target.tvArticleDetailEmpty = Utils.findRequiredViewAsType(source, R.id.tvArticleDetailEmpty, "field 'tvArticleDetailEmpty'", TextView.class);
    target.rlArticleDetailEmpty = Utils.findRequiredView(source, R.id.rlArticleDetailEmpty, "field 'rlArticleDetailEmpty'");
    target.webViewArticleDetail = Utils.findRequiredViewAsType(source, R.id.webViewArticleDetail, "field 'webViewArticleDetail'", ArticleWebView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailFragment target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llArticleDetailContainer = null;
    target.rlArticleDetailProgress = null;
    target.progressBarArticleDetail = null;
    target.ivArticleDetailEmpty = null;
    target.tvArticleDetailEmpty = null;
    target.rlArticleDetailEmpty = null;
    target.webViewArticleDetail = null;
  }
}
