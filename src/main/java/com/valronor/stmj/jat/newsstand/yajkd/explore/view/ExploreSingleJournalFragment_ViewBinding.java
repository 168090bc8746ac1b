/*
 * Connects the views of the single-journal explore screen to the fragment's fields and routes the
 * sign-in button's taps to the fragment, then undoes both in unbind. The constructor finds each
 * view by id under the given root and casts it, throwing at once if an id is absent or the view
 * has the wrong type. Only the target and the clicked view are kept here, so unbind can clear the
 * fields and detach the listener. Bindings can be cleared once; a second unbind throws.
 */
package com.valronor.stmj.jat.newsstand.yajkd.explore.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.google.android.material.tabs.TabLayout;

public class ExploreSingleJournalFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which is how a repeated unbind is detected.
   */
  private ExploreSingleJournalFragment target;

  /**
   * Kept apart from target.mSignInButton because unbind nulls that field before it removes the
   * listener, so the view is still reachable here.
   */
  private View signInButtonClickView;

  public ExploreSingleJournalFragment_ViewBinding(final ExploreSingleJournalFragment target,
      View view) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.explore_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(view, R.id.explore_tabs_pager, "field 'mViewPager'", ViewPager.class);
    // The view is found untyped first because it serves both the field and the click handler; the
    // description names both so a missing id reports every binding that failed.
    View view2 = Utils.findRequiredView(view, R.id.exploreSignInButton, "field 'mSignInButton' and method 'onSignInButtonClicked'");
    target.mSignInButton = Utils.castView(view2, R.id.exploreSignInButton, "field 'mSignInButton'", Button.class);
    signInButtonClickView = view2;
    // The ButterKnife debouncing listener drops rapid repeat taps, so onSignInButtonClicked is not
    // fired several times by one quick burst of taps.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInButtonClicked(p0);
      }
    });

    target.mSignedInAs = Utils.findRequiredViewAsType(view, R.id.exploreLoginSignedInAs, "field 'mSignedInAs'", TextView.class);
    target.mSignedInUsername = Utils.findRequiredViewAsType(view, R.id.exploreLoginUsername, "field 'mSignedInUsername'", TextView.class);
    target.mSignedInSociety = Utils.findRequiredViewAsType(view, R.id.exploreLoginSociety, "field 'mSignedInSociety'", TextView.class);
    // Bound as a plain View, not cast to a subtype, so any view type with this id is accepted.
    target.contentContainer = Utils.findRequiredView(view, R.id.explore_content, "field 'contentContainer'");
    target.llRelatedLinks = Utils.findRequiredViewAsType(view, R.id.related_links_layout, "field 'llRelatedLinks'", LinearLayout.class);
    target.tvAboutTextBody = Utils.findRequiredViewAsType(view, R.id.about_text_body, "field 'tvAboutTextBody'", TextView.class);
    target.tvAbouttext = Utils.findRequiredViewAsType(view, R.id.about_text, "field 'tvAbouttext'", TextView.class);
    target.tvRelatedLinks = Utils.findRequiredViewAsType(view, R.id.related_links, "field 'tvRelatedLinks'", TextView.class);
    target.ivTwitterImage = Utils.findRequiredViewAsType(view, R.id.twitter_image, "field 'ivTwitterImage'", ImageView.class);
    target.ivFbImage = Utils.findRequiredViewAsType(view, R.id.fb_image, "field 'ivFbImage'", ImageView.class);
    target.aboutSection = Utils.findRequiredView(view, R.id.about_and_related_links_section, "field 'aboutSection'");
    target.mLlAdLayout = Utils.findRequiredViewAsType(view, R.id.fragment_explore_single_journal_ll_banner_ad, "field 'mLlAdLayout'", LinearLayout.class);
    target.mLlJournalOaLayout = Utils.findRequiredViewAsType(view, R.id.journal_oa_info_details, "field 'mLlJournalOaLayout'", LinearLayout.class);
    target.mTvOpenAccessStatus = Utils.findRequiredViewAsType(view, R.id.fragment_explore_single_journal_tv_oa_label, "field 'mTvOpenAccessStatus'", TextView.class);
    target.mTvOpenArchiveLabel = Utils.findRequiredViewAsType(view, R.id.fragment_explore_single_journal_tv_has_open_archive, "field 'mTvOpenArchiveLabel'", TextView.class);
    target.mTvOpenAccessFundedBy = Utils.findRequiredViewAsType(view, R.id.fragment_explore_single_journal_tv_funded_by, "field 'mTvOpenAccessFundedBy'", TextView.class);
    target.mTvOpenAccessSince = Utils.findRequiredViewAsType(view, R.id.fragment_explore_single_journal_tv_since_time, "field 'mTvOpenAccessSince'", TextView.class);
    target.contentDivider = Utils.findRequiredView(view, R.id.divider, "field 'contentDivider'");
  }

  @Override
  public void unbind() {
    ExploreSingleJournalFragment target = this.target;
    // The target reference is cleared before the fields, so a second call fails here instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mSignInButton = null;
    target.mSignedInAs = null;
    target.mSignedInUsername = null;
    target.mSignedInSociety = null;
    target.contentContainer = null;
    target.llRelatedLinks = null;
    target.tvAboutTextBody = null;
    target.tvAbouttext = null;
    target.tvRelatedLinks = null;
    target.ivTwitterImage = null;
    target.ivFbImage = null;
    target.aboutSection = null;
    target.mLlAdLayout = null;
    target.mLlJournalOaLayout = null;
    target.mTvOpenAccessStatus = null;
    target.mTvOpenArchiveLabel = null;
    target.mTvOpenAccessFundedBy = null;
    target.mTvOpenAccessSince = null;
    target.contentDivider = null;

    // Detaches the anonymous listener, which holds the fragment through target, so the view no
    // longer keeps the fragment reachable.
    signInButtonClickView.setOnClickListener(null);
    signInButtonClickView = null;
  }
}
