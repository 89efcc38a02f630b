/*
 * Callback that receives a center's code and name for a report view.
 */
package com.ixdetro.shamimsalamat.tools.listener;

public interface OnReportViewClick {
    void onReportViewClick(String centerCode, String centerName);
}
