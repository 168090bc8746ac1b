/*
 * Binds the most-read screen's views from an inflated view hierarchy onto a MostReadFragment's
 * fields, and routes taps on three download-action icons to the fragment's download, delete and
 * cancel handlers. The constructor does all lookups and wires the listeners in one pass. unbind
 * later clears the same fields and listeners and may run only once per binding, because it uses
 * the nulled target as its marker.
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
import com.valronor.stmj.jat.newsstand.yajkd.view.CircleProgressBar;

public class MostReadFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as "already cleared".
     */
    private MostReadFragment target;

    /**
     * These three views are kept apart from the fragment's fields so unbind can still reach them
     * to remove their click listeners after it has nulled the fragment's fields.
     */
    private View downloadAllArticlesView;
    private View deleteAllArticlesView;
    private View cancelArticlesDownloadView;

    /**
     * Every id looked up here must exist in source with a compatible type; the quoted description
     * string names the field, so a failed lookup reports which binding broke.
     */
    public MostReadFragment_ViewBinding(final MostReadFragment target, View source) {
        this.target = target;

        target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_ll_content, "field 'mLlContentView'", LinearLayout.class);
        target.mCvPreviewScreenHeader = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_cv_preview_header, "field 'mCvPreviewScreenHeader'", CardView.class);
        target.mCvDetailScreenHeader = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_cv_detail_view_header, "field 'mCvDetailScreenHeader'", CardView.class);
        target.mRlEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_rl_empty_view, "field 'mRlEmptyView'", RelativeLayout.class);
        target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_iv_empty_view, "field 'mIvEmptyView'", ImageView.class);
        target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_tv_empty_view, "field 'mTvEmptyView'", TextView.class);
        target.mPbMostReadView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_progressbar, "field 'mPbMostReadView'", ProgressBar.class);
        target.mTvArticlesCount = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_tv_articles_count, "field 'mTvArticlesCount'", TextView.class);
        target.mTvTotalArticlesCountWithTitle = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_tv_total_articles_count_with_title, "field 'mTvTotalArticlesCountWithTitle'", TextView.class);
        // A single lookup serves both the field and the click handler, so the description names
        // both; castView then checks the already-found view against ImageView.
        View view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_download, "field 'mIvDownloadAllArticles' and method 'onAllArticlesDownloadButtonClick'");
        target.mIvDownloadAllArticles = Utils.castView(view, R.id.layout_download_action_view_iv_download, "field 'mIvDownloadAllArticles'", ImageView.class);
        downloadAllArticlesView = view;
        // The debouncing listener ignores rapid repeat taps, so one burst of clicks does not start
        // several downloads. It captures the final target, which keeps the fragment reachable from
        // this view until unbind clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAllArticlesDownloadButtonClick();
            }
        });
        // Same pattern as the download icon, but a tap calls the fragment's delete-all handler.
        view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_delete, "field 'mIvDeleteAllArticles' and method 'onAllArticlesDeleteButtonClick'");
        target.mIvDeleteAllArticles = Utils.castView(view, R.id.layout_download_action_view_iv_delete, "field 'mIvDeleteAllArticles'", ImageView.class);
        deleteAllArticlesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAllArticlesDeleteButtonClick();
            }
        });
        // Same pattern again, but a tap calls the fragment's cancel-download handler.
        view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_cancel, "field 'mIvCancelArticlesDownload' and method 'onCancelArticlesDownloadButtonClick'");
        target.mIvCancelArticlesDownload = Utils.castView(view, R.id.layout_download_action_view_iv_cancel, "field 'mIvCancelArticlesDownload'", ImageView.class);
        cancelArticlesDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCancelArticlesDownloadButtonClick();
            }
        });

        // The remaining views only populate fields and have no listeners, so unbind needs no extra
        // references for them.
        target.mTvArticlesDownloadedSize = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloaded_size, "field 'mTvArticlesDownloadedSize'", TextView.class);
        target.mTvArticlesDownloadingDetails = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloading_detail, "field 'mTvArticlesDownloadingDetails'", TextView.class);
        target.mPbDownloadArticles = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_pb_content, "field 'mPbDownloadArticles'", CircleProgressBar.class);
        target.mCvDownloadView = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_cv_downloading, "field 'mCvDownloadView'", CardView.class);
        target.mCvDeleteView = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_cv_delete, "field 'mCvDeleteView'", CardView.class);
        target.mTvViewAll = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_tv_view_all, "field 'mTvViewAll'", TextView.class);
        target.mRvMostRead = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_recycler_view, "field 'mRvMostRead'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before any other work. A second
        // unbind call then reaches the throw instead of clearing twice, and if a view access below
        // fails, the binding still counts as cleared.
        MostReadFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment holds no references into the bound hierarchy, and any fragment
        // code that reads these fields later gets null.
        target.mLlContentView = null;
        target.mCvPreviewScreenHeader = null;
        target.mCvDetailScreenHeader = null;
        target.mRlEmptyView = null;
        target.mIvEmptyView = null;
        target.mTvEmptyView = null;
        target.mPbMostReadView = null;
        target.mTvArticlesCount = null;
        target.mTvTotalArticlesCountWithTitle = null;
        target.mIvDownloadAllArticles = null;
        target.mIvDeleteAllArticles = null;
        target.mIvCancelArticlesDownload = null;
        target.mTvArticlesDownloadedSize = null;
        target.mTvArticlesDownloadingDetails = null;
        target.mPbDownloadArticles = null;
        target.mCvDownloadView = null;
        target.mCvDeleteView = null;
        target.mTvViewAll = null;
        target.mRvMostRead = null;

        // Each listener holds the fragment through its captured target, so it must be removed
        // before the views are dropped. Nulling the saved views afterwards releases this binding's
        // own hold on them.
        downloadAllArticlesView.setOnClickListener(null);
        downloadAllArticlesView = null;
        deleteAllArticlesView.setOnClickListener(null);
        deleteAllArticlesView = null;
        cancelArticlesDownloadView.setOnClickListener(null);
        cancelArticlesDownloadView = null;
    }
}
