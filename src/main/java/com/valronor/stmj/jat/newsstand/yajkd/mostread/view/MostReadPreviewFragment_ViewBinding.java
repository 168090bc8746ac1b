/*
 * Binds the most-read preview fragment's views to its fields by resource id, and routes clicks on
 * both the view-all image and the view-all text to the fragment's onViewAllClick, following
 * ButterKnife's Unbinder contract. The constructor needs the fragment's inflated layout as source.
 * unbind undoes every field assignment and listener, and may run only once. The two clickable
 * views are kept in fields of their own, so their listeners can still be removed after the
 * target's fields are nulled.
 */
package com.valronor.stmj.jat.newsstand.yajkd.mostread.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

// Written by hand in the form ButterKnife generates (the generated file was missing).
public class MostReadPreviewFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; it also marks that the bindings were cleared.
     */
    private MostReadPreviewFragment target;

    private View viewAllImageClickView;
    private View viewAllTextClickView;

    public MostReadPreviewFragment_ViewBinding(MostReadPreviewFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the quoted text names the field in that error.
        target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_ll_content, "field 'mLlContentView'", LinearLayout.class);
        target.mCvPreviewScreenHeader = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_cv_preview_header, "field 'mCvPreviewScreenHeader'", CardView.class);
        target.mCvDetailScreenHeader = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_cv_detail_view_header, "field 'mCvDetailScreenHeader'", CardView.class);
        target.mRlEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_rl_empty_view, "field 'mRlEmptyView'", RelativeLayout.class);
        target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_iv_empty_view, "field 'mIvEmptyView'", ImageView.class);
        // Looked up once as a plain View and then cast, so the same reference can carry the click
        // listener and be kept for unbind.
        View view = Utils.findRequiredView(source, R.id.fragment_most_read_iv_view_all, "field 'mIvViewAll' and method 'onViewAllClick'");
        target.mIvViewAll = Utils.castView(view, R.id.fragment_most_read_iv_view_all, "field 'mIvViewAll'", ImageView.class);
        viewAllImageClickView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not run
        // onViewAllClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewAllClick(clicked);
            }
        });
        target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_tv_empty_view, "field 'mTvEmptyView'", TextView.class);
        target.mPbMostReadView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_progressbar, "field 'mPbMostReadView'", ProgressBar.class);
        target.mTvArticlesCount = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_tv_articles_count, "field 'mTvArticlesCount'", TextView.class);
        // Wired the same way as the image, so both view-all controls end in the same handler.
        view = Utils.findRequiredView(source, R.id.fragment_most_read_tv_view_all, "field 'mTvViewAll' and method 'onViewAllClick'");
        target.mTvViewAll = Utils.castView(view, R.id.fragment_most_read_tv_view_all, "field 'mTvViewAll'", TextView.class);
        viewAllTextClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewAllClick(clicked);
            }
        });
        target.mRvMostRead = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_recycler_view, "field 'mRvMostRead'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MostReadPreviewFragment target = this.target;
        // A second unbind throws instead of running again, because target is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlContentView = null;
        target.mCvPreviewScreenHeader = null;
        target.mCvDetailScreenHeader = null;
        target.mRlEmptyView = null;
        target.mIvEmptyView = null;
        target.mIvViewAll = null;
        target.mTvEmptyView = null;
        target.mPbMostReadView = null;
        target.mTvArticlesCount = null;
        target.mTvViewAll = null;
        target.mRvMostRead = null;

        // Removing the listeners drops the anonymous classes' references to the fragment, which
        // would otherwise stay reachable from the views.
        viewAllImageClickView.setOnClickListener(null);
        viewAllImageClickView = null;
        viewAllTextClickView.setOnClickListener(null);
        viewAllTextClickView = null;
    }
}
