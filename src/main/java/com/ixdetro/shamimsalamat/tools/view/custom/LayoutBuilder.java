/*
 * Builds ordered lists of views for one screen, always with a Headline first and a content view
 * second, either the detailed text passed in or the fixed simple content.
 */
package com.ixdetro.shamimsalamat.tools.view.custom;

import java.util.ArrayList;
import java.util.List;

public class LayoutBuilder {

    private int headline;
    private int contentText;

    public LayoutBuilder(int headline, int contentText){
        this.headline = headline;
        this.contentText = contentText;
    }

    /**
     * Each call returns a new list holding new view objects.
     */
    public List<LayoutView> displayDetailed(){
        List<LayoutView> views = new ArrayList<>();
        views.add(new Headline(headline));
        views.add(new DetailedContent(contentText));
        return views;
    }

    /**
     * SimpleContent supplies its own string resource, so only the headline id is used in this
     * list.
     */
    public List<LayoutView> displaySimple(){
        List<LayoutView> views = new ArrayList<>();
        views.add(new Headline(headline));
        views.add(new SimpleContent());
        return views;
    }
}
