/*
 * Connects a ViewHolder of the video list to the views of its inflated row, and sends taps on the
 * download and play buttons to the holder's onDownloadClicked and onPlayClicked. The constructor
 * fills the holder's widget fields and attaches the listeners. unbind later reverses both. It may
 * run only once, because the cleared target makes a second call throw.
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

public class ArticleDetailVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private ArticleDetailVideoAdapter.ViewHolder target;

  /**
   * The download and play views are kept here so that unbind can detach their click listeners
   * after the holder's fields have been nulled.
   */
  private View viewDownload;

  private View viewPlay;

  public ArticleDetailVideoAdapter$ViewHolder_ViewBinding(
      final ArticleDetailVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the row or the view has a different
    // type, and the message names the holder field.
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.text_video_duration, "field 'tvVideoDuration'", TextView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.text_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvVideoDescription = Utils.findRequiredViewAsType(source, R.id.text_video_desc, "field 'tvVideoDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_download, "field 'btnDownload' and method 'onDownloadClicked'");
    target.btnDownload = Utils.castView(view, R.id.button_download, "field 'btnDownload'", ImageButton.class);
    viewDownload = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first has been
    // handled, so a quick double tap calls onDownloadClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_play_pause, "field 'ivVideoPlay' and method 'onPlayClicked'");
    target.ivVideoPlay = Utils.castView(view, R.id.button_play_pause, "field 'ivVideoPlay'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    target.ivThumbView = Utils.findRequiredViewAsType(source, R.id.image_video_thumb, "field 'ivThumbView'", ImageView.class);
    target.progressBarDownload = Utils.findRequiredViewAsType(source, R.id.progressBarDownload, "field 'progressBarDownload'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ArticleDetailVideoAdapter.ViewHolder target = this.target;
    // Guards against a second unbind; only the first call clears anything.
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
