package com.ixdetro.shamimsalamat.tools.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app-wide event bus.
 */
public class GlobalBus {

    private static EventBus sBus;

    public static EventBus getBus() {
        // After the first call, every call returns the one cached default bus.
        if (sBus == null)
            sBus = EventBus.getDefault();
        return sBus;
    }
}
