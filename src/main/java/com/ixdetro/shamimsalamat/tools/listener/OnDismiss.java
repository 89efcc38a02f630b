/*
 * Callback with no arguments, fired when something is dismissed.
 */
package com.ixdetro.shamimsalamat.tools.listener;

public interface OnDismiss {
    void onDismiss();
}
