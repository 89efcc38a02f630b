/*
 * Row callbacks by position: one for the row itself, one for its link.
 */
package com.ixdetro.shamimsalamat.tools.listener;

public interface OnInboxRowListener {
    void onInboxRowClick(int position);

    void onLinkClick(int position);
}
