/*
 * Gives every item mSpace pixels on the left, right and bottom, and a top offset only to adapter
 * position 0. Gaps between rows therefore equal mSpace rather than twice it.
 */
package com.valronor.stmj.jat.newsstand.yajkd.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the same space around every item of a RecyclerView.
 */
public class RecycleViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public RecycleViewSpacesItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        // A view being removed reports NO_POSITION (-1), so it gets no top offset.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }
}
