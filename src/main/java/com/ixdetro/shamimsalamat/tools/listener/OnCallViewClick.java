/*
 * Callback that receives the telephone number string of a call view.
 */
package com.ixdetro.shamimsalamat.tools.listener;

public interface OnCallViewClick {
    void onCallViewClick(String tel);
}
