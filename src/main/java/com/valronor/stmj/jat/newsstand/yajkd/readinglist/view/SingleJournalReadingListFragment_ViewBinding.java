/*
 * Looks up each required view of the inflated layout by id and assigns it to the matching
 * package-visible field of the target fragment, failing if a view is missing or of the wrong type.
 * unbind clears those fields and the stored target, so it can succeed only once per binding.
 */
package com.valronor.stmj.jat.newsstand.yajkd.readinglist.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class SingleJournalReadingListFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private SingleJournalReadingListFragment target;

    @UiThread
    public SingleJournalReadingListFragment_ViewBinding(SingleJournalReadingListFragment target, View source) {
        this.target = target;

        // The quoted description names the field in the error raised when the view is absent or
        // has another type.
        target.progressBarReadingList = Utils.findRequiredViewAsType(source, R.id.progressBarReadingList, "field 'progressBarReadingList'", ProgressBar.class);
        target.rvSingleJournalReadingList = Utils.findRequiredViewAsType(source, R.id.rvMultiJournalReadingList, "field 'rvSingleJournalReadingList'", RecyclerView.class);
        target.rlEmptyReadingListContainer = Utils.findRequiredView(source, R.id.rlEmptyReadingListContainer, "field 'rlEmptyReadingListContainer'");
        target.tvJournalName = Utils.findRequiredViewAsType(source, R.id.readingListJournalName, "field 'tvJournalName'", TextView.class);
        target.ivEmptyReadingListIcon = Utils.findRequiredViewAsType(source, R.id.ivInspireReadingList, "field 'ivEmptyReadingListIcon'", ImageView.class);
        target.tvEmptyReadingList = Utils.findRequiredViewAsType(source, R.id.tvEmptyReadingList, "field 'tvEmptyReadingList'", TextView.class);
        target.tvEmptyReadingListDesc = Utils.findRequiredViewAsType(source, R.id.emptyReadingListDesc, "field 'tvEmptyReadingListDesc'", TextView.class);
        target.tvEmptyReadingListDescArticles = Utils.findRequiredViewAsType(source, R.id.emptyReadingListDescArticles, "field 'tvEmptyReadingListDescArticles'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleJournalReadingListFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the view hierarchy.
        target.progressBarReadingList = null;
        target.rvSingleJournalReadingList = null;
        target.rlEmptyReadingListContainer = null;
        target.tvJournalName = null;
        target.ivEmptyReadingListIcon = null;
        target.tvEmptyReadingList = null;
        target.tvEmptyReadingListDesc = null;
        target.tvEmptyReadingListDescArticles = null;
    }
}
