/*
 * Connects ArticleHeadingItem to its row layout. The constructor finds the arrow image, background
 * image and title and stores them in the item's fields. It also attaches debounced click listeners
 * to the arrow, the title and the card container, and each listener calls onHeaderClicked. unbind
 * undoes all of this by clearing the fields and listeners.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class ArticleHeadingItem_ViewBinding implements Unbinder {

    private ArticleHeadingItem target;

    private View view7f090103;

    private View view7f0900f6;

    private View view7f0900ae;

    public ArticleHeadingItem_ViewBinding(final ArticleHeadingItem target, View source) {

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the inflated layout, so each of these
        // ids must exist in it.
        view = Utils.findRequiredView(source, R.id.e_list_group_imageview, "field 'ivGroupImageView' and method 'onHeaderClicked'");

        target.ivGroupImageView = Utils.castView(view, R.id.e_list_group_imageview, "field 'ivGroupImageView'", ImageView.class);
        view7f090103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View pP0) {
                target.onHeaderClicked(pP0);
            }
        });

        // The background image only fills a field; it gets no click listener.
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.e_list_img_bg, "field 'ivBackground'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.e_lis_group_textview_header, "field 'tvTitle' and method 'onHeaderClicked'");

        target.tvTitle = Utils.castView(view, R.id.e_lis_group_textview_header, "field 'tvTitle'", TextView.class);
        view7f0900f6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View pP0) {
                target.onHeaderClicked(pP0);
            }
        });

        // The card container is kept only so its listener can be cleared later; the item has no
        // field for it.
        view = Utils.findRequiredView(source, R.id.cvArticleExpandableHeader, "method 'onHeaderClicked'");

        view7f0900ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View pP0) {
                target.onHeaderClicked(pP0);
            }
        });
    }

    @Override
    public void unbind() {
        ArticleHeadingItem target = this.target;

        // A second unbind throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivGroupImageView = null;
        target.ivBackground = null;
        target.tvTitle = null;

        // Removing the listeners stops these views from holding a reference to the item through
        // them.
        view7f090103.setOnClickListener(null);
        view7f090103 = null;

        view7f0900f6.setOnClickListener(null);
        view7f0900f6 = null;

        view7f0900ae.setOnClickListener(null);
        view7f0900ae = null;
    }
}
