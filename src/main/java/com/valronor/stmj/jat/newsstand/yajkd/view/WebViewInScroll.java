package com.valronor.stmj.jat.newsstand.yajkd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView placed in a scrolling list: it keeps the touch gestures it receives, so a wide table can be
 * scrolled inside it.
 */
public class WebViewInScroll extends WebView {

    public WebViewInScroll(Context context) {
        super(context);
    }

    public WebViewInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
