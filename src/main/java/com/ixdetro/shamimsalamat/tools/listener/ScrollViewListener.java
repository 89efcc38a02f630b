/*
 * Callback that receives the CustomScrollView with its new and previous scroll offsets.
 */
package com.ixdetro.shamimsalamat.tools.listener;

import com.ixdetro.shamimsalamat.tools.view.custom.CustomScrollView;

public interface ScrollViewListener {

    void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldX, int oldY);
}
