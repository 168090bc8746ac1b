package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.b_2;
import butterknife.internal.c_2;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleDetailVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailVideoAdapter.ViewHolder target;

  private View viewDownload;

  private View viewPlay;

  public ArticleDetailVideoAdapter$ViewHolder_ViewBinding(
      final ArticleDetailVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvVideoDuration = c_2.b(source, R.id.text_video_duration, "field 'tvVideoDuration'", TextView.class);
    target.tvVideoTitle = c_2.b(source, R.id.text_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvVideoDescription = c_2.b(source, R.id.text_video_desc, "field 'tvVideoDescription'", TextView.class);
    view = c_2.a(source, R.id.button_download, "field 'btnDownload' and method 'onDownloadClicked'");
    target.btnDownload = c_2.a(view, R.id.button_download, "field 'btnDownload'", ImageButton.class);
    viewDownload = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClicked();
      }
    });
    view = c_2.a(source, R.id.button_play_pause, "field 'ivVideoPlay' and method 'onPlayClicked'");
    target.ivVideoPlay = c_2.a(view, R.id.button_play_pause, "field 'ivVideoPlay'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    target.ivThumbView = c_2.b(source, R.id.image_video_thumb, "field 'ivThumbView'", ImageView.class);
    target.progressBarDownload = c_2.b(source, R.id.progressBarDownload, "field 'progressBarDownload'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ArticleDetailVideoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoDuration = null;
    target.tvVideoTitle = null;
    target.tvVideoDescription = null;
    target.btnDownload = null;
    target.ivVideoPlay = null;
    target.ivThumbView = null;
    target.progressBarDownload = null;

    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
  }
}
