/*
 * Text view that toggles on click between two lines ending in an ellipsis and full length.
 * applyState maps the mExpanded flag to the maximum line count. onClick flips the flag, applies it
 * and tells the listener the new and previous states.
 */
package com.valronor.stmj.jat.newsstand.yajkd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view (author lists) shown on a few lines until tapped, then in full; a second tap collapses it.
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 2;

    public interface ExpandCollapseListener {
        void onStatusChanged(View view, boolean isExpanded, boolean wasExpanded);
    }

    private ExpandCollapseListener mExpandCollapseListener;
    private boolean mExpanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    /**
     * The view registers itself as its own click listener here, so a later setOnClickListener call
     * would replace the toggling.
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
        applyState();
    }

    public void setExpandCollapseListener(ExpandCollapseListener listener) {
        mExpandCollapseListener = listener;
    }

    /**
     * Sets the text and the state together without notifying the listener, and applies the state
     * after the text.
     */
    public void setText(CharSequence text, boolean expanded) {
        setText(text);
        mExpanded = expanded;
        applyState();
    }

    public void setText(CharSequence text, boolean expanded, int linkColor) {
        setLinkTextColor(linkColor);
        setText(text, expanded);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void onClick(View view) {
        mExpanded = !mExpanded;
        applyState();
        if (mExpandCollapseListener != null) {
            // wasExpanded is always the opposite of isExpanded, since a click always flips the
            // state.
            mExpandCollapseListener.onStatusChanged(this, mExpanded, !mExpanded);
        }
    }

    private void applyState() {
        // Integer.MAX_VALUE removes the line limit.
        setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
