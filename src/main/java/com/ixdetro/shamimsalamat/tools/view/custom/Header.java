/*
 * Abstract base for header views; every subclass gets the same header shading.
 */
package com.ixdetro.shamimsalamat.tools.view.custom;

public abstract class Header implements LayoutView {

    @Override
    public Shading shading() {
        return new HeaderShading();
    }
}
