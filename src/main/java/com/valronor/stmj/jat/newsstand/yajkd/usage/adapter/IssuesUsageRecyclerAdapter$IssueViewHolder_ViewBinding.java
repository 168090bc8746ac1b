/*
 * Connects an IssueViewHolder's date and size TextViews and its delete ImageView to views in the
 * row, and routes taps on the delete icon to the holder's onClick. ButterKnife.bind in the
 * holder's constructor creates this binding, and unbind undoes every step. After unbind, the
 * holder's fields are null and the icon no longer has a listener.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class IssuesUsageRecyclerAdapter$IssueViewHolder_ViewBinding implements Unbinder {
  private IssuesUsageRecyclerAdapter.IssueViewHolder target;

  private View deleteButtonView;

  public IssuesUsageRecyclerAdapter$IssueViewHolder_ViewBinding(
      final IssuesUsageRecyclerAdapter.IssueViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvIssueDate = Utils.findRequiredViewAsType(source, R.id.label_issue_date, "field 'tvIssueDate'", TextView.class);
    target.tvIssueSize = Utils.findRequiredViewAsType(source, R.id.label_issue_size, "field 'tvIssueSize'", TextView.class);
    // The delete view is looked up once and then cast, because it is both the ivDeleteIssue field
    // and the click source; the description names both for the failure message.
    view = Utils.findRequiredView(source, R.id.delete_button_issue, "field 'ivDeleteIssue' and method 'onClick'");
    target.ivDeleteIssue = Utils.castView(view, R.id.delete_button_issue, "field 'ivDeleteIssue'", ImageView.class);
    // This keeps its own reference so unbind can still detach the listener after the holder's
    // field has been nulled.
    deleteButtonView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, so a quick double tap does not fire two deletions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    IssuesUsageRecyclerAdapter.IssueViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIssueDate = null;
    target.tvIssueSize = null;
    target.ivDeleteIssue = null;

    // Clearing the listener drops the anonymous listener, which captured target.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
