/*
 * Connects AllIssuesPreviewFragment to the views of its layout. The constructor looks up each
 * required view under source and stores it in the fragment's fields. It also attaches click
 * handlers that all call the fragment's onIssueClicked with the tapped view. Three views are
 * clickable: the view-all text, the footer text and the view-all image, and their references are
 * kept here so unbind can detach the listeners. unbind nulls every bound field and may run only
 * once; a second call throws.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class AllIssuesPreviewFragment_ViewBinding implements Unbinder {
    private AllIssuesPreviewFragment target;

    /**
     * The view-all text view, kept so unbind can remove its click listener.
     */
    private View view96c8;

    private View view8885;

    /**
     * The view-all image has no fragment field, so this is the only reference through which unbind
     * can reach its listener.
     */
    private View viewca9a;

    public AllIssuesPreviewFragment_ViewBinding(final AllIssuesPreviewFragment target, View source) {
        this.target = target;

        View view;
        target.tvAllIssuesCount = Utils.findRequiredViewAsType(source, R.id.tvAllIssuesCount, "field 'tvAllIssuesCount'", TextView.class);
        // One lookup serves both the field and the click binding, and the description names both,
        // so a missing id produces an error naming everything that depended on it.
        view = Utils.findRequiredView(source, R.id.tvAllIssuesViewAll, "field 'tvAllIssuesViewAll' and method 'onIssueClicked'");
        target.tvAllIssuesViewAll = Utils.castView(view, R.id.tvAllIssuesViewAll, "field 'tvAllIssuesViewAll'", TextView.class);
        view96c8 = view;
        // The debouncing listener ignores clicks that arrive before the main thread runs its
        // re-enable step, so a fast double tap reaches onIssueClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIssueClicked(p0);
            }
        });
        target.mRvAllIssues = Utils.findRequiredViewAsType(source, R.id.fragment_all_issues_rv_year_issues_list, "field 'mRvAllIssues'", RecyclerView.class);
        // Bound as a plain View, so the layout may use any view type for this id.
        target.rlNoIssues = Utils.findRequiredView(source, R.id.rlNoIssues, "field 'rlNoIssues'");
        target.pbIssueProgress = Utils.findRequiredViewAsType(source, R.id.pbAllIssuesProgress, "field 'pbIssueProgress'", ProgressBar.class);
        target.rlAllIssuesPreviewInfoContainer = Utils.findRequiredView(source, R.id.rlAllIssuesPreviewInfoContainer, "field 'rlAllIssuesPreviewInfoContainer'");
        target.mContentContainer = Utils.findRequiredView(source, R.id.nsvAllIssuesPreview, "field 'mContentContainer'");
        view = Utils.findRequiredView(source, R.id.layout_footer_all_issues_tv_footer, "field 'tvAllIssuesFooter' and method 'onIssueClicked'");
        target.tvAllIssuesFooter = Utils.castView(view, R.id.layout_footer_all_issues_tv_footer, "field 'tvAllIssuesFooter'", TextView.class);
        view8885 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIssueClicked(p0);
            }
        });
        target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.ivNoIssues, "field 'mIvEmptyView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivAllIssuesViewAll, "method 'onIssueClicked'");
        viewca9a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIssueClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AllIssuesPreviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a repeated unbind hit the guard above instead
        // of running twice.
        this.target = null;

        target.tvAllIssuesCount = null;
        target.tvAllIssuesViewAll = null;
        target.mRvAllIssues = null;
        target.rlNoIssues = null;
        target.pbIssueProgress = null;
        target.rlAllIssuesPreviewInfoContainer = null;
        target.mContentContainer = null;
        target.tvAllIssuesFooter = null;
        target.mIvEmptyView = null;

        // The anonymous listeners capture target, so removing them keeps the views from holding
        // the fragment after unbind.
        view96c8.setOnClickListener(null);
        view96c8 = null;
        view8885.setOnClickListener(null);
        view8885 = null;
        viewca9a.setOnClickListener(null);
        viewca9a = null;
    }
}
