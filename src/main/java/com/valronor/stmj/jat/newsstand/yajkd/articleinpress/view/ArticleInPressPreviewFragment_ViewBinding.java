/*
 * Binds each of the fragment's view fields by looking up a required id in the source view and
 * casting it to the field's type. It also wires the image and the text "view all" controls to the
 * fragment's onViewAllClick through debouncing click listeners. The binding keeps the target and
 * both clickable views so that unbind can later null every bound field, detach both listeners and
 * drop its references. Unbind works once per binding; a second call throws IllegalStateException.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articleinpress.view;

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

public class ArticleInPressPreviewFragment_ViewBinding implements Unbinder {
    private ArticleInPressPreviewFragment target;

    /**
     * Kept only so unbind can remove the click listener. It is the same object that is stored in
     * mIvViewAll.
     */
    private View viewAllImageClickView;
    private View viewAllTextClickView;

    public ArticleInPressPreviewFragment_ViewBinding(ArticleInPressPreviewFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text names the field in that error message.
        target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.fragment_aip_ll_content, "field 'mLlContentView'", LinearLayout.class);
        target.mCvPreviewScreenHeader = Utils.findRequiredViewAsType(source, R.id.fragment_aip_cv_preview_header, "field 'mCvPreviewScreenHeader'", CardView.class);
        target.mRlEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_aip_rl_empty_view, "field 'mRlEmptyView'", RelativeLayout.class);
        target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_aip_iv_empty_view, "field 'mIvEmptyView'", ImageView.class);
        // Looked up first as a plain View so the same instance serves both the field cast and the
        // listener registration.
        View view = Utils.findRequiredView(source, R.id.fragment_aip_iv_view_all, "field 'mIvViewAll' and method 'onViewAllClick'");
        target.mIvViewAll = Utils.castView(view, R.id.fragment_aip_iv_view_all, "field 'mIvViewAll'", ImageView.class);
        viewAllImageClickView = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a
        // double tap calls onViewAllClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewAllClick(clicked);
            }
        });
        target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_aip_tv_empty_view, "field 'mTvEmptyView'", TextView.class);
        target.mPbAipView = Utils.findRequiredViewAsType(source, R.id.fragment_aip_progressbar, "field 'mPbAipView'", ProgressBar.class);
        target.mTvArticlesCount = Utils.findRequiredViewAsType(source, R.id.fragment_aip_tv_articles_count, "field 'mTvArticlesCount'", TextView.class);
        // Reuses the local variable for the text control. Both controls call the same handler, so
        // a tap on either one runs the same action.
        view = Utils.findRequiredView(source, R.id.fragment_aip_tv_view_all, "field 'mTvViewAll' and method 'onViewAllClick'");
        target.mTvViewAll = Utils.castView(view, R.id.fragment_aip_tv_view_all, "field 'mTvViewAll'", TextView.class);
        viewAllTextClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewAllClick(clicked);
            }
        });
        target.mRvAip = Utils.findRequiredViewAsType(source, R.id.fragment_aip_recycler_view, "field 'mRvAip'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ArticleInPressPreviewFragment target = this.target;
        // The target is cleared on the next line, so a second unbind finds null here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlContentView = null;
        target.mCvPreviewScreenHeader = null;
        target.mRlEmptyView = null;
        target.mIvEmptyView = null;
        target.mIvViewAll = null;
        target.mTvEmptyView = null;
        target.mPbAipView = null;
        target.mTvArticlesCount = null;
        target.mTvViewAll = null;
        target.mRvAip = null;

        // The anonymous listeners capture the target fragment, so they are detached before the
        // references are dropped.
        viewAllImageClickView.setOnClickListener(null);
        viewAllImageClickView = null;
        viewAllTextClickView.setOnClickListener(null);
        viewAllTextClickView = null;
    }
}
