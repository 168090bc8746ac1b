/*
 * Looks up the home screen activity's logo image, toolbar, banner ad container, bottom bar, bottom
 * navigation list and close button in a view tree and stores them in the activity's fields. unbind
 * clears those fields again. The one-argument constructor searches the window's decor view, and
 * each binding can be unbound once.
 */
package com.valronor.stmj.jat.newsstand.yajkd.multijournal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class MultiJournalHomeScreenActivity_ViewBinding implements Unbinder {
  private MultiJournalHomeScreenActivity target;

  public MultiJournalHomeScreenActivity_ViewBinding(MultiJournalHomeScreenActivity target) {
    // Searching from the decor view covers the whole window, so the activity's content layout must
    // already be set when this constructor runs, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public MultiJournalHomeScreenActivity_ViewBinding(MultiJournalHomeScreenActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or, for the typed lookups, if the view
    // has another class. The quoted text names the field in that error.
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.mLlBannedAdView = Utils.findRequiredViewAsType(source, 
        R.id.activity_multi_journal_home_screen_ll_banner_ad, "field 'mLlBannedAdView'", LinearLayout.class);
    target.mBottomOptionContainer = Utils.findRequiredView(source, 
        R.id.activity_multi_journal_home_screen_fl_bottom_bar, "field 'mBottomOptionContainer'");
    target.mRvBottomNavOption = Utils.findRequiredViewAsType(source, 
        R.id.layout_bottom_nav_holder_rv_options, "field 'mRvBottomNavOption'", RecyclerView.class);
    target.mCloseButton = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton'");
  }

  @Override
  public void unbind() {
    MultiJournalHomeScreenActivity target = this.target;
    // The binding clears target here, so a second unbind call fails at this check instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrandingImage = null;
    target.mToolBar = null;
    target.mLlBannedAdView = null;
    target.mBottomOptionContainer = null;
    target.mRvBottomNavOption = null;
    target.mCloseButton = null;
  }
}
