/*
 * Wires the JournalFragment view fields to the views in its inflated layout, and clears them
 * again. The constructor runs through ButterKnife.bind(this, rootView) in onCreateView. It looks
 * up each id in the source view and stores the result in the fragment, so the theming and progress
 * code that runs next can use these fields. unbind sets the same seven fields back to null and can
 * succeed only once per binding.
 */
package com.valronor.stmj.jat.newsstand.yajkd.journal.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.google.android.material.tabs.TabLayout;

public class JournalFragment_ViewBinding implements Unbinder {
  private JournalFragment target;

  public JournalFragment_ViewBinding(JournalFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view is not of the given
    // class. The quoted text names the field in that error.
    target.mJournalProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_journal_progressbar, "field 'mJournalProgressBar'", ProgressBar.class);
    target.mFlJournalContent = Utils.findRequiredViewAsType(source, R.id.fragment_journal_fl_content, "field 'mFlJournalContent'", FrameLayout.class);
    target.mRlNoContent = Utils.findRequiredViewAsType(source, R.id.fragment_journal_rl_no_content, "field 'mRlNoContent'", RelativeLayout.class);
    target.mIvNoContent = Utils.findRequiredViewAsType(source, R.id.fragment_journal_iv_no_content, "field 'mIvNoContent'", ImageView.class);
    target.mTvNoContent = Utils.findRequiredViewAsType(source, R.id.fragment_journal_tv_no_content, "field 'mTvNoContent'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_journal_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.fragment_journal_view_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    JournalFragment target = this.target;
    // After one unbind, target is null, so a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJournalProgressBar = null;
    target.mFlJournalContent = null;
    target.mRlNoContent = null;
    target.mIvNoContent = null;
    target.mTvNoContent = null;
    target.mTabLayout = null;
    target.mPager = null;
  }
}
