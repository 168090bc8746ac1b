/*
 * Sets a view's layout height on each frame, interpolating linearly between the heights given to
 * setParams. Without a setParams call before the animation starts, both heights stay 0.
 */
package com.valronor.stmj.jat.newsstand.yajkd.view.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from one value to another.
 */
public class ResizeAnimation extends Animation {

    private final View mView;
    private int mFromHeight;
    private int mToHeight;

    public ResizeAnimation(View view) {
        mView = view;
    }

    public void setParams(int fromHeight, int toHeight) {
        mFromHeight = fromHeight;
        mToHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, 100 to 300 at time 0.25 gives 150; the cast truncates toward zero.
        mView.getLayoutParams().height = (int) (mFromHeight + (mToHeight - mFromHeight) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Reports that the view's bounds change during the animation.
        return true;
    }
}
