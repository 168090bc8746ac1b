/*
 * Draws a circular progress ring. setColor gives the arc the full color and the ring the same
 * color at alpha 60. setProgress clamps the value to 0–100 and redraws. onDraw strokes the ring,
 * then a clockwise arc from the top whose sweep is that percentage of 360 degrees.
 */
package com.valronor.stmj.jat.newsstand.yajkd.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Round download progress: a faint ring with an arc over it for the percentage done.
 */
public class CircleProgressBar extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3 dp stroke converted to pixels, for example 9 px at density 3.
        final float stroke = 3 * getResources().getDisplayMetrics().density;
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(stroke);
        mForegroundPaint.setStyle(Paint.Style.STROKE);
        mForegroundPaint.setStrokeWidth(stroke);
        setColor(Color.DKGRAY);
    }

    public void setColor(int color) {
        mForegroundPaint.setColor(color);
        mBackgroundPaint.setColor(Color.argb(60, Color.red(color), Color.green(color), Color.blue(color)));
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressWithAnimation(int progress) {
        // ObjectAnimator calls the public setProgress through the property name "progress", so
        // animated values are clamped too; renaming setProgress would break the animation. The
        // animation starts from the stored value.
        final ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", mProgress, progress);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke, so the stroke, which is centered on the path,
        // stays inside the padded bounds. In a view that is not square it is an ellipse.
        final float inset = mForegroundPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(mRect, mBackgroundPaint);
        // -90 starts at 12 o'clock; for example, progress 25 sweeps 90 degrees to 3 o'clock.
        canvas.drawArc(mRect, -90, 360 * mProgress / 100f, false, mForegroundPaint);
    }
}
