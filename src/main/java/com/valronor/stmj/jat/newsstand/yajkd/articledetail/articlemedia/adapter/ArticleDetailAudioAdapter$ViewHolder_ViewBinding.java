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

public class ArticleDetailAudioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailAudioAdapter.ViewHolder target;

  private View downloadClickView;

  private View playClickView;

  public ArticleDetailAudioAdapter$ViewHolder_ViewBinding(ArticleDetailAudioAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAudioDuration = c_2.b(source, R.id.text_video_duration, "field 'tvAudioDuration'", TextView.class);
    target.tvAudioHeading = c_2.b(source, R.id.text_video_title, "field 'tvAudioHeading'", TextView.class);
    View view;
    view = c_2.a(source, R.id.button_download, "field 'ibDownload' and method 'onDownloadClicked'");
    target.ibDownload = c_2.a(view, R.id.button_download, "field 'ibDownload'", ImageButton.class);
    downloadClickView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void doClick(View clickedView) {
        target.onDownloadClicked();
      }
    });
    view = c_2.a(source, R.id.button_play_pause, "field 'ivPlayAudio' and method 'onPlayClicked'");
    target.ivPlayAudio = c_2.a(view, R.id.button_play_pause, "field 'ivPlayAudio'", ImageView.class);
    playClickView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayClicked();
      }
    });
    target.pbDownload = c_2.b(source, R.id.progressBarDownload, "field 'pbDownload'", ProgressBar.class);
    target.tvAudioDescription = c_2.b(source, R.id.text_video_desc, "field 'tvAudioDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailAudioAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAudioDuration = null;
    target.tvAudioHeading = null;
    target.ibDownload = null;
    target.ivPlayAudio = null;
    target.pbDownload = null;
    target.tvAudioDescription = null;

    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
    playClickView.setOnClickListener(null);
    playClickView = null;
  }
}
