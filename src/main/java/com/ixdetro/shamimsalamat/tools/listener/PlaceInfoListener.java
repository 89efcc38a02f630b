/*
 * Callback that receives the clicked view and its list position.
 */
package com.ixdetro.shamimsalamat.tools.listener;

import android.view.View;

public interface PlaceInfoListener {
    void onPopupMenuClick(View view, int position);
}
