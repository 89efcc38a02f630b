package com.ixdetro.shamimsalamat.tools.eventbus;

import com.ixdetro.shamimsalamat.model.pojo.Phr;

/**
 * A health record was added.
 */
public class EventUpdatePhr {

    private Phr phr;

    /**
     * The record is held by reference, not copied.
     */
    public EventUpdatePhr(Phr phr) {
        this.phr = phr;
    }

    public Phr getPhr() {
        return phr;
    }
}
