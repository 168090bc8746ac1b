package com.valronor.stmj.jat.newsstand.yajkd.articledetail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.c_2;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.ArticleWebView;

public class ArticleDetailFragment_ViewBinding implements Unbinder {
  private ArticleDetailFragment target;

  public ArticleDetailFragment_ViewBinding(ArticleDetailFragment target, View source) {
    this.target = target;

    target.llArticleDetailContainer = c_2.a(source, R.id.llArticleDetailContainer, "field 'llArticleDetailContainer'");
    target.rlArticleDetailProgress = c_2.a(source, R.id.rlArticleDetailProgress, "field 'rlArticleDetailProgress'");
    target.progressBarArticleDetail = c_2.b(source, R.id.progressBarArticleDetail, "field 'progressBarArticleDetail'", ProgressBar.class);
    target.ivArticleDetailEmpty = c_2.b(source, R.id.ivArticleDetailEmpty, "field 'ivArticleDetailEmpty'", ImageView.class);
    target.tvArticleDetailEmpty = c_2.b(source, R.id.tvArticleDetailEmpty, "field 'tvArticleDetailEmpty'", TextView.class);
    target.rlArticleDetailEmpty = c_2.a(source, R.id.rlArticleDetailEmpty, "field 'rlArticleDetailEmpty'");
    target.webViewArticleDetail = c_2.b(source, R.id.webViewArticleDetail, "field 'webViewArticleDetail'", ArticleWebView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailFragment target = this.target;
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
