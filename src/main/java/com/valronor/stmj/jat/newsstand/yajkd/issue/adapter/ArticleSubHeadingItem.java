/*
 * Renders a sub-heading row in an expandable table-of-contents list. The nesting level given at
 * construction picks the layout. onBindViews caches the heading TextView from the inflated row,
 * and onUpdateViews writes a Subtype model's type text into it. Models of any other type leave the
 * row unchanged.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.bean.Subtype;

public class ArticleSubHeadingItem extends AbstractAdapterItem {
    private Context mContext;
    private int mLevel;

    private TextView mSubHeading;
    private LinearLayout llSubHeading;

    public ArticleSubHeadingItem(Context context, int level) {
        mContext = context;
        mLevel = level;
    }

    @Override
    public int getLayoutResId() {

        // Levels 3, 4 and 5 each get their own layout. Every other level, including 1, 2, 0 or
        // negative values, falls through to the default header layout.
        switch (mLevel) {
            case 3:
                return R.layout.e_toc_list_child_header2;

            case 4:
                return R.layout.e_toc_list_child_header3;

            case 5:
                return R.layout.e_toc_list_child_header4;
        }

        return R.layout.e_toc_list_child_header;
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onBindViews(View itemView) {
        mSubHeading = (TextView) itemView.findViewById(R.id.tvSubHeading);
        llSubHeading = (LinearLayout) itemView.findViewById(R.id.llSubHeading);
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        // mSubHeading is only assigned in onBindViews, so that must run before this method.
        if (model instanceof Subtype) {
            onSetViews();
            Subtype obj = (Subtype) model;
            mSubHeading.setText(obj.getType());
        }
    }
}
