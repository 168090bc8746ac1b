package com.valronor.stmj.jat.newsstand.yajkd.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view showing an article's access type word mark (e.g. "Open Access").
 */
public class WordMarkTextView extends AppCompatTextView {

    public WordMarkTextView(Context context) {
        super(context);
    }

    public WordMarkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
