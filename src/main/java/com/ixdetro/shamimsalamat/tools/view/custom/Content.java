/*
 * Abstract base for body-text views; every subclass gets the same content shading.
 */
package com.ixdetro.shamimsalamat.tools.view.custom;

public abstract class Content implements LayoutView {

    @Override
    public Shading shading() {
        return new ContentShading();
    }
}
