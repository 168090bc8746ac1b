/*
 * Links IntroImageFragment to its layout: the constructor finds the required ImageView by id and
 * stores it in mIvIntroView, and unbind clears it.
 */
package com.valronor.stmj.jat.newsstand.yajkd.onboarding.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class IntroImageFragment_ViewBinding implements Unbinder {
  private IntroImageFragment target;

  public IntroImageFragment_ViewBinding(IntroImageFragment target, View source) {
    this.target = target;

    target.mIvIntroView = Utils.findRequiredViewAsType(source, R.id.fragment_intro_image_iv_view, "field 'mIvIntroView'", ImageView.class);
  }

  @Override
  public void unbind() {
    IntroImageFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIntroView = null;
  }
}
