package com.valronor.stmj.jat.newsstand.yajkd.search.view;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.button.LoadingButton;
import com.google.android.material.tabs.TabLayout;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View view7f0901da;

  private View view7f0901cd;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.mPbSearch = Utils.findRequiredViewAsType(source, R.id.fragment_search_progressbar, "field 'mPbSearch'", ProgressBar.class);
    target.mFlSearchContent = Utils.findRequiredViewAsType(source, R.id.fragment_search_fl_content_container, "field 'mFlSearchContent'", FrameLayout.class);
    target.mRlNoContent = Utils.findRequiredViewAsType(source, R.id.fragment_search_rl_no_content, "field 'mRlNoContent'", RelativeLayout.class);
    target.mRlSearchHistory = Utils.findRequiredViewAsType(source, R.id.fragment_search_rl_history, "field 'mRlSearchHistory'", RelativeLayout.class);
    target.mIvNoContent = Utils.findRequiredViewAsType(source, R.id.fragment_search_iv_no_content, "field 'mIvNoContent'", ImageView.class);
    target.mTvNoContent = Utils.findRequiredViewAsType(source, R.id.fragment_search_tv_no_content, "field 'mTvNoContent'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_search_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.fragment_search_view_pager, "field 'mPager'", ViewPager.class);
    target.mRvSearchHistory = Utils.findRequiredViewAsType(source, R.id.fragment_search_rv_search_history, "field 'mRvSearchHistory'", RecyclerView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.fragment_search_et_search, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_search_iv_search_clear_input, "field 'mIvClearSearchInput' and method 'clearSearchViewText'");
    target.mIvClearSearchInput = Utils.castView(view, R.id.fragment_search_iv_search_clear_input, "field 'mIvClearSearchInput'", ImageView.class);
    view7f0901da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchViewText();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_search_btn_clear_search_history, "field 'mBtnClearSearchHistory' and method 'clearSearchHistory'");
    target.mBtnClearSearchHistory = Utils.castView(view, R.id.fragment_search_btn_clear_search_history, "field 'mBtnClearSearchHistory'", LoadingButton.class);
    view7f0901cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchHistory();
      }
    });
    target.mCvSearchView = Utils.findRequiredViewAsType(source, R.id.fragment_search_cv_search, "field 'mCvSearchView'", CardView.class);
    target.mIvSearchIcon = Utils.findRequiredViewAsType(source, R.id.fragment_search_iv_search_icon, "field 'mIvSearchIcon'", ImageView.class);
    target.mAnimateView = Utils.findRequiredView(source, R.id.activity_login_animate_view, "field 'mAnimateView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbSearch = null;
    target.mFlSearchContent = null;
    target.mRlNoContent = null;
    target.mRlSearchHistory = null;
    target.mIvNoContent = null;
    target.mTvNoContent = null;
    target.mTabLayout = null;
    target.mPager = null;
    target.mRvSearchHistory = null;
    target.mEtSearch = null;
    target.mIvClearSearchInput = null;
    target.mBtnClearSearchHistory = null;
    target.mCvSearchView = null;
    target.mIvSearchIcon = null;
    target.mAnimateView = null;

    view7f0901da.setOnClickListener(null);
    view7f0901da = null;
    view7f0901cd.setOnClickListener(null);
    view7f0901cd = null;
  }
}
