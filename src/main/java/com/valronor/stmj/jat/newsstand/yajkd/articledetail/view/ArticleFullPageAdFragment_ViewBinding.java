/*
 * Binds the full-page ad fragment's content container, progress view and not-available views from
 * its inflated layout, and nulls them again on unbind.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleFullPageAdFragment_ViewBinding implements Unbinder {
  private ArticleFullPageAdFragment target;

  /**
   * Required lookups throw if an id is absent, so the fragment layout must contain all five views.
   * The LinearLayout, TextView and ImageView are also type-checked.
   */
  public ArticleFullPageAdFragment_ViewBinding(ArticleFullPageAdFragment target, View source) {
    this.target = target;

    target.llArticleFullPageAdContent = Utils.findRequiredViewAsType(source, R.id.llArticleFullPageAdContent, "field 'llArticleFullPageAdContent'", LinearLayout.class);
    target.rlArticleFullPageAdNotAvailable = Utils.findRequiredView(source, R.id.rlArticleFullPageAdNotAvailable, "field 'rlArticleFullPageAdNotAvailable'");
    target.rlArticleFullPageAdProgress = Utils.findRequiredView(source, R.id.rlArticleFullPageAdProgress, "field 'rlArticleFullPageAdProgress'");
    target.tvArticleFullPageAdNotAvailable = Utils.findRequiredViewAsType(source, R.id.tvArticleFullPageAdNotAvailable, "field 'tvArticleFullPageAdNotAvailable'", TextView.class);
    target.ivArticleFullPageAdNotAvailable = Utils.findRequiredViewAsType(source, R.id.ivArticleFullPageAdNotAvailable, "field 'ivArticleFullPageAdNotAvailable'", ImageView.class);
  }

  @Override
  public void unbind() {
    ArticleFullPageAdFragment target = this.target;
    // Nulling target first makes a repeated unbind fail fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this field is null, the check on llArticleFullPageAdContent in the fragment's onResume
    // skips ad setup.
    target.llArticleFullPageAdContent = null;
    target.rlArticleFullPageAdNotAvailable = null;
    target.rlArticleFullPageAdProgress = null;
    target.tvArticleFullPageAdNotAvailable = null;
    target.ivArticleFullPageAdNotAvailable = null;
  }
}
