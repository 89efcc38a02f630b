package com.ixdetro.shamimsalamat.tools.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ixdetro.shamimsalamat.tools.listener.ScrollViewListener;

/**
 * A ScrollView that reports every scroll change to its ScrollViewListener.
 */
public class CustomScrollView extends ScrollView {
    /**
     * Null until it is set. With no listener the view scrolls as usual and reports nothing. A new
     * listener replaces the old one.
     */
    private ScrollViewListener scrollViewListener = null;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // This is called after super, so the listener sees the view already at x, y.
        if (scrollViewListener != null)
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
    }
}
