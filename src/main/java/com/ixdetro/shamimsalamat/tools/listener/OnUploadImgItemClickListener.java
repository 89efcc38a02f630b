/*
 * Callback that receives the chosen item as a raw Enum value.
 */
package com.ixdetro.shamimsalamat.tools.listener;

public interface OnUploadImgItemClickListener {
    void onClick(Enum item);
}
