/*
 * Wires FeedbackFragment's content area, three text fields, progress bar and send button to views
 * found by id under the given root, and makes the send button call onSendFeedbackClicked. unbind
 * sets every field to null, removes the click listener and refuses a second call.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
    private FeedbackFragment target;

    private View viewSend;

    public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
        this.target = target;

        View view;
        target.mLlContent = Utils.findRequiredView(source, R.id.feedback_ll_content, "field 'mLlContent'");
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.feedback_et_name, "field 'mEtName'", EditText.class);
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.feedback_et_email, "field 'mEtEmail'", EditText.class);
        target.mEtMessage = Utils.findRequiredViewAsType(source, R.id.feedback_et_message, "field 'mEtMessage'", EditText.class);
        target.mPbFeedback = Utils.findRequiredViewAsType(source, R.id.feedback_progressbar, "field 'mPbFeedback'", ProgressBar.class);
        // The send button is fetched as a plain View first so the same reference can carry the
        // click listener; it is then cast to Button for the field.
        view = Utils.findRequiredView(source, R.id.feedback_btn_send, "field 'mBtnSend' and method 'onSendFeedbackClicked'");
        target.mBtnSend = Utils.castView(view, R.id.feedback_btn_send, "field 'mBtnSend'", Button.class);
        // This reference is kept so unbind can remove the listener from this exact view.
        viewSend = view;
        // The debouncing listener drops taps that follow an earlier one too quickly, which limits
        // double sends before the progress state disables the button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendFeedbackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlContent = null;
        target.mEtName = null;
        target.mEtEmail = null;
        target.mEtMessage = null;
        target.mPbFeedback = null;
        target.mBtnSend = null;

        viewSend.setOnClickListener(null);
        viewSend = null;
    }
}
