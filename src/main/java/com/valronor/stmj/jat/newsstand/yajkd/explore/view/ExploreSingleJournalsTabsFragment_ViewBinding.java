/*
 * Connects the fragment's rvExploreButtons field to the inflated layout on construction and clears
 * it again on unbind.
 */
package com.valronor.stmj.jat.newsstand.yajkd.explore.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ExploreSingleJournalsTabsFragment_ViewBinding implements Unbinder {
    private ExploreSingleJournalsTabsFragment target;

    @UiThread
    public ExploreSingleJournalsTabsFragment_ViewBinding(ExploreSingleJournalsTabsFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view is not a RecyclerView.
        target.rvExploreButtons = Utils.findRequiredViewAsType(source, R.id.fragment_explore_rv_sections, "field 'rvExploreButtons'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExploreSingleJournalsTabsFragment target = this.target;
        // unbind may run only once; the target is set to null on the first call, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvExploreButtons = null;
    }
}
