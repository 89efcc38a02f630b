/*
 * Returns color resource ids for header views: colorPrimary as the shade and base as the
 * background.
 */
package com.ixdetro.shamimsalamat.tools.view.custom;

import com.ixdetro.shamimsalamat.R;

public class HeaderShading implements Shading {

    @Override
    public int shade() {
        return R.color.colorPrimary;
    }

    @Override
    public int background() {
        return R.color.base;
    }
}
