/*
 * Reports tap and scroll gestures to a GestureListener so the screen's bars can be shown or
 * hidden. Before Android M, it also replaces the text-selection action mode with a save-note menu
 * wired to a NoteEventListener. The gesture handling works only after
 * registerCustomGestureListener is called. The note menu appears only if setNoteEventListener was
 * called before the selection starts.
 */
package com.valronor.stmj.jat.newsstand.yajkd.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.valronor.stmj.jat.newsstand.yajkd.R;

/**
 * WebView of an article: a tap toggles the reading mode (hides or shows the screen's bars), scrolling
 * down hides them and scrolling up shows them; a text selection offers to save a note.
 * From Android M on, the activity builds the selection menu itself (onActionModeStarted).
 */
public class ArticleWebView extends WebView {

    public interface GestureListener {
        void showViews(boolean isShow);
    }

    /**
     * startSelection and endSelection bracket the life of the action mode, and showSaveNoteDialog
     * receives the mode when the save item is picked. The strings they return are ignored here.
     */
    public interface NoteEventListener {
        String startSelection();

        String endSelection();

        void showSaveNoteDialog(ActionMode actionMode);
    }

    private NoteEventListener mNoteEventListener;

    public ArticleWebView(Context context) {
        super(context);
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoteEventListener(NoteEventListener noteEventListener) {
        mNoteEventListener = noteEventListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void registerCustomGestureListener(Activity activity, ArticleWebView webView, GestureListener listener) {
        // The detector is bound to the webView argument, not necessarily to this view. Its touch
        // listener returns false, so the WebView still handles every event itself.
        final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            // Holds the last state sent to the listener, starting as shown. It lives in the
            // detector, so each call of the enclosing method starts a fresh state.
            private boolean mViewsShown = true;

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                show(!mViewsShown);
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only a mainly vertical scroll that goes against the current state fires. A
                // positive distanceY (finger moving up) hides shown bars, and a negative one shows
                // hidden bars. For example, distanceX 2 and distanceY 10 with the bars shown calls
                // show(false), and further scrolls in the same direction send nothing more.
                if (Math.abs(distanceY) > Math.abs(distanceX) && (distanceY > 0) == mViewsShown) {
                    show(distanceY < 0);
                }
                return false;
            }

            private void show(boolean isShow) {
                mViewsShown = isShow;
                listener.showViews(isShow);
            }
        });
        webView.setOnTouchListener((view, event) -> {
            detector.onTouchEvent(event);
            return false;
        });
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Without a listener, or from M on, the caller's callback is used unchanged.
        if (mNoteEventListener == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.startActionMode(callback);
        }
        mNoteEventListener.startSelection();
        // The caller's callback is replaced by this one, so only the note menu is shown, and
        // startSelection has already run before the mode begins.
        return super.startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_create_note, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.action_add_notes && mNoteEventListener != null) {
                    mNoteEventListener.showSaveNoteDialog(mode);
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs however the mode closes, pairing with the startSelection call above, unless
                // the listener has been cleared meanwhile.
                if (mNoteEventListener != null) {
                    mNoteEventListener.endSelection();
                }
            }
        });
    }
}
