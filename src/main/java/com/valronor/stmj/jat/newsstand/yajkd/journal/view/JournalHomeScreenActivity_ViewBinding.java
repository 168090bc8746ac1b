/*
 * Fills the JournalHomeScreenActivity view fields from its window and clears them on unbind. The
 * one-argument constructor searches from the window's decor view, so the activity's content view
 * must already be set when binding happens. The two-argument form searches from any given root
 * view. unbind nulls the seven fields and throws if the bindings were already cleared.
 */
package com.valronor.stmj.jat.newsstand.yajkd.journal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class JournalHomeScreenActivity_ViewBinding implements Unbinder {
  private JournalHomeScreenActivity target;

  public JournalHomeScreenActivity_ViewBinding(JournalHomeScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JournalHomeScreenActivity_ViewBinding(JournalHomeScreenActivity target, View source) {
    this.target = target;

    target.mRvBottomNavOption = Utils.findRequiredViewAsType(source, R.id.layout_bottom_nav_holder_rv_options, "field 'mRvBottomNavOption'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
    target.mLlBannedAdView = Utils.findRequiredViewAsType(source, R.id.activity_journal_home_screen_ll_banner_ad, "field 'mLlBannedAdView'", LinearLayout.class);
    // These three use findRequiredView without a class, so no type check is made at lookup and
    // only a missing id fails.
    target.mBottomOptionContainer = Utils.findRequiredView(source, R.id.activity_journal_home_screen_fl_bottom_bar, "field 'mBottomOptionContainer'");
    target.mCloseButton = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton'");
    target.mAppBarLayout = Utils.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
  }

  @Override
  public void unbind() {
    JournalHomeScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before nulling the fields makes any later unbind throw rather than
    // repeat the work.
    this.target = null;

    target.mRvBottomNavOption = null;
    target.mToolbar = null;
    target.ivBrandingImage = null;
    target.mLlBannedAdView = null;
    target.mBottomOptionContainer = null;
    target.mCloseButton = null;
    target.mAppBarLayout = null;
  }
}
