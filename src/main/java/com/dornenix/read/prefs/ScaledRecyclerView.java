/*
 * Damps vertical flings of this RecyclerView and leaves horizontal ones unchanged.
 */
package com.dornenix.read.prefs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ScaledRecyclerView extends RecyclerView {

    /**
     * Only the one-argument constructor sets this; the XML-inflation constructors leave it null.
     */
    Context context;

    public ScaledRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public ScaledRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaledRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Slows vertical flings down to 70% of their velocity
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The product is cast to int, truncating toward zero: 1001 becomes 700 and -1001 becomes
        // -700.
        return super.fling(velocityX, (int) (velocityY * 0.7));
    }
}
