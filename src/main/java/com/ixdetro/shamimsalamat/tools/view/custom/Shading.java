/*
 * A pair of color resource ids for a view: its shade and its background.
 */
package com.ixdetro.shamimsalamat.tools.view.custom;

public interface Shading {

    int shade();
    int background();
}
