/*
 * Links rvAudioList to the audio_list view when constructed and clears the field on unbind.
 * findRequiredViewAsType fails if that view is missing or is not a RecyclerView.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleDetailAudioFragment_ViewBinding implements Unbinder {
  private ArticleDetailAudioFragment target;

  @UiThread
  public ArticleDetailAudioFragment_ViewBinding(ArticleDetailAudioFragment target, View source) {
    this.target = target;

    target.rvAudioList = Utils.findRequiredViewAsType(source, R.id.audio_list, "field 'rvAudioList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailAudioFragment target = this.target;
    // Clearing target means a second unbind call throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAudioList = null;
  }
}
