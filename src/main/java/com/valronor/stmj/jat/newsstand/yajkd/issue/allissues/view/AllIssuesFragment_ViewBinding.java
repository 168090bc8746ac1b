/*
 * Looks up each view the all-issues fragment needs in the inflated layout and stores it in the
 * fragment's fields. It also forwards the filter spinner's item selections to the fragment's
 * onIssueFilterItemSelected. The constructor does all the binding. unbind reverses it by nulling
 * those fields and detaching the spinner listener, and it may be called only once. The spinner is
 * also kept in its own field so its listener can still be removed after the target reference is
 * cleared.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class AllIssuesFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; a null value marks the bindings as cleared.
   */
  private AllIssuesFragment target;

  private View spinnerAllIssuesFilterView;

  public AllIssuesFragment_ViewBinding(final AllIssuesFragment target, View source) {
    this.target = target;

    View view;
    target.tvAllIssuesCount = Utils.findRequiredViewAsType(source, R.id.tvAllIssuesCount, "field 'tvAllIssuesCount'", TextView.class);
    target.mRvAllIssues = Utils.findRequiredViewAsType(source, R.id.fragment_all_issues_rv_year_issues_list, "field 'mRvAllIssues'", RecyclerView.class);
    target.rlNoIssues = Utils.findRequiredView(source, R.id.rlNoIssues, "field 'rlNoIssues'");
    target.pbIssueProgress = Utils.findRequiredViewAsType(source, R.id.pbAllIssuesProgress, "field 'pbIssueProgress'", ProgressBar.class);
    // The spinner is looked up first and cast separately because the same view is both stored in a
    // field and given a listener; the description text names both uses.
    view = Utils.findRequiredView(source, R.id.spinnerAllIssuesFilter, "field 'spinnerAllIssuesFilter' and method 'onIssueFilterItemSelected'");
    target.spinnerAllIssuesFilter = Utils.castView(view, R.id.spinnerAllIssuesFilter, "field 'spinnerAllIssuesFilter'", Spinner.class);
    // Kept here so unbind can remove the listener without going through the target.
    spinnerAllIssuesFilterView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterViewItemSelectedAnonymousInnerClass(target));
    target.rlAllIssuesHeaderContainer = Utils.findRequiredViewAsType(source, R.id.rlAllIssuesHeaderContainer, "field 'rlAllIssuesHeaderContainer'", RelativeLayout.class);
    target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.ivNoIssues, "field 'mIvEmptyView'", ImageView.class);
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.tvNoIssues, "field 'mTvEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    AllIssuesFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAllIssuesCount = null;
    target.mRvAllIssues = null;
    target.rlNoIssues = null;
    target.pbIssueProgress = null;
    target.spinnerAllIssuesFilter = null;
    target.rlAllIssuesHeaderContainer = null;
    target.mIvEmptyView = null;
    target.mTvEmptyView = null;

    ((AdapterView<?>) spinnerAllIssuesFilterView).setOnItemSelectedListener(null);
    spinnerAllIssuesFilterView = null;
  }

  /**
   * Passes the spinner and the selected position to the fragment; the row view and row id are not
   * forwarded.
   */
  private class AdapterViewItemSelectedAnonymousInnerClass implements AdapterView.OnItemSelectedListener {
    private final AllIssuesFragment finalTarget;

    AdapterViewItemSelectedAnonymousInnerClass(AllIssuesFragment finalTarget) {
      this.finalTarget = finalTarget;
    }

    @Override
    public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
      // castParam checks that the AdapterView is a Spinner before it reaches the fragment method.
      finalTarget.onIssueFilterItemSelected(Utils.castParam(p0, "onItemSelected", 0, "onIssueFilterItemSelected", 0, Spinner.class), p2);
    }

    /**
     * Clearing the selection calls nothing on the fragment.
     */
    @Override
    public void onNothingSelected(AdapterView<?> p0) {
    }
  }
}
