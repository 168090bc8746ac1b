/*
 * Connects an audio row's views to its view holder. It looks up the duration, heading,
 * description, progress bar, download button and play control by id. Clicks on the download button
 * and play control go to the holder's onDownloadClicked and onPlayClicked. Both clicked views are
 * kept so unbind can remove their listeners after nulling every holder field. Unbind runs once, as
 * a second call throws.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleDetailAudioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailAudioAdapter.ViewHolder target;

  private View downloadClickView;

  private View playClickView;

  public ArticleDetailAudioAdapter$ViewHolder_ViewBinding(ArticleDetailAudioAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // These fields bind to the text_video ids, so the inflated layout must contain them or this
    // lookup throws.
    target.tvAudioDuration = Utils.findRequiredViewAsType(source, R.id.text_video_duration, "field 'tvAudioDuration'", TextView.class);
    target.tvAudioHeading = Utils.findRequiredViewAsType(source, R.id.text_video_title, "field 'tvAudioHeading'", TextView.class);
    View view;
    // findRequiredView followed by castView keeps the untyped view as well. That view gets the
    // click listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.button_download, "field 'ibDownload' and method 'onDownloadClicked'");
    target.ibDownload = Utils.castView(view, R.id.button_download, "field 'ibDownload'", ImageButton.class);
    downloadClickView = view;
    // The debouncing listener drops further clicks until it re-enables on the next main-thread
    // post, so a fast double tap calls onDownloadClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDownloadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_play_pause, "field 'ivPlayAudio' and method 'onPlayClicked'");
    target.ivPlayAudio = Utils.castView(view, R.id.button_play_pause, "field 'ivPlayAudio'", ImageView.class);
    playClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayClicked();
      }
    });
    target.pbDownload = Utils.findRequiredViewAsType(source, R.id.progressBarDownload, "field 'pbDownload'", ProgressBar.class);
    target.tvAudioDescription = Utils.findRequiredViewAsType(source, R.id.text_video_desc, "field 'tvAudioDescription'", TextView.class);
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

    // Removing the listeners from the kept views stops them from reaching the holder once unbind
    // has run.
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
    playClickView.setOnClickListener(null);
    playClickView = null;
  }
}
