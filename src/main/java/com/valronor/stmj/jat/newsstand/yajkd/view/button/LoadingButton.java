/*
 * Runs a loading cycle on a button. startLoading saves the label, disables clicks and shows an
 * ellipsis. loadingSuccessful or loadingFailed shows a check or a cross and reports the outcome to
 * the listener 400 ms later. Nothing in finishLoading restores the label or clickability, so reset
 * has to follow to bring back the saved label, clicks and theme color.
 */
package com.valronor.stmj.jat.newsstand.yajkd.view.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that shows a loading state while its action runs, then tells its listener, after a short
 * success or failure state, that the animation has ended.
 */
public class LoadingButton extends AppCompatButton {

    private static final long RESULT_DURATION_MS = 400;

    public enum AnimationType {
        SUCCESSFUL, FAILED
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(AnimationType type);
    }

    private OnAnimationEndListener mAnimationEndListener;
    private CharSequence mText;
    private int mThemeColor = Color.GRAY;

    public LoadingButton(Context context) {
        super(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationEndListener(OnAnimationEndListener listener) {
        mAnimationEndListener = listener;
    }

    public void setButtonTheme(int color) {
        mThemeColor = color;
        setBackgroundColor(color);
    }

    public void startLoading() {
        // The label is saved only once, so a second startLoading before reset keeps the original
        // text rather than the ellipsis.
        if (mText == null) {
            mText = getText();
        }
        setClickable(false);
        setText("\u2026");
    }

    public void loadingSuccessful() {
        finishLoading(AnimationType.SUCCESSFUL, "\u2713");
    }

    public void loadingFailed() {
        finishLoading(AnimationType.FAILED, "\u2717");
    }

    public void reset() {
        // Without an earlier startLoading nothing is saved, and the current text is kept.
        if (mText != null) {
            setText(mText);
            mText = null;
        }
        setClickable(true);
        setBackgroundColor(mThemeColor);
    }

    private void finishLoading(AnimationType type, String mark) {
        setText(mark);
        // The listener is read when the delay ends, so changing or clearing it during those 400 ms
        // takes effect.
        postDelayed(() -> {
            if (mAnimationEndListener != null) {
                mAnimationEndListener.onAnimationEnd(type);
            }
        }, RESULT_DURATION_MS);
    }
}
