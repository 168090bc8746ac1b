/*
 * Zoomable, pannable image view built on three matrices. mBaseMatrix fits the drawable centered in
 * the view, mZoomMatrix holds the user's zoom and pan, and mDrawMatrix is their product passed to
 * setImageMatrix. Pinch and double-tap go through zoomBy, drags translate mZoomMatrix directly,
 * and each change ends in applyMatrix. A new drawable or a size change resets both matrices.
 */
package com.valronor.stmj.jat.newsstand.yajkd.view.image.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoomable image view: pinch or double-tap to zoom (1x to 4x), drag to pan the zoomed image.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView applies setImageMatrix only with ScaleType.MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                final float scale = getScale();
                // Above about 1x, the factor 1/scale returns to 1x; otherwise it doubles around
                // the tap point. So scale 1 becomes 2, and the next double tap goes back to 1.
                zoomBy(scale > 1.01f ? 1f / scale : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distances are old minus new position, hence the negation. applyMatrix
                // then pulls the image back if the pan goes past an edge.
                mZoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * The X scale of mZoomMatrix is the zoom factor, because only uniform scaling and translation
     * are applied to it; the base fit is not included.
     */
    public float getScale() {
        final float[] values = new float[9];
        mZoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed in, the parent (such as a pager) cannot take the drag, so panning
            // works; at 1x it can intercept. Every event is consumed once a drawable is set.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        final float scale = getScale();
        // The target is clamped to 1–4 and the matrix is scaled by target/scale. For example,
        // scale 3 with factor 2 gives target 4 and a step of 4/3, and at 4x further pinching
        // scales by 1.
        final float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        mZoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    private void resetMatrix() {
        if (mBaseMatrix == null) {
            return; // called by the super constructor, before the fields are set
        }
        final Drawable drawable = getDrawable();
        mBaseMatrix.reset();
        mZoomMatrix.reset();
        // Before layout the width is 0, and a drawable without an intrinsic size reports -1. In
        // both cases the base stays identity until onSizeChanged calls this again.
        if (drawable != null && getWidth() > 0 && drawable.getIntrinsicWidth() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the zoomed image over the view (no empty border while it is larger than the view). */
    private void applyMatrix() {
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            // The product is built once to measure where the image lands, then rebuilt after the
            // correction so the drawn matrix includes it.
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mZoomMatrix);
            mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDrawMatrix.mapRect(mRect);
            mZoomMatrix.postTranslate(correction(mRect.left, mRect.right, getWidth()),
                    correction(mRect.top, mRect.bottom, getHeight()));
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            // An image that fits along this axis is centered. For example, size 1000 and an image
            // from 100 to 700 give (1000-600)/2-100 = 100, moving it to 200–800.
            return (size - (end - start)) / 2 - start;
        }
        // An image larger than the view loses a leading gap by shifting back by start, or a
        // trailing gap by shifting by size-end. For example, -300 to 900 in 1000 shifts by 100;
        // with no gap, nothing shifts.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
