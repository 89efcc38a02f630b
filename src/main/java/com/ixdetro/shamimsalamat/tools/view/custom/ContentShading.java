/*
 * Returns color resource ids for content views: colorPrimaryDark as the shade and white as the
 * background.
 */
package com.ixdetro.shamimsalamat.tools.view.custom;

import com.ixdetro.shamimsalamat.R;

public class ContentShading implements Shading {

    @Override
    public int shade() {
        return R.color.colorPrimaryDark;
    }

    @Override
    public int background() {
        return R.color.white;
    }
}
