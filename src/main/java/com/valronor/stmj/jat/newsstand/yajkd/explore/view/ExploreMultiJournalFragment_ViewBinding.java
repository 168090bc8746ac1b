/*
 * Connects each view field of ExploreMultiJournalFragment to its view in an inflated layout, and
 * clears those fields again. The constructor looks up every view by id in the source view and
 * assigns it to the target's field. unbind sets the same fields to null and can run only once.
 */
package com.valronor.stmj.jat.newsstand.yajkd.explore.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ExploreMultiJournalFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as already cleared.
     */
    private ExploreMultiJournalFragment target;

    public ExploreMultiJournalFragment_ViewBinding(ExploreMultiJournalFragment target, View source) {
        this.target = target;

        // Each lookup is required and throws if the id is missing from the layout; the AsType form
        // also checks the view's class, and the quoted field name appears in that error.
        target.rvExploreButtons = Utils.findRequiredViewAsType(source, R.id.fragment_explore_rv_sections, "field 'rvExploreButtons'", RecyclerView.class);
        target.llRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_explore_multi_journal_ll_recycler_view, "field 'llRecyclerView'", LinearLayout.class);
        // contentContainer and aboutSection are bound as plain View, so their class is not
        // checked.
        target.contentContainer = Utils.findRequiredView(source, R.id.explore_content, "field 'contentContainer'");
        target.llRelatedLinks = Utils.findRequiredViewAsType(source, R.id.related_links_layout, "field 'llRelatedLinks'", LinearLayout.class);
        target.tvAboutTextBody = Utils.findRequiredViewAsType(source, R.id.about_text_body, "field 'tvAboutTextBody'", TextView.class);
        target.tvAbouttext = Utils.findRequiredViewAsType(source, R.id.about_text, "field 'tvAbouttext'", TextView.class);
        target.tvRelatedLinks = Utils.findRequiredViewAsType(source, R.id.related_links, "field 'tvRelatedLinks'", TextView.class);
        target.tvConnectWithUs = Utils.findRequiredViewAsType(source, R.id.connect_with_us, "field 'tvConnectWithUs'", TextView.class);
        target.ivTwitterImage = Utils.findRequiredViewAsType(source, R.id.twitter_image, "field 'ivTwitterImage'", ImageView.class);
        target.ivFbImage = Utils.findRequiredViewAsType(source, R.id.fb_image, "field 'ivFbImage'", ImageView.class);
        target.aboutSection = Utils.findRequiredView(source, R.id.about_and_related_links_section, "field 'aboutSection'");
        target.mLlAdLayout = Utils.findRequiredViewAsType(source, R.id.fragment_explore_multi_journal_ll_banner_ad, "field 'mLlAdLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ExploreMultiJournalFragment target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the fragment's references to the views once the layout
        // is no longer in use.
        target.rvExploreButtons = null;
        target.llRecyclerView = null;
        target.contentContainer = null;
        target.llRelatedLinks = null;
        target.tvAboutTextBody = null;
        target.tvAbouttext = null;
        target.tvRelatedLinks = null;
        target.tvConnectWithUs = null;
        target.ivTwitterImage = null;
        target.ivFbImage = null;
        target.aboutSection = null;
        target.mLlAdLayout = null;
    }
}
