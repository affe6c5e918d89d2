// Replacement for the HTextView library's animated text view (obfuscated com.hanks.htextview.a.h):
// a TextView whose a(text) (animateText) shows the new text.
package com.hanks.htextview.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class h extends TextView {

    public h(Context context) {
        super(context);
    }

    public h(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public h(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** animateText */
    public void a(CharSequence text) {
        setText(text);
    }
}
