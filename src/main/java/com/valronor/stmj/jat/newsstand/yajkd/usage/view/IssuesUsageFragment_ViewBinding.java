/*
 * Assigns IssuesUsageFragment's header, issue list and no-issues text from its inflated layout and
 * releases them again on unbind. unbind nulls target before the fields, so a second call throws
 * IllegalStateException.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class IssuesUsageFragment_ViewBinding implements Unbinder {
  private IssuesUsageFragment target;

  @UiThread
  public IssuesUsageFragment_ViewBinding(IssuesUsageFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field's name when the id is missing from source or the view has
    // a different class.
    target.tvIssuesUsageScreenHeader = Utils.findRequiredViewAsType(source, R.id.usage_title, "field 'tvIssuesUsageScreenHeader'", TextView.class);
    target.rvIssueUsageList = Utils.findRequiredViewAsType(source, R.id.usage_issues_list, "field 'rvIssueUsageList'", RecyclerView.class);
    target.tvNoIssuesDownloaded = Utils.findRequiredViewAsType(source, R.id.no_issues_found, "field 'tvNoIssuesDownloaded'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssuesUsageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIssuesUsageScreenHeader = null;
    target.rvIssueUsageList = null;
    target.tvNoIssuesDownloaded = null;
  }
}
